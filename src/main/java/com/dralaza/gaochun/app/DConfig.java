/*
 * Builds server URLs and holds the SharedPreferences key names used for user data.
 */
package com.dralaza.gaochun.app;

/**
 * 服务器地址与本地存储的键名
 */
public class DConfig {

	/**
	 * 服务器地址 + path，服务器根地址可由系统属性gaochun.server指定（每次调用时读取）
	 */
	public static String getUrl(String path) {
		return System.getProperty("gaochun.server", "http://127.0.0.1:8080/gcapp") + path;
	}

	/**
	 * 用户信息在SharedPreferences中的键名
	 */
	public static class Field {
		public static final String ACTIVITYID = "activityid";
		public static final String AGE = "age";
		public static final String CODE = "code";
		public static final String CONTACTTEL = "contacttel";
		public static final String CREATTIME = "creattime";
		public static final String EMAIL = "email";
		public static final String GENDER = "gender";
		public static final String HEADURL = "headurl";
		public static final String IDCARD = "idcard";
		public static final String NAME = "name";
		public static final String PASSWORD = "password";
		public static final String QQ = "qq";
		public static final String SHOPID = "shopid";
		public static final String STATE = "state";
		public static final String USERID = "userid";
		public static final String USERNAME = "username";
	}
}
