/*
 * Shows redemption records as plain rows through a private holder that finds its three text views
 * once and fills them for each record.
 */
package com.welmenia.scfocus.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briberen.generalibrary.ui.adapter.BaseHolderAbsAdapter;
import com.briberen.generalibrary.ui.adapter.holder.BaseRecylerHolder;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.ConvertRecordBean;

import java.util.List;

/**
 * The user's redemptions: commodity, time and points spent.
 */
public class ConvertRecordAdapter extends BaseHolderAbsAdapter<ConvertRecordBean, ConvertRecordAdapter.RecordHolder> {

    public ConvertRecordAdapter(Context context, List<ConvertRecordBean> data) {
        super(context, data);
    }

    @Override
    public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No click routing is set up, so rows only display.
        return new RecordHolder(context, LayoutInflater.from(context).inflate(R.layout.item_convert_record, parent, false));
    }

    static class RecordHolder extends BaseRecylerHolder<ConvertRecordBean> {
        private TextView name, time, integral;

        RecordHolder(Context context, View itemView) {
            super(context, itemView);
        }

        @Override
        protected void initInject() {
            // setData writes to these fields, so they must be found before the first bind.
            name = itemView.findViewById(R.id.record_comm_name);
            time = itemView.findViewById(R.id.record_time);
            integral = itemView.findViewById(R.id.record_integral);
        }

        @Override
        public void setData(ConvertRecordBean bean) {
            name.setText(bean.getCommName());
            time.setText(bean.getTime());
            // Points go through a format string resource, so their wording and placement come from
            // the resource, not from here.
            integral.setText(context.getString(R.string.points_record_points, bean.getIntegral()));
        }
    }
}
