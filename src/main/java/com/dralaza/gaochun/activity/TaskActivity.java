/*
 * Shows a banner gallery loaded from the server, with a row of dot indicators, plus buttons that
 * open two task screens and send a daily sign-in request. onCreate sizes the views, then initData
 * posts the gallery request when the network is available. The asynchronous callbacks write shared
 * fields (galleryList, message, getInt) and post a code to mHandler, which builds the gallery or
 * shows a dialog or toast on the thread that created the activity. Both requests share the single
 * retried flag.
 */
package com.dralaza.gaochun.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaza.gaochun.R;
import com.dralaza.gaochun.app.DConfig;
import com.dralaza.gaochun.app.Macro;
import com.dralaza.gaochun.entity.GalleryEntity;
import com.dralaza.gaochun.entity.StoreSimpleInfoEntity;
import com.dralaza.gaochun.net.HttpUtil;
import com.dralaza.gaochun.utils.DatabaseManager;
import com.dralaza.gaochun.utils.DialogUtil;
import com.dralaza.gaochun.utils.LodingWaitUtil;
import com.dralaza.gaochun.utils.NetCheck;
import com.dralaza.gaochun.utils.SharePreferenceUtil;
import com.dralaza.gaochun.utils.StringUtils;
import com.dralaza.gaochun.utils.ToastUtil;
import com.dralaza.gaochun.viewcomponent.MySelfGallery;
import com.dralaza.gaochun.viewcomponent.MySelfGalleryAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener
{
	/**
	 * Both the gallery and the sign-in requests use this one flag, so a retry spent by either
	 * blocks a retry of the other until some request succeeds.
	 */
	private boolean retried;// 服务器未响应时只重发一次，成功后复位
	public static final String TAG = "TaskActivity";

	private LinearLayout ll_focus_indicator_container = null;
	private int preSelImgIndex = 0;
	private MySelfGallery myGallery = null;
	private ArrayList<GalleryEntity> galleryList = new ArrayList<GalleryEntity>();
	private LodingWaitUtil lodingWaitUtil;
	private ImageView task_mytask;
	private ImageView task_taskhall;
	private ImageView task_sign_in;
	private SharePreferenceUtil sharePreferenceUtil;
	private String contaltel;
	private String useId;
	/**
	 * Holds the last server message or exception text; a callback writes it just before posting
	 * code 1 or 3, and the handler reads it when that message runs.
	 */
	private String message;
	/**
	 * The sign-in result text, stored as returned and shown in the code 0 dialog.
	 */
	private String getInt;
	private DatabaseManager manager;
	/**
	 * Filled fresh on each gallery response and copied into galleryList only when the result array
	 * has items.
	 */
	private List<GalleryEntity> gallery;

	/**
	 * Created without an explicit Looper, so it runs on the thread that built the activity. Codes
	 * are 0 for sign-in success, 1 for an error dialog, 2 to build the gallery and 3 for a toast.
	 */
	private Handler mHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				if (isFinishing()) {// 界面已关闭, 不能再弹出对话框
					break;
				}
				AlertDialog.Builder build =new AlertDialog.Builder(TaskActivity.this);
				build.setPositiveButton("确定", null);
				build.setIcon(android.R.drawable.ic_dialog_info);
				build.setMessage("恭喜您,签到成功!获赠"+getInt+"积分");
				build.show();
				break;
			case 1:
				if (isFinishing()) {// 界面已关闭, 不能再弹出对话框
					break;
				}
				AlertDialog.Builder b =new AlertDialog.Builder(TaskActivity.this);
				b.setPositiveButton("确定", null);
				b.setIcon(android.R.drawable.ic_dialog_info);
				b.setMessage(message);
				b.show();
				break;
			case 2:
				// Sent for any status 0 response, even when no items were parsed, so the adapter
				// may get an empty list.
				initGallery();
				break;
			case 3:
				ToastUtil.showShort(TaskActivity.this, message);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.task_activity);

		lodingWaitUtil = new LodingWaitUtil(this);

		initView();
		initData();
	}

	/**
	 * Runs after the gallery response has filled galleryList; the dot indicators must exist before
	 * the selection listener looks them up by index.
	 */
	private void initGallery()
	{
		ll_focus_indicator_container = (LinearLayout) this
				.findViewById(R.id.ll_focus_indicator_container);

		InitFocusIndicatorContainer();

		myGallery = (MySelfGallery) findViewById(R.id.banner_gallery);
		myGallery.setAdapter(new MySelfGalleryAdapter(this, galleryList));
		myGallery.setFocusable(true);
		myGallery
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{
					public void onItemSelected(AdapterView<?> parent, View view,
							int selIndex, long id)
					{
						if (galleryList.size() > 0)
						{
							// The gallery position can exceed the item count, so it is folded
							// back; for example position 7 with 3 images gives dot 1.
							selIndex %= galleryList.size();
							ImageView preSelImg = (ImageView) ll_focus_indicator_container
									.findViewById(preSelImgIndex);
							// Only the previous and the current dot are redrawn; preSelImgIndex
							// starts at 0, so the first selection resets dot 0.
							preSelImg.setImageDrawable(getResources()
									.getDrawable(R.drawable.point));

							ImageView curSelImg = (ImageView) ll_focus_indicator_container
									.findViewById(selIndex);
							curSelImg.setImageDrawable(getResources()
									.getDrawable(R.drawable.point_pressed));

							preSelImgIndex = selIndex;
						}
					}

					public void onNothingSelected(AdapterView<?> arg0)
					{
					}
				});
		myGallery.setOnItemClickListener(this);
	}

	/**
	 * Adds one dot per gallery item and sets its id to the item index, which is how the selection
	 * listener finds it with findViewById(index). Adds nothing when the list is empty.
	 */
	private void InitFocusIndicatorContainer()
	{
		if (galleryList == null || galleryList.size() <= 0)
			return;
		for (int i = 0; i < galleryList.size(); i++)
		{
			ImageView localImageView = new ImageView(this);
			localImageView.setId(i);
			localImageView.setScaleType(ImageView.ScaleType.FIT_XY);

			// getDimension returns pixels as a float; the cast truncates it, and the same size is
			// used for width and height.
			int c = (int) getResources().getDimension(R.dimen.gallery_circle);
			int cp = (int) getResources().getDimension(
					R.dimen.gallery_circle_padding);
			LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
					c, c);
			localImageView.setLayoutParams(localLayoutParams);
			localImageView.setPadding(cp, cp, cp, cp);

			localImageView.setImageResource(R.drawable.dian_2);

			ll_focus_indicator_container.addView(localImageView);
		}
	}

	/**
	 * Posts the gallery type id. The waiting dialog is shown in onStart and removed in onFinish,
	 * so it closes on both success and failure.
	 */
	private void sendRequestGetHeadShops()
	{
		RequestParams rq = new RequestParams();
		rq.put("tid", Macro.TID_TASK);
		HttpUtil.post(DConfig.getUrl("/shop/galleryController/getGallery.do"),
				rq, new AsyncHttpResponseHandler()
				{
					@Override
					public void onStart()
					{

						super.onStart();
						lodingWaitUtil.showAlertDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody)
					{
						retried = false;
						String content = StringUtils.byteToString(responseBody);
						Log.i(TAG, "Get 请求返回成功JSON值: " + content);
						// An empty body posts no handler message, so the gallery is never built
						// for that response.
						if (!StringUtils.isEmpty(content))
						{

							try
							{
								gallery = new ArrayList<GalleryEntity>();
								JSONObject jsonObj = new JSONObject(content);

								int status = jsonObj.optInt("status");
								message = jsonObj.optString("message");
								GalleryEntity galleryEntity;
								// Status 0 means success; any other status shows the server
								// message as a toast through code 3.
								if (0 == status)
								{
									String result = jsonObj.optString("result");
									if (!StringUtils.isEmpty(result))
									{
										JSONArray jsonArray = jsonObj
												.optJSONArray("result");
										if (jsonArray.length() > 0)
										{

											for (int i = 0; i < jsonArray.length(); i++)
											{
												JSONObject jsonObject = jsonArray
														.getJSONObject(i);
												galleryEntity = new GalleryEntity();
												galleryEntity
														.setStoreId(jsonObject
																.optString("shopid"));
												// Each image URL is the upload base address followed
												// by the item's pidUrl.
												galleryEntity
														.setStoreImgUrl(DConfig.getUrl("/upload")
																+ jsonObject
																		.optString("pidUrl"));
												galleryEntity
														.setgId(jsonObject
																.optString("gid"));
												gallery.add(galleryEntity);
											}

											// An empty result array leaves the earlier items in
											// place.
											if (galleryList.size() > 0)
											{
												galleryList.clear();
											}
											galleryList.addAll(gallery);
										}
									}
									mHandler.sendEmptyMessage(2);
								} else
								{
									mHandler.sendEmptyMessage(3);
								}
							} catch (Exception e)
							{
								e.printStackTrace();
								message = e.getMessage();
								mHandler.sendEmptyMessage(1);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error)
					{
						// Only this exact error message triggers a resend, once until a request
						// succeeds.
						if ("The target server failed to respond".equals(error
								.getMessage()) && !retried) {
							retried = true;
							// The retry creates a new handler, so onStart shows the waiting dialog
							// again. Other failures end silently.
							sendRequestGetHeadShops();
						}
					}

					@Override
					public void onFinish()
					{
						super.onFinish();
						lodingWaitUtil.cancelAlertDialog();
					}
				});
	}

	private void initView()
	{
		ImageButton goback_ib = (ImageButton) this.findViewById(R.id.title_left_btn);
		goback_ib.setVisibility(View.VISIBLE);
		goback_ib.setOnClickListener(this);
		
		TextView title = (TextView) this.findViewById(R.id.title);
		title.setText("任务");
		
		ll_focus_indicator_container = (LinearLayout) this
				.findViewById(R.id.ll_focus_indicator_container);

		myGallery = (MySelfGallery) findViewById(R.id.banner_gallery);
		int width = getWindowManager().getDefaultDisplay().getWidth();
		// Keeps the banner at a 3:2 ratio, e.g. a 1080 px wide screen gives a height of 720 px.
		int height = width * 2 / 3;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height);
		myGallery.setLayoutParams(params);

		task_mytask = (ImageView) findViewById(R.id.task_mytask);
		task_mytask.setOnClickListener(this);

		task_taskhall = (ImageView) findViewById(R.id.task_taskhall);
		task_taskhall.setOnClickListener(this);

		task_sign_in = (ImageView) findViewById(R.id.task_sign_in);
		task_sign_in.setOnClickListener(this);
	}

	private void initData()
	{
		// Reads the stored contact number and user id from the "user_info" preferences; the user
		// id is later sent by the sign-in request.
		sharePreferenceUtil = new SharePreferenceUtil(this, "user_info");
		contaltel = sharePreferenceUtil.getContacttel();
		useId = sharePreferenceUtil.getUserId();
		if (NetCheck.isNetworkAvailable(this))
		{
			sendRequestGetHeadShops();
		} else
		{
			// Without a network only the dialog is shown, and the gallery request is never sent.
			DialogUtil.ShowDialog(this);
		}
	}

	/**
	 * Posts the stored user id. Unlike the gallery request, no waiting dialog is shown.
	 */
	private void sendSignEverydayRequest()
	{
		RequestParams rq = new RequestParams();
		rq.put("userid", useId);
		HttpUtil.post(DConfig.getUrl("/integral/integralController/signEveryday.do"),
				rq, new AsyncHttpResponseHandler()
				{

					@Override
					public void onStart()
					{

						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody)
					{
						retried = false;
						String content = StringUtils.byteToString(responseBody);
						Log.i(TAG, "Get 请求返回成功JSON值: " + content);

						try
						{
							// There is no empty-body check here; an empty or malformed body throws
							// JSONException and its text is shown through code 1.
							JSONObject jsonObj = new JSONObject(content);
							int status = jsonObj.optInt("status");
							message = jsonObj.optString("message");
							if (status == 0 )
							{
								// On status 0 the result is kept as the awarded points, and code 0
								// shows them in a dialog.
								getInt = jsonObj.optString("result");
								mHandler.sendEmptyMessage(0);
							}else
							{
								mHandler.sendEmptyMessage(1);
							}
						} catch (JSONException e)
						{
							e.printStackTrace();
							message = e.getMessage();
							mHandler.sendEmptyMessage(1);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error)
					{
						// Same single retry as the gallery request, applied to the daily
						// sign-in call.
						if ("The target server failed to respond".equals(error
								.getMessage()) && !retried) {
							retried = true;
							sendSignEverydayRequest();
						}
					}

					@Override
					public void onFinish()
					{
						super.onFinish();
					}
				});
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		// The Intent is created for every click but used only by the two navigation cases.
		Intent it = new Intent();
		switch (id)
		{
			case R.id.title_left_btn:
				finish();
				break;
		
		case R.id.task_mytask:
			it.setClass(this, MyTaskActivity.class);
			startActivity(it);
			break;

		case R.id.task_taskhall:
			it.setClass(this, TaskHallActivity.class);
			startActivity(it);
			break;
		case R.id.task_sign_in:
			// Each tap sends a new request; nothing stops repeated taps.
			sendSignEverydayRequest();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index,
			long id)
	{
		// Only the banner gallery is handled; clicks from any other adapter view are ignored.
		switch (parent.getId())
		{
		case R.id.banner_gallery:

			if (galleryList.size() > 0)
			{
				// Uses the same modulo mapping as the selection listener, e.g. index 5 with 2
				// items gives item 1.
				int position = index % galleryList.size();
				// Opens the shop screen only when the item's store id is not blank after trimming,
				// and passes that id under the STORE_ID key.
				if (!galleryList.get(position).getStoreId().trim().equals(""))
				{

					Intent intent = new Intent(this,
							ShopRecProductActivity.class);
					intent.putExtra(StoreSimpleInfoEntity.STORE_ID,
							galleryList.get(position).getStoreId());
					startActivity(intent);
				}
			}
			break;
		}
	}
}
