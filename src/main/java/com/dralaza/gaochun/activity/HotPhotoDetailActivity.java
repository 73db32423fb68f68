/*
 * Full-screen pager over the string array passed in MODEL. It opens at CURRENT_INDEX and shows a
 * "page/total" counter that follows each swipe. init builds every page through the adapter's
 * createViews up front and then registers this activity as the pager's page listener. The activity
 * is also passed to the adapter through createViews. The back view finishes the screen.
 */
package com.dralaza.gaochun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dralaza.gaochun.R;
import com.dralaza.gaochun.viewcomponent.HotTalkProductDetailPagerAdapter;
import com.dralaza.gaochun.viewcomponent.ZoomImageView;

public class HotPhotoDetailActivity extends Activity implements
		ZoomImageView.OneClickListener, ViewPager.OnPageChangeListener {
	public static final String MODEL = "model";
	public static final String CURRENT_INDEX = "current_index";
	private String[] products;
	private TextView titlePage;
	private ViewPager viewPager;
	private int currentIndex;// 当前页
	private int count;
	private HotTalkProductDetailPagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hottalk_photo_detail_activity);
		Intent intent = getIntent();
		products = intent.getStringArrayExtra(MODEL);
		// Opens on the first page when no index is supplied.
		currentIndex = intent.getIntExtra(CURRENT_INDEX, 0);

		init();
	}

	private void init() {
		viewPager = (ViewPager) findViewById(R.id.product_detail_viewPager);

		titlePage = (TextView) findViewById(R.id.product_item_page);
		// The total shown in the counter is the array length passed in by the caller.
		count = products.length;
		adapter = new HotTalkProductDetailPagerAdapter(this, R.drawable.ic_launcher);
		adapter.createViews(products, currentIndex, this);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		// The pager is moved to the start page after the adapter is set.
		viewPager.setCurrentItem(currentIndex);
		// The counter is set here directly so it is right on opening, whether or not
		// setCurrentItem triggers onPageSelected.
		initDescription(currentIndex);
	}

	private void initDescription(int position) {
		this.currentIndex = position;
		// A zero-based position becomes a one-based label: position 2 of 5 shows "3/5".
		titlePage.setText(new StringBuilder().append(position + 1).append("/")
				.append(count).toString());
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		initDescription(position);
	}

	/**
	 * The ZoomImageView tap callback does nothing, so only the back view closes this screen.
	 */
	@Override
	public void onClick() {

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.product_item_back:
			this.finish();
			break;
		default:
			break;
		}
	}
}
