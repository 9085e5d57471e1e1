/*
 * Lets the user choose how much stored balance to apply: on start it fetches the customer's usable
 * balance and shows it formatted, and on OK it compares the typed amount with that shown value. A
 * valid amount within the balance is posted on the event bus as a Double and the screen closes;
 * otherwise a toast is shown or the click is ignored. The OK handler reads the balance back from
 * the text view, so it relies on getBalanceInfo having filled it in.
 */
package com.ixveto.donguo.order;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixveto.cocolib.utils.StringUtil;
import com.ixveto.donguo.R;
import com.ixveto.donguo.base.BaseActivity;
import com.ixveto.donguo.model.BalanceInfoResponse;
import com.ixveto.donguo.model.BalanceInfoResult;
import com.ixveto.donguo.model.BaseRequest;
import com.ixveto.donguo.utils.HttpUtil;
import com.ixveto.donguo.utils.LogUtil;
import com.ixveto.donguo.utils.ParamUtil;
import com.ixveto.donguo.utils.SystemUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 使用余额Activity
 *
 */
public class UseBalanceActivity extends BaseActivity {

    @Bind(R.id.txt_usable_balance)
    TextView mUsableBalanceTxt;
    @Bind(R.id.edt_use_balance)
    EditText mUseBalanceEdt;
    @Bind(R.id.btn_ok)
    Button mOkBtn;

    @Override
    protected void init() {
        showView(mCenterTitleTxt);
        mToolbar.setItemColor(Color.parseColor("#FFFFFF"));
        mCenterTitleTxt.setText("使用余额");
        // get usable balance
        getBalanceInfo();
    }

    /**
     * 取得用户余额信息
     */
    private void getBalanceInfo() {
        // 设置请求参数：sessionToken，custID
        String sessionToken = mPreferenceHelper.getValue("sessionToken");
        // custID is the stored mobile value, as in the other signed requests.
        String custID = mPreferenceHelper.getValue("mobile");

        // 设置请求参数
        BaseRequest request = new BaseRequest();
        // 设置sessionToken和custID到请求参数
        request.setSessionToken(sessionToken);
        request.setCustID(custID);

        // 将Java对象转为JSON字符串
        String data = new Gson().toJson(request);

        // 设置固定的请求参数
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "customer");
        params.put("action", "getCustAaccountInfo");
        params.put("data", data);

        // 生成token
        String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
        // The signature is the MD5 hex of service, action, app version name, the literal "1", the
        // JSON data and a constant suffix joined without separators, so data must not change after
        // this point.
        String signStr = "customer" + "getCustAaccountInfo" + versionName + "1" + data + "YOUR_SIGN_SALT";
        String token = DigestUtils.md5Hex(signStr);
        params.put("token", token);

        showProgress();

        // 向Server发送请求
        HttpUtil.post(mContext, "customer001", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                hideProgress();
                // 获取Server的返回值
                String sResponse = new String(responseBytes);
                LogUtil.i(sResponse);
                try {
                    // 将JSON字符串转为Java对象
                    BalanceInfoResponse response = new Gson().fromJson(sResponse, BalanceInfoResponse.class);
                    // 获取返回code
                    int code = response.getCode();
                    // 判断code，给出相应提示，并进行相应操作
                    if (code == 200) {
                        // 取得返回值
                        BalanceInfoResult balanceInfoResult = response.getData();
                        // The amount is shown through StringUtil.formatDecimal, and onClickView
                        // strips commas from that text before parsing it, so the shown format may
                        // include grouping commas.
                        double usableAmount = balanceInfoResult.getUseableAccount();
                        String sAmount = StringUtil.formatDecimal(usableAmount);
                        // 显示余额
                        mUsableBalanceTxt.setText(sAmount);
                        // 用户无余额
                        if (usableAmount == 0.00) {
                            // A zero balance makes the OK button unclickable; onClickView also
                            // rejects a zero balance, so both paths stop a zero-balance use.
                            mOkBtn.setClickable(false);
                        }
                    } else if (code == 900) {
                        // System Error
                        showToast("登录失败：系统管理员哥哥正火速前往检查中...");
                    }
                } catch (JsonSyntaxException e) {
                    showToast("ERROR: INVALID JSON");
                    LogUtil.e(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                // 网络错误相应处理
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

    @OnClick({R.id.btn_ok})
    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // 取得余额可用总额
                double balanceUsable = Double.valueOf(mUsableBalanceTxt.getText().toString().trim().replaceAll(",", ""));
                String sUseBalance = mUseBalanceEdt.getText().toString().trim();
                Double balanceToUse = null;
                // Empty or non-numeric input leaves balanceToUse null, and the click then does
                // nothing: no toast, and the screen stays open.
                if (!TextUtils.isEmpty(sUseBalance)) {
                    try {
                        balanceToUse = Double.valueOf(sUseBalance);
                    } catch (NumberFormatException e) {
                        balanceToUse = null;
                    }
                }
                // 未输入使用金额或输入的不是金额时不做处理
                if (balanceToUse == null) {
                    break;
                }
                // 判断用户余额
                if (balanceUsable == 0.00  || (balanceToUse > balanceUsable)) {
                    // Rejected when the balance is zero or the amount exceeds it; an equal amount
                    // is accepted, e.g. 1234.5 against 1234.5 passes while 1234.51 shows this
                    // toast.
                    showToast("余额不足");
                } else {
                    // The amount is posted as a boxed Double, so subscribers must match that type
                    // to receive it; finish then closes the screen.
                    eBus.post(balanceToUse);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Events delivered to this activity are ignored.
     */
    @Override
    public void onEventMainThread(Object o) {

    }

    @Override
    protected int getBodyLayoutResId() {
        return R.layout.activity_use_balance;
    }

    @Override
    protected int getMenuLayoutResId() {
        return 0;
    }

}
