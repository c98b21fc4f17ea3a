/*
 * Stores a per-user JSON string of school data and rebuilds it into FacebookEducation objects on
 * read, alongside per-user relation counters. The setter stores the string as given; all parsing
 * happens in the getter.
 */
package com.lanvalix.model.pref.user;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.info.FacebookEducation;
import com.lanvalix.model.vo.info.FacebookSchoolKeyValue;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;

public class UserInfoPref extends UserPreferences {

    public static final String RELATION_FRIEND_COUNT = "RELATION_FRIEND_COUNT";
    public static final String RELATION_FAV_COUNT = "RELATION_FAV_COUNT";
    public static final String RELATION_FANS_COUNT = "RELATION_FANS_COUNT";

    public static String USER_INFO_SCHOOL_INFO = "user_info_school_info";

    public static void setUserInfoSchoolInfo(final String json) {
        saveStringUserKey(USER_INFO_SCHOOL_INFO, json);
    }

    /**
     * Expects an object whose "education" array holds items with a "school" object and a "type";
     * an empty or unset string yields an empty list.
     */
    public static List<FacebookEducation> getUserInfoSchoolInfo() {
        String json = getStringUserKey(USER_INFO_SCHOOL_INFO, "");

        List<FacebookEducation> list = new ArrayList<FacebookEducation>();
        if (!Utils.isEmptyString(json)) {
            // Any exception during parsing is swallowed, and the list keeps the entries added
            // before it, so a malformed item can cut the result short.
            try {
                JsonWrapper schoolWrapper = new JsonWrapper(json);
                if (schoolWrapper != null) {
                    JSONArray lstStr = schoolWrapper.getList("education");
                    JsonWrapper educationJsonArray = new JsonWrapper(lstStr);
                    if (!Utils.isNull(educationJsonArray)) {
                        for (int j = 0; j < educationJsonArray.size(); j++) {
                            JsonWrapper educationJsonItem = educationJsonArray.getArrayNode(j);
                            if (!Utils.isNull(educationJsonItem)) {
                                JsonWrapper school = educationJsonItem.getJsonNode("school");
                                String type = educationJsonItem.get("type");

                                if (!Utils.isNull(school)) {
                                    String id = school.get("id");
                                    String name = school.get("name");
                                    // Items missing a school, id or name are skipped; type is
                                    // copied without a check.
                                    if (!Utils.isEmptyString(name) && !Utils.isEmptyString(id)) {
                                        FacebookEducation facebookEducation = new FacebookEducation();
                                        FacebookSchoolKeyValue fkeyValue = new FacebookSchoolKeyValue(id, name);
                                        facebookEducation.setSchool(fkeyValue);
                                        facebookEducation.setType(type);
                                        list.add(facebookEducation);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
            }
        }
        return list;
    }


    /**
     * The key is one of the RELATION_ constants above or any other string; an unset key reads as
     * 0.
     */
    public static int getRelationCount(String key) {
        return getIntUserKey(key, 0);
    }

    public static void saveRelationCount(String key, int count) {
        saveIntUserKey(key, count);
    }
}
