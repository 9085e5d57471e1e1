/*
 * Shows each special-list entry's image in a ListView row at the given width and half that height.
 * Rows are recycled through a holder cached in the view's tag, so findViewById runs only once per
 * inflated row.
 */
package com.ixveto.donguo.adapter;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixveto.donguo.R;
import com.ixveto.donguo.model.SpecialListInfor;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FeatureGoodsMsgAdapter extends BaseAdapter{
    private Context mContext;
    private List<SpecialListInfor> mGoodsLikeList;
    private LayoutInflater mInflater;
    private int width;

    public FeatureGoodsMsgAdapter(Context context, List<SpecialListInfor> datas,
                                  int wid, FragmentTabHost mTabHost) {
        this.mContext = context;
        this.mGoodsLikeList = datas;
        this.width=wid;
        mInflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        return mGoodsLikeList.size();
    }

    @Override
    public Object getItem(int position) {
        return mGoodsLikeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder;
        // A null convertView means there is no row to recycle: inflate one and store its holder in
        // the tag. Otherwise the stored holder is reused.
        if (convertView==null){
            convertView=mInflater.inflate(R.layout.item_goods_like, parent, false);
            viewHolder=new MyViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.img_goods_like);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(MyViewHolder)convertView.getTag();
        }
        // With wid 600 the image is 600 × 300 px. The size is reapplied on each call, since a
        // recycled row may have been sized before.
        viewHolder.imageView.setLayoutParams(new LinearLayout.LayoutParams(width,width/2));
        ImageLoader.getInstance().displayImage(mGoodsLikeList.get(position).getImage(), viewHolder.imageView);
        return convertView;
    }
    static class MyViewHolder {
        public ImageView imageView;

    }
}
