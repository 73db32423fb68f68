/*
 * Product grid adapter that shows each ProductInfoEntity's image, name and price. The width passed
 * to the constructor fixes the image size: when a cell is first inflated, its icon gets square
 * layout params derived from width, and recycled cells keep them. refreshAdapter replaces the list
 * reference and redraws.
 */
package com.dralaza.gaochun.viewcomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaza.gaochun.BaseApplication;
import com.dralaza.gaochun.R;
import com.dralaza.gaochun.entity.ProductInfoEntity;

import java.util.List;

/**
 * 商家推荐商品网格：图片、名称、价格，每行两格，图片为正方形
 */
public class ProductGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<ProductInfoEntity> list;
	/**
	 * Width in pixels that cell sizing starts from. It is read only when a cell is inflated.
	 */
	private int width;

	public ProductGridViewAdapter(Context context, List<ProductInfoEntity> list, int width) {
		this.context = context;
		this.list = list;
		this.width = width;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	//更新数据并刷新
	public synchronized void refreshAdapter(List<ProductInfoEntity> items) {
		this.list = items;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.shop_recommend_grid_item, null);
			holder.productIcon = (ImageView) convertView.findViewById(R.id.prodcutIcon);
			holder.productName = (TextView) convertView.findViewById(R.id.productName);
			holder.productPrice = (TextView) convertView.findViewById(R.id.productPrice);
			// 图片宽高为(屏幕宽-边距)/2，与收藏页一致
			int d = (int) context.getResources().getDimension(R.dimen.t_margin_fifty);
			// getDimension returns pixels as a float, and the cast truncates it. Example: width
			// 720 and d 50 give a 335x335 icon.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((width - d) / 2, (width - d) / 2);
			holder.productIcon.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProductInfoEntity entity = list.get(position);
		// The image is requested on every bind, so a recycled cell shows its current product.
		BaseApplication.mInstance.display(entity.getImagefile(), holder.productIcon, 1);
		holder.productName.setText(entity.getName());
		// The price text is shown exactly as getSellprice returns it, with a yuan sign in front.
		holder.productPrice.setText("￥" + entity.getSellprice());
		return convertView;
	}

	class ViewHolder {
		ImageView productIcon;
		TextView productName;
		TextView productPrice;
	}

}
