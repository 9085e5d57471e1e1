/*
 * Shows one order's details and drives the actions available on it. init reads billCode and
 * commentFlg from the intent and, after a short delay, getBillDetail fetches the order; its
 * success handler stores the server time and the result, and showDetail fills the views and picks
 * the visible buttons from the order status. Clicks on the three buttons go through onClickView,
 * which relies on mResult, mBillStatus and cancelBtnMode as set by showDetail, and leads to
 * reordering, cancelling, confirming receipt, opening the comment or logistics screens, or a
 * pay-type lookup followed by doPay. Every request signs its data the same way and reports
 * outcomes through toasts and event-bus posts. For an unpaid order a Runnable on handler counts
 * down to a deadline and cancels the order when it runs out.
 */
package com.ixveto.donguo.order;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixveto.donguo.R;
import com.ixveto.donguo.adapter.GoodsOfDetailAdapter;
import com.ixveto.donguo.alipay.AliPayActivity;
import com.ixveto.donguo.base.BaseActivity;
import com.ixveto.donguo.common.GoodsListOfBillActivity;
import com.ixveto.donguo.login.LoginActivity;
import com.ixveto.donguo.model.Bill;
import com.ixveto.donguo.model.BillDetailGoods;
import com.ixveto.donguo.model.BillDetailRequest;
import com.ixveto.donguo.model.BillDetailResponse;
import com.ixveto.donguo.model.BillDetailResult;
import com.ixveto.donguo.model.BillListResponse;
import com.ixveto.donguo.model.CartGoods;
import com.ixveto.donguo.model.CartRequest;
import com.ixveto.donguo.model.CartResponse;
import com.ixveto.donguo.model.MyCountDownTimer;
import com.ixveto.donguo.model.MyEvent;
import com.ixveto.donguo.model.PayType;
import com.ixveto.donguo.model.PayTypeRequest;
import com.ixveto.donguo.model.PayTypeResponse;
import com.ixveto.donguo.model.PayTypeResult;
import com.ixveto.donguo.model.Payment;
import com.ixveto.donguo.model.SubmitComment;
import com.ixveto.donguo.utils.HttpUtil;
import com.ixveto.donguo.utils.LogUtil;
import com.ixveto.donguo.utils.ParamUtil;
import com.ixveto.donguo.utils.SystemUtil;
import com.ixveto.donguo.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;

public class OrderDetailActivity extends BaseActivity {
    @Bind(R.id.txt_order_no)
    TextView mOrderNoTxt;
    @Bind(R.id.txt_order_status)
    TextView mOrderStatusTxt;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.txt_total_price)
    TextView mTotalPriceTxt;
    @Bind(R.id.txt_order_date)
    TextView mOrderDateTxt;
    @Bind(R.id.txt_order_date_2)
    TextView mOrderDateTxt2;
    @Bind(R.id.txt_invoice)
    TextView mInvoiceTxt;
    @Bind(R.id.btn_cancel)
    Button mCancelBtn;
    @Bind(R.id.btn_reorder)
    Button mReorderBtn;
    @Bind(R.id.btn_pay)
    Button mPayBtn;
    @Bind(R.id.txt_pay_type)
    TextView mPayTypeTxt;
    @Bind(R.id.txt_delivery)
    TextView mDeliveryTxt;
    @Bind(R.id.txt_total_amount)
    TextView mTotalAmountTxt;
    @Bind(R.id.txt_name)
    TextView mNameTxt;
    @Bind(R.id.txt_mobile)
    TextView mMobileTxt;
    @Bind(R.id.txt_address)
    TextView mAddressTxt;
    @Bind(R.id.txt_total)
    TextView mTotalTxt;
    @Bind(R.id.txt_coupon_money)
    TextView mCouponMoneyTxt;
    @Bind(R.id.txt_balance_money)
    TextView mBalanceMoneyTxt;
    @Bind(R.id.txt_freight)
    TextView mFreightTxt;
    @Bind(R.id.txt_total_pay)
    TextView mTotalPayTxt;
    @Bind(R.id.txt_title)
    TextView mInvoiceTitleTxt;
    @Bind(R.id.txt_type)
    TextView mInvoiceTypeTxt;
    @Bind(R.id.layout_invoice_title)
    LinearLayout mInvoiceTitleLayout;
    @Bind(R.id.ll_order_type)
    LinearLayout mInvoiceTypeLayout;
    @Bind(R.id.txt_hour)
    TextView mHourTxt;
    @Bind(R.id.txt_minute)
    TextView mMinuteTxt;
    @Bind(R.id.layout_timer)
    View mTimerLayout;
    @Bind(R.id.layout_detail)
    View mDetailLayout;
    /**
     * Set by showDetail from the order's pay type name to "ali_pay" or "wx". Any other name leaves
     * it as it was, and getPayType then finds no matching entry.
     */
    private String mCurrentPayType;
    private String mBillCode;
    /**
     * Read from the intent with -1 as the default. Only the values 1 and 0 change the pay button,
     * and only for status "7".
     */
    private int commentFlg;
    /**
     * The last order detail loaded. onClickView reads it in the pay and cancel branches, so those
     * branches assume a successful getBillDetail has already run.
     */
    private BillDetailResult mResult;
    /**
     * Built in onClickView on a pay click and read by doPay. It holds the code, number and
     * receivable amount of the order.
     */
    private Bill mBill;
    private List<BillDetailGoods> mGoodsList;
    /**
     * Status string of the last loaded order. onClickView branches on the same values that
     * showDetail used when laying out the buttons.
     */
    private String mBillStatus;
    private MyCountDownTimer timer;
    private PayType mSelectedPayType;

    /**
     * Milliseconds for the countdown's current instant. It is set from the server's response time
     * in getBillDetail rather than from the device clock, then advanced by 1000 on each tick.
     */
    private long currentTime;
    /**
     * Payment deadline in milliseconds: the order's creation time plus 24 hours. It is set only
     * for status "0".
     */
    private long endTime;
    /**
     * -1 makes the cancel button cancel the order; -2 makes it open the logistics screen. Only
     * statuses "0", "3" and "7" set it, so under other statuses it keeps an older value while the
     * button is hidden.
     */
    private int cancelBtnMode = -1;
    /**
     * Created on the main thread, so the countdown runnable posted here runs on the UI thread and
     * may update views.
     */
    private Handler handler = new Handler();

    /**
     * Splits the non-negative gap between two millisecond times into whole days, hours, minutes
     * and seconds, and pads each part to at least two digits. Example: begin 0 and end 90061000
     * give 90061 s, so d = 90061 / 86400 = 1, h = 3661 / 3600 = 1, m = 61 / 60 = 1 and s = 1,
     * which yields "01", "01", "01", "01". An end before begin gives all "00", and a day count
     * above 99 keeps all its digits.
     */
    public MyCountDownTimer getDateInterval(long beginTime, long endTime) {
        long interval = Math.max(0, endTime - beginTime) / 1000;
        int d = (int) interval / (24 * 3600);
        int h = (int) (interval - d * 24 * 60 * 60) / 3600;
        int m = (int) (interval - d * 24 * 60 * 60 - h * 60 * 60) / 60;
        int s = (int) interval - d * 24 * 3600 - h * 60 * 60 - m * 60;
        String sd = d + "";
        String sh = h + "";
        String sm = m + "";
        String ss = s + "";
        if (sd.length() == 1)
            sd = "0" + sd;
        if (sh.length() == 1)
            sh = "0" + sh;
        if (sm.length() == 1)
            sm = "0" + sm;
        if (ss.length() == 1)
            ss = "0" + ss;
        return new MyCountDownTimer(sd, sh, sm, ss);
    }


    @Override
    protected int getBodyLayoutResId() {
        return R.layout.activity_order_detail2;
    }

    @Override
    protected int getMenuLayoutResId() {
        return 0;
    }

    /**
     * Sets the toolbar title and colour, reads the order code and comment flag passed by the
     * caller, then schedules the first detail load.
     */
    @Override
    protected void init() {
        showView(mCenterTitleTxt);
        mToolbar.setItemColor(Color.parseColor("#FFFFFF"));
        mCenterTitleTxt.setText("订单详情");
        getIntent().getExtras();
        mBillCode = getIntent().getStringExtra("billCode");
        commentFlg = getIntent().getIntExtra("commentFlg", -1);

        // The load starts 800 ms after init returns, on the main looper. The detail area stays
        // unrevealed until showDetail shows mDetailLayout.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getBillDetail();
            }
        }, 800);

    }

    /**
     * Adds every goods line of the order to the cart through the cart edit service, each with
     * quantity 1 regardless of how many were ordered.
     */
    private void reOrder(List<BillDetailGoods> list) {
        CartRequest request = new CartRequest();
        request.setSessionToken(mPreferenceHelper.getValue("sessionToken"));
        List<CartGoods> goodsList = new ArrayList<>();
        for (BillDetailGoods goods : list) {
            goodsList.add(new CartGoods(goods.getGoodsPostID(), 1));
        }
        request.setGoodsList(goodsList);
        String data = new Gson().toJson(request);
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "cart");
        params.put("action", "edit");
        params.put("custID", mPreferenceHelper.getValue("mobile"));
        params.put("token", mPreferenceHelper.getValue("sessionToken"));
        params.put("data", data);
        String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
        // Signature pattern shared by every request in this class: the MD5 hex of service, action,
        // app version name, the literal "1", the exact JSON sent as data and a fixed suffix, in
        // that order. Any change to a request field changes the data string, so the hash must be
        // computed from the same string that goes into params.
        String summaryKey = "cartedit" + versionName + "1" + data + "SIGN_SALT_PLACEHOLDER";
        String token = DigestUtils.md5Hex(summaryKey);
        params.put("token", token);
        showProgress();
        HttpUtil.post(mContext, "", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                hideProgress();
                String sResponse = new String(responseBytes);
                LogUtil.i(sResponse);
                try {
                    CartResponse response = new Gson().fromJson(sResponse, CartResponse.class);
                    int code = response.getCode();
                    // On 200, the two events tell other screens to switch to the cart and to
                    // refresh, and this screen closes. Code 510 sends the user to login. Any code
                    // other than 200, 510, 500 or 900 shows no message.
                    if (code == 200) {
                        eBus.post(new MyEvent("order_list_or_detail", "toCart"));
                        eBus.post(new MyEvent("OrderDetailActivity", "refresh"));
                        finish();
                    } else if (code == 510) {
                        showToast("加入购物车失败：您还没有登录或登录已经失效");
                        startAty(null, LoginActivity.class, false);
                    } else if (code == 900 || code == 500) {
                        showToast("加入购物车失败：系统管理员哥哥正火速前往检查中...");
                    }
                } catch (JsonSyntaxException e) {
                    showToast("ERROR: INVALID JSON");
                    LogUtil.e(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                LogUtil.e(error.toString());
                hideProgress();
                showToast("数据请求失败: 网络可能不给力.");
            }

            @Override
            public void onCancel() {
                super.onCancel();
                LogUtil.e("request ==============================================================================> canceled!");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }
        });
    }

    /**
     * Loads the order named by mBillCode. On code 200 the server's response time becomes the
     * countdown's starting point and showDetail renders the result. It is also rerun after a
     * cancel and after a SubmitComment event, so showDetail can run more than once on the same
     * views.
     */
    private void getBillDetail() {
        String sessionToken = mPreferenceHelper.getValue("sessionToken");
        String custID = mPreferenceHelper.getValue("mobile");
        BillDetailRequest request = new BillDetailRequest();
        request.setSessionToken(sessionToken);
        request.setCustID(custID);
        request.setBillCode(mBillCode);
        String data = new Gson().toJson(request);

        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "bill");
        params.put("action", "billDetail");
        params.put("data", data);
        String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
        // "billbillDetail" is the service "bill" followed by the action "billDetail", matching the
        // params above.
        String summaryKey = "billbillDetail" + versionName + "1" + data + "SIGN_SALT_PLACEHOLDER";
        String token = DigestUtils.md5Hex(summaryKey);
        params.put("token", token);
        showProgress();
        HttpUtil.post(mContext, "", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                hideProgress();
                String sResponse = new String(responseBytes);
                LogUtil.i(sResponse);
                try {
                    BillDetailResponse response = new Gson().fromJson(sResponse, BillDetailResponse.class);
                    int code = response.getCode();
                    if (code == 200) {
                        // Parsed with the same pattern as the creation time in showDetail, so the
                        // countdown gap is measured between two times read the same way.
                        currentTime = getTime(response.getResponse_time(), "yyyy-MM-dd HH:mm:ss");
                        mResult = response.getData();
                        showDetail(mResult);
                    } else if (code == 900) {
                        showToast("系统错误：系统管理员哥哥正火速前往检查中...");
                    }
                } catch (JsonSyntaxException e) {
                    showToast("ERROR: INVALID JSON");
                    LogUtil.e(e.getMessage());
                    e.printStackTrace();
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

    /**
     * Parses date with the given SimpleDateFormat pattern in the device's default time zone and
     * returns epoch milliseconds. Both ends of the countdown go through this method, so the zone
     * offset cancels out in their difference.
     */
    public long getTime(String date, String formate) {
        SimpleDateFormat sdf = new SimpleDateFormat(formate);
        Long time = null;
        try {
            time = sdf.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Fills every section of the screen from one result and picks the buttons from the status
     * string. Each run also replaces the RecyclerView's adapter and layout manager.
     */
    private void showDetail(BillDetailResult result) {
        mGoodsList = result.getBillGoodsList();
        mBillStatus = result.getBillStatus();
        showView(mDetailLayout);
        mOrderNoTxt.setText(result.getBillCode());
        mOrderStatusTxt.setText(result.getBillStatusName());

        String sTotalFormat = getResources().getString(R.string.order_item_count2);
        String sTotal = String.format(sTotalFormat, result.getBillTotalAmount(), result.getBillTotalPaid());
        mTotalAmountTxt.setText(sTotal);

        // Assumes createTime is in yyyy-MM-dd HH:mm:ss form, so its first ten characters are the
        // date part. A string shorter than ten characters throws StringIndexOutOfBoundsException.
        mOrderDateTxt.setText(result.getCreateTime().substring(0, 10));
        mOrderDateTxt2.setText("下单时间: " + result.getCreateTime());

        GoodsOfDetailAdapter adapter = new GoodsOfDetailAdapter(mContext, mGoodsList);
        // A tap on any goods item opens the whole goods list of the order, regardless of which
        // item was tapped.
        adapter.setOnItemClickListener(new GoodsOfDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("goodsList", (Serializable) mGoodsList);
                startAty(bundle, GoodsListOfBillActivity.class, false);

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        mRecyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // The horizontal orientation lays the goods out as a single scrolling row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mDeliveryTxt.setText(result.getSendTypeName());

        // Online money is shown by default; the status "0" branch below replaces it with the
        // receivable amount.
        mTotalPayTxt.setText("￥" + result.getBillOnlineMoney());
        String payTypeName = result.getPayTypeName();
        mPayTypeTxt.setText(payTypeName);
        // The displayed pay type name decides which payment channel getPayType looks for later.
        // The comparison is exact, so any other spelling from the server leaves mCurrentPayType
        // unchanged.
        if ("支付宝".equals(payTypeName)) {
            mCurrentPayType = "ali_pay";
        } else if ("微信支付".equals(payTypeName)) {
            mCurrentPayType = "wx";
        }
        String status = result.getBillStatus();
        // Status "0" shows the cancel and pay buttons and the timer, hides reorder, and sets the
        // deadline to creation time plus 24 h. Example: an order created at 10:00:00 with the
        // server at 10:30:00 shows 23 h 30 min left on the first tick.
        if ("0".equals(status)) {
            cancelBtnMode = -1;
            mCancelBtn.setText("取消订单");
            showView(mCancelBtn);
            showView(mPayBtn);
            showView(mTimerLayout);
            hideView(mReorderBtn);
            mTotalPayTxt.setText("￥" + result.getBillReceivableMoney());
            endTime = getTime(result.getCreateTime(), "yyyy-MM-dd HH:mm:ss") + 24 * 60 * 60 * 1000;
            // The first tick runs immediately, so the timer is filled before the first one-second
            // delay.
            runnable.run();
        } else if ("2".equals(status)) {
            hideView(mCancelBtn);
            hideView(mPayBtn);
        } else if ("3".equals(status)) {
            cancelBtnMode = -2;
            mCancelBtn.setText("查看物流");
            showView(mCancelBtn);
            showView(mPayBtn);
            mPayBtn.setText("确认收货");
        } else if ("7".equals(status)) {
            cancelBtnMode = -2;
            mCancelBtn.setText("查看物流");
            showView(mCancelBtn);
            if (commentFlg == 1) {
                hideView(mPayBtn);
            } else if (commentFlg == 0) {
                showView(mPayBtn);
                mPayBtn.setText("去评价");
            }
        } else if ("10".equals(status)) {
            hideView(mCancelBtn);
            hideView(mPayBtn);
            showView(mReorderBtn);
        } else if ("1".equals(status)) {
            hideView(mCancelBtn);
            hideView(mPayBtn);
            showView(mReorderBtn);
        }

        mNameTxt.setText(result.getDeliverName());
        mMobileTxt.setText(result.getDeliverMobile());
        mAddressTxt.setText(result.getDeliverAddress());

        mTotalTxt.setText("￥" + result.getBillTotalPaid());
        mCouponMoneyTxt.setText("￥" + result.getBillCouponMoney());
        mBalanceMoneyTxt.setText("￥" + result.getBillBalanceMoney());
        mFreightTxt.setText("￥" + result.getDeliverFeePaid());
        mDeliveryTxt.setText(result.getSendTypeName());

        // An empty title removes the title row from the layout (gone, not just hidden).
        String invoiceTitle = result.getInvoiceTitle();
        if (TextUtils.isEmpty(invoiceTitle)) {
            mInvoiceTitleTxt.setText("无发票抬头");
            goneView(mInvoiceTitleLayout);
            mInvoiceTxt.setText("不需要发票");
        } else {
            mInvoiceTitleTxt.setText(invoiceTitle);
            showView(mInvoiceTitleLayout);
            mInvoiceTxt.setText("需要发票");
        }

        // This second check also sets mInvoiceTxt and overrides the first one: the text says an
        // invoice is needed when either title or type is non-empty. Example: an empty title with a
        // set type gives "需要发票", and both empty gives "不需要发票".
        String invoiceType = result.getInvoiceType();
        if (TextUtils.isEmpty(invoiceType)) {
            mInvoiceTypeTxt.setText("无发票类型");
            goneView(mInvoiceTypeLayout);
            mInvoiceTxt.setText(TextUtils.isEmpty(invoiceTitle) ? "不需要发票" : "需要发票");
        } else {
            mInvoiceTypeTxt.setText(invoiceType);
            showView(mInvoiceTypeLayout);
            mInvoiceTxt.setText("需要发票");
        }
    }

    /**
     * 取消订单
     *
     * @param billCode
     */
    private void cancelOrder(String billCode) {
        // Cancels billCode through the bill service. It is reached from the cancel button in mode
        // -1 and from the countdown when the time runs out.
        String sessionToken = mPreferenceHelper.getValue("sessionToken");
        String custID = mPreferenceHelper.getValue("mobile");
        BillDetailRequest request = new BillDetailRequest();
        request.setSessionToken(sessionToken);
        request.setCustID(custID);
        request.setBillCode(billCode);
        String data = new Gson().toJson(request);

        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "bill");
        params.put("action", "billCancel");
        params.put("data", data);
        String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
        String summaryKey = "billbillCancel" + versionName + "1" + data + "SIGN_SALT_PLACEHOLDER";
        String token = DigestUtils.md5Hex(summaryKey);
        params.put("token", token);
        showProgress();
        HttpUtil.post(mContext, "", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                hideProgress();
                String sResponse = new String(responseBytes);
                LogUtil.i(sResponse);
                try {
                    // Only the code of the response is read, so BillListResponse serves as the
                    // shape here.
                    BillListResponse response = new Gson().fromJson(sResponse, BillListResponse.class);
                    int code = response.getCode();
                    if (code == 200) {
                        showToast(" 订单取消成功");
                        // On success the detail is reloaded, so the status and buttons reflect the
                        // cancelled order, and other screens are told to refresh.
                        OrderDetailActivity.this.getBillDetail();
                        eBus.post(new MyEvent("OrderDetailActivity", "refresh"));
                    } else if (code == 900) {
                        showToast("系统错误：系统管理员哥哥正火速前往检查中...");
                    }
                } catch (JsonSyntaxException e) {
                    showToast("ERROR: INVALID JSON");
                    LogUtil.e(e.getMessage());
                    e.printStackTrace();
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

    /**
     * Dispatches the three bound buttons by id. The pay and cancel branches read mResult, so they
     * assume showDetail has already run.
     */
    @Override
    @OnClick({R.id.btn_reorder, R.id.btn_pay, R.id.btn_cancel})
    protected void onClickView(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_reorder:
                reOrder(mGoodsList);
                break;
            case R.id.btn_pay:
                // A pay click for status "0" copies the code, number and receivable amount into
                // mBill. getPayType then looks up the channel and calls doPay.
                if ("0".equals(mBillStatus)) {
                    mBill = new Bill();
                    mBill.setBillCode(mResult.getBillCode());
                    mBill.setBillNo(mResult.getBillNo());
                    mBill.setBillMoney(mResult.getBillReceivableMoney());
                    getPayType();

                } else if ("3".equals(mBillStatus)) {
                    confirmOrder(mBillCode);
                } else if ("7".equals(mBillStatus)) {
                    Bundle b = new Bundle();
                    b.putSerializable("billCode", mBillCode);
                    startAty(b, CommentActivity.class, false);
                }

                break;
            case R.id.btn_cancel:
                // Mode -2 opens the logistics screen with the courier name, the tracking number
                // and the main picture of the first goods line. This requires the order to have at
                // least one goods line.
                if (cancelBtnMode == -1) {
                    cancelOrder(mBillCode);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("Express", mResult.getExpress());
                    bundle.putString("ExpressNo", mResult.getExpressNo());
                    bundle.putString("image", mResult.getBillGoodsList().get(0).getGoodsMainPic());
                    startAty(bundle, CheckLogisticsActivity.class, false);
                }
                break;
        }
    }

    /**
     * Marks the order as received. On success only a toast is shown; the screen is not reloaded.
     */
    private void confirmOrder(String billCode) {
        BillDetailRequest request = new BillDetailRequest();
        request.setSessionToken(mPreferenceHelper.getValue("sessionToken"));
        request.setBillCode(billCode);
        String data = new Gson().toJson(request);
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "bill");
        params.put("action", "billFinish");
        params.put("custID", mPreferenceHelper.getValue("mobile"));
        params.put("token", mPreferenceHelper.getValue("sessionToken"));
        params.put("data", data);
        String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
        String summaryKey = "billbillFinish" + versionName + "1" + data + "SIGN_SALT_PLACEHOLDER";
        String token = DigestUtils.md5Hex(summaryKey);
        params.put("token", token);
        showProgress();
        HttpUtil.post(mContext, "", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                hideProgress();
                String sResponse = new String(responseBytes);
                LogUtil.i(sResponse);
                try {
                    CartResponse response = new Gson().fromJson(sResponse, CartResponse.class);
                    int code = response.getCode();
                    if (code == 200) {
                        showToast("成功确认收货");
                    } else if (code == 900 || code == 500) {
                        showToast("系统错误：系统管理员哥哥正火速前往检查中...");
                    } else {
                        // Any code other than 200, 500 or 900 shows a generic failure.
                        showToast("确认收货失败");
                    }
                } catch (JsonSyntaxException e) {
                    showToast("ERROR: INVALID JSON");
                    LogUtil.e(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                LogUtil.e(error.toString());
                hideProgress();
                showToast("数据请求失败: 网络可能不给力.");
            }

            @Override
            public void onCancel() {
                super.onCancel();
                LogUtil.e("request ==============================================================================> canceled!");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }
        });
    }

    /**
     * Requests the payment channels usable by the app (appUsable 1, type "2") and picks the one
     * matching mCurrentPayType.
     */
    private void getPayType() {
        PayTypeRequest request = new PayTypeRequest();
        request.setAppUsable(1);
        request.setType("2");
        String data = new Gson().toJson(request);

        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "comm");
        params.put("action", "loadPayType");
        params.put("data", data);
        String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
        String summaryKey = "commloadPayType" + versionName + "1" + data + "SIGN_SALT_PLACEHOLDER";
        String token = DigestUtils.md5Hex(summaryKey);
        params.put("token", token);
        showProgress();
        HttpUtil.post(mContext, "", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                hideProgress();
                // The response carries payment keys, so it is not logged
                String sResponse = new String(responseBytes);
                try {
                    PayTypeResponse response = new Gson().fromJson(sResponse, PayTypeResponse.class);
                    int code = response.getCode();
                    if (code == 200) {
                        PayTypeResult result = response.getData();
                        List<PayType> list = result.getSysPaytype();
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                PayType payType = list.get(i);
                                // Only entries with payType 2 are considered. The first one whose
                                // alias is "alipaywap" for ali_pay, or "wx" for wx, is stored and
                                // paid with, and the loop stops. If none matches, or
                                // mCurrentPayType is neither value, nothing happens and no message
                                // appears.
                                if (payType.getPayType() == 2) {
                                    if ("ali_pay".equals(mCurrentPayType)) {
                                        if (payType.getAlias().equals("alipaywap")) {
                                            mSelectedPayType = payType;
                                            doPay();
                                            break;
                                        }
                                    } else if ("wx".equals(mCurrentPayType)) {
                                        if (payType.getAlias().equals("wx")) {
                                            mSelectedPayType = payType;
                                            doPay();
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } else if (code == 900) {
                        showToast("系统错误：系统管理员哥哥正火速前往检查中...");
                    }
                } catch (JsonSyntaxException e) {
                    showToast("ERROR: INVALID JSON");
                    LogUtil.e(e.getMessage());
                    e.printStackTrace();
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

    /**
     * Fills a Payment from mBill and mSelectedPayType and hands it to the screen for the chosen
     * alias. Both fields must be set first, which onClickView and getPayType do in that order.
     */
    private void doPay() {
        String alias = mSelectedPayType.getAlias();
        Payment payment = new Payment();
        payment.setTradeNo(mBill.getBillNo());
        payment.setBillCode(mBill.getBillCode());
        payment.setSubject(mBill.getBillCode());
        payment.setBody("东果优食" + mBill.getBillCode());
        payment.setTotalFee(mBill.getBillMoney());
        // The partner ID fills both the partner and the seller fields, and the channel's MD5 key
        // goes into the private key field.
        payment.setPartnerId(mSelectedPayType.getPartnerID());
        payment.setSellerId(mSelectedPayType.getPartnerID());
        payment.setPublicKey(mSelectedPayType.getPublicKey());
        payment.setPrivateKey(mSelectedPayType.getMd5Key());
        payment.setNotifyUrl(mSelectedPayType.getNotifyUrl());
        payment.setAlias(mSelectedPayType.getAlias());
        payment.setExtend1(mSelectedPayType.getExtend1());
        payment.setExtend2(mSelectedPayType.getExtend2());
        payment.setExtend3(mSelectedPayType.getExtend3());
        // For the "alipaywap" and "wx" channels this activity finishes after starting the payment
        // screen, so going back does not return to this order.
        if (TextUtils.equals("alipaywap", alias)) {
            Bundle b = new Bundle();
            b.putSerializable("payment", payment);
            startAty(b, AliPayActivity.class, false);
            finish();
        } else if (TextUtils.equals("wx", alias)) {
            Bundle b = new Bundle();
            b.putSerializable("payment", payment);
            startAty(b, WXPayEntryActivity.class, false);
            finish();
        } else if (TextUtils.equals("cmb", alias)) {
            showToast("Cmb...");
        }
    }

    /**
     * Cleared once the countdown reaches zero, so the runnable stops and calls cancelOrder from
     * here a single time.
     */
    private boolean canPay = true;
    /**
     * One countdown tick: recomputes the gap from currentTime to endTime and shows its hours and
     * minutes. When both read "00" it stops and cancels the order; days and seconds are not
     * checked. Otherwise it reposts itself after 1000 ms and adds 1000 to currentTime, counting
     * locally instead of rereading a clock. Example: with 59 s left the display reads 00 and 00,
     * so the cancel fires on that tick.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (canPay) {
                timer = getDateInterval(currentTime, endTime);
                String hours = timer.getHours();
                mHourTxt.setText(hours);
                String mins = timer.getMins();
                mMinuteTxt.setText(mins);
                if (("00").equals(hours) && ("00").equals(mins)) {
                    canPay = false;
                    cancelOrder(mBillCode);
                } else {
                    handler.postDelayed(this, 1000);
                    currentTime += 1000;
                }
            }

        }
    };

    /**
     * Removes any pending tick, so the runnable cannot update views or cancel the order after the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * A SubmitComment event reloads the detail 800 ms later, so the status after commenting is
     * shown. Other event types are ignored here.
     */
    @Override
    public void onEventMainThread(Object obj) {
        if (obj instanceof SubmitComment) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getBillDetail();
                }
            }, 800);
        }
    }
}
