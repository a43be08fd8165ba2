/*
 * Application-wide holder, reached through getApplicationContext(), for the server base path and a
 * returning-customer flag that screens read.
 */
package com.fenritec.android;

import android.app.Application;

public class AppInfo extends Application{

	private static final String url = "http://travelhost.example/mobile_android/";
	private boolean isExCust=false;
	
	public String getURL()
	{
		return url;
	}
	
	public void setIsExCust(boolean input)
	{
		isExCust = input;
	}
	
	public boolean getIsExCust()
	{
		return isExCust;
	}
}
