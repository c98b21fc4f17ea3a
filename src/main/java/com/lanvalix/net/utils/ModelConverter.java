/*
 * Static converters from JsonWrapper responses to model objects: a boolean "result" flag, a
 * location built from "lastUpdate" and a two-element "coordinates" array, a uid-keyed relation map
 * filled from three arrays, and a list of bind records.
 */
package com.lanvalix.net.utils;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.info.BindInfo;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.model.vo.relation.RelationVO;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModelConverter extends BasicModelConvert {

    public static boolean parseResult(JsonWrapper jsonWrapper) {
        return jsonWrapper.getBoolean("result");
    }

    public static LocationVO parseLocation(JsonWrapper jsonWrapper) {
        if (Utils.isNull(jsonWrapper)) {
            return null;
        }
        LocationVO vo = new LocationVO();
        vo.setLastUpdate(jsonWrapper.getLong("lastUpdate"));
        // Index 0 of the coordinates is longitude and index 1 is latitude, so [120.5, 30.2] gives
        // longitude 120.5 and latitude 30.2. A missing or non-numeric value throws to the caller.
        vo.setLongitude(Double.parseDouble(jsonWrapper.getNode("coordinates").getArrayNodeValue(0)));
        vo.setLatitude(Double.parseDouble(jsonWrapper.getNode("coordinates").getArrayNodeValue(1)));
        return vo;
    }

    /**
     * Arrays are read in the order FAV, BLOCKED, FRIEND, and later puts replace earlier ones, so a
     * uid in both FAV and FRIEND ends up as FRIEND.
     */
    public static HashMap<Long, RelationVO> parseRelations(JsonWrapper json) {
        HashMap<Long, RelationVO> relationMaps = new HashMap<Long, RelationVO>();
        putRelations(json, relationMaps, "FAV", RelationType.FAVORITE);
        putRelations(json, relationMaps, "BLOCKED", RelationType.BLOCK);
        putRelations(json, relationMaps, "FRIEND", RelationType.FRIEND);
        return relationMaps;
    }

    /**
     * A failure on one array entry is logged and only that entry is skipped.
     */
    private static void putRelations(JsonWrapper json, HashMap<Long, RelationVO> futureRelationMaps, String propString, RelationType relationType) {
        JSONArray resultArray = json.getList(propString);
        int length = resultArray.length();
        JSONObject jsonObject;
        JsonWrapper jsonWrapper;
        for (int i = 0; i < length; i++) {
            try {
                jsonObject = resultArray.optJSONObject(i);
                jsonWrapper = new JsonWrapper(jsonObject);
                long uid = jsonWrapper.getLong("uid");
                long timestamp = jsonWrapper.getLong("timestamp");
                RelationVO relationVO = new RelationVO(uid, relationType, timestamp);
                futureRelationMaps.put(uid, relationVO);
            } catch (Exception e) {
                Ln.e(e);
            }
        }
    }

    /**
     * Null array entries are skipped, so the result can be shorter than the array.
     */
    public static List<BindInfo> parseBindInfos(JsonWrapper json) throws UnsupportedEncodingException {
        List<BindInfo> infos = new ArrayList<BindInfo>();
        int n = json.size();
        for (int i = 0; i < n; i++) {
            JsonWrapper wrapper = json.getArrayNode(i);
            BindInfo bindInfo = new BindInfo();
            if (wrapper != null) {
                bindInfo.setOid(wrapper.get("oid"));
                bindInfo.setType(wrapper.getInt("type"));
                bindInfo.setUid(wrapper.getLong("uid"));
                bindInfo.setCreateTime(wrapper.getLong("createTime"));
                infos.add(bindInfo);
            }
        }
        return infos;
    }
}
