/*
 * Builds one editable review row per ordered goods item for a list view. Each row is filled from
 * its BillDetailGoods entry, and the row's listeners write edits back into that same shared list.
 * User actions go out as events on the supplied EventBus: a MyPicAction for preview, a PickFlag
 * for picking, the string "commented" after a text change, and the boxed row position when the
 * comment button is tapped. Items whose comment flag is 1 are shown read-only, with their uploaded
 * images in a four-column grid.
 */
package com.ixveto.donguo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.ixveto.donguo.R;
import com.ixveto.donguo.model.BillDetailGoods;
import com.ixveto.donguo.model.MyPicAction;
import com.ixveto.donguo.model.PickFlag;
import com.ixveto.donguo.upload_image.AddPicLayout;
import com.ixveto.donguo.upload_image.OnPreviewListener;
import com.ixveto.donguo.views.FullyGridLayoutManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CommentGoodsAdapter extends BaseAdapter {

    private List<BillDetailGoods> mBillDetailGoodsList;
    private Context context;
    private LayoutInflater mInflater = null;

    /**
     * Marks kept in status, one per row: "1" for the row whose comment text changed most recently,
     * "0" for every other row.
     */
    private static final String GET_FOCUS = "1";
    private static final String LOSE_FOCUS = "0";
    private List<String> status;

    private EventBus eBus;

    public CommentGoodsAdapter(Context context, List<BillDetailGoods> mBillDetailGoodsList, EventBus eBus) {
        this.mBillDetailGoodsList = mBillDetailGoodsList;
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.eBus = eBus;

        // One "0" per goods item, so the indexes of status match those of the list; refresh
        // rebuilds it at the list's current size.
        status = new ArrayList<>();
        for (int i = 0; i < mBillDetailGoodsList.size(); i++) {
            status.add(LOSE_FOCUS);
        }
    }

    /**
     * Clears every mark back to "0", sized to the list as it is now, then redraws all rows so they
     * re-read the model.
     */
    public void refresh() {
        status.clear();
        for (int i = 0; i < mBillDetailGoodsList.size(); i++) {
            status.add(LOSE_FOCUS);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mBillDetailGoodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mBillDetailGoodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so the listeners
        // attached below always go onto fresh views and never pile up on a recycled one.
        convertView = mInflater.inflate(R.layout.item_goods_comment, null);
        final ViewHolder holder = new ViewHolder();
        holder.imageView = (ImageView) convertView.findViewById(R.id.img_goods);
        holder.commentEdt = (EditText) convertView.findViewById(R.id.edt_comment);
        holder.addPicLayout = (AddPicLayout) convertView.findViewById(R.id.layout_add_pic);
        holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating_bar);
        holder.commentBtn = (Button) convertView.findViewById(R.id.btn_comment);
        holder.recyclerView = (RecyclerView) convertView.findViewById(R.id.recycler_view);
        convertView.setTag(holder);
        holder.commentEdt.setTag(position);
        BillDetailGoods goods = mBillDetailGoodsList.get(position);
        ImageLoader.getInstance().displayImage(goods.getGoodsMainPic(), holder.imageView);
        holder.commentEdt.setText(goods.getCommentContent());
        // A stored level of 0 counts as not yet rated and is shown as five stars; a stored 3 shows
        // three stars.
        if (goods.getCommentLevel() != 0) {
            holder.ratingBar.setRating(goods.getCommentLevel());
        } else {
            holder.ratingBar.setRating(5);
        }
        // Flag 1 means the item is already reviewed: the button is hidden, the picker is removed
        // and the rating bar becomes display-only. The image grid stays visible only when at least
        // one image exists.
        if (goods.getCommentFlg() == 1) {
            holder.commentBtn.setVisibility(View.INVISIBLE);
            holder.recyclerView.setVisibility(View.VISIBLE);
            holder.addPicLayout.setVisibility(View.GONE);
            ArrayList<String> imageList = goods.getCommentImages();
            if(imageList == null || imageList.size() == 0){
                holder.recyclerView.setVisibility(View.GONE);
            }
            CommentImageAdapter adapter = new CommentImageAdapter(context, imageList);
            holder.recyclerView.setAdapter(adapter);
            holder.recyclerView.setLayoutManager(new FullyGridLayoutManager(context, 4));
            holder.ratingBar.setIsIndicator(true);
        } else {
            holder.commentBtn.setVisibility(View.VISIBLE);
            holder.recyclerView.setVisibility(View.GONE);
            holder.addPicLayout.setVisibility(View.VISIBLE);
        }

        // Paths stored earlier are handed back to the picker, so chosen images reappear when the
        // row is rebuilt; a null list leaves the picker as inflated.
        ArrayList<String> paths = mBillDetailGoodsList.get(position).getCommentImages();
        if (paths != null) {
            holder.addPicLayout.setPaths(paths);
        }
        holder.addPicLayout.setOnPreviewListener(new OnPreviewListener() {
            @Override
            public void onPreview(int itemPostion, boolean isPhotoUsed) {
                // The current rating is copied into the model before the event is posted, so a
                // star change survives a later rebuild; the float is truncated, so 3.5 becomes 3.
                int ratBar = (int) holder.ratingBar.getRating();
                mBillDetailGoodsList.get(position).setCommentLevel(ratBar);
                MyPicAction action = new MyPicAction(itemPostion, isPhotoUsed);
                eBus.post(action);
            }

            @Override
            public void onPick() {
                int ratBar = (int) holder.ratingBar.getRating();
                mBillDetailGoodsList.get(position).setCommentLevel(ratBar);
                PickFlag flag = new PickFlag();
                flag.setPosition(position);
                eBus.post(flag);
            }
        });
        int pos = position;
        final MyTextWatcher edt = new MyTextWatcher(holder) {

            @Override
            public void afterTextChanged(Editable editable, ViewHolder holder) {
                // The position comes back from the tag set on the edit text. Trimmed text is
                // stored, so "  good " is saved as "good"; the row is then marked as the latest
                // edited.
                int pos = (int) holder.commentEdt.getTag();
                mBillDetailGoodsList.get(pos).setCommentContent(editable.toString().trim());
                setAllEditTextFocusStatus(pos);
                eBus.post("commented");
            }
        };
        // Attached after setText, so filling the box from the model does not itself write back or
        // post "commented".
        holder.commentEdt.addTextChangedListener(edt);

        holder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean b) {
                mBillDetailGoodsList.get(pos).setCommentLevel((int) rating);
            }
        });

        holder.commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted as an Integer, which keeps it distinct from the "commented" String and
                // the other event types.
                eBus.post(pos);
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        ImageView imageView;
        EditText commentEdt;
        AddPicLayout addPicLayout;
        RatingBar ratingBar;
        Button commentBtn;
        RecyclerView recyclerView;
    }

    /**
     * Keeps the holder given at construction, so the two-argument afterTextChanged receives the
     * views of its own row. The other two callbacks do nothing.
     */
    private abstract class MyTextWatcher implements TextWatcher {

        private ViewHolder mViewHolder;

        public MyTextWatcher(ViewHolder mViewHolder) {
            this.mViewHolder = mViewHolder;
        }

        public abstract void afterTextChanged(Editable editable, ViewHolder holder);

        @Override
        public void afterTextChanged(Editable editable) {
            afterTextChanged(editable, mViewHolder);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }


    /**
     * In a four-row list, pos 2 gives 0,0,1,0; a pos outside the list leaves every entry at "0".
     */
    private void setAllEditTextFocusStatus(int pos) {
        for (int i = 0; i < status.size(); i++) {
            if (i == pos) {
                status.set(i, GET_FOCUS);
            } else {
                status.set(i, LOSE_FOCUS);
            }
        }
    }

}
