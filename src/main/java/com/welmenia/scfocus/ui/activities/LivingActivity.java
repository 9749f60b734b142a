/*
 * Plays a live stream and lists the room's feed, or shows only an appointment card. onCreate
 * checks the appointment extras first; when the start is still ahead it calls showAdvance and
 * stops. Otherwise it sets up the player and the list and starts a refresh. onRefresh and
 * onLoadMore call getPage, whose callback passes the room to showPage. showPage merges posts and
 * chats, sorts them newest first, appends them to the shared feed and stores pageIndex and pageAll
 * for onLoadMore to check. onPause and onDestroy pause and release the player.
 */
package com.welmenia.scfocus.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briberen.generalibrary.beans.IDataDate;
import com.briberen.generalibrary.ui.util.OnItemInternalClick;
import com.briberen.generalibrary.utils.DateUtils;
import com.briberen.generalibrary.utils.ServerTime;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.base.BaseActivity;
import com.welmenia.scfocus.beans.ILiveDy;
import com.welmenia.scfocus.beans.LiveRoom;
import com.welmenia.scfocus.http.AbsNetCallBack;
import com.welmenia.scfocus.http.NetUtils;
import com.welmenia.scfocus.ui.adapter.LiveRoomAdapter;
import com.welmenia.scfocus.ui.utils.GlideUtil;
import com.welmenia.scfocus.ui.utils.TitleUtils;
import com.welmenia.scfocus.ui.widget.BasePlayerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The live room of "ex_url" (the live's stream, cover "ex_data"): the player, the title row and
 * the room's feed (posts and chat, newest first), paged from the server. With "advance_type" and
 * a start time still ahead it only shows the appointment's title, cover and start time.
 */
public class LivingActivity extends BaseActivity implements CanRefreshLayout.OnRefreshListener,
        CanRefreshLayout.OnLoadMoreListener {

    private TitleUtils titleUtils;
    private CanRefreshLayout refreshLayout;
    private BasePlayerView player;
    private LiveRoomAdapter adapter;
    private String url;
    /**
     * Holds all rows received since the last refresh; it is cleared on page 0.
     */
    private final List<ILiveDy> feed = new ArrayList<>();
    /**
     * The last page index and page count from the server; onLoadMore uses them to decide whether
     * another page exists.
     */
    private int pageIndex, pageAll;

    @Override
    protected void initInject() {
        setContentView(R.layout.activity_living);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleUtils = new TitleUtils(this);
        url = getIntent().getStringExtra(EX_URL);
        refreshLayout = findViewById(R.id.living_refresh);
        player = findViewById(R.id.living_player);
        final String start = getIntent().getStringExtra("advance_start_time");
        // The start time string goes through an IDataDate wrapper to be parsed. When the result is
        // null, the appointment view is skipped.
        Date startDate = DateUtils.getDataDate(new IDataDate() {
            @Override
            public String getDateStr() {
                return start;
            }
        });
        // The appointment card shows only when the flag is set, a start date was parsed and that
        // date is after the current server time. For example, a start one hour ahead shows the
        // card, and a start already past plays the stream.
        if (getIntent().getBooleanExtra("advance_type", false) && startDate != null
                && startDate.getTime() > ServerTime.getInstance(0L).getServerRealTimeMilByEla()) {
            showAdvance(startDate);
            // Returning here leaves the adapter null and the refresh listeners unset, so no feed
            // is requested.
            return;
        }
        String cover = getIntent().getStringExtra(EX_DATA);
        if (!TextUtils.isEmpty(cover)) {
            GlideUtil.loadImgLarge169Def(this, cover, player.getThumbImge());
        }
        player.setUp(url, false, "");
        adapter = new LiveRoomAdapter(this, new ArrayList<ILiveDy>());
        // The play mark of a video post plays that video in the room's player.
        adapter.setItemInternalClick(new OnItemInternalClick<ILiveDy>() {
            @Override
            public void onItemInternalClick(View itemView, View clickView, int position) {
                ILiveDy d = adapter.getItem(position);
                // Playback starts only when setUp accepts the post's video URL; a null row or a
                // refused URL leaves the current stream as it is.
                if (d != null && player.setUp(d.getDyVideoUrl(), false, "")) {
                    player.startPlayLogic();
                }
            }
        });
        RecyclerView list = findViewById(R.id.can_content_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.autoRefresh();
    }

    private void showAdvance(Date start) {
        String title = getIntent().getStringExtra("advance_title");
        titleUtils.useAndSetTxTitle(title == null ? "" : title);
        player.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        findViewById(R.id.living_advance_lay).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.living_advance_title)).setText(title);
        ((TextView) findViewById(R.id.living_advance_time)).setText(
                getString(R.string.live_start_time, DateUtils.formatDate(start, "MM-dd HH:mm")));
        String img = getIntent().getStringExtra("advance_image_url");
        if (!TextUtils.isEmpty(img)) {
            GlideUtil.loadImgLarge169Def(this, img, (ImageView) findViewById(R.id.living_advance_img));
        }
    }

    @Override
    public void onRefresh() {
        // Page 0 marks a refresh: its reply clears the feed and sets the title again.
        getPage(0);
    }

    @Override
    public void onLoadMore() {
        // Pages are zero-based. For example, with pageIndex 2 and pageAll 3 there is no page 3, so
        // the indicator just stops.
        if (pageIndex + 1 < pageAll) {
            getPage(pageIndex + 1);
        } else {
            refreshLayout.loadMoreComplete();
        }
    }

    private void getPage(int page) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("liveUrl", url);
        params.put("page", page);
        // The requested page is passed into the callback, and calledIndex, read in the methods
        // below, tells the first page apart from later ones.
        NetUtils.getNetAdapter().getLiveRoom(getOwnerName(), params, new AbsNetCallBack<LiveRoom>(LiveRoom.class, null, page) {
            @Override
            public void onSuc(LiveRoom room) {
                if (room != null) {
                    showPage(room, calledIndex == 0);
                }
            }

            @Override
            public void onError(Throwable e, String msg, int code) {
                super.onError(e, msg, code);
                // Shows the server's message, or the generic data error when the message is empty.
                toast(TextUtils.isEmpty(msg) ? getString(R.string.data_wrong) : msg);
            }

            @Override
            public void onEnd() {
                // Only the indicator that matches this request is stopped.
                if (calledIndex == 0) {
                    refreshLayout.refreshComplete();
                } else {
                    refreshLayout.loadMoreComplete();
                }
            }
        });
    }

    private void showPage(LiveRoom room, boolean first) {
        List<ILiveDy> items = new ArrayList<>();
        if (room.getList() != null) {
            items.addAll(room.getList());
        }
        if (room.getChats() != null) {
            items.addAll(room.getChats());
        }
        // Sorting runs on this page's rows only, so rows from a later page always come after the
        // rows already in the feed.
        Collections.sort(items, new Comparator<ILiveDy>() {
            @Override
            public int compare(ILiveDy a, ILiveDy b) {
                Date da = DateUtils.getDataDate(a), db = DateUtils.getDataDate(b);
                // b is compared before a, which gives newest first. An item whose date cannot be
                // read counts as 0 and goes to the end.
                return Long.compare(db == null ? 0 : db.getTime(), da == null ? 0 : da.getTime());
            }
        });
        if (first) {
            feed.clear();
            // The title and the compere are taken from the first page only.
            titleUtils.useAndSetTxTitle(room.getTitle() == null ? "" : room.getTitle());
            adapter.setCompere(room.getTitle());
        }
        feed.addAll(items);
        if (feed.isEmpty()) {
            // With nothing to show, every row from position 1 on is removed and the adapter's
            // first row stays.
            adapter.removeFrom(1);
        } else {
            // The adapter gets a new list with the feed's contents rather than the feed object
            // itself.
            adapter.setData(new ArrayList<>(feed));
        }
        // Taken from this reply after its rows are added, so onLoadMore asks for the page after
        // it.
        pageIndex = room.getPageIndex();
        pageAll = room.getPageAll();
    }

    @Override
    protected void onPause() {
        // The player is paused whenever the screen leaves the foreground and is released only in
        // onDestroy.
        player.onVideoPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        player.release();
        super.onDestroy();
    }
}
