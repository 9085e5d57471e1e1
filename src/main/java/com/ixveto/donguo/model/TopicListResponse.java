/*
 * Wraps a TopicListResult under data, and both levels extend BaseResponse.
 */
package com.ixveto.donguo.model;

public class TopicListResponse extends BaseResponse {

    private TopicListResult data;

    public TopicListResult getData() {
        return data;
    }

    public void setData(TopicListResult data) {
        this.data = data;
    }
}
