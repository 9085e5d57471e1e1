/*
 * Binds LikeGoodsInfor items into ListView rows built from item_goods_liskes_adapter. Each row has
 * a half-width square image that opens GoodsDetailActivity by post ID, the goods name, a ￥ sale
 * price, and a labelled market price that is struck through and hidden when both prices match. Row
 * views are inflated once and then recycled through the convertView tag.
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
import com.ixveto.donguo.model.LikeGoodsInfor;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LiskesGoodsMsgAdapter extends BaseAdapter {
    private Context mContext;
    private List<LikeGoodsInfor> mGoodsLikeList;
    /**
     * Caller-supplied width; each image is a width / 2 square, for example 600 gives 300 by 300.
     */
    private int width;
    private LayoutInflater mInflater;
    public LiskesGoodsMsgAdapter(Context context, List<LikeGoodsInfor> datas, int wid) {
        this.mContext = context;
        this.mGoodsLikeList = datas;
        this.width = wid;
        this.mInflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        // Counts the caller's list directly, so the list must be non-null.
        return mGoodsLikeList.size();
    }

    @Override
    public Object getItem(int position) {
        return mGoodsLikeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row IDs equal positions and change when items move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder = null;
        // convertView is null only when the ListView has no row to reuse. In that case the row is
        // inflated without attaching to parent, and its view references are cached in the tag.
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
        // Layout params are reset each time, since a reused row keeps whatever the previous
        // position set.
        viewHolder.imageView.setLayoutParams(new LinearLayout.LayoutParams(width/2,width/2));
        ImageLoader.getInstance().displayImage(mGoodsLikeList.get(position).getImage(), viewHolder.imageView);
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // position is captured as final for the listener, and a new listener per call
                // keeps it matched to the row now shown.
                b.putInt("id", mGoodsLikeList.get(position).getPostID());
                CommonUtil.startActivity(mContext, b, GoodsDetailActivity.class, false);
            }
        });
        ImageLoader.getInstance().displayImage(mGoodsLikeList.get(position).getImage(), viewHolder.imageView);

        viewHolder.tv_name.setText(mGoodsLikeList.get(position).getGoodsName());
        // Prices are shown as returned by getSalePrice and getMarketPrice, with a ￥ sign in front.
        viewHolder.tv_price.setText( "￥" + mGoodsLikeList.get(position).getSalePrice());
        viewHolder.tv_marketPrice.setText("商超价\t￥" + mGoodsLikeList.get(position).getMarketPrice());
        // Adds strike-through to the paint's flags, keeping anti-aliasing.
        viewHolder.tv_marketPrice.getPaint().setFlags(viewHolder.tv_marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Equal strings, for example "5.00" and "5.00", hide the market price. Any other pair
        // shows it, which also undoes a GONE left on a reused row.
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
