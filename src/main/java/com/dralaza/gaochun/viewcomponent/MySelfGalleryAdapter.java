/*
 * Feeds a Gallery with full-size image pages built from GalleryEntity URLs. With two or more
 * images, getCount reports Integer.MAX_VALUE so the gallery seems endless, and getView maps each
 * position back onto the list with a modulo. One image gives one page, and a null list gives none.
 */
package com.dralaza.gaochun.viewcomponent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dralaza.gaochun.BaseApplication;
import com.dralaza.gaochun.entity.GalleryEntity;

import java.util.ArrayList;

public class MySelfGalleryAdapter extends BaseAdapter {

	private Context _context;

	private ArrayList<GalleryEntity> imgList;

	public MySelfGalleryAdapter(Context context,
			ArrayList<GalleryEntity> galleryList) {

		this._context = context;

		this.imgList = galleryList;

	}

	@Override
	public int getCount() {

		// 返回广告条数

		if (imgList != null) {

			// A list of size 0 also takes the else branch and reports Integer.MAX_VALUE; getView
			// then loads no image because of its size check.
			if (imgList.size() == 1) {
				return 1;
			} else {
				return Integer.MAX_VALUE;
			}

		}

		return 0;

	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself, not a GalleryEntity.
		return position;

	}

	/**
	 * Does not call notifyDataSetChanged, so the gallery shows the new list only once the caller
	 * notifies.
	 */
	public void setInfoList(ArrayList<GalleryEntity> mlist) {

		this.imgList = mlist;

	}

	@Override
	public long getItemId(int position) {

		return position;

	}

	// 产生一个imageview作为gallery的页面

	@Override
	public View getView(int position, View view, ViewGroup arg2) {

		// A passed-in view is returned as it is; an image is loaded only when a new ImageView is
		// created here.
		if (view == null) {

			ImageView image = new ImageView(this._context);

			image.setAdjustViewBounds(true);

			image.setScaleType(ImageView.ScaleType.FIT_XY);

			Gallery.LayoutParams layoutParams = new Gallery.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);

			image.setLayoutParams(layoutParams);

			view = image;

			if (imgList != null && imgList.size() > 0) {

				// For example with 3 images, position 7 gives 7 % 3 = 1, the second image.
				BaseApplication.mInstance.display(

				imgList.get(position % imgList.size()).getStoreImgUrl(), image, 0);

			}

		}

		return view;

	}

}
