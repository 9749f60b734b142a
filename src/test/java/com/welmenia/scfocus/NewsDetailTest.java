/*
 * Exercises NewesDetailActivity, its subclass CountyNewsDetailActivity and the anchor
 * CommentDetailActivity under Robolectric, against the AppTestBase server. It covers how SkipUtil
 * routes a news row, the loaded content, likes and their result extras, comments and replies,
 * paging, collecting and sharing. open builds a screen and returns only once both the title and
 * the comment count have text, since they arrive in separate answers. Later steps wait through
 * waitFor on adapter counts or view text. Every click goes through a helper that re-enables
 * ButterKnife's shared debounce flag; otherwise a second tap in the same test could be dropped.
 */
package com.welmenia.scfocus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.briberen.generalibrary.ui.dialog.ShareFragment;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.Gson;
import com.welmenia.scfocus.beans.ADynamicsItem;
import com.welmenia.scfocus.beans.NewsItem;
import com.welmenia.scfocus.ui.activities.CommentDetailActivity;
import com.welmenia.scfocus.ui.activities.CountyNewsDetailActivity;
import com.welmenia.scfocus.ui.activities.LoginActivity;
import com.welmenia.scfocus.ui.activities.NewesDetailActivity;
import com.welmenia.scfocus.ui.dialog.CommentDiaFragment;
import com.welmenia.scfocus.ui.utils.SkipUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;

public class NewsDetailTest extends AppTestBase {

    /**
     * Records the outcome of each collect check. result starts at -2, which is none of the 0, 1 or
     * -1 the tests expect, so a wait can tell that no answer has come yet. The override still
     * calls super so the button updates as usual.
     */
    public static class Probe extends NewesDetailActivity {
        int result = -2;

        @Override
        protected void onCollectCheckResult(int r) {
            result = r;
            super.onCollectCheckResult(r);
        }

        /**
         * Resets result first, so the next value read belongs to this check.
         */
        void check(String id) {
            result = -2;
            checkCollect(id);
        }
    }

    /**
     * Only ex_url is set, with the id as the file name of the news link; open supplies the
     * component.
     */
    private static Intent newsIntent(String id) {
        return new Intent().putExtra("ex_url", "http://app.example/news/" + id + ".html");
    }

    /**
     * setClass changes the caller's own intent, so an intent captured from SkipUtil can be opened
     * as a real activity.
     */
    private static <T extends NewesDetailActivity> T open(Class<T> c, Intent i) throws Exception {
        T a = Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
        waitFor("the detail and its comments", () -> text(a, R.id.newes_detail_title).length() > 0
                && text(a, R.id.comment_layout_number).length() > 0);
        return a;
    }

    /** Clicks a view; ButterKnife's debounce flag is reset first, as a test may end before it is. */
    private static void click(Activity a, int id) throws Exception {
        // The field is static (set with a null target), so one listener's pending debounce would
        // block every other listener. Forcing it true makes each click count.
        Field f = DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        f.setBoolean(null, true);
        a.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitText(Activity a, int id, String t) throws Exception {
        waitFor(t, () -> t.equals(text(a, id)));
    }

    /**
     * The WebView is taken as the first child of its container rather than by id.
     */
    private static WebView web(Activity a) {
        return (WebView) ((ViewGroup) a.findViewById(R.id.news_detail_web_container)).getChildAt(0);
    }

    private static int count(Activity a, int id) {
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    private static void waitCount(Activity a, int n) throws Exception {
        waitFor("comments: " + n, () -> count(a, R.id.newes_detail_comment_list) == n);
    }

    /**
     * The screen adds the comment dialog under dia_comment_fragment. Without a login the same
     * click starts LoginActivity instead, so callers log in first.
     */
    private static void sendComment(NewesDetailActivity a, String content) throws Exception {
        click(a, R.id.comment_layout_write_comment);
        CommentDiaFragment d = (CommentDiaFragment) a.getSupportFragmentManager().findFragmentByTag("dia_comment_fragment");
        ((EditText) d.getView().findViewById(R.id.dia_comment_et)).setText(content);
        d.getView().findViewById(R.id.dia_comment_send).performClick();
    }

    @Test
    public void aNewsRowOpensTheDetailWithItsTextMediaRelatedNewsAndComments() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewsItem item = new Gson().fromJson("{\"newsId\":\"n1\",\"newsUrl\":\"http://app.example/news/n1.html\"}", NewsItem.class);
        // A plain row goes to NewesDetailActivity with the statistics map as the TAG extra. The
        // same item with setLuzhouShow(true) goes to CountyNewsDetailActivity.
        SkipUtil.skipWithNewsItem(host, item, Collections.singletonMap("位置", "24小时"));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(NewesDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("24小时", ((HashMap<?, ?>) started.getSerializableExtra("TAG")).get("位置"));
        item.setLuzhouShow(true);
        SkipUtil.skipWithNewsItem(host, item, null);
        assertEquals(CountyNewsDetailActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // The intent from SkipUtil is opened unchanged, so its extras reach the screen. The body
        // reaches the WebView through loadDataWithBaseURL.
        NewesDetailActivity a = open(NewesDetailActivity.class, started);
        assertEquals("四川召开全省经济工作会议部署明年重点任务", text(a, R.id.newes_detail_title));
        assertEquals("省台新闻中心", text(a, R.id.newes_detail_source));
        assertEquals("1201 阅读", text(a, R.id.newes_detail_click_count));
        assertTrue(shadowOf(web(a)).getLastLoadDataWithBaseURL().data.contains("稳中求进"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.news_detail_top_img).getVisibility());
        // n1 has three vote options, some related news and three comments; the comment counter
        // shows the same 3.
        assertEquals(3, count(a, R.id.news_detail_vote_list));
        assertTrue(count(a, R.id.newes_detail_relate_list) > 0);
        waitCount(a, 3);
        assertEquals("3", text(a, R.id.comment_layout_number));
        ((CanRefreshLayout) a.findViewById(R.id.news_refresh)).autoRefresh();
        // A pull refresh must fetch the detail again, giving a second getNewsDetail request.
        waitFor("a second read", () -> requests("/api/getNewsDetail").size() == 2);
    }

    @Test
    public void fromTheShortVideosTheVideoPlaysInPageAndTheLikeGoesBack() throws Exception {
        login("13800000001");
        // With 热门视频 as the TAG position, the video container is shown and the top image is hidden.
        HashMap<String, Object> tag = new HashMap<>();
        tag.put("位置", "热门视频");
        NewesDetailActivity a = open(NewesDetailActivity.class, newsIntent("n22").putExtra("TAG", tag));
        assertEquals(View.VISIBLE, a.findViewById(R.id.news_detail_video_container).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.news_detail_top_img).getVisibility());
        // A like raises the count to 57 and is sent to doUpForDynamics with fType 3. The result
        // intent carries info_isDigg for whatever opened the screen.
        click(a, R.id.comment_layout_doup);
        waitText(a, R.id.comment_layout_doup, "57");
        assertEquals("3", requests("/api/doUpForDynamics").get(0).params.get("fType"));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("info_isDigg", false));

        // One tap on the font size button sets the WebView's text zoom to 120.
        click(a, R.id.newes_detail_font_size);
        assertEquals(120, web(a).getSettings().getTextZoom());
        // Share opens ShareFragment under share_fragment, titled with the news title.
        click(a, R.id.comment_layout_share);
        ShareFragment share = (ShareFragment) a.getSupportFragmentManager().findFragmentByTag("share_fragment");
        assertEquals("航拍九寨沟冬日美景", share.getShares().getShareTitle());
    }

    @Test
    public void aSentCommentIsStoredListedLoggedAndRewarded() throws Exception {
        login("13800000002");
        NewesDetailActivity a = open(NewesDetailActivity.class, newsIntent("n2"));
        // Whitespace alone counts as empty: it shows the comment_empty toast and sends no
        // addComment request.
        sendComment(a, "  ");
        assertEquals(a.getString(R.string.comment_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(requests("/api/addComment").isEmpty());
        // A real comment grows the list from one row to two. It also logs a user operation with
        // operateType 12 and adds points with ruleType 2.
        sendComment(a, "航线真方便");
        waitCount(a, 2);
        waitFor("the log and the points", () -> !requests("/api/addIntegral").isEmpty()
                && !requests("/api/addUserOperate").isEmpty());
        assertEquals("航线真方便", requests("/api/addComment").get(0).params.get("content"));
        assertEquals("12", requests("/api/addUserOperate").get(0).params.get("operateType"));
        assertEquals("2", requests("/api/addIntegral").get(0).params.get("ruleType"));
    }

    @Test
    public void withoutLoginTheCommentAsksForLoginAndAFailedOneToasts() throws Exception {
        NewesDetailActivity a = open(NewesDetailActivity.class, newsIntent("n2"));
        click(a, R.id.comment_layout_write_comment);
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Cancelling the login screen leads to the please_login_first toast.
        shadowOf(a).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertEquals(a.getString(R.string.please_login_first), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentsArePaged() throws Exception {
        String token = login("13800000003").getToken();
        // Twelve comments are posted straight to the server before the screen opens. The first
        // load must list 13 rows and load-more must bring the list to 16, with the third
        // getCommentList request asking for page 1.
        for (int i = 0; i < 12; i++) {
            post("addComment", "newsId=n2&content=c" + i + "&token=" + token);
        }
        NewesDetailActivity a = open(NewesDetailActivity.class, newsIntent("n2"));
        waitCount(a, 13);
        a.onLoadMore();
        waitCount(a, 16);
        assertEquals("1", requests("/api/getCommentList").get(2).params.get("page"));
    }

    @Test
    public void collectTogglesAndTheCheckReportsIt() throws Exception {
        Probe a = open(Probe.class, newsIntent("n1"));
        // The first check on n1 reports 0. After tapping collect, the button is selected, and a
        // new screen for n1 reports 1 and shows detail_collected. An empty id reports -1 at once,
        // with no wait.
        waitFor("the first check", () -> a.result == 0);
        click(a, R.id.comment_layout_collection);
        assertTrue(a.findViewById(R.id.comment_layout_collection).isSelected());
        a.finish();
        Probe b = open(Probe.class, newsIntent("n1"));
        waitFor("the check", () -> b.result == 1);
        assertEquals(b.getString(R.string.detail_collected), text(b, R.id.comment_layout_collection));
        b.check("");
        assertEquals(-1, b.result);
    }

    @Test
    public void countyNewsUseThePrefixedComments() throws Exception {
        login("13800000004");
        CountyNewsDetailActivity a = open(CountyNewsDetailActivity.class, newsIntent("c1"));
        // County news hide the like button and send comments to a_addComment; the plain
        // getCommentList is never requested.
        assertEquals(View.GONE, a.findViewById(R.id.comment_layout_doup).getVisibility());
        sendComment(a, "地铁好");
        waitCount(a, 2);
        assertEquals("c1", requests("/api/a_addComment").get(0).params.get("newsId"));
        assertTrue(requests("/api/getCommentList").isEmpty());
    }

    @Test
    public void countyNewsAreSharedByTheirAbsoluteLink() throws Exception {
        // The shared link is the ex_url itself.
        CountyNewsDetailActivity a = open(CountyNewsDetailActivity.class, new Intent().putExtra("ex_url", "http://my.example/news/c1.html"));
        click(a, R.id.comment_layout_share);
        ShareFragment share = (ShareFragment) a.getSupportFragmentManager().findFragmentByTag("share_fragment");
        assertEquals("http://my.example/news/c1.html", share.getShares().getShareURL());
    }

    @Test
    public void countyNewsRelatedRowsOpenCountyNews() throws Exception {
        CountyNewsDetailActivity a = open(CountyNewsDetailActivity.class, new Intent().putExtra("ex_url", "http://my.example/news/c1.html"));
        ((RecyclerView) a.findViewById(R.id.newes_detail_relate_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first related row must open another county detail, carrying that row's own link as
        // ex_url.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(CountyNewsDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("http://my.example/news/c2.html", i.getStringExtra("ex_url"));
    }

    @Test
    public void aTappedCommentIsRepliedToAndListedWithItsName() throws Exception {
        login("13800000006");
        NewesDetailActivity a = open(NewesDetailActivity.class, newsIntent("n2"));
        waitCount(a, 1);
        RecyclerView list = a.findViewById(R.id.newes_detail_comment_list);
        // Tapping a comment opens the dialog addressed to its author, with the hint 回复 旅行者. The
        // reply carries replyName, and the row at position 0 then reads 回复 旅行者：同感.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        CommentDiaFragment d = (CommentDiaFragment) a.getSupportFragmentManager().findFragmentByTag("dia_comment_fragment");
        EditText et = d.getView().findViewById(R.id.dia_comment_et);
        assertEquals("回复 旅行者", et.getHint().toString());
        et.setText("同感");
        d.getView().findViewById(R.id.dia_comment_send).performClick();
        waitCount(a, 2);
        assertEquals("旅行者", requests("/api/addComment").get(0).params.get("replyName"));
        waitFor("the reply row", () -> "回复 旅行者：同感".equals(((TextView) list.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.item_comment_content)).getText().toString()));
    }

    @Test
    public void anAnchorDynamicShowsItsCommentsAndReturnsItsLike() throws Exception {
        login("13800000005");
        // ex_comment_type 3 loads an anchor dynamic's comments, with its dynamicId sent as newsId.
        // A like sends fType 1 and raises attitudesCount from 30 to 31. The result intent carries
        // anchor_is_digg.
        ADynamicsItem item = new Gson().fromJson("{\"dynamicId\":\"d2\",\"anchorName\":\"主播\",\"contentText\":\"演播室幕后花絮\",\"attitudesCount\":30}", ADynamicsItem.class);
        CommentDetailActivity a = Robolectric.buildActivity(CommentDetailActivity.class,
                new Intent().putExtra("ex_data", item).putExtra("ex_comment_type", 3)).setup().get();
        waitFor("the comments", () -> !requests("/api/getCommentList").isEmpty()
                && text(a, R.id.comment_detail_count).length() > 0);
        assertEquals("d2", requests("/api/getCommentList").get(0).params.get("newsId"));
        click(a, R.id.comment_detail_up);
        waitText(a, R.id.comment_detail_up, "31");
        assertEquals("1", requests("/api/doUpForDynamics").get(0).params.get("fType"));
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("anchor_is_digg", false));
    }
}
