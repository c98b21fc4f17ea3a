/*
 * Saves a user-chosen locked location as longitude and latitude strings plus an on/off flag, and
 * keeps the parsed result in a static cache. setLockedLocate writes all three keys and fills the
 * cache, resetLockedLocate turns the flag off and drops the cache, and getLockedLocate parses the
 * stored strings only while the cache is empty.
 */
package com.lanvalix.model.pref.user;

import android.util.Log;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.location.LocationVO;

public class LocationPref extends UserPreferences{

    private static final String LOCKED_LOCATE = "LOCKED_LOCATE";
    private static final String LOCKED_LOCATE_LONGITUDE = "LOCKED_LOCATE_LONGITUDE";
    private static final String LOCKED_LOCATE_LATITUDE = "LOCKED_LOCATE_LATITUDE";

    /**
     * Null means either not loaded yet or no locked location.
     */
    private static LocationVO lockedLocationCache = null;

    public static LocationVO getLockedLocate(){
        // While the cache is null, each call rereads preferences; if the flag is set but a
        // coordinate is missing or fails to parse, null is returned and the cache stays empty, so
        // a later call tries again.
        if(Utils.isNull(lockedLocationCache)){
            if(getBooleanUserKey(LOCKED_LOCATE,false)){

                String lon = getStringUserKey(LOCKED_LOCATE_LONGITUDE,"");
                String lat = getStringUserKey(LOCKED_LOCATE_LATITUDE,"");

                if(!(Utils.isEmptyString(lon) || Utils.isEmptyString(lat))){
                    try{
                        double longitude = Double.valueOf(lon);
                        double latitude = Double.valueOf(lat);
                        LocationVO locationVO = new LocationVO();
                        locationVO.setLongitude(longitude);
                        locationVO.setLatitude(latitude);
                        lockedLocationCache = locationVO;
                    }catch(Exception e){
                        Log.e("STORE","getLocalLocation fail",e);
                    }
                }
            }else{
                lockedLocationCache = null;
            }
        }
        return lockedLocationCache;
    }

    /**
     * A null argument is ignored and changes nothing.
     */
    public static void setLockedLocate(LocationVO locationVO){
        if(!Utils.isNull(locationVO)){
            saveStringUserKey(LOCKED_LOCATE_LONGITUDE,String.valueOf(locationVO.getLongitude()));
            saveStringUserKey(LOCKED_LOCATE_LATITUDE,String.valueOf(locationVO.getLatitude()));
            saveBooleanUserKey(LOCKED_LOCATE,true);
            lockedLocationCache = locationVO;
        }
    }

    /**
     * Only the flag is cleared; the coordinate strings stay stored but are ignored, because
     * getLockedLocate checks the flag before reading them.
     */
    public static void resetLockedLocate(){
        saveBooleanUserKey(LOCKED_LOCATE,false);
        lockedLocationCache = null;
    }
}
