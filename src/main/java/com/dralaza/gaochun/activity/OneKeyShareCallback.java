/*
 * Turns ShareSDK share outcomes into short toasts. Each PlatformActionListener callback posts one
 * code to a Handler: 0 for completion, 1 for error, 2 for cancel. The Handler is created with the
 * object, so the toasts run on the looper of the thread that constructed it, whatever thread calls
 * the listener.
 */
package com.dralaza.gaochun.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.dralaza.gaochun.utils.ToastUtil;

import java.util.HashMap;

/**
 * 一键分享回调
 */
public class OneKeyShareCallback implements PlatformActionListener {
	/**
	 * Kept only to show the toasts.
	 */
	private Context context;
	
	public OneKeyShareCallback(Context context){
		this.context=context;
	}
	
	/**
	 * 消息 Handler
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Codes 0, 1 and 2 map to success, failure and cancel toasts; any other code is
			// ignored.
			switch(msg.what){
			case 0:
				ToastUtil.showShort(context, "分享成功！");
				break;
			case 1:
				ToastUtil.showShort(context, "分享失败！");
				break;
			case 2:
				ToastUtil.showShort(context, "分享取消！");
				break;
			}
		}
	};
	
	/**
	 * 分享成功
	 */
	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		// Only code 0 is posted; the returned map is not read.
		mHandler.sendEmptyMessage(0);
	}
	
	/**
	 * 分享错误
	 */
	@Override
	public void onError(Platform plat, int action, Throwable t) {
		// The stack trace is printed before the failure toast is queued.
		t.printStackTrace();
		mHandler.sendEmptyMessage(1);
	}
	
	/**
	 * 取消分享
	 */
	@Override
	public void onCancel(Platform plat, int action) {
		// Cancelling shows its own toast, separate from the error one.
		mHandler.sendEmptyMessage(2);
	}
	
}
