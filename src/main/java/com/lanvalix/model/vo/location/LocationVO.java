/*
 * Serializable bean for a coordinate pair with its source code and last update time. Every field
 * is mutable through setters and starts at 0, so an unset location reads as latitude 0, longitude
 * 0.
 */
package com.lanvalix.model.vo.location;

import java.io.Serializable;

/**
 * A latitude/longitude pair with its source and last update time.
 */
public class LocationVO implements Serializable {
    private double latitude;
    private double longitude;
    private int source;
    private long lastUpdate;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
