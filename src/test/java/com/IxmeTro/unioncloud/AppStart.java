/*
 * A single Robolectric test drives the real app. It loads the stub server settings, starts
 * asmx.Server on a free port, points the JVM's http.proxyHost and http.proxyPort at it and
 * launches the manifest's launcher activity. It then follows the activities that get started for
 * ten seconds, and prints and renders whichever screen is last. The server has to be running
 * before the activity starts, and it is stopped only at the very end.
 */
package com.IxmeTro.unioncloud;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;

import asmx.Server;

/**
 * Starts the app as a phone would: the launcher activity of the manifest, with the replacement
 * server (stubs/asmx/server.properties) running and the proxy setting pointing at it. The app
 * routes itself; the screen it reaches is printed (its name and texts) and drawn to
 * target/screen.png. Run: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Properties settings = new Properties();
        try (FileInputStream in = new FileInputStream("stubs/asmx/server.properties")) {
            settings.load(in);
        }
        // Port 0 lets the server choose a free port, which port() reads back for the proxy
        // setting.
        Server server = Server.start(0, settings);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        Application app = RuntimeEnvironment.getApplication();
        // the user allows the location the splash screen asks for
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        // Asking the package manager for the launcher intent, instead of naming a class, makes the
        // test start wherever the manifest says.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup takes the activity through create, start and resume and makes it visible, as a
        // real launch would.
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // follow each screen the app starts, until it rests on one
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            // Idling runs the main-thread work that is due, such as posted runnables and AsyncTask
            // results, which is where screens start the next one. The loop always runs the full
            // ten seconds, with 50 ms sleeps, so background calls have time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                screen = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();

        // The decor view is the window's root, so the printout and the picture include everything
        // the activity shows.
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getName());
        printTexts(root);
        // Measured and laid out at a fixed 480x800 so that the PNG has a known size whatever the
        // emulated display is.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
        server.stop();
    }

    private static void printTexts(View view) {
        // Invisible and gone views are skipped together with their children, so only what a user
        // could see is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint; "" plus a null hint gives "null", which the next
            // line drops.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "" + text.getHint();
            if (!shown.isEmpty() && !shown.equals("null")) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            // Depth-first, so the texts print in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
