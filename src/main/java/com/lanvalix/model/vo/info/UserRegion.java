/*
 * Plain bean for one hometown region, with a getter and setter for each of its code, name, flag
 * and sub-region marker; every field starts as null or 0 until set.
 */
package com.lanvalix.model.vo.info;

/**
 * A region of the hometown list; subExist 1 means it has sub-regions.
 */
public class UserRegion {
    private String code;
    private String name;
    private String flag;
    private int subExist;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getSubExist() {
        return subExist;
    }

    public void setSubExist(int subExist) {
        this.subExist = subExist;
    }
}
