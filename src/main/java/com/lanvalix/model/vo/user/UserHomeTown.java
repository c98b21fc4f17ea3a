package com.lanvalix.model.vo.user;

import java.io.Serializable;

/**
 * A user's home town: its region code and name.
 */
public class UserHomeTown implements Serializable {

    private String code;
    private String name;

    public UserHomeTown(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The region code split into its levels, top level first.
     */
    public String[] getCodeSplit() {
        return code.split("-");
    }
}
