package com.ixveto.donguo.model;

/**
 * Pairs strName with sourse. Both come from the constructor, and there is no no-arg constructor.
 */
public class SubmitComment {

    private String strName;
    private String sourse;

    public SubmitComment(String strName, String sourse) {
        this.strName = strName;
        this.sourse = sourse;
    }

    public String getSourse() {
        return sourse;
    }

    public void setSourse(String sourse) {
        this.sourse = sourse;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }
}
