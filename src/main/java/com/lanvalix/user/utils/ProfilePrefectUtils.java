/*
 * Checks eight parts of the signed-in user's profile (avatar, about-me, voice intro, interest
 * tags, languages, schools, lived place, relationship) and collects a display name for each one
 * that is empty. getPercent turns the number of missing parts into a percentage, and
 * getProfileUnfinishedTip joins their names. Each call reads the current user and extended data
 * afresh; with no user, both report the profile as complete.
 */
package com.lanvalix.user.utils;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.model.vo.user.UserRelationShip;
import com.lanvalix.sys.model.user.MeExtendService;
import com.lanvalix.sys.strategy.AvatarStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * How complete the signed-in user's profile is, from its editable parts.
 */
public class ProfilePrefectUtils {

    /**
     * Has to equal the number of checks in getMissingItems, or the percentage is off.
     */
    private static final int ITEM_COUNT = 8;

    /**
     * Share of the profile parts filled in, from 0 to 100.
     */
    public static int getPercent() {
        // Integer arithmetic truncates, e.g. 3 missing gives 5 * 100 / 8 = 62.
        return (ITEM_COUNT - getMissingItems().size()) * 100 / ITEM_COUNT;
    }

    /**
     * The names of the missing parts, joined with ", ", or null when nothing is missing.
     */
    public static String getProfileUnfinishedTip() {
        List<String> missing = getMissingItems();
        if (missing.isEmpty()) {
            // Returns null rather than an empty string when nothing is missing.
            return null;
        }

        StringBuilder tip = new StringBuilder();
        for (String item : missing) {
            if (tip.length() > 0) {
                tip.append(", ");
            }
            tip.append(item);
        }
        return tip.toString();
    }

    private static List<String> getMissingItems() {
        List<String> missing = new ArrayList<String>();
        UserInfo userInfo = MeService.getThisUser();
        // With no signed-in user the list is empty, which reads as 100 percent and a null tip.
        if (Utils.isNull(userInfo)) {
            return missing;
        }

        // A default avatar counts as missing even when an avatar is set.
        if (Utils.isEmptyString(userInfo.getAvatar()) || AvatarStrategy.isMeDefaultAvatar()) {
            missing.add(ResourceUtils.getString(R.string.profile_update_avatar));
        }
        if (Utils.isEmptyString(userInfo.getAboutme())) {
            missing.add(ResourceUtils.getString(R.string.profile_about_me));
        }
        if (Utils.isNull(userInfo.getAudioIntroInfo())) {
            missing.add(ResourceUtils.getString(R.string.profile_audio_intro));
        }
        if (Utils.isEmptyCollection(MeExtendService.getLabels())) {
            missing.add(ResourceUtils.getString(R.string.profile_interest_tag));
        }
        if (Utils.isEmptyCollection(MeExtendService.getLanguages())) {
            missing.add(ResourceUtils.getString(R.string.profile_language_select));
        }
        if (Utils.isEmptyCollection(MeExtendService.getSchools())) {
            missing.add(ResourceUtils.getString(R.string.profile_school_edit_title));
        }
        if (Utils.isEmptyString(userInfo.getLivedPlace())) {
            missing.add(ResourceUtils.getString(R.string.profile_ofteninfested));
        }
        UserRelationShip relationShip = userInfo.getUserRelationShip();
        // Both an unset and an UNKNOWN relationship count as missing.
        if (Utils.isNull(relationShip) || UserRelationShip.UNKNOWN == relationShip) {
            missing.add(ResourceUtils.getString(R.string.profile_user_relation_hint));
        }
        return missing;
    }
}
