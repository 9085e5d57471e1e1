package com.ixveto.donguo.model;

/**
 * A "guess you like" goods, as comm/likeGoods lists it: the same fields as LikeGoodsInfor.
 */
public class LikesGoodsBeanResponse extends LikeGoodsInfor {
}
