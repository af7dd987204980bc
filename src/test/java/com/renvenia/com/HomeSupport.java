package com.renvenia.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the Home*, Login*, Account* and WebPages tests. */
public abstract class HomeSupport extends AppTestCase {

    /** Clicks the view and returns the intent that the click started, or null. */
    public static Intent click(Activity activity, int id) {
        // The loop ends only once started() returns null, so intents from earlier clicks are not
        // taken for this click's.
        while (started(activity) != null) {
            // forget the intents started before
        }
        activity.findViewById(id).performClick();
        return started(activity);
    }

    /** Clicks a tab of the main screen and lets its fragment show. */
    public static void tab(Activity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity of the intent, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            // The intent must name a component. Its class is loaded by name and started with the
            // same intent.
            return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String target(Intent intent) {
        // Keeps the simple class name: "com.renvenia.com.activity.MainActivity" gives
        // "MainActivity". A null intent gives null.
        return intent == null ? null : intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /** Whether the app has read the privileges (and saved PRODUCT_A, true or false). */
    public static boolean privilegesRead() {
        // Uses contains rather than the value, so a saved false also counts as read.
        return RuntimeEnvironment.getApplication().getSharedPreferences("education", 0).contains("PRODUCT_A");
    }
}
