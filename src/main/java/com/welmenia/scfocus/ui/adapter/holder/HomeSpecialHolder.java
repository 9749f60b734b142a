/*
 * Fills the special block with one text row per news item of the bound HomeListItem and shows the
 * block's "more" link. The more link is wired once in the constructor and only calls the listener
 * given there. Each row tap opens its news through SkipUtil, passing a map built from the holder's
 * pairs plus a fixed location entry.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.HomeListItem;
import com.welmenia.scfocus.beans.NewsItem;
import com.welmenia.scfocus.ui.util.IListShowData;
import com.welmenia.scfocus.ui.utils.SkipUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The special block (view type 12): up to five news titles, each opening its news, and a "more"
 * that asks the host for the special page.
 */
public class HomeSpecialHolder extends BaseAbsHolder<IListShowData> {

    public interface OnSpecialSelectMoreListener {
        void OnSpecialSelectMore();
    }

    private LinearLayout list;

    public HomeSpecialHolder(Context context, View itemView, final OnSpecialSelectMoreListener l) {
        super(context, itemView);
        // Views are found in the constructor right after super, so list is set before any setData
        // uses it.
        list = (LinearLayout) itemView.findViewById(R.id.home_special_list);
        ((TextView) itemView.findViewById(R.id.home_block_title)).setText(R.string.home_special_title);
        itemView.findViewById(R.id.home_block_more).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.home_block_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the more link stays visible but does nothing.
                if (l != null) {
                    l.OnSpecialSelectMore();
                }
            }
        });
    }

    @Override
    public void setData(IListShowData data) {
        // Rows are rebuilt from scratch on every bind, and nothing here caps their number: every
        // item in the list gets a row.
        list.removeAllViews();
        for (final NewsItem news : ((HomeListItem) data).getNewsItemList()) {
            CustomFontTextView row = (CustomFontTextView) LayoutInflater.from(context)
                    .inflate(R.layout.item_home_text_row, list, false);
            row.setText(news.getNewsTitle());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new map is built per tap, so one tap's entries never carry into the next.
                    Map<String, String> map = new HashMap<>();
                    // pairs is read at tap time, not bind time; a pair with the same key as the
                    // fixed entry is overwritten by the put below.
                    if (pairs != null) {
                        for (Pair<String, String> p : pairs) {
                            map.put(p.first, p.second);
                        }
                    }
                    map.put("位置", "专题");
                    SkipUtil.skipWithNewsItem(context, news, map);
                }
            });
            list.addView(row);
        }
    }
}
