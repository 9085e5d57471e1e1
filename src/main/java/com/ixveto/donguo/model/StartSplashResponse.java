/*
 * Wraps a list of StartSplashBeanResponse entries under data, on top of whatever BaseResponse
 * carries. Unlike the other wrappers here, it also implements Serializable.
 */
package com.ixveto.donguo.model;

import java.io.Serializable;
import java.util.List;

/**
 * @描述 获取启动页图片服务接口
 */
public class StartSplashResponse extends BaseResponse implements Serializable {

    private List<StartSplashBeanResponse> data;//splashID启动页图片ID splashPic启动页图片路径

    public List<StartSplashBeanResponse> getData() {
        return data;
    }

    public void setData(List<StartSplashBeanResponse> data) {
        this.data = data;
    }
}
