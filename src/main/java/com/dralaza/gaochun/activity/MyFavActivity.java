/*
 * Shows the favourites stored in the local database for the current contact phone number in a
 * grid, with a title button that toggles a select-all edit mode. onCreate opens the
 * DatabaseManager before initData queries it, and onDestroy closes it; the same manager is handed
 * to the adapter. Tapping an item goes through the adapter's callback, which opens the product
 * detail screen with the item's ids.
 */
package com.dralaza.gaochun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralaza.gaochun.BaseActivity;
import com.dralaza.gaochun.R;
import com.dralaza.gaochun.entity.MyCollectionEntity;
import com.dralaza.gaochun.utils.DatabaseManager;
import com.dralaza.gaochun.utils.SharePreferenceUtil;
import com.dralaza.gaochun.viewcomponent.MyFavAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyFavActivity extends BaseActivity implements
		View.OnClickListener , AdapterView.OnItemClickListener{
	public GridView productGrid;
	private Button editBtn;
	private MyFavAdapter adapter;
	/**
	 * Opened in onCreate and closed in onDestroy, so neither this activity nor the adapter should
	 * query it after destruction.
	 */
	private DatabaseManager manager;
	private List<MyCollectionEntity> list;
	private int width;
	/**
	 * isChecked starts false and editFlag true, and each title-button click flips both, so they
	 * stay opposite. The first click selects all and shows "完成"; the second clears all and shows
	 * "编辑".
	 */
	private boolean isChecked = false;
	private boolean editFlag = true;
	private SharePreferenceUtil sharePreferenceUtil;
	private String contaltel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_fav_activity);
		width = screenWidth;
		manager = new DatabaseManager(MyFavActivity.this);
		initView();
		initData();
	}
	
	private void initView() {
		RelativeLayout titleHead = (RelativeLayout) findViewById(R.id.my_fav_head);
		TextView titleTxt = (TextView) titleHead.findViewById(R.id.title);
		titleTxt.setText("我的收藏");
		ImageButton backBtn = (ImageButton) titleHead
				.findViewById(R.id.title_left_btn);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		editBtn = (Button) titleHead.findViewById(R.id.title_right_txt_btn);
		editBtn.setVisibility(View.VISIBLE);
		editBtn.setText("编辑");
		editBtn.setOnClickListener(this);

		productGrid = (GridView) findViewById(R.id.product_gridView);
		productGrid.setOnItemClickListener(this);
	}

	private void initData() {
		sharePreferenceUtil = new SharePreferenceUtil(this, "user_info");
		// Favourites are looked up by the contact phone saved under user_info, not by a user id.
		contaltel = sharePreferenceUtil.getContacttel();
		list = new ArrayList<MyCollectionEntity>();
		// Entries are copied into a list owned here, which the edit toggle mutates and the adapter
		// displays.
		list.addAll(manager.queryMyCol(contaltel));
		adapter = new MyFavAdapter(MyFavActivity.this, list, width,manager);
		// Item taps arrive through this adapter callback rather than onItemClick; position indexes
		// list directly.
		adapter.setIsClickListener(new MyFavAdapter.IsClickListener(){

			@Override
			public void clickChange(int position) {
				String proid = list.get(position)
						.getProId();
				String shopid1 = list.get(position).getShopId();
				String state1 = list.get(position).getIsHotel();
				String hotelPhone = list.get(position).getContaltel();
			    Intent intent = new Intent(MyFavActivity.this,ProductDetailInfoActivity.class);
			    // The extras carry proid1, shopid1, state (the favourite's isHotel value) and
			    // hotelPhone.
			    intent.putExtra("proid1", proid);
				intent.putExtra("shopid1", shopid1);
				intent.putExtra("state", state1);
				intent.putExtra("hotelPhone", hotelPhone);
				startActivity(intent);
			}
			
		});
		productGrid.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.title_right_txt_btn:
			if (!isChecked) {
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setIsSelected(true);
				}
				isChecked = true;
			} else {
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setIsSelected(false);
				}
				isChecked = false;
			}

			refreshAdapter(list);

			if (editFlag) {
				editBtn.setText("完成");
				editFlag = !editFlag;
			} else {
				editBtn.setText("编辑");
				editFlag = !editFlag;
			}
			break;
		}
	}

	/**
	 * runOnUiThread runs the refresh at once when called on the UI thread, as from onClick, and
	 * posts it otherwise.
	 */
	private void refreshAdapter(final List<MyCollectionEntity> list) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				adapter.refreshAdapter(list);
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.close();
	}


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}

}
