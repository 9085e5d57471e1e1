/*
 * Lists the goods of a bill detail in a RecyclerView, reusing the item_goods_in_bill row layout
 * for BillDetailGoods entries. The main picture goes through ImageLoader and the amount goes into
 * the quantity text. The list is held by reference and must not be null, since getItemCount calls
 * size on it. A listener set through setOnItemClickListener before binding gets taps and long
 * presses with the row's layout position at that moment.
 */
package com.ixveto.donguo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixveto.donguo.R;
import com.ixveto.donguo.model.BillDetailGoods;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GoodsOfDetailAdapter extends RecyclerView.Adapter<GoodsOfDetailAdapter.MyViewHolder>
{
    private Context mContext;
    private List<BillDetailGoods> mGoodsList;
    private LayoutInflater mInflater;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener)
    {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    public GoodsOfDetailAdapter(Context context, List<BillDetailGoods> goodsList)
    {
        mContext = context;
        mGoodsList = goodsList;
        mInflater = LayoutInflater.from(mContext);
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View view = mInflater.inflate(R.layout.item_goods_in_bill, viewGroup,
                false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int pos)
    {
        String img = mGoodsList.get(pos).getGoodsMainPic();
        ImageLoader.getInstance().displayImage(img, holder.goodsImg);
        // Unlike GoodsOfBillAdapter, this always fills the quantity view and never changes its
        // visibility.
        holder.qtyTxt.setText(mGoodsList.get(pos).getGoodsAmount());

        // Rows bound while no listener is set get no click handling until they are bound again.
        if (mOnItemClickListener != null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // getLayoutPosition, read at tap time, stays correct after items move without
                    // a rebind, which the bound pos would not.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed, so a click may follow on
                    // release.
                    return false;
                }
            });
        }
    }
    @Override
    public int getItemCount()
    {
        return mGoodsList.size();
    }
    class MyViewHolder extends RecyclerView.ViewHolder
    {
        ImageView goodsImg;
        TextView qtyTxt;

        public MyViewHolder(View view)
        {
            super(view);
            goodsImg = (ImageView) view.findViewById(R.id.img_goods);
            qtyTxt = (TextView) view.findViewById(R.id.txt_qty);
        }
    }
}
