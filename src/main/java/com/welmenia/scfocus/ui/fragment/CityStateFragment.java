/*
 * Lists the county stations of this column and opens the one tapped. The stations are fetched
 * once, on the first show, into a list the adapter reads directly. The adapter is told to refresh
 * when the data arrives. Each bound row captures its station, and its click opens that station's
 * page.
 */
package com.welmenia.scfocus.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.FCityState;
import com.welmenia.scfocus.http.AbsListNetCallback;
import com.welmenia.scfocus.http.NetUtils;
import com.welmenia.scfocus.ui.activities.CountyStatePageActivity;
import com.welmenia.scfocus.utils.ListTypeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Column "6" 市州: the county stations at the column's url. A station opens its page
 * (CountyStatePageActivity) with its id, name, url and hot tag.
 */
public class CityStateFragment extends ColumnBaseFragment {

    /**
     * Shared between the request callback and the adapter; each response replaces its contents
     * instead of adding to them.
     */
    private final List<FCityState> stations = new ArrayList<>();
    /**
     * Null until initViews runs, so the callback checks it before refreshing.
     */
    private RecyclerView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_city_state, container, false);
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        list = rootView.findViewById(R.id.city_state_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new StationAdapter());
    }

    @Override
    protected boolean onFragmentShow(boolean isFirstShow, boolean fromResume) {
        // Only the first show fetches; later shows keep whatever list is already loaded.
        if (isFirstShow) {
            getStations();
        }
        return super.onFragmentShow(isFirstShow, fromResume);
    }

    private void getStations() {
        // With no url there is no request, and the list stays empty.
        if (TextUtils.isEmpty(channelUrl)) {
            return;
        }
        NetUtils.getNetAdapter().getCityStateArray(getOwnerName(), channelUrl,
                new AbsListNetCallback<FCityState>(ListTypeUtils.FCityState()) {
                    @Override
                    public void onSuc(List<FCityState> data) {
                        // Clearing before addAll means a repeated response replaces the rows
                        // instead of duplicating them.
                        stations.clear();
                        stations.addAll(data);
                        if (list != null) {
                            list.getAdapter().notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e, String msg) {
                        super.onError(e, msg);
                        // On error the list keeps its previous contents, and only msg is shown.
                        toast(msg);
                    }
                });
    }

    private void openStation(FCityState station) {
        Intent intent = new Intent(getActivity(), CountyStatePageActivity.class);
        // Three keys are literal strings and one is HOT_TAG; the page receives exactly these
        // extras.
        intent.putExtra("ex_id", station.getStateId());
        intent.putExtra("ex_title", station.getStateName());
        intent.putExtra("ex_url", station.getStateUrl());
        intent.putExtra(CountyStatePageActivity.HOT_TAG, station.getHotTag());
        startActivity(intent);
    }

    private class StationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return stations.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // inflated row; its views are looked up again on every bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_city_state, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final FCityState station = stations.get(position);
            ((TextView) holder.itemView.findViewById(R.id.item_city_state_name)).setText(station.getStateName());
            ImageView hot = holder.itemView.findViewById(R.id.item_city_state_hot);
            String tag = station.getHotTag();
            // Only the tags "0", "1" and "2" show the icon. Anything else hides it, null included,
            // since "0".equals(null) is false.
            hot.setVisibility("0".equals(tag) || "1".equals(tag) || "2".equals(tag) ? View.VISIBLE : View.GONE);
            // The image is set even when hidden. "0" gives the high icon, "1" the middle one, and
            // every other tag the low one; for example "2" gives low.
            hot.setImageResource("0".equals(tag) ? R.mipmap.icon_hot_high
                    : "1".equals(tag) ? R.mipmap.icon_hot_mid : R.mipmap.icon_hot_low);
            // A new listener is attached on every bind and captures this row's station, so a
            // recycled row opens its current station.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openStation(station);
                }
            });
        }
    }
}
