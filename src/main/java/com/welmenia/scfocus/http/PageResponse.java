/*
 * Pairs a paged list with a status code and a message. It can be created empty and filled field by
 * field, or built in one step through the three-argument constructor.
 */
package com.welmenia.scfocus.http;

/**
 * Envelope of a list response: {"code":0,"msg":"...","data":{page}}. A plain JSON array is
 * wrapped as page 0 of 1.
 */
public class PageResponse<T> {

    private int code;
    private String msg;
    private PageData<T> data;

    public PageResponse() {
    }

    public PageResponse(int code, String msg, PageData<T> data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }


    public PageData<T> getData() {
        return data;
    }
}
