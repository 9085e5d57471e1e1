/*
 * Renders the liked goods nested inside a category row, each as an image and a name, with the
 * market price struck through. The image is sized from the width handed in by the parent adapter.
 * It loads through the shared ImageLoader with its own loading, empty and failure drawables. Rows
 * are recycled through a holder stored in the view tag, and the list passed in must be non-null.
 */
package com.ixveto.donguo.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixveto.donguo.R;
import com.ixveto.donguo.model.SpecKindInfor;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SubSpecKindAdapter extends BaseAdapter {
	private Context mContext;
	private List<SpecKindInfor.LikeGoodsMessage> mGoodsLikeList;
	private LayoutInflater mInflater;

	/**
	 * Static, so every instance shares it, and each constructor call replaces it with a newly
	 * built set of the same options.
	 */
	public static DisplayImageOptions options;
	private int width;


	public SubSpecKindAdapter(Context context, List<SpecKindInfor.LikeGoodsMessage> datas,int wid) {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_gooddetial).showImageForEmptyUri(R.drawable.mine_header)
				.showImageOnFail(R.drawable.mine_header).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
		mContext = context;
		mGoodsLikeList = datas;
		width = wid;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {

		return mGoodsLikeList.size();
	}

	@Override
	public Object getItem(int position) {
		return mGoodsLikeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_kind_adapter, parent, false);
			viewHolder = new MyViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_goods_like);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.item_tv_name);
			viewHolder.tv_from_name = (TextView) convertView.findViewById(R.id.item_tv_from_name);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.item_tv_price);
			viewHolder.tv_marketPrice = (TextView) convertView.findViewById(R.id.item_tv_marketPrice);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyViewHolder) convertView.getTag();
		}
		// The height is 13/30 of the width in integer arithmetic: a width of 300 gives 300*13/30 =
		// 130, and a width of 100 gives 1300/30 = 43.
		viewHolder.imageView.setLayoutParams(new LinearLayout.LayoutParams(width, width*13/30));
		// Uses the static options, so the drawables come from whichever instance set them last.
		ImageLoader.getInstance().displayImage(mGoodsLikeList.get(position).getImage(), viewHolder.imageView, options);
		viewHolder.tv_name.setText(mGoodsLikeList.get(position).getGoodsName());
		// Adds strike-through to the paint's flags, keeping anti-aliasing.
		viewHolder.tv_marketPrice.getPaint().setFlags(viewHolder.tv_marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		return convertView;
	}

	static class MyViewHolder {
		ImageView imageView;
		TextView tv_name,tv_from_name,tv_price,tv_marketPrice;
	}
}
