/*
 * Opens the points mall page through H5NormalActivity and handles one more page call. A method
 * named "ExchangeRecord", matched without regard to case after trimming, starts
 * RedemptionRecordActivity; this class ignores any other method.
 */
package com.welmenia.scfocus.ui.activities;

import android.content.Context;
import android.content.Intent;

import com.welmenia.scfocus.beans.MallJsonVo;

/**
 * The points mall's home page; its ExchangeRecord call opens the user's redemption records.
 */
public class IntegralStoreActivity extends H5NormalActivity {

    public static final String MALL_URL = "http://mall.example/sctv/scgcmall/index.html";

    public static void startThis(Context context) {
        context.startActivity(new Intent(context, IntegralStoreActivity.class).putExtra(EX_HTML, MALL_URL));
    }

    @Override
    protected void parseOtherJSMethod(MallJsonVo vo) {
        if ("ExchangeRecord".equalsIgnoreCase(vo.getMethod().trim())) {
            startActivity(new Intent(this, RedemptionRecordActivity.class));
        }
    }
}
