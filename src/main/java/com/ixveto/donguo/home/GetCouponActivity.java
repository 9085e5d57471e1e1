/*
 * Shows the coupons the server offers and lets the user claim one. init sets the title, notes
 * whether the screen was opened from a URI, attaches the adapter over couponList, then requests
 * the list. A row click in the adapter comes back as a MyEvent on the event bus carrying the row
 * index; onEventMainThread turns that index into a coupon ID and receive posts a claim, reloading
 * the list on success. Both requests send the stored session token and mobile as JSON and add an
 * MD5 signature. A progress indicator stays up until the request ends.
 */
package com.ixveto.donguo.home;

import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import com.ixveto.donguo.MainActivity;
import com.ixveto.donguo.R;
import com.ixveto.donguo.adapter.MyCouponAdapter;
import com.ixveto.donguo.base.BaseActivity;
import com.ixveto.donguo.model.Coupon;
import com.ixveto.donguo.model.CouponActResponse;
import com.ixveto.donguo.model.MyEvent;
import com.ixveto.donguo.model.ReceiveCouponRequest;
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

public class GetCouponActivity extends BaseActivity {

    /**
     * The adapter holds this same list instance, so updates happen in place with clear and addAll
     * and the list is never reassigned; notifyDataSetChanged then makes the ListView redraw from
     * it.
     */
    private List<Coupon> couponList = new ArrayList<>();
    private MyCouponAdapter mAdapter = null;
    /**
     * Set only when the launching intent carries a data URI; onKeyDown reads it to decide where
     * the back key goes.
     */
    private boolean fromNativeWeb;

    @Bind(R.id.lv_coupon)
    ListView mListView;

    @Override
    protected void init() {

        mCenterTitleTxt.setText(R.string.get_coupon);
        showView(mCenterTitleTxt);

        /** 通过链接打开时，返回键回到主页 */
        Uri uri = getIntent().getData();
        if (uri != null) fromNativeWeb = true;

        // The adapter must exist before the list response arrives, because the success callback
        // calls mAdapter.notifyDataSetChanged.
        genDataModel();
        getCouponList();
    }

    @Override
    protected void onClickView(View v) {

    }

    @Override
    protected int getBodyLayoutResId() {

        return R.layout.activity_coupon;
    }

    @Override
    protected int getMenuLayoutResId() {

        return 0;
    }

    @Override
    public void onEventMainThread(Object obj) {

        if (obj instanceof MyEvent) {
            MyEvent myEvent = (MyEvent) obj;
            String source = myEvent.getSource();
            String command = myEvent.getCommand();

            // Only clicks coming from the adapter are handled. The command is the row position as
            // a decimal string, so "2" claims couponList.get(2).getCouponID().
            if ("MyCouponAdapter".equals(source)) {
                int clickPosition = Integer.valueOf(command);
                receive(couponList.get(clickPosition).getCouponID());
            }
        }
    }

    /** 获取优惠券列表 */
    private void getCouponList() {

        // Same request type as receive but without a coupon ID; the customer ID sent is the stored
        // mobile number.
        ReceiveCouponRequest couponRequest = new ReceiveCouponRequest();
        couponRequest.setSessionToken(mPreferenceHelper.getValue("sessionToken"));
        couponRequest.setCustID(mPreferenceHelper.getValue("mobile"));

        String data = new Gson().toJson(couponRequest);

        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "active");
        params.put("action", "getCouponCenter");
        params.put("data", data);

        // request signature: md5 of service, action, version, data and salt
        String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
        // The signed text joins service, action, app version name, the literal "1", the JSON data
        // and the salt with no separators. With version "2.0" it starts
        // "activegetCouponCenter2.01" followed by the JSON. The service and action here repeat the
        // values put into params above.
        String summaryKey = "active" + "getCouponCenter" + versionName + "1" + data + "YOUR_SIGN_SALT";
        String token = DigestUtils.md5Hex(summaryKey);
        params.put("token", token);

        showProgress();
        HttpUtil.post(mContext, "active001", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                hideProgress();
                // The response bytes are decoded with the platform default charset.
                final String sResponse = new String(responseBytes);
                LogUtil.i(sResponse);
                try {
                    CouponActResponse response = new Gson().fromJson(sResponse, CouponActResponse.class);
                    int code = response.getCode();
                    if (code == 200) {
                        List<Coupon> couList = response.getData();
                        // An empty or missing list returns early and keeps the rows already shown,
                        // rather than clearing them.
                        if (couList == null || couList.size() == 0) return;
                        couponList.clear();
                        couponList.addAll(couList);
                        mAdapter.notifyDataSetChanged();
                    } else if (code == 505) {
                        showToast("获取优惠券列表失败");
                    } else if (code == 900) {
                        showToast("获取优惠券列表失败：系统管理员哥哥正火速前往检查中...");
                    }
                } catch (JsonSyntaxException je) {
                    showToast("ERROR: INVALID JSON");
                    LogUtil.e(je.getMessage());
                    je.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                LogUtil.e(error.toString());
                hideProgress();
                showToast("数据请求失败: 网络可能不给力.");
            }

            // onFinish runs after either onSuccess or onFailure, so hideProgress is called twice
            // per request.
            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }
        });
    }

    /** 构建数据模型 */
    private void genDataModel() {

        // The adapter gets the "GetCoupon" mode string and the event bus; its row clicks travel
        // back to this activity through that bus.
        mAdapter = new MyCouponAdapter(mContext, couponList, "GetCoupon", eBus);
        mListView.setAdapter(mAdapter);
    }

    private void receive(int couponId) {

        ReceiveCouponRequest couponRequest = new ReceiveCouponRequest();
        couponRequest.setSessionToken(mPreferenceHelper.getValue("sessionToken"));
        couponRequest.setCustID(mPreferenceHelper.getValue("mobile"));
        // The int coupon ID is sent as its decimal string, for example 37 becomes "37".
        couponRequest.setCouponID(couponId + "");

        String data = new Gson().toJson(couponRequest);

        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "customer");
        params.put("action", "getCustCoupon");
        params.put("data", data);

        String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
        // The claim uses the same signing scheme, with "customer" and "getCustCoupon" as service
        // and action.
        String summaryKey = "customer" + "getCustCoupon" + versionName + "1" + data + "YOUR_SIGN_SALT";
        String token = DigestUtils.md5Hex(summaryKey);
        params.put("token", token);

        showProgress();
        // Posted under the same "active001" argument as the list request.
        HttpUtil.post(mContext, "active001", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                hideProgress();
                final String sResponse = new String(responseBytes);
                LogUtil.i(sResponse);
                try {
                    CouponActResponse response = new Gson().fromJson(sResponse, CouponActResponse.class);
                    int code = response.getCode();
                    if (code == 200) {
                        showToast("优惠券领取成功");
                        // After a successful claim the whole list is fetched again, so the rows
                        // show the server's current state.
                        getCouponList();
                    } else if (code == 505) {
                        showToast("优惠券领取失败");
                    } else if (code == 900) {
                        showToast("系统错误：系统管理员哥哥正火速前往检查中...");
                    }
                } catch (JsonSyntaxException je) {
                    showToast("ERROR: INVALID JSON");
                    LogUtil.e(je.getMessage());
                    je.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                LogUtil.e(error.toString());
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean isHandled = false;

        // Back is intercepted only for a screen opened from a link. It then starts MainActivity
        // rather than returning to whatever lies beneath. Every other key, and back on a normal
        // launch, goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromNativeWeb) {
                startAty(null, MainActivity.class, true);
                isHandled = true;
            }
        }

        if (!isHandled) {
            isHandled = super.onKeyDown(keyCode, event);
        }

        return isHandled;
    }
}
