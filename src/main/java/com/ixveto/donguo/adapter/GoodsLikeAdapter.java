/*
 * Shows GoodsLike images in RecyclerView rows. If a listener was set before binding, a tap reports
 * the row position and the item's post id, and a long press reports only the row position. Images
 * load through the shared ImageLoader.
 */
package com.ixveto.donguo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixveto.donguo.R;
import com.ixveto.donguo.model.GoodsLike;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 *  猜你喜欢适配器
 */
public class GoodsLikeAdapter extends RecyclerView.Adapter<GoodsLikeAdapter.MyViewHolder> {
    private Context mContext;
    private List<GoodsLike> mGoodsLikeList;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        /**
         * goodsId is filled from the item's getPostID value.
         */
        void onItemClick(View view, int position,int goodsId);

        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public GoodsLikeAdapter(Context context, List<GoodsLike> datas) {
        this.mContext = context;
        this.mGoodsLikeList = datas;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = mInflater.inflate(R.layout.item_goods_like, viewGroup, false);
        MyViewHolder viewHolder = new MyViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int pos) {
        ImageLoader.getInstance().displayImage(mGoodsLikeList.get(pos).getImage(), holder.imageView);
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    // The position is read at tap time, while the id comes from the item at the
                    // pos captured when the row was bound; the two refer to the same item unless
                    // the list shifted without a rebind.
                    mOnItemClickListener.onItemClick(holder.itemView, layoutPosition,mGoodsLikeList.get(pos).getPostID());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The list passed in is stored as given, so the caller's later changes show up here once
        // the adapter is notified.
        return mGoodsLikeList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_goods_like);
        }
    }
}
