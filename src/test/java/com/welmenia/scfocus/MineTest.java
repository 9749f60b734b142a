/*
 * Drives the 我的 tab and the screens it opens under Robolectric, against the test server that
 * AppTestBase provides: phone-and-code login, third-party login with phone binding, the tab's
 * entries, device-side collections, the message centre, push notifications, login expiry and
 * UserManager persistence. Each test builds activities with Robolectric and acts on them through
 * the click, type and text helpers. It then checks views, toasts, started intents and the requests
 * recorded under each API path. Clicks idle the main looper at once so posted work runs. Server
 * answers come back later, so those results are awaited with waitFor instead of being asserted
 * straight away.
 */
package com.welmenia.scfocus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briberen.generalibrary.utils.DateUtils;
import com.briberen.generalibrary.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.welmenia.scfocus.beans.FUsers;
import com.welmenia.scfocus.beans.NewsItem;
import com.welmenia.scfocus.beans.SerialThirdInfo;
import com.welmenia.scfocus.ui.activities.BindPhoneActivity;
import com.welmenia.scfocus.ui.activities.EarnIntegralActivity;
import com.welmenia.scfocus.ui.activities.IntegralStoreActivity;
import com.welmenia.scfocus.ui.activities.LoginActivity;
import com.welmenia.scfocus.ui.activities.MainActivity;
import com.welmenia.scfocus.ui.activities.MessageInfoActivity;
import com.welmenia.scfocus.ui.activities.MessageSettingActivity;
import com.welmenia.scfocus.ui.activities.MySubscribeActivity;
import com.welmenia.scfocus.ui.activities.NewesDetailActivity;
import com.welmenia.scfocus.ui.activities.SignInActivity;
import com.welmenia.scfocus.ui.utils.CollectionUtils;
import com.welmenia.scfocus.utils.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Date;

import cn.jpush.android.api.JPushInterface;

public class MineTest extends AppTestBase {

    /**
     * Idling after the click runs whatever the click posted to the main looper before the caller
     * asserts. Work that waits on a server answer still needs waitFor.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Nothing is idled here, because every test reads the field only through the click that
     * follows.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Only the latest toast counts. An earlier toast with the same text does not satisfy the wait
     * once a newer one has been shown.
     */
    private static void waitToast(String text) throws Exception {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the main looper a while, for answers that might still come. */
    private static void settle() throws Exception {
        // Twenty rounds of idling plus 10 ms of sleep give roughly 200 ms for late answers to post
        // to the looper. Used after a wait so that a second toast or state change shows up before
        // the counts are asserted.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Login, binding and the message centre all report success to their opener by finishing with
     * RESULT_OK, so both the finish and the code are required.
     */
    private static void waitFinishedOk(Activity a) throws Exception {
        waitFor("finish", a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    /** MainActivity showing 我的 (its first start clears a stored login, so log in after it). */
    private static MainActivity mine(String phone) throws Exception {
        // startMain must come before login; otherwise its first start would wipe the session just
        // created.
        MainActivity main = startMain();
        // A null phone leaves the user logged out, which the login test needs in order to see the
        // 点击登录 label.
        if (phone != null) login(phone);
        // Index 4 is the 我的 tab. Committing its fragment and idling make the tab's views reachable
        // through main.findViewById before returning.
        main.setCurrentTab(4);
        main.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void loginWithPhoneAndCode() throws Exception {
        MainActivity main = mine(null);
        assertEquals("点击登录", text(main, R.id.mine_username));
        click(main, R.id.mine_username);
        Intent intent = started(main, LoginActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

        // checkPhone: 11 digits starting 13/14/15/17/18/19, an optional leading 0
        for (String bad : new String[]{"", "12800000000", "1380000000", "16800000000"}) {
            // Each number must be refused locally with please_input_valued_phone. 12800000000 has
            // a disallowed second digit, 1380000000 has only ten digits, and 16800000000 starts
            // with 16, which is not in the list.
            type(login, R.id.login_et_phone, bad);
            click(login, R.id.login_btn_code);
            assertEquals(login.getString(R.string.please_input_valued_phone), ShadowToast.getTextOfLatestToast());
        }
        // None of the refused numbers may have produced a code request.
        assertTrue(requests("/api/getAuthCode").isEmpty());
        // The twelve-digit number with a leading 0 passes the local check, so a request goes out
        // and the server's refusal comes back as get_verification_failed.
        type(login, R.id.login_et_phone, "013800000000");
        click(login, R.id.login_btn_code);
        waitToast(login.getString(R.string.get_verification_failed)); // passed on; the server wants 11 digits

        type(login, R.id.login_et_phone, "13912345678");
        click(login, R.id.login_btn_code);
        // The label reaching 已发送(1) shows that the countdown runs after a successful request;
        // while it runs, the button stays disabled.
        waitFor("the countdown", () -> text(login, R.id.login_btn_code).equals("已发送(1)"));
        assertFalse(login.findViewById(R.id.login_btn_code).isEnabled());
        // With the code field still empty, login is refused locally with please_input_code.
        click(login, R.id.login_btn_login);
        assertEquals(login.getString(R.string.please_input_code), ShadowToast.getTextOfLatestToast());
        // The server refuses 0000 with 验证码错误 and accepts 1234, as the successful finish below
        // shows.
        type(login, R.id.login_et_code, "0000");
        click(login, R.id.login_btn_login);
        waitToast("验证码错误");
        type(login, R.id.login_et_code, "1234");
        click(login, R.id.login_btn_login);
        waitFinishedOk(login);
        assertEquals("13912345678", UserManager.getInstance().getUser().getPhoneNumber());

        // Robolectric does not hand the result to the opener by itself, so it is delivered by
        // hand. The tab then shows 用户5678 for phone 13912345678.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals("用户5678", text(main, R.id.mine_username));
    }

    @Test
    public void thirdPartyLoginBindsAPhone() throws Exception {
        // The login_third_wx button must go straight to BindPhoneActivity, with the
        // SerialThirdInfo as a Serializable extra whose open type is 2.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_third_wx);
        Intent intent = started(login, BindPhoneActivity.class);
        SerialThirdInfo info = (SerialThirdInfo) intent.getSerializableExtra(BindPhoneActivity.EX_THIRD);
        assertEquals(2, info.getOpenType());

        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        type(bind, R.id.login_et_phone, "13712345678");
        click(bind, R.id.login_btn_code);
        // Here only the recorded code request is awaited, not the countdown label, before 1234 is
        // entered.
        waitFor("the code", () -> !requests("/api/getAuthCode").isEmpty());
        type(bind, R.id.login_et_code, "1234");
        click(bind, R.id.login_btn_login);
        waitFinishedOk(bind);
        FUsers user = UserManager.getInstance().getUser();
        // The bound user keeps bind type 2 and the nickname 微信用户. The openId from the extra must
        // travel with the first /api/login request.
        assertEquals(2, user.getBindType());
        assertEquals("微信用户", user.getNickName());
        assertEquals(info.getOpenId(), requests("/api/login").get(0).params.get("openId"));

        // Feeding RESULT_OK back to the login screen must make it finish with RESULT_OK too,
        // passing the success on to whatever opened it.
        shadowOf(login).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void mineShowsTheUserAndOpensTheEntries() throws Exception {
        // The logged-in user 13800000000 shows the nickname 四川观众, and the anchor section stays
        // hidden for a non-anchor.
        MainActivity main = mine("13800000000");
        assertEquals("四川观众", text(main, R.id.mine_username));
        assertEquals(View.GONE, main.findViewById(R.id.mine_anchor_lay).getVisibility());
        // Each entry of the tab must start its own activity.
        click(main, R.id.to_sign_in);
        started(main, SignInActivity.class);
        click(main, R.id.mine_points_layout);
        started(main, EarnIntegralActivity.class);
        click(main, R.id.mine_integral_mall);
        started(main, IntegralStoreActivity.class);
        click(main, R.id.message_center_layout);
        started(main, MessageSettingActivity.class);
        click(main, R.id.mine_login_collection);
        // Collections open MySubscribeActivity with ex_type 2. Subscriptions use ex_type 1 and
        // pass the subscribe_key preference on as ex_url, which is why that preference is written
        // before the click.
        assertEquals(2, started(main, MySubscribeActivity.class).getIntExtra("ex_type", 0));
        SharedPreferencesUtil.setParam(main, "subscribe_key", "sctv/live/subscribe.json"); // as LiveFragment saves it
        click(main, R.id.mine_login_subscribe);
        Intent i = started(main, MySubscribeActivity.class);
        assertEquals(1, i.getIntExtra("ex_type", 0));
        assertEquals("sctv/live/subscribe.json", i.getStringExtra("ex_url"));
    }

    @Test
    public void anchorEntriesShowOnlyForAnchors() throws Exception {
        MainActivity main = mine("13900000001"); // an anchor in the server's seed
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_anchor_lay).getVisibility());
    }

    @Test
    public void collectionsListTheNewsCollectedOnTheDevice() throws Exception {
        // Toggling an item not yet collected adds it to the collection that MySubscribeActivity
        // lists for ex_type 2.
        CollectionUtils.getInstance().toggle(new Gson().fromJson("{newsId:'n9',newsTitle:'收藏的新闻',"
                + "newsUrl:'http://app.example/news/n9.html',newsTime:'2024-05-01 08:00:00'}", NewsItem.class));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MySubscribeActivity.class).putExtra("ex_type", 2);
        MySubscribeActivity a = Robolectric.buildActivity(MySubscribeActivity.class, i).setup().get();
        RecyclerView list = a.findViewById(R.id.can_content_view);
        // The list is measured and laid out by hand at 480 by 800 so that it creates its row
        // views; without this, getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        assertEquals("收藏的新闻", ((TextView) row.findViewById(R.id.item_tv_title)).getText().toString());
        // Tapping the row opens NewesDetailActivity with the item's newsUrl as ex_url.
        row.performClick();
        assertEquals("http://app.example/news/n9.html", started(a, NewesDetailActivity.class).getStringExtra("ex_url"));
    }

    /** A fresh message centre once both of its state requests were answered. */
    private MessageSettingActivity messages(boolean read, boolean clean) throws Exception {
        // The request count is taken before the activity starts, so the wait needs two new
        // requests beyond the earlier ones. The read and clean arguments give the enabled states
        // that the read-all and clear buttons must show by then.
        int before = server.requests().size();
        MessageSettingActivity a = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        waitFor("the message state", () -> server.requests().size() >= before + 2
                && a.findViewById(R.id.message_read).isEnabled() == read
                && a.findViewById(R.id.message_clean).isEnabled() == clean);
        return a;
    }

    /**
     * The click shows a confirmation DialogFragment under tag. Its transaction is committed so the
     * dialog can be found, OK is pressed, and the centre must then finish with RESULT_OK.
     */
    private static void confirm(MessageSettingActivity a, int id, String tag) throws Exception {
        click(a, id);
        a.getSupportFragmentManager().executePendingTransactions();
        ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog()
                .findViewById(R.id.alert_dialog_ok).performClick();
        waitFinishedOk(a);
    }

    @Test
    public void messageCentreReadsAllAndClears() throws Exception {
        // Read-all sends msgId -1. The next centre then has nothing left to read but still has
        // something to clear, and after clearing, both buttons are disabled.
        login("13800000000");
        confirm(messages(true, true), R.id.message_read, MessageSettingActivity.SHOW_READ_TAG);
        assertEquals("-1", requests("/api/setReadMessage").get(0).params.get("msgId"));
        confirm(messages(false, true), R.id.message_clean, MessageSettingActivity.SHOW_CLEAN_TAG);
        messages(false, false);
    }

    @Test
    public void anOpenedPushNotificationShowsItsMessage() {
        Application app = RuntimeEnvironment.getApplication();
        // The time is formatted before and after the broadcast, so the shown time may equal either
        // value, which tolerates the clock moving on during the test.
        String before = DateUtils.formatDate(new Date(), "");
        // as the push service sends it when the user opens its notification
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_ALERT, "今晚八点直播：城市夜话"));
        // Idling lets the app's receiver handle the broadcast. The activity it starts is taken
        // from the application's shadow, since no activity sent the broadcast.
        shadowOf(Looper.getMainLooper()).idle();
        MessageInfoActivity info = Robolectric.buildActivity(MessageInfoActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("今晚八点直播：城市夜话", text(info, R.id.message_content));
        String time = text(info, R.id.message_time);
        assertTrue(time, time.equals(before) || time.equals(DateUtils.formatDate(new Date(), "")));
    }

    @Test
    public void anExpiredLoginIsClearedAndToastedOncePerScreen() throws Exception {
        login("13800000000");
        // After this, the stored token is no longer accepted by the server.
        server.expireTokens();
        MessageSettingActivity a = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        // both requests are answered 401: one toast
        waitFor("both answers", () -> requests("/api/getMessageList").size() == 1 && ShadowToast.shownToastCount() > 0);
        // settle leaves time for a late second answer to show a second toast. Exactly one toast
        // and a cleared user are required.
        settle();
        assertNull(UserManager.getInstance().getUser());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(a.getString(R.string.login_expired_please_relogin), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMessageCentreOpenedAgainAndAgainWithAnExpiredLoginToastsOnceEachTime() throws Exception {
        // Eight rounds on one MainActivity check that each reopening of the centre with an expired
        // login adds exactly one toast, so the running toast count must equal the round number.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        main.setCurrentTab(4);
        main.getSupportFragmentManager().executePendingTransactions();
        for (int n = 1; n <= 8; n++) {
            login("13800000000");
            server.expireTokens();
            click(main, R.id.message_center_layout);
            home.pause(); // as Android pauses the opener
            ActivityController<MessageSettingActivity> c = Robolectric.buildActivity(MessageSettingActivity.class,
                    started(main, MessageSettingActivity.class)).setup(); // no NullPointerException in onCreate
            // count copies n because the lambda needs an effectively final value.
            int count = n;
            waitFor("both answers", () -> requests("/api/getMessageList").size() == count && ShadowToast.shownToastCount() >= count);
            settle();
            assertEquals(n, ShadowToast.shownToastCount());
            // Destroying the centre and resuming main must bring the tab back to 点击登录 before the
            // next round logs in again.
            c.pause().stop().destroy();
            home.resume();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("点击登录", text(main, R.id.mine_username));
        }
    }

    @Test
    public void userManagerPersistenceAndExpiry() throws Exception {
        // a logged-in user is saved; a new process reads it back
        FUsers user = login("13800000000");
        // The saved user is written to the file user.o in the app's files directory. Its non-zero
        // length is awaited instead of being assumed at once.
        File file = RuntimeEnvironment.getApplication().getFileStreamPath("user.o");
        waitFor("the saved user", () -> file.length() > 0);
        // Clearing the static instance by reflection and calling init again stands in for a new
        // process, which must read the user back from that file.
        Field f = UserManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        UserManager.init(RuntimeEnvironment.getApplication());
        waitFor("the restored user", UserManager::isLoginS);
        assertEquals(user.getToken(), UserManager.getInstance().getToken());

        // false only clears the flag; true drops the user
        UserManager.getInstance().setLoginExpired(false);
        assertTrue(UserManager.isLoginS());
        UserManager.getInstance().setLoginExpired(true);
        assertFalse(UserManager.isLoginS());
        assertNull(UserManager.getInstance().getUser());
        assertNull(UserManager.getInstance().getToken());
    }
}
