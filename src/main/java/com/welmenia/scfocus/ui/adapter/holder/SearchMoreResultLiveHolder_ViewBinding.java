/*
 * Binds the five views of a live search-result row into a SearchMoreResultLiveHolder's fields with
 * Butter Knife, and clears them again. The constructor looks each view up by id under the given
 * root view and writes it straight into the holder. unbind nulls those fields once, and a second
 * call throws.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briberen.generalibrary.ui.widget.CustomEXImageView;
import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.welmenia.scfocus.R;

public class SearchMoreResultLiveHolder_ViewBinding implements Unbinder {
  private SearchMoreResultLiveHolder target;

  @UiThread
  public SearchMoreResultLiveHolder_ViewBinding(SearchMoreResultLiveHolder target, View source) {
    this.target = target;

    // Each lookup throws an error naming the field when the id is missing under source or the view
    // has another type, so the row layout must contain all five ids.
    target.img = Utils.findRequiredViewAsType(source, R.id.item_live_item_img, "field 'img'", CustomEXImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_live_item_title, "field 'title'", CustomFontTextView.class);
    target.channel = Utils.findRequiredViewAsType(source, R.id.item_live_label_channel, "field 'channel'", CustomFontTextView.class);
    target.mode = Utils.findRequiredViewAsType(source, R.id.item_live_list_mode, "field 'mode'", CustomFontTextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.item_live_label_date, "field 'date'", CustomFontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchMoreResultLiveHolder target = this.target;
    // target is cleared before the fields are, so a repeated unbind fails here instead of writing
    // to a holder that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.title = null;
    target.channel = null;
    target.mode = null;
    target.date = null;
  }
}
