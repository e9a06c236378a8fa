/*
 * Loads and saves a user's SMS and e-mail alert settings through two SOAP calls to the server host
 * kept in preferences. On start the activity fetches the current settings, parses the XML reply
 * into a map and fills radio buttons, check boxes and text fields from it. The radio group's
 * listener turns the chosen mode into the isActive code. Pressing save sends that code with the
 * check box states and field texts back to the server. Both background tasks read the same login
 * name, user name and host preferences, and both write the shared results field.
 */
package com.IxmeTro.unioncloud.dashboard.admin;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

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
 * Acts as its own click listener, so the save button is handled in onClick rather than in a
 * separate listener object.
 */
public class SmsConfigActivity extends AppCompatActivity implements View.OnClickListener {


    /*-------------------------SoapConfig Updation -------------------------*/
    String SOAP_ACTION = "http://tempuri.org/Sms_Config";
    /**
     * Used with METHOD_NAME or GET_METHOD_NAME to build the SOAP request body, and matches the
     * prefix of both SOAP action strings.
     */
    private final String NAMESPACE = "http://tempuri.org/";
    private static final String METHOD_NAME = "Sms_Config";

    /*-------------------------SoapConfig Getting -------------------------*/
    String GET_SOAP_ACTION = "http://tempuri.org/GetSms_Config";
    /**
     * Operation name for the fetch call, also repeated in the op query parameter of the fetch URL.
     */
    private static final String GET_METHOD_NAME = "GetSms_Config";
    private static final String TAG = "SmsConfigActivity";
    /**
     * Reply string from the most recent SOAP call by either task; each doInBackground returns it,
     * and only the save task sets it back to null when its call fails.
     */
    private String results;
    /**
     * Holds the sharad elements found in the last fetched reply; only the first one is read.
     */
    private NodeList nodes;
    /**
     * Tag name to text for the fetched settings; stays null until a reply containing a sharad
     * element has been parsed, and setDataOnUi reads it directly.
     */
    Map<String, String> map;

    /*-------------------------UI widgets-------------------------*/
    RadioGroup radioGroup;
    RadioButton rbStropSms, rbSmsApi, rbInOutOnEmail, rbNotification;
    CheckBox cbInSmsText, cbOutSmsText, cbLateSms, cbAbsentSms, cbSendSmsOnAllPunch;
    /**
     * The text fields that are sent on save are etInSmsText, etOutSmsText, etLateSms, etAbsentSms
     * and the four SMTP fields.
     */
    EditText etInSmsText, etOutSmsText, etLateSms, etAbsentSms, etSendSmsOnAllPunch, etSmtp, etPort, etEmail, etPassword;
    /**
     * Shows the fetched S_API value and is read back as S_API when saving.
     */
    EditText et_send_sms_on_all_pinch;
    Context mContext;
    ProgressDialog progressDialog;
    /**
     * Mode code sent as Active: "0" stop, "1" SMS API, "2" in-out on e-mail, "3" notification. It
     * stays null until a radio button becomes checked, either by the user or by setDataOnUi.
     */
    String isActive;
    Button save;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_config);
        // Views must be bound before setOnClick attaches listeners to them and before the fetch
        // task writes into them.
        init();
        setOnClick();

        // Starts the fetch; its onPostExecute fills the widgets on the main thread once the reply
        // arrives.
        new GetSmsConfigAsync().execute();

    }

    private void setOnClick() {
        save.setOnClickListener(this);

        // Keeps isActive in step with the checked button, so the save request never has to query
        // the group itself.
        radioGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        // Looks the button up by the group's current checked id rather than by
                        // checkedId.
                        RadioButton radioButton = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());

                        // Matching is done on the button label with contains, so the labels in the
                        // layout must keep these exact phrases. If no label matches, isActive
                        // keeps its previous value.
                        if (radioButton.getText().toString().contains("Stop SMS")) {
                            isActive = "0";
                        } else if (radioButton.getText().toString().contains("Check for Active (Sms Api)*")) {
                            isActive = "1";
                        } else if (radioButton.getText().toString().contains("Check for Active (In-Out On Email)*")) {
                            isActive = "2";
                        } else if (radioButton.getText().toString().contains("Check for Active (Notification)*")) {
                            isActive = "3";
                        }

                    }
                });

    }

    private void init() {
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        save = (Button) findViewById(R.id.save);

        /*-------------------------UI widgets-------------------------*/

        //--------------------CheckBox----------------------
        cbSendSmsOnAllPunch = (CheckBox) findViewById(R.id.cb_send_sms_on_all_pinch);
        cbInSmsText = (CheckBox) findViewById(R.id.cb_in_sms_text);
        cbOutSmsText = (CheckBox) findViewById(R.id.cb_out_sms_text);
        cbLateSms = (CheckBox) findViewById(R.id.cb_late_sms);
        cbAbsentSms = (CheckBox) findViewById(R.id.cb_absent_sms);
        //--------------------CheckBox----------------------


        //--------------------EditText----------------------
        etSendSmsOnAllPunch = (EditText) findViewById(R.id.et_absent_sms);
        etInSmsText = (EditText) findViewById(R.id.et_in_sms_text);
        etOutSmsText = (EditText) findViewById(R.id.et_out_sms_text);
        etLateSms = (EditText) findViewById(R.id.et_late_sms);
        etAbsentSms = (EditText) findViewById(R.id.et_absent_sms);
        etSmtp = (EditText) findViewById(R.id.enter_smtp);
        etPort = (EditText) findViewById(R.id.enter_port);
        etEmail = (EditText) findViewById(R.id.enter_email);
        etPassword = (EditText) findViewById(R.id.enter_password);
        //--------------------EditText----------------------
        mContext = this;

        //--------------------RadioButton----------------------
        rbStropSms = (RadioButton) findViewById(R.id.rbstopsms);
        rbSmsApi = (RadioButton) findViewById(R.id.rbsmsapi);
        rbInOutOnEmail = (RadioButton) findViewById(R.id.rbinoutemail);
        rbNotification = (RadioButton) findViewById(R.id.rbnotification);
        //--------------------RadioButton----------------------

        et_send_sms_on_all_pinch = (EditText) findViewById(R.id.et_send_sms_on_all_pinch);
    }


    /**
     * Closes this screen with finish, returning to whatever activity is below it in the back
     * stack.
     */
    public void toBackDashboard(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.save:
                // getCheckedRadioButtonId returns -1 when no button in the group is checked, so no
                // request is sent until a mode exists and isActive has been set by the listener.
                if (radioGroup.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(this, "Please select one of them.", Toast.LENGTH_SHORT).show();
                } else {
                    // A new task object is created per click because an AsyncTask instance can
                    // only be executed once.
                    new SmsConfigAsync().execute();
                }
                break;

        }
    }


    /**
     * Copies the fetched map into the widgets; it runs on the main thread from the fetch task's
     * onPostExecute and expects every tag read there to be present in the map.
     */
    private void setDataOnUi() {
        String api = map.get("S_API");
        String senderID = map.get("SenderID");
        String uName = map.get("Uname");
        String pwd = map.get("pwd");
        String active = map.get("Active");
        String inSms = map.get("inSms");
        String outSms = map.get("OutSms");
        String instat = map.get("instat");
        String OutStat = map.get("OutStat");
        String AbsentStat = map.get("AbsentStat");
        String andriodstate = map.get("andriodstate");
        String LateStat = map.get("LateStat");
        String Latesms = map.get("Latesms");
        String Smtp_Name = map.get("Smtp_Name");
        String Smtp_port = map.get("Smtp_port");
        String Smtp_Email = map.get("Smtp_Email");
        String smtp_pwd = map.get("smtp_pwd");
        String AbsentSms = map.get("AbsentSms");


        /*-----------------------------------Showing radioButton checked-----------------------------------*/
        if (active.equalsIgnoreCase("0")) {
            // Checking a button inside the RadioGroup fires the group listener, so loading Active
            // "2" checks rbInOutOnEmail and also sets isActive to "2" before the user touches
            // anything. A value outside "0" to "3" checks no button.
            rbStropSms.setChecked(true);
        } else if (active.equalsIgnoreCase("1")) {
            rbSmsApi.setChecked(true);
        } else if (active.equalsIgnoreCase("2")) {
            rbInOutOnEmail.setChecked(true);
        } else if (active.equalsIgnoreCase("3")) {
            rbNotification.setChecked(true);
        }

        /*-----------------------------------Showing EditText data-----------------------------------*/
        if (!inSms.equalsIgnoreCase("")) {
            // An empty value leaves the field as the layout set it instead of clearing it; the
            // same rule applies to each field below.
            etInSmsText.setText(inSms);
        }

        if (!outSms.equalsIgnoreCase("")) {
            etOutSmsText.setText(outSms);
        }

        if (!Latesms.equalsIgnoreCase("")) {
            etLateSms.setText(Latesms);
        }

        if (!AbsentSms.equalsIgnoreCase("")) {
            etAbsentSms.setText(AbsentSms);
        }

        if (!Smtp_Name.equalsIgnoreCase("")) {
            etSmtp.setText(Smtp_Name);
        }

        if (!Smtp_Email.equalsIgnoreCase("")) {
            etEmail.setText(Smtp_Email);
        }
        if (!Smtp_port.equalsIgnoreCase("")) {
            etPort.setText(Smtp_port);
        }

        if (!smtp_pwd.equalsIgnoreCase("")) {
            etPassword.setText(smtp_pwd);
        }
        if (!api.equalsIgnoreCase("")) {
            // The S_API value is shown in this field and is later sent back from the same field as
            // S_API.
            et_send_sms_on_all_pinch.setText(api);
        }

        /*-----------------------------------Showing EditText data-----------------------------------*/


        /*-----------------------------------Showing CheckBox checked-----------------------------------*/
        if (!instat.equalsIgnoreCase("")) {
            // Status strings map "0" to unchecked and "1" to checked; empty or any other value
            // leaves the box in its layout state. For example instat "1" checks cbInSmsText, and
            // saving then sends instat "1" again.
            if (instat.equalsIgnoreCase("0")) {
                cbInSmsText.setChecked(false);
            } else if (instat.equalsIgnoreCase("1")) {
                cbInSmsText.setChecked(true);
            }
        }

        if (!OutStat.equalsIgnoreCase("")) {
            if (OutStat.equalsIgnoreCase("0")) {
                cbOutSmsText.setChecked(false);
            } else if (OutStat.equalsIgnoreCase("1")) {
                cbOutSmsText.setChecked(true);
            }
        }

        if (!LateStat.equalsIgnoreCase("")) {
            if (LateStat.equalsIgnoreCase("0")) {
                cbLateSms.setChecked(false);
            } else if (LateStat.equalsIgnoreCase("1")) {
                cbLateSms.setChecked(true);
            }
        }

        if (!AbsentStat.equalsIgnoreCase("")) {
            if (AbsentStat.equalsIgnoreCase("0")) {
                cbAbsentSms.setChecked(false);
            } else if (AbsentStat.equalsIgnoreCase("1")) {
                cbAbsentSms.setChecked(true);
            }
        }

        if (!andriodstate.equalsIgnoreCase("")) {
            if (andriodstate.equalsIgnoreCase("0")) {
                // andriodstate drives cbSendSmsOnAllPunch, which the save task sends back as
                // andriodstate.
                cbSendSmsOnAllPunch.setChecked(false);
            } else if (andriodstate.equalsIgnoreCase("1")) {
                cbSendSmsOnAllPunch.setChecked(true);
            }
        }

        /*-----------------------------------Showing CheckBox checked-----------------------------------*/


    }

    /**
     * Fetches the stored settings in doInBackground and parses and displays them in onPostExecute
     * on the main thread.
     */
    @SuppressLint("InlinedApi")
    class GetSmsConfigAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Built from the host saved in preferences; an empty host gives a URL with no
            // authority.
            String urls;

            try {
                // The server is queried by both the login name and the user name held in
                // preferences.
                String loginname = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                String username = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");

                SoapObject rpc = new SoapObject(NAMESPACE, GET_METHOD_NAME);

                // The op query parameter names the operation, while the SOAP action passed to call
                // below selects it on the server.
                urls = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=GetSms_Config";
                Log.e(TAG, "doInBackground: " + urls);

                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("loginname");
                propertyInfo.setValue(loginname);
                propertyInfo.setType(String.class);
                rpc.addProperty(propertyInfo);

                PropertyInfo propertyInfo1 = new PropertyInfo();
                propertyInfo1.setName("username");
                propertyInfo1.setValue(username);
                propertyInfo1.setType(String.class);
                rpc.addProperty(propertyInfo1);

                Log.e(TAG, "doInBackground: " + rpc);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // Makes ksoap2 encode the request in the form ASP.NET web services expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(rpc);
                HttpTransportSE transportSE = new HttpTransportSE(urls);

                try {
                    transportSE.call(GET_SOAP_ACTION, envelope);
                    // The reply is a single primitive whose string form is the XML document parsed
                    // in onPostExecute.
                    SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                    results = response.toString();
                    // the response carries stored passwords, so only its size is logged
                    Log.e(TAG, "doInBackground: response length " + results.length());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "doInBackground:exception " + e.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "doInBackground:exception " + e.toString());
            }
            // Returns the shared field, so a failed call here hands back whatever value results
            // already held.
            return results;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // A null reply means no string was received, and the error toast below is shown
            // instead of parsing.
            if (s != null) {
                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    // refuse DTDs where the parser supports it, so external entities are not resolved
                    try {
                        // The parser rejects any DOCTYPE when it supports this feature; the empty
                        // catch lets parsers without it continue with the setting below only.
                        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException ignored) {
                    }
                    // Entity references are kept as nodes rather than replaced by their content.
                    dbf.setExpandEntityReferences(false);
                    try {
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        InputSource is = new InputSource();
                        // The reply is parsed from the string in memory through a character
                        // stream.
                        is.setCharacterStream(new StringReader(s));
                        Document doc = db.parse(is);

                        // The settings are expected as children of a sharad element; only the
                        // first match is used.
                        nodes = doc.getElementsByTagName("sharad");
                        // When the reply has no sharad element the map is not rebuilt, and
                        // setDataOnUi still runs on whatever it holds; a runtime exception there
                        // is caught by the outer catch.
                        if (nodes.getLength() != 0) {
                            Element e = (Element) nodes.item(0);
                            map = new HashMap<>();
                            // Each setting is read from the first child element with this tag; the
                            // map keys are the same tag names that setDataOnUi and the save
                            // request use.
                            NodeList node0 = e.getElementsByTagName("S_API");
                            Element line0 = (Element) node0.item(0);
                            map.put("S_API", CommonMethod.getCharacterDataFromElement(line0));

                            NodeList node1 = e.getElementsByTagName("SenderID");
                            Element line1 = (Element) node1.item(0);
                            map.put("SenderID", CommonMethod.getCharacterDataFromElement(line1));

                            NodeList node2 = e.getElementsByTagName("Uname");
                            Element line2 = (Element) node2.item(0);
                            map.put("Uname", CommonMethod.getCharacterDataFromElement(line2));

                            NodeList node3 = e.getElementsByTagName("pwd");
                            Element line3 = (Element) node3.item(0);
                            map.put("pwd", CommonMethod.getCharacterDataFromElement(line3));

                            NodeList node4 = e.getElementsByTagName("Active");
                            Element line4 = (Element) node4.item(0);
                            map.put("Active", CommonMethod.getCharacterDataFromElement(line4));

                            NodeList node5 = e.getElementsByTagName("inSms");
                            Element line5 = (Element) node5.item(0);
                            map.put("inSms", CommonMethod.getCharacterDataFromElement(line5));

                            NodeList node6 = e.getElementsByTagName("OutSms");
                            Element line6 = (Element) node6.item(0);
                            map.put("OutSms", CommonMethod.getCharacterDataFromElement(line6));

                            NodeList node7 = e.getElementsByTagName("instat");
                            Element line7 = (Element) node7.item(0);
                            map.put("instat", CommonMethod.getCharacterDataFromElement(line7));


                            NodeList node8 = e.getElementsByTagName("OutStat");
                            Element line8 = (Element) node8.item(0);
                            map.put("OutStat", CommonMethod.getCharacterDataFromElement(line8));

                            NodeList node9 = e.getElementsByTagName("AbsentStat");
                            Element line9 = (Element) node9.item(0);
                            map.put("AbsentStat", CommonMethod.getCharacterDataFromElement(line9));

                            NodeList node10 = e.getElementsByTagName("AbsentSms");
                            Element line10 = (Element) node10.item(0);
                            map.put("AbsentSms", CommonMethod.getCharacterDataFromElement(line10));

                            NodeList node11 = e.getElementsByTagName("andriodstate");
                            Element line11 = (Element) node11.item(0);
                            map.put("andriodstate", CommonMethod.getCharacterDataFromElement(line11));

                            NodeList node12= e.getElementsByTagName("LateStat");
                            Element line12 = (Element) node12.item(0);
                            map.put("LateStat", CommonMethod.getCharacterDataFromElement(line12));

                            NodeList node13= e.getElementsByTagName("Latesms");
                            Element line13= (Element) node13.item(0);
                            map.put("Latesms", CommonMethod.getCharacterDataFromElement(line13));

                            NodeList node14= e.getElementsByTagName("Smtp_Name");
                            Element line14= (Element) node14.item(0);
                            map.put("Smtp_Name", CommonMethod.getCharacterDataFromElement(line14));

                            NodeList node15= e.getElementsByTagName("Smtp_port");
                            Element line15= (Element) node15.item(0);
                            map.put("Smtp_port", CommonMethod.getCharacterDataFromElement(line15));

                            NodeList node16= e.getElementsByTagName("Smtp_Email");
                            Element line16= (Element) node16.item(0);
                            map.put("Smtp_Email", CommonMethod.getCharacterDataFromElement(line16));

                            NodeList node17= e.getElementsByTagName("smtp_pwd");
                            Element line17= (Element) node17.item(0);
                            map.put("smtp_pwd", CommonMethod.getCharacterDataFromElement(line17));

                        }

                    /*-------------------------Setting data on Ui------------------------*/
                        setDataOnUi();
                    } catch (ParserConfigurationException e) {
                        e.printStackTrace();
                    } catch (SAXException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    // Catches runtime exceptions from parsing or from setDataOnUi, so a malformed
                    // reply is logged and the widgets keep their current state.
                    Log.e(TAG, "onPostExecute: ", e);
                }

            } else {
                // getString must run on the main thread's context here, which onPostExecute
                // provides.
                Toasty.error(mContext, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the current widget state to the server while a blocking progress dialog is shown, then
     * shows the server's reply as a toast.
     */
    @SuppressLint("InlinedApi")
    class SmsConfigAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is bound to this activity and made non-cancelable, so the user cannot
            // edit fields while the request is built from them.
            progressDialog = new ProgressDialog(SmsConfigActivity.this);
            progressDialog.setMessage("Please wait while updating sms config.");
            progressDialog.setCancelable(false);

            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String urls;

            try {
                String loginname = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                String username = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");

                SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);

                urls = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=Sms_Config";
                Log.e(TAG, "doInBackground: " + urls);

                // Field texts are read here at send time, so edits made after pressing save are
                // not included.
                String inSms = etInSmsText.getText().toString();
                String outSms = etOutSmsText.getText().toString();
                String absentSms = etAbsentSms.getText().toString();
                String lateSms = etLateSms.getText().toString();
                String smtpName = etSmtp.getText().toString();
                String smtpPort = etPort.getText().toString();
                String smtpEmail = etEmail.getText().toString();
                String smtpPassword = etPassword.getText().toString();


        /*-------------------------SoapConfig Updation -------------------------*/
                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("loginname");
                propertyInfo.setValue(loginname);
                propertyInfo.setType(String.class);
                rpc.addProperty(propertyInfo);

                PropertyInfo propertyInfo1 = new PropertyInfo();
                propertyInfo1.setName("username");
                propertyInfo1.setValue(username);
                propertyInfo1.setType(String.class);
                rpc.addProperty(propertyInfo1);

                PropertyInfo propertyInfo2 = new PropertyInfo();
                propertyInfo2.setName("S_API");
                // S_API comes from et_send_sms_on_all_pinch, the same field setDataOnUi filled
                // from the fetched S_API.
                propertyInfo2.setValue(et_send_sms_on_all_pinch.getText().toString());
                propertyInfo2.setType(String.class);
                rpc.addProperty(propertyInfo2);

                PropertyInfo propertyInfo3 = new PropertyInfo();
                propertyInfo3.setName("SenderID");
                // SenderID, Uname and pwd are always sent as the literal "BLANK"; the fetched
                // values for these keys are never shown or sent back.
                propertyInfo3.setValue("BLANK");
                propertyInfo3.setType(String.class);
                rpc.addProperty(propertyInfo3);

                PropertyInfo propertyInfo4 = new PropertyInfo();
                propertyInfo4.setName("Uname");
                propertyInfo4.setValue("BLANK");
                propertyInfo4.setType(String.class);
                rpc.addProperty(propertyInfo4);

                PropertyInfo propertyInfo5 = new PropertyInfo();
                propertyInfo5.setName("pwd");
                propertyInfo5.setValue("BLANK");
                propertyInfo5.setType(String.class);
                rpc.addProperty(propertyInfo5);

                PropertyInfo propertyInfo6 = new PropertyInfo();
                propertyInfo6.setName("Active");
                // Set by the radio listener; onClick only starts this task after a button is
                // checked.
                propertyInfo6.setValue(isActive);
                propertyInfo6.setType(String.class);
                rpc.addProperty(propertyInfo6);

                PropertyInfo propertyInfo7 = new PropertyInfo();
                propertyInfo7.setName("inSms");
                propertyInfo7.setValue(inSms);
                propertyInfo7.setType(String.class);
                rpc.addProperty(propertyInfo7);

                PropertyInfo propertyInfo8 = new PropertyInfo();
                propertyInfo8.setName("OutSms");
                propertyInfo8.setValue(outSms);
                propertyInfo8.setType(String.class);
                rpc.addProperty(propertyInfo8);

                PropertyInfo propertyInfo9 = new PropertyInfo();
                propertyInfo9.setName("AbsentSms");
                propertyInfo9.setValue(absentSms);
                propertyInfo9.setType(String.class);
                rpc.addProperty(propertyInfo9);

                PropertyInfo propertyInfo10 = new PropertyInfo();
                propertyInfo10.setName("instat");
                // Each check box becomes "1" when checked and "0" otherwise, the same codes
                // setDataOnUi reads.
                if (cbInSmsText.isChecked()) {
                    propertyInfo10.setValue("1");
                } else {
                    propertyInfo10.setValue("0");
                }
                propertyInfo10.setType(String.class);
                rpc.addProperty(propertyInfo10);

                PropertyInfo propertyInfo11 = new PropertyInfo();
                propertyInfo11.setName("OutStat");
                if (cbOutSmsText.isChecked()) {
                    propertyInfo11.setValue("1");
                } else {
                    propertyInfo11.setValue("0");
                }
                propertyInfo11.setType(String.class);
                rpc.addProperty(propertyInfo11);

                PropertyInfo propertyInfo12 = new PropertyInfo();
                propertyInfo12.setName("AbsentStat");
                if (cbAbsentSms.isChecked()) {
                    propertyInfo12.setValue("1");
                } else {
                    propertyInfo12.setValue("0");
                }
                propertyInfo12.setType(String.class);
                rpc.addProperty(propertyInfo12);

                PropertyInfo propertyInfo13 = new PropertyInfo();
                propertyInfo13.setName("andriodstate");
                // The andriodstate flag comes from cbSendSmsOnAllPunch.
                if (cbSendSmsOnAllPunch.isChecked()) {
                    propertyInfo13.setValue("1");
                } else {
                    propertyInfo13.setValue("0");
                }
                propertyInfo13.setType(String.class);
                rpc.addProperty(propertyInfo13);

                PropertyInfo propertyInfo14 = new PropertyInfo();
                propertyInfo14.setName("LateStat");
                if (cbLateSms.isChecked()) {
                    propertyInfo14.setValue("1");
                } else {
                    propertyInfo14.setValue("0");
                }
                propertyInfo14.setType(String.class);
                rpc.addProperty(propertyInfo14);

                PropertyInfo propertyInfo15 = new PropertyInfo();
                propertyInfo15.setName("Latesms");
                propertyInfo15.setValue(lateSms);
                propertyInfo15.setType(String.class);
                rpc.addProperty(propertyInfo15);

                PropertyInfo propertyInfo16 = new PropertyInfo();
                propertyInfo16.setName("Smtp_Name");
                propertyInfo16.setValue(smtpName);
                propertyInfo16.setType(String.class);
                rpc.addProperty(propertyInfo16);

                PropertyInfo propertyInfo17 = new PropertyInfo();
                propertyInfo17.setName("Smtp_port");
                propertyInfo17.setValue(smtpPort);
                propertyInfo17.setType(String.class);
                rpc.addProperty(propertyInfo17);

                PropertyInfo propertyInfo18 = new PropertyInfo();
                propertyInfo18.setName("Smtp_Email");
                propertyInfo18.setValue(smtpEmail);
                propertyInfo18.setType(String.class);
                rpc.addProperty(propertyInfo18);

                PropertyInfo propertyInfo19 = new PropertyInfo();
                propertyInfo19.setName("smtp_pwd");
                propertyInfo19.setValue(smtpPassword);
                propertyInfo19.setType(String.class);
                rpc.addProperty(propertyInfo19);


                // the request carries the SMTP password, so only the method name is logged
                Log.e(TAG, "doInBackground: " + rpc.getName());
                // Same SOAP 1.1 envelope setup as the fetch task, with the properties in the order
                // they were added.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(rpc);
                HttpTransportSE transportSE = new HttpTransportSE(urls);

                try {
                    // Uses the update action, which pairs with METHOD_NAME in the request body.
                    transportSE.call(SOAP_ACTION, envelope);
                    SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                    results = response.toString();
                    Log.e(TAG, "doInBackground: " + results);
                } catch (Exception e) {
                    // Clearing results here makes onPostExecute show the error toast instead of an
                    // older reply.
                    results = null;
                    e.printStackTrace();
                    Log.e(TAG, "doInBackground:exception " + e.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // This catch runs on the background thread, and onPostExecute dismisses the same
                // dialog again afterwards.
                progressDialog.dismiss();
                Log.e(TAG, "doInBackground:exception " + e.toString());
            }
            return results;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed before either outcome, so it never stays on screen after the
            // task finishes.
            progressDialog.dismiss();
            if (s == null) {
                Toasty.error(mContext, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                System.out.println("RESULTS..... "+s);
                // The server's reply text is shown as is; the empty-string prefix only converts it
                // for makeText.
                Toast.makeText(mContext,""+s,Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Log.e(TAG, "onPostExecute: ", e);
            }
        }
    }

}
