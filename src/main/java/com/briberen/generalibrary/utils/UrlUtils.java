/*
 * String helpers for building request URLs: joining a base with a path, and appending query
 * parameters.
 */
package com.briberen.generalibrary.utils;

public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * Joins base and path with exactly one "/" between them. A path that is already an
     * http(s) URL is returned unchanged; a null path counts as "".
     */
    public static String linkUrls(String base, String path) {
        if (path == null) {
            path = "";
        }
        String lower = path.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return path;
        }
        if (base == null) {
            base = "";
        }
        // All slashes are trimmed from the joining ends. Base "a//" with path "/b" gives "a/b",
        // and base "a" with an empty path gives "a/".
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return base + "/" + path;
    }

    /** Adds name=value to the url's query, after "?" or, when it already has one, "&". */
    public static String addParam(String url, String name, Object value) {
        // The name and value are joined as given, and a null value becomes the text null. For
        // example, "x?a=1" with b and 2 gives "x?a=1&b=2".
        return url + (url.indexOf('?') >= 0 ? '&' : '?') + name + "=" + value;
    }
}
