/*
 * Data holder for one collected product: shop, product, name, price, quantity, contact numbers, a
 * booking-mode code and a selection flag.
 */
package com.dralaza.gaochun.entity;

/**
 * 我的收藏
 */
public class MyCollectionEntity {
	private String shopId;
	private String proId;
	/**
	 * The quantity is an int that stays 0 until it is set.
	 */
	private int buyNum;
	private String imgUrl;
	private String proName;
	/**
	 * The price is a string and needs parsing before any arithmetic.
	 */
	private String proPrice;
	private String contaltel;
	/** 用户联系电话 */
	private String userNum;
	/** "1"加入购物车 "2"电话预订 */
	private String isHotel;
	private boolean isSelected;

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getProId() {
		return proId;
	}

	public void setProId(String proId) {
		this.proId = proId;
	}

	public int getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public String getProPrice() {
		return proPrice;
	}

	public void setProPrice(String proPrice) {
		this.proPrice = proPrice;
	}

	public String getContaltel() {
		return contaltel;
	}

	public void setContaltel(String contaltel) {
		this.contaltel = contaltel;
	}

	public String getUserNum() {
		return userNum;
	}

	public void setUserNum(String userNum) {
		this.userNum = userNum;
	}

	/**
	 * Holds the string code, so comparisons must use equals with "1" or "2".
	 */
	public String getIsHotel() {
		return isHotel;
	}

	public void setIsHotel(String isHotel) {
		this.isHotel = isHotel;
	}

	/**
	 * The flag starts false, so every new entity begins unselected.
	 */
	public boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
