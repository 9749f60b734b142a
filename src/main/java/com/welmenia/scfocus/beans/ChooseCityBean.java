package com.welmenia.scfocus.beans;

/**
 * A city of the city chooser with its news url.
 */
public class ChooseCityBean {

    private String cityName;
    private String newsUrl;

    public String getCityName() {
        return cityName;
    }

    public String getNewsUrl() {
        return newsUrl;
    }
}
