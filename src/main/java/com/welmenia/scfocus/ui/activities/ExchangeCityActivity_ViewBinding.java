/*
 * Looks up the three views ExchangeCityActivity declares with @BindView under a source view, by
 * default the window's decor view, and stores them in its fields; ButterKnife's Utils throws if
 * one is missing or of the wrong type. unbind nulls those fields and throws if it runs a second
 * time. No listeners are attached; the activity wires its adapter click handling itself.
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

public class ExchangeCityActivity_ViewBinding implements Unbinder {
  private ExchangeCityActivity target;

  @UiThread
  public ExchangeCityActivity_ViewBinding(ExchangeCityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeCityActivity_ViewBinding(ExchangeCityActivity target, View source) {
    this.target = target;

    target.cityList = Utils.findRequiredViewAsType(source, R.id.city_list, "field 'cityList'", RecyclerView.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.title_top_back, "field 'backImg'", ImageView.class);
    target.currentCity = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'currentCity'", CustomFontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeCityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cityList = null;
    target.backImg = null;
    target.currentCity = null;
  }
}
