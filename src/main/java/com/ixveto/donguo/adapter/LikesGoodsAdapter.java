/*
 * Shows LikeGoodsInfor goods as image tiles in a RecyclerView. Tapping the image in an
 * item_goods_liskes_adapter row opens GoodsDetailActivity for that goods' post ID. Only the image
 * is filled on bind, though the holder also looks up the name and price views of the layout.
 */
package com.ixveto.donguo.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixveto.cocolib.utils.CommonUtil;
import com.ixveto.donguo.R;
import com.ixveto.donguo.common.GoodsDetailActivity;
import com.ixveto.donguo.model.LikeGoodsInfor;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LikesGoodsAdapter extends RecyclerView.Adapter<LikesGoodsAdapter.MyViewHolder> {
    private Context mContext;
    private List<LikeGoodsInfor> mGoodsLikeList;
    private int width;
    private LayoutInflater mInflater;
    /**
     * wid is kept in width; datas is held as passed and may be null, which getItemCount counts as
     * zero rows.
     */
    public LikesGoodsAdapter(Context context, List<LikeGoodsInfor> datas, int wid) {
        this.mContext = context;
        this.mGoodsLikeList = datas;
        this.width = wid;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.item_goods_liskes_adapter, viewGroup, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int pos) {
        ImageLoader.getInstance().displayImage(mGoodsLikeList.get(pos).getImage(), holder.imageView);
        // A fresh listener is set on every bind, so a recycled holder always opens the goods for
        // the position it was last bound to.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // The detail screen gets the goods' post ID under the key "id".
                b.putInt("id", mGoodsLikeList.get(pos).getPostID());
                CommonUtil.startActivity(mContext, b, GoodsDetailActivity.class, false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mGoodsLikeList != null ? mGoodsLikeList.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tv_name;
        TextView tv_from_name;
        TextView tv_price;
        TextView tv_marketPrice;

        /**
         * Looks up the row views once per holder so that binding does not search the view tree
         * again.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_goods_like);
            tv_name = (TextView) itemView.findViewById(R.id.item_tv_name);
            tv_from_name = (TextView) itemView.findViewById(R.id.item_tv_from_name);
            tv_price = (TextView) itemView.findViewById(R.id.item_tv_price);
            tv_marketPrice = (TextView) itemView.findViewById(R.id.item_tv_marketPrice);
        }
    }
}
