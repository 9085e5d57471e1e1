/*
 * Lists goods categories as rows, each with a title, an image and a nested MaxListView of liked
 * goods fed by a fresh SubSpecKindAdapter. Tapping the row header opens GoodsListActivity with
 * main and sub IDs parsed from the category value. Tapping a nested item opens GoodsDetailActivity
 * for that item's post ID. The width given at construction is passed down unchanged to each nested
 * adapter.
 */
package com.ixveto.donguo.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixveto.cocolib.utils.CommonUtil;
import com.ixveto.donguo.R;
import com.ixveto.donguo.common.GoodsDetailActivity;
import com.ixveto.donguo.common.GoodsListActivity;
import com.ixveto.donguo.model.SpecKindInfor;
import com.ixveto.donguo.views.MaxListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SpecKindMsgAdapter extends BaseAdapter {
	private Context mContext;
	private List<SpecKindInfor> mGoodsLikeList;
	private LayoutInflater mInflater;
	/**
	 * Handed to every SubSpecKindAdapter, where it sets the width and height of the nested images.
	 */
	private int width;

	public SpecKindMsgAdapter(Context context, List<SpecKindInfor> datas,int wid,FragmentTabHost mTabHost) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_spec_kind, parent, false);
			viewHolder = new MyViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.img_goods_like);
			viewHolder.tv_table = (TextView) convertView.findViewById(R.id.tv_table_msg);
			viewHolder.rl_table = (RelativeLayout) convertView.findViewById(R.id.rl_table_kind);
			viewHolder.gv_guess = (MaxListView) convertView.findViewById(R.id.item_lv_kind);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyViewHolder) convertView.getTag();
		}
		viewHolder.tv_table.setText(mGoodsLikeList.get(position).getTitle());
		// Rows without liked goods hide the nested list; a recycled row keeps its old nested
		// adapter, which is only hidden.
		if (mGoodsLikeList.get(position).getLikeGoods() != null){
			viewHolder.gv_guess.setVisibility(View.VISIBLE);
			// A new nested adapter is built on every bind, so the inner list is rebuilt each time
			// the row is shown.
			SubSpecKindAdapter sskAdapter = new SubSpecKindAdapter(mContext,mGoodsLikeList.get(position).getLikeGoods(),width);
			viewHolder.gv_guess.setAdapter(sskAdapter);
		}else{
			viewHolder.gv_guess.setVisibility(View.GONE);
		}
		viewHolder.gv_guess.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This position shadows the outer one and indexes the nested list, whose items are
				// LikeGoodsMessage entries. The goods post ID must be a decimal integer string, or
				// parseInt throws.
				SpecKindInfor.LikeGoodsMessage lgMessage = (SpecKindInfor.LikeGoodsMessage) parent.getItemAtPosition(position);
				Bundle b = new Bundle();
				b.putInt("id",Integer.parseInt(lgMessage.getGoodsPostID()));
				CommonUtil.startActivity(mContext,b, GoodsDetailActivity.class,false);
			}
		});

		viewHolder.rl_table.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The value uses the same "main,sub" format as the tile click in SpecImgAdapter:
				// "5,17" yields mainId 5 and subId 17, and short or non-numeric values throw.
				String[] strValue = mGoodsLikeList.get(position).getValue().split(",");
				Bundle bundle = new Bundle();
				bundle.putInt("mainId", Integer.parseInt(strValue[0]));
				bundle.putInt("subId", Integer.parseInt(strValue[1]));
				bundle.putString("title",mGoodsLikeList.get(position).getTitle());
				CommonUtil.startActivity(mContext, bundle, GoodsListActivity.class, false);
			}
		});


		
		ImageLoader.getInstance().displayImage(mGoodsLikeList.get(position).getImage(), viewHolder.imageView);
		return convertView;
	}

	static class MyViewHolder {
		public ImageView imageView;
		public TextView tv_table;
		public RelativeLayout rl_table;
		public MaxListView gv_guess;
	}
}
