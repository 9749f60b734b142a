package com.welmenia.scfocus.ui.utils;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.alnonia.videotracker.entity.VideoInfo;
import com.welmenia.scfocus.base.BaseCanPlayActivity;
import com.welmenia.scfocus.ui.widget.BasePlayerView;

/**
 * A player floating in an AbsoluteLayout over a list: it covers one row's view and follows it while
 * the list scrolls (add getRecyclerScrollListener() to the list); it is paused and hidden while that
 * row is off screen.
 */
public class FloatVideoUtils {

    private final BaseCanPlayActivity activity;
    private final AbsoluteLayout container;
    private BasePlayerView player;
    private RecyclerView list;
    private int position = -1;
    private int anchorId;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            follow();
        }
    };

    public FloatVideoUtils(BaseCanPlayActivity activity, AbsoluteLayout container) {
        this.activity = activity;
        this.container = container;
    }

    /**
     * Plays url over the view anchorId (0: the whole row) of the row at position in list.
     */
    public BasePlayerView play(RecyclerView list, int position, @IdRes int anchorId, String url, String title) {
        if (player == null) {
            player = new BasePlayerView(activity);
            container.addView(player, new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
        }
        this.list = list;
        this.position = position;
        this.anchorId = anchorId;
        VideoInfo info = new VideoInfo("");
        info.VideoUrl = url;
        info.VideoName = title;
        activity.initVideoPlayer(player, info, url != null && url.endsWith("m3u8"), null);
        follow();
        player.startPlay();
        return player;
    }

    private void follow() {
        if (player == null || player.isFullScreen()) {
            return;
        }
        View row = list.getLayoutManager() == null ? null : list.getLayoutManager().findViewByPosition(position);
        View anchor = row == null || anchorId == 0 ? row : row.findViewById(anchorId);
        if (anchor == null) {
            player.onVideoPause();
            player.setVisibility(View.GONE);
            return;
        }
        int[] a = new int[2], c = new int[2];
        anchor.getLocationInWindow(a);
        container.getLocationInWindow(c);
        player.setLayoutParams(new AbsoluteLayout.LayoutParams(anchor.getWidth(), anchor.getHeight(), a[0] - c[0], a[1] - c[1]));
        player.setVisibility(View.VISIBLE);
    }

    public RecyclerView.OnScrollListener getRecyclerScrollListener() {
        return scrollListener;
    }

    public boolean isHasInited() {
        return player != null;
    }

    /** True when the float player is in full screen (the activity then calls actionToPortrait()). */
    public boolean onBackPress() {
        return player != null && player.isFullScreen();
    }

    public void pause() {
        if (player != null) {
            player.onVideoPause();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            container.removeView(player);
            player = null;
        }
    }
}
