/*
 * Shows posted goods as list rows, each with an image and a price, and recycles row views through
 * a holder stored in the view tag. Every bind resizes the image to a square sized from the screen
 * width and hands loading to the shared ImageLoader. The list passed in must be non-null, because
 * counting and binding index it directly.
 */
package com.ixveto.donguo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixveto.cocolib.utils.CommonUtil;
import com.ixveto.donguo.R;
import com.ixveto.donguo.model.PostIdListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PostIdListAdapter extends BaseAdapter {
	private Context mContext;
	private List<PostIdListBean> mGoodsLikeList;
	private LayoutInflater mInflater;

	public PostIdListAdapter(Context context,List<PostIdListBean> datas) {
		mContext = context;
		mGoodsLikeList = datas;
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
			convertView = mInflater.inflate(R.layout.item_postlist, parent, false);
			viewHolder = new MyViewHolder();
			viewHolder.ivSortMsg = (ImageView) convertView.findViewById(R.id.iv_item_sort_msg);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_item_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyViewHolder) convertView.getTag();
		}
		int width = CommonUtil.getDisplayProperty(mContext).getWidth();
		// The side is half of the screen width left after 62 dp is taken off. On a 1080 px screen
		// where 62 dp is 186 px, that is (1080 - 186) / 2 = 447 px, and integer division drops any
		// half pixel.
		int picWidth = (width - CommonUtil.dip2px(mContext, 62)) / 2;
		viewHolder.ivSortMsg.setLayoutParams(new LinearLayout.LayoutParams(picWidth, picWidth));



		ImageLoader.getInstance().displayImage(mGoodsLikeList.get(position).getImage(), viewHolder.ivSortMsg);
		// The sale price is shown as given, with a yen sign in front of it.
		viewHolder.tv_price.setText("￥"+mGoodsLikeList.get(position).getSalePrice());

		return convertView;
	}

	static class MyViewHolder {
		ImageView ivSortMsg;
		TextView tv_name,tv_price;
	}
}
