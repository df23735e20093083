/*
 * Test-side launcher that ServerStatusTest reuses. start points StaticVariable.url at a page,
 * builds the manifest's launch activity and then calls await, which drains background work and the
 * main looper so the lists are filled. rows reads a list back by asking its adapter for fresh row
 * views, and returns "name speed" strings.
 */
package com.galtezo.blackdesert;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app on Robolectric, its host: -Dtest=Launch (-Durl=... for another page). */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        // Without -Durl the page is taken from port 8000 on the local host.
        Activity main = start(System.getProperty("url", "http://127.0.0.1:8000/"));
        System.out.println("Active servers: " + rows(main.findViewById(R.id.listActived)));
        System.out.println("Unknown servers: " + rows(main.findViewById(R.id.listUnknown)));
    }

    /** Starts the launcher activity on the page at url and waits until both loads have ended. */
    static Activity start(String url) throws Exception {
        // The url is set before the activity is built, because setup() is what creates the
        // screens.
        StaticVariable.url = url;
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.galtezo.blackdesert");
        Activity main = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().get();
        await();
        return main;
    }

    /** Waits until each started load has shown its list. */
    static void await() throws Exception {
        // SERIAL_EXECUTOR runs tasks one at a time in the order they were queued. A no-op task
        // queued now therefore finishes only after every task queued before it, so get() blocks
        // until those have ended.
        FutureTask<Void> loaded = new FutureTask<Void>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(loaded);
        loaded.get();
        // Results posted back to the main thread run only when the paused main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows that a list shows, each as its name and speed. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        // A list with no adapter gives an empty result. Passing a null convertView makes every row
        // freshly bound.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.txtServerName)).getText() + " "
                    + ((TextView) row.findViewById(R.id.txtSpeed)).getText());
        }
        return rows;
    }
}
