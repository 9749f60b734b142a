/*
 * Shared base for the app's Robolectric screen tests. Before each test, setUpServer points the
 * JVM's HTTP proxy at one in-process LocalServer, resets the server, and nulls the app's static
 * singletons. After each test, settleNetwork waits for the traffic to go quiet. The static helpers
 * poll the main looper until a condition holds, filter the recorded requests by path, log a user
 * in, post forms, and find started screens. Subclasses read traffic only through
 * server.requests(), which is why requests still in flight from a test must land before the next
 * reset.
 */
package com.welmenia.scfocus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welmenia.scfocus.application.Cache;
import com.welmenia.scfocus.beans.FUsers;
import com.welmenia.scfocus.http.NetAdapter;
import com.welmenia.scfocus.ui.activities.MainActivity;
import com.welmenia.scfocus.utils.ReNameUtil;
import com.welmenia.scfocus.utils.UserManager;

import org.junit.After;
import org.junit.Before;

import butterknife.internal.DebouncingOnClickListener;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import localserver.LocalServer;

/**
 * Robolectric tests against the in-process local server: it is started once per sandbox on a free
 * loopback port, set as the JVM's HTTP proxy, and reset before every test together with the app's
 * singletons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static so that one server serves every test instance; it stays null until the first test
     * starts it.
     */
    protected static LocalServer server;

    @Before
    public void setUpServer() throws Exception {
        if (server == null) {
            server = new LocalServer();
            // Port 0 lets the server pick any free port, which is read back through getPort.
            server.start(0);
        }
        // These JVM proxy properties send HttpURLConnection requests to the server whatever host a
        // URL names. Tests set the port to 1 to simulate a dead network, and this line undoes that
        // for the next test.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // Resetting before the singletons are cleared means each test starts from the same server
        // state.
        server.reset();
        // Nulling these static fields keeps state such as the logged-in user or the chosen city
        // from leaking out of an earlier test.
        clearSingleton(UserManager.class, "instance");
        clearSingleton(Cache.class, "instance");
        clearSingleton(ReNameUtil.class, "instance"); // its folders are on this test's storage
        clearSingleton(Glide.class, "glide"); // the image caches, as on a new install
        clearSingleton(DiskLruCacheWrapper.class, "wrapper");
        // ButterKnife drops clicks until a posted runnable turns this static flag back on.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        // The field is static, so the receiver is null; setting it before every test keeps a
        // test's first click from being dropped.
        debounce.set(null, true);
    }

    /**
     * Lets the requests a test started (and the ones their answers start) reach the server before
     * the next test resets it, so no test sees another's traffic.
     */
    @After
    public void settleNetwork() throws Exception {
        // Polls for up to 5 seconds and returns once the request count has stayed the same for
        // more than 300 ms. For example, counts of 4, 6, 6, … restart the quiet period at the 6.
        long end = System.currentTimeMillis() + 5000, stableSince = System.currentTimeMillis();
        // Starting at -1 makes the first reading always count as a change.
        int seen = -1;
        while (System.currentTimeMillis() < end) {
            // Idling the main looper delivers the answers, which may start follow-up requests that
            // the loop then waits for.
            shadowOf(Looper.getMainLooper()).idle();
            int now = server.requests().size();
            if (now != seen) {
                seen = now;
                stableSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - stableSince > 300) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /**
     * Works only for static fields: f.set with a null receiver throws for an instance field.
     */
    protected static void clearSingleton(Class<?> c, String field) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper until the condition holds; network answers arrive from other threads. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Gives the condition 10 seconds, checking it after each idle of the main looper, then
        // throws an AssertionError naming what was awaited.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // The short sleep lets the background network threads make progress between idles.
            Thread.sleep(10);
        }
    }

    /** The requests the server received whose path ends with the given text. */
    protected static List<LocalServer.Request> requests(String pathEnd) {
        List<LocalServer.Request> out = new ArrayList<>();
        for (LocalServer.Request r : server.requests()) {
            // Matching the end of the path lets tests pass "getRadioHostDoc" for
            // "/api/getRadioHostDoc"; a short suffix can match several paths.
            if (r.path.endsWith(pathEnd)) {
                out.add(r);
            }
        }
        return out;
    }

    /** Logs the phone in on the server (auth code, login) and stores the user as the app does. */
    protected static FUsers login(String phone) throws Exception {
        // The auth code is requested first; the login form then sends the phone number and a fixed
        // code.
        post("getAuthCode", "phoneNumber=" + phone);
        JsonObject answer = new JsonParser().parse(post("login", "phoneNumber=" + phone + "&authCode=1234")).getAsJsonObject();
        // The user is read from the answer's data member and stored through UserManager, as the
        // app does after a login.
        FUsers user = new Gson().fromJson(answer.get("data"), FUsers.class);
        UserManager.getInstance().setUser(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    protected static String post(String method, String form) throws Exception {
        // Posts a raw form to NetAdapter.BASE_URL + "api/" + method; because the proxy properties
        // are set, the request reaches the local server.
        HttpURLConnection c = (HttpURLConnection) new URL(NetAdapter.BASE_URL + "api/" + method).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        // The \A delimiter makes the Scanner return the whole body as one token; an empty body
        // yields "".
        Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        return in.hasNext() ? in.next() : "";
    }

    /**
     * The next screen of that class started from the activity; screens the home page opens on its
     * own meanwhile (the float ad, the permission request) are skipped.
     */
    protected static Intent started(Activity from, Class<?> c) {
        // Consumes the started-activity queue up to the match; entries skipped here are not seen
        // by a later call.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && c.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(c.getSimpleName() + " was not started");
    }

    /**
     * Builds MainActivity through its lifecycle up to resume; its network loads are still running
     * when this returns.
     */
    protected static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }
}
