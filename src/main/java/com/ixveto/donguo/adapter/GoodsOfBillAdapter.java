/*
 * Shows the goods of a bill in a RecyclerView, one item_goods_in_bill row per BillGoods entry,
 * with the image loaded by ImageLoader and the quantity as text. The list is held by reference and
 * must be non-null, because getItemCount reads its size directly. An optional OnItemClickListener,
 * set before rows are bound, receives taps and long presses with the row's current layout
 * position.
 */
package com.ixveto.donguo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixveto.donguo.R;
import com.ixveto.donguo.model.BillGoods;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GoodsOfBillAdapter extends RecyclerView.Adapter<GoodsOfBillAdapter.MyViewHolder>
{
    private Context mContext;
    private List<BillGoods> mGoodsList;
    private LayoutInflater mInflater;
    private String  billCode;
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener)
    {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    public GoodsOfBillAdapter(Context context, List<BillGoods> datas,String code)
    {
        mContext = context;
        mGoodsList = datas;
        billCode = code;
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
        String img = mGoodsList.get(pos).getImage();
        ImageLoader.getInstance().displayImage(img, holder.goodsImg);
        String qty = mGoodsList.get(pos).getGoodsAmount();
        // TextUtils.isEmpty treats null and "" alike, and the row then stays INVISIBLE while
        // keeping its space. Views are reused, so both branches set the visibility explicitly.
        if(!TextUtils.isEmpty(qty)){
            holder.qtyTxt.setText(qty);
            holder.qtyTxt.setVisibility(View.VISIBLE);
        }else{
            holder.qtyTxt.setVisibility(View.INVISIBLE);
        }
        // Listeners are attached only while binding. A listener set after a row is bound reaches
        // that row only when it is bound again.
        if (mOnItemClickListener != null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Reading the position at tap time, rather than using pos, keeps it right
                    // after items are inserted or moved without a rebind.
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
                    // Returning false leaves the long press unconsumed, so the view may also
                    // report a normal click when released.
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
