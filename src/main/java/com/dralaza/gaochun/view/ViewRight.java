/*
 * Single-choice list popup. An ArrayAdapter binds the items array, and its getView paints the row
 * at selectedPosition with the highlighted background. A click stores the new position, redraws
 * the rows and passes the position, as a string, with the row text to the listener if one is set.
 * Subclasses get the same behaviour by passing their own layout to the protected constructor.
 */
package com.dralaza.gaochun.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dralaza.gaochun.R;
import com.dralaza.gaochun.viewcomponent.ViewBaseAction;

/**
 * 右边筛选弹出区域：单列选项列表，选中一项回调getValue(序号, 显示文字)
 */
public class ViewRight extends LinearLayout implements ViewBaseAction {
	private String[] items;
	/**
	 * Starts at 0, so the first item is highlighted before any click.
	 */
	private int selectedPosition = 0;
	private ArrayAdapter<String> adapter;
	private OnSelectListener mOnSelectListener;

	public ViewRight(Context context, String[] items) {
		this(context, items, R.layout.view_right);
	}

	/** 同样的单列选项列表，放在另一个弹出区域的布局里 */
	protected ViewRight(Context context, String[] items, int layout) {
		super(context);
		this.items = items;
		LayoutInflater.from(context).inflate(layout, this, true);
		// Every layout passed in must contain a ListView with id listView.
		ListView listView = (ListView) findViewById(R.id.listView);
		adapter = new ArrayAdapter<String>(context, R.layout.choose_item, R.id.item, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				// The background is reset on every bind, so a recycled row does not keep an old
				// highlight.
				view.setBackgroundResource(position == selectedPosition ? R.drawable.choose_item_selected
						: R.drawable.choose_eara_item_selector);
				return view;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedPosition = position;
				adapter.notifyDataSetChanged();
				if (mOnSelectListener != null) {
					// The position is sent as a decimal string, so choosing the third item reports
					// "2" together with items[2].
					mOnSelectListener.getValue(String.valueOf(position), ViewRight.this.items[position]);
				}
			}
		});
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		public void getValue(String distance, String showText);
	}

	/** 显示与隐藏由外层弹出区域控制，这里无需处理 */
	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

}
