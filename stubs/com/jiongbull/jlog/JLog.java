// Stand-in for the JLog logging library: android.util.Log.e with a default tag.
package com.jiongbull.jlog;

import android.util.Log;

public final class JLog {
    private static final String TAG = "JLog";

    private JLog() {
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag == null ? TAG : tag, String.valueOf(msg));
    }
}
