/*
 * Shows a paged list of tasks fetched from the server and lets the user narrow it by task type,
 * shortest duration and earnings. Three toggle tabs open matching drop-down panels; picking an
 * entry maps its display text to an int through Macro.taskHallMap, resets to page 1, clears the
 * shared list and requests again. Pull-down reloads page 1, and pull-up asks for the next page.
 * Each response is parsed into TaskInfoEntity objects appended to the one list the adapter holds,
 * and mHandler then redraws it or shows the server message. Tapping a row opens TaskDetailActivity
 * for that task.
 */
package com.dralaza.gaochun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dralaza.gaochun.R;
import com.dralaza.gaochun.app.DConfig;
import com.dralaza.gaochun.app.Macro;
import com.dralaza.gaochun.entity.TaskInfoEntity;
import com.dralaza.gaochun.net.HttpUtil;
import com.dralaza.gaochun.utils.ListUtils;
import com.dralaza.gaochun.utils.LodingWaitUtil;
import com.dralaza.gaochun.utils.StringUtils;
import com.dralaza.gaochun.utils.ToastUtil;
import com.dralaza.gaochun.view.ViewLeftForTaskHall;
import com.dralaza.gaochun.view.ViewMiddle;
import com.dralaza.gaochun.view.ViewRight;
import com.dralaza.gaochun.viewcomponent.TaskHallAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public final class TaskHallActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Shared by every request the screen sends: set when a retry is issued and cleared by the next
     * successful response, so a later failure can retry once again.
     */
    private boolean retried;// 服务器未响应时只重发一次，成功后复位

    private TextView                  title_tv;
    private ImageButton               goback_ib;

    private ToggleButton              leftView, middleView, rightView;
    private LinearLayout              popLeft, popMiddle, popRight;
    private ViewLeftForTaskHall       viewLeft;
    private ViewMiddle                viewMiddle;
    private ViewRight                 viewRight;
    /**
     * These four-slot arrays are replaced in initView before any panel reads them.
     */
    private String[]                  leftItems = new String[4];
    private String[]                  middleItems = new String[4];
    private String[]                  rightItems = new String[4];

    private PullToRefreshListView     mPullRefreshListView;
    /**
     * The same list object is given to the adapter in initData, so appending or clearing here
     * changes what the adapter shows once refreshAdapter runs.
     */
    private List<TaskInfoEntity>      list;
    private TaskHallAdapter           adapter;
    /**
     * The three filter values start at 0 and are sent with every request, so changing one filter
     * keeps the other two as they were.
     */
    private int                       taskType = 0;
    private int                       taskDays = 0;
    private int                       taskMoney = 0;
    /**
     * One-based page number: pull-down and filter changes reset it to 1, pull-up adds one.
     */
    private int                       page = 1;
    private LodingWaitUtil            lodingWaitUtil;
    /**
     * Written by the response callback before mHandler gets message 1, which shows it as a toast.
     */
    private String                    message;


    /**
     * what 0 only redraws the list; what 1 first shows the stored message, then redraws so that
     * any cleared list is shown empty.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                refreshAdapter(list);
                break;
            case 1:
                ToastUtil.showLong(TaskHallActivity.this, message);
                refreshAdapter(list);
                break;
            }
        }

    };

    protected static final String TAG = "TaskHallActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taskhall_activity);
        lodingWaitUtil = new LodingWaitUtil(this);
        // Order matters: initView finds the list view and panel containers, initData attaches the
        // adapter to that list view, the initPop methods add their views into those containers,
        // and only then is the first request for page 1 with all filters at 0 sent.
        initView();
        initData();
        initPopLeft();
        initPopRight();
        initPopMiddle();
        sendRequestTask(page,taskType,taskDays,taskMoney);
    }


    private void initView() {

        // Selection handlers look up the chosen display text in Macro.taskHallMap, so every entry
        // here must be a key there; "全部" appears in all three arrays and so maps to the same value
        // for each filter.
        leftItems = new String[] {"全部", "会员任务", "VIP任务", "专题任务"};
        middleItems = new String[] {"全部", "1-10天", "10-30天", "30以上"};
        rightItems = new String[] {"全部", "1-100", "101-500", "501-10000"};

        title_tv = (TextView) findViewById(R.id.title);
        title_tv.setText("任务大厅");
        goback_ib = (ImageButton) findViewById(R.id.title_left_btn);
        goback_ib.setVisibility(View.VISIBLE);
        goback_ib.setOnClickListener(this);
        leftView = (ToggleButton) findViewById(R.id.left_expandtab_view);
        middleView = (ToggleButton) findViewById(R.id.middle_expandtab_view);
        rightView = (ToggleButton) findViewById(R.id.right_expandtab_view);
        popLeft = (LinearLayout) findViewById(R.id.popLeft);
        popMiddle = (LinearLayout) findViewById(R.id.popMiddle);
        popRight = (LinearLayout) findViewById(R.id.popRight);
        leftView.setText("任务类别");
        middleView.setText("最短天数");
        rightView.setText("收益");
        leftView.setOnClickListener(this);
        middleView.setOnClickListener(this);
        rightView.setOnClickListener(this);

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setOnItemClickListener(this);
        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Builds an abbreviated date-and-time label from the current clock for the pull
                // header's last-updated text.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pull-down starts over: page 1 and an empty list, so the response replaces rather
                // than extends what is shown.
                page = 1;
                if (ListUtils.isNotEmpty(list))
                    list.clear();
                sendRequestTask(page,taskType,taskDays,taskMoney);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps the current items and asks for the following page, whose records
                // onSuccess appends to the end of the list.
                page++;
                sendRequestTask(page,taskType,taskDays,taskMoney);
            }
        });
    }

    private void initData() {
        // The adapter receives this exact list reference; later code never reassigns list, only
        // clears or appends to it.
        list = new ArrayList<TaskInfoEntity>();
        adapter = new TaskHallAdapter(this, list);
        mPullRefreshListView.setAdapter(adapter);

    }

    private void sendRequestTask(final int pageTemp,final int taskTypeTemp,final int taskDaysTemp,final int taskMoneyTemp) {
        RequestParams rq = new RequestParams();
        // The request body is built from the Temp parameters, so a retry asks for the same page
        // and filters as the request that failed.
        rq.put("taskType", String.valueOf(taskTypeTemp));
        rq.put("taskDays", String.valueOf(taskDaysTemp));
        rq.put("taskMoney", String.valueOf(taskMoneyTemp));
        rq.put("page", String.valueOf(pageTemp));
        // Page size is a fixed value from Macro, so page n covers the records after the first
        // (n-1) pages of that size.
        rq.put("pageSize", Macro.PAGESIZE);

        // The handler shows a waiting dialog on start, parses the response on success, may retry
        // or roll back the page on failure, and always hides the dialog and ends the pull
        // indicator on finish.
        HttpUtil.post(DConfig.getUrl("/task/taskController/taskList.do"), rq, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // Opened here for every attempt, including a retry sent from onFailure.
                lodingWaitUtil.showAlertDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Any successful reply, even one with a nonzero status, re-arms the single retry
                // for later requests.
                retried = false;
                String content = StringUtils.byteToString(responseBody);
                Log.i(TAG, "Get 请求返回成功JSON值: " + content);
                // An empty body sends no handler message, so nothing is redrawn and no toast
                // appears; onFinish still closes the dialog.
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObj = new JSONObject(content);
                        int status = jsonObj.optInt("status");
                        message = jsonObj.optString("message");
                        // Status 0 means success: each object in result.records becomes one entity
                        // appended to list, so with page 2 and three records the list grows by
                        // three after the page-1 items.
                        if (status == 0) {
                            JSONObject jobj = jsonObj.optJSONObject("result");
                            // If result is absent, jobj is null and this call throws, which lands
                            // in the catch below and reports the exception message.
                            JSONArray jArr = jobj.optJSONArray("records");
                            int length = jArr.length();
                            for (int i = 0; i < length; i++) {
                                TaskInfoEntity taskinfoentity = new TaskInfoEntity();
                                JSONObject obj = jArr.optJSONObject(i);
                                taskinfoentity.setTaskId(obj.optInt("taskid"));
                                taskinfoentity.setTaskType(obj.optInt("taskType"));
                                // The image address is the server's upload URL followed directly
                                // by the imgUrl value, so imgUrl must carry its own leading
                                // separator if one is needed.
                                taskinfoentity.setTaskImgUrl(DConfig.getUrl("/upload") + obj.optString("imgUrl"));
                                taskinfoentity.setTaskName(obj.optString("taskName"));
                                taskinfoentity.setTaskMoney(obj.optInt("taskMoney"));
                                taskinfoentity.setTaskNum(obj.optInt("taskNumber"));
                                taskinfoentity.setShortestCycle(obj.optInt("taskDays"));
                                list.add(taskinfoentity);
                            }

                            // The list is redrawn through the handler rather than here, after all
                            // records have been added.
                            mHandler.sendEmptyMessage(0);

                        } else {
                            // A nonzero status leaves the list unchanged and shows the server's
                            // message text.
                            mHandler.sendEmptyMessage(1);
                        }

                    } catch (Exception e) {
                        // Any parse error is shown as a toast with the exception's message, and
                        // the list is redrawn with whatever records were added before the error.
                        message = e.getMessage();
                        mHandler.sendEmptyMessage(1);
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A retry happens only when the failure message is exactly this text; any other
                // failure ends the request (a failed pull-up puts page back), and onFinish still
                // closes the dialog and the refresh indicator.
                if ("The target server failed to respond".equals(error.getMessage()) && !retried) {
                    retried = true;
                    // The retry passes the page and filter values captured when this request was
                    // built, so it repeats the same request.
                    sendRequestTask(pageTemp,taskTypeTemp,taskDaysTemp,taskMoneyTemp);
                } else if (pageTemp > 1) {
                    // A failed pull-up puts page back, so the next pull-up asks for this page again.
                    page = pageTemp - 1;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                lodingWaitUtil.cancelAlertDialog();
                mPullRefreshListView.onRefreshComplete();
            }

        });
    }

    /**
     * Hands the list to the adapter on the UI thread; items is the same list object the adapter
     * already holds.
     */
    private void refreshAdapter(final List<TaskInfoEntity> items) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 获取后台数据 刷新界面
                adapter.refreshAdapter(items);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the back button and the three filter tabs; each tab toggles its own panel.
        switch (v.getId()) {
            case R.id.title_left_btn:
              {
                setResult(RESULT_OK);
                finish();
                break;
            }
            case R.id.left_expandtab_view : {
                // 隐藏pop2pop3
                if (popLeft.getVisibility() == View.INVISIBLE) {
                    leftView.setTextColor(getResources().getColor(R.color.red));
                    rightView.setTextColor(getResources().getColor(R.color.black));
                    middleView.setTextColor(getResources().getColor(R.color.black));
                    if (popRight.getVisibility() == View.VISIBLE) {
                        popRight.setVisibility(View.INVISIBLE);
                    }
                    if (popMiddle.getVisibility() == View.VISIBLE) {
                        popMiddle.setVisibility(View.INVISIBLE);
                    }
                    popLeft.setVisibility(View.VISIBLE);
                } else {
                    leftView.setTextColor(getResources().getColor(R.color.black));
                    popLeft.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case R.id.middle_expandtab_view: {
                if (popMiddle.getVisibility() == View.INVISIBLE) {
                    // Same pattern as the left tab, with the middle tab highlighted.
                    middleView.setTextColor(getResources().getColor(R.color.red));
                    rightView.setTextColor(getResources().getColor(R.color.black));
                    leftView.setTextColor(getResources().getColor(R.color.black));
                    if (popRight.getVisibility() == View.VISIBLE) {
                        popRight.setVisibility(View.INVISIBLE);
                    }
                    if (popLeft.getVisibility() == View.VISIBLE) {
                        popLeft.setVisibility(View.INVISIBLE);
                    }
                    popMiddle.setVisibility(View.VISIBLE);
                } else {
                    middleView.setTextColor(getResources().getColor(R.color.black));
                    popMiddle.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case R.id.right_expandtab_view: {
                // 隐藏pop1pop3
                if (popRight.getVisibility() == View.INVISIBLE) {
                    leftView.setTextColor(getResources().getColor(R.color.black));
                    middleView.setTextColor(getResources().getColor(R.color.black));
                    rightView.setTextColor(getResources().getColor(R.color.red));
                    if (popLeft.getVisibility() == View.VISIBLE) {
                        popLeft.setVisibility(View.INVISIBLE);
                    }
                    if (popMiddle.getVisibility() == View.VISIBLE) {
                        popMiddle.setVisibility(View.INVISIBLE);
                    }
                    popRight.setVisibility(View.VISIBLE);
                } else {
                    rightView.setTextColor(getResources().getColor(R.color.black));
                    popRight.setVisibility(View.INVISIBLE);
                }
                break;
            }
        }
        
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The code treats list positions as offset by one row before the first task, so position 1
        // maps to list index 0.
        int pos = position - 1;
        Intent intent = new Intent(TaskHallActivity.this, TaskDetailActivity.class);
        // Extras are passed as strings; isMyTask is always "false" because tasks here come from
        // the public hall.
        intent.putExtra("taskid", String.valueOf(list.get(pos).getTaskId()));
        intent.putExtra("isMyTask", "false");
        intent.putExtra("state", String.valueOf(list.get(pos).getTaskState()));
        startActivity(intent);
        
    }

    /**
     * Builds the task-type panel and puts it into popLeft; a selection closes the panel, shows the
     * chosen text on the tab and reloads from page 1.
     */
    private void initPopLeft() {
        viewLeft = new ViewLeftForTaskHall(this, leftItems);
        viewLeft.setOnSelectListener(new ViewLeftForTaskHall.OnSelectListener() {
            @Override
            public void getValue(String distance, String showText) {
                popLeft.setVisibility(View.INVISIBLE);
                leftView.setText(showText);
                leftView.setTextColor(getResources().getColor(R.color.black));
                // The lookup result is unboxed into an int, so the display text must be a key in
                // Macro.taskHallMap.
                taskType = Macro.taskHallMap.get(showText);
                page = 1;
                if (ListUtils.isNotEmpty(list))
                    list.clear();
                // Sends the new type together with the current day and money filters.
                sendRequestTask(page,taskType,taskDays,taskMoney); 
            }

        });

        popLeft.addView(viewLeft);
    }

    /**
     * Builds the duration panel inside popMiddle; a selection sets taskDays and reloads from page
     * 1 with the other filters unchanged.
     */
    private void initPopMiddle() {
        viewMiddle = new ViewMiddle(this, middleItems);
        viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {

            @Override
            public void getValue(String distance, String showText) {
                popMiddle.setVisibility(View.INVISIBLE);
                middleView.setText(showText);
                middleView.setTextColor(getResources().getColor(R.color.black));
                // Shares the same map as the other filters, so "全部" yields the same value here as
                // for type and earnings.
                taskDays = Macro.taskHallMap.get(showText);
                page = 1;
                if (ListUtils.isNotEmpty(list))
                    list.clear();
                sendRequestTask(page,taskType,taskDays,taskMoney); 
            }
        });

        popMiddle.addView(viewMiddle);
    }
    
    
    /**
     * Builds the earnings panel inside popRight; a selection sets taskMoney and reloads from page
     * 1.
     */
    private void initPopRight() {
        // 收益
        viewRight = new ViewRight(this, rightItems);
        viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {
            @Override
            public void getValue(String distance, String showText) {
                popRight.setVisibility(View.INVISIBLE);
                rightView.setText(showText);
                rightView.setTextColor(getResources().getColor(R.color.black));
                // As with the other filters, the chosen text must be a key of Macro.taskHallMap.
                taskMoney = Macro.taskHallMap.get(showText);
                page = 1;
                if (ListUtils.isNotEmpty(list))
                    list.clear();
                sendRequestTask(page,taskType,taskDays,taskMoney);
            }

        });

        popRight.addView(viewRight);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the screen with RESULT_OK just like the title back button. Other keys, such
        // as volume, go on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
