/*
 * Feeds goods rows to a RecyclerView from a list owned by the caller and handles two kinds of
 * taps. onBindViewHolder fills each ButterKnife-bound holder with the goods image, a square size
 * derived from the screen width, the name, the sale price and the struck-through market price. The
 * add icon posts a MyEvent carrying the position on the EventBus given to the constructor. A tap
 * on the row root goes through the holder, which keeps a reference to this adapter to reach its
 * list and context and opens GoodsDetailActivity with the goods post ID.
 */
package com.ixveto.donguo.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixveto.cocolib.utils.CommonUtil;
import com.ixveto.donguo.R;
import com.ixveto.donguo.common.GoodsDetailActivity;
import com.ixveto.donguo.model.Goods;
import com.ixveto.donguo.model.MyEvent;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GoodsRecyclerAdapter  extends RecyclerView.Adapter<GoodsRecyclerAdapter.NormalTextViewHolder> {
    private List<Goods> hots = new ArrayList<>();
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    private EventBus eBus;
    public GoodsRecyclerAdapter(Context context, List<Goods> hots,EventBus eBus) {
        mContext = context;
        // This replaces the empty ArrayList initialiser, so a null argument leaves hots null, a
        // case getItemCount guards against.
        this.hots = hots;
        this.eBus = eBus;
        mLayoutInflater = LayoutInflater.from(context);
    }


    @Override
    public NormalTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The adapter is handed to each holder so that row taps can read hots and mContext.
        return new NormalTextViewHolder(mLayoutInflater.inflate(R.layout.item_goods, parent, false),this);
    }

    @Override
    public void onBindViewHolder(NormalTextViewHolder holder, final int position) {
        String imgUrl = hots.get(position).getGoodsImage();
        ImageLoader.getInstance().displayImage(imgUrl, holder.mGoodsImg);
        int screenWidth = CommonUtil.getDisplayProperty(mContext).getWidth();
        int gapWidth = CommonUtil.dip2px(mContext, 34f);
        // The image takes half of the width left after the gap. For a 1080 px screen and a 101 px
        // gap, (1080 - 101) / 2 truncates to 489, so each image is 489 x 489.
        int width = (screenWidth - gapWidth) / 2;
        int height = width;
        holder.mGoodsImg.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        holder.mNameTxt.setText(hots.get(position).getGoodsName());
        holder.mPriceTxt.setText(hots.get(position).getSalePrice());
        // The row's tv_goods_price label shows the ￥ before the market price. The sale price is shown as given.
        holder.txtMarketPrice.setText(hots.get(position).getMarketPrice());
        // Both price labels get the strike-through. OR keeps the other paint flags and changes
        // nothing on a recycled holder.
        holder.txtMarketPrice.getPaint().setFlags(holder.txtMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tvGoodsPrice.getPaint().setFlags(holder.tvGoodsPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.mAddImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value at bind time, kept final for this listener, and the tag
                // string is the same one GoodsListAdapter posts.
                eBus.post(new MyEvent("GoodsRecyclerAdapter",position+""));
            }
        });
    }

    @Override
    public int getItemCount() {
        return hots == null ? 0 : hots.size();
    }

    public static class NormalTextViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.img_goods)
        ImageView mGoodsImg;
        @Bind(R.id.txt_name)
        TextView mNameTxt;
        @Bind(R.id.txt_price)
        TextView mPriceTxt;
        @Bind(R.id.img_add)
        ImageView mAddImg;
        @Bind(R.id.txt_market_price)
        TextView txtMarketPrice;
        @Bind(R.id.tv_goods_price)
        TextView tvGoodsPrice;
        GoodsRecyclerAdapter mAdapter;
        NormalTextViewHolder(View view, GoodsRecyclerAdapter adapter) {
            super(view);
            mAdapter = adapter;
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.item_root)
        void onItemClick() {
            // getPosition is read at tap time, so the lookup follows the holder's current row.
            Log.e("TAG", "onClick--> position = " + getPosition());
            Integer id = mAdapter.hots.get(getPosition()).getPostID();
            Bundle bundle = new Bundle();
            // putInt unboxes id, so a null post ID throws NullPointerException here.
            bundle.putInt("id",id);
            CommonUtil.startActivity(mAdapter.mContext,bundle,GoodsDetailActivity.class,false);
        }
    }
}
