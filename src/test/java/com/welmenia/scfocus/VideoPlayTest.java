/*
 * Exercises the short-video player screen under Robolectric against the local test server: loading
 * and paging the list, auto play and the network dialog, click counting, likes with login and
 * reward calls, opening a video's detail and applying its like result, and mute, full screen and
 * back. open() clicks MainActivity's centre button, builds the player from the intent that click
 * started, waits for the first page of videos and lets the main looper run. The main activity and
 * that intent stay in fields, so a test can log in before open() and later hand the player's
 * result back to MainActivity.
 */
package com.welmenia.scfocus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TabHost;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.welmenia.scfocus.application.Cache;
import com.welmenia.scfocus.beans.NewsItem;
import com.welmenia.scfocus.ui.activities.MainActivity;
import com.welmenia.scfocus.ui.activities.VideoPlayViewActivity;
import com.welmenia.scfocus.ui.adapter.VideoPlayAdapter;
import com.welmenia.scfocus.ui.adapter.holder.VideoPlayHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.HashMap;

import localserver.LocalServer;

public class VideoPlayTest extends AppTestBase {

    private MainActivity main;
    private ShadowActivity.IntentForResult started;

    /** MainActivity's centre button, then the player screen with the intent it started. */
    private VideoPlayViewActivity open(boolean acceptedNet) throws Exception {
        if (main == null) {
            main = startMain();
        }
        // false makes the player show its network dialog before playing, as the first test shows;
        // true lets the first row start by itself.
        Cache.getInstance().setCheckNet(acceptedNet);
        main.findViewById(R.id.center_layout).performClick();
        started = shadowOf(main).getNextStartedActivityForResult();
        // The click may start other activities first; they are skipped until the player's intent
        // comes up.
        while (!started.intent.getComponent().getClassName().equals(VideoPlayViewActivity.class.getName())) {
            started = shadowOf(main).getNextStartedActivityForResult();
        }
        final VideoPlayViewActivity a = Robolectric.buildActivity(VideoPlayViewActivity.class, started.intent).setup().get();
        waitFor("videos", () -> list(a).getAdapter().getItemCount() > 0);
        // 1100 ms of main-looper time lets the delayed work run that the playback assertions after
        // open() rely on.
        settle(1100);
        return a;
    }

    /**
     * Advances the paused main looper in 50 ms steps, so work posted during one step runs in a
     * later one; 1100 gives 22 steps, and a value that is not a multiple of 50 rounds up, 1120
     * giving 23.
     */
    private static void settle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.can_content_view);
    }

    private static VideoPlayHolder row(Activity a, int pos) {
        return (VideoPlayHolder) list(a).findViewHolderForAdapterPosition(pos);
    }

    /** The mute switch shows the muted icon. */
    private static boolean muted(VideoPlayHolder h) {
        ImageView b = h.videoPlayer.findViewById(R.id.base_player_mute);
        // Compares the resource the drawable was created from, since the ImageView does not give
        // an icon id directly.
        return shadowOf(b.getDrawable()).getCreatedFromResId() == R.drawable.icon_player_mute;
    }

    private static NewsItem item(Activity a, int pos) {
        return ((VideoPlayAdapter) list(a).getAdapter()).getItem(pos);
    }

    /**
     * Counts requests to api/<api> whose parameter key equals value; requests without that
     * parameter never count.
     */
    private static int sent(String api, String key, String value) {
        int n = 0;
        for (LocalServer.Request r : requests("api/" + api)) {
            n += value.equals(r.params.get(key)) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void loadsAndPlaysFirstMutedAfterNetDialogThenScrollSwitches() throws Exception {
        VideoPlayViewActivity a = open(false);
        // The first load asks for page 0 and shows 10 videos, and nothing plays until the network
        // dialog is accepted.
        assertEquals("0", requests("api/getShortVideos").get(0).params.get("page"));
        assertEquals(10, list(a).getAdapter().getItemCount());
        assertFalse(row(a, 0).videoPlayer.isPlaying());
        DialogFragment dia = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dia_net_mode_fragment");
        dia.getDialog().findViewById(R.id.net_mode_continue).performClick();
        settle(100);
        assertTrue(row(a, 0).videoPlayer.isPlaying());
        assertTrue(muted(row(a, 0)));

        // Scrolling by one row height moves playback to the next row; the first row may have been
        // recycled by then, so null counts as stopped.
        list(a).smoothScrollBy(0, row(a, 0).itemView.getHeight());
        settle(2000);
        assertFalse(row(a, 0) != null && row(a, 0).videoPlayer.isPlaying());
        assertTrue(row(a, 1).videoPlayer.isPlaying());
    }

    @Test
    public void openingAVideoCountsAClick() throws Exception {
        VideoPlayViewActivity a = open(true);
        final String id = item(a, 0).getNewsId();
        waitFor("click", () -> requests("api/addNewOrLivingClick").size() == 1);
        assertEquals(id, requests("api/addNewOrLivingClick").get(0).params.get("id"));
        // Opening the screen posts one click for the first video, with type 0.
        assertEquals("0", requests("api/addNewOrLivingClick").get(0).params.get("type"));
    }

    @Test
    public void refreshPausesAndReloadsLoadMoreAppends() throws Exception {
        final VideoPlayViewActivity a = open(true);
        assertTrue(row(a, 0).videoPlayer.isPlaying());
        ((CanRefreshLayout) a.findViewById(R.id.fm_live_refresh)).autoRefresh();
        // Refreshing reloads the list and pauses the playing row, which starts again once the
        // reload has settled.
        waitFor("reload", () -> requests("api/getShortVideos").size() == 2);
        waitFor("paused", () -> !row(a, 0).videoPlayer.isPlaying());
        settle(1100);
        assertTrue(row(a, 0).videoPlayer.isPlaying());

        list(a).smoothScrollToPosition(9);
        // Each poll also advances the looper 50 ms, since the scroll and the load-more request
        // need main-looper time to progress; the third request asks for page 1.
        waitFor("page 1", () -> {
            settle(50);
            return list(a).getAdapter().getItemCount() > 10;
        });
        assertEquals("1", requests("api/getShortVideos").get(2).params.get("page"));
    }

    @Test
    public void likeNeedsLogin() throws Exception {
        VideoPlayViewActivity a = open(true);
        // Without a login the like opens LoginActivity and sends nothing to the server.
        row(a, 0).doUp.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("com.welmenia.scfocus.ui.activities.LoginActivity", next.getComponent().getClassName());
        assertTrue(requests("api/doUpForDynamics").isEmpty());
    }

    @Test
    public void likeTogglesOnServerAndRewardsNewLikeOnly() throws Exception {
        main = startMain(); // a first start logs out
        login("13800000001");
        // Because main is already set, open() reuses it and does not start it again after the
        // login.
        final VideoPlayViewActivity a = open(true);
        final int count = item(a, 0).getCountDigg();
        row(a, 0).doUp.performClick();
        waitFor("liked", () -> item(a, 0).isDigg());
        assertEquals(count + 1 + "", row(a, 0).doUp.getText().toString());
        assertEquals(a.getResources().getColor(R.color.colorRedMain), row(a, 0).doUp.getCurrentTextColor());
        LocalServer.Request up = requests("api/doUpForDynamics").get(0);
        assertEquals(item(a, 0).getNewsId(), up.params.get("dynamicId"));
        assertEquals("3", up.params.get("fType"));
        // A new like logs operation 13 and awards points with rule 9, once each.
        waitFor("op log and points", () -> sent("addUserOperate", "operateType", "13") == 1 && sent("addIntegral", "ruleType", "9") == 1);

        row(a, 0).doUp.performClick();
        // Unliking logs operation 13 a second time but awards no further points, so rule 9 stays
        // at 1.
        waitFor("unliked", () -> !item(a, 0).isDigg() && sent("addUserOperate", "operateType", "13") == 2);
        assertEquals(count + "", row(a, 0).doUp.getText().toString());
        assertEquals(a.getResources().getColor(R.color.colorOpinionSelectNo), row(a, 0).doUp.getCurrentTextColor());
        assertEquals(1, sent("addIntegral", "ruleType", "9"));
    }

    @Test
    public void titleOpensDetailAndItsLikeResultUpdatesTheRow() throws Exception {
        VideoPlayViewActivity a = open(true);
        NewsItem it = item(a, 1);
        int count = it.getCountDigg();
        row(a, 1).itemView.findViewById(R.id.item_video_play_title).performClick();
        ShadowActivity.IntentForResult detail = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.welmenia.scfocus.ui.activities.NewesDetailActivity", detail.intent.getComponent().getClassName());
        // The detail opens for a result under INTO_NEWSINFO, with the video's URL and the 热门视频
        // position in its TAG map.
        assertEquals(VideoPlayViewActivity.INTO_NEWSINFO, detail.requestCode);
        assertEquals(it.getNewsUrl(), detail.intent.getStringExtra("ex_url"));
        assertEquals("热门视频", ((HashMap<?, ?>) detail.intent.getSerializableExtra("TAG")).get("位置"));

        // liked there: +1; the same state again: no change; unliked: back
        Intent liked = new Intent().putExtra(VideoPlayViewActivity.INTO_NEWSINFO_ISDIGG, true);
        shadowOf(a).receiveResult(detail.intent, Activity.RESULT_OK, liked);
        assertTrue(it.isDigg());
        assertEquals(count + 1 + "", row(a, 1).doUp.getText().toString());
        shadowOf(a).receiveResult(detail.intent, Activity.RESULT_OK, liked);
        assertEquals(count + 1, it.getCountDigg());
        // A result without the extra counts as not liked, undoing the earlier +1.
        shadowOf(a).receiveResult(detail.intent, Activity.RESULT_OK, new Intent());
        assertFalse(it.isDigg());
        assertEquals(count + "", row(a, 1).doUp.getText().toString());
    }

    @Test
    public void muteFullScreenAndBackToMain() throws Exception {
        VideoPlayViewActivity a = open(true);
        row(a, 0).videoPlayer.findViewById(R.id.base_player_mute).performClick();
        assertFalse(muted(row(a, 0)));
        // The unmuted state carries over to a video started by tapping its thumbnail.
        row(a, 1).videoPlayer.getThumbImge().performClick();
        settle(600);
        assertTrue(row(a, 1).videoPlayer.isPlaying());
        assertFalse(muted(row(a, 1)));

        VideoPlayHolder playing = row(a, 1);
        playing.videoPlayer.findViewById(R.id.base_player_full).performClick();
        // Full screen moves the player into the content view and turns the screen landscape; the
        // first back returns it to its row without finishing.
        assertSame(a.findViewById(android.R.id.content), playing.videoPlayer.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        a.onBackPressed();
        assertSame(playing.itemView, playing.videoPlayer.getParent());
        assertFalse(a.isFinishing());

        // The second back finishes the screen; Robolectric does not route the result on its own,
        // so the canceled result is handed to MainActivity by hand.
        a.onBackPressed();
        settle(300);
        assertTrue(a.isFinishing());
        // (Robolectric's TabHost shadow never reports tab changes, so the remembered tab is the first)
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
    }
}
