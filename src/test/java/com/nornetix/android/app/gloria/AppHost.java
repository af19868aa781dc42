package com.nornetix.android.app.gloria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.nornetix.android.app.gloria.expense.entities.ExpenseDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The host's part of running the app in Robolectric, as Android does it: start the activities that
 * the launcher or the app asks for, and run the main looper while the app waits on the server.
 */
public final class AppHost {
    private AppHost() {
    }

    /** Starts the launcher activity that the manifest names. */
    public static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the activity that the intent names, through create, start and resume. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the next activity that the app asked for; null when it asked for none. */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /** Writes a row into the app's expenses database, as adb would on a device. */
    public static void addExpense(String description, double amount, long date) {
        ContentValues values = new ContentValues();
        values.put("description", description);
        values.put("amount", amount);
        values.put("date", date);
        ExpenseDatabase.get().getWritableDatabase().insert("expenses", null, values);
    }

    /** Runs the main looper until the condition holds or the time is up; tells whether it held. */
    public static boolean runUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** The threads of the app's request queues that now run. */
    public static Set<Thread> requestThreads() {
        Set<Thread> threads = new HashSet<>(Thread.getAllStackTraces().keySet());
        threads.removeIf(thread -> !thread.getClass().getName().startsWith("com.android.volley."));
        return threads;
    }

    /** Runs the main looper until the request queue threads started since {@code before} have ended. */
    public static boolean requestThreadsEnd(Set<Thread> before) {
        return runUntil(() -> before.containsAll(requestThreads()), 5000);
    }
}
