/*
 * Short summary of a shop, plus string constants named after five of its fields.
 */
package com.dralaza.gaochun.entity;

/**
 * 商家简要信息
 */
public class StoreSimpleInfoEntity {
	/**
	 * The constants mostly match the field names, but STORE_ID's value "storeId" differs from the
	 * field name id.
	 */
	public static final String STORE_ID = "storeId";
	public static final String STORE_NAME = "storeName";
	public static final String IMG_URL = "imgUrl";
	public static final String STORE_ADDRESS = "storeAddress";
	public static final String STORE_STYLE = "storeStyle";

	private String id;
	private String storeName;
	/**
	 * Public, so it can be read or written directly as well as through getImgUrl and setImgUrl.
	 */
	public String ImgUrl;
	private String storeAddress;
	private String storeStyle;
	/**
	 * Phone and email start as empty strings rather than null, so display code can use them
	 * without a null check unless a setter stores null.
	 */
	private String storePhone = "";
	private String storeEmail = "";
	private String storeInfo;
	/** 距离（米） */
	private String storeDistance;
	private String storeFlag;
	private String status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String ImgUrl) {
		this.ImgUrl = ImgUrl;
	}

	public String getStoreAddress() {
		return storeAddress;
	}

	public void setStoreAddress(String storeAddress) {
		this.storeAddress = storeAddress;
	}

	public String getStoreStyle() {
		return storeStyle;
	}

	public void setStoreStyle(String storeStyle) {
		this.storeStyle = storeStyle;
	}

	public String getStorePhone() {
		return storePhone;
	}

	public void setStorePhone(String storePhone) {
		this.storePhone = storePhone;
	}

	public String getStoreEmail() {
		return storeEmail;
	}

	public void setStoreEmail(String storeEmail) {
		this.storeEmail = storeEmail;
	}

	public String getStoreInfo() {
		return storeInfo;
	}

	public void setStoreInfo(String storeInfo) {
		this.storeInfo = storeInfo;
	}

	public String getStoreDistance() {
		return storeDistance;
	}

	public void setStoreFlag(String storeFlag) {
		this.storeFlag = storeFlag;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
