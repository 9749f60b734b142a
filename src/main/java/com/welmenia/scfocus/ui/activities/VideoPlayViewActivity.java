/*
 * Shows a vertical feed of short videos that plays the item the user settles on, pages in more
 * items from the network, and lets the user like an item or open its detail page. getHotVideoList
 * fills newsList and the adapter together. For page 0 it sends a delayed message to playHandler,
 * which starts the item at lastIndex, or at the intent's start position. The scroll listener picks
 * the item to play once scrolling stops, pauses the previous one, and calls initPlayer and then
 * setVideoPlay 500 ms later. setVideoPlay must pass checkNet, whose dialog can later resume the
 * target it stored in willHolder and index. lastIndex is the shared current item that every pause
 * path looks up, and isCanPlayVideo blocks playback after pause, back or destroy.
 */
package com.welmenia.scfocus.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.alnonia.tracker.AlnoniaWebDissector;
import com.alnonia.videotracker.entity.VideoInfo;
import com.jiongbull.jlog.JLog;
import com.briberen.generalibrary.ui.dialog.BaseDialogFragment;
import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.briberen.generalibrary.utils.ListUtils;
import com.briberen.generalibrary.utils.NetModeUtil;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.application.Cache;
import com.welmenia.scfocus.base.BaseCanPlayActivity;
import com.welmenia.scfocus.beans.FUsers;
import com.welmenia.scfocus.beans.FocusColumn;
import com.welmenia.scfocus.beans.NewsItem;
import com.welmenia.scfocus.beans.SingleResult;
import com.welmenia.scfocus.http.AbsListNetCallback;
import com.welmenia.scfocus.http.AbsNetCallBack;
import com.welmenia.scfocus.http.NetUtils;
import com.welmenia.scfocus.http.ParamsEditor;
import com.welmenia.scfocus.ui.adapter.VideoPlayAdapter;
import com.welmenia.scfocus.ui.adapter.holder.VideoPlayHolder;
import com.welmenia.scfocus.ui.dialog.NetModeDiaFragment;
import com.welmenia.scfocus.ui.utils.SkipUtil;
import com.welmenia.scfocus.ui.widget.BasePlayerView;
import com.welmenia.scfocus.utils.ListTypeUtils;
import com.welmenia.scfocus.utils.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for item taps, title taps, like taps, pull-to-refresh,
 * load-more and full-screen toggles, so each of these feeds back into the shared playback fields
 * below.
 */
public class VideoPlayViewActivity extends BaseCanPlayActivity implements VideoPlayHolder.NewsItemClickListener, VideoPlayHolder.NewsItemTitleClickListener, VideoPlayHolder.NewsItemDoUpClickListener, CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener, BaseCanPlayActivity.OnPlayerFullClickListener {


    /**
     * Result extra that the detail page returns, holding its like state; onActivityResult reads it
     * under request code INTO_NEWSINFO.
     */
    public static final String INTO_NEWSINFO_ISDIGG = "info_isDigg";
    public static final String CHANNEL_URL_KEY = "live_channel_url";
    public static final int INTO_NEWSINFO = 1;
    public static final String PLAYING_URL = "playing_url";
    /**
     * Intent extra with the adapter position to start on; -1 (the default) means start wherever
     * lastIndex points.
     */
    public static final String CURRENT_TO = "current_to";
    public static final String IS_LIVE = "is_live_data";

    @BindView(R.id.no_data)
    protected CustomFontTextView noDataView;
    @BindView(R.id.can_content_view)
    protected RecyclerView recyclerView;
    @BindView(R.id.fm_live_refresh)
    protected CanRefreshLayout refreshLayout;
    @BindView(R.id.title_top_back)
    protected ImageView back;

    /**
     * Holds the same models in the same order as the adapter, so an index into it is also an
     * adapter position.
     */
    private List<NewsItem> newsList = new ArrayList<>();

    private VideoPlayAdapter adapter;
    /**
     * Start position from the intent; when it is 0 or more, the page-0 play message scrolls there
     * and adopts it as lastIndex.
     */
    private int currentToIndex = -1;
    /**
     * Adapter position of the item chosen for playback; pause, resume and like code all find the
     * holder through it.
     */
    private int lastIndex = 0;
    /**
     * Last visible position that triggered a page load, so more scroll events at that same
     * position do not request again.
     */
    private int lastLoadMoreIndex = 0;
    /**
     * Main-thread handler used only for delayed runnables; playHandler below decides what plays
     * when a message arrives.
     */
    private Handler handler;
    private Handler playHandler;
    private int currentIndex = -1;

    /**
     * currentPage and pageAll are overwritten from each successful response; isLoading is true
     * from request start until onNetFinish.
     */
    private int currentPage = 0;
    private int pageAll = 0;
    private boolean isLoading = false;

    /**
     * Cleared in onPause, onBackPressed and onDestroy, and set again in onResume; setVideoPlay and
     * playHandler do nothing while it is false.
     */
    private boolean isCanPlayVideo = true;
    /**
     * Player view last started by setVideoPlay; it is paused on pause, back and destroy, even if
     * it has scrolled away from lastIndex.
     */
    private BasePlayerView playPlayer = null;

    /**
     * Set when the detail page opens, so that onResume restarts the item at lastIndex once, then
     * clears it.
     */
    private boolean isLoadDetail = false;
    private FocusColumn livingColumn, reviewColumn;

    /**
     * Channel id that was current before this screen opened; onDestroy restores it.
     */
    private String lastChannelId = "";

    /**
     * Starts muted; the adapter's mute listener updates it, and setVideoPlay applies it to each
     * newly started item.
     */
    private boolean isMute = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The current channel is swapped for the 精选 column's id while this screen is open, and the
        // previous id is kept so onDestroy can put it back.
        lastChannelId = Cache.getInstance().getCurrentChannelId();
        String precious = Cache.getInstance().getCurrentColumnId("精选", "精选");
        Cache.getInstance().setCurrentChannelId(precious);
        newsList = new ArrayList<>();
        handler = new Handler();
        currentToIndex = getIntent().getIntExtra(CURRENT_TO, -1);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // The adapter starts with no data; getHotVideoList fills it through setData or addData.
        adapter = new VideoPlayAdapter(this, null);
        adapter.setActivity(this);
        adapter.setDoUpClickListener(this);
        adapter.setNewsItemListener(this);
        adapter.setTitleClickListener(this);
        adapter.setMuteChangeListener(new VideoPlayAdapter.OnMuteChangeListener() {
            @Override
            public void OnMuteChange(boolean isMute) {
                VideoPlayViewActivity.this.isMute = isMute;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            boolean isUp = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When smoothMoveToPosition had to scroll toward an item that was not yet laid
                // out, this second call runs after scrolling stops, so the item now exists and its
                // top can be aligned.
                if (mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mShouldScroll = false;
                    smoothMoveToPosition(recyclerView, mToPosition);
                }
                // OnItemClick sets this flag for 500 ms, so the scroll caused by a tap does not
                // choose a different item to play.
                if (isNotScrollStateChanged) return;
                if (null != recyclerView.getLayoutManager() && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    VideoPlayHolder holder = null;

                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    View firstView = layoutManager.findViewByPosition(firstVisibleItemPosition);
                    if (firstView != null) {
                        // the first item is mostly scrolled out, so the next one is the one to play
                        if (firstView.getBottom() < 2 * firstView.getHeight() / 3) {
                            // Suppose an item is 900 px tall: a bottom edge at 599 px is below
                            // 600, so less than two thirds is still shown and the following
                            // position is chosen.
                            firstVisibleItemPosition += 1;
                            View itemPlayingView = manager.findViewByPosition(firstVisibleItemPosition);
                            if (itemPlayingView != null) {
                                holder = (VideoPlayHolder) recyclerView.getChildViewHolder(itemPlayingView);
                            }
                        } else {
                            View itemPlayingView = manager.findViewByPosition(firstVisibleItemPosition);
                            if (itemPlayingView != null) {
                                holder = (VideoPlayHolder) recyclerView.getChildViewHolder(itemPlayingView);
                            }
                        }
                    }

                    // Acts only when the chosen item differs from the current one and its holder
                    // is laid out; otherwise playback stays as it is.
                    if (firstVisibleItemPosition != lastIndex && holder != null) {

                        View lastView = manager.findViewByPosition(lastIndex);
                        if (lastView != null) {
                            VideoPlayHolder lastHolder = (VideoPlayHolder) recyclerView.getChildViewHolder(lastView);
                            lastHolder.pauseVideo();
                        }

                        JLog.e("viewplay", "---onScrollStateChanged----setVideoPlay----");
                        initPlayer(holder.videoPlayer, firstVisibleItemPosition);
                        VideoPlayHolder finalHolder = holder;
                        final int index = firstVisibleItemPosition;
                        // Starting is delayed 500 ms after initPlayer. setVideoPlay checks
                        // isCanPlayVideo when it runs, so leaving the screen within that window
                        // stops the start.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setVideoPlay(finalHolder, index);
                            }
                        }, 500);
                        // The new position becomes current before the delayed start runs, so a
                        // pause during the delay reaches this item.
                        lastIndex = firstVisibleItemPosition;
                    }
                    // Runs on every idle state, even when the item did not change, so the current
                    // item's top is pulled back to the top of the list.
                    smoothMoveToPosition(recyclerView, lastIndex);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // While the list moves, the playing item is paused as soon as the candidate
                // position leaves it; the next item starts only once scrolling is idle.
                if (isNotScrolled) return;
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int position = firstVisibleItemPosition;
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                View firstView = layoutManager.findViewByPosition(firstVisibleItemPosition);
                if (firstView != null) {
                    if (firstView.getBottom() < 2 * firstView.getHeight() / 3) {
                        position += 1;
                    }
                }

                if (position != lastIndex) {
                    View itemPlayingView = manager.findViewByPosition(lastIndex);
                    if (itemPlayingView != null) {
                        VideoPlayHolder holder = (VideoPlayHolder) recyclerView.getChildViewHolder(itemPlayingView);
                        holder.pauseVideo();
                    }
                }
                // Loads the next page only while scrolling down and when the last visible position
                // is within three of the end: with 10 items, position 7 or higher triggers it.
                if (dy > 0 && lastVisibleItemPosition >= newsList.size() - 3 && lastVisibleItemPosition != lastLoadMoreIndex) {
                    lastLoadMoreIndex = lastVisibleItemPosition;
                    loadMore(0);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Triggers onRefresh, which requests page 0.
        refreshLayout.autoRefresh();

        // what 0 handles the first page: it scrolls to the intent's position if one was given,
        // then prepares and starts the item at lastIndex. what 1 only restarts lastIndex without
        // scrolling. Nothing runs once playback is disabled or the activity is finishing.
        playHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (isCanPlayVideo && !isFinishing() && !isDestroyed()) {
                    if (msg.what == 0) {
                        if (recyclerView != null) {
                            if (currentToIndex >= 0) {
                                recyclerView.scrollToPosition(currentToIndex);
                                lastIndex = currentToIndex;
                            }
                            View view = recyclerView.getLayoutManager().findViewByPosition(lastIndex);
                            if (view != null) {
                                VideoPlayHolder holder = (VideoPlayHolder) recyclerView.getChildViewHolder(view);
                                initPlayer(holder.videoPlayer, lastIndex);
                                setVideoPlay(holder, lastIndex);
                            }
                        }
                    } else if (msg.what == 1) {
                        if (recyclerView != null) {
                            View view = recyclerView.getLayoutManager().findViewByPosition(lastIndex);
                            if (view != null) {
                                VideoPlayHolder holder = (VideoPlayHolder) recyclerView.getChildViewHolder(view);
                                initPlayer(holder.videoPlayer, lastIndex);
                                setVideoPlay(holder, lastIndex);
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Returns whether playback may start now; on false, setVideoPlay has already stored its
     * target, so the dialog's confirm can resume it.
     */
    private boolean checkNet() {
        // Playback is refused and the dialog shown only when the user has not yet accepted the
        // current network and the network is anything other than Wi-Fi.
        if (!Cache.getInstance().isCheckNet() && NetModeUtil.NET_WIFI != NetModeUtil.GetNetype(this)) {
            showNetDialog();
            return false;
        }
        return true;
    }

    /**
     * The dialog fragment is created once and reused for later prompts.
     */
    private void showNetDialog() {
        if (netModeDiaFragment == null) {
            netModeDiaFragment = new NetModeDiaFragment();
        }

        if (null != fragmentDialogShowHelper && !fragmentDialogShowHelper.isResuming()) //如果宿主处于invisibale这不要尝试显示
            return;
        // The isAdded check stops a second copy being shown when several starts fail in a row
        // while the dialog is still up.
        if (!netModeDiaFragment.isAdded()) {
            netModeDiaFragment.setCallBack(netClickBack);
            netModeDiaFragment.show(getSupportFragmentManager(), "dia_net_mode_fragment");
        }
    }

    /**
     * Records whether the player is in normal (not full-screen) mode; onBackPressed branches on
     * it.
     */
    @Override
    public void onFullClick(boolean isNormalScreenShow) {
        this.isNormalScreenShow = isNormalScreenShow;
    }

    /**
     * 101 closes the dialog with no effect. 202 stores in Cache that the network was accepted, so
     * later checkNet calls pass, then retries the last target of setVideoPlay.
     */
    BaseDialogFragment.ICallBack netClickBack = new BaseDialogFragment.ICallBack() {
        @Override
        public void onCallBackMsg(final BaseDialogFragment dialog, Message msg) {
            if (msg.what == 101) {
                // cancelled: nothing to do
            } else if (msg.what == 202) {
                Cache.getInstance().setCheckNet(true);
                setVideoPlay(willHolder, index);
            }
        }
    };

    private boolean isNormalScreenShow = true;

    @Override
    protected void initInject() {
        setContentView(R.layout.activity_video_play_view);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isCanPlayVideo = true;
        // Playback restarts only on the return from the detail page, not on every resume.
        if (isLoadDetail) {
            View view = recyclerView.getLayoutManager().findViewByPosition(lastIndex);
            if (view != null) {
                VideoPlayHolder holder = (VideoPlayHolder) recyclerView.getChildViewHolder(view);
                initPlayer(holder.videoPlayer, lastIndex);
                setVideoPlay(holder, lastIndex);
            }
            isLoadDetail = false;
        }
    }

    /**
     * In normal mode, new starts are blocked and the activity leaves 200 ms later, after pausing
     * the current item and the last started player. Otherwise the base class handles the back
     * press at once.
     */
    @Override
    public void onBackPressed() {
        if (isNormalScreenShow) {
            isCanPlayVideo = false;

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) {
                        View view = recyclerView.getLayoutManager().findViewByPosition(lastIndex);
                        if (view != null) {
                            VideoPlayHolder holder = (VideoPlayHolder) recyclerView.getChildViewHolder(view);
                            holder.pauseVideo();
                        }

                        if (playPlayer != null) {
                            playPlayer.onVideoPause();
                        }
                    }
                    VideoPlayViewActivity.super.onBackPressed();
                }
            }, 200);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        // The flag is cleared first, so delayed setVideoPlay runnables still queued after this
        // pause do not start playback.
        isCanPlayVideo = false;
        View view = recyclerView.getLayoutManager().findViewByPosition(lastIndex);
        if (view != null) {
            VideoPlayHolder holder = (VideoPlayHolder) recyclerView.getChildViewHolder(view);
            holder.pauseVideo();
        }
        if (playPlayer != null) {
            playPlayer.onVideoPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Puts back the channel id saved in onCreate.
        Cache.getInstance().setCurrentChannelId(lastChannelId);
        isCanPlayVideo = false;
        View view = recyclerView.getLayoutManager().findViewByPosition(lastIndex);
        if (view != null) {
            VideoPlayHolder holder = (VideoPlayHolder) recyclerView.getChildViewHolder(view);
            holder.pauseVideo();
        }
        if (playPlayer != null) {
            playPlayer.onVideoPause();
        }
        super.onDestroy();
        // Cleared after super.onDestroy; the runnables and handlers above check recyclerView for
        // null before using it.
        recyclerView = null;
    }

    /**
     * Holder of the item last liked, kept so its button can be enlarged.
     */
    private VideoPlayHolder lastHolder = null;
    /**
     * willHolder and index are the last target passed to setVideoPlay, kept so netClickBack can
     * retry it after the network dialog.
     */
    private VideoPlayHolder willHolder;
    private int index;

    /**
     * Stores the target, passes the network check, then starts the holder's video, applies the
     * current mute state and reports a view of that item to the server. Nothing starts if playback
     * is disabled or the activity is finishing or destroyed.
     */
    private void setVideoPlay(VideoPlayHolder holder, final int position) {
        willHolder = holder;
        index = position;
        if (!checkNet()) return;

        if (isCanPlayVideo && !isFinishing() && !isDestroyed()) {
            playPlayer = holder.videoPlayer;
            holder.playVideo();
            holder.setMute(isMute);
            // The view is reported only when the position lies inside newsList, because the holder
            // may be bound to a position the list no longer holds.
            if (position < newsList.size()) {
                NewsItem item = newsList.get(position);
                initViewClickData(item.getNewsId());
            }
        }

    }

    // fills the tracking info for the item's video and prepares the player with it
    private void initPlayer(BasePlayerView playerView, int position) {
        // Positions past the end of newsList are ignored, so a stale index prepares nothing.
        if (newsList.size() > position) {
            VideoInfo videoInfo = new VideoInfo("");
            videoInfo.Cdn = "cdn";
            videoInfo.VideoOriginalName = newsList.get(position).getNewsTitle();
            videoInfo.VideoName = newsList.get(position).getNewsTitle();
            // The player URL is the fixed prefix followed by the item's media path.
            videoInfo.VideoUrl = "http://media.example/" + newsList.get(position).getNewsMediaUrl();
            videoInfo.extendProperty1 = "四川观察APP_Android";
            videoInfo.extendProperty2 = "";
            videoInfo.extendProperty3 = NetUtils.GetNetName(this);
            videoInfo.setVideoWebChannel("///");
            if (playerView != null) {
                // The third argument is true only when the URL ends in m3u8, for example a media
                // path ending in index.m3u8.
                initVideoPlayer(playerView, videoInfo, videoInfo.VideoUrl.endsWith("m3u8"), this);
            }
        }
    }


    /**
     * Requests page 0; its response replaces the whole list.
     */
    @Override
    public void onRefresh() {
        getHotVideoList(0);
    }

    /**
     * Pauses the current item before page 0 replaces the list, because afterwards lastIndex may
     * point at a different model.
     */
    private void refreshDataPause() {
        View view = recyclerView.getLayoutManager().findViewByPosition(lastIndex);
        if (view != null) {
            VideoPlayHolder holder = (VideoPlayHolder) recyclerView.getChildViewHolder(view);
            holder.pauseVideo();
        }
    }

    /**
     * The layout's own load-more gesture only closes its indicator; paging is driven by the scroll
     * listener and OnItemClick through loadMore.
     */
    @Override
    public void onLoadMore() {
        refreshLayout.loadMoreComplete();
    }


    /**
     * Ignored while a request is running. The page counter rises before the check: with pageAll 3,
     * a currentPage of 1 becomes 2 and loads, while 2 becomes 3 and stops; the next success resets
     * the counter from the server. isTip 1 adds a toast, but the calls shown pass 0.
     */
    private void loadMore(final int isTip) {
        if (!isLoading) {
            currentPage++;
            if (currentPage < pageAll) {
                getHotVideoList(currentPage);
            } else {
                onNetFinish();
                if (isTip == 1) {
                    Toast.makeText(this, "没有更多视频了", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Closes both refresh indicators and allows the next load; it also runs when there are no more
     * pages.
     */
    private void onNetFinish() {
        refreshLayout.refreshComplete();
        refreshLayout.loadMoreComplete();
        isLoading = false;
    }


    /**
     * Requests one page of 10 short videos, sending the user's id, or an empty id when nobody is
     * logged in.
     */
    private void getHotVideoList(final int page) {

        isLoading = true;
        Map<String, Object> params = new ArrayMap<>();
        params.put("siteNumber", "1");
        params.put("page", page);
        params.put("size", 10);
        FUsers fUser = UserManager.getInstance().getUser();
        if (fUser != null && !TextUtils.isEmpty(fUser.getUserId())) {
            params.put("userId", fUser.getUserId());
        } else {
            params.put("userId", "");
        }
        NetUtils.getNetAdapter().getShortVideos(getOwnerName(), params, new AbsListNetCallback<NewsItem>(ListTypeUtils.NewsItem(), page) {
            @Override
            public void onSuc(List<NewsItem> models) {
                // A null or empty page leaves the list, the adapter and both page counters
                // unchanged.
                if (ListUtils.isListValued(models)) {
                    // The page index and page count come from the server, replacing the local
                    // counter that loadMore increased.
                    VideoPlayViewActivity.this.pageAll = getPageResponse().getData().getPageAll();
                    VideoPlayViewActivity.this.currentPage = getPageResponse().getData().getPageIndex();
                    // Page 0 replaces the list and schedules the first play message; any later
                    // page is appended.
                    if (VideoPlayViewActivity.this.currentPage == 0) {
                        refreshDataPause();
                        newsList.clear();
                        newsList.addAll(models);
                        adapter.setData(models);
                        // Waits 1 s so the new rows can be laid out, then calls
                        // playHandler.handleMessage directly, which runs it at once on the main
                        // thread.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = 0;
                                playHandler.handleMessage(message);
                            }
                        }, 1000);
                    } else {
                        newsList.addAll(models);
                        adapter.addData(models);
                    }

                }
            }

            @Override
            public void onError(Throwable ex, String msg) {
                super.onError(ex, msg);
                // Any failure, including a failed later page, hides the whole list and shows the
                // no-data view.
                refreshLayout.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                onNetFinish();
            }
        });
    }

    /**
     * Reports one view of an item by its id; the response is only logged.
     */
    private void initViewClickData(final String newID) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("id", newID); //新闻的ID
        params.put("type", 0); //固定传0
        NetUtils.getNetAdapter().addNewOrLivingClick(getOwnerName(), params, new AbsNetCallBack<SingleResult>(SingleResult.class) {
            @Override
            public void onSuc(SingleResult model) {
                JLog.e("initViewClickData", newID + "  video click  " + model.isSuccess());
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }

            @Override
            public void onError(Throwable ex, String msg) {
                super.onError(ex, msg);
            }
        });
    }

    @Override
    public void OnItemDoUpClick(int index, String newsId) {
        shortVideoDoUp(index, newsId);
    }

    /**
     * Likes or unlikes an item. A missing id does nothing, and a user who is not logged in is sent
     * to login. Otherwise the button is enlarged at once and the local count and icon change only
     * after the server reports success.
     */
    private void shortVideoDoUp(final int position, final String dynamicId) {
        if (TextUtils.isEmpty(dynamicId)) return;
        if (UserManager.isLoginS()) {
            View view = recyclerView.getLayoutManager().findViewByPosition(position);
            if (view != null) {
                lastHolder = (VideoPlayHolder) recyclerView.getChildViewHolder(view);
                if (lastHolder != null) {
                    lastHolder.doUp.setDrawableEnlarge();
                }
            }
            ParamsEditor editor = new ParamsEditor();
            editor.put("dynamicId", dynamicId);
            editor.put("fType", 3);
            // The parameters are encrypted with the user's token before sending.
            editor.put("userId", UserManager.getInstance().getUser().getUserId());
            NetUtils.getNetAdapter().doUpForDynamics(getOwnerName(),
                    editor.getEncryptedParams(UserManager.getInstance().getToken()),
                    new AbsNetCallBack<SingleResult>(SingleResult.class) {
                        @Override
                        public void onSuc(SingleResult result) {

                            // The user operation is recorded before local state changes, and
                            // nothing at all changes when the server reports failure.
                            if (result.isSuccess()) {
                                SkipUtil.skipToAddUserOperate(VideoPlayViewActivity.this,
                                        VideoPlayViewActivity.this.getOwnerName(),
                                        13,
                                        4,
                                        "短视频点赞/取消点赞",
                                        dynamicId,
                                        Cache.getInstance().getCurrentChannelId());
                                // The position is checked again because the list may have been
                                // replaced by a refresh while the request was running.
                                if (newsList != null && newsList.size() > position) {
                                    View view = recyclerView.getLayoutManager().findViewByPosition(position);
                                    VideoPlayHolder tempHolder = null;
                                    if (view != null) {
                                        tempHolder = (VideoPlayHolder) recyclerView.getChildViewHolder(view);
                                    }
                                    NewsItem item = newsList.get(position);
                                    // item is the same object as newsList.get(position), so its
                                    // like flag is read before the flip further down: an unliked
                                    // item with 5 likes shows 6 in red, and a liked one with 5
                                    // shows 4 in grey.
                                    if (item.isDigg()) {
                                        newsList.get(position).setCountDigg(item.getCountDigg() - 1);
                                        if (tempHolder != null) {
                                            Drawable d1 = getResources().getDrawable(R.mipmap.icon_compere_btn_normal);
                                            d1.setBounds(0, 0, d1.getMinimumWidth(), d1.getMinimumHeight());
                                            tempHolder.doUp.setDrawables(d1, null, null, null);
                                            tempHolder.doUp.setTextColor(getResources().getColor(R.color.colorOpinionSelectNo));
                                            tempHolder.doUp.setText(newsList.get(position).getCountDigg() + "");
                                        }
                                    } else {
                                        newsList.get(position).setCountDigg(item.getCountDigg() + 1);
                                        if (tempHolder != null) {
                                            Drawable d1 = getResources().getDrawable(R.mipmap.icon_compere_btn_press);
                                            d1.setBounds(0, 0, d1.getMinimumWidth(), d1.getMinimumHeight());
                                            tempHolder.doUp.setDrawables(d1, null, null, null);
                                            tempHolder.doUp.setTextColor(getResources().getColor(R.color.colorRedMain));
                                            tempHolder.doUp.setText(newsList.get(position).getCountDigg() + "");
                                        }
                                        // Called only when a like is added, never when one is
                                        // removed.
                                        addInvitation(9, false);
                                    }
                                    // The flag flips after the count and icon are updated, because
                                    // both branches above depend on the old value.
                                    newsList.get(position).setDigg(!item.isDigg());
                                    adapter.updateData(newsList);
                                }
                            }

                        }

                        @Override
                        public void onError(Throwable ex, String msg, int code) {
                            super.onError(ex, msg, code);
                        }
                    });
        } else {
            toLogin();
        }
    }

    /**
     * Pauses the current item, scrolls to the tapped one, prepares it now and starts it 500 ms
     * later. Both scroll handlers are disabled for those 500 ms, so the scroll does not pick
     * another item.
     */
    @Override
    public void OnItemClick(int position) {
        isNotScrolled = true;
        isNotScrollStateChanged = true;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        View lastView = manager.findViewByPosition(lastIndex);
        if (lastView != null) {
            VideoPlayHolder lastHolder = (VideoPlayHolder) recyclerView.getChildViewHolder(lastView);
            lastHolder.pauseVideo();
        }
        if (position < newsList.size()) {
            if (position != -1) {
                smoothMoveToPosition(recyclerView, position);
            } else {
                smoothMoveToPosition(recyclerView, position + 1);
            }
        }
        // The tapped view is looked up straight after the scroll starts, so playback is set up
        // only when that row is already laid out.
        View playView = manager.findViewByPosition(position);
        if (playView != null) {
            VideoPlayHolder holder = (VideoPlayHolder) recyclerView.getChildViewHolder(playView);
            initPlayer(holder.videoPlayer, position);
            // lastIndex changes at once, so the pause paths reach this item during the 500 ms
            // delay.
            lastIndex = position;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setVideoPlay(holder, position);
                }
            }, 500);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isNotScrolled = false;
                isNotScrollStateChanged = false;
            }
        }, 500);

        // Uses the same within-three-of-the-end rule as the scroll listener, without the
        // scroll-direction check.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        if (lastVisibleItemPosition >= newsList.size() - 3 && lastVisibleItemPosition != lastLoadMoreIndex) {
            lastLoadMoreIndex = lastVisibleItemPosition;
            loadMore(0);
        }
    }

    /**
     * Position of the item whose detail page was opened; onActivityResult applies the returned
     * like state to it.
     */
    private int selectedToInfoIndex = 0;

    /**
     * Sends a click event for the title with page, column and position attributes, passes the same
     * attributes as a map to the detail page, and marks isLoadDetail so playback restarts on
     * return.
     */
    @Override
    public void OnItemTitleClick(int position, NewsItem item) {

        selectedToInfoIndex = position;
        String newsTitle = item.getNewsTitle();

        List<Pair<String, Object>> attributes = new ArrayList<>();
        attributes.add(new Pair<String, Object>("页面", "首页"));
        attributes.add(new Pair<String, Object>("栏目", "精选"));
        attributes.add(new Pair<String, Object>("位置", "热门视频"));
        List<Pair<String, Object>> temps = new ArrayList<>();
        temps.addAll(attributes);
        temps.add(new Pair<String, Object>("行为类型", "点击"));
        // The tracking event gets the shared attributes plus the action type, while the detail
        // page receives only the shared three.
        AlnoniaWebDissector.getInstance().trackEvent(this,"",newsTitle,"",200,temps);

        HashMap<String, Object> extParams = new HashMap<>();
        for (Pair<String, Object> pair : attributes) {
            extParams.put(pair.first, pair.second);
        }

        isLoadDetail = true;
        Intent intent = new Intent(this, NewesDetailActivity.class);
        intent.putExtra("ex_url", item.getNewsUrl());
        intent.putExtra("TAG", extParams);
        startActivityForResult(intent, INTO_NEWSINFO);
    }

    /**
     * Three cases. Suppose the laid-out children are positions 4 to 6: a target of 2 scrolls
     * smoothly up to it. A target of 5 gives movePosition 1, and the list scrolls by that child's
     * top so the row is aligned. A target of 9 scrolls toward it, and the idle handler aligns it
     * afterwards.
     */
    private void smoothMoveToPosition(RecyclerView recyclerView, int position) {

        JLog.e("OnItemClick---", "smoothMoveToPosition  position = " + position);

        // firstItem and lastItem are the adapter positions of the first and last child views laid
        // out right now.
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));

        if (position < firstItem) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(movePosition).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            // target not laid out yet: scroll towards it, then align it once scrolling stops
            recyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }

    }

    /**
     * Target that the idle handler aligns once a long scroll ends; mShouldScroll marks that such
     * an alignment is pending.
     */
    private int mToPosition;

    private boolean mShouldScroll;

    /**
     * Set by OnItemClick for 500 ms so the scroll handlers leave playback alone during a tap's own
     * scroll.
     */
    private boolean isNotScrolled = false;

    private boolean isNotScrollStateChanged = false;

    /**
     * Applies the like state returned by the detail page to the item that was opened. The count
     * changes by one and the button is redrawn only when the state differs, so an unchanged state
     * leaves the count as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == INTO_NEWSINFO) {
            NewsItem newsItem = newsList.get(selectedToInfoIndex);
            boolean isDigg = data.getBooleanExtra(INTO_NEWSINFO_ISDIGG, false);
            if (isDigg != newsItem.isDigg()) {
                View view = recyclerView.getLayoutManager().findViewByPosition(selectedToInfoIndex);
                VideoPlayHolder tempHolder = null;
                if (view != null) {
                    tempHolder = (VideoPlayHolder) recyclerView.getChildViewHolder(view);
                }
                if (isDigg) {
                    newsList.get(selectedToInfoIndex).setCountDigg(newsItem.getCountDigg() + 1);
                    if (tempHolder != null) {
                        Drawable d1 = getResources().getDrawable(R.mipmap.icon_compere_btn_press);
                        d1.setBounds(0, 0, d1.getMinimumWidth(), d1.getMinimumHeight());
                        tempHolder.doUp.setDrawables(d1, null, null, null);
                        tempHolder.doUp.setTextColor(getResources().getColor(R.color.colorRedMain));
                        tempHolder.doUp.setText(newsList.get(selectedToInfoIndex).getCountDigg() + "");
                    }
                } else {
                    newsList.get(selectedToInfoIndex).setCountDigg(newsItem.getCountDigg() - 1);
                    if (tempHolder != null) {
                        Drawable d1 = getResources().getDrawable(R.mipmap.icon_compere_btn_normal);
                        d1.setBounds(0, 0, d1.getMinimumWidth(), d1.getMinimumHeight());
                        tempHolder.doUp.setDrawables(d1, null, null, null);
                        tempHolder.doUp.setTextColor(getResources().getColor(R.color.colorOpinionSelectNo));
                        tempHolder.doUp.setText(newsList.get(selectedToInfoIndex).getCountDigg() + "");
                    }
                }
                // The flag is set after the count update, which relied on comparing against the
                // old value.
                newsList.get(selectedToInfoIndex).setDigg(isDigg);
                adapter.updateData(newsList);
            }
        }
    }

}
