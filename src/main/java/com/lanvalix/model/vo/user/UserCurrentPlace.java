package com.lanvalix.model.vo.user;

import java.io.Serializable;

/**
 * The place a user lives now: its region code and name.
 */
public class UserCurrentPlace implements Serializable {

    private String code;
    private String name;

    public UserCurrentPlace(String code, String name) {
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
