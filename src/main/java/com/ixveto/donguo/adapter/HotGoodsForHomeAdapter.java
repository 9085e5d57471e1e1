/*
 * Lists LikeGoodsInfor goods for a RecyclerView, sizing each item_goods_home cell from the screen
 * width and forwarding taps and long presses to an optional OnItemClickListener. The holder looks
 * up its views once. Each bind resizes the image and its text block, loads the image, and sets the
 * name and prices. Clicks report the holder's layout position at tap time, not the position it had
 * when bound.
 */
package com.ixveto.donguo.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixveto.cocolib.utils.CommonUtil;
import com.ixveto.donguo.R;
import com.ixveto.donguo.model.LikeGoodsInfor;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HotGoodsForHomeAdapter extends RecyclerView.Adapter<HotGoodsForHomeAdapter.HotViewHolder> {

    /**
     * This is read at bind time, so set it before rows are bound; rows bound while it is null get
     * no click or long-click handlers.
     */
    private OnItemClickListener mOnItemClickListener;
    private List<LikeGoodsInfor> hots;
    private Context mContext;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }


    public HotGoodsForHomeAdapter(Context context, List<LikeGoodsInfor> hots) {
        this.mContext = context;
        this.hots = hots;
    }

    @Override
    public HotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_home, parent, false);
        HotViewHolder viewHolder = new HotViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final HotViewHolder holder, int position) {
        int screenWidth = CommonUtil.getDisplayProperty(mContext).getWidth();
        // The image is a square 23/75 of the screen width, using integer division. For example,
        // 1080 px gives 1080 * 23 / 75 = 331 px, and the text layout below it takes the same
        // width.
        int imgWidth = ((screenWidth * 23) / 75);
        holder.mGoodsImg.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgWidth));
        holder.layoutNewsGoods.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        String imgUrl = hots.get(position).getImage();
        ImageLoader.getInstance().displayImage(imgUrl, holder.mGoodsImg);
        holder.mNameTxt.setText(hots.get(position).getGoodsName());
        holder.txtMarketPrice.setText(hots.get(position).getMarketPrice());
        // OR-ing into the existing flags adds strike-through while keeping the paint's other
        // flags.
        holder.txtMarketPrice.getPaint().setFlags(holder.txtMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tvGoodsPrice.getPaint().setFlags(holder.tvGoodsPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.mPriceTxt.setText(hots.get(position).getSalePrice());

        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed, so the click listener can
                    // also fire when the finger lifts.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The list from the constructor must be non-null.
        return hots.size();
    }

    static class HotViewHolder extends RecyclerView.ViewHolder {

        private ImageView mGoodsImg;
        private TextView mNameTxt;
        private TextView mPriceTxt;
        private TextView txtMarketPrice;
        private TextView tvGoodsPrice;
        private RelativeLayout layoutNewsGoods;

        public HotViewHolder(View itemView) {
            super(itemView);
            mGoodsImg = (ImageView) itemView.findViewById(R.id.img_goods);
            mNameTxt = (TextView) itemView.findViewById(R.id.txt_name);
            mPriceTxt = (TextView) itemView.findViewById(R.id.txt_price);
            txtMarketPrice = (TextView) itemView.findViewById(R.id.txt_market_price);
            tvGoodsPrice = (TextView) itemView.findViewById(R.id.tv_goods_price);
            layoutNewsGoods = (RelativeLayout) itemView.findViewById(R.id.layout_news_goods);
        }
    }

    /**
     * Callbacks for taps and long presses on a whole item, each given the layout position at the
     * moment of the event.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }


}
