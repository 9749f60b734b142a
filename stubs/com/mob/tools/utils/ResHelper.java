// Stand-in for MobTools' ResHelper: looks string resources up by name.
package com.mob.tools.utils;

import android.content.Context;

public final class ResHelper {
    private ResHelper() {
    }

    /** The id of string resource {@code name} in the app's package, 0 when absent; never throws. */
    public static int getStringRes(Context context, String name) {
        if (context == null || name == null || name.length() == 0) {
            return 0;
        }
        try {
            return context.getResources().getIdentifier(name, "string", context.getPackageName());
        } catch (Throwable t) {
            return 0;
        }
    }
}
