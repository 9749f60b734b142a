// Stand-in for the JPush push SDK: keeps the push state in memory and names the broadcast it sends
// when a notification is opened; whoever stands in for the push service sends that broadcast.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public final class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    private static volatile boolean debug;
    private static volatile boolean stopped;
    private static volatile String alias;

    private JPushInterface() {
    }

    /**
     * Only logs, and only in debug mode, in this stub; the real JPush init starts its push service
     * and registers the device.
     */
    public static void init(Context context) {
        log("init");
    }

    public static void setDebugMode(boolean on) {
        debug = on;
    }

    public static void resumePush(Context context) {
        stopped = false;
        log("resumePush");
    }

    public static void stopPush(Context context) {
        stopped = true;
        log("stopPush");
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        log("setAlias " + sequence + " " + newAlias);
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static String getAlias() {
        return alias;
    }

    private static void log(String msg) {
        if (debug) {
            Log.d("JPush", msg);
        }
    }
}
