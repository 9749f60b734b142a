package com.welmenia.scfocus.ui.activities;

import android.content.Context;
import android.content.Intent;

/**
 * The points mall's home page.
 */
public class IntegralStoreActivity extends H5NormalActivity {

    public static final String MALL_URL = "http://mall.example/sctv/scgcmall/index.html";

    public static void startThis(Context context) {
        context.startActivity(new Intent(context, IntegralStoreActivity.class).putExtra(EX_HTML, MALL_URL));
    }
}
