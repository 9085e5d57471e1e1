/*
 * Runs the phone registration screen: the user requests an SMS code, then submits phone, code and
 * password to the server. Click handling checks the input locally before either request is sent.
 * Each request turns a model into JSON with Gson, adds a service and action name plus an MD5
 * token, and posts it through HttpUtil while a progress indicator shows. A successful code request
 * starts a 60-second countdown that disables the code button, and the timer is kept in
 * mCountDownTimer so onDestroy can cancel it. A successful registration sets a push alias to the
 * phone number and closes the screen.
 */
package com.ixveto.donguo.login;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.ixveto.donguo.R;
import com.ixveto.donguo.base.BaseActivity;
import com.ixveto.donguo.model.GetSmsCodeRequest;
import com.ixveto.donguo.model.GetSmsCodeResponse;
import com.ixveto.donguo.model.RegistRequest;
import com.ixveto.donguo.model.RegistResponse;
import com.ixveto.donguo.utils.HttpUtil;
import com.ixveto.donguo.utils.ParamUtil;
import com.ixveto.donguo.utils.SystemUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.apache.commons.codec.digest.DigestUtils;

public class RegistActivity extends BaseActivity {
    @Bind(R.id.edt_phone)
    EditText mPhoneEdt;
    @Bind(R.id.edt_verify_code)
    EditText mSmsCodeEdt;
    @Bind(R.id.edt_password)
    EditText mPasswordEdt;
    @Bind(R.id.img_delete_phone)
    ImageView mDeletePhoneImg;
    @Bind(R.id.img_delete_password)
    ImageView mDeletePasswordImg;
    @Bind(R.id.btn_get_code)
    Button btnGetCode;
    /**
     * Each successful code request creates a new timer and only the latest one is held here, so
     * onDestroy cancels just that one.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected int getBodyLayoutResId() {
        return R.layout.activity_regist;
    }

    @Override
    protected int getMenuLayoutResId() {
        return 0;
    }

    @Override
    protected void init() {
        showView(mCenterTitleTxt);
        mToolbar.setItemColor(Color.parseColor("#FFFFFF"));
        mCenterTitleTxt.setText(R.string.regist);

        mPhoneEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because of the trim, a field holding only spaces counts as empty and hides the
                // clear icon: "  " has length 0 after trim.
                if (s.toString().trim().length() > 0) {
                    showView(mDeletePhoneImg);
                } else {
                    hideView(mDeletePhoneImg);
                }
            }
        });

        mPasswordEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    showView(mDeletePasswordImg);
                } else {
                    hideView(mDeletePasswordImg);
                }
            }
        });
    }

    private int valueIndex = 0;

    @Override
    @OnClick({R.id.btn_back, R.id.btn_get_code, R.id.img_delete_phone, R.id.img_delete_password, R.id.btn_regist})
    protected void onClickView(View v) {
        // Views are told apart by id because the binder routes all five listeners to this method.
        switch (v.getId()) {
            case R.id.btn_regist:
                String phone = mPhoneEdt.getText().toString().trim();
                String smsCode = mSmsCodeEdt.getText().toString().trim();
                String password = mPasswordEdt.getText().toString().trim();
                // The checks run in order and only the first one that fails shows a toast. The
                // phone needs at least 11 characters after trimming, so 10 digits fail and 12
                // pass. The password needs at least 6, so " abc12 " trims to 5 and fails.
                if (TextUtils.isEmpty(phone)) {
                    showToast("手机号不能为空");
                } else if (phone.length() < 11) {
                    showToast("手机号不正确");
                } else if (TextUtils.isEmpty(smsCode)) {
                    showToast("验证码不能为空");
                } else if (TextUtils.isEmpty(password)) {
                    showToast("密码不能为空");
                } else if (password.length() < 6) {
                    showToast("密码至少6位");
                } else {
                    register(phone, smsCode, password);
                }
                break;
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_get_code:
                // The code field is cleared before validation, so it empties even when the phone
                // check then fails.
                mSmsCodeEdt.setText("");
                phone = mPhoneEdt.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("手机号不能为空");
                } else if (phone.length() < 11) {
                    showToast("手机号不正确");
                } else {
                    getSmsCode(phone);
                }
                break;
            case R.id.img_delete_phone:
                mPhoneEdt.setText("");
                break;
            case R.id.img_delete_password:
                mPasswordEdt.setText("");
                break;
        }
    }

    @Override
    public void onEventMainThread(Object obj) {

    }

    /**
     * Requests an SMS code for the "register" template; the code in the response is only checked
     * for being non-empty and is never shown.
     */
    private void getSmsCode(String mobilePhone) {
        GetSmsCodeRequest reqSmsCode = new GetSmsCodeRequest();
        reqSmsCode.setMobile(mobilePhone);
        reqSmsCode.setTemplate("register");

        String data = new Gson().toJson(reqSmsCode);
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "comm");
        params.put("action", "getSmsCode");
        params.put("data", data);
        String version = SystemUtil.getAppInfo(mContext).getVersionName();
        // The token is the MD5 hex of service, action, app version, the literal "1" and the JSON
        // data, followed by a fixed key, joined with no separators in that order. It is built from
        // the same data string that is sent, so changing any part or the order changes the token.
        String sign = "comm" + "getSmsCode" + version + "1" + data + "YOUR_SIGN_KEY";
        String token = DigestUtils.md5Hex(sign);
        params.put("token", token);

        showProgress();
        HttpUtil.post(mContext, "comm001", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hideProgress();
                String sResponse = new String(responseBody);
                Log.i("TAG", sResponse);

                try {
                    Gson gson = new Gson();
                    GetSmsCodeResponse response = gson.fromJson(sResponse, GetSmsCodeResponse.class);
                    // Only 200 with a non-empty SMS code starts the countdown. 900 shows an error
                    // toast, and any other code shows nothing and leaves the button clickable.
                    int code = response.getCode();
                    if (code == 200) {
                        String smsCode = response.getData().getSmsCode();
                        if (!TextUtils.isEmpty(smsCode)) {
                            showToast("短信验证码已经发送到您的手机，请注意查收.");
                            getSecurity();
                        }
                    }else if (code == 900){
                        showToast("密码重置失败：系统管理员哥哥正火速前往检查中...");
                    }
                } catch (JsonSyntaxException e) {
                    showToast("INVALID_JSON");
                    e.printStackTrace();
                }
            }

            // A network failure here only logs and hides the progress; unlike register, it shows
            // no toast.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("TAG", error.toString());
                hideProgress();
            }

            // onFinish is called after either outcome, so the progress indicator is hidden here as
            // well.
            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }

        });
    }

    /**
     * Builds the registration request with the phone as the customer id. phone is final because
     * the success callback uses it for the push alias.
     */
    private void register(final String phone, String smsCode, String password) {
        RegistRequest regRequest = new RegistRequest();
        regRequest.setCustID(phone);
        regRequest.setSmsCode(smsCode);
        // The request carries only the MD5 hex of the trimmed password, never the plain text.
        regRequest.setUserPwd(DigestUtils.md5Hex(password));

        String data = new Gson().toJson(regRequest);
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "customer");
        params.put("action", "regist");
        params.put("data", data);
        String version = SystemUtil.getAppInfo(mContext).getVersionName();
        String sign = "customer" + "regist" + version + "1" + data + "YOUR_SIGN_KEY";
        String token = DigestUtils.md5Hex(sign);
        params.put("token", token);

        showProgress();
        HttpUtil.post(mContext, "customer002", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hideProgress();
                String sResponse = new String(responseBody);
                Log.i("TAG", sResponse);

                try {
                    Gson gson = new Gson();
                    RegistResponse response = gson.fromJson(sResponse, RegistResponse.class);
                    int code = response.getCode();
                    // Success needs both code 200 and a non-empty customer id; with an empty id
                    // nothing happens and the screen stays open.
                    if (code == 200) {
                        String id = response.getData().getPcustID();
                        if (!TextUtils.isEmpty(id)) {
                            // The push alias is set to the phone number so pushes can be addressed
                            // by it, and then the activity finishes.
                            JPushInterface.setAlias(getApplicationContext(), phone, null);
                            showToast("注册成功");
                            RegistActivity.this.finish();
                        }
                    } else if (code == 509) {
                        showToast("注册失败：验证码不正确");
                    } else if (code == 507) {
                        showToast("注册失败：会员已经存在");
                    }else if (code == 900) {
                        showToast("注册失败：系统管理员哥哥正火速前往检查中...");
                    }
                } catch (JsonSyntaxException e) {
                    showToast("INVALID_JSON");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("TAG", error.toString());
                showToast("网络访问不给力");
                hideProgress();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }

        });
    }

    private void getSecurity() {
        // The timer runs for 60000 ms with 1000 ms ticks. The label shows whole seconds by integer
        // division, so 45300 ms left reads 45. The button stays unclickable until onFinish
        // restores it.
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnGetCode.setClickable(false);
                btnGetCode.setText((millisUntilFinished / 1000) + "秒后重新发送");
            }

            @Override
            public void onFinish() {
                btnGetCode.setClickable(true);
                btnGetCode.setText("获取验证码");
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Cancelling the timer stops further ticks from touching btnGetCode once the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }
}
