/*
 * Shows the server's city list in a three-column grid and stores the city the user picks. onCreate
 * sets the title and the adapter, passing the current city so the adapter can mark it, and then
 * getCityList fetches the list into the adapter. A tap goes through the adapter's listener to
 * choose, which writes to Cache and finishes.
 */
package com.welmenia.scfocus.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Toast;

import com.welmenia.scfocus.R;
import com.welmenia.scfocus.application.Cache;
import com.welmenia.scfocus.base.BaseTitleFragmentActivity;
import com.welmenia.scfocus.beans.ChooseCityBean;
import com.welmenia.scfocus.beans.CityServiceBean;
import com.welmenia.scfocus.http.AbsListNetCallback;
import com.welmenia.scfocus.http.NetUtils;
import com.welmenia.scfocus.ui.adapter.ExchangeCityListAdapter;
import com.welmenia.scfocus.ui.widget.SpacesItemDecoration;
import com.welmenia.scfocus.utils.ListTypeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * City chooser. "title_key" (the chosen city) is the title and is marked in the list. Picking a
 * city turns city mode on in Cache with that city and its news url, and returns RESULT_OK.
 */
public class ChooseCityActivity extends BaseTitleFragmentActivity {

    /**
     * Relative path of the city list that is passed to getChooseCityArray.
     */
    public static final String CITY_LIST_URL = "sctv/city/choose.json";

    private ExchangeCityListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        // This is null when the caller passes no city; the default title is then shown, and null
        // goes to the adapter as the current city.
        String current = getIntent().getStringExtra("title_key");
        setTitle(TextUtils.isEmpty(current) ? getString(R.string.choose_city) : current);
        RecyclerView list = findViewById(R.id.choose_city_list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.addItemDecoration(new SpacesItemDecoration(20));
        // The adapter starts with null data; the grid fills only after getCityList succeeds.
        list.setAdapter(adapter = new ExchangeCityListAdapter(this, null, current));
        adapter.setListener(new ExchangeCityListAdapter.OnItemClickListener() {
            @Override
            public void onCityItemClick(CityServiceBean bean) {
                // The cast holds because getCityList only gives the adapter ChooseCityBean
                // objects.
                choose((ChooseCityBean) bean);
            }
        });
        getCityList();
    }

    private void getCityList() {
        // The activity's toString() is passed as the owner name of this request.
        NetUtils.getNetAdapter().getChooseCityArray(toString(), CITY_LIST_URL,
                new AbsListNetCallback<ChooseCityBean>(ListTypeUtils.ChooseCityBean()) {
                    @Override
                    public void onSuc(List<ChooseCityBean> data) {
                        // The adapter's data is replaced as a whole, so fetching again never
                        // doubles the cities.
                        adapter.setData(new ArrayList<CityServiceBean>(data));
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e, String msg) {
                        super.onError(e, msg);
                        // The server's message is shown when there is one; otherwise a fixed
                        // fallback text is shown.
                        Toast.makeText(ChooseCityActivity.this, TextUtils.isEmpty(msg) ? "请求数据错误" : msg,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void choose(ChooseCityBean city) {
        Cache cache = Cache.getInstance();
        // The name, the news URL and the show flag all go into Cache before RESULT_OK is set. The
        // caller has to read the new city from Cache, because the result carries no intent data.
        cache.setChoosedCity(city.getCityName());
        cache.setChoosedCityNewsUrl(city.getNewsUrl());
        cache.setCityShow(true);
        setResult(RESULT_OK);
        finish();
    }
}
