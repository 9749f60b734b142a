/*
 * Ties three fixed entrance buttons to one callback that receives a type number; there is nothing
 * to bind, so setData is empty.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.content.Context;
import android.view.View;

import com.welmenia.scfocus.R;
import com.welmenia.scfocus.ui.util.IListShowData;

/**
 * The entrance strip (anchors, TV/audio, points mall); a tap reports its type 1, 2 or 3.
 */
public class HomeAnchorEntranceHolder extends BaseAbsHolder<IListShowData> implements View.OnClickListener {

    public interface OnEntranceClickListener {
        void onEntranceClick(int type);
    }

    private final OnEntranceClickListener entranceListener;

    public HomeAnchorEntranceHolder(Context context, View itemView, OnEntranceClickListener l) {
        super(context, itemView);
        entranceListener = l;
        itemView.findViewById(R.id.home_entrance_anchor).setOnClickListener(this);
        itemView.findViewById(R.id.home_entrance_audio).setOnClickListener(this);
        itemView.findViewById(R.id.home_entrance_store).setOnClickListener(this);
    }

    @Override
    public void setData(IListShowData data) {
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps are ignored.
        if (entranceListener == null) {
            return;
        }
        int id = v.getId();
        // Any id other than the anchor and audio buttons maps to 3. Only the three entrance views
        // use this listener, so that case is the store button.
        entranceListener.onEntranceClick(id == R.id.home_entrance_anchor ? 1 : id == R.id.home_entrance_audio ? 2 : 3);
    }
}
