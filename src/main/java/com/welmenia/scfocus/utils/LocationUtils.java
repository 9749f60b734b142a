/*
 * Keeps one shared Baidu LocationClient that takes a single fix, stores province, city and city
 * code in the app Cache, and passes the fix to every registered listener. Callers call
 * startLocate, which builds and starts the client if needed and then requests a fix. The listener
 * stops and discards the client on the first non-null result, so each later startLocate builds a
 * new client. Listeners live in a set on the singleton and stay across fixes until unregistered.
 */
package com.welmenia.scfocus.utils;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jiongbull.jlog.JLog;
import com.welmenia.scfocus.application.Cache;

import java.util.HashSet;
import java.util.Set;

public class LocationUtils {

    private LocationClient mLocationClient = null;
    private static final String TAG = "LocationUtils";
    /**
     * One listener object is reused for every client this singleton creates.
     */
    private BDLocationListener myListener = new MyLocationListener();

    private Context context;
    private static LocationUtils instance;
    private Set<OnLocatedListener> onLocatedListeners = new HashSet<>();

    private LocationUtils() {
    }

    public static synchronized LocationUtils getInstance() {

        if (instance == null) {
            instance = new LocationUtils();
        }
        return instance;
    }

    /**
     * 初始化定位
     *
     * @param context
     */
    private void init(Context context) {
        this.context = context;
        // Options are applied only when a client is created; an existing client keeps the options
        // it was built with.
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(context);
            mLocationClient.registerLocationListener(myListener);
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
            option.setCoorType("bd09ll");
            option.setOpenGps(true);        // 打开gps
            option.setAddrType("all");
            option.setIgnoreKillProcess(false);
            // 返回要地址信息
            option.setIsNeedAddress(true);
            mLocationClient.setLocOption(option);
        }

        // Starting is skipped when the client is already running, so repeated startLocate calls
        // don't restart it.
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }


    }

    /**
     * 开始定位
     */
    public void startLocate(Context context) {
        init(context);

        // A fix is requested only once the client reports started; otherwise only an error is
        // logged.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.requestLocation();
        } else {
            JLog.e(TAG + "locClient is null or not started");
        }
    }

    /**
     * 停止定位
     */
    public void stopLocate() {
        if (mLocationClient != null) {
            JLog.e(TAG + "locClient is stoped");
            mLocationClient.stop();
        }
    }

    /**
     * 定位监听
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            JLog.e(TAG + "Loaction back");
            // A null result keeps the client and asks again instead of notifying listeners.
            if (location == null) {
                mLocationClient.requestLocation();
                return;
            }
            // Clearing the field makes the next init build a fresh client with fresh options.
            if (mLocationClient != null) {
                mLocationClient.stop();
                mLocationClient = null;
            }
            JLog.e(TAG + "|省|" + location.getProvince() + "|城市|" + location.getCity()+"  code="+location.getCityCode());
            // Cache is written only when province, city and city code are all non-empty, so a
            // partial result leaves the earlier values; listeners still receive it.
            if (!TextUtils.isEmpty(location.getProvince()) && !TextUtils.isEmpty(location.getCity()) && !TextUtils.isEmpty(location.getCityCode())) {
                Cache.getInstance().setProvince(location.getProvince());
                Cache.getInstance().setCurrentCity(location.getCity());
                Cache.getInstance().setCurrentCityCode(location.getCityCode());
            }
            if (onLocatedListeners != null && onLocatedListeners.size() != 0) {
                for (OnLocatedListener onLocatedListener : onLocatedListeners) {
                    if (onLocatedListener != null) {
                        onLocatedListener.OnLocated(location);
                    }
                }
            }
        }
    }

    /**
     * 定位回调监听
     */
    public interface OnLocatedListener {
        void OnLocated(BDLocation location);
    }

    /**
     * 注册定位回调
     */
    public void registerOnLocatedListener(OnLocatedListener onLocatedListener) {
        // Removing first means a listener registered twice is held once and notified once per fix.
        unregisterOnLocatedListener(onLocatedListener);
        onLocatedListeners.add(onLocatedListener);
    }

    /**
     * 注销
     */
    public void unregisterOnLocatedListener(OnLocatedListener onLocatedListener) {
        if (onLocatedListeners.contains(onLocatedListener)) {
            onLocatedListeners.remove(onLocatedListener);
        }
    }

}
