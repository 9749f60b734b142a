/*
 * Turns a list response into a List<T> for onSuc while keeping its page envelope. parse reads
 * either a page object or a bare array, using the element type that elementType finds. It stores
 * the page in pageResponse before returning the list. That field is written on the net thread
 * before the success is posted, so onSuc can read it.
 */
package com.welmenia.scfocus.http;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Callback of a list request. The data is a JSON array or a page object; onSuc always gets a
 * list (empty when the server sent none); getPageResponse() holds the page it came in.
 */
public abstract class AbsListNetCallback<T> extends AbsNetCallBack<List<T>> {

    private PageResponse<T> pageResponse;

    /** type: the element class, or a List&lt;X&gt; type (used when T is not a concrete class). */
    public AbsListNetCallback(Type type) {
        super(type);
    }

    public AbsListNetCallback(Type type, int calledIndex) {
        super(type, null, calledIndex);
    }

    public AbsListNetCallback(Type type, Object obj, int calledIndex) {
        super(type, obj, calledIndex);
    }

    /** The envelope of the parsed response (null for lists delivered by helpers). */
    public PageResponse<T> getPageResponse() {
        return pageResponse;
    }

    @Override
    List<T> parse(int code, String msg, JsonElement data) {
        Type elem = elementType();
        PageData<T> page = new PageData<>();
        if (data != null && data.isJsonObject()) {
            // The object is read as a PageData of the element type, whose list may still come back
            // null.
            page = GSON.fromJson(data, TypeToken.getParameterized(PageData.class, elem).getType());
        } else if (data != null && data.isJsonArray()) {
            // A bare array counts as a single complete page that holds every item.
            page.list = GSON.fromJson(data, TypeToken.getParameterized(List.class, elem).getType());
            page.pageAll = 1;
            page.commentCount = page.list.size();
        }
        // Guarantees a non-null list when data is absent, JSON null, or neither an object nor an
        // array.
        if (page.list == null) {
            page.list = new ArrayList<>();
        }
        pageResponse = new PageResponse<>(code, msg, page);
        return page.list;
    }

    private Type elementType() {
        // Prefers the subclass's own type argument, e.g. NewsItem for new
        // AbsListNetCallback<NewsItem>(null) { ... }. A type variable yields null here and falls
        // through to parseType.
        Type t = typeArgument(AbsListNetCallback.class);
        if (t != null) {
            return t;
        }
        if (parseType instanceof ParameterizedType
                && ((ParameterizedType) parseType).getRawType() == List.class) {
            return ((ParameterizedType) parseType).getActualTypeArguments()[0];
        }
        // process catches this exception, so it reaches onError as CODE_LOCAL_ERROR.
        if (parseType == null) {
            throw new IllegalStateException("no element type to parse with");
        }
        return parseType;
    }
}
