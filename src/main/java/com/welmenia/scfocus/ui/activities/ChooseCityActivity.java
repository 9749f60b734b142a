package com.welmenia.scfocus.ui.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welmenia.scfocus.R;
import com.welmenia.scfocus.application.Cache;
import com.welmenia.scfocus.base.BaseTitleFragmentActivity;
import com.welmenia.scfocus.beans.ChooseCityBean;
import com.welmenia.scfocus.http.AbsListNetCallback;
import com.welmenia.scfocus.http.NetUtils;
import com.welmenia.scfocus.ui.widget.SpacesItemDecoration;
import com.welmenia.scfocus.utils.ListTypeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * City chooser. "title_key" (the chosen city) is the title and is marked in the list. Picking a
 * city turns city mode on in Cache with that city and its news url, and returns RESULT_OK.
 */
public class ChooseCityActivity extends BaseTitleFragmentActivity {

    public static final String TITLE_KEY = "title_key";
    public static final String CITY_LIST_URL = "sctv/city/choose.json";

    private final List<ChooseCityBean> cities = new ArrayList<>();
    private String current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        current = getIntent().getStringExtra(TITLE_KEY);
        setTitle(TextUtils.isEmpty(current) ? getString(R.string.choose_city) : current);
        RecyclerView list = findViewById(R.id.choose_city_list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.addItemDecoration(new SpacesItemDecoration(20));
        list.setAdapter(new CityAdapter());
        getCityList(list);
    }

    private void getCityList(final RecyclerView list) {
        NetUtils.getNetAdapter().getChooseCityArray(toString(), CITY_LIST_URL,
                new AbsListNetCallback<ChooseCityBean>(ListTypeUtils.ChooseCityBean()) {
                    @Override
                    public void onSuc(List<ChooseCityBean> data) {
                        cities.clear();
                        cities.addAll(data);
                        list.getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e, String msg) {
                        super.onError(e, msg);
                        Toast.makeText(ChooseCityActivity.this, TextUtils.isEmpty(msg) ? "请求数据错误" : msg,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void choose(ChooseCityBean city) {
        Cache cache = Cache.getInstance();
        cache.setChoosedCity(city.getCityName());
        cache.setChoosedCityNewsUrl(city.getNewsUrl());
        cache.setCityShow(true);
        setResult(RESULT_OK);
        finish();
    }

    private class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return cities.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(ChooseCityActivity.this)
                    .inflate(R.layout.item_city, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ChooseCityBean city = cities.get(position);
            TextView name = holder.itemView.findViewById(R.id.item_city_name);
            boolean chosen = city.getCityName() != null && city.getCityName().equals(current);
            name.setText(city.getCityName());
            name.setSelected(chosen);
            name.setTextColor(ContextCompat.getColor(ChooseCityActivity.this, chosen ? R.color.colorRedMain : R.color.black_2));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(city);
                }
            });
        }
    }
}
