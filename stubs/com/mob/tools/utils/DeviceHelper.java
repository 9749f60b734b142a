// Stand-in for MobTools' DeviceHelper: app facts read from the PackageManager.
package com.mob.tools.utils;

import android.content.Context;

public final class DeviceHelper {
    private static DeviceHelper instance;
    private final Context context;

    private DeviceHelper(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized DeviceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceHelper(context);
        }
        return instance;
    }

    /** The app's versionCode, 0 when it cannot be read. */
    @SuppressWarnings("deprecation")
    public int getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Throwable t) {
            return 0;
        }
    }
}
