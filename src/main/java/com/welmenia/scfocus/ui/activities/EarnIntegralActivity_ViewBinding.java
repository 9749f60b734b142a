/*
 * Looks up the three views EarnIntegralActivity declares with @BindView under a source view and
 * stores them in its fields; ButterKnife's Utils throws if one is missing or of the wrong type.
 * unbind nulls those fields and throws on a second call. No click listeners are set here; the
 * activity attaches the back button's listener itself in onCreate.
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
import com.welmenia.scfocus.R;

public class EarnIntegralActivity_ViewBinding implements Unbinder {
  private EarnIntegralActivity target;

  @UiThread
  public EarnIntegralActivity_ViewBinding(EarnIntegralActivity target) {
    // Uses the window's decor view as the root to search for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EarnIntegralActivity_ViewBinding(EarnIntegralActivity target, View source) {
    this.target = target;

    target.userIntegral = Utils.findRequiredViewAsType(source, R.id.user_integral, "field 'userIntegral'", CustomFontTextView.class);
    target.ruleRecycler = Utils.findRequiredViewAsType(source, R.id.rule_content_view, "field 'ruleRecycler'", RecyclerView.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.title_top_back, "field 'backImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EarnIntegralActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIntegral = null;
    target.ruleRecycler = null;
    target.backImg = null;
  }
}
