/*
 * Shows the signed-in user's profile from the "user_info" preferences, which the login screen
 * fills. A six-row menu opens a different screen for each row position. The title button opens
 * MySettingActivity for a result; when it returns OK, the name, gender and age are read again from
 * preferences. If the result also holds an "image" bitmap, that bitmap is shown and kept in
 * imageUrl, which is passed back as "photoUrl" the next time settings is opened.
 */
package com.dralaza.gaochun.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralaza.gaochun.BaseApplication;
import com.dralaza.gaochun.BaseBackActivity;
import com.dralaza.gaochun.R;
import com.dralaza.gaochun.app.DConfig;
import com.dralaza.gaochun.app.Macro;
import com.dralaza.gaochun.utils.SharePreferenceUtil;
import com.dralaza.gaochun.viewcomponent.MyCenterListAdapter;
import com.dralaza.gaochun.viewcomponent.MyListView;

import java.util.ArrayList;
import java.util.List;

import m.framework.utils.Utils;

public class MyCenterActivity extends BaseBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    private MyListView myCenterListView;
    /**
     * Created in initData and read again in onActivityResult to refresh the profile text.
     */
    private SharePreferenceUtil sharePreferenceUtil;
    private TextView username,gender,age,isSign;
    private ImageView headUrl;
    /**我的设置*/
    private static final int REQUEST_MYSETTING = 1;
    /**我的设置返回的头像图片*/
    private Parcelable imageUrl = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_center_activity);
        initView();
        initData();
    }


    private void initView() {
        TextView title = (TextView) findViewById(R.id.title);

        Button title_right_txt_btn = (Button) findViewById(R.id.title_right_txt_btn);
        title_right_txt_btn.setVisibility(View.VISIBLE);//设置按钮可见
        title_right_txt_btn.setOnClickListener(this);

        title.setText("个人中心");
        title_right_txt_btn.setText("我的设置");

        myCenterListView = (MyListView) findViewById(R.id.myCenterListView);
        myCenterListView.setOnItemClickListener(this);
        username = (TextView) findViewById(R.id.username);
        gender = (TextView) findViewById(R.id.gender);
        age = (TextView) findViewById(R.id.age);
        isSign = (TextView) findViewById(R.id.isSign);
        headUrl = (ImageView) findViewById(R.id.headUrl);
    }

    private void initData() {
        List<String> list = new ArrayList<String>();
        // Six entries give the adapter six rows, matching positions 0 to 5 in onItemClick.
        list.add("1");list.add("2");list.add("3");
        list.add("4");list.add("5");list.add("6");
        MyCenterListAdapter mcla = new MyCenterListAdapter(this,list);
        myCenterListView.setAdapter(mcla);

        sharePreferenceUtil = new SharePreferenceUtil(this, "user_info");


        username.setText("昵称："+sharePreferenceUtil.getUserName());
        // The stored gender code is turned into a display label through Macro.sexMap; login stores
        // "1" when the server sent no gender.
        gender.setText("性别："+ Macro.sexMap.get(sharePreferenceUtil.getGender()));
        age.setText("年龄："+sharePreferenceUtil.getAge());

        final String shopId = sharePreferenceUtil.getShopId();
        // The certified label depends only on whether a shop id was saved at login.
        if(Utils.isNullOrEmpty(shopId)){
            isSign.setText("是否认证：否");
        }else{
            isSign.setText("是否认证：是");
        }
        // The image address is the upload base URL followed by the head path saved at login.
        BaseApplication.mInstance.display(DConfig.getUrl("/upload")+sharePreferenceUtil.getHeadurl(),headUrl,1);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_right_txt_btn:
                Intent intent = new Intent(MyCenterActivity.this, MySettingActivity.class);
                if(imageUrl!=null){
                    intent.putExtra("photoUrl",imageUrl);
                }
                // The request code lets onActivityResult tell this return apart and refresh the
                // profile.
                startActivityForResult(intent, REQUEST_MYSETTING);
                break;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Row position alone chooses the target screen; a position outside 0 to 5 starts nothing.
        switch (position){
            case 0:
                intent = new Intent(MyCenterActivity.this, IntegrationActivity.class);
                startActivity(intent);
                break;
            case 1:
                intent.setClass(MyCenterActivity.this, MyOrderActivity.class);
                startActivity(intent);
                break;
            case 2:
                intent.setClass(MyCenterActivity.this, MyFavActivity.class);
                startActivity(intent);
                break;
            case 3:
                intent.setClass(MyCenterActivity.this, MyShoppingCartActivity.class);
                startActivity(intent);
                break;
            case 4:
                intent.setClass(MyCenterActivity.this, MyReceiptAddressActivity.class);
                startActivity(intent);
                // startActivity returns before the new screen is created, so this static flag is
                // already 0 when MyReceiptAddressActivity starts.
                SettleAccountsActivity.flagForMyReceiptAddress = 0;
                break;
            case 5:
                intent.setClass(MyCenterActivity.this, MyCoupon.class);
                // The extra is the string "true", not a boolean.
                intent.putExtra("isMyCenetr","true");
                startActivity(intent);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, such as leaving settings with Back, leaves the shown profile
        // unchanged.
        if(resultCode== Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_MYSETTING:
                    username.setText("昵称："+sharePreferenceUtil.getUserName());
                    gender.setText("性别："+ Macro.sexMap.get(sharePreferenceUtil.getGender()));
                    age.setText("年龄："+sharePreferenceUtil.getAge());

                    if(data!=null) {
                        // The bitmap is shown at once and also kept so the next settings launch
                        // receives it as "photoUrl".
                        if(data.getExtras().getParcelable("image")!=null) {
                            headUrl.setImageBitmap((Bitmap) data.getExtras().getParcelable("image"));
                            imageUrl = data.getExtras().getParcelable("image");
                        }
                    }

                    break;

            }
        }



    }

}
