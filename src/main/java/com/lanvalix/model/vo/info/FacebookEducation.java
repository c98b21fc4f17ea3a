package com.lanvalix.model.vo.info;

/**
 * A school entry of the user's education list, with its selection state in the editor.
 */
public class FacebookEducation {
    private FacebookSchoolKeyValue school;
    private String type;
    private boolean isSelect;

    public FacebookSchoolKeyValue getSchool() {
        return school;
    }

    public void setSchool(FacebookSchoolKeyValue school) {
        this.school = school;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
