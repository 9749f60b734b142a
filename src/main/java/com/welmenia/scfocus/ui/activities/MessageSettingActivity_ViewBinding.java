/*
 * Binds MessageSettingActivity's read and clear views by id. A click on either goes to
 * target.onclick through a DebouncingOnClickListener, which drops a further click until the main
 * thread has run the post made by the first. Each view is kept in its own field so unbind can
 * remove its listener. unbind clears the target's fields and these references, and throws
 * IllegalStateException if called a second time.
 */
package com.welmenia.scfocus.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.welmenia.scfocus.R;

public class MessageSettingActivity_ViewBinding implements Unbinder {
  private MessageSettingActivity target;

  private View messageReadView;
  private View messageCleanView;

  @UiThread
  public MessageSettingActivity_ViewBinding(MessageSettingActivity target) {
    // With no source given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageSettingActivity_ViewBinding(final MessageSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; castView then checks the type before the field
    // is assigned.
    view = Utils.findRequiredView(source, R.id.message_read, "field 'messageRead' and method 'onclick'");
    target.messageRead = Utils.castView(view, R.id.message_read, "field 'messageRead'", CustomFontTextView.class);
    // Kept so unbind can detach this listener later.
    messageReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_clean, "field 'messageClean' and method 'onclick'");
    target.messageClean = Utils.castView(view, R.id.message_clean, "field 'messageClean'", CustomFontTextView.class);
    messageCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageRead = null;
    target.messageClean = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the target after unbind.
    messageReadView.setOnClickListener(null);
    messageReadView = null;
    messageCleanView.setOnClickListener(null);
    messageCleanView = null;
  }
}
