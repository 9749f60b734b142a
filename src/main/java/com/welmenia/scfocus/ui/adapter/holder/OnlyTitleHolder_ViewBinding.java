/*
 * Binds OnlyTitleHolder's title field to the item_only_title_title view, failing at once when the
 * view is missing or of another type, and clears the field again on unbind.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.welmenia.scfocus.R;

public class OnlyTitleHolder_ViewBinding implements Unbinder {
  private OnlyTitleHolder target;

  @UiThread
  public OnlyTitleHolder_ViewBinding(OnlyTitleHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.item_only_title_title, "field 'title'", CustomFontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlyTitleHolder target = this.target;
    // target is nulled by the first unbind, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
