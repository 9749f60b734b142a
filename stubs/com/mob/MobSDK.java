// Stand-in for the MobSDK core of ShareSDK: holds the application context.
package com.mob;

import android.content.Context;

public final class MobSDK {
    private static volatile Context context;

    private MobSDK() {
    }

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    /** The context given to init(), or null before init. */
    public static Context getContext() {
        return context;
    }
}
