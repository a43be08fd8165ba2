/*
 * Shows the contact screen: a fixed website link plus rows built from contactus.xml. The file is
 * fetched from the server base URL that the AppInfo application object supplies. onCreate wires
 * the three tab buttons and starts AsyncContact only when a network is available. The task shows a
 * progress dialog, downloads and parses the XML on a worker thread into its nameGroup and list
 * fields, then turns them into pairs of title and value TextViews appended to lyContent. Tapping a
 * tab finishes this screen and starts the chosen one.
 */
package com.fenritec.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ContactUs extends SherlockActivity implements OnClickListener{

	ImageButton ibtnBook, ibtnGallery, ibtnContact;
	LinearLayout lyContent;
	TextView tvWebsite;
	/**
	 * Base URL taken from AppInfo in onCreate, before the task starts; doInBackground appends the
	 * XML file name to it.
	 */
	String myUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactus);
		
		lyContent = (LinearLayout)findViewById(R.id.lyContent);
		
		ibtnBook = (ImageButton)findViewById(R.id.imageButton1);
		ibtnGallery = (ImageButton)findViewById(R.id.imageButton2);
		ibtnContact = (ImageButton)findViewById(R.id.imageButton3);
		tvWebsite = (TextView)findViewById(R.id.textView10);
		
		ibtnBook.setOnClickListener(this);
		ibtnGallery.setOnClickListener(this);
		ibtnContact.setOnClickListener(this);
		
		// Marks this screen's own tab as the current one.
		ibtnContact.setSelected(true);
		
		AppInfo lw = (AppInfo)getApplicationContext();
		myUrl = lw.getURL();
		
		tvWebsite.setText(Html.fromHtml("<a href=\"http://resort.example/contact.html\">" + "http://resort.example/contact.html" + "</a> "));
		// The text is an HTML anchor, and LinkMovementMethod is what makes it respond to taps;
		// without it the link shows but does not open.
		tvWebsite.setMovementMethod( LinkMovementMethod.getInstance()); 
		
		// With no network only an error dialog appears and nothing is downloaded, so lyContent
		// keeps just what the layout defines.
		if (!Utils.isNetworkAvailable(this)) {
			DialogAdapter.dialogBox("Error", "Check Data Connection or WiFi.", this);
		} else {
			new AsyncContact().execute();
		}
	}

	@Override
	public void onClick(View v) {
		Intent it = new Intent();
		
		// finish() only marks this activity to close, so startActivity below still runs from it;
		// tab screens replace each other instead of stacking, and the contact tab restarts this
		// same screen, which fetches again.
		switch(v.getId()){
		case R.id.imageButton1:it.setClass(this, SecondActivity.class); finish(); break;
		case R.id.imageButton2:it.setClass(this, Gallery.class); finish(); break;
		case R.id.imageButton3:it.setClass(this, ContactUs.class); finish(); break;
		}
		
		startActivity(it);
		
	}
	
	/**
	 * onPreExecute and onPostExecute run on the UI thread, doInBackground on a worker thread;
	 * nameGroup and list are filled by doInBackground and read only when the result is "1".
	 */
	public class AsyncContact extends AsyncTask<String, Integer, String>{

		ProgressDialog pdLoading;
		ArrayList<HashMap<String,String>> list;
		ArrayList<String> nameGroup;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			pdLoading = new ProgressDialog(ContactUs.this);
			pdLoading.setMessage("Loading...");
			pdLoading.show();
		}

		@Override
		protected String doInBackground(String... params) {
			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			Utils parser = new Utils();
			
			// The request carries one pair whose name and value are both empty.
			postParameters.add(new BasicNameValuePair("",""));
			
			try{
				String url_server = myUrl+"contactus.xml";
				String response = CustomHttpClient.executeHttpPost(url_server, postParameters);
				// A bare ampersand is not well-formed XML, so every "&" is masked as "xaax" before
				// parsing, and restored in the values.
				String result = response.replace("&", "xaax");
				
				Document doc = parser.getDomElement(result);
				NodeList nl = doc.getElementsByTagName("data");
												
				list = new ArrayList<HashMap<String,String>>();
				nameGroup = new ArrayList<String>();
				
				// collect the tag names of all element children of each data node
				for(int i=0; i<nl.getLength(); i++){
					Node dataNode = nl.item(i);
					NodeList childNodes = dataNode.getChildNodes();
					
					for (int j = 0; j < childNodes.getLength(); j++) {
						Node child = childNodes.item(j);
					
						// Whitespace between tags is parsed as #text nodes, and skipping them
						// leaves element names; a tag present in several data nodes is added once
						// per node.
						if(child.getNodeName()!="#text"){						
							String aname = child.getNodeName();
							nameGroup.add(aname);
						}
					
					}
				}
				
				// A single map is shared by every data node, so when two data nodes hold the same
				// tag the later value wins, and list ends up with exactly one entry.
				HashMap<String,String> map = new HashMap<String, String>();
							
				for(int i=0; i<nl.getLength(); i++){
					Element e = (Element)nl.item(i);
					
					for(int j=0; j<nameGroup.size(); j++){
						String content = parser.getValue(e, nameGroup.get(j)).replace("xaax", "&");
						map.put(nameGroup.get(j), content);
					}
				}
				
				list.add(map);
				
				// The returned string is a status: "1" on success, "99" after any exception,
				// whether in the request or the parse.
				return "1";
				
			} catch (Exception e) {
				Log.d("Exception", ""+e);
				return "99";
			}
		
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			pdLoading.dismiss();
			
			if(result.equals("1")){
				// Starts at index 1, so the first collected tag gets no row. For a data node
				// holding name, phone and email, rows appear for phone and email only, each as a
				// blue title with the tag name above a black value.
				for(int i=1; i<nameGroup.size(); i++){
					String value = list.get(0).get(nameGroup.get(i));
					
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(5, 2, 5, 2);
						
					TextView tvTitle = new TextView(ContactUs.this);
					tvTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					tvTitle.setTextColor(Color.parseColor("#0060B0"));
					
					TextView tvContent = new TextView(ContactUs.this);
					tvContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					tvContent.setTextColor(Color.parseColor("#000000"));
					
					tvTitle.setText(nameGroup.get(i));
					tvContent.setText(value);
					
					lyContent.addView(tvTitle, layoutParams);
					lyContent.addView(tvContent, layoutParams);
										
				}
				
				// After the XML rows, a fixed Website row with a tappable link is always appended.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(5, 2, 5, 2);
					
				TextView tvTitle = new TextView(ContactUs.this);
				tvTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				tvTitle.setTextColor(Color.parseColor("#0060B0"));
				
				TextView tvContent = new TextView(ContactUs.this);
				tvContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				tvContent.setTextColor(Color.parseColor("#000000"));
				
				tvTitle.setText("Website");
				tvContent.setText(Html.fromHtml("<a href=\"http://resort.example/contact.html\">" + "http://resort.example/contact.html" + "</a> "));
				tvContent.setMovementMethod( LinkMovementMethod.getInstance()); 
				
				lyContent.addView(tvTitle, layoutParams);
				lyContent.addView(tvContent, layoutParams);
			} else {
				DialogAdapter.dialogBox("Error", "Loading failed. Please try again later.", ContactUs.this);
			}
		
		}
		
	}

}
