/*
 * Checks the share sheets of a detail screen and of the points screen, covering success, error and
 * cancel outcomes, the points and operation-log requests, and a few library helpers. A
 * CountyStatePageActivity built by detail hosts the sheet, which share opens through
 * BaseDetailActivity.showShareFragment by reflection and then finds by SHARE_TAG. tap clicks a
 * grid position and settle idles the main looper so fragment changes and toasts land before the
 * assertions. The share outcome is queued with ShareSDK.setNextResult; taps without a queued
 * result succeed. Points requests are sent only for logged-in shares from the plain and image
 * sheets.
 */
package com.welmenia.scfocus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.briberen.generalibrary.beans.IDataDate;
import com.briberen.generalibrary.ui.dialog.AlertDialogFragment;
import com.briberen.generalibrary.ui.dialog.ShareFragment;
import com.briberen.generalibrary.utils.DateUtils;
import com.briberen.generalibrary.utils.IShares;
import com.briberen.generalibrary.utils.ListUtils;
import com.welmenia.scfocus.application.Cache;
import com.welmenia.scfocus.base.BaseDetailActivity;
import com.welmenia.scfocus.ui.activities.CountyStatePageActivity;
import com.welmenia.scfocus.ui.activities.EarnIntegralActivity;
import com.welmenia.scfocus.ui.activities.MessageInfoActivity;
import com.welmenia.scfocus.ui.dialog.ShareFragmentImg;
import com.welmenia.scfocus.ui.dialog.ShareFragmentScreen;
import com.welmenia.scfocus.ui.dialog.ShareFragmentView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import cn.sharesdk.framework.ShareSDK;
import localserver.LocalServer;

/** Issue 4: the share sheet, its image and screenshot variants, the app share, and the library rules. */
public class ShareTest extends AppTestBase {

    /**
     * onError matches these exceptions by their simple class names, so local classes with these
     * names produce the client-not-installed messages.
     */
    static class QQClientNotExistException extends Exception {
    }

    static class WechatClientNotExistException extends Exception {
    }

    /**
     * Its title is what the system share sends as text and what the image sheet shows as its
     * title.
     */
    private static final IShares NEWS = new IShares() {
        public String getShareTitle() { return "成都新闻"; }
        public String getShareURL() { return "http://app.example/news/n1.html"; }
        public String getShareImage() { return "http://app.example/news/n1.jpg"; }
    };

    /**
     * A detail activity for 成都 whose list URL points at the test host; it serves as the
     * BaseDetailActivity that hosts the sheet.
     */
    private static CountyStatePageActivity detail() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CountyStatePageActivity.class)
                .putExtra("ex_id", "cd").putExtra("ex_title", "成都").putExtra("ex_url", "http://app.example/sctv/news/news/list.json");
        return Robolectric.buildActivity(CountyStatePageActivity.class, i).setup().get();
    }

    /** BaseDetailActivity.showShareFragment with or without a screenshot. */
    private static Fragment share(BaseDetailActivity a, IShares shares, Bitmap shot) throws Exception {
        // The method is not publicly reachable, so it is looked up by reflection; the overload
        // with a trailing Bitmap is picked only when a screenshot is given.
        Method m = shot == null
                ? BaseDetailActivity.class.getDeclaredMethod("showShareFragment", IShares.class, ShareFragment.OnShareFragmentClickListener.class)
                : BaseDetailActivity.class.getDeclaredMethod("showShareFragment", IShares.class, ShareFragment.OnShareFragmentClickListener.class, Bitmap.class);
        m.setAccessible(true);
        if (shot == null) m.invoke(a, shares, null); else m.invoke(a, shares, null, shot);
        settle();
        // The plain sheet and its later image or screenshot variants all share this tag, so later
        // lookups return whichever sheet is showing.
        return sheet(a, BaseDetailActivity.SHARE_TAG);
    }

    private static Fragment sheet(FragmentActivity a, String tag) {
        return a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void settle() {
        // 200 ms is enough for the pending transactions and toasts these tests wait on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static void tap(Fragment f, int pos) {
        ((GridView) f.getView().findViewById(R.id.share_list)).performItemClick(null, pos, pos);
        settle();
    }

    @Test
    public void sheetSharesAwardsPointsAndLogsOperation() throws Exception {
        login("13800000000");
        CountyStatePageActivity a = detail();
        Fragment f = share(a, NEWS, null);
        // The grid offers 7 targets.
        assertEquals(7, ((GridView) f.getView().findViewById(R.id.share_list)).getAdapter().getCount());
        tap(f, 0);
        // The points toast arrives only after the server answers, so it is polled; 分享成功 has
        // already been shown and the sheet closed.
        waitFor("points toast", () -> " 转发成功，奖励3积分~".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast("分享成功"));
        assertFalse(f.isAdded());
        assertEquals("3", requests("/api/addIntegral").get(0).params.get("ruleType"));
        // The operation log is sent after the points request, so it is waited for separately;
        // operateType 14 with 分享到微信好友 as content.
        waitFor("operation", () -> requests("/api/addUserOperate").size() == 1);
        LocalServer.Request op = requests("/api/addUserOperate").get(0);
        assertEquals("14", op.params.get("operateType"));
        assertEquals("分享到微信好友", op.params.get("content"));
    }

    @Test
    public void errorAndCancelKeepSheetOpenAndNoSharesIsDataError() throws Exception {
        CountyStatePageActivity a = detail();
        Fragment f = share(a, NEWS, null);
        // The queued result applies to the next tap only, here a missing QQ client.
        ShareSDK.setNextResult(ShareSDK.RESULT_ERROR, new QQClientNotExistException());
        tap(f, 2);
        assertEquals("未安装QQ客户端，无法分享", ShadowToast.getTextOfLatestToast());
        ShareSDK.setNextResult(ShareSDK.RESULT_CANCEL, null);
        tap(f, 3);
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
        // Error and cancel leave the sheet open, unlike the success above.
        assertTrue(f.isAdded());
        // A sheet opened with no IShares refuses every target with 数据错误.
        f = share(a, null, null);
        tap(f, 0);
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
        // None of these taps sent a points request.
        assertTrue(requests("/api/addIntegral").isEmpty());
    }

    @Test
    public void onErrorMapsExceptionNamesToMessages() throws Exception {
        ShareFragment f = (ShareFragment) share(detail(), NEWS, null);
        Object[][] cases = {{new WechatClientNotExistException(), "未安装微信客户端，无法分享"},
                {new QQClientNotExistException(), "未安装QQ客户端，无法分享"},
                {new Exception("40001 invalid_access_token"), "权限错误:40001 invalid_access_token"},
                {new RuntimeException("timeout"), "分享失败，请稍后再试"}, {null, "分享失败"}};
        for (Object[] c : cases) {
            // Called directly with no platform; the cases cover both client names, a message
            // containing 40001 echoed after 权限错误:, any other throwable, and null.
            f.onError(null, 9, (Throwable) c[0]);
            settle();
            // The case's value is the assertion message, so a failure names the exception that
            // mapped wrongly.
            assertEquals(String.valueOf(c[0]), c[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void systemShareSendsTheTitleAsText() throws Exception {
        ShareFragment f = (ShareFragment) share(detail(), NEWS, null);
        f.shareBySystem(NEWS);
        // The system share starts a chooser; the actual send intent is nested in its EXTRA_INTENT.
        Intent send = shadowOf(f.getActivity()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("成都新闻", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void qrItemOpensImageShareWithQrCode() throws Exception {
        login("13800000000");
        CountyStatePageActivity a = detail();
        // Position 4 replaces the plain sheet with the image sheet under the same tag.
        tap(share(a, NEWS, null), 4);
        Fragment img = sheet(a, BaseDetailActivity.SHARE_TAG);
        assertTrue(img instanceof ShareFragmentImg);
        assertEquals("成都新闻", ((TextView) img.getView().findViewById(R.id.title)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) img.getView().findViewById(R.id.share_qr_code)).getDrawable()).getBitmap());
        // Sharing from the image sheet awards points just as the plain sheet does.
        tap(img, 1);
        waitFor("points toast", () -> " 转发成功，奖励3积分~".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast("分享成功"));
    }

    @Test
    public void screenshotVariantOpensScreenShare() throws Exception {
        login("13800000000");
        CountyStatePageActivity a = detail();
        // With a screenshot the same position 4 opens the screenshot sheet instead of the image
        // one.
        tap(share(a, NEWS, Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888)), 4);
        Fragment screen = sheet(a, BaseDetailActivity.SHARE_TAG);
        assertTrue(screen instanceof ShareFragmentScreen);
        tap(screen, 0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isAdded());
        // A screenshot share closes its sheet on success but sends no points request.
        assertTrue(requests("/api/addIntegral").isEmpty());
    }

    @Test
    public void appShareFromEarnIntegralShowsInvitationCode() throws Exception {
        login("13800000000");
        EarnIntegralActivity a = Robolectric.buildActivity(EarnIntegralActivity.class).setup().get();
        RecyclerView rules = a.findViewById(R.id.rule_content_view);
        // The invitation code is read from the cached user info, so both the ten rules and the
        // user must be loaded.
        waitFor("rules and user", () -> rules.getAdapter().getItemCount() == 10 && Cache.getInstance().getUserInfo() != null);
        // Scrolling lays out row 5 so its view holder can be found.
        rules.scrollToPosition(5);
        settle();
        rules.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.earn_rule_btn).performClick();
        settle();
        Fragment v = sheet(a, EarnIntegralActivity.SHARE_TAG);
        assertTrue(v instanceof ShareFragmentView);
        assertEquals(Cache.getInstance().getUserInfo().getInvitationCode(),
                ((TextView) v.getView().findViewById(R.id.share_invitation_code)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) v.getView().findViewById(R.id.share_qr_code)).getDrawable()).getBitmap());
        tap(v, 2);
        // The app share shows only 分享成功, with no points toast.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertFalse(v.isAdded());
    }

    @Test
    public void dialogsHeldWhilePaused() throws Exception {
        ActivityController<MessageInfoActivity> c = Robolectric.buildActivity(MessageInfoActivity.class).setup();
        MessageInfoActivity a = c.get();
        c.pause();
        AlertDialogFragment held = new AlertDialogFragment();
        // While the activity is paused the dialog is held back rather than added; resuming adds
        // it.
        a.safeShowDialog(held, "held");
        assertFalse(held.isAdded());
        c.resume();
        settle();
        assertTrue(held.isAdded());
    }

    @Test
    public void dateAndListRules() {
        IDataDate full = () -> "2024-03-05 08:09:10";
        // Trace: a full date-time parses; the pattern at 467 gives 03月05日 08:09, and each call
        // returns a new Date.
        Date d = DateUtils.getDataDate(full);
        assertEquals("03月05日 08:09", DateUtils.formatDate(d, "MM月dd日 HH:mm"));
        assertNotSame(d, DateUtils.getDataDate(full));
        assertEquals("08:09", DateUtils.getDateHourString(DateUtils.getDataDate(() -> "2024-03-05 08:09")));
        // A date alone parses to midnight, and a null pattern formats as year-month-day
        // hour:minute.
        assertEquals("2024-03-05 00:00", DateUtils.formatDate(DateUtils.getDataDate(() -> "2024-03-05"), null));
        // A string of epoch milliseconds parses back to the same instant.
        assertEquals(d, DateUtils.getDataDate(() -> String.valueOf(d.getTime())));
        // Unparseable text and null both give null rather than throwing.
        assertNull(DateUtils.getDataDate(() -> "yesterday"));
        assertNull(DateUtils.getDataDate(() -> null));
        // A null date is formatted without throwing.
        assertEquals("", DateUtils.formatDate(null, "MM-dd HH:mm"));
        // isListValued is true only for a non-null list with at least one element.
        assertFalse(ListUtils.isListValued(null));
        assertFalse(ListUtils.isListValued(Collections.emptyList()));
        assertTrue(ListUtils.isListValued(Arrays.asList(1)));
    }
}
