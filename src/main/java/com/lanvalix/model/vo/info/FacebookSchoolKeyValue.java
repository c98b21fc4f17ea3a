/*
 * Immutable pair of a school's id and name, set once by the constructor and exposed only through
 * getters.
 */
package com.lanvalix.model.vo.info;

/**
 * A school's id and name.
 */
public class FacebookSchoolKeyValue {
    private String id;
    private String name;

    public FacebookSchoolKeyValue(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
