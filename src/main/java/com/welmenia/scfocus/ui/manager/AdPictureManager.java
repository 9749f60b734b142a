package com.welmenia.scfocus.ui.manager;

import android.app.Activity;
import android.os.Handler;

import com.welmenia.scfocus.beans.AdvertDataVo;
import com.welmenia.scfocus.http.AbsNetCallBack;
import com.welmenia.scfocus.http.NetUtils;

/**
 * Fetches the app's ad data: started once by the main screen, it asks the screen's handler for a
 * request, and requestAdPic loads the ads from the server.
 */
public class AdPictureManager {

    public static final String AD_URL = "http://ads.example/" + "/app/advert.json";

    public AdPictureManager(Activity activity) {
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
            }
        });
    }
}
