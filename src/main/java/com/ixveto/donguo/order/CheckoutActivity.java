/*
 * Runs the order-confirmation screen: it takes cart items from the launching intent, posts a
 * signed "bill/load" request, and fills address, goods, coupon, balance and price views from the
 * reply. Choice screens send back a pay type, express, coupon, balance amount, invoice or address
 * through onEventMainThread. Most of these are stored in fields or in the shared mOrderRequest and
 * then trigger a reload with mOperFlg set to 1. mOperFlg 1 only refreshes amounts, while the first
 * load (mOperFlg 0) also builds the address, goods and promotion views. Submitting copies the
 * accumulated state into a signed "bill/submit" request, then doPay hands the returned bill to the
 * screen for the chosen payment alias.
 */
package com.ixveto.donguo.order;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixveto.cocolib.utils.StringUtil;
import com.ixveto.donguo.R;
import com.ixveto.donguo.adapter.GoodsOfOrderAdapter;
import com.ixveto.donguo.alipay.AliPayActivity;
import com.ixveto.donguo.base.BaseActivity;
import com.ixveto.donguo.me.ManageAddressActivity;
import com.ixveto.donguo.model.BillDetailGoods;
import com.ixveto.donguo.model.Coupon;
import com.ixveto.donguo.model.Express;
import com.ixveto.donguo.model.GoodsOfCart;
import com.ixveto.donguo.model.GoodsOfOrder;
import com.ixveto.donguo.model.Invoice;
import com.ixveto.donguo.model.InvoiceInfo;
import com.ixveto.donguo.model.LoadOrderRequest;
import com.ixveto.donguo.model.LoadOrderResponse;
import com.ixveto.donguo.model.LoadOrderResult;
import com.ixveto.donguo.model.MyAddress;
import com.ixveto.donguo.model.MyEvent;
import com.ixveto.donguo.model.PayType;
import com.ixveto.donguo.model.Payment;
import com.ixveto.donguo.model.SubmitOrderRequest;
import com.ixveto.donguo.model.SubmitOrderResponse;
import com.ixveto.donguo.model.SubmitOrderResult;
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
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 订单结算
 */
public class CheckoutActivity extends BaseActivity {

    @Bind(R.id.root_view)
    View mRootView;

    @Bind(R.id.txt_name)
    TextView mNameTxt;

    @Bind(R.id.txt_mobile)
    TextView mMobileTxt;

    @Bind(R.id.txt_address)
    TextView mAddressTxt;

    @Bind(R.id.txt_default_flag)
    TextView mDefaultFlagTxt;//默认

    @Bind(R.id.txt_receive_time)
    TextView mReceiveTimeTxt;

    @Bind(R.id.txt_goods_qty)
    TextView mGoodsQtyTxt;

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @Bind(R.id.txt_invoice)
    TextView mInvoiceTxt;

    @Bind(R.id.txt_coupon)
    TextView mCouponTxt;

    @Bind(R.id.txt_coupon_qty)
    TextView mCouponQtyTxt;

    @Bind(R.id.txt_balance)
    TextView mBalanceTxt;

    @Bind(R.id.txt_balance_useable)
    TextView mUseableBalanceTxt;

    @Bind(R.id.txt_express)
    TextView mExpressTxt;

    @Bind(R.id.txt_pay_type)
    TextView mPayTypeTxt;

    @Bind(R.id.edt_mark)
    EditText mMarkEdt;

    @Bind(R.id.txt_total_goods_price)
    TextView mTotalGoodsPriceTxt;

    @Bind(R.id.txt_freight)
    TextView mFreightTxt;

    @Bind(R.id.txt_total_pay)
    TextView mTotalPayTxt;

    @Bind(R.id.layout_invoice_detail)
    View mInvoiceDetailView;

    @Bind(R.id.layout_ent_name)
    View mEntNameView;

    @Bind(R.id.txt_ent_name)
    TextView mEntNameTxt;

    @Bind(R.id.txt_invoice_type)
    TextView mInvoiceTypeTxt;

    @Bind(R.id.layout_checkout_order)
    LinearLayout layoutGift;
    /**
     * Filled by showOrderInfo on each load made while mOperFlg is 0, appending one entry per goods
     * line.
     */
    private List<BillDetailGoods> mBillDetailGoodsList = new ArrayList<>();

    /**
     * The selections below stay null until the matching event arrives. Submit refuses to run while
     * express or pay type is null.
     */
    private PayType mSelectedPayType;
    private Express mSelectedExpress;
    private Coupon mSelectedCoupon;

    /**
     * Built once in init and then changed in place by events and by getOrderInfo. It carries
     * goods, deliver id, balance, coupon and send type into both load and submit.
     */
    private LoadOrderRequest mOrderRequest;
    /**
     * Starts at 0 and is set to 1 by the coupon-removal event and by refreshOrder. Nothing shown
     * resets it to 0.
     */
    private int mOperFlg;//0: 首次进入订单结算; 1: 更改优惠券等

    private MyAddress mSelectedAddress;
    private Invoice mInvoice;


    /**
     * Called on the main thread for each object posted to the event bus. The runtime type chooses
     * the branch, and a String is checked against two fixed commands.
     */
    @Override
    public void onEventMainThread(Object o) {
        if (o instanceof PayType) {
            // A pay type only changes the label. It does not affect the amounts, so no reload
            // follows.
            mSelectedPayType = (PayType) o;
            mPayTypeTxt.setText(mSelectedPayType.getPayTypeName());

        } else if (o instanceof Express) {
            mSelectedExpress = (Express) o;
            mExpressTxt.setText(mSelectedExpress.getExpressName());
            refreshOrder();

        } else if (o instanceof Coupon) {
            mSelectedCoupon = ((Coupon) o);
            refreshOrder();

        } else if (o instanceof String) {
            String info = ((String) o);
            // Removing the coupon sets mOperFlg and reloads directly, which does the same as
            // refreshOrder.
            if (TextUtils.equals(info, "not_use_coupon")) {
                mCouponTxt.setText("未使用");
                mOperFlg = 1;
                mSelectedCoupon = null;
                getOrderInfo();
            }
            // Invoice removal changes only local state. The next submit then sends no InvoiceInfo.
            if (TextUtils.equals(info, "not_need_invoice")) {
                mInvoiceTxt.setText("不需要");
                goneView(mInvoiceDetailView);
                mInvoice = null;
            }
        } else if (o instanceof Double) {
            // The balance amount goes straight into the shared request, so every later load and
            // the submit both carry it.
            Double balanceToUse = ((Double) o);
            mOrderRequest.setUseBalance(balanceToUse);
            refreshOrder();

        } else if (o instanceof Invoice) {
            mInvoiceTxt.setText("需要");
            showView(mInvoiceDetailView);
            mInvoice = ((Invoice) o);
            // Both branches show the type. Only a company invoice also shows the company-name row.
            if (mInvoice.isPersonal()) {
                mInvoiceTypeTxt.setText(mInvoice.getType());
                goneView(mEntNameView);
            } else {
                mInvoiceTypeTxt.setText(mInvoice.getType());

                mEntNameTxt.setText(mInvoice.getEntName());
                showView(mEntNameView);
            }

        } else if (o instanceof MyAddress) {
            mSelectedAddress = ((MyAddress) o);

            //收货地址ID
            mOrderRequest.setDeliverID(mSelectedAddress.getDeliverID());

            mNameTxt.setText(mSelectedAddress.getCustName());
            mMobileTxt.setText(mSelectedAddress.getMobile());

            // Parts are joined with no separator, e.g. province "A", city "B", county "C", street
            // "12 D" gives "ABC12 D".
            String detailAddress = mSelectedAddress.getProvinceName()
                + mSelectedAddress.getCityName()
                + mSelectedAddress.getCountyName()
                + mSelectedAddress.getAddress();
            mAddressTxt.setText(detailAddress);

            // 0 means not default and hides the flag. Any other value shows it.
            if (mSelectedAddress.getIsDefault() == 0) {
                goneView(mDefaultFlagTxt);
            } else {
                showView(mDefaultFlagTxt);
            }

            refreshOrder();
        } else if (o instanceof MyEvent) {
            MyEvent event = (MyEvent) o;
            String source = event.getSource();
            String command = event.getCommand();
            // Only events from the address manager are handled. "manageAddress" reloads after the
            // same 800 ms delay as init, and "1" closes this screen.
            if ("ManageAdressActivity".equals(source)) {
                if ("manageAddress".equals(command)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Uses whatever mOperFlg holds. If it is still 0, this is a full first
                            // load again, including the missing-address redirect.
                            getOrderInfo();
                        }
                    }, 800);
                } else if ("1".equals(command)) {
                    finish();
                }
            }
        }
    }

    /**
     * Marks the next load as a refresh so showOrderInfo only updates amounts, coupon and balance
     * text.
     */
    private void refreshOrder() {
        mOperFlg = 1;
        getOrderInfo();
    }

    /**
     * Requires a "goodsList" extra holding a serializable List<GoodsOfCart>. Without extras,
     * getExtras() returns null and the screen fails here.
     */
    @Override
    protected void init() {
        showView(mCenterTitleTxt);
        mToolbar.setItemColor(Color.parseColor("#FFFFFF"));
        mCenterTitleTxt.setText("确认订单");

        @SuppressWarnings("unchecked")
        List<GoodsOfCart> goodsOfCarts = (List<GoodsOfCart>) getIntent().getExtras().getSerializable("goodsList");
        List<GoodsOfOrder> goodsOfOrders = new ArrayList<>();
        // Only the post id and amount are copied into each order line. Names, prices and pictures
        // come back from the server on load.
        for (GoodsOfCart goodsOfCart : goodsOfCarts) {
            GoodsOfOrder goodsOfOrder = new GoodsOfOrder();
            goodsOfOrder.setGoodsPostID(goodsOfCart.getGoodsPostID());
            goodsOfOrder.setGoodsAmount(goodsOfCart.getGoodsAmount());
            goodsOfOrders.add(goodsOfOrder);
        }

        mOrderRequest = new LoadOrderRequest();
        mOrderRequest.setGoodsList(goodsOfOrders);

        // The first load runs 800 ms after init and always with mOperFlg 0, because nothing has
        // changed the flag yet.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getOrderInfo();
            }
        }, 800);
    }


    /**
     * Refreshes the request fields that depend on current selections, signs the request, and posts
     * it. Results arrive through showOrderInfo on success.
     */
    private void getOrderInfo() {
        String sessionToken = mPreferenceHelper.getValue("sessionToken");
        mOrderRequest.setSessionToken(sessionToken);
        mOrderRequest.setOperFlg(mOperFlg);

        //优惠券
        if (mSelectedCoupon != null) {
            mOrderRequest.setCouponCode(mSelectedCoupon.getCode());
        } else {
            // Clearing the code explicitly matters because mOrderRequest is reused. Otherwise a
            // removed coupon would still be sent.
            mOrderRequest.setCouponCode(null);
        }

        if (mSelectedExpress != null) {
            mOrderRequest.setSendTypeID(mSelectedExpress.getExpressId());
        } else {
            // 0 is sent when no express is chosen yet, e.g. on the first load.
            mOrderRequest.setSendTypeID(0);
        }

        String data = new Gson().toJson(mOrderRequest);
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "bill");
        params.put("action", "load");
        params.put("data", data);

        String version = SystemUtil.getAppInfo(mContext).getVersionName();
        // The signature is an MD5 hex of "billload", the app version name, "1", the exact JSON
        // sent as "data", and a fixed suffix. The data must not change after this point, or the
        // token no longer matches.
        String baseStr = "billload" + version + "1" + data + "YOUR_SIGN_SALT";//组合验证串
        String token = DigestUtils.md5Hex(baseStr);
        params.put("token", token);

        showProgress();
        HttpUtil.post(mContext, "", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                hideProgress();
                // Decoded with the platform default charset, which is UTF-8 on Android.
                String sResponse = new String(bytes);
                LogUtil.i(sResponse);
                try {
                    LoadOrderResponse response = new Gson().fromJson(sResponse, LoadOrderResponse.class);
                    int code = response.getCode();
                    // Only 200 updates the views. 521 drops the selected coupon locally without
                    // reloading, 522 and 900 only show a toast, and other codes do nothing.
                    if (code == 200) {
                        LoadOrderResult result = response.getData();
                        // A 200 reply with no data leaves the screen as it was.
                        if (result != null) showOrderInfo(result);

                    } else if (code == 521) {
                        showToast("优惠券使用失败");
                        mSelectedCoupon = null;
                        mCouponTxt.setText("未使用");
                    } else if (code == 522) {
                        showToast("余额不足");
                    } else if (code == 900) {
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

            // onFinish follows both success and failure, so the indicator is hidden even if a
            // callback above threw.
            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }
        });
    }

    /**
     * The operFlg read from the request tells a first load (0) from a refresh (1). Only a first
     * load fills the address, goods and promotion views. Coupon, balance and price text is updated
     * on every call.
     */
    private void showOrderInfo(LoadOrderResult result) {
        MyAddress address = result.getDeliver();
        int operFlg = mOrderRequest.getOperFlg();

        // A refresh reply without an address keeps the current selection.
        if (address != null) mSelectedAddress = address;

        // On the first load, a missing address opens the address manager and returns before the
        // root view is shown. Its "manageAddress" event later triggers a new load.
        if (address == null && operFlg == 0) {
            showToast("您还没有添加收货地址");
            startAty(null, ManageAddressActivity.class, false);
            return;
        }

        showView(mRootView);

        if (operFlg == 0) {
            // Here address cannot be null, since the null case returned above.
            int id = address.getDeliverID();

            mOrderRequest.setDeliverID(id);

            mNameTxt.setText(address.getCustName());
            mMobileTxt.setText(address.getMobile());
            String detailAddress = address.getProvinceName()
                + address.getCityName()
                + address.getCountyName()
                + address.getAddress();
            mAddressTxt.setText(detailAddress);


            //收货地址ID
            int deliverID = result.getDeliver().getDeliverID();
            mOrderRequest.setDeliverID(deliverID);


            List<GoodsOfOrder> list = result.getGoodsList();
            int totalQty = 0;
            // totalQty sums amounts across lines, e.g. amounts 2 and 3 give "共5件商品".
            for (GoodsOfOrder goodsOfOrder : list) {
                totalQty += goodsOfOrder.getGoodsAmount();
                BillDetailGoods goods = new BillDetailGoods();
                goods.setGoodsName(goodsOfOrder.getGoodsName());
                goods.setGoodsSpec(goodsOfOrder.getSpec());
                goods.setGoodsMainPic(goodsOfOrder.getGoodsMainPic());
                goods.setGoodsSalePrice(goodsOfOrder.getSalePrice());
                goods.setGoodsAmount(goodsOfOrder.getGoodsAmount() + "");
                mBillDetailGoodsList.add(goods);
            }
            // Without promotion data the gift area is hidden. Otherwise one styled row is added
            // per remark string.
            if(result.getPromotion()!=null) {
                showView(layoutGift);
                List<String> proList = result.getPromotion().getRemark();
                for (int i = 0; i < proList.size(); i++) {
                    TextView tvPromotion = new TextView(this);
                    TextView tvLine=new TextView(this);
                    tvPromotion.setText(proList.get(i) + "");
                    SpannableStringBuilder builder = new SpannableStringBuilder(tvPromotion.getText().toString());
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                    ForegroundColorSpan graySpan = new ForegroundColorSpan(Color.GRAY);
                    // The first four characters are colored red and the rest gray. For a
                    // 10-character remark, characters 0–3 are red and 4–9 are gray.
                    builder.setSpan(redSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(graySpan, 4, proList.get(i).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    tvPromotion.setPadding(0, 3, 0, 3);
                    tvPromotion.setTextSize(14);
                    tvLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,5));
                    tvLine.setBackgroundColor(getResources().getColor(R.color.gray));
                    tvPromotion.setText(builder);
                    // Only the promotion text is added to the layout. tvLine is configured but not
                    // added.
                    layoutGift.addView(tvPromotion);
                }
            }else{
                goneView(layoutGift);
            }
            mGoodsQtyTxt.setText("共" + totalQty + "件商品");
            // The adapter receives the server's goods list, not mBillDetailGoodsList.
            GoodsOfOrderAdapter adapter = new GoodsOfOrderAdapter(mContext, result.getGoodsList());
            mRecyclerView.setAdapter(adapter);
            // One span with horizontal orientation lays out the goods as a single row that scrolls
            // sideways.
            mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        }

        mCouponQtyTxt.setText(result.getCouponCount() + "张可用");
        double couponPrice = result.getCouponPrice();
        // The coupon label depends on the local selection, so after a 521 reset it reads "未使用"
        // even if couponPrice is non-zero.
        if (mSelectedCoupon != null) {
            mCouponTxt.setText("已使用:￥" + StringUtil.formatDecimal(couponPrice));
        } else {
            mCouponTxt.setText("未使用");
        }

        mUseableBalanceTxt.setText(StringUtil.formatDecimal(result.getAccountBalance()) + "元可用");
        double useBalance = result.getUseBalance();
        // A zero or negative useBalance from the server is shown as not used.
        if (useBalance > 0) {
            mBalanceTxt.setText("已使用:" + StringUtil.formatDecimal(useBalance));
        } else {
            mBalanceTxt.setText("未使用");
        }


        // The three totals are taken from the server as they are, with nothing computed locally.
        // Each is prefixed with ￥ and formatted by StringUtil.formatDecimal.
        double totalGoodsPrice = result.getTotalGoodsPrice();
        String sTotalGoodsPrice = "￥" + StringUtil.formatDecimal(totalGoodsPrice);
        mTotalGoodsPriceTxt.setText(sTotalGoodsPrice);//商品款（会随着优惠券等使用发生变化）

        double freight = result.getFreight();
        String sFreight = "￥" + StringUtil.formatDecimal(freight);
        mFreightTxt.setText(sFreight);//运费

        double totalPay = result.getTotalPay();
        String sTotalPay = "￥" + StringUtil.formatDecimal(totalPay);
        mTotalPayTxt.setText(sTotalPay);//实付款
    }


    /**
     * Handles the seven ids wired in the ViewBinder. Every branch except submit opens a choice
     * screen, passing the current selection when there is one, and the choice returns through
     * onEventMainThread.
     */
    @Override
    @OnClick({R.id.txt_submit, R.id.layout_address, R.id.layout_invoice, R.id.layout_coupon, R.id.layout_balance, R.id.layout_delivery, R.id.layout_pay_type})
    protected void onClickView(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.layout_address:
                Bundle b1 = new Bundle();
                // mSelectedAddress may still be null if no load has returned yet. It is put in the
                // bundle either way.
                b1.putSerializable("selected_address", mSelectedAddress);
                startAty(b1, ChooseAddressActivity.class, false);
                break;
            case R.id.layout_invoice:
                if (mInvoice != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("invoice", mInvoice);
                    startAty(bundle, InvoiceActivity.class, false);
                } else {
                    startAty(null, InvoiceActivity.class, false);
                }
                break;
            case R.id.layout_coupon:
                List<GoodsOfOrder> goodsList = mOrderRequest.getGoodsList();
                Bundle b = new Bundle();
                // The cast relies on the list built in init, an ArrayList, being Serializable.
                b.putSerializable("goodsList", (Serializable) goodsList);
                if (mSelectedCoupon != null) b.putSerializable("selectedCoupon", mSelectedCoupon);
                startAty(b, UseCouponActivity.class, false);
                break;
            case R.id.layout_balance:
                startAty(null, UseBalanceActivity.class, false);
                break;
            case R.id.layout_delivery:
                if (mSelectedExpress != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("express", mSelectedExpress);
                    startAty(bundle, ChooseExpressDeliveryActivity.class, false);
                } else {
                    startAty(null, ChooseExpressDeliveryActivity.class, false);
                }
                break;
            case R.id.layout_pay_type:
                if (mSelectedPayType != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("payType", mSelectedPayType);
                    startAty(bundle, ChoosePayTypeActivity.class, false);
                } else {
                    startAty(null, ChoosePayTypeActivity.class, false);
                }
                break;
            case R.id.txt_submit:
                // Express is checked before pay type, so only the first missing choice is reported
                // per tap.
                if (mSelectedExpress == null) {
                    showToast("请选择快递方式");
                } else if (mSelectedPayType == null) {
                    showToast("请选择支付方式");
                } else {
                    submit();
                }
                break;
        }
    }

    /**
     * Returns the post ids in list order, e.g. lines with ids 7 and 9 give [7, 9]. Duplicates are
     * kept.
     */
    @NonNull
    private List<Integer> getGoodsIds(List<GoodsOfOrder> goodsList) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < goodsList.size(); i++) {
            list.add(goodsList.get(i).getGoodsPostID());
        }
        return list;
    }

    /**
     * Builds a new SubmitOrderRequest from the state gathered on this screen, signs it like the
     * load request, and on a 200 reply starts payment.
     */
    private void submit() {
        String sessionToken = mPreferenceHelper.getValue("sessionToken");
        SubmitOrderRequest request = new SubmitOrderRequest();
        request.setSessionToken(sessionToken);

        // Deliver id, goods and balance come from mOrderRequest, so the values last sent for
        // loading are the ones submitted.
        request.setDeliverID(mOrderRequest.getDeliverID());
        request.setGoodsList(mOrderRequest.getGoodsList());

        // Null title and type are sent as empty strings. Title type 1 marks a personal invoice and
        // 2 a company one.
        if (mInvoice != null) {
            InvoiceInfo info = new InvoiceInfo();
            String title = mInvoice.getEntName();
            if (title == null) title = "";
            info.setInvoiceTitle(title);
            String type = mInvoice.getType();
            if (type == null) type = "";
            info.setInvoiceType(type);

            if (mInvoice.isPersonal()) {
                info.setInvoiceTitleType(1);
            } else {
                info.setInvoiceTitleType(2);
            }

            request.setInvoiceInfo(info);
        }

        // Without a coupon, no code is set on the request at all.
        if (mSelectedCoupon != null) request.setCouponCode(mSelectedCoupon.getCode());
        request.setUseBalance(mOrderRequest.getUseBalance());

        // Not null here, because onClickView only calls submit after checking express and pay
        // type.
        request.setSendTypeID(mSelectedExpress.getExpressId());
        request.setPayTypeID(mSelectedPayType.getPayTypeID());

        //买家留言
        String remark = mMarkEdt.getText().toString().trim();
        request.setRemark(remark);

        String data = new Gson().toJson(request);
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "bill");
        params.put("action", "submit");
        params.put("data", data);

        String version = SystemUtil.getAppInfo(mContext).getVersionName();
        // Same signing scheme as the load request, but with the prefix "billsubmit".
        String baseStr = "billsubmit" + version + "1" + data + "YOUR_SIGN_SALT";//组合验证串
        String token = DigestUtils.md5Hex(baseStr);
        params.put("token", token);

        showProgress();
        HttpUtil.post(mContext, "", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                hideProgress();

                String sResponse = new String(bytes);
                LogUtil.i(sResponse);
                try {
                    SubmitOrderResponse response = new Gson().fromJson(sResponse, SubmitOrderResponse.class);
                    int code = response.getCode();
                    // On 200, payment starts, and a refresh event from this source is posted for
                    // other listeners. Other codes only show a toast or do nothing.
                    if (code == 200) {
                        SubmitOrderResult result = response.getData();
                        doPay(result);
                        eBus.post(new MyEvent("CheckoutActivity", "refresh"));

                    } else if (code == 521) {
                        showToast("订单提交失败：优惠券使用失败");

                    } else if (code == 900) {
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

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }
        });
    }

    /**
     * Copies the submit result and the chosen pay type's settings into a Payment. The alias then
     * picks the payment screen.
     */
    private void doPay(SubmitOrderResult result) {
        // 支付宝[alipaywap];网银[cmb];微信[wx]
        String alias = mSelectedPayType.getAlias();

        Payment payment = new Payment();
        payment.setTradeNo(result.getTradeNo());//SUBMIT接口返回的
        payment.setBillCode(result.getBillCode());//SUBMIT接口返回的
        // Subject and body are both derived from the bill code. The body adds a fixed shop-name
        // prefix.
        payment.setSubject(result.getBillCode());
        payment.setBody("示例商城" + result.getBillCode());
        // The fee is turned into a string by concatenation, so its exact text follows Java's
        // default number formatting.
        payment.setTotalFee(result.getTotalFee() + "");//调用Submit接口时返回的

        payment.setPartnerId(mSelectedPayType.getPartnerID());
        payment.setSellerId(mSelectedPayType.getPartnerID());
        payment.setPublicKey(mSelectedPayType.getPublicKey());
        // The private-key field is filled from the pay type's md5Key.
        payment.setPrivateKey(mSelectedPayType.getMd5Key());
        payment.setNotifyUrl(mSelectedPayType.getNotifyUrl());
        payment.setAlias(mSelectedPayType.getAlias());
        payment.setExtend1(mSelectedPayType.getExtend1());
        payment.setExtend2(mSelectedPayType.getExtend2());
        payment.setExtend3(mSelectedPayType.getExtend3());

        // Both the alipaywap and wx paths open their payment screen with the same bundle and then
        // finish this screen, so going back does not return to checkout.
        if (TextUtils.equals("alipaywap", alias)) {
            Bundle b = new Bundle();
            b.putSerializable("payment", payment);
            b.putSerializable("from", "check_out");
            startAty(b, AliPayActivity.class, false);
            finish();

        } else if (TextUtils.equals("wx", alias)) {
            Bundle b = new Bundle();
            b.putSerializable("payment", payment);
            b.putSerializable("from", "check_out");
            startAty(b, WXPayEntryActivity.class, false);
            finish();

        } else if (TextUtils.equals("cmb", alias)) {
            showToast("Cmb...");
        }
    }

    /**
     * Layout that BaseActivity inflates for this screen's body.
     */
    @Override
    protected int getBodyLayoutResId() {
        return R.layout.activity_checkout;
    }

    /**
     * 0 is returned here for the menu layout.
     */
    @Override
    protected int getMenuLayoutResId() {
        return 0;
    }
}
