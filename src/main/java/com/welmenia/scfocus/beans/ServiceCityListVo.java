/*
 * Holds the parsed city list, which is null when the response has no listInfo.
 */
package com.welmenia.scfocus.beans;

import java.util.List;

/**
 * The service city list document.
 */
public class ServiceCityListVo {

    private List<CityServiceBean> listInfo;

    public List<CityServiceBean> getListInfo() {
        return listInfo;
    }
}
