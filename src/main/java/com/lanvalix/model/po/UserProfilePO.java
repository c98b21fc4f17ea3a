/*
 * Plain holder for one user profile: a uid, a gender code, display name, avatar, description,
 * creation time, birthday, level and an extend text. It only stores values through its
 * constructors and getters and setters.
 */
package com.lanvalix.model.po;

/**
 * Entity mapped to table "USER_PROFILE_PO".
 */
public class UserProfilePO {

    /**
     * Boxed, so it can be null, for example after the no-argument constructor.
     */
    private Long uid;
    /**
     * Unlike the other numeric fields this is a primitive int, so it is never null and starts at
     * 0.
     */
    private int gendar;
    private String displayName;
    private String avatar;
    private String description;
    private Long createTime;
    private Long birthday;
    private Integer level;
    private String extend;

    /**
     * Leaves every reference field null and gendar at 0.
     */
    public UserProfilePO() {
    }

    /**
     * Assigns each argument as given without checks; a null birthday or level stays null.
     */
    public UserProfilePO(Long uid, int gendar, String displayName, String avatar, String description, Long createTime, Long birthday, Integer level, String extend) {
        this.uid = uid;
        this.gendar = gendar;
        this.displayName = displayName;
        this.avatar = avatar;
        this.description = description;
        this.createTime = createTime;
        this.birthday = birthday;
        this.level = level;
        this.extend = extend;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public int getGendar() {
        return gendar;
    }

    public void setGendar(int gendar) {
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

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getBirthday() {
        return birthday;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
