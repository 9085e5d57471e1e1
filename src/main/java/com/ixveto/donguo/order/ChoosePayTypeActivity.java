/*
 * Shows payment methods fetched from the server in two lists, lets the user pick one, and hands
 * the choice back over the event bus. init reads any earlier choice from the intent and builds
 * both adapters before starting the request, so the adapters exist when the response refreshes
 * them. The response fills the two backing lists by pay type code, checks entries that match the
 * earlier choice, and redraws both lists. The click listeners on the two lists share one
 * selection: each tap unchecks every entry in both lists before checking the tapped one.
 */
package com.ixveto.donguo.order;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixveto.donguo.R;
import com.ixveto.donguo.base.BaseActivity;
import com.ixveto.donguo.model.PayType;
import com.ixveto.donguo.model.PayTypeRequest;
import com.ixveto.donguo.model.PayTypeResponse;
import com.ixveto.donguo.model.PayTypeResult;
import com.ixveto.donguo.quick_adp.BaseAdapterHelper;
import com.ixveto.donguo.quick_adp.QuickAdapter;
import com.ixveto.donguo.utils.HttpUtil;
import com.ixveto.donguo.utils.LogUtil;
import com.ixveto.donguo.utils.ParamUtil;
import com.ixveto.donguo.utils.SystemUtil;
import com.ixveto.donguo.views.MaxListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;

public class ChoosePayTypeActivity extends BaseActivity {

    /**
     * Backing lists are handed to the adapters by reference. Rows are added to these lists and the
     * adapters are then refreshed; the lists are never replaced. Entries whose pay type code is 2
     * go to the online list, and all others go to the other list.
     */
    private List<PayType> mOnlinePayTypeList = new ArrayList<>();
    private List<PayType> mOtherPayTypeList = new ArrayList<>();

    @Bind(R.id.list_view_online)
    MaxListView mOnlineListView;
    @Bind(R.id.list_view_other)
    MaxListView mOtherListView;

    private QuickAdapter<PayType> mOnLineAdapter;
    private QuickAdapter<PayType> mOtherAdapter;

    /**
     * This is the choice posted on OK. It starts as the intent's "payType" extra, which may be
     * null, and becomes the tapped list entry after any tap.
     */
    private PayType mSelectedPayType;

    @Override
    protected void init() {
        showView(mCenterTitleTxt);
        mToolbar.setItemColor(Color.parseColor("#FFFFFF"));
        mCenterTitleTxt.setText("选择支付方式");
        // A missing extra leaves this null, so nothing is preselected and OK asks the user to
        // choose.
        mSelectedPayType = (PayType) getIntent().getSerializableExtra("payType");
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
                // The checked state is set in both branches so that a reused row view does not
                // keep the radio state of the item it showed before.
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
                // Clearing both lists keeps at most one entry checked across the two lists. For
                // example, if an entry in the other list is checked and the user taps online row
                // 1, these loops clear it, row 1 becomes checked and selected, and both lists
                // redraw.
                for (PayType payType: mOtherPayTypeList) {
                    payType.setChecked(false);
                }
                for (PayType payType: mOnlinePayTypeList) {
                    payType.setChecked(false);
                }
                mSelectedPayType = mOnlinePayTypeList.get(position);
                mSelectedPayType.setChecked(true);
                // Both adapters refresh because the previously checked entry may sit in the other
                // list.
                mOnLineAdapter.notifyDataSetChanged();
                mOtherAdapter.notifyDataSetChanged();
            }
        });

        // 其它
        mOtherAdapter = new QuickAdapter<PayType>(mContext, R.layout.item_pay_type, mOtherPayTypeList) {
            // Rows are bound exactly as in the online adapter; only the backing list differs.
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
                // These are the same exclusive-selection steps as the online listener, but the
                // selection is taken from the other list.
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

        // This one JSON string is both sent as "data" and hashed into the token, so the two must
        // stay identical.
        String data = new Gson().toJson(payTypeRequest);
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "comm");
        params.put("action", "loadPayType");
        params.put("data", data);

        String version = SystemUtil.getAppInfo(mContext).getVersionName();
        // The token is the MD5 hex digest of "comm" + "loadPayType", the app version name, the
        // literal "1", the data JSON and a fixed suffix, joined in that order. A change to any
        // piece, or to their order, yields a different digest.
        String keyStr = "commloadPayType" + version + "1" + data + "YOUR_API_SALT";
        String token = DigestUtils.md5Hex(keyStr);
        params.put("token", token);

        // The progress indicator shown here is hidden again in onSuccess, onFailure and onFinish.
        showProgress();
        HttpUtil.post(mContext, "", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hideProgress();
                // The response body is decoded with the platform default charset.
                String response = new String(responseBody);
                // the response carries payment keys, so only the status is logged
                LogUtil.i("loadPayType: " + statusCode);
                try {
                    Gson gson = new Gson();
                    PayTypeResponse payTypeResponse = gson.fromJson(response, PayTypeResponse.class);
                    int retCode = payTypeResponse.getCode();
                    // Only code 200 fills the lists, and code 900 shows a system-error toast. Any
                    // other code leaves the screen unchanged without a message.
                    if(retCode == 200) {
                        PayTypeResult payTypeResult = payTypeResponse.getData();
                        List<PayType> payTypeList = payTypeResult.getSysPaytype();
                        // A null list skips both filling and refreshing, so both lists stay empty.
                        if(payTypeList != null) {
                            // 2：在线支付 其它：其它支付
                            for (int i = 0; i < payTypeList.size(); i++) {
                                PayType payType = payTypeList.get(i);
                                // For example, codes [2, 5, 2] put the first and third entries in
                                // the online list and the second in the other list, keeping server
                                // order.
                                if(payType.getPayType() == 2) {
                                    mOnlinePayTypeList.add(payType);
                                } else {
                                    mOtherPayTypeList.add(payType);
                                }
                            }

                            // Preselection matches by PayTypeID because the intent extra is a
                            // different object from the Gson-parsed entries. Every entry with that
                            // ID is checked. mSelectedPayType itself stays the intent object until
                            // the user taps an entry.
                            if(mSelectedPayType != null) {
                                int seletedPayId = mSelectedPayType.getPayTypeID();
                                for (PayType payType: mOnlinePayTypeList) {
                                    if(seletedPayId == payType.getPayTypeID()) {
                                        payType.setChecked(true);
                                    }
                                }
                                for (PayType payType: mOtherPayTypeList) {
                                    if(seletedPayId == payType.getPayTypeID()) {
                                        payType.setChecked(true);
                                    }
                                }
                            }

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
                // On a network or HTTP error the handler logs it, hides the progress indicator and
                // shows a toast; the lists stay empty.
                LogUtil.e(error.toString());
                hideProgress();
                showToast("数据请求失败: 网络可能不给力." );
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The HTTP library calls onFinish after success or failure, so the indicator is
                // hidden in every case.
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
                // OK posts the selection on eBus and closes the screen. Without a selection it
                // only shows a prompt.
                if(mSelectedPayType != null) {
                    eBus.post(mSelectedPayType);
                    finish();
                } else {
                    showToast("请选择支付方式");
                }
                break;
        }
    }

    @Override
    public void onEventMainThread(Object event) {

    }

    @Override
    protected int getBodyLayoutResId() {
        return R.layout.activity_choose_pay_type;
    }

    @Override
    protected int getMenuLayoutResId() {
        return 0;
    }
}
