package com.fenritec.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ArrayAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Static helpers that show an alert whose only button, OK, just closes it. myActivity keeps the
 * last activity passed in, weakly, so a finished screen can be freed.
 */
public class DialogAdapter {
	
	static WeakReference<Activity> myActivity;
		
	public static void dialogBox(String dialogTtl, String dialogMsg, Activity activity){
		myActivity = new WeakReference<Activity>(activity);
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
		
		alertDialogBuilder.setTitle(dialogTtl).setMessage(dialogMsg).setPositiveButton("OK", null);
		
		AlertDialog alertDialog = alertDialogBuilder.create();
		
		alertDialog.show();
		
	}
	
	/**
	 * The list entries are only displayed, because no listener is attached to item taps.
	 */
	public static void dialogList(String dialogTtl, List<String> dialogList, Activity activity){
		myActivity = new WeakReference<Activity>(activity);
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
		
		alertDialogBuilder.setTitle(dialogTtl)
		.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, dialogList), null)
		.setPositiveButton("OK", null);
		
		AlertDialog alertDialog = alertDialogBuilder.create();
		
		alertDialog.show();
	}
	
}
