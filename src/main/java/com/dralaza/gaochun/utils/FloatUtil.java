/*
 * Formats numeric strings for display: formateRate truncates the fraction to two digits, pads a
 * single digit with 0, and turns "1" into "100". formate drops a Float's fraction.
 */
package com.dralaza.gaochun.utils;

public class FloatUtil {

	public static String formateRate(String rateStr) {
		if (rateStr.indexOf(".") != -1) {
			int num = rateStr.indexOf(".");
			String dianAfter = rateStr.substring(0, num + 1);
			// Example: "0.5" gives afterData "5", padded to "50", result "0.50"; "3.14159" becomes
			// "3.14".
			String afterData = rateStr.replace(dianAfter, "");
			if (afterData.length() < 2) {
				afterData += "0";
			}
			rateStr = rateStr.substring(0, num) + "." + afterData.substring(0, 2);
		} else {
			if ("1".equals(rateStr)) {
				rateStr ="100";
			}
		}

		return rateStr;
	}

	public static String formate(Float num) {
		return String.valueOf(num.intValue());
	}
}
