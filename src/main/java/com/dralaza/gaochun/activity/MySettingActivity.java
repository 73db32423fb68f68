/*
 * Lets the user edit a stored profile and upload it. On create it fills the fields from the
 * "user_info" preferences and shows the avatar, either loaded from the server or taken from the
 * caller's "photoUrl" Bitmap. The gender fields are toggled by tapping two pairs of image views.
 * The avatar row opens a popup for camera or gallery; either result goes through a square crop,
 * and the cropped bitmap becomes both the preview and the string sent as "headUrl". Saving
 * validates age and email, posts the form, and routes the outcome through mHandler, which on
 * success writes the fields back to preferences and returns the photo to the caller.
 */
package com.dralaza.gaochun.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dralaza.gaochun.BaseApplication;
import com.dralaza.gaochun.R;
import com.dralaza.gaochun.app.DConfig;
import com.dralaza.gaochun.net.HttpUtil;
import com.dralaza.gaochun.utils.DialogUtil;
import com.dralaza.gaochun.utils.EditCheckUtil;
import com.dralaza.gaochun.utils.LodingWaitUtil;
import com.dralaza.gaochun.utils.NetCheck;
import com.dralaza.gaochun.utils.PictureUtil;
import com.dralaza.gaochun.utils.SharePreferenceUtil;
import com.dralaza.gaochun.utils.StringUtils;
import com.dralaza.gaochun.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.apache.http.Header;
import org.json.JSONObject;

public class MySettingActivity extends Activity implements View.OnClickListener{
	private boolean retried;// 服务器未响应时只重发一次，成功后复位
	public static final String TAG="MySettingActivity";
	/**
	 * Handler message for a response whose status is 0. Every other outcome is posted as the
	 * literal 1.
	 */
	private static final int STATUS = 0;
	private LodingWaitUtil lodingWaitUtil;
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * Written by the HTTP callbacks just before they post to mHandler, and read back there as the
	 * toast text.
	 */
	private String message;
	private TextView title_tv;
	private Button title_right_txt_btn;
	private ImageButton goback_ib;
	
	/**
	 * Gender "1" shows 1 and 4 and hides 2 and 3; any other non-empty value does the reverse.
	 * Tapping 2 selects "1" and tapping 4 selects "2".
	 */
	private ImageView imageView1,imageView2,imageView3,imageView4;
	private ImageView setting_pic;
	private TextView MySettingPhone;
	private EditText MySettingUserName,MySettingName,MySettingAge,MySettingQq,MySettingMail;
	/**
	 * Stays empty unless a crop result arrives, so headUrl is sent empty when no new picture was
	 * chosen.
	 */
	private String picStream="";
	/**
	 * Holds the stored gender until the user taps a toggle. It is sent as-is, even when empty.
	 */
	private String isManOrWomen;
	private LinearLayout linear1;
	private PopupWindow popupWindow;
	/**
	 * NONE has the value of Activity.RESULT_CANCELED (0), so onActivityResult ignores cancelled
	 * results.
	 */
	public static final int NONE = 0;  
	    public static final int PHOTOHRAPH = 1;// 拍照  
	    public static final int PHOTOZOOM = 2; // 缩放  
	    public static final int PHOTORESOULT = 3;// 结果  
	    public static final String IMAGE_UNSPECIFIED = "image/*";  
	    
		/**
		 * Cropped bitmap from the PHOTORESOULT result. It stays null if no crop finished and is
		 * returned to the caller under "image".
		 */
		private Bitmap photo=null;
		/**
		 * The caller must put a Bitmap under "photoUrl", because initView casts it to one.
		 */
		private Parcelable imageUrl = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_setting_activity);
		lodingWaitUtil = new LodingWaitUtil(this);
		imageUrl = getIntent().getParcelableExtra("photoUrl");
		//初始化界面
		initView();
		//初始化数据 
		initData();
		// Side length in pixels of the crop output. It is read only in startPhotoZoom, which runs
		// from later activity results, so setting it after initView and initData is enough.
		picWidth = (int) getResources().getDimension(R.dimen.t_margin_eighty);
	}
	private int picWidth;
	private void initView()
	{
		
		title_tv = (TextView)findViewById(R.id.title);
		title_tv.setText("我的设置");
		
		title_right_txt_btn = (Button)findViewById(R.id.title_right_txt_btn);
		title_right_txt_btn.setVisibility(View.VISIBLE);
		title_right_txt_btn.setText("保存");
		title_right_txt_btn.setOnClickListener(this);
		
		goback_ib = (ImageButton)findViewById(R.id.title_left_btn);
		goback_ib.setVisibility(View.VISIBLE);
		goback_ib.setOnClickListener(this);
	    
		imageView1=(ImageView)findViewById(R.id.imageView1);
		imageView2=(ImageView)findViewById(R.id.imageView2);
		imageView2.setOnClickListener(this);
		imageView3=(ImageView)findViewById(R.id.imageView3);
		imageView4=(ImageView)findViewById(R.id.imageView4);
		imageView4.setOnClickListener(this);
		
		linear1=(LinearLayout)this.findViewById(R.id.linear1);
		linear1.setOnClickListener(this);
		
		setting_pic=(ImageView)this.findViewById(R.id.setting_pic);
		if(imageUrl!=null){
			setting_pic.setImageBitmap((Bitmap)imageUrl);
		}
		
		
		MySettingPhone=(TextView)this.findViewById(R.id.MySettingPhone);
		MySettingUserName=(EditText)this.findViewById(R.id.MySettingUserName);
		MySettingName=(EditText)this.findViewById(R.id.MySettingName);
		MySettingAge=(EditText)this.findViewById(R.id.MySettingAge);
		MySettingQq=(EditText)this.findViewById(R.id.MySettingQq);
		MySettingMail=(EditText)this.findViewById(R.id.MySettingMail);
	}
	private void initData() {
		sharePreferenceUtil = new SharePreferenceUtil(this, "user_info");
		
		// Starts the server avatar load from the upload path plus the stored head url. The intent
		// bitmap is applied after this call.
		BaseApplication.mInstance.display(DConfig.getUrl("/upload")+sharePreferenceUtil.getHeadurl(), setting_pic, 1);
		
		if(getIntent().getParcelableExtra("photoUrl")!=null){
			setting_pic.setImageBitmap(((Bitmap)getIntent().getParcelableExtra("photoUrl")));
		}
		
		MySettingPhone.setText(sharePreferenceUtil.getContacttel());
		MySettingUserName.setText(sharePreferenceUtil.getUserName());
		MySettingName.setText(sharePreferenceUtil.getName());
		// A stored "0" or a single space counts as unset and shows as empty. These are the values
		// sendRequestUpdateUserInfo sends for an empty QQ and the suffixed name fields.
		if(sharePreferenceUtil.getAge().equals("0")||sharePreferenceUtil.getAge().equals(" ")){
			MySettingAge.setText("");
		}else{
			MySettingAge.setText(sharePreferenceUtil.getAge());
		}
		if(sharePreferenceUtil.getQq().equals("0")||sharePreferenceUtil.getQq().equals(" ")){
			MySettingQq.setText("");
		}else{
			MySettingQq.setText(sharePreferenceUtil.getQq());
		}
		MySettingMail.setText(sharePreferenceUtil.getEmail());
		isManOrWomen=sharePreferenceUtil.getGender();
		// An empty gender leaves all four indicators at their layout defaults.
		if(!StringUtils.isEmpty(isManOrWomen)){
			if(isManOrWomen.equals("1")){
				imageView1.setVisibility(View.VISIBLE);
				imageView2.setVisibility(View.GONE);
				imageView4.setVisibility(View.VISIBLE);
				imageView3.setVisibility(View.GONE);
				
			}else{
				imageView2.setVisibility(View.VISIBLE);
				imageView1.setVisibility(View.GONE);
				imageView3.setVisibility(View.VISIBLE);
				imageView4.setVisibility(View.GONE);
			}
		}
		
	}
	/**
	 * Builds a new popup on each tap of linear1, and each of its three buttons dismisses it.
	 */
	private void initPopWindow() {

		View contentView = LayoutInflater.from(this).inflate(
				R.layout.hottalk_menu_activity, null, false);
		// 此处可遮住输入法
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		Button takePhoto = (Button) contentView
				.findViewById(R.id.takePhotographs);
		takePhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 直接进入相机
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 传递路径
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
						.fromFile(new File(Environment
								.getExternalStorageDirectory(), "temp.jpg")));

				popupWindow.dismiss();
				startActivityForResult(intent, PHOTOHRAPH);

			}
		});
		Button albums = (Button) contentView.findViewById(R.id.albums);
		albums.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 直接进入手机中的相册查找

				Intent intent = new Intent(Intent.ACTION_GET_CONTENT,
						null);
				// The chosen image comes back as data.getData() under PHOTOZOOM.
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, PHOTOZOOM);
				popupWindow.dismiss();
			}
		});
		// 取消按钮
		Button mCancelButton = (Button) contentView
				.findViewById(R.id.cancel);
		// 取消按钮
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				popupWindow.dismiss();
			}
		});

	}
	/** 
     * 选择结果 
     */
    @Override  
            protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
            // 结果码不等于取消时候  
            	if (resultCode != NONE) {  
	                // Handled before the null check because the image is read from temp.jpg rather
	                // than from data.
	                if (requestCode == PHOTOHRAPH) {  
	                    // 设置文件保存路径这里放在跟目录下  
	                    File picture = new File(Environment  
                            .getExternalStorageDirectory()  
	                            + "/temp.jpg");  
	                    startPhotoZoom(Uri.fromFile(picture));  
	                }  
	                // With no data the method returns here, before super.onActivityResult is
	                // called.
	                if (data == null) {  
	                    return;  
	                }  
                	if (requestCode == PHOTOZOOM) {  
                		Uri uri = data.getData();
                		startPhotoZoom(uri);  
					}
                	// Returned by the crop activity. Because return-data is true, the cropped
                	// bitmap arrives in the "data" extra.
                	if(requestCode == PHOTORESOULT){
                		// 处理结果  
		                Bundle extras = data.getExtras();  
		                if (extras != null) {  
		                     photo = extras.getParcelable("data");  
		                    // Converts the bitmap with PictureUtil into the string later posted as
		                    // headUrl.
		                    picStream=PictureUtil.bitmapToString(photo);
		                    // 创建 ByteArrayOutputStream 对象  
		                    ByteArrayOutputStream stream = new ByteArrayOutputStream();  
		                    // 压缩输出流  
		                    photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);  
		                     
		                    setting_pic.setImageBitmap(photo);  
		                }  
                	}
                	super.onActivityResult(requestCode, resultCode, data);  
                }
            } 
            /**
             * Asks the system crop action for a 1:1 crop of picWidth by picWidth pixels. For
             * example, a picWidth of 160 yields a 160x160 bitmap in the result extras under
             * PHOTORESOULT.
             */
            public void startPhotoZoom(Uri uri) {
		        Intent intent = new Intent("com.android.camera.action.CROP");
		        intent.setDataAndType(uri, "image/*");
		        intent.putExtra("crop", "true");
		        intent.putExtra("aspectX", 1);
		        intent.putExtra("aspectY", 1);
		        intent.putExtra("outputX", picWidth);
		        intent.putExtra("outputY", picWidth);
		        intent.putExtra("return-data", true);
		        startActivityForResult(intent, PHOTORESOULT);
		    }
			@Override
			public void onClick(View v) 
			{
				int id = v.getId();
				switch (id) {
				case R.id.title_left_btn:
					finish();
					break;
				case R.id.title_right_txt_btn:
					sendUpdateRequest();
					break;
				// Selects gender "1" and uses the same visibility pattern as initData.
				case R.id.imageView2:
					imageView2.setVisibility(View.GONE);
					imageView1.setVisibility(View.VISIBLE);
					imageView4.setVisibility(View.VISIBLE);
					imageView3.setVisibility(View.GONE);
					isManOrWomen="1";
					break;
				case R.id.linear1:
					initPopWindow();
					// The popup fills the screen and is centred over the tapped view.
					popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
					break;
				case R.id.imageView4:
					imageView2.setVisibility(View.VISIBLE);
					imageView1.setVisibility(View.GONE);
					imageView4.setVisibility(View.GONE);
					imageView3.setVisibility(View.VISIBLE);
					isManOrWomen="2";
					break;
				default:
					break;
				}
			
			}
			private String myAge;
			private String myEmail;
			/**
			 * Checks run in order: network, then age, then email. The first failure shows a dialog
			 * or toast and nothing is sent.
			 */
			private void sendUpdateRequest() {
				myAge = MySettingAge.getEditableText().toString().trim();
				myEmail = MySettingMail.getEditableText().toString().trim() ;
				if(NetCheck.isNetworkAvailable(this))
				{
					if(EditCheckUtil.isAge(myAge))
					{
						if(EditCheckUtil.isEmail(myEmail))
						{
							sendRequestUpdateUserInfo() ;
						}
						else
						{
							ToastUtil.showShort(this, "邮箱输入错误，请重新输入！");
						}
					}
					else
					{
						ToastUtil.showShort(this, "年龄输入错误，请重新输入！"); 
					}
				}
				else
				{
					DialogUtil.ShowDialog(this);
				}
			}
			private void sendRequestUpdateUserInfo()
			{
				String url = DConfig.getUrl("/user/userController/setUserInfo.do");
				RequestParams rq = new RequestParams();
				rq.put("userid", sharePreferenceUtil.getUserId()) ;
				// The username and name values get a trailing space, so an empty field goes out as
				// a single space.
				rq.put("username", MySettingUserName.getEditableText().toString()+" ");
				rq.put("name", MySettingName.getEditableText().toString()+" ");
				rq.put("gender", isManOrWomen);
				rq.put("age", MySettingAge.getEditableText().toString());
				// An empty QQ goes out as "0", which initData later shows as an empty field.
				if(MySettingQq.getEditableText().toString().trim().equals(""))
				{
					rq.put("qq", "0");
				}else
				{
					rq.put("qq", MySettingQq.getEditableText().toString().trim());
				}
				rq.put("email", MySettingMail.getEditableText().toString());
			    rq.put("headUrl",picStream);
			    HttpUtil.post(url, rq, new AsyncHttpResponseHandler() {
			    	
			    	// The loading dialog opened here is closed in onFinish, on success and on
			    	// failure alike.
			    	public void onStart() 
					{   
						super.onStart();
						lodingWaitUtil.showAlertDialog();
					}
			    	
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody)
					{
						// Re-arms the single resend that onFailure allows.
						retried = false;
						String content = StringUtils.byteToString(responseBody);
						// An empty body posts nothing, so the screen only loses its loading
						// dialog.
						if(!StringUtils.isEmpty(content))
						{
							Log.i(TAG, "Get 请求返回成功JSON值: "+ content);
							try
							{
								JSONObject jsonObj = new JSONObject(content);
								int status = jsonObj.optInt("status");
								message = jsonObj.optString("message");
								// optInt returns 0 when "status" is missing or not numeric, so
								// such a response also takes the success path.
								if (0 == status) 
								{
									mHandler.sendEmptyMessage(STATUS);
								} 
								else 
								{
									mHandler.sendEmptyMessage(1);
								}
							} catch (Exception e)
							{
								e.printStackTrace();
								// A body that is not valid JSON reports the parser's exception
								// text as the message.
								message =e.getMessage();
								mHandler.sendEmptyMessage(1);
							}
						}
					}
					
					@Override
				    public void onFailure(int statusCode, Header[] headers,  byte[] responseBody, Throwable error){  
				        // Only this exact error message triggers a resend, once until a request
				        // succeeds. Other failures show their message and leave the profile unsaved.
				        if("The target server failed to respond".equals(error.getMessage()) && !retried){  
				        	retried = true;
				        	//重新发出请求  
				        	sendRequestUpdateUserInfo() ; 
				        }  
				        else
				        {
				        	// On failure the activity stays open with the form unchanged.
				        	message = error.getMessage();
				        	mHandler.sendEmptyMessage(1);
				        }
				    }  
					
					public void onFinish() {
						super.onFinish();
						lodingWaitUtil.cancelAlertDialog();
					}
					
				});
			}
			/**
			 * Built while the activity is created on the main thread, so toasts, preference writes
			 * and finish() run there.
			 */
			private Handler mHandler = new Handler() {  
		        public void handleMessage(Message msg) {  
		            switch (msg.what) {  
		            case STATUS:
		            	ToastUtil.showShort(MySettingActivity.this, message);
		            	// Preferences receive the text as typed: no trailing spaces, an empty QQ
		            	// stays empty, and age is not trimmed.
		            	sharePreferenceUtil.setAge(MySettingAge.getEditableText().toString());
						sharePreferenceUtil.setEmail(MySettingMail.getEditableText().toString());
						sharePreferenceUtil.setGender(isManOrWomen);
						sharePreferenceUtil.setName(MySettingName.getEditableText().toString());
						sharePreferenceUtil.setQq(MySettingQq.getEditableText().toString());
						sharePreferenceUtil.setUserName(MySettingUserName.getEditableText().toString());
						Intent it=new Intent();
						Bundle b=new Bundle();
						// photo is null here unless a crop finished during this visit.
						b.putParcelable("image", photo);
						it.putExtras(b);
						setResult(Activity.RESULT_OK, it);
						finish();
		            	break;
		            // Shows the server message or the error text and leaves the user on the form
		            // to retry.
		            case 1:
		            	ToastUtil.showShort(MySettingActivity.this, message);
		            	break;
		            }  
		        }  
			};  
			
}
