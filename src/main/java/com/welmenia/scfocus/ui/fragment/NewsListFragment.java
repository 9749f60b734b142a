/*
 * Shows a news list grouped by date in a RecyclerView inside a pull-to-refresh layout. A refresh
 * first asks the network for the channel's date list and gives it to a MutilDateNewsGetHelper. It
 * then asks the helper for a first page of 20 items; load-more asks the helper for the next page.
 * setData creates the NewsListAdapter from the first non-empty result, and later results replace
 * or append its data. Each request closes its indicator in onEnd. Load-more stays enabled only
 * while the helper reports that items remain.
 */
package com.welmenia.scfocus.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.jiongbull.jlog.JLog;
import com.briberen.generalibrary.utils.DateUtils;
import com.briberen.generalibrary.utils.ListUtils;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.NewsDate;
import com.welmenia.scfocus.beans.NewsItem;
import com.welmenia.scfocus.beans.Titles;
import com.welmenia.scfocus.http.AbsListNetCallback;
import com.welmenia.scfocus.http.NetUtils;
import com.welmenia.scfocus.ui.adapter.NewsListAdapter;
import com.welmenia.scfocus.ui.util.IListShowData;
import com.welmenia.scfocus.ui.utils.MutilDateNewsGetHelper;
import com.welmenia.scfocus.utils.ListTypeUtils;
import com.welmenia.scfocus.utils.ResultAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * （新）闻列表页面
 */

public class NewsListFragment extends ColumnBaseFragment implements CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener {


    @BindView(R.id.news_list_refresh)
    protected CanRefreshLayout refreshLayout;
    @BindView(R.id.can_content_view)
    protected RecyclerView recyclerView;
    private NewsListAdapter adapter;

    /**
     * Stays null until init24Helper first runs. getNews24Page calls init24Helper before it uses
     * this field directly.
     */
    private MutilDateNewsGetHelper hour24GetHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news_list, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initViews(View rootView, @Nullable Bundle savedInstanceState) {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Load-more starts off and is switched on only after a page reports that more items
        // remain.
        refreshLayout.setLoadMoreEnabled(false);

    }

    /**
     * Refreshes on the first show after the view is created, not on every show.
     */
    @Override
    protected boolean onFragmentShow(boolean isFirstShow, boolean fromResume) {
        if (isFirstShow) {
            // Starts a refresh, which leads to onRefresh and the date request.
            refreshLayout.autoRefresh();
        }
        return super.onFragmentShow(isFirstShow, fromResume);
    }

    @Override
    public void onRefresh() {
        // false means no request was sent, so the indicator must be closed here. Otherwise a
        // callback in getNews24Date or getNews24Page closes it.
        if (!getNews24Date()) {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void onLoadMore() {
        //如果出现刚刚刷新完成又加载更多的情况，则会直接加载更多回去.
        if (refreshLayout.isRefreshing()) {
            // The refresh under way will replace the list, so this load-more is closed at once and
            // no page is requested.
            refreshLayout.loadMoreComplete();
        } else {
            getNews24Page(false);
        }
    }

    /**
     * Loads the date list first, then the first page for those dates. When channelUrl is empty it
     * sends no request and returns false, and onRefresh completes the refresh indicator.
     */
    private boolean getNews24Date() {
        // With an empty channelUrl no request is sent, and the false result makes onRefresh close
        // the indicator.
        if (TextUtils.isEmpty(channelUrl)) {
            JLog.e("int " + getClass().getSimpleName() + " 24h url wrong ::" + channelUrl);
            return false;
        }
        NetUtils.getNetAdapter().getNewsDateArray(getOwnerName(), channelUrl,
                new AbsListNetCallback<NewsDate>(ListTypeUtils.NewsItem()) {
                    // Starts true, so onEnd closes the indicator when the call fails or returns no
                    // dates. It becomes false only when getNews24Page sent a page request; that
                    // request's onEnd then closes the indicator. Example: an empty date list skips
                    // onSuc's body, and onEnd calls refreshComplete.
                    boolean refreshPending = true;

                    @Override
                    public void onSuc(List<NewsDate> items) {
                        //获取数据成功，拿到正确数据...
                        if (ListUtils.isListValued(items)) {
                            //如果当前没有日期数据，或者当前时间非今天则重新获取..
                            if (DateUtils.getCurrentOnlyDateMil() == -1 ||
                                    !android.text.format.DateUtils.isToday(DateUtils.getCurrentOnlyDateMil())) {
                                DateUtils.initOnlyDate();
                            }
                            // The helper gets the new dates before the reset page request, which
                            // reads them.
                            init24Helper().setDates(items);
                            refreshPending = !getNews24Page(true);
                        }//end of 数据成功
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        if (refreshPending) {
                            refreshLayout.refreshComplete();
                        }
                    }
                });
        return true;
    }

    /**
     * reset true asks for the first page and replaces the list; false appends the next page. With
     * no usable date in the helper it sends nothing and returns false. On reset it also clears the
     * adapter, so an old list is not left showing.
     */
    private boolean getNews24Page(final boolean reset) {
        if (!init24Helper().hasValuedDate()) {
            if (reset && adapter != null) {
                adapter.clean();
            }
            return false;
        }
        // The page size of 20 and the reset flag go to the helper.
        hour24GetHelper.getNewsList(20, reset, new AbsListNetCallback<IListShowData>
                (IListShowData.class) {

            @Override
            public void onSuc(List<IListShowData> items) {
                //获取数据成功，拿到正确数据...
                setData(items, reset);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // The indicator closed depends on reset: refresh for a first page, load-more for a
                // later page.
                if (reset) {
                    refreshLayout.refreshComplete();
                } else {
                    refreshLayout.loadMoreComplete();
                }
                // Load-more is re-evaluated after every page: for example, once the helper reports
                // it has got everything, pulling up no longer triggers onLoadMore.
                refreshLayout.setLoadMoreEnabled(!hour24GetHelper.hasGetAll());
            }

        });
        return true;
    }


    /**
     * The first non-empty list creates the adapter whatever isRefresh is, and attaches the page
     * and column pairs. Later lists replace the data on refresh or are appended on load-more.
     */
    private void setData(List<IListShowData> items, boolean isRefresh) {
        if (ListUtils.isListValued(items)) {
            if (adapter == null) {
                adapter = new NewsListAdapter(getContext(), items);
                //设置悬浮头参数
                List<Pair<String, String>> pairList = new ArrayList<>();
                pairList.add(new Pair<>("页面", "首页"));
                pairList.add(new Pair<>("栏目", "时讯"));
                adapter.setFragment(this);
                adapter.setPairs(pairList);
                recyclerView.setAdapter(adapter);
            } else {
                if (isRefresh) {
                    adapter.setData(items);
                } else {
                    //不是刷新，没有清空数据...那么添加全部的数据，数量侦错.
                    int originCount = adapter.getItemCount();
                    adapter.addDatas(items);
                    if (originCount > 0) {
                        // Rebinds the item that was last before the append, for example index 9
                        // when 10 items were shown and 20 more were added.
                        adapter.notifyItemChanged(originCount - 1);
                    }
                }
            }
        } else {
            // An empty first page clears the list; an empty later page leaves the shown items as
            // they are.
            if (isRefresh && adapter != null) {
                adapter.clean();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Checked for null because the layout may never have been bound, and the listeners are
        // removed so it no longer calls back into this fragment.
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(null);
            refreshLayout.setOnLoadMoreListener(null);
        }
        super.onDestroyView();
    }


    private MutilDateNewsGetHelper init24Helper() {
        if (hour24GetHelper == null) {
            hour24GetHelper = new MutilDateNewsGetHelper(this);
            hour24GetHelper.setShouldSetTitleAfter(true);
        }
        return hour24GetHelper;
    }

    /**
     * Builds a fixed sample list: a date title, six items, a second date title, then six more
     * items whose first uses id -2. Each title carries a view type.
     */
    private List<IListShowData> getTestData() {
        List<IListShowData> items = new ArrayList<>();
        //需要第一个悬浮的title
        Titles first = new Titles();
        first.setTitle("06月12日");
        first.setDateString("06月12日");
        first.setViewType(7);
        items.add(first);
        //测试ID
        for (int i = 0; i < 6; i++) {
            items.add(NewsItem.createTestInstance(i, 5));
        }
        //需要第2个悬浮的title
        Titles second = new Titles();
        second.setTitle("06月11日");
        second.setDateString("06月11日");
        second.setViewType(6);
        items.add(second);
        //测试ID
        for (int i = 0; i < 6; i++) {
            items.add(NewsItem.createTestInstance(i == 0 ? -2 : i, 5));
        }
        return items;
    }

    /**
     * Sleeps between 100 and about 8100 ms off the main thread. It then shows the sample list,
     * creating the adapter or replacing its data, and closes the refresh indicator.
     */
    private void doTestDataGet() {
        new ResultAsyncTask<List<IListShowData>>() {

            @Override
            protected List<IListShowData> doInBackground(Void... params) {
                try {
                    Thread.sleep((long) (100 + (Math.random() * 8000)));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return getTestData();
            }

            @Override
            protected void onPostExecute(List<IListShowData> result) {
                if (adapter == null) {
                    adapter = new NewsListAdapter(getContext(), result);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.setData(result);
                }
                refreshLayout.refreshComplete();
            }

        }.ex();
    }
}
