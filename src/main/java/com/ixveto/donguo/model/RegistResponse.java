/*
 * Wraps a RegistResult under data, on top of whatever BaseResponse carries.
 */
package com.ixveto.donguo.model;

/**
 * 注册响应
 */

public class RegistResponse extends BaseResponse {

    private RegistResult data;

    public RegistResult getData() {
        return data;
    }

    public void setData(RegistResult data) {
        this.data = data;
    }
}
