/*
 * Tests the city-related screens against the local server. Covered are the service tab's city name
 * and ExchangeCityActivity, the city column's station list built through HomePagerAdapter,
 * CountyStatePageActivity's paging, failed refresh, logo and back handling, ChooseCityActivity
 * writing the chosen city into Cache, and RssFeed_SAXParser. Lists are measured and laid out by
 * hand at 1080 by 4000 pixels so that row holders exist and can be clicked. Private fields and
 * onNetFinish are reached by reflection to check the load-more switch directly.
 */
package com.welmenia.scfocus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briberen.generalibrary.utils.DateUtils;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.briberen.generalibrary.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welmenia.scfocus.application.Cache;
import com.welmenia.scfocus.beans.FocusColumn;
import com.welmenia.scfocus.beans.NewsItem;
import com.welmenia.scfocus.http.NetAdapter;
import com.welmenia.scfocus.ui.activities.ChooseCityActivity;
import com.welmenia.scfocus.ui.activities.CountyStatePageActivity;
import com.welmenia.scfocus.ui.activities.ExchangeCityActivity;
import com.welmenia.scfocus.ui.activities.MainActivity;
import com.welmenia.scfocus.ui.adapter.CityStaHomepageAdapter;
import com.welmenia.scfocus.ui.adapter.HomePagerAdapter;
import com.welmenia.scfocus.ui.utils.RssFeed_SAXParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

public class CityTest extends AppTestBase {

    /**
     * Waits until the adapter holds at least atLeast items, then measures and lays the list out
     * directly, so holders are bound for the rows that fit. A tall list makes sure the rows the
     * tests click are among them.
     */
    private static RecyclerView waitForRows(Activity a, int id, final int atLeast) throws Exception {
        final RecyclerView list = a.findViewById(id);
        waitFor("rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= atLeast);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * Throws a NullPointerException when that position has no bound holder, i.e. when it was not
     * laid out.
     */
    private static View row(RecyclerView list, int pos) {
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static CountyStatePageActivity station(String url) {
        // The extras give the station id, title and page url, with HOT_TAG "0".
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CountyStatePageActivity.class)
                .putExtra("ex_id", "st1").putExtra("ex_title", "成都台").putExtra("ex_url", url)
                .putExtra(CountyStatePageActivity.HOT_TAG, "0");
        // setup() already starts the station's first page request.
        return Robolectric.buildActivity(CountyStatePageActivity.class, i).setup().get();
    }

    @Test
    public void serviceTabShowsTheCityAndExchangeSavesTheNewCity() throws Exception {
        MainActivity main = startMain();
        // Tab 3 is chosen and the pending transactions are run at once, so the fragment tagged 服务
        // and its view exist now.
        main.setCurrentTab(3);
        main.getSupportFragmentManager().executePendingTransactions();
        View tab = main.getSupportFragmentManager().findFragmentByTag("服务").getView();
        assertEquals("成都", ((TextView) tab.findViewById(R.id.service_city_name)).getText().toString());
        tab.findViewById(R.id.service_city_change).performClick();
        Intent started = started(main, ExchangeCityActivity.class);

        ExchangeCityActivity ex = Robolectric.buildActivity(ExchangeCityActivity.class, started).setup().get();
        RecyclerView grid = waitForRows(ex, R.id.city_list, 12);
        assertEquals("成都", text(ex, R.id.city_name));
        // Tapping the second city finishes the screen with RESULT_OK and saves the city under
        // SERVICE_CITY in shared preferences.
        row(grid, 1).performClick();
        assertTrue(ex.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ex).getResultCode());
        assertTrue(((String) SharedPreferencesUtil.getParam(ex, ExchangeCityActivity.SERVICE_CITY, "")).contains("绵阳"));
        // Delivering the result to main makes the tab read the saved city again.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, null);
        assertEquals("绵阳", ((TextView) tab.findViewById(R.id.service_city_name)).getText().toString());

        // A fresh exchange screen built from the same intent shows the saved city and marks its
        // row selected.
        ExchangeCityActivity again = Robolectric.buildActivity(ExchangeCityActivity.class, started).setup().get();
        grid = waitForRows(again, R.id.city_list, 12);
        assertEquals("绵阳", text(again, R.id.city_name));
        assertTrue(row(grid, 1).isSelected());
    }

    @Test
    public void cityColumnListsTheStationsAndOpensOne() throws Exception {
        // The column list is fetched straight from the server through the proxy and parsed as
        // FocusColumn, so the pager gets the served columns.
        Scanner in = new Scanner(new URL(NetAdapter.BASE_URL + "sctv/index.json").openStream(), "UTF-8").useDelimiter("\\A");
        List<FocusColumn> columns = new Gson().fromJson(in.next(), new TypeToken<List<FocusColumn>>() {}.getType());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomePagerAdapter pager = new HomePagerAdapter(host.getSupportFragmentManager(), columns);
        // getPosCurrentPage maps channel type "6" to its page; that page's fragment is added to a
        // bare FragmentActivity instead of the home pager.
        Fragment column = pager.getItem(pager.getPosCurrentPage("6"));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, column).commitNow();
        RecyclerView list = waitForRows(host, R.id.city_state_list, 4);
        assertEquals("成都台", ((TextView) row(list, 0).findViewById(R.id.item_city_state_name)).getText().toString());
        // The fourth station's hot marker is GONE.
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.item_city_state_hot).getVisibility());
        row(list, 0).performClick();
        Intent i = shadowOf(host).getNextStartedActivity();
        // Tapping the first station starts CountyStatePageActivity with the station's id, title,
        // json url and hot tag as extras.
        assertEquals(Arrays.asList(CountyStatePageActivity.class.getName(), "st1", "成都台", "http://app.example/sctv/station/st1.json", "0"),
                Arrays.asList(i.getComponent().getClassName(), i.getStringExtra("ex_id"), i.getStringExtra("ex_title"),
                        i.getStringExtra("ex_url"), i.getStringExtra(CountyStatePageActivity.HOT_TAG)));
    }

    @Test
    public void stationPageShowsItsOwnNewsPageByPage() throws Exception {
        CountyStatePageActivity page = station("http://app.example/sctv/station/st1.json");
        assertEquals("成都台", text(page, R.id.city_sta_home_page_channelName));
        ImageView hot = page.findViewById(R.id.city_sta_home_page_hot);
        // HOT_TAG "0" shows icon_hot_high.
        assertEquals(R.mipmap.icon_hot_high, shadowOf(hot.getDrawable()).getCreatedFromResId());
        RecyclerView list = waitForRows(page, R.id.city_sta_home_page_list, 10);
        CityStaHomepageAdapter adapter = (CityStaHomepageAdapter) list.getAdapter();
        assertEquals("成都大运公园举办市民健身节", adapter.getItem(0).getNewsTitle());
        assertEquals(7, adapter.getItem(0).getNewsType());
        CanRefreshLayout refresh = (CanRefreshLayout) field(page, "refreshLayout");
        // all ten rows fit on the screen: the last one in sight loads the next and last page
        waitFor("page 2", () -> adapter.getItemCount() == 12 && !refresh.isRefreshing() && !refresh.isLoading());
        // After the last page, CanRefreshLayout's private loadMoreEnabled is false.
        assertFalse(f(refresh, "loadMoreEnabled").getBoolean(refresh));
        // The first request carries no page parameter and the second carries page 1.
        assertEquals(Arrays.asList(null, "1"), Arrays.asList(requests("/sctv/station/st1.json").get(0).params.get("page"),
                requests("/sctv/station/st1.json").get(1).params.get("page")));

        System.setProperty("http.proxyPort", "1"); // a refresh while the network is down
        refresh.autoRefresh();
        // A failed refresh toasts and keeps the 12 rows already shown.
        waitFor("the failed refresh", () -> !refresh.isRefreshing());
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
        assertEquals(12, adapter.getItemCount());
    }

    @Test
    public void aStationUrlNotEndingInJsonToastsDataError() {
        // A url that does not end in .json makes the page toast during setup without loading
        // anything.
        station("http://app.example/sctv/station/st1.html");
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLogoOpensTheChooserAndItsResultClosesThePage() {
        // The chosen city in Cache is passed to the chooser as title_key.
        Cache.getInstance().setChoosedCity("成都");
        CountyStatePageActivity page = station("http://app.example/sctv/station/st1.json");
        page.findViewById(R.id.title_top_logo).performClick();
        Intent i = shadowOf(page).getNextStartedActivity();
        assertEquals(ChooseCityActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("成都", i.getStringExtra("title_key"));
        // RESULT_OK from the chooser finishes the station page.
        shadowOf(page).receiveResult(i, Activity.RESULT_OK, null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void backReturnsOkWithTheLaunchingIntent() {
        CountyStatePageActivity page = station("http://app.example/sctv/station/st1.json");
        // Back finishes with RESULT_OK and returns the very intent the page was started with.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertSame(page.getIntent(), shadowOf(page).getResultIntent());
    }

    @Test
    public void choosingACityTurnsCityModeOn() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ChooseCityActivity.class).putExtra("title_key", "成都");
        ChooseCityActivity choose = Robolectric.buildActivity(ChooseCityActivity.class, in).setup().get();
        assertEquals("成都", text(choose, R.id.text_title));
        RecyclerView list = waitForRows(choose, R.id.choose_city_list, 12);
        // With title_key naming the first city, row 0 starts out selected and city mode is still
        // off.
        assertTrue(row(list, 0).isSelected());
        assertFalse(Cache.getInstance().isCityShow());
        // Tapping a row turns city mode on and stores the city's name and news url in Cache before
        // finishing with RESULT_OK.
        row(list, 1).performClick();
        assertTrue(Cache.getInstance().isCityShow());
        assertEquals("绵阳", Cache.getInstance().getChoosedCity());
        assertEquals("http://my.example/sctv/news/my/dates.json", Cache.getInstance().getChoosedCityNewsUrl());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertTrue(choose.isFinishing());
    }

    @Test
    public void rssItemsBecomeNewsItems() throws Exception {
        // Two items: the first with an RFC 822 pubDate, the second with a plain timestamp.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>c</title>"
                + "<item><title>甲</title><link>http://a.example/1.html</link><pubDate>Tue, 02 Jan 2024 10:20:30 +0000</pubDate></item>"
                + "<item><title>乙</title><link>http://a.example/2.html</link><pubDate>2024-01-01 08:00:00</pubDate></item>"
                + "</channel></rss>";
        List<NewsItem> items = new RssFeed_SAXParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getList();
        assertEquals(2, items.size());
        assertEquals("甲", items.get(0).getNewsTitle());
        assertEquals("http://a.example/1.html", items.get(0).getNewsUrl());
        // The RFC 822 date is turned into epoch milliseconds by DateUtils.getDataDate, while the
        // second item's plain time string is kept exactly as written.
        assertEquals(1704190830000L, DateUtils.getDataDate(items.get(0)).getTime());
        assertEquals("2024-01-01 08:00:00", items.get(1).getNewsTime());
    }

    @Test
    public void loadMoreIsOnOnlyWhileALaterPageExists() throws Exception {
        CountyStatePageActivity page = station("http://app.example/sctv/station/st1.json");
        // onNetFinish is private, so it is reached by reflection and called with the paging fields
        // set by hand.
        Method finish = CountyStatePageActivity.class.getDeclaredMethod("onNetFinish");
        finish.setAccessible(true);
        // Each case is {currentPage, pageAll, expected loadMoreEnabled}. The cases fit currentPage
        // + 1 < pageAll: {1, 3} leaves a later page and stays on, while {2, 3} is the last page
        // and {0, 0} has no page at all.
        int[][] cases = {{0, 3, 1}, {1, 3, 1}, {2, 3, 0}, {0, 1, 0}, {0, 0, 0}};
        for (int[] c : cases) {
            f(page, "currentPage").setInt(page, c[0]);
            f(page, "pageAll").setInt(page, c[1]);
            finish.invoke(page);
            Object layout = field(page, "refreshLayout");
            assertEquals(c[2] == 1, f(layout, "loadMoreEnabled").getBoolean(layout));
        }
    }

    /**
     * getDeclaredField looks only at the object's runtime class, so a field declared in a
     * superclass is not found.
     */
    private static Field f(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object field(Object o, String name) throws Exception {
        return f(o, name).get(o);
    }
}
