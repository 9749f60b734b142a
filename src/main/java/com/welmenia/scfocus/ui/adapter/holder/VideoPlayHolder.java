/*
 * Binds a short-video news item into a player row and turns taps into callbacks to the screen.
 * initInject finds the views and attaches three click handlers. Each handler reports the row's
 * adapter position to a listener stored by setListeners and does nothing until those listeners are
 * set. setData keeps the item that the title and like handlers read and prepares the player.
 * playVideo, pauseVideo and setMute only forward to the player, so the screen decides which row
 * plays.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.content.Context;
import android.view.View;

import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.NewsItem;
import com.welmenia.scfocus.ui.utils.GlideUtil;
import com.welmenia.scfocus.ui.utils.UIUtils;
import com.welmenia.scfocus.ui.widget.BasePlayerView;

/**
 * Short-video row: the player with the cover as its thumb, the title and the like count. A tap on a
 * player that is not playing asks the screen to play this row (OnItemClick); the screen decides.
 */
public class VideoPlayHolder extends BaseAbsHolder<NewsItem> {

    public interface NewsItemClickListener {
        void OnItemClick(int position);
    }

    public interface NewsItemTitleClickListener {
        void OnItemTitleClick(int position, NewsItem item);
    }

    public interface NewsItemDoUpClickListener {
        void OnItemDoUpClick(int index, String newsId);
    }

    public BasePlayerView videoPlayer;
    public CustomFontTextView doUp;
    private CustomFontTextView title;
    private NewsItem item;
    /**
     * All three listeners stay null until setListeners is called; until then every tap is ignored.
     */
    private NewsItemClickListener itemListener;
    private NewsItemTitleClickListener titleListener;
    private NewsItemDoUpClickListener doUpListener;

    public VideoPlayHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void initInject() {
        videoPlayer = itemView.findViewById(R.id.item_video_play_player);
        doUp = itemView.findViewById(R.id.item_video_play_doup);
        title = itemView.findViewById(R.id.item_video_play_title);
        // Only reports the position; this handler never starts playback itself.
        videoPlayer.setOnStartClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is
                    // being removed or laid out, and the listener receives it as is.
                    itemListener.OnItemClick(getAdapterPosition());
                }
            }
        });
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is checked because setData may have stored null; the start handler needs no
                // item and skips this check.
                if (titleListener != null && item != null) {
                    titleListener.OnItemTitleClick(getAdapterPosition(), item);
                }
            }
        });
        doUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (doUpListener != null && item != null) {
                    doUpListener.OnItemDoUpClick(getAdapterPosition(), item.getNewsId());
                }
            }
        });
    }

    public void setListeners(NewsItemClickListener itemListener, NewsItemTitleClickListener titleListener, NewsItemDoUpClickListener doUpListener) {
        this.itemListener = itemListener;
        this.titleListener = titleListener;
        this.doUpListener = doUpListener;
    }

    @Override
    public void setData(NewsItem data) {
        // Stored before the null check, so a null item disables title and like taps, while the
        // views keep the previous row's text.
        item = data;
        if (data == null) {
            return;
        }
        title.setText(data.getNewsTitle());
        // a recycled row stops the previous row's video
        videoPlayer.setUp("http://media.example/" + data.getNewsMediaUrl(), true, data.getNewsTitle());
        // Without an image, nothing is loaded into the thumb here.
        if (data.getNewsImage() != null) {
            GlideUtil.getGlideWithLarge169DefNotFit(context, data.getNewsImage()).into(videoPlayer.getThumbImge());
        }
        UIUtils.showDigg(doUp, data.isDigg());
        // Appending "" turns the count into its decimal text; for example 12 becomes "12".
        doUp.setText(data.getCountDigg() + "");
    }

    /** Plays the video the screen's initPlayer set up. */
    public void playVideo() {
        videoPlayer.startPlay();
    }

    public void pauseVideo() {
        videoPlayer.onVideoPause();
    }

    public void setMute(boolean isMute) {
        videoPlayer.setMute(isMute);
    }
}
