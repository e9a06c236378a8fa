/*
 * Lets a user enter a shift code with start and end times, send them to a SOAP web service, and
 * see the service's shift list in a ListView. On creation, the screen wires its fields and loads
 * the list at once if the device is online. Tapping a time field opens a picker that writes
 * "hour:minute" into it. The save button checks the three fields before starting the save task.
 * After a successful save the form is cleared and the list task runs again. Both background tasks
 * share the results field and the progress dialog, which onDestroy dismisses.
 */
package com.IxmeTro.unioncloud.masters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.adapter.ShiftListAdapter;
import com.IxmeTro.unioncloud.data.ShiftPojo;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Acts as its own click listener; onClick picks the action from the view id of the two time fields
 * and the save button.
 */
public class ShiftMasterActivity extends Activity implements View.OnClickListener {
	private EditText etShiftCode, etStartTime, etEndTime;
	private Context mContext;
	/**
	 * Holds the reply text from whichever task ran last; null marks a failed call.
	 */
	private String results;
	/**
	 * Each task's onPreExecute replaces this, so it refers to the most recently shown dialog.
	 */
	private ProgressDialog pDialog;
	private ListView lvshift;
	/**
	 * Filled from the parsed list reply, with one entry per shift record.
	 */
	NodeList nodes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shift_master);
		// Kept so the inner tasks and the helper calls can use the activity as a Context.
		mContext = this;
		getViewID();
	}

	/**
	 * Public with a View parameter so a layout can bind it as a click handler; it only closes this
	 * screen.
	 */
	public void toBackDashboard(View v) {
		finish();
	}

	private void getViewID() {
		Button btnShift = (Button) findViewById(R.id.btn_save_shift_master);
		etShiftCode = (EditText) findViewById(R.id.et_shift_code);
		etStartTime = (EditText) findViewById(R.id.et_start_time);
		etEndTime = (EditText) findViewById(R.id.et_end_time);

		etStartTime.setOnClickListener(this);
		etEndTime.setOnClickListener(this);
		btnShift.setOnClickListener(this);

		lvshift = (ListView) findViewById(R.id.shift_list);

		// The list loads once here at start; when offline only a toast is shown and no retry is
		// scheduled.
		if (CommonMethod.isOnline(mContext)) {
			new ShiftlistAsyncTask().execute("");
		} else {
			Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.et_start_time:
			// The picker opens at the current time. Passing false selects a 12-hour dial, but the
			// listener receives hourOfDay on the 24-hour scale.
			final Calendar cal = Calendar.getInstance();
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int minute = cal.get(Calendar.MINUTE);
			TimePickerDialog workHoursPickerDialog = new TimePickerDialog(this,
					new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							// Values are not zero-padded: picking 2:05 PM writes "14:5", and
							// midnight writes "0:0".
							etStartTime.setText((hourOfDay) + ":" + (minute));
						}
					}, hour, minute, false);
			workHoursPickerDialog.show();
			break;

		case R.id.et_end_time:
			final Calendar calEnd = Calendar.getInstance();
			int hourDayEnd = calEnd.get(Calendar.HOUR_OF_DAY);
			int minuteEnd = calEnd.get(Calendar.MINUTE);
			TimePickerDialog workHoursPickerDialog1 = new TimePickerDialog(this,
					new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker view, int hourOfDayEnd,
								int minuteEnd) {
							etEndTime.setText((hourOfDayEnd) + ":" + (minuteEnd));
						}
					}, hourDayEnd, minuteEnd, false);
			workHoursPickerDialog1.show();

			break;
		// Saving starts only when all three fields are non-blank and the device is online;
		// otherwise a toast explains why.
		case R.id.btn_save_shift_master:
			if (isValidate()) {
				if (CommonMethod.isOnline(mContext)) {
					new SaveShiftAsyncTask().execute("");
				} else {
					Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
				}


			}
			break;

		default:
			break;
		}
	}

	/**
	 * Checks the fields in a fixed order and returns at the first blank one, so only one message
	 * appears at a time; input of only spaces counts as blank because of trim.
	 */
	private boolean isValidate() {
		if (etShiftCode.getText().toString().trim().length() == 0) {
			Toasty.info(getApplicationContext(), "Please Enter Shift Code !",
					Toast.LENGTH_LONG).show();
			return false;
		}
		if (etStartTime.getText().toString().trim().length() == 0) {
			Toasty.info(getApplicationContext(), "Please Enter Start Time !",
					Toast.LENGTH_LONG).show();
			return false;
		}
		if (etEndTime.getText().toString().trim().length() == 0) {
			Toasty.info(getApplicationContext(), "Please Enter End Time !",
					Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	@SuppressLint("InlinedApi")
	class SaveShiftAsyncTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the user waits until onPostExecute dismisses it.
			pDialog = new ProgressDialog(ShiftMasterActivity.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				String NAMESPACE = "http://tempuri.org/";
				String METHOD_NAME = "Insert_Shift";

				// The server host is read from saved preferences on every call, so a changed value
				// takes effect on the next save.
				String URL = "http://"+ CommonMethod.getPrefsData(mContext,Constants.PREF_USER_IP,"") + "/android.asmx?op=Insert_Shift" ;

				String SOAP_ACTION = "http://tempuri.org/" + METHOD_NAME;
				String loginName = CommonMethod.getPrefsData(
						getBaseContext(), Constants.PREF_LOGIN_NAME, "");
				String username = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_USER_NAME, "");
				String shiftCode = etShiftCode.getText().toString().trim();
				String start_time = etStartTime.getText().toString().trim();
				String end_time = etEndTime.getText().toString().trim();
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

				// Each value goes out as a string property; the property names, including the
				// capitalised Shiftcode, Starttime and Endtime, are what the service matches on.
				PropertyInfo pi = new PropertyInfo();
				pi.setName("loginname");
				pi.setValue(loginName);
				pi.setType(String.class);
				request.addProperty(pi);
				Log.i(
						getClass().getName(),
						"LOGIN NAME SEND"
								+ loginName);
				PropertyInfo pi1 = new PropertyInfo();
				pi1.setName("username");
				pi1.setValue(username);
				pi1.setType(String.class);
				request.addProperty(pi1);
				Log.i(
						getClass().getName(),
						"USER NAME SEND "
								+ username);
				PropertyInfo pi2 = new PropertyInfo();
				pi2.setName("Shiftcode");
				pi2.setValue(shiftCode);
				pi2.setType(String.class);
				request.addProperty(pi2);
				Log.i(
						getClass().getName(),
						"SHIFT CODE "
								+ shiftCode);
				PropertyInfo pi3 = new PropertyInfo();
				pi3.setName("Starttime");
				pi3.setValue(start_time);
				pi3.setType(String.class);
				request.addProperty(pi3);
				Log.i(
						getClass().getName(),
						"START TIME "
								+ start_time);
				PropertyInfo pi4 = new PropertyInfo();
				pi4.setName("Endtime");
				pi4.setValue(end_time);
				pi4.setType(String.class);
				request.addProperty(pi4);
				Log.i(
						getClass().getName(),
						"END TIME "
								+ end_time);
				// Duration is always sent empty; nothing here computes it from the two times.
				PropertyInfo pi5 = new PropertyInfo();
				pi5.setName("Duration");
				pi5.setValue("");
				pi5.setType(String.class);
				request.addProperty(pi5);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);
				// dotNet mode makes ksoap2 format the request the way an ASP.NET service expects.
				envelope.dotNet = true;
				Log.i(
						getClass().getName(),
						"REQUEST SEND "
								+ request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.debug = true;
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// The reply is read as a complex object whose first property is the message shown
				// to the user; a reply of any other shape throws here and ends as null.
				SoapObject response = (SoapObject) envelope.getResponse();

				results = response.getProperty(0).toString().trim();
				Log.i(
						getClass().getName(),
						"resulttttttttttt "
								+ results);

			} catch (Exception e) {
				e.printStackTrace();
				results = null;
			}
			return results;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			// On failure the form keeps its values, so the user can retry without retyping.
			if (result == null) {
				Toasty.error(mContext, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
				return;
			}

			Toasty.success(getApplicationContext(), results, Toast.LENGTH_LONG).show();
			etShiftCode.setText("");
			etStartTime.setText("");
			etEndTime.setText("");
			// The reload is skipped once the activity is destroyed, since its dialog would need a
			// live window.
			if (!isDestroyed()) {
				new ShiftlistAsyncTask().execute("");
			}
		}

	}

	/**
	 * Fetches the shift list as XML text and fills the ListView with one row per record.
	 */
	private class ShiftlistAsyncTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ShiftMasterActivity.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {

				String loginName = CommonMethod.getPrefsData(
						mContext, Constants.PREF_LOGIN_NAME, "");
				String username = CommonMethod.getPrefsData(mContext,
						Constants.PREF_USER_NAME, "");
				String iNamespace = "http://tempuri.org/";
				String iSoap_action = "http://tempuri.org/";
				String iMethod_name = "shiftList";

				String iUrl = "http://"+ CommonMethod.getPrefsData(ShiftMasterActivity.this,Constants.PREF_USER_IP,"") + "/android.asmx?op=" + iMethod_name + "" ;
				SoapObject request = new SoapObject(iNamespace, iMethod_name);

				PropertyInfo pi = new PropertyInfo();
				pi.setName("loginname");
				pi.setValue(loginName);
				pi.setType(String.class);
				request.addProperty(pi);
				Log.i(
						getClass().getName(),
						"LOGIN NAME " + loginName);
				PropertyInfo pi1 = new PropertyInfo();
				pi1.setName("username");
				pi1.setValue(username);
				Log.i(
						getClass().getName(),
						"USER NAME " + username);
				pi1.setType(String.class);
				request.addProperty(pi1);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;

				envelope.setOutputSoapObject(request);
				Log.i(
						getClass().getName(),
						"REQUEST  " + request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(iUrl);
				// The SOAP action is the namespace followed by the method name, the same pattern
				// the save task uses.
				androidHttpTransport.call(iSoap_action + iMethod_name, envelope);

				// This operation returns a single primitive that holds an XML document as text,
				// unlike the save reply, which is a complex object.
				SoapPrimitive resultString = (SoapPrimitive) envelope.getResponse();

				results = resultString.toString();
				Log.i("SHIFTMASTERLIST", results);

			} catch (Exception e) {
				e.printStackTrace();
				Log.i(
						getClass().getName(),
						"EXCEPTION IN SIFT API" + e.toString());
				results = null;
			}
			return results;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			// On null nothing is shown to the user; the error was only logged in doInBackground,
			// and the list keeps its previous adapter.
			if (result != null) {

				DocumentBuilder dbb;
				try {
					dbb = DocumentBuilderFactory.newInstance()
							.newDocumentBuilder();

					InputSource is = new InputSource();
					is.setCharacterStream(new StringReader(result));
					ArrayList<ShiftPojo> dataList = new ArrayList<ShiftPojo>();
					// Parses the reply text as a full DOM document, so all records are in memory
					// before any row is built.
					Document docc = dbb.parse(is);
					// each shift record comes as a "sharad" element
					nodes = docc.getElementsByTagName("sharad");

					if (nodes.getLength() == 0) {
						Toasty.info(getApplicationContext(),
								"Sorry No Data Found !", Toast.LENGTH_LONG)
								.show();
					} else {

						for (int k = 0; k < nodes.getLength(); k++) {
							Element element2 = (Element) nodes.item(k);
							ShiftPojo pojo = new ShiftPojo();
							// Each field takes the text of the first matching child element;
							// concatenating with an empty string gives a String for any return
							// value, and a null becomes the text "null".
							pojo.setShiftCode(""
									+ CommonMethod.getCharacterDataFromElement((Element) element2
											.getElementsByTagName("ShiftCode")
											.item(0)));
							pojo.setStartTime(""
									+ CommonMethod.getCharacterDataFromElement((Element) element2
											.getElementsByTagName("StartTime")
											.item(0)));
							pojo.setEndTime(""
									+ CommonMethod.getCharacterDataFromElement((Element) element2
											.getElementsByTagName("EndTime")
											.item(0)));

							dataList.add(pojo);
						}
						// A new adapter replaces the old one on every load, so the list shows
						// exactly the latest reply.
						ShiftListAdapter adpter = new ShiftListAdapter(
								mContext, R.layout.shiftlist, dataList);
						lvshift.setAdapter(adpter);
					}

				} catch (ParserConfigurationException e) {
					e.printStackTrace();

				} catch (SAXException e) {
					e.printStackTrace();

				} catch (IOException e) {
					e.printStackTrace();

				}

			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A task's dialog can still be showing when the activity ends; dismissing it here stops
		// the window from outliving the activity.
		if (pDialog != null) {
			pDialog.dismiss();
		}
	}
}
