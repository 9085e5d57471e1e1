/*
 * Plain holder for one goods item's details: name, brief, SKU list, place, status, image list, a
 * favourite flag, comment count and level, and a list of liked goods. It has only getters and
 * setters with no checks. The three list fields stay null until set, and the primitive fields
 * start at 0.
 */
package com.ixveto.donguo.model;

import java.util.List;

public class GoodsDetailResult {

    private String goodsName;

    private String chineseBrief;

    private List<GoodsSku> goodsSkuInfo;

    private String place;

    private String goodsStatus;

    /**
     * The setter stores the caller's list reference, not a copy.
     */
    private List<String> imgList;

    /**
     * Kept as an int rather than a boolean, so any integer value can be stored.
     */
    private int isFav;

    private int commentCount;

    /**
     * Float, so the level can be fractional.
     */
    private float commentLevel;

    private List<GoodsLike> likeGoods;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getChineseBrief() {
        return chineseBrief;
    }

    public void setChineseBrief(String chineseBrief) {
        this.chineseBrief = chineseBrief;
    }

    public List<GoodsSku> getGoodsSkuInfo() {
        return goodsSkuInfo;
    }

    public void setGoodsSkuInfo(List<GoodsSku> goodsSkuInfo) {
        this.goodsSkuInfo = goodsSkuInfo;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(String goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public int getIsFav() {
        return isFav;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public float getCommentLevel() {
        return commentLevel;
    }

    public void setCommentLevel(float commentLevel) {
        this.commentLevel = commentLevel;
    }

    public List<GoodsLike> getLikeGoods() {
        return likeGoods;
    }

    public void setLikeGoods(List<GoodsLike> likeGoods) {
        this.likeGoods = likeGoods;
    }
}
