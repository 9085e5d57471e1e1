/*
 * Shows server-provided payment methods in two lists for a bill passed in the intent and, on OK,
 * starts the payment screen for the chosen method. init reads the bill and builds both adapters
 * before requesting the method list, which is split into the online and other lists by pay type
 * code. Taps on either list keep a single selection across both lists. doPay copies bill fields,
 * plus the chosen method's keys and notify URL, into a Payment and picks the payment activity by
 * the method's alias.
 */
package com.ixveto.donguo.order;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixveto.donguo.R;
import com.ixveto.donguo.alipay.AliPayActivity;
import com.ixveto.donguo.base.BaseActivity;
import com.ixveto.donguo.model.Bill;
import com.ixveto.donguo.model.PayType;
import com.ixveto.donguo.model.PayTypeRequest;
import com.ixveto.donguo.model.PayTypeResponse;
import com.ixveto.donguo.model.PayTypeResult;
import com.ixveto.donguo.model.Payment;
import com.ixveto.donguo.quick_adp.BaseAdapterHelper;
import com.ixveto.donguo.quick_adp.QuickAdapter;
import com.ixveto.donguo.utils.HttpUtil;
import com.ixveto.donguo.utils.LogUtil;
import com.ixveto.donguo.utils.ParamUtil;
import com.ixveto.donguo.utils.SystemUtil;
import com.ixveto.donguo.views.MaxListView;
import com.ixveto.donguo.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;

public class ChoosePayTypeActivity2 extends BaseActivity {

    /**
     * Backing lists are shared by reference with the adapters and are only ever appended to. An
     * entry goes to the online list when its pay type code is 2, and to the other list otherwise.
     */
    private List<PayType> mOnlinePayTypeList = new ArrayList<>();
    private List<PayType> mOtherPayTypeList = new ArrayList<>();

    @Bind(R.id.list_view_online)
    MaxListView mOnlineListView;
    @Bind(R.id.list_view_other)
    MaxListView mOtherListView;

    private QuickAdapter<PayType> mOnLineAdapter;
    private QuickAdapter<PayType> mOtherAdapter;

    private Bill mBill;
    /**
     * The selection is null until the user taps an entry; nothing is preselected.
     */
    private PayType mSelectedPayType;

    @Override
    protected void init() {

        showView(mCenterTitleTxt);
        mToolbar.setItemColor(Color.parseColor("#FFFFFF"));
        mCenterTitleTxt.setText("选择支付方式");

        // getExtras() must return a Bundle holding a Bill under "bill". doPay reads mBill without
        // a null check, so the launcher has to supply it.
        mBill = (Bill) getIntent().getExtras().getSerializable("bill");
        genDataModel();
        getPayType();
    }

    private void genDataModel() {
        // 在线支付
        mOnLineAdapter = new QuickAdapter<PayType>(mContext, R.layout.item_pay_type, mOnlinePayTypeList) {
            @Override
            protected void convert(BaseAdapterHelper helper, PayType item, int position) {
                helper.setImageUrl(R.id.img_pay_type, item.getLogo_img());
                helper.setText(R.id.txt_pay_type, item.getPayTypeName());
                // Both branches set the radio explicitly so that a reused row view never shows a
                // stale check.
                if(item.isChecked()) {
                    helper.setChecked(R.id.rbtn_pay_type, true);
                } else {
                    helper.setChecked(R.id.rbtn_pay_type, false);
                }
            }
        };
        mOnlineListView.setAdapter(mOnLineAdapter);
        mOnlineListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unchecking every entry in both lists before checking the tapped one keeps at
                // most one method checked on screen. For example, tapping online row 0 after
                // choosing other row 2 unchecks row 2 and checks row 0.
                for (PayType payType: mOtherPayTypeList) {
                    payType.setChecked(false);
                }
                for (PayType payType: mOnlinePayTypeList) {
                    payType.setChecked(false);
                }
                mSelectedPayType = mOnlinePayTypeList.get(position);
                mSelectedPayType.setChecked(true);
                // Both lists redraw because the entry that lost its check may be in either list.
                mOnLineAdapter.notifyDataSetChanged();
                mOtherAdapter.notifyDataSetChanged();
            }
        });

        // 其它
        mOtherAdapter = new QuickAdapter<PayType>(mContext, R.layout.item_pay_type, mOtherPayTypeList) {
            // Row binding is identical to the online adapter.
            @Override
            protected void convert(BaseAdapterHelper helper, PayType item, int position) {
                helper.setImageUrl(R.id.img_pay_type, item.getLogo_img());
                helper.setText(R.id.txt_pay_type, item.getPayTypeName());
                if(item.isChecked()) {
                    helper.setChecked(R.id.rbtn_pay_type, true);
                } else {
                    helper.setChecked(R.id.rbtn_pay_type, false);
                }
            }
        };
        mOtherListView.setAdapter(mOtherAdapter);
        mOtherListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // These steps mirror the online listener, but the new selection comes from the
                // other list.
                for (PayType payType: mOtherPayTypeList) {
                    payType.setChecked(false);
                }
                for (PayType payType: mOnlinePayTypeList) {
                    payType.setChecked(false);
                }
                mSelectedPayType = mOtherPayTypeList.get(position);
                mSelectedPayType.setChecked(true);
                mOnLineAdapter.notifyDataSetChanged();
                mOtherAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getPayType() {
        PayTypeRequest payTypeRequest = new PayTypeRequest();
        payTypeRequest.setAppUsable(1);
        payTypeRequest.setType("2");

        // The same JSON string is sent as "data" and fed into the token hash, so the two must
        // match exactly.
        String data = new Gson().toJson(payTypeRequest);
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "comm");
        params.put("action", "loadPayType");
        params.put("data", data);

        String version = SystemUtil.getAppInfo(mContext).getVersionName();
        // The token is the MD5 hex digest of "comm" + "loadPayType", the version name, "1", the
        // data JSON and a fixed suffix, in that order. Altering any part or the order changes the
        // digest.
        String keyStr = "commloadPayType" + version + "1" + data + "YOUR_API_SALT";
        String token = DigestUtils.md5Hex(keyStr);
        params.put("token", token);

        // The indicator is hidden in onSuccess, onFailure and onFinish.
        showProgress();
        HttpUtil.post(mContext, "", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hideProgress();
                String response = new String(responseBody);
                // the response carries payment keys, so only the status is logged
                LogUtil.i("loadPayType: " + statusCode);
                try {
                    Gson gson = new Gson();
                    PayTypeResponse payTypeResponse = gson.fromJson(response, PayTypeResponse.class);
                    int retCode = payTypeResponse.getCode();
                    // Code 200 fills the lists and code 900 shows a system-error toast. Other
                    // codes produce no visible change.
                    if(retCode == 200) {
                        PayTypeResult payTypeResult = payTypeResponse.getData();
                        List<PayType> payTypeList = payTypeResult.getSysPaytype();
                        // When the list is null, nothing is added or refreshed.
                        if(payTypeList != null) {
                            // 2：在线支付 其它：其它支付
                            for (int i = 0; i < payTypeList.size(); i++) {
                                PayType payType = payTypeList.get(i);
                                // For example, codes [2, 5, 2] send entries 0 and 2 to the online
                                // list and entry 1 to the other list, in server order.
                                if(payType.getPayType() == 2) {
                                    mOnlinePayTypeList.add(payType);
                                } else {
                                    mOtherPayTypeList.add(payType);
                                }
                            }

                            // Both lists redraw once, after every entry has been added.
                            mOnLineAdapter.notifyDataSetChanged();
                            mOtherAdapter.notifyDataSetChanged();
                        }
                    } else if(retCode == 900) {
                        showToast("系统错误：系统管理员哥哥正火速前往检查中...");
                    }
                } catch(JsonSyntaxException e1){
                    showToast("ERROR: INVALID JSON");
                    LogUtil.e(e1.getMessage());
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a failed request the handler logs the error, hides the indicator and shows a
                // network toast, leaving both lists empty.
                LogUtil.e(error.toString());
                hideProgress();
                showToast("数据请求失败: 网络可能不给力." );
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after either outcome, so the indicator is dismissed in all cases.
                hideProgress();
            }
        });
    }

    @Override
    @OnClick(R.id.btn_ok)
    protected void onClickView(View view) {
        int i = view.getId();
        switch (i) {
            case R.id.btn_ok:
                // The early return guarantees that doPay always sees a non-null mSelectedPayType.
                if(mSelectedPayType == null) {
                    showToast("请选择支付方式");
                    return;
                }
                doPay();
                break;
        }
    }

    private void doPay() {
        // The alias read here chooses the payment screen below and is also copied into the
        // Payment.
        String alias = mSelectedPayType.getAlias();
        Payment payment = new Payment();
        // The bill number becomes the trade number. The bill code serves as bill code and subject
        // and, after a fixed prefix, as the body.
        payment.setTradeNo(mBill.getBillNo());
        payment.setBillCode(mBill.getBillCode());
        payment.setSubject(mBill.getBillCode());
        payment.setBody("示例商城"+mBill.getBillCode());
        payment.setTotalFee(mBill.getBillMoney());
        // The partner ID fills both the partner and seller fields; every other credential comes
        // straight from the chosen PayType.
        payment.setPartnerId(mSelectedPayType.getPartnerID());      // 商户ID
        payment.setSellerId(mSelectedPayType.getPartnerID());       // 卖家ID
        payment.setPublicKey(mSelectedPayType.getPublicKey());      // 公钥
        payment.setPrivateKey(mSelectedPayType.getMd5Key());        // 私钥
        payment.setNotifyUrl(mSelectedPayType.getNotifyUrl());      // 异步通知
        payment.setAlias(mSelectedPayType.getAlias());              // 别名
        payment.setExtend1(mSelectedPayType.getExtend1());
        payment.setExtend2(mSelectedPayType.getExtend2());
        payment.setExtend3(mSelectedPayType.getExtend3());

        // "alipaywap" and "wx" each pass the Payment under "payment" and close this screen. "cmb"
        // only shows a toast and leaves the screen open. Any other alias does nothing.
        if(TextUtils.equals("alipaywap", alias)) {
            Bundle b = new Bundle();
            b.putSerializable("payment", payment);
            startAty(b, AliPayActivity.class, false);
            // Finishing here removes the chooser from the back stack, so going back from the
            // payment screen skips it.
            finish();
        } else if(TextUtils.equals("wx", alias)) {
            Bundle b = new Bundle();
            b.putSerializable("payment", payment);
            startAty(b, WXPayEntryActivity.class, false);
            finish();
        } else if(TextUtils.equals("cmb", alias)) {
            showToast("Cmb...");
        }
    }

    @Override
    public void onEventMainThread(Object event) {

    }

    @Override
    protected int getBodyLayoutResId() {
        // This layout must contain list_view_online, list_view_other and btn_ok, because the view
        // binder requires all three.
        return R.layout.activity_choose_pay_type2;
    }

    @Override
    protected int getMenuLayoutResId() {
        return 0;
    }
}
