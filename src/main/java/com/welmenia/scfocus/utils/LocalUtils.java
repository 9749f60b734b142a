/*
 * Resolves a storage root path from environment variables and the platform's external directory,
 * and reads file sizes, giving 0 for anything that is not an existing regular file.
 */
package com.welmenia.scfocus.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class LocalUtils {
    /**
     * 得到本机的SD卡路径 内置卡还是外存卡
     */
    public static String getSDPath() {
        // Takes the first non-empty of EXTERNAL_STORAGE, the primary external directory, then
        // SECONDARY_STORAGE, and gives null if all are empty.
        String path = System.getenv("EXTERNAL_STORAGE");
        if (!TextUtils.isEmpty(path)){
            return path;
        }
        path =  Environment.getExternalStorageDirectory().getAbsolutePath();
        if (!TextUtils.isEmpty(path)){
            return path;
        }
        String secondary = System.getenv("SECONDARY_STORAGE");
        if (!TextUtils.isEmpty(secondary)){
            return secondary;
        }
        return null;

    }
    public static long getFileSize(File f) {// 取得文件大小
        long s = 0;
        if (f.exists()&&f.isFile()) {
            f.getName();
            s = f.length();
        } else {
            return 0;
        }
        return s;
    }


}
