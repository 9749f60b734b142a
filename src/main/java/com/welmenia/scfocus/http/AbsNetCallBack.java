/*
 * Takes one response body from text to the screen. process unwraps a code/msg/data envelope on the
 * net thread and sends code 401 to loginExpired. Other nonzero codes and any thrown exception go
 * to deliverError. Otherwise parse's result passes through doInBackground to deliverSuc. Each
 * outcome is posted to the main looper as onSuc or onError, then onEnd.
 */
package com.welmenia.scfocus.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jiongbull.jlog.JLog;
import com.welmenia.scfocus.utils.UserManager;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callback of one request. Parsing and doInBackground run on the net thread; onSuc, onError and
 * onEnd run on the main thread, and onEnd follows both success and error.
 */
public abstract class AbsNetCallBack<T> {

    /** Envelope code of an expired login. */
    public static final int CODE_LOGIN_EXPIRED = 401;
    /** Code passed to onError for transport and parsing failures. */
    public static final int CODE_LOCAL_ERROR = -1;

    static final Gson GSON = new Gson();
    /**
     * Posting to this handler is how every outcome reaches the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Set only by the three-argument constructor; the other constructor leaves 0 and null.
     */
    public int calledIndex;
    public Object obj;
    Type parseType;

    public AbsNetCallBack(Type type) {
        this.parseType = type;
    }

    public AbsNetCallBack(Type type, Object obj, int calledIndex) {
        this.parseType = type;
        this.obj = obj;
        this.calledIndex = calledIndex;
    }

    public abstract void onSuc(T data);

    /** Runs off the main thread before onSuc; the returned value goes to onSuc. */
    public T doInBackground(T data) {
        return data;
    }

    public void onError(Throwable e, String msg) {
        JLog.e("AbsNetCallBack", "error: " + msg + " " + e);
    }

    /**
     * code is the envelope code, 401 on an expired login, or CODE_LOCAL_ERROR. Overriding only the
     * two-argument form loses it.
     */
    public void onError(Throwable e, String msg, int code) {
        onError(e, msg);
    }

    public void onEnd() {
    }

    /** Runs off the main thread on an expired login; true means the screen handles it itself. */
    public boolean whenLoginExpiredBackGround() {
        return false;
    }

    /** For helpers: runs onSuc(data) then onEnd() on the main thread. */
    public void deliverSuc(final T data) {
        // Posting keeps onSuc before onEnd on the main thread, whatever thread calls this.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onSuc(data);
                onEnd();
            }
        });
    }

    /** For helpers: runs onError(e, msg, code) then onEnd() on the main thread. */
    public void deliverError(final Throwable e, final String msg, final int code) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onError(e, msg, code);
                onEnd();
            }
        });
    }

    /** Handles a response body on the net thread. */
    void process(String body) {
        int code = 0;
        String msg = null;
        JsonElement data;
        T result;
        try {
            data = new JsonParser().parse(body);
            // Only an object with a code field counts as an envelope. Any other body, e.g. a bare
            // array, is parsed whole as data with code 0.
            if (data.isJsonObject() && data.getAsJsonObject().has("code")) {
                JsonObject o = data.getAsJsonObject();
                code = o.get("code").getAsInt();
                // A missing or JSON-null msg becomes null; a non-numeric code throws into the
                // catch.
                msg = o.has("msg") && !o.get("msg").isJsonNull() ? o.get("msg").getAsString() : null;
                data = o.get("data");
            }
            // Checked before the nonzero branch, so an expired login never takes the deliverError
            // path.
            if (code == CODE_LOGIN_EXPIRED) {
                loginExpired(msg);
                return;
            }
            if (code != 0) {
                // E.g. code 5 with msg "busy" reaches onError as IOException("code 5: busy"),
                // "busy", 5.
                deliverError(new IOException("code " + code + ": " + msg), msg, code);
                return;
            }
            // doInBackground runs inside the try on the net thread, so anything it throws also
            // ends as CODE_LOCAL_ERROR.
            result = doInBackground(parse(code, msg, data));
        } catch (Exception e) {
            deliverError(e, null, CODE_LOCAL_ERROR);
            return;
        }
        deliverSuc(result);
    }

    private void loginExpired(final String msg) {
        // Asked on the net thread, so its answer is fixed before the main-thread work is posted.
        final boolean handled = whenLoginExpiredBackGround();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Unless the subclass handled it, the expiry is first recorded on UserManager;
                // onError and onEnd follow in both cases.
                if (!handled) {
                    UserManager.getInstance().setLoginExpired(true);
                    UserManager.onUserExpired();
                }
                onError(new IOException("login expired"), msg, CODE_LOGIN_EXPIRED);
                onEnd();
            }
        });
    }

    /** Parses the envelope's data (or the whole body) into T. */
    T parse(int code, String msg, JsonElement data) {
        // Absent or null data gives onSuc a null, e.g. for a SingleResult callback.
        if (data == null || data.isJsonNull()) {
            return null;
        }
        Type t = typeArgument(AbsNetCallBack.class);
        return GSON.fromJson(data, t != null ? t : parseType);
    }

    /**
     * The type argument this object's class gives to base, when it is usable for parsing (a class
     * that is not an interface, or a parameterized type); else null.
     */
    Type typeArgument(Class<?> base) {
        Class<?> c = getClass();
        // Climbs to the class that extends base directly, so deeper subclasses still find the
        // argument given to base.
        while (c.getSuperclass() != null && c.getSuperclass() != base) {
            c = c.getSuperclass();
        }
        Type s = c.getGenericSuperclass();
        if (!(s instanceof ParameterizedType)) {
            return null;
        }
        Type t = ((ParameterizedType) s).getActualTypeArguments()[0];
        // A type variable or an interface such as raw List gives null, so parse falls back to
        // parseType. E.g. new AbsNetCallBack<HomePopular>(null) { ... } parses as HomePopular.
        if (t instanceof ParameterizedType || (t instanceof Class && !((Class<?>) t).isInterface())) {
            return t;
        }
        return null;
    }
}
