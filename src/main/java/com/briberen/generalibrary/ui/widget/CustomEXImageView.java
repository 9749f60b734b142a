/*
 * Plain ImageView subclass that adds no behaviour. Its three constructors mirror the platform's,
 * so it can be built in code or inflated from XML, with or without a default style attribute.
 */
package com.briberen.generalibrary.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The app's image view; a Glide target like any ImageView.
 */
public class CustomEXImageView extends ImageView {

    public CustomEXImageView(Context context) {
        super(context);
    }

    public CustomEXImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEXImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
