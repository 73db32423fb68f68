/*
 * Two-column category picker. The left list shows parent names, and the right list shows the
 * children of the parent at parentPosition. Both adapters read the shared fields parentList,
 * childList and parentPosition at draw time, so a parent click updates those fields and then
 * notifies both adapters to redraw. A child click passes that child's name, id and parent id to
 * the listener if one is set. show and hide do nothing, which leaves visibility to the enclosing
 * popup.
 */
package com.dralaza.gaochun.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dralaza.gaochun.R;
import com.dralaza.gaochun.entity.ChildEntity;
import com.dralaza.gaochun.entity.ParentEntity;
import com.dralaza.gaochun.viewcomponent.ViewBaseAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 行业分类弹出区域：左列大类，右列所选大类的小类；选中小类回调getValue(小类名, 小类id, 大类id)
 */
public class ViewLeft extends LinearLayout implements ViewBaseAction {
	private List<ParentEntity> parentList;
	/**
	 * Starts as an empty list so the child adapter can count rows before any parent is chosen.
	 * Afterwards it holds whatever the selected parent's getChildEntity returned, which may be
	 * null.
	 */
	private List<ChildEntity> childList = new ArrayList<ChildEntity>();
	/**
	 * Index of the highlighted parent row. It starts at 0 to match the child list loaded from the
	 * first parent in the constructor.
	 */
	private int parentPosition = 0;
	private BaseAdapter parentAdapter;
	private BaseAdapter childAdapter;
	private OnSelectListener mOnSelectListener;

	public ViewLeft(Context context, List<ParentEntity> list) {
		super(context);
		this.parentList = list;
		LayoutInflater.from(context).inflate(R.layout.view_left, this, true);
		ListView parentListView = (ListView) findViewById(R.id.listView);
		ListView childListView = (ListView) findViewById(R.id.childList);
		// With a null or empty parent list, the child list stays empty and both columns show no
		// rows.
		if (parentList != null && parentList.size() > 0) {
			childList = parentList.get(0).getChildEntity();
		}
		parentAdapter = new TextAdapter(R.layout.choose_item, R.id.item) {
			@Override
			public int getCount() {
				return parentList == null ? 0 : parentList.size();
			}

			@Override
			String getText(int position) {
				return parentList.get(position).getParentName();
			}

			@Override
			int getBackground(int position) {
				// Only the row equal to parentPosition gets choose_item_selected; every other row
				// gets the other drawable. Because this runs on each bind, moving the selection
				// needs only a redraw.
				return position == parentPosition ? R.drawable.choose_item_selected
						: R.drawable.choose_eara_item_selector;
			}
		};
		childAdapter = new TextAdapter(R.layout.choose_item2, R.id.item2_txt1) {
			@Override
			public int getCount() {
				return childList == null ? 0 : childList.size();
			}

			@Override
			String getText(int position) {
				return childList.get(position).getChildName();
			}

			@Override
			int getBackground(int position) {
				return R.drawable.choose_plate_item_selector;
			}
		};
		parentListView.setAdapter(parentAdapter);
		childListView.setAdapter(childAdapter);
		// 点大类：右列换成它的小类
		parentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				parentPosition = position;
				// The right column now reads this parent's list. If it is null, the child getCount
				// returns 0 and the column shows nothing.
				childList = parentList.get(position).getChildEntity();
				// Both adapters must be notified: the parent list to move the highlight, and the
				// child list to show the new rows.
				parentAdapter.notifyDataSetChanged();
				childAdapter.notifyDataSetChanged();
			}
		});
		// 点小类：回调选择结果
		childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// childList is read at click time, so the click always refers to the most recently
				// selected parent's children.
				ChildEntity child = childList.get(position);
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(child.getChildName(), child.getChildId(), child.getParentId());
				}
			}
		});
	}

	/** 一行一个文字的列表适配器 */
	private abstract class TextAdapter extends BaseAdapter {
		private int layoutId;
		private int textId;

		TextAdapter(int layoutId, int textId) {
			this.layoutId = layoutId;
			this.textId = textId;
		}

		abstract String getText(int position);

		abstract int getBackground(int position);

		@Override
		public Object getItem(int position) {
			// getItem returns the row's display text, not the entity.
			return getText(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows keep their inflated layout but get their text and background set again
			// below, so no stale highlight survives reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
			}
			TextView text = (TextView) convertView.findViewById(textId);
			text.setText(getText(position));
			convertView.setBackgroundResource(getBackground(position));
			return convertView;
		}
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		/**
		 * Arguments are the child's name, the child's id and the child's parent id, in that order.
		 */
		public void getValue(String showText, String childId, String parentId);
	}

	/** 显示与隐藏由外层弹出区域控制，这里无需处理 */
	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

}
