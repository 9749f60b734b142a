/*
 * Shows a float ad's image and handles a tap according to the ad type. onCreate counts one showing
 * per fresh opening, in SharedPreferences under the ad's versionCode. onClick closes on the close
 * button. Otherwise type 1 opens a news detail, type 2 opens a product and type 3 opens a web
 * page, and then the ad finishes.
 */
package com.welmenia.scfocus.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.briberen.generalibrary.utils.ListUtils;
import com.briberen.generalibrary.utils.SharedPreferencesUtil;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.base.BaseActivity;
import com.welmenia.scfocus.beans.AdvertBean;
import com.welmenia.scfocus.ui.utils.GlideUtil;
import com.welmenia.scfocus.utils.UserManager;

/**
 * The float ad (extra "ex_data" = AdvertBean) over the home page. Each opening counts one showing
 * under the ad's versionCode, which GreatestFragment compares with showCount. A tap on the image
 * opens the ad's target the way the home page's bottom ad does; the close button just closes.
 */
public class FloatAdActivity extends BaseActivity implements View.OnClickListener {

    private AdvertBean bean;

    @Override
    protected void initInject() {
        setContentView(R.layout.activity_float_ad);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bean = (AdvertBean) getIntent().getSerializableExtra(EX_DATA);
        // Without an ad there is nothing to show or handle, so the screen closes at once.
        if (bean == null) {
            finish();
            return;
        }
        // Only a fresh start is counted; a recreation with saved state does not count the same
        // showing twice.
        if (savedInstanceState == null) {
            String key = String.valueOf(bean.getVersionCode());
            // Reads, adds one and writes back. For example, a stored 2 becomes 3, and a missing
            // key reads as 0, so the first showing stores 1.
            SharedPreferencesUtil.setParam(this, key, (int) SharedPreferencesUtil.getParam(this, key, 0) + 1);
        }
        ImageView img = (ImageView) findViewById(R.id.float_ad_img);
        GlideUtil.getGlid(this, bean.getImageUrl()).into(img);
        img.setOnClickListener(this);
        findViewById(R.id.float_ad_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.float_ad_close) {
            finish();
            return;
        }
        // Types other than 1, 2 and 3 do nothing and leave the ad open.
        int type = bean.getAdType();
        if (type == 1) {
            // Only the first news link is opened; with an empty list the ad just closes.
            if (ListUtils.isListValued(bean.getNewsUrlList())) {
                Intent intent = new Intent(this, NewesDetailActivity.class);
                intent.putExtra(EX_URL, bean.getNewsUrlList().get(0).getNewsUrl());
                startActivity(intent);
            }
            finish();
        } else if (type == 2 || type == 3) {
            // products and pages need a user; without one the login opens and the ad stays
            if (UserManager.getInstance().getUser() == null) {
                toLogin();
                return;
            }
            // Type 3 opens the content URL. Type 2 goes by product type: "1" opens the product
            // page with its JSON, "2" opens the product URL as a web page, and any other value
            // opens nothing but still closes the ad.
            if (type == 3) {
                openHtml(bean.getContentUrl());
            } else if ("1".equalsIgnoreCase(bean.getProductType())) {
                CommodityDetailActivity.StartThis(this, bean.getProductUrl(), bean.getProductJson());
            } else if ("2".equalsIgnoreCase(bean.getProductType())) {
                openHtml(bean.getProductUrl());
            }
            finish();
        }
    }

    private void openHtml(String url) {
        // An empty URL opens nothing, and the caller still finishes.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(this, H5NormalActivity.class);
            intent.putExtra(EX_HTML, url);
            startActivity(intent);
        }
    }
}
