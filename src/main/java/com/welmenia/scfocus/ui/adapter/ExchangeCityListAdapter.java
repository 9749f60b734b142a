/*
 * Lays out city cells for a picker. Each bind compares the cell's name with the name fixed at
 * construction to decide its marking. Each tap reads the listener at click time, so the listener
 * may be set after binding.
 */
package com.welmenia.scfocus.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.CityServiceBean;

import java.util.List;

/**
 * Grid cells of cities (the service cities, or ChooseCityActivity's); the current city is marked
 * (selected, red). A tap goes to the listener. setData does not notify: the caller does.
 */
public class ExchangeCityListAdapter extends RecyclerView.Adapter<ExchangeCityListAdapter.Holder> {

    public interface OnItemClickListener {
        void onCityItemClick(CityServiceBean bean);
    }

    private final Context context;
    private List<CityServiceBean> data;
    /**
     * Fixed for the adapter's life; null marks no city.
     */
    private final String currentCityName;
    private OnItemClickListener listener;

    public ExchangeCityListAdapter(Context context, List<CityServiceBean> data, String currentCityName) {
        this.context = context;
        this.data = data;
        this.currentCityName = currentCityName;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<CityServiceBean> data) {
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // Null data means no cells.
        return data == null ? 0 : data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_city, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final CityServiceBean bean = data.get(position);
        // Calling equals on the bean's name, after the null check, keeps a null name from
        // matching. Example: with current name Chengdu, only the cell named Chengdu is marked.
        boolean current = bean.getCityName() != null && bean.getCityName().equals(currentCityName);
        holder.name.setText(bean.getCityName());
        // Selection and colour are written on every bind, in both directions, so a recycled cell
        // never keeps a previous row's red.
        holder.name.setSelected(current);
        holder.name.setTextColor(ContextCompat.getColor(context, current ? R.color.colorRedMain : R.color.black_2));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the bean bound to this cell; nothing happens if no listener is set.
                if (listener != null) {
                    listener.onCityItemClick(bean);
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_city_name);
        }
    }
}
