/*
 * Holds the list of Topic entries under the name specialList. It extends BaseResponse itself as
 * well as sitting inside TopicListResponse.
 */
package com.ixveto.donguo.model;

import java.util.List;

public class TopicListResult extends BaseResponse {

    private List<Topic> specialList;

    public List<Topic> getSpecialList() {
        return specialList;
    }

    public void setSpecialList(List<Topic> specialList) {
        this.specialList = specialList;
    }
}
