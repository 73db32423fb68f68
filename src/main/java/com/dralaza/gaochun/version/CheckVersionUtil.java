/*
 * Asks a server for the latest app version and, when that version is higher than
 * R.string.app_version, shows a full-screen popup with the change list and a button that starts
 * DownloadService on the returned download URL. checkVersion posts to the handler, which sends the
 * POST; the HTTP callbacks store the reply in fields and post GOT_VERSION_INFO or GO_TO_NORMAL
 * back, so the version comparison and all UI run in handleMessage. The "latest version" toast
 * appears when no newer version is found, when the body is empty, or when parsing throws. One
 * instance keeps the last reply's version, URL and change list between calls.
 */
package com.dralaza.gaochun.version;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dralaza.gaochun.R;
import com.dralaza.gaochun.app.DConfig;
import com.dralaza.gaochun.net.HttpUtil;
import com.dralaza.gaochun.utils.StringUtils;
import com.dralaza.gaochun.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 版本检查更新
 */
public class CheckVersionUtil {
    private boolean retried;// 服务器未响应时只重发一次，成功后复位
    /**
     * 正常
     */
    private static final int GO_TO_NORMAL = 1;
    /**
     * 请求版本信息
     */
    private static final int SEND_UPDATE_INFO = 2;
    /**
     * 已取得版本信息
     */
    private static final int GOT_VERSION_INFO = 0;
    private static final String TAG = "CheckVersionUtil";
    private boolean mIsTheNewestVersion = false;
    private String mFilePath = "";
    private Context mContext;
    private String bugList = "";
    private String mVersionCode;
    /**
     * 判断后台请求是否返回数据
     */
    private String resultMessage = "";
    /**
     * Stays -1 until a reply is parsed; a non-zero status skips reading "result", leaving
     * mVersionCode as any earlier reply set it, or null.
     */
    private int status = -1;

    public CheckVersionUtil(Context context) {
        mContext = context;
    }

    /**
     * Built without a Looper argument, so it binds to the thread that constructs this object; the
     * toasts and popup need that to be the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_TO_NORMAL:
                    ToastUtil.showShort(mContext, "已是最新版本!");
                    break;

                case SEND_UPDATE_INFO:
                    sendVersionCheckRequest();
                    break;

                // goToNomalOrUpdate decides from mVersionCode.
                case GOT_VERSION_INFO:
                    goToNomalOrUpdate();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Posting rather than calling directly starts the request on the handler's thread after the
     * current message returns.
     */
    public void checkVersion() {
        handler.sendEmptyMessage(SEND_UPDATE_INFO);
    }

    /**
     * ------------------版本更新-----
     */
    private void sendVersionCheckRequest() {
        RequestParams rq = new RequestParams();
        rq.put("type", "1");
        HttpUtil.post(DConfig.getUrl("/other/otherController/getVersion.do"),
                rq, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        // Clearing the flag lets a later failure of the same kind retry once more.
                        retried = false;
                        String content = StringUtils
                                .byteToString(responseBody);
                        Log.i(TAG, "Get 请求返回成功JSON值: " + content);
                        if (!StringUtils.isEmpty(content)) {
                            JSONObject json;
                            try {
                                json = new JSONObject(content);
                                status = json.optInt("status");
                                resultMessage = json.optString("message");
                                // With status 0 but no "result" object, jsonObject is null and the
                                // NullPointerException is caught, giving the latest-version toast.
                                if (status == 0) {
                                    JSONObject jsonObject = json
                                            .optJSONObject("result");
                                    mVersionCode = jsonObject
                                            .optString("versionid");
                                    mFilePath = jsonObject
                                            .optString("downLoadUrl");
                                    bugList = jsonObject.optString("bugModifyList");
                                }
                                // Posted even when status is non-zero, so the decision falls to
                                // whatever mVersionCode holds.
                                handler.sendEmptyMessage(GOT_VERSION_INFO);
                            } catch (Exception e) {
                                handler.sendEmptyMessage(GO_TO_NORMAL);
                            }
                        } else {
                            handler.sendEmptyMessage(GO_TO_NORMAL);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // Only this exact failure message retries, once until a request succeeds;
                        // any other failure is dropped with no toast.
                        if ("The target server failed to respond".equals(error
                                .getMessage()) && !retried) {
                            retried = true;
                            sendVersionCheckRequest();
                        }
                    }
                });
    }

    /**
     * 版本判断跳转事件
     */
    private void goToNomalOrUpdate() {
        // A null or empty server version counts as already up to date.
        if (mVersionCode != null && mVersionCode.length() > 0) {
            // Versions are compared part by part as numbers, so "1.10" is higher than "1.9"; a part
            // that is not a number throws NumberFormatException on the handler thread.
            String[] mine = mContext.getResources().getString(R.string.app_version).split("\\.");
            String[] server = mVersionCode.split("\\.");
            int diff = 0;
            // Missing parts count as 0 and the loop stops at the first difference; e.g. local
            // "1.2" against server "1.2.1" gives 0, 0, then 0 - 1 = -1, so the popup is shown.
            for (int i = 0; diff == 0 && i < Math.max(mine.length, server.length); i++) {
                diff = (i < mine.length ? Integer.parseInt(mine[i]) : 0) - (i < server.length ? Integer.parseInt(server[i]) : 0);
            }
            // Zero means equal versions and a positive value means the local build is newer;
            // neither shows the popup.
            if (diff >= 0) {
                mIsTheNewestVersion = true;
            } else {
                mIsTheNewestVersion = false;
                // 出现更新界面
                initPopWindow();
                popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);


            }
        } else {
            mIsTheNewestVersion = true;
        }
        // On the update path the flag is false, so the popup appears without the toast.
        if (mIsTheNewestVersion) {
            handler.sendEmptyMessage(GO_TO_NORMAL);
        }
    }

    private PopupWindow popupWindow;
    private View contentView;
    /**
     * 版本更新弹窗消息提示框
     */
    private void initPopWindow() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        contentView = layoutInflater.inflate(
                R.layout.dialog_custom, null, false);
        // The fourth argument makes the popup focusable so it receives key events; FILL_PARENT on
        // both axes covers the whole screen.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT, true);
        // A non-null background lets the popup handle back-key dismissal on older Android
        // versions; outside touches are turned off below.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);

        TextView title = (TextView) contentView.findViewById(R.id.title);
        TextView message = (TextView) contentView.findViewById(R.id.message);
        title.setText("发现新版本");
        message.setText(bugList);


        Button cancel = (Button) contentView.findViewById(R.id.left_btn);
        Button sure = (Button) contentView.findViewById(R.id.right_btn);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty download URL leaves the popup open and only shows a toast.
                if (!StringUtils.isEmpty(mFilePath)) {
                    Intent intent = new Intent(mContext,
                            DownloadService.class);
                    // The "url" key must match the extra name DownloadService reads in
                    // onStartCommand.
                    intent.putExtra("url", mFilePath);
                    mContext.startService(intent);
                    popupWindow.dismiss();
                } else {
                    ToastUtil.showShort(mContext, "服务器版本更新地址错误！");
                }
            }
        });
    }
}
