/*
 * Pages through full-screen zoomable pictures in a ViewPager, one page per URL. createViews
 * inflates every page view up front, and instantiateItem reuses the view for that position and
 * starts loading its picture. The loading listener shows the finished image and hides the progress
 * views. countArray tracks positions added to the pager, and instantiate_cut_p marks a position
 * that was added again while still tracked, so destroyItem leaves that one in place.
 */
package com.dralaza.gaochun.viewcomponent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralaza.gaochun.BaseApplication;
import com.dralaza.gaochun.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class HotTalkProductDetailPagerAdapter extends PagerAdapter {

	
	private List<View> views ;
	private String[] newPictures;
	private int count;
	private ZoomImageView.OneClickListener oneClickListener;
	/**
	 * Positions whose page view has been added to the pager and not yet destroyed.
	 */
	private ArrayList<Integer> countArray = new ArrayList<Integer>();
	/**
	 * Last position whose view was re-added while still in countArray; starts at -1, which matches
	 * no position.
	 */
	private int instantiate_cut_p = -1;
	private Context context;
	
	/**
	 * Only the context is stored; createViews uses it to inflate the pages.
	 */
	public HotTalkProductDetailPagerAdapter(Context context,int width) {
		super();
		this.context = context;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
		Display display = wm.getDefaultDisplay();  
		DisplayMetrics dm = new DisplayMetrics();  
		wm.getDefaultDisplay().getMetrics(dm);  
		display.getWidth();
	}
	
	/**
	 * Until this runs, getCount returns 0, so the pager requests no pages; newPictures must be
	 * non-null, and its length fixes the page count.
	 */
	public void createViews(String[] newPictures, int width, ZoomImageView.OneClickListener oneClickListener){
		
		count = newPictures.length;
		this.newPictures = newPictures;
		this.oneClickListener = oneClickListener;
		views = new  ArrayList<View>();
		for (int i = 0; i < count; i++) {
			View view = View.inflate(context,  R.layout.hottalk_photo_detail_activity_item, null);
			views.add(view);
		}
	}
	
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page views themselves are the keys that instantiateItem returns.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Trace: instantiateItem(2) adds 2 to countArray; a second instantiateItem(2) before any
		// destroy sets instantiate_cut_p to 2, so a later destroyItem(2) keeps the view in the
		// pager and 2 stays in countArray.
		if (instantiate_cut_p!=position) {
			((ViewPager)container).removeView(views.get(position));
			// Integer.valueOf selects remove(Object), which removes the value, rather than
			// remove(int), which would remove by index.
			countArray.remove(Integer.valueOf(position));
		}
	}
	
	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
	}
	
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return super.getPageTitle(position);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent, so a view that is still attached is detached before
		// addView runs again.
		if (countArray.contains(Integer.valueOf(position))) {
			((ViewPager)container).removeView(views.get(position));
			instantiate_cut_p = position;
		}else {
			countArray.add(Integer.valueOf(position));
		}
		
		View view = views.get(position);
		ZoomImageView zoomImg = (ZoomImageView)view.findViewById(R.id.picture_item_image);
		ProgressBar barN = (ProgressBar) view.findViewById(R.id.picture_item_progress_no_length);
		LinearLayout bar = (LinearLayout) view.findViewById(R.id.picture_item_progress_layout);
		LoadImageAware2 aware = new LoadImageAware2(barN,bar,zoomImg,oneClickListener);
		// For an empty URL no load starts, and the page shows its inflated layout unchanged.
		if (!TextUtils.isEmpty(newPictures[position])) {
			BaseApplication.mInstance.display(newPictures[position], zoomImg,R.drawable.icon,aware);
		}
		((ViewPager)container).addView(view);
		return view;
	}
	
	/**
	 * A per-page listener: on completion it puts the bitmap into the ZoomImageView, attaches the
	 * one-click listener and hides both progress views; the started, failed and cancelled
	 * callbacks do nothing.
	 */
	class LoadImageAware2 implements ImageLoadingListener{

		@SuppressLint("HandlerLeak")
		public LoadImageAware2(ProgressBar progress,LinearLayout progressLayout,ZoomImageView view,ZoomImageView.OneClickListener oneClickListener) {
			super();
			this.barN = progress;
			this.progressLayout = progressLayout;
			bar = (ProgressBar) progressLayout.findViewById(R.id.picture_item_progress);
			progressText = (TextView) progressLayout.findViewById(R.id.picture_item_progress_text);
			this.oneClickListener = oneClickListener;
			zoomImg = view;
			// The Handler binds to the looper of the constructing thread; a message with what of
			// -2 shows the progress layout and hides the indeterminate bar, and any other value is
			// shown as a percentage, e.g. 45 gives "45%".
			handler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					final int progress = msg.what;
					switch (msg.what) {
					case -2:
						progressLayout.setVisibility(View.VISIBLE);
						barN.setVisibility(View.GONE);
						break;
					default:
						progressText.setText(progress+"%");
						break;
					}
				}
			};
		}
		private TextView progressText;
		private ProgressBar barN,bar;
		private Handler handler;
		private LinearLayout progressLayout;
		private ZoomImageView.OneClickListener oneClickListener;
		private ZoomImageView zoomImg;
		@Override
		public void onLoadingCancelled(String paramString, View paramView) {
		}
		@Override
		public void onLoadingComplete(String paramString, View paramView,
				Bitmap paramBitmap) {
			// The image view is made visible only here, so a failed or cancelled load leaves the
			// progress views as they were.
			zoomImg.setImage(paramBitmap);
			zoomImg.setOneClickListener(oneClickListener);
			zoomImg.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.GONE);
			barN.setVisibility(View.GONE);
		}
		private boolean progressAble = false;
		@Override
		public void onLoadingFailed(String paramString, View paramView,
				FailReason paramFailReason) {
		}
		@Override
		public void onLoadingStarted(String paramString, View paramView) {
		}
	}
}
