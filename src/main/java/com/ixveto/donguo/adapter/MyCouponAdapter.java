/*
 * Feeds a list of coupons into a list view, one inflated row per coupon, and recycles rows through
 * a holder stored in the view tag. The mode string given at construction picks which pair of
 * getters supplies the expiry text and the spending threshold for every row. A coupon whose flag
 * is 0 gets a clickable label that posts an event carrying the row position to the injected
 * EventBus, and whoever subscribes acts on it. The list must be non-null, because counting and
 * binding index it directly.
 */
package com.ixveto.donguo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixveto.donguo.R;
import com.ixveto.donguo.model.Coupon;
import com.ixveto.donguo.model.MyEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MyCouponAdapter extends BaseAdapter{

    private Context context;
    private List<Coupon> cList = null;
    private LayoutInflater inflater;
    /**
     * Compared with "GetCoupon" in getView; any other value, including null, selects the
     * getEndTime and getLimitMone getters instead.
     */
    private String strCoupon;
    private EventBus eBus;

    public MyCouponAdapter(Context cxt, List<Coupon> coList, String strCou, EventBus eBu) {
        this.context = cxt;
        this.cList = coList;
        this.strCoupon = strCou;
        this.eBus = eBu;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return cList.size();
    }

    @Override
    public Object getItem(int position) {
        return cList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder;
        // A null convertView means no recycled row is offered, so the layout is inflated and its
        // children looked up once; later reuse reads them back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_couponlist, parent, false);
            viewHolder = new MyViewHolder();
            viewHolder.cou_price = (TextView) convertView.findViewById(R.id.tv_cou_price);
            viewHolder.user_forprice = (TextView) convertView.findViewById(R.id.tv_user_forprice);
            viewHolder.item_coupon = (RelativeLayout) convertView.findViewById(R.id.rl_item_coupon);
            viewHolder.tv_user_range = (TextView) convertView.findViewById(R.id.item_tv_user_range);
            viewHolder.user_past_due = (TextView) convertView.findViewById(R.id.tv_user_past_due);
            viewHolder.tv_getCoupon = (TextView) convertView.findViewById(R.id.tv_user_getCoupon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        Coupon cbResult = cList.get(position);
        viewHolder.cou_price.setText(cbResult.getAmount());
        viewHolder.tv_user_range.setText("使用范围："+cbResult.getDescription());
        if ("GetCoupon".equals(strCoupon)) {
            viewHolder.user_forprice.setText("满" + cbResult.getLimitMoney() + "元使用");
            viewHolder.user_past_due.setText("过期时间："+cbResult.getEndDate());
        }else{
            viewHolder.user_past_due.setText("过期时间："+cbResult.getEndTime());
            viewHolder.user_forprice.setText("满" + cbResult.getLimitMone() + "元使用");
        }

        // Only a flag of exactly 0 gets the clickable light-red label; every other value gets the
        // deep-gray one with no click handling.
        if (cbResult.getGetFlg()==0){
            viewHolder.tv_getCoupon.setText("领券");
            viewHolder.tv_getCoupon.setTextColor(context.getResources().getColor(R.color.light_red));
            viewHolder.tv_getCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position goes out as its decimal string, so row 3 posts "3"; the
                    // receiver has to map it back into this same list.
                    eBus.post(new MyEvent("MyCouponAdapter",position+""));

                }
            });
        }else{
            viewHolder.tv_getCoupon.setText("已领取");
            // A recycled row may still carry the listener set for an earlier clickable coupon, so
            // clearing it here stops this row from posting events.
            viewHolder.tv_getCoupon.setOnClickListener(null);
            viewHolder.tv_getCoupon.setTextColor(context.getResources().getColor(R.color.deep_gray));
        }
        return convertView;
    }

    static class MyViewHolder {
        TextView cou_price,user_forprice,tv_user_range,user_past_due,tv_getCoupon;
        RelativeLayout item_coupon;
    }

}
