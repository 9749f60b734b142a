/*
 * Lists anchor dynamics in pages of ten. Pull-to-refresh sets page to 0 and load-more increases
 * it, and both then call load. The load callback gives every item view type 5 in doInBackground,
 * clears the adapter on page 0, appends the new rows and keeps load-more on only after a full
 * page. The page field is shared by the listeners and the callback, and it is stepped back when a
 * load-more fails. Taps inside a row go by the clicked view's id to video playback, the comment
 * screen or a like toggle that needs login.
 */
package com.welmenia.scfocus.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briberen.generalibrary.ui.util.OnItemInternalClick;
import com.briberen.generalibrary.utils.UrlUtils;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.base.BaseActivity;
import com.welmenia.scfocus.beans.ADynamicsItem;
import com.welmenia.scfocus.beans.SingleResult;
import com.welmenia.scfocus.http.AbsListNetCallback;
import com.welmenia.scfocus.http.AbsNetCallBack;
import com.welmenia.scfocus.http.NetUtils;
import com.welmenia.scfocus.http.ParamsEditor;
import com.welmenia.scfocus.ui.adapter.AnchorHomePageAdapter;
import com.welmenia.scfocus.ui.util.IListShowData;
import com.welmenia.scfocus.ui.utils.SkipUtil;
import com.welmenia.scfocus.ui.utils.TitleUtils;
import com.welmenia.scfocus.utils.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All anchor dynamics, paged by pull-to-refresh and load-more; a row plays its video, opens its
 * comments or toggles its like.
 */
public class AnchorDyListActivity extends BaseActivity implements CanRefreshLayout.OnRefreshListener,
        CanRefreshLayout.OnLoadMoreListener, OnItemInternalClick {

    /**
     * Sent as "capacity". A reply with fewer items than this is taken as the last page.
     */
    private static final int PAGE_SIZE = 10;

    private CanRefreshLayout refreshLayout;
    private AnchorHomePageAdapter adapter;
    /**
     * Zero-based page index, sent as "index". It is changed before each request, so it always
     * names the page in flight.
     */
    private int page;

    /**
     * Supplies the layout whose views onCreate looks up with findViewById.
     */
    @Override
    protected void initInject() {
        setContentView(R.layout.activity_anchor_dy_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new TitleUtils(this).useAndSetTxTitle(R.string.anchor_dynamics);
        refreshLayout = findViewById(R.id.anchor_dy_refresh);
        RecyclerView list = findViewById(R.id.can_content_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no rows; rows only arrive through load.
        adapter = new AnchorHomePageAdapter(this, new ArrayList<IListShowData>());
        // Clicks on the views inside rows come back to onItemInternalClick below.
        adapter.setPlayClick(this);
        list.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        // A refresh always starts again from the first page, and page 0 also makes onSuc drop the
        // old rows.
        page = 0;
        load();
    }

    @Override
    public void onLoadMore() {
        // For example, after pages 0 and 1 have loaded, this request sends index 2.
        page++;
        load();
    }

    private void load() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("anchorId", "");
        params.put("capacity", PAGE_SIZE);
        params.put("index", page);
        params.put("requestType", 0);
        params.put("siteNumber", "1");
        // A signed-out user sends an empty userId; the user object is only read when isLoginS is
        // true.
        params.put("userId", UserManager.isLoginS() ? UserManager.getInstance().getUser().getUserId() : "");
        NetUtils.getNetAdapter().getTimelineList(getOwnerName(), params, new AbsListNetCallback<ADynamicsItem>(ADynamicsItem.class) {
            @Override
            public List<ADynamicsItem> doInBackground(List<ADynamicsItem> list) {
                for (ADynamicsItem item : list) {
                    // Every item is marked with view type 5 before the list reaches the adapter,
                    // so the adapter sees one row type for all of them.
                    item.setViewType(5);
                }
                return super.doInBackground(list);
            }

            @Override
            public void onSuc(List<ADynamicsItem> list) {
                // Page 0 means this reply answers a refresh, so the old rows are removed before
                // the new ones are added.
                if (page == 0) {
                    adapter.clean();
                }
                adapter.addDatas(new ArrayList<IListShowData>(list));
                // For example, 10 items keep load-more on, while 7 items or an empty list turn it
                // off.
                refreshLayout.setLoadMoreEnabled(list.size() >= PAGE_SIZE);
            }

            @Override
            public void onError(Throwable e, String msg) {
                super.onError(e, msg);
                // A failed load-more asks for the same page again next time.
                if (page > 0) {
                    page--;
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // Both indicators are completed, whichever gesture started this load.
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete();
            }
        });
    }

    @Override
    public void onItemInternalClick(View itemView, View view, final int position) {
        // The cast holds because load only ever adds ADynamicsItem rows to the adapter.
        final ADynamicsItem item = (ADynamicsItem) adapter.getItem(position);
        switch (view.getId()) {
            case R.id.item_anchor_home_dynamics_video_play:
                // The video address is the item's content video path joined onto a fixed media
                // host prefix. The played position, the row position and the cover image's URL are
                // passed along with it.
                SkipUtil.skipToVideoPlayWithCover(this, UrlUtils.linkUrls("http://media-source.example/", item.getContentVideo()),
                        item.getPlayedPos(), position, item.getVideoImage().getImageUrl());
                break;
            case R.id.tv_anchor_comment:
                // The comment screen gets the whole item, serialized, and comment type 3.
                startActivity(new Intent(this, CommentDetailActivity.class).putExtra(EX_DATA, item).putExtra(EX_COMMENT_TYPE, 3));
                break;
            case R.id.tv_anchor_up:
                // Liking needs a signed-in user; without one, login opens and no request is sent.
                if (!UserManager.isLoginS()) {
                    toLogin();
                    return;
                }
                // The request sends dynamicId, fType 1 and userId, and getEncryptedParams adds the
                // token.
                NetUtils.getNetAdapter().doUpForDynamics(getOwnerName(), new ParamsEditor().put("dynamicId", item.getDynamicId())
                                .put("fType", 1).put("userId", UserManager.getInstance().getUser().getUserId())
                                .getEncryptedParams(UserManager.getInstance().getToken()),
                        new AbsNetCallBack<SingleResult>(SingleResult.class) {
                            @Override
                            public void onSuc(SingleResult result) {
                                if (result.isSuccess()) {
                                    // The count moves against the old status: a liked item loses
                                    // one and an unliked item gains one. For example, 4 likes and
                                    // not liked becomes 5 and liked. The status flips only after
                                    // the count has been worked out, so the order of these two
                                    // lines matters.
                                    item.setAttitudesCount(item.getAttitudesCount() + (item.getAttitudesStatus() ? -1 : 1));
                                    item.setAttitudesStatus(!item.getAttitudesStatus());
                                    // Redraws only the changed row.
                                    adapter.updateItemData(item, position);
                                }
                            }
                        });
                break;
        }
    }
}
