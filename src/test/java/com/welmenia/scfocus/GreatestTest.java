/*
 * Starts MainActivity, finds the GreatestFragment nested somewhere in its fragment managers, and
 * checks the feed against the local server. The checks cover the row order after a refresh, the
 * order of the chain's requests, load-more, and taps on the banner, ads and rows. They also cover
 * live playback behind the network dialog, polling across bottom-tab switches, city mode, and
 * sections that vanish when the seeded data changes. GreatestDataAddHelper and the private
 * parse24Datas are tested on their own. Each call of feedShown re-reads main's fragments into the
 * fields greatest, list and adapter, so the later helpers always use the fragment that is
 * currently shown. The server's seed JSON is edited by reflection to change what the next load
 * returns.
 */
package com.welmenia.scfocus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.briberen.generalibrary.utils.SharedPreferencesUtil;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welmenia.scfocus.application.Cache;
import com.welmenia.scfocus.beans.*;
import com.welmenia.scfocus.ui.activities.*;
import com.welmenia.scfocus.ui.adapter.GreatestAdapter;
import com.welmenia.scfocus.ui.adapter.HomePagerAdapter;
import com.welmenia.scfocus.ui.adapter.holder.BaseAbsHolder;
import com.welmenia.scfocus.ui.fragment.GreatestFragment;
import com.welmenia.scfocus.ui.fragment.PlaceholderFragment;
import com.welmenia.scfocus.ui.util.IListShowData;
import com.welmenia.scfocus.ui.utils.GreatestDataAddHelper;
import com.welmenia.scfocus.ui.widget.BasePlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServer;

/** The 精选 page (issue 6): MainActivity -> 首页 -> 精选 against the local server. */
public class GreatestTest extends AppTestBase {

    private MainActivity main;
    /**
     * Set by feedShown, together with list and adapter.
     */
    private GreatestFragment greatest;
    private RecyclerView list;
    private GreatestAdapter adapter;

    /**
     * Depth-first search that recurses only into fragments that are added and returns the first
     * GreatestFragment found, or null.
     */
    private static GreatestFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            GreatestFragment g = f instanceof GreatestFragment ? (GreatestFragment) f
                    : f.isAdded() ? find(f.getChildFragmentManager()) : null;
            if (g != null) return g;
        }
        return null;
    }

    /** Starts the app; waits until the chain has pushed the 24-hour news (and the anchor row). */
    private void startFeed() throws Exception {
        main = startMain();
        waitFor("the feed", this::feedShown);
    }

    /**
     * The feed counts as shown once a NewsItem appears after position 0 and, outside city mode, an
     * ADynamicsItem row exists; in city mode no anchor row is expected.
     */
    private boolean feedShown() {
        greatest = find(main.getSupportFragmentManager());
        list = greatest == null || greatest.getView() == null ? null
                : (RecyclerView) greatest.getView().findViewById(R.id.can_content_view);
        adapter = list == null ? null : (GreatestAdapter) list.getAdapter();
        return adapter != null && index(NewsItem.class) > 0
                && (Cache.getInstance().isCityShow() || index(ADynamicsItem.class) > 0);
    }

    /**
     * Returns the first position whose item is an instance of c, or -1 when there is none.
     */
    private int index(Class<?> c) {
        for (int i = 0; i < adapter.getItemCount(); i++) if (c.isInstance(adapter.getItem(i))) return i;
        return -1;
    }

    private static List<Integer> types(GreatestAdapter a) {
        List<Integer> t = new ArrayList<>();
        // NewsItem rows become 0 and every other row becomes its getDataViewType, giving a short
        // list of row types to compare.
        for (int i = 0; i < a.getItemCount(); i++) t.add(a.getItem(i) instanceof NewsItem ? 0 : a.getItem(i).getDataViewType());
        return t;
    }

    /**
     * Creates and binds a fresh holder outside the RecyclerView's own layout, so its views can be
     * clicked without scrolling; the returned view is not attached to the list.
     */
    private View row(int pos) {
        BaseAbsHolder h = adapter.createViewHolder(list, adapter.getItemViewType(pos));
        adapter.bindViewHolder(h, pos);
        return h.itemView;
    }

    /** The next started screen of that class, or null. */
    private Intent started(Class<?> c) {
        try {
            // Turns the base helper's AssertionError into null, so tests can assert that a screen
            // did not start.
            return started(main, c);
        } catch (AssertionError none) {
            return null;
        }
    }

    private void assertPage(String channelType) {
        // The fragment's view sits directly in the home ViewPager; the check is that the pager's
        // current page is the one HomePagerAdapter gives for that channel type.
        ViewPager p = (ViewPager) greatest.getView().getParent();
        assertEquals(((HomePagerAdapter) p.getAdapter()).getPosCurrentPage(channelType), p.getCurrentItem());
    }

    @Test
    public void refreshBuildsTheFeedInOrderAndLoadMoreAppends() throws Exception {
        startFeed();
        // The first seven rows, in the order the refresh chain builds them; the 0 is the first
        // 24-hour NewsItem.
        assertEquals(Arrays.asList(1, 3, 10, 4, 11, 13, 0), types(adapter).subList(0, 7));
        // The block rows at positions 2 and 4 hold 5 news items between them.
        assertEquals(5, ((HomeListItem) adapter.getItem(2)).getNewsItemList().size() + ((HomeListItem) adapter.getItem(4)).getNewsItemList().size());
        int last = -1;
        for (String p : new String[]{"/sctv/column/1.json", "/sctv/news/banner/list.json", "/sctv/popular.json",
                "/api/getTimelineList"}) { // (lives and dates are also asked by the neighbour pages)
            // Each path's first request must come after the previous path's, which shows that the
            // chain asks for them in this order.
            int at = server.requests().indexOf(requests(p).get(0));
            assertTrue(p, at > last);
            last = at;
        }
        // laid out, the popular row shows its first video in a PlaceholderFragment
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        // Laying the list out binds the visible rows, including the popular row that hosts
        // PlaceholderFragment children.
        list.layout(0, 0, 1080, 2000);
        shadowOf(Looper.getMainLooper()).idle();
        String video = ((HomeListItem) adapter.getItem(3)).getNewsItemList().get(0).getNewsTitle();
        boolean shown = false;
        for (Fragment f : greatest.getChildFragmentManager().getFragments()) {
            shown |= f instanceof PlaceholderFragment && f.getView() != null
                    && video.equals(((TextView) f.getView().findViewById(R.id.video_title)).getText().toString());
        }
        assertTrue(shown);

        final int count = adapter.getItemCount();
        IListShowData lastItem = adapter.getItem(count - 1);
        greatest.onLoadMore();
        waitFor("the next page", () -> adapter.getItemCount() > count);
        // The old last item is still at count - 1, so load-more appended rows instead of
        // rebuilding the list.
        assertSame(lastItem, adapter.getItem(count - 1));
    }

    @Test
    public void bannerTapFollowsItsItemsSubType() throws Exception {
        startFeed();
        // instantiateItem builds the banner's page views directly, without scrolling the pager.
        ViewPager pager = (ViewPager) row(0).findViewById(R.id.home_banner_pager);
        ((View) pager.getAdapter().instantiateItem(pager, 1)).performClick(); // subType 2: the news
        assertEquals("http://app.example/news/n2.html", started(NewesDetailActivity.class).getStringExtra("ex_url"));
        ((View) pager.getAdapter().instantiateItem(pager, 0)).performClick(); // subType 1: the 要闻 column
        assertPage("2");
    }

    @Test
    public void floatAdOpensOncePerStartAndBottomAdOpensItsNews() throws Exception {
        startFeed();
        Intent i = started(FloatAdActivity.class);
        // The float ad passed to FloatAdActivity is the advert with position 1.
        assertEquals(1, ((AdvertBean) i.getSerializableExtra("ex_data")).getPosition());
        FloatAdActivity ad = Robolectric.buildActivity(FloatAdActivity.class, i).setup().get();
        assertEquals(1, SharedPreferencesUtil.getParam(ad, "1", 0)); // showings under versionCode 1
        ad.findViewById(R.id.float_ad_img).performClick(); // an H5 ad needs a user
        assertNotNull(started(LoginActivity.class));
        ad.findViewById(R.id.float_ad_close).performClick();
        assertTrue(ad.isFinishing());

        // The counts before the refresh let the wait require that both the timeline and the
        // adverts have been requested again.
        final int timelines = requests("/api/getTimelineList").size(), ads = requests("/app/advert.json").size();
        greatest.onRefresh();
        waitFor("the refresh", () -> requests("/api/getTimelineList").size() > timelines
                && requests("/app/advert.json").size() > ads);
        // The sleep and idle give the refreshed adverts time to open a float ad; none opens,
        // because it shows only once per start.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(started(FloatAdActivity.class));

        // The bottom ad layer opens its news in NewesDetailActivity.
        greatest.getView().findViewById(R.id.ad_layer).performClick();
        assertEquals("http://app.example/news/n2.html", started(NewesDetailActivity.class).getStringExtra("ex_url"));
    }

    @Test
    public void rowsOpenTheirTargetsAndLivePlaysAfterTheNetworkCheck() throws Exception {
        startFeed();
        NewsItem news = (NewsItem) adapter.getItem(index(NewsItem.class));
        row(index(NewsItem.class)).performClick();
        assertEquals(news.getNewsUrl(), started(NewesDetailActivity.class).getStringExtra("ex_url"));

        View anchor = row(index(ADynamicsItem.class));
        anchor.findViewById(R.id.home_block_title).performClick();
        // The anchor row's title opens AnchorActivity with the same channel_url AnchorTest uses.
        assertEquals("sctv/anchor/index.json", started(AnchorActivity.class).getStringExtra("channel_url"));
        anchor.findViewById(R.id.home_anchor_body).performClick();
        Intent c = started(CommentDetailActivity.class);
        assertEquals("d1", ((ADynamicsItem) c.getSerializableExtra("ex_data")).getDynamicId());
        // The comment screen gets the dynamic as ex_data and comment type 3.
        assertEquals(3, c.getIntExtra("ex_comment_type", 0));

        View banner = row(0); // the entrance strip sits under the banner
        banner.findViewById(R.id.home_entrance_store).performClick();
        assertNotNull(started(LoginActivity.class));
        banner.findViewById(R.id.home_entrance_audio).performClick();
        // The audio entrance sets a flag in Cache and switches the home pager to channel type "3".
        assertTrue(Cache.getInstance().isHomeToAudio());
        assertPage("3");
        // An unbound holder of view type 12 still switches the pager to channel type "12" from its
        // more button.
        adapter.createViewHolder(list, 12).itemView.findViewById(R.id.home_block_more).performClick();
        assertPage("12");
        anchor.findViewById(R.id.home_block_more).performClick(); // 主播 is kept out of the pager
        assertEquals("sctv/anchor/index.json", started(AnchorActivity.class).getStringExtra("channel_url"));

        assertTrue(adapter.getItem(1) instanceof HomeLive);
        BasePlayerView player = (BasePlayerView) row(1).findViewById(R.id.home_live_player);
        player.findViewById(R.id.base_player_thumb).performClick(); // not on Wi-Fi: asks first
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        DialogFragment dia = (DialogFragment) greatest.getFragmentManager().findFragmentByTag("dia_net_mode_fragment");
        dia.getDialog().findViewById(R.id.net_mode_continue).performClick();
        // Continuing in the network dialog sets Cache's isCheckNet and starts the player.
        assertTrue(Cache.getInstance().isCheckNet());
        assertTrue(player.isPlaying());
    }

    @Test
    public void feedStaysAfterABottomTabRoundTrip() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        main = c.get();
        waitFor("the feed", this::feedShown);
        // The private handler is read by reflection so the test can see whether message 551 is
        // queued.
        java.lang.reflect.Field h = GreatestFragment.class.getDeclaredField("handler");
        h.setAccessible(true);
        Handler polling = (Handler) h.get(greatest);
        assertTrue(polling.hasMessages(551)); // the express polling
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        tabs.getChildTabViewAt(4).performClick(); // 我的: 首页 is hidden, 精选 stops polling
        shadowOf(Looper.getMainLooper()).idle();
        // A pause and resume while 我的 is shown must not restart the polling.
        c.pause().resume(); // also after another screen was opened over 我的
        assertFalse(polling.hasMessages(551));
        tabs.getChildTabViewAt(0).performClick(); // 首页
        // feedShown re-reads the fragment and its list before the polling and the row tap are
        // checked again.
        waitFor("the feed again", this::feedShown);
        assertTrue(polling.hasMessages(551));
        NewsItem news = (NewsItem) adapter.getItem(index(NewsItem.class));
        row(index(NewsItem.class)).performClick();
        assertEquals(news.getNewsUrl(), started(NewesDetailActivity.class).getStringExtra("ex_url"));
    }

    @Test
    public void cityModeUsesTheCityUrlAndDomain() throws Exception {
        Cache.getInstance().setChoosedCity("成都");
        Cache.getInstance().setChoosedCityNewsUrl("http://cd.example/sctv/news/cd/dates.json");
        // City mode is set up in Cache before startup, so the first load already uses the city's
        // news url.
        Cache.getInstance().setCityShow(true);
        startFeed();
        NewsItem n = (NewsItem) adapter.getItem(index(NewsItem.class));
        // The news links and images are rewritten onto the city url's domain, and the items are
        // flagged isLuzhouShow.
        assertTrue(n.getNewsUrl(), n.getNewsUrl().startsWith("http://cd.example/news/c"));
        assertTrue(n.getNewsImage().startsWith("http://cd.example/"));
        assertTrue(n.isLuzhouShow());
        // The dates request is sent to the city url's host, which the proxy still routes to the
        // local server.
        assertEquals("cd.example", requests("/sctv/news/cd/dates.json").get(0).host);
        // City mode skips the popular row's request.
        assertTrue(requests("/sctv/popular.json").isEmpty());
    }

    /** The server's data (reloaded for each test), to change what the next load gets. */
    private static JsonObject seed() throws Exception {
        // Returns the server's live seed object, so edits change the answers until the next reset
        // reloads it.
        java.lang.reflect.Field f = LocalServer.class.getDeclaredField("seed");
        f.setAccessible(true);
        return (JsonObject) f.get(server);
    }

    /** The 精选 channel list's entry of that subChannelType. */
    private static JsonObject entry(int subType) throws Exception {
        // Walks the first column's sub list; returns null when no entry has that subChannelType.
        for (JsonElement sub : seed().getAsJsonArray("columns").get(0).getAsJsonObject().getAsJsonArray("sub"))
            if (sub.getAsJsonObject().get("subChannelType").getAsInt() == subType) return sub.getAsJsonObject();
        return null;
    }

    private void refresh() throws Exception {
        CanRefreshLayout r = greatest.getView().findViewById(R.id.common_refresh);
        // autoRefresh starts a refresh as a pull would; the wait ends when the indicator stops.
        r.autoRefresh();
        waitFor("the refresh", () -> !r.isRefreshing());
    }

    @Test
    public void sectionsComeAndGoWithoutBannerLivesDynamicsOr24HourNews() throws Exception {
        // Removing the subChannelType 1 entry removes the banner, so the chain starts with the
        // live step.
        seed().getAsJsonArray("columns").get(0).getAsJsonObject().getAsJsonArray("sub").remove(entry(1));
        startFeed(); // no banner: the live step starts the chain
        // The refresh indicator must not stay on when the chain starts without a banner.
        assertFalse(((CanRefreshLayout) greatest.getView().findViewById(R.id.common_refresh)).isRefreshing());
        assertEquals(Arrays.asList(3, 10, 4, 11, 13, 0), types(adapter).subList(0, 6));
        seed().add("lives", new JsonArray()); // the live row goes, the anchor row stays as it was
        seed().add("dynamics", new JsonArray());
        refresh();
        // With no lives and no dynamics the live row is gone, while the anchor row keeps its
        // earlier data.
        assertEquals(Arrays.asList(10, 4, 11, 13, 0), types(adapter).subList(0, 5));
        // Removing the subChannelType 5 entry removes the 24-hour news.
        seed().getAsJsonArray("columns").get(0).getAsJsonObject().getAsJsonArray("sub").remove(entry(5));
        refresh(); // no 24-hour news: only the blocks stay
        assertEquals(Arrays.asList(10, 4, 11, 13), types(adapter));
    }

    @Test
    public void aFailedBannerKeepsTheShownOneAcrossACitySwitch() throws Exception {
        startFeed();
        IListShowData banner = adapter.getItem(0);
        // Lets the start-up traffic finish before the seed is changed, so only later loads get the
        // failing banner url.
        settleNetwork();
        entry(1).addProperty("channelUrl", "sctv/gone.json"); // the banner request fails from now on
        Cache.getInstance().setChoosedCity("成都");
        Cache.getInstance().setChoosedCityNewsUrl("http://cd.example/sctv/news/cd/dates.json");
        Cache.getInstance().setCityShow(true);
        // Switching to city mode reloads the feed; the banner request fails, and the banner shown
        // before remains the same object.
        greatest.setShowCityState(true);
        waitFor("the city news", () -> ((CanRefreshLayout) greatest.getView().findViewById(R.id.common_refresh)).isRefreshing() == false
                && index(NewsItem.class) > 0 && ((NewsItem) adapter.getItem(index(NewsItem.class))).isLuzhouShow());
        assertSame(banner, adapter.getItem(0));
        settleNetwork();
        Cache.getInstance().setCityShow(false);
        // Switching back reloads again; the banner still fails and is still kept, and the row
        // order matches a normal start.
        greatest.setShowCityState(false);
        waitFor("the feed again", () -> !((CanRefreshLayout) greatest.getView().findViewById(R.id.common_refresh)).isRefreshing()
                && index(ADynamicsItem.class) > 0);
        assertSame(banner, adapter.getItem(0));
        assertEquals(Arrays.asList(1, 3, 10, 4, 11, 13, 0), types(adapter).subList(0, 7));
    }

    private static IListShowData block(int type) {
        // A block row carrying nothing but its view type.
        HomeListItem b = new HomeListItem();
        b.setViewType(type);
        return b;
    }

    private static List<NewsItem> news(String... times) {
        List<NewsItem> l = new ArrayList<>();
        for (String t : times) {
            l.add(new NewsItem());
            l.get(l.size() - 1).setNewsTime(t);
        }
        return l;
    }

    @Test
    public void dataAddHelperKeepsBlocksInOrderAndRemovesThem() {
        Context c = RuntimeEnvironment.getApplication();
        GreatestDataAddHelper h = new GreatestDataAddHelper();
        // Blocks are added one per type; the 24-hour list with true replaces the news below them.
        for (int type : new int[]{1, 3, 10, 4, 11, 13}) h.setUpDatas(c, block(type), type);
        h.addOrSet24Datass(c, news("a", "b", "c"), true);
        // The helper builds the adapter over its own rows, so later helper calls change what a
        // shows.
        GreatestAdapter a = h.getAdapter(c, null);
        assertEquals(Arrays.asList(1, 3, 10, 4, 11, 13, 0, 0, 0), types(a));
        // a refresh replaces each block in place and the 24-hour list below the blocks
        IListShowData banner = block(1);
        // A new block of an existing type takes the old one's place at position 0.
        h.setUpDatas(c, banner, 1);
        assertSame(banner, a.getItem(0));
        h.addOrSet24Datass(c, news("d", "e"), true);
        assertEquals(Arrays.asList(1, 3, 10, 4, 11, 13, 0, 0), types(a));
        h.addOrSet24Datass(c, news("f"), false); // load-more appends
        assertEquals(9, a.getItemCount());
        // removing the last block keeps the others; an absent block removes nothing
        h.removeUpItem(13);
        h.removeUpItem(12);
        assertEquals(Arrays.asList(1, 3, 10, 4, 11, 0, 0, 0), types(a));
        h.addOrSet24Datass(c, news("g"), true);
        // A replacing 24-hour list of one item leaves the five blocks followed by one news row.
        assertEquals(Arrays.asList(1, 3, 10, 4, 11, 0), types(a));
        // with no block at all, removing the 24-hour list empties the feed
        GreatestDataAddHelper only24 = new GreatestDataAddHelper();
        only24.addOrSet24Datass(c, news("a", "b"), true);
        // remove24data on a helper that holds only 24-hour news leaves it with no data.
        only24.remove24data();
        assertFalse(only24.hasDatas());
    }

    @Test
    public void parse24DatasTitlesTheFirstDayOnly() throws Exception {
        GreatestFragment f = new GreatestFragment();
        Method m = GreatestFragment.class.getDeclaredMethod("parse24Datas", List.class);
        m.setAccessible(true);
        // The first three items share one day and the fourth falls on that same day again; the
        // third is on an earlier day.
        List<NewsItem> in = news("2024-05-03 10:00:00", "2024-05-03 00:00:00", "2024-05-02 20:00:00", "2024-05-03 09:00:00");
        List<NewsItem> copy = new ArrayList<>(in);
        List<?> out = (List<?>) m.invoke(f, in);
        // The first output row is a Titles row of view type 7 titled with the first item's day, in
        // the "MM月dd日" pattern.
        assertEquals(7, ((Titles) out.get(0)).getDataViewType());
        assertEquals("05月03日", ((Titles) out.get(0)).getDataTitle());
        // The four input items follow the title unchanged and in their original order, so out has
        // 5 rows.
        assertEquals(copy, out.subList(1, 5)); // the walk stops at the first earlier day: no second title
        List<NewsItem> next = news("2024-05-01 10:00:00");
        // The helper returns the very same list instance, because the fragment has already met an
        // earlier day.
        assertSame(next, m.invoke(f, next)); // once an earlier day was met, pages pass unchanged
    }
}
