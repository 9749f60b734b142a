/*
 * Shows one anchor dynamic with its paged comment list. onCreate reads the item, fills the header,
 * wires the write and like buttons and starts a refresh. onRefresh and onLoadMore ask the
 * inherited getCommentNews for a page, and the inherited callbacks onCommentGetListSuc and
 * onCommentNetFinish update the list and stop the indicators. page, requestPage, loaded and total
 * track which page was asked for, which page came back, how many comments are shown and how many
 * exist. doUp toggles the like, and showUp redraws it and sets the result.
 */
package com.welmenia.scfocus.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.briberen.generalibrary.utils.ListUtils;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.application.Cache;
import com.welmenia.scfocus.base.BaseDetailActivity;
import com.welmenia.scfocus.beans.ADynamicsItem;
import com.welmenia.scfocus.beans.FComment;
import com.welmenia.scfocus.beans.SingleResult;
import com.welmenia.scfocus.http.AbsNetCallBack;
import com.welmenia.scfocus.http.NetUtils;
import com.welmenia.scfocus.http.ParamsEditor;
import com.welmenia.scfocus.ui.adapter.CommentAdapter;
import com.welmenia.scfocus.ui.utils.GlideUtil;
import com.welmenia.scfocus.ui.utils.SkipUtil;
import com.welmenia.scfocus.ui.utils.TitleUtils;
import com.welmenia.scfocus.ui.utils.UIUtils;
import com.welmenia.scfocus.utils.UserManager;

import java.util.List;

/**
 * An anchor dynamic ("ex_data", ADynamicsItem) with its comments, newest first and paged. The
 * bottom bar writes a comment (type "ex_comment_type", 3) and likes the dynamic; the like state
 * goes back as "anchor_is_digg".
 */
public class CommentDetailActivity extends BaseDetailActivity implements CanRefreshLayout.OnRefreshListener,
        CanRefreshLayout.OnLoadMoreListener {

    /**
     * Number of comments per page, passed to getCommentNews.
     */
    private static final int PAGE_NUM = 10;

    private ADynamicsItem item;
    private CanRefreshLayout refreshLayout;
    private CommentAdapter adapter;
    private TextView countView;
    private CustomFontTextView upView;
    /**
     * requestPage is the page asked for. page takes that value only when a reply arrives, so a
     * failed request leaves page on the last page shown. loaded counts the comments shown, and
     * total is the server's count.
     */
    private int page, requestPage, loaded, total;

    @Override
    protected void initInject() {
        setContentView(R.layout.activity_comment_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new TitleUtils(this).useAndSetTxTitle(R.string.comment_detail_title);
        item = (ADynamicsItem) getIntent().getSerializableExtra(EX_DATA);
        // Without the item nothing can be shown or requested, so the screen closes before any view
        // is set up.
        if (item == null) {
            toast(R.string.data_wrong);
            finish();
            return;
        }
        // The type defaults to 3 when the caller gives none, and the write button reuses it.
        commentType = getIntent().getIntExtra(EX_COMMENT_TYPE, 3);
        setTypeName(2);
        setNewsId(item.getDynamicId());
        ((TextView) findViewById(R.id.comment_detail_name)).setText(item.getAnchorName());
        ((TextView) findViewById(R.id.comment_detail_time)).setText(item.getCreateTime());
        ((TextView) findViewById(R.id.comment_detail_text)).setText(item.getContentText());
        if (!TextUtils.isEmpty(item.getAnchorAvatar())) {
            GlideUtil.loadAvatorDef(this, item.getAnchorAvatar(), (ImageView) findViewById(R.id.comment_detail_avatar));
        }
        // The first content image is used. When there is none, the video cover is used, and when
        // there is neither, the image view is hidden. For example, a dynamic with only a video
        // shows its cover.
        String img = ListUtils.isListValued(item.getContentImage()) ? item.getContentImage().get(0).getImageUrl()
                : item.getVideoImage() != null ? item.getVideoImage().getImageUrl() : null;
        ImageView imgView = findViewById(R.id.comment_detail_img);
        imgView.setVisibility(TextUtils.isEmpty(img) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(img)) {
            GlideUtil.loadImgMid169Def(this, img, imgView);
        }
        RecyclerView list = findViewById(R.id.comment_detail_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the list does not scroll by itself inside its parent.
        list.setNestedScrollingEnabled(false);
        list.setAdapter(adapter = new CommentAdapter(this));
        countView = findViewById(R.id.comment_detail_count);
        upView = findViewById(R.id.comment_detail_up);
        findViewById(R.id.comment_detail_write).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog(item.getDynamicId(), null, commentType);
            }
        });
        upView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUp();
            }
        });
        // Draws the starting like state without setting a result, so leaving without a change
        // returns no "anchor_is_digg".
        showUp(false);
        refreshLayout = findViewById(R.id.comment_detail_refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        // Reset so that the reply is handled as page 0 and replaces the list.
        requestPage = 0;
        getCommentNews(item.getDynamicId(), 0, PAGE_NUM, 0);
    }

    @Override
    public void onLoadMore() {
        // For example, with 10 of 23 comments shown this asks for page 1; with 23 of 23 it only
        // stops the indicator.
        if (loaded < total) {
            // The next page counts from the last page received, not the last page requested, so a
            // failed load-more asks for the same page again.
            requestPage = page + 1;
            getCommentNews(item.getDynamicId(), requestPage, PAGE_NUM, 0);
        } else {
            refreshLayout.loadMoreComplete();
        }
    }

    @Override
    protected void onCommentGetListSuc(int totalNum, List<FComment> mComments) {
        // Trace with a total of 23: page 0 brings 10, so loaded is 10 and load-more stays on. Page
        // 1 brings 10, so loaded is 20. Page 2 brings 3, so loaded is 23 and load-more turns off.
        total = totalNum;
        page = requestPage;
        if (page == 0) {
            adapter.setData(mComments);
            loaded = mComments.size();
        } else {
            adapter.addDatas(mComments);
            loaded += mComments.size();
        }
        countView.setText(getString(R.string.comment_count, totalNum));
        refreshLayout.setLoadMoreEnabled(loaded < totalNum);
    }

    @Override
    protected void onCommentNetFinish(int position, boolean isSucReq) {
        // Each state is checked, so only the indicator that is running gets stopped.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.loadMoreComplete();
        }
    }

    @Override
    protected void onCommentSendSuc(int posit) {
        getConmmentSendBackMsg("成功");
        // Reloads from page 0, so the new comment and the new count show up.
        onRefresh();
    }

    private void doUp() {
        // Liking needs login; a signed-out user is sent to login and nothing changes.
        if (!UserManager.isLoginS()) {
            toLogin();
            return;
        }
        // The button's enlarge effect runs before the request, whatever the server answers.
        upView.setDrawableEnlarge();
        ParamsEditor editor = new ParamsEditor();
        editor.put("dynamicId", item.getDynamicId());
        editor.put("fType", 1);
        editor.put("userId", UserManager.getInstance().getUser().getUserId());
        NetUtils.getNetAdapter().doUpForDynamics(getOwnerName(), editor.getEncryptedParams(UserManager.getInstance().getToken()),
                new AbsNetCallBack<SingleResult>(SingleResult.class) {
                    @Override
                    public void onSuc(SingleResult result) {
                        // Nothing changes when the reply failed or the screen is already
                        // destroyed, so a late reply never touches views that are gone.
                        if (result == null || !result.isSuccess() || isDestroyed()) {
                            return;
                        }
                        // Records the like as a user operation, using the fixed values shown,
                        // before the local state flips.
                        SkipUtil.skipToAddUserOperate(CommentDetailActivity.this, getOwnerName(), 0x0D, 2, "主播圈点赞",
                                item.getDynamicId(), Cache.getInstance().getCurrentChannelId());
                        // The new state is the opposite of the current one. For example, not liked
                        // with 5 becomes liked with 6, and liked with 6 becomes not liked with 5.
                        boolean digg = !item.getAttitudesStatus();
                        item.setAttitudesStatus(digg);
                        item.setAttitudesCount(item.getAttitudesCount() + (digg ? 1 : -1));
                        showUp(true);
                        if (digg) {
                            // addInvitation runs only when a like is added, not when a like is
                            // taken back.
                            addInvitation(9, false);
                        }
                    }
                });
    }

    /** Shows the like state; after a change it also becomes the result "anchor_is_digg". */
    private void showUp(boolean changed) {
        boolean digg = item.getAttitudesStatus();
        UIUtils.showDigg(upView, digg);
        // A count of zero shows the text of R.string.anchor_up instead of "0".
        upView.setText(item.getAttitudesCount() > 0 ? String.valueOf(item.getAttitudesCount()) : getString(R.string.anchor_up));
        if (changed) {
            // Each change overwrites the result, so liking and then unliking before leaving
            // returns the final state.
            setResult(RESULT_OK, new Intent().putExtra("anchor_is_digg", digg));
        }
    }
}
