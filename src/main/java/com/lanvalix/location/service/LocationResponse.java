package com.lanvalix.location.service;

import com.lanvalix.model.vo.location.LocationVO;

/**
 * Posted on the bus by LocationService to answer a request; requester is the sender that asked.
 */
public class LocationResponse {
    public Object requester;
    public boolean flag;
    public LocationVO locationVO;

    public LocationResponse(Object requester, boolean flag, LocationVO locationVO) {
        this.requester = requester;
        this.flag = flag;
        this.locationVO = locationVO;
    }
}
