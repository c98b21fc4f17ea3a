/*
 * Holds one bound social account and round-trips it through JSON. toJson writes the four fields
 * under their own names, and toObject reads them into a new instance. createTime has a setter but
 * no getter, so its value comes back out only through the JSON text.
 */
package com.lanvalix.model.vo.info;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;

/**
 * A social account bound to a user, stored in device prefs as JSON.
 */
public class BindInfo {
    private String oid;
    private int type;
    private long uid;
    private long createTime;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String toJson() {
        JsonBuilder builder = new JsonBuilder();
        builder.append("oid", oid);
        builder.append("type", type);
        builder.append("uid", uid);
        builder.append("createTime", createTime);
        return builder.flip().toString();
    }

    /**
     * Reads the same four keys that toJson writes, so renaming a key in one method needs the same
     * change in the other.
     */
    public static BindInfo toObject(String json) {
        JsonWrapper wrapper = new JsonWrapper(json);
        BindInfo info = new BindInfo();
        info.oid = wrapper.get("oid");
        info.type = wrapper.getInt("type");
        info.uid = wrapper.getLong("uid");
        info.createTime = wrapper.getLong("createTime");
        return info;
    }
}
