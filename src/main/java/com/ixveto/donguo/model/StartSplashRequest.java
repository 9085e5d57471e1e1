/*
 * Adds a single is_first value to whatever BaseRequest carries.
 */
package com.ixveto.donguo.model;

public class StartSplashRequest extends BaseRequest{
    /**
     * 如果是首次安装进入应用需要传0，再次启动应用的时候需要传1…
     */
    private Integer  is_first;

    /**
     * The field is an Integer, so this returns null rather than 0 when it was never set.
     */
    public Integer getIs_first() {
        return is_first;
    }

    public void setIs_first(Integer is_first) {
        this.is_first = is_first;
    }
}
