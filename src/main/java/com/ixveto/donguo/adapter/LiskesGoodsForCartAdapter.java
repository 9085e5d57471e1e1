/*
 * Feeds a ListView with liked goods. Each row shows a square image, name, sale price and
 * struck-through market price, and tapping the image opens GoodsDetailActivity with the goods'
 * post ID. getView reuses a recycled row when one is offered, taking its view references from the
 * tag set when the row was first inflated, then rebinds every field for the new position.
 */
package com.ixveto.donguo.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixveto.cocolib.utils.CommonUtil;
import com.ixveto.donguo.R;
import com.ixveto.donguo.common.GoodsDetailActivity;
import com.ixveto.donguo.model.LikesGoodsBeanResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * ListView adapter over LikesGoodsBeanResponse items, drawn in item_goods_liskes_adapter rows.
 */
public class LiskesGoodsForCartAdapter extends BaseAdapter {
    private Context mContext;
    private List<LikesGoodsBeanResponse> mGoodsLikeList;
    /**
     * Width from the caller; each row's image is a square half of it, for example 720 gives 360 by
     * 360.
     */
    private int width;
    private LayoutInflater mInflater;
    public LiskesGoodsForCartAdapter(Context context, List<LikesGoodsBeanResponse> datas, int wid) {
        this.mContext = context;
        this.mGoodsLikeList = datas;
        this.width = wid;
        this.mInflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        // The list must not be null. The adapter keeps the caller's list, so later changes show
        // after notifyDataSetChanged.
        return mGoodsLikeList.size();
    }

    @Override
    public Object getItem(int position) {
        return mGoodsLikeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row ID, so IDs are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder = null;
        // Only a new row is inflated and searched for its views; the holder goes into the view's
        // tag so recycled rows skip findViewById.
        if(convertView==null){
            convertView = mInflater.inflate(R.layout.item_goods_liskes_adapter, parent,false);
            viewHolder = new MyViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_goods_like);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.item_tv_name);
            viewHolder.tv_from_name = (TextView) convertView.findViewById(R.id.item_tv_from_name);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.item_tv_price);
            viewHolder.tv_marketPrice = (TextView) convertView.findViewById(R.id.item_tv_marketPrice);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (MyViewHolder)convertView.getTag();
        }
        // Set on every call because a recycled row may carry another size; integer division drops
        // the odd pixel, so 721 gives 360.
        viewHolder.imageView.setLayoutParams(new LinearLayout.LayoutParams(width/2,width/2));
        ImageLoader.getInstance().displayImage(mGoodsLikeList.get(position).getImage(), viewHolder.imageView);
        // Replaced on each call so a recycled image opens the goods of the row it now shows.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putInt("id", mGoodsLikeList.get(position).getPostID());
                CommonUtil.startActivity(mContext, b, GoodsDetailActivity.class, false);
            }
        });
        ImageLoader.getInstance().displayImage(mGoodsLikeList.get(position).getImage(), viewHolder.imageView);
        viewHolder.tv_name.setText(mGoodsLikeList.get(position).getGoodsName());
        viewHolder.tv_price.setText( "￥" + mGoodsLikeList.get(position).getSalePrice());
        viewHolder.tv_marketPrice.setText("商超价\t￥" + mGoodsLikeList.get(position).getMarketPrice());
        // Adds strike-through to the paint's flags, keeping anti-aliasing.
        viewHolder.tv_marketPrice.getPaint().setFlags(viewHolder.tv_marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Hides the market price when it equals the sale price; the else branch restores it for
        // recycled rows that were hidden earlier.
        if (mGoodsLikeList.get(position).getSalePrice().equals(mGoodsLikeList.get(position).getMarketPrice())) {
            viewHolder.tv_marketPrice.setVisibility(View.GONE);
        } else {
            viewHolder.tv_marketPrice.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    static class MyViewHolder {
        ImageView imageView;
        TextView tv_name;
        TextView tv_from_name;
        TextView tv_price;
        TextView tv_marketPrice;
    }
}
