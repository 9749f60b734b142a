/*
 * Builds Glide load requests for images from two fixed hosts or from local files, plus preset
 * variants that add a placeholder, an error image and a scale mode. String paths are first
 * combined with a host prefix by UrlUtils.linkUrls, then passed to Glide.with(context).load. The
 * getGlideWith presets all start from the two-argument String getGlid and return an unstarted
 * builder, so callers can chain more options before calling into. The loadImg methods and
 * loadAvatorDef pick a preset and start it on an ImageView, but only after checking that an
 * Activity context has not been destroyed.
 */
package com.welmenia.scfocus.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.briberen.generalibrary.utils.UrlUtils;
import com.welmenia.scfocus.R;

import java.io.File;

/**
 * All members are static and the class holds no state.
 */
public class GlideUtil {
    /**
     * Paths go through the image host prefix. Every getGlideWith preset below starts from this
     * overload, so changing the prefix here changes all of them.
     */
    public  static DrawableTypeRequest<String> getGlid(@NonNull Context context, @NonNull String img_url){
        return Glide.with(context).load(UrlUtils.linkUrls("http://images.example/", img_url));
    }

    /**
     * A local file is loaded as it is, with no host prefix.
     */
    public  static DrawableTypeRequest<File> getGlid(@NonNull Context context, @NonNull File file){
        return Glide.with(context).load(file);
    }

    /**
     * Works like the String getGlid but with the media host prefix.
     */
    public  static DrawableTypeRequest<String> getDynamicGlid(@NonNull Context context, @NonNull String img_url){
        return Glide.with(context).load(UrlUtils.linkUrls("http://media.example/", img_url));
    }

    /**
     * asBitmap makes Glide decode to a Bitmap instead of a Drawable, so an animated image comes
     * out as one still frame.
     */
    public  static BitmapTypeRequest<String> getGlidAsBitmap(@NonNull Context context, @NonNull String img_url){
        return Glide.with(context).load(UrlUtils.linkUrls("http://images.example/", img_url)).asBitmap();
    }

    public  static BitmapTypeRequest<String> getDynamicGlidAsBitmap(@NonNull Context context, @NonNull String img_url){
        return Glide.with(context).load(UrlUtils.linkUrls("http://media.example/", img_url)).asBitmap();
    }

    /**
     * 可选择跳过内存缓存
     */
    public static DrawableRequestBuilder<String> getGlid(@NonNull Context context, @NonNull String path, boolean skipCache){
        // skipMemoryCache(true) makes this load neither read nor write Glide's in-memory cache,
        // while the disk cache is still used; false keeps normal caching.
        return Glide.with(context)
                .load(UrlUtils.linkUrls("http://images.example/", path))
                .skipMemoryCache(skipCache);
    }

    /**
     * 可选择跳过内存缓存，加载失败时显示默认头像
     */
    public static DrawableRequestBuilder<String> getDynamicGlid(@NonNull Context context, @NonNull String path, boolean skipCache){
        // Unlike the two-argument getDynamicGlid, this one resolves the path against the image
        // host prefix. It sets only an error image, the circle avatar, so nothing is shown as a
        // placeholder while loading.
        return Glide.with(context)
                .load(UrlUtils.linkUrls("http://images.example/", path))
                .skipMemoryCache(skipCache).error(R.mipmap.icon_circle_avatar);
    }

    public static DrawableRequestBuilder<String> getGlideWithLarge169DefENotFit(@NonNull Context context, @NonNull String path){
        // Only an error image is set and no scale mode is added, so the view keeps what it showed
        // until the load finishes.
        return getGlid(context, path).error(R.mipmap.icon_def_16_9_l);
    }

    public static DrawableRequestBuilder<String> getGlideWithLarge169DefNotFit(@NonNull Context context, @NonNull String path){
        // Same default as the method above, now also shown as the placeholder while loading, still
        // with no scale mode.
        return getGlid(context, path).placeholder(R.mipmap.icon_def_16_9_l).error(R.mipmap.icon_def_16_9_l);
    }

    public static DrawableRequestBuilder<?> getGlideWithLarge169Def(@NonNull Context context, @NonNull String path){
        // fitCenter keeps the aspect ratio and scales the whole image to fit inside the view. For
        // example, a 1600x900 image in a 400x400 view becomes 400x225. The same default serves as
        // placeholder and as error image.
        return getGlid(context, path).fitCenter().placeholder(R.mipmap.icon_def_16_9_l).error(R.mipmap.icon_def_16_9_l);
    }

    public static DrawableRequestBuilder<?> getGlideWithMid169Def(@NonNull Context context, @NonNull String path){
        return getGlid(context, path).fitCenter().placeholder(R.mipmap.icon_def_16_9_m).error(R.mipmap.icon_def_16_9_m);
    }

    public static DrawableRequestBuilder<?> getGlideWithMid169DefNoFit(@NonNull Context context, @NonNull String path){
        return getGlid(context, path).placeholder(R.mipmap.icon_def_16_9_m).error(R.mipmap.icon_def_16_9_m);
    }

    public static DrawableRequestBuilder<?> getGlideWithSmall169Def(@NonNull Context context, @NonNull String path){
        return getGlid(context, path).fitCenter().placeholder( R.mipmap.icon_def_16_9_s).error(R.mipmap.icon_def_16_9_s);
    }

    public static DrawableRequestBuilder<?> getGlideWith83Def(@NonNull Context context, @NonNull String path){
        return getGlid(context, path).fitCenter().placeholder( R.mipmap.icon_def_8_3).error(R.mipmap.icon_def_8_3);
    }

    public static DrawableRequestBuilder<?> getGlideWith34Def(@NonNull Context context, @NonNull String path){
        return getGlid(context, path).fitCenter().placeholder( R.mipmap.icon_def_3_4).error(R.mipmap.icon_def_3_4);
    }

    public static DrawableRequestBuilder<?> getGlideWithBlackBg(@NonNull Context context, @NonNull String path){
        return getGlid(context, path).fitCenter().placeholder( R.drawable.bg_black_dim).error(R.drawable.bg_black_dim);
    }

    public static DrawableRequestBuilder<?> getGlideWith34DefNormal(@NonNull Context context, @NonNull String path){
        return getGlid(context, path).placeholder( R.mipmap.icon_def_3_4).error(R.mipmap.icon_def_3_4);
    }

    public static DrawableRequestBuilder<?> getGlideWith11DefNoFit(@NonNull Context context, @NonNull String path){
        return getGlid(context, path).placeholder( R.mipmap.icon_def_1_1).error(R.mipmap.icon_def_1_1);
    }

    public static DrawableRequestBuilder<?> getGlideWith11Def(@NonNull Context context, @NonNull String path){
        // centerCrop instead scales to fill the whole view and cuts off the overflow. For example,
        // a 1600x900 image in a 400x400 view is scaled to about 711x400 and its sides are cropped.
        return getGlid(context, path).centerCrop().placeholder( R.mipmap.icon_def_1_1).error(R.mipmap.icon_def_1_1);
    }

    public static DrawableRequestBuilder<?> getGlideWith11DefTopImg(@NonNull Context context, @NonNull String path){
        // Uses the launcher icon as placeholder and error image rather than one of the
        // aspect-ratio defaults.
        return getGlid(context, path).fitCenter().placeholder( R.mipmap.ic_launcher).error(R.mipmap.ic_launcher);
    }

    public static DrawableRequestBuilder<?> getGlideWithAvatorDef(@NonNull Context context, @NonNull String path){
        return getGlid(context, path).fitCenter().placeholder( R.mipmap.icon_circle_avatar).error(R.mipmap.icon_circle_avatar);
    }

    public static void loadImgWith83Def(@NonNull Context context, @NonNull String img_url, @NonNull ImageView into){
        // Glide refuses to start a load for a destroyed Activity, so the method returns quietly in
        // that case. Other Context types, such as the application context, skip this check.
        // Activity.isDestroyed needs API level 17 or later.
        if(context instanceof Activity && ((Activity)context).isDestroyed()) return;
        getGlideWith83Def(context, img_url).into(into);
    }

    public static void loadImgWith34Def(@NonNull Context context, @NonNull String img_url, @NonNull ImageView into){
        if(context instanceof Activity && ((Activity)context).isDestroyed()) return;
        getGlideWith34Def(context, img_url).into(into);
    }

    public static void loadImgWith34DefNormal(@NonNull Context context, @NonNull String img_url, @NonNull ImageView into){
        if(context instanceof Activity && ((Activity)context).isDestroyed()) return;
        getGlideWith34DefNormal(context, img_url).into(into);
    }

    public static void loadImgWith11Def(@NonNull Context context, @NonNull String img_url, @NonNull ImageView into){
        if(context instanceof Activity && ((Activity)context).isDestroyed()) return;
        getGlideWith11Def(context, img_url).into(into);
    }

    public static void loadImgWith11DefTopImg(@NonNull Context context, @NonNull String img_url, @NonNull ImageView into){
        if(context instanceof Activity && ((Activity)context).isDestroyed()) return;
        getGlideWith11DefTopImg(context, img_url).into(into);
    }

    public static void loadImgLarge169Def(@NonNull Context context, @NonNull String img_url, @NonNull ImageView into){
        if(context instanceof Activity && ((Activity)context).isDestroyed()) return;
        getGlideWithLarge169Def(context, img_url).into(into);
    }

    public static void loadImgLarge169DefNotFit(@NonNull Context context, @NonNull String img_url, @NonNull ImageView into){
        if(context instanceof Activity && ((Activity)context).isDestroyed()) return;
        // dontTransform marks the request as already transformed. Glide then applies no scaling of
        // its own, not even the default that into would pick from the ImageView's scaleType, and
        // the view's scaleType alone decides how the image is drawn.
        getGlideWithLarge169DefNotFit(context, img_url).dontTransform().into(into);
    }

    public static void loadImgMid169Def(@NonNull Context context, @NonNull String img_url, @NonNull ImageView into){
        if(context instanceof Activity && ((Activity)context).isDestroyed()) return;
        getGlideWithMid169Def(context, img_url).into(into);
    }

    public static void loadImgSmall169Def(@NonNull Context context, @NonNull String img_url, @NonNull ImageView into){
        if(context instanceof Activity && ((Activity)context).isDestroyed()) return;
        getGlideWithSmall169Def(context, img_url).into(into);
    }

    public static void loadAvatorDef(@NonNull Context context, @NonNull String img_url, @NonNull ImageView into){
        if(context instanceof Activity && ((Activity)context).isDestroyed()) return;
        getGlideWithAvatorDef(context, img_url).into(into);
    }
}
