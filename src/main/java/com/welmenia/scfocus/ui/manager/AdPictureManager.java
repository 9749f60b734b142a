/*
 * Preloads advertisement images so that later ad screens can take them from Glide's cache.
 * startAdService only posts a message to the given handler. The network work starts when
 * requestAdPic is called: it fetches an AdvertDataVo from AD_URL, tagged with ownerTag, and
 * preloads each advert's image URL through Glide with the stored activity.
 */
package com.welmenia.scfocus.ui.manager;

import android.app.Activity;
import android.os.Handler;

import com.briberen.generalibrary.utils.ListUtils;
import com.welmenia.scfocus.beans.AdvertBean;
import com.welmenia.scfocus.beans.AdvertDataVo;
import com.welmenia.scfocus.http.AbsNetCallBack;
import com.welmenia.scfocus.http.NetUtils;
import com.welmenia.scfocus.ui.utils.GlideUtil;

/**
 * Fetches the app's ad data: started once by the main screen, it asks the screen's handler for a
 * request, and requestAdPic loads the ads from the server and their pictures into the image cache.
 */
public class AdPictureManager {

    public static final String AD_URL = "http://ads.example/" + "/app/advert.json";

    /**
     * Used both as Glide's context and to check whether the screen still exists when the answer
     * arrives.
     */
    private final Activity activity;

    public AdPictureManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sends what to the handler, which answers with requestAdPic.
     */
    public void startAdService(Handler handler, int what) {
        handler.sendEmptyMessage(what);
    }

    public void requestAdPic(String ownerTag) {
        NetUtils.getNetAdapter().getAdInfo(ownerTag, AD_URL, new AbsNetCallBack<AdvertDataVo>(AdvertDataVo.class) {
            @Override
            public void onSuc(AdvertDataVo vo) {
                // A destroyed activity can no longer serve as a Glide context, so late answers are
                // dropped; the list check skips answers with no adverts.
                if (!activity.isDestroyed() && ListUtils.isListValued(vo.getAdvertData())) {
                    for (AdvertBean b : vo.getAdvertData()) {
                        GlideUtil.getGlid(activity, b.getImageUrl()).preload();
                    }
                }
            }
        });
    }
}
