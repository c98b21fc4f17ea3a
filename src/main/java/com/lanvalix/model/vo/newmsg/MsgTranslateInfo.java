/*
 * Holds a translation id and a show flag. toJson and parseFromJson use the same ModelConstants
 * keys, so the pair round-trips through a message's extension JSON.
 */
package com.lanvalix.model.vo.newmsg;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.ModelConstants;

public class MsgTranslateInfo {
    public String translateId;
    public boolean transShow;

    public MsgTranslateInfo(){
    }

    /**
     * Sets both fields directly, with no check on the id.
     */
    public MsgTranslateInfo(String transId, boolean translateShow){
        translateId = transId;
        transShow =  translateShow;
    }

    public String toJson(){
        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.append(ModelConstants.TRANS_ID_KEY, translateId);
        jsonBuilder.append(ModelConstants.TRANS_SHOW_KEY, transShow);
        return jsonBuilder.flip().toString();
    }

    public static MsgTranslateInfo parseFromJson(String json){
        // Null input gives null rather than an empty object, and MsgTextEntity keeps that null as
        // meaning no translation.
        if(Utils.isNull(json)){
            return null;
        }
        JsonWrapper jsonWrapper = new JsonWrapper(json);

        MsgTranslateInfo translateInfo = new MsgTranslateInfo();
        translateInfo.translateId = jsonWrapper.get(ModelConstants.TRANS_ID_KEY);
        translateInfo.transShow = jsonWrapper.getBoolean(ModelConstants.TRANS_SHOW_KEY);
        return translateInfo;
    }

    @Override
    public String toString() {
        return "MsgTranslateInfo{" +
                "translateId='" + translateId + '\'' +
                ", transShow=" + transShow +
                '}';
    }
}
