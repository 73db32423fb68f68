/*
 * Hosts four tabs, each showing its own activity, and switches between them from four custom bar
 * views instead of the stock tab indicators. The tab host sits in a public static field, so other
 * classes can reach it and switch tabs by the public tags TASK and MY. Each bar click selects a
 * tab by tag and gives only the clicked view the highlight background.
 */
package com.dralaza.gaochun.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.dralaza.gaochun.R;

/**
 * 首页
 */
public class MainActivity extends TabActivity implements View.OnClickListener {

	public static final String TASK = "任务";
	private static final String HOME_PAGE = "首页";
	public static final String MY = "我的";
	private static final String SET_UP = "设置";
	/**
	 * Reassigned in every onCreate, so it points at the host of the most recently created
	 * instance.
	 */
	public static TabHost tabHost;
	private LinearLayout home, classification, my, setting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		initView();
	}

	private void initView() {
		tabHost = getTabHost();

		// Added first, so TASK is tab index 0, yet the home tab is the one shown on launch.
		TabHost.TabSpec ts2 = tabHost.newTabSpec(TASK).setIndicator(TASK);
		ts2.setContent(new Intent(this, IndustryCategoryActivity.class));
		tabHost.addTab(ts2);

		TabHost.TabSpec ts = tabHost.newTabSpec(HOME_PAGE).setIndicator(
				HOME_PAGE);
		ts.setContent(new Intent(this, HomeActivity.class));
		tabHost.addTab(ts);
		// Called right after the home tab is added; without it the host would keep showing the
		// first added tab, TASK.
		tabHost.setCurrentTabByTag(HOME_PAGE);

		TabHost.TabSpec ts3 = tabHost.newTabSpec(MY).setIndicator(MY);
		ts3.setContent(new Intent(this, MyCenterActivity.class));
		tabHost.addTab(ts3);
		
		TabHost.TabSpec ts4 = tabHost.newTabSpec(SET_UP).setIndicator(SET_UP);
		ts4.setContent(new Intent(this, SettingActivity.class));
		tabHost.addTab(ts4);
		
		home = (LinearLayout) findViewById(R.id.home);
		classification = (LinearLayout) findViewById(R.id.classification);
		my = (LinearLayout) findViewById(R.id.my);
		setting = (LinearLayout) findViewById(R.id.setting);
		home.setOnClickListener(this);
		classification.setOnClickListener(this);
		my.setOnClickListener(this);
		setting.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Each case selects one tab by tag, highlights its bar view and clears the other three
		// with resource id 0, so exactly one view is highlighted after a click.
		case R.id.home:
			tabHost.setCurrentTabByTag(HOME_PAGE);
			home.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_btn_bg_d));
			classification.setBackgroundResource(0);
			my.setBackgroundResource(0);
			setting.setBackgroundResource(0);
			break;
		case R.id.classification:
			tabHost.setCurrentTabByTag(TASK);
			home.setBackgroundResource(0);
			classification.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_btn_bg_d));
			my.setBackgroundResource(0);
			setting.setBackgroundResource(0);
			break;
		case R.id.my:
			tabHost.setCurrentTabByTag(MY);
			home.setBackgroundResource(0);
			classification.setBackgroundResource(0);
			my.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_btn_bg_d));
			setting.setBackgroundResource(0);
			break;
		case R.id.setting:
			tabHost.setCurrentTabByTag(SET_UP);
			home.setBackgroundResource(0);
			classification.setBackgroundResource(0);
			my.setBackgroundResource(0);
			setting.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_btn_bg_d));
			break;
		default:
			break;
		}

	}
}
