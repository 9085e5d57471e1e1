/*
 * Holds the home page payload in seven separately settable fields: three image lists, two goods
 * lists with the same element type, a list of kinds and one nested special block. It extends
 * BaseResponse, so it also carries whatever that base class defines. No field is filled or checked
 * here, and each getter returns the stored reference itself.
 */
package com.ixveto.donguo.model;

import java.util.List;

public class LoadHomePageResult extends BaseResponse {

    private List<LoadHomePage> headImages;
    private List<LoadHomePage> activeImages;
    private List<LoadHomePage> specKindImages;
    /**
     * likeGoods and hotGoods both hold LikeGoodsInfor entries, so only the field they sit in tells
     * them apart.
     */
    private List<LikeGoodsInfor> likeGoods;
    private List<SpecKindInfor> specKind;
    /**
     * This is a single object, not a list, and it stays null until setSpecial is called.
     */
    private LoadHomeSpecial special;
    private List<LikeGoodsInfor> hotGoods;

    public List<LoadHomePage> getHeadImages() {
        return headImages;
    }

    public void setHeadImages(List<LoadHomePage> headImages) {
        this.headImages = headImages;
    }

    public List<LoadHomePage> getActiveImages() {
        return activeImages;
    }

    public void setActiveImages(List<LoadHomePage> activeImages) {
        this.activeImages = activeImages;
    }

    public List<LoadHomePage> getSpecKindImages() {
        return specKindImages;
    }

    public void setSpecKindImages(List<LoadHomePage> specKindImages) {
        this.specKindImages = specKindImages;
    }

    public List<LikeGoodsInfor> getLikeGoods() {
        return likeGoods;
    }

    public void setLikeGoods(List<LikeGoodsInfor> likeGoods) {
        this.likeGoods = likeGoods;
    }

    public List<SpecKindInfor> getSpecKind() {
        return specKind;
    }

    public void setSpecKind(List<SpecKindInfor> specKind) {
        this.specKind = specKind;
    }

    public LoadHomeSpecial getSpecial() {
        return special;
    }

    public void setSpecial(LoadHomeSpecial special) {
        this.special = special;
    }

    public List<LikeGoodsInfor> getHotGoods() {
        return hotGoods;
    }

    public void setHotGoods(List<LikeGoodsInfor> hotGoods) {
        this.hotGoods = hotGoods;
    }
}
