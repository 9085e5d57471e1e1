/*
 * Shows a list of image URLs or paths as square thumbnails in a RecyclerView, each a quarter of
 * the display width so that four fit in a row. Images load through the shared ImageLoader when a
 * row is bound. Click and long-click callbacks are attached only if a listener is already set at
 * bind time.
 */
package com.ixveto.donguo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixveto.cocolib.utils.CommonUtil;
import com.ixveto.donguo.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommentImageAdapter extends RecyclerView.Adapter<CommentImageAdapter.MyViewHolder> {
    private Context mContext;
    private List<String> mImageList;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The display width is read once, in the constructor; each holder divides it by 4, so a 1080
     * px screen gives 270 × 270 px thumbnails.
     */
    private int width;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    public CommentImageAdapter(Context context, List<String> datas) {
        this.mContext = context;
        this.mImageList = datas;
        mInflater = LayoutInflater.from(mContext);
        width = CommonUtil.getDisplayProperty(context).getWidth();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = mInflater.inflate(R.layout.item_image_comment, viewGroup, false);
        MyViewHolder viewHolder = new MyViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int pos) {
        ImageLoader.getInstance().displayImage(mImageList.get(pos),holder.commentImage);
        // The listener is checked at bind time, so setting it later has no effect on rows until
        // they are bound again.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's current layout position is read at tap time instead of the
                    // bound pos, so the reported index follows any shift in the list since
                    // binding.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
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
        return mImageList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView commentImage;

        public MyViewHolder(View itemView) {
            super(itemView);
            commentImage = (ImageView) itemView.findViewById(R.id.img_comment);
            // The size is fixed once per holder, since width never changes after construction.
            commentImage.setLayoutParams(new RelativeLayout.LayoutParams(width/4,width/4));
        }
    }
}
