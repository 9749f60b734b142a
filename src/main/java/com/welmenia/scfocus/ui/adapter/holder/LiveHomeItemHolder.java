/*
 * Binds a live row that shows either a cover or an inline player, never both, and switches between
 * them. setData fills the labels and cover and, when the row is bound to a different LiveItem,
 * releases the player and returns to the cover. playVideo asks the listener once per holder to set
 * up the player, then plays; pauseVideo and exchangeStatus flip the state that the playing flag
 * records. A tap on the bottom row or the play mark reports the item and adapter position to the
 * listener, which decides whether to play, while a tap on the cover starts LivingActivity.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briberen.generalibrary.ui.widget.CustomEXImageView;
import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.briberen.generalibrary.utils.DateUtils;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.base.BaseFragment;
import com.welmenia.scfocus.beans.LiveItem;
import com.welmenia.scfocus.ui.activities.LivingActivity;
import com.welmenia.scfocus.ui.util.IListShowData;
import com.welmenia.scfocus.ui.utils.GlideUtil;
import com.welmenia.scfocus.ui.widget.BasePlayerView;

/**
 * A live row of the live page: cover, state label, title, date and channel. A tap on the bottom
 * row (or the play mark) asks the page to play it in the row's player; a tap on the cover opens
 * the live room.
 */
public class LiveHomeItemHolder extends BaseAbsHolder<IListShowData> {

    public interface LiveItemClickListener {
        void OnItemInit(BasePlayerView b, int type);

        void OnItemClick(LiveItem info, int index);
    }

    @BindView(R.id.video_player)
    protected BasePlayerView videoPlayer;
    @BindView(R.id.item_live_play)
    protected View playerBg;
    @BindView(R.id.bottom_layout)
    protected LinearLayout bottom;
    @BindView(R.id.item_live_item_img)
    protected CustomEXImageView img;
    @BindView(R.id.item_live_list_mode)
    protected CustomFontTextView mode;
    @BindView(R.id.item_live_item_title)
    protected CustomFontTextView title;
    @BindView(R.id.item_live_label_date)
    protected CustomFontTextView date;
    @BindView(R.id.item_live_label_channel)
    protected CustomFontTextView channel;

    private final LiveItemClickListener itemClickListener;
    private LiveItem liveItem;
    /**
     * Set by the first playVideo so OnItemInit runs once per holder, not once per bind; the
     * release in setData does not reset it.
     */
    private boolean playerInited;
    /**
     * True only between a successful playVideo and the next pauseVideo or bind to another item; it
     * decides whether setData shows the cover or the player.
     */
    private boolean playing;

    public LiveHomeItemHolder(Context context, View itemView, LiveItemClickListener listener, BaseFragment fragment) {
        super(context, itemView);
        this.itemClickListener = listener;
        this.fragment = fragment;
        // playerBg and img are used right after super, so they depend on the binding in initInject
        // having run by then.
        playerBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play mark reuses the bottom row's handler, so both report the same
                // OnItemClick.
                LiveHomeItemHolder.this.onClick(v);
            }
        });
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRoom();
            }
        });
    }

    @Override
    protected void initInject() {
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setData(IListShowData data) {
        if (!(data instanceof LiveItem)) {
            return;
        }
        LiveItem live = (LiveItem) data;
        // Compared by identity: binding an equal but distinct LiveItem object also releases the
        // player.
        if (live != liveItem) {
            // A recycled row starts again from its cover.
            videoPlayer.release();
            playing = false;
        }
        liveItem = live;
        if (live.isLiving()) {
            mode.setBackgroundResource(R.drawable.live_labei_bg);
            mode.setText(R.string.livinging);
        } else {
            mode.setBackgroundResource(R.drawable.live_review_bg);
            mode.setText(R.string.retrospect);
        }
        title.setText(live.getTitle());
        date.setText(DateUtils.formatDate(DateUtils.getDataDate(live), ""));
        channel.setText(live.getChannelName());
        if (!TextUtils.isEmpty(live.getLiveImg())) {
            GlideUtil.loadImgLarge169Def(context, live.getLiveImg(), img);
        }
        // Rebinding the same item while it plays keeps the player visible; any other bind shows
        // the cover, since playing was cleared above.
        showCover(!playing);
    }

    @OnClick(R.id.bottom_layout)
    public void onClick(View view) {
        if (itemClickListener != null && liveItem != null) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is
            // changing; the listener receives the value as is.
            itemClickListener.OnItemClick(liveItem, getAdapterPosition());
        }
    }

    /** Plays the row's live in its own player (resumes it when it was paused). */
    public void playVideo() {
        if (liveItem == null) {
            return;
        }
        if (!playerInited) {
            playerInited = true;
            if (itemClickListener != null) {
                // The view type is passed so the listener can set up the player per kind of row.
                itemClickListener.OnItemInit(videoPlayer, getItemViewType());
            }
        }
        // Playback starts and the cover hides only when setUp reports success; otherwise playing
        // stays false and the cover remains.
        if (videoPlayer.setUp(liveItem.getLiveContentUrl(), false, liveItem.getTitle())) {
            videoPlayer.startPlay();
            playing = true;
            showCover(false);
        }
    }

    public void pauseVideo() {
        if (playing) {
            // onVideoPause runs only if a video was started, but the flag is cleared and the cover
            // shown either way.
            videoPlayer.onVideoPause();
        }
        playing = false;
        showCover(true);
    }

    public void exchangeStatus() {
        if (playing) {
            pauseVideo();
        } else {
            playVideo();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    private void showCover(boolean cover) {
        videoPlayer.setVisibility(cover ? View.GONE : View.VISIBLE);
        img.setVisibility(cover ? View.VISIBLE : View.GONE);
        // playerBg follows the cover, so the play mark can be tapped only while the cover shows.
        playerBg.setVisibility(cover ? View.VISIBLE : View.GONE);
    }

    private void openRoom() {
        if (liveItem == null) {
            return;
        }
        Intent intent = new Intent(context, LivingActivity.class);
        // The room receives the stream url under ex_url and the cover url under ex_data.
        intent.putExtra("ex_url", liveItem.getLiveContentUrl());
        intent.putExtra("ex_data", liveItem.getLiveImg());
        context.startActivity(intent);
    }
}
