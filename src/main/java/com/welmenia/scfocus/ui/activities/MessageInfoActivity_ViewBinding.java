/*
 * Connects MessageInfoActivity's three annotated fields to the views with ids message_time,
 * message_content and message_img. The constructors look each view up in a source view and assign
 * it. unbind nulls those fields and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package com.welmenia.scfocus.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.welmenia.scfocus.R;

public class MessageInfoActivity_ViewBinding implements Unbinder {
  private MessageInfoActivity target;

  @UiThread
  public MessageInfoActivity_ViewBinding(MessageInfoActivity target) {
    // Without an explicit source, the window's decor view is searched, which holds the content set
    // in initInject.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageInfoActivity_ViewBinding(MessageInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view is not of the given
    // type.
    target.messageTime = Utils.findRequiredViewAsType(source, R.id.message_time, "field 'messageTime'", CustomFontTextView.class);
    target.messageContent = Utils.findRequiredViewAsType(source, R.id.message_content, "field 'messageContent'", CustomFontTextView.class);
    target.messageimg = Utils.findRequiredViewAsType(source, R.id.message_img, "field 'messageimg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageTime = null;
    target.messageContent = null;
    target.messageimg = null;
  }
}
