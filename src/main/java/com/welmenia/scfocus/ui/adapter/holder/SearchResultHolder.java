/*
 * Shows one search result row. setData stores the item and fills the title from getDataTitle for
 * every kind of item. It loads and shows the image only for a TopicItem. onClick later reads the
 * same stored item to decide whether a tap opens anything, so the click behaviour always follows
 * the last bound item.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenia.scfocus.R;
import com.welmenia.scfocus.base.BaseActivity;
import com.welmenia.scfocus.beans.TopicItem;
import com.welmenia.scfocus.ui.activities.NewesDetailActivity;
import com.welmenia.scfocus.ui.util.IListShowData;
import com.welmenia.scfocus.ui.utils.GlideUtil;

/**
 * Search result row of a topic (opens its news detail) or an anchor work (title only).
 */
public class SearchResultHolder extends BaseSearchReultHolder<IListShowData> implements View.OnClickListener {

    private final ImageView img;
    private final TextView title;
    /**
     * Null until setData runs; instanceof is false for null, so a tap before binding does nothing.
     */
    private IListShowData data;

    public SearchResultHolder(Context context, View itemView) {
        super(context, itemView);
        img = itemView.findViewById(R.id.item_search_result_img);
        title = itemView.findViewById(R.id.item_search_result_title);
        itemView.setOnClickListener(this);
    }

    @Override
    public void setData(IListShowData data) {
        this.data = data;
        title.setText(data.getDataTitle());
        if (data instanceof TopicItem) {
            img.setVisibility(View.VISIBLE);
            GlideUtil.loadImgLarge169Def(context, ((TopicItem) data).getImage(), img);
        } else {
            // GONE rather than INVISIBLE, so a recycled row that last showed a topic gives the
            // image's space back to the title.
            img.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (data instanceof TopicItem) {
            Intent intent = new Intent(context, NewesDetailActivity.class);
            // Only the topic's url travels to the detail screen.
            intent.putExtra(BaseActivity.EX_URL, ((TopicItem) data).getUrl());
            context.startActivity(intent);
        }
    }
}
