/*
 * Converts between date strings and Date values using fixed patterns, and checks whether an order
 * time is still inside a 72-hour window. compare_date parses the order time, moves it forward 72
 * hours through orderNextTime, and compares the current minute against that deadline. getOldTime
 * makes the reverse shift. Parse failures are printed and give 0 or null instead of an exception.
 */
package com.dralaza.gaochun.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	/**
	 * 比较订单时间
	 */
	public static int compare_date(String ordertime) {
		// Stays 0 when the window has passed or parsing fails; only a successful check sets it to
		// 1.
		int isTrue = 0;
		try {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date date = df.parse(ordertime);
			String nowTime = df.format(new Date());
			Calendar ca = Calendar.getInstance();
			String orderNextTime = orderNextTime(ca, date);
			// Formatting and parsing the current time again at minute precision drops the seconds.
			Date dt2 = df.parse(nowTime);
			// The deadline string has seconds, but parse reads only the "yyyy-MM-dd HH:mm" prefix
			// and ignores the trailing ":ss".
			Date dt3 = df.parse(orderNextTime);
			// Uses <=, so an order at 10:30 on day D still counts at exactly 10:30 on day D+3.
			if (dt2.getTime() <= dt3.getTime()) {
				isTrue = 1;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return isTrue;
	}

	/**
	 * 下一次的订单时间段
	 * 
	 * @param ca
	 * @param date
	 * @return
	 */
	private static String orderNextTime(Calendar ca, Date date) {
		ca.setTime(date);
		// Calendar carries the 72 hours over day, month and year boundaries.
		ca.add(Calendar.HOUR_OF_DAY, 72);
		return new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss").format(ca.getTime());
	}

	/**
	 * 此时间减3天
	 * 
	 * @param ca
	 * @param insertTime
	 * @return
	 */
	public static String getOldTime(Calendar ca, String insertTime) {
		Date date = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// If parsing fails, null is returned, as the other methods here do.
			date = sdf.parse(insertTime);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		ca.setTime(date);
		// Moves back 72 hours, for example from 10:00 on day D to 10:00 on day D-3.
		ca.add(Calendar.HOUR_OF_DAY, -72);
		return new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss").format(ca.getTime());
	}

	public static String getNowTime(){
		String nowTime = null ;
		try {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			nowTime = df.format(new Date());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nowTime ;
	}
	
	public static String getYMD(){
		String nowTime = null ;
		try {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			nowTime = df.format(new Date());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nowTime ;
	}
	
	/**
	 * Returns null when str is null or does not fit the pattern, because every exception is
	 * caught.
	 */
	public static Date getFormatTime(String str){
		Date date = null;
		try {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			date = df.parse(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date ;
	}
	
}
