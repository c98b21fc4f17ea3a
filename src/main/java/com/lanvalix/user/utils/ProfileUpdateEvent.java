/*
 * Carries which part of a profile changed and, when it is given, the uid concerned.
 */
package com.lanvalix.user.utils;

/**
 * Event posted when a part of a profile was changed or needs to be shown again.
 */
public class ProfileUpdateEvent {

    /**
     * Each constant names one part of a profile that was changed or needs to be shown again.
     */
    public enum ProfileLoadEventType {
        INIT_ME_INFO,
        UPDATE_USER_BASIC,
        UPDATE_USER_PHOTO_BG,
        UPDATE_USER_PHOTOWALL,
        UPDATE_USER_AUDIO,
        UPDATE_USER_ABOUT_ME,
        UPDATE_USER_LIVED_PLACE,
        UPDATE_USER_HOME_TOWN,
        UPDATE_USER_CURRENT_PLACE,
        UPDATE_USER_RELATIONSHIP,
        UPDATE_USER_LANGUAGE,
        UPDATE_USER_SCHOOL,
        UPDATE_USER_LABEL,
        UPDATE_USER_REMARK_NAME,
        UPDATE_VERIFY_PHONE,
        UPDATE_VERIFY_FACEBOOK
    }

    public ProfileLoadEventType type;

    /**
     * Stays 0 when the event is built with the type-only constructor.
     */
    public long userId;

    public ProfileUpdateEvent(ProfileLoadEventType type) {
        this.type = type;
    }

    public ProfileUpdateEvent(ProfileLoadEventType type, long userId) {
        this.type = type;
        this.userId = userId;
    }
}
