/*
 * Data holder for a promotion or coupon listing. It has display fields plus actdetailid, quota and
 * remaining count, the same coupon data as DiscountCouponEntity under slightly different names,
 * such as endTime instead of endtime.
 */
package com.dralaza.gaochun.entity;

/**
 * 活动/优惠券
 */
public class PromotionEntity {
	private String id;
	private String name;
	private String imgUrl;
	private String endTime;
	private String shopName;
	/**
	 * Same field name as OrderGoodsEntity.actdetailid, where "-1" means no coupon.
	 */
	private String actdetailid;
	private String quota;
	private String unusenum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getActdetailid() {
		return actdetailid;
	}

	public void setActdetailid(String actdetailid) {
		this.actdetailid = actdetailid;
	}

	public String getQuota() {
		return quota;
	}

	public void setQuota(String quota) {
		this.quota = quota;
	}

	public void setUnusenum(String unusenum) {
		this.unusenum = unusenum;
	}
}
