/*
 * Tests the live column of the home screen, the live room LivingActivity and the appointment list
 * MySubscribeActivity against the local server's data. openLive builds MainActivity, moves the
 * home pager to the "4" column and waits until its list has seven rows. It leaves the controller
 * and the live fragment in fields that list, item and types read. Most tests then click views
 * inside bound holders and check the started intent, the holder's playing state or the server's
 * request log, and the room tests build LivingActivity from that intent. A few tests call the
 * helpers and adapters directly, and parseListData is reached by reflection.
 */
package com.welmenia.scfocus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.briberen.generalibrary.ui.adapter.BaseHolderAbsAdapter;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.welmenia.scfocus.beans.FSubscribe;
import com.welmenia.scfocus.beans.FocusColumn;
import com.welmenia.scfocus.beans.ILiveDy;
import com.welmenia.scfocus.beans.LiveHomeAdvance;
import com.welmenia.scfocus.beans.LiveDynamic;
import com.welmenia.scfocus.beans.LiveItem;
import com.welmenia.scfocus.http.AbsListNetCallback;
import com.welmenia.scfocus.ui.activities.LivingActivity;
import com.welmenia.scfocus.ui.activities.MainActivity;
import com.welmenia.scfocus.ui.activities.MySubscribeActivity;
import com.welmenia.scfocus.ui.adapter.HomePagerAdapter;
import com.welmenia.scfocus.ui.adapter.LiveHomeAdapter;
import com.welmenia.scfocus.ui.adapter.LiveRoomAdapter;
import com.welmenia.scfocus.ui.adapter.holder.BaseAbsHolder;
import com.welmenia.scfocus.ui.adapter.holder.LiveHomeItemHolder;
import com.welmenia.scfocus.ui.fragment.LiveFragment;
import com.welmenia.scfocus.ui.util.IListShowData;
import com.welmenia.scfocus.ui.utils.LiveListGetHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The very tall screen lets every row of the live list and of the room feed be laid out at once.
 * findViewHolderForAdapterPosition therefore finds holders without scrolling, and the room's list
 * shows its end, so its second page gets asked for.
 */
@Config(qualifiers = "w400dp-h3000dp")
public class LiveTest extends AppTestBase {

    /**
     * The controller is kept rather than the activity so that tests can drive its lifecycle, as
     * pause does.
     */
    private ActivityController<MainActivity> main;
    private LiveFragment live;

    /** MainActivity -> 首页 -> the "4" column, once its list has loaded. */
    private RecyclerView openLive() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // A one-slot array lets the wait lambda store the pager, because a lambda can only capture
        // effectively final locals.
        final ViewPager[] pager = new ViewPager[1];
        waitFor("the column pager", () -> (pager[0] = main.get().findViewById(R.id.home_pager)) != null
                && pager[0].getAdapter() != null && pager[0].getAdapter().getCount() > 0);
        HomePagerAdapter pa = (HomePagerAdapter) pager[0].getAdapter();
        int pos = pa.getPosCurrentPage("4");
        pager[0].setCurrentItem(pos);
        // The fragment lookup is repeated inside the wait until the page and its view exist. Seven
        // rows is the full first load of advance, living and review rows.
        waitFor("the live list", () -> (live = (LiveFragment) pa.getFragmentByPos(pos)) != null && live.getView() != null
                && list().getAdapter() != null && list().getAdapter().getItemCount() == 7);
        return list();
    }

    private RecyclerView list() {
        // Read fresh on every call, since it depends on the fragment's current view.
        return live.getView().findViewById(R.id.can_content_view);
    }

    private IListShowData item(int pos) {
        return ((LiveHomeAdapter) list().getAdapter()).getItem(pos);
    }


    @Test
    public void firstShowLoadsAdvanceLivingAndReviewRefreshReloadsLoadMorePages() throws Exception {
        openLive();
        // Type 2 is the advance row, 3 a section title and 4 a live item. The list therefore runs:
        // advance row, 正在直播 with two items, then 直播回顾 with two reviews.
        assertEquals(Arrays.asList(2, 3, 4, 4, 3, 4, 4), types());
        assertEquals("正在直播", item(1).getDataTitle());
        assertTrue(((LiveItem) item(2)).isLiving());
        assertEquals("直播回顾", item(4).getDataTitle());
        assertEquals("全省经济工作会议回顾", item(5).getDataTitle());
        assertEquals(1, requests("/sctv/live/review.json").size());
        ((CanRefreshLayout) live.getView().findViewById(R.id.fm_live_refresh)).autoRefresh();
        // The refresh asks for the review list a second time, and the list is then back to seven
        // rows.
        waitFor("the reload", () -> requests("/sctv/live/review.json").size() == 2);
        waitFor("the reloaded list", () -> list().getAdapter().getItemCount() == 7);
        live.onLoadMore(); // the review list has one page: nothing more is asked
        assertEquals(2, requests("/sctv/live/review.json").size());
        // load-more pages on: its helper with 1 review per page and per call
        LiveListGetHelper h = new LiveListGetHelper(live, "L", "R");
        // A review url with size=1 makes each page hold one review, so the paging can be watched
        // step by step.
        h.setRetrospect(new Gson().fromJson("{\"channelUrl\":\"sctv/live/review.json?size=1\"}", FocusColumn.class));
        List<String> got = new ArrayList<>();
        // Collects the titles of every answer in call order; got is shared by both calls.
        AbsListNetCallback<IListShowData> cb = new AbsListNetCallback<IListShowData>(null) {
            public void onSuc(List<IListShowData> l) {
                for (IListShowData d : l) got.add(d.getDataTitle());
            }
        };
        // The reset call brings two rows, the "R" row and the first review. The next call adds the
        // second review, for 3 in all.
        h.getLiveList(1, true, cb);
        waitFor("page 0", () -> got.size() == 2);
        h.getLiveList(1, false, cb);
        waitFor("page 1", () -> got.size() == 3);
        assertEquals(Arrays.asList("R", "全省经济工作会议回顾", "成都马拉松全程回放"), got);
        // Once the reviews have run out, getLiveList returns -1.
        assertEquals(-1, h.getLiveList(1, false, cb));
    }

    private List<Integer> types() {
        List<Integer> t = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) t.add(item(i).getDataViewType());
        return t;
    }

    @Test
    public void advanceRowKeepsOnlyAppointmentsNotYetStarted() throws Exception {
        openLive();
        List<String> titles = new ArrayList<>();
        // item(0) is the advance row. Of the server's appointments, only those not yet started are
        // listed, in this order.
        for (FSubscribe s : ((LiveHomeAdvance) item(0)).getList()) titles.add(s.getLiveTitle());
        assertEquals(Arrays.asList("川剧名家访谈预告", "自贡灯会开幕式直播"), titles); // "-2h" one not offered
        ViewGroup rows = list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_live_advance_list);
        // There is one child view for each appointment kept.
        assertEquals(2, rows.getChildCount());
    }

    @Test
    public void tapPlaysAfterNetCheckOneAtATimeAndLeavingPauses() throws Exception {
        RecyclerView rv = openLive();
        LiveHomeItemHolder a = (LiveHomeItemHolder) rv.findViewHolderForAdapterPosition(2);
        LiveHomeItemHolder b = (LiveHomeItemHolder) rv.findViewHolderForAdapterPosition(3);
        // The first tap only opens the network dialog; playback waits for the choice made in it.
        a.itemView.findViewById(R.id.bottom_layout).performClick();
        waitFor("the net dialog", () -> live.getFragmentManager().findFragmentByTag("dia_net_mode_fragment") != null);
        assertFalse(a.isPlaying());
        ((DialogFragment) live.getFragmentManager().findFragmentByTag("dia_net_mode_fragment")).getDialog()
                .findViewById(R.id.net_mode_continue).performClick();
        // Choosing to continue in the dialog starts holder a and shows its player.
        assertTrue(a.isPlaying());
        assertEquals(View.VISIBLE, a.itemView.findViewById(R.id.video_player).getVisibility());
        b.itemView.findViewById(R.id.bottom_layout).performClick();
        // Tapping another row plays it straight away and stops the first, so only one row plays at
        // a time.
        assertTrue(b.isPlaying());
        assertFalse(a.isPlaying());
        TabWidget tabs = main.get().findViewById(android.R.id.tabs);
        tabs.getChildTabViewAt(4).performClick(); // 我的: 首页 is hidden, its live page stops
        shadowOf(Looper.getMainLooper()).idle();
        // Hiding 首页 stops b as well.
        assertFalse(b.isPlaying());
        tabs.getChildTabViewAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back on 首页, tapping b plays it again at once.
        b.itemView.findViewById(R.id.bottom_layout).performClick();
        assertTrue(b.isPlaying());
        // Pausing the activity also stops playback.
        main.pause();
        assertFalse(b.isPlaying());
    }

    @Test
    public void liveItemOpensRoomWithTitleFeedChatPagingAndPreview() throws Exception {
        RecyclerView rv = openLive();
        // Tapping the first live item's picture opens the room, with its stream url as ex_url and
        // its cover path as ex_data.
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_live_item_img).performClick();
        Intent in = started(main.get(), LivingActivity.class);
        assertEquals("http://media.example/live/l1.m3u8", in.getStringExtra("ex_url"));
        assertEquals("/live/l1.jpg", in.getStringExtra("ex_data"));
        // The room is built from the same intent the list started.
        LivingActivity room = Robolectric.buildActivity(LivingActivity.class, in).setup().get();
        RecyclerView feed = room.findViewById(R.id.can_content_view);
        LiveRoomAdapter ra = (LiveRoomAdapter) feed.getAdapter();
        // page 0: title + 10 posts + 2 chat messages; the tall list shows its end, so page 1 (2 posts) follows
        waitFor("the room's two pages", () -> ra.getItemCount() == 15);
        // The second request to /api/getLiveRoom asks for page "1", the page after page 0.
        assertEquals("1", requests("/api/getLiveRoom").get(1).params.get("page"));
        assertEquals("四川新闻直播间", ra.getItem(0).getDataTitle());
        // Row 0 is the title row, of view type 1, holding the room name. The post texts then run
        // from the last post, at row 1, to the first, at row 14.
        assertEquals(1, ra.getItemViewType(0));
        assertEquals("直播即将结束", ra.getItem(1).getContentText());
        boolean chat = false;
        int pics = -1;
        // Scans rows 1 to 14 for the chat message and remembers the last row whose post has two
        // pictures.
        for (int i = 1; i < 15; i++) {
            chat |= "网友乙：支持！".equals(ra.getItem(i).getContentText());
            if (ra.getItem(i).getContentImage() != null && ra.getItem(i).getContentImage().size() == 2) pics = i;
        }
        assertTrue(chat);
        assertEquals("直播开始，欢迎收看", ra.getItem(14).getContentText());
        feed.scrollToPosition(pics);
        // The always-true wait only lets the scroll take effect before the holder is looked up.
        waitFor("the picture row", () -> true);
        feed.findViewHolderForAdapterPosition(pics).itemView.findViewById(R.id.item_live_room_img2).performClick();
        // The preview is started by the room, not by MainActivity.
        Intent preview = shadowOf(room).getNextStartedActivity();
        assertEquals(PictureExternalPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(2, preview.getIntExtra("position", -1)); // pictures of the feed: p3 (newer post), p1, p2
    }

    /** The room's row holding that text. */
    private static int at(LiveRoomAdapter ra, String text) {
        // Walks the rows from 0 until it finds one whose content text is exactly this text.
        int i = 0;
        while (!text.equals(ra.getItem(i).getContentText())) i++;
        return i;
    }

    /** Taps the picture: the preview's list size and start position. */
    private static String preview(LivingActivity room, View cell) {
        // Taps the picture and reads the preview intent the room started. For example, "5 4" means
        // five pictures in the list, with the preview starting at index 4.
        cell.performClick();
        Intent i = shadowOf(room).getNextStartedActivity();
        return ((List<?>) i.getSerializableExtra("previewSelectList")).size() + " " + i.getIntExtra("position", -1);
    }

    private static LiveDynamic post(String text, String... imgs) {
        // Builds a post from JSON text. For example, post("N", "/live/n1.jpg", "/live/n2.jpg")
        // gives contentText "N" and two contentImage entries, with the arguments put into the JSON
        // as they are.
        return new Gson().fromJson("{\"contentText\":\"" + text + "\",\"contentImage\":[{\"imageUrl\":\""
                + String.join("\"},{\"imageUrl\":\"", imgs) + "\"}]}", LiveDynamic.class);
    }

    @Test
    public void roomRowsRebindAndAddedPostsKeepTheTitleAndTheirPictures() throws Exception {
        // Builds the room from a hand-made intent with the same extras the list would send,
        // without opening the live column.
        Intent in = new Intent().putExtra("ex_url", "http://media.example/live/l1.m3u8").putExtra("ex_data", "/live/l1.jpg");
        LivingActivity room = Robolectric.buildActivity(LivingActivity.class, in).setup().get();
        RecyclerView feed = room.findViewById(R.id.can_content_view);
        LiveRoomAdapter ra = (LiveRoomAdapter) feed.getAdapter();
        waitFor("the room's two pages", () -> ra.getItemCount() == 15);
        // the row of the one-picture post bound again to the video post: its cover is no picture of the
        // post before and opens no preview
        BaseAbsHolder<ILiveDy> h = (BaseAbsHolder<ILiveDy>) feed.findViewHolderForAdapterPosition(at(ra, "现场观众互动"));
        ImageView cover = h.itemView.findViewById(R.id.iv_item_live_room_single);
        // Waits until the single picture has actually loaded, so the rebind below must replace a
        // loaded image.
        waitFor("its picture", () -> cover.getDrawable() instanceof GlideBitmapDrawable);
        ra.bindViewHolder(h, at(ra, "现场视频"));
        // Rebound to the video post, the cover shows the default 16:9 placeholder instead of the
        // earlier picture.
        assertEquals(R.mipmap.icon_def_16_9_m, shadowOf(cover.getDrawable()).getCreatedFromResId());
        cover.performClick();
        assertNull(shadowOf(room).getNextStartedActivity());
        // posts put in front go under the title, their pictures join the feed's once
        List<ILiveDy> front = new ArrayList<>();
        // With this post in front, the feed's pictures grow from 3 to 5, with n1 and n2 added at
        // the end, so its second picture opens the preview at index 4.
        front.add(post("N", "/live/n1.jpg", "/live/n2.jpg"));
        ra.addData(front);
        // Row 0 keeps view type 1, the title, and the new post sits at row 1 with type 0.
        assertEquals(Arrays.asList(1, 0), Arrays.asList(ra.getItemViewType(0), ra.getItemViewType(1)));
        waitFor("the new row", () -> feed.findViewHolderForAdapterPosition(1) != null);
        assertEquals("5 4", preview(room, feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_live_room_img2)));
        // a post added at the end brings its pictures too
        int end = ra.addData((ILiveDy) post("M", "/live/m1.jpg", "/live/m2.jpg"));
        feed.scrollToPosition(end);
        waitFor("the last row", () -> feed.findViewHolderForAdapterPosition(end) != null);
        assertEquals("7 6", preview(room, feed.findViewHolderForAdapterPosition(end).itemView.findViewById(R.id.item_live_room_img2)));
        // the title row bound again to a room without a title shows none
        BaseAbsHolder<ILiveDy> t = ra.createViewHolder(feed, 1);
        // The holder is bound once with the title and again after setCompere(null), and it must
        // then show an empty title instead of the old one.
        ra.bindViewHolder(t, 0);
        ra.setCompere(null);
        ra.bindViewHolder(t, 0);
        assertEquals("", ((TextView) t.itemView.findViewById(R.id.item_only_title_title)).getText().toString());
        // new data drops the title; a new title goes in front of it and the rows follow
        List<ILiveDy> two = Arrays.asList(ra.getItem(2), ra.getItem(3));
        // setDatas replaces every row, the title included.
        ra.setDatas(two);
        feed.scrollToPosition(0);
        waitFor("the two rows", () -> feed.findViewHolderForAdapterPosition(1) != null);
        ra.setCompere("T");
        // setCompere puts the title row back at 0 and moves the two posts to rows 1 and 2.
        assertEquals(Arrays.asList("T", two.get(0), two.get(1)), Arrays.asList(ra.getItem(0).getDataTitle(), ra.getItem(1), ra.getItem(2)));
        waitFor("the title row", () -> feed.findViewHolderForAdapterPosition(2) != null);
        // The bound rows must show the moved posts' texts, not what those positions held before
        // the title came back.
        for (int i = 1; i < 3; i++) assertEquals(two.get(i - 1).getContentText(), ((TextView) feed.findViewHolderForAdapterPosition(i)
                .itemView.findViewById(R.id.item_live_room_content)).getText().toString());
    }

    @Test
    public void appointmentOpensRoomInAdvanceMode() throws Exception {
        RecyclerView rv = openLive();
        ViewGroup rows = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_live_advance_list);
        rows.getChildAt(0).findViewById(R.id.item_live_item_img).performClick();
        Intent in = started(main.get(), LivingActivity.class);
        // An appointment opens the room in advance mode.
        assertTrue(in.getBooleanExtra("advance_type", false));
        LivingActivity room = Robolectric.buildActivity(LivingActivity.class, in).setup().get();
        assertEquals(View.VISIBLE, room.findViewById(R.id.living_advance_lay).getVisibility());
        assertEquals("川剧名家访谈预告", ((TextView) room.findViewById(R.id.living_advance_title)).getText().toString());
        assertTrue(((TextView) room.findViewById(R.id.living_advance_time)).getText().toString().startsWith("开始时间："));
        // In advance mode the room shows the appointment's title and start time and asks nothing
        // of /api/getLiveRoom.
        assertTrue(requests("/api/getLiveRoom").isEmpty());
    }

    @Test
    public void advanceRowStatusOpensTheAppointments() throws Exception {
        ViewGroup rows = openLive().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_live_advance_list);
        // An appointment's status text also opens the appointment list, passing the subscribe url.
        rows.getChildAt(0).findViewById(R.id.item_item_mysubscribe_status).performClick();
        assertEquals("sctv/live/subscribe.json", started(main.get(), MySubscribeActivity.class).getStringExtra("ex_url"));
    }

    @Test
    public void subscribeListTogglesThroughServer() throws Exception {
        RecyclerView rv = openLive();
        View advance = rv.findViewHolderForAdapterPosition(0).itemView;
        // Not booked yet, so the status reads 预约.
        assertEquals("预约", ((TextView) advance.findViewById(R.id.item_item_mysubscribe_status)).getText().toString());
        advance.findViewById(R.id.item_live_advance_more).performClick();
        Intent in = started(main.get(), MySubscribeActivity.class);
        // The "more" link opens the list with ex_type 1.
        assertEquals(1, in.getIntExtra("ex_type", 0));
        // The user logs in before the list is built, so the booking below is made while logged in.
        login("13800000007");
        MySubscribeActivity a = Robolectric.buildActivity(MySubscribeActivity.class, in).setup().get();
        RecyclerView list = a.findViewById(R.id.can_content_view);
        waitFor("the appointments", () -> list.getAdapter().getItemCount() == 2);
        waitFor("the rows", () -> list.findViewHolderForAdapterPosition(0) != null);
        // a row bound again to an appointment without a picture drops the cover it showed
        BaseHolderAbsAdapter sa = (BaseHolderAbsAdapter) list.getAdapter();
        // A separate holder is bound to row 1 so that its cover can be watched through a rebind.
        RecyclerView.ViewHolder h = sa.createViewHolder(list, 0);
        sa.bindViewHolder(h, 1);
        ImageView cover = h.itemView.findViewById(R.id.item_live_item_img);
        waitFor("its cover", () -> cover.getDrawable() instanceof GlideBitmapDrawable);
        // Replaces row 1 with an appointment that has only a title and binds it again; the cover
        // must fall back to the default 16:9 picture.
        sa.setDataInPos(new Gson().fromJson("{\"liveTitle\":\"x\"}", FSubscribe.class), 1, false);
        sa.bindViewHolder(h, 1);
        assertEquals(R.mipmap.icon_def_16_9_l, shadowOf(cover.getDrawable()).getCreatedFromResId());
        TextView status = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_item_mysubscribe_status);
        assertEquals("预约", status.getText().toString());
        status.performClick();
        // Tapping 预约 sends subscribe=true, and the row turns to 已预约.
        waitFor("subscribed", () -> "已预约".equals(((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.item_item_mysubscribe_status)).getText().toString()));
        assertEquals("true", requests("/api/subscribeLive").get(0).params.get("subscribe"));
        // A new activity reads the booking back from the server, which shows the state is not held
        // only by the first list.
        MySubscribeActivity again = Robolectric.buildActivity(MySubscribeActivity.class, in).setup().get();
        RecyclerView list2 = again.findViewById(R.id.can_content_view);
        waitFor("the server's state", () -> list2.getAdapter().getItemCount() == 2
                && ((BaseHolderAbsAdapter<FSubscribe, ?>) list2.getAdapter()).getItem(0).isSubscribe());
        ((CanRefreshLayout) live.getView().findViewById(R.id.fm_live_refresh)).autoRefresh(); // 演播室 asks for this user too
        // After a refresh, the advance row on the live column shows the booking too.
        waitFor("the booked row on 演播室", () -> "已预约".equals(((TextView) rv.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.item_item_mysubscribe_status)).getText().toString()));
        // This is the same intent, but its ex_url lacks ".json", and the activity must show the
        // "url错误" toast.
        Intent bad = new Intent(in).putExtra("ex_url", "sctv/live/subscribe");
        Robolectric.buildActivity(MySubscribeActivity.class, bad).setup();
        assertEquals("url错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void parseListDataPlacesLiveAndReviewTitles() throws Exception {
        openLive();
        // parseListData is private, so reflection calls it with an output list, the live items and
        // two ints; it returns an int.
        Method m = LiveFragment.class.getDeclaredMethod("parseListData", List.class, List.class, int.class, int.class);
        m.setAccessible(true);
        List<LiveItem> data = Arrays.asList(live(true, "A"), live(false, "B"), live(false, "C"));
        List<IListShowData> out = new ArrayList<>();
        // Given -1, -1 and a list of one living item and two ended ones, it outputs the 直播中 title,
        // A, the 回顾 title, B and C, and returns 1.
        assertEquals(1, m.invoke(live, out, data, -1, -1));
        List<String> t = new ArrayList<>();
        // Each entry is written as its view type followed by its title; for example, 3 and 直播中
        // give "3直播中".
        for (IListShowData d : out) t.add(d.getDataViewType() + d.getDataTitle());
        assertEquals(Arrays.asList("3直播中", "4A", "3回顾", "4B", "4C"), t);
        out.clear();
        assertEquals(5, m.invoke(live, out, data, 0, 5)); // live title only for stm < 0, review title only once
        assertEquals(3, out.size());
        // An empty item list returns -1.
        assertEquals(-1, m.invoke(live, out, new ArrayList<LiveItem>(), -1, -1));
    }

    private static LiveItem live(boolean living, String title) {
        // Only the living state and the title are set; every other field keeps its default.
        LiveItem l = new LiveItem();
        l.setLiving(living);
        l.setTitle(title);
        return l;
    }
}
