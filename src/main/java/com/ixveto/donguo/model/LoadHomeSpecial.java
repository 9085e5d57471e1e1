/*
 * Groups a list of special entries with one icon string, and like the result that holds it, it
 * extends BaseResponse.
 */
package com.ixveto.donguo.model;

import java.util.List;

public class LoadHomeSpecial extends BaseResponse {
    private List<SpecialListInfor> specialList;
    /**
     * A plain String that stays null until it is set.
     */
    private String specialIcon;

    public List<SpecialListInfor> getSpecialList() {
        return specialList;
    }

    public void setSpecialList(List<SpecialListInfor> specialList) {
        this.specialList = specialList;
    }

    public String getSpecialIcon() {
        return specialIcon;
    }

    public void setSpecialIcon(String specialIcon) {
        this.specialIcon = specialIcon;
    }
}
