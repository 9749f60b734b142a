/*
 * Drives the app under Robolectric and checks the hits the AlnoniaWebDissector singleton sends to
 * the local test server: page views and heartbeats from resumes and pauses, events, referrer and
 * visit rules, order splitting, and error logging. Every check reads hits through hits(), which
 * filters the server's recorded requests to host collect.example by their type parameter, and
 * through waitHit(), which waits until enough exist. The tracker is a singleton, so tests that
 * change its session timeout, collect URL or debug flag restore them in a finally block.
 */
package com.welmenia.scfocus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;

import com.alnonia.tracker.AlnoniaOrder;
import com.alnonia.tracker.AlnoniaProduct;
import com.alnonia.tracker.AlnoniaWebDissector;
import com.welmenia.scfocus.ui.activities.MainActivity;
import com.welmenia.scfocus.ui.activities.MessageInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import localserver.LocalServer;

public class TrackerTest extends AppTestBase {

    /**
     * Hits of one type, in the order the server recorded them, each as its parameter map; requests
     * to other hosts, such as app API calls, are left out.
     */
    private static List<Map<String, String>> hits(String type) {
        List<Map<String, String>> out = new ArrayList<>();
        for (LocalServer.Request r : server.requests()) {
            if ("collect.example".equals(r.host) && type.equals(r.params.get("type"))) {
                out.add(r.params);
            }
        }
        return out;
    }

    /**
     * Returns the count-th hit of the type, counting from 1, once at least that many exist;
     * waitHit("pv", 2) gives the second page view. The list is read again after the wait because
     * the one built inside the condition is discarded.
     */
    private static Map<String, String> waitHit(final String type, final int count) throws Exception {
        waitFor(count + " " + type + " hits", () -> hits(type).size() >= count);
        return hits(type).get(count - 1);
    }

    private static ActivityController<MessageInfoActivity> second(Intent intent) {
        return Robolectric.buildActivity(MessageInfoActivity.class, intent).setup();
    }

    @Test
    public void everyResumeSendsOnePageViewAndEveryPauseAHeartbeat() throws Exception {
        startMain();
        Map<String, String> main = waitHit("pv", 1);
        assertEquals(MainActivity.class.getName(), main.get("page"));
        AlnoniaWebDissector.getInstance().enableActivityTracking(RuntimeEnvironment.getApplication());

        ActivityController<MessageInfoActivity> c = second(new Intent());
        Map<String, String> pv = waitHit("pv", 2);
        assertEquals(MessageInfoActivity.class.getName(), pv.get("page"));
        // Each page view gets its own id, and the heartbeat sent on pause carries the id of the
        // page being left.
        assertNotEquals(main.get("pvid"), pv.get("pvid"));

        c.pause();
        Map<String, String> hb = waitHit("hb", 1);
        assertEquals(pv.get("pvid"), hb.get("pvid"));
        Long.parseLong(hb.get("ts"));
        // After a short wait the count is still 2: the pause sent no page view, and calling
        // enableActivityTracking a second time did not double the page views per resume.
        Thread.sleep(200);
        assertEquals(2, hits("pv").size());
    }

    @Test
    public void eventsCarryTheirPairsAndAcceptNone() throws Exception {
        MainActivity main = startMain();
        main.setCurrentTab(1);
        Map<String, String> ev = waitHit("ev", 2);
        assertEquals("投稿", ev.get("action"));
        assertEquals("导航", ev.get("页面"));
        // Empty strings and a null pair list still send an event with the given action.
        AlnoniaWebDissector.getInstance().trackEvent(main, "", "签到", "", 200, null);
        assertEquals("签到", waitHit("ev", 3).get("action"));
    }

    @Test
    public void theReferrerIsTheTagThenTheLinkThenANewVisitAfterTheTimeout() throws Exception {
        startMain();
        waitHit("pv", 1);
        Intent tagged = new Intent().putExtra("_alnoniaTag", "push");
        ActivityController<MessageInfoActivity> c = second(tagged);
        Map<String, String> pv = waitHit("pv", 2);
        assertEquals("push", pv.get("refer"));
        assertEquals("1", pv.get("newVisit"));
        // The tag is consumed: the extra is gone from the activity's intent after the page view.
        assertFalse(c.get().getIntent().hasExtra("_alnoniaTag"));

        c.pause().resume();
        assertEquals("0", waitHit("pv", 3).get("newVisit"));

        second(new Intent(Intent.ACTION_VIEW, Uri.parse("scfocus://news/7")));
        pv = waitHit("pv", 4);
        assertEquals("scfocus://news/7", pv.get("url"));
        assertEquals("1", pv.get("newVisit"));

        // With a zero timeout any gap between pause and resume ends the session, so the next
        // resume counts as a new visit.
        AlnoniaWebDissector.getInstance().setSessionTimeout(0);
        try {
            c.pause().resume();
            assertEquals("1", waitHit("pv", 5).get("newVisit"));
        } finally {
            AlnoniaWebDissector.getInstance().setSessionTimeout(30 * 60 * 1000L);
        }
    }

    @Test
    public void aLongOrderIsSplitPerProduct() throws Exception {
        AlnoniaOrder small = new AlnoniaOrder("o1");
        AlnoniaOrder big = new AlnoniaOrder("o2");
        for (int i = 0; i < 40; i++) {
            AlnoniaProduct p = new AlnoniaProduct();
            p.name = "商品商品商品商品" + i;
            p.quantity = 1;
            p.unitPrice = 2;
            big.products.add(p);
            if (i < 2) small.products.add(p);
        }
        AlnoniaWebDissector.getInstance().trackOrder(small);
        waitHit("od", 1);
        AlnoniaWebDissector.getInstance().trackOrder(big);
        // small sends one hit and big one per product, so big's 40 hits are hits 2 to 41; the last
        // carries big's totals, 40 × 1 × 2 = 80.0 and 40 units.
        Map<String, String> last = waitHit("od", 41);
        assertEquals("o2", last.get("gsorderid"));
        assertEquals("80.0", last.get("gstotal"));
        assertEquals("40", last.get("gsquan"));
        assertEquals("o1", hits("od").get(0).get("gsorderid"));
        assertTrue(hits("od").get(0).get("gsproducts").contains("||"));
    }

    @Test
    public void trackingErrorsGoToTheLogNeverToTheApp() throws Exception {
        MainActivity main = startMain();
        AlnoniaWebDissector t = AlnoniaWebDissector.getInstance();
        // An unparseable collect URL and a pair with a null value make the send fail; the test
        // passes only if trackEvent returns normally and a warning carrying the
        // MalformedURLException appears under the tracker's log tag.
        t.setCollectUrl("not a url");
        t.enableDebug(true);
        try {
            List<Pair<String, Object>> pairs = new ArrayList<>();
            pairs.add(new Pair<String, Object>("k", null));
            t.trackEvent(main, null, null, null, 200, pairs);
            waitFor("the logged error", () -> ShadowLog.getLogsForTag("AlnoniaWebDissector").stream()
                    .anyMatch(l -> l.type == Log.WARN && l.throwable instanceof MalformedURLException));
        } finally {
            t.enableDebug(false);
            t.setCollectUrl("http://collect.example/t");
        }
    }
}
