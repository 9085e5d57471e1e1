/*
 * Binds home-page entries into a RecyclerView of image tiles with titles, and sends taps either to
 * the goods list screen or to a tab of the host. The last tile always switches the FragmentTabHost
 * passed in to its "category" tab. Every other tile opens GoodsListActivity with IDs parsed from
 * its value. Images load through the shared ImageLoader with loading, empty and failure drawables
 * and with memory and disk caching.
 */
package com.ixveto.donguo.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixveto.cocolib.utils.CommonUtil;
import com.ixveto.donguo.R;
import com.ixveto.donguo.common.GoodsListActivity;
import com.ixveto.donguo.model.LoadHomePage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SpecImgAdapter extends RecyclerView.Adapter<SpecImgAdapter.ViewHolder> {
    private Context mContext;
    private List<LoadHomePage> mGoodsLikeList;
    private LayoutInflater mInflater;
    private int width;
    private DisplayImageOptions options;
    private FragmentTabHost mTabHost;

    public SpecImgAdapter(Context mContext, List<LoadHomePage> sList, int wid,FragmentTabHost mTab) {
        this.mContext = mContext;
        this.mGoodsLikeList = sList;
        width = wid;
        mTabHost = mTab;
        mInflater = LayoutInflater.from(mContext);
        // Built once per adapter and reused on each bind, so all tiles share the same placeholders
        // and cache policy.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_loading2)
                .showImageForEmptyUri(R.drawable.ic_stub_s).showImageOnFail(R.drawable.ic_stub_s).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();

    };

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ImageLoader.getInstance().displayImage(mGoodsLikeList.get(position).getImage(), holder.imageView, options);
        holder.spec_name.setText(mGoodsLikeList.get(position).getTitle());
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one bound to this holder, so with 8 entries the tile at
                // index 7 switches tabs, whatever its own value holds.
                if (position == getItemCount()-1){
                    mTabHost.setCurrentTabByTag("category");
                }else{
                    // The value must hold at least two comma-separated integers: "12,34" gives
                    // mainId 12 and subId 34. Fewer parts throw ArrayIndexOutOfBoundsException,
                    // and non-numeric parts throw NumberFormatException inside the click.
                    String[] strValue = mGoodsLikeList.get(position).getValue().split(",");
                    Bundle bundle = new Bundle();
                    bundle.putInt("mainId", Integer.parseInt(strValue[0]));
                    bundle.putInt("subId", Integer.parseInt(strValue[1]));
                    bundle.putString("title",mGoodsLikeList.get(position).getTitle());
                    CommonUtil.startActivity(mContext, bundle, GoodsListActivity.class, false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no holder is bound.
        return mGoodsLikeList == null ? 0 : mGoodsLikeList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_spec_images, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }



    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        TextView spec_name;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_spec_category);
            spec_name = (TextView) itemView.findViewById(R.id.tv_spec_name);
        }
    }
}
