/*
 * Wraps a SearchCommentResult under data, on top of whatever BaseResponse carries.
 */
package com.ixveto.donguo.model;

public class SearchCommentResponse extends BaseResponse {

    private SearchCommentResult data;

    public SearchCommentResult getData() {
        return data;
    }

    public void setData(SearchCommentResult data) {
        this.data = data;
    }
}
