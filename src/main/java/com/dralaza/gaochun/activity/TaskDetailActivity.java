/*
 * Shows one task and its shop, fetched by task id from the server, and drives one button through
 * starting, claiming, timing and finishing that task. onCreate reads the intent extras, sets the
 * first button state in initView, loads the user id, then posts the detail request. The three
 * request callbacks store results in fields such as message and post integer codes to mHandler,
 * which updates the views or closes the screen. The buttonState string chooses what a tap does,
 * and a finished countdown posts code 9, which switches the button to submitting completion. All
 * three requests share the retried flag.
 */
package com.dralaza.gaochun.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralaza.gaochun.BaseActivity;
import com.dralaza.gaochun.BaseApplication;
import com.dralaza.gaochun.R;
import com.dralaza.gaochun.app.DConfig;
import com.dralaza.gaochun.entity.TaskInfoEntity;
import com.dralaza.gaochun.net.HttpUtil;
import com.dralaza.gaochun.utils.LodingWaitUtil;
import com.dralaza.gaochun.utils.MyCount;
import com.dralaza.gaochun.utils.SharePreferenceUtil;
import com.dralaza.gaochun.utils.StringUtils;
import com.dralaza.gaochun.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Timer;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @ClassName: TaskDetailActivity 
 * @Description: 任务详情界面
 */
public class TaskDetailActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	/**
	 * The flag is shared by the detail, claim and finish requests. It is set before the single
	 * resend and cleared by any success, so each run of failures resends once.
	 */
	private boolean retried;// 服务器未响应时只重发一次，成功后复位

	protected static final String TAG = "TaskHallActivity";
	private ImageButton goback_ib;// 返回按钮
	private TextView title_tv;

	private String taskid;// 任务id
	private String isMyTask;// 是否我的任务
	private String state;// 任务状态
	private String userid;// 用户id
	private String message;// 执行返回信息

	private Button button;// 按钮
	/**
	 * Tap actions by value: "0" starts the countdown, "4" claims the task, "5" submits completion
	 * and "6" restarts the countdown. The values "1", "8" and "9" go with a non-clickable button
	 * and match no click branch.
	 */
	private String buttonState = "0";// 按钮状态

	private Timer timer = new Timer();

	/**
	 * Seconds taken from the detail response. Case 0 of mHandler multiplies it by 1000 for
	 * MyCount, so 30 gives a 30000 ms countdown.
	 */
	private Integer continueTime = 0;// 持续时间

	/**
	 * Stays null until case 0 of mHandler builds it from a loaded detail, which is why onClick and
	 * onDestroy check it.
	 */
	private MyCount myCount;

	private LodingWaitUtil lodingWaitUtil;

	private RadioGroup group;
	private RadioButton rb11;
	private RadioButton rb22;
	private RadioButton rb33;

	private SharePreferenceUtil shareUtil;

	private RelativeLayout task_detail_ll1;
	private LinearLayout task_detail_ll2, task_detail_ll3;

	private TaskInfoEntity taskinfoentity = new TaskInfoEntity();

	private TextView td_t_name, td_t_clicks, td_t_money, td_t_num, td_t_limitNum, td_t_desc;// 任务界面详情
	private ImageView td_t_img;// 任务图片

	private TextView td_s_addr, td_s_desc, td_s_name, td_s_tel;// 商家界面详细
	private ImageView td_s_img;// 商家图片

	private int taskNumber;// 任务数量
	private Integer taskMoney;// 一个任务酬劳

	/**
	 * Integer division of taskNumber by taskDays, so 10 over 3 days gives 3. It stays 0 when
	 * taskDays is not positive, and the claim request sends it.
	 */
	private int clickNum;// 商家每天设定的点击数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_detail_activity);
		lodingWaitUtil = new LodingWaitUtil(TaskDetailActivity.this);
		// These extras must be read before initView, which compares isMyTask and state to pick the
		// button's first state.
		taskid = this.getIntent().getStringExtra("taskid");
		isMyTask = this.getIntent().getStringExtra("isMyTask");
		state = this.getIntent().getStringExtra("state");
		// Views and the loading dialog must exist before the request starts, because its callbacks
		// use them.
		initView();
		// Loads the user id, which the claim and finish requests send.
		initData();
		sendRequestTaskDetail();
	}

	private void initData() {
		shareUtil = new SharePreferenceUtil(TaskDetailActivity.this,
				"user_info");
		userid = shareUtil.getUserId();
	}

	private void initView() {
		task_detail_ll1 = (RelativeLayout) findViewById(R.id.task_detail_ll1);
		task_detail_ll2 = (LinearLayout) findViewById(R.id.task_detail_ll2);
		task_detail_ll3 = (LinearLayout) findViewById(R.id.task_detail_ll3);

		group = (RadioGroup) findViewById(R.id.radioGroup);
		group.setOnCheckedChangeListener(this);

		rb11 = (RadioButton) findViewById(R.id.pro11);
		rb22 = (RadioButton) findViewById(R.id.pro22);
		rb33 = (RadioButton) findViewById(R.id.pro33);

		title_tv = (TextView) findViewById(R.id.title);
		title_tv.setText("任务详情");

		goback_ib = (ImageButton) findViewById(R.id.title_left_btn);
		goback_ib.setVisibility(View.VISIBLE);
		goback_ib.setOnClickListener(this);

		// screenWidth is inherited, and half of it gives a 2:1 area, for example 1080 wide and 540
		// tall.
		int height1 = screenWidth / 2;
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height1);
		RelativeLayout rela_td_s_img = (RelativeLayout) findViewById(R.id.rela_td_s_img);
		rela_td_s_img.setLayoutParams(params1);
		
		td_t_img = (ImageView) findViewById(R.id.td_t_img);
		

		td_t_name = (TextView) findViewById(R.id.td_t_name);
		td_t_clicks = (TextView) findViewById(R.id.td_t_clicks);
		td_t_money = (TextView) findViewById(R.id.td_t_money);
		td_t_num = (TextView) findViewById(R.id.td_t_num);
		td_t_limitNum = (TextView) findViewById(R.id.td_t_limitNumEveryDay);
		td_t_desc = (TextView) findViewById(R.id.td_t_desc);
		
		td_s_img = (ImageView) findViewById(R.id.td_s_img);
		

		td_s_addr = (TextView) findViewById(R.id.td_s_addr);
		td_s_desc = (TextView) findViewById(R.id.td_s_desc);
		td_s_name = (TextView) findViewById(R.id.td_s_name);
		td_s_tel = (TextView) findViewById(R.id.td_s_tel);
		td_s_tel.setOnClickListener(this);

		button = (Button) findViewById(R.id.task_detail_bt);
		button.setOnClickListener(this);

		// A task of the user's maps state "1" to "0", which starts the countdown, and state "2" to
		// "1", a greyed-out button. State "3" hides the button. The task hall maps to "4", claim.
		// Any other values leave buttonState at "0" with the layout's own text.
		if (isMyTask.equals("true")) {
			if (state.equals("1")) {// 未开始
				buttonState = "0";
				button.setText("开始任务");
				button.setClickable(true);
				button.setBackgroundColor(getResources().getColor(
						R.color.orange));
			} else if (state.equals("2")) {// 进行中
				buttonState = "1";
				button.setText("今日已完成");
				button.setBackgroundColor(getResources()
						.getColor(R.color.gray));
				button.setClickable(false);
			} else if (state.equals("3")) {// 已完成
				button.setVisibility(View.GONE);
			}
		} else if (isMyTask.equals("false")) {// 任务大厅
			buttonState = "4";
			button.setText("领取任务");
			button.setBackgroundColor(getResources().getColor(R.color.orange));
			button.setClickable(true);
			button.setOnClickListener(this);
		}

	}

	/**
	 * @Description: 向后台发送点击任务详情请求
	 */
	private void sendRequestTaskDetail() {
		RequestParams rq = new RequestParams();
		rq.put("taskid", taskid);
		HttpUtil.post(DConfig.getUrl("/task/taskController/taskDetail.do"), rq,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						// The loading dialog stays up until onFinish closes it, whether the call
						// succeeds or fails.
						lodingWaitUtil.showAlertDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						retried = false;
						String content = StringUtils.byteToString(responseBody);
						Log.i(TAG, "Get 请求返回成功JSON值: " + content);
						// With an empty body no code is posted, so the fields stay blank, while
						// onFinish still closes the dialog.
						if (!StringUtils.isEmpty(content)) {
							try {
								JSONObject jsonObj = new JSONObject(content);
								int status = jsonObj.optInt("status");
								// Status 0 fills the entity and posts 0. Any other status posts 1,
								// which closes the screen.
								if (status == 0) {
									message = jsonObj.optString("message");
									JSONObject optJSONObject = jsonObj
											.optJSONObject("result");
									taskinfoentity
											.setTaskId(optJSONObject
													.optInt("taskid"));
									taskinfoentity.setTaskType(optJSONObject
											.optInt("taskType"));
									// The image URL is the upload base plus the relative path. An
									// empty imgDetailUrl leaves exactly the base, and case 0 of
									// mHandler checks for that.
									taskinfoentity
											.setTaskImgUrl(DConfig.getUrl("/upload")
													+ optJSONObject
															.optString("imgDetailUrl"));
									taskinfoentity
											.setTaskName(optJSONObject
													.optString("taskName"));
									taskinfoentity
											.setTaskMoney(optJSONObject
													.optInt("taskMoney"));
									taskMoney = optJSONObject
											.optInt("taskMoney");
									taskinfoentity
											.setTaskClicks(optJSONObject
													.optInt("taskClicks"));
									taskinfoentity
											.setTaskDesc(optJSONObject
													.optString("taskContent"));
									int taskDays = optJSONObject
											.optInt("taskDays");
									taskNumber = optJSONObject
											.optInt("taskNumber");
									// optString gives "" for a missing key, and parseInt then
									// throws NumberFormatException. The catch below then posts 1
									// and the screen closes.
									continueTime = Integer
											.parseInt(optJSONObject
													.optString("continueTime"));
									taskinfoentity
											.setShortestCycle(taskDays);
									taskinfoentity.setTaskNum(taskNumber);
									// This guard skips the division when taskDays is zero or
									// negative, avoiding an ArithmeticException.
									if (taskDays > 0) {
										clickNum = taskNumber / taskDays;// 当前每天点击数量
										taskinfoentity.setTaskNumEveryDay(clickNum);
									}

									taskinfoentity
											.setShopId(optJSONObject
													.optString("shopid"));
									taskinfoentity
											.setShopAddr(optJSONObject
													.optString("shopAddress"));
									taskinfoentity.setShopTel(optJSONObject
											.optString("shopPhone"));
									taskinfoentity
											.setShopName(optJSONObject
													.optString("shopName"));
									taskinfoentity.setShopLogo(optJSONObject
											.optString("shopLogo"));
									taskinfoentity
											.setShopDesc(optJSONObject
													.optString("shopDesc"));
									taskinfoentity.setLat(optJSONObject
											.optString("shoplat"));
									taskinfoentity.setLng(optJSONObject
											.optString("shoplng"));
									mHandler.sendEmptyMessage(0);
								} else {
									mHandler.sendEmptyMessage(1);
								}
							} catch (Exception e) {
								message = e.getMessage();
								mHandler.sendEmptyMessage(1);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Only this exact error text is resent, and only once. Any other failure,
						// or a second one, posts 1 and closes the screen.
						if ("The target server failed to respond".equals(error
								.getMessage()) && !retried) {
							retried = true;
							// The resend runs onStart again, so the dialog shows again.
							sendRequestTaskDetail();
						} else {
							message = error.getMessage();
							mHandler.sendEmptyMessage(1);
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						lodingWaitUtil.cancelAlertDialog();
					}

				});
	}

	/**
	 * @Description: 向后台发送完成任务请求
	 */
	private void sendFinishTaskRequest() {

		RequestParams rq = new RequestParams();
		rq.put("userid", userid);
		rq.put("taskid", taskid);
		// The reward value comes from the detail response.
		rq.put("taskMoney", String.valueOf(taskMoney));

		HttpUtil.post(DConfig.getUrl("/task/taskController/finishTask.do"), rq,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						retried = false;
						String content = StringUtils.byteToString(responseBody);
						Log.i(TAG, "Get 请求返回成功JSON值: " + content);
						try {
							// There is no empty check here. An empty body makes JSONObject throw
							// JSONException, which posts 1 and closes the screen.
							JSONObject jsonObj = new JSONObject(content);
							int status = jsonObj.optInt("status");

							message = jsonObj.optString("message");

							// Statuses 0 to 3 map to handler codes 5 to 8. Any other status posts
							// nothing, so the button stays as it was.
							if (status == 0) {// 任务完成
								mHandler.sendEmptyMessage(5);
							} else if (status == 1) {// 不允执行
								mHandler.sendEmptyMessage(6);
							} else if (status == 2) {// 今日已完成
								mHandler.sendEmptyMessage(7);
							} else if (status == 3) {// 任务全部完成
								mHandler.sendEmptyMessage(8);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							message = e.getMessage();
							mHandler.sendEmptyMessage(1);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if ("The target server failed to respond".equals(error
								.getMessage()) && !retried) {
							retried = true;
							sendFinishTaskRequest();
						} else {
							message = error.getMessage();
							// A final failure only shows a toast through case 6. The screen stays
							// open with buttonState unchanged.
							mHandler.sendEmptyMessage(6);
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

				});
	}

	/**
	 * @Description:点击 领取任务 按钮
	 */
	private void sendRequestGetTask() {
		// clickNum and taskNumber come from the detail response and are 0 if it never loaded.
		RequestParams rq = new RequestParams();
		rq.put("taskid", taskid);
		rq.put("userid", userid);
		String clickStr = String.valueOf(clickNum);
		rq.put("clickNum", clickStr);
		String taskNumStr = String.valueOf(taskNumber);
		rq.put("taskNumber", taskNumStr);

		HttpUtil.post(DConfig.getUrl("/task/taskController/getTask.do"), rq,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						lodingWaitUtil.showAlertDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						retried = false;
						String content = StringUtils.byteToString(responseBody);
						Log.i(TAG, "Get 请求返回成功JSON值: " + content);
						if (!StringUtils.isEmpty(content)) {
							try {
								JSONObject jsonObj = new JSONObject(content);
								int status = jsonObj.optInt("status");
								message = jsonObj.optString("message");
								// Both outcomes only show the server message. buttonState stays
								// "4", so another tap sends the claim again.
								if (status == 0) {
									mHandler.sendEmptyMessage(2);
								} else {
									mHandler.sendEmptyMessage(3);
								}
							} catch (Exception e) {
								message = e.getMessage();
								mHandler.sendEmptyMessage(3);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if ("The target server failed to respond".equals(error
								.getMessage()) && !retried) {
							retried = true;
							sendRequestGetTask();
						} else {
							message = error.getMessage();
							mHandler.sendEmptyMessage(3);
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						lodingWaitUtil.cancelAlertDialog();
					}

				});
	}

	@SuppressLint({ "ResourceAsColor", "ResourceAsColor", "ResourceAsColor",
			"ResourceAsColor", "ResourceAsColor" })
	private void setJustOneTextColorRed(int position) {
		if (position == 1) {
			rb11.setTextColor(getResources().getColor(R.color.red));
			rb22.setTextColor(getResources().getColor(
					R.color.tab_textcolor_no_pressed));
			rb33.setTextColor(getResources().getColor(
					R.color.tab_textcolor_no_pressed));
		} else if (position == 2) {
			rb11.setTextColor(getResources().getColor(
					R.color.tab_textcolor_no_pressed));
			rb22.setTextColor(getResources().getColor(R.color.red));
			rb33.setTextColor(getResources().getColor(
					R.color.tab_textcolor_no_pressed));
		} else if (position == 3) {
			rb11.setTextColor(getResources().getColor(
					R.color.tab_textcolor_no_pressed));
			rb22.setTextColor(getResources().getColor(
					R.color.tab_textcolor_no_pressed));
			rb33.setTextColor(getResources().getColor(R.color.red));
		}

	}

	/**
	 * Message codes: 0 means the detail loaded, 1 is an error that closes the screen, 2 and 3 are
	 * claim results, 5 to 8 are finish results, and 9 means the countdown ended.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (taskinfoentity != null) {
					// When the URL is only the upload base, the task image container is also sized
					// to half the screen width. Both branches then load the image.
					if (taskinfoentity.getTaskImgUrl().trim()
							.equals(DConfig.getUrl("/upload"))) {
						RelativeLayout rela_td_t_img = (RelativeLayout) findViewById(R.id.rela_td_t_img);
						int height = screenWidth / 2;
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, height);
						rela_td_t_img.setLayoutParams(params);

						BaseApplication.mInstance.display(taskinfoentity.getTaskImgUrl(),td_t_img,1);
					} else {
						BaseApplication.mInstance.display(taskinfoentity.getTaskImgUrl(),td_t_img,1);
					}

					td_t_name.setText(taskinfoentity.getTaskName());
					td_t_clicks.setText("该任务已被领取"
							+ taskinfoentity.getTaskClicks() + "次");
					td_t_money.setText(String.valueOf(taskinfoentity
							.getTaskMoney()));
					td_t_num.setText(taskinfoentity.getTaskNum() + "条");
					td_t_limitNum.setText(taskinfoentity.getTaskNumEveryDay()
							+ "次");
					td_t_desc.setText(String.valueOf(taskinfoentity
							.getTaskDesc()));
					
					BaseApplication.mInstance.display(taskinfoentity.getShopLogo(),td_s_img,1);
					

					td_s_addr.setText(String.valueOf(taskinfoentity
							.getShopAddr()));
					td_s_desc.setText(String.valueOf(taskinfoentity
							.getShopDesc()));
					td_s_name.setText(String.valueOf(taskinfoentity
							.getShopName()));
					td_s_tel.setText(String.valueOf(taskinfoentity.getShopTel()));

				}
				// The countdown is only built here, not started. Its total is continueTime seconds
				// in milliseconds, ticking every 1000 ms, so 60 gives 60000 ms. It is built even
				// if the entity check above fails.
				myCount = new MyCount(continueTime * 1000, 1000L, button,
						TaskDetailActivity.this);

				break;
			case 1:
				// The toast uses the activity as context, so it still shows after finish is
				// called.
				finish();
				ToastUtil.showShort(TaskDetailActivity.this, message);
				break;
			case 2:
				ToastUtil.showShort(TaskDetailActivity.this, message);
				break;
			case 3:
				ToastUtil.showShort(TaskDetailActivity.this, message);
				break;
			case 4:
				// Only a continueTime of -1 cancels the timer. Any other value leaves it running.
				if (continueTime == -1) {
					timer.cancel();
				}
				break;
			case 5:// 任务完成
				// State "6" makes the next tap run the countdown again before another completion
				// can be submitted.
				buttonState = "6";
				button.setText("继续完成任务");
				button.setBackgroundColor(getResources()
						.getColor(R.color.orange));
				button.setClickable(true);
				break;
			case 6:
				ToastUtil.showShort(TaskDetailActivity.this, message);
				break;
			case 7:
				buttonState = "8";
				button.setText("今日已完成");
				button.setBackgroundColor(getResources()
						.getColor(R.color.gray));
				button.setClickable(false);
				// Codes 7 and 8 return RESULT_OK to the caller and close the screen.
				setResult(RESULT_OK);
				finish();
				break;
			case 8:
				buttonState = "9";
				button.setText("任务已完成");
				button.setBackgroundColor(getResources()
						.getColor(R.color.gray));
				button.setClickable(false);
				setResult(RESULT_OK);
				finish();
				break;
			case 9:
				button.setText("完成任务");
				button.setBackgroundColor(getResources()
						.getColor(R.color.orange));
				// State "5" means the next tap sends the finish request.
				buttonState = "5";
				button.setClickable(true);
				break;

			default:
				break;
			}
		}
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.RadioGroup.OnCheckedChangeListener#onCheckedChanged(android
	 * .widget.RadioGroup, int)
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// This reads the group's checked button instead of the checkedId parameter. Each tab shows
		// its own panel and hides the other two.
		int radioButtonId = group.getCheckedRadioButtonId();
		RadioButton rb = (RadioButton) TaskDetailActivity.this
				.findViewById(radioButtonId);
		int id = rb.getId();
		switch (id) {
		case R.id.pro11:
			setJustOneTextColorRed(1);
			task_detail_ll1.setVisibility(View.VISIBLE);
			task_detail_ll2.setVisibility(View.GONE);
			task_detail_ll3.setVisibility(View.GONE);
			break;
		case R.id.pro22:
			setJustOneTextColorRed(2);
			task_detail_ll1.setVisibility(View.GONE);
			task_detail_ll2.setVisibility(View.VISIBLE);
			task_detail_ll3.setVisibility(View.GONE);
			break;
		case R.id.pro33:
			setJustOneTextColorRed(3);
			task_detail_ll1.setVisibility(View.GONE);
			task_detail_ll2.setVisibility(View.GONE);
			task_detail_ll3.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.task_detail_bt:
			if (buttonState.equals("0")) {
				// While the detail is still loading, a tap in state "0" does nothing.
				if (myCount == null) {// 任务详情尚未加载成功, 还没有计时器
					break;
				}
				myCount.start();
				// When the countdown ends, FinishChange posts 9, which re-enables the button as
				// "5".
				myCount.setIsFinishListener(new MyCount.IsFinishListener() {

					@Override
					public void FinishChange() {
						mHandler.sendEmptyMessage(9);

					}
				});
				// The button stays disabled for the whole countdown, until case 9 makes it
				// clickable again.
				button.setClickable(false);
			} else if (buttonState.equals("4")) {// 领取任务
				sendRequestGetTask();
			} else if (buttonState.equals("5")) {
				sendFinishTaskRequest();
			} else if (buttonState.equals("6")) {
				// State "6" only follows case 5, which follows a finished countdown, so myCount is
				// already built here.
				myCount.start();
				myCount.setIsFinishListener(new MyCount.IsFinishListener() {

					@Override
					public void FinishChange() {
						mHandler.sendEmptyMessage(9);
					}
				});
			}
			break;
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.td_s_tel:
			// The shown phone text is passed to CallPhoneActivity under the "phone" extra.
			TextView phone = (TextView)v ;
			Intent intent = new Intent(TaskDetailActivity.this, CallPhoneActivity.class);
			intent.putExtra("phone", String.valueOf(phone.getText()));
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// myCount is only created once the task detail has loaded
		if (myCount != null) {
			// Cancelling stops the countdown from ticking or calling its finish listener after the
			// screen is gone.
			myCount.cancel();
		}
	}

}
