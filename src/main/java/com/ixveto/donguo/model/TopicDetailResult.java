/*
 * Wraps a TopicDetailBean under data, on top of whatever BaseResponse carries.
 */
package com.ixveto.donguo.model;

public class TopicDetailResult extends BaseResponse {

    private TopicDetailBean data;

    public TopicDetailBean getData() {
        return data;
    }

    public void setData(TopicDetailBean data) {
        this.data = data;
    }
}
