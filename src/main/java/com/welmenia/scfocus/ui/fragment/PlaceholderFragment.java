/*
 * Hosts a video player and a title view. setVideoPlayerData fills in the title and makes a title
 * click record a tracking event and open the news item. After 200 ms it loads the thumbnail and
 * starts playback. onPause and onDestroyView pause the player, and onDestroyView also drops a
 * pending delayed start.
 */
package com.welmenia.scfocus.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alnonia.tracker.AlnoniaWebDissector;
import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.NewsItem;
import com.welmenia.scfocus.ui.utils.GlideUtil;
import com.welmenia.scfocus.ui.utils.SkipUtil;
import com.welmenia.scfocus.ui.widget.BasePlayerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A placeholder fragment containing a simple view.
 */
//主界面中的视频头
public class PlaceholderFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";
    private BasePlayerView videoPlayer;
    private CustomFontTextView titleView;
    private LinearLayout view;
    /**
     * Created by setVideoPlayerData and null before then; onDestroyView uses it to cancel the
     * delayed start.
     */
    private Handler handler;

    public PlaceholderFragment() {
    }

    public static PlaceholderFragment newInstance(int sectionNumber) {
        return new PlaceholderFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_video, container, false);

        videoPlayer = (BasePlayerView) rootView.findViewById(R.id.video_player);

        titleView = (CustomFontTextView) rootView.findViewById(R.id.video_title);
        return rootView;
    }

    public LinearLayout getLayoutView() {
        return view;
    }

    public BasePlayerView getVideoPlayer() {
        return videoPlayer;
    }

    public void setVideoPlayerPause() {
        // Does nothing before onCreateView has set videoPlayer.
        if (videoPlayer != null)
            videoPlayer.onVideoPause();
    }

    @Override
    public void onPause() {
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null); // the delayed start of setVideoPlayerData
        }
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
        }
    }

    /**
     * Call only after onCreateView, because titleView is used without a null check.
     */
    public void setVideoPlayerData(final Activity context, final NewsItem item) {
        titleView.setText(item.getNewsTitle());

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String debugTitle = item.getNewsTitle();
                // The page, column and position pairs feed both the tracking event, with a click
                // action pair added, and the map passed to the skip.
                List<Pair<String, String>> pairList = new ArrayList<>();
                pairList.add(new Pair<>("页面", "首页"));
                pairList.add(new Pair<>("栏目", "精选"));
                pairList.add(new Pair<>("位置", "热门视频"));//需要在title上.
                //标题埋点
                List<Pair<String, String>> params = new ArrayList<>();
                params.addAll(pairList);
                params.add(new Pair<>("行为类型", "点击"));
                AlnoniaWebDissector.getInstance().trackEvent(context, "", debugTitle, "", 200, params);
                // The map is built only from pairList, so the action pair sent with the tracking
                // event is not in it.
                Map<String, String> maoPoint = new HashMap<>();
                for (Pair<String, String> pair : pairList) {
                    maoPoint.put(pair.first, pair.second);
                }
                SkipUtil.skipWithNewsItem(context, item, maoPoint);
            }
        });
        //设置视频播放
        handler = new Handler();
        if (videoPlayer != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getContext() == null) {
                        return; // detached during the delay
                    }
                    if (videoPlayer != null
                            && videoPlayer.getThumbImge() != null) {
                        GlideUtil.getGlideWithLarge169DefNotFit(getContext(), item.getNewsImage())
                                .into(videoPlayer.getThumbImge());
                    }
                    // The thumbnail is loaded whether or not there is a media URL, but setUp and
                    // startPlay run only for a non-empty one.
                    if (!TextUtils.isEmpty(item.getNewsMediaUrl())) {
                        videoPlayer.setUp(item.getNewsMediaUrl(), false, "");
                        videoPlayer.startPlay();
                    }

                }
            }, 200);
        }

    }
}
