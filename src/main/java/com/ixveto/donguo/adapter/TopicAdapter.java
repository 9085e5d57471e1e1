/*
 * Lists topics as rows of title, publish date and a full-width cover image, and recycles row views
 * through a holder stored in the view tag. Each bind reformats the topic's publish date, falling
 * back to the raw string when parsing fails. It also sizes the image from the screen width. A null
 * topic list makes the adapter report no rows.
 */
package com.ixveto.donguo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixveto.cocolib.utils.CommonUtil;
import com.ixveto.donguo.R;
import com.ixveto.donguo.model.Topic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TopicAdapter extends BaseAdapter {

    private Context context;
    private List<Topic> list;
    private LayoutInflater inflater;
    /**
     * Shared by every row of this adapter. No loading placeholder is set, only drawables for an
     * empty URI and for a failed load.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty)
            .showImageOnFail(R.drawable.ic_stub_long).cacheInMemory(true).cacheOnDisk(true).build();

    public TopicAdapter(Context context, List<Topic> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView, which indexes the list directly, is not
        // asked for any row.
        return list != null ? list.size() : 0;
    }

    @Override
    public Topic getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_topic, parent, false);
            holder = new ViewHolder();
            holder.dateTxt = (TextView) convertView.findViewById(R.id.txt_date);
            holder.topicImg = (ImageView) convertView.findViewById(R.id.img_topic);
            holder.titleTxt = (TextView) convertView.findViewById(R.id.txt_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Topic topic = list.get(position);
        String strDate = topic.getPublishDate();
        try {
            // The publish date must match "yyyy-MM-dd HH:mm:ss". It is shown as an English month
            // name, a two-digit day and the year, so day 5 prints as "05". Any other date is shown as given.
            SimpleDateFormat formatTo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = formatTo.parse(strDate);
            DateFormat df = new SimpleDateFormat("MMMM dd,yyyy", Locale.ENGLISH);
            holder.dateTxt.setText(df.format(date));
        } catch (Exception e) {
            holder.dateTxt.setText(strDate);
            e.printStackTrace();
        }
        holder.titleTxt.setText(topic.getTitle());
        ImageLoader.getInstance().displayImage(topic.getImage(), holder.topicImg, options);
        // FIT_XY stretches the image to fill the box set below, ignoring the image's own aspect
        // ratio.
        holder.topicImg.setScaleType(ImageView.ScaleType.FIT_XY);
        int width = CommonUtil.getDisplayProperty(context).getWidth();
        // The box keeps a 9:7 width-to-height ratio: a 1080 px wide screen gives 1080*7/9 = 840
        // px, with integer division rounding down.
        int height = width * 7 / 9;
        holder.topicImg.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        return convertView;
    }

    static class ViewHolder {
        TextView  titleTxt, dateTxt;
        ImageView topicImg;
    }
}
