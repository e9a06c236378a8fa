/*
 * Background worker built on IntentService: each started intent is handled in turn by
 * onHandleIntent on a worker thread. newIntent builds the start intent with a boolean flag set,
 * and only intents carrying that flag as true produce a log line. Any other intent is accepted and
 * nothing happens.
 */
package com.IxmeTro.unioncloud.dashboard;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyService extends IntentService {

    private static final String EXTRA_CHECK = "checkStrikeAndNews";
    private static final String TAG = MyService.class.getSimpleName();

    public MyService() {
        // The string passed to the superclass names the worker thread.
        super("MyService");
    }

    /**
     * Callers start the service with this intent so the flag key stays private to the class.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, MyService.class)
                .putExtra(EXTRA_CHECK, true);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra reads as false, so intents not built through newIntent log nothing.
        if (intent.getBooleanExtra(EXTRA_CHECK, false))
            Log.i(TAG, "I just received an intent");
    }
}
