/*
 * Null-safe check that a list has elements; the private constructor keeps the class static-only.
 */
package com.dralaza.gaochun.utils;

import java.util.List;

/*
 * 公共列表工具类
 */
public class ListUtils { 
	private ListUtils() {

	}
	/**
	 * 判断List不为空
	 * @param list
	 * @return
	 */
	public static boolean isNotEmpty(List<?> list) {
		return ((list != null) && (list.size() > 0));
	}

}
