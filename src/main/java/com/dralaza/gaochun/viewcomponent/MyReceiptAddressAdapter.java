/*
 * Shows a list of receipt addresses, with the user name, street address and phone number on each
 * row. A usual-address marker appears only on entries flagged as usual. Rows are recycled through
 * a ViewHolder kept in the view's tag, and refreshAdapter replaces the backing list and triggers a
 * redraw.
 */
package com.dralaza.gaochun.viewcomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralaza.gaochun.R;
import com.dralaza.gaochun.entity.ReceiptAddressEntity;

import java.util.List;

public class MyReceiptAddressAdapter extends BaseAdapter {

	private Context context;

	private List<ReceiptAddressEntity> list;

	/**
	 * Never changed, so a null list makes getCount report 0 rows.
	 */
	private int count = 0;

	public MyReceiptAddressAdapter(Context context,
			List<ReceiptAddressEntity> list) {

		this.context = context;

		this.list = list;

	}

	@Override
	public int getCount() {
		if (list == null)
			return count;
		return list.size();

	}

	@Override
	public Object getItem(int position) {
		if (list == null)
			return null;
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Assigns the caller's list directly and notifies, so the list view rebinds every visible row.
	 */
	public synchronized void refreshAdapter(List<ReceiptAddressEntity> items) {
		this.list = items;
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView userName;
		TextView cityName;
		TextView regionName;
		TextView townName;
		TextView address;
		TextView phone;
		TextView usual;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {

			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(

			R.layout.my_receipt_address_item, null);

			holder.userName = (TextView) convertView
					.findViewById(R.id.guestName);

			holder.cityName = (TextView) convertView
					.findViewById(R.id.cityName);

			holder.regionName = (TextView) convertView
					.findViewById(R.id.regionName);

			holder.townName = (TextView) convertView
					.findViewById(R.id.townName);

			holder.address = (TextView) convertView.findViewById(R.id.address);

			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			holder.usual = (TextView) convertView
					.findViewById(R.id.usualAddress);

			// The tag lets a recycled row skip the seven findViewById calls on later binds.
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		holder.userName
				.setText(list.get(position).getUserName() + " ");
		holder.address.setText(list.get(position).getAddress() + " ");
		// For example a phone of 123 shows "联系电话: 123 " with a trailing space.
		holder.phone.setText("联系电话: " + list.get(position).getPhone() + " ");
		boolean isUsual = list.get(position).isUsual();
		// Visibility is set in both branches because a recycled row keeps whatever visibility it
		// had for its previous address.
		if (isUsual) {
			holder.usual.setVisibility(View.VISIBLE);
		} else {
			holder.usual.setVisibility(View.GONE);
		}

		return convertView;

	}

}
