/*
 * Sets the web layout, tells the base web activity which views hold the page and the error state,
 * and loads the URL from the intent. After a successful login it loads the inherited baseUrl
 * again.
 */
package com.welmenia.scfocus.ui.activities;

import android.os.Bundle;

import com.welmenia.scfocus.R;
import com.welmenia.scfocus.ui.utils.TitleUtils;

/**
 * A web page (extra "ex_html") loaded with the user's token; the page's Login call opens login and a
 * successful login reloads the page with the new token.
 */
public class H5NormalActivity extends BaseIntegralWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new TitleUtils(this);
        loadUrl(getIntent().getStringExtra(EX_HTML));
    }

    @Override
    protected void initInject() {
        setContentView(R.layout.activity_integral_web);
    }

    @Override
    protected int getWevViewId() {
        // Both ids refer to views in the activity_integral_web layout that initInject sets.
        return R.id.integral_web_view;
    }

    @Override
    protected int getErrorViewId() {
        return R.id.integral_web_error;
    }

    @Override
    protected void onLoginSuc() {
        // Reloads baseUrl instead of reading the intent's extra again.
        loadUrl(baseUrl);
    }
}
