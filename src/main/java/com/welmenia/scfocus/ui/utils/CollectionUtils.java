/*
 * Stores and lists the user's collected news items in a private SharedPreferences file named
 * "collections", opened on the xUtils application context. toggle writes or removes one entry
 * keyed by the news id, and isCollected checks that key. getCollections parses every stored value
 * back into an FCollect and sorts the results. All public methods are synchronized on the single
 * instance, so a toggle and a read do not interleave.
 */
package com.welmenia.scfocus.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welmenia.scfocus.beans.FCollect;
import com.welmenia.scfocus.beans.NewsItem;

import org.xutils.x;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The collected news, kept on the device: one preferences entry per news id whose value is the
 * FCollect JSON (newsId, title, lable, img, url, time).
 */
public class CollectionUtils {

    private static CollectionUtils instance;

    /**
     * Lazily created singleton; it holds no data itself, since every call reads the preferences
     * again.
     */
    public static synchronized CollectionUtils getInstance() {
        if (instance == null) {
            instance = new CollectionUtils();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return x.app().getSharedPreferences("collections", Context.MODE_PRIVATE);
    }

    public synchronized boolean isCollected(String dataId) {
        // A null or empty id always counts as not collected.
        return !TextUtils.isEmpty(dataId) && prefs().contains(dataId);
    }

    /** The collected items, newest first. */
    public synchronized List<FCollect> getCollections() {
        List<FCollect> list = new ArrayList<>();
        for (Object json : prefs().getAll().values()) {
            list.add(new Gson().fromJson(String.valueOf(json), FCollect.class));
        }
        Collections.sort(list, new Comparator<FCollect>() {
            @Override
            public int compare(FCollect a, FCollect b) {
                // Compares the time values as text, newest first; this matches time order only
                // when every time string has the same format and length.
                return String.valueOf(b.getTime()).compareTo(String.valueOf(a.getTime()));
            }
        });
        return list;
    }

    /** Collects the item, or removes it when it is collected; returns whether it is collected now. */
    public synchronized boolean toggle(NewsItem item) {
        String id = item.getNewsId();
        if (isCollected(id)) {
            // commit writes synchronously, so a following isCollected or getCollections sees the
            // change.
            prefs().edit().remove(id).commit();
            return false;
        }
        JsonObject o = new JsonObject();
        o.addProperty("newsId", id);
        o.addProperty("title", item.getNewsTitle());
        o.addProperty("lable", item.getLable());
        o.addProperty("img", item.getNewsImage());
        o.addProperty("url", item.getNewsUrl());
        o.addProperty("time", item.getNewsTime());
        prefs().edit().putString(id, o.toString()).commit();
        return true;
    }
}
