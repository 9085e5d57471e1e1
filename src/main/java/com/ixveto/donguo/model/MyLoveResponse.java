/*
 * Wraps a MyLoveResult under data, on top of whatever BaseResponse carries.
 */
package com.ixveto.donguo.model;

public class MyLoveResponse extends BaseResponse {

    private MyLoveResult data;

    public MyLoveResult getData() {
        return data;
    }

    public void setData(MyLoveResult data) {
        this.data = data;
    }
}
