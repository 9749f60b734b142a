/*
 * Connects a news detail screen's layout to its activity with Butterknife. The constructor looks
 * up each view by id under a root view, casts it to the field's type and stores it on the
 * activity. Ten of those views also get a DebouncingOnClickListener that forwards the click to
 * newesClick, topClick, topttClick or audioPlayClick. The views with listeners are kept in this
 * object's own fields so that unbind can detach them later. unbind nulls every activity field and
 * every listener, and it may run only once per binding; a second call throws
 * IllegalStateException.
 */
package com.welmenia.scfocus.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.Space;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.briberen.generalibrary.ui.widget.CustomEXImageView;
import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.ui.widget.BasePlayerView;

public class CountyNewsDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null before anything else, and that null is what
     * makes a second unbind fail.
     */
    private CountyNewsDetailActivity target;

    /**
     * Views that received click listeners. Some of them, such as the back, share and font-size
     * views, have no field on the activity, so these references are the only way unbind can reach
     * every view whose listener it must clear.
     */
    private View view7f0901c8;
    private View view7f0901c4;
    private View view7f0901c6;
    private View view7f0901c2;
    private View view7f0901c5;
    private View view7f0901ee;
    private View view7f090121;
    private View view7f0901be;
    private View view7f0901b8;
    private View view7f090561;

    @UiThread
    public CountyNewsDetailActivity_ViewBinding(CountyNewsDetailActivity target) {
        // Uses the window's decor view as the search root. The activity's content must already be
        // set when this runs, or the first required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CountyNewsDetailActivity_ViewBinding(final CountyNewsDetailActivity target, View source) {
        this.target = target;

        // Scratch reference, reused for each view that gets a click listener.
        View view;
        // Every lookup here is required. A missing id, or a view of a different type, throws at
        // once with the quoted field or method text in the message, instead of leaving a null
        // field behind.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.news_refresh, "field 'refreshLayout'", CanRefreshLayout.class);
        target.contentLay = Utils.findRequiredViewAsType(source, R.id.newes_detail_content, "field 'contentLay'", LinearLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
        target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
        target.titleLay = Utils.findRequiredViewAsType(source, R.id.news_detail_top_base_lay, "field 'titleLay'", ViewGroup.class);
        target.commentLay = Utils.findRequiredViewAsType(source, R.id.news_detail_comment_lay, "field 'commentLay'", ViewGroup.class);
        target.topttLay = Utils.findRequiredViewAsType(source, R.id.news_detail_top_ttlay, "field 'topttLay'", ViewGroup.class);
        target.audioLay = Utils.findRequiredViewAsType(source, R.id.news_detail_top_audio_lay, "field 'audioLay'", ViewGroup.class);
        target.videoLay = Utils.findRequiredViewAsType(source, R.id.news_detail_video_container, "field 'videoLay'", AbsoluteLayout.class);
        target.audioPlayLay = Utils.findRequiredViewAsType(source, R.id.news_detail_audio_player_lay, "field 'audioPlayLay'", AbsoluteLayout.class);
        target.topImg = Utils.findRequiredViewAsType(source, R.id.news_detail_top_img, "field 'topImg'", CustomEXImageView.class);
        target.newes_title = Utils.findRequiredViewAsType(source, R.id.newes_detail_title, "field 'newes_title'", CustomFontTextView.class);
        target.newes_time = Utils.findRequiredViewAsType(source, R.id.newes_detail_time, "field 'newes_time'", CustomFontTextView.class);
        target.newes_source = Utils.findRequiredViewAsType(source, R.id.newes_detail_source, "field 'newes_source'", CustomFontTextView.class);
        target.voteTitle = Utils.findRequiredViewAsType(source, R.id.news_detail_vote_title, "field 'voteTitle'", CustomFontTextView.class);
        target.webContainer = Utils.findRequiredViewAsType(source, R.id.news_detail_web_container, "field 'webContainer'", ViewGroup.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.news_detail_top_toolbar, "field 'toolbar'", Toolbar.class);
        // A view that is both a field and a click target is found once as a plain View and then
        // cast for the field. The field, the listener and the kept reference therefore all point
        // at the same instance.
        view = Utils.findRequiredView(source, R.id.comment_layout_write_comment, "field 'comment_et' and method 'newesClick'");
        target.comment_et = Utils.castView(view, R.id.comment_layout_write_comment, "field 'comment_et'", CustomFontTextView.class);
        view7f0901c8 = view;
        // Butterknife's debouncing listener ignores further clicks, on any view that uses it,
        // until the current click has been handled and the main thread has moved on. A quick
        // double tap therefore reaches newesClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.newesClick(p0);
            }
        });
        target.opinion_ll = Utils.findRequiredViewAsType(source, R.id.newes_detail_opinion_ll, "field 'opinion_ll'", LinearLayout.class);
        target.commentShowedLay = Utils.findRequiredViewAsType(source, R.id.ll, "field 'commentShowedLay'", ViewGroup.class);
        target.editorLay = Utils.findRequiredViewAsType(source, R.id.news_detail_lay_editor, "field 'editorLay'", ViewGroup.class);
        target.editor = Utils.findRequiredViewAsType(source, R.id.news_detail_editor, "field 'editor'", CustomFontTextView.class);
        view = Utils.findRequiredView(source, R.id.comment_layout_number, "field 'comment_number' and method 'newesClick'");
        target.comment_number = Utils.castView(view, R.id.comment_layout_number, "field 'comment_number'", CustomFontTextView.class);
        view7f0901c4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.newesClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.newes_detail_vote, "field 'voteBtn' and method 'newesClick'");
        target.voteBtn = Utils.castView(view, R.id.newes_detail_vote, "field 'voteBtn'", CustomFontTextView.class);
        view7f0901c6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.newesClick(p0);
            }
        });
        // The collect button routes to topClick, unlike the write-comment, comment-count and vote
        // views, which go to newesClick.
        view = Utils.findRequiredView(source, R.id.comment_layout_collection, "field 'mBtnCollect' and method 'topClick'");
        target.mBtnCollect = Utils.castView(view, R.id.comment_layout_collection, "field 'mBtnCollect'", TextView.class);
        view7f0901c2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.topClick(p0);
            }
        });
        target.vote_list = Utils.findRequiredViewAsType(source, R.id.news_detail_vote_list, "field 'vote_list'", RecyclerView.class);
        target.comment_list = Utils.findRequiredViewAsType(source, R.id.newes_detail_comment_list, "field 'comment_list'", RecyclerView.class);
        target.newes_list = Utils.findRequiredViewAsType(source, R.id.newes_detail_relate_list, "field 'newes_list'", RecyclerView.class);
        target.relate_title = Utils.findRequiredViewAsType(source, R.id.news_detail_news_title, "field 'relate_title'", CustomFontTextView.class);
        target.audioTime = Utils.findRequiredViewAsType(source, R.id.news_detail_audio_time_played, "field 'audioTime'", CustomFontTextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.can_scroll_view, "field 'scrollView'", NestedScrollView.class);
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.news_detail_player, "field 'videoPlayer'", BasePlayerView.class);
        target.bottomSpace = Utils.findRequiredViewAsType(source, R.id.news_detail_bottom_space, "field 'bottomSpace'", Space.class);
        // From here on the views only get click listeners. The activity has no field for them, so
        // the references kept here are the only handles unbind has.
        view = Utils.findRequiredView(source, R.id.news_detail_top_shrink_play, "method 'topttClick'");
        view7f0901ee = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.topttClick(p0);
            }
        });
        // Both shrink views call topttClick, so that handler has to tell them apart by the id of
        // the view it is passed.
        view = Utils.findRequiredView(source, R.id.news_detail_top_shrink_tx, "method 'topttClick'");
        view7f090121 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.topttClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.news_detail_audio_play, "method 'audioPlayClick'");
        view7f0901be = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.audioPlayClick(p0);
            }
        });
        // Back, share and font size join the collect button in topClick, which therefore receives
        // four different ids.
        view = Utils.findRequiredView(source, R.id.newes_detail_back, "method 'topClick'");
        view7f0901b8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.topClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.comment_layout_share, "method 'topClick'");
        view7f0901c5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.topClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.newes_detail_font_size, "method 'topClick'");
        view7f090561 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.topClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CountyNewsDetailActivity target = this.target;
        // The check runs before anything is cleared, so a repeated call throws without touching
        // the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point every bound field on the activity is null, so activity code that runs
        // after unbind must not use them.
        target.refreshLayout = null;
        target.contentLay = null;
        target.appBarLayout = null;
        target.collapsingToolbar = null;
        target.titleLay = null;
        target.commentLay = null;
        target.topttLay = null;
        target.audioLay = null;
        target.videoLay = null;
        target.audioPlayLay = null;
        target.topImg = null;
        target.newes_title = null;
        target.newes_time = null;
        target.newes_source = null;
        target.voteTitle = null;
        target.webContainer = null;
        target.toolbar = null;
        target.comment_et = null;
        target.opinion_ll = null;
        target.commentShowedLay = null;
        target.editorLay = null;
        target.editor = null;
        target.comment_number = null;
        target.voteBtn = null;
        target.mBtnCollect = null;
        target.vote_list = null;
        target.comment_list = null;
        target.newes_list = null;
        target.relate_title = null;
        target.audioTime = null;
        target.scrollView = null;
        target.videoPlayer = null;
        target.bottomSpace = null;

        // Each listener is an anonymous class that holds the activity. Removing it stops the views
        // from keeping the activity reachable, and the references are then dropped as well.
        view7f0901c8.setOnClickListener(null);
        view7f0901c8 = null;
        view7f0901c4.setOnClickListener(null);
        view7f0901c4 = null;
        view7f0901c6.setOnClickListener(null);
        view7f0901c6 = null;
        view7f0901c2.setOnClickListener(null);
        view7f0901c2 = null;
        view7f0901ee.setOnClickListener(null);
        view7f0901ee = null;
        view7f090121.setOnClickListener(null);
        view7f090121 = null;
        view7f0901be.setOnClickListener(null);
        view7f0901be = null;
        view7f0901b8.setOnClickListener(null);
        view7f0901b8 = null;
        view7f0901c5.setOnClickListener(null);
        view7f0901c5 = null;
        view7f090561.setOnClickListener(null);
        view7f090561 = null;
    }
}
