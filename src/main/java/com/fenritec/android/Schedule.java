/*
 * Shows a timetable loaded as XML. A background task posts to the app's base URL plus
 * "schedule.xml" and parses the response into two lists of string maps: column titles and schedule
 * rows. It then hands both lists to two list adapters. The upper list shows one button per column,
 * and pressing one rebuilds the lower list for that column and records its index in clickedButton.
 * The Book buttons of the lower list read clickedButton when they start Booking. Loading starts
 * only if the network check passes; the bottom image buttons open other screens and finish this
 * one.
 */
package com.fenritec.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Schedule extends SherlockActivity implements View.OnClickListener {
	
	ListView lsvButton;
	ListView lsvSchedule;
	String myUrl;
	ImageButton ibtnBook;
	ImageButton ibtnGallery;
	ImageButton ibtnContact;
	/**
	 * Every button bound in AdapterButton.getView is appended, so a button reused for several rows
	 * is added again each time it is bound; DeselectButtons walks the whole list.
	 */
	ArrayList<Button> btnGroup;
	/**
	 * Index of the column whose times are shown, kept as a string because it is appended to "time"
	 * to form map keys; "0" matches the column the lower list opens with in onPostExecute.
	 */
	String clickedButton="0";
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule);

		lsvButton=(ListView) findViewById(R.id.listView1);
		lsvSchedule=(ListView) findViewById(R.id.listView2);
		
		ibtnBook=(ImageButton) findViewById(R.id.imageButton1);
		ibtnGallery=(ImageButton) findViewById(R.id.imageButton2);
		ibtnContact=(ImageButton) findViewById(R.id.imageButton3);

		btnGroup = new ArrayList<Button>();
		
		
		ibtnBook.setOnClickListener(this);
		ibtnGallery.setOnClickListener(this);
		ibtnContact.setOnClickListener(this);
		ibtnBook.setSelected(true);
		
		AppInfo lw = (AppInfo) getApplicationContext();
		
		myUrl=lw.getURL();
		
		// Without a network only the dialog is shown and no task runs, so both lists stay empty.
		if (!Utils.isNetworkAvailable(Schedule.this)) {
			DialogAdapter.dialogBox("Error", "Check Data Connection or WiFi.",
					Schedule.this);
		} else {
			new AsyncSchedule().execute();
		}
	}

	@Override
	public void onClick(View v) {
		Intent it=new Intent();
		
		// Each tab sets the target class and calls finish(), which only marks this activity to
		// close; the startActivity call below still runs.
		switch (v.getId()) {
			case R.id.imageButton1:
				it.setClass(Schedule.this, SecondActivity.class);
				finish();
				break;
			case R.id.imageButton2:
				it.setClass(Schedule.this, Gallery.class);
				finish();
				break;
			case R.id.imageButton3:
				it.setClass(Schedule.this, ContactUs.class);
				finish();
				break;
		}

		startActivity(it);		
	}
	
	/**
	 * True only for the column index "2", for which AdapterSchedule hides the Book button; for
	 * example "0" or "1" gives false and the button stays.
	 */
	boolean chkBookButton (String button){
		boolean chk=false;
		if (button.equals("2")){
			chk=true;
		}
		
		return chk;
	}
	
	/**
	 * Clears the highlight on every button collected in btnGroup before the pressed one is marked,
	 * so only one column looks selected.
	 */
	public void DeselectButtons(){
		for (int i=0;i<btnGroup.size();i++){
			btnGroup.get(i).setSelected(false);
		}
	}

	/**
	 * One row per column-title map in data; it also keeps the schedule rows so a button press can
	 * build a new AdapterSchedule for that column.
	 */
	private class AdapterButton extends BaseAdapter {
		private LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 
	     private ArrayList<HashMap<String, String>> data;
	     private ArrayList<HashMap<String, String>> mySchedule;
	     
	     private AdapterButton(ArrayList<HashMap<String, String>> mylistData, ArrayList<HashMap<String, String>> mylistSchedule) {
	      data=mylistData;
	      mySchedule=mylistSchedule;
	     }
	 
	     @Override
	     public int getCount() {
	      return data.size();
	     }
	 
	     @Override
	     public Object getItem(int position) {
	      return position;
	     }
	 
	     @Override
	     public long getItemId(int position) {
	      return position;
	     }
	 
	     @Override
	     public View getView(final int position, View convertView, ViewGroup parent) {

	     	View vi = convertView;
	         // A row is inflated and its holder built only when no recycled view is passed in; a
	         // recycled view reuses the holder stored in its tag.
	         if (vi == null) {
	         	vi = inflater.inflate(R.layout.listview_schedule_button, null);
	         	MyViewHolder mvh=new MyViewHolder();
	             mvh.btnSchedule=(Button) vi.findViewById(R.id.btnSch);
	             mvh.tvDepart=(TextView) vi.findViewById(R.id.textView1);
	             vi.setTag(mvh);
	         }
	         
	         MyViewHolder mv=(MyViewHolder)vi.getTag();
	         
	         // Labels lose the "Depart: " prefix. Only the first row shows "Depart:" beside its
	         // button, and the row of the column on show is selected: the first one at the start.
	         String btnName=data.get(position).get("column_title").replace("Depart: ", "");
	         
	         if (position==0){
	        	mv.tvDepart.setText("Depart:");
	         } else {
	        	mv.tvDepart.setText("");
	         }
	         // Selection is derived from clickedButton rather than kept in the view, so a recycled
	         // row shows the highlight of its own position.
	         mv.btnSchedule.setSelected(Integer.toString(position).equals(clickedButton));
	         
 			// Titles containing "Return" get the second background with blue text; all others get
 			// the first background with white text.
 			if (btnName.contains("Return")){
				mv.btnSchedule.setBackgroundResource(R.drawable.button_schedule2);
				mv.btnSchedule.setTextColor(Color.parseColor("#0B87AD"));
			} else{
				mv.btnSchedule.setTextColor(Color.parseColor("#FFFFFF"));
				mv.btnSchedule.setBackgroundResource(R.drawable.button_schedule1);

			}
			
			btnGroup.add(mv.btnSchedule);
	                
	         mv.btnSchedule.setText(btnName);
	         // The tag carries the row position into the shared listener, which reads it back to
	         // know which column was pressed.
	         mv.btnSchedule.setTag(position);
	         mv.btnSchedule.setOnClickListener(new View.OnClickListener(){
	              @Override
	              public void onClick(View v) {
	                  int position = (Integer) v.getTag();

	                  DeselectButtons();
						v.setSelected(true);
	                  // The new adapter receives the position directly; clickedButton is set
	                  // afterwards but is read only later, when a Book button is pressed.
	                  AdapterSchedule adapterSchedule= new AdapterSchedule(mySchedule,Integer.toString(position));
	                  lsvSchedule.setAdapter(adapterSchedule);

	                  clickedButton=Integer.toString(position);
	              }
	            });
	     return vi;
	    }
    }
	
	/**
	 * Shows the times of one column: `selected` is the column index, and each row reads its time
	 * from the key "time"+selected.
	 */
	private class AdapterSchedule extends BaseAdapter {
		private LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 
	     private ArrayList<HashMap<String, String>> data;		 
		 String selected;

	     private AdapterSchedule(ArrayList<HashMap<String, String>> mylistData, String selectedButton) {
	      data=mylistData;
	      selected=selectedButton;
	     }
	 
	     @Override
	     public int getCount() {
	      return data.size();
	     }
	 
	     @Override
	     public Object getItem(int position) {
	      return position;
	     }
	 
	     @Override
	     public long getItemId(int position) {
	      return position;
	     }
	 
	     @Override
	     public View getView(final int position, View convertView, ViewGroup parent) {

	     	// For example selected "1" gives the key "time1", which doInBackground filled from the
	     	// row's "time1" element.
	     	String selectedTime="time"+selected;
	     	
	     	String title=data.get(position).get("title").trim();
	     	String time=data.get(position).get(selectedTime).trim();


			View vi;
			// A row with no time in this column gets the placeholder layout and no Book button.
			if (time.equals("")) {
				vi = inflater.inflate(R.layout.listview_null, null);
			} else {
				vi = inflater.inflate(R.layout.listview_schedule_time, null);
				
				TextView tvTitle=(TextView) vi.findViewById(R.id.tvTitle);
				TextView tvTime=(TextView) vi.findViewById(R.id.tvTime);
				
				// A fresh view is inflated on every call, so the listener and visibility set here
				// never carry over from another row.
				final Button btnBook=(Button) vi.findViewById(R.id.btnBoook);
				
				tvTitle.setText(title);
				
				tvTime.setText(time);
	             
				if (chkBookButton(selected)) {
				    	btnBook.setVisibility(Button.GONE);
				} else {
					btnBook.setTag(position);
		         	btnBook.setOnClickListener(new View.OnClickListener(){
			              @Override
			              public void onClick(View v) {
			            	 int position = (Integer) v.getTag();
	
								Intent it = new Intent(Schedule.this, Booking.class);

								// The key uses clickedButton, not `selected`; both hold the same
								// index because the click that sets clickedButton also builds this
								// adapter, and both start as "0".
								it.putExtra("time",
										data.get(position)
												.get("time" + clickedButton).trim());

								it.putExtra("xday", data.get(position).get(
										"not_available_day"));

								
								startActivity(it);
			              }
	            });
				}

			}
	               
	         
	     return vi;
	    }
    }
	
    /**
     * Holds the views found once when a button row is inflated, so later binds skip findViewById.
     */
    static class MyViewHolder{
        Button btnSchedule;
        TextView tvDepart;
        TextView tvTime;
        TextView tvTitle;
       }
	 
    /**
     * list and schedule are filled in doInBackground and read in onPostExecute only after it
     * returns "1".
     */
    public class AsyncSchedule extends AsyncTask<String, Integer, String> {
 		ProgressDialog pdLoading;
 		ArrayList<HashMap<String, String>> list;
 		ArrayList<HashMap<String, String>> schedule;

 		@Override
 		protected void onPreExecute() {
 			super.onPreExecute();
 			pdLoading = new ProgressDialog(Schedule.this);
 			pdLoading.setMessage("Loading...");
 			pdLoading.show();
 		}
 		
 		@Override
 		protected String doInBackground(String... params) {
 			// The returned string is a status code: "1" on success and "99" after any exception,
 			// which onPostExecute branches on.
 			String myPage = null;

 			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
 			Utils parser = new Utils();

 			postParameters.add(new BasicNameValuePair("", ""));

 			try {
 				myPage = CustomHttpClient.executeHttpPost(
 						myUrl + "schedule.xml", postParameters);

 				// mask raw ampersands so the XML parses; titles and column titles are restored
 				myPage = myPage.replace("&", "xaax");
 				
 				// Raw ampersands are masked before this parse; only the titles and column titles
 				// have them put back, so other fields keep "xaax".
 				Document doc = parser.getDomElement(myPage);

 				list = new ArrayList<HashMap<String, String>>();
 				
 				int cTitle=1;
 				// Columns are counted by probing column_title1, column_title2 and so on until a
 				// number has no element; for example, tags 1 to 3 give three maps and the loop
 				// stops at 4.
 				while ( doc.getElementsByTagName("column_title"+Integer.toString(cTitle)).getLength()!=0) {
 					
 					
 			 		NodeList nButton=doc.getElementsByTagName("data");
 			
 			 		// Every column title is read from the first "data" element, whatever the value
 			 		// of cTitle.
 			 		Element e = (Element) nButton.item(0);
 	 							
 					HashMap<String, String> map = new HashMap<String, String>();

 					String btnTitle = parser.getValue(e, "column_title"+Integer.toString(cTitle)).replace("xaax", "&");
 					
 					map.put("column_title", btnTitle);					
 					list.add(map);
 					cTitle++;
 				}

 				NodeList nl = doc.getElementsByTagName("schedule");
 				
 				schedule = new ArrayList<HashMap<String, String>>();
 				
 				for (int i = 0; i < nl.getLength(); i++) {
 					Element e = (Element) nl.item(i);

 					HashMap<String, String> map = new HashMap<String, String>();

 					// one time entry per column: "time", "time1", "time2", ...
 					int size=list.size();
 					// One slot per column: index 0 reads the "time" element and index j > 0 reads
 					// "time"+j, while the map key is always "time"+j, so "time0" holds the "time"
 					// value.
 					String [] timeArray = new String [size];
 					
 					for (int j=0;j<size;j++){
 						if (j==0){
 							timeArray[j]=parser.getValue(e, "time");
 						} else {
 							timeArray[j]=parser.getValue(e, "time"+Integer.toString(j));
 						}
 						
 						map.put("time"+Integer.toString(j), timeArray[j]);
 					}
 					
 					String title = parser.getValue(e, "title");
 					String aday=parser.getValue(e,"available_day");
 					String xday=parser.getValue(e,"not_available_day");
 					
 					title=title.replace("xaax", "&");
 					
 					map.put("title", title);
 					map.put("available_day", aday);
 					map.put("not_available_day", xday);
 					
 					schedule.add(map);
 				}
 				// Reached only when fetching and parsing finished without an exception.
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

 			// On success both lists are set, and the time list opens on column "0" to match the
 			// initial clickedButton.
 			if (result.equals("1")) {
 				AdapterButton adapterBtn= new AdapterButton(list, schedule);
 				lsvButton.setAdapter(adapterBtn);

 				AdapterSchedule adapterSchedule= new AdapterSchedule(schedule,"0");
 				lsvSchedule.setAdapter(adapterSchedule);
 			} else {
 				DialogAdapter.dialogBox("Error", "Loading failed. Please try again later.", Schedule.this);
 			}
 		}
    }

}
