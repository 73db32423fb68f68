/*
 * Binds the replies under one top-level message to rows that show the replier's icon, content,
 * time, names and a picture grid. It is built with the parent message, its store id and the parent
 * row position, and reuses them for every reply. The reply button opens HotTalkEditActivity in
 * reply state with the tapped reply, the parent row position as PARENTID, the store id and the
 * parent message's commentId. Tapping a picture opens HotPhotoDetailActivity with full-size URLs.
 */
package com.dralaza.gaochun.viewcomponent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralaza.gaochun.BaseApplication;
import com.dralaza.gaochun.R;
import com.dralaza.gaochun.activity.HotPhotoDetailActivity;
import com.dralaza.gaochun.activity.HotTalkActivity;
import com.dralaza.gaochun.activity.HotTalkEditActivity;
import com.dralaza.gaochun.app.DConfig;
import com.dralaza.gaochun.entity.MessageInfoEntity;
import com.dralaza.gaochun.entity.StoreSimpleInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class HotTalkChildrenAdapter extends BaseAdapter {
	
	private LayoutInflater mChildInflater;
	private List<MessageInfoEntity> childrenList;
	private Context context;
	/**
	 * Row position of the parent message in the outer list, not of any reply; sent as PARENTID.
	 */
	private int mPositon;
	public static final String TITLE = "title";
	private String storeId;
	/**
	 * The parent message; only its commentId is read, when a reply is started.
	 */
	private MessageInfoEntity messageInfoEntity;
	
	public HotTalkChildrenAdapter(Context context, List<MessageInfoEntity> childrenList,
			String storeId, MessageInfoEntity childEntity, int position) {
		// Held by reference; addList appends to this same list object and needs it non-null.
		this.childrenList = childrenList;
		this.context = context;
		this.mChildInflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mPositon = position;
		this.storeId = storeId;
		this.messageInfoEntity = childEntity;
	}
	
	/**
	 * Replaces the held list with the given one; getCount treats a null list as empty.
	 */
	public void setList(List<MessageInfoEntity> list) {
		this.childrenList = list;
		notifyDataSetChanged();
	}
	
	public void addList(MessageInfoEntity entity) {
		this.childrenList.add(entity);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return childrenList == null ? 0 : childrenList.size();
	}

	@Override
	public Object getItem(int position) {
		return childrenList == null ? null : childrenList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderChild viewHolder;
		if (convertView == null) {
			convertView = mChildInflater.inflate(R.layout.hottalk_children_item, null);
			viewHolder = new ViewHolderChild();
			viewHolder.storeIcon = (ImageView) convertView.findViewById(R.id.childStoreIcon);
			viewHolder.releaseTime = (TextView)convertView.findViewById(R.id.childReleaseTime);
			viewHolder.content = (TextView)convertView.findViewById(R.id.childMessageContent);
			viewHolder.comment = (TextView)convertView.findViewById(R.id.tv_reply);
			viewHolder.myGridView = (MyGridView)convertView.findViewById(R.id.child_pic);
			viewHolder.storeName = (TextView)convertView.findViewById(R.id.messageStoreName);
			viewHolder.messageToName = (TextView)convertView.findViewById(R.id.messageToName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderChild) convertView.getTag();
		}
		// Final so the listeners created below keep this bind's reply even after the row is
		// recycled for another one.
		final MessageInfoEntity childEntity = childrenList.get(position);
		if(null != childEntity) {
			//加载用户的头像
			BaseApplication.mInstance.display(DConfig.getUrl("/upload")+childrenList.get(position)
					.getChildIcon(), viewHolder.storeIcon, 1);
			viewHolder.content.setText(childEntity.getChildContent());
			viewHolder.releaseTime.setText(childEntity.getChildTime());
			viewHolder.storeName.setText(childEntity.getParentName());
			// A child name "x" shows as ":@x"; a null name shows ":@null" through string
			// concatenation.
			viewHolder.messageToName.setText(":@" + childEntity.getChildName());
			viewHolder.comment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					//回复二级
					Intent intent = new Intent();
					intent.setClass(context, HotTalkEditActivity.class);
					intent.putExtra(TITLE, "回复");
					Bundle bundle = new Bundle();
					bundle.putSerializable("MessageInfoEntity", childEntity);
					intent.putExtras(bundle);
					intent.putExtra(HotTalkActivity.MESSAGESTATE, HotTalkActivity.STATE_REPLY);
					// mPositon, the parent row position, not this reply's position.
					intent.putExtra(HotTalkActivity.PARENTID, mPositon);
					intent.putExtra(StoreSimpleInfoEntity.STORE_ID, storeId);
					// The commentId comes from the parent message, not from the tapped reply.
					intent.putExtra("commentId", messageInfoEntity.getCommentId());
					context.startActivity(intent);
				}
				
			});
			//加载图片
			HotTalkPicAdapter picAdapter = new HotTalkPicAdapter(childEntity.getChildImg(), context);
			viewHolder.myGridView.setAdapter(picAdapter);
			viewHolder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent,View view, int position, long arg3) {
					ArrayList<String> array = new ArrayList<String>();
					List<String> childImg =childEntity.getChildImg();
					if (childImg != null) {
						for (int i = 0; i < childImg.size(); i++) {
							// Removes every "/small" from each image URL, e.g. "p/small/q.jpg"
							// becomes "p/q.jpg".
							String photoUrl = childImg.get(i).replaceAll(
									"/small", "");
							array.add(photoUrl);
						}
					}else{
						return;
					}

					Intent it = new Intent(context,HotPhotoDetailActivity.class);
					it.putExtra("model",array.toArray(new String[array.size()]));
					it.putExtra("current_index", position);
					context.startActivity(it);
				}
			});
			
			// Empty listeners make the icon and the two name views clickable, so their taps are
			// consumed and do nothing.
			viewHolder.storeIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
				}
			});
			
			viewHolder.storeName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
				}
			});
			
			viewHolder.messageToName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
				}
			});
		}
		return convertView;
	}

	public final class ViewHolderChild {
		public ImageView storeIcon;
		public TextView releaseTime;
		public TextView content;
		public MyGridView myGridView;
		public TextView comment;
		public TextView storeName;
		public TextView messageToName;
	}
}
