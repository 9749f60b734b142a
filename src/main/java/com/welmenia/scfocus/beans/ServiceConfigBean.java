/*
 * Holds the one url read from the app config document.
 */
package com.welmenia.scfocus.beans;

/**
 * The app config document; url is the service city list.
 */
public class ServiceConfigBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
