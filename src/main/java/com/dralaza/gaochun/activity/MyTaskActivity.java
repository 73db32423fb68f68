/*
 * Shows the user's tasks in four tabs, all served by one paged POST endpoint. Each tab has its own
 * page counter and its own cache list. A response for a task state appends its parsed records to
 * that state's cache, then copies the cache into the shared list that the adapter shows. Switching
 * tabs reuses a non-empty cache or else fetches. Pull down resets a tab to page 1 and clears its
 * cache before fetching, while pull up fetches the next page. Parsed results reach the adapter
 * through a Handler on the main thread, and a RESULT_OK from the task detail or task hall pages
 * clears every cache and reloads the selected tab.
 */
package com.dralaza.gaochun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dralaza.gaochun.R;
import com.dralaza.gaochun.app.DConfig;
import com.dralaza.gaochun.app.Macro;
import com.dralaza.gaochun.entity.TaskInfoEntity;
import com.dralaza.gaochun.net.HttpUtil;
import com.dralaza.gaochun.utils.ListUtils;
import com.dralaza.gaochun.utils.LodingWaitUtil;
import com.dralaza.gaochun.utils.SharePreferenceUtil;
import com.dralaza.gaochun.utils.StringUtils;
import com.dralaza.gaochun.viewcomponent.MyTaskAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的任务页面的activity类
 * 
 */
public final class MyTaskActivity extends Activity implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener{
	private boolean retried;// 服务器未响应时只重发一次，成功后复位

	public static final String TAG = "MyTaskActivity";
	
	/**
	 * Used both as Handler message codes and as request codes for startActivityForResult;
	 * onActivityResult tells the two launches apart by these values.
	 */
	public static final int MYTASKFINISH = 0;
	public static final int TASKHALLFINISH = 1;

	private View emptyView;
	
	private RadioGroup group;
	private RadioButton rb1,rb2,rb3,rb4;

	
	/**
	 * Current page number per tab, in tab order; each starts at 1, pull up increments it, and pull
	 * down or a returned RESULT_OK resets it to 1.
	 */
	private int page1 = 1,page2 = 1,page3 = 1,page4 = 1;
	/**
	 * These flags belong to this activity instance, so each new instance starts on tab 1, in step
	 * with rb1, however the last one was left.
	 */
	private boolean isTab1Selected = true,isTab2Selected = false,isTab3Selected = false,
			isTab4Selected = false;
	
	private PullToRefreshListView mPullRefreshListView;
	private MyTaskAdapter adapter;
	
	/**
	 * Direction of the last refresh gesture, read by commonRequest: 0 means pull up (next page)
	 * and 1 means pull down (reload from page 1); with the initial -1, commonRequest sends
	 * nothing.
	 */
	private int isUpOrDown = -1;
	
	private String message;
	
	/**
	 * Items shown by the adapter; it is cleared and refilled from one of the per-tab caches below
	 * rather than replaced.
	 */
	private List<TaskInfoEntity> list;
	/**
	 * Per-tab caches that accumulate pages: tab 1 holds today unfinished, tab 2 on going, tab 3
	 * completed and tab 4 all.
	 */
	private List<TaskInfoEntity> completedList,onGoingList,todayUnfinishedList,allList;
	
	private SharePreferenceUtil sharePreferenceUtil;
	private String userId;
	
	private TextView title_tv;
	private ImageButton goback_ib;
	
	private LodingWaitUtil lodingWaitUtil;
	
	/**
	 * 设置只让一个页签选中
	 */
	private void setJustOneTrue(int number) {
		// Keeps the four flags mutually exclusive so getJustOneTrue can map them back to a tab; a
		// number outside 1 to 4 changes neither the flags nor the colors.
		if (number == 1) {
			isTab1Selected = true;
			isTab2Selected = false;
			isTab3Selected = false;
			isTab4Selected = false;
			rb1.setTextColor(getResources().getColor(R.color.red));
			rb2.setTextColor(getResources().getColor(R.color.tab_textcolor_no_pressed));
			rb3.setTextColor(getResources().getColor(R.color.tab_textcolor_no_pressed));
			rb4.setTextColor(getResources().getColor(R.color.tab_textcolor_no_pressed));
		}else if (number == 2) {
			isTab1Selected = false;
			isTab2Selected = true;
			isTab3Selected = false;
			isTab4Selected = false;
			rb1.setTextColor(getResources().getColor(R.color.tab_textcolor_no_pressed));
			rb2.setTextColor(getResources().getColor(R.color.red));
			rb3.setTextColor(getResources().getColor(R.color.tab_textcolor_no_pressed));
			rb4.setTextColor(getResources().getColor(R.color.tab_textcolor_no_pressed));
		}else if (number == 3) {
			isTab1Selected = false;
			isTab2Selected = false;
			isTab3Selected = true;
			isTab4Selected = false;
			rb1.setTextColor(getResources().getColor(R.color.tab_textcolor_no_pressed));
			rb2.setTextColor(getResources().getColor(R.color.tab_textcolor_no_pressed));
			rb3.setTextColor(getResources().getColor(R.color.red));
			rb4.setTextColor(getResources().getColor(R.color.tab_textcolor_no_pressed));
		}else if (number == 4) {
			isTab1Selected = false;
			isTab2Selected = false;
			isTab3Selected = false;
			isTab4Selected = true;
			rb1.setTextColor(getResources().getColor(R.color.tab_textcolor_no_pressed));
			rb2.setTextColor(getResources().getColor(R.color.tab_textcolor_no_pressed));
			rb3.setTextColor(getResources().getColor(R.color.tab_textcolor_no_pressed));
			rb4.setTextColor(getResources().getColor(R.color.red));
		}
	}
	
	/**
	 * 返回哪一个页签被选中了
	 */
	private int getJustOneTrue() {
		// Stays -1 unless exactly one flag is set; in that case callers such as commonRequest
		// match none of their branches and send no request.
		int selected = -1;
		if (isTab1Selected && !isTab2Selected && !isTab3Selected && !isTab4Selected) {
			selected = 1;
		} else if (!isTab1Selected && isTab2Selected && !isTab3Selected && !isTab4Selected) {
			selected = 2;
		} else if (!isTab1Selected && !isTab2Selected && isTab3Selected && !isTab4Selected) {
			selected = 3;
		} else if (!isTab1Selected && !isTab2Selected && !isTab3Selected && isTab4Selected) {
			selected = 4;
		}
		return selected;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytask_activity);
		
		// Created before initData because the first request's onStart shows this dialog.
		lodingWaitUtil = new LodingWaitUtil(this);

		// initView must run first, because initData sets the adapter and empty view on the list
		// widget that initView looks up and inflates.
		initView();

		initData();
	}

	/**
	 * 初始化各个参数
	 */
	private void initData() {
		sharePreferenceUtil = new SharePreferenceUtil(this,
				"user_info");
		userId = sharePreferenceUtil
				.getUserId();
		
		list = new ArrayList<TaskInfoEntity>();
		completedList = new ArrayList<TaskInfoEntity>();
		onGoingList = new ArrayList<TaskInfoEntity>();
		todayUnfinishedList = new ArrayList<TaskInfoEntity>();
		allList = new ArrayList<TaskInfoEntity>();
		
		adapter = new MyTaskAdapter(MyTaskActivity.this,list);
		mPullRefreshListView.setAdapter(adapter);
		mPullRefreshListView.setEmptyView(emptyView);
		
		// The first load is tab 1 at page1 = 1, matching the default tab flags.
		sendMyTaskRequest(Macro.TASK_TODAY_UNFINISHED,page1);
	}
	
	/**
	 * 刷新适配器
	 */
	private void refreshAdapter(final List<TaskInfoEntity> items){
		// The Handler already runs on the main thread, where runOnUiThread runs the task at once;
		// the wrapper keeps the call valid from any thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adapter.refreshAdapter(items);
			}
		});
	}
	
	/**
	 * 初始化界面
	 */
	private void initView() {
		title_tv = (TextView) findViewById(R.id.title);
		title_tv.setText("我的任务");
		
		goback_ib = (ImageButton) findViewById(R.id.title_left_btn);
		goback_ib.setVisibility(View.VISIBLE);
		goback_ib.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		group = (RadioGroup) findViewById(R.id.radioGroup);
		group.setOnCheckedChangeListener(this);
		rb1 = (RadioButton) findViewById(R.id.pro1);
		rb2 = (RadioButton) findViewById(R.id.pro2);
		rb3 = (RadioButton) findViewById(R.id.pro3);
		rb4 = (RadioButton) findViewById(R.id.pro4);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setOnItemClickListener(this);

		// 设置监听事件
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull down reloads the selected tab from page 1, and the label shows the current
				// date and time as the last update.
				isUpOrDown = 1;
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				commonRequest();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull up asks for the next page of the selected tab.
				isUpOrDown = 0;
				commonRequest();
			}
		});

		//初始化空白页面
		emptyView = LayoutInflater.from(this).inflate(R.layout.mytaskempty, null);
		Button getTask = (Button) emptyView.findViewById(R.id.task_detail_bt);
		getTask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyTaskActivity.this,TaskHallActivity.class);
				// Uses TASKHALLFINISH as the request code so that a RESULT_OK from the hall
				// reloads the tasks in onActivityResult.
				startActivityForResult(intent,TASKHALLFINISH);
			}
		});
	}
	
	/**
	 * 公用请求
	 */
	private void commonRequest() {
		// Example: on tab 2 at page 1, a pull up sets page2 to 2 and requests TASK_ON_GOING page
		// 2; on success those records are appended to onGoingList.
		if (isUpOrDown == 0) {
			if (getJustOneTrue() == 1) {
				page1++;
				sendMyTaskRequest(Macro.TASK_TODAY_UNFINISHED,page1);
			}else if (getJustOneTrue() == 2) {
				page2++;
				sendMyTaskRequest(Macro.TASK_ON_GOING,page2);
			}else if (getJustOneTrue() == 3) {
				page3++;
				sendMyTaskRequest(Macro.TASK_COMPLETED,page3);
			}else if (getJustOneTrue() == 4) {
				page4++;
				sendMyTaskRequest(Macro.TASK_ALL,page4);
			}
		}else if (isUpOrDown == 1) {
			// Pull down clears the tab's cache before the request, so the page-1 result replaces
			// what was cached rather than extending it.
			if (getJustOneTrue() == 1) {
				page1 = 1;
				if (ListUtils.isNotEmpty(todayUnfinishedList)) {
					todayUnfinishedList.clear();
				}
				sendMyTaskRequest(Macro.TASK_TODAY_UNFINISHED,page1);
			}else if (getJustOneTrue() == 2) {
				page2 = 1;
				if (ListUtils.isNotEmpty(onGoingList)) {
					onGoingList.clear();
				}
				sendMyTaskRequest(Macro.TASK_ON_GOING,page2);
			}else if (getJustOneTrue() == 3) {
				page3 = 1;
				if (ListUtils.isNotEmpty(completedList)) {
					completedList.clear();
				}
				sendMyTaskRequest(Macro.TASK_COMPLETED,page3);
			}else if (getJustOneTrue() == 4) {
				page4 = 1;
				if (ListUtils.isNotEmpty(allList)) {
					allList.clear();
				}
				sendMyTaskRequest(Macro.TASK_ALL,page4);
			}
		}
	}
	
	/**
	 * 请求我的任务网络数据
	 */
	private void sendMyTaskRequest(final String taskState,final int page){
		// userid comes from the saved user info, while page and taskState come from the caller, so
		// the same method serves all four tabs.
		RequestParams rq = new RequestParams();
		rq.put("userid", userId);
		rq.put("page", String.valueOf(page));
		rq.put("pageSize", Macro.PAGESIZE);//每页任务数量
		rq.put("taskState", taskState);
		
		HttpUtil.post(DConfig.getUrl("/task/taskController/myTask.do"), rq, new AsyncHttpResponseHandler() {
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
				
				// An empty body ends the callback without posting any message; onFinish still
				// closes the dialog and ends the refresh.
				if (!StringUtils.isEmpty(content)) {
					try {
						JSONObject jsonObj = new JSONObject(content);
						int status = jsonObj.optInt("status");
						message = jsonObj.optString("message");
						if (status == 0) {
							// Records are parsed only when status is 0 and message is not empty; a
							// non-zero status posts TASKHALLFINISH, which redraws the list
							// unchanged.
							if (!StringUtils.isEmpty(message)) {
								List<TaskInfoEntity> listForTemp = new ArrayList<TaskInfoEntity>();
								JSONObject jsonResultObj = jsonObj
										.getJSONObject("result");
								JSONArray jsonRecordsArr = jsonResultObj
										.getJSONArray("records");
								for (int i = 0; i < jsonRecordsArr.length(); i++) {
									JSONObject jsonTaskInfo = jsonRecordsArr.getJSONObject(i);
									TaskInfoEntity taskinfoentityForTemp = new TaskInfoEntity();
									taskinfoentityForTemp.setTaskId(jsonTaskInfo.optInt("taskid"));
									// imgUrl is appended to the upload base URL to form the full
									// image address.
									taskinfoentityForTemp.setTaskImgUrl(DConfig.getUrl("/upload") + jsonTaskInfo.optString("imgUrl"));
									taskinfoentityForTemp.setTaskName(jsonTaskInfo.optString("taskName"));
									taskinfoentityForTemp.setTaskMoney(jsonTaskInfo.optInt("taskMoney"));
									taskinfoentityForTemp.setTaskNum(Integer
											.parseInt(jsonTaskInfo
													.optString("taskNumber")));
									taskinfoentityForTemp
											.setRemainNum(Integer
													.parseInt(jsonTaskInfo
															.optString("surplusNumber")));
									// Percentage of surplusNumber over taskNumber, rounded to a
									// whole number: a surplus of 3 out of 8 gives 37.5, which
									// rounds to 38. A taskNumber of 0 or less keeps 0 and avoids
									// dividing by zero.
									double completeDegree = 0;
									if ((Integer.parseInt(jsonTaskInfo.optString("taskNumber")))>0) {
										completeDegree = Math.round(
												Integer.parseInt(jsonTaskInfo.optString("surplusNumber"))*100.0/Integer.parseInt(jsonTaskInfo.optString("taskNumber"))
												);
									}
									taskinfoentityForTemp
											.setCompleteDegree(completeDegree);
									taskinfoentityForTemp
											.setCompleteState(jsonTaskInfo.optInt("taskState"));
									listForTemp.add(taskinfoentityForTemp);
								}
								
								// The cache is chosen by the request's taskState, not by the tab
								// selected now, and list is rebuilt from that whole cache, so a
								// later page shows after the earlier ones.
								if (taskState.equals(Macro.TASK_ALL)) {
									allList.addAll(listForTemp);
									if (list.size()>0) {
										list.clear();
									}
									list.addAll(allList);
								}else if (taskState.equals(Macro.TASK_TODAY_UNFINISHED)) {
									todayUnfinishedList.addAll(listForTemp);
									if (list.size()>0) {
										list.clear();
									}
									list.addAll(todayUnfinishedList);
								}else if (taskState.equals(Macro.TASK_ON_GOING)) {
									onGoingList.addAll(listForTemp);
									if (list.size()>0) {
										list.clear();
									}
									list.addAll(onGoingList);
								}else if (taskState.equals(Macro.TASK_COMPLETED)) {
									completedList.addAll(listForTemp);
									if (list.size()>0) {
										list.clear();
									}
									list.addAll(completedList);
								}
								
								// Display goes through the Handler so the adapter is refreshed on
								// the main thread.
								myHandler.sendEmptyMessage(MYTASKFINISH);
							}
						}else {
							myHandler.sendEmptyMessage(TASKHALLFINISH);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A malformed response stores the parser's message and still redraws the
						// list with what it already held.
						message = e.getMessage();
						myHandler.sendEmptyMessage(TASKHALLFINISH);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Retries only for this failure text and only once until a success resets the
				// flag; other failures show nothing beyond onFinish closing the dialog and ending
				// the refresh.
				if ("The target server failed to respond".equals(error.getMessage()) && !retried) {
					retried = true;
					sendMyTaskRequest(taskState,page);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after both success and failure, so the wait dialog and the pull-to-refresh
				// spinner end either way.
				lodingWaitUtil.cancelAlertDialog();
				mPullRefreshListView.onRefreshComplete();
			}
		});
	}
	
	/**
	 * handler对象
	 */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both codes redraw the adapter from list; the code only tells whether records were
            // parsed.
            switch (msg.what) {
            case MYTASKFINISH:
            	refreshAdapter(list);
                break;
            case TASKHALLFINISH:
            	refreshAdapter(list);
            	break;
            }
            super.handleMessage(msg);
        }

    };
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked button's ID picks the tab; rb is looked up only to read the same ID back.
		int radioButtonId = group.getCheckedRadioButtonId();
		// 根据ID获取RadioButton的实例
		RadioButton rb = (RadioButton) findViewById(radioButtonId);
		switch (rb.getId()) {
		case R.id.pro1:
			setJustOneTrue(1);
			// Switching tabs shows the cached items at once if there are any, and fetches only
			// when the cache is empty, using that tab's current page.
			if (ListUtils.isNotEmpty(list)) {
				list.clear();
			}
			if (ListUtils.isNotEmpty(todayUnfinishedList)) {
				list.addAll(todayUnfinishedList);
				refreshAdapter(list);
			}else {
				sendMyTaskRequest(Macro.TASK_TODAY_UNFINISHED,page1);
			}
			break;
		case R.id.pro2:
			setJustOneTrue(2);
			if (ListUtils.isNotEmpty(list)) {
				list.clear();
			}
			if (ListUtils.isNotEmpty(onGoingList)) {
				list.addAll(onGoingList);
				refreshAdapter(list);
			}else {
				sendMyTaskRequest(Macro.TASK_ON_GOING,page2);
			}
			break;
		case R.id.pro3:
			setJustOneTrue(3);
			if (ListUtils.isNotEmpty(list)) {
				list.clear();
			}
			if (ListUtils.isNotEmpty(completedList)) {
				list.addAll(completedList);
				refreshAdapter(list);
			}else {
				sendMyTaskRequest(Macro.TASK_COMPLETED,page3);
			}
			break;
		case R.id.pro4:
			setJustOneTrue(4);
			if (ListUtils.isNotEmpty(list)) {
				list.clear();
			}
			if (ListUtils.isNotEmpty(allList)) {
				list.addAll(allList);
				refreshAdapter(list);
			}
			else {
				sendMyTaskRequest(Macro.TASK_ALL,page4);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The subtraction treats position 1 as the first item of list.
		int mPosition = position - 1;
		Intent intent = new Intent(MyTaskActivity.this,
				TaskDetailActivity.class);
		intent.putExtra("taskid",
				String.valueOf(list.get(mPosition).getTaskId()));
		// Passes the task ID and its state as strings, and marks the detail page as opened from My
		// Tasks.
		intent.putExtra("isMyTask", "true");
		intent.putExtra("state", String.valueOf(list.get(mPosition)
				.getCompleteState()));
		// Using MYTASKFINISH as the request code lets onActivityResult reload after the detail
		// page returns RESULT_OK.
		startActivityForResult(intent,MYTASKFINISH);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code leaves the caches and pages as they are.
		if (resultCode == Activity.RESULT_OK) {
			// Both branches do the same reset: every cache is cleared, all pages go back to 1,
			// then a simulated pull down reloads only the selected tab. The other tabs fetch again
			// when selected, since their caches are empty.
			if (requestCode == MYTASKFINISH) {
				if (ListUtils.isNotEmpty(list)) {
					list.clear();
				}
				if (ListUtils.isNotEmpty(completedList)) {
					completedList.clear();
				}
				if (ListUtils.isNotEmpty(onGoingList)) {
					onGoingList.clear();
				}
				if (ListUtils.isNotEmpty(todayUnfinishedList)) {
					todayUnfinishedList.clear();
				}
				if (ListUtils.isNotEmpty(allList)) {
					allList.clear();
				}
				page1 = page2 = page3 = page4 = 1;
				isUpOrDown = 1;
				commonRequest();
			}else if (requestCode == TASKHALLFINISH) {
				if (ListUtils.isNotEmpty(list)) {
					list.clear();
				}
				if (ListUtils.isNotEmpty(completedList)) {
					completedList.clear();
				}
				if (ListUtils.isNotEmpty(onGoingList)) {
					onGoingList.clear();
				}
				if (ListUtils.isNotEmpty(todayUnfinishedList)) {
					todayUnfinishedList.clear();
				}
				if (ListUtils.isNotEmpty(allList)) {
					allList.clear();
				}
				page1 = page2 = page3 = page4 = 1;
				isUpOrDown = 1;
				commonRequest();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
