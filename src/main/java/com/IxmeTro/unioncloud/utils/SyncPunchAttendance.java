/*
 * Uploads attendance punches stored in the local_attendance SQLite table to a SOAP web service
 * when the device is online. Creating an instance runs checkTableData at once. It reads every
 * stored row and starts one SyncLocalAttendance task per row, passing the row's values as string
 * arguments in a fixed order. Each task sends its request off the main thread. Back on the main
 * thread, it deletes its row when the server returns a non-empty answer, then shows a toast with
 * part of that answer. Rows whose upload fails stay in the table for a later run.
 */
package com.IxmeTro.unioncloud.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Syncing is a side effect of construction, so callers only create an instance with a Context able
 * to open the database and show toasts.
 */
public class SyncPunchAttendance {

    private static final String TAG = "SyncPunchAttendance";
    /**
     * whereArgs, deletedRows and db are written by every task's onPostExecute, so they only hold
     * the values of the last task that finished.
     */
    String[] whereArgs;
    int deletedRows;
    SQLiteDatabase db;
    Cursor cursor;
    int id;
    Handler handler;
    Context mContext;
    private String NAMESPACE = "http://tempuri.org/";
    private String URL, SOAP_ACTION = "", METHOD_NAME = "";
    /**
     * Outer copies of the row being read, overwritten on each pass of the loop in checkTableData;
     * each task works on its own fields filled from its arguments instead.
     */
    private String loginUser,username, domainName,remarkValue,Address,date;
    private String imeinumber, imeino, latitude, longitude;
    private boolean found;
    private String userImage;
    String gPass, gUid,gAddress,gDate,gLat,gLng;

    /**
     * Nothing is sent and no toast appears when the device is offline or the table has no rows.
     */
    public SyncPunchAttendance(Context context) {
        this.mContext = context;
        checkTableData();
    }
    private void checkTableData() {
        // When offline the rows are left untouched, so they are retried the next time an instance
        // is created.
        if (CommonMethod.isOnline(mContext)) {
            DatabaseHandler dbHandler = new DatabaseHandler(mContext);
            SQLiteDatabase db = dbHandler.getReadableDatabase();

            // Columns are read by position, so the table layout must keep this order: 0 id, 1
            // domain, 2 login name, 3 user name, 4 date, 5 IMEI, 7 latitude, 8 longitude, 9
            // address, 10 photo; column 6 is not read.
            cursor = db.rawQuery("select * from local_attendance", null);
            if (cursor.getCount() > 0) {
                Toasty.normal(mContext, "Sync manual punch please wait ...", Toast.LENGTH_SHORT).show();
                handler = new Handler();
                while (cursor.moveToNext()) {
                    id = cursor.getInt(0);
                    domainName = cursor.getString(1);
                    loginUser = cursor.getString(2);
                    username = cursor.getString(3);
                    date=cursor.getString(4);
                    imeinumber = cursor.getString(5);
                    latitude = cursor.getString(7);
                    longitude = cursor.getString(8);
                    Address = cursor.getString(9);
                    userImage = cursor.getString(10);


                    Log.e(TAG, "checkTableData: "+id );
                    Log.e(TAG, "checkTableData: "+domainName );
                    Log.e(TAG, "checkTableData: "+loginUser );
                    Log.e(TAG, "checkTableData: "+username );
                    Log.e(TAG, "checkTableData: "+date );
                    Log.e(TAG, "checkTableData: "+imeinumber );
                    Log.e(TAG, "checkTableData: "+latitude );
                    Log.e(TAG, "checkTableData: "+longitude );

                    Log.e(TAG, "checkTableData: "+Address );
                    Log.e(TAG, "checkTableData: "+userImage );

                    // The argument order must match the indexes doInBackground reads, with the id
                    // first as a string so it can later serve as the delete argument; execute uses
                    // AsyncTask's default serial executor, so uploads run one after another.
                    new SyncLocalAttendance().execute(String.valueOf(id),
                            domainName,
                            loginUser,
                            username,
                            date,
                            imeinumber,
                            latitude,
                            longitude,
                            Address,
                            userImage);
                }
            }
            // Closing here is possible because every task already received copies of its row
            // values rather than the cursor.
            cursor.close();

        }
    }

    @SuppressLint("InlinedApi")
    private class SyncLocalAttendance extends AsyncTask<String, String, String> {
        // the row this task sends (flag is its id, which onPostExecute deletes) and the server's answer; one task runs per row
        String flag, domainName, loginUser, username, date, imeinumber, latitude, longitude, Address, userImage, results;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint({"HardwareIds", "MissingPermission"})
        @Override
        protected String doInBackground(String... args) {
            try {
                flag = args[0];
                domainName = args[1];
                loginUser = args[2];
                username = args[3];
                date = args[4];
                imeinumber = args[5];
                latitude = args[6];
                longitude = args[7];
                Address = args[8];
                userImage = args[9];
                // The URL, action and method name live in outer fields shared by all tasks, so
                // each task sets them just before building its own request.
                if (domainName.equalsIgnoreCase("timeclock.example:99")) {
                    URL = "http://"+domainName+"/android.asmx?op=MarkGpsAttendancewithPhotonew";
                    SOAP_ACTION = "http://tempuri.org/MarkGpsAttendancewithPhotonew";
                    METHOD_NAME = "MarkGpsAttendancewithPhotonew";
                } else {
                    URL = "http://"+domainName+"/android.asmx?op=MarkGpsAttendancewithPhoto";
                    SOAP_ACTION = "http://tempuri.org/MarkGpsAttendancewithPhoto";
                    METHOD_NAME = "MarkGpsAttendancewithPhoto";
                }
                // Property names must match the service's parameter names; lan and log carry
                // latitude and longitude, temp1 the address and temp2 the punch date.
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                PropertyInfo loginname = new PropertyInfo();
                loginname.setName("loginname");
                loginname.setValue(loginUser);
                loginname.setType(String.class);
                request.addProperty(loginname);

                PropertyInfo usernameInfo = new PropertyInfo();
                usernameInfo.setName("username");
                usernameInfo.setValue(username);
                usernameInfo.setType(String.class);
                request.addProperty(usernameInfo);

                PropertyInfo pwd = new PropertyInfo();
                pwd.setName("pwd");
                // The password is not stored with the row but read from preferences at send time,
                // so a queued punch is sent with whatever password is saved when syncing runs.
                pwd.setValue(CommonMethod.getPrefsData(mContext, Constants.PREF_PASSWORD, ""));
                pwd.setType(String.class);
                request.addProperty(pwd);


                PropertyInfo latitudes = new PropertyInfo();
                latitudes.setName("lan");
                latitudes.setValue(latitude);
                latitudes.setType(String.class);
                request.addProperty(latitudes);


                PropertyInfo longitudes = new PropertyInfo();
                longitudes.setName("log");
                longitudes.setValue(longitude);
                longitudes.setType(String.class);
                request.addProperty(longitudes);

                PropertyInfo pPhoto = new PropertyInfo();
                pPhoto.setName("Photo");
                pPhoto.setValue(userImage);
                pPhoto.setType(String.class);
                request.addProperty(pPhoto);

                /*  IMEI Number */
                PropertyInfo imei = new PropertyInfo();
                imei.setName("Imei");
                imei.setValue(imeinumber);
                imei.setType(String.class);
                request.addProperty(imei);

                /*  Address of User's Location  */
                PropertyInfo prop = new PropertyInfo();
                prop.setName("temp1");
                prop.setValue(Address);
                prop.setType(String.class);
                request.addProperty(prop);

                Log.e(TAG, "doInBackground: " + Address);
                // Only requests to the host that gets the newer method carry remark fields,
                // matching the branch that picked that method; remark2 and remark3 are always
                // empty.
                if (domainName.equalsIgnoreCase("timeclock.example:99")){
                    /*  Remark fields, only sent to this host  */
                    PropertyInfo remark1 = new PropertyInfo();
                    remark1.setName("remark1");
                    remark1.setValue(remarkValue);
                    remark1.setType(String.class);
                    request.addProperty(remark1);

                    PropertyInfo remark2 = new PropertyInfo();
                    remark2.setName("remark2");
                    remark2.setValue("");
                    remark2.setType(String.class);
                    request.addProperty(remark2);

                    PropertyInfo remark3 = new PropertyInfo();
                    remark3.setName("remark3");
                    remark3.setValue("");
                    remark3.setType(String.class);
                    request.addProperty(remark3);
                }


                /*  Date & Time of Current Date  */
                SimpleDateFormat sdfTime = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.ENGLISH);
                String timeStamp = sdfTime.format(System.currentTimeMillis());

                // temp2 sends the date saved with the punch rather than the time of upload, so a
                // delayed sync still reports when the punch happened.
                PropertyInfo temp2 = new PropertyInfo();
                temp2.setName("temp2");
                temp2.setValue(date);
                temp2.setType(String.class);
                request.addProperty(temp2);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet makes ksoap2 write parameters in the form an ASMX service expects.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE ht = new HttpTransportSE(URL);
                ht.debug = true;
                ht.call(SOAP_ACTION, envelope);

                // The response must be a SoapObject; a primitive reply makes this cast throw,
                // which the catch below turns into a null result.
                SoapObject resultRequestSOAP = (SoapObject) envelope.getResponse();
                results = resultRequestSOAP.toString();

            } catch (Exception ex) {
                // Any network, SOAP or cast failure leaves results null, so onPostExecute keeps
                // the row for a later attempt.
                ex.printStackTrace();
                System.out.println("results" + ex);
            }

            return results;
        }

        @Override
        protected void onPostExecute(String resultString) {
            super.onPostExecute(resultString);

            try {
                System.out.println("results" + resultString);
                // A row is removed only when results is non-null and non-empty and the id is not
                // empty, so failed or rejected uploads are never lost.
                if (results != null) {
                    if (!results.equalsIgnoreCase("")) {
                        if (!flag.equals("")) {
                            db = new DatabaseHandler(mContext).getWritableDatabase();
                            whereArgs = new String[]{flag};
                            // Deletes just the row this task sent, matched by its id.
                            deletedRows = db.delete("local_attendance", "id=?", whereArgs);

                        }
                    } else {
                        Toast.makeText(mContext, "Invalid LoginName or UserName or Password ! Try Another", Toast.LENGTH_SHORT).show();
                    }
                }

                // The location text is the response with its first 15 and last 2 characters cut
                // off; for a 40-character response that keeps characters 15 through 37. A null
                // response, or one shorter than 17 characters, throws here and ends in the error
                // toast.
                int ind = resultString.length() - 2;
                String resultpart1 = resultString.substring(15, ind);

                 if (found) {
                    Toasty.warning(mContext, "Attendance Mark With Fake GPS : \n Your Location :" + resultpart1 + "\nLat :" + latitude + "\nLong :" + longitude, Toast.LENGTH_LONG).show();
                 } else {
                     Toasty.success(mContext, "Attendance Mark With \n Your Location :" + resultpart1 + "\nLat :" + latitude + "\nLong :" + longitude, Toast.LENGTH_LONG).show();
                 }

            } catch (Exception ex) {
                // By this point any row deletion above has already happened, so the error toast
                // can appear even when the punch was stored by the server.
                ex.printStackTrace();
                Toasty.error(mContext, "Something went wrong. Please try Again.", Toast.LENGTH_LONG).show();

            }


        }
    }



}
