/*
 * Binds the view type 5 row exactly as LiveBannerHolder does, so its layout must contain a view
 * with id item_live_banner_title.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.content.Context;
import android.view.View;

/**
 * The row of view type 5 (item_live_home_count_down). The live page makes no such row yet, so it
 * shows the item's title as the banner row does.
 */
public class LiveHomeCountDownHolder extends LiveBannerHolder {

    public LiveHomeCountDownHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
