/*
 * Holds one logged-in user's profile as plain text fields. Each setter stores its argument
 * unchanged and each getter returns it, with no checks or conversion. Values that look numeric or
 * like dates, such as age, creattime and state, stay Strings in whatever form the caller supplies
 * them. Every field except gender starts as null.
 */
package com.dralaza.gaochun.entity;

/**
 * 登录用户信息
 */
public class UserInfoEntity {
	private String userid;
	private String username;
	private String password;
	private String name;
	/**
	 * Gender starts as an empty string, so getGender returns "" rather than null until it is set.
	 * A later setGender(null) can still store null.
	 */
	private String gender = "";
	private String age;
	private String idcard;
	private String email;
	private String qq;
	private String contactTel;
	private String headUrl;
	private String code;
	private String creattime;
	private String activityid;
	private String shopid;
	private String state;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getContactTel() {
		return contactTel;
	}

	public void setContactTel(String contactTel) {
		this.contactTel = contactTel;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCreattime() {
		return creattime;
	}

	public void setCreattime(String creattime) {
		this.creattime = creattime;
	}

	public String getActivityid() {
		return activityid;
	}

	public void setActivityid(String activityid) {
		this.activityid = activityid;
	}

	public String getShopid() {
		return shopid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
