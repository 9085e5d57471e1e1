/*
 * Adapter over a list owned by the caller. Each row is inflated once and then recycled through
 * convertView. Its picture is loaded by the ImageLoader singleton that DonguoApplication
 * initialises. The adapter keeps the list reference, so edits to that list show after
 * notifyDataSetChanged.
 */
package com.ixveto.donguo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixveto.donguo.R;
import com.ixveto.donguo.model.SpecialListInfor;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页新进团: one row a special, with its picture and title.
 */
public class NewGoodsAdapter extends BaseAdapter {
	private List<SpecialListInfor> mList;

	public NewGoodsAdapter(List<SpecialListInfor> list) {
		this.mList = list;
	}

	@Override
	public int getCount() {
		// getCount, getItem and getView all read this same list, so it must not be null.
		return mList.size();
	}

	@Override
	public SpecialListInfor getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_goods, parent, false);
		}
		SpecialListInfor item = mList.get(position);
		// Called on every bind, recycled rows included, so a reused ImageView is pointed at the
		// current item's picture.
		ImageLoader.getInstance().displayImage(item.getImage(), (ImageView) convertView.findViewById(R.id.img_new_goods));
		((TextView) convertView.findViewById(R.id.txt_new_goods_title)).setText(item.getTitle());
		return convertView;
	}
}
