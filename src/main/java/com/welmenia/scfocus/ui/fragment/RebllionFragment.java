/*
 * Shows the contribution list with pull-to-refresh and load-more. Each list-item button handles
 * its own action: video play, comment or like. The header entry opens RebllionCommitActivity after
 * a login check. load(p) tags each request with a sequence number, so only the newest request may
 * change the list. onActivityResult either reloads from the top after a new contribution or
 * applies the like state returned by the comment screen. Liking changes the server state first;
 * the item's flag and count are changed in place only on success, and every row showing that item
 * is redrawn.
 */
package com.welmenia.scfocus.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briberen.generalibrary.ui.util.OnItemInternalClick;
import com.briberen.generalibrary.utils.UrlUtils;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.base.BaseActivity;
import com.welmenia.scfocus.base.BaseFragment;
import com.welmenia.scfocus.beans.RebllionItem;
import com.welmenia.scfocus.beans.SingleResult;
import com.welmenia.scfocus.http.AbsListNetCallback;
import com.welmenia.scfocus.http.AbsNetCallBack;
import com.welmenia.scfocus.http.NetUtils;
import com.welmenia.scfocus.http.PageData;
import com.welmenia.scfocus.http.ParamsEditor;
import com.welmenia.scfocus.ui.activities.CommentDetailActivity;
import com.welmenia.scfocus.ui.activities.LoginActivity;
import com.welmenia.scfocus.ui.activities.RebllionCommitActivity;
import com.welmenia.scfocus.ui.adapter.RebllionAdapter;
import com.welmenia.scfocus.ui.utils.SkipUtil;
import com.welmenia.scfocus.utils.UserManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tab 投稿: the contributions from the server, newest first, paged by refresh and load-more; like and
 * comment as on anchor dynamics; the entry opens RebllionCommitActivity (after login) and a
 * published contribution reloads the list.
 */
public class RebllionFragment extends BaseFragment implements CanRefreshLayout.OnRefreshListener,
        CanRefreshLayout.OnLoadMoreListener, OnItemInternalClick<RebllionItem> {

    /**
     * The two request codes differ, so onActivityResult can tell a returning commit screen from a
     * returning comment screen.
     */
    private static final int REQ_COMMIT = 0x31;
    private static final int REQ_COMMENT = 0x32;

    private CanRefreshLayout refreshLayout;
    private RecyclerView list;
    private RebllionAdapter adapter;
    /**
     * page is the last page shown. seq counts load calls, so each response can check that it is
     * still the newest. commentIndex is the position whose comment screen is open, and -1 means
     * none has been opened.
     */
    private int page, seq, commentIndex = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rebllion, container, false);
    }

    @Override
    protected void initViews(View rootView, @Nullable Bundle savedInstanceState) {
        refreshLayout = (CanRefreshLayout) rootView.findViewById(R.id.rebllion_refresh);
        list = (RecyclerView) rootView.findViewById(R.id.can_content_view);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RebllionAdapter(getContext(), null);
        adapter.setItemInternalClick(this);
        list.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Load-more stays off until a loaded page reports that more follow.
        refreshLayout.setLoadMoreEnabled(false);
        rootView.findViewById(R.id.rebllion_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserManager.isLoginS()) {
                    toLogin();
                    return;
                }
                startActivityForResult(new Intent(getActivity(), RebllionCommitActivity.class), REQ_COMMIT);
            }
        });
    }

    @Override
    protected boolean onFragmentShow(boolean isFirstShow, boolean fromResume) {
        if (isFirstShow) {
            // Only the first show loads the list; later shows keep what is already displayed.
            refreshLayout.autoRefresh();
        }
        return super.onFragmentShow(isFirstShow, fromResume);
    }

    @Override
    public void onRefresh() {
        load(0);
    }

    @Override
    public void onLoadMore() {
        // A load-more that starts during a refresh is closed at once and fetches nothing.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.loadMoreComplete();
            return;
        }
        load(page + 1);
    }

    private void load(final int p) {
        // Every load takes a new number. For example, if a refresh (seq 5) starts while a
        // load-more (seq 4) is pending, the page that arrives for seq 4 is dropped.
        final int s = ++seq;
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", p);
        // A logged-out request sends an empty userId.
        params.put("userId", UserManager.isLoginS() ? UserManager.getInstance().getUser().getUserId() : "");
        NetUtils.getNetAdapter().getRebllionList(getOwnerName(), params, new AbsListNetCallback<RebllionItem>(RebllionItem.class) {
            @Override
            public void onSuc(List<RebllionItem> data) {
                // Stale responses are dropped, and so are responses that arrive after the view is
                // gone; page then keeps the last page actually shown.
                if (s != seq || getView() == null) {
                    return;
                }
                page = p;
                if (p == 0) {
                    adapter.setData(data);
                } else {
                    adapter.addDatas(data);
                }
                PageData<RebllionItem> pd = getPageResponse().getData();
                // Uses the page index the server reports. For example, pageIndex 0 with pageAll 2
                // keeps load-more on, and pageIndex 1 turns it off.
                refreshLayout.setLoadMoreEnabled(pd.getPageIndex() + 1 < pd.getPageAll());
            }

            @Override
            public void onError(Throwable e, String msg) {
                super.onError(e, msg);
                toast(msg);
            }

            @Override
            public void onEnd() {
                // The spinner is stopped even for a stale response, whenever the view still
                // exists.
                if (getView() == null) {
                    return;
                }
                if (p == 0) {
                    refreshLayout.refreshComplete();
                } else {
                    refreshLayout.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void onItemInternalClick(View itemView, View clicked, int position) {
        RebllionItem item = adapter.getItem(position);
        if (item == null) {
            return;
        }
        // Ids other than the three handled here are ignored.
        switch (clicked.getId()) {
            case R.id.item_rebllion_video_play: // played as on anchor dynamics
                SkipUtil.skipToVideoPlayWithCover(getActivity(), UrlUtils.linkUrls("http://media-source.example/", item.getContentVideo()),
                        item.getPlayedPos(), position, item.getVideoImage() == null ? null : item.getVideoImage().getImageUrl());
                break;
            case R.id.tv_anchor_comment:
                // The position is kept so the like state returned by CommentDetailActivity is
                // applied to this item.
                commentIndex = position;
                Intent intent = new Intent(getActivity(), CommentDetailActivity.class);
                intent.putExtra(BaseActivity.EX_DATA, item);
                intent.putExtra(BaseActivity.EX_COMMENT_TYPE, 3);
                startActivityForResult(intent, REQ_COMMENT);
                break;
            case R.id.li_doup:
                if (!UserManager.isLoginS()) {
                    toLogin();
                    return;
                }
                doUp(item);
                break;
        }
    }

    private void toLogin() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    private void doUp(final RebllionItem item) {
        ParamsEditor editor = new ParamsEditor();
        editor.put("dynamicId", item.getDynamicId());
        editor.put("fType", 1);
        editor.put("userId", UserManager.getInstance().getUser().getUserId());
        // The parameters are encrypted with the user's token. This method is reached only after a
        // login check, so getUser() returns the user.
        NetUtils.getNetAdapter().doUpForDynamics(getOwnerName(), editor.getEncryptedParams(UserManager.getInstance().getToken()),
                new AbsNetCallBack<SingleResult>(SingleResult.class) {
                    @Override
                    public void onSuc(SingleResult result) {
                        if (result == null || !result.isSuccess() || getView() == null) {
                            return;
                        }
                        // The local state is flipped only after the server confirms; a failed
                        // request or a destroyed view leaves the item as it is.
                        setDigg(item, !item.getAttitudesStatus());
                        if (item.getAttitudesStatus()) {
                            // addInvitation runs only when the toggle leaves the item liked, not
                            // when it removes a like.
                            addInvitation(9);
                        }
                    }
                });
    }

    private void setDigg(RebllionItem item, boolean digg) {
        // Setting the state the item already has does nothing, so the count is never changed
        // twice.
        if (digg == item.getAttitudesStatus()) {
            return;
        }
        item.setAttitudesStatus(digg);
        // For example, a liked item with 5 likes that is set to not liked drops to 4.
        item.setAttitudesCount(item.getAttitudesCount() + (digg ? 1 : -1));
        // Rows are found by object identity, so every position currently holding this item is
        // redrawn.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) == item) {
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens are ignored, and so is any result that arrives after the view is gone.
        if (resultCode != Activity.RESULT_OK || getView() == null) {
            return;
        }
        if (requestCode == REQ_COMMIT) {
            list.scrollToPosition(0);
            // Scrolls to the top and starts a refresh, which reloads page 0 so the new
            // contribution appears.
            refreshLayout.autoRefresh();
        } else if (requestCode == REQ_COMMENT && data != null && adapter.getItem(commentIndex) != null) {
            // A result without the "anchor_is_digg" extra counts as not liked.
            setDigg(adapter.getItem(commentIndex), data.getBooleanExtra("anchor_is_digg", false));
        }
    }
}
