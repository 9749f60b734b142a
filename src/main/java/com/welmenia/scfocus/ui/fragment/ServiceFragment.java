/*
 * Shows the saved service city in a label and lets the user pick another one. initViews binds the
 * label and the change button, which starts ExchangeCityActivity for a result. Both onFragmentShow
 * and an OK result call showCity. showCity reads the preference entry stored under
 * ExchangeCityActivity.SERVICE_CITY and parses it as CityServiceBean JSON.
 */
package com.welmenia.scfocus.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briberen.generalibrary.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.base.BaseFragment;
import com.welmenia.scfocus.beans.CityServiceBean;
import com.welmenia.scfocus.ui.activities.ExchangeCityActivity;

/**
 * Tab 服务: the current service city (saved by ExchangeCityActivity, 成都 when none). "切换" opens
 * ExchangeCityActivity; a RESULT_OK shows the new city.
 */
public class ServiceFragment extends BaseFragment {

    /**
     * Request code that ties onActivityResult back to the city picker; results with any other code
     * are ignored.
     */
    private static final int TO_EXCHANGE_CITY = 1;
    private TextView cityName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service, container, false);
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        cityName = rootView.findViewById(R.id.service_city_name);
        rootView.findViewById(R.id.service_city_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), ExchangeCityActivity.class), TO_EXCHANGE_CITY);
            }
        });
    }

    @Override
    protected boolean onFragmentShow(boolean isFirstShow, boolean fromResume) {
        showCity();
        return super.onFragmentShow(isFirstShow, fromResume);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // cityName is null until initViews has run, so a result that arrives earlier is not shown
        // here; the next onFragmentShow reads the saved value anyway.
        if (requestCode == TO_EXCHANGE_CITY && resultCode == Activity.RESULT_OK && cityName != null) {
            showCity();
        }
    }

    private void showCity() {
        // The empty default makes a missing entry take the fallback branch below instead of
        // reaching Gson.
        String saved = (String) SharedPreferencesUtil.getParam(getContext(), ExchangeCityActivity.SERVICE_CITY, "");
        // A non-empty value is taken to be CityServiceBean JSON, and its city name is shown as
        // stored.
        String name = TextUtils.isEmpty(saved) ? "成都" : new Gson().fromJson(saved, CityServiceBean.class).getCityName();
        cityName.setText(name);
    }
}
