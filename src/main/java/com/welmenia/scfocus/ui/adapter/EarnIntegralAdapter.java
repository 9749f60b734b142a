/*
 * A plain RecyclerView adapter over earn-point rules: each bind fills one row and wires its button
 * to report that rule's key to the callback given at construction. The list can be swapped later,
 * which redraws every row.
 */
package com.welmenia.scfocus.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.EarnIntegralRule;

import java.util.List;

/**
 * The ways to earn points: one row per rule (name, points) with a button that reports the rule key.
 */
public class EarnIntegralAdapter extends RecyclerView.Adapter<EarnIntegralAdapter.RuleHolder> {

    public interface OnItemBtnClick {
        void onItemBtnClick(String key);
    }

    private final Context context;
    private List<EarnIntegralRule> dataList;
    /**
     * May be null, in which case button clicks are ignored.
     */
    private final OnItemBtnClick onItemBtnClick;

    public EarnIntegralAdapter(Context context, List<EarnIntegralRule> dataList, OnItemBtnClick onItemBtnClick) {
        this.context = context;
        this.dataList = dataList;
        this.onItemBtnClick = onItemBtnClick;
    }

    public void setDataList(List<EarnIntegralRule> dataList) {
        this.dataList = dataList;
        // A full refresh, since the new list may differ in size and order.
        notifyDataSetChanged();
    }

    @Override
    public RuleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RuleHolder(LayoutInflater.from(context).inflate(R.layout.item_earn_integral_rule, parent, false));
    }

    @Override
    public void onBindViewHolder(RuleHolder holder, int position) {
        final EarnIntegralRule rule = dataList.get(position);
        holder.name.setText(rule.getName());
        holder.points.setText(context.getString(R.string.points_rule_points, rule.getPoints()));
        // A new listener on every bind captures this position's rule, so a recycled row never
        // reports the rule it showed before.
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemBtnClick != null) {
                    onItemBtnClick.onItemBtnClick(rule.getKey());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than failing.
        return dataList == null ? 0 : dataList.size();
    }

    static class RuleHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder and reused on every bind.
         */
        final TextView name, points, btn;

        RuleHolder(View v) {
            super(v);
            name = v.findViewById(R.id.earn_rule_name);
            points = v.findViewById(R.id.earn_rule_points);
            btn = v.findViewById(R.id.earn_rule_btn);
        }
    }
}
