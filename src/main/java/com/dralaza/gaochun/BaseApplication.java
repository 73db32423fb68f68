/*
 * Application entry point that puts its own instance in a static field and sets up the shared
 * Universal Image Loader singleton. Its two display helpers then load network images into views,
 * using option sets from DisplayImageOptionsUnits.
 */
package com.dralaza.gaochun;

import android.app.Application;
import android.widget.ImageView;

import com.dralaza.gaochun.utils.imgload.DisplayImageOptionsUnits;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：保存全局实例并初始化图片加载
 */
public class BaseApplication extends Application {
	public static BaseApplication mInstance;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so other code can reach the application object through this field once
		// onCreate has run.
		mInstance = this;
		// The loader must be set up once before any displayImage call below, so this runs when the
		// application is created.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * 异步加载网络图片，type为0时用大图(广告)配置，否则用小图配置
	 */
	public void display(String url, ImageView imageView, int type) {
		DisplayImageOptions options = type == 0 ? DisplayImageOptionsUnits.getIns().displayImageOptionsBigImg()
				: DisplayImageOptionsUnits.getIns().displayImageOptionsSmaImg();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	/**
	 * 异步加载大图，resId为加载失败时显示的图片，listener接收加载过程
	 */
	public void display(String url, ImageView view, int resId, ImageLoadingListener listener) {
		// Copies the big-image options into a new builder and overrides only the failure image, so
		// the shared options object stays unchanged.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cloneFrom(DisplayImageOptionsUnits.getIns().displayImageOptionsBigImg())
				.showImageOnFail(resId).build();
		ImageLoader.getInstance().displayImage(url, view, options, listener);
	}
}
