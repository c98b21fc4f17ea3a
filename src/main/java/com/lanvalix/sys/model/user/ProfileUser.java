/*
 * Holds one user's full profile as plain public fields that callers fill and read directly. Every
 * list and the map start empty rather than null, so a profile that was only partly filled can
 * still be looped over. isVerified checks only verifyType.
 */
package com.lanvalix.sys.model.user;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.group.GroupProfileVO;
import com.lanvalix.model.vo.info.BindInfo;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.model.vo.relation.RelationVO;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.model.vo.user.UserLabel;
import com.lanvalix.model.vo.user.UserSchool;
import com.lanvalix.model.vo.user.VerifyAccountType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A user's full profile: the user info plus its extended parts.
 */
public class ProfileUser {

    public UserInfo userInfo;

    public long vipEndTime;

    public List<VerifyAccountType> verifyType = new ArrayList<VerifyAccountType>();

    public List<UserLabel> labels = new ArrayList<UserLabel>();

    public List<String> languages = new ArrayList<String>();

    public List<UserSchool> schools = new ArrayList<UserSchool>();

    public LocationVO location;

    public List<RelationVO> relations = new ArrayList<RelationVO>();

    public List<BindInfo> bindInfos = new ArrayList<BindInfo>();

    /**
     * Server-side switches of the user, by SwitchPref key.
     */
    public Map<String, Boolean> extendPrefs = new HashMap<String, Boolean>();

    public List<String> photoWall = new ArrayList<String>();

    /**
     * Image fids of received gifts.
     */
    public List<String> gifts = new ArrayList<String>();

    public List<GroupProfileVO> groups = new ArrayList<GroupProfileVO>();

    public List<FeedInfoVO> moments = new ArrayList<FeedInfoVO>();

    /**
     * The null test matters because the fields are public and can be set to null. The method
     * returns true at the first type other than UNKNOWN; an empty or null list, or one holding
     * only UNKNOWN, gives false. Unlike MeExtendService.isVerified, no Facebook bind is checked.
     */
    public boolean isVerified() {
        if (!Utils.isNull(verifyType)) {
            for (VerifyAccountType type : verifyType) {
                if (VerifyAccountType.UNKNOWN != type) {
                    return true;
                }
            }
        }
        return false;
    }
}
