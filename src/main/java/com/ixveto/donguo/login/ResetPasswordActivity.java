/*
 * Screen for resetting, or changing, a password with a phone number, an SMS verification code and
 * a new password. init sets the title and wires clear icons to the phone and password fields.
 * onClickView validates the input and starts either getSmsCode or update. Both requests serialize
 * a request object with Gson, sign service, action, app version and data with an md5 token, and
 * post asynchronously through HttpUtil, with callbacks branching on the response code. A sent code
 * starts a 60-second countdown on the get-code button, and onDestroy cancels it. sTitle, read in
 * init, also picks the success message in update.
 */
package com.ixveto.donguo.login;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixveto.donguo.R;
import com.ixveto.donguo.base.BaseActivity;
import com.ixveto.donguo.model.BaseResponse;
import com.ixveto.donguo.model.GetSmsCodeRequest;
import com.ixveto.donguo.model.GetSmsCodeResponse;
import com.ixveto.donguo.model.ResetPasswordRequest;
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

public class ResetPasswordActivity extends BaseActivity {

    /**
     * These fields are package-private so the binder in the same package can assign them in bind
     * and null them in unbind.
     */
    @Bind(R.id.edt_phone)
    EditText mPhoneEdt;

    @Bind(R.id.edt_verify_code)
    EditText mSmsCodeEdt;

    @Bind(R.id.edt_new_password)
    EditText mPasswordEdt;

    @Bind(R.id.img_delete_phone)
    ImageView mDeletePhoneImg;

    @Bind(R.id.img_delete_new_password)
    ImageView mDeletePasswordImg;

    @Bind(R.id.btn_get_code)
    Button btnGetCode;

    /**
     * Null until the first code request succeeds; each call to getSecurity replaces it with a new
     * timer.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Null or empty when no "title" extra is passed. Otherwise it becomes the screen title and
     * switches the success toast to the "password changed" wording.
     */
    private String sTitle;

    @Override
    protected int getMenuLayoutResId() {
        return 0;
    }

    @Override
    protected int getBodyLayoutResId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void init() {

        sTitle = getIntent().getStringExtra("title");

        // TextUtils.isEmpty covers both a missing extra (null) and an empty one, and both fall
        // back to the reset_password string.
        if (!TextUtils.isEmpty(sTitle)) {
            mCenterTitleTxt.setText(sTitle);
        } else {
            mCenterTitleTxt.setText(R.string.reset_password);
        }
        showView(mCenterTitleTxt);

        mPhoneEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length is measured after trimming, so input of only spaces, such as "   ",
                // gives length 0 and the clear icon stays hidden.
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

    @Override
    @OnClick({R.id.btn_get_code, R.id.btn_submit, R.id.img_delete_phone, R.id.img_delete_new_password})
    protected void onClickView(View v) {
        int iResId = v.getId();
        // Submit checks run in order and stop at the first failure, which shows one toast. The
        // phone check enforces only a minimum of 11 characters, so 10 digits are rejected and 12
        // pass. The password must be at least 6 characters after trimming, so "12345 " fails.
        if (iResId == R.id.btn_submit) {
            String sPhone = mPhoneEdt.getText().toString().trim();
            String sSmsCode = mSmsCodeEdt.getText().toString().trim();
            String sPassword = mPasswordEdt.getText().toString().trim();

            if (TextUtils.isEmpty(sPhone)) {
                showToast("手机号不能为空");
            } else if (sPhone.length() < 11) {
                showToast("手机号不正确");
            } else if (TextUtils.isEmpty(sSmsCode)) {
                showToast("验证码不能为空");
            } else if (TextUtils.isEmpty(sPassword)) {
                showToast("密码不能为空");
            } else if (sPassword.length() < 6) {
                showToast("密码至少6位");
            } else {
                update(sPhone, sSmsCode, sPassword);
            }
        } else if (iResId == R.id.btn_get_code) {
            // The code field is cleared before validation, so it is emptied even when the phone
            // check then fails and no request is sent.
            mSmsCodeEdt.setText("");
            String sPhone = mPhoneEdt.getText().toString().trim();
            if (TextUtils.isEmpty(sPhone)) {
                showToast("手机号不能为空");
            } else if (sPhone.length() < 11) {
                showToast("手机号不正确");
            } else {
                getSmsCode(sPhone);
            }
        } else if (iResId == R.id.img_delete_phone) {
            mPhoneEdt.setText("");
        } else if (iResId == R.id.img_delete_new_password) {
            mPasswordEdt.setText("");
        }
    }

    @Override
    public void onEventMainThread(Object obj) {

    }

    /**
     * The phone number is sent as the customer id, and the password leaves only as its md5 hex
     * digest.
     */
    private void update(final String sMobilePhone, final String sSmsCode, String password) {
        ResetPasswordRequest reqResetPassword = new ResetPasswordRequest();
        reqResetPassword.setCustID(sMobilePhone);
        reqResetPassword.setSmsCode(sSmsCode);
        reqResetPassword.setUserPwd(DigestUtils.md5Hex(password));

        Gson gson = new Gson();
        String sData = gson.toJson(reqResetPassword);

        // genParams supplies the base parameters, and service, action and data are added on top.
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "customer");
        params.put("action", "pwdUpdate");
        params.put("data", sData);

        // Request signature: md5 of service, action, version, data and the shared salt
        String sVersion = SystemUtil.getAppInfo(mContext).getVersionName();
        // The pieces are joined with no separators, and a literal "1" sits between the version and
        // the data. Any change to a piece or to their order changes the token.
        String input = "customer" + "pwdUpdate" + sVersion + "1" + sData + "TOKEN_SALT_PLACEHOLDER";
        String sToken = DigestUtils.md5Hex(input);
        params.put("token", sToken);

        // The progress indicator is hidden in onSuccess or onFailure and again in onFinish, which
        // the handler runs after either, so hideProgress is called twice per request.
        showProgress();

        HttpUtil.post(mContext, "customer003", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                hideProgress();

                // The body is decoded with the platform's default charset.
                String sResponse = new String(responseBody);
                LogUtil.i(sResponse);

                Gson gson = new Gson();
                BaseResponse response;
                try {
                    response = gson.fromJson(sResponse, BaseResponse.class);
                    int code = response.getCode();
                    // 200 shows a success toast and closes the screen, 509 reports a wrong
                    // verification code and 900 a server-side failure. Any other code shows
                    // nothing and leaves the screen open.
                    if (code == 200) {
                        if (!TextUtils.isEmpty(sTitle)) {
                            showToast("密码修改成功");
                        } else {
                            showToast("密码重设成功");
                        }
                        finish();
                    } else if (code == 509) {
                        showToast("密码重置失败：验证码不正确");
                    } else if (code == 900) {
                        showToast("密码重置失败：系统管理员哥哥正火速前往检查中...");

                    }
                } catch (JsonSyntaxException e) {
                    showToast("ERROR: INVALID JSON");
                    LogUtil.e(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a transport or HTTP error only a generic network toast is shown, and the form
                // keeps its input so the user can retry.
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
     * The code request always uses the template "register", and the mobile number is its only
     * other field.
     */
    private void getSmsCode(String mobilePhone) {
        GetSmsCodeRequest reqSmsCode = new GetSmsCodeRequest();
        reqSmsCode.setMobile(mobilePhone);
        reqSmsCode.setTemplate("register");

        Gson gson = new Gson();
        String sData = gson.toJson(reqSmsCode);

        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "comm");
        params.put("action", "getSmsCode");
        params.put("data", sData);

        String sVersion = SystemUtil.getAppInfo(mContext).getVersionName();
        String input = "comm" + "getSmsCode" + sVersion + "1" + sData + "TOKEN_SALT_PLACEHOLDER";
        String sToken = DigestUtils.md5Hex(input);
        params.put("token", sToken);

        showProgress();

        HttpUtil.post(mContext, "comm001", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                hideProgress();

                // The response carries the verification code, so it is not logged
                String sResponse = new String(responseBody);

                Gson gson = new Gson();
                GetSmsCodeResponse resp;
                try {
                    resp = gson.fromJson(sResponse, GetSmsCodeResponse.class);
                    int code = resp.getCode();
                    // A 200 response whose smsCode is empty shows no toast and starts no
                    // countdown, so the button stays clickable.
                    if (code == 200) {
                        String sSmsCode = resp.getData().getSmsCode();
                        if (!TextUtils.isEmpty(sSmsCode)) {
                            showToast("短信验证码已经发送到您的手机，请注意查收.");
                            getSecurity();
                        }
                    } else if (code == 900) {
                        showToast("验证码发送失败：系统管理员哥哥正火速前往检查中...");
                    }
                } catch (JsonSyntaxException e) {
                    showToast("ERROR: INVALID JSON");
                    LogUtil.e(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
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

    private void getSecurity() {
        // The timer runs 60000 ms with ticks every 1000 ms. Integer division turns a remaining
        // 59500 ms into "59". The button is disabled on the first tick, which fires when the timer
        // starts, and onFinish re-enables it and restores the original label.
        mCountDownTimer = new CountDownTimer(60000L, 1000) {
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

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from touching the button after the activity is gone. The
        // timer is null if no code was ever sent.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

}
