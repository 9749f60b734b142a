/*
 * Builds request parameters through chained put calls and keeps them in insertion order.
 * getEncryptedParams returns a copy with "token" added, so the editor's own map stays unchanged
 * and can be reused; a "token" put earlier is overwritten in the copy.
 */
package com.welmenia.scfocus.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects request params; getEncryptedParams adds the user's token for calls the server checks.
 */
public class ParamsEditor {

    private final Map<String, Object> params = new LinkedHashMap<>();

    public ParamsEditor put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Map<String, Object> getEncryptedParams(String token) {
        Map<String, Object> map = new LinkedHashMap<>(params);
        map.put("token", token);
        return map;
    }
}
