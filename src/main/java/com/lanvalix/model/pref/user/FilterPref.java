/*
 * Stores the user's gender filters in per-user preferences as Gendar int values, plus a three-part
 * say-hi plaza filter made of a gender, a new-user flag and a nearby flag. Getters convert back
 * with Gendar.valueOf, defaulting to 0 for the two single filters and to 3 for the plaza gender.
 */
package com.lanvalix.model.pref.user;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.user.Gendar;

public class FilterPref extends UserPreferences{

    private static final String TAG_FRESH_FACE_FILTER="TFFF";

    private static final String TAG_FEATURED_USER_FILTER ="TFUF";

    private static final String TAG_SAYHI_PLAZA_FILTER="TAG_SAYHI_PLAZA_FILTER";

    public static Gendar getFeaturedUserFilter() {
        return Gendar.valueOf(getIntUserKey(TAG_FEATURED_USER_FILTER,0));
    }

    /**
     * A null argument is ignored, which keeps the previously saved filter.
     */
    public static void setFeaturedUserFilter(Gendar gendar) {
        if(!Utils.isNull(gendar)){
            saveIntUserKey(TAG_FEATURED_USER_FILTER,gendar.value());
        }
    }

    public static Gendar getFreshFaceFilter() {
        return Gendar.valueOf(getIntUserKey(TAG_FRESH_FACE_FILTER,0));
    }

    public static void setFreshFaceFilter(Gendar gendar) {
        if(!Utils.isNull(gendar)){
            saveIntUserKey(TAG_FRESH_FACE_FILTER,gendar.value());
        }
    }

    /**
     * Writes all three plaza keys together under one prefix with the suffixes gendar, new and
     * nearby. Unlike the single setters, gendar is not null-checked here.
     */
    public static void setTagSayhiPlazaFilter(Gendar gendar,boolean newUser,boolean nearby){
        saveIntUserKey(TAG_SAYHI_PLAZA_FILTER + "gendar", gendar.value());
        saveBooleanUserKey(TAG_SAYHI_PLAZA_FILTER + "new",newUser);
        saveBooleanUserKey(TAG_SAYHI_PLAZA_FILTER + "nearby",nearby);
    }

    /**
     * Sets the gender to Gendar.All and clears both flags.
     */
    public static void resetTagSayhiPlazaFilter(){
        saveIntUserKey(TAG_SAYHI_PLAZA_FILTER + "gendar", Gendar.All.value());
        saveBooleanUserKey(TAG_SAYHI_PLAZA_FILTER + "new",false);
        saveBooleanUserKey(TAG_SAYHI_PLAZA_FILTER + "nearby",false);
    }

    public static Gendar getSaiHiPlazaFilterGendar(){
        return Gendar.valueOf(getIntUserKey(TAG_SAYHI_PLAZA_FILTER + "gendar", 3));
    }

    public static boolean getSaiHiPlazaFilterNewUser(){
        return getBooleanUserKey(TAG_SAYHI_PLAZA_FILTER + "new", false);
    }

    public static boolean getSaiHiPlazaFilterNearby(){
        return getBooleanUserKey(TAG_SAYHI_PLAZA_FILTER + "nearby", false);
    }
}
