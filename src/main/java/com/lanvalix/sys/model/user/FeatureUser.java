package com.lanvalix.sys.model.user;

import com.lanvalix.common.util.MapDistance;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.sys.utils.LocationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A featured user with the counts and photos shown on its card.
 */
public class FeatureUser {

    public UserInfo userInfoVO;

    public LocationVO location;

    public List<String> photoFids = new ArrayList<String>();

    public int photoWallCount;

    public long momentCount;

    public long fansCount;

    private String distance = "";

    /**
     * Distance from myLocation; left as it is when either location is missing.
     */
    public void setDistance(LocationVO myLocation) {
        if (!Utils.isNull(myLocation) && !Utils.isNull(location)) {
            distance = LocationHelper.formatDistance(MapDistance.distance(location.getLatitude(), location.getLongitude(),
                    myLocation.getLatitude(), myLocation.getLongitude()));
        }
    }

    public String getDistance() {
        return distance;
    }
}
