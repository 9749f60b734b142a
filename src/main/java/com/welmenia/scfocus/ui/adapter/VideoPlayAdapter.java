/*
 * Builds VideoPlayHolder rows for the short-video list and hands each one the activity and the
 * screen's listeners when it is created. The setters must therefore be called before the
 * RecyclerView creates its first holders; a listener set later reaches only holders created
 * afterwards. The mute listener is the exception, because it is read only when a mute change
 * happens. updateData is overridden to swap the list without notifying, so the row that is playing
 * keeps its state.
 */
package com.welmenia.scfocus.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.briberen.generalibrary.ui.adapter.BaseHolderAbsAdapter;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.base.BaseActivity;
import com.welmenia.scfocus.beans.NewsItem;
import com.welmenia.scfocus.ui.adapter.holder.VideoPlayHolder;
import com.welmenia.scfocus.ui.widget.BasePlayerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Short-video list: one VideoPlayHolder per item, wired to the screen's click, like, title and mute
 * listeners.
 */
public class VideoPlayAdapter extends BaseHolderAbsAdapter<NewsItem, VideoPlayHolder> {

    public interface OnMuteChangeListener {
        void OnMuteChange(boolean isMute);
    }

    private BaseActivity activity;
    private VideoPlayHolder.NewsItemDoUpClickListener doUpClickListener;
    private VideoPlayHolder.NewsItemClickListener newsItemListener;
    private VideoPlayHolder.NewsItemTitleClickListener titleClickListener;
    /**
     * This listener is read at each mute event rather than captured, so it can be replaced at any
     * time.
     */
    private OnMuteChangeListener muteChangeListener;

    public VideoPlayAdapter(Context context, List<NewsItem> data) {
        super(context, data);
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setDoUpClickListener(VideoPlayHolder.NewsItemDoUpClickListener l) {
        this.doUpClickListener = l;
    }

    public void setNewsItemListener(VideoPlayHolder.NewsItemClickListener l) {
        this.newsItemListener = l;
    }

    public void setTitleClickListener(VideoPlayHolder.NewsItemTitleClickListener l) {
        this.titleClickListener = l;
    }

    public void setMuteChangeListener(OnMuteChangeListener l) {
        this.muteChangeListener = l;
    }

    @Override
    public VideoPlayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VideoPlayHolder holder = new VideoPlayHolder(context,
                LayoutInflater.from(context).inflate(R.layout.item_video_play, parent, false));
        // The activity and the three listeners are copied into the holder only here, at creation.
        holder.setActivity(activity);
        holder.setListeners(newsItemListener, titleClickListener, doUpClickListener);
        // The player's mute changes are forwarded through the adapter, so the screen needs only
        // one listener for every row.
        holder.videoPlayer.setOnMuteChangeListener(new BasePlayerView.OnMuteChangeListener() {
            @Override
            public void onMuteChange(boolean isMute) {
                if (muteChangeListener != null) {
                    muteChangeListener.OnMuteChange(isMute);
                }
            }
        });
        return holder;
    }

    /** Takes the changed list without rebinding: the caller has updated the shown row, and a rebind would stop playback. */
    @Override
    public void updateData(List<NewsItem> list) {
        // A null list becomes an empty one; otherwise a copy is kept, so later edits to the
        // caller's list do not silently change rows that were never notified.
        data = list == null ? new ArrayList<NewsItem>() : new ArrayList<>(list);
    }
}
