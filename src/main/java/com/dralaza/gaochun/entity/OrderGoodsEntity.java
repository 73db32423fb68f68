/*
 * Serializable order line item: the product, its shop, display name, picture, price as a string,
 * quantity and the coupon detail applied to it.
 */
package com.dralaza.gaochun.entity;

import java.io.Serializable;

/**
 * 订单商品
 */
public class OrderGoodsEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String proid;
	private String shopId;
	private String goodsName;
	private String picPath;
	private String price;
	/**
	 * The quantity stays 0 until it is set.
	 */
	private int goodsCount;
	/** 所用优惠券，"-1"表示未用 */
	private String actdetailid = "-1";

	public String getProid() {
		return proid;
	}

	public void setProid(String proid) {
		this.proid = proid;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getGoodsCount() {
		return goodsCount;
	}

	public void setGoodsCount(int goodsCount) {
		this.goodsCount = goodsCount;
	}

	/**
	 * Returns "-1" unless a coupon id has been set, so callers test for that value rather than for
	 * null.
	 */
	public String getActdetailid() {
		return actdetailid;
	}

	public void setActdetailid(String actdetailid) {
		this.actdetailid = actdetailid;
	}
}
