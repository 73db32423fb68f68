/*
 * Data holder for a task and the shop behind it. It holds the task's id, type, image, name,
 * reward, counts, cycle, clicks, description, daily quota, remaining count, completion degree and
 * state, followed by shop details and coordinates. Numeric task fields are ints, the completion
 * degree is a double and the shop fields are strings.
 */
package com.dralaza.gaochun.entity;

/**
 * 任务
 */
public class TaskInfoEntity {
	private int taskId;
	private int taskType;
	private String taskImgUrl;
	private String taskName;
	private int taskMoney;
	private int taskNum;
	private int shortestCycle;
	private int taskClicks;
	private String taskDesc;
	/**
	 * taskNumEveryDay and remainNum are independent ints; nothing here keeps remainNum within
	 * taskNum or the daily limit.
	 */
	private int taskNumEveryDay;
	private int remainNum;
	/**
	 * A double with no range enforced in this class.
	 */
	private double completeDegree;
	/** 任务状态 */
	private int completeState;
	private String shopId;
	private String shopName;
	private String shopAddr;
	private String shopTel;
	private String shopLogo;
	private String shopDesc;
	/**
	 * lat and lng are strings and need parsing before any numeric use.
	 */
	private String lat;
	private String lng;

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	public String getTaskImgUrl() {
		return taskImgUrl;
	}

	public void setTaskImgUrl(String taskImgUrl) {
		this.taskImgUrl = taskImgUrl;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public int getTaskMoney() {
		return taskMoney;
	}

	public void setTaskMoney(int taskMoney) {
		this.taskMoney = taskMoney;
	}

	public int getTaskNum() {
		return taskNum;
	}

	public void setTaskNum(int taskNum) {
		this.taskNum = taskNum;
	}

	public int getShortestCycle() {
		return shortestCycle;
	}

	public void setShortestCycle(int shortestCycle) {
		this.shortestCycle = shortestCycle;
	}

	public int getTaskClicks() {
		return taskClicks;
	}

	public void setTaskClicks(int taskClicks) {
		this.taskClicks = taskClicks;
	}

	public String getTaskDesc() {
		return taskDesc;
	}

	public void setTaskDesc(String taskDesc) {
		this.taskDesc = taskDesc;
	}

	public int getTaskNumEveryDay() {
		return taskNumEveryDay;
	}

	public void setTaskNumEveryDay(int taskNumEveryDay) {
		this.taskNumEveryDay = taskNumEveryDay;
	}

	public int getRemainNum() {
		return remainNum;
	}

	public void setRemainNum(int remainNum) {
		this.remainNum = remainNum;
	}

	public double getCompleteDegree() {
		return completeDegree;
	}

	public void setCompleteDegree(double completeDegree) {
		this.completeDegree = completeDegree;
	}

	public int getCompleteState() {
		return completeState;
	}

	public void setCompleteState(int completeState) {
		this.completeState = completeState;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopAddr() {
		return shopAddr;
	}

	public void setShopAddr(String shopAddr) {
		this.shopAddr = shopAddr;
	}

	public String getShopTel() {
		return shopTel;
	}

	public void setShopTel(String shopTel) {
		this.shopTel = shopTel;
	}

	public String getShopLogo() {
		return shopLogo;
	}

	public void setShopLogo(String shopLogo) {
		this.shopLogo = shopLogo;
	}

	public String getShopDesc() {
		return shopDesc;
	}

	public void setShopDesc(String shopDesc) {
		this.shopDesc = shopDesc;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	/** 同getCompleteState */
	public int getTaskState() {
		// Reads the same field as getCompleteState, so the two getters always agree and
		// setCompleteState changes both.
		return completeState;
	}
}
