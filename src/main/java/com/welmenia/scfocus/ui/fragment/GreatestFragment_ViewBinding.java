/*
 * Fills GreatestFragment's view fields from the inflated layout when it is constructed, and clears
 * them in unbind. Each lookup checks both the id and the view type. unbind can run only once: the
 * target is cleared before its fields are cleared, and a second call throws.
 */
package com.welmenia.scfocus.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.welmenia.scfocus.R;

/**
 * Binds GreatestFragment's list, refresh layout and bottom ad layer. A missing id throws.
 */
public class GreatestFragment_ViewBinding implements Unbinder {
  private GreatestFragment target;

  @UiThread
  public GreatestFragment_ViewBinding(GreatestFragment target, View source) {
    this.target = target;

    // A view that is missing or has the wrong class makes findRequiredViewAsType throw, so a
    // layout without one of these ids fails while binding rather than later.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.can_content_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.common_refresh, "field 'refreshLayout'", CanRefreshLayout.class);
    target.adClose = Utils.findRequiredViewAsType(source, R.id.close_ad, "field 'adClose'", ImageView.class);
    target.adLayerLayout = Utils.findRequiredViewAsType(source, R.id.ad_layer_layout, "field 'adLayerLayout'", RelativeLayout.class);
    target.adLayer = Utils.findRequiredViewAsType(source, R.id.ad_layer, "field 'adLayer'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GreatestFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding lets go of the fragment first, and then the fragment's view fields are cleared
    // so the old views are no longer reachable.
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.adClose = null;
    target.adLayerLayout = null;
    target.adLayer = null;
  }
}
