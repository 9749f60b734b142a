/*
 * Binds AnchorActivity's view fields to views of its layout and clears them again. The
 * one-argument constructor searches the activity's decor view. The two-argument constructor looks
 * up each required id under the given root and casts it to the field's type. unbind nulls every
 * field and then the target.
 */
package com.welmenia.scfocus.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.briberen.generalibrary.ui.widget.CustomLinearLayout;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.welmenia.scfocus.R;

public class AnchorActivity_ViewBinding implements Unbinder {
  private AnchorActivity target;

  @UiThread
  public AnchorActivity_ViewBinding(AnchorActivity target) {
    // The lookups run over the window's decor view, so they cover the whole content, and
    // setContentView must already have run when this constructor is called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnchorActivity_ViewBinding(AnchorActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another class; the
    // quoted field name appears in that error.
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.anchor_video_container, "field 'videoContainer'", AbsoluteLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_anchor_refresh, "field 'refreshLayout'", CanRefreshLayout.class);
    target.anchor_list = Utils.findRequiredViewAsType(source, R.id.anchor_list, "field 'anchor_list'", RecyclerView.class);
    // headView is only required to be a View, so no cast is checked for it.
    target.headView = Utils.findRequiredView(source, R.id.layout_title, "field 'headView'");
    target.ivHeadView = Utils.findRequiredViewAsType(source, R.id.iv_item_anchor_title, "field 'ivHeadView'", ImageView.class);
    target.tvHeadText = Utils.findRequiredViewAsType(source, R.id.tv_item_anchor_title_name, "field 'tvHeadText'", CustomFontTextView.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.can_content_view, "field 'detail'", CustomLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnchorActivity target = this.target;
    // The first call sets the target to null, so a second unbind finds null and throws; each
    // binding is unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoContainer = null;
    target.refreshLayout = null;
    target.anchor_list = null;
    target.headView = null;
    target.ivHeadView = null;
    target.tvHeadText = null;
    target.detail = null;
  }
}
