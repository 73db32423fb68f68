/*
 * Lets the user write text and attach up to four pictures, then posts them to the server as a new
 * message, a comment on a message, or a reply to a sub-comment, chosen by the MESSAGESTATE extra
 * (1, 2 or 3). Picture slots live in list, where an entry whose "url" is null is the add slot.
 * Tapping a slot opens a menu activity whose result leads to the camera, the gallery, the picture
 * viewer or a delete. Each picked picture is shrunk and saved to a file whose path goes into list,
 * and its encoded string goes into strList. Publishing joins strList into imagePath and posts it
 * with the text; the parsed response goes into messageInfo and then to mHandler, which updates
 * HotTalkActivity.instance's adapter or shows the server message.
 */
package com.dralaza.gaochun.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dralaza.gaochun.BaseActivity;
import com.dralaza.gaochun.R;
import com.dralaza.gaochun.app.DConfig;
import com.dralaza.gaochun.app.Macro;
import com.dralaza.gaochun.entity.MessageInfoEntity;
import com.dralaza.gaochun.entity.StoreSimpleInfoEntity;
import com.dralaza.gaochun.net.HttpUtil;
import com.dralaza.gaochun.utils.DeviceInfoUtils;
import com.dralaza.gaochun.utils.LodingWaitUtil;
import com.dralaza.gaochun.utils.PictureUtil;
import com.dralaza.gaochun.utils.SharePreferenceUtil;
import com.dralaza.gaochun.utils.StringUtils;
import com.dralaza.gaochun.utils.ToastUtil;
import com.dralaza.gaochun.utils.imgload.ImageUtil;
import com.dralaza.gaochun.viewcomponent.HotTalkEditGridViewAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 类说明：话题编辑页面
 */
public class HotTalkEditActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Shared by all three send methods. It is set before the one resend and cleared only in
	 * onSuccess, so after a failed resend no further retry happens for any request until one
	 * succeeds.
	 */
	private boolean retried;// 服务器未响应时只重发一次，成功后复位
	public static final String TAG = "HotTalkEditActivity";
	public static final String DATA = "data";
	public static final String MENU_STATE = "MENUSTATE";
	public static final int REQUEST_CODE_LOOK = 6;

	// 拍照——requestCode
	public static final int REQUEST_CODE_CAPTURE = 2;
	// 从相册选择——requestCode
	public static final int REQUEST_CODE_ALBUM = 3;
	public static final int REQUEST_CODE_DELETE = 5;

	private static final int REQUEST_CODE_MENU = 1;
	private static final int REQUEST_CODE_MENU2 = 4;

	private GridView mGridView;
	private HotTalkEditGridViewAdapter editAdapter;
	private EditText content;
	private TextView title_tv;
	private Intent mIntent;
	private Uri imageUri;// 拍照后图片的URI
	/**
	 * Index of the grid slot last tapped. It stays -1 until the first tap, and addData ignores
	 * picture results while it is -1.
	 */
	private int templeposition = -1;

	private SharePreferenceUtil sharePreferenceUtil;
	private String userId;
	/**
	 * One map per grid slot under the key "url", holding a saved file path or null. The add and
	 * delete steps keep exactly one null entry at the end while fewer than four pictures are
	 * attached.
	 */
	private List<Map<String, Object>> list;
	/**
	 * Encoded picture strings in the same order as the filled entries of list, so a delete removes
	 * the same index from both lists.
	 */
	private List<String> strList = new ArrayList<String>();
	private String imagePath = "";
	private MessageInfoEntity messageInfo;
	private String storeId;
	private MessageInfoEntity parentEntity;
	private String resultMessage;
	/**
	 * Selects the send method run by the publish button: 1 posts a new message, 2 comments on
	 * parentEntity, 3 replies using commentId. Any other value makes the button do nothing.
	 */
	private int state;
	/**
	 * Row in HotTalkActivity's list whose child adapter receives a posted reply. It is read from
	 * the PARENTID extra and defaults to 0.
	 */
	private int parentPosition;
	private String commentId;
	private LodingWaitUtil lodingUtil;

	// 拍照图片的绝对地址
	private static final String IMAGE_FILE_LOCATION = "file:///mnt/sdcard/temp.jpg";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hottalk_edit_activity);
		lodingUtil = new LodingWaitUtil(HotTalkEditActivity.this);

		// initData must run first, because initView builds the adapter around list.
		initData();
		initView();

		Intent intent = getIntent();
		if (intent != null) {
			String titleString = intent.getStringExtra("title");
			parentPosition = intent.getIntExtra(HotTalkActivity.PARENTID, 0);
			storeId = intent.getStringExtra(StoreSimpleInfoEntity.STORE_ID);
			parentEntity = (MessageInfoEntity) intent
					.getSerializableExtra("MessageInfoEntity");
			state = intent.getIntExtra(HotTalkActivity.MESSAGESTATE, 0);
			commentId = intent.getStringExtra("commentId");
			title_tv.setText(titleString);
		}
		// The camera is told through EXTRA_OUTPUT to write to this fixed file, and doCapture later
		// reads the picture from here rather than from the returned intent.
		imageUri = Uri.parse(IMAGE_FILE_LOCATION);
	}

	private void initData() {
		sharePreferenceUtil = new SharePreferenceUtil(HotTalkEditActivity.this,
				"user_info");
		userId = sharePreferenceUtil.getUserId();
		list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("url", null);
		list.add(map);
	}

	private void initView() {
		title_tv = (TextView) findViewById(R.id.title);
		ImageButton goback_ib = (ImageButton) findViewById(R.id.title_left_btn);
		goback_ib.setVisibility(View.VISIBLE);
		goback_ib.setOnClickListener(this);
		Button rightButton = (Button) findViewById(R.id.title_right_txt_btn);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("发表");
		rightButton.setOnClickListener(this);
		mGridView = (GridView) findViewById(R.id.editGridView);
		content = (EditText) findViewById(R.id.et_content);
		editAdapter = new HotTalkEditGridViewAdapter(this, list);
		mGridView.setAdapter(editAdapter);
		mGridView.setOnItemClickListener(this);
		// Cells are a quarter of the grid's width high, so they are made again after the first layout.
		mGridView.post(new Runnable() {
			@Override
			public void run() {
				editAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.title_right_txt_btn:
			switch (state) {
			case 1:// 发表讯息
				sendRequestRoomPlCommit();
				break;
			case 2:// 讯息评论
				sendRequestReForComment();
				break;
			case 3:// 子评论回复
				sendRequestReForReply();
				break;
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A null url means the add slot, which opens the camera-or-album menu. A filled slot opens
		// the view-or-delete menu. templeposition records which slot the result belongs to.
		if (list.get(position).get("url") == null) {
			Intent intent = new Intent(HotTalkEditActivity.this, HotMenuActivity.class);
			templeposition = position;
			startActivityForResult(intent, REQUEST_CODE_MENU);
		} else {
			Intent intent = new Intent(HotTalkEditActivity.this,
					HotMenuActivity2.class);
			templeposition = position;
			startActivityForResult(intent, REQUEST_CODE_MENU2);
		}
	}

	// 重写父类方法，得到返回值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, so list and strList stay as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_MENU:
				if (data != null) {
					int states = data.getExtras().getInt(MENU_STATE);
					// When getSDStatus is false, the menu choice is dropped without a message. A
					// menu state of 2 opens the camera; any other value opens the gallery.
					if (DeviceInfoUtils.getSDStatus(this)) {
						if (states == 2) {
							mIntent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							mIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
							startActivityForResult(mIntent,
									REQUEST_CODE_CAPTURE);
						} else {
							mIntent = new Intent(Intent.ACTION_GET_CONTENT);
							mIntent.setType("image/*");
							startActivityForResult(mIntent, REQUEST_CODE_ALBUM);
						}
					}
				}
				break;
			case REQUEST_CODE_MENU2:
				if (data != null) {
					int states = data.getExtras().getInt(MENU_STATE);
					// 5：删除所选图片，否则查看图片
					if (states == 5) {
						// With four filled slots there is no add slot, so one is appended before
						// the removal. For example, [a,b,c,d] becomes [a,b,c,d,null], and deleting
						// b leaves [a,c,d,null]. With fewer pictures, the list already ends in its
						// add slot.
						if (list.size() == 4 && list.get(3).get("url") != null) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("url", null);
							list.add(map);
						}
						// Both lists drop the same index. This works because each picture's string
						// was appended to strList when its slot, always the next in order, was
						// filled.
						list.remove(templeposition);
						strList.remove(templeposition);
						editAdapter.setList(list);
					} else {
						Intent intent = new Intent(HotTalkEditActivity.this,
								HotPictureViewActivity.class);
						// The viewer receives only the file paths of filled slots, in grid order;
						// the null add slot is skipped.
						ArrayList<String> array = new ArrayList<String>();
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).get("url") != null) {
								array.add(list.get(i).get("url").toString());
							}
						}
						intent.putStringArrayListExtra(DATA, array);
						startActivity(intent);
					}
				}
				break;
			case REQUEST_CODE_CAPTURE:
				doCapture(data);
				break;
			case REQUEST_CODE_ALBUM:
				doPicture(data);
				break;
			}
		}
	}

	/**
	 * 拍照回调
	 * 
	 * @param data
	 */
	private void doCapture(Intent data) {
		if (imageUri == null) {
			ToastUtil.showShort(this, getString(R.string.capture_path_error));
		} else {
			if (imageUri.getPath() != null) {
				// The bitmap is shrunk once and used twice: encoded as the string sent to the
				// server, and saved as the file shown in the grid. It is recycled only after both
				// uses, so the recycle call must stay last.
				Bitmap bitmap = PictureUtil.getSmallBitmap(imageUri.getPath());
				String strBitmap = PictureUtil.bitmapToString(bitmap);
				String packageName = ImageUtil.getPackageName(this);
				String name = ImageUtil.createFileName();
				PictureUtil.save(bitmap, packageName + File.separator + name);
				bitmap.recycle();
				addData(packageName + File.separator + name, strBitmap);
			}
		}
	}

	/**
	 * 发表消息
	 */
	private void sendRequestRoomPlCommit() {
		String contentStr = content.getText().toString();
		// imagePath is rebuilt on every send, including the resend, so it always reflects the
		// current strList.
		if (strList != null && strList.size() > 0) {
			imagePath = StringUtils.listToString(strList);
		} else {
			// 图片已全部删除：不再发送上次的图片
			imagePath = "";
		}
		// This is the only mode that refuses to send when both the text and the pictures are
		// empty; the comment and reply modes post whatever is there.
		if (StringUtils.isEmpty(contentStr) && StringUtils.isEmpty(imagePath)) {
			ToastUtil.showShort(this, "发送信息为空！");
		} else {
			RequestParams rp = new RequestParams();
			String url = DConfig.getUrl("/review/reviewController/saveReview.do");
			rp.put("userid", userId);
			// The shop id is read again from the launching intent, using the same key that filled
			// storeId.
			rp.put("shopid", getIntent().getStringExtra(
					StoreSimpleInfoEntity.STORE_ID));
			rp.put("content", contentStr);
			rp.put("imgPath", imagePath);
			HttpUtil.post(url, rp, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
					lodingUtil.showAlertDialog();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					retried = false;
					String content = StringUtils.byteToString(responseBody);
					Log.i(TAG, "Get 请求返回成功JSON值: " + content);
					// An empty body sends nothing to mHandler. onFinish still closes the wait
					// dialog, so the screen stays open with no message.
					if (!StringUtils.isEmpty(content)) {
						try {
							String cutStr = StringUtils.cutStr(content);
							JSONObject jsonObj = new JSONObject(cutStr);
							int status = jsonObj.optInt("status");
							resultMessage = jsonObj.optString("message");
							// A status of 0 means success, and the server's message is kept for
							// the toast on failure. Code 0 is sent whether or not result carries
							// an object.
							if (status == 0) {
								String result = jsonObj.optString("result");
								if (!StringUtils.isEmpty(result)) {
									JSONObject jsonObjRes = jsonObj
											.getJSONObject("result");
									messageInfo = new MessageInfoEntity();
									messageInfo.setCommentId(jsonObjRes.optString("plid"));
									messageInfo.setParentId(jsonObjRes.optString("userid"));
									messageInfo.setParentIcon(jsonObjRes.optString("headUrl"));
									messageInfo.setParentName(jsonObjRes.optString("username"));
									messageInfo.setStoreId(jsonObjRes.optString("shopid"));
									messageInfo.setParentContent(jsonObjRes.optString("content"));
									messageInfo.setParentTime(jsonObjRes.optString("time"));
									String parentImg = jsonObjRes.optString("imgPath");
									messageInfo.setParentImg(StringUtils
											.convertStrToArray(parentImg));
								}
								mHandler.sendEmptyMessage(0);
							} else {
								mHandler.sendEmptyMessage(1);
							}
						} catch (Exception e) {
							// A parse error's message becomes the toast text shown for code 1.
							resultMessage = e.getMessage();
							mHandler.sendEmptyMessage(1);
						}
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					lodingUtil.cancelAlertDialog();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// Only this exact error text triggers a resend, and only once. The resend
					// calls the same method, which rebuilds the parameters from the current text
					// and pictures. Any other failure only closes the dialog.
					if ("The target server failed to respond"
							.equals(error.getMessage()) && !retried) {
						retried = true;
						sendRequestRoomPlCommit();
					}
				}
			});
		}
	}

	/**
	 * 评论中评论
	 */
	private void sendRequestReForComment() {
		String url = DConfig.getUrl("/review/reviewController/saveReply.do");
		// A comment targets the author of parentEntity (toId) and that message's comment id
		// (plid). No empty-content check is made here.
		if (strList.size() > 0 && strList != null) {
			imagePath = StringUtils.listToString(strList);
		} else {
			imagePath = "";
		}
		RequestParams rp = new RequestParams();
		rp.put("fromId", userId);
		rp.put("replyContent", content.getText().toString());
		rp.put("toId", parentEntity.getParentId());
		rp.put("plid", parentEntity.getCommentId());
		rp.put("imgPath", imagePath);
		HttpUtil.post(url, rp, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				lodingUtil.showAlertDialog();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				lodingUtil.cancelAlertDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				retried = false;
				String content = StringUtils.byteToString(responseBody);
				Log.i(TAG, "Get 请求返回成功JSON值: " + content);
				if (!StringUtils.isEmpty(content)) {
					try {
						String cutStr = StringUtils.cutStr(content);
						JSONObject jsonObj = new JSONObject(cutStr);
						int status = jsonObj.optInt("status");
						resultMessage = jsonObj.optString("message");
						if (status == 0) {
							String result = jsonObj.optString("result");
							if (!StringUtils.isEmpty(result)) {
								JSONObject jsonObjRes = jsonObj
										.getJSONObject("result");
								messageInfo = new MessageInfoEntity();
								messageInfo.setReplyId(jsonObjRes.optString("reId"));
								messageInfo.setParentId(jsonObjRes.optString("fromId"));
								messageInfo.setParentName(jsonObjRes.optString("fromName"));
								messageInfo.setParentIcon(jsonObjRes.optString("fromHeadUrl"));
								messageInfo.setFromShopId(jsonObjRes.optString("fromShopId"));
								messageInfo.setChildId(jsonObjRes.optString("toId"));
								messageInfo.setChildName(jsonObjRes.optString("toName"));
								messageInfo.setChildIcon(jsonObjRes.optString("toHeadUrl"));
								messageInfo.setChildContent(jsonObjRes.optString("replyContent"));
								String childImg = jsonObjRes.optString("imgPath");
								messageInfo.setChildImg(StringUtils.convertStrToArray(
												childImg,Macro.SPLITSTR));
								messageInfo.setChildTime(jsonObjRes.optString("time"));
								messageInfo.setToShopId(jsonObjRes.optString("toShopId"));
							}
							mHandler.sendEmptyMessage(2);
						} else {
							mHandler.sendEmptyMessage(3);
						}
					} catch (Exception e) {
						e.printStackTrace();
						resultMessage = e.getMessage();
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
					sendRequestReForComment();
				}
			}

		});
	}

	/**
	 * 评论中回复的回复
	 */
	private void sendRequestReForReply() {
		String url = DConfig.getUrl("/review/reviewController/saveReply.do");
		if (strList.size() > 0 && strList != null) {
			imagePath = StringUtils.listToString(strList);
		} else {
			imagePath = "";
		}
		RequestParams rp = new RequestParams();
		rp.put("fromId", userId);
		rp.put("replyContent", content.getText().toString());
		rp.put("toId", parentEntity.getParentId());
		// Unlike a comment, a reply takes plid from the commentId extra instead of from
		// parentEntity, while toId still comes from parentEntity.
		rp.put("plid", commentId);
		rp.put("imgPath", imagePath);
		HttpUtil.post(url, rp, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				lodingUtil.showAlertDialog();
			}
			@Override
			public void onFinish() {
				super.onFinish();
				lodingUtil.cancelAlertDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				retried = false;
				String content = StringUtils.byteToString(responseBody);
				Log.i(TAG, "Get 请求返回成功JSON值: " + content);
				if (!StringUtils.isEmpty(content)) {
					try {
						String cutStr = StringUtils.cutStr(content);
						JSONObject jsonObj = new JSONObject(cutStr);
						int status = jsonObj.optInt("status");
						resultMessage = jsonObj.optString("message");
						if (status == 0) {
							String result = jsonObj.optString("result");
							if (!StringUtils.isEmpty(result)) {
								JSONObject jsonObjRes = jsonObj
										.getJSONObject("result");
								messageInfo = new MessageInfoEntity();
								messageInfo.setReplyId(jsonObjRes.optString("reId"));
								messageInfo.setParentId(jsonObjRes.optString("fromId"));
								messageInfo.setParentName(jsonObjRes.optString("fromName"));
								messageInfo.setParentIcon(jsonObjRes.optString("fromHeadUrl"));
								messageInfo.setFromShopId(jsonObjRes.optString("fromShopId"));
								messageInfo.setChildId(jsonObjRes.optString("toId"));
								messageInfo.setChildName(jsonObjRes.optString("toName"));
								messageInfo.setChildIcon(jsonObjRes.optString("toHeadUrl"));
								messageInfo.setChildContent(jsonObjRes.optString("replyContent"));
								String childImg = jsonObjRes.optString("imgPath");
								messageInfo.setChildImg(StringUtils.convertStrToArray(
												childImg,Macro.SPLITSTR));
								messageInfo.setChildTime(jsonObjRes.optString("time"));
								messageInfo.setToShopId(jsonObjRes.optString("toShopId"));
							}
							mHandler.sendEmptyMessage(2);
						} else {
							mHandler.sendEmptyMessage(3);
						}
					} catch (Exception e) {
						e.printStackTrace();
						resultMessage = e.getMessage();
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
					sendRequestReForReply();
				}
			}
		});
	}

	/**
	 * The Handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs on the UI thread, where adapters can be updated and the activity
	 * finished.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Codes 0 and 1 come from the new-message request, and codes 2 and 3 from the comment
			// and reply requests. A failed new message leaves the screen open for editing, while a
			// failed reply shows the toast and closes the screen.
			case 0:
				// The new message is appended to the top-level list of the HotTalkActivity held in
				// its static instance field, and the list is redrawn before this screen closes.
				HotTalkActivity.instance.hotTalkAdapter.addList(messageInfo);
				HotTalkActivity.instance.hotTalkAdapter.notifyDataSetChanged();
				HotTalkEditActivity.this.finish();
				break;
			case 1:
				ToastUtil.showShort(HotTalkEditActivity.this, resultMessage);
				break;
			case 2:
				// Replies go into the child adapter of the comment whose row index came in as PARENTID,
				// not into the top-level list.
				HotTalkActivity.instance.hotTalkAdapter.getChildrenAdapter(parentPosition).addList(messageInfo);
				HotTalkEditActivity.this.finish();
				
				break;
			case 3:
				ToastUtil.showShort(HotTalkEditActivity.this, resultMessage);
				finish();
				break;
			}
		}
	};

	/**
	 * 从图库中获取图片 回调
	 * 
	 * @param data
	 */
	private void doPicture(Intent data) {
		// The gallery result is resolved to a file path through the MediaStore DATA column. If the
		// query returns no cursor, nothing is added and no toast is shown.
		if (data != null && data.getData() != null) {// 判断是否通过ContentProvider得到图片
			Uri uri = data.getData();
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(uri, proj, null,
					null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				int columnIndex = cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				String filePath = cursor.getString(columnIndex);
				cursor.close();
				// This follows the same shrink, encode, save and recycle order as doCapture, so
				// both sources end in addData with a file path and an encoded string.
				Bitmap bitmap = PictureUtil.getSmallBitmap(filePath);
				String stream = PictureUtil.bitmapToString(bitmap);
				String packageName = ImageUtil.getPackageName(this);
				String name = ImageUtil.createFileName();
				PictureUtil.save(bitmap, packageName + File.separator + name);
				bitmap.recycle();
				addData(packageName + File.separator + name, stream);
			}
		} else {
			ToastUtil.showShort(this, getString(R.string.select_picture_error));
		}
	}

	private void addData(String url, String stream) {
		// The picture goes into the slot that was tapped, which is the add slot. For example,
		// [null] with slot 0 tapped becomes [a], and since its size 1 is under 4 a new add slot is
		// appended, giving [a,null]. From [a,b,c,null] with slot 3 tapped, the list becomes
		// [a,b,c,d], and at size 4 no add slot is added, so the grid is full.
		if (templeposition != -1) {
			list.get(templeposition).put("url", url);
			if (list.size()<4) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("url", null);
				list.add(map);
			}
			// This caps strList at four strings, matching the four grid slots.
			if (strList.size()<4) {
				strList.add(stream);
			}
			editAdapter.setList(list);
		}
	}

}
