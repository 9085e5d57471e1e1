/*
 * Shows the coupons that can be applied to the current order and reports the user's choice through
 * the event bus before closing. init reads the order's goods and any earlier choice from the
 * intent extras, builds the list adapter over mCoupons, then posts the goods to the server. The
 * reply fills mCoupons and re-checks the coupon whose code matches the earlier choice. A tap on a
 * row makes it the only checked coupon and the new mSelectedCoupon, and OK or No then publishes
 * either that coupon or a marker string.
 */
package com.ixveto.donguo.order;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixveto.donguo.R;
import com.ixveto.donguo.base.BaseActivity;
import com.ixveto.donguo.model.Coupon;
import com.ixveto.donguo.model.CouponListResponse;
import com.ixveto.donguo.model.CouponListResult;
import com.ixveto.donguo.model.CouponUsableListRequest;
import com.ixveto.donguo.model.GoodsOfOrder;
import com.ixveto.donguo.quick_adp.BaseAdapterHelper;
import com.ixveto.donguo.quick_adp.QuickAdapter;
import com.ixveto.donguo.utils.HttpUtil;
import com.ixveto.donguo.utils.LogUtil;
import com.ixveto.donguo.utils.ParamUtil;
import com.ixveto.donguo.utils.SystemUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;

public class UseCouponActivity extends BaseActivity {
    @Bind(R.id.txt_empty) TextView mEmptyTxt;
    @Bind(R.id.txt_count) TextView mCouponQtyTxt;
    @Bind(R.id.list_view) ListView mListView;
    @Bind(R.id.btn_ok) Button mOkBtn;

    /**
     * Backed by mCoupons itself, so adding to that list and calling notifyDataSetChanged is how
     * rows appear.
     */
    private QuickAdapter<Coupon> mAdapter;

    private List<Coupon> mCoupons = new ArrayList<>();
    /**
     * Holds either the coupon handed in by the caller or the last tapped row; it is matched
     * against server coupons by code, not by object identity.
     */
    private Coupon mSelectedCoupon;

    @Override
    protected int getMenuLayoutResId() { return 0; }

    @Override
    protected int getBodyLayoutResId() { return R.layout.activity_use_coupon; }

    @Override
    public void onEventMainThread(Object o) {
        
    }

    @Override
    @OnClick({R.id.btn_ok, R.id.btn_no})
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
               // With an empty list the OK button does nothing and the screen stays open.
               if (mCoupons.size() > 0) {
                    if (mSelectedCoupon == null) {
                        showToast("请选择优惠券"); return;
                    }

                    // Subscribers receive the Coupon object itself, while the No button posts a
                    // String, so listeners tell the two outcomes apart by type.
                    eBus.post(mSelectedCoupon);
                    finish();
                }

                break;

            case R.id.btn_no:
                mSelectedCoupon = null;
                eBus.post("not_use_coupon");
                finish();
                break;
        }
    }

    @Override
    protected void init() {
        showView(mCenterTitleTxt);
        mToolbar.setItemColor(Color.parseColor("#FFFFFF"));
        mCenterTitleTxt.setText("优惠券");

        // The selectedCoupon extra may be absent, which leaves the earlier choice null.
        Bundle b = getIntent().getExtras();
        List<GoodsOfOrder> goodsList = (List<GoodsOfOrder>) b.getSerializable("goodsList");
        mSelectedCoupon = (Coupon) b.getSerializable("selectedCoupon");

        // The adapter must exist before the request goes out, because the reply handler calls
        // notifyDataSetChanged on it.
        genDataModel();
        getUsableCoupons(goodsList);
    }

    private void genDataModel() {
        mAdapter = new QuickAdapter<Coupon>(mContext, R.layout.item_coupon, mCoupons) {
            @Override
            protected void convert(BaseAdapterHelper helper, Coupon item, int position) {
                helper.setText(R.id.txt_amount, item.getAmount());
                helper.setText(R.id.txt_limit, "满" + item.getLimitMone() + "元使用");
                helper.setText(R.id.txt_description, item.getDescription());
                helper.setText(R.id.txt_expire_date, item.getEndTime());

                if (item.isChecked()) {
                    helper.setChecked(R.id.checkbox, true);
                } else {
                    helper.setChecked(R.id.checkbox, false);
                }
            }
        };

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unchecking every coupon first keeps at most one row checked. The checked flag
                // lives on the Coupon objects, and convert reads it when rows are redrawn.
                for (Coupon c : mCoupons) {
                    c.setChecked(false);
                }

                mSelectedCoupon = mCoupons.get(position);
                mSelectedCoupon.setChecked(true);
                mAdapter.notifyDataSetChanged();

                mSelectedCoupon = mCoupons.get(position);
            }
        });
    }

    /**
     * Sends the session token, the stored mobile value as customer ID, and the order goods as one
     * JSON data field, signed with an MD5 token. A code 200 reply fills mCoupons.
     */
    private void getUsableCoupons(List<GoodsOfOrder> goodsList) {
        String sessionToken = mPreferenceHelper.getValue("sessionToken");
        String custID = mPreferenceHelper.getValue("mobile");

        CouponUsableListRequest cr = new CouponUsableListRequest();
        cr.setSessionToken(sessionToken);
        cr.setCustID(custID);
        cr.setGoodsList(goodsList);
        String data = new Gson().toJson(cr);

        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "customer");
        params.put("action", "getCustCoupons");
        params.put("data", data);

        String appVersion = SystemUtil.getAppInfo(mContext).getVersionName();
        // The signed string joins service, action, app version, the literal 1 and the JSON data
        // before a fixed suffix; with app version 2.1 and data {} it begins
        // customergetCustCoupons2.11{}. Any change to this order or to the data JSON changes the
        // token.
        String source = "customergetCustCoupons" + appVersion + "1" + data + "SIGN_SALT_PLACEHOLDER";
        String token = DigestUtils.md5Hex(source);
        params.put("token", token);

        showProgress();
        HttpUtil.post(mContext, "", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                hideProgress();
                // Decoded with the platform default charset.
                String sResponse = new String(bytes);
                LogUtil.i(sResponse);

                try {
                    Gson gson = new Gson();
                    CouponListResponse response = gson.fromJson(sResponse, CouponListResponse.class);
                    final int code = response.getCode();

                    if (code == 200) {
                        CouponListResult result = response.getData();

                        // The count shown comes from the server's usable figure, not from the size
                        // of mCoupons after filtering.
                        String sTip = "您有" + result.getUseableCoupon() + "张优惠券可以使用.";
                        mCouponQtyTxt.setText(sTip);

                        List<Coupon> coupons = result.getCouponList();
                        if (coupons != null) {
                            for (Coupon c : coupons) {
                                // The server returns fresh Coupon objects, so matching by code is
                                // what restores the caller's earlier choice on screen.
                                if (mSelectedCoupon != null) {
                                    if (c.getCode().equals(mSelectedCoupon.getCode())) {
                                        c.setChecked(true);
                                    }
                                }

                                if (c.getUseFlg() == 0) { //未使用才显示
                                    mCoupons.add(c);
                                }
                            }

                            mAdapter.notifyDataSetChanged();
                        }

                        // Also reached when couponList is null. The empty text stands in for the
                        // list, the count line is hidden, and OK stops responding.
                        if (mCoupons.size() == 0) {
                            mListView.setEmptyView(mEmptyTxt);
                            goneView(mCouponQtyTxt);
                            mOkBtn.setClickable(false);
                        }
                    } else if (code == 900) { //系统错误
                        showToast("系统出错：系统管理员哥哥正火速前往检查中...");
                    }
                } catch (JsonSyntaxException e) {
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

            // Runs after both success and failure, so the progress dialog is hidden on either
            // path.
            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }
        });
    }
}
