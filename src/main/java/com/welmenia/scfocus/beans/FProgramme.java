/*
 * A read-only programme whose getters drop the programme prefix of the field names; toString shows
 * the name and url but not the image.
 */
package com.welmenia.scfocus.beans;

/**
 * A recommended anchor programme.
 */
public class FProgramme {

    private String programmeName;
    private String programmeImage;
    private String programmeUrl;

    public String getName() {
        return programmeName;
    }

    public String getImage() {
        return programmeImage;
    }

    public String getUrl() {
        return programmeUrl;
    }

    @Override
    public String toString() {
        return "FProgramme{name=" + programmeName + ", url=" + programmeUrl + "}";
    }
}
