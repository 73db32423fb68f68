/*
 * Data holder for one coupon: its activity, shop, detail id, face value, expiry and remaining
 * count, all stored as strings.
 */
package com.dralaza.gaochun.entity;

/**
 * 优惠券详情
 */
public class DiscountCouponEntity {
	private String activityid;
	private String activityName;
	private String shopName;
	/**
	 * Has the same field name as OrderGoodsEntity.actdetailid and PromotionEntity.actdetailid.
	 */
	private String actdetailid;
	/** 面额 */
	private String quota;
	/** 有效期 */
	private String endtime;
	private String shopid;
	/** 剩余张数 */
	private String unusenum;

	public void setActivityid(String activityid) {
		this.activityid = activityid;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setActdetailid(String actdetailid) {
		this.actdetailid = actdetailid;
	}

	/**
	 * The face value is a string, so callers must parse it before doing any arithmetic.
	 */
	public String getQuota() {
		return quota;
	}

	public void setQuota(String quota) {
		this.quota = quota;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public String getUnusenum() {
		return unusenum;
	}

	public void setUnusenum(String unusenum) {
		this.unusenum = unusenum;
	}
}
