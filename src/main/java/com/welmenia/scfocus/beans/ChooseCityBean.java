/*
 * Adds a news url to the inherited city name; nothing is overridden.
 */
package com.welmenia.scfocus.beans;

/**
 * A city of the city chooser with its news url.
 */
public class ChooseCityBean extends CityServiceBean {

    private String newsUrl;

    public String getNewsUrl() {
        return newsUrl;
    }
}
