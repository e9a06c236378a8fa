/*
 * Gives each Robolectric test its own local SOAP server and routes the JVM's HTTP proxy settings
 * to it, so the app's own requests to its configured host reach that server. It also writes the
 * preferences a signed-in user would have. Tests call start() or adminSignedIn() in setup and
 * stop() in teardown. In between, call and callAsAdmin seed data (staff, machine) exactly as the
 * app would send it, terminals and queueNotification append lines to files the server reads, and
 * answer overrides one operation's reply. The remaining helpers drive dialogs, clicks and lists,
 * pumping the main looper while the app's background work runs on real threads.
 */
package com.IxmeTro.unioncloud;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.IxmeTro.unioncloud.dashboard.admin.DailyAttendenceActivity;
import com.IxmeTro.unioncloud.dashboard.admin.DailyReportActivity;
import com.IxmeTro.unioncloud.pushnotification.PushNotificaitonService;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import asmx.Reply;
import asmx.Server;

/**
 * Test support: a fresh replacement server, the JVM's proxy setting pointing the app's host names
 * at it, and the preferences that LoginFragment leaves after a sign-in.
 */
public final class Backend {

    /**
     * These values go into the server's settings and into the preferences written by signIn, so
     * the credentials a screen sends always match the ones the server was given.
     */
    public static final String CORPORATE_ID = "ACME";
    public static final String ADMIN = "admin";
    public static final String PASSWORD = "secret";

    /**
     * The server is started with port 0 and the actual port is read back through port(). That port
     * is what the proxy setting below points at.
     */
    public final Server server;
    /** The server's settings, which it reads at each call. */
    public final Properties settings = new Properties();
    /**
     * Both temp files exist from construction on, which is why the later appends with
     * StandardOpenOption.APPEND (and no CREATE) work. After stop() deletes them, those appends
     * throw instead.
     */
    private final File notifications = File.createTempFile("notifications", ".txt");
    private final File terminals = File.createTempFile("terminals", ".txt");

    private Backend() throws IOException {
        settings.setProperty("notifications.file", notifications.getPath());
        settings.setProperty("terminals.file", terminals.getPath());
        settings.setProperty("corporate.id", CORPORATE_ID);
        settings.setProperty("admin.user", ADMIN);
        settings.setProperty("admin.password", PASSWORD);
        settings.setProperty("admin.email", "admin@acme.example");
        settings.setProperty("app.version", "1.0");
        settings.setProperty("monthly.pay", "31000");
        // The proxy properties are set only after the start, because they need the port the server
        // reports. A newer Backend overwrites them and so takes over every later call.
        server = Server.start(0, settings);
        // Plain-HTTP connections made through java.net honour these system properties, so a
        // request to any host name goes to the local server on the given port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // each test has a server of its own: no connection is kept for the next
        System.setProperty("http.keepAlive", "false");
    }

    public static Backend start() throws IOException {
        return new Backend();
    }

    /**
     * This is start() plus signIn with the server's own admin user, password and the user type
     * "admin".
     */
    public static Backend adminSignedIn() throws IOException {
        Backend backend = start();
        backend.signIn(ADMIN, PASSWORD, "admin");
        return backend;
    }

    /**
     * Only preferences are written here and no request is sent. The IP preference holds the host
     * and port that the proxy then routes to the local server.
     */
    public void signIn(String user, String password, String type) {
        Context context = RuntimeEnvironment.getApplication();
        CommonMethod.setPrefsData(context, Constants.PREF_USER_IP, "service-one.example:99");
        CommonMethod.setPrefsData(context, Constants.PREF_LOGIN_NAME, CORPORATE_ID);
        CommonMethod.setPrefsData(context, Constants.PREF_USER_NAME, user);
        CommonMethod.setPrefsData(context, Constants.PREF_PASSWORD, password);
        CommonMethod.setPrefsData(context, Constants.PREF_USER_TYPE, type);
    }

    /**
     * Calls an operation of the server as the app sends it, with the given parameter name/value
     * pairs, and gives what getResponse() gives; for tests that need data entered beforehand.
     */
    public static Object call(String op, String... pairs) throws Exception {
        // The pairs are read two at a time, name then value: call("X", "a", "1", "b", "2") adds
        // a=1 and b=2. An odd count throws on the last name when pairs[i + 1] is read.
        SoapObject request = new SoapObject("http://tempuri.org/", op);
        for (int i = 0; i < pairs.length; i += 2) {
            request.addProperty(pairs[i], pairs[i + 1]);
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // ksoap2's dotNet flag serialises the request the way an ASMX service expects it, matching
        // what the app itself sends.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        new HttpTransportSE("http://service-one.example:99/android.asmx").call("http://tempuri.org/" + op, envelope);
        // getResponse reads the first property of the reply body. In ksoap2 a SOAP fault from the
        // server surfaces here as an exception.
        return envelope.getResponse();
    }

    /** Queues a message for the company in the server's notifications file. */
    public void queueNotification(String message) throws IOException {
        // Each call appends one line of the form "ACME|message". A message containing a line break
        // would therefore become more than one entry.
        Files.write(notifications.toPath(), (CORPORATE_ID + "|" + message + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.APPEND);
    }

    /**
     * Starts PushNotificaitonService as the splash screen does, once its token is registered as
     * the boards register it (RegisterAdminforNotification).
     */
    public ServiceController<PushNotificaitonService> startPushService() throws Exception {
        // The token is read only after create() and is registered before startCommand(), so the
        // server already knows the device when the service's start work runs. The token is null if
        // the preference is absent.
        ServiceController<PushNotificaitonService> service = Robolectric.buildService(PushNotificaitonService.class).create();
        String regId = RuntimeEnvironment.getApplication().getSharedPreferences("ah_firebase", 0).getString("regId", null);
        call("RegisterAdminforNotification", "loginname", CORPORATE_ID, "username", ADMIN, "Mobileno", "",
                "DeviceToken", regId, "type", "1");
        // startCommand is called with flags 0 and start id 1.
        return service.startCommand(0, 1);
    }

    /** call() as the signed-in admin: loginname and username come first. */
    public static Object callAsAdmin(String op, String... pairs) throws Exception {
        // Four slots hold the loginname and username pairs, and the caller's pairs are copied in
        // after them. For example, ("Designation", "Clerk") becomes six strings.
        String[] all = new String[pairs.length + 4];
        all[0] = "loginname";
        all[1] = CORPORATE_ID;
        all[2] = "username";
        all[3] = ADMIN;
        System.arraycopy(pairs, 0, all, 4, pairs.length);
        return call(op, all);
    }

    /**
     * The masters an employee needs (company Acme Works, branch North, department Accounts,
     * designation Clerk, shift GEN from 9:0 to 18:0, office-time policy General with 00:15 of late
     * grace), then an employee for each "EmpCode:EmpName", with card number "C" + EmpCode.
     */
    public static void staff(String... employees) throws Exception {
        // The masters are inserted before any employee, so every employee row can name the
        // company, branch, department, designation, shift and policy created here.
        callAsAdmin("Insert_Company", "CompanyNAme", "Acme Works", "addresss", "1 Main Road", "Phoneno", "5550100");
        callAsAdmin("Insert_Branch", "CompanyNAme", "Acme Works", "BranchName", "North", "BranchAddress", "3 Hill Road");
        callAsAdmin("Insert_Department", "Department", "Accounts");
        callAsAdmin("Insert_Designation", "Designation", "Clerk");
        callAsAdmin("Insert_Shift", "Shiftcode", "GEN", "Starttime", "9:0", "Endtime", "18:0", "Duration", "");
        callAsAdmin("Insert_OfficeTimePolicy", "PolicyName", "General", "LateArrival", "00:15", "EarlyDept", "00:15",
                "MaxworkingHrs", "10:00", "PresentHRs", "08:00", "HalfDayhrs", "04:00", "ShortDayHrs", "06:00");
        for (String employee : employees) {
            // "E1:Name" splits into code "E1" and a name, giving card "CE1", the card number the
            // terminal lines in the tests use. An entry without a colon throws on codeName[1].
            // Text after a second colon is dropped.
            String[] codeName = employee.split(":");
            callAsAdmin("Insert_Employee", "Empcode", codeName[0], "Cardno", "C" + codeName[0], "Employeename",
                    codeName[1], "Company", "Acme Works", "Branch", "North", "Department", "Accounts",
                    "Designation", "Clerk", "Shift", "GEN", "OfficeTimePolicy", "General", "allownotification", "0");
        }
    }

    /** Clicks the field and sets the date (month 1-12) in the date dialog it opens. */
    public static void pickDate(View field, int year, int month, int day) {
        // The first idle lets the click's dialog appear before it is fetched. The month is shifted
        // because DatePickerDialog counts months from 0, so month 3 is passed as 2. The second
        // idle runs the work the OK listener posts.
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the field and sets the time in the time dialog it opens. */
    public static void pickTime(View field, int hour, int minute) {
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // updateTime takes an hour of the day from 0 to 23. The same click, idle, set, confirm,
        // idle order as pickDate applies.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lines for the stand-in terminals' data file: "<serial>|<card no>|<d/M/yyyy H:mm>" or "<serial>|off". */
    public void terminals(String... lines) throws IOException {
        // The lines are joined with line breaks and end with one, so ("a", "b") appends "a\nb\n".
        // Calls add to what is already there rather than replacing it.
        Files.write(terminals.toPath(), (String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.APPEND);
    }

    /** A T52 machine of branch North, as the machine master saves it (MachineIp "serial" or "serial/name"). */
    public static void machine(String machineIp) throws Exception {
        // Every machine gets the same srno, 5005, and an empty device number, so machines differ
        // only by the MachineIp string, which is passed through whole, including any "/name" part.
        callAsAdmin("AddDevice", "Deviceno", "", "srno", "5005", "ip", machineIp, "machinetype", "T52", "branch", "North");
    }

    /** A date as the app writes it, d/M/yyyy. */
    public static String day(LocalDate date) {
        // No zero padding: the fifth of March becomes "5/3/" followed by the year.
        return date.getDayOfMonth() + "/" + date.getMonthValue() + "/" + date.getYear();
    }

    /** The daily report that button opens for that date, as the admin opens it from the daily report chooser. */
    public static DailyAttendenceActivity dailyReport(int button, LocalDate date) {
        // The report is built from the intent the chooser started, so it receives the date and
        // report type as the chooser set them. If the button starts nothing, the intent is null
        // and the build fails.
        DailyReportActivity chooser = Robolectric.setupActivity(DailyReportActivity.class);
        pickDate(chooser.findViewById(R.id.et_date_report), date.getYear(), date.getMonthValue(), date.getDayOfMonth());
        chooser.findViewById(button).performClick();
        return Robolectric.buildActivity(DailyAttendenceActivity.class, shadowOf(chooser).getNextStartedActivity()).setup().get();
    }

    /** Today's present report. */
    public static DailyAttendenceActivity presentToday() {
        return dailyReport(R.id.btn_prasent_report, LocalDate.now());
    }

    /** Runs the action and gives the toast it brings. */
    public static String toastAfter(Runnable action) {
        // The reset comes first so that an earlier toast cannot satisfy the wait. The wait gives
        // up after waitFor's 15 seconds.
        ShadowToast.reset();
        action.run();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the screen with its calls held back, closes it, and tells whether its wait dialog still shows. */
    public static boolean waitDialogOutlives(Class<? extends Activity> screen) {
        // The no-op executor accepts each AsyncTask and never runs it, so the screen's wait dialog
        // stays open while the activity is destroyed. The result is read from the latest dialog,
        // so a screen that shows none makes this throw.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        Robolectric.buildActivity(screen).setup().destroy();
        return ShadowDialog.getLatestDialog().isShowing();
    }

    /** Clicks the view of the screen that shows exactly that text (a button wired in its layout). */
    public static void click(Activity activity, String text) {
        // findViewsWithText also matches text that only contains the given string, case aside. The
        // equality check below keeps only an exact match, so "Open" does not press "Open Gate".
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(text)) {
                view.performClick();
                return;
            }
        }
        fail("no view shows " + text);
    }

    /** Makes the server give this reply to the operation, as another server may answer it. */
    @SuppressWarnings("unchecked")
    public void answer(String op, Reply reply) throws Exception {
        // The private ops map is changed through reflection. The new entry ignores the incoming
        // call and returns the same reply every time for as long as this server runs.
        Field ops = Server.class.getDeclaredField("ops");
        ops.setAccessible(true);
        ((Map<String, Server.Op>) ops.get(server)).put(op, call -> reply);
    }

    public void stop() {
        // The proxy properties are left in place, pointing at the stopped port, so any call made
        // afterwards fails to connect.
        server.stop();
        notifications.delete();
        terminals.delete();
    }

    /** Runs the main looper until the condition holds (the app's AsyncTasks work on real threads). */
    public static void waitFor(BooleanSupplier condition) {
        // An already-true condition returns without idling. Otherwise each round idles the looper
        // to deliver results posted by background threads, checks the 15-second deadline, then
        // sleeps 10 ms so those threads can progress.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until each spinner with one of these ids on the screen holds its list, for a save that reads them all. */
    public static void waitForLists(Activity screen, int... spinners) {
        // A spinner counts as loaded once its adapter has at least one entry. An id missing from
        // the screen throws a NullPointerException inside the wait instead of timing out.
        waitFor(() -> Arrays.stream(spinners).allMatch(id -> ((Spinner) screen.findViewById(id)).getCount() > 0));
    }

    /** The text of the TextView with that id in each row of the list. */
    public static List<String> column(AbsListView list, int id) {
        // A fresh row is made for each position by passing a null convertView, so no row's text
        // carries over to another. With no adapter the list is empty.
        List<String> values = new ArrayList<>();
        if (list.getAdapter() != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                values.add(((TextView) row.findViewById(id)).getText().toString());
            }
        }
        return values;
    }

    /** The text of the TextView with that id in each row of the recycler list. */
    public static List<String> column(RecyclerView list, int id) {
        List<String> values = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // Each holder is created for that position's view type and bound directly, with no
                // layout pass, so rows off screen are read too.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                values.add(((TextView) holder.itemView.findViewById(id)).getText().toString());
            }
        }
        return values;
    }

    /**
     * Puts Google Play services and the Play store on the device, as a phone has them: packages
     * signed with the certificate that play-services' own availability check trusts (its table
     * zzh.zzx in play-services-basement 16.0.1), which the employee map screen asks for.
     */
    public static void installGooglePlay() throws Exception {
        // The first entry of the static table is read through reflection and its bytes are taken
        // with getBytes. Those bytes become the signature given to both installed packages.
        Field table = Class.forName("com.google.android.gms.common.zzh").getDeclaredField("zzx");
        table.setAccessible(true);
        Method bytes = Class.forName("com.google.android.gms.common.zze").getDeclaredMethod("getBytes");
        bytes.setAccessible(true);
        Signature google = new Signature(
                (byte[]) bytes.invoke(((Object[]) table.get(null))[0]));
        for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = 20000000;
            info.signatures = new Signature[]{google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }
}
