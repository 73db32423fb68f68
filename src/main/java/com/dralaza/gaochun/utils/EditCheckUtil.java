/*
 * Regex checks for form fields. String.matches succeeds only when the whole string fits, and a
 * null argument throws NullPointerException.
 */
package com.dralaza.gaochun.utils;

/**
 * 输入校验
 */
public class EditCheckUtil {

	/** 手机号：1[3-9]开头的11位数字 */
	public static boolean isPhoneNumber(String str) {
		return str.matches("^1[3-9]\\d{9}$");
	}

	/** 固定电话，如 025-12345678 */
	public static boolean isMachineNumber(String str) {
		// The dash is optional, so both 025-12345678 and 02512345678 pass.
		return str.matches("^0\\d{2,3}-?\\d{7,8}$");
	}

	/** 密码：6到10位的字母或数字 */
	public static boolean passwordCheck(String str) {
		return str.matches("^[A-Za-z0-9]{6,10}$");
	}

	/** 年龄：1到3位数字，可不填 */
	public static boolean isAge(String str) {
		// The length test runs first so a blank field is accepted. A string of spaces is not empty
		// and fails the digit pattern.
		return str.length() == 0 || str.matches("^\\d{1,3}$");
	}

	/** 邮箱，可不填 */
	public static boolean isEmail(String str) {
		return str.length() == 0 || str.matches("^[\\w.-]+@[\\w-]+(\\.[\\w-]+)+$");
	}
}
