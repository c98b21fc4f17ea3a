/*
 * Serializable roam destination; isValid requires both city and country to be non-empty per
 * Utils.isEmptyString and never checks lat or lng.
 */
package com.lanvalix.roam.utils;

import com.lanvalix.common.util.Utils;

import java.io.Serializable;

public class UserRoamData implements Serializable {
    public String country;
    public String city;
    public double lat;
    public double lng;

    public boolean isValid() {
        if (Utils.isEmptyString(this.city) || Utils.isEmptyString(this.country)) {
            return false;
        }
        return true;
    }
}
