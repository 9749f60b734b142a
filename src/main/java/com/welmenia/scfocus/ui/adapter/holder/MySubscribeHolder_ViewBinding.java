/*
 * Binds the four views of a MySubscribeHolder and routes clicks on the picture and the status view
 * to subscribeClick through debouncing listeners. unbind sets the fields to null and detaches both
 * listeners. The two extra View fields exist only so unbind can still reach the clicked views
 * after the holder's fields are cleared.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briberen.generalibrary.ui.widget.CustomEXImageView;
import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.welmenia.scfocus.R;

public class MySubscribeHolder_ViewBinding implements Unbinder {
    private MySubscribeHolder target;

    /**
     * Kept so unbind can remove this view's click listener after the holder's field is nulled.
     */
    private View view2131296788;
    private View view2131296781;

    @UiThread
    public MySubscribeHolder_ViewBinding(final MySubscribeHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredView followed by castView gives one view to both the field and the listener;
        // either step throws with the quoted name if the id is missing or the type differs.
        view = Utils.findRequiredView(source, R.id.item_live_item_img, "field 'subscribe_img' and method 'subscribeClick'");
        target.subscribe_img = Utils.castView(view, R.id.item_live_item_img, "field 'subscribe_img'", CustomEXImageView.class);
        view2131296788 = view;
        // The debouncing listener ignores further clicks until it re-enables itself on the main
        // thread, so a rapid double tap reaches subscribeClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.subscribeClick(clicked);
            }
        });
        target.subscribe_title = Utils.findRequiredViewAsType(source, R.id.item_mysubscribe_title, "field 'subscribe_title'", CustomFontTextView.class);
        view = Utils.findRequiredView(source, R.id.item_item_mysubscribe_status, "field 'subscribe_status' and method 'subscribeClick'");
        target.subscribe_status = Utils.castView(view, R.id.item_item_mysubscribe_status, "field 'subscribe_status'", CustomFontTextView.class);
        view2131296781 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.subscribeClick(clicked);
            }
        });
        target.subscribe_time = Utils.findRequiredViewAsType(source, R.id.item_item_mysubscribe_time, "field 'subscribe_time'", CustomFontTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MySubscribeHolder target = this.target;
        // A second unbind throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.subscribe_img = null;
        target.subscribe_title = null;
        target.subscribe_status = null;
        target.subscribe_time = null;

        // Removing the listeners stops these views from holding the holder through the anonymous
        // listener classes.
        view2131296788.setOnClickListener(null);
        view2131296788 = null;
        view2131296781.setOnClickListener(null);
        view2131296781 = null;
    }
}
