/*
 * Sends app diagnostic messages to the Android log at four levels and appends each message to a
 * text file on external storage. The static debug flag gates all of it. Each level method logs
 * under the same tag and then calls writeToFile. That method writes one entry at a time and
 * quietly skips the write when storage is not mounted.
 */
package com.dralaza.gaochun.net;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DDebug {

	public static final String logFileTag = "AndroidFramework";
	/**
	 * Public and mutable; setting it to false turns off both the log output and the file output of
	 * all four level methods.
	 */
	public static boolean debug = true;

	public static void logi(String msg) {

		if (debug) {
			// Concatenating with "" turns a null message into the text "null" instead of passing
			// null to Log.
			Log.i(logFileTag, "" + msg);
			writeToFile(msg);
		}
	}

	public static void logd(String msg) {

		if (debug) {
			Log.d(logFileTag, "" + msg);
			writeToFile(msg);
		}
	}

	public static void loge(String msg) {

		if (debug) {
			Log.e(logFileTag, "" + msg);
			writeToFile(msg);
		}
	}

	public static void logw(String msg) {

		if (debug) {
			Log.w(logFileTag, "" + msg);
			writeToFile(msg);
		}
	}
	private static DateFormat formatter = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	// synchronized: the shared formatter is not thread-safe.
	public static synchronized void writeToFile(String msg) {
		// Only the MEDIA_MOUNTED state allows a write; in any other state the message is dropped
		// without an error.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				Date currentTime = new Date();
				String dateString = formatter.format(currentTime);
				String strStack = dateString + ": " + msg;
				strStack += "\n";
				// Every message goes to one fixed file, /sdcard/AndroidFrameworklog.txt, built
				// from the tag.
				String m_LogPath = "/sdcard/" + logFileTag + "log.txt";
				// 打开文件
				File f = new File(m_LogPath);
				if (!f.exists()) {
					f.createNewFile();
				}

				Date date = new Date();
				String time = date.toLocaleString();// 获得时间的方法
				// Each entry carries a locale-formatted time, then the formatter timestamp and the
				// message, and ends with two newlines, which leaves a blank line between entries.
				String sendMsg = time + ":  " + strStack + "\n";

				// The true flag opens the file in append mode, so earlier entries are kept; the
				// file is opened and closed again on each call.
				BufferedWriter out = new BufferedWriter(
						new OutputStreamWriter(new FileOutputStream(m_LogPath,
								true)));// 第二个参数意义是说是否以append方式添加内容
				try {
					out.write(sendMsg.toCharArray());
					out.flush();
				} finally {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
