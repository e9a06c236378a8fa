/*
 * Lets the user pick a from and a to date, then calls a SOAP operation on the server whose host is
 * saved in preferences. The request carries the login name, user name, both dates and the machine
 * serial number from the launching intent. onCreate binds the views and fills both date fields
 * with today's date. A click on the download button starts DownloadLogAsync only when both fields
 * have text and the device is online. The task reads its inputs on the UI thread, makes the
 * network call in the background, then parses the returned string as XML into AttendancePojo rows
 * shown in the list.
 */
package com.IxmeTro.unioncloud.DeviceManagement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.adapter.AttendanceListAdaptor;
import com.IxmeTro.unioncloud.data.AttendancePojo;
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
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DownloadAttendanceActivity extends Activity implements View.OnClickListener {

	/**
	 * Machine serial number from the "MachineSrNo" intent extra; it is read in getViewID, read
	 * again in onPreExecute, and sent as the srno parameter.
	 */
	String MacSrno;
	Button btdownload;
	EditText datafrom, datato;
	private Context mContext;
	private DownloadLogAsync mDownloadLogAsync;
	private ProgressDialog pDialog;
    TextView DownloadLog;
	/**
	 * Set by doInBackground to the server's reply text, or to null when any step of the call
	 * throws.
	 */
	private String results;
	private  AttendanceListAdaptor mlAdapter;
	/**
	 * Elements named sharad from the last parsed reply; each one becomes one AttendancePojo in
	 * mArrayList, which backs the list adapter.
	 */
	NodeList nodes;
	private ArrayList<AttendancePojo> mArrayList;
	private ListView lvReport;
	private  TextView MachineSrNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_attendence);
		mContext = this;
		

		getViewID();
		// Calendar.MONTH is zero-based, so one is added for display: for day 5 of March, month
		// holds 2 and the field reads 5/3/ then the year and a trailing space, which trim removes
		// before validating and sending.
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		datafrom.setText(day + "/" + (month + 1) + "/" + year + " ");	
		datato.setText(day + "/" + (month + 1) + "/" + year + " ");

	}

	/**
	 * Requires the launching intent to carry extras with a "MachineSrNo" string, which is shown on
	 * screen. Routes clicks on both date fields and on the download button to onClick.
	 */
	private void getViewID() {
		datafrom = (EditText) findViewById(R.id.data_from);
		datato = (EditText) findViewById(R.id.data_to);
		btdownload = (Button) findViewById(R.id.btn_download);
		DownloadLog=(TextView)findViewById(R.id.tv_download_log);
		btdownload.setOnClickListener(this);
		datafrom.setOnClickListener(this);
		datato.setOnClickListener(this);
		
		lvReport=(ListView) findViewById(R.id.listView_mm);
		MachineSrNo=(TextView) findViewById(R.id.Text_Machine_sr);
		
		 Bundle b = this.getIntent().getExtras();
	        MacSrno = b.getString("MachineSrNo");
	        
	        MachineSrNo.setText(MacSrno);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();

	}

	@Override
	public void onClick(View view) {

		// Dispatches by view id. Each date picker opens at the year, month and day captured in
		// onCreate, and the chosen date is written as day/month/year with the month plus one and
		// no trailing space.
		switch (view.getId()) {
		case R.id.data_from:
			new DatePickerDialog(DownloadAttendanceActivity.this,R.style.TimePickerTheme,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							datafrom.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/"
									+ year);

						}
					}, year, month, day).show();
			break;

		case R.id.data_to:
			new DatePickerDialog(DownloadAttendanceActivity.this,R.style.TimePickerTheme,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							datato.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/"
									+ year);

						}
					}, year, month, day).show();
			break;

		// A new task is created on every click because an AsyncTask instance can execute only
		// once; the "" argument is not read by doInBackground.
		case R.id.btn_download:
			if (isValidate()) {
					if (CommonMethod.isOnline(mContext)) {
						mDownloadLogAsync = new DownloadLogAsync();
						mDownloadLogAsync.execute("");
					} else {
						Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
					}
			}
			break;
		}

	}

	/**
	 * Checks only that each trimmed date field is non-empty, not the format and not whether from
	 * comes before to. On the first empty field it shows a toast naming that field and returns
	 * false.
	 */
	private boolean isValidate() {

		if (datafrom.getText().toString().trim().length() == 0) {
			Toast.makeText(mContext, "Please Enter From Date !", Toast.LENGTH_LONG).show();
			return false;
		} 
		
		 if (datato.getText().toString().trim().length() == 0) {
			Toast.makeText(mContext, "Please Enter To Date !", Toast.LENGTH_LONG).show();
			return false;
		}

		else {
			return true;
		}
	}

	/**
	 * Starting date for both pickers, set once in onCreate; picking a date changes only the text
	 * fields.
	 */
	private int year;
	private int month;
	private int day;

	/**
	 * One download run: onPreExecute reads the inputs and blocks the screen with a progress
	 * dialog, doInBackground makes the SOAP call, and onPostExecute dismisses the dialog and fills
	 * the list.
	 */
	@SuppressLint("InlinedApi")
	class DownloadLogAsync extends AsyncTask<String, String, String> {

		/**
		 * The SOAPAction value and the operation name have to match the service method; the name
		 * is also the request element and the op query in the URL.
		 */
		String SOAP_ACTION = "http://tempuri.org/DownloadLogfromT52";
		String OPERATION_NAME = "DownloadLogfromT52";
        String from ,to;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			 // Runs on the UI thread, so the serial number and dates sent are the values as they
			 // stood when the task started. The dialog cannot be cancelled and stays until
			 // onPostExecute dismisses it.
			 Bundle b = DownloadAttendanceActivity.this.getIntent().getExtras();
		        MacSrno = b.getString("MachineSrNo");
			 from=datafrom.getText().toString().trim();
			 to=datato.getText().toString().trim();
			 pDialog = new ProgressDialog(DownloadAttendanceActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
				pDialog.setMessage("Please Wait...");
				pDialog.setIndeterminate(false);
				pDialog.setCancelable(false);
				pDialog.show();	
		}

		@Override
		protected String doInBackground(String... params) {
			
			try {
				
				 // The host part of the endpoint comes from the PREF_USER_IP preference, while the
				 // service path is fixed.
				 String  IP    =  CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "");
		         String  URL   =  "http://"+IP+"/android.asmx?op="+OPERATION_NAME;

				String loginname=CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME,"");
				String username=CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME,"");


				// The request holds five string parameters, loginname, username, FromDate, toDate
				// and srno, added in that order; their names must match the service's parameter
				// names exactly, including case.
				SoapObject request = new SoapObject("http://tempuri.org/",
						OPERATION_NAME);
				PropertyInfo loginName = new PropertyInfo();
				loginName.setName("loginname");
				loginName.setValue(loginname);
				loginName.setType(String.class);
				request.addProperty(loginName);
			
				PropertyInfo userName = new PropertyInfo();
				userName.setName("username");
				userName.setValue(username);
				userName.setType(String.class);
				request.addProperty(userName);
				
				
				PropertyInfo fromdate = new PropertyInfo();
				fromdate.setName("FromDate");
				fromdate.setValue(from);
				fromdate.setType(String.class);
				request.addProperty(fromdate);
				
				
				
				PropertyInfo todate = new PropertyInfo();
				todate.setName("toDate");
				todate.setValue(to);
				todate.setType(String.class);
				request.addProperty(todate);
				
				
				PropertyInfo mchno = new PropertyInfo();
				mchno.setName("srno");
				 mchno.setValue(MacSrno);
				mchno.setType(String.class);
				request.addProperty(mchno);
				
				

				// A SOAP 1.1 envelope with dotNet set, which makes ksoap2 write the parameters in
				// the form ASP.NET web services expect.
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				httpTransport.debug = true;
				System.out.println("Soap Request pic: \t" + request);
				(httpTransport).call(SOAP_ACTION, envelope);
				// The reply is expected as one primitive string that holds an XML document. Any
				// other response type fails the cast, and any failure here, whether network, fault
				// or cast, leaves results null.
				SoapPrimitive soapResponse = (SoapPrimitive) envelope
						.getResponse();
				 results = soapResponse.toString();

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

			if (result != null) {
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder builder=null;
				try {
					builder = factory.newDocumentBuilder();
					// external entities in the server response are never resolved
					builder.setEntityResolver(new EntityResolver() {
						@Override
						public InputSource resolveEntity(String publicId, String systemId) {
							return new InputSource(new StringReader(""));
						}
					});
					InputSource source = new InputSource();

					source.setCharacterStream(new StringReader(result));
					// A new list is made on every parse, so rows from an earlier download are
					// dropped once the new adapter is set.
					mArrayList = new ArrayList<AttendancePojo>();
					Document doc = builder.parse(source);
					// The success toast and the clearing of both dates follow a successful parse,
					// even when no rows are found; after clearing, the next download needs both
					// dates picked again or isValidate fails.
					Toast.makeText(getApplicationContext(), "Attendance Log download successfully", Toast.LENGTH_LONG).show();
					datafrom.setText("");
					datato.setText("");
					nodes = doc.getElementsByTagName("sharad");

					// When no sharad element is found, only an info toast is shown and the list
					// keeps its previous adapter.
					if(nodes.getLength() == 0){
						Toasty.info(getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_LONG).show();
					}else {

						// Each sharad element yields one row from its first Cardno and first
						// PunchDateTime child. The header text and colour are set inside this
						// loop, so they change only when at least one row exists.
						for (int i = 0; i < nodes.getLength(); i++) {
							
							DownloadLog.setText("Attendance Log");
							DownloadLog.setBackgroundColor(getResources().getColor(R.color.report_header));

							Element element = (Element) nodes.item(i);
							AttendancePojo bean = new AttendancePojo();

							NodeList array = element.getElementsByTagName("Cardno");
							String CardNo = ""
									+ CommonMethod.getCharacterDataFromElement((Element) array.item(0));
							bean.setCardno(CardNo);

							NodeList arrayPunchDateTime = element
									.getElementsByTagName("PunchDateTime");
							String PunchDateTime = ""
									+ CommonMethod.getCharacterDataFromElement((Element) arrayPunchDateTime.item(0));
							bean.setPunchDateTime(PunchDateTime);

							mArrayList.add(bean);

						}


						// A new adapter is built over the fresh list and replaces any earlier one
						// on lvReport.
						mlAdapter = new AttendanceListAdaptor(mContext, R.layout.list_attandance_row, mArrayList);
						lvReport.setAdapter(mlAdapter);
					}
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
					Toasty.error(mContext, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				Toasty.error(mContext, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
			}
		}
	}

}
