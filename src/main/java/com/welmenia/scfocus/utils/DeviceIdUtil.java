/*
 * Returns one fixed identifier string on every call and ignores the context.
 */
package com.welmenia.scfocus.utils;

import android.content.Context;

public class DeviceIdUtil {

    public static String getDeviceId(Context context){
        return "sidalndoaenltn3433okelsj";

    }
}
