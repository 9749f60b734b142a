/*
 * Shows a paged list of subscribable items from a .json list URL and lets the logged-in user
 * switch each item's subscription on or off. onCreate either swaps in the device-side collection
 * adapter and stops, or, given a valid URL, wires pull-to-refresh and load-more and starts a
 * refresh. getPage fills the adapter and records pageIndex and pageAll from the page response;
 * onLoadMore uses these to decide whether another page exists. A status tap reaches subscribe
 * through statusClick, and a later login triggers a fresh load so the states match that user.
 */
package com.welmenia.scfocus.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briberen.generalibrary.ui.adapter.BaseHolderAbsAdapter;
import com.briberen.generalibrary.ui.util.OnItemInternalClick;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.base.BaseActivity;
import com.welmenia.scfocus.beans.FSubscribe;
import com.welmenia.scfocus.beans.FUsers;
import com.welmenia.scfocus.beans.SingleResult;
import com.welmenia.scfocus.http.AbsListNetCallback;
import com.welmenia.scfocus.http.AbsNetCallBack;
import com.welmenia.scfocus.http.NetUtils;
import com.welmenia.scfocus.http.ParamsEditor;
import com.welmenia.scfocus.ui.adapter.MyCollectionAdapter;
import com.welmenia.scfocus.ui.adapter.holder.MySubscribeHolder;
import com.welmenia.scfocus.ui.fragment.MineFragment;
import com.welmenia.scfocus.ui.utils.TitleUtils;
import com.welmenia.scfocus.utils.ListTypeUtils;
import com.welmenia.scfocus.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The appointment list of "ex_url" (a .json page list, with the logged-in user's subscribe
 * states): the status button subscribes or unsubscribes through the server, the cover opens the
 * room in advance mode. "ex_type" is the list kind (1 = appointments).
 */
public class MySubscribeActivity extends BaseActivity implements CanRefreshLayout.OnRefreshListener,
        CanRefreshLayout.OnLoadMoreListener {

    /**
     * List kind from EX_TYPE; TYPE_SUBSCRIBE when the extra is absent.
     */
    protected int type;
    private String url;
    /**
     * Set only when the URL passed the .json check and the listeners were wired, so onLoginSuc
     * never refreshes a screen that has no list source.
     */
    private boolean urlOk;
    private CanRefreshLayout refreshLayout;
    private BaseHolderAbsAdapter<FSubscribe, MySubscribeHolder> adapter;
    /**
     * Last loaded page index and page count as the server reports them. Both stay 0 until the
     * first page arrives, so a load-more before that just closes its spinner.
     */
    private int pageIndex, pageAll;

    private final OnItemInternalClick statusClick = new OnItemInternalClick() {
        @Override
        public void onItemInternalClick(View itemView, View clickView, int position) {
            // The row's bean is read from the item view's tag; a tag of any other type is ignored.
            Object tag = itemView.getTag(R.id.adapter_item_data_key);
            if (tag instanceof FSubscribe) {
                subscribe((FSubscribe) tag);
            }
        }
    };

    @Override
    protected void initInject() {
        setContentView(R.layout.activity_my_subscribe);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new TitleUtils(this).useAndSetTxTitle(R.string.my_subscribe);
        type = getIntent().getIntExtra(EX_TYPE, MineFragment.TYPE_SUBSCRIBE);
        url = getIntent().getStringExtra(EX_URL);
        refreshLayout = findViewById(R.id.my_subscribe_refresh);
        adapter = new BaseHolderAbsAdapter<FSubscribe, MySubscribeHolder>(this, new ArrayList<FSubscribe>()) {
            @Override
            public MySubscribeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(context).inflate(R.layout.item_my_subscribe, parent, false);
                // Every holder shares the one status listener.
                return new MySubscribeHolder(context, v).setOnItemInternalClick(statusClick);
            }
        };
        RecyclerView list = findViewById(R.id.can_content_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // The collection list returns before the refresh listeners are set, so it has neither
        // pull-to-refresh nor paging here.
        if (type == MineFragment.TYPE_COLLECTION) { // 我的收藏 (MineFragment): the collections kept on the device
            new TitleUtils(this).useAndSetTxTitle("我的收藏");
            list.setAdapter(new MyCollectionAdapter(this));
            return;
        }
        // An empty URL, or one not ending in .json, only shows a toast and leaves the list empty.
        if (TextUtils.isEmpty(url) || !url.endsWith(".json")) {
            toast("url错误");
            return;
        }
        urlOk = true;
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        getPage(0);
    }

    @Override
    public void onLoadMore() {
        // Pages are zero-based: with pageIndex 2 and pageAll 3, the check 3 < 3 fails and the
        // spinner just closes.
        if (pageIndex + 1 < pageAll) {
            getPage(pageIndex + 1);
        } else {
            refreshLayout.loadMoreComplete();
        }
    }

    private void getPage(int page) {
        NetUtils.getNetAdapter().getSubscribeListPage(getOwnerName(), url, page,
                new AbsListNetCallback<FSubscribe>(ListTypeUtils.FSubscribe(), page) {
                    @Override
                    public void onSuc(List<FSubscribe> arr) {
                        // calledIndex is the page given to this callback: page 0 replaces the
                        // list, later pages are appended.
                        if (calledIndex == 0) {
                            adapter.setData(arr);
                        } else {
                            adapter.addDatas(arr);
                        }
                        // The server's own page numbers are kept, so paging follows what the
                        // server reports rather than the requested index.
                        pageIndex = getPageResponse().getData().getPageIndex();
                        pageAll = getPageResponse().getData().getPageAll();
                    }

                    @Override
                    public void onError(Throwable e, String msg, int code) {
                        super.onError(e, msg, code);
                        toast(TextUtils.isEmpty(msg) ? getString(R.string.data_wrong) : msg);
                    }

                    @Override
                    public void onEnd() {
                        // Closes whichever spinner started this request, on success or error.
                        if (calledIndex == 0) {
                            refreshLayout.refreshComplete();
                        } else {
                            refreshLayout.loadMoreComplete();
                        }
                    }
                });
    }

    private void subscribe(final FSubscribe item) {
        // Logged-out users are sent to log in and the tap is otherwise dropped.
        if (!UserManager.isLoginS()) {
            toLogin();
            return;
        }
        FUsers user = UserManager.getInstance().getUser();
        // Asks for the opposite of the current state; the item changes only once the server
        // confirms.
        final boolean want = !item.isSubscribe();
        NetUtils.getNetAdapter().subscribeLive(getOwnerName(), new ParamsEditor().put("liveUrl", item.getLiveUrl())
                        .put("subscribe", want).put("userId", user.getUserId()).getEncryptedParams(user.getToken()),
                new AbsNetCallBack<SingleResult>(SingleResult.class) {
                    @Override
                    public void onSuc(SingleResult r) {
                        if (r != null && r.isSuccess()) {
                            item.setSubscribe(want);
                            // Searches from the end for the same object by identity, not equals.
                            // If a refresh replaced the list in the meantime, the item is not
                            // found and no row is redrawn.
                            int pos = adapter.getItemCount() - 1;
                            while (pos >= 0 && adapter.getItem(pos) != item) {
                                pos--;
                            }
                            if (pos >= 0) {
                                adapter.notifyItemChanged(pos);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e, String msg, int code) {
                        super.onError(e, msg, code);
                        // Login-expired errors get no toast here.
                        if (code != CODE_LOGIN_EXPIRED) {
                            toast(TextUtils.isEmpty(msg) ? getString(R.string.data_wrong) : msg);
                        }
                    }
                });
    }

    @Override
    protected void onLoginSuc() {
        super.onLoginSuc();
        // Reloads from page 0 so the subscribe states reflect the newly logged-in user.
        if (urlOk) {
            refreshLayout.autoRefresh();
        }
    }
}
