/*
 * Shows a list of DgHot goods in a RecyclerView, one item_hot row each with an image, name, sale
 * price and struck-through market price. onCreateViewHolder inflates the row and hands the adapter
 * to the holder, and onBindViewHolder fills the row from hots by position. When a row is tapped,
 * the holder's onItemClick reads the same hots list and mContext back through that adapter
 * reference to open GoodsDetailActivity for the tapped goods.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixveto.cocolib.utils.CommonUtil;
import com.ixveto.cocolib.utils.ToastUtil;
import com.ixveto.donguo.R;
import com.ixveto.donguo.common.GoodsDetailActivity;
import com.ixveto.donguo.model.category.DgHot;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HotAdapter extends RecyclerView.Adapter<HotAdapter.NormalTextViewHolder> {

    /**
     * The constructor replaces this with the caller's list itself, not a copy, so it may be null;
     * getItemCount treats null as zero rows.
     */
    private List<DgHot> hots = new ArrayList<DgHot>();
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;

    public HotAdapter(Context context, List<DgHot> hots) {
        this.mContext = context;
        this.hots = hots;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public NormalTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing this lets the holder reach hots and mContext when a row is clicked.
        NormalTextViewHolder holder = new NormalTextViewHolder(mLayoutInflater.inflate(R.layout.item_hot, parent, false), this);
        return holder;
    }

    @Override
    public void onBindViewHolder(NormalTextViewHolder holder, final int position) {
        String imgUrl = hots.get(position).getIcon();
        ImageLoader.getInstance().displayImage(imgUrl, holder.mGoodsImg);
        holder.mNameTxt.setText(hots.get(position).getName());
        holder.mPriceTxt.setText(hots.get(position).getSalePrice());
        holder.mOriPriceTxt.setText(hots.get(position).getMarketPrice());
        // setFlags replaces all paint flags with strike-through alone, which is why anti-aliasing
        // is switched back on next.
        holder.mOriPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.mOriPriceTxt.getPaint().setAntiAlias(true);
        holder.mAddImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.showToast(mContext, "add goods to cart...");
            }
        });
        // The market price is hidden when it matches the sale price, for example "9.90" and
        // "9.90", and shown otherwise. The VISIBLE branch is needed because a recycled holder may
        // still be GONE from an earlier row.
        if (hots.get(position).getSalePrice().equals(hots.get(position).getMarketPrice())) {
            holder.mOriPriceTxt.setVisibility(View.GONE);
        } else {
            holder.mOriPriceTxt.setVisibility(View.VISIBLE);
        }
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
        @Bind(R.id.txt_mark)
        TextView mMarkTxt;
        @Bind(R.id.txt_price)
        TextView mPriceTxt;
        @Bind(R.id.txt_original_price)
        TextView mOriPriceTxt;
        @Bind(R.id.img_add)
        ImageView mAddImg;
        HotAdapter mAdapter;

        NormalTextViewHolder(View view, HotAdapter adapter) {
            super(view);
            mAdapter = adapter;
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.layout_item_hot)
        void onItemClick() {
            //获取位置
            Log.e("TAG", "onClick--> position = " + getPosition());
            Bundle b = new Bundle();
            // The id passed to GoodsDetailActivity is the goods' relation ID, not its position in
            // the list.
            int position = getPosition();
            b.putInt("id", mAdapter.hots.get(position).getRelationID());
            CommonUtil.startActivity(mAdapter.mContext, b, GoodsDetailActivity.class, false);
        }
    }

}
