/*
 * Lets the user pick a place on a Baidu map and returns its address and coordinates to the calling
 * activity. onCreate sets up the map manager, the view, a reverse-geocode search and a location
 * client that reports a fix every second. The first fix, unless a place is already named, or any
 * long press is sent to reverseGeocode, and onGetAddrResult fills the label, marks the point and
 * sets addName, addLat and addLot. The confirm button puts those three fields into the result
 * intent, and the location client is stopped in onPause and restarted in onResume.
 */
package com.dralaza.gaochun.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapTouchListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dralaza.gaochun.R;

public class LocationAddrMapActivity extends Activity implements MKMapTouchListener, View.OnClickListener {

	LocationClient mLocClient;
	/**
	 * Every fix writes into this one object and hands it to the overlay again.
	 */
	LocationData locData = null;
	MKSearch mSearch = null;

	public MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * Name and coordinates returned on confirm; they stay empty strings until the first fix or a
	 * successful reverse-geocode result, and an empty addName is what lets the first fix centre
	 * and geocode.
	 */
	private String addName = "";
	private String addLot = "";
	private String addLat = "";

	locationOverlay myLocationOverlay = null;

	MyLocationMapView mMapView = null;
	TextView tv_addr = null;
	private MapController mMapController = null;

	Button requestLocButton = null;
	boolean isRequest = false;
	boolean isFirstLoc = true;

	private BMapManager mBMapMan = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The manager is set up before setContentView inflates the layout holding the map view;
		// mSearch.init below takes the same manager, and onDestroy releases it.
		if (mBMapMan == null) {
			mBMapMan = new BMapManager(getApplication());
			mBMapMan.init(null);
		}

		setContentView(R.layout.location_addr_activity);

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.map_title);
		TextView title_tx = (TextView) rl.findViewById(R.id.title);
		title_tx.setText("地    图");

		Button confirmBtn = (Button) rl.findViewById(R.id.title_right_txt_btn);
		confirmBtn.setVisibility(View.VISIBLE);
		confirmBtn.setText("确定");
		confirmBtn.setOnClickListener(this);

		ImageButton backBtn = (ImageButton) rl.findViewById(R.id.title_left_btn);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);

		mMapView = (MyLocationMapView) findViewById(R.id.bmapView);
		tv_addr = (TextView) findViewById(R.id.tv_addr);
		mMapController = mMapView.getController();
		mMapView.getController().setZoom(19.0F);
		mMapView.getController().enableClick(true);
		mMapView.setBuiltInZoomControls(true);

		// 注册地图点击事件监听器
		mMapView.regMapTouchListner(this);

		// 初始化搜索模块
		mSearch = new MKSearch();
		// Of the search callbacks only onGetAddrResult acts; the route, POI, suggestion and share
		// results are ignored.
		mSearch.init(mBMapMan, new MKSearchListener() {

			@Override
			public void onGetAddrResult(MKAddrInfo res, int error) {
				// A non-zero error only shows its number; the label, the marker and the three
				// returned fields keep their previous values.
				if (error != 0) {
					String str = String.format("错误号：%d", error);
					Toast.makeText(LocationAddrMapActivity.this, str, Toast.LENGTH_LONG).show();
				} else {
					if (mMapView != null) {
						mMapView.getController().animateTo(res.geoPt);
					}

					// Only a type 1 result (reverse geocode) updates addName, the label and the
					// returned coordinates, so a long-pressed point gives both its name and place.
					if (res.type == MKAddrInfo.MK_REVERSEGEOCODE) {
						// 反地理编码：通过坐标点搜索详细地址以及附近poi
						String strInfo = res.strAddr;
						Toast.makeText(LocationAddrMapActivity.this, strInfo, Toast.LENGTH_LONG).show();

						tv_addr.setText(strInfo);

						addName = strInfo;
						// The point is held in millionths of a degree, so a latitudeE6 of 31500000
						// becomes the string "31.5".
						addLat = res.geoPt.getLatitudeE6() / 1e6 + "";
						addLot = res.geoPt.getLongitudeE6() / 1e6 + "";
					}

					// 生成ItemizedOverlay图层用来标注结果点
					ItemizedOverlay<OverlayItem> itemOverlay = new ItemizedOverlay<OverlayItem>(null, mMapView);
					// 生成Item
					OverlayItem item = new OverlayItem(res.geoPt, "", null);
					Drawable marker = getResources().getDrawable(R.drawable.dingwei); // 得到需要标在地图上的资源
					// 为maker定义位置和边界
					marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
					item.setMarker(marker); // 标记点的图片
					itemOverlay.addItem(item); // 添加标记点

					if (mMapView != null) {
						// Clearing the overlay list also drops myLocationOverlay added in
						// onCreate, so afterwards the map shows only the marker of the latest
						// result and each new result replaces the previous one.
						mMapView.getOverlays().clear();
						mMapView.getOverlays().add(itemOverlay);
						mMapView.refresh();
					}
				}
			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int iError) {
			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
			}

			@Override
			public void onGetPoiDetailSearchResult(int type, int error) {
			}

			@Override
			public void onGetPoiResult(MKPoiResult res, int type, int error) {
			}

			@Override
			public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {
			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult res, int error) {
			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
			}
		});

		// 定位初始化
		mLocClient = new LocationClient(this);
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// bd09ll asks for Baidu latitude and longitude, the form the listener copies into locData
		// and passes on to the search.
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a location update every 1000 ms; updates keep arriving until mLocClient.stop()
		// in onPause.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		// 定位图层初始化
		myLocationOverlay = new locationOverlay(mMapView);

		// 设置定位数据
		modifyLocationOverlayIcon(getResources().getDrawable(R.drawable.dingwei));
		myLocationOverlay.setData(locData);
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
		mMapView.refresh();
	}

	/**
	 * 手动定位请求
	 */
	public void requestLocClick() {
		// Asks the client for an immediate fix, which arrives through onReceiveLocation; if a fix
		// has already come, isFirstLoc is false, so this one updates the overlay but does not
		// re-centre or re-geocode.
		isRequest = true;
		mLocClient.requestLocation();
		Toast.makeText(LocationAddrMapActivity.this, "正在定位……", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 修改位置图标
	 */
	public void modifyLocationOverlayIcon(Drawable marker) {
		myLocationOverlay.setMarker(marker);
		// 修改图层，需要刷新MapView生效
		mMapView.refresh();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
		// Location updates stop whenever the screen is paused; onResume starts them again.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		// Child views are removed only when the activity is actually closing, not on a plain
		// pause.
		if (isFinishing()) {
			mMapView.removeAllViews();
		}
	}

	@Override
	protected void onResume() {
		if (mMapView != null) {
			mMapView.onResume();
		}
		// Restarts updates that onPause stopped; isStarted guards against starting a client that
		// is already running, as on the first resume after onCreate.
		if (mLocClient != null && !mLocClient.isStarted()) {
			mLocClient.start();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.destroy();
		if (mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mMapView != null) {
			mMapView.onSaveInstanceState(outState);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (mMapView != null) {
			mMapView.onRestoreInstanceState(savedInstanceState);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onMapClick(GeoPoint point) {
	}

	@Override
	public void onMapDoubleClick(GeoPoint point) {
	}

	@Override
	public void onMapLongClick(GeoPoint point) {
		// 搜索反地理编码
		GeoPoint ptCenter = new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());

		// The result arrives in onGetAddrResult, which sets the label, marker and returned fields,
		// so a long press replaces whatever the first fix chose.
		mSearch.reverseGeocode(ptCenter);
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are dropped before isFirstLoc is touched, so the first real fix still
			// counts as first.
			if (location == null)
				return;

			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			// 如果不显示定位精度园，可以将精度设为0
			locData.accuracy = location.getRadius();

			locData.direction = location.getDerect();

			// 更新定位数据
			myLocationOverlay.setData(locData);

			// 更新图层数据执行刷新后生效
			if (mMapView != null) {
				mMapView.refresh();
			}

			// Only the first fix centres the map and reverse-geocodes it, so later fixes do not
			// override an address the user chose by long press; nor does the first one when a
			// point was already picked before it came.
			if (isFirstLoc && addName.length() == 0) {
				// 移动地图到定位点
				mMapController.animateTo(new GeoPoint((int) (locData.latitude * 1e6), (int) (locData.longitude * 1e6)));

				isRequest = false;

				// 搜索反地理编码
				GeoPoint ptCenter = new GeoPoint((int) (locData.latitude * 1e6), (int) (locData.longitude * 1e6));
				// The fix is truncated to micro-degrees: 31.2345678 becomes 31234567.
				mSearch.reverseGeocode(ptCenter);

				// Only the first fix gives the coordinates returned on confirm, so later fixes
				// do not override a long-pressed point.
				addLat = locData.latitude + "";
				// If the reverse-geocode started above succeeds, onGetAddrResult later replaces
				// these full-precision strings with the micro-degree ones from its point.
				addLot = locData.longitude + "";
			}

			// Cleared on every fix, so when the first fix was skipped because a place was already
			// named, no later fix centres the map either.
			isFirstLoc = false;
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}

	}

	/**
	 * Location overlay whose dispatchTap reports a tap on the location marker as handled and does
	 * nothing else.
	 */
	public class locationOverlay extends MyLocationOverlay {

		public locationOverlay(MapView mapView) {
			super(mapView);
		}

		@Override
		protected boolean dispatchTap() {
			return true;
		}

	}

	@Override
	public void onClick(View v) {
		// Back finishes without calling setResult, so the caller receives RESULT_CANCELED and no
		// data; confirm returns RESULT_OK with name, lon and lat, which are empty strings if no
		// fix or address has arrived yet.
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.title_right_txt_btn:
			Intent intent = new Intent();
			intent.putExtra("name", addName);
			intent.putExtra("lon", addLot);
			intent.putExtra("lat", addLat);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
}
