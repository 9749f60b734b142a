/*
 * Static helpers with no shared state: dp-to-pixel rounding, the like button's look, drawing a
 * view into a bitmap, saving a bitmap to the public pictures folder, and cutting a URL down to its
 * scheme, host and port.
 */
package com.welmenia.scfocus.ui.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.welmenia.scfocus.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Size conversions, view snapshots, the like button state and URL helpers shared by the screens.
 */
public class UIUtils {

    public static int dip2px(Context context, float dp) {
        return dpToPx(context.getResources(), dp);
    }

    public static int dpToPx(Resources res, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 10 dp at density
        // 1.5 is 15.0 and stays 15, while 3 dp at density 2.75 is 8.25 and becomes 8.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics()) + 0.5f);
    }

    /** Shows a like button's state: the pressed or normal thumb on its left, red or grey text. */
    public static void showDigg(CustomFontTextView v, boolean digg) {
        Drawable d = v.getResources().getDrawable(digg ? R.mipmap.icon_compere_btn_press : R.mipmap.icon_compere_btn_normal);
        // A drawable has no size until its bounds are set, so its minimum size is used here.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        v.setDrawables(d, null, null, null);
        v.setTextColor(v.getResources().getColor(digg ? R.color.colorRedMain : R.color.colorOpinionSelectNo));
    }

    /**
     * Draws the laid-out view into a new bitmap; null when it has no size yet.
     */
    public static Bitmap createViewBitmap(View v) {
        // Before layout the width and height are zero, and createBitmap would throw on a zero
        // size.
        if (v == null || v.getWidth() <= 0 || v.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 keeps transparency, at four bytes a pixel.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves the bitmap as a JPEG in the shared pictures folder and returns its path; "" when it
     * cannot be written (no storage or no permission).
     */
    public static String initImagePath(Bitmap bitmap, String fileName) {
        if (bitmap == null || TextUtils.isEmpty(fileName)) {
            return "";
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Creates the folder when it is missing; if mkdirs fails, the result is "".
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        // The name is trimmed so stray spaces do not end up in the file name. An existing file
        // with that name is overwritten.
        File file = new File(dir, fileName.trim());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG quality 90 of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return "";
        } finally {
            // The stream is closed on every path, including after an exception.
            com.briberen.generalibrary.utils.OtherUtils.close(out);
        }
    }

    /**
     * "scheme://host[:port]" of the URL, the prefix of the relative URLs that come with it; "" when
     * the URL has no host.
     */
    public static String getDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getHost() == null) {
            return "";
        }
        return uri.getScheme() + "://" + uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "");
    }
}
