/*
 * Moves Google and Facebook bind records between a list and device preferences, stored as JSON
 * under two fixed keys. getBindList reads both keys back into objects; saveBindList writes entries
 * of the current user.
 */
package com.lanvalix.setting.ui;

import android.content.Context;

import com.lanvalix.common.util.Utils;
import com.lanvalix.login.ui.LoginType;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.info.BindInfo;

import java.util.ArrayList;
import java.util.List;

public class BindUtil {

    public static List<BindInfo> getBindList(Context context) {
        List<BindInfo> bindList = new ArrayList<BindInfo>();

        String google_bindjson = DeviceInfoPref.getSocialBind("SOCIAL_BIND_GOOGLE");
        String facebook_bindjson = DeviceInfoPref.getSocialBind("SOCIAL_BIND_FACEBOOK");

        //google
        if (!Utils.isEmptyString(google_bindjson)) {
            bindList.add(BindInfo.toObject(google_bindjson));
        }

        //facebook
        if (!Utils.isEmptyString(facebook_bindjson)) {
            bindList.add(BindInfo.toObject(facebook_bindjson));
        }

        return bindList;
    }

    public static void saveBindList(Context context, List<BindInfo> bind_list) {
        // A null or empty list saves nothing and leaves stored binds as they are; this method
        // never removes a stored bind.
        if (Utils.isEmptyCollection(bind_list))
            return;

        for (BindInfo bindInfo : bind_list) {
            // Null entries and entries of other uids are skipped; an entry without an oid is not
            // saved, and a later entry of the same type overwrites an earlier one.
            if (Utils.isNull(bindInfo) || bindInfo.getUid() != MeService.getMeUid())
                continue;

            if (bindInfo.getType() == LoginType.Facebook.value() && !Utils.isEmptyString(bindInfo.getOid())) {
                DeviceInfoPref.saveSocialBind("SOCIAL_BIND_FACEBOOK", bindInfo.toJson());
            }

            if (bindInfo.getType() == LoginType.GooglePlus.value() && !Utils.isEmptyString(bindInfo.getOid())) {
                DeviceInfoPref.saveSocialBind("SOCIAL_BIND_GOOGLE", bindInfo.toJson());
            }
        }
    }

}
