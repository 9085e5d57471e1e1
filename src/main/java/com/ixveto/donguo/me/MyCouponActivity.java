/*
 * Shows the customer's coupons in three lists: usable, expired and used. init sets the title,
 * builds one adapter per list over three backing lists, then posts a delayed server request.
 * getCouponList sends a signed "getCustCoupons" request. On a 200 response it groups each coupon
 * by its use flag and end time, appends the groups to the backing lists and refreshes the
 * adapters, so genDataModel must have run before the response arrives. A group that ends up empty
 * gets its empty-text view attached to its list.
 */
package com.ixveto.donguo.me;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.ixveto.cocolib.utils.MyDateUtil;
import com.ixveto.donguo.R;
import com.ixveto.donguo.base.BaseActivity;
import com.ixveto.donguo.model.Coupon;
import com.ixveto.donguo.model.CouponListRequest;
import com.ixveto.donguo.model.CouponListResponse;
import com.ixveto.donguo.model.CouponListResult;
import com.ixveto.donguo.quick_adp.BaseAdapterHelper;
import com.ixveto.donguo.quick_adp.QuickAdapter;
import com.ixveto.donguo.utils.HttpUtil;
import com.ixveto.donguo.utils.LogUtil;
import com.ixveto.donguo.utils.ParamUtil;
import com.ixveto.donguo.utils.SystemUtil;
import com.ixveto.donguo.views.MaxListView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;

public class MyCouponActivity extends BaseActivity {

    /**
     * Filled by the generated view binder. Each text view is shown by its list when that list has
     * no items.
     */
    @Bind(R.id.txt_empty_usable)
    TextView mUsableEmptyView;
    @Bind(R.id.txt_empty_expired)
    TextView mExpiredEmptyView;
    @Bind(R.id.txt_empty_used)
    TextView mUsedEmptyView;
    @Bind(R.id.list_view_usable)
    MaxListView mUsableListView;
    @Bind(R.id.list_view_expired)
    MaxListView mExpiredListView;
    @Bind(R.id.list_view_used)
    MaxListView mUsedListView;

    /**
     * Backing lists handed to the adapters in genDataModel. The adapters read these same
     * instances, so they are appended to in place and never replaced.
     */
    private List<Coupon> mUsableCoupons = new ArrayList<>();
    private List<Coupon> mExpiredCoupons = new ArrayList<>();
    private List<Coupon> mUsedCoupons = new ArrayList<>();

    private QuickAdapter<Coupon> mUsableAdapter;
    private QuickAdapter<Coupon> mExpiredAdapter;
    private QuickAdapter<Coupon> mUsedAdapter;
    /**
     * Per-response groups, rebuilt in each successful callback before being copied into the
     * backing lists above.
     */
    private List<Coupon> usableCoupons = null;
    private List<Coupon> expiredCoupons = null;
    private List<Coupon> usedCoupons = null;

    @Override
    protected void init() {
        mCenterTitleTxt.setText("我的优惠券");
        showView(mCenterTitleTxt);

        // Adapters are built first so the backing lists are attached before any response can fill
        // them.
        genDataModel();

        // The request starts about 800 ms later, run by a Handler on the looper of the thread that
        // calls init.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getCouponList();
            }
        }, 800);

    }

    @Override
    protected int getBodyLayoutResId() {
        return R.layout.activity_my_coupon;
    }

    @Override
    protected int getMenuLayoutResId() {
        return 0;
    }

    @Override
    protected void onClickView(View v) {

    }

    @Override
    public void onEventMainThread(Object event) {

    }

    /**
     * Creates one QuickAdapter per list, each over its matching backing list and using the
     * item_coupon layout. Every row hides the checkbox and shows the amount, spend threshold,
     * description and end time.
     */
    private void genDataModel() {

        mUsableAdapter = new QuickAdapter<Coupon>(mContext, R.layout.item_coupon, mUsableCoupons) {
            @Override
            protected void convert(BaseAdapterHelper helper, Coupon item, int position) {
                helper.setVisible(R.id.checkbox, View.INVISIBLE);
                helper.setText(R.id.txt_amount, item.getAmount());
                // The limit value is wrapped in fixed text, so a value of 50 gives "满50元使用".
                helper.setText(R.id.txt_limit, "满" + item.getLimitMone() + "元使用");
                helper.setText(R.id.txt_description, item.getDescription());
                helper.setText(R.id.txt_expire_date, item.getEndTime());
            }
        };
        mUsableListView.setAdapter(mUsableAdapter);

        mExpiredAdapter = new QuickAdapter<Coupon>(mContext, R.layout.item_coupon, mExpiredCoupons) {
            @Override
            protected void convert(BaseAdapterHelper helper, Coupon item, int position) {
                helper.setVisible(R.id.checkbox, View.INVISIBLE);
                helper.setText(R.id.txt_amount, item.getAmount());
                helper.setText(R.id.txt_limit, "满" + item.getLimitMone() + "元使用");
                helper.setText(R.id.txt_description, item.getDescription());
                helper.setText(R.id.txt_expire_date, item.getEndTime());
            }
        };
        mExpiredListView.setAdapter(mExpiredAdapter);

        mUsedAdapter = new QuickAdapter<Coupon>(mContext, R.layout.item_coupon, mUsedCoupons) {
            @Override
            protected void convert(BaseAdapterHelper helper, Coupon item, int position) {
                helper.setVisible(R.id.checkbox, View.INVISIBLE);
                // Only used coupons swap in the used-coupon drawable; the other two lists keep the
                // layout's own image.
                helper.setImageResource(R.id.img_coupon, R.drawable.demo_coupon_used);
                helper.setText(R.id.txt_amount, item.getAmount());
                helper.setText(R.id.txt_limit, "满" + item.getLimitMone() + "元使用");
                helper.setText(R.id.txt_description, item.getDescription());
                helper.setText(R.id.txt_expire_date, item.getEndTime());
            }
        };
        mUsedListView.setAdapter(mUsedAdapter);
    }

    /**
     * Builds the request from the stored session token and mobile number. The request is sent as
     * JSON in the "data" param, together with the service and action names.
     */
    private void getCouponList() {

        CouponListRequest couponRequest = new CouponListRequest();
        couponRequest.setSessionToken(mPreferenceHelper.getValue("sessionToken"));
        couponRequest.setCustID(mPreferenceHelper.getValue("mobile"));

        String data = new Gson().toJson(couponRequest);
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "customer");
        params.put("action", "getCustCoupons");
        params.put("data", data);

        //生成token
        String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
        // The token is the MD5 hex of service, action, app version, the literal "1", the JSON data
        // and a fixed suffix, joined in that order. Changing any part or the order yields a
        // different digest.
        String summaryKey = "customer" + "getCustCoupons" + versionName + "1" + data + "API_SECRET_PLACEHOLDER";
        String token = DigestUtils.md5Hex(summaryKey);

        params.put("token", token);

        // The progress indicator is hidden again in onSuccess, onFailure and onFinish.
        showProgress();
        HttpUtil.post(mContext, "customer007", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                hideProgress();

                // The body is decoded with the platform default charset.
                String sResponse = new String(bytes);
                LogUtil.i(sResponse);

                // Malformed JSON, or a 200 response whose data is missing, throws inside this try
                // and ends in the catch's toast.
                try {
                    CouponListResponse response = new Gson().fromJson(sResponse, CouponListResponse.class);

                    int code = response.getCode();
                    // Only codes 200, 505 and 900 are handled. Any other code leaves the lists
                    // unchanged and shows no message.
                    if (code == 200) {

                        CouponListResult result = response.getData();
                        List<Coupon> coupons = result.getCouponList();

                        usableCoupons = new ArrayList<>();
                        expiredCoupons = new ArrayList<>();
                        usedCoupons = new ArrayList<>();
                        //给优惠券分组
                        long currentTime = System.currentTimeMillis();

                        // If the coupon list is null, nothing is appended, no adapter is notified
                        // and no empty view is attached.
                        if (coupons != null) {
                            for (Coupon c : coupons) {
                                //到期时间
                                long time = MyDateUtil.getTime(c.getEndTime(), "yyyy-MM-dd HH:mm:ss");

                                if (c.getUseFlg() == 0) {   // 未使用
                                    if (time < currentTime) {   // 优惠券已过期
                                        expiredCoupons.add(c);
                                    } else {    //可用优惠券
                                        usableCoupons.add(c);
                                    }
                                }
                                // A coupon whose flag is neither 0 nor 1 is added to no group.
                                if (c.getUseFlg() == 1) {   // 已使用的优惠券
                                    usedCoupons.add(c);
                                }
                            }

                            //更新coupon数据集
                            mUsableCoupons.addAll(usableCoupons);
                            mExpiredCoupons.addAll(expiredCoupons);
                            mUsedCoupons.addAll(usedCoupons);

                            mUsableAdapter.notifyDataSetChanged();
                            mExpiredAdapter.notifyDataSetChanged();
                            mUsedAdapter.notifyDataSetChanged();

                            // The empty view is attached only when a backing list still holds no
                            // items after this response.
                            if (mUsableCoupons.size() == 0) {
                                mUsableListView.setEmptyView(mUsableEmptyView);
                            }

                            if (mExpiredCoupons.size() == 0) {
                                mExpiredListView.setEmptyView(mExpiredEmptyView);
                            }

                            if (mUsedCoupons.size() == 0) {
                                mUsedListView.setEmptyView(mUsedEmptyView);
                            }
                        }

                    } else if (code == 505) {
                        showToast("获取优惠券列表失败");
                    } else if (code == 900) {
                        showToast("获取优惠券列表失败：系统管理员哥哥正火速前往检查中...");
                    }

                } catch (Exception e) {
                    // Covers both parse errors and missing fields in a 200 response. The exception
                    // message is logged as well as shown as a toast.
                    showToast("ERROR: INVALID JSON");
                    LogUtil.e(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                LogUtil.e(throwable.toString());
                hideProgress();
                showToast("数据请求失败: 网络可能不给力.");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }
        });
    }
}
