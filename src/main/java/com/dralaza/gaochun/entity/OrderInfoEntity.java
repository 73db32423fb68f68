/*
 * Serializable order record: id, time, int state, address, coupon and points deduction amounts as
 * strings, three float amounts, two usage flags, a selection flag and the list of OrderGoodsEntity
 * items. The deduction amounts default to "0" and the totals are floats, so combining them
 * requires parsing.
 */
package com.dralaza.gaochun.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 订单
 */
public class OrderInfoEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String orderId;
	private String orderTime;
	/**
	 * An int here, while Macro's order codes are strings; a lookup in Macro.myOrderMap needs
	 * String.valueOf(state) as its key.
	 */
	private int state;
	private String orderAdd;
	/** 优惠券抵用金额 */
	private String columeprice = "0";
	/** 积分抵用金额 */
	private String integral = "0";
	/**
	 * These three amounts are stored as given and are not calculated from one another here. As
	 * floats, they carry binary rounding.
	 */
	private float totalprice;
	private float payprice;
	private float eleprice;
	/**
	 * Both flags default to false, independently of the columeprice and integral amounts, which
	 * default to "0"; nothing here ties a flag to its amount.
	 */
	private boolean couponFlag;
	private boolean integralFlag;
	private boolean selected;
	/**
	 * There is no default list, so the getter returns null until setOrderGoodsentity is called.
	 */
	private List<OrderGoodsEntity> orderGoodsentity;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getOrderAdd() {
		return orderAdd;
	}

	public void setOrderAdd(String orderAdd) {
		this.orderAdd = orderAdd;
	}

	public String getColumeprice() {
		return columeprice;
	}

	public void setColumeprice(String columeprice) {
		this.columeprice = columeprice;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public float getTotalprice() {
		return totalprice;
	}

	public void setTotalprice(float totalprice) {
		this.totalprice = totalprice;
	}

	public float getPayprice() {
		return payprice;
	}

	public void setPayprice(float payprice) {
		this.payprice = payprice;
	}

	public float getEleprice() {
		return eleprice;
	}

	public void setEleprice(float eleprice) {
		this.eleprice = eleprice;
	}

	public boolean isCouponFlag() {
		return couponFlag;
	}

	public void setCouponFlag(boolean couponFlag) {
		this.couponFlag = couponFlag;
	}

	public boolean isIntegralFlag() {
		return integralFlag;
	}

	public void setIntegralFlag(boolean integralFlag) {
		this.integralFlag = integralFlag;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * The getter and setter names differ (Orderfoods and OrderGoods), but both read and write the
	 * same orderGoodsentity field.
	 */
	public List<OrderGoodsEntity> getOrderfoodsentity() {
		return orderGoodsentity;
	}

	public void setOrderGoodsentity(List<OrderGoodsEntity> orderGoodsentity) {
		this.orderGoodsentity = orderGoodsentity;
	}
}
