/*
 * Turns an h:m:s string into total minutes and whole seconds, written in the form 62'3".
 */
package com.welmenia.scfocus.utils;

import android.text.TextUtils;

public class TimeUtils {

    public static String formatTimeToHM(String testTime2) {
        if (TextUtils.isEmpty(testTime2))
            return "";
        String time = "";
        // Fewer than three parts gives "", and non-numeric fields throw NumberFormatException.
        // Trace: "01:02:03.5" gives 60+2=62 minutes and 3 seconds, so "62'3""; zeros print as 00,
        // so "0:0:0" gives 00'00".
        String[] testTimeSplit = testTime2.split(":");
        if (testTimeSplit.length > 2){

            String ts = testTimeSplit[0];
            String tf = testTimeSplit[1];
            String tm = testTimeSplit[2];

            int t = Integer.parseInt(ts);
            if (t != 0){
                t = t * 60;
            }
            int minute = t + Integer.parseInt(tf);

            int second = 0;
            if (!TextUtils.isEmpty(tm)){
                second = (int) Float.parseFloat(tm);
            }

            String minutes = "";
            if (minute == 0){
                minutes = minutes + "00'";
            }else
                minutes = String.valueOf(minute) + "'";

            minutes = second == 0 ? minutes + "00\"" : minutes + String.valueOf(second) + "\"";
            time = minutes;

        }

        return time;
    }


}
