/*
 * Briefly scales the left compound drawable up to 1.5 times its size and back over 300 ms by
 * rewriting its bounds on each frame. The original bounds are saved in enlargedBounds and the
 * animated drawable in enlarged. stopEnlarge cancels any running pop and restores those bounds. It
 * runs before new drawables are set, before a new pop starts and when the view is detached, so an
 * old drawable is not left at a scaled size.
 */
package com.briberen.generalibrary.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view (system font; text stays a plain String). Adds compound drawables with
 * preset bounds and a short "pop" of the left drawable.
 */
public class CustomFontTextView extends TextView {

    private static final float ENLARGE_SCALE = 1.5f;
    private static final long ENLARGE_DURATION = 300;

    /**
     * Non-null only while a pop is running.
     */
    private ValueAnimator enlargeAnimator;
    private Drawable enlarged;
    private final Rect enlargedBounds = new Rect();

    public CustomFontTextView(Context context) {
        super(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Like setCompoundDrawables: the drawables' bounds must already be set.
     */
    public void setDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        stopEnlarge();
        setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * Scales the left drawable up and back around its centre (layout unchanged).
     */
    public void setDrawableEnlarge() {
        stopEnlarge();
        final Drawable d = getCompoundDrawables()[0];
        if (d == null) {
            return;
        }
        enlarged = d;
        // The bounds are copied so the original size survives the setBounds calls made on every
        // frame.
        enlargedBounds.set(d.getBounds());
        // The values run from 1 to 1.5 and back to 1, so one animation both grows and shrinks the
        // drawable.
        enlargeAnimator = ValueAnimator.ofFloat(1f, ENLARGE_SCALE, 1f);
        enlargeAnimator.setDuration(ENLARGE_DURATION);
        enlargeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float s = (Float) animation.getAnimatedValue();
                // Half the extra size goes on each side to keep the centre fixed. A 40 px wide
                // drawable at s = 1.5 gets dx = 10 and spans from left-10 to right+10, which is 60
                // px.
                int dx = Math.round(enlargedBounds.width() * (s - 1) / 2);
                int dy = Math.round(enlargedBounds.height() * (s - 1) / 2);
                d.setBounds(enlargedBounds.left - dx, enlargedBounds.top - dy,
                        enlargedBounds.right + dx, enlargedBounds.bottom + dy);
                // Redraws so the new bounds show. Only the bounds change, so the text is not laid
                // out again.
                invalidate();
            }
        });
        enlargeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Puts the saved bounds back at the end, so a rounded last frame cannot leave the
                // drawable off its original size.
                restoreEnlarged();
            }
        });
        enlargeAnimator.start();
    }

    private void stopEnlarge() {
        if (enlargeAnimator != null) {
            // The field is cleared before cancel because cancelling also fires onAnimationEnd,
            // which restores the bounds through restoreEnlarged.
            ValueAnimator a = enlargeAnimator;
            enlargeAnimator = null;
            a.cancel();
        }
        // Runs even when no animator exists, so calling stopEnlarge again does nothing further.
        restoreEnlarged();
    }

    private void restoreEnlarged() {
        if (enlarged != null) {
            enlarged.setBounds(enlargedBounds);
            // Clearing enlarged turns a second restore into a no-op.
            enlarged = null;
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before the view detaches, so no animator keeps changing bounds on a view that is
        // no longer shown.
        stopEnlarge();
        super.onDetachedFromWindow();
    }
}
