/*
 * Binds an activity's shared title bar once, at construction. Every back view found gets a
 * listener that finishes the activity, and the title setters return this, so calls can be chained
 * after new TitleUtils(activity). The views must already be inflated, so it is built after
 * setContentView.
 */
package com.welmenia.scfocus.ui.utils;

import android.app.Activity;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import com.welmenia.scfocus.R;

/**
 * Wires the shared title bar (layout_title_top) of an activity: back closes the screen, and the text
 * title can be shown. Every view is optional, since some screens have their own bar.
 */
public class TitleUtils {

    private final Activity activity;

    public TitleUtils(final Activity activity) {
        this.activity = activity;
        // One listener serves both back views, since either id may be present.
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        };
        View v = activity.findViewById(R.id.title_top_layout_back);
        if (v != null) {
            v.setOnClickListener(back);
        }
        v = activity.findViewById(R.id.title_top_back);
        if (v != null) {
            v.setOnClickListener(back);
        }
    }

    public TitleUtils useAndSetTxTitle(String title) {
        TextView tx = (TextView) activity.findViewById(R.id.title_top_tx);
        if (tx != null) {
            // Made visible explicitly, so the title shows even where the layout hides it by
            // default.
            tx.setVisibility(View.VISIBLE);
            tx.setText(title);
        }
        return this;
    }

    public TitleUtils useAndSetTxTitle(@StringRes int title) {
        // Resolves the string resource and then uses the String overload.
        return useAndSetTxTitle(activity.getString(title));
    }
}
