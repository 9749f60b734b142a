package com.welmenia.scfocus.beans;

/**
 * A service city.
 */
public class CityServiceBean {

    private String cityName;
    private String cityCode;

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }
}
