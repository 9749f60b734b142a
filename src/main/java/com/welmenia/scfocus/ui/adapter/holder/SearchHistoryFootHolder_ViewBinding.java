/*
 * Extends the history row binding: super binds search_history first, then this class adds claean.
 * unbind clears claean and then hands over to the parent, which clears search_history.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.welmenia.scfocus.R;

public class SearchHistoryFootHolder_ViewBinding extends SearchHistoryHolder_ViewBinding {
  /**
   * Kept separate from the parent's private target, so each level checks its own state on unbind.
   */
  private SearchHistoryFootHolder target;

  @UiThread
  public SearchHistoryFootHolder_ViewBinding(SearchHistoryFootHolder target, View source) {
    super(target, source);

    this.target = target;

    target.claean = Utils.findRequiredViewAsType(source, R.id.item_search_history_clean, "field 'claean'", CustomFontTextView.class);
  }

  @Override
  public void unbind() {
    SearchHistoryFootHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.claean = null;

    super.unbind();
  }
}
