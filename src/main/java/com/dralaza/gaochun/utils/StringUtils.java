/*
 * String helpers for server replies and list fields: blank tests, null-aware equality, UTF-8
 * decoding of response bytes, trimming a reply to its JSON object, and splitting and joining with
 * Macro.SPLITSTR.
 */
package com.dralaza.gaochun.utils;

import com.dralaza.gaochun.app.Macro;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 字符串工具类
 */
public class StringUtils {

	/** null或空白串 */
	public static boolean isEmpty(String str) {
		// trim removes leading and trailing characters up to and including space, so "  " counts
		// as empty.
		return str == null || str.trim().length() == 0;
	}

	/** 两个字符串是否相等，null与null相等 */
	public static boolean isEqual(String str1, String str2) {
		return str1 == null ? str2 == null : str1.equals(str2);
	}

	/** 服务器返回的字节转为字符串(UTF-8)，null返回null */
	public static String byteToString(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		try {
			return new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java requires every platform to support UTF-8, so this fallback to the default
			// charset is not reached in practice.
			return new String(bytes);
		}
	}

	/** 截取返回内容中最外层的{...}，去掉前后多余的字符 */
	public static String cutStr(String str) {
		int start = str.indexOf("{");
		int end = str.lastIndexOf("}");
		// With no opening brace, or with the last closing brace before the first opening one, the
		// input comes back unchanged. Example: "ok{a:{b}}x" gives "{a:{b}}".
		if (start == -1 || end < start) {
			return str;
		}
		return str.substring(start, end + 1);
	}

	/** 按默认分隔符拆分 */
	public static List<String> convertStrToArray(String str) {
		return convertStrToArray(str, Macro.SPLITSTR);
	}

	/** 按分隔符(正则)拆分为列表，空串返回空列表 */
	public static List<String> convertStrToArray(String str, String split) {
		if (isEmpty(str)) {
			return new ArrayList<String>();
		}
		// split treats the separator as a regex and drops trailing empty strings, so "a,b,," with
		// "," gives [a, b]. Wrapping the result in an ArrayList lets callers add or remove items.
		return new ArrayList<String>(Arrays.asList(str.split(split)));
	}

	/** 用默认分隔符连接列表 */
	public static String listToString(List<String> list) {
		// An empty list gives "". A null element is appended as the text "null".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append(Macro.SPLITSTR);
			}
			sb.append(list.get(i));
		}
		return sb.toString();
	}
}
