package com.lanvalix.sys.model.user;

import com.lanvalix.model.vo.user.UserInfo;

/**
 * One row of a contact list: a user, or the search box row at the top.
 */
public class ContactUser {

    public enum ContactViewUIType {
        CONTACT_USER(0),
        SEARCH_TOP(1);

        private final int code;

        private ContactViewUIType(int code) {
            this.code = code;
        }

        public int value() {
            return code;
        }
    }

    public ContactViewUIType viewType;

    public UserInfo userInfo;

    /**
     * A fan not looked at yet.
     */
    public boolean unread;

    public ContactUser(ContactViewUIType viewType) {
        this.viewType = viewType;
    }
}
