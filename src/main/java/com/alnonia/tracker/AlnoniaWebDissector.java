/*
 * Builds tracking hits as ordered key/value lists, turns them into query strings through
 * OrderUrlBuilder and queues each one as a GET request on a single daemon sender thread. Every hit
 * starts with the common parameters from buildParamList and then adds its own. The page name,
 * page-view id, page start time and session data are volatile fields shared with
 * ActivityLifecycleTracker and HeartbeatReporter, so events and orders report whatever the
 * lifecycle set last. appName is set only by enableActivityTracking.
 */
package com.alnonia.tracker;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Pair;
import android.view.GestureDetector;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Analytics entry point: page views, heartbeats, events and orders go as HTTP GET hits
 * (collect URL + "?" + query) on one background thread. Errors are logged, never thrown to the app.
 */
public final class AlnoniaWebDissector {
    private static final String TAG = "AlnoniaWebDissector";
    private static final String VERSION = "1";

    /**
     * Lazy holder: the JVM creates INSTANCE the first time getInstance touches Holder, and class
     * initialization runs that creation once.
     */
    private static final class Holder {
        static final AlnoniaWebDissector INSTANCE = new AlnoniaWebDissector();
    }

    // State shared with ActivityLifecycleTracker.
    volatile String currentPageName;
    volatile String pvid;
    volatile long lastPauseTimeMillis;
    volatile long sessionTimeoutMillis = 30 * 60 * 1000L;
    volatile GestureDetector gestureDetector;
    /**
     * Set by trackPageView at each page view; HeartbeatReporter subtracts it from the heartbeat
     * time to get the page duration.
     */
    volatile long pageStartMillis;
    final HeartbeatReporter hbReporter = new HeartbeatReporter(this);

    private volatile String collectUrl = "http://collect.example/t";
    private volatile boolean debug;
    private volatile String appName;
    private volatile String sessionId;
    private volatile String sessionReferrer;
    private volatile String originalUrl;
    /**
     * The weak keys let an Application be collected while it is still in the set, and the set
     * makes enableActivityTracking ignore a second call for the same app.
     */
    private final Set<Application> trackedApps = Collections.newSetFromMap(new WeakHashMap<Application, Boolean>());
    /**
     * One worker thread sends hits one at a time in submission order, and as a daemon thread it
     * does not keep the process alive.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, TAG);
            t.setDaemon(true);
            return t;
        }
    });

    private AlnoniaWebDissector() {
    }

    public static AlnoniaWebDissector getInstance() {
        return Holder.INSTANCE;
    }

    /** Tracks page views and heartbeats of every activity of {@code app}; repeated calls register once. */
    public synchronized void enableActivityTracking(Application app) {
        // Set.add returns false for an app that is already tracked, so callbacks are registered
        // once per Application; synchronized keeps two concurrent calls from both passing this
        // check.
        if (app == null || !trackedApps.add(app)) {
            return;
        }
        appName = app.getPackageName();
        app.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
    }

    public void enableDebug(boolean on) {
        debug = on;
    }

    /** The collection URL hits are sent to; null or "" drops them. */
    public void setCollectUrl(String url) {
        collectUrl = url;
    }

    /** A resume after a pause at least this long starts a new visit (default 30 minutes). */
    public void setSessionTimeout(long millis) {
        sessionTimeoutMillis = millis;
    }

    public void trackEvent(Activity page, String category, String action, String label, int value,
                           List<? extends Pair<String, ?>> attrs) {
        // With a null page the event is reported on currentPageName instead of an activity class
        // name.
        trackEventOn(page == null ? currentPageName : resolvePageName(page), category, action, label, value, attrs);
    }

    public void trackEvent(Fragment page, String category, String action, String label, int value,
                           List<? extends Pair<String, ?>> attrs) {
        trackEventOn(page == null ? currentPageName : page.getClass().getName(), category, action, label, value, attrs);
    }

    private void trackEventOn(String pageName, String category, String action, String label, int value,
                            List<? extends Pair<String, ?>> attrs) {
        try {
            ArrayList<Pair<String, String>> p = buildParamList("ev", pageName);
            p.add(new Pair<>("pvid", pvid));
            p.add(new Pair<>("url", originalUrl));
            p.add(new Pair<>("category", category));
            p.add(new Pair<>("action", action));
            p.add(new Pair<>("label", label));
            p.add(new Pair<>("value", String.valueOf(value)));
            if (attrs != null) {
                for (Pair<String, ?> a : attrs) {
                    // buildQueryString encodes values only, so attribute keys are encoded here.
                    if (a != null && a.first != null) {
                        p.add(new Pair<>(Uri.encode(a.first), a.second == null ? null : String.valueOf(a.second)));
                    }
                }
            }
            // sendQuery drops the hit when no collect URL is set.
            sendQuery(OrderUrlBuilder.buildQueryString(p));
        } catch (Exception e) {
            logError("trackEvent", e);
        }
    }

    /** Sends the order; a long order is split per product by OrderUrlBuilder. */
    public void trackOrder(AlnoniaOrder order) {
        try {
            // Read once into a local so that a concurrent setCollectUrl cannot change the base
            // between this check and the URLs built below.
            String base = collectUrl;
            if (base == null || base.length() == 0) {
                return;
            }
            ArrayList<Pair<String, String>> p = buildParamList("od", currentPageName);
            p.remove(0); // the type goes into the base URL
            p.add(new Pair<>("pvid", pvid));
            // Each order URL from buildOrderUrls is followed by common, the "&k=v..." form of the
            // shared parameters without type; buildOrderUrls also receives the length of common.
            String common = OrderUrlBuilder.buildQueryString(p);
            for (String url : OrderUrlBuilder.buildOrderUrls(order, base + "?type=od", common.length())) {
                // send is called directly, so these URLs skip the leading-"&" trimming of
                // sendQuery: base already holds "?type=od" and common begins with "&".
                send(url + common);
            }
        } catch (Exception e) {
            logError("trackOrder", e);
        }
    }

    String resolvePageName(Activity activity) {
        // A null activity gives an empty name; otherwise the result is the fully qualified class
        // name of the activity.
        return activity == null ? "" : activity.getClass().getName();
    }

    /** Starts a new visit whose source is the referrer tag, else the link URL, else none. */
    void handleReferrer(String url, String refer) {
        // Every call starts a fresh session id, so later hits carry a new sid; for example,
        // handleReferrer(u, null) sets both sessionReferrer and originalUrl to u.
        sessionId = PvidGenerator.generate();
        sessionReferrer = refer != null ? refer : url;
        originalUrl = url;
    }

    void trackPageView(String page, String pvid, String url, String refer, boolean newVisit) {
        // Recorded before the hit is built, so the heartbeat sent at pause measures the duration
        // from this page view.
        pageStartMillis = System.currentTimeMillis();
        ArrayList<Pair<String, String>> p = buildParamList("pv", page);
        p.add(new Pair<>("pvid", pvid));
        p.add(new Pair<>("url", url));
        p.add(new Pair<>("refer", refer));
        p.add(new Pair<>("newVisit", newVisit ? "1" : "0"));
        sendQuery(OrderUrlBuilder.buildQueryString(p));
    }

    /** Nothing feeds the gesture detector, so no click regions are kept. */
    void clearMouseClickRegion() {
    }

    void clearOriginalUrl() {
        originalUrl = null;
    }

    ArrayList<Pair<String, String>> buildParamList(String type) {
        return buildParamList(type, currentPageName);
    }

    private ArrayList<Pair<String, String>> buildParamList(String type, String page) {
        ArrayList<Pair<String, String>> p = new ArrayList<>();
        p.add(new Pair<>("type", type));
        p.add(new Pair<>("app", appName));
        p.add(new Pair<>("sid", sessionId));
        p.add(new Pair<>("page", page));
        p.add(new Pair<>("ver", VERSION));
        // Entry 5 must stay the hit time in milliseconds: the heartbeat reads it as a long.
        p.add(new Pair<>("ts", String.valueOf(System.currentTimeMillis())));
        p.add(new Pair<>("ref", sessionReferrer));
        return p;
    }

    /** Sends collect URL + "?" + query, the query being buildQueryString's "&k=v..." form. */
    void sendQuery(String query) {
        String base = collectUrl;
        if (base == null || base.length() == 0) {
            if (debug) Log.d(TAG, "no collect url, dropped: " + query);
            return;
        }
        // The leading "&" is dropped after "?", so "&type=pv&app=x" becomes base +
        // "?type=pv&app=x".
        send(base + "?" + (query.startsWith("&") ? query.substring(1) : query));
    }

    private void send(final String url) {
        // The request runs later on the sender thread, so the caller returns at once; failures and
        // response codes are logged only in debug mode.
        sender.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection c = null;
                try {
                    c = (HttpURLConnection) new URL(url).openConnection();
                    c.setConnectTimeout(10000);
                    c.setReadTimeout(10000);
                    // getResponseCode performs the request; only the code is used, and the
                    // response body is never read.
                    int code = c.getResponseCode();
                    if (debug) Log.d(TAG, code + " " + url);
                } catch (Exception e) {
                    logError("send " + url, e);
                } finally {
                    // disconnect in finally releases the connection even when the request throws.
                    if (c != null) c.disconnect();
                }
            }
        });
    }

    void logError(String where, Throwable e) {
        if (debug) {
            Log.w(TAG, where, e);
        }
    }
}
