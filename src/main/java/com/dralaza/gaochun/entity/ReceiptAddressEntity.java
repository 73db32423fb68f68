/*
 * Serializable delivery address: id, recipient name, phone, address text, latitude and longitude
 * as strings, and a flag for a frequently used address.
 */
package com.dralaza.gaochun.entity;

import java.io.Serializable;

/**
 * 收货地址
 */
public class ReceiptAddressEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String trainaddid;
	private String userName;
	private String phone;
	private String address;
	/**
	 * The coordinates are strings; Double.parseDouble(lat) converts one and throws on null or
	 * empty text.
	 */
	private String lat;
	private String lng;
	/** 常用地址 */
	private boolean usual;

	public String getTrainaddid() {
		return trainaddid;
	}

	public void setTrainaddid(String trainaddid) {
		this.trainaddid = trainaddid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public boolean isUsual() {
		return usual;
	}

	public void setUsual(boolean usual) {
		this.usual = usual;
	}
}
