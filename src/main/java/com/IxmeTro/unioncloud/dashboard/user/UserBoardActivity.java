/*
 * Runs the employee dashboard: it builds the screen, shows the unread push-notification count from
 * a local Room database, and calls several SOAP operations on the server address kept in
 * preferences. onCreate builds the endpoint URLs, asks for permissions, loads the employee photo,
 * sends the device token and starts the version check. Each onResume reloads today's attendance
 * rows into the list and the GPS tracking status, which starts or stops the background service and
 * the blinking indicator. The background tasks share the fields mContext, results, response and
 * resultsPic, so the URLs and mContext must be set in onCreate before any task runs. A picked
 * photo is Base64-encoded, uploaded by UpdateProfTask and then fetched back by EmpPicAsync.
 */
package com.IxmeTro.unioncloud.dashboard.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.arch.persistence.room.Room;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.IxmeTro.unioncloud.GpsLocTracker.GpsEmpStatusReciver.GpsStatusAlarmReceiver;
import com.IxmeTro.unioncloud.GpsLocTracker.GpsEmpStatusReciver.GpsStatusRecieverServic;
import com.IxmeTro.unioncloud.GpsLocTracker.GpsUser.GpsTrackerActivity;
import com.IxmeTro.unioncloud.GpsLocTracker.GpsUser.GpsTrackerAlarmReceiver;
import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.RegisterNewUI.RegistrationActivity;
import com.IxmeTro.unioncloud.RoomDb.AppDB;
import com.IxmeTro.unioncloud.adapter.ListAdapterForCurrentStatus;
import com.IxmeTro.unioncloud.dashboard.AddFingerprintPage;
import com.IxmeTro.unioncloud.dashboard.CrmActivity;
import com.IxmeTro.unioncloud.dashboard.admin.AdminReportActivity;
import com.IxmeTro.unioncloud.dashboard.admin.PushNotificationActivity;
import com.IxmeTro.unioncloud.data.ReportPojo;
import com.IxmeTro.unioncloud.support.AboutPhoneActivity;
import com.IxmeTro.unioncloud.support.SupportActivity;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;
import com.IxmeTro.unioncloud.utils.ForceUpdateAsync;
import com.IxmeTro.unioncloud.utils.ImagePickerActivity;
import com.IxmeTro.unioncloud.utils.NetworkChangeReceiver;
import com.IxmeTro.unioncloud.utils.SendToServerBroadCast;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Handles every tile and icon click through one onClick switch on view ids, so each view bound in
 * getViewID must have a matching case there to react.
 */
public class UserBoardActivity extends Activity implements View.OnClickListener {

	private static final String TAG = UserBoardActivity.class.getSimpleName();
	/**
	 * Request code passed by launchCameraIntent and launchGalleryIntent; onActivityResult acts
	 * only on results that carry this code.
	 */
	public static final int REQUEST_IMAGE = 100;
	LinearLayout llReport, llLeave, llAttendence, llLogout;
	CircleImageView Emp_pic;
	/**
	 * Holds the GPS status indicator. onCreate and getViewID both assign it to the same view, and
	 * GpsStatusAsync switches its icon and animation.
	 */
	public static ImageView BtnBlink, setting;
	Context context;
	HttpTransportSE httpTransportSE;
	String userName, loginName;
	/**
	 * Badge with the unread count, written from the Room query in onCreate and onResume and from
	 * the count extra in mMessageReceiver.
	 */
	public static TextView notiCount;
	ImageView pushNotificationButton;
	/**
	 * Holds the JPEG bytes from the most recent encodeTobase64 call; each call replaces them.
	 */
	public byte[] b;
	CardView cardview_hide;
	String date;
	private static final String INTRO_FOCUS_1 = "intro_focus_1";
	private static final String INTRO_FOCUS_2 = "intro_focus_2";
	private static final String INTRO_FOCUS_3 = "intro_focus_3";
	private static final String INTRO_FOCUS_4 = "intro_focus_4";
	/**
	 * SOAP method name used by SendRegistrationToken; the same operation name also appears in that
	 * task's URL query and in SOAP_ACTION_REGISTRATION.
	 */
	private static final String METHOD_NAME_REGISTRATION = "RegisterAdminforNotification";
	private FingerprintManager fingerprintManager;
	private AlarmManager alarmManager;

	TelephonyManager mTelephonyManager;

	public UserBoardActivity() {
	}

	ListView lvReport;
	/**
	 * Rows for the status list. onRestart and onResume clear it, and
	 * DailyAttendenceAsync.onPostExecute appends to it, so it holds only the latest response's
	 * rows.
	 */
	private ArrayList<ReportPojo> mArrayList;
	private ListAdapterForCurrentStatus mlAdapter;
	SoapObject soapObject;
	SoapSerializationEnvelope soapSerializationEnvelope;
	SoapPrimitive soapPrimitiveResponse;
	/**
	 * The only request code onRequestPermissionsResult reacts to; permissionChecker asks with
	 * REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS instead.
	 */
	private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 999;

	TextView deviceImei;
	/**
	 * Holds the "sharad" elements from the last parsed DailyPresent reply. Because it is a field,
	 * a parse that fails leaves the previous call's nodes in place, and before the first success
	 * it is null.
	 */
	NodeList nodes;

	/**
	 * Undoes encodeTobase64: it Base64-decodes the text and asks BitmapFactory to build an image.
	 * Text that is not valid Base64 throws IllegalArgumentException, and bytes that are not an
	 * image give a null bitmap.
	 */
	public static Bitmap decodeBase64(String input) {
		byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
	}

	/**
	 * Returns the value of the first text child and skips any other child nodes. For example,
	 * <Status>P</Status> gives "P". A null element, an empty element or one with no text child
	 * gives "", so a tag missing from the reply becomes an empty field rather than an error.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, because the platform throws once
		// content has been added; both window settings are therefore made first.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_board_new);
		deviceImei = (TextView) findViewById(R.id.deviceImei);
		BtnBlink = (ImageView) findViewById(R.id.Btn_bblink);
		cardview_hide = (CardView) findViewById(R.id.cardview_hide);
		mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// mContext is assigned early because the Room builder below and getViewID read it; the
		// Room builder would fail with a null context, and getViewID would read preferences
		// through a null context.
		mContext = this;
		notiCount = findViewById(R.id.notification_badge);
		// Loads regId now so that SendRegistrationToken, started at the end of onCreate, has the
		// token to send.
		displayFirebaseRegId();
		mNetworkReceiver = new NetworkChangeReceiver();
		pushNotificationButton = findViewById(R.id.pushNotificationButton);
		try {
			// The database allows main-thread queries because the count is read synchronously
			// here, in onResume and on logout. If anything throws, appDB stays null and the badge
			// keeps its layout text.
			appDB = Room.databaseBuilder(mContext, AppDB.class, "push_notifications")
					.allowMainThreadQueries()
					.build();
			List<?> notifiations = appDB.notificationDao().getNotifiations();
			Log.e(TAG, "getViewID: " + notifiations.size());
			// Appending "" turns the count into text; passing the bare int to setText would be
			// treated as a string resource id.
			notiCount.setText(notifiations.size() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}


		// Application context used for the drawables in GpsStatusAsync, the colour in EmpPicAsync
		// and the service start in startService, so those outlive this activity instance.
		context = getApplicationContext();
		mArrayList = new ArrayList<ReportPojo>();
		lvReport = (ListView) findViewById(R.id.lv_report);
		lvReport.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
					case MotionEvent.ACTION_MOVE:
						// Consume move events so the list does not scroll.
						return true;
					default:
						return false;
				}
			}
		});
		// The placeholder card shows until DailyAttendenceAsync.onPostExecute hides it and reveals
		// the list.
		cardview_hide.setVisibility(View.VISIBLE);
		lvReport.setVisibility(View.GONE);
		DAILY_URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=DailyPresent";
		outPutFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
		URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=MarkGpsAttendancewithPhoto";
		URL_PIC = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=UpdateEmpPhoto";
		URL_EMP_PIC = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=GetEmpPhoto";
		// On API 23+ this asks for all six permissions. The request is asynchronous, so the check
		// below sees only permissions granted on an earlier launch.
		checkOSVersion();
		getViewID();

		// checkPermIfGranted already calls getDeviceImei when it returns true, so the IMEI is read
		// and shown twice here.
		if (checkPermIfGranted()) {
			getDeviceImei();
		}
		// The photo is fetched only when online. Offline, a warning shows, and the token
		// registration and version check below still start.
		if (CommonMethod.isOnline(mContext)) {
			SetEmpPic();
			checkPermIfGranted();
		} else {
			Toasty.warning(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
		}
		new SendRegistrationToken().execute();
		forceUpdate();
	}

	private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				Log.i("isMyServiceRunning?", true + "");
				return true;
			}
		}
		Log.i("isMyServiceRunning?", false + "");
		return false;
	}

	public void forceUpdate() {
		PackageManager packageManager = this.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String currentVersion = packageInfo.versionName;
		new ForceUpdateAsync(currentVersion, this).execute();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i(getClass().getName(), "ON RESTART METHOD");
		mArrayList.clear();
		lvReport.setVisibility(View.GONE);

	}

	@Override
	public void onResume() {
		super.onResume();
		registerReceiver(mMessageReceiver, new IntentFilter("update_count_for_user"));
		// the count may have changed while the receiver was unregistered
		if (appDB != null) {
			notiCount.setText(appDB.notificationDao().getNotifiations().size() + "");
		}
		// DailyAttendenceAsync appends rows, so clearing first keeps each resume from duplicating
		// the list.
		mArrayList.clear();
		// Both branches register the connectivity receiver, so the online check does not change
		// the outcome.
		if (((NetworkChangeReceiver) mNetworkReceiver).isOnline(mContext)) {
			registerNetworkBroadcastForNougat();
		} else {
			registerNetworkBroadcastForNougat();
		}
		// Both status tasks run on every resume, so returning from MarkAttendance or
		// GpsTrackerActivity refreshes the attendance rows and the GPS icon.
		new DailyAttendenceAsync().execute("");
		new GpsStatusAsync().execute("");
		Log.i(getClass().getName(), "on resume method call ... ");
	}

	@Override
	protected void onPause() {
		// Unregisters before super.onPause, matching the registration in onResume. A second
		// unregister without a registration would throw.
		unregisterReceiver(mMessageReceiver);
		super.onPause();
	}

	/**
	 * Binds the dashboard views and routes their clicks to onClick. It must run after
	 * pushNotificationButton is found in onCreate, because it attaches a listener to that field.
	 */
	private void getViewID() {
		llReport = (LinearLayout) findViewById(R.id.fl_report);
		llLeave = (LinearLayout) findViewById(R.id.fl_leave);
		llAttendence = (LinearLayout) findViewById(R.id.fl_punch);
		llLogout = (LinearLayout) findViewById(R.id.fl_logout);
		setting = (ImageView) findViewById(R.id.iv_profile);
		TextView uname = (TextView) findViewById(R.id.tv_username);
		// setSelected(true) lets a TextView laid out with marquee ellipsizing scroll a long name.
		uname.setSelected(true);
		BtnBlink = (ImageView) findViewById(R.id.Btn_bblink);
		Button mycrmButton = (Button) findViewById(R.id.btnnn);
		// The name comes from PREF_DIsplayname and is shown in upper case by setAllCaps, not
		// changed in storage.
		uname.setText(CommonMethod.getPrefsData(mContext, Constants.PREF_DIsplayname, ""));
		uname.setAllCaps(true);
		TextView upldPic = (TextView) findViewById(R.id.uplaodPic);
		Emp_pic = (CircleImageView) findViewById(R.id.emp_pic);
		llReport.setOnClickListener(this);
		llLeave.setOnClickListener(this);
		llAttendence.setOnClickListener(this);
		llLogout.setOnClickListener(this);
		setting.setOnClickListener(this);
		upldPic.setOnClickListener(this);
		Emp_pic.setOnClickListener(this);
		BtnBlink.setOnClickListener(this);
		mycrmButton.setOnClickListener(this);
		pushNotificationButton.setOnClickListener(this);


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fl_report:
				Intent i = new Intent(UserBoardActivity.this, AdminReportActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				break;
			case R.id.fl_leave:
				if (CommonMethod.isOnline(mContext)) {
					Intent leaveIntt = new Intent(UserBoardActivity.this, UserLeaveActivity.class);
					leaveIntt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(leaveIntt);
				} else {
					Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
				}
				break;
			// On API 23+ MarkAttendance opens only when all six permissions from checkGpsPerm are
			// granted. Otherwise they are requested again, and since the result for that request
			// code opens nothing, the user must tap the tile again after granting.
			case R.id.fl_punch:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (checkGpsPerm()) {
						Intent intt = new Intent(UserBoardActivity.this, MarkAttendance.class);
						intt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intt);
					} else {
						permissionChecker();
					}
				} else {
					Intent itt = new Intent(UserBoardActivity.this, MarkAttendance.class);
					itt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(itt);
				}

				break;
			// Logout clears the tracking flag and session id in the default preferences, wipes the
			// stored login, user name, password and user type, and deletes the stored
			// notifications. It then cancels the tracking alarms and returns to
			// RegistrationActivity with value "1", finishing this screen.
			case R.id.fl_logout:
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("currentlyTracking", false);
				editor.putString("sessionID", "");
				editor.apply();
				CommonMethod.setPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
				CommonMethod.setPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
				CommonMethod.setPrefsData(mContext, Constants.PREF_USER_NAME, "");
				CommonMethod.setPrefsData(mContext, Constants.PREF_PASSWORD, "");
				CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, "");
				// Runs synchronously on the UI thread, which the database builder's
				// allowMainThreadQueries permits.
				appDB.notificationDao().clearPushNotificaiton();
				Intent ii = new Intent(UserBoardActivity.this, RegistrationActivity.class);
				ii.putExtra("value", "1");
				cancelAlarmManager();
				startActivity(ii);
				UserBoardActivity.this.finish();
				break;
			case R.id.iv_profile:
				PopupMenu popup = new PopupMenu(UserBoardActivity.this, setting);
				popup.getMenuInflater()
						.inflate(R.menu.main1, popup.getMenu());

				// The fingerprint entry is hidden below API 23 or when no sensor is detected. If
				// the check throws, the entry stays visible.
				MenuItem m = popup.getMenu().findItem(R.id.item4);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
					try {
						if (!fingerprintManager.isHardwareDetected()) {
							m.setVisible(false);
						}
					} catch (Exception ex) {
						Log.i(getClass().getName(), "exepion");
					}

				} else {
					m.setVisible(false);
				}

				// Every item, including unknown ones, returns true, so the click is always treated
				// as handled.
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						switch (item.getItemId()) {
							case R.id.item2:

								Intent ii = new Intent(UserBoardActivity.this, Change_passwordActivity.class);
								startActivity(ii);
								return true;
							case R.id.item3:

								Intent intnt = new Intent(mContext, SupportActivity.class);
								startActivity(intnt);
								return true;
							case R.id.item4:
								Intent fgt = new Intent(mContext, AddFingerprintPage.class);
								startActivity(fgt);
								return true;
							case R.id.about_phone:
								Intent aboutPhone = new Intent(mContext, AboutPhoneActivity.class);
								startActivity(aboutPhone);
								return true;
							default:
								return true;
						}
					}
				});

				popup.show();

				break;
			// Asks for camera and storage permission through Dexter. The picker opens only when
			// all are granted, and a permanent denial offers the settings dialog instead, since
			// the system will no longer prompt.
			case R.id.uplaodPic:
				Dexter.withActivity(UserBoardActivity.this)
						.withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
						.withListener(new MultiplePermissionsListener() {
							@Override
							public void onPermissionsChecked(MultiplePermissionsReport report) {
								if (report.areAllPermissionsGranted()) {
									launchCameraIntent();
								}
								if (report.isAnyPermissionPermanentlyDenied()) {
									showSettingsDialog();
								}
							}
							@Override
							public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
								token.continuePermissionRequest();
							}
						}).check();
				break;
			case R.id.btnnn:
				Intent itt = new Intent(mContext, CrmActivity.class);
				itt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(itt);
				break;
			case R.id.pushNotificationButton:
				startActivity(new Intent(this, PushNotificationActivity.class));
				break;
			case R.id.Btn_bblink:
				Intent gpsintt = new Intent(UserBoardActivity.this, GpsTrackerActivity.class);
				startActivity(gpsintt);

				break;
			// Tapping the photo itself runs the same permission-then-picker flow as the upload
			// label.
			case R.id.emp_pic:
				Dexter.withActivity(UserBoardActivity.this)
						.withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
						.withListener(new MultiplePermissionsListener() {
							@Override
							public void onPermissionsChecked(MultiplePermissionsReport report) {
								if (report.areAllPermissionsGranted()) {
									launchCameraIntent();
								}
								if (report.isAnyPermissionPermanentlyDenied()) {
									showSettingsDialog();
								}
							}
							@Override
							public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
								token.continuePermissionRequest();
							}
						}).check();
				break;
		}
	}

	/**
	 * True only when all six permissions that permissionChecker requests are granted, which
	 * MarkAttendance relies on.
	 */
	private boolean checkGpsPerm() {
		int cameraPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
		int writeStoragePerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int readStoragePerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
		int fineLocationPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
		int coarseLocationPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
		int phoneState = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);

		return cameraPerm == PackageManager.PERMISSION_GRANTED && writeStoragePerm == PackageManager.PERMISSION_GRANTED && readStoragePerm == PackageManager.PERMISSION_GRANTED && fineLocationPerm == PackageManager.PERMISSION_GRANTED
				&& coarseLocationPerm == PackageManager.PERMISSION_GRANTED && phoneState == PackageManager.PERMISSION_GRANTED;
	}

	private void startAlarmManager() {
		try {
			Log.i(getClass().getName(), "realtime start alarm ");
			Context context = getBaseContext();
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent gpsTrackerIntent = new Intent(context, GpsStatusAlarmReceiver.class);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, gpsTrackerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			alarmManager.set(AlarmManager.RTC_WAKEUP, 1 * 1000, pendingIntent);
		} catch (Exception ex) {
			Log.i(getClass().getName(), "Exception ... " + ex.toString());
		}
	}

	@Override
	protected void onDestroy() {
		try {
			stopService(mServiceIntent);
			Log.i("MAINACT", "onDestroy!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Checks four of the six permissions and, when all are granted, also shows the IMEI as a side
	 * effect before returning true.
	 */
	private boolean checkPermIfGranted() {
		int cameraPerm = ActivityCompat.checkSelfPermission(UserBoardActivity.this, Manifest.permission.CAMERA);
		int writeStoragePerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int readStoragePerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
		int phoneStatePerm = ActivityCompat.checkSelfPermission(UserBoardActivity.this, Manifest.permission.READ_PHONE_STATE);

		if (cameraPerm == PackageManager.PERMISSION_GRANTED &&
				writeStoragePerm == PackageManager.PERMISSION_GRANTED && readStoragePerm == PackageManager.PERMISSION_GRANTED && phoneStatePerm == PackageManager.PERMISSION_GRANTED) {
			getDeviceImei();
			return true;
		}
		return false;
	}

	private void checkOSVersion() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			permissionChecker();
		}
	}

	private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

	/**
	 * Activity.requestPermissions exists only from API 23, and both callers are inside API 23
	 * checks.
	 */
	private void permissionChecker() {
		requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {

		// Only the PERMISSIONS_REQUEST_READ_PHONE_STATE code is handled; the result of
		// permissionChecker's request passes through without action.
		if (requestCode == PERMISSIONS_REQUEST_READ_PHONE_STATE) {
			//check whether READ_PHONE_STATE permissions is granted
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				getDeviceImei();
			}
		}
	}

	/**
	 * The bitmap and its Base64 text are set in onActivityResult and read by UpdateProfTask, so
	 * the upload must start after both are assigned.
	 */
	private Bitmap photo;
	private String encodeString;

	private void UpdateProfilePIC() {
		Log.i(getClass().getName(), "SAFDFASDFSADF");
		new UpdateProfTask().execute();
	}

	/**
	 * Builds PendingIntents with request code 0 aimed at GpsTrackerAlarmReceiver and
	 * SendToServerBroadCast and cancels them. AlarmManager matches by the intent's target and
	 * filter, not extras, so this cancels alarms set elsewhere with the same code and targets. It
	 * is called on logout and when the status reply is "0".
	 */
	private void cancelAlarmManager() {
		Context context = getBaseContext();
		Intent gpsTrackerIntent = new Intent(context, GpsTrackerAlarmReceiver.class);
		Intent intentService = new Intent(context, SendToServerBroadCast.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, gpsTrackerIntent, 0);
		PendingIntent pendingServiceIntent = PendingIntent.getBroadcast(context, 0, intentService, 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		alarmManager.cancel(pendingServiceIntent);

	}

	/**
	 * Uploads the picked photo through UpdateEmpPhoto with login name, employee code and the
	 * Base64 text in encodeString. It returns null on any exception, so onPostExecute shows the
	 * toast and reloads the photo only after a successful call.
	 */
	private class UpdateProfTask extends AsyncTask<String, Void, SoapObject> {
		@Override
		protected SoapObject doInBackground(String... params) {

			try {
				String data = encodeTobase64(photo);
				Log.i(getClass().getName(), "IMAGE DATA" + data);
				enableStrictMode();
				String loginName = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
				String empCode = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
				SoapObject request = new SoapObject(NAMESPACE_PIC, METHOD_NAME_PIC);
				PropertyInfo loginPropertyInfo = new PropertyInfo();
				loginPropertyInfo.setName("loginname");
				loginPropertyInfo.setValue(loginName);
				Log.i(getClass().getName(), "LOGIN DATA" + loginName);
				loginPropertyInfo.setType(String.class);
				request.addProperty(loginPropertyInfo);
				PropertyInfo empCodeInfo = new PropertyInfo();
				empCodeInfo.setName("EmpCode");
				Log.i(getClass().getName(), "EMPCODE DATA"
						+ empCode);
				empCodeInfo.setValue(empCode);
				empCodeInfo.setType(String.class);
				request.addProperty(empCodeInfo);
				PropertyInfo photoInfo = new PropertyInfo();
				photoInfo.setName("Photo");
				photoInfo.setValue(encodeString);
				photoInfo.setType(String.class);
				request.addProperty(photoInfo);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// dotNet makes ksoap2 serialize the parameters the way .NET ASMX services expect;
				// the other SOAP tasks set it for the same reason.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_PIC);
				androidHttpTransport.debug = true;
				androidHttpTransport.call(SOAP_ACTION_PIC, envelope);
				response = (SoapObject) envelope.getResponse();
				Log.i(getClass().getName(), "RESPONSE SDFS" + response);
			} catch (Exception xx) {
				Log.i("annannanananan", xx.toString());

				return null;

			}
			return response;
		}

		@Override
		protected void onPostExecute(SoapObject s) {
			super.onPostExecute(s);
			Log.i("annannanananan", String.valueOf(s));
			if (s != null) {

				Toasty.success(getApplicationContext(), s.getProperty(0).toString(), Toast.LENGTH_LONG).show();
				// Refetches the photo so the image shown is the server's stored copy.
				SetEmpPic();

			}
		}
	}

	public void SetEmpPic() {
		new EmpPicAsync().execute("");
	}

	@SuppressLint("InlinedApi")
	private class EmpPicAsync extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(UserBoardActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... aurl) {
			try {
				enableStrictMode();
				String loginName = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
				String empCode = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");

				SoapObject request = new SoapObject(NAMESPACE_PIC, "GetEmpPhoto");
				PropertyInfo loginPropertyInfo = new PropertyInfo();
				loginPropertyInfo.setName("loginname");
				loginPropertyInfo.setValue(loginName);
				loginPropertyInfo.setType(String.class);
				request.addProperty(loginPropertyInfo);

				PropertyInfo empCodeInfo = new PropertyInfo();
				empCodeInfo.setName("Empcode");
				empCodeInfo.setValue(empCode);
				empCodeInfo.setType(String.class);
				request.addProperty(empCodeInfo);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_EMP_PIC);
				androidHttpTransport.debug = true;
				androidHttpTransport.call("http://tempuri.org/GetEmpPhoto", envelope);
				System.out.println("Soap Request : \t" + request);

				response = (SoapObject) envelope.getResponse();
				// Property 0 is the Base64 photo text. It is kept in resultsPic, so a later failed
				// call returns and shows the previous photo.
				resultsPic = response.getProperty(0).toString();
				// Property 1 is parsed as a whole number of minutes; "15", for example, stores 15
				// under intervalInMinutes. Text that is not an integer makes parseInt throw into
				// the catch below, after resultsPic has already been set.
				if (response.getProperty(1).toString() != null) {
					int interval = Integer.parseInt(response.getProperty(1).toString());
					CommonMethod.setIntPrefData(mContext, Constants.intervalInMinutes, interval);
					Log.i(getClass().getName(), "fdfs " + interval);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.i(getClass().getName(), "Kaku... " + e.toString());
			}
			return resultsPic;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			pDialog.dismiss();
			try {
				Log.i(getClass().getName(), "RESULT ... " + s);
				// "anyType{}" is what ksoap2 prints for an empty value, meaning no photo is
				// stored. A null s, or text that cannot be decoded, falls into the catch and shows
				// "No Profile Photo."
				if (!s.equalsIgnoreCase("anyType{}")) {
					Bitmap b = decodeBase64(resultsPic);
					Emp_pic.setImageBitmap(b);
					Emp_pic.setColorFilter(ContextCompat.getColor(context, android.R.color.transparent));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				Log.i(getClass().getName(), "profile pic exception ... ");
				Toasty.info(mContext, "No Profile Photo.", Toast.LENGTH_SHORT).show();

			}
		}
	}

	/**
	 * Allows every operation, network access included, on the calling thread.
	 */
	public void enableStrictMode() {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

	}

	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this)
				.setTitle("Really Exit?")
				.setMessage("Are you sure you want to exit?")
				.setNegativeButton(android.R.string.no, null)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface arg0, int arg1) {
						finishAffinity();
					}
				}).create().show();
	}

	@SuppressLint("InlinedApi")
	public String encodeTobase64(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		b = baos.toByteArray();
		return Base64.encodeToString(b, Base64.DEFAULT);
	}

	/**
	 * Returns silently without READ_PHONE_STATE. With it, the id is shown as "IMEI = " followed by
	 * the value, which reads "null" when the device reports none.
	 */
	private void getDeviceImei() {
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		String deviceid = mTelephonyManager.getDeviceId();
		deviceImei.setText("IMEI = " + deviceid);
		Log.d("msg", "DeviceImei " + deviceid);
	}

	/**
	 * Fetches today's attendance through DailyPresent with login name, user name and the date from
	 * getDateTime. The raw XML reply becomes list rows in onPostExecute.
	 */
	class DailyAttendenceAsync extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				((UserBoardActivity) mContext).enableStrictMode();
				String lName = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
				String uName = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
				String dt = CommonMethod.getPrefsData(mContext, "date_Daily", "");
				Log.i(getClass().getName(), "daily  name ASDFGHJKL= " + dt);
				SoapObject request = new SoapObject(DAILY_NAMESPACE, DAILY_METHOD_NAME);
				PropertyInfo loginPropertyInfo = new PropertyInfo();
				loginPropertyInfo.setName("loginname");
				loginPropertyInfo.setValue(lName);
				loginPropertyInfo.setType(String.class);
				request.addProperty(loginPropertyInfo);
				Log.i(getClass().getName(), "Login name ASDFGHJKL= " + lName);
				PropertyInfo username = new PropertyInfo();
				username.setName("username");
				username.setValue(uName);
				username.setType(String.class);
				request.addProperty(username);
				Log.i(getClass().getName(), "user name ASDFGHJKL = " + uName);
				PropertyInfo date1 = new PropertyInfo();
				date1.setName("Date1");
				date1.setValue(getDateTime());
				date1.setType(String.class);
				request.addProperty(date1);
				Log.i(getClass().getName(), "Date today ASDFGHJKL= " + getDateTime());
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				Log.i(getClass().getName(), "REQUEST IS  ASDFGHJKL= " + request);
				Log.i(getClass().getName(), "DAILY URL  IS ASDFGHJKL = " + DAILY_URL);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(DAILY_URL);
				try {
					// If the call or the cast fails, results keeps whatever it last held, possibly
					// a reply stored by GpsStatusAsync or SendRegistrationToken, since all three
					// tasks write that field.
					androidHttpTransport.call(DAILY_SOAP_ACTION, envelope);
					SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
					results = response.toString();
					Log.i(getClass().getName(), "result... " + results);
				} catch (Exception e) {
					e.printStackTrace();
					Log.i(getClass().getName(), "EXCEPTION  IS  ASDFGHJKL= " + e.toString());
				}
			} catch (Exception xx) {
				xx.printStackTrace();
				Log.i(getClass().getName(), "EXCEPTION  ff IS  ASDFGHJKL= " + xx.toString());

			}
			return results;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			System.out.println("RESULsdfsdfsdfTS..... " + s);
			// The placeholder is swapped for the list even when the call failed, so a failure
			// leaves an empty or previous list visible.
			cardview_hide.setVisibility(View.GONE);
			lvReport.setVisibility(View.VISIBLE);

			// The reply is parsed as XML and its "sharad" elements are kept in nodes. A reply with
			// no such element adds one row with status "A", so an employee with no record is shown
			// as absent.
			if (s != null) {
				try {
					DocumentBuilder documentBuilder = null;
					try {
						documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					} catch (ParserConfigurationException e) {
						e.printStackTrace();
					}
					InputSource inStream = new InputSource();
					inStream.setCharacterStream(new StringReader(s));
					Document doc = null;
					try {
						doc = documentBuilder.parse(inStream);
					} catch (SAXException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					nodes = doc.getElementsByTagName("sharad");


				} catch (Exception ex) {
					ex.printStackTrace();
				}
				try {
					if (nodes.getLength() == 0) {
						int getSize = nodes.getLength();
						String s1 = Integer.toString(getSize);
						ReportPojo rp = new ReportPojo();
						rp.setStatus("A");
						mArrayList.add(rp);
						mlAdapter = new ListAdapterForCurrentStatus(mContext, R.layout.list_view_current_status, mArrayList);
						lvReport.setAdapter(mlAdapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			// This loop runs even when s is null, over nodes from the previous call. Before any
			// successful parse, nodes is null and the outer catch absorbs the exception.
			try {
				for (int i = 0; i < nodes.getLength(); i++) {
					try {
						Node node = nodes.item(i);
						Element fstElmnt = (Element) node;
						ReportPojo rp = new ReportPojo();
						// For each field the first matching tag inside the element is used. A
						// missing tag gives an empty string through getCharacterDataFromElement
						// rather than skipping the row.
						NodeList empCodeList = fstElmnt.getElementsByTagName("EmpCode");
						Element empCodeElement = (Element) empCodeList.item(0);
						System.out.println("Name: " + getCharacterDataFromElement(empCodeElement));
						rp.setEmpCode("" + getCharacterDataFromElement(empCodeElement));
						NodeList employeeNameList = fstElmnt.getElementsByTagName("EmployeeName");
						Element employeeNameElement = (Element) employeeNameList.item(0);
						System.out.println("Employee Code: " + getCharacterDataFromElement(employeeNameElement));
						rp.setEmployeeName("" + getCharacterDataFromElement(employeeNameElement));
						NodeList in1List = fstElmnt.getElementsByTagName("In1");
						Element in1Element = (Element) in1List.item(0);
						System.out.println(getCharacterDataFromElement(in1Element));
						rp.setIn1("" + getCharacterDataFromElement(in1Element));
						NodeList out1List = fstElmnt.getElementsByTagName("Out1");
						Element out1Element = (Element) out1List.item(0);
						System.out.println(getCharacterDataFromElement(out1Element));
						rp.setOut1("" + getCharacterDataFromElement(out1Element));
						NodeList statusList = fstElmnt.getElementsByTagName("Status");
						Element statusElement = (Element) statusList.item(0);
						System.out.println("Status: " + getCharacterDataFromElement(statusElement));
						rp.setStatus("" + getCharacterDataFromElement(statusElement));
						//HOURS WORKS
						NodeList workhours = fstElmnt.getElementsByTagName("HoursWorks");
						Element hoursElth = (Element) workhours.item(0);
						System.out.println(getCharacterDataFromElement(hoursElth));
						rp.setHoursWorks("" + getCharacterDataFromElement(hoursElth));
						mArrayList.add(rp);
					} catch (Exception e) {
						Log.i(getClass().getName(), "EXEPRTR" + e.toString());
					}
					try {
						// The adapter is rebuilt after every element, so after the last one it
						// holds all rows. For two "sharad" elements, the list ends with two rows.
						mlAdapter = new ListAdapterForCurrentStatus(mContext, R.layout.list_view_current_status, mArrayList);
						lvReport.setAdapter(mlAdapter);
					} catch (Exception e) {
						Log.i(getClass().getName(), "EXEPRTR" + e.toString());
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Formats today's date in the device time zone as two-digit day, two-digit month and
	 * four-digit year separated by slashes, for example 05/03/ followed by the year, for the Date1
	 * parameter.
	 */
	private String getDateTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		Date date = new Date();
		return dateFormat.format(date);
	}

	/**
	 * Registers this device for server notifications through RegisterAdminforNotification. It
	 * sends login name, user name, an empty Mobileno, the token in regId, which is null when none
	 * is stored, and type 1.
	 */
	class SendRegistrationToken extends AsyncTask<String, String, String> {
		@SuppressLint("InlinedApi")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			try {
				String loginName = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
				String empCodee = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
				String mobileNo = CommonMethod.getPrefsData(mContext, Constants.MobileNo, "");
				SoapObject request = new SoapObject(NAMESPACE_PIC, METHOD_NAME_REGISTRATION);
				String URL_RL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=RegisterAdminforNotification";
				Log.e(TAG, "doInBackground: " + loginName);
				Log.e(TAG, "doInBackground: " + empCodee);
				Log.e(TAG, "doInBackground: " + mobileNo);
				Log.e(TAG, "doInBackground: " + URL_RL);
				Log.e(TAG, "doInBackground: " + regId);

				PropertyInfo loginPropertyInfo = new PropertyInfo();
				loginPropertyInfo.setName("loginname");
				loginPropertyInfo.setValue(loginName);
				loginPropertyInfo.setType(String.class);
				request.addProperty(loginPropertyInfo);

				PropertyInfo username = new PropertyInfo();
				username.setName("username");
				username.setValue(empCodee);
				username.setType(String.class);
				request.addProperty(username);

				PropertyInfo mobileNoInfo = new PropertyInfo();
				mobileNoInfo.setName("Mobileno");
				mobileNoInfo.setValue("");
				mobileNoInfo.setType(String.class);
				request.addProperty(mobileNoInfo);

				PropertyInfo deviceToken = new PropertyInfo();
				deviceToken.setName("DeviceToken");
				deviceToken.setValue(regId);
				deviceToken.setType(String.class);
				request.addProperty(deviceToken);

				PropertyInfo type = new PropertyInfo();
				type.setName("type");
				type.setValue(1);
				type.setType(String.class);
				request.addProperty(type);

				Log.e(TAG, "doInBackground: " + request);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_RL);
				try {
					androidHttpTransport.call(SOAP_ACTION_REGISTRATION, envelope);
					SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
					results = response.toString();
					Log.e(TAG, "doInBackground: " + results);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, "doInBackground:exception " + e.toString());
				}
			} catch (Exception xx) {
				xx.printStackTrace();
				Log.e(TAG, "doInBackground:exception " + xx.toString());
			}
			return results;

		}
		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			try {
				// A null results throws here and is only logged; nothing on screen depends on the
				// reply.
				boolean result = results.equalsIgnoreCase("Done");
				System.out.println("RESULTS..... " + s);
			} catch (Exception e) {
				Log.e(TAG, "onPostExecute: ", e);
			}
		}
	}

	/**
	 * Asks EmpActiveGpsStatus whether tracking is on for this employee, then drives the service
	 * and the indicator from the plain text reply.
	 */
	class GpsStatusAsync extends AsyncTask<String, String, String> {
		String URL_STATUS;

		@SuppressLint("InlinedApi")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				String loginName = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
				String empCodee = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				URL_STATUS = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=EmpActiveGpsStatus";
				PropertyInfo loginPropertyInfo = new PropertyInfo();
				loginPropertyInfo.setName("loginname");
				loginPropertyInfo.setValue(loginName);
				loginPropertyInfo.setType(String.class);
				request.addProperty(loginPropertyInfo);

				PropertyInfo empCodeInfo = new PropertyInfo();
				empCodeInfo.setName("Empcode");
				empCodeInfo.setValue(empCodee);
				empCodeInfo.setType(String.class);
				request.addProperty(empCodeInfo);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_STATUS);
				androidHttpTransport.debug = true;
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// The reply is a SoapPrimitive whose text is one of the status codes compared in
				// onPostExecute.
				response1 = (SoapPrimitive) envelope.getResponse();
				results = response1.toString();
			} catch (Exception xx) {
				xx.printStackTrace();
				Log.i(getClass().getName(), "Exception i " + xx.toString());

			}
			return results;

		}
		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			try {
				Log.i(getClass().getName(), "TRACKING STATUS " + s.toString());
				if (s != null)
					currentTrackingValue = s;
			} catch (Exception e) {
				e.printStackTrace();

			}
			try {
				try {
					// "1" and "2" both start the tracking service and make the icon blink. The
					// alpha runs from 1 to 0 over 500 ms and reverses, giving a one-second cycle
					// that repeats without end.
					if (s.equalsIgnoreCase("1")) {
						startService();
						BtnBlink.setVisibility(View.VISIBLE);
						BtnBlink.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gps_on));
						Animation anim = new AlphaAnimation(1.0f, 0.0f);
						anim.setDuration(500);
						anim.setInterpolator(new LinearInterpolator());
						anim.setRepeatCount(Animation.INFINITE);
						anim.setRepeatMode(Animation.REVERSE);
						BtnBlink.startAnimation(anim);
					}
					if (s.equalsIgnoreCase("2")) {
						startService();
						BtnBlink.setVisibility(View.VISIBLE);
						BtnBlink.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gps_on));
						Animation anim = new AlphaAnimation(1.0f, 0.0f);
						anim.setDuration(500);
						anim.setInterpolator(new LinearInterpolator());
						anim.setRepeatCount(Animation.INFINITE);
						anim.setRepeatMode(Animation.REVERSE);
						BtnBlink.startAnimation(anim);
					}
					// "0" cancels the tracking alarms and shows a still gps_off icon. Any other
					// reply leaves the icon as it was, and a null reply throws into the catch
					// below.
					if (s.equalsIgnoreCase("0")) {
						cancelAlarmManager();
						BtnBlink.clearAnimation();
						BtnBlink.setVisibility(View.VISIBLE);
						BtnBlink.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gps_off));
					}
				} catch (NullPointerException n) {
					n.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private Intent gpsTrackerIntent;

	/**
	 * The service is started only when isMyServiceRunning finds no running instance, so the status
	 * check on every resume does not start it twice. On API 26+ it is started as a foreground
	 * service, which the platform requires for a background start. mServiceIntent is kept so
	 * onDestroy can stop it.
	 */
	public void startService() {
		gpsStatusRecieverServic = new GpsStatusRecieverServic();
		mServiceIntent = new Intent(UserBoardActivity.this, gpsStatusRecieverServic.getClass());
		if (!isMyServiceRunning(gpsStatusRecieverServic.getClass())) {
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					context.startForegroundService(new Intent(context, GpsStatusRecieverServic.class));
					Log.i(getClass().getName(), "Running service ... ");
				} else {
					context.startService(new Intent(context, GpsStatusRecieverServic.class));
					Log.i(getClass().getName(), "Running service ... ");
				}
			} catch (Exception ex) {
				Log.i(getClass().getName(), "EXCEPTION " + ex.toString());
			}
		}
	}

	GpsStatusRecieverServic gpsStatusRecieverServic;
	Intent mServiceIntent;

	private ProgressDialog pDialog;
	private String results;
	private Context mContext;
	private Uri imageUri;
	private SoapObject response;   private SoapPrimitive response1;  public String URL_EMP_PIC = ""; private String resultsPic;
	private final String NAMESPACE_PIC = "http://tempuri.org/";
	public String URL_PIC = "";
	private final String SOAP_ACTION_PIC = "http://tempuri.org/UpdateEmpPhoto";
	private final String METHOD_NAME_PIC = "UpdateEmpPhoto";
	private final String NAMESPACE = "http://tempuri.org/";
	public String URL = "";
	private final String SOAP_ACTION = "http://tempuri.org/EmpActiveGpsStatus";
	private final String METHOD_NAME = "EmpActiveGpsStatus";
	private String currentTrackingValue;
	private BroadcastReceiver mNetworkReceiver;
	File outPutFile = null;
	/**
	 * Placeholder with no host; onCreate replaces it with the stored server address before any
	 * task reads it.
	 */
	String DAILY_URL = "http:///android.asmx?op=DailyPresent";
	String DAILY_SOAP_ACTION = "http://tempuri.org/DailyPresent";
	String DAILY_METHOD_NAME = "DailyPresent";
	private String DAILY_NAMESPACE = "http://tempuri.org/";
	private int GALLERY = 1, CAMERA = 2;
	String SOAP_ACTION_REGISTRATION = "http://tempuri.org/RegisterAdminforNotification";

	/**
	 * Handles "update_count_for_user" broadcasts by showing the "count" extra on the badge. A
	 * missing extra makes setText receive null, which TextView shows as empty text; the message is
	 * only logged.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String countt = intent.getStringExtra("count");
			Log.e(TAG, "onReceive: " + countt);
			notiCount.setText(countt);

			String title = intent.getStringExtra("title");
			String message = intent.getStringExtra("message");
			Log.e(TAG, "onReceive: " + message);
		}
	};

	private void showImagePickerOptions() {
		ImagePickerActivity.showImagePickerOptions(this, new ImagePickerActivity.PickerOptionListener() {
			@Override
			public void onChooseGallerySelected() {
				launchGalleryIntent();
			}
			@Override
			public void onTakeCameraSelected() {
			}
		});
	}

	/**
	 * Opens ImagePickerActivity in camera mode with a locked 1:1 crop and a bitmap scaled to at
	 * most 1000×1000. The result comes back under REQUEST_IMAGE.
	 */
	private void launchCameraIntent() {
		Intent intent = new Intent(UserBoardActivity.this, ImagePickerActivity.class);
		intent.putExtra("image_picker_option", 0);
		// setting aspect ratio
		intent.putExtra("lock_aspect_ratio", true);
		intent.putExtra("aspect_ratio_x", 1);
		intent.putExtra("aspect_ratio_Y", 1);
		intent.putExtra("set_bitmap_max_width_height", true);
		intent.putExtra("max_width", 1000);
		intent.putExtra("max_height", 1000);
		startActivityForResult(intent, REQUEST_IMAGE);
	}

	/**
	 * Launching gallery intent
	 */
	private void launchGalleryIntent() {
		Intent intent = new Intent(this, ImagePickerActivity.class);
		intent.putExtra("image_picker_option", 1);
		// setting aspect ratio
		intent.putExtra("lock_aspect_ratio", true);
		intent.putExtra("aspect_ratio_x", 1);
		intent.putExtra("aspect_ratio_Y", 1);
		startActivityForResult(intent, REQUEST_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
			Uri uri = data.getParcelableExtra("path");
			Log.i(getClass().getName(), "bitmap string from new bitmap  ... " + uri.toString());
			try {
				photo = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
				encodeString = encodeTobase64(photo);
			} catch (IOException e) {
				e.printStackTrace();
			}
			Emp_pic.setImageBitmap(photo);
			Emp_pic.setColorFilter(ContextCompat.getColor(this, android.R.color.transparent));
			UpdateProfilePIC();
		}
	}

	/**
	 * Showing Alert Dialog with Settings option Navigates user to app settings to enable CAMERA, storage permissions
	 */
	private void showSettingsDialog() {
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.dialog_permission_title));
		builder.setMessage(getString(R.string.dialog_permission_message));
		// Cancels the dialog first and then opens this app's settings page, where the user can
		// grant the denied permissions by hand.
		builder.setPositiveButton(getString(R.string.go_to_settings), (dialog, which) -> {
			dialog.cancel();
			openSettings();
		});
		builder.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> dialog.cancel());
		builder.show();
	}

	/**
	 * Opens this app's system details page through a "package:" URI built from getPackageName; the
	 * result is not used.
	 */
	private void openSettings() {
		Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", getPackageName(), null);
		intent.setData(uri);
		startActivityForResult(intent, 101);
	}

	private AppDB appDB;
	private String regId;
	/**
	 * Reads the stored "regId" from the private "ah_firebase" preferences. The value stays null
	 * when nothing is stored or reading throws, and null is what SendRegistrationToken then sends
	 * as DeviceToken.
	 */
	private void displayFirebaseRegId() {
		try {
			SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
			regId = pref.getString("regId", null);
			Log.e(TAG, "Firebase reg id: " + regId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Registers the connectivity receiver at runtime, on API 23 and later only. The registration
	 * repeats on every onResume, and any exception is only logged.
	 */
	private void registerNetworkBroadcastForNougat() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			} catch (Exception ex) {
				Log.i(getClass().getName(), "easdfdfdd" + ex.toString());
			}

		}
	}
}
