/*
 * Saves and loads the nearby filter per user as three int codes for gender, time and age,
 * converted with each enum's value() and valueOf.
 */
package com.lanvalix.model.pref.user.roam;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.user.UserPreferences;
import com.lanvalix.model.vo.filter.AgeFilter;
import com.lanvalix.model.vo.filter.NearbyFilter;
import com.lanvalix.model.vo.filter.TimeFilter;
import com.lanvalix.model.vo.user.Gendar;

/**
 * Nearby Filter
 */
public class RoamFilterPref extends UserPreferences {
    private static final String ROAM_GENDAR_FILTER = "ROAM_GENDAR_FILTER";
    private static final String ROAM_TIME_FILTER = "ROAM_TIME_FILTER";
    private static final String ROAM_AGE_FILTER = "ROAM_AGE_FILTER";

    public static NearbyFilter getNearbyFilter() {
        NearbyFilter nf = new NearbyFilter();
        Gendar gendar = Gendar.valueOf(getIntUserKey(ROAM_GENDAR_FILTER, 0));
        // An UNKNOWN gender from the stored or default code becomes Female; time and age take
        // whatever valueOf returns for their codes.
        nf.gendar = (Gendar.UNKNOWN == gendar ? Gendar.Female : gendar);
        nf.timeFilter = TimeFilter.valueOf(getIntUserKey(ROAM_TIME_FILTER, 0));
        nf.ageFilter = AgeFilter.valueOf(getIntUserKey(ROAM_AGE_FILTER, 0));
        return nf;
    }

    /**
     * nf must be non-null; its null fields are replaced by Female, AGE_ALL and LESS_THAN_THREE_DAY
     * before their codes are saved, and nf itself is left unchanged.
     */
    public static void setNearbyFilter(final NearbyFilter nf) {
        Gendar gendar = nf.gendar;
        if (Utils.isNull(gendar)) {
            gendar = Gendar.Female;
        }
        AgeFilter ageFilter = nf.ageFilter;
        if (Utils.isNull(ageFilter)) {
            ageFilter = AgeFilter.AGE_ALL;
        }
        TimeFilter timeFilter = nf.timeFilter;
        if (Utils.isNull(timeFilter)) {
            timeFilter = TimeFilter.LESS_THAN_THREE_DAY;
        }

        saveIntUserKey(ROAM_GENDAR_FILTER, gendar.value());
        saveIntUserKey(ROAM_TIME_FILTER, timeFilter.value());
        saveIntUserKey(ROAM_AGE_FILTER, ageFilter.value());
    }
}
