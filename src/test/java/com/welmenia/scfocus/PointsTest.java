/*
 * Drives the points features against the local server. Each test logs a user in, builds an
 * activity with Robolectric and waits with waitFor for server answers. It then checks views,
 * toasts, started intents and the requests the server recorded, all through the inherited
 * AppTestBase helpers. Totals are read back from the server with points, so an award is checked
 * where it is stored as well as where it is shown. The mall tests drive the WebView pages through
 * the shadow's recorded URLs, the WebViewClient and the page's bridge object. Private methods are
 * reached by reflection.
 */
package com.welmenia.scfocus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.welmenia.scfocus.base.BaseActivity;
import com.welmenia.scfocus.base.BaseFragment;
import com.welmenia.scfocus.beans.FUsers;
import com.welmenia.scfocus.ui.activities.CommodityDetailActivity;
import com.welmenia.scfocus.ui.activities.EarnIntegralActivity;
import com.welmenia.scfocus.ui.activities.H5NormalActivity;
import com.welmenia.scfocus.ui.activities.IntegralStoreActivity;
import com.welmenia.scfocus.ui.activities.LoginActivity;
import com.welmenia.scfocus.ui.activities.MainActivity;
import com.welmenia.scfocus.ui.activities.RedemptionRecordActivity;
import com.welmenia.scfocus.ui.activities.SignInActivity;
import com.welmenia.scfocus.utils.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Scanner;

/** Issue 14: points, sign-in, redemption records and the mall web pages. */
public class PointsTest extends AppTestBase {

    /**
     * Runs main-looper tasks due within the next 200 ms of virtual time, so posted UI work such as
     * adapter binding or layout has happened before a view holder or toast is read.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Asks the server for the user's data and keeps only the digits after "integral":. The pattern
     * must match the whole body. If it does not, for example because the field is missing or the
     * body has a line break that . will not cross, the body comes back unchanged and the caller's
     * equality check fails showing it.
     */
    private static String points(FUsers u) throws Exception {
        String s = post("getUserData", "token=" + u.getToken());
        return s.replaceAll(".*\"integral\":(\\d+).*", "$1");
    }

    @Test
    public void earnIntegralShowsPointsAndRulesAndRefreshesAfterSignIn() throws Exception {
        FUsers u = login("13800000000");
        EarnIntegralActivity a = Robolectric.buildActivity(EarnIntegralActivity.class).setup().get();
        RecyclerView rules = a.findViewById(R.id.rule_content_view);
        // The user starts at 120 points and the earning list holds 10 rules. Both must arrive
        // before going on; settle then lays out the list so row 0 has a view holder for the next
        // lines.
        waitFor("points and rules", () -> "120".equals(text(a, R.id.user_integral)) && rules.getAdapter().getItemCount() == 10);
        settle();
        View row = rules.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("每日签到", ((TextView) row.findViewById(R.id.earn_rule_name)).getText().toString());
        // The first rule is the daily sign-in, and its button starts SignInActivity for a result
        // instead of signing in at once.
        row.findViewById(R.id.earn_rule_btn).performClick();
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SignInActivity.class.getName(), next.intent.getComponent().getClassName());
        // The award is posted directly (rule 1 is worth 5 points) and the result comes back as
        // RESULT_CANCELED. The refresh from 120 to 125 must therefore follow any returning result,
        // not only RESULT_OK.
        post("addIntegral", "ruleType=1&token=" + u.getToken());
        shadowOf(a).receiveResult(next.intent, Activity.RESULT_CANCELED, null);
        waitFor("new total", () -> "125".equals(text(a, R.id.user_integral)));
    }

    @Test
    public void earnIntegralLoggedOutOpensLoginAndRefreshesOnOk() throws Exception {
        // No user is logged in, so setup alone must start LoginActivity with request code 303 and
        // must not query the user data yet.
        EarnIntegralActivity a = Robolectric.buildActivity(EarnIntegralActivity.class).setup().get();
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(303, next.requestCode);
        assertTrue(requests("/api/getUserData").isEmpty());
        // The user logs in before RESULT_OK arrives with an empty intent, so the activity can now
        // load the points it skipped.
        login("13800000000");
        shadowOf(a).receiveResult(next.intent, Activity.RESULT_OK, new Intent());
        waitFor("points", () -> "120".equals(text(a, R.id.user_integral)));
    }

    @Test
    public void signInAwardsPointsOncePerDay() throws Exception {
        FUsers u = login("13800000000");
        SignInActivity s = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // The first sign-in of the day closes the screen and toasts the 5-point award; note the
        // leading space in the expected text.
        s.findViewById(R.id.sign_in_btn).performClick();
        waitFor("signed in", s::isFinishing);
        assertEquals(" 签到成功，奖励5积分~", ShadowToast.getTextOfLatestToast());
        assertEquals("1", requests("/api/addIntegral").get(0).params.get("ruleType"));
        SignInActivity again = Robolectric.buildActivity(SignInActivity.class).setup().get();
        again.findViewById(R.id.sign_in_btn).performClick();
        // A second sign-in the same day still reaches the server, seen as a second addIntegral
        // request. The activity stays open, and the stored total is 125: 120 plus a single award
        // of 5.
        waitFor("second answer", () -> requests("/api/addIntegral").size() == 2);
        settle();
        assertFalse(again.isFinishing());
        assertEquals("125", points(u));
    }

    @Test
    public void addInvitationAddsRulePointsAndShowsRuleMessage() throws Exception {
        FUsers u = login("13800000000");
        SignInActivity a = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // addInvitation is private on BaseActivity, so it is reached by reflection. Each case
        // pairs a rule type with the toast it must produce, and false is passed every time.
        Method m = BaseActivity.class.getDeclaredMethod("addInvitation", int.class, boolean.class);
        m.setAccessible(true);
        // Rule 4 from an activity shows the publish string resource, while rule 4 from a fragment
        // below shows a 0-point award. The other rules add 2+3+10+1+1 = 17, and the expected 137 =
        // 120 + 17 means neither rule-4 call changes the stored total.
        String[][] cases = {{"2", " 评论成功，奖励2积分~"}, {"3", " 转发成功，奖励3积分~"}, {"4", a.getString(R.string.rebllion_publish_see)},
                {"6", " 分享邀请码成功，奖励10积分~"}, {"9", " 点赞成功，奖励1积分~"}, {"10", " 阅读新闻，奖励1积分~"}};
        for (String[] c : cases) {
            m.invoke(a, Integer.parseInt(c[0]), false);
            // Each toast is awaited before the next call, since only the latest toast can be read.
            waitFor(c[1], () -> c[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        // The fragment is attached to the sign-in activity and committed at once with commitNow,
        // so it has a host when its private addInvitation(int) runs.
        BaseFragment f = new BaseFragment();
        a.getSupportFragmentManager().beginTransaction().add(f, "f").commitNow();
        Method fm = BaseFragment.class.getDeclaredMethod("addInvitation", int.class);
        fm.setAccessible(true);
        fm.invoke(f, 4);
        waitFor("fragment message", () -> " 投稿成功，奖励0积分~".equals(ShadowToast.getTextOfLatestToast()));
        // The total is read from the server after all seven awards, and none of them may close the
        // host activity.
        assertEquals("137", points(u));
        assertFalse(a.isFinishing());
    }

    @Test
    public void redemptionRecordsPageAndShowEmptyView() throws Exception {
        login("13800000000");
        RedemptionRecordActivity a = Robolectric.buildActivity(RedemptionRecordActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.can_content_view);
        // The adapter is set only once data arrives, hence the null check. The first page holds 10
        // orders and its request asks for pageIndex 1.
        waitFor("page 1", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        assertEquals("1", requests("/api/getOrderList").get(0).params.get("pageIndex"));
        settle();
        assertEquals("熊猫保温杯", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.record_comm_name)).getText().toString());
        // onLoadMore asks for pageIndex 2, which adds the last 2 of 12 rows; with rows present the
        // empty view stays hidden.
        a.onLoadMore();
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 12);
        assertEquals("2", requests("/api/getOrderList").get(1).params.get("pageIndex"));
        assertEquals(View.GONE, a.findViewById(R.id.record_lay_null).getVisibility());

        // A second user with no orders must get the empty view instead of rows.
        login("13900000000");
        RedemptionRecordActivity empty = Robolectric.buildActivity(RedemptionRecordActivity.class).setup().get();
        waitFor("empty view", () -> empty.findViewById(R.id.record_lay_null).getVisibility() == View.VISIBLE);

        server.expireTokens(); // an expired login: no made-up rows, the user cleared and told
        RedemptionRecordActivity expired = Robolectric.buildActivity(RedemptionRecordActivity.class).setup().get();
        // The expiry toast is compared with its string resource; afterwards the screen still shows
        // its empty view and UserManager holds no user.
        waitFor("the expiry toast", () -> a.getString(R.string.login_expired_please_relogin).equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertEquals(View.VISIBLE, expired.findViewById(R.id.record_lay_null).getVisibility());
        assertNull(UserManager.getInstance().getUser());
    }

    @Test
    public void redemptionRecordsLoggedOutSendNoRequest() throws Exception {
        // Without a login the activity toasts and shows the empty view from setup alone, and the
        // server must see no order request.
        RedemptionRecordActivity a = Robolectric.buildActivity(RedemptionRecordActivity.class).setup().get();
        settle();
        assertEquals(a.getString(R.string.please_login_first), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.record_lay_null).getVisibility());
        assertTrue(requests("/api/getOrderList").isEmpty());
    }

    @Test
    public void mallPageLoadsWithTokenAndErrorViewReloads() throws Exception {
        FUsers u = login("13800000000");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // startThis is given a plain host so the intent it starts can be captured and replayed
        // into a built IntegralStoreActivity.
        IntegralStoreActivity.startThis(host);
        IntegralStoreActivity s = Robolectric.buildActivity(IntegralStoreActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WebView web = s.findViewById(R.id.integral_web_view);
        // The mall URL carries the token as its only query parameter. The page is also fetched
        // over the network to check the server renders the user's 120 points.
        String url = IntegralStoreActivity.MALL_URL + "?token=" + u.getToken();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        String page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page, page.contains("积分:120"));

        // The client's callbacks are called directly. A 404 for a part of the page, frame(false),
        // leaves the error view hidden, while the same status for the main frame shows it.
        WebViewClient client = shadowOf(web).getWebViewClient();
        View error = s.findViewById(R.id.integral_web_error);
        client.onReceivedHttpError(web, frame(false), new WebResourceResponse("image/png", "utf-8", 404, "Not Found", null, null));
        assertEquals(View.GONE, error.getVisibility()); // a missing picture leaves the page
        client.onReceivedHttpError(web, frame(true), new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null));
        assertEquals(View.VISIBLE, error.getVisibility());
        // Loading about:blank first proves the error view's click reloads the tokened mall URL
        // rather than leaving the last loaded one in place.
        web.loadUrl("about:blank");
        error.performClick();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // the mall's own links open in the page, another site's in the browser, without the bridge
        assertTrue(client.shouldOverrideUrlLoading(web, "http://mall.example/sctv/scgcmall/goods.html"));
        assertEquals("http://mall.example/sctv/scgcmall/goods.html", shadowOf(web).getLastLoadedUrl());
        // Both calls return true, but the outside link leaves the WebView's last URL unchanged and
        // instead starts an ACTION_VIEW intent for it.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://other.example/a.html"));
        assertEquals("http://mall.example/sctv/scgcmall/goods.html", shadowOf(web).getLastLoadedUrl());
        Intent out = shadowOf(s).getNextStartedActivity();
        assertEquals(Arrays.asList(Intent.ACTION_VIEW, "https://other.example/a.html"), Arrays.asList(out.getAction(), out.getDataString()));

        // The goods URL already has a query, so the token is joined with & rather than ?; the JSON
        // extra plays no part in this check.
        CommodityDetailActivity.StartThis(host, "http://mall.example/sctv/scgcmall/goods.html?id=7", "{\"id\":7}");
        CommodityDetailActivity c = Robolectric.buildActivity(CommodityDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("http://mall.example/sctv/scgcmall/goods.html?id=7&token=" + u.getToken(),
                shadowOf((WebView) c.findViewById(R.id.integral_web_view)).getLastLoadedUrl());
    }

    /** A request of the page itself (main frame) or of one of its parts. */
    private static WebResourceRequest frame(boolean main) {
        // Every method of the proxy answers with main, which is the value isForMainFrame needs.
        // The proxy therefore suits only callers that read nothing else from the request.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, args) -> main);
    }

    @Test
    public void mallRecordsLinkOpensTheUsersOrders() throws Exception {
        // Tab 4 of the main screen holds the mall entry, and pending fragment transactions are run
        // so that its view exists before the click.
        MainActivity main = startMain();
        login("13800000000");
        main.setCurrentTab(4);
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.mine_integral_mall).performClick();
        IntegralStoreActivity s = Robolectric.buildActivity(IntegralStoreActivity.class, started(main, IntegralStoreActivity.class)).setup().get();
        WebView web = s.findViewById(R.id.integral_web_view);
        // The loaded page is fetched to find the link labelled 兑换记录. The regex takes the object
        // literal passed to stringify in that link, which must contain no nested braces. It hands
        // that object to the bridge's callRouter, as the page's own click would.
        String page = new Scanner(new URL(shadowOf(web).getLastLoadedUrl()).openStream(), "UTF-8").useDelimiter("\\A").next();
        Object bridge = shadowOf(web).getJavascriptInterface("bridge");
        Method call = bridge.getClass().getMethod("callRouter", String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, page.replaceAll(".*stringify\\((\\{[^}]*})\\),''\\)\">兑换记录.*", "$1"), "");
        // The bridge must start RedemptionRecordActivity from the mall activity, and that screen
        // loads the logged-in user's first 10 orders.
        RedemptionRecordActivity r = Robolectric.buildActivity(RedemptionRecordActivity.class, started(s, RedemptionRecordActivity.class)).setup().get();
        RecyclerView list = r.findViewById(R.id.can_content_view);
        waitFor("the orders", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void pageBridgeLoginOpensLoginAndReloadsWithToken() throws Exception {
        // H5NormalActivity takes its URL from the ex_html extra and loads it unchanged while
        // nobody is logged in.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), H5NormalActivity.class).putExtra("ex_html", "http://app.example/ad/float.html");
        H5NormalActivity h = Robolectric.buildActivity(H5NormalActivity.class, i).setup().get();
        WebView web = h.findViewById(R.id.integral_web_view);
        assertEquals("http://app.example/ad/float.html", shadowOf(web).getLastLoadedUrl());
        Object bridge = shadowOf(web).getJavascriptInterface("bridge");
        Method call = bridge.getClass().getMethod("callRouter", String.class, String.class);
        call.setAccessible(true);
        // A Login route sent from the page must start LoginActivity for a result.
        call.invoke(bridge, "{\"method\":\"Login\"}", "");
        ShadowActivity.IntentForResult next = shadowOf(h).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
        FUsers u = login("13800000000");
        // After a login and RESULT_OK the same page reloads with ?token= appended, since its URL
        // had no query.
        shadowOf(h).receiveResult(next.intent, Activity.RESULT_OK, new Intent());
        assertEquals("http://app.example/ad/float.html?token=" + u.getToken(), shadowOf(web).getLastLoadedUrl());
    }
}
