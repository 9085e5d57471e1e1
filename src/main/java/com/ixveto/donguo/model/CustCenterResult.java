/*
 * Plain holder for customer-centre values: identity strings, one double balance, several nullable
 * Integer counts, a list of Goods and a share_url string. Each field has one getter and one setter
 * with no checks, and nothing here fills the fields, so every value is whatever a caller or
 * deserializer sets.
 */
package com.ixveto.donguo.model;

import java.util.List;

public class CustCenterResult {
	
	private String custID;
	
	private String headPic;
	
	private String nickname;
	
	/**
	 * Primitive double, so an unset value reads as 0.0, unlike the Integer fields below, which
	 * stay null.
	 */
	private double useableAccountBalance;
	
	/**
	 * This and the following count fields are boxed Integers; unboxing an unset one into int
	 * throws NullPointerException.
	 */
	private Integer useableAccountPoints;
	
	private Integer useableCoupon;
	
	private Integer unPaidBillCount;
	
	private Integer unSendBillCount;
	
	private Integer unReceivedBillCount;
	
	private Integer unCommentedBillCount;
	
	/**
	 * Null until set; the setter keeps the caller's list reference rather than copying it.
	 */
	private List<Goods> goodsFavorites;
	
	/**
	 * The underscore in the name carries into the accessors getShare_url and setShare_url.
	 */
	private String share_url;


	public String getCustID() {
		return custID;
	}

	public void setCustID(String custID) {
		this.custID = custID;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public double getUseableAccountBalance() {
		return useableAccountBalance;
	}

	public void setUseableAccountBalance(double useableAccountBalance) {
		this.useableAccountBalance = useableAccountBalance;
	}

	public Integer getUseableAccountPoints() {
		return useableAccountPoints;
	}

	public void setUseableAccountPoints(Integer useableAccountPoints) {
		this.useableAccountPoints = useableAccountPoints;
	}

	public Integer getUseableCoupon() {
		return useableCoupon;
	}

	public void setUseableCoupon(Integer useableCoupon) {
		this.useableCoupon = useableCoupon;
	}

	public Integer getUnPaidBillCount() {
		return unPaidBillCount;
	}

	public void setUnPaidBillCount(Integer unPaidBillCount) {
		this.unPaidBillCount = unPaidBillCount;
	}

	public Integer getUnSendBillCount() {
		return unSendBillCount;
	}

	public void setUnSendBillCount(Integer unSendBillCount) {
		this.unSendBillCount = unSendBillCount;
	}

	public Integer getUnReceivedBillCount() {
		return unReceivedBillCount;
	}

	public void setUnReceivedBillCount(Integer unReceivedBillCount) {
		this.unReceivedBillCount = unReceivedBillCount;
	}

	public Integer getUnCommentedBillCount() {
		return unCommentedBillCount;
	}

	public void setUnCommentedBillCount(Integer unCommentedBillCount) {
		this.unCommentedBillCount = unCommentedBillCount;
	}

	

	public List<Goods> getGoodsFavorites() {
		return goodsFavorites;
	}

	public void setGoodsFavorites(List<Goods> goodsFavorites) {
		this.goodsFavorites = goodsFavorites;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
}
