/*
 * Sorts NewsDate entries for date-grouped news lists by parsing each entry's date text with
 * DateUtils. compare falls back to ordering by text only when neither side parses.
 */
package com.welmenia.scfocus.ui.util;

import com.briberen.generalibrary.beans.IDataDate;
import com.briberen.generalibrary.utils.DateUtils;
import com.welmenia.scfocus.beans.NewsDate;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders NewsDate entries newest first by their parsed date; entries whose date does not parse
 * come after, ordered by the date text (descending), with a null text last.
 */
public class NewsDateComparator implements Comparator<NewsDate> {

    @Override
    public int compare(NewsDate a, NewsDate b) {
        Date da = parse(a), db = parse(b);
        if (da != null && db != null) {
            return db.compareTo(da);
        }
        if (da != null || db != null) {
            // A parsed date always sorts before an unparsed one, whichever argument it is.
            return da != null ? -1 : 1;
        }
        String sa = a == null ? null : a.getNewsDate(), sb = b == null ? null : b.getNewsDate();
        if (sa == null || sb == null) {
            // Example: sa null and sb "x" gives 1, so a moves after b; two nulls compare equal.
            return sa == null ? (sb == null ? 0 : 1) : -1;
        }
        return sb.compareTo(sa);
    }

    private static Date parse(final NewsDate d) {
        return d == null ? null : DateUtils.getDataDate(new IDataDate() {
            @Override
            public String getDateStr() {
                return d.getNewsDate();
            }
        });
    }
}
