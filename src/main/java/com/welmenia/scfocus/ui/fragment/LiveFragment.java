/*
 * Shows the home screen's live column as a pull-to-refresh list with three kinds of rows: upcoming
 * appointment items, currently live items and replay items. It also starts and pauses inline video
 * as the user scrolls or taps. A refresh first fetches the channel array and picks the three
 * columns by sub-channel type. It then starts the appointment request and the live-list request
 * side by side. Each request adds one to the shared GroupOrderHelper and takes one off in
 * onNetFinish, which ends the spinners when removeOne reports true. Results go through
 * setListDatas into LiveHomeDataAddHelper, while scroll, click and visibility callbacks share
 * lastPlayIndex to decide which row's player to pause or start.
 */
package com.welmenia.scfocus.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.jiongbull.jlog.JLog;
import com.briberen.generalibrary.ui.dialog.BaseDialogFragment;
import com.briberen.generalibrary.ui.util.OnItemInternalClick;
import com.briberen.generalibrary.utils.DateUtils;
import com.briberen.generalibrary.utils.GroupOrderHelper;
import com.briberen.generalibrary.utils.ListUtils;
import com.briberen.generalibrary.utils.NetModeUtil;
import com.briberen.generalibrary.utils.ServerTime;
import com.briberen.generalibrary.utils.SharedPreferencesUtil;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.application.Cache;
import com.welmenia.scfocus.beans.FSubscribe;
import com.welmenia.scfocus.beans.FocusColumn;
import com.welmenia.scfocus.beans.LiveHomeAdvance;
import com.welmenia.scfocus.beans.LiveItem;
import com.welmenia.scfocus.beans.Titles;
import com.welmenia.scfocus.http.AbsListNetCallback;
import com.welmenia.scfocus.http.NetUtils;
import com.welmenia.scfocus.ui.activities.MySubscribeActivity;
import com.welmenia.scfocus.ui.adapter.LiveHomeAdapter;
import com.welmenia.scfocus.ui.adapter.holder.LiveHomeItemHolder;
import com.welmenia.scfocus.ui.adapter.holder.OnlyTitleHolder;
import com.welmenia.scfocus.ui.dialog.NetModeDiaFragment;
import com.welmenia.scfocus.ui.util.IListShowData;
import com.welmenia.scfocus.ui.utils.LiveHomeDataAddHelper;
import com.welmenia.scfocus.ui.utils.LiveListGetHelper;
import com.welmenia.scfocus.ui.widget.BasePlayerView;
import com.welmenia.scfocus.utils.ListTypeUtils;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 首页直播栏目 Fragment
 */

public class LiveFragment extends ColumnBaseFragment implements CanRefreshLayout.OnRefreshListener
        , CanRefreshLayout.OnLoadMoreListener, LiveHomeItemHolder.LiveItemClickListener {
    @BindView(R.id.fm_live_refresh)
    protected CanRefreshLayout refreshLayout;
    @BindView(R.id.can_content_view)
    protected RecyclerView recyclerView;

    private LiveHomeDataAddHelper dataAddHelper;//有序展示数据工具类
    private GroupOrderHelper groupOrderHelper;//多线程数据处理同步执行工具类
    private LiveListGetHelper liveListGetHelper;//直播列表 获取助手

    private FocusColumn appiontColumn;//话题独播数据
    private FocusColumn livingColumn;//直播数据
    private FocusColumn reviewColumn;//回顾数据
    private List<IListShowData> advanceList = new ArrayList<>();//话题独播数据
    private LiveHomeAdapter adapter;//列表加载适配器
    private Handler handler;//主线程执行Handler
    private Calendar calendar;


    private int topPosition, bottomPosition;//可看到列表中最上方和最下方的Item的下标
    private int recyclerViewBottom;//RecyclerView底部坐标
    private BasePlayerView playingPlayer;//正在播放的播放器
    /**
     * Sent as the ex_type extra when the subscription list opens; nothing in this class reassigns
     * it, so it is always 1.
     */
    private int types = 1;
    /**
     * Adapter position of the row whose video was last started. It is set to -1 when scrolling
     * pauses that row, and OnItemClick compares against it to decide between toggling and
     * switching.
     */
    private int lastPlayIndex = 0;//最后一次播放视频的Index
    /**
     * Holder picked as the top playable row each time scrolling goes idle; it keeps its last value
     * when no candidate is found.
     */
    private LiveHomeItemHolder playHolder = null;//可播放的ViewHolder
    /**
     * Adapter position picked as the top playable row after scrolling stops; reset to -1 at every
     * idle state before the search.
     */
    private int playTemp = -1;
    /**
     * Set by the third case of smoothMoveToPosition. The pending move to mToPosition is then
     * finished in onScrollStateChanged once the first scroll reaches idle.
     */
    private boolean mShouldScroll;
    private int mToPosition;
    /**
     * Holder of the row tapped last, kept so the network dialog callback or showNetDialog can
     * start it after the user accepts non-Wi-Fi playback.
     */
    private LiveHomeItemHolder willHolder;
    /**
     * Opens the subscription list for the appointment column only when its channel URL is
     * non-empty and ends with ".json", and shows a toast otherwise. It does nothing while the
     * column is null, for example before the first refresh succeeds.
     */
    OnItemInternalClick onItemSubscribeClick = new OnItemInternalClick() {
        @Override
        public void onItemInternalClick(View contextView, View clickView, int position) {
            Intent intent = new Intent(getContext(), MySubscribeActivity.class);
            if (appiontColumn != null) {
                if (!TextUtils.isEmpty(appiontColumn.getChannelUrl()) && appiontColumn.getChannelUrl().endsWith(".json")) {
                    intent.putExtra("ex_type", types);
                    intent.putExtra("ex_url", appiontColumn.getChannelUrl());
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "url错误", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live, container, false);
        // Fills the @BindView fields from this view; refreshLayout and recyclerView stay null
        // until this runs.
        ButterKnife.bind(this, view);
        return view;
    }
    /**
     * Both flags are set by OnItemClick and cleared by a delayed runnable 500 ms later, so scroll
     * callbacks caused by that click's smooth scroll are ignored.
     */
    private boolean isNotScrolled = false;//滚动时播放问题判断，是否正在滚定到指定位置时执行
    private boolean isNotScrollStateChanged = false;//滚动时播放问题判断，是否正在滚定到指定位置时执行
    @Override
    protected void initViews(View view, @Nullable Bundle savedInstanceState) {
        // Created without a Looper argument, so it posts to the thread that runs initViews; used
        // only to clear the scroll-suppression flags after a click.
        handler = new Handler();
        groupOrderHelper = new GroupOrderHelper();
        dataAddHelper = new LiveHomeDataAddHelper();
        dataAddHelper.setFragment(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // 滚动时控制播放
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isUp = false;


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Second step of smoothMoveToPosition. After the first scroll brings a far target
                // into view and stops, calling it again takes the visible-range branch and aligns
                // the row to the top.
                if (mShouldScroll&&newState==RecyclerView.SCROLL_STATE_IDLE) {
                    mShouldScroll = false;
                    smoothMoveToPosition(recyclerView, mToPosition);
                }
                if(isNotScrollStateChanged){//滚动到指定位置中，不执行播放逻辑
                    return;
                }
                if (recyclerView.getLayoutManager() != null) {
                    if (newState == 0) { //新状态值为0时，代表滚动已经停止，此时计算最顶端可播放的ItemView是哪一个
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        // Both bounds are cached in fields so pauseAll can later walk the same
                        // range.
                        topPosition = layoutManager.findFirstVisibleItemPosition();
                        bottomPosition = layoutManager.findLastVisibleItemPosition();
                        playTemp = -1;
                        RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
                        View topView = layoutManager.findViewByPosition(topPosition);
                        if (topView != null) {
                            int bottom = topView.getBottom();
                            int height = topView.getHeight();
                            // When the top row is a title header, the candidate is a content row
                            // below it. If the first row after the title has less than half its
                            // height on screen, the row after that is taken; otherwise the row
                            // right after the title.
                            if (recyclerView.getChildViewHolder(topView) instanceof OnlyTitleHolder) {
                                View nextView = layoutManager.findViewByPosition(topPosition + 1);
                                if (nextView.getBottom() < nextView.getHeight() / 2) {
                                    View itemView = mLayoutManager.findViewByPosition(topPosition + 2);
                                    if (itemView != null) {
                                        if (recyclerView.getChildViewHolder(itemView) instanceof LiveHomeItemHolder) {
                                            playHolder = (LiveHomeItemHolder) recyclerView.getChildViewHolder(itemView);
                                            playTemp = topPosition + 1;
                                        }
                                    }
                                } else {
                                    View itemView = mLayoutManager.findViewByPosition(topPosition + 1);

                                    if (itemView != null) {
                                        if (recyclerView.getChildViewHolder(itemView) instanceof LiveHomeItemHolder) {
                                            playHolder = (LiveHomeItemHolder) recyclerView.getChildViewHolder(itemView);
                                            playTemp = topPosition + 1;
                                        }
                                    }
                                }

                            } else {
                                // Worked case: a top row 400 px high with its bottom at 150 px has
                                // less than half showing, since 150 < 200, so the next row becomes
                                // the candidate; with its bottom at 250 the top row itself is
                                // kept.
                                if (bottom < height / 2) {
                                    View itemView = mLayoutManager.findViewByPosition(topPosition + 1);
                                    if (itemView != null) {
                                        if (recyclerView.getChildViewHolder(itemView) instanceof LiveHomeItemHolder) {
                                            playHolder = (LiveHomeItemHolder) recyclerView.getChildViewHolder(itemView);
                                            playTemp = topPosition + 1;
                                        }
                                    }

                                } else {
                                    View itemView = mLayoutManager.findViewByPosition(topPosition);
                                    if (itemView != null) {
                                        if (recyclerView.getChildViewHolder(itemView) instanceof LiveHomeItemHolder) {
                                            playHolder = (LiveHomeItemHolder) recyclerView.getChildViewHolder(itemView);
                                            playTemp = topPosition;
                                        }
                                    }
                                }
                            }
                        }
                        if (playTemp != lastPlayIndex) {
                            if (playHolder != null) {
                                View itemView = mLayoutManager.findViewByPosition(lastPlayIndex);
                            }
                        }
                    }
                }
            }

            @Override
            //可以获取到滑动时Recyclerview顶部和底部在屏幕上的像素值， 与scrollStateChanged方法结合可以在滑动与静止等情况下，执行不同的视频播放逻辑或列表滑动体验一致性。
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(isNotScrolled){//滚动到指定位置中，不执行播放逻辑
                    return;
                }
                int top;
                int bottom;
                int height;
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
                // Measures the row that is playing now, not the first visible one. With no view
                // laid out there, for example when lastPlayIndex is -1, nothing is paused.
                View item = layoutManager.findViewByPosition(lastPlayIndex);//使用lastPlayIndex最后播放的，是为了配合滑动以当前播放项为基准滑动播放停止的显示。
                if (item != null) {
                    if (recyclerView.getChildViewHolder(item) instanceof LiveHomeItemHolder) {
                        recyclerViewBottom = recyclerView.getBottom();//RecyclerView底部坐标
                        top = item.getTop();
                        bottom = item.getBottom();
                        height = item.getHeight();//Item高度，后续判断
                        boolean isVisible;
                        // While the content moves up (dy > 0), the row counts as visible while at
                        // least half its height is still below the top edge. A 400 px row is
                        // paused once its bottom drops under 200.
                        if (dy > 0) {//上滑
                            isVisible = bottom >= height / 2;
                        } else {//下滑
                            // While the content moves down, the row counts as visible while the
                            // gap between the RecyclerView bottom and the row's top is at least a
                            // third of its height.
                            isVisible = recyclerViewBottom - top >= height / 3;
                        }
                        if (!isVisible) {
                            ((LiveHomeItemHolder) recyclerView.getChildViewHolder(item)).pauseVideo();
                            // After this, later onScrolled calls find no view at -1 and do not
                            // pause again, and any tap counts as a new row.
                            lastPlayIndex = -1;
                        }
                    }
                }
            }
        });

    }

    /**
     * Reads the visible range again before pausing, so pauseAll covers the rows on screen now
     * rather than those seen at the last idle state.
     */
    private void intTop() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            topPosition = layoutManager.findFirstVisibleItemPosition();
            bottomPosition = layoutManager.findLastVisibleItemPosition();
        }
    }

    @Override
    protected void onFragmentUnShowed(boolean isPause) {
        super.onFragmentUnShowed(isPause);

        if (recyclerView != null) {
            intTop();
            pauseAll();
            View itemView = recyclerView.getLayoutManager().findViewByPosition(lastPlayIndex);
            if (itemView != null) {
                if (recyclerView.getChildViewHolder(itemView) instanceof LiveHomeItemHolder) {
                    ((LiveHomeItemHolder) recyclerView.getChildViewHolder(itemView)).pauseVideo();
                }
            }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden && recyclerView != null) {
            intTop();
            pauseAll();
            View itemView = recyclerView.getLayoutManager().findViewByPosition(lastPlayIndex);
            if (itemView != null) {
                if (recyclerView.getChildViewHolder(itemView) instanceof LiveHomeItemHolder) {
                    ((LiveHomeItemHolder) recyclerView.getChildViewHolder(itemView)).pauseVideo();
                }
            }
        }
    }

    /**
     * 停止所有播放
     */
    private void pauseAll() {
        // The range is inclusive. With an empty list both bounds are -1, findViewByPosition finds
        // no view, and nothing is paused.
        for (int i = topPosition; i <= bottomPosition; i++) {
            if (recyclerView != null) {

                View itemView = recyclerView.getLayoutManager().findViewByPosition(i);
                if (itemView != null) {
                    if (recyclerView.getChildViewHolder(itemView) instanceof LiveHomeItemHolder) {
                        ((LiveHomeItemHolder) recyclerView.getChildViewHolder(itemView)).pauseVideo();
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the new position is a title or appointment row. Otherwise it starts the
     * new row only on Wi-Fi and always pauses the old one.
     */
    private void showTheVideo(int oldIndex, int newIndex) {

        if (adapter.getItemViewType(newIndex) == LiveHomeAdapter.VIEWTYPE_ADVANCE || adapter.getItemViewType(newIndex) == LiveHomeAdapter.VIEWTYPE_TITLE || adapter.getItemViewType(newIndex) == LiveHomeAdapter.VIEWTYPE_ADVANCE_LIST) {
            return;
        }
        RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
        View newView = mLayoutManager.findViewByPosition(newIndex);
        if (newView != null) {
            if (recyclerView.getChildViewHolder(newView) instanceof LiveHomeItemHolder) {
                if (NetModeUtil.GetNetype(getContext()) == NetModeUtil.NET_WIFI) {
                    ((LiveHomeItemHolder) recyclerView.getChildViewHolder(newView)).playVideo();
                }
            }
        }
        View oldView = mLayoutManager.findViewByPosition(oldIndex);
        if (oldView != null) {
            if (recyclerView.getChildViewHolder(oldView) instanceof LiveHomeItemHolder) {
                ((LiveHomeItemHolder) recyclerView.getChildViewHolder(oldView)).pauseVideo();
            }
        }
    }


    /**
     * Called through OnItemInit when a row holder creates its player; null players are skipped
     * before reaching the base class setup.
     */
    public void initPlayer(BasePlayerView player) {

        if (player != null) {
            initVideoPlayer(player);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        View itemView = recyclerView.getLayoutManager().findViewByPosition(lastPlayIndex);
        if (itemView != null) {
            if (recyclerView.getChildViewHolder(itemView) instanceof LiveHomeItemHolder) {
                ((LiveHomeItemHolder) recyclerView.getChildViewHolder(itemView)).pauseVideo();
            }
        }
    }

    @Override
    protected boolean onFragmentShow(boolean isFirstChanged, boolean isResume) {
        if (isFirstChanged) {
            refreshLayout.autoRefresh();
        }
        return super.onFragmentShow(isFirstChanged, isResume);
    }

    @Override
    public void onLoadMore() {
        // Pages the review list; onNetFinish ends the load once the request has ended. During a
        // refresh the list is loaded anew, so the load-more ends at once.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.loadMoreComplete();
        } else if (!getLiveDatas(false)) {
            // getLiveDatas has already added one to the shared counter even when it sent no
            // request, so removeOne balances it before the spinner ends.
            groupOrderHelper.removeOne();
            refreshLayout.loadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {
        // The advance list is emptied before a new channel fetch so appointment entries from the
        // last refresh do not carry over.
        advanceList.clear();
        getChannels();
    }

    private void getChannels() {
        NetUtils.getNetAdapter().getChannelArray(getOwnerName(), channelUrl, new AbsListNetCallback<FocusColumn>(ListTypeUtils.FocusColums()) {
            // Stays true only when neither sub-request was started, so onEnd closes the refresh
            // itself; otherwise the sub-requests close it through onNetFinish.
            boolean canComplete = true;

            @Override
            public void onSuc(List<FocusColumn> arr) {
                // Reset first, so a column missing from the new response does not keep its old
                // value.
                appiontColumn = null;
                livingColumn = null;
                reviewColumn = null;
                if (ListUtils.isListValued(arr)) {
                    // getChannelColumn removes each matched entry from arr, so the later lookups
                    // scan a shorter list.
                    appiontColumn = getChannelColumn(arr, 2);//话题独播数据
                    livingColumn = getChannelColumn(arr, 1);//直播数据
                    reviewColumn = getChannelColumn(arr, 3);//回顾数据
                }
                // The helper is created once and reused, and it gets the freshly found live and
                // replay columns on every refresh.
                if (liveListGetHelper == null) {
                    liveListGetHelper = new LiveListGetHelper(LiveFragment.this, getString(R.string.livinging_ing)
                            , getString(R.string.live_retrospect));
                }
                liveListGetHelper.setLiving(livingColumn);
                liveListGetHelper.setRetrospect(reviewColumn);

                if (getAdvanceData()) {//网络请求中，所以不结束loading状态
                    canComplete = false;
                } else {
                    // No appointment column came back, so the old appointment section is removed.
                    dataAddHelper.removeAdvance();
                }
                // true asks the helper for the first page again, not the next one.
                if (getLiveDatas(true)) {
                    canComplete = false;
                } else {
                    // Balances the addOne that getLiveDatas made without sending a request, then
                    // clears the live rows.
                    groupOrderHelper.removeOne();
                    dataAddHelper.removeLiveDatas();
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // If onSuc never ran, for example after a failed request, canComplete is still
                // true and the spinner ends here.
                if (canComplete) {
                    refreshLayout.refreshComplete();
                }
            }
        });
    }

    /**
     * 获取预约独播数据
     *
     * @return
     */
    private boolean getAdvanceData() {
        // Returns false without touching the counter when there is no appointment column.
        // Otherwise it adds one before the request so that onNetFinish in onEnd balances it.
        if (appiontColumn == null) {
            return false;
        }
        groupOrderHelper.addOne();
        setSubscribeUrl(appiontColumn.getChannelUrl());
        // The channel URL is saved under "subscribe_key" in shared preferences.
        SharedPreferencesUtil.setParam(getContext(), "subscribe_key", appiontColumn.getChannelUrl());
        //获取预约直播列表
        NetUtils.getNetAdapter().getSubscribeListPage(getOwnerName(), appiontColumn.getChannelUrl()
                , 0, new AbsListNetCallback<FSubscribe>(null) {

            @Override
            public void onSuc(List<FSubscribe> arr) {
                JLog.e("lives==\n" + arr);
                if (ListUtils.isListValued(arr)) {
                    long currentTime;
                    // Removes items whose live time is already past by server time, or whose live
                    // time is empty. Null items are kept. i-- makes the loop look at the element
                    // that moved into the freed slot: [past, future] removes index 0, i becomes
                    // -1, then 0 checks the future item.
                    for (int i = 0; i < arr.size(); i++) {
                        // Server time is read again on every pass, so each comparison uses the
                        // current moment.
                        currentTime = ServerTime.getInstance(0L).getServerRealTimeMilByEla();
                        FSubscribe liveItem = arr.get(i);
                        if(liveItem!=null) {
                            if (!TextUtils.isEmpty(liveItem.getLiveTime())){
                                Date liveDate = DateUtils.getDataDate(liveItem);
                                if (liveDate != null) {
                                    if(currentTime>liveDate.getTime()){//当前时间大于预约时间，过期了
                                        arr.remove(i);
                                        i--;
                                    }
                                }
                            }else{//预约时间为空，移除
                                arr.remove(i);
                                i--;
                            }

                        }
                    }
                    // The section is added only when at least one upcoming item is left after
                    // filtering.
                    if(ListUtils.isListValued(arr)) {//处理完过期数据不为空
                        LiveHomeAdvance homeAdvance = new LiveHomeAdvance();
                        homeAdvance.setViewType(LiveHomeAdapter.VIEWTYPE_ADVANCE);
                        homeAdvance.setList(arr);
                        // Passed in the advance argument, so setListDatas sends it to
                        // setAdvanceData.
                        setListDatas(null, homeAdvance,null, false);
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // Takes this request's count off the shared group and may end the spinners.
                onNetFinish();
            }
        });
        return true;
    }

    /**
     * 获取直播列表数据
     *
     * @param isRefresh 是否刷新第一页
     * @return true 表示已发起该请求
     */
    private boolean getLiveDatas(boolean isRefresh) {

        // The count goes up before the call, even when no request is sent, so callers must call
        // removeOne when this returns false.
        groupOrderHelper.addOne();

        // isRefresh is boxed into the callback and read back from obj in onSuc, so each response
        // is applied with the flag of the request that produced it.
        int i = liveListGetHelper.getLiveList(100, isRefresh, new AbsListNetCallback<IListShowData>(null, Boolean.valueOf(isRefresh), 0) {

            @Override
            public void onSuc(List<IListShowData> arr) {
                setListDatas(arr, null, null, (Boolean) obj);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                onNetFinish();
            }
        });
        // A negative value from getLiveList means no request was sent.
        return i >= 0 ? true : false;
    }

    /**
     * Each call applies one kind of data, in the order banner, then advance, then list. A refresh
     * with an empty list clears the live rows; an empty load-more page changes nothing. The
     * adapter is created once, after the first data, and wired to the subscribe click, the item
     * listener and selection.
     */
    private synchronized void setListDatas(List<IListShowData> arr, IListShowData advance,IListShowData banner, boolean isRefresh) {
        // Page and column labels passed to the data helper with each batch.
        List<Pair<String, String>> trace = new ArrayList<>();
        trace.add(new Pair<>("页面", "首页"));
        trace.add(new Pair<>("栏目", "直播"));
        if (banner != null) {
            dataAddHelper.setAdvanceBannerData(getContext(), banner, trace);
        } else if (advance != null) {
            dataAddHelper.setAdvanceData(getContext(), advance, trace);
        } else if (ListUtils.isListValued(arr)) {
            dataAddHelper.addOrLiveDatas(getContext(), arr, isRefresh, trace);
        } else if (isRefresh) {
            dataAddHelper.removeLiveDatas();
        }

        if (adapter == null) {
            adapter = dataAddHelper.getAdapter(getContext());
            adapter.setOnItemSubscribeClick(onItemSubscribeClick);
            recyclerView.setAdapter(adapter);
            adapter.setListener(this);
            adapter.setCanSelector(true);
        }
    }

    /**
     * Flattens data into rows. A "living" title goes first when stm < 0 and the first item is
     * live. Every item is tagged VIEWTYPE_LIVE. A replay title goes before the first non-live item
     * from index 1 on, unless alreadyReviewPos is already set. Example: [live, live, replay] with
     * stm -1 and pos -1 gives title, live, live, title, replay and returns 2. Empty data returns
     * -1.
     */
    private int parseListData(List<IListShowData> result, List<LiveItem> data, int stm, int alreadyReviewPos) {

        if (!ListUtils.isListValued(data)) {
            return -1;
        }
        LiveItem firstItem = data.get(0);
        if (stm < 0 && firstItem.isLiving()) {//添加直播标题
            Titles titles = new Titles();
            titles.setTitle(getString(R.string.livinging));
            titles.setViewType(LiveHomeAdapter.VIEWTYPE_TITLE);
            result.add(titles);
        }
        firstItem.setViewType(LiveHomeAdapter.VIEWTYPE_LIVE);
        result.add(firstItem);
        for (int j = 1; j < data.size(); j++) {
            LiveItem liveItem = data.get(j);
            if (alreadyReviewPos < 0 && !data.get(j).isLiving()) {//添加回顾标题
                Titles titles = new Titles();
                titles.setTitle(getString(R.string.retrospect));
                titles.setViewType(LiveHomeAdapter.VIEWTYPE_TITLE);
                result.add(titles);
                alreadyReviewPos = j;
            }
            liveItem.setViewType(LiveHomeAdapter.VIEWTYPE_LIVE);
            result.add(liveItem);
        }
        return alreadyReviewPos;
    }

    /**
     * Scans in order, dropping null entries from the caller's list on the way. The first entry
     * with a matching sub-channel type is removed from the list and returned; null is returned
     * when none matches.
     */
    private FocusColumn getChannelColumn(List<FocusColumn> list, int type) {
        if (ListUtils.isListValued(list)) {
            for (int i = 0; i < list.size(); i++) {
                FocusColumn focus = list.get(i);
                if (focus == null) {
                    list.remove(focus);
                    i--;
                    continue;
                }
                if (focus.getSubChannelType() == type) {
                    list.remove(i);
                    return focus;
                }
            }
        }
        return null;
    }

    /**
     * 请求成功或者失败后，刷新控件
     */
    private synchronized void onNetFinish() {
        // Both spinners end together because refresh and load-more share one counter.
        if (groupOrderHelper.removeOne()) {
            refreshLayout.refreshComplete();
            refreshLayout.loadMoreComplete();
        }
    }


    /**
     * Builds between 1 and the array length of FSubscribe items, each titled with its index plus a
     * randomly chosen entry from the string array.
     */
    private List<FSubscribe> getTestAdvanceDatq() {
        String[] arr = getResources().getStringArray(R.array.titlesss);
        int length = arr.length;
        int numb = (int) (1 + Math.random() * length);
        List<FSubscribe> esItlives = new ArrayList<>();
        FSubscribe liveItem;
        for (int i = 0; i < numb; i++) {
            liveItem = new FSubscribe();
            liveItem.setLiveTitle(i + arr[(int) (Math.random() * length)]);
            esItlives.add(liveItem);
        }
        return esItlives;
    }

    /**
     * Builds a random list of live items followed by non-live ones, with titles chosen at random
     * from the same string array.
     */
    private List<LiveItem> getTestLiveData() {
        String[] arr = getResources().getStringArray(R.array.titlesss);
        int length = arr.length;
        int value = (int) (1 + Math.random() * 4);
        List<LiveItem> esItlives = new ArrayList<>();
        LiveItem liveItem;
        long l = System.currentTimeMillis();
        for (int i = 0; i < value; i++) {
            liveItem = new LiveItem();
            liveItem.setTitle(arr[(int) (Math.random() * length)]);
            Date time = new Date(value);
            liveItem.setDataDate(time);
            value = (int) (value - i * 60 * 1000 - Math.random() * 10 * 60 * 1000);
            liveItem.setChannelName(i + "资讯");
            liveItem.setLiving(true);
            esItlives.add(liveItem);
        }

        value = (int) (1 + Math.random() * 10);
        for (int i = 0; i < value; i++) {
            liveItem = new LiveItem();
            liveItem.setTitle(arr[(int) (Math.random() * length)]);
            Date time = new Date(value);
            liveItem.setDataDate(time);
            value = (int) (value - i * 60 * 1000 - Math.random() * 10 * 60 * 1000);
            liveItem.setChannelName(i + "资讯");
            esItlives.add(liveItem);
        }
        return esItlives;
    }

    @Override
    public void OnItemInit(BasePlayerView player, int type) {
        initPlayer(player);
    }

    /**
     * Item被点击
     *
     * @param info  被点击的直播数据
     * @param index 被点击的位置
     */

    @Override
    public void OnItemClick(LiveItem info, int index) {
        if(lastPlayIndex==index){//再次点击切换播放状态
            View lastView = recyclerView.getLayoutManager().findViewByPosition(lastPlayIndex);
            if(lastView!=null){
                if(recyclerView.getChildViewHolder(lastView) instanceof LiveHomeItemHolder){
                    ((LiveHomeItemHolder) recyclerView.getChildViewHolder(lastView)).exchangeStatus();
                }
            }
            return;
        }
        JLog.e("OnItemClick"," position = "+index);
        // Both flags stop the scroll callbacks during the click's smooth scroll, so they neither
        // pause the new video nor pick another row.
        isNotScrolled = true;
        isNotScrollStateChanged = true;
        //RecyclerView的LayoutManager
        RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
        //停止上一个view的播放
        View lastView = mLayoutManager.findViewByPosition(lastPlayIndex);
        if(lastView!=null){
            if(recyclerView.getChildViewHolder(lastView) instanceof LiveHomeItemHolder){
                ((LiveHomeItemHolder) recyclerView.getChildViewHolder(lastView)).pauseVideo();
            }
        }
        //点击位置滑动到列表顶部
        if(index < adapter.getItemCount()){
            if(index != -1){
                smoothMoveToPosition(recyclerView,index);
            }else{
                smoothMoveToPosition(recyclerView,index+1);
            }
        }
        //播放当前点击的view
        View currentView = mLayoutManager.findViewByPosition(index);
        if(currentView!=null) {
            if (recyclerView.getChildViewHolder(currentView) instanceof LiveHomeItemHolder) {
                willHolder = ((LiveHomeItemHolder) recyclerView.getChildViewHolder(currentView));
                // Saved so that showNetDialog and the dialog callback can set lastPlayIndex once
                // playback is accepted.
                this.index = index;
                // When the check fails, the dialog is shown instead, and lastPlayIndex is left
                // unchanged until the user accepts.
                if(checkNet()){
                    willHolder.playVideo();
                    lastPlayIndex = index;
                }
            }
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isNotScrolled = false;
                isNotScrollStateChanged = false;
            }
        },500);
    }
    private int index;

    /**
     * Passes when non-Wi-Fi playback was already accepted and cached, or when the device is on
     * Wi-Fi. Otherwise it shows the network dialog and returns false.
     */
    private boolean checkNet() {
        if(!Cache.getInstance().isCheckNet()){
            if(NetModeUtil.NET_WIFI!=NetModeUtil.GetNetype(getContext())){
                showNetDialog();
                return false;
            }
        }
        return true;
    }
    /**
     * A 202 message stores the acceptance in Cache and starts the pending holder; a 101 message,
     * like any other value, changes nothing.
     */
    BaseDialogFragment.ICallBack netCallBack = new BaseDialogFragment.ICallBack() {
        @Override
        public void onCallBackMsg(BaseDialogFragment dialog, Message msg) {
            if(msg.what!=101){
                if(msg.what==202){
                    Cache.getInstance().setCheckNet(true);
                    if(willHolder!=null){
                        willHolder.playVideo();
                        lastPlayIndex = index;
                    }

                }
            }
        }
    };
    @Override
    protected void showNetDialog(){
        if(Cache.getInstance().isCheckNet()) {
            if(willHolder!=null){
                willHolder.playVideo();
                lastPlayIndex = index;
            }
            return;
        }
        if(netModeDiaFragment==null){
            netModeDiaFragment = new NetModeDiaFragment();
        }
        if(!netModeDiaFragment.isAdded()) {
            netModeDiaFragment.setCallBack(netCallBack);
            netModeDiaFragment.show(getFragmentManager(), "dia_net_mode_fragment");
        }
    }

    //平滑滚动到指定位置
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        JLog.e("OnItemClick---","smoothMoveToPosition  position = "+position);
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在可见范围内
            int movePosition = position - firstItem;
            // Guards against a target whose child index falls outside the attached children.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                // Scrolling by the child's top moves it to the top edge. Example: first visible is
                // 5 and the target is 7, so child 2 with top 600 scrolls the list 600 px.
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后，先滚动到可见位置，停止后再次移动
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }
}
