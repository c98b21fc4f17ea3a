/*
 * Sends profile-detail edits and lookups through RestClient, one request per method: places,
 * about-me text, relationship, languages, education, labels, region list, phone verification,
 * verification frequency and remark names. Most methods put their arguments into a fresh
 * MicoRequestParams and pair the request with a handler. The field updates that use
 * UsersUpdateHandler tag it with the ProfileUpdateEvent type for the field being changed. List
 * values are flattened to comma-separated strings or JSON before sending, and the class keeps no
 * state.
 */
package com.lanvalix.net;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.user.UserLabel;
import com.lanvalix.model.vo.user.UserRelationShip;
import com.lanvalix.model.vo.user.UserSchool;
import com.lanvalix.net.handler.TelVerifiedFrequenyHandler;
import com.lanvalix.net.handler.UserRemarkNameHandler;
import com.lanvalix.net.handler.UsersEducationPostHandler;
import com.lanvalix.net.handler.UsersLabelsGetHandler;
import com.lanvalix.net.handler.UsersLabelsUserPostHandler;
import com.lanvalix.net.handler.UsersLanguageUpdateHandler;
import com.lanvalix.net.handler.UsersProfileHandler;
import com.lanvalix.net.handler.UsersRegionListHandler;
import com.lanvalix.net.handler.UsersUpdateHandler;
import com.lanvalix.net.handler.UsersVerifyCheckHandler;
import com.lanvalix.net.handler.UsersVerifyRequestHandler;
import com.lanvalix.net.utils.MicoRequestParams;
import com.lanvalix.sys.SysConstants;
import com.lanvalix.user.utils.ProfileUpdateEvent;

import java.util.ArrayList;
import java.util.List;

public class RestClientUserInfoApi {

    /**
     * Shares the /users/place/update endpoint with updateHomeTown; only the parameter name
     * current_place and the event type differ.
     */
    public static void updateCurrentPlace(Object object, String currentPlace) {
        MicoRequestParams micoRequestParams = new MicoRequestParams();
        micoRequestParams.addParam("current_place", currentPlace);
        RestClient.httpPostApi("/users/place/update", micoRequestParams, new UsersUpdateHandler(object, ProfileUpdateEvent.ProfileLoadEventType.UPDATE_USER_CURRENT_PLACE));
    }

    public static void updateHomeTown(Object object, String homeTown) {
        MicoRequestParams micoRequestParams = new MicoRequestParams();
        micoRequestParams.addParam("hometown", homeTown);
        RestClient.httpPostApi("/users/place/update", micoRequestParams, new UsersUpdateHandler(object, ProfileUpdateEvent.ProfileLoadEventType.UPDATE_USER_HOME_TOWN));
    }

    public static void updateLivedPlace(Object object, String livedPlace) {
        MicoRequestParams micoRequestParams = new MicoRequestParams();
        // The parameter is always present: when Utils.isEmptyString reports livedPlace as empty,
        // the empty string is sent in its place.
        micoRequestParams.addParam("lived_place", (Utils.isEmptyString(livedPlace) ? "" : livedPlace));
        RestClient.httpPostApi("/users/lived_place/update", micoRequestParams, new UsersUpdateHandler(object, ProfileUpdateEvent.ProfileLoadEventType.UPDATE_USER_LIVED_PLACE));
    }

    public static void updateAboutMe(Object object, String aboutMe) {
        MicoRequestParams micoRequestParams = new MicoRequestParams();
        micoRequestParams.addParam("aboutme", aboutMe);
        RestClient.httpPostApi("/users/aboutme/update", micoRequestParams, new UsersUpdateHandler(object, ProfileUpdateEvent.ProfileLoadEventType.UPDATE_USER_ABOUT_ME));
    }

    public static void updateRelationship(Object object, UserRelationShip userRelationShip) {
        MicoRequestParams micoRequestParams = new MicoRequestParams();
        // The relationship is sent as its numeric code in string form, not as the enum name.
        micoRequestParams.addParam("relationship", String.valueOf(userRelationShip.code()));
        RestClient.httpPostApi("/users/relationship/update", micoRequestParams, new UsersUpdateHandler(object, ProfileUpdateEvent.ProfileLoadEventType.UPDATE_USER_RELATIONSHIP));
    }

    public static void updateLanguages(Object object, List<String> languages) {
        MicoRequestParams micoRequestParams = new MicoRequestParams();
        // Flattens the list to a comma-separated string. For example, ["en", "fr"] becomes "[en,
        // fr]" and then "en,fr", and an empty list becomes "". Spaces inside an entry are removed
        // too.
        micoRequestParams.addParam("languages", languages.toString().replace("[", "").replace("]", "").replace(" ", ""));
        RestClient.httpPostApi("/users/language/update", micoRequestParams, new UsersLanguageUpdateHandler(object, languages));
    }

    public static void postEducations(Object object, String locale, List<UserSchool> schools) {
        MicoRequestParams micoRequestParams = new MicoRequestParams();
        micoRequestParams.addParam("locale", locale);
        // The school list is serialized by UserSchool.dataToJson and sent as one field beside the
        // locale, while the handler receives the original list.
        micoRequestParams.addParam("educations", UserSchool.dataToJson(schools));
        RestClient.httpPostApi("/users/educations", micoRequestParams, new UsersEducationPostHandler(object, schools));
    }

    public static void getLabels(Object object, int page, boolean isRefresh) {
        MicoRequestParams micoRequestParams = new MicoRequestParams();
        // On refresh, page is left out entirely, so the request carries no parameters; otherwise
        // page is sent as given.
        if (!isRefresh) {
            micoRequestParams.addParam("page", String.valueOf(page));
        }
        RestClient.httpGetApi("/users/labels", micoRequestParams, new UsersLabelsGetHandler(object));
    }

    public static void postUserLabels(Object object, List<UserLabel> labels) {
        MicoRequestParams micoRequestParams = new MicoRequestParams();
        List<Long> tempLabels = new ArrayList<>();
        // Only the label ids are sent. For example, labels with lids 3 and 17 become "[3, 17]" and
        // then "3,17", and an empty list sends "". The full UserLabel list goes to the handler.
        for (UserLabel userLabel : labels) {
            tempLabels.add(userLabel.getLid());
        }
        micoRequestParams.addParam("lids", tempLabels.toString().replace("[", "").replace("]", "").replace(" ", ""));
        RestClient.httpPostApi("/users/labels/user", micoRequestParams, new UsersLabelsUserPostHandler(object, labels));
    }

    public static void getUserProfile(Object object, long uid) {
        MicoRequestParams micoRequestParams = new MicoRequestParams();
        // uid goes out as a decimal string through addParam, while updateRemarkName sends its
        // targetUid through putLong.
        micoRequestParams.addParam("targetUid", String.valueOf(uid));
        RestClient.httpGetApi("/users/profile", micoRequestParams, new UsersProfileHandler(object));
    }

    public static void getRegionList(Object object, String superCode) {
        MicoRequestParams micoRequestParams = new MicoRequestParams();
        // Without a superCode the code parameter is omitted, so the list is requested without a
        // parent code.
        if (!Utils.isEmptyString(superCode)) {
            micoRequestParams.addParam("code", superCode);
        }
        RestClient.httpGetApi("/users/region/list", micoRequestParams, new UsersRegionListHandler(object));
    }

    public static void requestPhoneVerify(Object object, String dialcode, String phone) {
        MicoRequestParams micoRequestParams = new MicoRequestParams();
        // checkPhoneVerify sends the same prefix and number under the same names, along with the
        // code and request_id. newVersion is always 1 here.
        micoRequestParams.putString("prefix", dialcode);
        micoRequestParams.putString("number", phone);
        micoRequestParams.putInt("newVersion", 1);

        RestClient.httpGetApi("/users/verify/request", micoRequestParams, new UsersVerifyRequestHandler(object));
    }

    public static void checkPhoneVerify(Object object, String codeNumber, String requestId, String dialcode, String phone) {
        MicoRequestParams micoRequestParams = new MicoRequestParams();
        micoRequestParams.addParam("code", codeNumber);
        micoRequestParams.addParam("request_id", requestId);
        micoRequestParams.addParam("number", phone);
        micoRequestParams.addParam("prefix", dialcode);
        RestClient.httpGetApi("/users/verify/check", micoRequestParams, new UsersVerifyCheckHandler(object));
    }

    /**
     * 获取手机号验证的频率
     */
    public static void getVerifyFrequency(Object object ) {
        // Builds its URL by concatenating SysConstants.termsUrl and frequencyPath, and calls
        // RestClient.httpNgnix with no parameters instead of an API path.
        RestClient.httpNgnix(SysConstants.termsUrl + SysConstants.frequencyPath, new TelVerifiedFrequenyHandler(object));
    }

    public static void updateRemarkName(Object object, long uid, String remarkname) {
        MicoRequestParams micoRequestParams = new MicoRequestParams();
        micoRequestParams.putLong("targetUid", uid);
        // targetUid goes through putLong and the remark through addParam. The handler receives
        // both the new name and the uid.
        micoRequestParams.addParam("remark", remarkname);
        RestClient.httpPostApi("/users/remark/update", micoRequestParams, new UserRemarkNameHandler(object, remarkname, uid));
    }


}
