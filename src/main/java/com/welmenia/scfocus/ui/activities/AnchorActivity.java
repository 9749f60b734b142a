/*
 * Shows an anchor home page as one RecyclerView list built from several network calls that run in
 * a fixed chain. A pull-to-refresh clears the shared list allDatas and fetches the first timeline
 * page. On success it fetches the anchor page, which turns the anchor's programmes into paired
 * recommendation rows. It then requests the SCTV and the other-author work lists in parallel, and
 * both of these feed a single AuthorFileItem row. "More" buttons inside the rows page each section
 * by hand, and the like state is kept in step with the comment page and the like request.
 */
package com.welmenia.scfocus.ui.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.jiongbull.jlog.JLog;
import com.briberen.generalibrary.ui.util.OnItemInternalClick;
import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.briberen.generalibrary.ui.widget.CustomLinearLayout;
import com.briberen.generalibrary.utils.DatasVersionManager;
import com.briberen.generalibrary.utils.ListUtils;
import com.briberen.generalibrary.utils.UrlUtils;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.application.Cache;
import com.welmenia.scfocus.application.SiChuanFocusApplication;
import com.welmenia.scfocus.base.BaseCanPlayActivity;
import com.welmenia.scfocus.beans.ADynamicsItem;
import com.welmenia.scfocus.beans.AFileItem;
import com.welmenia.scfocus.beans.AnchorList;
import com.welmenia.scfocus.beans.AnchorRecommendItem;
import com.welmenia.scfocus.beans.AuthorFileItem;
import com.welmenia.scfocus.beans.FProgramme;
import com.welmenia.scfocus.beans.FUsers;
import com.welmenia.scfocus.beans.SingleResult;
import com.welmenia.scfocus.http.AbsListNetCallback;
import com.welmenia.scfocus.http.AbsNetCallBack;
import com.welmenia.scfocus.http.NetUtils;
import com.welmenia.scfocus.http.ParamsEditor;
import com.welmenia.scfocus.ui.adapter.AnchorHomePageAdapter;
import com.welmenia.scfocus.ui.adapter.holder.AnchorHomeDynamicsHolder;
import com.welmenia.scfocus.ui.util.IListShowData;
import com.welmenia.scfocus.ui.utils.SkipUtil;
import com.welmenia.scfocus.ui.utils.TitleUtils;
import com.welmenia.scfocus.utils.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主播页面
 * 包含时间轴列表 主播人情况  主播页面列表 自由加载
 */
public class AnchorActivity extends BaseCanPlayActivity implements CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener, CanRefreshLayout.IScrollView {


    /**
     * Intent extra key for the anchor page address read in initViews; if it is empty,
     * getAnchorPageList shows a toast and ends the refresh without loading the anchor data.
     */
    public static final String CHANNEL_URL = "channel_url";
    /**
     * Sent as requestType by getSCTVAnchorList, while ANCHOR_OTHER__TYPE below is sent by
     * getOtherAnchorList; both call the same getRadioHostDoc endpoint.
     */
    private static final int ANCHOR_SCTV_TYPE = 0;//SCTV
    private static final int ANCHOR_OTHER__TYPE = 1;
    public static final String SCTV_AUTHOR_KEY = "SCTV_AUTHOR_KEY";
    public static final String OTHER_AUTHOR_KEY = "OTHER_AUTHOR_KEY";
    //请求数据的条数
    private static final int pageSize = 10;
    //后端数据总数
    private static final int totalAuchorFileCount = 20;
    //后端时间轴数据总数
    private static final int totalCount = 30;

    @BindView(R.id.anchor_video_container)
    protected AbsoluteLayout videoContainer;

    /**
     * Drives onRefresh; its load-more is turned off in initViews, so further pages come only from
     * the "more" buttons handled in itemClick.
     */
    @BindView(R.id.fragment_anchor_refresh)
    protected CanRefreshLayout refreshLayout;

    @BindView(R.id.anchor_list)
    protected RecyclerView anchor_list;

    /**
     * Floating section header over the list; the scroll listener set in getSCTVAnchorList changes
     * its text, its icon and its Y translation.
     */
    @BindView(R.id.layout_title)
    protected View headView;

    @BindView(R.id.iv_item_anchor_title)
    protected ImageView ivHeadView;

    @BindView(R.id.tv_item_anchor_title_name)
    protected CustomFontTextView tvHeadText;

    /**
     * Content view given this activity as its IScrollView, so it asks canScrollUp and
     * canScrollDown before handing gestures to the refresh layout.
     */
    @BindView(R.id.can_content_view)
    protected CustomLinearLayout detail;

    /**
     * Anchor data from the latest successful getAnchorPageList; circleOnClick reads its loop
     * entry, so a click before that response would find it null.
     */
    private AnchorList item;
    private LinearLayoutManager manger;

    /**
     * Holder of the row last liked in doUp, kept after the like animation starts.
     */
    private AnchorHomeDynamicsHolder lastHolder;

    //时间轴列表数据
    private List<AFileItem> otherAuthors;
    /**
     * Accumulated pages of the two author work lists; page 0 clears them and later pages append,
     * and both are handed to the one authorFileItem row.
     */
    private List<AFileItem> sctvAuthors;
    /**
     * Timeline items loaded so far; getTimeLineList always keeps them as a block at the front of
     * allDatas.
     */
    private List<ADynamicsItem> dyDatas;

    /**
     * The single list the adapter shows: timeline items first, then recommendation rows, then the
     * author file row. onRefresh clears it and the callbacks rebuild it in that order.
     */
    private List<IListShowData> allDatas;
    private AnchorHomePageAdapter adapter;

    /**
     * Built only once per activity in the background step of getAnchorPageList; later refreshes
     * append this same list again through setAnchorData.
     */
    private List<AnchorRecommendItem> recommendItemList;
    /**
     * Written by setAnchorData from the application's DatasVersionManager; it is not read in this
     * class.
     */
    private int dataVersion;
    private String channelUrl;

    /**
     * index is a timeline page number stepped by 1, while authorIndex and otherAuthorIndex are
     * item offsets stepped by 10, the same as pageSize; onRefresh resets all three to 0.
     */
    private int index = 0, authorIndex = 0, otherAuthorIndex = 0, count = 0;
    /**
     * Request code for the comment page opened from a timeline row; its result carries the like
     * state under INTO_ANCHOR_INFO_ISDIGG.
     */
    protected static final int TO_ANCHOR_INFO = 103;
    protected static final String INTO_ANCHOR_INFO_ISDIGG = "anchor_is_digg";

    protected static final int CODE_REQUEST_LOGIN = 303;

    /**
     * Adapter position of the row whose comment page was opened, so onActivityResult can find that
     * row again.
     */
    private int selectedToInfoIndex = 0;

    private int otherHeight;

    private MotionEvent mCurrentMotion;

    /**
     * The "more" buttons last clicked; each is disabled while its request runs, and every callback
     * of that request enables it again.
     */
    private View vMoreTimelist;
    private View vMoreAnchorFile;

    /**
     * One shared list row for both author sections, created lazily by whichever author callback
     * succeeds first and added to allDatas only once.
     */
    private AuthorFileItem authorFileItem;

    private Handler handler;

    /**
     * The layout is set and bound in initInject, so initViews can use the bound views here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleUtils titleUtils = new TitleUtils(this);
        handler = new Handler();
        initViews();
    }

    /**
     * Sets the layout and binds the annotated fields; initViews and every network callback use
     * these fields, so this must run before them.
     */
    @Override
    protected void initInject() {
        setContentView(R.layout.activity_anchor);
        ButterKnife.bind(this);
    }

    /**
     * Sets up the list and refresh layout, then starts the first load through autoRefresh.
     */
    protected void initViews() {
        channelUrl = getIntent().getStringExtra(CHANNEL_URL);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setLoadMoreEnabled(false);
        manger = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        anchor_list.setItemAnimator(new DefaultItemAnimator());
        anchor_list.setLayoutManager(manger);
        detail.setiScrollView(this);
        // Triggers onRefresh, which starts the whole chain: timeline, anchor page, then both
        // author lists.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result for request code 121, which carries an adapter position and a playback position
        // for a timeline row.
        if (requestCode == 121) {
            if (data != null && adapter != null) {
                int index = data.getIntExtra("ex_pos_item", -1);
                if (index >= 0) {
                    ADynamicsItem item = (ADynamicsItem) adapter.getItem(index);
                    if (item == null) {
                        return;
                    }
                    // A RESULT_OK result resets the row to play from the start; otherwise a
                    // positive position is stored, so 0 or -1 leaves the old value.
                    if (resultCode == RESULT_OK) {
                        item.setPlayedPos(0);
                    } else {
                        int pos = data.getIntExtra("ex_pos", -1);
                        if (pos > 0) {
                            item.setPlayedPos(pos);
                        }
                    }
                }
            }
        } else if (requestCode == TO_ANCHOR_INFO && resultCode == RESULT_OK) {
            // The comment page reports the like state it ended with; the row is changed only when
            // that differs from the row's current state.
            boolean isDIgg = data.getBooleanExtra(INTO_ANCHOR_INFO_ISDIGG, false);
            ADynamicsItem adynamicsItem = (ADynamicsItem) adapter.getItem(selectedToInfoIndex);
            if (isDIgg != adynamicsItem.getAttitudesStatus()) {
                // The view holder is updated only if the row is currently laid out. An off-screen
                // row takes the new state in its item, and is drawn from it when bound.
                View childAt = anchor_list.getLayoutManager().findViewByPosition(selectedToInfoIndex);
                if (childAt != null) {
                    if (anchor_list.getChildViewHolder(childAt) instanceof AnchorHomeDynamicsHolder) {
                        AnchorHomeDynamicsHolder viewHolder = (AnchorHomeDynamicsHolder) anchor_list.getChildViewHolder(childAt);
                        adynamicsItem.setAttitudesStatus(isDIgg);
                        if (isDIgg) {
                            // Liking adds one to the count, so a row showing 4 likes now shows 5
                            // in red with the pressed icon.
                            adynamicsItem.setAttitudesCount(adynamicsItem.getAttitudesCount() + 1);
                            if (viewHolder != null) {
                                Drawable drawableUp = getResources().getDrawable(R.mipmap.icon_compere_btn_press);
                                drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
                                viewHolder.getTvUp().setDrawables(drawableUp, null, null, null);
                                viewHolder.getTvUp().setTextColor(getResources().getColor(R.color.colorRedMain));
                                viewHolder.getTvUp().setText(adynamicsItem.getAttitudesCount() + "");
                            }
                        } else {
                            adynamicsItem.setAttitudesCount(adynamicsItem.getAttitudesCount() - 1);
                            if (viewHolder != null) {
                                Drawable drawableUp = getResources().getDrawable(R.mipmap.icon_compere_btn_normal);
                                drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
                                viewHolder.getTvUp().setDrawables(drawableUp, null, null, null);
                                viewHolder.getTvUp().setTextColor(getResources().getColor(R.color.colorOpinionSelectNo));
                                // A count that drops to 0 shows the text 点赞 instead of a number.
                                if (adynamicsItem.getAttitudesCount() > 0) {
                                    viewHolder.getTvUp().setText(adynamicsItem.getAttitudesCount() + "");
                                } else {
                                    viewHolder.getTvUp().setText("点赞");
                                }
                            }
                        }
                        // Writes the changed item back into the adapter at the same position so
                        // later binds use it.
                        adapter.updateItemData(adynamicsItem, selectedToInfoIndex);
                    }
                } else {
                    // Off-screen row: the state and count are changed the same way (count 4
                    // becomes 5 on a like or 3 on an unlike) and the row is redrawn from the item
                    // when it is bound.
                    adynamicsItem.setAttitudesStatus(isDIgg);
                    adynamicsItem.setAttitudesCount(adynamicsItem.getAttitudesCount() + (isDIgg ? 1 : -1));
                    adapter.updateItemData(adynamicsItem, selectedToInfoIndex);
                }
            }
        }
    }


    /**
     * Opens the anchor circle page and passes the loop entry HTML only when the anchor data has
     * one.
     */
    OnItemInternalClick circleOnClick = new OnItemInternalClick() {
        @Override
        public void onItemInternalClick(View parentView, View view, int position) {
            Intent intent = new Intent(AnchorActivity.this, AnchorCircleActivity.class);
            if (!TextUtils.isEmpty(item.getAnchorLoopEntry())) {
                intent.putExtra("ex_html", item.getAnchorLoopEntry());
            }
            startActivity(intent);
        }
    };

    /**
     * Sends play, comment, like and "more" clicks from the adapter rows to itemClick.
     */
    OnItemInternalClick playClick = new OnItemInternalClick() {
        @Override
        public void onItemInternalClick(View parentView, View view, int position) {
            itemClick(parentView, view, position);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Removes the scroll listener of the floating player before teardown; this is skipped when no
     * player was created.
     */
    @Override
    public void onDestroy() {
        if (floatVideoUtils != null) {
            anchor_list.removeOnScrollListener(floatVideoUtils.getRecyclerScrollListener());
        }
        super.onDestroy();
    }

    /**
     * True once the floating player object exists and reports itself initialised.
     */
    public boolean hasShowPlayer() {
        return floatVideoUtils != null && floatVideoUtils.isHasInited();
    }

    /**
     * If the floating player takes the back press, the screen returns to portrait and the activity
     * stays open.
     */
    @Override
    public void onBackPressed() {
        if (floatVideoUtils != null && floatVideoUtils.onBackPress()) {
            actionToPortrait();
            return;
        }
        super.onBackPressed();
    }

    //刷新监听
    @Override
    public void onRefresh() {
        // A refresh rebuilds the list from nothing: allDatas is emptied while the adapter keeps
        // its reference, and the callbacks refill it.
        if (allDatas == null) {
            allDatas = new ArrayList<>();
        } else {
            allDatas.clear();
        }
        // All three paging positions restart at the first page or offset 0, so the page-0 branches
        // in the callbacks clear the old data.
        index = 0;
        authorIndex = 0;
        otherAuthorIndex = 0;
        //主播圈动态
        getTimeLineList();
    }

    @Override
    public void onLoadMore() {

    }


    /**
     * 获取时间轴列表
     */
    private void getTimeLineList() {

        // anchorId is sent empty; capacity is pageSize, and index is the page number, not an item
        // offset.
        HashMap<String, Object> params = new HashMap<>();
        params.put("anchorId", "");
        params.put("capacity", pageSize);
        params.put("index", index);
        params.put("requestType", 0);
        params.put("siteNumber", "1");
        FUsers user = UserManager.getInstance().getUser();
        // Sends the logged-in user's id so the server can return that user's like state; guests
        // send an empty id.
        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
            params.put("userId", user.getUserId());
        } else {
            params.put("userId", "");
        }
        NetUtils.getNetAdapter().getTimelineList(getOwnerName(), params, new AbsListNetCallback<ADynamicsItem>(ADynamicsItem.class) {
            @Override
            public void onSuc(List<ADynamicsItem> data) {
                if (vMoreTimelist != null) {
                    vMoreTimelist.setEnabled(true);
                }
                if (dyDatas == null) {
                    dyDatas = new ArrayList<>();
                }
                // First page: the timeline is replaced rather than appended.
                if (index == 0) {
                    dyDatas.clear();
                    if (ListUtils.isListValued(data)) {
                        // The first item becomes the pinned head of the dynamics section.
                        ADynamicsItem stickDynamicsItem = data.get(0);
                        stickDynamicsItem.setDynamics(true);
                        stickDynamicsItem.setSticky(true);
                        // A full page of 10 marks its last item as having a "more" button; a
                        // shorter page means nothing more to load.
                        if (data.size() >= pageSize) {
                            data.get(data.size() - 1).setMore(true);
                        }
                        // Timeline items go to the front of allDatas so they stay above the
                        // recommendation and author rows added later.
                        dyDatas.addAll(0, data);
                        allDatas.addAll(0, dyDatas);
                    }
                } else {
                    // Later pages take the old timeline block out of allDatas, extend it, and put
                    // the whole block back at the front, so the section stays in one piece.
                    if (allDatas != null && allDatas.containsAll(dyDatas)) {
                        allDatas.removeAll(dyDatas);
                    }
                    // Only the newest last item may show "more", so the previous last item loses
                    // it.
                    ADynamicsItem lastDynamicsItem = dyDatas.get(dyDatas.size() - 1);
                    lastDynamicsItem.setMore(false);
                    if (data.size() >= pageSize) {
                        data.get(data.size() - 1).setMore(true);
                    }
                    dyDatas.addAll(data);
                    // At 30 items the last item switches from loading to opening the full list;
                    // for example pages 0, 1 and 2 of 10 each give 30.
                    if (dyDatas.size() >= totalCount) {
                        ADynamicsItem noMoreDynamicsItem = dyDatas.get(dyDatas.size() - 1);
                        noMoreDynamicsItem.setJump(true);
                    }
                    allDatas.addAll(0, dyDatas);
                    if (adapter != null) {
                        adapter.setData(allDatas);
                    }
                }
                // Only a first-page load goes on to the anchor page, which in turn starts the
                // author lists.
                if (index == 0) {
                    getAnchorPageList();
                }
            }

            @Override
            public List<ADynamicsItem> doInBackground(List<ADynamicsItem> list) {
                // Runs before onSuc and marks every timeline item with view type 5 so the adapter
                // picks the dynamics layout.
                if (list != null) {
                    for (ADynamicsItem item : list) {
                        item.setViewType(5);
                    }
                }
                return super.doInBackground(list);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                if (vMoreTimelist != null) {
                    vMoreTimelist.setEnabled(true);
                }
            }

            @Override
            public void onError(Throwable e, String errorMsg) {
                super.onError(e, errorMsg);
                if (vMoreTimelist != null) {
                    vMoreTimelist.setEnabled(true);
                }
                // A failed more asks for the same page again next time.
                if (index > 0) {
                    index--;
                }
                // Ends the refresh spinner, because on a first-page error the chain that would end
                // it never starts.
                refreshLayout.refreshComplete();
            }
        });
    }

    /**
     * 主播详情
     */
    private void getAnchorPageList() {
        // Without a channel address the anchor page cannot be loaded, so the refresh is ended here
        // and the author lists are not requested.
        if (TextUtils.isEmpty(channelUrl)) {
            toast("数据错误");
            JLog.e("int " + getClass().getSimpleName() + " url wrong ::" + channelUrl);
            refreshLayout.refreshComplete();
            return;
        }
        NetUtils.getNetAdapter().getAnchorList(getOwnerName(), channelUrl, new AbsNetCallBack<AnchorList>(AnchorList.class) {
            @Override
            public void onSuc(AnchorList anchorList) {
                if (anchorList != null) {
                    JLog.e("====anchor==" + anchorList.toString());
                    // Keeps the anchor data for circleOnClick and appends the recommendation rows
                    // after the timeline block.
                    item = anchorList;
                    setAnchorData(anchorList, recommendItemList);
                    // The author lists are requested only while the timeline is still on its first
                    // page.
                    if (index == 0) {
                        getSCTVAnchorList();
                        getOtherAnchorList();
                    }
                }
            }

            @Override
            public AnchorList doInBackground(AnchorList anchorList) {
                // Groups the programmes in pairs, one recommendation row per pair. Five programmes
                // give (p0,p1) marked stick, (p2,p3), and (p4,null); only the last of these has
                // last set to true.
                if (anchorList != null && ListUtils.isListValued(anchorList.getAnchorNode())) {
                    if (recommendItemList == null) {
                        recommendItemList = new ArrayList<>();
                        int itemCount = 0;//每个推荐项最多包含两个节目
                        List<FProgramme> programmeList = anchorList.getAnchorNode();
                        AnchorRecommendItem recommendItem = null;
                        for (int i = 0; i < programmeList.size(); i++) {
                            // itemCount 0 means a new pair starts: the previous full pair is saved
                            // and a new row is begun with view type 0.
                            if (itemCount == 0) {
                                if (recommendItem != null) {
                                    recommendItemList.add(recommendItem);
                                }
                                recommendItem = new AnchorRecommendItem(programmeList.get(i), null);
                                recommendItem.setViewType(0);
                                itemCount++;
                                if (i == 0) {
                                    recommendItem.setStick(true);
                                }
                            } else {
                                // Second slot filled, so the next programme starts a new pair.
                                recommendItem.setProgramme2(programmeList.get(i));
                                itemCount = 0;
                            }
                            //最后一项设置为true
                            if (i == programmeList.size() - 1 && recommendItem != null) {
                                recommendItem.setLast(true);
                            } else {
                                recommendItem.setLast(false);
                            }
                        }
                        // Saves the final row, whether it holds one programme or two, because the
                        // loop only saves a row when the next one begins.
                        if (recommendItem != null) {
                            recommendItemList.add(recommendItem);
                        }
                    }
                }
                return super.doInBackground(anchorList);
            }

            @Override
            public void onError(Throwable e, String errorMsg) {
                super.onError(e, errorMsg);
                refreshLayout.refreshComplete();
            }

            // The anchor page request is the one that ends a running refresh, whether it succeeds
            // or fails.
            @Override
            public void onEnd() {
                super.onEnd();
                onNetFinish();
            }
        });
    }

    /**
     * 获取站外其他主播列表内容
     */
    private void getOtherAnchorList() {
        // index here is an item offset that moves by 10 per "more" click, unlike the page number
        // used for the timeline.
        HashMap<String, Object> params = new HashMap<>();
        params.put("count", pageSize);
        params.put("index", otherAuthorIndex);
        params.put("requestType", ANCHOR_OTHER__TYPE);
        params.put("siteNumber", "1");
        NetUtils.getNetAdapter().getRadioHostDoc(getOwnerName(), params, new AbsListNetCallback<AFileItem>(AFileItem.class) {

            @Override
            public void onSuc(List<AFileItem> fileItemList) {
                if (vMoreAnchorFile != null) {
                    vMoreAnchorFile.setEnabled(true);
                }
                if (otherAuthors == null) {
                    otherAuthors = new ArrayList<>();
                }
                if (ListUtils.isListValued(fileItemList)) {
                    if (otherAuthorIndex == 0) {//如果第一页，先清空原数据
                        otherAuthors.clear();
                    }
                    otherAuthors.addAll(fileItemList);
                }

                // The row is shared with the SCTV callback, so whichever response comes first
                // creates it.
                if (authorFileItem == null) {
                    authorFileItem = new AuthorFileItem();
                    authorFileItem.setViewType(6);
                }
                authorFileItem.setOtherFileItem(otherAuthors);
                // A full page of 10 shows a "more" button for the other-author section.
                if (fileItemList.size() >= pageSize) {
                    authorFileItem.setOtherMore(true);
                } else {
                    authorFileItem.setOtherMore(false);
                }
                // From 20 items the section links to a full list instead of loading more, which is
                // reached after two full pages.
                if (otherAuthors.size() >= totalAuchorFileCount) {
                    authorFileItem.setOhterJump(true);
                } else {
                    authorFileItem.setOhterJump(false);
                }
                // Added only once, even though both author callbacks and later pages reach this
                // line.
                if (!allDatas.contains(authorFileItem)) {
                    allDatas.add(authorFileItem);
                }

                // The adapter is created only by the SCTV callback, so if this response comes
                // first the row waits in allDatas until then.
                if (adapter != null) {
                    adapter.setData(allDatas);
                }
            }

            @Override
            public List<AFileItem> doInBackground(List<AFileItem> list) {
                if (list != null) {
                    for (AFileItem item : list) {
                        item.setViewType(6);
                    }
                }
                return super.doInBackground(list);
            }


            @Override
            public void onError(Throwable e, String errorMsg) {
                super.onError(e, errorMsg);
                if (vMoreAnchorFile != null) {
                    vMoreAnchorFile.setEnabled(true);
                }
                // A failed page takes the offset back by 10, so the next click asks for the same
                // page again.
                if (otherAuthorIndex > 0) {
                    otherAuthorIndex -= 10;
                }
                refreshLayout.refreshComplete();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                if (vMoreAnchorFile != null) {
                    vMoreAnchorFile.setEnabled(true);
                }
            }
        });
    }


    /**
     * 获取SCTV主播列表内容
     */
    private void getSCTVAnchorList() {
        // Same request as getOtherAnchorList with requestType ANCHOR_SCTV_TYPE; its success also
        // creates the adapter the first time.
        HashMap<String, Object> params = new HashMap<>();
        params.put("count", pageSize);
        params.put("index", authorIndex);
        params.put("requestType", ANCHOR_SCTV_TYPE);
        params.put("siteNumber", "1");
        NetUtils.getNetAdapter().getRadioHostDoc(getOwnerName(), params, new AbsListNetCallback<AFileItem>(AFileItem.class) {
            @Override
            public List<AFileItem> doInBackground(List<AFileItem> list) {
                if (list != null) {
                    for (AFileItem item : list) {
                        item.setViewType(6);
                    }
                }
                return super.doInBackground(list);
            }


            @Override
            public void onSuc(List<AFileItem> fileItemList) {
                if (vMoreAnchorFile != null) {
                    vMoreAnchorFile.setEnabled(true);
                }
                if (sctvAuthors == null) {
                    sctvAuthors = new ArrayList<>();
                }
                if (ListUtils.isListValued(fileItemList)) {
                    if (authorIndex == 0) {//如果第一页，先清空原数据
                        sctvAuthors.clear();
                    }
                    sctvAuthors.addAll(fileItemList);
                }

                if (authorFileItem == null) {
                    authorFileItem = new AuthorFileItem();
                    authorFileItem.setViewType(6);
                }
                authorFileItem.setSctvFileItem(sctvAuthors);
                if (fileItemList.size() >= pageSize) {
                    authorFileItem.setSctvMore(true);
                } else {
                    authorFileItem.setSctvMore(false);
                }
                if (sctvAuthors.size() >= totalAuchorFileCount) {
                    authorFileItem.setSctvJump(true);
                } else {
                    authorFileItem.setSctvJump(false);
                }
                if (!allDatas.contains(authorFileItem)) {
                    allDatas.add(authorFileItem);
                }
                // First success: the adapter is built on allDatas with the click handlers, and the
                // sticky-header scroll listener is attached once.
                if (adapter == null) {
                    adapter = new AnchorHomePageAdapter(AnchorActivity.this, allDatas).setItemInternalClick(circleOnClick);
                    adapter.setPlayClick(playClick);
                    adapter.setActivity(AnchorActivity.this);
                    // Label pairs given to the adapter, which the activity does not read again.
                    List<Pair<String, String>> pairList = new ArrayList<>();
                    pairList.add(new Pair<String, String>("页面", "首页"));
                    pairList.add(new Pair<String, String>("栏目", "主播"));
                    pairList.add(new Pair<String, String>("行为类型", "点击"));
                    adapter.setPairs(pairList);
                    anchor_list.setAdapter(adapter);
                    anchor_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            //吸附效果 显示头部文字
                            View vTitle = recyclerView.findChildViewUnder(headView.getMeasuredWidth() / 2, 5.0F);
                            // The row just under the list's top edge names its section in its
                            // content description, and that name is copied into the floating
                            // header; the icon shows only for the text 主播动态.
                            if (vTitle != null) {
                                if (null != vTitle.getContentDescription()) {
                                    tvHeadText.setText(String.valueOf(vTitle.getContentDescription()));
                                    if (tvHeadText.getText().equals("主播动态")) {
                                        ivHeadView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            //吸附效果 移除浮空布局  移动item时 用于平滑移动
                            View firstView = recyclerView.findChildViewUnder(headView.getMeasuredWidth() / 2, headView.getMeasuredHeight() + 1);

                            // The row just below the header band decides the header position by
                            // its tag; tags are read as int, and untagged rows change nothing.
                            if (firstView != null && firstView.getTag() != null) {
                                int tag = (int) firstView.getTag();

                                // Negative while the row is inside the header band; for example a
                                // 100 px header and a row top at 60 give -40, so the header is
                                // pushed up 40 px.
                                int offset = firstView.getTop() - headView.getMeasuredHeight();

                                // Tag 2 rows push the header up; once the row reaches the top the
                                // icon is hidden and the header is set back.
                                if (tag == 2) {
                                    if (firstView.getTop() > 0) {
                                        headView.setTranslationY(offset);
                                    } else {
                                        ivHeadView.setVisibility(View.GONE);
                                        headView.setTranslationY(0);
                                    }
                                } else if (tag == 3) {
                                    // Tag 3 rows keep the header in place.
                                    headView.setTranslationY(0);
                                }
                            }
                        }
                    });

                } else {
                    adapter.setData(allDatas);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                if (vMoreAnchorFile != null) {
                    vMoreAnchorFile.setEnabled(true);
                }
            }

            @Override
            public void onError(Throwable e, String errorMsg) {
                super.onError(e, errorMsg);
                if (vMoreAnchorFile != null) {
                    vMoreAnchorFile.setEnabled(true);
                }
                // Unlike the other callbacks, this error does not end the refresh; it only takes
                // the offset back by 10 so the page can be asked for again.
                if (authorIndex > 0) {
                    authorIndex -= 10;
                }
            }
        });
    }


    /**
     * Ends the refresh only if it is still running, so a call after an error callback has already
     * ended it does nothing more.
     */
    private synchronized void onNetFinish() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
    }

    /**
     * 更新主播信息至界面
     *
     * @param anchor        anchor (1)
     * @param recommendList 主播页面列表    (2)
     */
    public void setAnchorData(AnchorList anchor, List<AnchorRecommendItem> recommendList) {
        // Reads the data version under key 831, then appends the recommendation rows after the
        // timeline block already in allDatas.
        DatasVersionManager datasVersionManager = ((SiChuanFocusApplication) getApplication()).getDatasVersionManager();
        dataVersion = datasVersionManager.getVersion(831);
        if (ListUtils.isListValued(recommendList)) {
            allDatas.addAll(recommendList);
        }
    }

    /**
     * 页面内容点击事件
     *
     * @param view     点击view
     * @param position 点击index
     */
    private void itemClick(final View parentView, View view, int position) {
        // Dispatches by the clicked child view's id; position is the adapter position of the row
        // that holds it.
        switch (view.getId()) {
            case R.id.item_anchor_home_dynamics_video_play://播放
                // Builds the full video address from the row's relative path and opens the player
                // with the saved play position and this row's position, which comes back in the
                // result.
                ADynamicsItem adynamicsItem = (ADynamicsItem) adapter.getItem(position);
                contentVideoUrl = UrlUtils.linkUrls("http://media-source.example/", adynamicsItem.getContentVideo());
                SkipUtil.skipToVideoPlayWithCover(this, contentVideoUrl, adynamicsItem.getPlayedPos(), position, adynamicsItem.getVideoImage().getImageUrl());
                break;
            case R.id.tv_anchor_comment://进入评论页面
                // Remembers the row so onActivityResult can apply the like state returned by the
                // comment page.
                this.selectedToInfoIndex = position;
                ADynamicsItem commentItem = (ADynamicsItem) adapter.getItem(position);
                Intent intent = new Intent(this, CommentDetailActivity.class);
                intent.putExtra("ex_data", commentItem);
                intent.putExtra("ex_comment_type", 3);
                startActivityForResult(intent, TO_ANCHOR_INFO);
                break;
            case R.id.tv_anchor_dynamics_home_page_more://加载更多时间轴内容
                // A jump item opens the full dynamics list; otherwise the button is disabled and
                // the next page number is fetched.
                vMoreTimelist = view;
                ADynamicsItem timelineItem = (ADynamicsItem) adapter.getItem(position);
                if (timelineItem.isJump()) {//跳转至主播动态列表页面
                    startActivity(new Intent(this, AnchorDyListActivity.class));
                } else {
                    view.setEnabled(false);
                    index++;
                    getTimeLineList();
                }
                break;
            case R.id.tv_anchor_file_more://加载更多作品列表内容
                // The button's Boolean tag picks the section: true pages the SCTV list, false the
                // other list, each by 10 items.
                vMoreAnchorFile = view;
                view.setEnabled(false);
                AuthorFileItem fileItem = (AuthorFileItem) adapter.getItem(position);
                boolean isSCTV = (boolean) view.getTag();
                if (isSCTV) {
                    authorIndex += 10;
                    getSCTVAnchorList();
                } else {
                    otherAuthorIndex += 10;
                    getOtherAnchorList();
                }
                break;
            // Switching a section tab reloads that list from offset 0, which clears its earlier
            // pages in onSuc.
            case R.id.rb_auchor_file_sctv: //重置后台数据获取index
                authorIndex = 0;
                getSCTVAnchorList();
                break;
            case R.id.rb_auchor_file_other:
                otherAuthorIndex = 0;
                getOtherAnchorList();
                break;
            case R.id.tv_anchor_up:
                // Liking needs a login; guests are sent to the login page instead.
                if (!UserManager.isLoginS()) {
                    toLogin();
                    return;
                }
                ADynamicsItem upItem = (ADynamicsItem) adapter.getItem(position);
                doUp(upItem, position);
                break;

        }
    }

    /**
     * Starts the like animation at once if the row is on screen, then sends the like request; the
     * local state changes only after the server reports success.
     */
    private void doUp(final ADynamicsItem dynamicsItem, final int position) {
        View view = anchor_list.getLayoutManager().findViewByPosition(position);
        if (view != null) {
            if (anchor_list.getChildViewHolder(view) instanceof AnchorHomeDynamicsHolder) {
                lastHolder = (AnchorHomeDynamicsHolder) anchor_list.getChildViewHolder(view);
                if (lastHolder != null) {
                    final CustomFontTextView tvUp = lastHolder.getTvUp();
                    // Enlarges the like icon as instant feedback, before the request returns.
                    tvUp.setDrawableEnlarge();
                }
            }
        }
        // Only called after itemClick's login check, so the current user exists here; the
        // parameters are encrypted with the user's token.
        ParamsEditor paramsEditor = new ParamsEditor();
        paramsEditor.put("dynamicId", dynamicsItem.getDynamicId());
        paramsEditor.put("fType", 1);
        paramsEditor.put("userId", UserManager.getInstance().getUser().getUserId());
        NetUtils.getNetAdapter().doUpForDynamics(getOwnerName(),
                paramsEditor.getEncryptedParams(UserManager.getInstance().getToken()),
                new AbsNetCallBack<SingleResult>(SingleResult.class) {
                    @Override
                    public void onSuc(SingleResult singleResult) {
                        // Records the like action, then flips every timeline item with the same
                        // dynamic id.
                        if (singleResult.isSuccess()) {
                            SkipUtil.skipToAddUserOperate(AnchorActivity.this, AnchorActivity.this.getOwnerName(), 0x0D, 2, "主播圈点赞",
                                    dynamicsItem.getDynamicId(), Cache.getInstance().getCurrentChannelId());
                            for (ADynamicsItem item : dyDatas) {
                                //更新数据
                                if (item.getDynamicId().equals(dynamicsItem.getDynamicId())) {
                                    // The new count comes from the state before the flip: a liked
                                    // row with 5 goes to 4, an unliked row with 5 goes to 6.
                                    item.setAttitudesCount(dynamicsItem.getAttitudesStatus()
                                            ? dynamicsItem.getAttitudesCount() - 1 : dynamicsItem.getAttitudesCount() + 1);
                                    item.setAttitudesStatus(!dynamicsItem.getAttitudesStatus());
                                    adapter.notifyDataSetChanged();
                                    if (item.getAttitudesStatus()) {
                                        // Only a new like, not an unlike, calls addInvitation.
                                        addInvitation(9, false);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Direction -1 checks for content above, so the refresh layout starts a pull only when the
     * list is at its top.
     */
    @Override
    public boolean canScrollUp(MotionEvent event) {
        return ViewCompat.canScrollVertically(anchor_list, -1);
    }

    @Override
    public boolean canScrollDown(MotionEvent event) {
        return ViewCompat.canScrollVertically(anchor_list, 1);
    }

    /**
     * Opens login for a result with CODE_REQUEST_LOGIN; this activity handles no result for that
     * code.
     */
    @Override
    protected void toLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, CODE_REQUEST_LOGIN);
    }
}
