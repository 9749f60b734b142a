/*
 * Loads pictures into list item ImageViews whose size should follow the picture. It resizes the
 * view's layout params before the parent target sets the drawable.
 */
package com.welmenia.scfocus.ui.utils;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

/**
 * Glide target that sizes its ImageView by the loaded picture's aspect ratio, at most mxW pixels
 * wide (0 = no cap).
 */
public class ItemImagTarget extends GlideDrawableImageViewTarget {

    private int mxW;

    public ItemImagTarget(ImageView view) {
        super(view);
    }

    public void setMxW(int mxW) {
        this.mxW = mxW;
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
        int w = resource.getIntrinsicWidth(), h = resource.getIntrinsicHeight();
        // Drawables without an intrinsic size report -1, so the view keeps its current size.
        if (w > 0 && h > 0) {
            if (mxW > 0 && w > mxW) {
                // Scales the height by the same factor, e.g. 800x600 with mxW 400 gives 400x300;
                // integer division rounds down.
                h = h * mxW / w;
                w = mxW;
            }
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                lp.width = w;
                lp.height = h;
                view.setLayoutParams(lp);
            }
        }
        super.onResourceReady(resource, animation);
    }
}
