/*
 * Turns user JSON into UserInfo and into the item types used for nearby, contact, visitor and
 * feature lists, and builds the full ProfileUser. Each list parser reads the user with
 * parseUserInfo and drops any item for which that gives null, so every returned entry holds a
 * user; the item's other fields are read beside it. A list parser returns an empty list, not null,
 * when the array is missing. parseProfileUser builds the profile in one pass over its body. It
 * reuses parseLabels, parseLocationNode, ModelConverter for relations and bind infos, and
 * parseFeedInfo for moments, which it gives the profile's own user.
 */
package com.lanvalix.net.utils;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.po.GroupProfilePO;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.group.GroupProfileVO;
import com.lanvalix.model.vo.info.NearbyUserUIType;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.model.vo.user.UserLabel;
import com.lanvalix.model.vo.user.UserSchool;
import com.lanvalix.model.vo.user.VerifyAccountType;
import com.lanvalix.sys.model.user.ContactUser;
import com.lanvalix.sys.model.user.FeatureUser;
import com.lanvalix.sys.model.user.NearbyUser;
import com.lanvalix.sys.model.user.ProfileUser;
import com.lanvalix.sys.model.user.VisitorUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Parses users, user lists and the full profile. List items other than plain users are objects
 * with the user under "user" and their own fields beside it.
 */
public class UserModelConvert extends BasicModelConvert {

    /**
     * The user objects of an array; entries without a uid are skipped.
     */
    public static List<UserInfo> parseUserInfoList(JsonWrapper array) {
        List<UserInfo> users = new ArrayList<UserInfo>();
        int len = Utils.isNull(array) ? 0 : array.size();
        for (int i = 0; i < len; i++) {
            // Here the array entry itself is the user object, not a wrapper holding it under
            // "user" as in the parsers below.
            UserInfo user = parseUserInfo(array.getArrayNode(i));
            if (!Utils.isNull(user)) {
                users.add(user);
            }
        }
        return users;
    }

    /**
     * Items {user, location}.
     */
    public static List<NearbyUser> parseNearbyUsers(JsonWrapper array) {
        List<NearbyUser> users = new ArrayList<NearbyUser>();
        int len = Utils.isNull(array) ? 0 : array.size();
        for (int i = 0; i < len; i++) {
            JsonWrapper item = array.getArrayNode(i);
            // A null item short-circuits to a null user, so item is read below only once a user
            // was found.
            UserInfo user = Utils.isNull(item) ? null : parseUserInfo(item.getNode("user"));
            if (!Utils.isNull(user)) {
                // Every entry is created with NearbyUserUIType.USER; this parser yields no other
                // row type.
                NearbyUser nearbyUser = new NearbyUser(NearbyUserUIType.USER);
                nearbyUser.userInfoVO = user;
                nearbyUser.location = parseLocationNode(item.getNode("location"));
                users.add(nearbyUser);
            }
        }
        return users;
    }

    /**
     * Items {user, unread}.
     */
    public static List<ContactUser> parseContactUsers(JsonWrapper array) {
        List<ContactUser> users = new ArrayList<ContactUser>();
        int len = Utils.isNull(array) ? 0 : array.size();
        for (int i = 0; i < len; i++) {
            JsonWrapper item = array.getArrayNode(i);
            UserInfo user = Utils.isNull(item) ? null : parseUserInfo(item.getNode("user"));
            if (!Utils.isNull(user)) {
                ContactUser contactUser = new ContactUser(ContactUser.ContactViewUIType.CONTACT_USER);
                contactUser.userInfo = user;
                // The unread flag comes from the wrapping item, not from the user object.
                contactUser.unread = item.getBoolean("unread");
                users.add(contactUser);
            }
        }
        return users;
    }

    /**
     * Items {user, location, visitorTime}.
     */
    public static List<VisitorUser> parseVisitorUsers(JsonWrapper array) {
        List<VisitorUser> users = new ArrayList<VisitorUser>();
        int len = Utils.isNull(array) ? 0 : array.size();
        for (int i = 0; i < len; i++) {
            JsonWrapper item = array.getArrayNode(i);
            UserInfo user = Utils.isNull(item) ? null : parseUserInfo(item.getNode("user"));
            if (!Utils.isNull(user)) {
                VisitorUser visitorUser = new VisitorUser();
                visitorUser.userInfo = user;
                visitorUser.location = parseLocationNode(item.getNode("location"));
                visitorUser.visitorTime = item.getLong("visitorTime");
                users.add(visitorUser);
            }
        }
        return users;
    }

    /**
     * Items {user, location, photoFids, photoWallCount, momentCount, fansCount}.
     */
    public static List<FeatureUser> parseFeatureUsers(JsonWrapper array) {
        List<FeatureUser> users = new ArrayList<FeatureUser>();
        int len = Utils.isNull(array) ? 0 : array.size();
        for (int i = 0; i < len; i++) {
            JsonWrapper item = array.getArrayNode(i);
            UserInfo user = Utils.isNull(item) ? null : parseUserInfo(item.getNode("user"));
            if (!Utils.isNull(user)) {
                FeatureUser featureUser = new FeatureUser();
                featureUser.userInfoVO = user;
                featureUser.location = parseLocationNode(item.getNode("location"));
                featureUser.photoFids = item.getStringList("photoFids");
                featureUser.photoWallCount = item.getInt("photoWallCount");
                // photoWallCount is read as an int while the moment and fan counts are read as
                // longs.
                featureUser.momentCount = item.getLong("momentCount");
                featureUser.fansCount = item.getLong("fansCount");
                users.add(featureUser);
            }
        }
        return users;
    }

    /**
     * The "labels" array of the node: {lid, originText, locale, name}.
     */
    public static List<UserLabel> parseLabels(JsonWrapper node) {
        List<UserLabel> labels = new ArrayList<UserLabel>();
        // Reading "labels" from the node, not taking an array, lets parseProfileUser pass its
        // whole body unchanged.
        JsonWrapper array = Utils.isNull(node) ? null : node.getNode("labels");
        int len = Utils.isNull(array) ? 0 : array.size();
        for (int i = 0; i < len; i++) {
            JsonWrapper item = array.getArrayNode(i);
            if (!Utils.isNull(item)) {
                // Labels are not filtered by id: any non-null item becomes a UserLabel, using
                // whatever getLong returns for a missing lid.
                labels.add(new UserLabel(item.getLong("lid"), item.get("originText"), item.get("locale"), item.get("name")));
            }
        }
        return labels;
    }

    /**
     * The profile body: "user" and the parts beside it. Null without a user.
     */
    public static ProfileUser parseProfileUser(JsonWrapper body) {
        // A null body or a body without a usable user makes the whole result null, so no partial
        // profile is returned.
        UserInfo user = Utils.isNull(body) ? null : parseUserInfo(body.getNode("user"));
        if (Utils.isNull(user)) {
            return null;
        }
        // verifyType, schools, relations, extendPrefs, groups and moments are filled with add or
        // put below, while labels, languages, photoWall and gifts are assigned as whole lists.
        ProfileUser profile = new ProfileUser();
        profile.userInfo = user;
        profile.vipEndTime = body.getLong("vipEndTime");
        JSONArray verifyTypes = body.getList("verifyType");
        for (int i = 0; i < verifyTypes.length(); i++) {
            // Each number is mapped through VerifyAccountType.which; optInt gives 0 for an entry
            // that is not a number.
            profile.verifyType.add(VerifyAccountType.which(verifyTypes.optInt(i)));
        }
        profile.labels = parseLabels(body);
        profile.languages = body.getStringList("languages");
        JsonWrapper schools = body.getNode("schools");
        int len = Utils.isNull(schools) ? 0 : schools.size();
        for (int i = 0; i < len; i++) {
            JsonWrapper item = schools.getArrayNode(i);
            if (!Utils.isNull(item)) {
                profile.schools.add(new UserSchool(item.get("sid"), item.get("name"), item.get("type")));
            }
        }
        profile.location = parseLocationNode(body.getNode("location"));
        JsonWrapper relations = body.getNode("relations");
        if (!Utils.isNull(relations)) {
            // parseRelations returns a map, and only its values are kept, appended to the
            // profile's relations.
            profile.relations.addAll(ModelConverter.parseRelations(relations).values());
        }
        JsonWrapper bindInfos = body.getNode("bindInfos");
        if (!Utils.isNull(bindInfos)) {
            // A failure while parsing bind infos is logged and leaves bindInfos unset, so the rest
            // of the profile is still built.
            try {
                profile.bindInfos = ModelConverter.parseBindInfos(bindInfos);
            } catch (Exception e) {
                Ln.e(e);
            }
        }
        JsonWrapper extendPrefs = body.getNode("extendPrefs");
        if (!Utils.isNull(extendPrefs)) {
            for (Map.Entry<String, String> entry : extendPrefs.values().entrySet()) {
                // Boolean.valueOf gives true only for the text "true" in any letter case; any
                // other value, null included, gives false.
                profile.extendPrefs.put(entry.getKey(), Boolean.valueOf(entry.getValue()));
            }
        }
        profile.photoWall = body.getStringList("photoWall");
        profile.gifts = body.getStringList("gifts");
        JsonWrapper groups = body.getNode("groups");
        // len is reused for each array and recomputed before every loop.
        len = Utils.isNull(groups) ? 0 : groups.size();
        for (int i = 0; i < len; i++) {
            JsonWrapper item = groups.getArrayNode(i);
            if (!Utils.isNull(item)) {
                // Each group entry becomes a GroupProfilePO of id and name, wrapped in a
                // GroupProfileVO.
                profile.groups.add(new GroupProfileVO(new GroupProfilePO(item.getLong("groupId"), item.get("groupName"))));
            }
        }
        JsonWrapper moments = body.getNode("moments");
        len = Utils.isNull(moments) ? 0 : moments.size();
        for (int i = 0; i < len; i++) {
            // Passing the profile's user ties each moment to this user; moments that parse as null
            // are skipped.
            FeedInfoVO feed = parseFeedInfo(user, moments.getArrayNode(i));
            if (!Utils.isNull(feed)) {
                profile.moments.add(feed);
            }
        }
        return profile;
    }
}
