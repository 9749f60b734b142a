/*
 * StartThis builds the intent for this H5NormalActivity subclass. The URL goes under EX_HTML,
 * which the inherited onCreate loads, and the JSON travels along under EX_JSON.
 */
package com.welmenia.scfocus.ui.activities;

import android.app.Activity;
import android.content.Intent;

/**
 * A mall product page (productUrl); the product's JSON travels along as "ex_json".
 */
public class CommodityDetailActivity extends H5NormalActivity {

    public static void StartThis(Activity activity, String productUrl, String productJson) {
        Intent intent = new Intent(activity, CommodityDetailActivity.class);
        intent.putExtra(EX_HTML, productUrl);
        intent.putExtra(EX_JSON, productJson);
        activity.startActivity(intent);
    }
}
