/*
 * Produces fixed-size pages for a list of news grouped under date headings, drawing on several
 * per-date list urls. getNewsList calls fill. fill keeps requesting the current date's next server
 * page, and moves on to later dates, until the buffer holds pageSize news or the dates run out.
 * deliver then takes one page off the front of the buffer, and leftover rows stay buffered for the
 * next call. restart clears all position state and bumps generation, so answers to requests from
 * an earlier run are ignored.
 */
package com.welmenia.scfocus.ui.utils;

import android.text.TextUtils;

import com.briberen.generalibrary.beans.IDataDate;
import com.briberen.generalibrary.utils.DateUtils;
import com.briberen.generalibrary.utils.UrlUtils;
import com.welmenia.scfocus.base.BaseFragment;
import com.welmenia.scfocus.beans.NewsDate;
import com.welmenia.scfocus.beans.NewsItem;
import com.welmenia.scfocus.beans.Titles;
import com.welmenia.scfocus.http.AbsListNetCallback;
import com.welmenia.scfocus.http.AbsNetCallBack;
import com.welmenia.scfocus.http.NetUtils;
import com.welmenia.scfocus.ui.util.IListShowData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Pages a news timeline spread over several dates (NewsDate: date and list url, newest first). A
 * page of pageSize news is filled from the current date's server pages (asked with that size)
 * and, when a date runs out, from the next dates. Each date whose date string parses starts with
 * a Titles row "MM月dd日" (viewType 7 for the first one after a reset, 6 later), so a pinned
 * "isStick" entry gets none; with setShouldSetTitleAfter(true) the news right after a title gets
 * afterTitleMode 1. Every getNewsList call ends in exactly one onSuc|onError and one onEnd of its
 * callback, whose calledIndex is the page number since the last reset.
 */
public class MutilDateNewsGetHelper {

    private final BaseFragment fragment;
    private boolean shouldSetTitleAfter;
    /**
     * Copied when set, so later changes to the caller's list do not affect the paging.
     */
    private List<NewsDate> dates = new ArrayList<>();
    /**
     * Index of the date being read; it equals dates.size() once all dates are used up.
     */
    private int dateIndex;
    /** Next server page of dates[dateIndex]. */
    private int datePage;
    /** Rows fetched but not handed out yet. */
    private final List<IListShowData> buffer = new ArrayList<>();
    /**
     * Counts deliveries since the last restart and becomes the next calledIndex.
     */
    private int deliveredPages;
    /**
     * False until the first date heading after a restart is made, which is what picks view type 7
     * for that heading.
     */
    private boolean titled;
    /** Changes on every reset, so answers of older requests are dropped. */
    private int generation;

    public MutilDateNewsGetHelper(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public void setShouldSetTitleAfter(boolean shouldSetTitleAfter) {
        this.shouldSetTitleAfter = shouldSetTitleAfter;
    }

    /** New date list; paging starts again from its first date. */
    public void setDates(List<NewsDate> dates) {
        this.dates = dates == null ? new ArrayList<NewsDate>() : new ArrayList<>(dates);
        restart();
    }

    /** True when some date has a list url. */
    public boolean hasValuedDate() {
        for (NewsDate d : dates) {
            if (d != null && !TextUtils.isEmpty(d.getNewsListUrl())) {
                return true;
            }
        }
        return false;
    }

    /** True once every date has been read to its end and handed out. */
    public boolean hasGetAll() {
        return buffer.isEmpty() && dateIndex >= dates.size();
    }

    /** Delivers the next page (the first one when reset). */
    public void getNewsList(int pageSize, boolean reset, AbsListNetCallback<IListShowData> cb) {
        if (reset) {
            restart();
        }
        // A pageSize of 0 or less is treated as 1, so a page always asks for at least one news.
        fill(Math.max(1, pageSize), cb, generation);
    }

    private void restart() {
        dateIndex = 0;
        datePage = 0;
        buffer.clear();
        deliveredPages = 0;
        titled = false;
        generation++;
    }

    private void fill(final int pageSize, final AbsListNetCallback<IListShowData> cb, final int gen) {
        // Titles are not counted; e.g. a buffer [title, n1, n2] with pageSize 2 is already full
        // and is delivered without a request.
        if (newsCount() >= pageSize || dateIndex >= dates.size()) {
            deliver(pageSize, cb);
            return;
        }
        final NewsDate date = dates.get(dateIndex);
        // Dates with no url are skipped without a request; the recursion ends because dateIndex
        // only grows.
        if (date == null || TextUtils.isEmpty(date.getNewsListUrl())) {
            dateIndex++;
            fill(pageSize, cb, gen);
            return;
        }
        String url = date.getNewsListUrl();
        // The server is asked for pageSize news per page, the same size as the pages handed out.
        url = UrlUtils.addParam(url, "size", pageSize);
        NetUtils.getNetAdapter().getNewsPage(fragment.getOwnerName(), url, datePage,
                new AbsListNetCallback<NewsItem>(NewsItem.class) {
                    @Override
                    public void onSuc(List<NewsItem> list) {
                        // A reset happened while this request was out; its answer is dropped, and
                        // the old callback gets an error instead of rows.
                        if (gen != generation) {
                            cb.deliverError(new IllegalStateException("reset"), null, AbsNetCallBack.CODE_LOCAL_ERROR);
                            return;
                        }
                        // Only a date's first page that has news gets the heading, so an empty
                        // date adds no title.
                        if (datePage == 0 && !list.isEmpty()) {
                            addTitle(date);
                        }
                        for (NewsItem item : list) {
                            // Only the first news after a heading in the buffer is marked, because
                            // every later item follows a news row.
                            if (shouldSetTitleAfter && !buffer.isEmpty() && buffer.get(buffer.size() - 1) instanceof Titles) {
                                item.setAfterTitleMode(1);
                            }
                            buffer.add(item);
                        }
                        datePage++;
                        // An empty page or the last server page moves on to the next date; e.g.
                        // with pageAll 3, reading page 2 makes datePage 3 and advances.
                        if (list.isEmpty() || datePage >= getPageResponse().getData().getPageAll()) {
                            dateIndex++;
                            datePage = 0;
                        }
                        fill(pageSize, cb, gen);
                    }

                    @Override
                    public void onError(Throwable e, String msg, int code) {
                        cb.deliverError(e, msg, code);
                    }
                });
    }

    private void addTitle(final NewsDate date) {
        Date d = DateUtils.getDataDate(new IDataDate() {
            @Override
            public String getDateStr() {
                return date.getNewsDate();
            }
        });
        if (d == null) {
            return;
        }
        Titles title = new Titles();
        title.setDateString(DateUtils.formatDate(d, "MM月dd日"));
        // Example: after a reset, the first heading gets 7 and every later one gets 6.
        title.setViewType(titled ? 6 : 7);
        titled = true;
        buffer.add(title);
    }

    private int newsCount() {
        int n = 0;
        for (IListShowData row : buffer) {
            if (!(row instanceof Titles)) {
                n++;
            }
        }
        return n;
    }

    /** Hands out rows up to pageSize news; a title is never left as the last row of a page. */
    private void deliver(int pageSize, AbsListNetCallback<IListShowData> cb) {
        List<IListShowData> page = new ArrayList<>();
        int news = 0;
        // Stops right after the pageSize-th news, so a heading that follows it stays in the buffer
        // for the next page.
        while (!buffer.isEmpty() && news < pageSize) {
            IListShowData row = buffer.remove(0);
            if (!(row instanceof Titles)) {
                news++;
            }
            page.add(row);
        }
        // calledIndex is set before deliverSuc, so the callback can tell the first page (0) from
        // later ones.
        cb.calledIndex = deliveredPages++;
        cb.deliverSuc(page);
    }
}
