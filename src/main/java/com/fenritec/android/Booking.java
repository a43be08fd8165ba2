/*
 * Booking screen that downloads a form description from the server, builds one input row per field
 * at runtime, and posts the filled-in values back as XML. onCreate reads the departure time and
 * the blocked weekdays from the launching intent, then starts AsyncForm. AsyncForm's onPostExecute
 * builds the views and fills edtForm, nameGroup and fieldGroup as lists whose entries line up by
 * index. For returning customers it also refills the inputs from shared preferences. The submit
 * menu item validates those lists, saves the values under their field codes and runs AsyncPost,
 * while the bottom buttons leave for other screens.
 */
package com.fenritec.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.io.IOException;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Booking extends SherlockFragmentActivity implements OnClickListener
{
	String myUrl;
	TextView tvScene;
	ImageButton ibtnBook, ibtnGallery, ibtnContact;
	/**
	 * Raw field descriptions, one map per field element; filled on the background thread and read
	 * in onPostExecute.
	 */
	ArrayList<HashMap<String, String>> form;
	/**
	 * Every non-label input in form order; nameGroup and fieldGroup hold the name and code at the
	 * same index, which validated, createXML, saveFormData and loadFormData all rely on.
	 */
	ArrayList<EditText> edtForm;
	CheckBox chkboxTerm;
	String time;
	ArrayList<String> fieldGroup;
	ArrayList<String> nameGroup;
	/**
	 * Comma-separated weekday abbreviations on which departure is refused; an empty string turns
	 * the check in validated off.
	 */
	String xday;
	/**
	 * Scratch values written during validation; strDate holds the last weekday abbreviation parsed
	 * by isValidDay.
	 */
	String departDate;
	String strDate;
	boolean isExCust;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booking);
		
		tvScene = (TextView) findViewById(R.id.tvScene);

		ibtnBook = (ImageButton) findViewById(R.id.imageButton1);

		ibtnGallery = (ImageButton) findViewById(R.id.imageButton2);

		ibtnContact = (ImageButton) findViewById(R.id.imageButton3);
		
		// All three buttons share onClick below, which switches on the view id.
		ibtnBook.setOnClickListener(this);
		ibtnGallery.setOnClickListener(this);
		ibtnContact.setOnClickListener(this);
		
		// Marks the booking tab as the current one.
		ibtnBook.setSelected(true);
		
		// The base URL and the returning-customer flag are copied once here, so later changes to
		// AppInfo don't reach this screen.
		AppInfo appInfo = (AppInfo) getApplicationContext();
		myUrl = appInfo.getURL();
		isExCust = appInfo.getIsExCust();
		
		// retrieve from previous page
		Bundle extras = getIntent().getExtras();
		time = extras.getString("time");
		xday = extras.getString("xday");

		// Without a connection the form is never requested and the screen keeps only its static
		// layout.
		if (!Utils.isNetworkAvailable(Booking.this))
		{
			DialogAdapter.dialogBox("Error",
					"Check Data Connection or WiFi.", Booking.this);
		}
		else
		{
			new AsyncForm().execute();
		}
	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		getSupportMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(
			MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.submit:
			// nothing to submit until the form has loaded
			if (edtForm == null)
			{
				break;
			}
			// The XML is built before validation but is sent only when every check passes.
			String xmlString = createXML(edtForm, nameGroup);
			// The checkbox is checked first and validated still runs in the condition below, so
			// the terms error and the field errors can appear together.
			boolean isChk = chkCheckBox(chkboxTerm);

			if (validated(edtForm) && isChk)
			{
				chkboxTerm.setError(null);
				// saved form data
				saveFormData(edtForm, fieldGroup);
				// async submit form
				new AsyncPost().execute(xmlString);
			}
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Fetches and parses the form on a background thread, then builds the views on the UI thread;
	 * the result "1" means every field parsed, "99" means an exception was caught.
	 */
	public class AsyncForm extends AsyncTask<String, Integer, String>
	{
		ProgressDialog pdLoading;
		String groupName;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The progress dialog is shown on the UI thread before the request starts and
			// dismissed before any result dialog.
			pdLoading = new ProgressDialog(Booking.this);
			pdLoading.setMessage("Loading...");
			pdLoading.show();
		}

		@Override
		protected String doInBackground(String... params)
		{
			String err = "99";

			// Create Arraylist of NameValuePairs to send as POST params
			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();

			Utils xmlParser = new Utils();

			postParameters.add(new BasicNameValuePair("", ""));

			try
			{
				String xml = CustomHttpClient
						.executeHttpPost(myUrl + "form.xml",
								postParameters);
				// Ampersands are swapped for a marker before parsing so a bare & in the server
				// text doesn't stop the parser; the marker is swapped back only in group_name,
				// name and value.
				xml = xml.replace("&", "xaax");
				Document doc = xmlParser.getDomElement(xml);

				NodeList nGroup = doc.getElementsByTagName("group");

				// -------- retrieve store group name ----------------
				Element e1 = (Element) nGroup.item(0);
				groupName = xmlParser.getValue(e1, "group_name").replace("xaax", "&");

				NodeList nl = doc.getElementsByTagName("field");

				form = new ArrayList<HashMap<String, String>>();

				for (int i = 0; i < nl.getLength(); i++)
				{
					Element e = (Element) nl.item(i);

					HashMap<String, String> map = new HashMap<String, String>();

					String id = xmlParser.getValue(e, "id");
					String fName = xmlParser.getValue(e, "name").replace("xaax", "&");
					String fCode = xmlParser.getValue(e, "fieldcode");
					String isReq = xmlParser.getValue(e, "required");
					String fType = xmlParser.getValue(e, "type");
					String fValue = xmlParser.getValue(e, "value").replace("xaax", "&");
					
					map.put("id", id);
					map.put("name", fName);
					map.put("fieldcode", fCode);
					map.put("required", isReq);
					map.put("type", fType);
					map.put("value", fValue);

					form.add(map);
				}

				// Reached only when every field parsed; any exception above leaves err at "99".
				err = "1";
			}
			catch (Exception e)
			{
				Log.d("Exception", e + "");
			}

			return err;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);

			pdLoading.dismiss();
			
			// form is read only on success, after the background thread has filled it.
			if (result.equals("1"))
			{
				// groupName and time are joined with no separator.
				tvScene.setText(groupName+time);

				LinearLayout liForm = (LinearLayout) Booking.this
						.findViewById(R.id.lyForm);

				// The three lists are replaced on each load, so their indices start aligned.
				edtForm = new ArrayList<EditText>();
				nameGroup = new ArrayList<String>();
				fieldGroup = new ArrayList<String>();
				
				// generate one row of views per form field
				for (int i = 0; i < form.size(); i++)
				{
					// The server id becomes the view id, so it must parse as an integer after
					// trimming.
					final int id = Integer.parseInt(form.get(i).get(
							"id").trim());
					final String fieldType = form
							.get(i).get("type").trim();
					String fieldName = form.get(i).get("name");
					final String fieldCode = form.get(i).get("fieldcode");
					final String reqField = form.get(i).get("required");
					final String fieldValue = form.get(i).get("value");

					// labels get no EditText, so only input fields are listed beside edtForm
					if (!fieldType.equals("label"))
					{
						// The name is stored before the required asterisk is added below, so
						// validated compares against the bare server name.
						nameGroup.add(fieldName);
						fieldGroup.add(fieldCode);
					}
					
					// check field is required
					fieldName = chkIsRequire(reqField, fieldName);

					// Each row is horizontal: the label takes weight 0.6 and the input 0.4 of the
					// row width.
					LinearLayout li = new LinearLayout(Booking.this);
					li.setOrientation(LinearLayout.HORIZONTAL);

					LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT,
							0.6f);
					layoutParams.setMargins(5, 0, 10, 0);

					TextView fName = new TextView(Booking.this);
					fName.setGravity(Gravity.RIGHT);
					fName.setText(fieldName);
					fName.setTextColor(Color.parseColor("#000000"));
					li.addView(fName, layoutParams);
					
						// The trimmed type must equal an enum constant name exactly, case
						// included; valueOf throws IllegalArgumentException for any other string,
						// so the default branch is never reached.
						FormType myCase = FormType.valueOf(fieldType);
						
						switch(myCase){
						case date: EditText edtDate = new EditText(
								Booking.this);
								edtDate.setLayoutParams(new LinearLayout.LayoutParams(
										LayoutParams.FILL_PARENT,
										LayoutParams.WRAP_CONTENT,
									0.4f));
								edtDate.setId(id);
								// The tag holds 1 for required fields and 0 otherwise; validated
								// compares the tag's string form with "1".
								edtDate.setTag(reqField.equals("1") ? 1 : 0);
								// Not focusable, so the keyboard never opens and the value comes
								// only from the picker dialog.
								edtDate.setFocusable(false);
								edtDate.setBackgroundResource(R.drawable.textfield);
								edtDate.setTextColor(Color.parseColor("#000000"));
								// check required field
								edtDate.setTag(chkRequireField(reqField));
								// binding edittext to array, easy for access
								edtForm.add(edtDate);
								
								// check it is "date_of_birth" or others
								if (fieldCode.equals("Date_of_Birth"))
								{
									// Date-of-birth fields open DatePickerFragment and every other
									// date field opens DatePickerFragment2; both are handed this
									// EditText.
									edtDate.setOnClickListener(new OnClickListener()
									{
										public void onClick(View v)
										{
											DialogFragment newFragment = new DatePickerFragment(
													edtDate);
											newFragment
													.show(getSupportFragmentManager(),
															"datePicker");
										}
									});
								}
								else
								{
									edtDate.setOnClickListener(new OnClickListener()
									{
										public void onClick(View v)
										{
											DialogFragment newFragment = new DatePickerFragment2(
													edtDate);
											newFragment
													.show(getSupportFragmentManager(),
															"datePicker");
										}
									});
								}
								
								li.addView(edtDate);
								break;
								
						case text: EditText edtInput = new EditText(
								Booking.this);
								edtInput.setLayoutParams(new LinearLayout.LayoutParams(
										LayoutParams.FILL_PARENT,
										LayoutParams.WRAP_CONTENT,
									0.4f));
								edtInput.setId(id);
								edtInput.setTag(reqField.equals("1") ? 1 : 0);
								edtInput.setInputType(InputType.TYPE_CLASS_TEXT);
								edtInput.setTag(chkRequireField(reqField));
								edtInput.setBackgroundResource(R.drawable.textfield);
								edtInput.setTextColor(Color.parseColor("#000000"));
								// binding edittext to array, easy for access
								edtForm.add(edtInput);
								
								li.addView(edtInput);
						break;
						
						case select: EditText edtSelect = new EditText(
									Booking.this);
									edtSelect.setLayoutParams(new LinearLayout.LayoutParams(
											LayoutParams.FILL_PARENT,
											LayoutParams.WRAP_CONTENT,
										0.4f));
									// Not focusable, so the value can only be picked from the
									// dialog list.
									edtSelect.setFocusable(false);
									edtSelect.setBackgroundResource(R.drawable.textfield);
									edtSelect.setTextColor(Color.parseColor("#000000"));
									edtSelect.setTag(reqField.equals("1") ? 1 : 0);
									// pop out the resource according to the
									// field
									final String[] resource = getResources()
											.getStringArray(chkResourceArray(fieldName));
										// fieldName already carries the asterisk when required, so
										// a required Gender field reaches chkResourceArray as
										// "Gender *".
										ArrayAdapter<String> adapter = new ArrayAdapter<String>(
												Booking.this,
												android.R.layout.simple_spinner_dropdown_item,
												resource);
									
									edtSelect.setOnClickListener(new OnClickListener()
									{
										public void onClick(View v)
										{
											AlertDialog.Builder builder = new AlertDialog.Builder(Booking.this);
										    // which indexes the same resource array the adapter
										    // shows, so the tapped entry's text goes into the
										    // field.
										    builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
										        public void onClick(DialogInterface dialog, int which) {
										        	edtSelect.setText(resource[which]);
										        	dialog.dismiss();
										        }
										    });

										    AlertDialog dialog = builder.create();
										    dialog.show();
										}
									});
									edtSelect.setTag(chkRequireField(reqField));
									// binding edittext to array, easy for access
									edtForm.add(edtSelect);
									li.addView(edtSelect);
						break;
						
						case textarea: EditText edtMulti = new EditText(
										Booking.this);
										edtMulti.setLayoutParams(new LinearLayout.LayoutParams(
												LayoutParams.FILL_PARENT,
												LayoutParams.WRAP_CONTENT,
											0.4f));
										edtMulti.setId(id);
										edtMulti.setBackgroundResource(R.drawable.textfield);
										edtMulti.setTag(reqField.equals("1") ? 1 : 0);
										edtMulti.setInputType(InputType.TYPE_CLASS_TEXT);
										// Gives the multi-line field four fixed visible lines.
										edtMulti.setSingleLine(false);
										edtMulti.setLines(4);
										edtMulti.setMaxLines(4);
										edtMulti.setTag(chkRequireField(reqField));
										edtMulti.setTextColor(Color.parseColor("#000000"));
										// binding edittext to array, easy for access
										edtForm.add(edtMulti);
										
										li.addView(edtMulti);
						break;
						
						// Labels show the field's value text in bold instead of an input.
						case label: TextView tvLabel = new TextView(Booking.this);
						tvLabel.setLayoutParams(new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,
							0.4f));
						tvLabel.setId(id);
						tvLabel.setText(fieldValue);
						tvLabel.setTextColor(Color.parseColor("#000000"));
						tvLabel.setTypeface(Typeface.DEFAULT_BOLD);
						li.addView(tvLabel);
						break;
						
						default: break;
						}
					
					// add individual layout into one layout
					liForm.addView(li);
				}

				/*
				 * Term & Condition Creating
				 */
				SpannableString ss = new SpannableString(
						"I have read and agree to the Term And Conditions.");
				ClickableSpan clickableSpan = new ClickableSpan()
				{
					@Override
					public void updateDrawState(TextPaint ds)
					{
						// Draws the link white and underlined to match the white terms text.
						ds.setColor(Color.parseColor("#FFFFFF"));
						ds.setUnderlineText(true);
					}

					@Override
					public void onClick(View textView)
					{
						Booking.this.startActivity(new Intent(Booking.this, Terms.class));
					}
				};
				ss.setSpan(clickableSpan, 29, 48,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				LinearLayout.LayoutParams lyTerms = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT);
				lyTerms.setMargins(0, 15, 0, 5);

				LinearLayout li = new LinearLayout(Booking.this);
				li.setOrientation(LinearLayout.HORIZONTAL);

				TextView terms = new TextView(Booking.this);
				terms.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
				terms.setTextColor(Color.parseColor("#FFFFFF"));
				terms.setText(ss);
				// LinkMovementMethod is needed for the ClickableSpan to receive taps.
				terms.setMovementMethod(LinkMovementMethod.getInstance());

				// The checkbox exists only after a successful load, which is when chkCheckBox can
				// first be used.
				chkboxTerm = new CheckBox(Booking.this);
				chkboxTerm.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.FILL_PARENT));

				li.addView(chkboxTerm);
				li.addView(terms);

				liForm.addView(li, lyTerms);
				
				// check the customer is existing customer or not
				if(isExCust)
				{
					// Runs after edtForm and fieldGroup are complete, so each input is matched to
					// its saved value by field code.
					loadFormData(edtForm, fieldGroup);
				}
			}
			else
			{
				DialogAdapter.dialogBox("Error",
						"Loading failed. Please try again later.", Booking.this);
			}
		}
	}

	/*
	 * choose different resource array
	 */
	int chkResourceArray(String fieldName)
	{
		// Returns the gender list only for the exact label "Gender *"; an optional Gender field,
		// or any other select, gets the nation list.
		int id;
		if (fieldName.equals("Gender *"))
		{
			id = R.array.gender_array;
		}
		else
		{
			id = R.array.nation_array;
		}
		return id;
	}

	/*
	 * check whether the field is required, if true, concatenate
	 * mandatory sign together
	 */
	String chkIsRequire(String required, String fieldName)
	{
		// Only the exact string "1" marks a field required; for example "Contact No" with required
		// "1" becomes "Contact No *".
		if (required.equals("1"))
		{
			fieldName += " *";
		}
		return fieldName;
	}

	/*
	 * check is required field
	 */
	int chkRequireField(String required)
	{
		// Maps "1" to 1 and anything else, including "0" or an empty string, to 0; the int becomes
		// the view tag that validated reads.
		int isTrue = 0;
		if (required.equals("1"))
		{
			isTrue = 1;
		}
		else
		{
			isTrue = 0;
		}
		return isTrue;
	}

	/*
	 * append the departure time to the departure date label
	 */
	String setDepartTime(String input)
	{
		if (input.equals("Departure Date"))
		{
			input += " - " + time;
		}
		return input;
	}

	/*
	 * check required CheckBox field
	 */
	boolean chkCheckBox(CheckBox input)
	{
		// Shows or clears the error on the checkbox itself, so the visible state always agrees
		// with the result.
		boolean chked = true;

		if (input.isChecked())
		{
			input.setError(null);
		}
		else
		{
			input.setError("This field is required!");
			chked = false;
		}

		return chked;
	}

	/*
	 * get all input text field as html paragraphs
	 */
	String getEditTextInput(ArrayList<EditText> input,
			ArrayList<String> name)
	{
		String[] inputValue = new String[input.size()];
		String tempString = "";

		// get the input value
		for (int i = 0; i < inputValue.length; i++)
		{
			inputValue[i] = input.get(i).getText().toString();
		}

		for (int j = 0; j < inputValue.length; j++)
		{
			String cName = name.get(j);
			String mailContent = cName + " : " + inputValue[j];
			tempString += "<p>" + mailContent;
		}

		return tempString;
	}

	/*
	 * this function build to convert the input
	 * into XML form.
	 */
	String createXML(ArrayList<EditText> input, ArrayList<String> name)
	{
		// Values are read in edtForm order and paired with the name entry at the same index, so
		// name must be at least as long as input; the caller passes nameGroup, so each fieldcode
		// element carries the field name.
		String[] inputValue = new String[input.size()];

		// get the input value
		for (int i = 0; i < inputValue.length; i++)
		{
			inputValue[i] = input.get(i).getText().toString();
		}

		// create DOM instance
		DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
		dbfac.setNamespaceAware(true);
		DocumentBuilder docBuilder = null;

		try
		{
			docBuilder = dbfac.newDocumentBuilder();
		}
		catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		}

		DOMImplementation domImpl = docBuilder.getDOMImplementation();
		// root element -> FenriTec
		Document doc = domImpl.createDocument("http://travelns.example",
				"FenriTec", null);

		doc.setXmlVersion("1.0");
		doc.setXmlStandalone(true);

		// sub root element -> data
		Element root = doc.getDocumentElement();
		Element data = doc.createElement("data");
		root.appendChild(data);

		// departure time
		Element dTime = doc.createElement("time");
		dTime.appendChild(doc.createTextNode(time));
		data.appendChild(dTime);
		

		for (int j = 0; j < inputValue.length; j++)
		{

			String cName = name.get(j);

			Element field = doc.createElement("field");

			Element fieldCode = doc.createElement("fieldcode");
			fieldCode.appendChild(doc.createTextNode(cName));
			field.appendChild(fieldCode);

			Element fieldValue = doc.createElement("field_value");
			fieldValue.appendChild(doc.createTextNode(inputValue[j]));
			field.appendChild(fieldValue);

			data.appendChild(field);

		}

		// TransformerFactory instance is used to create Transformer objects.
		TransformerFactory transfac = TransformerFactory.newInstance();
		Transformer trans = null;
		try
		{
			trans = transfac.newTransformer();
		}
		catch (TransformerConfigurationException e)
		{
			e.printStackTrace();
		}
		// The XML declaration is left out, so the returned string starts at the root element.
		trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		trans.setOutputProperty(OutputKeys.INDENT, "yes");

		// create string from xml tree
		StringWriter sw = new StringWriter();
		StreamResult result = new StreamResult(sw);
		DOMSource source = new DOMSource(doc);
		try
		{
			trans.transform(source, result);
		}
		catch (TransformerException e)
		{
			e.printStackTrace();
		}

		return sw.toString();
	}

	/*
	 * save the form input into shared preferences, keyed by field code
	 */
	void saveFormData(ArrayList<EditText> input, ArrayList<String> name)
	{
		// Values go to the private "leisure_world" preferences keyed by field code, the same file
		// and keys loadFormData reads.
		SharedPreferences sharedPreferences = getSharedPreferences("leisure_world", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		String[] inputValue = new String[input.size()];

		for (int i = 0; i < inputValue.length; i++)
		{
			inputValue[i] = input.get(i).getText().toString();
			String cName = name.get(i);
			editor.putString(cName, inputValue[i]);
			// commit writes synchronously, once per field, so every value is stored before
			// AsyncPost starts.
			editor.commit();
		}
	}

	/*
	 * fill the form with the previously saved input
	 */
	void loadFormData(ArrayList<EditText> input, ArrayList<String> name)
	{
		SharedPreferences sharedPreferences = getSharedPreferences("leisure_world", MODE_PRIVATE);

		for (int i = 0; i < input.size(); i++)
		{
			String cName = name.get(i);
			// A code never saved reads back as an empty string, which clears that field.
			String savedValue = sharedPreferences.getString(cName, "");
			input.get(i).setText(savedValue);
		}
	}

	/*
	 * this asynchronous function is responsible for uploading the form
	 * content in xml form.
	 */
	public class AsyncPost extends AsyncTask<String, Integer, String>
	{

		ProgressDialog pdLoading;

		@Override
		protected void onPreExecute()
		{

			super.onPreExecute();
			pdLoading = new ProgressDialog(Booking.this);
			pdLoading.setMessage("Loading...");
			pdLoading.show();
		}

		@Override
		protected String doInBackground(String... params)
		{
			// Stays null unless the server sends back a readable success response; null selects
			// the failure dialog.
			String returnedData = null;

			// -----------------Sending the XML to HTTP
			DefaultHttpClient httpClient = new DefaultHttpClient();
			// The XML from createXML is sent as a raw UTF-8 request body, not as form parameters.
			HttpPost httppost = new HttpPost(myUrl
					+ "sendmail.php");
			httppost.addHeader("Accept", "text/xml");
			httppost.addHeader("Content-Type", "application/xml");

			try
			{
				// -------------- Preparing Entity to be xml : -----------
				StringEntity entity = new StringEntity(params[0], HTTP.UTF_8);

				// --------- set another times the content type
				entity.setContentType("application/xml");

				// --------- set the entity to the HTTP Object
				httppost.setEntity(entity);

				// Returns the response information
				HttpResponse response = httpClient.execute(httppost);

				// assign the response to String
				BasicResponseHandler responseHandler = new BasicResponseHandler();

				if (response != null)
				{
					try
					{
						// BasicResponseHandler throws HttpResponseException for status 300 and
						// above, so such replies leave returnedData null.
						returnedData = responseHandler.handleResponse(response);
					}
					catch (HttpResponseException e)
					{
						e.printStackTrace();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
				Log.e("WCFTEST", "WCFTEST ********** Response"
						+ returnedData);

			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}

			return returnedData;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);

			pdLoading.dismiss();

			// Result from the server would not be null if the sending process is
			// success
			if (result != null)
			{
				DialogAdapter.dialogBox("Success",
						"Booking request send successfully.", Booking.this);
			}
			else
			{
				DialogAdapter.dialogBox("Failed",
						"Booking request failed to send.", Booking.this);
			}
		}

	}

	/*
	 * required field check method
	 */
	protected boolean validated(ArrayList<EditText> input)
	{
		// Each check is evaluated before && isChk, so later fields are still checked after one
		// fails.
		boolean isChk = true;

		// input and nameGroup are read at the same index; the only caller passes edtForm itself,
		// so the sizes match.
		for (int i = 0; i < edtForm.size(); i++)
		{
			// check the field is required one or not.
			if (input.get(i).getTag().toString().equals("1"))
			{
				isChk = Utils.hasText(input
						.get(i)) && isChk;
			}

			// check contact number format
			if (nameGroup.get(i).equals("Contact No"))
			{
				// Contact No is format-checked whether or not it is required.
				isChk = Utils.isContact(input.get(i), true) && isChk;
			}
			
			// check departure date between holiday or not
			if (nameGroup.get(i).equals("Departure Date"))
			{
				departDate = input.get(i).getText().toString();

				// An empty xday skips the weekday check; the dialog lists the blocked days exactly
				// as received.
				if (!xday.equals("")
						&& (!isValidDay(xday,departDate)))
				{
					DialogAdapter
							.dialogBox("Error",
									"The selected departure date is not available on "
											+ xday, this);
					isChk = false;
				}
			}
		}
		return isChk;
	}

	/*
	 * check valid departure day
	 */
	boolean isValidDay(String input, String date)
	{
		boolean validated = true;
		
		// The input is split on commas without trimming, and each piece is compared with the
		// three-letter US-locale weekday of date; for example "Sat,Sun" rejects a date whose
		// weekday formats as "Sun".
		String[] days = input.split(",");
		SimpleDateFormat df = new SimpleDateFormat("EEE", Locale.US);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// date must be in yyyy-MM-dd form to parse.
			Date realdate = format.parse(date);
			strDate = df.format(realdate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// search days array to check the strDate is equal to any of the item in array
		for(int i=0; i<days.length;i++)
		{
			// Any match makes the result false, and later iterations can't set it back to true.
			if(days[i].equals(strDate))
			{
				validated = false;
			}
		}
		
		return validated;
	}
	
	
	public void onClick(View v)
	{
		Intent it = new Intent();

		// Each bottom button closes this screen and opens its target; finish doesn't stop the
		// startActivity call that follows.
		switch (v.getId())
		{
		case R.id.imageButton1:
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
		}
		startActivity(it);
	}
	
	/**
	 * One constant per supported field type; the lowercase names are the strings valueOf matches.
	 */
	private enum FormType{
		date,
		text,
		select,
		textarea,
		label
	}
}
