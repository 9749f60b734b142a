/*
 * Lists the stored collections, taken from the CollectionUtils singleton at construction, and
 * opens a news detail page for the tapped row.
 */
package com.welmenia.scfocus.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briberen.generalibrary.ui.adapter.BaseHolderAbsAdapter;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.base.BaseActivity;
import com.welmenia.scfocus.beans.FCollect;
import com.welmenia.scfocus.ui.activities.NewesDetailActivity;
import com.welmenia.scfocus.ui.utils.CollectionUtils;
import com.welmenia.scfocus.ui.adapter.holder.MyCollectionHolder;

/**
 * The user's collections (MyCollectionHolder rows), newest first; a row opens its news.
 */
public class MyCollectionAdapter extends BaseHolderAbsAdapter<FCollect, MyCollectionHolder> {

    public MyCollectionAdapter(Context context) {
        // The data comes from CollectionUtils once, when the adapter is built.
        super(context, CollectionUtils.getInstance().getCollections());
    }

    @Override
    public MyCollectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyCollectionHolder holder = new MyCollectionHolder(context,
                LayoutInflater.from(context).inflate(R.layout.item_my_collection, parent, false));
        // Lets row taps reach onItemInternalClick below.
        holder.setInternalClick(this);
        return holder;
    }

    @Override
    public void onItemInternalClick(View itemView, View clickView, int position) {
        // The item is taken from the row's tag under adapter_item_data_key; position is not used.
        FCollect item = (FCollect) itemView.getTag(R.id.adapter_item_data_key);
        // The item's URL goes as EX_URL to NewesDetailActivity, which is started from the
        // adapter's context.
        context.startActivity(new Intent(context, NewesDetailActivity.class).putExtra(BaseActivity.EX_URL, item.getUrl()));
    }
}
