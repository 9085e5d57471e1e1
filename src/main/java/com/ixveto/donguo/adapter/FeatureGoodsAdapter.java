/*
 * Shows each special-list entry's image in a RecyclerView row. The row width is passed into the
 * constructor and the height is half that width. Tapping any image switches the given
 * FragmentTabHost to its "topic" tab, whichever row was tapped.
 */
package com.ixveto.donguo.adapter;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixveto.donguo.R;
import com.ixveto.donguo.model.SpecialListInfor;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FeatureGoodsAdapter extends RecyclerView.Adapter<FeatureGoodsAdapter.MyViewHolder> {
    private Context mContext;
    private List<SpecialListInfor> mGoodsLikeList;
    private LayoutInflater mInflater;
    /**
     * Holds only the most recently inflated row; each holder keeps its own reference to its own
     * view.
     */
    private View view;
    private int width;
    private FragmentTabHost mTabHost;

    public FeatureGoodsAdapter(Context context, List<SpecialListInfor> datas, int wid,FragmentTabHost mTabHost) {
        this.mContext = context;
        this.mGoodsLikeList = datas;
        this.width=wid;
        this.mTabHost=mTabHost;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        view = mInflater.inflate(R.layout.item_goods_like, viewGroup, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int pos) {
        // With wid 720 the image is 720 × 360 px. The size is set on every bind because a holder
        // can be rebound for another entry.
        holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(width,width/2));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab tag is fixed and no item data is passed, so every image leads to the
                // same tab.
                mTabHost.setCurrentTabByTag("topic");
            }
        });
        ImageLoader.getInstance().displayImage(mGoodsLikeList.get(pos).getImage(), holder.imageView);
    }

    @Override
    public int getItemCount() {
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
