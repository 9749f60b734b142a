/*
 * Reads the versionCode of the running app's own package from the package manager.
 */
package com.welmenia.scfocus.utils;

import android.content.Context;

/**
 * The installed app's version.
 */
public class VersionUtil {

    /** versionCode of this package, or 0 when it cannot be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
