/*
 * Binds the views of the county/state page layout into the fields of a CountyStatePageActivity and
 * routes clicks on three of them (share, subscribe status and back) to the activity's single
 * ItemClcik handler through debouncing listeners. The constructor looks up each view by id under a
 * source root, and ButterKnife's Utils throws if a required view is missing or has the wrong type.
 * References to the clickable views are kept so that unbind can detach their listeners. unbind
 * clears every bound field and listener, and a second call throws.
 */
package com.welmenia.scfocus.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.briberen.generalibrary.ui.widget.CustomEXImageView;
import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.briberen.generalibrary.ui.widget.CustomLinearLayout;
import com.welmenia.scfocus.R;

public class CountyStatePageActivity_ViewBinding implements Unbinder {
  private CountyStatePageActivity target;

  /**
   * Held so that unbind can remove this view's click listener.
   */
  private View shareClickView;

  private View statusClickView;

  /**
   * The back view has no field on the activity, so this is the only reference through which its
   * listener can be cleared.
   */
  private View backClickView;

  @UiThread
  public CountyStatePageActivity_ViewBinding(CountyStatePageActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CountyStatePageActivity_ViewBinding(final CountyStatePageActivity target, View source) {
    this.target = target;

    View view;
    // The same view object is both the share field and a click source; the description string only
    // appears in the exception message if the lookup fails.
    view = Utils.findRequiredView(source, R.id.title_top_layout_edit, "field 'share' and method 'ItemClcik'");
    target.share = Utils.castView(view, R.id.title_top_layout_edit, "field 'share'", CustomFontTextView.class);
    shareClickView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous debounced
    // click has been re-enabled, so a double tap calls ItemClcik once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views call this one handler, which has to tell them apart by the
        // view passed in.
        target.ItemClcik(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.city_sta_homepager_refreshLayout, "field 'refreshLayout'", CanRefreshLayout.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.can_content_view, "field 'layout'", CustomLinearLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.city_sta_home_page_icon, "field 'icon'", CustomEXImageView.class);
    target.hot_icon = Utils.findRequiredViewAsType(source, R.id.city_sta_home_page_hot, "field 'hot_icon'", ImageView.class);
    target.channelName = Utils.findRequiredViewAsType(source, R.id.city_sta_home_page_channelName, "field 'channelName'", CustomFontTextView.class);
    view = Utils.findRequiredView(source, R.id.city_sta_home_page_isSubscribe, "field 'status' and method 'ItemClcik'");
    target.status = Utils.castView(view, R.id.city_sta_home_page_isSubscribe, "field 'status'", CustomFontTextView.class);
    statusClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ItemClcik(p0);
      }
    });
    target.video_list = Utils.findRequiredViewAsType(source, R.id.city_sta_home_page_list, "field 'video_list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.title_top_layout_back, "method 'ItemClcik'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ItemClcik(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CountyStatePageActivity target = this.target;
    // Guards against a second unbind, which would otherwise null the fields of an already released
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.share = null;
    target.refreshLayout = null;
    target.layout = null;
    target.icon = null;
    target.hot_icon = null;
    target.channelName = null;
    target.status = null;
    target.video_list = null;

    // Removing the listeners drops the anonymous classes' captured reference to the activity from
    // the views.
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    statusClickView.setOnClickListener(null);
    statusClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
