/*
 * Landing screen: the new-customer and existing-customer buttons store the choice on the
 * application object and open Schedule, leaving this screen on the back stack. The three bottom
 * tabs open this screen again, the gallery or contact, and finish the current one. The network
 * check only shows a warning dialog; the buttons remain usable.
 */
package com.fenritec.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockActivity;

public class SecondActivity extends SherlockActivity implements
		View.OnClickListener {

	Button ibtnNewCust;
	Button ibtnExCust;
	ImageButton ibtnBook;
	ImageButton ibtnGallery;
	ImageButton ibtnContact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.second_main);

		ibtnNewCust = (Button) findViewById(R.id.ibtnNewCust);
		ibtnExCust = (Button) findViewById(R.id.ibtnExCust);
		ibtnBook = (ImageButton) findViewById(R.id.imageButton1);
		ibtnGallery = (ImageButton) findViewById(R.id.imageButton2);
		ibtnContact = (ImageButton) findViewById(R.id.imageButton3);

		ibtnNewCust.setOnClickListener(this);
		ibtnExCust.setOnClickListener(this);
		ibtnBook.setOnClickListener(this);
		ibtnGallery.setOnClickListener(this);
		ibtnContact.setOnClickListener(this);

		ibtnBook.setSelected(true);

		if (!Utils.isNetworkAvailable(this)) {
			DialogAdapter.dialogBox("Error", "Check Data Connection or WiFi."
					, SecondActivity.this);
		}

	}

	@Override
	public void onClick(View v) {

		Intent it=new Intent();
		// The application object is fetched on every click but is used only by the two customer
		// buttons.
		AppInfo lw = (AppInfo) getApplicationContext();
		
		switch (v.getId()) {
		case R.id.imageButton1:
			// The Book tab starts a fresh copy of this activity and finishes the current one.
			it.setClass(this, SecondActivity.class);
			finish();
			break;
		case R.id.imageButton2:
			it.setClass(this, Gallery.class);
			finish();
			break;
		case R.id.imageButton3:
			it.setClass(this, ContactUs.class);
			finish();
			break;
		// The customer buttons do not call finish(), so going back from Schedule returns here.
		case R.id.ibtnExCust:
			it.setClass(this, Schedule.class);
			lw.setIsExCust(true);
			break;
		case R.id.ibtnNewCust:
			it.setClass(this, Schedule.class);
			lw.setIsExCust(false);
			break;
		default:
			break;
		}
		startActivity(it);
		
	}

}
