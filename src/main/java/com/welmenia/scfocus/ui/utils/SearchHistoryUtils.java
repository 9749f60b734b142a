/*
 * Keeps up to ten search words as one JSON array string in shared preferences. Every call reads
 * and rewrites the whole list.
 */
package com.welmenia.scfocus.ui.utils;

import android.content.Context;

import com.briberen.generalibrary.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The searched words, newest first, kept on the device.
 */
public class SearchHistoryUtils {

    private static final String KEY = "search_history";
    private static final int MAX = 10;

    public static List<String> getHistory(Context context) {
        // The default "[]" gives an empty list on first use.
        List<String> list = new Gson().fromJson((String) SharedPreferencesUtil.getParam(context, KEY, "[]"),
                new TypeToken<List<String>>() {}.getType());
        // Gson can return null when the stored value holds no JSON array, so callers always get a
        // mutable list.
        return list == null ? new ArrayList<String>() : list;
    }

    public static void addHistory(Context context, String word) {
        List<String> list = getHistory(context);
        // Removing first moves an existing word to the front instead of storing it twice. With ten
        // words stored, adding a new one makes eleven, and the oldest one is dropped.
        list.remove(word);
        list.add(0, word);
        while (list.size() > MAX) {
            list.remove(list.size() - 1);
        }
        SharedPreferencesUtil.setParam(context, KEY, new Gson().toJson(list));
    }

    public static void clearHistory(Context context) {
        SharedPreferencesUtil.setParam(context, KEY, "[]");
    }
}
