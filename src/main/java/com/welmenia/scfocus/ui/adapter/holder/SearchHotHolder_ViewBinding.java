/*
 * Binds the keyword text view into SearchHotHolder.hotWords, throwing IllegalStateException if the
 * layout lacks it, and clears it again on unbind.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.welmenia.scfocus.R;

public class SearchHotHolder_ViewBinding implements Unbinder {
  private SearchHotHolder target;

  @UiThread
  public SearchHotHolder_ViewBinding(SearchHotHolder target, View source) {
    this.target = target;

    target.hotWords = Utils.findRequiredViewAsType(source, R.id.search_item_order_name, "field 'hotWords'", CustomFontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHotHolder target = this.target;
    // Nulling target first makes a second unbind fail at the check above instead of silently
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hotWords = null;
  }
}
