/*
 * Builds two shared Universal Image Loader display option sets, one for small images and one for
 * big images, each created on its first request and then reused. Both cache in memory and on disc,
 * decode as RGB_565 and show placeholder drawables while loading, on failure and for an empty URI;
 * the sets differ only in their loading and failure drawables.
 */
package com.dralaza.gaochun.utils.imgload;

import android.graphics.Bitmap;

import com.dralaza.gaochun.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载配置
 */
public class DisplayImageOptionsUnits {
	/**
	 * Created eagerly when the class loads, so getIns returns the same instance every time and
	 * both option sets are shared app-wide.
	 */
	public static DisplayImageOptionsUnits displayImageOptionsUnits = new DisplayImageOptionsUnits();
	DisplayImageOptions options = null;
	DisplayImageOptions bigOptions = null;
	ImageLoaderConfiguration.Builder config = null;

	public static DisplayImageOptionsUnits getIns() {
		return displayImageOptionsUnits;
	}

	public DisplayImageOptions displayImageOptionsSmaImg(){
		if(null != options){
			return options;
		}
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.post_image_loding).showImageOnFail(R.drawable.post_image_loading_failed)
				.cacheInMemory(true).cacheOnDisc(true).showImageForEmptyUri(R.drawable.post_image_loading_failed)/**
		 * 设置图片显示格式
		 */
		 .bitmapConfig(Bitmap.Config.RGB_565).build();
		return options;
	}
	public DisplayImageOptions displayImageOptionsBigImg(){
		if(null != bigOptions){
			return bigOptions;
		}
		// The empty-URI placeholder here is the same drawable the small-image set uses, not the
		// big-image failure drawable.
		bigOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.home_post_image_loading).showImageOnFail(R.drawable.home_post_image_loading_failed)
				.cacheInMemory(true).cacheOnDisc(true).showImageForEmptyUri(R.drawable.post_image_loading_failed)/**
		 * 设置图片显示格式
		 */
		 .bitmapConfig(Bitmap.Config.RGB_565).build();
		return bigOptions;
	}
}
