/*
 * Loads the live page's rows in a chain of network requests and hands them to the caller's
 * callback in one delivery. getLiveList decides which columns to load. A Job then reads the living
 * column's pages from 0 and the review column's pages from the next unread one, adding to its own
 * lists. The review paging state lives on the helper and carries over between calls, while the
 * living paging belongs to each Job. When nothing more is to be fetched, finish builds the rows
 * and delivers them.
 */
package com.welmenia.scfocus.ui.utils;

import android.text.TextUtils;

import com.briberen.generalibrary.utils.UrlUtils;
import com.welmenia.scfocus.base.BaseFragment;
import com.welmenia.scfocus.beans.FocusColumn;
import com.welmenia.scfocus.beans.LiveItem;
import com.welmenia.scfocus.beans.Titles;
import com.welmenia.scfocus.http.AbsListNetCallback;
import com.welmenia.scfocus.http.NetUtils;
import com.welmenia.scfocus.ui.adapter.LiveHomeAdapter;
import com.welmenia.scfocus.ui.util.IListShowData;
import com.welmenia.scfocus.utils.ListTypeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets the live page's lists: the living column, then the review column, page by page until
 * count items of each (or the last page), delivered once as
 * [living title, lives..., review title, reviews...] (titles only above non-empty parts). A call
 * that is not a refresh continues the review list from its next page.
 */
public class LiveListGetHelper {

    private final BaseFragment fragment;
    private final String livingTitle, retrospectTitle;
    private FocusColumn living, retrospect;
    /**
     * reviewPage is the last review page read (-1 before any), and reviewPageAll is the page count
     * the server last reported; a refresh sets 1 so that the first page is allowed.
     */
    private int reviewPage = -1, reviewPageAll;
    /**
     * Keeps the review title from being added again on load-more pages, since it already sits
     * above earlier reviews.
     */
    private boolean reviewTitled;

    public LiveListGetHelper(BaseFragment fragment, String livingTitle, String retrospectTitle) {
        this.fragment = fragment;
        this.livingTitle = livingTitle;
        this.retrospectTitle = retrospectTitle;
    }

    public void setLiving(FocusColumn living) {
        this.living = living;
    }

    public void setRetrospect(FocusColumn retrospect) {
        this.retrospect = retrospect;
    }

    /**
     * Returns a negative value when no request was started; otherwise cb gets onSuc (or onError)
     * and one onEnd.
     */
    public int getLiveList(int count, boolean isRefresh, AbsListNetCallback<IListShowData> cb) {
        String livingUrl = url(living), reviewUrl = url(retrospect);
        if (isRefresh) {
            if (livingUrl == null && reviewUrl == null) {
                return -1;
            }
            // Resetting here makes a refresh start the review list over from page 0, with its
            // title.
            reviewPage = -1;
            reviewPageAll = 1;
            reviewTitled = false;
        } else {
            // Example: after page 2 of 3 has been read, reviewPage is 2, and 3 >= 3 stops
            // load-more; load-more never asks for the living column again.
            if (reviewUrl == null || reviewPage + 1 >= reviewPageAll) {
                return -1;
            }
            livingUrl = null;
        }
        new Job(count, cb, livingUrl, reviewUrl).next();
        return 0;
    }

    private static String url(FocusColumn c) {
        return c == null || TextUtils.isEmpty(c.getChannelUrl()) ? null : c.getChannelUrl();
    }

    /** One getLiveList call: requests the pages one after the other. */
    private class Job {
        final int count;
        final AbsListNetCallback<IListShowData> cb;
        final String reviewUrl;
        final List<LiveItem> lives = new ArrayList<>(), reviews = new ArrayList<>();
        String livingUrl;
        int livingPage;

        Job(int count, AbsListNetCallback<IListShowData> cb, String livingUrl, String reviewUrl) {
            this.count = count;
            this.cb = cb;
            this.livingUrl = livingUrl;
            this.reviewUrl = reviewUrl;
        }

        /**
         * Living pages always come first. Reviews are then read until count is reached or the
         * server's last page, so one call can issue several requests.
         */
        void next() {
            if (livingUrl != null) {
                fetch(livingUrl, livingPage, true);
            } else if (reviewUrl != null && reviews.size() < count && reviewPage + 1 < reviewPageAll) {
                fetch(reviewUrl, reviewPage + 1, false);
            } else {
                finish();
            }
        }

        void fetch(String url, final int page, final boolean isLiving) {
            // Page 0 is requested without a page parameter.
            if (page > 0) {
                url = UrlUtils.addParam(url, "page", page);
            }
            NetUtils.getNetAdapter().getLiveArray(fragment.getOwnerName(), url, new AbsListNetCallback<LiveItem>(ListTypeUtils.LiveItem()) {
                @Override
                public void onSuc(List<LiveItem> arr) {
                    // An empty page sets the count to 0, which ends paging for that column.
                    int all = arr.isEmpty() ? 0 : getPageResponse().getData().getPageAll();
                    if (isLiving) {
                        lives.addAll(arr);
                        livingPage++;
                        if (livingPage >= all || lives.size() >= count) {
                            livingUrl = null;
                        }
                    } else {
                        reviews.addAll(arr);
                        // Review state is stored on the helper, so the next load-more call starts
                        // after this page.
                        reviewPage = page;
                        reviewPageAll = all;
                    }
                    next();
                }

                @Override
                public void onError(Throwable e, String msg, int code) {
                    super.onError(e, msg, code);
                    // The rows gathered so far are not delivered, and next() is not called, so the
                    // chain stops here.
                    cb.deliverError(e, msg, code);
                }
            });
        }

        void finish() {
            List<IListShowData> out = new ArrayList<>();
            if (!lives.isEmpty()) {
                out.add(title(livingTitle));
                out.addAll(typed(lives));
            }
            if (!reviews.isEmpty()) {
                if (!reviewTitled) {
                    out.add(title(retrospectTitle));
                    reviewTitled = true;
                }
                out.addAll(typed(reviews));
            }
            // The caller receives the last review page read as calledIndex, e.g. 0 after a refresh
            // that read one review page, or -1 when no review page was read.
            cb.calledIndex = reviewPage;
            cb.deliverSuc(out);
        }
    }

    private static Titles title(String text) {
        Titles t = new Titles();
        t.setTitle(text);
        t.setViewType(LiveHomeAdapter.VIEWTYPE_TITLE);
        return t;
    }

    private static List<LiveItem> typed(List<LiveItem> items) {
        for (LiveItem l : items) {
            l.setViewType(LiveHomeAdapter.VIEWTYPE_LIVE);
        }
        return items;
    }
}
