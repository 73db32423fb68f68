// Stand-in for ShareSDK's one-key share UI: it keeps the share content, shares nothing and reports
// success (platform "stand-in") to the callback on the main looper.
package com.dralaza.gaochun.activity.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {
	/** ShareSDK's action code of a share */
	private static final int ACTION_SHARE = 9;
	private String title;
	private String text;
	private String imageUrl;
	private String url;
	private String address;
	private String platform;
	private boolean silent;
	private PlatformActionListener callback;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/**
	 * Unlike ShareSDK, this shares nothing and always reports success via the main looper.
	 */
	public void show(Context context) {
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onComplete(new Platform("stand-in"), ACTION_SHARE, new HashMap<String, Object>());
			}
		});
	}
}
