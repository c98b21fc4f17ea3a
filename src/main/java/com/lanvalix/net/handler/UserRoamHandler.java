/*
 * Loads one page of users for a roamed location. The reply is parsed into nearby users, and when a
 * location was given each user's distance is set from it. The page index and roam type from the
 * request are echoed in both successful and failed Results.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.UserModelConvert;
import com.lanvalix.roam.utils.RoamType;
import com.lanvalix.sys.model.user.NearbyUser;
import com.squareup.otto.Produce;

import java.util.List;

public class UserRoamHandler extends MimiHttpResponseHandler {

    private int pageIndex;
    /**
     * Reference point for distances; null skips that step.
     */
    private LocationVO location;
    private RoamType roamType;

    public UserRoamHandler(int pageIndex, Object tag, LocationVO location, RoamType roamType) {
        super(tag);
        this.pageIndex = pageIndex;
        this.location = location;
        this.roamType = roamType;
    }

    @Produce
    @Override
    protected void onSuccess(JsonWrapper jsonWrapper) {
        final List<NearbyUser> nearbyUsers = UserModelConvert.parseNearbyUsers(jsonWrapper);
        // With no location, users keep whatever distance the parser gave them.
        if (!Utils.isNull(location)) {
            for (NearbyUser nearbyUser : nearbyUsers) {
                nearbyUser.setDistance(location);
            }
        }
        // errorCode is null on success.
        bus.post(new Result(tag, true, null, nearbyUsers, pageIndex, roamType));
    }

    @Produce
    @Override
    protected void onErrorCode(String errorCode) {
        // users is null; pageIndex and roamType still identify the request.
        bus.post(new Result(tag, false, errorCode, null, pageIndex, roamType));
    }

    public static class Result extends BaseResult {

        public List<NearbyUser> users;
        public int pageIndex;
        public RoamType roamType;

        public Result(Object tag, boolean success, String errorCode, List<NearbyUser> users, int pageIndex, RoamType roamType) {
            super(tag, success, errorCode);
            this.users = users;
            this.pageIndex = pageIndex;
            this.roamType = roamType;
        }
    }
}
