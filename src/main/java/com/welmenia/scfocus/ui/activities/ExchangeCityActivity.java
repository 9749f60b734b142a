/*
 * Lets the user choose a service city from a three-column grid. initView reads the saved choice,
 * stored as JSON under SERVICE_CITY in shared preferences, to show the current city.
 * getServiceConfig fetches an app config whose URL then feeds getServiceCityList, which fills the
 * adapter and the app-wide Cache. Picking a city writes it as JSON under the same key, returns
 * RESULT_OK and finishes.
 */
package com.welmenia.scfocus.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.briberen.generalibrary.utils.SharedPreferencesUtil;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.application.Cache;
import com.welmenia.scfocus.base.BaseActivity;
import com.welmenia.scfocus.beans.CityServiceBean;
import com.welmenia.scfocus.beans.ServiceCityListVo;
import com.welmenia.scfocus.beans.ServiceConfigBean;
import com.welmenia.scfocus.http.AbsNetCallBack;
import com.welmenia.scfocus.http.NetUtils;
import com.welmenia.scfocus.ui.adapter.ExchangeCityListAdapter;
import com.welmenia.scfocus.ui.utils.TitleUtils;
import com.welmenia.scfocus.ui.utils.UIUtils;
import com.welmenia.scfocus.ui.widget.SpacesItemDecoration;

public class ExchangeCityActivity extends BaseActivity implements ExchangeCityListAdapter.OnItemClickListener {

	public static final String CITY_URL_KEY = "city_url";
	public static final String SERVICE_CITY="service_city";
	@BindView(R.id.title_top_back)
	protected ImageView backImg;
	@BindView(R.id.city_list)
	protected RecyclerView cityList;

	@BindView(R.id.city_name)
	protected CustomFontTextView currentCity;

	private ExchangeCityListAdapter adapter;

	private String cityUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new TitleUtils(this).useAndSetTxTitle("切换城市");
		initView();
		getServiceConfig();
	}

	@Override
	protected void initInject() {
		setContentView(R.layout.activity_exchange_service_city);
		ButterKnife.bind(this);
	}

	private void initView() {
		// The empty default means no city has been saved.
		String cityData= (String) SharedPreferencesUtil.getParam(this, SERVICE_CITY,"");
		String cityName="";
		if(!TextUtils.isEmpty(cityData)){
			CityServiceBean serviceBean=new Gson().fromJson(cityData,CityServiceBean.class);
			// cityName stays "" when nothing is saved, so the adapter gets "" even though the
			// label shows a default city.
			cityName=serviceBean.getCityName();
			currentCity.setText(cityName);
		}else {
			currentCity.setText("成都");
		}
		// The cast needs currentCity's parent to be a LinearLayout.
		LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) currentCity.getLayoutParams();
		// Screen width minus two 14dp margins and two 20px gaps; for example with 1080px and
		// dip2px(14) returning 42, 1080 - (84 + 40) = 956, and 956 / 3 = 318px, one grid column.
		int width=getResources().getDisplayMetrics().widthPixels-(UIUtils.dip2px(this,14)*2+20*2);
		params.width=width/3;
		currentCity.setLayoutParams(params);
		cityList.setLayoutManager(new GridLayoutManager(this,3));
		cityList.setItemAnimator(new DefaultItemAnimator());
		// The 20px spacing matches the 20*2 taken off the width above.
		cityList.addItemDecoration(new SpacesItemDecoration(20));
		// Starts with no data; getServiceCityList supplies the cities.
		adapter = new ExchangeCityListAdapter(this,null,cityName);
		adapter.setListener(this);
		cityList.setAdapter(adapter);
	}

	private void getServiceConfig() {
		NetUtils.getNetAdapter().getServiceConfigData(getOwnerName(),"/sctv/appConfig.json", new AbsNetCallBack<ServiceConfigBean>(ServiceConfigBean.class) {
			@Override
			public void onSuc(ServiceConfigBean info) {
				if(info!=null){
					// The city list URL is not fixed; it comes from the config response, so the
					// two requests always run in this order.
					getServiceCityList(info.getUrl());
				}
			}

			@Override
			public void onEnd() {
				super.onEnd();
			}

			@Override
			public void onError(Throwable e, String err) {
				super.onError(e, err);
				Toast.makeText(ExchangeCityActivity.this,"请求数据错误", Toast.LENGTH_LONG).show();
			}
		});
	}


	public void getServiceCityList(String url) {
		NetUtils.getNetAdapter().getServiceCityList(getOwnerName(),url, new AbsNetCallBack<ServiceCityListVo>(ServiceCityListVo.class) {
			@Override
			public void onSuc(ServiceCityListVo vo) {
				// A response without a list leaves the grid unchanged and the cache untouched.
				if(vo.getListInfo()!=null){
					Cache.getInstance().setServiceCityList(vo.getListInfo());
					adapter.setData(vo.getListInfo());
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onEnd() {
				super.onEnd();
			}

			@Override
			public void onError(Throwable e, String err) {
				super.onError(e, err);
				if(!TextUtils.isEmpty(err)){
					Toast.makeText(ExchangeCityActivity.this,err, Toast.LENGTH_LONG).show();
				}else {
					Toast.makeText(ExchangeCityActivity.this,"请求数据错误", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public void onCityItemClick(CityServiceBean bean) {
		// Overwrites the value initView reads, and RESULT_OK tells the caller that a new city was
		// stored.
		SharedPreferencesUtil.setParam(this,SERVICE_CITY,new Gson().toJson(bean));
		setResult(Activity.RESULT_OK);
		finish();
	}
}
