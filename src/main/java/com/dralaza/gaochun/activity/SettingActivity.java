/*
 * Settings tab that sends taps on four menu rows and a logout button through one click handler.
 * Two rows open other screens, one runs a version check and one clears the stored collections.
 * Logout resets the saved login state, opens the login screen and finishes this page.
 */
package com.dralaza.gaochun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dralaza.gaochun.BaseBackActivity;
import com.dralaza.gaochun.R;
import com.dralaza.gaochun.utils.DatabaseManager;
import com.dralaza.gaochun.utils.SharePreferenceUtil;
import com.dralaza.gaochun.utils.ToastUtil;
import com.dralaza.gaochun.version.CheckVersionUtil;

/**
 * 设置（首页第四个标签）
 */
public class SettingActivity extends BaseBackActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		((TextView) findViewById(R.id.title)).setText("设置");
		findViewById(R.id.more_1).setOnClickListener(this);
		findViewById(R.id.more_2).setOnClickListener(this);
		findViewById(R.id.more_3).setOnClickListener(this);
		findViewById(R.id.more_4).setOnClickListener(this);
		findViewById(R.id.btn_logout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_1: // 关于我们
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.more_2: // 意见反馈
			startActivity(new Intent(this, FeedBackActivity.class));
			break;
		case R.id.more_3: // 版本更新
			// Each tap creates a new CheckVersionUtil bound to this activity.
			new CheckVersionUtil(this).checkVersion();
			break;
		case R.id.more_4: // 清除收藏
			// Deletes the collection records and then shows the success toast without checking any
			// result.
			new DatabaseManager(this).deleteMyCollection();
			ToastUtil.showShort(this, "清除成功！");
			break;
		case R.id.btn_logout: // 退出登录
			// Remembered phone and password stay for the login form's "remember" box.
			SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(this, "user_info");
			// Clearing the login flag and blanking the user and shop ids in the user_info
			// preferences marks the session as ended for code that reads those values.
			sharePreferenceUtil.setLoginState(false);
			sharePreferenceUtil.setUserId("");
			sharePreferenceUtil.setShopId("");
			startActivity(new Intent(this, LoginActivity.class));
			// Inside the tab host, finish() also finishes MainActivity.
			finish();
			break;
		default:
			break;
		}
	}
}
