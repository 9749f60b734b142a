// Stand-in for Baidu's LocationClientOption: which providers LocationClient asks.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    LocationMode mode = LocationMode.Hight_Accuracy;
    boolean openGps;
    boolean needAddress;

    public void setLocationMode(LocationMode m) {
        mode = m;
    }

    /** Coordinates are not handed on, so the coordinate type has no effect. */
    public void setCoorType(String type) {
    }

    public void setOpenGps(boolean open) {
        openGps = open;
    }

    public void setAddrType(String type) {
        needAddress = "all".equals(type);
    }

    /**
     * Ignored, unlike Baidu's, where it sets whether stop kills the service process.
     */
    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void setIsNeedAddress(boolean need) {
        needAddress = need;
    }
}
