/*
 * Supplies goods to a ListAsGridBaseAdapter, which asks getItemCount and getItemView for each
 * cell. Cells are recycled through a holder kept in the view tag and show each item's image, name
 * and sale price. Two static helpers convert between dp and px using the screen density.
 */
package com.ixveto.donguo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixveto.donguo.R;
import com.ixveto.donguo.model.Goods;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.plattysoft.ui.ListAsGridBaseAdapter;

import java.util.List;

public class GoodsAdapter extends ListAsGridBaseAdapter {
    private List<Goods> mGoodsList;

    private LayoutInflater mInflater;

    private Context mContext;

    public GoodsAdapter(Context context, List<Goods> data) {
        super(context);
        this.mContext=context;
        this.mGoodsList=data;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items instead of throwing.
        return mGoodsList != null ? mGoodsList.size() : 0;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a new cell needs inflating and its holder built; a recycled cell's holder is read
        // back from its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_goods, parent,false);
            viewHolder=new ViewHolder();

            viewHolder.goodsImg = (ImageView) convertView.findViewById(R.id.img_goods);
            viewHolder.nameTxt = (TextView) convertView.findViewById(R.id.txt_name);
            viewHolder.priceTxt = (TextView) convertView.findViewById(R.id.txt_price);
            viewHolder.addImg = (ImageView)convertView.findViewById(R.id.img_add);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) convertView.getTag();
        }


        // Binding runs on every call, because a recycled cell may still show another item's image,
        // name and price.
        Goods goods=mGoodsList.get(position);
        ImageLoader.getInstance().displayImage(goods.getGoodsImage(), viewHolder.goodsImg);
        viewHolder.nameTxt.setText(goods.getGoodsName());
        viewHolder.priceTxt.setText(goods.getSalePrice());
        return convertView;
    }

    /* ************************************方法****************************************** */
    /**
     * 根据position获得数据
     * @param position
     * @return
     */
    public Goods getItem(int position) {
        // Returns null only when the list itself is null; a position out of range still throws.
        return mGoodsList != null ? mGoodsList.get(position) : null;
    }

    /**
     * 根据position获得ID
     * @param position
     * @return
     */
    public long getItemId(int position) {
        return position;
    }

    /* ************************************内部类****************************************** */
    static class ViewHolder {
        ImageView goodsImg;
        TextView nameTxt;
        TextView priceTxt;
        ImageView addImg;
    }
    /** * 根据手机的分辨率从 dp 的单位 转成为 px(像素) */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 15 dp at density 1.5 is 22.5
        // + 0.5 = 23 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /** * 根据手机的分辨率从 px(像素) 的单位 转成为 dp */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds the same way: 45 px at density 1.5 gives 30 + 0.5, which casts to 30 dp.
        return (int) (pxValue / scale + 0.5f);
    }
}
