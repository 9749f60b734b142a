/*
 * Drives the home page's live block: one text row per live, plus a single player that previews one
 * chosen live. setData rebuilds the rows on each bind and keeps the current preview when that live
 * is still in the new list; otherwise it previews the first live and, on Wi-Fi, starts it muted.
 * Taps on a row and on the player's start button both go through play, which on a GreatestFragment
 * host prepares the player first and asks for confirmation off Wi-Fi. onPause, onResume and
 * onDestory tie the player to the host's lifecycle, resuming only what was playing at pause.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.briberen.generalibrary.utils.NetModeUtil;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.HomeLive;
import com.welmenia.scfocus.beans.LiveItem;
import com.welmenia.scfocus.ui.fragment.GreatestFragment;
import com.welmenia.scfocus.ui.util.IListShowData;
import com.welmenia.scfocus.ui.utils.GlideUtil;
import com.welmenia.scfocus.ui.widget.BasePlayerView;

import java.util.List;

/**
 * The live block (view type 3): a player previewing one live and the list of lives; a tapped live
 * becomes the previewed one. Playback goes through the fragment's network check unless on Wi-Fi,
 * where the first live starts by itself, muted.
 */
public class HomeLiveHolder extends BaseAbsHolder<IListShowData> {

    private BasePlayerView player;
    private CustomFontTextView title;
    private LinearLayout list;
    /**
     * The live currently loaded in the player; null until the first setData, and checked with
     * contains against each new list.
     */
    private LiveItem showing;
    /**
     * Set in onPause so that onResume restarts only a player that was actually playing.
     */
    private boolean playingOnPause;

    public HomeLiveHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void initInject() {
        player = (BasePlayerView) itemView.findViewById(R.id.home_live_player);
        title = (CustomFontTextView) itemView.findViewById(R.id.home_live_title);
        list = (LinearLayout) itemView.findViewById(R.id.home_live_list);
        ((TextView) itemView.findViewById(R.id.home_block_title)).setText(R.string.home_live_title);
        player.setOnStartClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
    }

    @Override
    public void setData(IListShowData data) {
        List<LiveItem> lives = ((HomeLive) data).getLiveList();
        // Old rows are dropped first so a rebind doesn't append a second set.
        list.removeAllViews();
        for (final LiveItem live : lives) {
            CustomFontTextView row = (CustomFontTextView) LayoutInflater.from(context)
                    .inflate(R.layout.item_home_text_row, list, false);
            row.setText(live.getChannelName() + "  " + live.getTitle());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show(live);
                    play();
                }
            });
            list.addView(row);
        }
        // Keeping showing when it is still listed means a rebind with the same lives neither
        // reloads nor restarts the player; contains compares with LiveItem's equals.
        if (showing == null || !lives.contains(showing)) {
            show(lives.get(0));
            if (NetModeUtil.GetNetype(context) == NetModeUtil.NET_WIFI) {
                // Only this automatic start changes the mute state; play never touches it, so
                // later taps keep it until setLiveMute is called.
                player.setMute(true);
                play();
            }
        }
    }

    private void show(LiveItem live) {
        showing = live;
        title.setText(live.getTitle());
        GlideUtil.loadImgLarge169Def(context, live.getLiveImg(), player.getThumbImge());
        // show only prepares the preview; the callers decide whether to follow it with play.
        player.setUp(live.getLiveContentUrl(), false, live.getTitle());
    }

    /** Plays the shown live: at once on Wi-Fi, otherwise after GreatestFragment's network dialog. */
    private void play() {
        if (fragment instanceof GreatestFragment) {
            GreatestFragment f = (GreatestFragment) fragment;
            // initPlayer runs before every start on a GreatestFragment host, on both branches, so
            // the player is set up before it plays or before the dialog appears.
            f.initPlayer(player);
            if (NetModeUtil.GetNetype(context) == NetModeUtil.NET_WIFI) {
                player.startPlayLogic();
            } else {
                f.showNetDialog(player);
            }
        } else {
            // With any other host, or none, playback starts at once with no network check.
            player.startPlayLogic();
        }
    }

    public void setLiveMute(boolean mute) {
        player.setMute(mute);
    }

    @Override
    public void onPause() {
        // Read before pausing, since the pause call changes what isPlaying reports.
        playingOnPause = player.isPlaying();
        player.onVideoPause();
    }

    @Override
    public void onResume() {
        if (playingOnPause) {
            player.onVideoResume();
        }
    }

    @Override
    public void onDestory() {
        player.release();
    }
}
