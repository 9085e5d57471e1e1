/*
 * Holds one id value, stored as a String rather than a number.
 */
package com.ixveto.donguo.model;

/**
 * 注册 响应
 */
public class RegistResult {

    private String pcustID;

    public String getPcustID() {
        return pcustID;
    }

    public void setPcustID(String pcustID) {
        this.pcustID = pcustID;
    }
}
