/*
 * Binds each top-level store message to a list row that shows the store icon, name, content, time,
 * a nested list of replies and a grid of pictures. Every bind builds a fresh
 * HotTalkChildrenAdapter for that row and records it in childrenAdapters at the row's position, so
 * getChildrenAdapter can return it later. The comment button opens HotTalkEditActivity in comment
 * state with the message, its store id and the row position, and tapping a picture opens
 * HotPhotoDetailActivity with full-size URLs and the tapped index.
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

public class HotTalkAdapter  extends BaseAdapter{
	
	public static final String TGA = "HotTalkAdapter";
	/**
	 * Held by reference, not copied, so setList and addList change the caller's list too; getView
	 * assumes it is non-null whenever getCount is above zero.
	 */
	private List<MessageInfoEntity> messagelist;
	/**
	 * Indexed by row position; slots for rows that getView has not bound yet hold null.
	 */
	private List<HotTalkChildrenAdapter> childrenAdapters = 
			new ArrayList<HotTalkChildrenAdapter>();
	private Context context;
	private String storeId;
	/**
	 * childEntity, storeId and childrenAdapter are overwritten on every getView call, so after
	 * scrolling they hold the last-bound row, not any particular one.
	 */
	private MessageInfoEntity childEntity;
	private HotTalkChildrenAdapter childrenAdapter;
	public static final String TITLE = "title";
	
	public HotTalkAdapter(Context context, List<MessageInfoEntity> objects){
		super();
		this.context = context; 
		this.messagelist = objects;
	} 

	
	public void setList(MessageInfoEntity entity) {
		this.messagelist.add(entity);
		notifyDataSetChanged();
	}
	
	/**
	 * Inserting at index 0 shifts every existing row down by one, so entries in childrenAdapters
	 * point at the old positions until getView binds those rows again.
	 */
	public void addList(MessageInfoEntity entity) {
		this.messagelist.add(0,entity);
		notifyDataSetChanged();
	}
	
	/**
	 * The reply adapter of the row at this position, as getView last bound it; null or
	 * IndexOutOfBoundsException for a row not bound yet.
	 */
	public HotTalkChildrenAdapter getChildrenAdapter(int position) {
		return this.childrenAdapters.get(position);
	}
	
	@Override
	public int getCount() {
		return messagelist == null ? 0 : messagelist.size();
	}

	@Override
	public Object getItem(int position) {
		return messagelist == null ? null : messagelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so a row's id changes when addList inserts in front of it.
		return position;
	}
	
	/**
	 * Only this method is synchronized; the others take no lock, so it orders concurrent
	 * refreshAdapter calls only.
	 */
	public synchronized void refreshAdapter(List<MessageInfoEntity> items){
		messagelist = items;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderParent viewHolder;
		// Recycled rows reuse the holder stored in the view's tag and skip the findViewById
		// lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.hottalk_groups_item, null);
			viewHolder = new ViewHolderParent();
			viewHolder.storeIcon = (ImageView) convertView.findViewById(R.id.storeIcon);
			viewHolder.storeName = (TextView)convertView.findViewById(R.id.messageStoreName);
			viewHolder.releaseTime = (TextView)convertView.findViewById(R.id.releaseTime);
			viewHolder.content = (TextView)convertView.findViewById(R.id.messageContent);
			viewHolder.comment = (TextView)convertView.findViewById(R.id.tv_comment);
			viewHolder.listview = (MyListView)convertView.findViewById(R.id.childList);
			viewHolder.myGridView = (MyGridView)convertView.findViewById(R.id.group_pic);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderParent) convertView.getTag();
		}
		childEntity = messagelist.get(position);
		// For a null entry the recycled row keeps the text, adapters and listeners of whatever it
		// showed before.
		if(null != childEntity) {
			storeId = childEntity.getStoreId();
			//加载商家的头像
			BaseApplication.mInstance.display(DConfig.getUrl("/upload")+childEntity.getParentIcon(), viewHolder.storeIcon, 1);
			viewHolder.storeName.setText(childEntity.getParentName());
			viewHolder.content.setText(childEntity.getParentContent());
			viewHolder.releaseTime.setText(childEntity.getParentTime());
			// The listener captures the final position and reads messagelist again on click, so it
			// uses the entry at that position in the list current at click time.
			viewHolder.comment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					//回复一级
					MessageInfoEntity messageInfoEntity =  messagelist.get(position);
					Intent intent = new Intent(context,HotTalkEditActivity.class);
					intent.putExtra(TITLE, "评论");
					intent.putExtra(HotTalkActivity.MESSAGESTATE, HotTalkActivity.STATE_COMMENT);
					Bundle bundle = new Bundle();
					bundle.putSerializable("MessageInfoEntity", messageInfoEntity);
					intent.putExtras(bundle);
					intent.putExtra(StoreSimpleInfoEntity.STORE_ID, messageInfoEntity.getStoreId());
					// PARENTID carries the row position, not an id taken from the entity.
					intent.putExtra(HotTalkActivity.PARENTID, position);
					context.startActivity(intent);
				}
			});
			//加载商家回复子评论的列表的数据
			childrenAdapter = new HotTalkChildrenAdapter(context, childEntity.getChilds(), storeId, childEntity, position);
			// One slot per row, replaced on every bind: rows are bound in any order as the list scrolls.
			while (childrenAdapters.size() <= position) {
				childrenAdapters.add(null);
			}
			childrenAdapters.set(position, childrenAdapter);
			viewHolder.listview.setAdapter(childrenAdapter);
			//加载商家的图片
			HotTalkPicAdapter picAdapter = new HotTalkPicAdapter(childEntity.getParentImg(), context);
			viewHolder.myGridView.setAdapter(picAdapter);
			viewHolder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent,View view,int index,long arg3) {
					ArrayList<String> array = new ArrayList<String>();
					List<String> parentImg =messagelist.get(position).getParentImg();
					if (parentImg != null) {
						for (int i = 0; i < parentImg.size(); i++) {
							String photoUrl = parentImg.get(i).replaceAll(
									"/small", "");
							array.add(photoUrl);
						}
					}else{
						// With no image list the tap opens nothing.
						return;
					}

					Intent it = new Intent(context,HotPhotoDetailActivity.class);
					it.putExtra("model",array.toArray(new String[array.size()]));
					it.putExtra("current_index", index);
					context.startActivity(it);
				}
			});
			
			// Setting even an empty listener makes the view clickable, so taps on the icon and
			// name are consumed and do nothing.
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
		}
		return convertView;
	}
	
	class ViewHolderParent {
		public ImageView storeIcon;
		public TextView storeName;
		public TextView releaseTime;
		public TextView content;
		public TextView comment;
		public MyListView listview;
		public MyGridView myGridView;
	}
}
