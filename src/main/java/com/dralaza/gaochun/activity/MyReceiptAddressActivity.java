/*
 * Shows the signed-in user's saved receipt addresses and lets the user pick, edit or add one. The
 * list is fetched by a POST with the stored user id on create and again on every resume. The HTTP
 * callback parses the reply into the shared list field, then sends myHandler either what 0, which
 * builds a new adapter over that list, or what 1, which toasts the server or parse message. The
 * static flag SettleAccountsActivity.flagForMyReceiptAddress picks the mode: 0 opens a tapped
 * address for editing, and 1 returns its fields to the caller and finishes.
 */
package com.dralaza.gaochun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralaza.gaochun.R;
import com.dralaza.gaochun.app.DConfig;
import com.dralaza.gaochun.entity.ReceiptAddressEntity;
import com.dralaza.gaochun.net.HttpUtil;
import com.dralaza.gaochun.utils.SharePreferenceUtil;
import com.dralaza.gaochun.utils.StringUtils;
import com.dralaza.gaochun.utils.ToastUtil;
import com.dralaza.gaochun.viewcomponent.MyListView;
import com.dralaza.gaochun.viewcomponent.MyReceiptAddressAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName; MyReceiptAddressActivity.java
 * @Description: 我的收货地址页面
 */
public class MyReceiptAddressActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private boolean retried;// 服务器未响应时只重发一次，成功后复位

    public static final String TAG = "MyReceiptAddressActivity";

    /**我的收货地址*/
    private MyListView myListView;
    /**我的收货地址*/
    private List<ReceiptAddressEntity> list = new ArrayList<ReceiptAddressEntity>();
    /**AddressList Adapter*/
    private MyReceiptAddressAdapter addressAdapter;

    private SharePreferenceUtil sharePreferenceUtil;

    /**
     * Stays "" until initData reads it from the "user_info" preferences; it is posted as "userid"
     * on every fetch.
     */
    private String useId = "";

    /**
     * Scratch value reused for each parsed row; only the copy stored in each entity by setUsual
     * matters, and afterwards the field holds the last row's flag.
     */
    private Boolean isOftenUsed = false;

    /**
     * Written by the network callback and read by myHandler for what 1: the server's message, or
     * the JSONException text.
     */
    private String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_receipt_address_activity);
        // Views are looked up before initData sends the first request, because the response path
        // sets the adapter on myListView.
        initView();
        initData();
    }

    private void initView() {

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.my_receipt_address_head);
        TextView tvTitle = (TextView) rl.findViewById(R.id.title);
        tvTitle.setText("我的收货地址");
        ImageButton backBtn = (ImageButton) rl.findViewById(R.id.title_left_btn);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        Button favBtn = (Button) rl.findViewById(R.id.title_right_txt_btn);
        // Modes 0 and 1 both show the add button; -1 only toasts, and any other value leaves the
        // button as the layout defines it.
        if (SettleAccountsActivity.flagForMyReceiptAddress == 0) {
            favBtn.setVisibility(View.VISIBLE);
            favBtn.setText("添加");
            favBtn.setOnClickListener(this);
        } else if (SettleAccountsActivity.flagForMyReceiptAddress == 1) {
            favBtn.setVisibility(View.VISIBLE);
            favBtn.setText("添加");
            favBtn.setOnClickListener(this);
        } else if (SettleAccountsActivity.flagForMyReceiptAddress == -1) {
            Toast.makeText(this, "程序出现错误", Toast.LENGTH_SHORT).show();
        }

        myListView = (MyListView) findViewById(R.id.myAddressListView);
        myListView.setOnItemClickListener(this);
    }

    private void initData() {
        sharePreferenceUtil = new SharePreferenceUtil(
                this, "user_info");
        useId = sharePreferenceUtil.getUserId();
        sendGetMyAddrRequest();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the shared list field, the same object each adapter is built over;
        // mode 0 passes the whole entity as a Serializable extra with flag "item".
        if (SettleAccountsActivity.flagForMyReceiptAddress == 0) {
            Intent intent = new Intent(this, EditMyAddressActivity.class);
            intent.putExtra("flag", "item");
            ReceiptAddressEntity entity = list.get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("receiptAddress", entity);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (SettleAccountsActivity.flagForMyReceiptAddress == 1) {
            // Mode 1 hands the six fields back for the caller's onActivityResult and closes the
            // page.
            Intent return_data = new Intent();
            return_data.putExtra("name",list.get(position).getUserName());
            return_data.putExtra("phone",list.get(position).getPhone());
            return_data.putExtra("address",list.get(position).getAddress());
            return_data.putExtra("lat",list.get(position).getLat());
            return_data.putExtra("lng",list.get(position).getLng());
            return_data.putExtra("trainaddid",list.get(position).getTrainaddid());
            setResult(RESULT_OK, return_data);
            finish();
        } else if (SettleAccountsActivity.flagForMyReceiptAddress == -1) {
            Toast.makeText(this, "程序出现错误", Toast.LENGTH_SHORT).show();
        }
    }

    private void sendGetMyAddrRequest() {

        RequestParams rq = new RequestParams();
        rq.put("userid",useId);

        HttpUtil.post(DConfig.getUrl("/addres/trainAddressController/getMyAddr.do"), rq, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Clearing the flag after any success lets a later "failed to respond" error be
                // retried once again.
                retried = false;

                String content = StringUtils.byteToString(responseBody);
                Log.i(TAG, "Get 请求返回成功JSON值: " + content);
                try {
                    JSONObject jsonObj = new JSONObject(content);
                    int status = jsonObj.optInt("status");
                    // Status 0 is success. The list is only replaced when "message" is non-empty:
                    // for {"status":0,"message":"","result":[...]} the old entries stay, yet what
                    // 0 still rebuilds the adapter over them.
                    if (status == 0) {
                        message = jsonObj.optString("message");
                        if(!StringUtils.isEmpty(message)){
                            // getJSONArray throws when "result" is missing or not an array, which
                            // lands in the catch below and toasts the exception text.
                            JSONArray jsonResultArr = jsonObj.getJSONArray("result");

                            // Cleared in place rather than replaced, so onItemClick and the
                            // adapters keep reading the same list object.
                            if (list.size() > 0) {
                                list.clear();
                            }

                            if(jsonResultArr.length() > 0){

                                for (int i = 0; i < jsonResultArr.length(); i++) {
                                    JSONObject jsonAddrInfo = jsonResultArr.getJSONObject(i);
                                    ReceiptAddressEntity entity = new ReceiptAddressEntity();
                                    entity.setUserName(jsonAddrInfo.optString("recipients"));
                                    entity.setAddress(jsonAddrInfo.optString("address"));
                                    entity.setPhone(jsonAddrInfo.optString("contaltel"));
                                    entity.setTrainaddid(jsonAddrInfo.optString("trainaddid"));
                                    entity.setLat(jsonAddrInfo.optString("lat"));
                                    entity.setLng(jsonAddrInfo.optString("lng"));
                                    // Only the text "0" marks an address as usual: "0" gives true,
                                    // while "1" or a missing key (optString gives "") gives false.
                                    if(jsonAddrInfo.optString("isOften").equals("0")){
                                        isOftenUsed = true;
                                    }else {
                                        isOftenUsed = false ;
                                    }
                                    entity.setUsual(isOftenUsed);
                                    list.add(entity);
                                }

                            }
                        }

                        // The parsing runs in the callback; the handler was created with the
                        // activity, so the adapter is set inside handleMessage.
                        myHandler.sendEmptyMessage(0);


                    } else {
                        message = jsonObj.optString("message");
                        // A non-zero status leaves the list untouched and shows the server's
                        // message as a short toast.
                        myHandler.sendEmptyMessage(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure is reported like a server error, with the exception message
                    // as the toast text.
                    message = e.getMessage();
                    myHandler.sendEmptyMessage(1);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The request is retried once for this exact error text, until a request succeeds.
                // Every other failure ends silently, with no toast and no change to the list.
                if ("The target server failed to respond".equals(error.getMessage()) && !retried) {
                    retried = true;
                    sendGetMyAddrRequest();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Reuses the existing adapter instead of building one, and posts the update to the UI thread;
     * addressAdapter has to have been set by an earlier what 0 message.
     */
    private void refreshAdapter(final List<ReceiptAddressEntity> items) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addressAdapter.refreshAdapter(items);
            }
        });

    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.title_left_btn:
                // Returns RESULT_OK even though nothing was picked; each field is a single space
                // instead of an address value.
                Intent return_data = new Intent();
                return_data.putExtra("name"," ");
                return_data.putExtra("phone"," ");
                return_data.putExtra("address"," ");
                return_data.putExtra("lat"," ");
                return_data.putExtra("lng"," ");
                return_data.putExtra("trainaddid"," ");
                setResult(RESULT_OK, return_data);
                finish();
                break;
            case R.id.title_right_txt_btn:
                Intent intent = new Intent(this, EditMyAddressActivity.class);
                // Opens the editor with flag "add" and no entity; the new address shows up when
                // onResume fetches again.
                intent.putExtra("flag", "add");
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Every resume refetches, including the first one right after onCreate and each return
        // from the editor; while the reply is pending, the entries already held are pushed to the
        // existing adapter.
        sendGetMyAddrRequest();
        if(list.size()>0){
            refreshAdapter(list);
        }
    }

    Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0 :
                    // A new adapter is made for each successful reply, always over the same list
                    // object.
                    addressAdapter = new MyReceiptAddressAdapter(MyReceiptAddressActivity.this,
                            list);
                    myListView.setAdapter(addressAdapter);
                    break;

                case 1 :
                    ToastUtil.showShort(MyReceiptAddressActivity.this, message);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        };
    };

    /**
     * Only the back key is consumed here: it finishes the page, with blank fields, like the title
     * back button. Other keys go on to the system.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent return_data = new Intent();
            return_data.putExtra("name"," ");
            return_data.putExtra("phone"," ");
            return_data.putExtra("address"," ");
            return_data.putExtra("lat"," ");
            return_data.putExtra("lng"," ");
            return_data.putExtra("trainaddid"," ");
            setResult(RESULT_OK, return_data);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
