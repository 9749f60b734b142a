/*
 * Wraps a VideoView with its own controls and a small playback state. started is true from
 * startPlayLogic until release, pausedAt holds the position saved by a pause, and mediaPlayer is
 * the prepared player, used only to set the volume. Taps on the thumb and buttons go through
 * onClick into play, pause, mute or full screen, and updateControls redraws the buttons after each
 * state change. Full screen detaches the view, remembering its parent, index and layout params,
 * and reattaches it to the activity content; exitFullScreen reverses that.
 */
package com.welmenia.scfocus.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.briberen.generalibrary.utils.UrlUtils;
import com.welmenia.scfocus.R;

/**
 * Video player view on Android's VideoView: a thumb shown until the video runs, a play/pause button,
 * a mute switch and a full-screen toggle. Full screen moves this view into the activity's content
 * view in landscape; exitFullScreen puts it back where it was. Relative URLs play from the media host.
 */
public class BasePlayerView extends FrameLayout implements View.OnClickListener {

    public interface OnFullScreenListener {
        void onFullScreenChange(BasePlayerView player, boolean isFull);
    }

    public interface OnMuteChangeListener {
        void onMuteChange(boolean isMute);
    }

    private VideoView videoView;
    private ImageView thumb, playBtn, muteBtn, fullBtn;
    /**
     * Set when the video is prepared and cleared whenever a new video starts or playback stops, so
     * the volume is never set on a player from an earlier video.
     */
    private MediaPlayer mediaPlayer;
    private String url;
    /**
     * started means a video was started and not yet released; mute is the wanted sound state; full
     * tells whether the view sits in the activity content.
     */
    private boolean started, mute, full;
    /**
     * Milliseconds where the last pause stopped; 0 when there is none, or after completion.
     */
    private int pausedAt;
    private OnFullScreenListener fullScreenListener;
    private OnMuteChangeListener muteChangeListener;
    private View.OnClickListener startClickListener;
    // where the view sat before full screen
    private ViewGroup normalParent;
    /**
     * Layout params and child index in the original parent, used to put the view back in the same
     * slot.
     */
    private ViewGroup.LayoutParams normalParams;
    private int normalIndex;

    public BasePlayerView(Context context) {
        this(context, null);
    }

    public BasePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with this view as root, so the child views are found on this view.
        LayoutInflater.from(context).inflate(R.layout.layout_base_player_view, this, true);
        setBackgroundColor(0xFF000000);
        videoView = findViewById(R.id.base_player_video);
        thumb = findViewById(R.id.base_player_thumb);
        playBtn = findViewById(R.id.base_player_play);
        muteBtn = findViewById(R.id.base_player_mute);
        fullBtn = findViewById(R.id.base_player_full);
        thumb.setOnClickListener(this);
        playBtn.setOnClickListener(this);
        muteBtn.setOnClickListener(this);
        fullBtn.setOnClickListener(this);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                // Mute may have been set before the player existed, so it is applied as soon as
                // the player is ready.
                applyVolume();
                thumb.setVisibility(GONE);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // A finished video resumes from the start.
                pausedAt = 0;
                updateControls();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so VideoView shows no dialog and does
                // not call the completion listener; release puts the thumb back.
                release();
                return true; // no system error dialog
            }
        });
        updateControls();
    }

    /** Sets the video to play; a different URL stops the current one. Returns false for an empty URL. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Relative paths are joined onto the media host, and the comparison below uses the joined
        // form.
        url = UrlUtils.linkUrls("http://media.example/", url);
        // Setting the same URL again keeps the current playback, position included.
        if (!url.equals(this.url)) {
            release();
            this.url = url;
        }
        return true;
    }

    /** Plays the set-up video from its start. */
    public void startPlayLogic() {
        if (url == null) {
            return;
        }
        pausedAt = 0;
        // Dropped so applyVolume cannot reach the previous player before the new one is prepared.
        mediaPlayer = null;
        videoView.setVideoURI(Uri.parse(url));
        // Called before the video is prepared; VideoView starts playback once preparing ends, and
        // onPrepared then hides the thumb.
        videoView.start();
        started = true;
        updateControls();
    }

    /** Resumes a paused video, otherwise plays it from the start. */
    public void startPlay() {
        if (started) {
            onVideoResume();
        } else {
            startPlayLogic();
        }
    }

    public void onVideoPause() {
        if (videoView.isPlaying()) {
            // Saved because the resume seeks back to it explicitly.
            pausedAt = videoView.getCurrentPosition();
            videoView.pause();
        }
        updateControls();
    }

    public void onVideoResume() {
        if (started && !videoView.isPlaying()) {
            // 0 means no saved position, so there is no seek.
            if (pausedAt > 0) {
                videoView.seekTo(pausedAt);
            }
            videoView.start();
        }
        updateControls();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        applyVolume();
        updateControls();
    }

    public boolean isMute() {
        return mute;
    }

    /** Stops playback and shows the thumb again; the URL stays set up. */
    public void release() {
        // stopPlayback only runs when a video was started. The URL is kept, so startPlayLogic can
        // play it again.
        if (started) {
            videoView.stopPlayback();
        }
        started = false;
        mediaPlayer = null;
        pausedAt = 0;
        thumb.setVisibility(VISIBLE);
        updateControls();
    }

    public ImageView getThumbImge() {
        return thumb;
    }

    /** Moves the player over the whole activity content in landscape. */
    public void startFullScreen() {
        Activity activity = getActivity();
        // Needs an activity, and a ViewGroup parent to return to later; a second call while
        // already in full screen does nothing.
        if (full || activity == null || !(getParent() instanceof ViewGroup)) {
            return;
        }
        boolean playing = isPlaying();
        // Pausing records the position, so the resume after the move continues from there instead
        // of losing the place when the view leaves its parent.
        onVideoPause();
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        // The view must leave its parent before it can be added to the content view, since a view
        // has at most one parent.
        normalParent.removeView(this);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this,
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        full = true;
        if (playing) {
            onVideoResume();
        }
        updateControls();
        if (fullScreenListener != null) {
            fullScreenListener.onFullScreenChange(this, true);
        }
    }

    /** Puts the player back where it was, in portrait. */
    public void exitFullScreen() {
        Activity activity = getActivity();
        if (!full) {
            return;
        }
        // Only full is checked: the view is put back even when no activity is reachable, and only
        // the orientation and window flag changes are skipped then.
        boolean playing = isPlaying();
        onVideoPause();
        ((ViewGroup) getParent()).removeView(this);
        // Math.min keeps the index in range if the old parent has lost children meanwhile; for
        // example, index 3 in a parent now holding 2 children is added at 2.
        normalParent.addView(this, Math.min(normalIndex, normalParent.getChildCount()), normalParams);
        // Cleared so the old parent is no longer held.
        normalParent = null;
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        full = false;
        if (playing) {
            onVideoResume();
        }
        updateControls();
        // The listener hears about the change only after the move, the orientation change and the
        // control update.
        if (fullScreenListener != null) {
            fullScreenListener.onFullScreenChange(this, false);
        }
    }

    public void setOnFullScreenListener(OnFullScreenListener l) {
        fullScreenListener = l;
    }

    /** Told when the user taps the mute switch. */
    public void setOnMuteChangeListener(OnMuteChangeListener l) {
        muteChangeListener = l;
    }

    /**
     * When set, a tap on the thumb or play button of a player that is not playing goes to l instead of
     * starting it (lists that choose the playing row themselves).
     */
    public void setOnStartClickListener(View.OnClickListener l) {
        startClickListener = l;
    }

    @Override
    public void onClick(View v) {
        // Order matters: the mute and full-screen buttons are handled first. Any other tap, on the
        // thumb or the play button, pauses a playing video, goes to the start listener if one is
        // set, or else starts playback.
        if (v == muteBtn) {
            setMute(!mute);
            if (muteChangeListener != null) {
                muteChangeListener.onMuteChange(mute);
            }
        } else if (v == fullBtn) {
            if (full) {
                exitFullScreen();
            } else {
                startFullScreen();
            }
        } else if (isPlaying()) {
            onVideoPause();
        } else if (startClickListener != null) {
            startClickListener.onClick(this);
        } else {
            startPlay();
        }
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
            } catch (IllegalStateException ignored) {
                mediaPlayer = null; // released by the VideoView
            }
        }
    }

    private void updateControls() {
        // Reflects VideoView.isPlaying at the moment of the call.
        playBtn.setImageResource(isPlaying() ? R.drawable.icon_player_pause : R.drawable.icon_player_play);
        muteBtn.setImageResource(mute ? R.drawable.icon_player_mute : R.drawable.icon_player_volume);
        fullBtn.setSelected(full);
    }

    private Activity getActivity() {
        Context c = getContext();
        // Walks the wrapper chain, since a view built with a wrapped context does not hold the
        // activity directly; returns null if no activity is found.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }
}
