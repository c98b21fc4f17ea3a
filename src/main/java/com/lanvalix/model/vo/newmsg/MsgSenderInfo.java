/*
 * Plain holder of the sender's coordinates, level and privacy setting, with privacy starting at 1
 * unless set otherwise.
 */
package com.lanvalix.model.vo.newmsg;

public class MsgSenderInfo {
    public float latitude;
    public float longitude;
    public int level;
    public int privacy = 1;

    @Override
    public String toString() {
        return "MsgSenderInfo{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", level=" + level +
                ", privacy=" + privacy +
                '}';
    }
}
