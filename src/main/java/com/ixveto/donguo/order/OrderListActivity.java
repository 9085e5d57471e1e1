/*
 * Shows one filtered order list at a time, with the list itself held in a fragment. init reads the
 * intent's "type" extra and puts the matching fragment into R.id.container. A dropdown popup under
 * the toolbar lists the same labels and lets the user switch fragments later. Both paths depend on
 * indices 0 to 4 of the order_tabs array lining up with all, to pay, to send, to receive and to
 * comment. The back arrow posts a refresh event before finishing, and some bus events also close
 * the screen.
 */
package com.ixveto.donguo.order;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixveto.donguo.R;
import com.ixveto.donguo.base.BaseActivity;
import com.ixveto.donguo.model.MyEvent;
import com.ixveto.donguo.quick_adp.BaseAdapterHelper;
import com.ixveto.donguo.quick_adp.QuickAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 订单列表
 */
public class OrderListActivity extends BaseActivity {
    /**
     * Kept from init so the popup list's click listener can replace the fragment in R.id.container
     * later.
     */
    private FragmentManager mFragmentManager;
    /**
     * Created once in init. It is shown under the toolbar when the header label is tapped, and
     * dismissed after a row is picked or on an outside touch.
     */
    private PopupWindow mPopupWindow;

    @Override
    protected int getBodyLayoutResId() {
        return R.layout.activity_order;
    }

    @Override
    protected int getMenuLayoutResId() {
        return 0;
    }

    @Override
    protected void onClickView(View v) {

    }

    /**
     * Builds the header label, picks the first fragment, then wires the popup, back arrow and
     * popup list. The label, arrow and list are captured as finals by the listeners, so they are
     * created first.
     */
    @Override
    protected void init() {
        // The header (arrow plus label) is inflated into the toolbar's centre container, and its
        // views are read from this inflated view rather than from the activity.
        View view = mInflater.inflate(R.layout.top_label, null);
        final ImageView arrowImg = (ImageView) view.findViewById(R.id.img_arrow);
        final TextView mLabelTxt = (TextView) view.findViewById(R.id.txt_label);
        mCenterContainter.addView(view);

        mFragmentManager = getSupportFragmentManager();
        final String[] orderTabs = mResources.getStringArray(R.array.order_tabs);
        final List<String> list = Arrays.asList(orderTabs);
        // A missing or unknown type matches no branch below (TextUtils.equals accepts null), so no
        // fragment is added and the label keeps its layout text.
        String type = getIntent().getStringExtra("type");


        // For example, type "to_pay" sets the label to list.get(1) and replaces the container's
        // content with OrderToPayFragment.
        if (TextUtils.equals("all", type)) {
            mLabelTxt.setText(list.get(0));
            mFragmentManager.beginTransaction().replace(R.id.container, new OrderAllFragment()).commit();
        } else if (TextUtils.equals("to_pay", type)) {
            mLabelTxt.setText(list.get(1));
            mFragmentManager.beginTransaction().replace(R.id.container, new OrderToPayFragment()).commit();
        } else if (TextUtils.equals("to_send", type)) {
            mLabelTxt.setText(list.get(2));
            mFragmentManager.beginTransaction().replace(R.id.container, new OrderToSendFragment()).commit();
        } else if (TextUtils.equals("to_receive", type)) {
            mLabelTxt.setText(list.get(3));
            mFragmentManager.beginTransaction().replace(R.id.container, new OrderToReceiveFragment()).commit();
        } else if (TextUtils.equals("to_comment", type)) {
            mLabelTxt.setText(list.get(4));
            mFragmentManager.beginTransaction().replace(R.id.container, new OrderToCommentFragment()).commit();
        }

        View contentView = ((Activity) mContext).getLayoutInflater().inflate(
                R.layout.pop_sort, null);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Setting a background drawable, even one with a null bitmap, lets outside touches and the
        // back key dismiss the popup on older platforms.
        mPopupWindow.setBackgroundDrawable(
                new BitmapDrawable(getResources(), (Bitmap) null));
        // Runs on every dismiss, from a row pick or an outside touch, and undoes the down arrow
        // set when the popup opened.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowImg.setImageResource(R.drawable.ic_arrow_right);
            }
        });

        View labelTop = view.findViewById(R.id.top_label);
        labelTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.showAsDropDown(mToolbar, 0, 0);//显示在parent的左下角，不遮挡
                arrowImg.setImageResource(R.drawable.ic_arrow_down);
            }
        });

        //返回时通知订单页刷新
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted before finish so any listener for the "OrderActivity" source can reload
                // while this screen closes.
                eBus.post(new MyEvent("OrderActivity", "refresh"));
                finish();
            }
        });

        //listview
        ListView listView = (ListView) contentView.findViewById(R.id.list_view);
        // Backed by the same label list as the header, so a popup row's position is the index used
        // in the switch below.
        QuickAdapter<String> tabAdp = new QuickAdapter<String>(mContext, R.layout.item_order_tab, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item, int position) {
                helper.setText(R.id.txt_type, item);
            }
        };
        listView.setAdapter(tabAdp);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position past 4 changes nothing, but the popup is still dismissed after the
                // switch.
                switch (position) {
                    case 0:
                        mLabelTxt.setText(list.get(position));
                        mFragmentManager.beginTransaction().replace(R.id.container, new OrderAllFragment()).commit();
                        break;
                    case 1:
                        mLabelTxt.setText(list.get(position));
                        mFragmentManager.beginTransaction().replace(R.id.container, new OrderToPayFragment()).commit();
                        break;
                    case 2:
                        mLabelTxt.setText(list.get(position));
                        mFragmentManager.beginTransaction().replace(R.id.container, new OrderToSendFragment()).commit();
                        break;
                    case 3:
                        mLabelTxt.setText(list.get(position));
                        mFragmentManager.beginTransaction().replace(R.id.container, new OrderToReceiveFragment()).commit();
                        break;
                    case 4:
                        mLabelTxt.setText(list.get(position));
                        mFragmentManager.beginTransaction().replace(R.id.container, new OrderToCommentFragment()).commit();
                        break;
                }

                mPopupWindow.dismiss();
            }
        });

        test();
    }

    /**
     * Fills order_item_count with an integer and a decimal string and only writes the result to
     * the log.
     */
    private void test() {
        String sAgeFormat = getResources().getString(R.string.order_item_count);
        String sFinalAge = String.format(sAgeFormat, 23, "111.09");
        Log.i("TAG", sFinalAge);
    }

    /**
     * Finishes the screen when a cart add succeeds from an order list or detail
     * ("order_list_or_detail" with "toCart"), or on any event whose source is "paySuccess". All
     * other events are ignored.
     */
    @Override
    public void onEventMainThread(Object o) {
        if (o instanceof MyEvent) {
            MyEvent mEvent = (MyEvent) o;
            String source = mEvent.getSource();
            String command = mEvent.getCommand();

            if ("order_list_or_detail".equals(source) && "toCart".equals(command)) {
                finish();
            }
            if ("order_list_or_detail".equals(source) && "toCart".equals(command)) {
                finish();
            }
            if ("paySuccess".equals(source)) {
                finish();
            }
        }

    }
}
