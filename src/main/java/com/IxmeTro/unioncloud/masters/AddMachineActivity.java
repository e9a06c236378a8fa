/*
 * Registers a device with a SOAP web service at the address kept in preferences, and lists the
 * devices already registered there. onCreate looks up the views, starts the branch and device-list
 * loads, and, when the stored address equals server.example:99, also resolves the host's IP and
 * asks the server for a device number instead of letting the user type one. Each network call runs
 * in an AsyncTask: doInBackground builds a ksoap2 request carrying the stored login and user
 * names, and onPostExecute updates the views on the UI thread. The tasks share activity fields:
 * port, pNum and mnc carry the chosen port and machine number into SaveMachineTask, mNumber
 * carries the fetched device number, and results holds the save reply. A save that gets an answer
 * clears the input boxes and reloads the list.
 */
package com.IxmeTro.unioncloud.masters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.adapter.MachineListAdapter;
import com.IxmeTro.unioncloud.data.MachineListPojo;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Acts as its own click listener; getViewID registers it only on the save button, so onClick has
 * no need to check which view was clicked.
 */
public class AddMachineActivity extends Activity implements View.OnClickListener {
	/**
	 * pNum and mnc are copied in onClick just before SaveMachineTask starts. mNumber is written by
	 * GetDiviceIDAsyncTask on its worker thread and stays null until that call returns a response
	 * body.
	 */
	String pNum, mnc,mNumber;
	/**
	 * Set only by the machine-type spinner listener, so it is null until the first selection
	 * callback arrives.
	 */
	String port;
	private TextView machineIpAddress;
	private EditText machineNo, serialNo, portNo,etMachine;
	private Spinner spnrMacineType, spnrBranch;
	private Context mContext;
	private ListView lvMachine;
	/**
	 * Replaced by a fresh list each time AllMachineListTask gets a response back.
	 */
	private ArrayList<MachineListPojo> mArrayList;
	NodeList nodes;
	/**
	 * Written by SaveMachineTask.doInBackground and read again in its onPostExecute.
	 */
	private String results;
	/**
	 * Filled by GetUserIp from InetAddress.toString(), whose form is "hostname/address", so index
	 * 1 is the numeric address.
	 */
	private String[] splitIp;
	/**
	 * Read once in onCreate; onClick and isValidate compare it with the same literal to decide
	 * where the machine number comes from.
	 */
	String ipAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_machine);

		mContext = this;
		// Must run before the branches below, which change the visibility of views it looks up. It
		// also starts the branch load.
		getViewID();
		// The "" default means a missing preference gives an empty string rather than null, so the
		// equals checks below cannot throw.
		ipAddress = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_IP, "");
		Log.e(getClass().getName(), "oncreate" + ipAddress);
		
		// For this address the number comes from the server: GetDiviceIDAsyncTask fills etMachine,
		// and machineNo is hidden. For any other address the user types the number and the label
		// shows the stored address.
		if (ipAddress.equals("server.example:99")) {
			new GetUserIp().execute();
			Log.e(getClass().getName(), "oncreate" + ipAddress);
			new GetDiviceIDAsyncTask().execute("");
			machineNo.setVisibility(View.GONE);
			etMachine.setVisibility(View.VISIBLE);
			
		} else {
			machineIpAddress.setText(ipAddress);
			machineNo.setVisibility(View.VISIBLE);
			etMachine.setVisibility(View.GONE);
		}

		// This is a separate check, not an else. For this address the else branch above has
		// already put the stored address in the label; GetUserIp then replaces it with the
		// resolved IP if the lookup succeeds.
		if(ipAddress.equals("freeserver.example:99")){
			Log.e(getClass().getName(), "oncreatefree" + ipAddress);
			new GetUserIp().execute();
		}
		// port gets its value only through this listener. The comparisons use whole strings, so
		// "Face Device" matches only its own check and not the "Face" one.
		spnrMacineType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// These are separate ifs, not else-ifs, so every label is tested in turn and the
				// last match sets the port text, which port then takes for the save.
				if (spnrMacineType.getSelectedItem().toString().equalsIgnoreCase("Finger Print Device")) {
					// Example: selecting "Finger Print Device" puts 7788 in the box, and port
					// becomes "7788".
					portNo.setText("7788");
					port = portNo.getText().toString().trim();
				} if (spnrMacineType.getSelectedItem().toString().equalsIgnoreCase("Face Device")) {
					portNo.setText("5005");
					port = portNo.getText().toString().trim();
				}
				if (spnrMacineType.getSelectedItem().toString().equalsIgnoreCase("T-2D")) {
					portNo.setText("7788");
					port = portNo.getText().toString().trim();
				}
				if (spnrMacineType.getSelectedItem().toString().equalsIgnoreCase("T-4D")) {
					portNo.setText("7788");
					port = portNo.getText().toString().trim();
				}if (spnrMacineType.getSelectedItem().toString().equalsIgnoreCase("T52")) {
					// From here on only the box text is set; the assignment after the last if
					// copies it into port.
					portNo.setText("7788");
				}
				if (spnrMacineType.getSelectedItem().toString().equalsIgnoreCase("T28")) {
					portNo.setText("7788");
				}
				if (spnrMacineType.getSelectedItem().toString().equalsIgnoreCase("Face")) {
					// equalsIgnoreCase matches "face" or "FACE" here, but not "Face Device", which
					// sets 5005 above.
					portNo.setText("85");
				}
				if (spnrMacineType.getSelectedItem().toString().equalsIgnoreCase("302F")) {
					portNo.setText("5005");
				}
				if (spnrMacineType.getSelectedItem().toString().equalsIgnoreCase("401F")) {
					portNo.setText("5005");
				}
				if (spnrMacineType.getSelectedItem().toString().equalsIgnoreCase("501F")) {
					portNo.setText("5005");
				}
				// onClick hands port to the save task as pNum
				port = portNo.getText().toString().trim();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		// The device list loads on every create, whatever the stored address is.
		new AllMachineListTask().execute("");
	}


	/**
	 * Takes a View so it can act as a click handler; all it does is finish the activity.
	 */
	public void toBackDashboard(View view) {
		this.finish();
	}

	private void getViewID() {
		machineNo = (EditText) findViewById(R.id.et_Machine_no);
		etMachine= (EditText) findViewById(R.id.tv_machine_no);
		serialNo = (EditText) findViewById(R.id.et_serial_no);
		spnrMacineType = (Spinner) findViewById(R.id.machine_type);
		portNo = (EditText) findViewById(R.id.tv_machine_port_no);
		spnrBranch = (Spinner) findViewById(R.id.spinnerbranch);
		lvMachine = (ListView) findViewById(R.id.machine_list);

		Button saveMachine = (Button) findViewById(R.id.btn_save_machine_master);
		saveMachine.setOnClickListener(this);
		machineIpAddress = (TextView) findViewById(R.id.machine_ip_address);
		// The branch spinner is loaded only when online. If it stays empty, isValidate blocks the
		// save because its count is 0.
		if (CommonMethod.isOnline(mContext)) {
			new SelectAllBranch().execute("");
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
	public void onClick(View v) {

		// On failure isValidate has already shown its toast, so nothing more is done.
		if (!isValidate()) {
		} else {
			if (CommonMethod.isOnline(mContext)) {
				if(ipAddress.equals("server.example:99")){
					// SaveMachineTask reads mnc and pNum on its worker thread, so both must
					// be set before execute(). isValidate has refused a null mNumber, which
					// GetLastDeviceid leaves until it answers.
					mnc = mNumber;
				}else{
					// Any address other than the literal uses the typed number, trimmed.
					mnc = machineNo.getText().toString().trim();
				}
				// port holds the port box text as it stood at the last spinner selection.
				pNum = port;
				new SaveMachineTask().execute("");
			} else {
				Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Checks run in order, and only the first failing check shows its toast before returning
	 * false.
	 */
	private boolean isValidate() {
		// As in onClick, on server.example:99 the machine number is the one GetLastDeviceid gave
		// (mNumber, null until it answers); on any other address it is typed into the machineNo
		// box. A missing number gets the machine-number prompt.
		if (ipAddress.equals("server.example:99") ? mNumber == null : machineNo.getText().toString().trim().length() == 0) {
				Toasty.info(getApplicationContext(), "Please Enter Machine Number !", Toast.LENGTH_LONG).show();
				return false;
			}
		// Whitespace alone counts as empty because of trim().
		if (serialNo.getText().toString().trim().length() == 0) {
			Toasty.info(getApplicationContext(), "Please Enter Serial Number.!", Toast.LENGTH_LONG).show();
			return false;
		} else if (spnrMacineType.getCount() == 0) {
			Toasty.info(getApplicationContext(), "Please `Select Machine Type !", Toast.LENGTH_LONG).show();
			return false;
		}  else if (spnrBranch.getCount() == 0) {
			Toasty.info(getApplicationContext(), "Please Select Branch !", Toast.LENGTH_LONG).show();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns the value of the first direct text child, e.g. "12" for <MachineNo>12</MachineNo>.
	 * It returns "" for a null element (item(0) of a missing tag), for an element with no
	 * children, and when no child is a TEXT_NODE (a CDATA child is a CDATA_SECTION_NODE and is
	 * skipped).
	 */
	public static String getCharacterDataFromElement(Element e) {
		if (e != null && e.hasChildNodes()) {
			for (Node child = e.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child.getNodeType() == Node.TEXT_NODE) {
					return child.getNodeValue();
				}
			}
		}
		return "";
	}

	/**
	 * Resolves the host of the stored address to a numeric IP and shows it in the IP label.
	 */
	class GetUserIp  extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {

			try {
				String url  = "http://"+ CommonMethod.getPrefsData(getApplicationContext(), Constants.PREF_USER_IP, "");
				Log.i(getClass().getName(),"URL IS " + url);
				URL serverUrl = new URL(url);
				// getByName may perform a DNS lookup, which Android forbids on the main thread;
				// that is why this runs in doInBackground.
				InetAddress address = InetAddress.getByName(serverUrl.getHost());
				System.out.println("Public IP Address of: " + address);
				splitIp = address.toString().split("/");
				System.out.println("IP Address of: " + splitIp[1]);
			} catch (Exception e) {
				System.out.println("Invalid URL" + e.toString());
			}

			// null when the URL or lookup threw before splitIp was set, or when the split gave
			// fewer than two parts, so onPostExecute leaves the label alone.
			return (splitIp != null && splitIp.length > 1) ? splitIp[1] : null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Views may only be touched on the UI thread
			if (result != null) {
				machineIpAddress.setText(result);
			}
		}
	}


	/**
	 * Fetches the registered devices as an XML string and shows them in lvMachine, one row per
	 * record.
	 */
	private class AllMachineListTask extends AsyncTask<String, String, String> {
		ProgressDialog pDialog;
		String url;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Built in onPreExecute, on the UI thread, from the address as stored at the moment
			// the task starts.
			url = "http://"+ CommonMethod.getPrefsData(AddMachineActivity.this, Constants.PREF_USER_IP, "") + "/android.asmx?op=getDeviceList";
			pDialog = new ProgressDialog(AddMachineActivity.this, AlertDialog.THEME_HOLO_LIGHT); pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			// The dialog cannot be cancelled, so the screen waits until onPostExecute dismisses
			// it.
			pDialog.setCancelable(false); pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				String loginName = CommonMethod.getPrefsData(AddMachineActivity.this, Constants.PREF_LOGIN_NAME, "");
				String userName = CommonMethod.getPrefsData(AddMachineActivity.this, Constants.PREF_USER_NAME, "");
				String SOAP_ACTION = "http://tempuri.org/getDeviceList";
				String METHOD_NAME = "getDeviceList";
				String NAMESPACE = "http://tempuri.org/";

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				PropertyInfo loginnameInfo = new PropertyInfo();
				loginnameInfo.setName("loginname");
				//Set Value
				loginnameInfo.setValue(loginName);
				// Set dataType
				loginnameInfo.setType(String.class);
				//Add the property to request object
				request.addProperty(loginnameInfo);
				PropertyInfo userInfo = new PropertyInfo();
				userInfo.setName("username");
				//Set Value
				userInfo.setValue(userName);
				//Set dataType
				userInfo.setType(String.class);
				//Add the property to request object
				request.addProperty(userInfo);


				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// dotNet = true makes ksoap2 encode the request in the form ASP.NET .asmx services
				// expect.
				envelope.dotNet = true;
				//Assign it to fileds variable of Enveloper
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
				androidHttpTransport.debug = true;
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// The reply is expected to be a single primitive holding XML text. Any other shape
				// throws, falls into the catch, and returns null.
				SoapPrimitive sa = (SoapPrimitive) envelope.getResponse();
				Log.i(getClass().getName(),"soapasd primitive response ... " + sa.toString());
				return sa.toString();
			} catch (Exception ex) {

				return null;
			}
		}
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i("apiresultlist", String.valueOf(result));
			// Dismissed before the null check, so the dialog also closes when the call failed.
			pDialog.dismiss();
			if (result != null) {
				try {
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					// Entity references in the server's XML are not expanded while parsing.
					factory.setExpandEntityReferences(false);
					DocumentBuilder db = factory.newDocumentBuilder();
					InputSource is = new InputSource();
					// The new list is created before parsing; if parsing throws, the list view
					// keeps its previous adapter.
					mArrayList=new ArrayList<>();
					is.setCharacterStream(new StringReader(result));
					Document doc = db.parse(is);
					NodeList infoList;
					// Each device record is an element with this tag name. With none present, the
					// toast shows and the list is left as it was.
					infoList = doc.getElementsByTagName("sharad");
					if (infoList.getLength() == 0) {
						Toast.makeText(AddMachineActivity.this, "Sorry No Data Found !", Toast.LENGTH_LONG).show();
					} else {
						ArrayList<String> list=new ArrayList<>();
						for (int i = 0; i < infoList.getLength(); i++) {
							Element e = (Element) infoList.item(i);
							// A missing child tag gives a null item, which
							// getCharacterDataFromElement turns into "".
							Element e2 = (Element) e.getElementsByTagName("MachineNo").item(0); 
							String machineno = getCharacterDataFromElement(e2);
							Element e3 = (Element) e.getElementsByTagName("MachineIp").item(0); 
							String machineip = getCharacterDataFromElement(e3);
							Element e4 = (Element) e.getElementsByTagName("Branch_Name").item(0);
							String macineBranch = getCharacterDataFromElement(e4);
							Log.i(getClass().getName(),"Machine no "+ machineno + "Machine Ip " + machineip + " machine branch " + macineBranch);
							MachineListPojo machine = new MachineListPojo();
							machine.setMachineNo(machineno);
							machine.setMachineIp(machineip);
							machine.setBranch(macineBranch);
							mArrayList.add(machine);
						}
						System.out.println("mArrayListmArrayListmArrayList" + mArrayList.size());

						// Each load sets a new adapter, replacing the rows of any earlier load.
						MachineListAdapter machineListAdapter = new MachineListAdapter(mContext, R.layout.machinelist, mArrayList);
						lvMachine.setAdapter(machineListAdapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(AddMachineActivity.this, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
			}
		}
	}



	/**
	 * Loads the branch names into spnrBranch. Until it returns, the spinner is empty and saving is
	 * refused.
	 */
	private class SelectAllBranch extends AsyncTask<String, String, SoapObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected SoapObject doInBackground(String... params) {
			String loginName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
			String userName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
			String SOAP_ACTION = "http://tempuri.org/Select_All_Branch";
			String METHOD_NAME = "Select_All_Branch";
			String NAMESPACE = "http://tempuri.org/";
			String url = "http://"+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=Select_All_Branch";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo loginnameInfo = new PropertyInfo();

			loginnameInfo.setName("loginname");

			//Set Value
			loginnameInfo.setValue(loginName);

			// Set dataType
			loginnameInfo.setType(String.class);

			//Add the property to request object
			request.addProperty(loginnameInfo);



			PropertyInfo userInfo = new PropertyInfo();
			userInfo.setName("username");
			//Set Value
			userInfo.setValue(userName);
			//Set dataType
			userInfo.setType(String.class);
			//Add the property to request object
			request.addProperty(userInfo);


			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			//Assign it to fileds variable of Enveloper
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
			androidHttpTransport.debug = true;
			// A transport or XML parse failure returns null, so onPostExecute leaves the spinner
			// untouched.
			try {
				androidHttpTransport.call(SOAP_ACTION, envelope);
				return (SoapObject) envelope.getResponse();

			} catch (IOException ex) {

				return null;

			} catch (XmlPullParserException e) {

				return null;

			}

		}

		protected void onPostExecute(SoapObject result) {
			super.onPostExecute(result);
			if (result != null) {
				// Example: properties ["2", "Main", "North"] give vcount 2, and the loop adds
				// properties 1 and 2. A non-numeric first property makes parseInt throw.
				int vcount = Integer.parseInt((result.getProperty(0).toString()));
				List<String> spinnerArray = new ArrayList<String>();

				// property 0 holds the count, the branch names follow it
				for (int i = 0, j = 1; i < vcount; i++, j++) {
					spinnerArray.add(result.getProperty(j).toString());

				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddMachineActivity.this, android.R.layout.simple_spinner_item, spinnerArray);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spnrBranch.setAdapter(adapter);
			}
		}
	}

	

	/**
	 * Sends the new device to the AddDevice call, then on an answer clears the inputs and reloads
	 * the list.
	 */
	@SuppressLint("InlinedApi")
	class SaveMachineTask extends AsyncTask<String, String, String> {
        @Override
		
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				String loginName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
				String userName = CommonMethod	.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
				String serialNumber = serialNo.getText().toString().trim();
				// This local shadows the field port and takes pNum, the value copied in onClick.
				String port = pNum;
				String deviceNo = mnc;
				String deviceType = spnrMacineType.getSelectedItem().toString().trim();
				String branch = spnrBranch.getSelectedItem().toString().trim();

				String SOAP_ACTION = "http://tempuri.org/AddDevice";
				String METHOD_NAME = "AddDevice";
				String NAMESPACE = "http://tempuri.org/";
				String url = "http://"+ CommonMethod.getPrefsData(AddMachineActivity.this, Constants.PREF_USER_IP, "") + "/android.asmx?op=AddDevice";

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				PropertyInfo loginnameInfo = new PropertyInfo();

				loginnameInfo.setName("loginname");
				// Set Value
				loginnameInfo.setValue(loginName);
				// Set dataType
				loginnameInfo.setType(String.class);
				// Add the property to request object
				request.addProperty(loginnameInfo);

				PropertyInfo userInfo = new PropertyInfo();
				userInfo.setName("username");
				//Set Value
				userInfo.setValue(userName);
				//Set dataType
				userInfo.setType(String.class);
				//Add the property to request object
				request.addProperty(userInfo);

				PropertyInfo deviceNumber = new PropertyInfo();
				deviceNumber.setName("Deviceno");
				//Set Value
				deviceNumber.setValue(deviceNo);
				//Set dataType
				deviceNumber.setType(String.class);
				//Add the property to request object
				request.addProperty(deviceNumber);

				// This local shadows the EditText field of the same name; it sends the port under
				// the parameter name "srno".
				PropertyInfo portNo = new PropertyInfo();
				portNo.setName("srno");
				//Set Value
				portNo.setValue(port);
				//Set dataType
				portNo.setType(String.class);
				//Add the property to request object
				request.addProperty(portNo);

				// This local shadows the ipAddress field; it sends the serial-number box text
				// under the parameter name "ip".
				PropertyInfo ipAddress = new PropertyInfo();
				ipAddress.setName("ip");
				//Set Value
				ipAddress.setValue(serialNumber);
				//Set dataType
				ipAddress.setType(String.class);
				//Add the property to request object
				request.addProperty(ipAddress);


				PropertyInfo devType = new PropertyInfo();
				devType.setName("machinetype");
				//Set Value
				devType.setValue(deviceType);
				//Set dataType
				devType.setType(String.class);
				//Add the property to request object
				request.addProperty(devType);

				PropertyInfo machineBranch = new PropertyInfo();
				machineBranch.setName("branch");
				//Set Value
				machineBranch.setValue(branch);
				//Set dataType
				machineBranch.setType(String.class);
				//Add the property to request object
				request.addProperty(machineBranch);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				// Assign it to fileds variable of Enveloper
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
				androidHttpTransport.debug = true;
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// bodyIn is read as a SoapObject whose first property is the server's reply text,
				// trimmed into results.
				SoapObject rs = (SoapObject) envelope.bodyIn;
				results = (rs.getProperty(0).toString().trim());
				Log.i(getClass().getName(), "device stats .. " + results);
			} catch (Exception e1) {
				e1.printStackTrace();
				// a failed call yields null, not the result of an earlier save
				results = null;
			}
			return results;
		}

		@Override
		protected void onPostExecute(String rs) {
			super.onPostExecute(rs);
			// rs is null only when the catch ran.
			if (rs == null) {
				Toast.makeText(AddMachineActivity.this, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
				return;
			}
			// The toast reads the field, which is the same value passed in as rs. Once the server
			// has answered, the boxes are cleared and the list reloaded.
			Toasty.success(getApplicationContext(), "Result...." + results, Toast.LENGTH_LONG).show();


			// Only machineNo and serialNo are cleared; etMachine and mNumber keep the fetched
			// number for the next save.
			machineNo.setText("");
			serialNo.setText("");
			new AllMachineListTask().execute("");
		}
	}
	/**
	 * Started only on the server.example:99 path. It asks the server for a device number and puts
	 * it in etMachine.
	 */
	@SuppressLint("InlinedApi")
	private class GetDiviceIDAsyncTask extends AsyncTask<String, String, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			String loginName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
			String userName = CommonMethod .getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
			String SOAP_ACTION = "http://tempuri.org/GetLastDeviceid";
			String METHOD_NAME = "GetLastDeviceid";
			String NAMESPACE = "http://tempuri.org/";
			String url = "http://" + CommonMethod.getPrefsData(AddMachineActivity.this, Constants.PREF_USER_IP, "") + "/android.asmx?op=GetLastDeviceid";
			
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			PropertyInfo loginnameInfo = new PropertyInfo();
			loginnameInfo.setName("loginname");
			loginnameInfo.setValue(loginName);
			loginnameInfo.setType(String.class);
			request.addProperty(loginnameInfo);
			
			PropertyInfo userInfo = new PropertyInfo();
			userInfo.setName("username");
			userInfo.setValue(userName);
			userInfo.setType(String.class);	request.addProperty(userInfo);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE SoapTran = new HttpTransportSE(url);
			SoapTran.debug = true;
			// mNumber is assigned only when bodyIn is non-null. It is written here on the worker
			// thread and read in onPostExecute after the task completes.
			try { SoapTran.call(SOAP_ACTION, envelope); SoapObject mSoapResponse = (SoapObject) envelope.bodyIn; if (mSoapResponse != null) { mNumber = mSoapResponse.getProperty(0).toString();
				Log.e("Found", mNumber);
			} else { Log.e("Obj", mNumber); }
			} catch (Exception e) { e.printStackTrace(); } return mNumber;
		}
		/**
		 * Shows the field mNumber, which equals result because doInBackground returns it.
		 */
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.e("AddMachineActivity.java","VALUE=" + mNumber);
			etMachine.setText(mNumber);
		}
    }
}
