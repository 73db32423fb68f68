/*
 * Global string constants plus four lookup maps. The static initializer fills the maps once, when
 * the class is first used.
 */
package com.dralaza.gaochun.app;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局常量
 */
public class Macro {
	/** 每页条数 */
	public static final String PAGESIZE = "10";
	/** 多个图片路径之间的分隔符 */
	public static final String SPLITSTR = ",";

	/** 广告图类型：首页 */
	public static final String TID_HOME = "1";
	/** 热门商家类型：酒店 */
	public static final String TID_HOTEL = "3";
	/** 广告图类型：任务 */
	public static final String TID_TASK = "4";

	/** 订单状态：处理中、已完成、已取消 */
	public static final String ORDER_HANDLE = "1";
	/**
	 * The codes "0" and "2" have no constants of their own and appear only as labels in
	 * myOrderMap.
	 */
	public static final String ORDER_FINISH = "3";
	public static final String ORDER_CANCLE = "4";

	/** 我的任务状态 */
	public static final String TASK_ALL = "0";
	/**
	 * Task state codes are strings; "0" stands for all tasks.
	 */
	public static final String TASK_TODAY_UNFINISHED = "1";
	public static final String TASK_ON_GOING = "2";
	public static final String TASK_COMPLETED = "3";

	/** 性别编码 → 显示文字 */
	public static Map<String, String> sexMap = new HashMap<String, String>();
	/** 订单状态 → 显示文字 */
	public static Map<String, String> myOrderMap = new HashMap<String, String>();
	/** 任务大厅筛选文字 → 提交的值 */
	public static Map<String, Integer> taskHallMap = new HashMap<String, Integer>();
	/** 个人中心列表编号 → 显示文字 */
	public static Map<String, String> myCenterMap = new HashMap<String, String>();

	static {
		sexMap.put("1", "男");
		sexMap.put("2", "女");

		// Keyed by the string form of an order state; any code not listed here returns null.
		myOrderMap.put("0", "待处理");
		myOrderMap.put("1", "处理中");
		myOrderMap.put("2", "配送中");
		myOrderMap.put("3", "已完成");
		myOrderMap.put("4", "已取消");

		// Labels from several filter groups share this one map, so the values 1 to 3 repeat across
		// groups. Every label must stay unique, because putting a repeated key would overwrite the
		// earlier entry.
		taskHallMap.put("全部", 0);
		taskHallMap.put("会员任务", 1);
		taskHallMap.put("VIP任务", 2);
		taskHallMap.put("专题任务", 3);
		// Duration ranges; "1-10天" maps to 1, the same number as "会员任务" in the type group.
		taskHallMap.put("1-10天", 1);
		taskHallMap.put("10-30天", 2);
		taskHallMap.put("30以上", 3);
		// Amount ranges, again numbered 1 to 3.
		taskHallMap.put("1-100", 1);
		taskHallMap.put("101-500", 2);
		taskHallMap.put("501-10000", 3);

		myCenterMap.put("1", "积分");
		myCenterMap.put("2", "我的订单");
		myCenterMap.put("3", "我的收藏");
		myCenterMap.put("4", "我的购物车");
		myCenterMap.put("5", "我的收货地址");
		myCenterMap.put("6", "我的优惠券");
	}
}
