/*
 * Shows the terms text: an AsyncTask posts to the base URL plus "terms.txt" while a progress
 * dialog is up, then puts the response into the text view. The task returns "1" on success and
 * "99" after any exception, and onPostExecute branches on that code. With no network only an error
 * dialog is shown and no request is made.
 */
package com.fenritec.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Terms extends SherlockActivity {

	TextView tvTerm;
	String myUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms_condition);
		
		tvTerm=(TextView) findViewById(R.id.tvTerm);
		
		AppInfo lw = (AppInfo) getApplicationContext();
		myUrl=lw.getURL();
		
		if (!Utils.isNetworkAvailable(this)) {
			DialogAdapter.dialogBox("Error", "Check Data Connection or WiFi."
					, Terms.this);
		} else {
			new AsyncTerms().execute();
		}
	}


	public class AsyncTerms extends AsyncTask<String, Integer, String> {
		ProgressDialog pdLoading;
		/**
		 * Holds the downloaded text between doInBackground and onPostExecute, where it is set on
		 * the view on the UI thread.
		 */
		String txtTerm;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdLoading = new ProgressDialog(Terms.this);
			pdLoading.setMessage("Loading...");
			pdLoading.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String myPage = null;

			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();

			postParameters.add(new BasicNameValuePair("", ""));

			try {

				myPage = CustomHttpClient.executeHttpPost(
						myUrl + "terms.txt", postParameters);

				// The response is stored without any change, so the view shows it as plain text
				// exactly as received.
				txtTerm=myPage;

				myPage="1";
				

			} catch (Exception e) {
				Log.d("Exception", "" + e);
				myPage = "99";
			}
			return myPage;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pdLoading.dismiss();

			// On "99" the text view keeps whatever it held before, and the user is told.
			if (result.equals("1")) {
				tvTerm.setText(txtTerm);
			} else {
				DialogAdapter.dialogBox("Error", "Loading failed. Please try again later.", Terms.this);
			}
		}
	}
}
