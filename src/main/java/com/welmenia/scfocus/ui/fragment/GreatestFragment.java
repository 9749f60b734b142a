/*
 * Builds the featured home list from a chain of network requests. A channel list supplies one URL
 * per section, and the banner, live, dated 24-hour news, popular and timeline requests then run in
 * turn, each started from the previous callback's onEnd; city mode follows a shorter path. The
 * section requests register an integer key with groupOrderHelper through addOne and release it
 * through onNetFinish, which ends the refresh, toggles load more and creates the adapter once
 * dataAddHelper holds data. Items are stored in dataAddHelper under the same keys, while newsList
 * carries 24-hour items held back between steps. A Handler re-arms a one-minute message while the
 * fragment is shown, and a bottom advert layer slides in or out with scroll distance.
 */
package com.welmenia.scfocus.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.alnonia.tracker.AlnoniaWebDissector;
import com.jiongbull.jlog.JLog;
import com.briberen.generalibrary.ui.dialog.BaseDialogFragment;
import com.briberen.generalibrary.ui.util.OnItemInternalClick;
import com.briberen.generalibrary.utils.DateUtils;
import com.briberen.generalibrary.utils.GroupOrderHelperSingled;
import com.briberen.generalibrary.utils.ListUtils;
import com.briberen.generalibrary.utils.SharedPreferencesUtil;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.application.Cache;
import com.welmenia.scfocus.beans.ADynamicsItem;
import com.welmenia.scfocus.beans.AdvertBean;
import com.welmenia.scfocus.beans.AdvertDataVo;
import com.welmenia.scfocus.beans.FUsers;
import com.welmenia.scfocus.beans.FocusColumn;
import com.welmenia.scfocus.beans.HomeListItem;
import com.welmenia.scfocus.beans.HomeLive;
import com.welmenia.scfocus.beans.HomePopular;
import com.welmenia.scfocus.beans.LiveItem;
import com.welmenia.scfocus.beans.NewsDate;
import com.welmenia.scfocus.beans.NewsItem;
import com.welmenia.scfocus.beans.Titles;
import com.welmenia.scfocus.http.AbsListNetCallback;
import com.welmenia.scfocus.http.AbsNetCallBack;
import com.welmenia.scfocus.http.NetUtils;
import com.welmenia.scfocus.ui.activities.AnchorActivity;
import com.welmenia.scfocus.ui.activities.CommentDetailActivity;
import com.welmenia.scfocus.ui.activities.CommodityDetailActivity;
import com.welmenia.scfocus.ui.activities.FloatAdActivity;
import com.welmenia.scfocus.ui.activities.H5NormalActivity;
import com.welmenia.scfocus.ui.activities.IntegralStoreActivity;
import com.welmenia.scfocus.ui.activities.LoginActivity;
import com.welmenia.scfocus.ui.activities.NewesDetailActivity;
import com.welmenia.scfocus.ui.adapter.GreatestAdapter;
import com.welmenia.scfocus.ui.adapter.holder.HomeAnchorEntranceHolder;
import com.welmenia.scfocus.ui.adapter.holder.HomeAnchorHolder;
import com.welmenia.scfocus.ui.adapter.holder.HomeLiveHolder;
import com.welmenia.scfocus.ui.adapter.holder.HomeSpecialHolder;
import com.welmenia.scfocus.ui.dialog.NetModeDiaFragment;
import com.welmenia.scfocus.ui.util.IListShowData;
import com.welmenia.scfocus.ui.util.NewsDateComparator;
import com.welmenia.scfocus.ui.utils.GlideUtil;
import com.welmenia.scfocus.ui.utils.GreatestDataAddHelper;
import com.welmenia.scfocus.ui.utils.MutilDateNewsGetHelper;
import com.welmenia.scfocus.ui.utils.SkipUtil;
import com.welmenia.scfocus.ui.utils.UIUtils;
import com.welmenia.scfocus.ui.widget.BasePlayerView;
import com.welmenia.scfocus.utils.ListTypeUtils;
import com.welmenia.scfocus.utils.UserManager;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the refresh and load-more listeners of the refresh layout and the holder callbacks;
 * the adapter built in onNetFinish gets this fragment as its anchor, special and entrance
 * listener.
 */
public class GreatestFragment extends ColumnBaseFragment implements CanRefreshLayout.OnRefreshListener
        , CanRefreshLayout.OnLoadMoreListener, HomeSpecialHolder.OnSpecialSelectMoreListener,
        HomeAnchorHolder.OnAnchorSelectMoreListener, HomeAnchorHolder.OnAnchorSelectItemListener,HomeAnchorEntranceHolder.OnEntranceClickListener {

    @BindView(R.id.can_content_view)
    protected RecyclerView recyclerView;

    @BindView(R.id.common_refresh)
    protected CanRefreshLayout refreshLayout;
    @BindView(R.id.close_ad)
    protected ImageView adClose;
    @BindView(R.id.ad_layer_layout)
    protected RelativeLayout adLayerLayout;
    @BindView(R.id.ad_layer)
    protected ImageView adLayer;
    private LinearLayoutManager layoutManager;
    /**
     * Created in onNetFinish once data exists and released in onDestroy, so it is null until the
     * first section arrives and callers check it.
     */
    private GreatestAdapter adapter;

    /**
     * Tracks the request keys in flight: each fetch method gives up when addOne returns false, and
     * onNetFinish closes the spinners when removeOne returns true.
     */
    private GroupOrderHelperSingled groupOrderHelper;
    /**
     * Holds the list sections by key; created on the first channel load or city switch and reused
     * afterwards.
     */
    private GreatestDataAddHelper dataAddHelper;
    /**
     * Pages through the dated 24-hour lists; created by init24Helper on first use, so reach it
     * through that method.
     */
    private MutilDateNewsGetHelper hour24GetHelper;

    /**
     * Section URLs taken from the channel list by subChannelType; resetUrlTemps clears the first
     * five before each parse, so a type missing from the response leaves its URL null and that
     * request is skipped.
     */
    private String bannerUrlTemp;
    private String expressUrlTemp;
    private String hour24UrlTemp;
    private String liveUrlTemp;
    private String popularUrlTemp;
    private String specialUrlTemp;
    private String anchorsUrlTemp;


    /**
     * Reset to -1 on each channel load; otherwise written only when a 24-hour page comes back
     * empty.
     */
    private int current24Page = -1;

    private Date first24TitleDateTemp;
    private int secTitlePos = -1;

    /**
     * Period of the repeating express message: 60 * 1000 ms, one minute.
     */
    private static final long SPACE_GET_EXPRESS = 60 * 1000;

    private static final int WHAT_GET_EXPRESS = 551;

    private int newsFlashType = 0;

    /**
     * 24-hour items held back on refresh: getNews24Page stores everything after the first two news
     * items, getHomePopular takes up to three more, and the timeline step adds what remains.
     */
    private List<IListShowData> newsList = new ArrayList<>();

    private Handler handler;

    /**
     * Prefix added to relative 24-hour URLs in city mode; empty otherwise, so the concatenations
     * leave URLs unchanged.
     */
    private String news24Domain = "";


    /**
     * elapsedRealtime of the last arming of the express message; -1 until the first channel load,
     * which keeps onFragmentShow from starting the timer before any data was requested.
     */
    private long lastGetTime = -1;

    private Animation mIntoAction;
    private Animation mOutAction;
    private AdvertBean bottomAdBean;
    /**
     * Copied from the FLOAT_AD_SHOW preference in onCreate and cleared when the advert request
     * ends, so the float advert can open only from the first advert response of this instance.
     */
    private boolean isFirst = false;
    /**
     * Preferences key for the first-show flag read in onCreate and written false by getFloatAd.
     */
    public static final String FLOAT_AD_SHOW = "is_float_ad_show";
    /**
     * Last city state applied by setShowCityState; while true, parseMsg lets the express timer
     * lapse.
     */
    private boolean isShowLuZhou = false;
    private static final int CODE_REQUEST_LOGIN = 1;
    /**
     * Player saved by showNetDialog so netCallBack can start it after the dialog.
     */
    private BasePlayerView liveVideoView;
    /**
     * Set when a 24-hour page is requested with reset; the next onNetFinish consumes it and
     * scrolls to the top.
     */
    private boolean isReset;
    /**
     * Group key for the dated-list request: 5 by default, set to 8 by getNews24Date in city mode.
     */
    private int newKey = 5;
    /**
     * True from onRefresh until the first 24-hour page ends; it makes that page split out lead
     * items and continue to the popular section.
     */
    private boolean isRefresh = false;
    /**
     * Sum of vertical scroll deltas while not in city mode; compared with half the list height to
     * show or hide the bottom advert.
     */
    private long dyHeight=0;

    /**
     * Result of the network-mode dialog: code 202 records the choice in Cache and starts the
     * player saved by showNetDialog; code 101 does nothing.
     */
    BaseDialogFragment.ICallBack netCallBack = new BaseDialogFragment.ICallBack() {
        @Override
        public void onCallBackMsg(BaseDialogFragment fragment, Message msg) {
            if (msg.what == 101) {
            } else if (msg.what == 202) {
                Cache.getInstance().setCheckNet(true);
                if (liveVideoView != null) {
                    liveVideoView.startPlayLogic();
                }
            }
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getFloatAd writes the stored flag false before its request, so only the value read here
        // decides whether the float advert may open.
        isFirst = (Boolean) SharedPreferencesUtil.getParam(getActivity(), FLOAT_AD_SHOW, false);
        // Created in onCreate on the main thread, so the express messages and the delayed scroll
        // in onNetFinish run on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg != null) {
                    parseMsg(msg);
                }
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_greatest, container, false);
        // Binds the @BindView fields; initViews and every later view access rely on them being
        // set.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onRefresh() {
        // City mode takes the domain of the chosen city URL so relative 24-hour URLs can be made
        // absolute.
        if (Cache.getInstance().isCityShow()) {
            news24Domain = UIUtils.getDomain(Cache.getInstance().getChoosedCityNewsUrl());
        } else {
            news24Domain = "";
        }
        // Marks a full reload; the first 24-hour page callback reads and clears it.
        isRefresh = true;
        getChannelList();
    }

    @Override
    public void onLoadMore() {
        if (Cache.getInstance().isCityShow()) {
            news24Domain = UIUtils.getDomain(Cache.getInstance().getChoosedCityNewsUrl());
        } else {
            news24Domain = "";
        }
        // The next 24-hour page is asked for only when groupOrderHelper counts no pending keys,
        // and with reset false so it appends; otherwise the load-more state is completed here only
        // while a refresh is showing, and the running chain's onNetFinish completes it later.
        if (groupOrderHelper.getCount() <= 0) {
            getNews24Page(news24Domain, false);
        } else {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.loadMoreComplete();
            }
        }
    }

    @Override
    protected void initViews(View rootView, @Nullable Bundle savedInstanceState) {
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Load more stays off until onNetFinish finds more dated lists to fetch.
        refreshLayout.setLoadMoreEnabled(false);
        // Must exist before any fetch method runs, since each calls addOne on it.
        groupOrderHelper = new GroupOrderHelperSingled();
        // The advert layer starts hidden; the scroll listener or a click changes it.
        adLayerLayout.setVisibility(View.GONE);
        mIntoAction = AnimationUtils.loadAnimation(getContext(), R.anim.ad_into_animation);
        mOutAction = AnimationUtils.loadAnimation(getContext(), R.anim.ad_out_animation);
        // Closing records the advert as closed in Cache; the scroll listener checks that flag and
        // does not reopen it.
        adClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adLayerLayout.setVisibility(View.GONE);
                adLayerLayout.startAnimation(mOutAction);
                Cache.getInstance().setHomeGreateAdClosed(true);
            }
        });

        adLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts by adType: 1 opens the first news URL, 2 a product, 3 an H5 page. Types 2
                // and 3 need a logged-in user and otherwise start login for a result, leaving the
                // layer up.
                if (bottomAdBean != null) {
                    if (bottomAdBean.getAdType() == 1) {//新闻
                        if (ListUtils.isListValued(bottomAdBean.getNewsUrlList())) {
                            Intent intent = new Intent(getContext(), NewesDetailActivity.class);
                            intent.putExtra("ex_url", bottomAdBean.getNewsUrlList().get(0).getNewsUrl());
                            startActivity(intent);
                        }
                        // The news advert closes the layer even when it has no URL to open.
                        adLayerLayout.setVisibility(View.GONE);
                        adLayerLayout.startAnimation(mOutAction);
                        Cache.getInstance().setHomeGreateAdClosed(true);
                    } else if (bottomAdBean.getAdType() == 2) {//商铺
                        if (UserManager.getInstance().getUser() != null) {
                            String productUrl = bottomAdBean.getProductUrl();
                            String productJson = bottomAdBean.getProductJson();
                            // productType "1" opens the commodity screen and "2" the H5 page; any
                            // other value only closes the layer.
                            if (bottomAdBean.getProductType().equalsIgnoreCase("1")) {
                                CommodityDetailActivity.StartThis(getActivity(), productUrl, productJson);
                            } else if (bottomAdBean.getProductType().equalsIgnoreCase("2")) {
                                Intent intent = new Intent(getContext(), H5NormalActivity.class);
                                intent.putExtra("ex_html", productUrl);
                                startActivity(intent);
                            }
                            adLayerLayout.setVisibility(View.GONE);
                            adLayerLayout.startAnimation(mOutAction);
                            Cache.getInstance().setHomeGreateAdClosed(true);
                        } else {
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            startActivityForResult(intent, CODE_REQUEST_LOGIN);
                        }
                    } else if (bottomAdBean.getAdType() == 3) {//H5
                        if (UserManager.getInstance().getUser() != null) {
                            String contentUrl = bottomAdBean.getContentUrl();
                            Intent intent = new Intent(getContext(), H5NormalActivity.class);
                            intent.putExtra("ex_html", contentUrl);
                            startActivity(intent);
                            adLayerLayout.setVisibility(View.GONE);
                            adLayerLayout.startAnimation(mOutAction);
                            Cache.getInstance().setHomeGreateAdClosed(true);
                        } else {
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            startActivityForResult(intent, CODE_REQUEST_LOGIN);
                        }
                    }
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // City mode neither counts scroll distance nor drives the advert.
                if (!Cache.getInstance().isCityShow()) {
                    dyHeight=dyHeight+dy;
                    // Only a bottom advert with an image that has not been closed reacts to
                    // scrolling.
                    if (bottomAdBean != null && !TextUtils.isEmpty(bottomAdBean.getImageUrl()) && !Cache.getInstance().isHomeGreateAdClosed()) {
                        int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                        // With a list 1600 px high the threshold is 800: the layer appears on a
                        // downward scroll once dyHeight reaches 800 and hides on an upward scroll
                        // that brings it below 800.
                        int recycleHeight = recyclerView.getHeight();
                        // show the bottom ad after scrolling down half a screen, hide it when scrolling back
                        if (dy > 0&&dyHeight>=recycleHeight/2) {
                            // The visibility checks keep the animation from replaying on every
                            // scroll event.
                            if(adLayerLayout.getVisibility()!=View.VISIBLE) {
                                adLayerLayout.setVisibility(View.VISIBLE);
                                adLayerLayout.startAnimation(mIntoAction);
                            }
                        } else if (dy < 0&&dyHeight<recycleHeight/2) {
                            if (adLayerLayout.getVisibility()==View.VISIBLE){
                                adLayerLayout.setVisibility(View.GONE);
                                adLayerLayout.startAnimation(mOutAction);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected boolean onFragmentShow(boolean isFirstShowed, boolean fromResume) {
        // Applies a city-state change first; a change clears the sections and refreshes by itself.
        setShowCityState(Cache.getInstance().isCityShow());
        // Mutes the first attached live holder before the list is shown again.
        initLiveStatus();
        if (isFirstShowed) {
            // Only the first showing triggers a refresh; later showings keep the loaded list.
            refreshLayout.autoRefresh();
        }
        if (adapter != null) {
            adapter.onResume();
        }
        JLog.e("okh  last time=" + lastGetTime);
        // Re-arms the express message so its period holds across hide and show: 20 s after the
        // last arming it fires 40 s later, and after 60 s or more it fires at once.
        if (lastGetTime > 0) {
            long delta = SystemClock.elapsedRealtime() - lastGetTime;
            JLog.e("okh  will send msg  ca=" + delta);
            if (delta >= SPACE_GET_EXPRESS) {
                handler.sendEmptyMessage(WHAT_GET_EXPRESS);
            } else {
                handler.sendEmptyMessageDelayed(WHAT_GET_EXPRESS, (SPACE_GET_EXPRESS - delta));
            }
        }
        return super.onFragmentShow(isFirstShowed, fromResume);
    }

    private Message createExpressGetMsg() {
        Message message = Message.obtain();
        message.what = WHAT_GET_EXPRESS;
        return message;
    }

    private void parseMsg(Message msg) {
        if (msg.what == WHAT_GET_EXPRESS) {

            // In city mode the message returns without re-arming, so the timer stops until a
            // channel load arms it again.
            if (isShowLuZhou) {
                return;
            }
            // reschedule the periodic express message
            handler.removeMessages(WHAT_GET_EXPRESS);
            // Stored so onFragmentShow can resume the remaining wait after the fragment was
            // hidden.
            lastGetTime = SystemClock.elapsedRealtime();
            handler.sendEmptyMessageDelayed(WHAT_GET_EXPRESS, SPACE_GET_EXPRESS);
        }
    }

    private void getChannelList() {
        // Without a channel URL an error toast is shown and the refresh closed, since no chain
        // starts.
        if (TextUtils.isEmpty(channelUrl)) {
            toast("数据错误");
            JLog.e("int " + this.getClass().getSimpleName() + " url wrong ::" + channelUrl);
            refreshLayout.refreshComplete();
        } else {
            NetUtils.getNetAdapter().getChannelArray(getOwnerName(), channelUrl
                    , new AbsListNetCallback<FocusColumn>(ListTypeUtils.FocusColums()) {
                        @Override
                        public void onSuc(List<FocusColumn> list) {
                            // An empty or null channel list only closes the refresh, keeping the
                            // previous URLs.
                            if (ListUtils.isListValued(list)) {
                                // Clears the previous URLs so a section missing from this response
                                // is skipped instead of fetched from an old URL.
                                resetUrlTemps();
                                for (FocusColumn focusColumn :
                                        list) {
                                    if (focusColumn != null) {
                                        int subChannelType = focusColumn.getSubChannelType();
                                        // Types 1 to 5 give the banner, express, live, popular and
                                        // 24-hour URLs; other types are ignored, and a repeated
                                        // type keeps its last URL.
                                        switch (subChannelType) {
                                            case 1:
                                                bannerUrlTemp = focusColumn.getChannelUrl();
                                                break;
                                            case 2:
                                                expressUrlTemp = focusColumn.getChannelUrl();
                                                break;
                                            case 3:
                                                liveUrlTemp = focusColumn.getChannelUrl();
                                                break;
                                            case 4:
                                                popularUrlTemp = focusColumn.getChannelUrl();
                                                break;

                                            case 5:
                                                hour24UrlTemp = focusColumn.getChannelUrl();
                                                break;
                                        }
                                    }
                                }
                                if (dataAddHelper == null) {
                                    dataAddHelper = new GreatestDataAddHelper();
                                }
                                // Arms the repeating express message one minute from this load,
                                // replacing any pending one.
                                lastGetTime = SystemClock.elapsedRealtime();
                                handler.removeMessages(WHAT_GET_EXPRESS);
                                handler.sendEmptyMessageDelayed(WHAT_GET_EXPRESS, SPACE_GET_EXPRESS);
                                // Everything after the banner starts from the banner's onEnd. When
                                // this returns false (no banner URL, or addOne refused key 1), no
                                // banner is requested in this load; with no banner URL the step
                                // that onEnd would start begins here, and onNetFinish closes the
                                // refresh when nothing is pending.
                                if (!getNewsArray(bannerUrlTemp, 1)) {
                                    dataAddHelper.removeUpItem(1);
                                    if (TextUtils.isEmpty(bannerUrlTemp)) {
                                        if (!Cache.getInstance().isCityShow()) {
                                            if (!getLiveArray(liveUrlTemp)) {
                                                dataAddHelper.removeUpItem(3);
                                            }
                                        } else if (!getNews24Date(news24Domain)) {
                                            dataAddHelper.remove24data();
                                        }
                                        onNetFinish(1);
                                    }
                                }

                                // Adverts are fetched only outside city mode; city mode hides the
                                // bottom layer instead.
                                if (!Cache.getInstance().isCityShow()) {
                                    getFloatAd();
                                } else {
                                    adLayerLayout.setVisibility(View.GONE);
                                }
                            } else {
                                refreshLayout.refreshComplete();
                            }
                        }

                        @Override
                        public void onError(Throwable e, String msg) {
                            super.onError(e, msg);
                            // A failed channel request ends the refresh, as no section request was
                            // started.
                            refreshLayout.refreshComplete();
                        }
                    });
        }

    }

    private void getFloatAd() {
        // Writes the stored first-show flag false at once; isFirst already holds the value read in
        // onCreate.
        SharedPreferencesUtil.setParam(getActivity(), FLOAT_AD_SHOW, false);
        NetUtils.getNetAdapter().getAdInfo(getOwnerName(), "http://ads.example/" + "/app/advert.json", new AbsNetCallBack<AdvertDataVo>(AdvertDataVo.class) {
            @Override
            public void onSuc(AdvertDataVo data) {
                // Position 1 is the float advert and position 2 the bottom advert; if several
                // match, the last one wins, and a response without position 2 leaves the previous
                // bottomAdBean in place.
                if (ListUtils.isListValued(data.getAdvertData())) {
                    List<AdvertBean> advertDataBeen = data.getAdvertData();
                    AdvertBean bean = null;
                    for (int i = 0; i < advertDataBeen.size(); i++) {
                        if (advertDataBeen.get(i).getPosition() == 1) {
                            bean = advertDataBeen.get(i);
                        } else if (advertDataBeen.get(i).getPosition() == 2) {
                            bottomAdBean = advertDataBeen.get(i);
                        }
                    }
                    if (bean != null) {

                        // Opens the float advert only on a first show, when the start advert was
                        // not clicked, and while the count stored under the version code is at
                        // most showCount: stored 2 with showCount 3 shows it, stored 4 does not.
                        if (isFirst && !Cache.getInstance().isStartAdClicked() && ((int) SharedPreferencesUtil.getParam(getActivity(), String.valueOf(bean.getVersionCode()), 0)) <= bean.getShowCount()) {
                            if (!TextUtils.isEmpty(bean.getImageUrl())) {//是否浮层广告
                                Intent intent = new Intent(getActivity(), FloatAdActivity.class);
                                intent.putExtra("ex_data", bean);
                                startActivity(intent);
                                // Zero animations make the float screen appear without a
                                // transition.
                                getActivity().overridePendingTransition(0, 0);
                            }

                        }

                    }
                    if (bottomAdBean != null) {
                        if (!TextUtils.isEmpty(bottomAdBean.getImageUrl())) {
                            // Only the image is loaded here; visibility is left to the scroll
                            // listener.
                            GlideUtil.getGlid(getContext(), bottomAdBean.getImageUrl()).into(adLayer);
                        }


                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // Runs after success or failure, so the float advert is considered from one
                // response only.
                isFirst = false;
            }
        });

    }

    @Override
    protected void onFragmentUnShowed(boolean isPause) {
        // Mutes live playback and pauses the adapter only when a list exists.
        if (adapter != null) {
            initLiveStatus();
            adapter.onPause();
        }
        // Stops the express timer while hidden; onFragmentShow re-arms it from lastGetTime.
        handler.removeMessages(WHAT_GET_EXPRESS);
        super.onFragmentUnShowed(isPause);
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            // Releases adapter resources; nulling it means a later onNetFinish builds a new
            // adapter.
            adapter.onDestory();
            adapter = null;
        }
        super.onDestroy();
    }

    private boolean getSpecialData(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!groupOrderHelper.addOne(12)) {
            return false;
        }
        NetUtils.getNetAdapter().getNewsPage(getOwnerName(), url, 0
                , new AbsListNetCallback<NewsItem>(null) {
                    @Override
                    public void onSuc(List<NewsItem> list) {
                        JLog.e("number ", "--------getSpecialData");
                        List<NewsItem> firstFive = new ArrayList<>();
                        if (ListUtils.isListValued(list)) {
                            int forend = list.size() < 5 ? list.size() : 5;
                            for (int i = 0; i < forend; i++) {
                                firstFive.add(list.get(i));
                            }
                            HomeListItem homeListItem = new HomeListItem();
                            homeListItem.setNewsItemList(firstFive);
                            homeListItem.setViewType(12);
                            dataAddHelper.setUpDatas(getContext(), homeListItem, 12);
                        } else {


                            dataAddHelper.removeUpItem(12);
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        if (!getNews24Date(news24Domain)) {
                            dataAddHelper.remove24data();
                        }
                        onNetFinish(12);
                    }

                    @Override
                    public void onError(Throwable e, String msg) {
                    }

                });
        return true;
    }

    /**
     * Requests the popular section under key 4; returns false with no URL or when addOne refuses,
     * and the caller then removes the slot. It is started only from the first 24-hour page of a
     * non-city refresh.
     */
    private boolean getHomePopular(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!groupOrderHelper.addOne(4)) {
            return false;
        }
        NetUtils.getNetAdapter().getHomePopular(getOwnerName(), url
                , new AbsNetCallBack<HomePopular>(HomePopular.class) {

                    @Override
                    public void onSuc(HomePopular data) {
                        JLog.e("number ", "--------getHomePopular");
                        // The "more" URL is stored both on the item and in Cache as the hot video
                        // URL.
                        if (data != null && ListUtils.isListValued(data.getNewsList())) {
                            HomeListItem homeListItem = new HomeListItem();
                            homeListItem.setNewsItemList(data.getNewsList());
                            homeListItem.setViewType(4);
                            homeListItem.setSubUrl(data.getMoreList());
                            Cache.getInstance().setHotVideoUrl(data.getMoreList());
                            dataAddHelper.setUpDatas(getContext(), homeListItem, 4);
                        } else {


                            dataAddHelper.removeUpItem(4);
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        // Runs after success or failure: builds the key-11 lead block from
                        // newsList, then starts the timeline step.
                        List<NewsItem> leadNews = new ArrayList<>();
                        List<IListShowData> restNews = new ArrayList<>();
                        int i = 0;
                        // move up to three leading news items out of newsList
                        for (int forend = newsList.size(), j = 0; j < forend; j++) {
                            // Each pass checks and removes index 0 but counts only NewsItems, so
                            // other entries ahead of them are dropped. With [Titles, N1, N2, N3,
                            // N4] the block gets N1 with after-title mode 2 and N2, N3 with mode
                            // -1, and newsList keeps [N4].
                            if (newsList.get(0) instanceof NewsItem) {
                                i++;
                                NewsItem newsItem = (NewsItem) newsList.get(0);
                                if (leadNews.size() > 0) {
                                    newsItem.setAfterTitleMode(-1);
                                } else {
                                    newsItem.setAfterTitleMode(2);
                                }
                                leadNews.add(newsItem);
                            }
                            newsList.remove(0);
                            if (i == 3) {
                                break;
                            }
                        }
                        restNews.addAll(newsList);
                        newsList.clear();
                        newsList.addAll(restNews);

                        HomeListItem homeListItem = new HomeListItem();
                        homeListItem.setNewsItemList(leadNews);
                        homeListItem.setViewType(11);
                        dataAddHelper.setUpDatas(getContext(), homeListItem, 11);


                        // The rest of newsList is added only from the timeline's onEnd; when that
                        // request does not start, slot 13 is removed.
                        if(!getTimeLineList()){
                            dataAddHelper.removeUpItem(13);
                        }
                        // Key 4 is released after the timeline request has been started.
                        onNetFinish(4);
                    }
                });

        return true;
    }

    /**
     * Fetches the latest timeline entry under key 13, with capacity 1 from index 0, and on its end
     * appends the held-back 24-hour items.
     */
    private boolean getTimeLineList() {
        if (!groupOrderHelper.addOne(13)) {
            return false;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("anchorId", "");
        params.put("capacity", 1);
        params.put("index", 0);
        params.put("requestType", 0);
        params.put("siteNumber", "1");
        FUsers user = UserManager.getInstance().getUser();
        // userId is sent empty when nobody is logged in or the user has no id.
        if (user != null) {
            if(!TextUtils.isEmpty(user.getUserId())){
                params.put("userId", user.getUserId());
            }else {
                params.put("userId", "");
            }

        } else {

            params.put("userId", "");
        }
        NetUtils.getNetAdapter().getTimelineList(getOwnerName(), params
                , new AbsListNetCallback<ADynamicsItem>(ADynamicsItem.class) {
                    @Override
                    public void onSuc(List<ADynamicsItem> list) {
                        List<ADynamicsItem> list1 = new ArrayList<>();
                        // Only the first entry is shown, marked as a sticky dynamic with view type
                        // 13, which replaces the 5 set in doInBackground; an empty result stores
                        // nothing.
                        if(ListUtils.isListValued(list)){
                            list1.add(list.get(0));
                            ADynamicsItem items=list1.get(0);
                            items.setDynamics(true);
                            items.setSticky(true);
                            items.setViewType(13);
                            dataAddHelper.setUpDatas(getContext(), items, 13);
                        }

                    }

                    @Override
                    public List<ADynamicsItem> doInBackground(List<ADynamicsItem> list) {
                        // Runs before onSuc and tags every entry with view type 5.
                        if (list != null) {
                            for (ADynamicsItem item :
                                    list) {
                                item.setViewType(5);
                            }
                        }
                        return super.doInBackground(list);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        // A leading Titles entry is dropped only when other items follow it; the
                        // rest of newsList then replaces the dated section, since reset is true.
                        if (newsList != null && newsList.size() > 1 && newsList.get(0) instanceof Titles) {
                            newsList.remove(0);
                        }
                        dataAddHelper.addOrSet24Datass(getContext(), newsList, true);

                        onNetFinish(13);
                    }
                });
        return true;
    }

    /**
     * Starts the chain with the banner under key mode, 1 from getChannelList; mode goes to the
     * callback constructor, and the handlers key on its calledIndex.
     */
    private boolean getNewsArray(String url, int mode) {
        if (TextUtils.isEmpty(url)) {
            JLog.e("int " + this.getClass().getSimpleName() + " url wrong ::" + url + "  mode=" + mode);
            return false;
        }
        if (!groupOrderHelper.addOne(mode)) {
            return false;
        }
        NetUtils.getNetAdapter().getNewsArray(getOwnerName(), url
                , new AbsListNetCallback<NewsItem>(ListTypeUtils.NewsItem(), mode) {
                    @Override
                    public void onSuc(List<NewsItem> list) {
                        if (ListUtils.isListValued(list)) {

                            HomeListItem homeListItem = new HomeListItem();
                            homeListItem.setNewsItemList(list);
                            // The banner is stored with view type and key 1 whatever mode was
                            // given.
                            homeListItem.setViewType(1);
                            dataAddHelper.setUpDatas(getContext(), homeListItem, 1);

                        } else {


                            dataAddHelper.removeUpItem(calledIndex);
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        // The next step is the live section outside city mode and the dated lists
                        // in city mode; a step that cannot start frees its slot.
                        if (!Cache.getInstance().isCityShow()) {
                            if (!getLiveArray(liveUrlTemp)) {

                                dataAddHelper.removeUpItem(3);
                            }
                        } else {
                            if (!getNews24Date(news24Domain)) {
                                dataAddHelper.remove24data();
                            }
                        }

                        // Released after the next request has been started.
                        onNetFinish(calledIndex);
                    }
                });
        return true;
    }

    /**
     * Requests the live section under key 3; its onEnd moves on to the dated lists after success
     * or failure.
     */
    private boolean getLiveArray(String url) {
        if (TextUtils.isEmpty(url)) {
            JLog.e("int " + this.getClass().getSimpleName() + " live url wrong ::" + url);
            return false;
        }
        if (!groupOrderHelper.addOne(3)) {
            return false;
        }
        NetUtils.getNetAdapter().getLiveArray(getOwnerName(), url
                , new AbsListNetCallback<LiveItem>(ListTypeUtils.LiveItem()) {
                    @Override
                    public void onSuc(List<LiveItem> list) {
                        JLog.e("number ", "--------getLiveArray");
                        if (ListUtils.isListValued(list)) {

                            // Live items are wrapped in a HomeLive, not a HomeListItem.
                            HomeLive homeListItem = new HomeLive();
                            homeListItem.setLiveList(list);
                            homeListItem.setViewType(3);
                            dataAddHelper.setUpDatas(getContext(), homeListItem, 3);
                        } else {


                            dataAddHelper.removeUpItem(3);
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        if (!getNews24Date(news24Domain)) {
                            dataAddHelper.remove24data();
                        }


                        onNetFinish(3);
                    }
                });
        return true;
    }

    private boolean getNews24Date(String news24Domain) {
        String url = hour24UrlTemp;
        // In city mode the chosen city URL replaces hour24UrlTemp and the group key becomes 8.
        if (Cache.getInstance().isCityShow()) {
            url = Cache.getInstance().getChoosedCityNewsUrl();
            newKey = 8;
        }
        if (TextUtils.isEmpty(url)) {
            JLog.e("int " + this.getClass().getSimpleName() + " 24h url wrong ::" + url + "  page=" + current24Page);
            return false;
        }
        if (!groupOrderHelper.addOne(newKey)) {
            return false;
        }
        NetUtils.getNetAdapter().getNewsDateArray(getOwnerName(), url
                , new AbsListNetCallback<NewsDate>(ListTypeUtils.NewsItem()) {
                    private int te = 0;

                    @Override
                    public void onSuc(List<NewsDate> list) {
                        JLog.e("number ", "--------getNews24Date");
                        // Makes each date's list URL absolute with the domain, hands the dates to
                        // the helper and starts the first page with reset; an empty list starts no
                        // page.
                        if (ListUtils.isListValued(list)) {
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).setNewsListUrl(news24Domain + list.get(i).getNewsListUrl());
                            }
                            init24Helper().setDates(list);
                            getNews24Page(news24Domain, true);
                        }
                    }

                    @Override
                    public List<NewsDate> doInBackground(List<NewsDate> list) {
                        if (ListUtils.isListValued(list)) {
                            // keep a sticky entry at the head while sorting the rest by date
                            NewsDate stickNews = null;
                            // A first entry dated "isStick" is taken out before sorting and put
                            // back at index 0.
                            if (list.get(0).getNewsDate().equalsIgnoreCase("isStick")) {
                                stickNews = list.get(0);
                                list.remove(0);
                            }
                            // Sorting happens only with more than two remaining entries; two are
                            // kept in the order received.
                            if (list.size() > 2) {
                                Collections.sort(list, new NewsDateComparator());
                            }

                            if (stickNews != null) {
                                list.add(0, stickNews);
                            }
                        }

                        return super.doInBackground(list);
                    }

                    @Override
                    public void onError(Throwable e, String msg) {
                        super.onError(e, msg);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        // Released even when a page request was just started from onSuc.
                        onNetFinish(newKey);

                    }
                });
        return true;
    }

    /**
     * Created once with this fragment and with setShouldSetTitleAfter turned on; later calls
     * return the same helper.
     */
    private MutilDateNewsGetHelper init24Helper() {
        if (hour24GetHelper == null) {
            hour24GetHelper = new MutilDateNewsGetHelper(this);
            hour24GetHelper.setShouldSetTitleAfter(true);
        }
        return hour24GetHelper;
    }

    /**
     * Requests the next page of dated news under key 241; reset true replaces the section and
     * false appends. Returns false, clearing the 24-hour section, when the helper holds no dates.
     */
    private boolean getNews24Page(final String domain, final boolean reset) {
        if (!init24Helper().hasValuedDate()) {
            dataAddHelper.remove24data();
            return false;
        }
        if (!groupOrderHelper.addOne(241)) {
            return false;
        }
        // Read by onNetFinish to scroll to the top after a reset.
        isReset = reset;
        hour24GetHelper.getNewsList(30, reset, new AbsListNetCallback<IListShowData>(IListShowData.class) {
            @Override
            public void onSuc(List<IListShowData> list) {
                if (ListUtils.isListValued(list)) {
                    // City items get absolute image and article URLs and the city display flag.
                    if (Cache.getInstance().isCityShow()) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i) instanceof NewsItem) {
                                ((NewsItem) list.get(i)).setNewsImage(domain + ((NewsItem) list.get(i)).getNewsImage());
                                ((NewsItem) list.get(i)).setNewsUrl(domain + ((NewsItem) list.get(i)).getNewsUrl());
                                ((NewsItem) list.get(i)).setLuzhouShow(true);
                            }
                        }
                    }

                    if (isRefresh) {
                        // On a non-city refresh, up to two leading NewsItems become the key-10
                        // block and the rest wait in newsList. For [Titles, N1, …, N29] the Titles
                        // is dropped, N1 and N2 form the block, and newsList keeps N3…N29 for the
                        // popular and timeline steps.
                        if (!Cache.getInstance().isCityShow()) {
                            // Cleared so a new refresh does not keep items from the previous one.
                            newsList.clear();
                            List<NewsItem> leadNews = new ArrayList<>();
                            int i = 0;
                            // take up to two leading news items, keep the rest in newsList
                            for (int forend = list.size(), j = 0; j < forend; j++) {
                                if (list.get(0) instanceof NewsItem) {
                                    i++;
                                    NewsItem newsItem = (NewsItem) list.get(0);
                                    if (leadNews.size() > 0) {
                                        newsItem.setAfterTitleMode(-1);
                                    }
                                    leadNews.add(newsItem);
                                }
                                list.remove(0);
                                if (i == 2) {
                                    break;
                                }
                            }
                            newsList.addAll(list);

                            HomeListItem homeListItem = new HomeListItem();
                            homeListItem.setNewsItemList(leadNews);
                            homeListItem.setViewType(10);
                            dataAddHelper.setUpDatas(getContext(), homeListItem, 10);
                        } else {
                            // City refreshes go straight into the dated section.
                            dataAddHelper.addOrSet24Datass(getContext(), list, reset);
                        }
                    } else {

                        // On load more into an empty newsList, a leading Titles is removed when
                        // other items follow it.
                        if (newsList != null && newsList.size() == 0 && list != null && list.size() > 1 && list.get(0) instanceof Titles) {
                            list.remove(0);
                        }
                        dataAddHelper.addOrSet24Datass(getContext(), list, reset);
                    }

                } else {
                    // An empty page with calledIndex zero or less clears the section.
                    if (calledIndex <= 0) {
                        dataAddHelper.remove24data();
                        current24Page = calledIndex;
                    }
                }
            }

            @Override
            public void onError(Throwable e, String msg) {
                super.onError(e, msg);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // The first page of a refresh goes on to the popular step outside city mode;
                // isRefresh is cleared so later pages append.
                if (isRefresh) {
                    if (!Cache.getInstance().isCityShow()) {
                        if (!getHomePopular(popularUrlTemp)) {
                            dataAddHelper.removeUpItem(4);
                        }
                    }
                    isRefresh = false;
                }
                onNetFinish(241);
            }
        });
        return true;
    }

    private List<? extends IListShowData> parse24Datas(List<NewsItem> datas) {
        if (secTitlePos > 0) {
            return datas;
        }
        List<IListShowData> parsedData = new ArrayList<>();
        if (first24TitleDateTemp == null) {
            Date first = DateUtils.getDataDate(datas.get(0));
            if (first == null) {
                return datas;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(first.getTime());
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int date = calendar.get(Calendar.DATE);
            calendar.set(year, month, date, 0, 0, 0);
            first.setTime(calendar.getTimeInMillis());
            first24TitleDateTemp = first;
            Titles firstTitle = new Titles();
            firstTitle.setDateString(DateUtils.formatDate(first, "MM月dd日"));
            firstTitle.setViewType(7);
            parsedData.add(firstTitle);
        }
        for (int i = 0; datas.size() > 0; i++) {
            Date temp = DateUtils.getDataDate(datas.get(0));
            if (temp == null || !temp.before(first24TitleDateTemp)) {
                parsedData.add(datas.remove(0));
            } else {
                secTitlePos = i;
                Titles titles = new Titles();
                titles.setDateString(DateUtils.formatDate(temp, "MM月dd日"));
                titles.setViewType(6);
                break;
            }
        }
        if (datas.size() > 0) {
            parsedData.addAll(datas);
        }
        return parsedData;
    }

    private void getLuZhouData() {
        NetUtils.getNetAdapter().getChannelArray(getOwnerName(), "lztv/index.json",
                new AbsListNetCallback<FocusColumn>(null) {
                    @Override
                    public void onSuc(List<FocusColumn> list) {
                        closeProgress();
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getChannelType().equalsIgnoreCase("1")) {
                                    String url = list.get(i).getChannelUrl();
                                    getLuZhouSubData(url);
                                }

                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e, String msg) {
                        super.onError(e, msg);
                        closeProgress();
                    }
                });
    }

    private void getLuZhouSubData(String url) {
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(getContext(), "数据错误", Toast.LENGTH_LONG).show();
        } else {
            NetUtils.getNetAdapter().getChannelArray(getOwnerName(), url,
                    new AbsListNetCallback<FocusColumn>(null) {

                        @Override
                        public void onSuc(List<FocusColumn> list) {
                            closeProgress();
                            if (list != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getSubChannelType() == 5) {
                                        hour24UrlTemp = list.get(i).getChannelUrl();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e, String msg) {
                            super.onError(e, msg);
                            closeProgress();
                        }
                    });
        }
    }


    /**
     * Called from each section callback's onEnd with its key. When removeOne returns true both
     * spinners close, and load more is enabled only while the 24-hour helper exists and has not
     * fetched everything.
     */
    private synchronized void onNetFinish(int calledKey) {
        if (groupOrderHelper.removeOne(calledKey)) {

            refreshLayout.refreshComplete();
            refreshLayout.loadMoreComplete();
            refreshLayout.setLoadMoreEnabled(!(hour24GetHelper == null || hour24GetHelper.hasGetAll()));
        }
        // Built once, by the first call that finds data, and wired with tracking labels, banner
        // clicks and this fragment's listeners.
        if (adapter == null && dataAddHelper.hasDatas()) {
            adapter = dataAddHelper.getAdapter(getContext(), this);
            List<Pair<String, String>> BANNER_ACTIVE_MESSAGES = new ArrayList<>();
            BANNER_ACTIVE_MESSAGES.add(new Pair<String, String>("页面", "首页"));
            BANNER_ACTIVE_MESSAGES.add(new Pair<String, String>("栏目", "精选"));
            adapter.setBannerActiveClick(activeClick);
            adapter.setFragment(this);
            adapter.setPairs(BANNER_ACTIVE_MESSAGES);
            adapter.setAnchorListener(this);
            adapter.setSpecialListener(this);
            adapter.setAnchorItemListener(this);
            adapter.setEntranceClickListener(this);
            recyclerView.setAdapter(adapter);
        }
        // The call after a reset page request schedules a scroll to the top 700 ms later and
        // clears the flag.
        if(isReset){
            isReset = false;

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.smoothScrollToPosition(0);;
                }
            }, 700);
        }
    }

    /**
     * Banner clicks: subType 1 switches the parent to another tab, subType 2 opens the clicked
     * news item with the label pairs as a map; both then report the item's title to the tracker.
     */
    OnItemInternalClick activeClick = new OnItemInternalClick() {
        @Override
        public void onItemInternalClick(View view, View innerView, int position) {
            HomeListItem data;
            if (innerView == null) {
                data = (HomeListItem) view.getTag(R.id.adapter_item_data_key);
            } else {
                data = (HomeListItem) view.getTag(R.id.adapter_item_data_key);
            }
            ArrayList<Pair<String, String>> datas = new ArrayList<>();
            datas.add(new Pair<String, String>("页面", "首页"));
            datas.add(new Pair<String, String>("栏目", "精选"));
            datas.add(new Pair<String, String>("行为类型", "点击"));
            // getParentFragment is cast to HomeFragment, so this branch needs that parent.
            if (data.getSubType() == 1) {
                ((HomeFragment) getParentFragment()).setCurrentSelectIndex();
                datas.add(new Pair<String, String>("位置", "快讯"));
            } else if (data.getSubType() == 2) {
                datas.add(new Pair<String, String>("位置", "重磅"));
                HashMap<String, String> hashMap = new HashMap<>();
                for (Pair<String, String> pair : datas
                        ) {
                    hashMap.put(pair.first, pair.second);
                }
                SkipUtil.skipWithNewsItem(getContext(), data.getNewsItemList().get(position), hashMap);
            }
            AlnoniaWebDissector.getInstance().trackEvent(GreatestFragment.this, "", data.getNewsItemList().get(position).getNewsTitle(), "", 200, datas);
        }
    };

    /**
     * Clears the five channel URLs and the 24-hour paging state; the special and anchor URLs come
     * from setters and are kept.
     */
    private void resetUrlTemps() {
        bannerUrlTemp = null;
        expressUrlTemp = null;
        hour24UrlTemp = null;
        liveUrlTemp = null;
        popularUrlTemp = null;

        current24Page = -1;

        first24TitleDateTemp = null;
        secTitlePos = -1;


    }


    /**
     * A "more" tap in the anchor holder switches the parent HomeFragment to its anchor tab; the
     * special holder below does the same for its tab.
     */
    @Override
    public void OnAnchorSelectMore() {
        ((HomeFragment) getParentFragment()).setCurrentAnchorIndex();
    }

    @Override
    public void OnSpecialSelectMore() {
        ((HomeFragment) getParentFragment()).setCurrentSpecialIndex();
    }

    public void setSpecialUrlTemp(String specialUrlTemp) {
        this.specialUrlTemp = specialUrlTemp;
    }


    /**
     * Opens comment details for the tapped item with comment type 3.
     */
    @Override
    public void OnAnchorSelectItem(ADynamicsItem item) {
        Intent intent = new Intent(getContext(), CommentDetailActivity.class);
        intent.putExtra("ex_data", item);
        intent.putExtra("ex_comment_type", 3);
        startActivity(intent);
    }

    /**
     * Used by entrance type 1 as the anchor list URL.
     */
    public void setAnchorsUrlTemp(String anchorsUrlTemp) {
        this.anchorsUrlTemp = anchorsUrlTemp;
    }

    /**
     * Acts only on a change: clears all sections and starts an automatic refresh that reloads for
     * the new state.
     */
    public void setShowCityState(boolean showCityState) {
        if (isShowLuZhou != showCityState) {
            isShowLuZhou = showCityState;
            if (dataAddHelper == null) {
                dataAddHelper = new GreatestDataAddHelper();
            }
            dataAddHelper.cleanGreatestdata();
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Entrance taps: 1 opens the anchor list, 2 sets the audio flag in Cache and switches the
     * parent tab, 3 tracks the tap and opens the points store for a logged-in user, or starts
     * login otherwise.
     */
    @Override
    public void onEntranceClick(int type) {
        switch (type) {
            case 1:
                Intent intent = new Intent(getContext(), AnchorActivity.class);
                intent.putExtra("channel_url", anchorsUrlTemp);
                startActivity(intent);
                break;
            case 2:
                Cache.getInstance().setHomeToAudio(true);
                ((HomeFragment) getParentFragment()).setCurrentTvAudioIndex();
                break;
            case 3:
                if (UserManager.isLoginS()) {
                    List<Pair<String, String>> list = new ArrayList<>();
                    list.add(new Pair<String, String>("页面", "服务"));
                    list.add(new Pair<String, String>("行为类型", "点击"));
                    AlnoniaWebDissector.getInstance().trackEvent(this, "", "更多商品", "", 200, list);
                    IntegralStoreActivity.startThis(getContext());
                } else {
                    startActivityForResult(new Intent(getContext(), LoginActivity.class), CODE_REQUEST_LOGIN);
                }
                break;
        }

    }

    /**
     * Delegates to the base class player setup when a view is given.
     */
    public void initPlayer(BasePlayerView liveVideoView) {
        if (liveVideoView != null) {
            initVideoPlayer(liveVideoView);
        }
    }

    /**
     * Saves the player for netCallBack; it plays at once when the network choice was already made,
     * otherwise the dialog is shown, and only when it is not already added.
     */
    public void showNetDialog(BasePlayerView liveVideoView) {
        this.liveVideoView = liveVideoView;
        if (Cache.getInstance().isCheckNet()) {
            liveVideoView.startPlayLogic();
        } else {
            if (netModeDiaFragment == null) {
                netModeDiaFragment = new NetModeDiaFragment();
            }
            if (!netModeDiaFragment.isAdded()) {
                netModeDiaFragment.setCallBack(netCallBack);
                netModeDiaFragment.show(getFragmentManager(), "dia_net_mode_fragment");
            }
        }
    }
    private int livePosition=0;

    /**
     * Scans adapter positions from 0, checking only attached views, and mutes the first live
     * holder found; livePosition ends at the last scanned index.
     */
    private void initLiveStatus() {
        if (adapter != null) {
            int count = adapter.getItemCount();
            for (int n = 0; n < count; n++) {
                livePosition = n;
                View view = recyclerView.getLayoutManager().findViewByPosition(livePosition);
                if (view != null) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                    if (viewHolder instanceof HomeLiveHolder) {
                        ((HomeLiveHolder)recyclerView.getChildViewHolder(view)).setLiveMute(true);
                        break;
                    }
                }
            }
        }
    }

}
