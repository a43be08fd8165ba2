/*
 * Shows a list of gallery images, each row pairing a name with an image loaded from a link; both
 * come from gallery.xml at the server base URL that AppInfo supplies. onCreate wires the tab
 * buttons and, when a network is available, starts AsyncGallery. That task downloads and parses
 * the XML on a worker thread into list, and onPostExecute hands list to AdapterGallery, which
 * fills the ListView. Tapping a tab finishes this screen and starts the chosen one.
 */
package com.fenritec.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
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

public class Gallery extends SherlockActivity implements OnClickListener{

	ImageButton ibtnBook, ibtnGallery, ibtnContact;
	ListView lsvGallery;
	String myUrl;
	/**
	 * Reassigned on every getView call, so it holds the loader for the most recently bound row.
	 */
	ImageLoader imgLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);
		
		lsvGallery = (ListView)findViewById(R.id.listView1);
		
		ibtnBook = (ImageButton)findViewById(R.id.imageButton1);
		ibtnGallery = (ImageButton)findViewById(R.id.imageButton2);
		ibtnContact = (ImageButton)findViewById(R.id.imageButton3);
		
		ibtnBook.setOnClickListener(this);
		ibtnGallery.setOnClickListener(this);
		ibtnContact.setOnClickListener(this);
		
		ibtnGallery.setSelected(true);
		
		AppInfo lw = (AppInfo)getApplicationContext();
		myUrl = lw.getURL();
		
		// Offline, only an error dialog shows and the ListView gets no adapter.
		if(Utils.isNetworkAvailable(this)){
			new AsyncGallery().execute();
		} else {
			DialogAdapter.dialogBox("Error", "Check Data Connection or WiFi.", this);
		}
		
	}

	@Override
	public void onClick(View v) {
		Intent it = new Intent();
		
		// Finishes this screen before starting the next; the gallery tab restarts it, which
		// fetches again.
		switch(v.getId()){
		case R.id.imageButton1:it.setClass(this, SecondActivity.class); finish(); break;
		case R.id.imageButton2:it.setClass(this, Gallery.class); finish(); break;
		case R.id.imageButton3:it.setClass(this, ContactUs.class); finish(); break;
		}
		
		startActivity(it);
		
	}
	
	public class AsyncGallery extends AsyncTask<String, Integer, String>{

		ProgressDialog pdLoading;
		ArrayList<HashMap<String,String>> list;
		ArrayList<String> nameGroup;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			pdLoading = new ProgressDialog(Gallery.this);
			pdLoading.setMessage("Loading...");
			pdLoading.show();
		}

		@Override
		protected String doInBackground(String... params) {
			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			Utils parser = new Utils();
			
			postParameters.add(new BasicNameValuePair("",""));
			
			try{
				String url_server = myUrl+"gallery.xml";
				String response = CustomHttpClient.executeHttpPost(url_server, postParameters);
				// ampersands are masked so the XML parses, and restored in the names
				String result = response.replace("&", "xaax");
				
				Document doc = parser.getDomElement(result);
				// Each image element becomes one map with keys link and name, added in document
				// order, so list positions match the XML.
				NodeList nl = doc.getElementsByTagName("image");
												
				list = new ArrayList<HashMap<String,String>>();
							
				for(int i=0; i<nl.getLength(); i++){
					Element e = (Element)nl.item(i);
					HashMap<String,String> map = new HashMap<String, String>();
					
					String link = parser.getValue(e, "link");
					String name = parser.getValue(e, "name").replace("xaax", "&");
					
					map.put("link", link);
					map.put("name", name);
										
					list.add(map);
				}
				
				// "1" means success; "99" follows any exception in the request or the parse.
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
						
			// On "99" no adapter is set, so the list stays empty, and the user is told.
			if(result.equals("1")){
				AdapterGallery adapter = new AdapterGallery(list);
				lsvGallery.setAdapter(adapter);
			} else {
				DialogAdapter.dialogBox("Error", "Loading failed. Please try again later.", Gallery.this);
			}
		
		}
		
	}

	/**
	 * Backs the ListView with the parsed maps; a row position indexes data directly.
	 */
	private class AdapterGallery extends BaseAdapter {
	    
		private ArrayList<HashMap<String, String>> data;
	    private LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	    private AdapterGallery(ArrayList<HashMap<String, String>> mylistData){
	        data = mylistData;
	    }

	    @Override
	    public int getCount() {
	        return data.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        // Returns the position itself rather than the map, so getItem yields an Integer.
	        return position;
	    }

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        View vi=convertView;
	        MyViewHolder holder;
	        // A row view is inflated only when the ListView has none to recycle; the holder kept
	        // in its tag spares later findViewById lookups when the view is reused.
	        if(convertView==null){
	            vi = inflater.inflate(R.layout.listview_gallery, null);
	            holder=new MyViewHolder();
		        holder.imgPic = (ImageView)vi.findViewById(R.id.imgGallery);
		        holder.tvName = (TextView)vi.findViewById(R.id.tvName);
	            vi.setTag(holder);
	        }else{ 
	        	holder=(MyViewHolder) vi.getTag();
	        }
	        
	        String imgName = data.get(position).get("name");
	        String imgLink = data.get(position).get("link");
	        
	        // Every call sets this position's name and passes its link to a new ImageLoader for
	        // the row's ImageView, so a recycled row shows the current item's name.
	        holder.tvName.setText(imgName);
	        
	        imgLoader=new ImageLoader(getApplicationContext());
	        imgLoader.DisplayImage(imgLink, holder.imgPic);
	        
			return vi;
	    }
	}
	
	/**
	 * Holds a row's two child views; it is stored with setTag and read back when the row is
	 * recycled.
	 */
	static class MyViewHolder{
	      ImageView imgPic;
	      TextView tvName;
	}	

}
