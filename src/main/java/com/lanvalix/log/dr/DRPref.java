/*
 * Key-value accessors over DevicePref's getString and saveString. Attribution, tracker token and
 * tracker name can be written, both current and old; the play id, MAC, tdid and gaid keys are only
 * read in this class.
 */
package com.lanvalix.log.dr;

import com.lanvalix.model.pref.DevicePref;

/**
 * Stored attribution and install ids sent with the echo reports. Each value keeps its previous one
 * under an "_old" key; missing values read as "".
 */
public class DRPref extends DevicePref {

    /**
     * Base preference keys; each also has an old twin formed with OLD.
     */
    private static final String ATTRIBUTION = "dr_attribution";
    private static final String TRACKER_TOKEN = "dr_tracker_token";
    private static final String TRACKER_NAME = "dr_tracker_name";
    private static final String PLAY_ID = "dr_gpid";
    private static final String MAC = "dr_mac";
    private static final String TD_ID = "dr_tdid";
    private static final String GA_ID = "dr_gaid";
    /**
     * Suffix joined to a base key, e.g. dr_tracker_token becomes dr_tracker_token_old.
     */
    private static final String OLD = "_old";

    public static String getAttribution() {
        return getString(ATTRIBUTION, "");
    }

    public static void saveAttribution(String attribution) {
        saveString(ATTRIBUTION, attribution);
    }

    /**
     * Writes the old key directly: saveAttribution does not move the previous value here, so
     * callers store it themselves.
     */
    public static void saveOldAttribution(String attribution) {
        saveString(ATTRIBUTION + OLD, attribution);
    }

    public static String getTrackerToken() {
        return getString(TRACKER_TOKEN, "");
    }

    /**
     * saveTrackerToken and saveOldTrackerToken are separate writes; neither reads or shifts the
     * other key.
     */
    public static void saveTrackerToken(String token) {
        saveString(TRACKER_TOKEN, token);
    }

    public static void saveOldTrackerToken(String token) {
        saveString(TRACKER_TOKEN + OLD, token);
    }

    public static String getTrackerName() {
        return getString(TRACKER_NAME, "");
    }

    public static void saveTrackerName(String name) {
        saveString(TRACKER_NAME, name);
    }

    public static void saveOldTrackerName(String name) {
        saveString(TRACKER_NAME + OLD, name);
    }

    /**
     * Reads what saveOldAttribution wrote.
     */
    public static String getOldAttribution() {
        return getString(ATTRIBUTION + OLD, "");
    }

    public static String getOldTrackerToken() {
        return getString(TRACKER_TOKEN + OLD, "");
    }

    public static String getOldTrackerName() {
        return getString(TRACKER_NAME + OLD, "");
    }

    /**
     * This class has no setter for dr_gpid or the keys after it; it only reads them.
     */
    public static String getPlayId() {
        return getString(PLAY_ID, "");
    }

    public static String getOldPlayId() {
        return getString(PLAY_ID + OLD, "");
    }

    public static String getMac() {
        return getString(MAC, "");
    }

    public static String getOldMac() {
        return getString(MAC + OLD, "");
    }

    public static String getTdid() {
        return getString(TD_ID, "");
    }

    public static String getOldTdid() {
        return getString(TD_ID + OLD, "");
    }

    public static String getGaid() {
        return getString(GA_ID, "");
    }

    public static String getOldGaid() {
        return getString(GA_ID + OLD, "");
    }
}
