/*
 * Binds all twenty-four view fields of a News24Holder from the row when constructed, and sets the
 * same twenty-four back to null on unbind. Views of both the normal and big-picture layouts are
 * resolved every time, whichever one setData later shows, so the row layout must contain every id.
 * No click listeners are attached here.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briberen.generalibrary.ui.widget.CustomEXImageView;
import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.welmenia.scfocus.R;

public class News24Holder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value makes a later unbind throw.
     */
    private News24Holder target;

    @UiThread
    public News24Holder_ViewBinding(News24Holder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the quoted field, if the id is missing or the view
        // is not the given class. The plain View fields below use findRequiredView, which checks
        // only that the view exists.
        target.normalLayout = Utils.findRequiredViewAsType(source, R.id.normal_layout, "field 'normalLayout'", ConstraintLayout.class);
        target.dot = Utils.findRequiredView(source, R.id.item_news_dot, "field 'dot'");
        target.topLine = Utils.findRequiredView(source, R.id.item_news_line_top, "field 'topLine'");
        target.bottomLine = Utils.findRequiredView(source, R.id.item_news_line_bottom, "field 'bottomLine'");
        target.divider = Utils.findRequiredView(source, R.id.item_news_divider, "field 'divider'");
        target.img = Utils.findRequiredViewAsType(source, R.id.item_news_image, "field 'img'", CustomEXImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.item_news_title, "field 'title'", CustomFontTextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.item_news_24_time, "field 'time'", CustomFontTextView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.item_news_date, "field 'date'", CustomFontTextView.class);
        target.liveTag = Utils.findRequiredViewAsType(source, R.id.item_news_mode_tag, "field 'liveTag'", CustomFontTextView.class);
        target.tag = Utils.findRequiredViewAsType(source, R.id.item_news_tag, "field 'tag'", CustomFontTextView.class);
        target.length = Utils.findRequiredViewAsType(source, R.id.item_news_24_length, "field 'length'", CustomFontTextView.class);
        target.media = Utils.findRequiredViewAsType(source, R.id.item_news_24_media, "field 'media'", ImageView.class);
        // The big-picture views start here. They are bound even for normal items, because setData
        // switches visibility rather than inflating a different layout.
        target.itemBigLayout = Utils.findRequiredViewAsType(source, R.id.item_big_news, "field 'itemBigLayout'", LinearLayout.class);
        target.bigDot = Utils.findRequiredView(source, R.id.item_news_big_dot, "field 'bigDot'");
        target.bigTopLine = Utils.findRequiredView(source, R.id.item_news_line_big_top, "field 'bigTopLine'");
        target.bigBottomLine = Utils.findRequiredView(source, R.id.item_news_line_big_bottom, "field 'bigBottomLine'");
        target.bigImg = Utils.findRequiredViewAsType(source, R.id.item_news_big_image, "field 'bigImg'", CustomEXImageView.class);
        target.bigNewsTitle = Utils.findRequiredViewAsType(source, R.id.item_news_big_title, "field 'bigNewsTitle'", CustomFontTextView.class);
        target.bigNewsDate = Utils.findRequiredViewAsType(source, R.id.item_news_big_date, "field 'bigNewsDate'", CustomFontTextView.class);
        target.bigMedia = Utils.findRequiredViewAsType(source, R.id.item_news_24_big_media, "field 'bigMedia'", ImageView.class);
        target.liveBigTag = Utils.findRequiredViewAsType(source, R.id.item_news_mode_big_tag, "field 'liveBigTag'", CustomFontTextView.class);
        target.bigLength = Utils.findRequiredViewAsType(source, R.id.item_news_24_big_length, "field 'bigLength'", CustomFontTextView.class);
        target.bigDivider = Utils.findRequiredView(source, R.id.item_news_big_divider, "field 'bigDivider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        News24Holder target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these are null, a later setData on the holder would throw a NullPointerException at
        // its first view access, so unbind must come after the last bind.
        target.normalLayout = null;
        target.dot = null;
        target.topLine = null;
        target.bottomLine = null;
        target.divider = null;
        target.img = null;
        target.title = null;
        target.time = null;
        target.date = null;
        target.liveTag = null;
        target.tag = null;
        target.length = null;
        target.media = null;
        target.itemBigLayout = null;
        target.bigDot = null;
        target.bigTopLine = null;
        target.bigBottomLine = null;
        target.bigImg = null;
        target.bigNewsTitle = null;
        target.bigNewsDate = null;
        target.bigMedia = null;
        target.liveBigTag = null;
        target.bigLength = null;
        target.bigDivider = null;
    }
}
