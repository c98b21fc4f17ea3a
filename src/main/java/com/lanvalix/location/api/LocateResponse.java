package com.lanvalix.location.api;

/**
 * One locate result of MeetsLocateFinder: flag tells success, errorInfo why it failed.
 */
public class LocateResponse {
    public boolean flag;
    public LocateApiType locateApiType;
    public double latitude;
    public double longitude;
    public String errorInfo;

    public LocateResponse(LocateApiType locateApiType, boolean flag, double latitude, double longitude, String errorInfo) {
        this.locateApiType = locateApiType;
        this.flag = flag;
        this.latitude = latitude;
        this.longitude = longitude;
        this.errorInfo = errorInfo;
    }
}
