/*
 * Connects MoreSearchActivity to its layout. The constructor looks up the four views the activity
 * holds as fields, and attaches click listeners to four other views that each forward to
 * speakClick. Those clickable views are kept so that unbind can detach their listeners and clear
 * the activity's fields, after which the binding cannot be used again.
 */
package com.welmenia.scfocus.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.briberen.generalibrary.ui.widget.CustomFontEditText;
import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.welmenia.scfocus.R;

public class MoreSearchActivity_ViewBinding implements Unbinder {
  private MoreSearchActivity target;

  private View searchSpeakLlView;
  private View searchSpeakIvView;
  private View searchCancelView;
  private View tvTypeMenuView;

  @UiThread
  public MoreSearchActivity_ViewBinding(MoreSearchActivity target) {
    // Searches the whole window decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreSearchActivity_ViewBinding(final MoreSearchActivity target, View source) {
    this.target = target;

    View view;
    // Each found view is cast to the field's type. The string names the field in the error raised
    // when the id is missing or the type does not match.
    target.search_ct = Utils.findRequiredViewAsType(source, R.id.search_key_ct, "field 'search_ct'", CustomFontEditText.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.search_refresh, "field 'refreshLayout'", CanRefreshLayout.class);
    target.search_result_list = Utils.findRequiredViewAsType(source, R.id.can_content_view, "field 'search_result_list'", RecyclerView.class);
    target.no_result = Utils.findRequiredViewAsType(source, R.id.search_result_no_result, "field 'no_result'", CustomFontTextView.class);
    view = Utils.findRequiredView(source, R.id.search_speak_ll, "method 'speakClick'");
    searchSpeakLlView = view;
    // DebouncingOnClickListener drops a click that arrives while another debounced click is still
    // pending, so a fast double tap cannot start SpeakActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.speakClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_speak_iv, "method 'speakClick'");
    searchSpeakIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.speakClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_cancel, "method 'speakClick'");
    searchCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.speakClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type_menu, "method 'speakClick'");
    tvTypeMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.speakClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreSearchActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call. The fields are nulled
    // so the activity keeps no views, and listeners are removed so the views no longer reach the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_ct = null;
    target.refreshLayout = null;
    target.search_result_list = null;
    target.no_result = null;

    searchSpeakLlView.setOnClickListener(null);
    searchSpeakLlView = null;
    searchSpeakIvView.setOnClickListener(null);
    searchSpeakIvView = null;
    searchCancelView.setOnClickListener(null);
    searchCancelView = null;
    tvTypeMenuView.setOnClickListener(null);
    tvTypeMenuView = null;
  }
}
