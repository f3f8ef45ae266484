/*
 * Static logging switch under the tag SimpleCropView. Each method returns at once while enabled is
 * false, which is its default; otherwise it forwards to the error or info level of
 * android.util.Log.
 */
package grant.isseiaoki.simplecropview.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "SimpleCropView";
    public static boolean enabled = false;

    public static void e(String msg) {
        if (!enabled) return;
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        if (!enabled) return;
        Log.e(TAG, msg, tr);
    }

    public static void i(String msg) {
        if (!enabled) return;
        Log.i(TAG, msg);
    }

    public static void i(String msg, Throwable tr) {
        if (!enabled) return;
        Log.i(TAG, msg, tr);
    }
}
