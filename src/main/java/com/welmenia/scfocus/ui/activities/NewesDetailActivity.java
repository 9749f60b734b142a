/*
 * Loads one news detail, fills the page section by section, then chains the comment requests.
 * onRefresh fetches the detail. showDetail stores it in detail, which every later action
 * (comments, like, vote, collect, share, read-aloud) needs, then calls showMedia, which sets up
 * the in-page player only once, and loadComments. Comments arrive in two steps through the
 * inherited callbacks: a small hot request first, then paged newest requests, with hotLoading
 * telling the responses apart. The body's text zoom cycles through ZOOMS and is kept in shared
 * preferences; the TAG map feeds both related-news navigation and the share tracking event.
 */
package com.welmenia.scfocus.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.Space;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnonia.tracker.AlnoniaWebDissector;
import com.alnonia.videotracker.entity.VideoInfo;
import com.briberen.generalibrary.ui.dialog.ShareFragment;
import com.briberen.generalibrary.ui.util.OnItemInternalClick;
import com.briberen.generalibrary.ui.widget.CustomEXImageView;
import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.briberen.generalibrary.utils.ListUtils;
import com.briberen.generalibrary.utils.SharedPreferencesUtil;
import com.briberen.generalibrary.utils.UrlUtils;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.application.Cache;
import com.welmenia.scfocus.base.BaseCanPlayActivity;
import com.welmenia.scfocus.beans.FComment;
import com.welmenia.scfocus.beans.NewsDetail;
import com.welmenia.scfocus.beans.NewsItem;
import com.welmenia.scfocus.beans.SingleResult;
import com.welmenia.scfocus.beans.VoteOption;
import com.welmenia.scfocus.http.AbsNetCallBack;
import com.welmenia.scfocus.http.NetUtils;
import com.welmenia.scfocus.http.ParamsEditor;
import com.welmenia.scfocus.ui.adapter.CommentAdapter;
import com.welmenia.scfocus.ui.adapter.RelateAdapter;
import com.welmenia.scfocus.ui.adapter.VoteAdapter;
import com.welmenia.scfocus.ui.utils.CollectionUtils;
import com.welmenia.scfocus.ui.utils.GlideUtil;
import com.welmenia.scfocus.ui.utils.SkipUtil;
import com.welmenia.scfocus.ui.utils.UIUtils;
import com.welmenia.scfocus.ui.widget.BasePlayerView;
import com.welmenia.scfocus.utils.UserManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * News detail: loads the news of "ex_url" (getNewsDetail) and shows title, time, source, reads,
 * the HTML body, the top image or in-page player, the vote, related news and the comments (hot,
 * then the newest paged). The bottom bar writes comments, likes (result "info_isDigg"), collects
 * and shares; a tapped comment row is replied to. The top bar changes the body's font size. "TAG"
 * (a map) goes into tracking.
 */
public class NewesDetailActivity extends BaseCanPlayActivity implements CanRefreshLayout.OnRefreshListener,
        CanRefreshLayout.OnLoadMoreListener, BaseCanPlayActivity.OnPlayerFullClickListener {

    /**
     * How many hot comments are requested before the newest pages.
     */
    private static final int HOT_NUM = 3;
    /**
     * Newest comments per page.
     */
    private static final int PAGE_NUM = 10;
    /**
     * Text-zoom percentages the font button steps through in order, wrapping from 85 back to 100.
     */
    private static final int[] ZOOMS = {100, 120, 140, 85};
    /**
     * Preference key that stores an index into ZOOMS, not the percentage itself.
     */
    private static final String KEY_ZOOM = "news_font_zoom";

    @BindView(R.id.news_refresh)
    protected CanRefreshLayout refreshLayout;
    @BindView(R.id.newes_detail_content)
    protected LinearLayout contentLay;
    @BindView(R.id.app_bar)
    protected AppBarLayout appBarLayout;
    @BindView(R.id.toolbar_layout)
    protected CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.news_detail_top_base_lay)
    protected ViewGroup titleLay;
    @BindView(R.id.news_detail_comment_lay)
    protected ViewGroup commentLay;
    @BindView(R.id.news_detail_top_ttlay)
    protected ViewGroup topttLay;
    @BindView(R.id.news_detail_top_audio_lay)
    protected ViewGroup audioLay;
    @BindView(R.id.news_detail_video_container)
    protected AbsoluteLayout videoLay;
    @BindView(R.id.news_detail_audio_player_lay)
    protected AbsoluteLayout audioPlayLay;
    @BindView(R.id.news_detail_top_img)
    protected CustomEXImageView topImg;
    @BindView(R.id.newes_detail_title)
    protected CustomFontTextView newes_title;
    @BindView(R.id.newes_detail_time)
    protected CustomFontTextView newes_time;
    @BindView(R.id.newes_detail_click_count)
    protected CustomFontTextView newes_clickCount;
    @BindView(R.id.newes_detail_source)
    protected CustomFontTextView newes_source;
    @BindView(R.id.news_detail_vote_title)
    protected CustomFontTextView voteTitle;
    @BindView(R.id.news_detail_web_container)
    protected ViewGroup webContainer;
    @BindView(R.id.news_detail_top_toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.comment_layout_write_comment)
    protected CustomFontTextView comment_et;
    @BindView(R.id.newes_detail_opinion_ll)
    protected LinearLayout opinion_ll;
    @BindView(R.id.ll)
    protected ViewGroup commentShowedLay;
    @BindView(R.id.news_detail_lay_editor)
    protected ViewGroup editorLay;
    @BindView(R.id.news_detail_editor)
    protected CustomFontTextView editor;
    @BindView(R.id.comment_layout_number)
    protected CustomFontTextView comment_number;
    @BindView(R.id.comment_layout_doup)
    protected CustomFontTextView comment_doup;
    @BindView(R.id.newes_detail_vote)
    protected CustomFontTextView voteBtn;
    @BindView(R.id.comment_layout_collection)
    protected TextView mBtnCollect;
    @BindView(R.id.news_detail_vote_list)
    protected RecyclerView vote_list;
    @BindView(R.id.newes_detail_comment_list)
    protected RecyclerView comment_list;
    @BindView(R.id.newes_detail_relate_list)
    protected RecyclerView newes_list;
    @BindView(R.id.news_detail_news_title)
    protected CustomFontTextView relate_title;
    @BindView(R.id.news_detail_audio_time_played)
    protected CustomFontTextView audioTime;
    @BindView(R.id.can_scroll_view)
    protected NestedScrollView scrollView;
    @BindView(R.id.news_detail_player)
    protected BasePlayerView videoPlayer;
    @BindView(R.id.news_detail_bottom_space)
    protected Space bottomSpace;
    @BindView(R.id.newes_detail_ll_top)
    protected LinearLayout newes_detail_ll_top;
    @BindView(R.id.news_voice_play_layout)
    protected LinearLayout voicePlayLayout;
    @BindView(R.id.news_voice_play_icon)
    protected ImageView voicePlayIcon;
    @BindView(R.id.news_voice_play)
    protected CustomFontTextView voicePlayText;

    protected NewsDetail detail;
    /**
     * Both are built from the TAG extra: pairs become attributes of the share tracking event, and
     * tagMap is handed on when a related news item is opened.
     */
    private final List<Pair<String, String>> pairs = new ArrayList<>();
    private final HashMap<String, String> tagMap = new HashMap<>();
    private CommentAdapter commentAdapter;
    private RelateAdapter relateAdapter;
    private VoteAdapter voteAdapter;
    private WebView webView;
    private int zoomIndex;
    /**
     * hasMedia is true only for audio or video news that has a media URL; playerInited keeps the
     * player from being set up again when the detail is refreshed.
     */
    private boolean hasMedia, playerInited;
    // comment paging: the hot request runs first, then the newest pages
    private boolean hotLoading;
    private List<FComment> hotComments = new ArrayList<>();
    /**
     * commentPage is the last newest page that arrived, requestPage the page of the request in
     * flight, newestLoaded the number of newest comments listed, and commentTotal the server's
     * total.
     */
    private int commentPage, requestPage, newestLoaded, commentTotal;
    /**
     * Created on the first read-aloud tap and shut down in onDestroy.
     */
    private TextToSpeech tts;
    private boolean speaking;

    @Override
    protected void initInject() {
        setContentView(R.layout.activity_newes_detail);
        butterUnbinder = ButterKnife.bind(this);
    }

    /** The comment endpoint prefix ("" here; city news use "a_"). */
    protected String commentPrefix() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTypeName(1);
        commentType = 1;
        // Every key and value goes through String.valueOf, so a null becomes the text "null"; an
        // extra that is not a Map is ignored.
        Serializable tag = getIntent().getSerializableExtra("TAG");
        if (tag instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) tag).entrySet()) {
                pairs.add(new Pair<>(String.valueOf(e.getKey()), String.valueOf(e.getValue())));
                tagMap.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        collapsingToolbar.setTitleEnabled(false);
        // The body WebView is created in code rather than in the layout, and onDestroy destroys
        // it.
        webView = new WebView(this);
        webContainer.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The modulo keeps a stored index in range: a stored 5 becomes 1, which gives a zoom of
        // 120.
        zoomIndex = (Integer) SharedPreferencesUtil.getParam(this, KEY_ZOOM, 0) % ZOOMS.length;
        webView.getSettings().setTextZoom(ZOOMS[zoomIndex]);
        commentAdapter = new CommentAdapter(this);
        relateAdapter = new RelateAdapter(this);
        voteAdapter = new VoteAdapter(this);
        relateAdapter.setItemInternalClick(new OnItemInternalClick<NewsItem>() {
            @Override
            public void onItemInternalClick(View parent, View clicked, int position) {
                SkipUtil.skipWithNewsItem(NewesDetailActivity.this, relateAdapter.getItem(position), tagMap);
            }
        });
        commentAdapter.setItemInternalClick(new OnItemInternalClick<FComment>() {
            @Override
            public void onItemInternalClick(View parent, View clicked, int position) {
                writeComment(commentAdapter.getItem(position).getNickName());
            }
        });
        setList(comment_list, commentAdapter);
        setList(newes_list, relateAdapter);
        setList(vote_list, voteAdapter);
        // The shrunk media bar shows only when the bar is fully collapsed and the news has media.
        // With a scroll range of 600, an offset of -600 counts as collapsed but -599 does not; a
        // zero range never counts.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout bar, int offset) {
                boolean collapsed = bar.getTotalScrollRange() > 0 && -offset >= bar.getTotalScrollRange();
                topttLay.setVisibility(hasMedia && collapsed ? View.VISIBLE : View.GONE);
            }
        });
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Runs onRefresh through the refresh layout, so the spinner shows during the first load.
        refreshLayout.autoRefresh();
    }

    private void setList(RecyclerView list, RecyclerView.Adapter<?> adapter) {
        list.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off so these lists scroll with the outer scroll view instead of on
        // their own.
        list.setNestedScrollingEnabled(false);
        list.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // Without baseUrl nothing can be requested, so the spinner is closed right away.
        if (TextUtils.isEmpty(baseUrl)) {
            toast(R.string.data_wrong);
            refreshLayout.refreshComplete();
            return;
        }
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("newsUrl", baseUrl);
        params.put("userId", UserManager.isLoginS() ? UserManager.getInstance().getUser().getUserId() : "");
        NetUtils.getNetAdapter().getNewsDetail(getOwnerName(), params, new AbsNetCallBack<NewsDetail>(NewsDetail.class) {
            @Override
            public void onSuc(NewsDetail data) {
                // A response that arrives after the screen has closed is dropped, so no view of a
                // destroyed activity is touched.
                if (data != null && !isDestroyed()) {
                    showDetail(data);
                }
            }

            @Override
            public void onError(Throwable e, String msg) {
                super.onError(e, msg);
                toast(TextUtils.isEmpty(msg) ? getString(R.string.data_wrong) : msg);
            }

            @Override
            public void onEnd() {
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                }
            }
        });
    }

    protected void showDetail(NewsDetail d) {
        // Stored first, because loadComments at the end reads its news id and the click handlers
        // return early while it is null.
        detail = d;
        setNewsId(d.getNewsId());
        newes_title.setText(d.getNewsTitle());
        newes_time.setText(d.getNewsTime());
        newes_source.setText(d.getSource());
        if (newes_clickCount != null) {
            newes_clickCount.setText(getString(R.string.detail_click_count, d.getClickCount()));
        }
        // Passing baseUrl as the base lets relative links and images in the HTML resolve against
        // the news address.
        webView.loadDataWithBaseURL(baseUrl, d.getContent(), "text/html", "utf-8", null);
        editorLay.setVisibility(TextUtils.isEmpty(d.getEditor()) ? View.GONE : View.VISIBLE);
        editor.setText(getString(R.string.detail_editor, d.getEditor()));
        showMedia(d);
        boolean relate = ListUtils.isListValued(d.getRelateList());
        relate_title.setVisibility(relate ? View.VISIBLE : View.GONE);
        newes_list.setVisibility(relate ? View.VISIBLE : View.GONE);
        relateAdapter.setData(d.getRelateList());
        opinion_ll.setVisibility(ListUtils.isListValued(d.getVoteList()) ? View.VISIBLE : View.GONE);
        voteTitle.setText(d.getVoteTitle());
        // A detail already voted on locks the vote button and shows the done text.
        voteAdapter.setVoted(d.isVoted());
        voteAdapter.setData(d.getVoteList());
        voteBtn.setEnabled(!d.isVoted());
        voteBtn.setText(d.isVoted() ? R.string.vote_done : R.string.vote_submit);
        if (comment_doup != null) {
            showDigg();
        }
        checkCollect(d.getNewsId());
        // Comments load last, once detail is set, because their requests use its news id.
        loadComments();
    }

    private void showMedia(NewsDetail d) {
        int type = d.getNewsType();
        // Type 2 is treated as audio and type 3 as video, and either counts only with a media URL;
        // every other type shows just the top image.
        hasMedia = (type == 2 || type == 3) && !TextUtils.isEmpty(d.getNewsMediaUrl());
        boolean video = hasMedia && type == 3;
        topImg.setVisibility(video ? View.GONE : View.VISIBLE);
        videoLay.setVisibility(video ? View.VISIBLE : View.GONE);
        audioLay.setVisibility(hasMedia && type == 2 ? View.VISIBLE : View.GONE);
        if (!video && !TextUtils.isEmpty(d.getNewsImage())) {
            GlideUtil.loadImgLarge169Def(this, d.getNewsImage(), topImg);
        }
        // Set up once per screen, so a refresh after liking or voting does not restart the player;
        // audio news uses the same player.
        if (hasMedia && !playerInited) {
            playerInited = true;
            VideoInfo info = new VideoInfo(d.getNewsId());
            info.Cdn = "cdn";
            info.VideoOriginalName = d.getNewsTitle();
            info.VideoName = d.getNewsTitle();
            // The media path is joined to a fixed host prefix; an m3u8 ending is passed to
            // initVideoPlayer as its stream flag.
            info.VideoUrl = UrlUtils.linkUrls("http://media.example/", d.getNewsMediaUrl());
            info.extendProperty1 = NetUtils.GetNetName(this);
            contentVideoUrl = info.VideoUrl;
            initVideoPlayer(videoPlayer, info, info.VideoUrl.endsWith("m3u8"), this);
            if (videoPlayer.getThumbImge() != null && !TextUtils.isEmpty(d.getNewsImage())) {
                GlideUtil.loadImgLarge169Def(this, d.getNewsImage(), videoPlayer.getThumbImge());
            }
            audioTime.setText(d.getNewsMediaLength());
        }
    }

    /* ---------------- comments ---------------- */

    private void loadComments() {
        // Hot comments are fetched first (page 0, HOT_NUM rows, isHot 1); onCommentNetFinish then
        // starts the newest page.
        hotLoading = true;
        requestComments(0, HOT_NUM, 1);
    }

    private void requestComments(int page, int num, int isHot) {
        // Remembered so the success callback knows which page it received.
        requestPage = page;
        // An empty prefix uses the plain comment request; a subclass that returns a prefix has it
        // passed on.
        if (TextUtils.isEmpty(commentPrefix())) {
            getCommentNews(detail.getNewsId(), page, num, isHot);
        } else {
            getCommentNews(detail.getNewsId(), commentPrefix(), page, num, isHot);
        }
    }

    @Override
    protected void onCommentGetListSuc(int totalNum, List<FComment> mComments) {
        // The hot response is only held until newest page 0 arrives, and that response builds the
        // list.
        if (hotLoading) {
            hotComments = mComments;
            return;
        }
        commentTotal = totalNum;
        // commentPage advances only on success, so a failed load-more retries the same page next
        // time.
        commentPage = requestPage;
        if (requestPage == 0) {
            // the hot part is worth showing only when not every comment is already on the page
            List<FComment> all = new ArrayList<>(totalNum > HOT_NUM ? hotComments : new ArrayList<FComment>());
            commentAdapter.setHotCount(all.size());
            all.addAll(mComments);
            commentAdapter.setData(all);
            newestLoaded = mComments.size();
        } else {
            commentAdapter.addDatas(mComments);
            newestLoaded += mComments.size();
        }
        comment_number.setText(String.valueOf(totalNum));
        commentShowedLay.setVisibility(totalNum > 0 ? View.VISIBLE : View.GONE);
        // Load-more stays on while newest rows remain: 10 of 25 are listed after page 0 and 20
        // after page 1; at 25 it turns off.
        refreshLayout.setLoadMoreEnabled(newestLoaded < totalNum);
    }

    @Override
    protected void onCommentNetFinish(int position, boolean isSucReq) {
        // The end of the hot request starts newest page 0 only if the hot request succeeded;
        // otherwise no comments are listed.
        if (hotLoading) {
            hotLoading = false;
            if (isSucReq) {
                requestComments(0, PAGE_NUM, 0);
            }
        } else if (refreshLayout != null && refreshLayout.isLoading()) {
            refreshLayout.loadMoreComplete();
        }
    }

    @Override
    public void onLoadMore() {
        // Blocked while no detail is loaded, while the hot request is still running, and once
        // every newest comment is listed.
        if (detail != null && !hotLoading && newestLoaded < commentTotal) {
            requestComments(commentPage + 1, PAGE_NUM, 0);
        } else {
            refreshLayout.loadMoreComplete();
        }
    }

    @Override
    protected void onCommentSendSuc(int posit) {
        getConmmentSendBackMsg("成功");
        // Restarts from the hot request so the new comment shows in its place.
        loadComments();
    }

    @Override
    protected void onLoginSuc() {
        // Reloads the whole detail so the like, vote and comment state follow the new user.
        onRefresh();
    }

    /* ---------------- clicks ---------------- */

    @OnClick({R.id.comment_layout_write_comment, R.id.comment_layout_number, R.id.comment_layout_doup, R.id.newes_detail_vote})
    public void newesClick(View view) {
        switch (view.getId()) {
            case R.id.comment_layout_write_comment:
                writeComment(null);
                break;
            case R.id.comment_layout_number:
                // Collapses the top bar first so the scroll can reach the top of the comment
                // section.
                appBarLayout.setExpanded(false);
                scrollView.smoothScrollTo(0, commentShowedLay.getTop());
                break;
            case R.id.comment_layout_doup:
                doUp();
                break;
            case R.id.newes_detail_vote:
                vote();
                break;
        }
    }

    /** Opens the comment box; a tapped comment row replies to its author (replyName). */
    private void writeComment(String replyName) {
        // A null id is passed when no detail has loaded yet.
        String id = detail == null ? null : detail.getNewsId();
        if (TextUtils.isEmpty(commentPrefix())) {
            showCommentDialog(id, replyName, commentType);
        } else {
            showCommentDialog(id, true, replyName, commentType);
        }
    }

    @OnClick({R.id.comment_layout_collection, R.id.newes_detail_back, R.id.comment_layout_share, R.id.newes_detail_font_size})
    public void topClick(View view) {
        switch (view.getId()) {
            case R.id.newes_detail_back:
                finish();
                break;
            case R.id.newes_detail_font_size:
                // Steps to the next zoom and saves the index, so the next news detail opens at the
                // same size.
                zoomIndex = (zoomIndex + 1) % ZOOMS.length;
                webView.getSettings().setTextZoom(ZOOMS[zoomIndex]);
                SharedPreferencesUtil.setParam(this, KEY_ZOOM, zoomIndex);
                break;
            case R.id.comment_layout_collection:
                if (detail != null) {
                    // toggle returns the new state, which is shown with the same 1/0 code that
                    // onCollectCheckResult uses for the check result.
                    boolean collected = CollectionUtils.getInstance().toggle(detail);
                    onCollectCheckResult(collected ? 1 : 0);
                    toast(collected ? R.string.detail_collect_suc : R.string.detail_collect_cancel);
                }
                break;
            case R.id.comment_layout_share:
                if (detail == null) {
                    toast(R.string.data_wrong);
                    return;
                }
                showShareFragment(detail, new ShareFragment.OnShareFragmentClickListener() {
                    @Override
                    public void onClick(Pair<String, String> pair) {
                        // Copied so the chosen share pair goes into this event only and pairs does
                        // not grow with each share.
                        List<Pair<String, String>> attrs = new ArrayList<>(pairs);
                        attrs.add(pair);
                        AlnoniaWebDissector.getInstance().trackEvent(NewesDetailActivity.this, "", detail.getNewsTitle(), "", 200, attrs);
                    }
                });
                break;
        }
    }

    @OnClick({R.id.news_detail_top_shrink_play, R.id.news_detail_top_shrink_tx})
    public void topttClick(View view) {
        // Expands the top bar so the player is in view before playback starts.
        appBarLayout.setExpanded(true);
        if (hasMedia) {
            videoPlayer.startPlayLogic();
        }
    }

    @OnClick(R.id.news_detail_audio_play)
    public void audioPlayClick(View view) {
        if (hasMedia) {
            videoPlayer.startPlayLogic();
        }
    }

    /** Reads the title and body aloud, or stops reading. */
    @OnClick(R.id.news_voice_play_layout)
    public void OnClick(View view) {
        if (detail == null) {
            return;
        }
        // speaking is flipped after whichever branch runs; stopping discards whatever is left to
        // read.
        if (speaking) {
            tts.stop();
        } else {
            if (tts == null) {
                tts = new TextToSpeech(this, null);
            }
            // QUEUE_FLUSH drops anything still queued. Html.fromHtml turns the body into plain
            // text so tags are not read out, and the news id serves as the utterance id.
            tts.speak(detail.getNewsTitle() + "。" + Html.fromHtml(detail.getContent()), TextToSpeech.QUEUE_FLUSH, null, detail.getNewsId());
        }
        speaking = !speaking;
        voicePlayText.setText(speaking ? R.string.detail_voice_stop : R.string.detail_voice_play);
    }

    @Override
    protected void onCollectCheckResult(int result) {
        mBtnCollect.setSelected(result == 1);
        mBtnCollect.setText(result == 1 ? R.string.detail_collected : R.string.detail_collect);
    }

    @Override
    public void onFullClick(boolean isNormalScreenShow) {
        // In full screen the bottom comment bar is hidden; it comes back when full screen ends.
        commentLay.setVisibility(isNormalScreenShow ? View.VISIBLE : View.GONE);
    }

    private void doUp() {
        if (detail == null) {
            return;
        }
        if (!UserManager.isLoginS()) {
            toLogin();
            return;
        }
        // The icon animates before the request; the count changes only after the server confirms.
        comment_doup.setDrawableEnlarge();
        ParamsEditor editor = new ParamsEditor();
        editor.put("dynamicId", detail.getNewsId());
        editor.put("fType", 3);
        editor.put("userId", UserManager.getInstance().getUser().getUserId());
        NetUtils.getNetAdapter().doUpForDynamics(getOwnerName(), editor.getEncryptedParams(UserManager.getInstance().getToken()),
                new AbsNetCallBack<SingleResult>(SingleResult.class) {
                    @Override
                    public void onSuc(SingleResult result) {
                        if (result == null || !result.isSuccess() || isDestroyed()) {
                            return;
                        }
                        SkipUtil.skipToAddUserOperate(NewesDetailActivity.this, getOwnerName(), 13, 1, "新闻点赞/取消点赞",
                                detail.getNewsId(), Cache.getInstance().getCurrentChannelId());
                        // The reply carries no new state, so the local flag is flipped instead.
                        // Five likes while not liked becomes six and liked, and a second
                        // successful tap brings it back to five.
                        boolean digg = !detail.isDigg();
                        detail.setDigg(digg);
                        detail.setCountDigg(detail.getCountDigg() + (digg ? 1 : -1));
                        showDigg();
                        if (digg) {
                            addInvitation(9, false);
                        }
                    }
                });
    }

    /** Shows the like state and returns it to the opener as "info_isDigg". */
    private void showDigg() {
        UIUtils.showDigg(comment_doup, detail.isDigg());
        comment_doup.setText(String.valueOf(detail.getCountDigg()));
        // Set every time the like state is shown, so whenever the screen closes the opener gets
        // the latest value.
        setResult(RESULT_OK, new Intent().putExtra(VideoPlayViewActivity.INTO_NEWSINFO_ISDIGG, detail.isDigg()));
    }

    private void vote() {
        if (detail == null) {
            return;
        }
        if (!UserManager.isLoginS()) {
            toLogin();
            return;
        }
        VoteOption option = voteAdapter.getSelected();
        // A vote needs a chosen option; otherwise no request is sent.
        if (option == null) {
            toast(R.string.vote_choose);
            return;
        }
        ParamsEditor editor = new ParamsEditor();
        editor.put("newsId", detail.getNewsId());
        editor.put("optionId", option.getOptionId());
        editor.put("userId", UserManager.getInstance().getUser().getUserId());
        NetUtils.getNetAdapter().postAddVote(getOwnerName(), editor.getEncryptedParams(UserManager.getInstance().getToken()),
                new AbsNetCallBack<SingleResult>(SingleResult.class) {
                    @Override
                    public void onSuc(SingleResult result) {
                        toast(R.string.vote_suc);
                        // Reloads the detail so the voted state comes back from the server and
                        // locks the button.
                        onRefresh();
                    }

                    @Override
                    public void onError(Throwable e, String msg) {
                        super.onError(e, msg);
                        toast(msg);
                    }
                });
    }

    @Override
    protected void onPause() {
        if (videoPlayer != null) {
            // Pauses playback when the screen leaves the foreground.
            videoPlayer.onVideoPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The player, the speech engine and the WebView are released before the base teardown
        // runs.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        if (tts != null) {
            tts.shutdown();
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
