// Stand-in for Baidu's BDLocation: one located position with its address ("" when unknown).
package com.baidu.location;

public class BDLocation {
    String province = "";
    String city = "";
    String cityCode = "";

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }
}
