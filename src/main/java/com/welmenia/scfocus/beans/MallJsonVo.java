package com.welmenia.scfocus.beans;

/**
 * A call from the mall page's JavaScript.
 */
public class MallJsonVo {

    private String method;

    public String getMethod() {
        return method;
    }

    /**
     * A named method, not toString, so printing the object does not use it.
     */
    public String toAllString() {
        return "MallJsonVo{method=" + method + "}";
    }
}
