/*
 * Edits an existing receipt address or creates a new one. initData fills the fields from the
 * "receiptAddress" extra when flag is "item"; for "add" it blanks them and hides the delete
 * button. The map picker's result, handled in onActivityResult, sets the area text, lat, lng and
 * addFromAddr. Save validates and then posts a modify request, while delete asks for confirmation
 * and then posts a delete request. Both response handlers store the server text in message and
 * post a code to mHandler, which shows it and may finish the screen; both requests share the
 * retried flag.
 */
package com.dralaza.gaochun.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralaza.gaochun.R;
import com.dralaza.gaochun.app.DConfig;
import com.dralaza.gaochun.entity.ReceiptAddressEntity;
import com.dralaza.gaochun.net.HttpUtil;
import com.dralaza.gaochun.utils.EditCheckUtil;
import com.dralaza.gaochun.utils.SharePreferenceUtil;
import com.dralaza.gaochun.utils.StringUtils;
import com.dralaza.gaochun.utils.ToastUtil;
import com.dralaza.gaochun.viewcomponent.WiperSwitch;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 编辑我的收货地址类
 */
public class EditMyAddressActivity extends Activity implements View.OnClickListener {
	/**
	 * Shared by the modify and delete requests, so after one request's resend, neither request
	 * resends again until some request succeeds.
	 */
	private boolean retried;// 服务器未响应时只重发一次，成功后复位
	public static final String TAG = "EditMyAddressActivity";
	private Button favBtn, save_btn;
	private LinearLayout lltomap;
	private EditText name, address, phone;
	private TextView select_add;
	private static final int GETADDRINFO = 1;
	private String userId,message;
	/**
	 * Public and static, so the value is shared by every instance and outlives this screen; in
	 * this code only the switch listener writes it.
	 */
	public static boolean isOften = false;
	private SharePreferenceUtil sharePreferenceUtil;
	private WiperSwitch wiperSwitch;
	/**
	 * Save is refused until this is true, and only onActivityResult sets it, so even an "item"
	 * edit needs a fresh map pick.
	 */
	private boolean addFromAddr = false;//是否已从地图选择地址
	
	/**
	 * Start empty; they are filled from the entity or the map result and sent unchanged.
	 */
	private String lat = "", lng = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_address_activity);
		initView();
		initData();
	}

	private void initView() {
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.edit_address_head);
		TextView title = (TextView) rl.findViewById(R.id.title);
		title.setText("编辑收货地址");
		ImageButton backBtn = (ImageButton) rl.findViewById(R.id.title_left_btn);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		favBtn = (Button) rl.findViewById(R.id.title_right_txt_btn);
		favBtn.setVisibility(View.VISIBLE);
		favBtn.setText("删除");
		favBtn.setOnClickListener(EditMyAddressActivity.this);

		lltomap = (LinearLayout) findViewById(R.id.lltomap);
		lltomap.setOnClickListener(this);

		name = (EditText) findViewById(R.id.name);
		address = (EditText) findViewById(R.id.address);
		phone = (EditText) findViewById(R.id.phone);
		select_add = (TextView) findViewById(R.id.select_add);
		save_btn = (Button) findViewById(R.id.save_btn);
		save_btn.setOnClickListener(this);
		wiperSwitch = (WiperSwitch) findViewById(R.id.wiperSwitch);
		wiperSwitch.setOnSwitchChangedListener(new WiperSwitch.OnSwitchChangedListener() {

			@Override
			public void onSwitchChanged(WiperSwitch obj) {
				// Status 0 clears the flag and 1 sets it; any other status leaves isOften as it
				// was.
				if (obj.mSwitchStatus == 0) {
					isOften = false;
				} else if (obj.mSwitchStatus == 1) {
					isOften = true;
				}
			}
		});
	}

	private void initData() {
		sharePreferenceUtil = new SharePreferenceUtil(this, "user_info");
		userId = sharePreferenceUtil.getUserId();
		// Decides the mode: "item" edits the passed entity, "add" starts blank, and any other
		// value leaves the layout defaults with delete visible.
		String flag = getIntent().getStringExtra("flag");
		if (flag.equals("item")) {
			ReceiptAddressEntity entity = (ReceiptAddressEntity) getIntent().getSerializableExtra("receiptAddress");
			name.setText(entity.getUserName());
			// A saved address is the map-picked text, a space, then the detail with its spaces
			// removed (see sendModifyMyAddrRequest), so element 1 is the detail and element 0 goes
			// to select_add.
			address.setText(StringUtils.convertStrToArray(entity.getAddress(), " ").get(1));
			select_add.setText(StringUtils.convertStrToArray(entity.getAddress(), " ").get(0));
			phone.setText(entity.getPhone());
			lat = entity.getLat();
			lng = entity.getLng();
			boolean isUsual = entity.isUsual();
			if (isUsual) {
				wiperSwitch.setStatus(true);
			} else {
				wiperSwitch.setStatus(false);
			}
		} else if (flag.equals("add")) {
			name.setText("");
			address.setText("");
			phone.setText("");
			wiperSwitch.setStatus(false);
			favBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Result codes: 0 is a modify success and 2 a delete success, both toast and close; 1 is any
	 * error, which toasts and keeps the screen. message is read when the code is handled, so it
	 * shows the latest value written.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtil.showLong(EditMyAddressActivity.this, message);
				finish();
				break;
			case 1:
				ToastUtil.showLong(EditMyAddressActivity.this, message);
				break;
			case 2:
				ToastUtil.showLong(EditMyAddressActivity.this, message);
				finish();
				break;
			}
		};
	};

	/**
	 * @category发送请求获取数据    修改我的地址
	 */
	private void sendModifyMyAddrRequest() {
		RequestParams rq = new RequestParams();
		// 接口参数 isOften：常用地址为 "0"，否则为 "1"
		String isOften1;
		if (isOften) {
			isOften1 = "0";
		} else {
			isOften1 = "1";
		}
		rq.put("userid", userId);
		// Only edit mode sends trainaddid; in add mode the request carries no id.
		if(getIntent().getStringExtra("flag").equals("item")){
			rq.put("trainaddid", ((ReceiptAddressEntity) getIntent().getSerializableExtra("receiptAddress"))
					.getTrainaddid());
		}
		// Checks run in order: a non-blank name, then a phone that passes either the landline or
		// the mobile check, then a map pick; the first failure shows a toast and nothing is sent.
		if(name.getEditableText().toString().trim().equals("")){
			ToastUtil.showShort(this, "请输入收货人姓名");
		}else if(!EditCheckUtil.isMachineNumber(phone.getEditableText().toString())&&
				!EditCheckUtil.isPhoneNumber(phone.getEditableText().toString())){
			ToastUtil.showShort(this, "联系方式输入不正确,请重新输入!");
		}else if(!addFromAddr){
			ToastUtil.showShort(this, "联系方式输入不正确,请重新输入!");
		}else {
			// Example: area "X" with detail "a b" is sent as "X ab".
			rq.put("address", select_add.getText() + " " + address.getEditableText().toString().replaceAll(" ", ""));
			rq.put("recipients", name.getEditableText().toString());
			rq.put("lat", lat);
			rq.put("lng", lng);
			rq.put("contaltel", phone.getEditableText().toString());
			rq.put("isOften", isOften1);
			HttpUtil.post(DConfig.getUrl("/addres/trainAddressController/modifyMyAddr.do"), rq, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					retried = false;
					String content = StringUtils.byteToString(responseBody);
					Log.i(TAG, "Get 请求返回成功JSON值: " + content);
					try {
						JSONObject jsonObj = new JSONObject(content);
						int status = jsonObj.optInt("status");
						// A success status with an empty message posts nothing, so the screen
						// stays open with no toast.
						if (status == 0) {
							message = jsonObj.optString("message");
							if (!StringUtils.isEmpty(message)) {
								mHandler.sendEmptyMessage(0);
							}
						} else {
							message = jsonObj.optString("message");
							mHandler.sendEmptyMessage(1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						message = e.getMessage();
						mHandler.sendEmptyMessage(1);
					}
				}

				/**
				 * 服务器未响应时重新发送请求
				 */
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					// Only this exact error text triggers a resend, and the resend re-reads and
					// re-validates the fields; other failures post no message.
					if ("The target server failed to respond".equals(error.getMessage()) && !retried) {
						retried = true;
						sendModifyMyAddrRequest();
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}
			});
		}
		
	}

	/**
	 * @category发送请求获取数据   删除我的地址
	 */
	private void sendDeleteMyAddrRequest() {
		RequestParams rq = new RequestParams();
		
		rq.put("userid", userId);
		// Reads the passed entity; the delete button is hidden in add mode, so this runs only in
		// edit mode.
		rq.put("trainaddid", ((ReceiptAddressEntity) getIntent().getSerializableExtra("receiptAddress"))
				.getTrainaddid());

		HttpUtil.post(DConfig.getUrl("/addres/trainAddressController/deleteMyAddr.do"), rq, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				retried = false;
				String content = StringUtils.byteToString(responseBody);
				Log.i(TAG, "Get 请求返回成功JSON值: " + content);
				try {
					JSONObject jsonObj = new JSONObject(content);
					int status = jsonObj.optInt("status");
					// Stored before the branch, so both outcomes show the server's text.
					message = jsonObj.optString("message");
					if (status == 0) {
						mHandler.sendEmptyMessage(2);
					} else {
						mHandler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					message = e.getMessage();
					mHandler.sendEmptyMessage(1);
				}
			}

			/**
			 * 服务器未响应时重新发送请求
			 */
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if ("The target server failed to respond".equals(error.getMessage()) && !retried) {
					retried = true;
					sendDeleteMyAddrRequest();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.title_right_txt_btn:
			// Deletion runs only on "是"; "否" just lets the dialog close.
			new AlertDialog.Builder(this).setTitle("删除").setMessage("是否确认删除？")
					.setPositiveButton("是", new DialogInterface.OnClickListener() {// 设置确定按钮

								@Override
								public void onClick(DialogInterface dialoginterface, int i) {
									sendDeleteMyAddrRequest();
								}
							})
					.setNegativeButton("否", new DialogInterface.OnClickListener() {// 设置取消按钮

								@Override
								public void onClick(DialogInterface dialoginterface, int i) {

								}
							}).show();
			break;
		case R.id.lltomap:
			Intent intent = new Intent(this, LocationAddrMapActivity.class);
			// GETADDRINFO routes the picker's result to the matching case in onActivityResult.
			startActivityForResult(intent, GETADDRINFO);
			break;
		case R.id.save_btn:
			sendModifyMyAddrRequest();
			
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled pick keeps the previous area, coordinates and addFromAddr.
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
		case GETADDRINFO:
			if (data != null) {

				// The area text and addFromAddr change only when a name is returned, but lat and
				// lng are overwritten either way; the picker's "lon" key feeds lng.
				if (data.getExtras().getString("name") != null) {
					select_add.setText(data.getExtras().getString("name"));
					addFromAddr = true;
				}
				lat = data.getExtras().getString("lat");
				lng = data.getExtras().getString("lon");
				Log.i("经纬度过来了吗？", data.getExtras().getString("lon") + "   " + data.getExtras().getString("lat"));
			}
			break;
		}
	}
}
