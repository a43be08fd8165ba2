/*
 * Shows the start menu, animates its container in, and opens the SecondActivity, Gallery or
 * ContactUs screen for the tapped button. A missing network only triggers a warning dialog, and
 * the buttons stay usable.
 */
package com.fenritec.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockActivity;

public class MainMenu extends SherlockActivity implements OnClickListener{

	Button btnBooking, btnGallery, btnContact;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);
		ActivitySwitcher.animationIn(findViewById(R.id.container), getWindowManager());
		
		btnBooking = (Button)findViewById(R.id.button1);
		btnGallery = (Button)findViewById(R.id.button2);
		btnContact = (Button)findViewById(R.id.button3);
		
		btnBooking.setOnClickListener(this);
		btnGallery.setOnClickListener(this);
		btnContact.setOnClickListener(this);
		
		if(!Utils.isNetworkAvailable(this)){
			DialogAdapter.dialogBox("Error", "Check Data Connection or WiFi.", this);
		}
		
	}

	/**
	 * Unlike the tab screens, the menu does not finish here, so it stays on the back stack and
	 * Back returns to it.
	 */
	@Override
	public void onClick(View v) {
		Intent it = new Intent();
		
		switch(v.getId()){
		case R.id.button1:it.setClass(this, SecondActivity.class); break;
		case R.id.button2:it.setClass(this, Gallery.class); break;
		case R.id.button3:it.setClass(this, ContactUs.class); break;
		}
		
		startActivity(it);
		
	}

}
