/*
 * Reuses the news detail screen for city news. It hides the read count, like and voice views once
 * the inherited setup has set the layout, and it rewrites URLs before the inherited showDetail
 * draws them. commentPrefix switches the comment calls to the "a_" endpoints.
 */
package com.welmenia.scfocus.ui.activities;

import android.view.View;

import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.NewsDetail;
import com.welmenia.scfocus.beans.NewsItem;
import com.welmenia.scfocus.ui.utils.UIUtils;

/**
 * Detail of city (county) news: the news detail without reads, like and read-aloud, whose
 * comments use the "a_" endpoints (a_getCommentList, a_addComment). Its binding fills the
 * inherited fields it knows; the others stay null. The server's links are relative: the news is
 * shared by its own absolute URL, and related rows open as city news on this news's domain.
 */
public class CountyNewsDetailActivity extends NewesDetailActivity {

    @Override
    protected void initInject() {
        super.initInject(); // binds this class's fields through its own binding
        // The three views are hidden right after super.initInject has set up the layout, so
        // findViewById can find them.
        for (int id : new int[]{R.id.newes_detail_click_count, R.id.comment_layout_doup, R.id.news_voice_play_layout}) {
            findViewById(id).setVisibility(View.GONE);
        }
    }

    @Override
    protected void showDetail(NewsDetail d) {
        // baseUrl, the address this screen loaded, replaces the URL in the detail, and sharing
        // then uses it.
        d.setNewsUrl(baseUrl);
        if (d.getRelateList() != null) {
            for (NewsItem item : d.getRelateList()) {
                // Each relative related link gets the domain of baseUrl in front of it, and
                // setLuzhouShow(true) is set on every related item.
                item.setNewsUrl(UIUtils.getDomain(baseUrl) + item.getNewsUrl());
                item.setLuzhouShow(true);
            }
        }
        super.showDetail(d);
    }

    @Override
    protected String commentPrefix() {
        return "a_";
    }
}
