/*
 * Persists per-user roam settings: a voice switch that defaults to on, and a saved map position
 * kept as three separate floats for latitude, longitude and zoom.
 */
package com.lanvalix.model.pref.user.roam;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.user.UserPreferences;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.location.LocationVO;

public class RoamAssistPref extends UserPreferences {
    private static String IS_VOICE_OPEN = "IS_VOICE_OPEN";
    private static String ROAM_VIP_LATITUDE = "ROAM_VIP_LATITUDE";
    private static String ROAM_VIP_LONGITUDE = "ROAM_VIP_LONGITUDE";
    private static String ROAM_VIP_ZOOM = "ROAM_VIP_ZOOM";

    public static boolean isVoiceOpen() {
        return getBooleanUserKey(IS_VOICE_OPEN, true);
    }

    public static void setVoiceOpen(boolean value) {
        saveBooleanUserKey(IS_VOICE_OPEN, value);
    }

    // VIP ROAM
    public static void saveRoamVipLocate(float latitude, float longitude, float zoom) {
        saveFloatUserKey(ROAM_VIP_LATITUDE, latitude);
        saveFloatUserKey(ROAM_VIP_LONGITUDE, longitude);
        saveFloatUserKey(ROAM_VIP_ZOOM, zoom);
    }

    /**
     * Zoom is not part of the returned object; read it with getRoamVipZoom, which defaults to 9.
     */
    public static LocationVO getRoamVipLocate() {
        LocationVO locationVO = new LocationVO();
        float latitude = getFloatUserKey(ROAM_VIP_LATITUDE, 0);
        float longitude = getFloatUserKey(ROAM_VIP_LONGITUDE, 0);
        locationVO.setLatitude(latitude);
        locationVO.setLongitude(longitude);
        // When both coordinates are zero, as when nothing was saved, this falls back to
        // MeService.getMyLocation(); a point stored at exactly 0,0 takes the same path.
        if (Utils.isZeroDouble(locationVO.getLatitude()) && Utils.isZeroDouble(locationVO.getLongitude())) {
            return MeService.getMyLocation();
        }
        return locationVO;
    }

    public static float getRoamVipZoom() {
        return getFloatUserKey(ROAM_VIP_ZOOM, 9);
    }

}
