/*
 * Looks up four views of VideoPlayViewActivity in the given root, stores them in its fields, and
 * clears them again on unbind. One binding serves one target, and unbinding twice is an error.
 */
package com.welmenia.scfocus.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.welmenia.scfocus.R;

/**
 * ButterKnife binding for VideoPlayViewActivity: the list, its refresh layout, the no-data view and
 * the back button.
 */
public class VideoPlayViewActivity_ViewBinding implements Unbinder {
  private VideoPlayViewActivity target;

  @UiThread
  public VideoPlayViewActivity_ViewBinding(VideoPlayViewActivity target) {
    // Without an explicit root, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayViewActivity_ViewBinding(VideoPlayViewActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class makes ButterKnife throw,
    // naming the field in its message.
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noDataView'", CustomFontTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.can_content_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.fm_live_refresh, "field 'refreshLayout'", CanRefreshLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.title_top_back, "field 'back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayViewActivity target = this.target;
    // Guards against a second unbind; the target reference is dropped before the fields are
    // nulled, so the binding holds nothing afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noDataView = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.back = null;
  }
}
