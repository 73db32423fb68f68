/*
 * Saves login state, profile fields and a few app flags in one named SharedPreferences file. Each
 * setter writes one key through the shared editor and commits right away. Each getter reads its
 * key with a default: an empty string for text, false for most flags, and true for isFirst.
 * Profile keys come from DConfig.Field constants, and flags use literal keys. Instances opened on
 * the same file name read and write the same data.
 */
package com.dralaza.gaochun.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralaza.gaochun.app.DConfig;

public class SharePreferenceUtil {
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public SharePreferenceUtil(Context context, String file) {
		 sp = context.getSharedPreferences(file,
				Context.MODE_PRIVATE);
		// One editor serves the instance for its whole lifetime; each commit writes only the
		// changes made since the previous commit.
		editor = sp.edit();
	}

	public void setLoginState(boolean isLogin) {
		editor.putBoolean("login", isLogin);
		// commit writes synchronously before returning; its boolean result is not checked.
		editor.commit();
	}

	public boolean getLoginState() {
		// Reads false until a login state has been stored.
		return sp.getBoolean("login", false);
	}

	public void setActivityid(String activityid) {
		editor.putString(DConfig.Field.ACTIVITYID, activityid);
		editor.commit();
	}

	public String getActivityid() {
		// Returns "" when the key was never set, so an unset value cannot be told apart from an
		// empty string.
		return sp.getString(DConfig.Field.ACTIVITYID, "");
	}

	public void setAge(String age) {
		editor.putString(DConfig.Field.AGE, age);
		editor.commit();
	}

	public String getAge() {
		return sp.getString(DConfig.Field.AGE, "");
	}

	public void setCode(String code) {
		editor.putString(DConfig.Field.CODE, code);
		editor.commit();
	}

	public String getCode() {
		return sp.getString(DConfig.Field.CODE, "");
	}

	public void setContacttel(String contacttel) {
		editor.putString(DConfig.Field.CONTACTTEL, contacttel);
		editor.commit();
	}

	public String getContacttel() {
		// Like the other profile getters, this gives "" when nothing is stored.
		return sp.getString(DConfig.Field.CONTACTTEL, "");
	}

	public void setCreattime(String creattime) {
		editor.putString(DConfig.Field.CREATTIME, creattime);
		editor.commit();
	}

	public String getCreattime() {
		return sp.getString(DConfig.Field.CREATTIME, "");
	}

	public void setEmail(String email) {
		editor.putString(DConfig.Field.EMAIL, email);
		editor.commit();
	}

	public String getEmail() {
		return sp.getString(DConfig.Field.EMAIL, "");
	}

	public void setGender(String gender) {
		editor.putString(DConfig.Field.GENDER, gender);
		editor.commit();
	}

	public String getGender() {
		return sp.getString(DConfig.Field.GENDER, "");
	}

	public void setHeadurl(String headurl) {
		editor.putString(DConfig.Field.HEADURL, headurl);
		editor.commit();
	}

	public String getHeadurl() {
		return sp.getString(DConfig.Field.HEADURL, "");
	}

	public void setIdCard(String idcard) {
		editor.putString(DConfig.Field.IDCARD, idcard);
		editor.commit();
	}

	public String getIdCard() {
		return sp.getString(DConfig.Field.IDCARD, "");
	}

	public void setName(String name) {
		editor.putString(DConfig.Field.NAME, name);
		editor.commit();
	}

	public String getName() {
		return sp.getString(DConfig.Field.NAME, "");
	}

	public void setPassWord(String password) {
		editor.putString(DConfig.Field.PASSWORD, password);
		editor.commit();
	}

	public String getPassWord() {
		return sp.getString(DConfig.Field.PASSWORD, "");
	}

	public void setQq(String qq) {
		editor.putString(DConfig.Field.QQ, qq);
		editor.commit();
	}

	public String getQq() {
		return sp.getString(DConfig.Field.QQ, "");
	}

	public void setShopId(String shopid) {
		editor.putString(DConfig.Field.SHOPID, shopid);
		editor.commit();
	}

	/**
	 * Reads the same key that setShopId writes, through DConfig.Field.SHOPID.
	 */
	public String getShopId() {
		return sp.getString(DConfig.Field.SHOPID, "");
	}

	public void setState(String state) {
		editor.putString(DConfig.Field.STATE, state);
		editor.commit();
	}

	public String getState() {
		return sp.getString(DConfig.Field.STATE, "");
	}

	public void setUserId(String userid) {
		editor.putString(DConfig.Field.USERID, userid);
		editor.commit();
	}

	public String getUserId() {
		// Gives "" until setUserId has stored a value.
		return sp.getString(DConfig.Field.USERID, "");
	}
	
	public void setUserName(String userName) {
		editor.putString(DConfig.Field.USERNAME, userName);
		editor.commit();
	}

	public String getUserName() {
		return sp.getString(DConfig.Field.USERNAME, "");
	}
	
	public void setIsStart(boolean isStart) {
		// Stored under the literal key "isStart", not a DConfig.Field constant.
		editor.putBoolean("isStart", isStart);
		editor.commit();
	}

	public boolean getIsStart() {
		// Defaults to false when the flag was never written.
		return sp.getBoolean("isStart", false);
	}

	public void setYMD(String ymd) {
		// Literal key "ymd"; the stored text is whatever the caller passes in.
		editor.putString("ymd", ymd);
		editor.commit();
	}

	public String getYMD() {
		return sp.getString("ymd", "");
	}
	
	public void setIsFirst(boolean isFirst) {
		editor.putBoolean("isFirst", isFirst);
		editor.commit();
	}

	public boolean getisFirst() {
		// Unlike the other flags this defaults to true, so a fresh install reads as the first run
		// until setIsFirst(false) is called.
		return sp.getBoolean("isFirst", true);
	}
	
	
	public void setIsSave(boolean isSave) {
		editor.putBoolean("isSave", isSave);
		editor.commit();
	}

	public boolean getisSave() {
		// Defaults to false until setIsSave stores a value.
		return sp.getBoolean("isSave", false);
	}
	
	public void setIntegralConvert(String integralConvert) {
		editor.putString("integralConvert", integralConvert);
		editor.commit();
	}

	public String getIntegralConvert() {
		// Returns "" when no conversion value has been saved.
		return sp.getString("integralConvert", "");
	}
	
}
