/*
 * Tracks which player, if any, is in full screen. initVideoPlayer installs a listener that records
 * the player when it enters full screen and clears the record when it leaves. actionToPortrait and
 * onBackPressed both read that record. A player's full-screen state is known here only after
 * initVideoPlayer has run for it.
 */
package com.welmenia.scfocus.base;

import android.content.pm.ActivityInfo;

import com.alnonia.videotracker.entity.VideoInfo;
import com.welmenia.scfocus.ui.dialog.NetModeDiaFragment;
import com.welmenia.scfocus.ui.utils.FloatVideoUtils;
import com.welmenia.scfocus.ui.widget.BasePlayerView;

/**
 * Detail screen that plays videos: prepares players, takes one to full screen and back (back leaves
 * full screen first); floatVideoUtils is an optional float player over a list, set by a subclass.
 */
public class BaseCanPlayActivity extends BaseDetailActivity {

    public interface OnPlayerFullClickListener {
        /** isNormalScreenShow is false on entering full screen and true on leaving it. */
        void onFullClick(boolean isNormalScreenShow);
    }

    protected FloatVideoUtils floatVideoUtils;
    protected String contentVideoUrl;
    protected NetModeDiaFragment netModeDiaFragment;
    /**
     * The player currently in full screen, or null. With several players, only the last one to
     * enter is kept.
     */
    private BasePlayerView fullPlayer;

    /**
     * Sets the player up with the video of info (isM3u8: a live stream, not cached) and reports its
     * full-screen changes to listener (may be null).
     */
    public void initVideoPlayer(BasePlayerView player, VideoInfo info, boolean isM3u8,
            final OnPlayerFullClickListener listener) {
        // Caching is the inverse of isM3u8, so a live stream always plays uncached; info must not
        // be null.
        player.setUp(info.VideoUrl, !isM3u8, info.VideoName);
        player.setOnFullScreenListener(new BasePlayerView.OnFullScreenListener() {
            @Override
            public void onFullScreenChange(BasePlayerView p, boolean isFull) {
                // Leaving full screen on any player clears the record, even if a different player
                // entered later.
                fullPlayer = isFull ? p : null;
                if (listener != null) {
                    // Inverted because the listener's flag means the normal screen is showing.
                    listener.onFullClick(!isFull);
                }
            }
        });
    }

    /** Leaves full screen (if a player is in it) and turns the screen to portrait. */
    protected void actionToPortrait() {
        if (fullPlayer != null) {
            fullPlayer.exitFullScreen();
        }
        // Forces portrait even when no player was in full screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onBackPressed() {
        if (fullPlayer != null) {
            // Back is consumed here, so the activity is not finished while a player is in full
            // screen.
            actionToPortrait();
            return;
        }
        super.onBackPressed();
    }
}
