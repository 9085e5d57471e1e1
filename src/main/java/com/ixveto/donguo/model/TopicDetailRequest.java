/*
 * Holds one specialID, an Integer that reads null rather than 0 when it is never set.
 */
package com.ixveto.donguo.model;

public class TopicDetailRequest {

    private Integer specialID;

    public Integer getSpecialID() {
        return specialID;
    }

    public void setSpecialID(Integer specialID) {
        this.specialID = specialID;
    }
}
