/*
 * Holds only a city name, read through its getter and inherited by ChooseCityBean.
 */
package com.welmenia.scfocus.beans;

/**
 * A service city.
 */
public class CityServiceBean {

    private String cityName;

    public String getCityName() {
        return cityName;
    }
}
