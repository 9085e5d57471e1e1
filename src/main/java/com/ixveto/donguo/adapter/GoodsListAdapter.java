/*
 * Supplies goods rows to an AdapterView from a list owned by the caller, reading each Goods entry
 * as getView is called. getView inflates item_goods only when no recycled row is offered and keeps
 * the ButterKnife-bound NormalTextViewHolder in the row's tag. It then writes the image, name,
 * struck-through market price and sale price into that holder. Tapping the add icon posts a
 * MyEvent with the row position on the EventBus passed to the constructor, and subscribers decide
 * what happens next.
 */
package com.ixveto.donguo.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixveto.cocolib.utils.CommonUtil;
import com.ixveto.donguo.R;
import com.ixveto.donguo.model.Goods;
import com.ixveto.donguo.model.MyEvent;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;

public  class GoodsListAdapter extends BaseAdapter {
    private List<Goods> hots;
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    private EventBus eBus;
    public  GoodsListAdapter(Context context,List<Goods> hots,EventBus eBus) {
        mContext = context;
        // The list is kept by reference, so edits the caller makes show up once the adapter is
        // told the data changed.
        this.hots = hots;
        this.eBus = eBus;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView and getItem are not asked for any position.
        return hots == null ? 0 : hots.size();
    }

    @Override
    public Object getItem(int position) {
        return hots.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NormalTextViewHolder viewHolder = null;
        if(convertView==null){
             convertView =  mLayoutInflater.inflate(R.layout.item_goods, parent,false);
             viewHolder = new NormalTextViewHolder(convertView);
             // The tag links the row to its holder, so recycled rows skip both inflation and view
             // lookup.
             convertView.setTag(viewHolder);
        }else{
            viewHolder = (NormalTextViewHolder) convertView.getTag();
        }
        String imgUrl = hots.get(position).getGoodsImage();
        ImageLoader.getInstance().displayImage(imgUrl, viewHolder.mGoodsImg);
        int screenWidth = CommonUtil.getDisplayProperty(mContext).getWidth();
        int gapWidth = CommonUtil.dip2px(mContext, 34f);
        // The image gets half of the screen width left after the gap. For a 1080 px screen and a
        // 101 px gap, (1080 - 101) / 2 truncates to 489, giving a 489 x 489 image.
        int width = (screenWidth - gapWidth) / 2;
        int height = width;
        viewHolder.mGoodsImg.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        viewHolder.mNameTxt.setText(hots.get(position).getGoodsName());
        viewHolder.txtMarketPrice.setText(hots.get(position).getMarketPrice());
        // OR keeps the paint flags already set, and reapplying it to a recycled row changes
        // nothing.
        viewHolder.txtMarketPrice.getPaint().setFlags(viewHolder.txtMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.tvGoodsPrice.getPaint().setFlags(viewHolder.tvGoodsPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.mPriceTxt.setText(hots.get(position).getSalePrice());
        viewHolder.mAddImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GoodsRecyclerAdapter posts the same tag string, so a subscriber can't tell the
                // two adapters apart. The position is sent as text and was fixed when this row was
                // last bound.
                eBus.post(new MyEvent("GoodsRecyclerAdapter",position+""));
            }
        });
        return  convertView;
    }
    public static class NormalTextViewHolder {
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
        NormalTextViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
