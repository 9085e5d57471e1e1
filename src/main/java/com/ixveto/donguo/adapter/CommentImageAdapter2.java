/*
 * Binds a list of image URLs or paths to RecyclerView rows inflated from item_image_comment2,
 * loading each image through the shared ImageLoader. Unlike CommentImageAdapter it sets no size in
 * code, so the layout alone decides it. Click and long-click callbacks are attached only when a
 * listener was set before the row is bound. They report the row's layout position as it is at the
 * moment of the touch.
 */
package com.ixveto.donguo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixveto.donguo.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommentImageAdapter2 extends RecyclerView.Adapter<CommentImageAdapter2.MyViewHolder> {
    private Context mContext;
    private List<String> mImageList;
    private LayoutInflater mInflater;
    /**
     * Stays null until set; rows bound while it is null get no touch handlers.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    public CommentImageAdapter2(Context context, List<String> datas) {
        this.mContext = context;
        this.mImageList = datas;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = mInflater.inflate(R.layout.item_image_comment2, viewGroup, false);
        MyViewHolder viewHolder = new MyViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int pos) {
        // getItemCount reads the same list, so pos stays within it as long as the list isn't
        // changed without notifying the adapter.
        ImageLoader.getInstance().displayImage(mImageList.get(pos),holder.commentImage);
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at tap time, so a row that has moved since binding still
                    // reports its current index.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemLongClick(holder.itemView, pos);
                    // Returning false does not mark the long press as consumed.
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
        }
    }
}
