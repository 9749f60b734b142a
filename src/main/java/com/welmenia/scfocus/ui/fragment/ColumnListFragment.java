/*
 * Loads the channelUrl news list page by page into a RecyclerView under a CanRefreshLayout. A pull
 * or the first show runs onRefresh, which calls getPage(0); load-more calls getPage(page + 1). The
 * callback of each request records the page and whether more exist, then feeds setData. setData
 * creates the adapter on the first non-empty result and afterwards replaces or appends to its
 * list. The refresh layout is released in onDestroyView, and callbacks that arrive later check for
 * that before touching it.
 */
package com.welmenia.scfocus.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.NewsItem;
import com.welmenia.scfocus.http.AbsListNetCallback;
import com.welmenia.scfocus.http.NetUtils;
import com.welmenia.scfocus.ui.adapter.NewsListAdapter;
import com.welmenia.scfocus.ui.util.IListShowData;

import java.util.ArrayList;
import java.util.List;

/**
 * A home column showing the news pages of its channelUrl as NewsListFragment shows its timeline:
 * refreshed on the first show, pull to refresh, load-more while the server has more pages.
 */
public class ColumnListFragment extends ColumnBaseFragment implements CanRefreshLayout.OnRefreshListener,
        CanRefreshLayout.OnLoadMoreListener {

    protected CanRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    private NewsListAdapter adapter;
    /** Last page shown and whether the server has more. */
    private int page;
    /**
     * Set from the server's page count after each successful load. It switches load-more on or off
     * when the request ends.
     */
    private boolean hasMore;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_list, container, false);
    }

    @Override
    protected void initViews(View rootView, @Nullable Bundle savedInstanceState) {
        refreshLayout = rootView.findViewById(R.id.news_list_refresh);
        recyclerView = rootView.findViewById(R.id.can_content_view);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Load-more stays off until a loaded page reports that another one follows.
        refreshLayout.setLoadMoreEnabled(false);
        // A recreated view starts without an adapter, so the first data after it builds a new one
        // for the new RecyclerView.
        adapter = null;
    }

    @Override
    protected boolean onFragmentShow(boolean isFirstShow, boolean fromResume) {
        if (isFirstShow) {
            // A pull-style refresh is started only on the first show; refreshLayout's listener
            // then runs onRefresh.
            refreshLayout.autoRefresh();
        }
        return super.onFragmentShow(isFirstShow, fromResume);
    }

    @Override
    public void onRefresh() {
        getPage(0);
    }

    @Override
    public void onLoadMore() {
        // A load-more that starts while a refresh is running is closed at once, so the two never
        // fetch together.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.loadMoreComplete();
        } else {
            getPage(page + 1);
        }
    }

    private void getPage(final int p) {
        // With no url, both spinners are stopped straight away, so neither stays on screen.
        if (TextUtils.isEmpty(channelUrl)) {
            refreshLayout.refreshComplete();
            refreshLayout.loadMoreComplete();
            return;
        }
        NetUtils.getNetAdapter().getNewsPage(getOwnerName(), channelUrl, p, new AbsListNetCallback<NewsItem>(NewsItem.class) {
            @Override
            public void onSuc(List<NewsItem> list) {
                page = p;
                // pageAll is the server's page count. For example, with p = 1 and pageAll = 3, 2 <
                // 3 keeps load-more on; with p = 2, 3 < 3 turns it off.
                hasMore = p + 1 < getPageResponse().getData().getPageAll();
                setData(new ArrayList<IListShowData>(list), p == 0);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // onDestroyView clears refreshLayout, so a request that ends after the view is
                // gone stops here.
                if (refreshLayout == null) {
                    return;
                }
                if (p == 0) {
                    refreshLayout.refreshComplete();
                } else {
                    refreshLayout.loadMoreComplete();
                }
                // When a request fails, hasMore keeps its last value, so load-more stays as it
                // was.
                refreshLayout.setLoadMoreEnabled(hasMore);
            }
        });
    }

    private void setData(List<IListShowData> items, boolean isRefresh) {
        // An empty first result builds no adapter, and the list stays blank until some data
        // arrives. A null recyclerView means the view is already destroyed.
        if (adapter == null) {
            if (items.isEmpty() || recyclerView == null) {
                return;
            }
            adapter = new NewsListAdapter(getContext(), items);
            adapter.setFragment(this);
            recyclerView.setAdapter(adapter);
        } else if (isRefresh) {
            adapter.setData(items);
        } else if (!items.isEmpty()) {
            // The row that was last before the append is rebound as well. With nothing shown
            // before, there is no such row.
            int originCount = adapter.getItemCount();
            adapter.addDatas(items);
            if (originCount > 0) {
                adapter.notifyItemChanged(originCount - 1);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The listeners are detached and the views are dropped before the base handles the
        // destroy, so late network callbacks find refreshLayout null.
        refreshLayout.setOnRefreshListener(null);
        refreshLayout.setOnLoadMoreListener(null);
        refreshLayout = null;
        recyclerView = null;
        super.onDestroyView();
    }
}
