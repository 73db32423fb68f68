/*
 * Holds one advertising image: its URL, an id and the shop it links to.
 */
package com.dralaza.gaochun.entity;

/**
 * 广告图片
 */
public class GalleryEntity {
	/** 商家ID，空串表示不可点击 */
	private String storeId = "";
	private String storeImgUrl;
	private String gId;

	/**
	 * Returns an empty string rather than null unless a caller has stored null, because the field
	 * starts as "".
	 */
	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getStoreImgUrl() {
		return storeImgUrl;
	}

	public void setStoreImgUrl(String storeImgUrl) {
		this.storeImgUrl = storeImgUrl;
	}

	public void setgId(String gId) {
		this.gId = gId;
	}
}
