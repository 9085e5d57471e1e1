/*
 * Read-only home page kind; its goods come as a nested list of LikeGoodsMessage.
 */
package com.ixveto.donguo.model;

import java.util.List;

/**
 * A home page kind: value is "mainId,subId", likeGoods its goods.
 */
public class SpecKindInfor {

	private String title;

	private String image;

	/**
	 * Holds two ids in one string, so a reader must split it on the comma and parse each part.
	 */
	private String value;

	private List<LikeGoodsMessage> likeGoods;

	public static class LikeGoodsMessage {

		/**
		 * The goods id is a string here, unlike the int ids of most other goods records.
		 */
		private String goodsPostID;

		private String image;

		private String goodsName;

		public String getGoodsPostID() {
			return goodsPostID;
		}

		public String getImage() {
			return image;
		}

		public String getGoodsName() {
			return goodsName;
		}
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getValue() {
		return value;
	}

	public List<LikeGoodsMessage> getLikeGoods() {
		return likeGoods;
	}
}
