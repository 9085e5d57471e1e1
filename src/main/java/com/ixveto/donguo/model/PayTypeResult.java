/*
 * Holds the list of PayType entries.
 */
package com.ixveto.donguo.model;

import java.util.List;

public class PayTypeResult {

    /**
     * It has no access modifier, so any class in this package can read or replace it without the
     * setter.
     */
    List<PayType> sysPaytype;

    public List<PayType> getSysPaytype() {
        return sysPaytype;
    }

    public void setSysPaytype(List<PayType> sysPaytype) {
        this.sysPaytype = sysPaytype;
    }
}
