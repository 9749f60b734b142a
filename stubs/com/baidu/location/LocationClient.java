// Stand-in for Baidu's LocationClient: Android's LocationManager + Geocoder, results on the main looper.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static final Map<String, String> CITY_CODES = new HashMap<>();

    static {
        // Baidu city codes of the home province and a few large cities.
        String[] t = {"成都", "75", "绵阳", "240", "德阳", "74", "自贡", "78", "乐山", "79", "眉山", "77",
                "雅安", "76", "泸州", "331", "宜宾", "186", "南充", "291", "北京", "131", "上海", "289", "重庆", "132"};
        for (int i = 0; i < t.length; i += 2) {
            CITY_CODES.put(t[i], t[i + 1]);
        }
    }

    private static Geocoder geocoder;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private volatile LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void setLocOption(LocationClientOption o) {
        if (o != null) {
            option = o;
        }
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Makes a single lookup from the last known network and GPS positions; it never takes a fresh
     * fix or repeats, unlike Baidu's client, which can locate periodically.
     */
    public void start() {
        if (!started) {
            started = true;
            locate();
        }
    }

    public void stop() {
        started = false;
    }

    /** 0 when a location was requested, 1 when the client is not started. */
    public int requestLocation() {
        // Never returns the real client's other codes, such as those for no listener or for
        // requests made too often.
        if (!started) {
            return 1;
        }
        locate();
        return 0;
    }

    /** Looks up on a worker thread; delivers to the listeners on the main looper while started. */
    private void locate() {
        final LocationClientOption opt = option;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BDLocation loc = find(opt);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (started) {
                            for (BDLocationListener l : listeners) {
                                l.onReceiveLocation(loc);
                            }
                        }
                    }
                });
            }
        }, "LocationClient").start();
    }

    private BDLocation find(LocationClientOption opt) {
        BDLocation result = new BDLocation();
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return result;
        }
        Location last = null;
        if (opt.mode != LocationClientOption.LocationMode.Device_Sensors) {
            last = newer(last, lastKnown(lm, LocationManager.NETWORK_PROVIDER));
        }
        if (opt.openGps && opt.mode != LocationClientOption.LocationMode.Battery_Saving) {
            last = newer(last, lastKnown(lm, LocationManager.GPS_PROVIDER));
        }
        // No fix, no address wanted or no Geocoder gives a location whose fields are all empty,
        // where the real client reports an error type instead.
        if (last == null || !opt.needAddress || !Geocoder.isPresent()) {
            return result;
        }
        try {
            List<Address> list = getGeocoder(context).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
            if (list != null && !list.isEmpty()) {
                Address a = list.get(0);
                String city = a.getLocality() != null ? a.getLocality() : a.getSubAdminArea();
                result.province = a.getAdminArea() == null ? "" : a.getAdminArea();
                result.city = city == null ? "" : city;
                String key = result.city.endsWith("市") ? result.city.substring(0, result.city.length() - 1) : result.city;
                result.cityCode = CITY_CODES.containsKey(key) ? CITY_CODES.get(key) : "";
            }
        } catch (Exception e) {
            Log.w("LocationClient", "geocode failed", e);
        }
        return result;
    }

    /** The one Geocoder all clients use (a test can set its answers through its shadow). */
    public static synchronized Geocoder getGeocoder(Context context) {
        if (geocoder == null) {
            Context app = context.getApplicationContext();
            geocoder = new Geocoder(app == null ? context : app, Locale.getDefault());
        }
        return geocoder;
    }

    private static Location lastKnown(LocationManager lm, String provider) {
        try {
            return lm.getLastKnownLocation(provider);
        } catch (Exception e) { // no permission or no such provider
            return null;
        }
    }

    private static Location newer(Location a, Location b) {
        return a == null || (b != null && b.getTime() > a.getTime()) ? b : a;
    }
}
