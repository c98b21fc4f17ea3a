package com.lanvalix.setting.ui;

import android.location.Address;
import android.location.Geocoder;

import com.lanvalix.MimiApplication;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.location.LocationVO;

import java.util.List;
import java.util.Locale;

/**
 * A rough location taken from the device's locale: the place the Geocoder finds for the locale's
 * country. Null when no Geocoder is present or the country is unknown to it.
 */
public class LocaleLocateUtils {

    public static LocationVO getLocaleLocation() {
        String country = Locale.getDefault().getDisplayCountry(Locale.ENGLISH);
        if (Utils.isEmptyString(country) || !Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(MimiApplication.getContext(), Locale.ENGLISH).getFromLocationName(country, 1);
            if (Utils.isEmptyCollection(addresses)) {
                return null;
            }
            LocationVO location = new LocationVO();
            location.setLatitude(addresses.get(0).getLatitude());
            location.setLongitude(addresses.get(0).getLongitude());
            location.setLastUpdate(System.currentTimeMillis());
            return location;
        } catch (Throwable e) {
            Ln.e(e);
            return null;
        }
    }
}
