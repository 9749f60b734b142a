/*
 * Process-wide singleton holding in-memory state that the screens share: the selected channel and
 * city, flags for ads, audio and network checks, location strings, the service-city list and the
 * user info. Only the column-id map is accessed under the instance lock; the other fields are
 * plain reads and writes. Nothing is persisted, so every value resets when the process restarts.
 */
package com.welmenia.scfocus.application;

import com.welmenia.scfocus.beans.CityServiceBean;
import com.welmenia.scfocus.beans.UserInfoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory state shared by the screens for the life of the process.
 */
public class Cache {

    /**
     * Created lazily, under the class lock, by getInstance.
     */
    private static Cache instance;

    private String currentChannelId = "";
    /**
     * Maps a column name to its id; a later setColumnId for the same name replaces the id.
     */
    private final Map<String, String> columnIds = new HashMap<>();
    /**
     * Object fields start as null and booleans as false until their setters run.
     */
    private String choosedCity;
    private String choosedCityNewsUrl;
    private boolean cityShow;
    private boolean checkNet;
    private boolean homeGreateAdClosed;
    private boolean startAdClicked;
    private boolean homeToAudio;
    private String hotVideoUrl;
    private String province;
    private String currentCity;
    private String currentCityCode;
    /**
     * Stored by reference, so a caller that changes its list afterwards also changes the cached
     * one.
     */
    private List<CityServiceBean> serviceCityList;
    private UserInfoBean userInfo;

    /**
     * Synchronized, so two threads arriving first at the same time still get one instance.
     */
    public static synchronized Cache getInstance() {
        if (instance == null) {
            instance = new Cache();
        }
        return instance;
    }

    public String getCurrentChannelId() {
        return currentChannelId;
    }

    public void setCurrentChannelId(String currentChannelId) {
        this.currentChannelId = currentChannelId;
    }

    /** Registers the id of the home column named name (the home page does, on loading). */
    public synchronized void setColumnId(String name, String id) {
        columnIds.put(name, id);
    }

    /** The id registered for the column named name, or def when there is none. */
    public synchronized String getCurrentColumnId(String name, String def) {
        // A name registered with a null id also returns def, because a null value and a missing
        // key look the same here.
        String id = columnIds.get(name);
        return id != null ? id : def;
    }


    public String getChoosedCity() {
        return choosedCity;
    }

    public void setChoosedCity(String choosedCity) {
        this.choosedCity = choosedCity;
    }

    public String getChoosedCityNewsUrl() {
        return choosedCityNewsUrl;
    }

    public void setChoosedCityNewsUrl(String choosedCityNewsUrl) {
        this.choosedCityNewsUrl = choosedCityNewsUrl;
    }

    public boolean isCityShow() {
        return cityShow;
    }

    public void setCityShow(boolean cityShow) {
        this.cityShow = cityShow;
    }

    public boolean isCheckNet() {
        return checkNet;
    }

    public void setCheckNet(boolean checkNet) {
        this.checkNet = checkNet;
    }

    public boolean isHomeGreateAdClosed() {
        return homeGreateAdClosed;
    }

    public void setHomeGreateAdClosed(boolean homeGreateAdClosed) {
        this.homeGreateAdClosed = homeGreateAdClosed;
    }

    public boolean isStartAdClicked() {
        return startAdClicked;
    }


    public boolean isHomeToAudio() {
        return homeToAudio;
    }

    public void setHomeToAudio(boolean homeToAudio) {
        this.homeToAudio = homeToAudio;
    }


    public void setHotVideoUrl(String hotVideoUrl) {
        this.hotVideoUrl = hotVideoUrl;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }


    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public String getCurrentCityCode() {
        return currentCityCode;
    }

    public void setCurrentCityCode(String currentCityCode) {
        this.currentCityCode = currentCityCode;
    }

    public List<CityServiceBean> getServiceCityList() {
        return serviceCityList;
    }

    public void setServiceCityList(List<CityServiceBean> serviceCityList) {
        this.serviceCityList = serviceCityList;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }
}
