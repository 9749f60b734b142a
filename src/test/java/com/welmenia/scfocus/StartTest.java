/*
 * Checks app start-up on MainActivity: the five-tab bar and its colours, the config, city and ad
 * requests and their order, the start log, push settings, clearing a stored login after an
 * upgrade, the centre player tab, the back toast and login expiry. Each test starts MainActivity
 * through startMain and reads what it fetched from the local server's request log. The start-up
 * requests finish asynchronously, so results are polled with waitFor before checking.
 */
package com.welmenia.scfocus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.briberen.generalibrary.utils.SharedPreferencesUtil;
import com.welmenia.scfocus.application.Cache;
import com.welmenia.scfocus.beans.CityServiceBean;
import com.welmenia.scfocus.beans.UserInfoBean;
import com.welmenia.scfocus.http.AbsNetCallBack;
import com.welmenia.scfocus.http.NetUtils;
import com.welmenia.scfocus.ui.activities.MainActivity;
import com.welmenia.scfocus.ui.activities.VideoPlayViewActivity;
import com.welmenia.scfocus.ui.fragment.HomeFragment;
import com.welmenia.scfocus.ui.fragment.MineFragment;
import com.welmenia.scfocus.ui.fragment.RebllionFragment;
import com.welmenia.scfocus.ui.fragment.ServiceFragment;
import com.welmenia.scfocus.utils.UserManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import localserver.LocalServer;

public class StartTest extends AppTestBase {

    /**
     * Tabs are recoloured through the text colour of each tab's tvTab label.
     */
    private static int tabColor(MainActivity main, int i) {
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        return ((TextView) tabs.getChildAt(i).findViewById(R.id.tvTab)).getCurrentTextColor();
    }

    @Test
    public void startShowsTabsLoadsConfigAndLogsTheStart() throws Exception {
        final MainActivity main = startMain();
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        assertEquals(5, tabs.getChildCount());
        // The centre tab has an empty label and no fragment; it only launches the player.
        String[] texts = {"首页", "投稿", "", "服务", "我的"};
        for (int i = 0; i < 5; i++) {
            assertEquals(texts[i], ((TextView) tabs.getChildAt(i).findViewById(R.id.tvTab)).getText().toString());
        }
        assertEquals(ContextCompat.getColor(main, R.color.colorFontSelect), tabColor(main, 0));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("首页") instanceof HomeFragment);

        // The service cities are cached once the city list has loaded.
        waitFor("the service cities", () -> Cache.getInstance().getServiceCityList() != null);
        boolean chengdu = false;
        for (CityServiceBean c : Cache.getInstance().getServiceCityList()) {
            chengdu |= "成都".equals(c.getCityName());
        }
        assertTrue(chengdu);
        waitFor("the start log and the ad data", () -> !requests("/api/addUserOperate").isEmpty()
                && !requests("/app/advert.json").isEmpty());
        List<LocalServer.Request> all = server.requests();
        // column starts past the end, so if 1.json is never requested the ad-before-column check
        // still passes.
        int config = -1, cities = -1, ad = -1, column = all.size();
        // Scanning backwards leaves each index at the earliest matching request.
        for (int i = all.size() - 1; i >= 0; i--) {
            String p = all.get(i).path;
            if (p.equals("/sctv/appConfig.json")) config = i;
            if (p.equals("/sctv/city/list.json")) cities = i;
            if (p.equals("/app/advert.json")) ad = i;
            if (p.equals("/sctv/column/1.json")) column = i;
        }
        // The app config is fetched before the city list.
        assertTrue(config >= 0 && cities > config);
        // the ad manager's fetch comes before the 精选 page's own one, which follows its column list
        assertTrue(ad >= 0 && ad < column);
        waitFor("each ad's picture", () -> !requests("/ad/float.png").isEmpty() && !requests("/ad/bottom.jpg").isEmpty());
        Map<String, String> op = requests("/api/addUserOperate").get(0).params;
        // The start log uses operateType 24, with brand, model and OS release joined by slashes.
        assertEquals("24", op.get("operateType"));
        assertEquals(Build.BRAND + "/" + Build.MODEL + "/" + Build.VERSION.RELEASE, op.get("content"));
        assertEquals("scgc2_0", JPushInterface.getAlias());
        assertFalse(JPushInterface.isPushStopped(main));
    }

    @Test
    public void pushIsStoppedWhenTheKeyIsFalse() {
        // Set before startMain, because push is stopped during start-up when this key is false.
        SharedPreferencesUtil.setParam(RuntimeEnvironment.getApplication(), "PUSH_KEY", false);
        assertTrue(JPushInterface.isPushStopped(startMain()));
    }

    @Test
    public void aNewerAppVersionClearsTheStoredLogin() throws Exception {
        login("13800000000");
        // The saved login lives in this private file.
        File saved = RuntimeEnvironment.getApplication().getFileStreamPath("user.o");
        waitFor("the saved login", () -> saved.length() > 0);
        clearSingleton(UserManager.class, "instance"); // as in a new process: the login is on disk only
        startMain();
        // The running app is newer than the stored versionTemp, so start-up deletes the saved
        // login and then records the current version.
        waitFor("the stored login deleted", () -> !saved.exists());
        assertNull(UserManager.getInstance().getUser());
        assertTrue(SharedPreferencesUtil.getSharedPreferenceInstance(RuntimeEnvironment.getApplication()).getInt("versionTemp", 0) > 0);
    }

    @Test
    public void tabsShowTheirFragmentsAndRecolourTheBar() {
        MainActivity main = startMain();
        Class<?>[] shown = {HomeFragment.class, RebllionFragment.class, null, ServiceFragment.class, MineFragment.class};
        String[] tags = {"首页", "投稿", null, "服务", "我的"};
        // Tab 2 is skipped: it has no fragment or tag.
        for (int i : new int[]{1, 3, 4}) {
            main.setCurrentTab(i);
            // The tab switch commits its fragment asynchronously; executing pending transactions
            // makes it findable by tag.
            main.getSupportFragmentManager().executePendingTransactions();
            assertTrue(shown[i].isInstance(main.getSupportFragmentManager().findFragmentByTag(tags[i])));
            assertEquals(ContextCompat.getColor(main, R.color.colorFontSelect), tabColor(main, i));
            // The home tab falls back to the disabled colour once another tab is selected.
            assertEquals(ContextCompat.getColor(main, R.color.multiStateButtonDisabled), tabColor(main, 0));
        }
    }

    @Test
    public void theCentreTabOpensThePlayerAndReturningReselectsTheLastTab() {
        MainActivity main = startMain();
        main.setCurrentTab(3);
        // Tab 3 is the last normal tab before the centre one.
        main.setCurrentTab(2);
        main.findViewById(R.id.center_layout).performClick();
        Intent started = started(main, VideoPlayViewActivity.class);
        // Even a cancelled player result reselects tab 3, the tab shown before the centre.
        shadowOf(main).receiveResult(started, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(3, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
    }

    @Test
    public void backShowsTheExitToastFirst() {
        MainActivity main = startMain();
        // The first back press only shows the toast and does not finish.
        main.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void anExpiredLoginReachesTheShowingScreenAsAToast() throws Exception {
        final MainActivity main = startMain();
        login("13800000000");
        // From here the server rejects the token, so the next authenticated call fails with an
        // expired login.
        server.expireTokens();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", "13800000000");
        params.put("token", UserManager.getInstance().getToken());
        // The callback is left empty: the expiry toast and logout come from the shared network
        // handling, not from this caller.
        NetUtils.getNetAdapter().postGetUserData(main.getOwnerName(), params, new AbsNetCallBack<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void onSuc(UserInfoBean b) {
            }
        });
        waitFor("the expiry toast", () -> main.getString(R.string.login_expired_please_relogin)
                .equals(ShadowToast.getTextOfLatestToast()));
        // The expired login is also cleared from UserManager.
        assertNull(UserManager.getInstance().getUser());
    }
}
