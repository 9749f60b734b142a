/*
 * Writes a bitmap as a JPEG into a fixed folder at the external storage root, asks the media
 * scanner to index it, and returns whether compression succeeded.
 */
package com.welmenia.scfocus.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {


    /**
     * 保存方法
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        if (bmp == null) {
            return false;
        }

        // The folder is made with mkdir, so only its last level is created.
        String storePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + File.separator
                + "dearxy";
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The name is the current time in milliseconds plus .jpg.
        String filename = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, filename);
        boolean saved = false;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality is 60 of 100; compress's boolean becomes the result, and the scan broadcast
            // is sent whatever it was.
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60,
                    fos);
            fos.flush();
            fos.close();
            saved = isSuccess;
            // 通知图库更新
            Uri uri;
            uri = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    uri);
            context.sendBroadcast(intent);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if (saved) {
            return true;
        } else {
            return false;
        }
    }

}
