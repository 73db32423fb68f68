/*
 * Data holder for one points record: the entry's type and amount, together with the account total
 * and the number of points per yuan, all as strings.
 */
package com.dralaza.gaochun.entity;

/**
 * 积分记录
 */
public class IntegrationEntity {
	private String createtime;
	private String integid;
	/** 0注册 1签到 2任务 3游戏 4消费 */
	private String inteType;
	private String itemintegid;
	/**
	 * Points for this single record, separate from total_integral.
	 */
	private String itemInteg;
	/** 总积分 */
	private String total_integral;
	/** 抵用1元所需积分 */
	private String integralConvert;

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setIntegid(String integid) {
		this.integid = integid;
	}

	public String getInteType() {
		return inteType;
	}

	public void setInteType(String inteType) {
		this.inteType = inteType;
	}

	public void setItemintegid(String itemintegid) {
		this.itemintegid = itemintegid;
	}

	public String getItemInteg() {
		return itemInteg;
	}

	public void setItemInteg(String itemInteg) {
		this.itemInteg = itemInteg;
	}

	public String getTotal_integral() {
		return total_integral;
	}

	public void setTotal_integral(String total_integral) {
		this.total_integral = total_integral;
	}

	/**
	 * The class does no conversion itself. For example, with integralConvert "100", 250 points
	 * would cover 2.5 yuan.
	 */
	public String getIntegralConvert() {
		return integralConvert;
	}

	public void setIntegralConvert(String integralConvert) {
		this.integralConvert = integralConvert;
	}
}
