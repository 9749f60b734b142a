/*
 * Checks the home screen's column tabs and the news timeline against the JSON that the local test
 * server serves. Each test first reads the expected data straight over HTTP through get, ids,
 * timeline and dates. It then starts MainActivity with startHome, which fills the main, pager and
 * adapter fields that select and the tests read afterwards. Rows on screen become news ids through
 * shownIds, so they can be compared with the server's order, and datePageAsked searches the
 * server's request log for the page size the app used. The last test drives MutilDateNewsGetHelper
 * directly through the Page callback, with no screen at all.
 */
package com.welmenia.scfocus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.briberen.generalibrary.ui.adapter.BaseHolderAbsAdapter;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.welmenia.scfocus.application.Cache;
import com.welmenia.scfocus.base.BaseFragment;
import com.welmenia.scfocus.beans.NewsDate;
import com.welmenia.scfocus.beans.NewsItem;
import com.welmenia.scfocus.beans.Titles;
import com.welmenia.scfocus.http.AbsListNetCallback;
import com.welmenia.scfocus.http.NetAdapter;
import com.welmenia.scfocus.ui.activities.AnchorActivity;
import com.welmenia.scfocus.ui.activities.MainActivity;
import com.welmenia.scfocus.ui.activities.NewesDetailActivity;
import com.welmenia.scfocus.ui.adapter.HomePagerAdapter;
import com.welmenia.scfocus.ui.fragment.ColumnBaseFragment;
import com.welmenia.scfocus.ui.fragment.GreatestFragment;
import com.welmenia.scfocus.ui.fragment.NewsListFragment;
import com.welmenia.scfocus.ui.util.IListShowData;
import com.welmenia.scfocus.ui.utils.MutilDateNewsGetHelper;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import localserver.LocalServer;

public class HomeTest extends AppTestBase {

    /**
     * Set by startHome, and null until the home fragment and its pager exist.
     */
    private MainActivity main;
    private ViewPager pager;
    private HomePagerAdapter adapter;

    /**
     * Reads the whole body at NetAdapter.BASE_URL plus path and parses it as JSON. The "\\A"
     * delimiter makes a single next() return the entire stream, so an empty body throws instead of
     * giving an empty document.
     */
    private static JsonElement get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(NetAdapter.BASE_URL + path).openConnection();
        return new JsonParser().parse(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    /** Ids of the news of a list document. */
    private static List<String> ids(String path) throws Exception {
        // A list document is either a bare array or an object that holds the array under "list".
        // Both shapes give the same ids, in server order.
        List<String> out = new ArrayList<>();
        JsonElement doc = get(path);
        for (JsonElement n : doc.isJsonArray() ? doc.getAsJsonArray() : doc.getAsJsonObject().getAsJsonArray("list")) {
            out.add(n.getAsJsonObject().get("newsId").getAsString());
        }
        return out;
    }

    /** The whole 要闻 timeline, date by date as the server pages it. */
    private static List<String> timeline(List<NewsDate> dates) throws Exception {
        List<String> all = new ArrayList<>();
        // The size of 1000 asks each date for all of its news in one page, so the result is the
        // full expected order to compare with the app's own paging.
        for (NewsDate d : dates) all.addAll(ids(d.getNewsListUrl() + "?size=1000"));
        return all;
    }

    private static List<NewsDate> dates() throws Exception {
        return new Gson().fromJson(get("sctv/news/news/dates.json"), new TypeToken<List<NewsDate>>() { }.getType());
    }

    private void startHome() throws Exception {
        main = startMain();
        // The lookup runs inside the wait because the fragment, its view and the pager's adapter
        // only appear after the activity has set itself up. Each step stays null until then, and
        // the wait ends once the adapter is there.
        waitFor("the columns", () -> {
            BaseFragment home = (BaseFragment) main.getSupportFragmentManager().findFragmentByTag("首页");
            pager = home == null || home.getView() == null ? null : (ViewPager) home.getView().findViewById(R.id.home_pager);
            adapter = pager == null ? null : (HomePagerAdapter) pager.getAdapter();
            return adapter != null;
        });
    }

    /** Selects the column of a type by its tab and returns its page. */
    private ColumnBaseFragment select(String type) {
        // Goes through the tab rather than the pager, so the link from tab to pager is exercised
        // too.
        int pos = adapter.getPosCurrentPage(type);
        TabLayout tabs = main.findViewById(R.id.home_tabs);
        tabs.getTabAt(pos).select();
        // Runs the posted main-looper work so that the pager has moved before its current item is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pos, pager.getCurrentItem());
        return adapter.getFragmentByPos(pos);
    }

    private static RecyclerView list(ColumnBaseFragment f, int id) {
        // Returns null while the page has no view yet, and shownIds then reads it as an empty
        // list.
        return f.getView() == null ? null : (RecyclerView) f.getView().findViewById(id);
    }

    private static List<String> shownIds(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // Stops at zero rows when the view or its adapter is missing, so a list that has not
        // loaded yet reads as empty.
        for (int i = 0; rv != null && rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            Object o = ((BaseHolderAbsAdapter) rv.getAdapter()).getItem(i);
            // Non-news rows, such as date titles, are left out, so only news ids are compared.
            if (o instanceof NewsItem) out.add(((NewsItem) o).getNewsId());
        }
        return out;
    }

    /** Whether the app asked a 要闻 date page with the given page size. */
    private static boolean datePageAsked(String size) {
        for (LocalServer.Request r : server.requests()) {
            // The digit after "/sctv/news/news/" picks out date pages and leaves out the
            // dates.json index, whose name starts with a letter. The size parameter must match
            // exactly as a string, so "20" and "7" are told apart.
            if (r.path.matches("/sctv/news/news/\\d.*") && size.equals(r.params.get("size"))) return true;
        }
        return false;
    }

    @Test
    public void tabsAreTheServerColumnsWithoutAnchorsAndEachColumnShowsItsList() throws Exception {
        JsonArray cols = get("sctv/index.json").getAsJsonArray();
        startHome();
        TabLayout tabs = main.findViewById(R.id.home_tabs);
        List<String> names = new ArrayList<>(), shown = new ArrayList<>();
        String anchorUrl = null;
        for (JsonElement c : cols) {
            JsonObject o = c.getAsJsonObject();
            // Columns of type "5" get no tab of their own. Their url is kept to check that the 精选
            // page's anchor entrance passes it on.
            if (o.get("channelType").getAsString().equals("5")) anchorUrl = o.get("channelUrl").getAsString();
            else names.add(o.get("channelName").getAsString());
        }
        for (int i = 0; i < tabs.getTabCount(); i++) shown.add(String.valueOf(tabs.getTabAt(i).getText()));
        assertEquals(names, shown);
        // The first column is the current one right after start.
        assertEquals("c1", Cache.getInstance().getCurrentChannelId());
        // the "5" url goes to the 精选 page: its anchor entrance opens it
        GreatestFragment greatest = (GreatestFragment) adapter.getFragmentByPos(adapter.getPosCurrentPage("1"));
        // Entrance 1 of the 精选 page is expected to open AnchorActivity with the url of the "5"
        // column.
        greatest.onEntranceClick(1);
        assertEquals(anchorUrl, started(main, AnchorActivity.class).getStringExtra("channel_url"));

        for (JsonElement c : cols) {
            final String type = c.getAsJsonObject().get("channelType").getAsString();
            final String url = c.getAsJsonObject().get("channelUrl").getAsString();
            // Type 1 was checked above, 2 and 4 have their own tests, and 5 has no tab, so only
            // the remaining types are selected here.
            if (Arrays.asList("1", "2", "4", "5").contains(type)) continue;
            final ColumnBaseFragment page = select(type);
            // Selecting a tab makes its channel current; for example, type "3" gives "c3".
            assertEquals("c" + type, Cache.getInstance().getCurrentChannelId());
            // The type "6" page shows a city list instead of news. It is only checked for having
            // rows and for having asked for its url.
            if (type.equals("6")) {
                waitFor("city list", () -> list(page, R.id.city_state_list) != null
                        && list(page, R.id.city_state_list).getAdapter().getItemCount() > 0);
                assertFalse(requests(url).isEmpty());
                continue;
            }
            final List<String> expected = ids(url);
            assertFalse(expected.isEmpty());
            // The page must show exactly the server's ids in order, with non-news rows ignored.
            waitFor(type + " list", () -> expected.equals(shownIds(list(page, R.id.can_content_view))));
        }
    }

    @Test
    public void newsColumnPagesTheDatesAndOpensRows() throws Exception {
        // The expected order across all dates holds more than 20 news, so the first page cannot
        // show them all.
        List<String> all = timeline(dates());
        assertTrue(all.size() > 20);
        startHome();
        NewsListFragment news = (NewsListFragment) select("2");
        final RecyclerView rv = list(news, R.id.can_content_view);
        final CanRefreshLayout refresh = news.getView().findViewById(R.id.news_list_refresh);
        // The first load shows 20 news with the refresh finished, and they must be the first 20 of
        // the timeline, asked for with size 20.
        waitFor("first page", () -> shownIds(rv).size() == 20 && !refresh.isRefreshing());
        assertEquals(all.subList(0, 20), shownIds(rv));
        assertTrue(datePageAsked("20"));
        // One load-more must bring the rest: the wait holds only when every timeline id is shown
        // and loading has stopped.
        news.onLoadMore();
        waitFor("next page", () -> shownIds(rv).size() == all.size() && !refresh.isLoading());
        assertEquals(all, shownIds(rv));
        // a row opens the news detail with its url
        BaseHolderAbsAdapter a = (BaseHolderAbsAdapter) rv.getAdapter();
        int pos = 0;
        while (!(a.getItem(pos) instanceof NewsItem)) pos++;
        NewsItem item = (NewsItem) a.getItem(pos);
        // The holder is created and bound by hand so that the click runs the adapter's own
        // binding. It is reused below.
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(pos));
        a.bindViewHolder(h, pos);
        h.itemView.performClick();
        assertEquals(item.getNewsUrl(), started(main, NewesDetailActivity.class).getStringExtra("ex_url"));
        // the row bound again to a news without a tag shows none
        int tagged = -1, bare = -1;
        for (int i = 0; i < a.getItemCount(); i++) {
            // Big-picture rows are left out. Among the other rows, the last tagged news and the
            // last untagged news are kept.
            if (a.getItem(i) instanceof NewsItem && ((NewsItem) a.getItem(i)).getIsBigPic() != 1) {
                if (TextUtils.isEmpty(((NewsItem) a.getItem(i)).getDataTag())) bare = i; else tagged = i;
            }
        }
        // Binding the tagged news and then the bare one on the same holder checks that a reused
        // row clears the old tag instead of keeping it.
        a.bindViewHolder(h, tagged);
        a.bindViewHolder(h, bare);
        assertEquals("", ((TextView) h.itemView.findViewById(R.id.item_news_tag)).getText().toString());
    }

    @Test
    public void anEmptyDateListEndsTheRefreshWithAnEmptyList() throws Exception {
        startHome();
        NewsListFragment news = (NewsListFragment) adapter.getFragmentByPos(adapter.getPosCurrentPage("2"));
        // Set before the tab is selected, so the column's first load reads this dates url.
        news.setChannelUrl("sctv/news/none/dates.json");
        select("2");
        final CanRefreshLayout refresh = news.getView().findViewById(R.id.news_list_refresh);
        waitFor("the empty refresh", () -> !requests("/sctv/news/none/dates.json").isEmpty() && !refresh.isRefreshing());
        // An empty dates list leaves the list with no adapter, and no date page is asked for with
        // the first-page size of 20.
        assertNull(list(news, R.id.can_content_view).getAdapter());
        assertFalse(datePageAsked("20"));
    }

    /** One getNewsList answer: its rows, after exactly one onEnd. */
    private static class Page extends AbsListNetCallback<IListShowData> {
        /**
         * Set by onSuc, and stays null until an answer arrives.
         */
        List<IListShowData> rows;
        /**
         * Counts onEnd calls; the constructor's wait needs exactly one.
         */
        int ends;

        Page(MutilDateNewsGetHelper helper, int size, boolean reset) throws Exception {
            super(IListShowData.class);
            // Starts the request and then waits until onEnd has run once and rows is set, so a new
            // Page already holds its answer.
            helper.getNewsList(size, reset, this);
            waitFor("a page", () -> ends == 1 && rows != null);
        }

        @Override
        public void onSuc(List<IListShowData> data) {
            rows = data;
        }

        @Override
        public void onEnd() {
            ends++;
        }
    }

    @Test
    public void helperFillsPagesAcrossDatesWithDateTitles() throws Exception {
        List<NewsDate> dates = dates();
        List<String> all = timeline(dates);
        MutilDateNewsGetHelper helper = new MutilDateNewsGetHelper(new BaseFragment());
        helper.setShouldSetTitleAfter(true);
        helper.setDates(dates);
        assertTrue(helper.hasValuedDate());
        List<String> got = new ArrayList<>();
        int titles = 0;
        // Keeps asking for pages of 7 until the helper reports that it has everything. Only the
        // first call resets.
        for (int n = 0; !helper.hasGetAll(); n++) {
            Page p = new Page(helper, 7, n == 0);
            // The n-th answer must carry calledIndex n.
            assertEquals(n, p.calledIndex);
            // Each date title is followed by its first news, so a page never ends on a Titles row.
            assertFalse(p.rows.get(p.rows.size() - 1) instanceof Titles);
            int count = 0;
            for (int i = 0; i < p.rows.size(); i++) {
                IListShowData r = p.rows.get(i);
                if (r instanceof Titles) {
                    // The first title row of the whole run has view type 7 and every later one has
                    // type 6. The news right after any title has afterTitleMode 1.
                    assertEquals(titles++ == 0 ? 7 : 6, r.getDataViewType());
                    assertEquals(1, ((NewsItem) p.rows.get(i + 1)).getAfterTitleMode());
                } else {
                    count++;
                    got.add(((NewsItem) r).getNewsId());
                }
            }
            // Every page holds 7 news except the last, which may hold fewer.
            assertTrue(count == 7 || helper.hasGetAll());
        }
        // Joined together, the pages give exactly the server timeline, with no gaps or repeats.
        assertEquals(all, got);
        assertEquals(dates.size() - 1, titles); // every date but the pinned "isStick" one
        // The helper passes the requested page size of 7 on to the date pages.
        assertTrue(datePageAsked("7"));
        // a reset starts again at the first date
        Page again = new Page(helper, 7, true);
        // After a reset, calledIndex starts again at 0 and the first row is the first news of the
        // timeline.
        assertEquals(0, again.calledIndex);
        assertEquals(all.get(0), ((NewsItem) again.rows.get(0)).getNewsId());
        // no dates: one empty page
        helper.setDates(new ArrayList<NewsDate>());
        // With no dates there is no valued date. A reset call still answers once, with an empty
        // list, and the helper then reports that everything has been fetched.
        assertFalse(helper.hasValuedDate());
        assertTrue(new Page(helper, 7, true).rows.isEmpty());
        assertTrue(helper.hasGetAll());
    }
}
