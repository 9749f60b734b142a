/*
 * Drives AnchorActivity in Robolectric against the local server and checks what its list shows and
 * what it sends: the start-up request order, the timeline rows with their in-place "more" paging,
 * the two file tabs paged through getRadioHostDoc, likes, the screens it opens for a result, and
 * the sticky header. Every test begins with open, which builds the activity with a channel_url
 * extra and waits until the page has loaded. The small helpers then read rows by adapter position,
 * so the assertions depend on the row layout: the dynamics come first, then the recommendation
 * rows, and the file row is always last. Traffic is checked through the base class's recorded
 * requests, filtered by path and then by a single form parameter.
 */
package com.welmenia.scfocus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.TextView;

import com.welmenia.scfocus.beans.*;
import com.welmenia.scfocus.ui.activities.*;
import com.welmenia.scfocus.ui.adapter.AnchorHomePageAdapter;
import com.welmenia.scfocus.ui.util.IListShowData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

/** The anchor page (issue 10) against the local server. */
public class AnchorTest extends AppTestBase {

    /**
     * URL is the channel_url the page is opened with, the same value the home feed's anchor row
     * passes; CIRCLE is the ex_html extra expected on AnchorCircleActivity, both from the file
     * row's jump and from the recommendation row.
     */
    private static final String URL = "sctv/anchor/index.json", CIRCLE = "http://app.example/anchor/loop.html";
    /**
     * Reassigned by every open, so the helpers always read the most recently built activity.
     */
    private AnchorActivity a;

    private void open(String url) throws Exception {
        // setup() runs the lifecycle up to resume, but the answers arrive on other threads, so the
        // page only counts as ready once the wait below succeeds.
        a = Robolectric.buildActivity(AnchorActivity.class, new Intent().putExtra("channel_url", url)).setup().get();
        // The adapter is checked first because item() casts it and it is null before the first
        // answer; requiring the other tab's file list as well keeps the wait from ending before
        // that tab's answer has been applied.
        waitFor("the page", () -> list().getAdapter() != null && item(count() - 1) instanceof AuthorFileItem
                && files().getOtherFileItem() != null);
    }

    /**
     * The helpers below read through this RecyclerView and its AnchorHomePageAdapter, so they all
     * fail if called before open.
     */
    private RecyclerView list() { return a.findViewById(R.id.anchor_list); }
    private int count() { return list().getAdapter().getItemCount(); }
    private IListShowData item(int pos) { return ((AnchorHomePageAdapter) list().getAdapter()).getItem(pos); }
    private ADynamicsItem dy(int pos) { return (ADynamicsItem) item(pos); }
    private AuthorFileItem files() { return (AuthorFileItem) item(count() - 1); }
    /**
     * Counts the ADynamicsItem rows at the head of the list. It relies on a row of another type
     * following them: with 10 dynamics, item(10) is the first AnchorRecommendItem and the loop
     * stops at n = 10.
     */
    private int dynamics() {
        int n = 0;
        while (item(n) instanceof ADynamicsItem) n++;
        return n;
    }

    /**
     * Scrolling first makes the RecyclerView bind a holder for that position, and idling the main
     * looper runs the layout. findViewHolderForAdapterPosition returns null for an unbound row,
     * which would throw here.
     */
    private View view(int pos, int id) {
        list().scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        return list().findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    private String text(int pos, int id) { return ((TextView) view(pos, id)).getText().toString(); }

    /**
     * Drains the shadow's queue of activities started for a result until one targets class c.
     * Skipped entries are consumed, so a second call for the same class only finds later starts;
     * unlike the base class's started, this returns null when nothing matches.
     */
    private static IntentForResult startedForResult(Activity from, Class<?> c) {
        for (IntentForResult i; (i = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
            if (i.intent.getComponent() != null && c.getName().equals(i.intent.getComponent().getClassName())) return i;
        }
        return null;
    }

    /**
     * Returns the value of one form parameter for each request to api, in arrival order; a request
     * without that parameter contributes null.
     */
    private static List<String> sent(String api, String key) {
        List<String> out = new ArrayList<>();
        for (LocalServer.Request r : requests(api)) out.add(r.params.get(key));
        return out;
    }

    @Test
    public void refreshLoadsInOrderAndPairsProgrammes() throws Exception {
        open(URL); // the 精选 anchor row's extra (GreatestTest checks it)
        List<LocalServer.Request> all = server.requests(), t = requests("getTimelineList");
        // doc is the position of the first page request in the whole log. Every timeline request
        // must come before it, and the first getRadioHostDoc request must come after it.
        int doc = all.indexOf(requests("anchor/index.json").get(0));
        assertTrue(all.indexOf(t.get(t.size() - 1)) < doc && doc < all.indexOf(requests("getRadioHostDoc").get(0)));
        // Two distinct requestType values mean one getRadioHostDoc request per file tab at
        // start-up.
        assertEquals(2, new java.util.HashSet<>(sent("getRadioHostDoc", "requestType")).size());
        assertEquals(10, dynamics());
        // In the first page of 10 dynamics, only the first is sticky and only the tenth carries
        // the in-place "more" button.
        assertTrue(dy(0).isSticky() && dy(9).isMore() && !dy(8).isMore());
        // 5 programmes -> [p0,p1] [p2,p3] [p4,-]
        AnchorRecommendItem r0 = (AnchorRecommendItem) item(10), r2 = (AnchorRecommendItem) item(12);
        // Only the first pair row is marked stick and only the third is marked last; with an odd
        // count the last row's second slot stays null.
        assertTrue(r0.isStick() && !r0.isLast() && r2.isLast() && !r2.isStick() && r2.getProgramme2() == null);
        assertEquals("早安四川|全省新闻联播|熊猫电台", r0.getProgramme1().getName() + "|" + r0.getProgramme2().getName() + "|" + r2.getProgramme1().getName());
        // 14 rows = 10 dynamics + 3 recommendation rows + 1 file row, so position 13 is the file
        // row for as long as there are 10 dynamics.
        assertEquals(14, count());
        // The first sctv page has 10 files; "more" is shown and has not yet turned into the jump.
        assertTrue(files().getSctvFileItem().size() == 10 && files().isSctvMore() && !files().isSctvJump());
        // The bound file row inflates one child view per sctv file.
        assertEquals(10, ((ViewGroup) view(13, R.id.item_anchor_file_list)).getChildCount());
    }

    @Test
    public void withoutAChannelUrlItToastsAndStops() throws Exception {
        // Built without the channel_url extra.
        a = Robolectric.buildActivity(AnchorActivity.class).setup().get();
        waitFor("toast", () -> "数据错误".equals(ShadowToast.getTextOfLatestToast()));
        // Both page requests are checked as absent once the toast shows, so the page stops before
        // loading anything.
        assertTrue(requests("anchor/index.json").isEmpty() && requests("getRadioHostDoc").isEmpty());
    }

    @Test
    public void timelineMoreLoadsInPlaceUntil30ThenJumps() throws Exception {
        open(URL);
        // Each click on the last dynamic's "more" loads 10 more rows in place. For n = 20, the old
        // last dynamic is at 9 = n - 11; after the load the button moves to n - 1, and the file
        // row moves to n + 3 (n dynamics + 3 recommendation rows).
        for (final int n : new int[]{20, 30}) {
            view(n - 11, R.id.tv_anchor_dynamics_home_page_more).performClick();
            waitFor(n + " dynamics", () -> dynamics() == n);
            assertTrue(!dy(n - 11).isMore() && dy(n - 1).isMore() && item(n + 3) instanceof AuthorFileItem);
        }
        // The index sent is 0 for the start-up page and then 1 and 2 for the two "more" clicks.
        assertEquals("[0, 1, 2]", sent("getTimelineList", "index").toString());
        // At 30 dynamics the last row's "more" becomes the jump; the row at 19 kept its plain
        // "more" state.
        assertTrue(dy(29).isJump() && !dy(19).isJump());
        assertEquals("进入主播动态", text(29, R.id.tv_anchor_dynamics_home_page_more));
        view(29, R.id.tv_anchor_dynamics_home_page_more).performClick();
        // Clicking the jump starts a screen instead of requesting a page, so the timeline request
        // count stays at 3.
        assertEquals(3, requests("getTimelineList").size());
        // The intent started for the full list is replayed into a new AnchorDyListActivity, which
        // loads its own first page of 10.
        final Activity all = Robolectric.buildActivity(AnchorDyListActivity.class, startedForResult(a, AnchorDyListActivity.class).intent).setup().get();
        waitFor("the full list", () -> ((RecyclerView) all.findViewById(R.id.can_content_view)).getAdapter().getItemCount() == 10);
    }

    @Test
    public void fileMorePagesBy10AndJumpsAt20PerTab() throws Exception {
        open(URL);
        // Position 13 is the file row here because only the first 10 dynamics are loaded.
        view(13, R.id.tv_anchor_file_more).performClick();
        // A second sctv page brings the tab to 20 files and switches it to jump mode while "more"
        // stays visible.
        waitFor("20 sctv files", () -> files().getSctvFileItem().size() == 20 && files().isSctvMore() && files().isSctvJump());
        assertEquals("进入主播圈查看更多", text(13, R.id.tv_anchor_file_more));
        view(13, R.id.tv_anchor_file_more).performClick(); // no third page: the rest is in the circle
        assertEquals(CIRCLE, startedForResult(a, AnchorCircleActivity.class).intent.getStringExtra("ex_html"));

        // The first file of the other tab is kept, so that the wait can tell the list was replaced
        // by a fresh load rather than kept as it was.
        AFileItem old = files().getOtherFileItem().get(0);
        view(13, R.id.rb_auchor_file_other).performClick();
        waitFor("other tab", () -> files().getOtherFileItem().get(0) != old); // its list loaded anew
        view(13, R.id.tv_anchor_file_more).performClick();
        waitFor("20 other files", () -> files().getOtherFileItem().size() == 20 && files().isOhterJump());
        // getRadioHostDoc requests 0 and 1 were made at start-up. Requests 2 to 4 are the sctv
        // "more" (type 0, index 10), the other tab's reload (type 1, index 0) and its "more" (type
        // 1, index 10).
        assertEquals("[0, 1, 1]", sent("getRadioHostDoc", "requestType").subList(2, 5).toString());
        assertEquals("[10, 0, 10]", sent("getRadioHostDoc", "index").subList(2, 5).toString());

        view(13, R.id.rb_auchor_file_sctv).performClick(); // a tab restarts its list
        waitFor("sctv restart", () -> files().getSctvFileItem().size() == 10 && !files().isSctvJump());
        // The sixth getRadioHostDoc request restarts the sctv list at index 0.
        assertEquals("0", sent("getRadioHostDoc", "index").get(5));
    }

    @Test
    public void aFailedMoreAsksForTheSamePageAgain() throws Exception {
        open(URL);
        System.setProperty("http.proxyPort", "1"); // the network is down
        // With 10 dynamics, position 9 holds the only timeline "more" button.
        View more = view(9, R.id.tv_anchor_dynamics_home_page_more);
        more.performClick();
        // The wait ends once the button is enabled again, which the test takes as the failed
        // request having been handled.
        waitFor("the failed timeline page", more::isEnabled);
        View fileMore = view(13, R.id.tv_anchor_file_more);
        fileMore.performClick();
        waitFor("the failed file page", fileMore::isEnabled);
        // Points the proxy back at the server so the retries go through.
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        view(9, R.id.tv_anchor_dynamics_home_page_more).performClick();
        waitFor("20 dynamics", () -> dynamics() == 20);
        // After 20 dynamics the file row has moved, so its position is taken from count() instead
        // of 13.
        view(count() - 1, R.id.tv_anchor_file_more).performClick();
        waitFor("the file page", () -> sent("getRadioHostDoc", "index").size() == 3);
        // The failed timeline request never reached the server, so the retry still asks for index
        // 1; in the same way, the file retry sends 10, the index of the page that failed.
        assertEquals("[0, 1]", sent("getTimelineList", "index").toString());
        assertEquals("10", sent("getRadioHostDoc", "index").get(2));
    }

    @Test
    public void likeNeedsLoginThenTogglesOnTheServer() throws Exception {
        open(URL);
        // With nobody logged in, the like button opens LoginActivity for a result and sends
        // nothing.
        view(0, R.id.tv_anchor_up).performClick();
        assertEquals(303, startedForResult(a, LoginActivity.class).requestCode);

        login("13800000001");
        // The page is opened again after login so that it starts with the stored user.
        open(URL);
        final ADynamicsItem d = dy(0);
        int n = d.getAttitudesCount();
        view(0, R.id.tv_anchor_up).performClick();
        // A like sets the item's status and also sends addIntegral with ruleType 9 and
        // addUserOperate with operateType 13; all three are awaited because their answers arrive
        // asynchronously.
        waitFor("liked", () -> d.getAttitudesStatus() && sent("addIntegral", "ruleType").contains("9")
                && sent("addUserOperate", "operateType").contains("13"));
        // The shown count goes up by one and the text turns colorRedMain.
        assertEquals(n + 1 + "", text(0, R.id.tv_anchor_up));
        assertEquals(a.getResources().getColor(R.color.colorRedMain), ((TextView) view(0, R.id.tv_anchor_up)).getCurrentTextColor());
        assertEquals("[d1]", sent("doUpForDynamics", "dynamicId").toString());

        view(0, R.id.tv_anchor_up).performClick();
        waitFor("unliked", () -> !d.getAttitudesStatus());
        assertEquals(n + "", text(0, R.id.tv_anchor_up));
        // Unliking reverts the count and status, but addIntegral stays at a single request.
        assertEquals(1, requests("addIntegral").size());
    }

    @Test
    public void commentPlayAndCircleOpenTheirScreensAndTheirResultsApply() throws Exception {
        open(URL);
        int n = dy(1).getAttitudesCount();
        // The comment button of the second dynamic opens CommentDetailActivity for a result, with
        // that item serialized as ex_data.
        view(1, R.id.tv_anchor_comment).performClick();
        IntentForResult c = startedForResult(a, CommentDetailActivity.class);
        assertEquals(103, c.requestCode);
        assertEquals("d2", ((ADynamicsItem) c.intent.getSerializableExtra("ex_data")).getDynamicId());
        // A RESULT_OK whose intent carries anchor_is_digg true marks the item liked and raises its
        // shown count by one.
        shadowOf(a).receiveResult(c.intent, Activity.RESULT_OK, new Intent().putExtra("anchor_is_digg", true));
        assertTrue(dy(1).getAttitudesStatus());
        assertEquals(n + 1 + "", text(1, R.id.tv_anchor_up));

        view(0, R.id.item_anchor_home_dynamics_video_play).performClick();
        IntentForResult p = startedForResult(a, VideoFullPlayActivity.class);
        assertEquals(121, p.requestCode);
        assertEquals("http://media-source.example/anchor/d1.mp4", p.intent.getStringExtra("ex_url"));
        assertEquals("/anchor/d1.jpg", p.intent.getStringExtra("ex_data"));
        // The returned intent carries item position 0 and a playback position of 5000.
        Intent back = new Intent().putExtra("ex_pos_item", 0).putExtra("ex_pos", 5000);
        // A cancelled player keeps the position, so the item remembers where playback stopped.
        shadowOf(a).receiveResult(p.intent, Activity.RESULT_CANCELED, back);
        assertEquals(5000, dy(0).getPlayedPos());
        shadowOf(a).receiveResult(p.intent, Activity.RESULT_OK, back); // played to the end
        // RESULT_OK resets the stored position to 0.
        assertEquals(0, dy(0).getPlayedPos());

        // Position 10 is the first recommendation row; its circle button opens the same circle
        // page as the file row.
        view(10, R.id.item_recommend_circle).performClick();
        assertEquals(CIRCLE, startedForResult(a, AnchorCircleActivity.class).intent.getStringExtra("ex_html"));
    }

    @Test
    public void sectionStartsPushTheStickyHeader() throws Exception {
        open(URL);
        View head = a.findViewById(R.id.layout_title);
        // h is the header's measured height; the scroll below puts the first recommendation row h
        // / 2 + 1 pixels below the top, partly under the header.
        int h = head.getMeasuredHeight();
        ((LinearLayoutManager) list().getLayoutManager()).scrollToPositionWithOffset(10, h / 2 + 1);
        shadowOf(Looper.getMainLooper()).idle();
        View rec = list().findViewHolderForAdapterPosition(10).itemView; // 主播推荐, tag 2
        // A one-pixel scroll fires the list's scroll handling. The header is then shifted up by
        // the overlap: translationY = rec.getTop() - h, so with h = 100 and a top of 49, it sits
        // at -51.
        list().scrollBy(0, 1);
        assertEquals(rec.getTop() - h, head.getTranslationY(), 0.1);
        list().scrollBy(0, rec.getTop() + 1); // at the top it takes over the header
        assertEquals(0, head.getTranslationY(), 0.1);
        // Once the section reaches the top, the header shows that section's title.
        assertEquals("主播推荐", ((TextView) a.findViewById(R.id.tv_item_anchor_title_name)).getText().toString());
    }
}
