/*
 * Binds a LiveRoomDynamicHolder to its item layout. The constructor looks up each required view by
 * id, fills the holder's view fields, and attaches debouncing click listeners that call the
 * holder's handlers. The play button goes to playCLick, and the nine grid images go to imgClick1,
 * imgClick2 or imgClick3 in groups of three. The single image goes to singleClick, and the
 * fieldless iv_item_live_room_only view goes to imgClick3. unbind clears the fields and every
 * listener, and it can run only once per binding.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.welmenia.scfocus.R;

public class LiveRoomDynamicHolder_ViewBinding implements Unbinder {
    /**
     * Non-null while bound. unbind nulls it and throws if it is already null.
     */
    private LiveRoomDynamicHolder target;

    /**
     * Each clickable view is kept here so unbind can detach its listener. unbind nulls the
     * holder's own fields before it removes the listeners, so these copies are the handles it
     * uses.
     */
    private View playBtnView;
    private View img1View;
    private View img2View;
    private View img3View;
    private View img4View;
    private View img5View;
    private View img6View;
    private View img7View;
    private View img8View;
    private View img9View;
    private View ivSingleView;
    /**
     * The one view that gets a listener but no holder field, so this reference is unbind's only
     * handle on it.
     */
    private View onlyImgView;

    @UiThread
    public LiveRoomDynamicHolder_ViewBinding(final LiveRoomDynamicHolder target, View source) {
        this.target = target;

        // findRequiredView and findRequiredViewAsType throw if source lacks the id or the view has
        // another type. Every id used here must therefore exist in the item layout.
        target.time = Utils.findRequiredViewAsType(source, R.id.item_live_room_time, "field 'time'", CustomFontTextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.item_live_room_content, "field 'content'", CustomFontTextView.class);
        target.up = Utils.findRequiredView(source, R.id.item_live_room_dv_top, "field 'up'");
        target.top = Utils.findRequiredView(source, R.id.item_live_room_divider, "field 'top'");
        target.bottom = Utils.findRequiredView(source, R.id.item_live_room_dv_bottom, "field 'bottom'");
        target.imgListLay = Utils.findRequiredViewAsType(source, R.id.item_live_room_imgs_list, "field 'imgListLay'", ViewGroup.class);
        target.imgLay = Utils.findRequiredViewAsType(source, R.id.item_live_room_imgs, "field 'imgLay'", ViewGroup.class);
        target.imgLay1 = Utils.findRequiredViewAsType(source, R.id.item_live_room_imgs1, "field 'imgLay1'", ViewGroup.class);
        target.imgLay2 = Utils.findRequiredViewAsType(source, R.id.item_live_room_imgs2, "field 'imgLay2'", ViewGroup.class);
        // A view that needs both a field and a listener is looked up once, cast for the field with
        // castView, and then given the listener.
        View view;
        view = Utils.findRequiredView(source, R.id.item_live_room_play, "field 'playBtn' and method 'playCLick'");
        target.playBtn = Utils.castView(view, R.id.item_live_room_play, "field 'playBtn'", ImageView.class);
        playBtnView = view;
        // Debouncing listeners ignore a second tap that arrives before they re-arm, so a fast
        // double tap calls a handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playCLick(p0);
            }
        });
        // Grid images one to three go to imgClick1.
        view = Utils.findRequiredView(source, R.id.item_live_room_img1, "field 'img1' and method 'imgClick1'");
        target.img1 = Utils.castView(view, R.id.item_live_room_img1, "field 'img1'", ImageView.class);
        img1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.imgClick1(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_live_room_img2, "field 'img2' and method 'imgClick1'");
        target.img2 = Utils.castView(view, R.id.item_live_room_img2, "field 'img2'", ImageView.class);
        img2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.imgClick1(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_live_room_img3, "field 'img3' and method 'imgClick1'");
        target.img3 = Utils.castView(view, R.id.item_live_room_img3, "field 'img3'", ImageView.class);
        img3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.imgClick1(p0);
            }
        });
        // Grid images four to six go to imgClick2, which forwards to imgClick1.
        view = Utils.findRequiredView(source, R.id.item_live_room_img4, "field 'img4' and method 'imgClick2'");
        target.img4 = Utils.castView(view, R.id.item_live_room_img4, "field 'img4'", ImageView.class);
        img4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.imgClick2(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_live_room_img5, "field 'img5' and method 'imgClick2'");
        target.img5 = Utils.castView(view, R.id.item_live_room_img5, "field 'img5'", ImageView.class);
        img5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.imgClick2(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_live_room_img6, "field 'img6' and method 'imgClick2'");
        target.img6 = Utils.castView(view, R.id.item_live_room_img6, "field 'img6'", ImageView.class);
        img6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.imgClick2(p0);
            }
        });
        // Grid images seven to nine go to imgClick3, which also forwards to imgClick1.
        view = Utils.findRequiredView(source, R.id.item_live_room_img7, "field 'img7' and method 'imgClick3'");
        target.img7 = Utils.castView(view, R.id.item_live_room_img7, "field 'img7'", ImageView.class);
        img7View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.imgClick3(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_live_room_img8, "field 'img8' and method 'imgClick3'");
        target.img8 = Utils.castView(view, R.id.item_live_room_img8, "field 'img8'", ImageView.class);
        img8View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.imgClick3(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_live_room_img9, "field 'img9' and method 'imgClick3'");
        target.img9 = Utils.castView(view, R.id.item_live_room_img9, "field 'img9'", ImageView.class);
        img9View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.imgClick3(p0);
            }
        });
        // The single image goes to singleClick, which ignores taps on video entries.
        view = Utils.findRequiredView(source, R.id.iv_item_live_room_single, "field 'ivSingle' and method 'singleClick'");
        target.ivSingle = Utils.castView(view, R.id.iv_item_live_room_single, "field 'ivSingle'", ImageView.class);
        ivSingleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.singleClick(p0);
            }
        });
        // Looked up only so it can get a click listener; no holder field receives it.
        view = Utils.findRequiredView(source, R.id.iv_item_live_room_only, "method 'imgClick3'");
        onlyImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.imgClick3(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target into a local and clearing the field first makes a repeated unbind throw
        // instead of running again.
        LiveRoomDynamicHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the holder's references to the item's views.
        target.time = null;
        target.content = null;
        target.up = null;
        target.top = null;
        target.bottom = null;
        target.imgListLay = null;
        target.imgLay = null;
        target.imgLay1 = null;
        target.imgLay2 = null;
        target.playBtn = null;
        target.img1 = null;
        target.img2 = null;
        target.img3 = null;
        target.img4 = null;
        target.img5 = null;
        target.img6 = null;
        target.img7 = null;
        target.img8 = null;
        target.img9 = null;
        target.ivSingle = null;

        // Removing each listener breaks the link from the view back to the holder, because each
        // anonymous listener captures the target.
        playBtnView.setOnClickListener(null);
        playBtnView = null;
        img1View.setOnClickListener(null);
        img1View = null;
        img2View.setOnClickListener(null);
        img2View = null;
        img3View.setOnClickListener(null);
        img3View = null;
        img4View.setOnClickListener(null);
        img4View = null;
        img5View.setOnClickListener(null);
        img5View = null;
        img6View.setOnClickListener(null);
        img6View = null;
        img7View.setOnClickListener(null);
        img7View = null;
        img8View.setOnClickListener(null);
        img8View = null;
        img9View.setOnClickListener(null);
        img9View = null;
        ivSingleView.setOnClickListener(null);
        ivSingleView = null;
        onlyImgView.setOnClickListener(null);
        onlyImgView = null;
    }
}
