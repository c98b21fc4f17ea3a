/*
 * Holds a user's stored profile fields and converts to and from UserProfilePO. The row constructor
 * unboxes the row's nullable numbers, using 0 for null, and turns the gender code into a Gendar.
 * toUserProfilePO writes the fields back, using UNKNOWN's code 0 for a null gender. The
 * no-argument constructor leaves every field at its default, to be filled through setters.
 */
package com.lanvalix.model.vo.user;

import com.lanvalix.model.po.UserProfilePO;

import java.io.Serializable;

/**
 * The stored part of a user profile, one USER_PROFILE_PO row. extend is a JSON string.
 */
public class UserProfileVO implements Serializable {

    private long uid;
    private Gendar gendar;
    private String displayName;
    private String avatar;
    private String description;
    private long createTime;
    private long birthday;
    private int level;
    /**
     * extend is protected, unlike the other fields, so subclasses can read the JSON string
     * directly.
     */
    protected String extend;

    public UserProfileVO() {
    }

    public UserProfileVO(UserProfilePO po) {
        // Each boxed column is checked before unboxing, because unboxing a null throws
        // NullPointerException; for example, a row with no level gives level 0.
        this.uid = po.getUid() == null ? 0 : po.getUid();
        // Gendar.valueOf maps an unlisted code, such as 9, to UNKNOWN rather than null.
        this.gendar = Gendar.valueOf(po.getGendar());
        this.displayName = po.getDisplayName();
        this.avatar = po.getAvatar();
        this.description = po.getDescription();
        this.createTime = po.getCreateTime() == null ? 0 : po.getCreateTime();
        this.birthday = po.getBirthday() == null ? 0 : po.getBirthday();
        this.level = po.getLevel() == null ? 0 : po.getLevel();
        this.extend = po.getExtend();
    }

    public UserProfilePO toUserProfilePO() {
        // A null gender can occur after the no-argument constructor or after setGendar(null); it
        // is saved as 0, which reads back as UNKNOWN.
        return new UserProfilePO(uid, gendar == null ? Gendar.UNKNOWN.value() : gendar.value(), displayName, avatar,
                description, createTime, birthday, level, extend);
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public Gendar getGendar() {
        return gendar;
    }

    public void setGendar(Gendar gendar) {
        this.gendar = gendar;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
