/*
 * Lists scheduled lives by inflating one subscribe row per FSubscribe and binding each through a
 * MySubscribeHolder that receives this holder's internal click. The header's more link reports
 * through doInternalClick as well.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.FSubscribe;
import com.welmenia.scfocus.beans.LiveHomeAdvance;
import com.welmenia.scfocus.ui.util.IListShowData;

/**
 * The block of scheduled lives (LiveHomeAdvance): one MySubscribeHolder row per live (the cover
 * opens the room in advance mode); "全部" and a row's status report an internal click (the full
 * appointment list).
 */
public class LiveHomeAdvanceHolder extends BaseAbsHolder<IListShowData> {

    private ViewGroup list;

    public LiveHomeAdvanceHolder(Context context, View itemView) {
        super(context, itemView);
        list = itemView.findViewById(R.id.item_live_advance_list);
        itemView.findViewById(R.id.item_live_advance_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doInternalClick(v);
            }
        });
    }

    @Override
    public void setData(IListShowData data) {
        // Rows are cleared before the type check, so data of another type or a null list leaves
        // the block empty instead of showing the previously bound rows.
        list.removeAllViews();
        if (!(data instanceof LiveHomeAdvance) || ((LiveHomeAdvance) data).getList() == null) {
            return;
        }
        for (FSubscribe s : ((LiveHomeAdvance) data).getList()) {
            if (s == null) {
                continue;
            }
            View row = LayoutInflater.from(context).inflate(R.layout.item_my_subscribe, list, false);
            // The row holder is not kept; internalClick is passed as it stands at this bind, so
            // rows built earlier keep the handler they were given.
            new MySubscribeHolder(context, row).setOnItemInternalClick(internalClick).setData(s);
            list.addView(row);
        }
    }
}
