/*
 * Connects a LiveHomeItemHolder to the views inside its item layout. The constructor looks up each
 * required view by id, stores it in the holder's fields, and routes taps on the bottom layout to
 * the holder's onClick. unbind reverses this by clearing the holder's fields and the listener, and
 * it can run only once per binding.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briberen.generalibrary.ui.widget.CustomEXImageView;
import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.ui.widget.BasePlayerView;

public class LiveHomeItemHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled in. unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    private LiveHomeItemHolder target;

    /**
     * Kept so unbind can still remove the click listener after the holder's own bottom field has
     * been cleared.
     */
    private View bottomLayoutView;

    @UiThread
    public LiveHomeItemHolder_ViewBinding(final LiveHomeItemHolder target, View source) {
        this.target = target;

        // Each findRequired call throws if source lacks the id or if the view has the wrong type.
        // A layout that drops one of these ids therefore fails here at bind time, not later with a
        // null field.
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", BasePlayerView.class);
        target.playerBg = Utils.findRequiredView(source, R.id.item_live_play, "field 'playerBg'");
        View view;
        view = Utils.findRequiredView(source, R.id.bottom_layout, "field 'bottom' and method 'onClick'");
        target.bottom = Utils.castView(view, R.id.bottom_layout, "field 'bottom'", LinearLayout.class);
        bottomLayoutView = view;
        // The debouncing listener ignores a repeat tap that arrives before it re-arms, so a fast
        // double tap calls target.onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.img = Utils.findRequiredViewAsType(source, R.id.item_live_item_img, "field 'img'", CustomEXImageView.class);
        target.mode = Utils.findRequiredViewAsType(source, R.id.item_live_list_mode, "field 'mode'", CustomFontTextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.item_live_item_title, "field 'title'", CustomFontTextView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.item_live_label_date, "field 'date'", CustomFontTextView.class);
        target.channel = Utils.findRequiredViewAsType(source, R.id.item_live_label_channel, "field 'channel'", CustomFontTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveHomeItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoPlayer = null;
        target.playerBg = null;
        target.bottom = null;
        target.img = null;
        target.mode = null;
        target.title = null;
        target.date = null;
        target.channel = null;

        // Detaching the listener drops the anonymous listener's reference to the released holder.
        bottomLayoutView.setOnClickListener(null);
        bottomLayoutView = null;
    }
}
