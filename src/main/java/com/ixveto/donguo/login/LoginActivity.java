/*
 * Login screen: checks phone and password locally, sends a signed login request, and on success
 * stores the session token and mobile in preferences. It then posts a "refresh" event on the bus
 * before closing. Each delete icon is shown only while its field holds non-blank text. Leaving by
 * the toolbar navigation or the back key posts a "toHome" event and finishes instead.
 */
package com.ixveto.donguo.login;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.ixveto.donguo.R;
import com.ixveto.donguo.base.BaseActivity;
import com.ixveto.donguo.model.LoginRequest;
import com.ixveto.donguo.model.LoginResponse;
import com.ixveto.donguo.model.MyEvent;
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

public class LoginActivity extends BaseActivity {

    @Bind(R.id.edt_phone) EditText mPhoneTxt;
    @Bind(R.id.img_delete_phone) ImageView mDeletePhoneImg;
    @Bind(R.id.edt_password) EditText mPasswordTxt;
    @Bind(R.id.img_delete_password) ImageView mDeletePasswordImg;

    @Override
    protected void init() {

        showView(mCenterTitleTxt);
        mToolbar.setItemColor(Color.parseColor("#FFFFFF"));
        mCenterTitleTxt.setText(R.string.login);

        // The phone field is prefilled with the mobile stored by the last successful login.
        mPhoneTxt.setText(mPreferenceHelper.getValue("mobile"));

        mPhoneTxt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Text is trimmed first, so a field holding only spaces counts as empty and hides
                // the icon.
                String str = s.toString().trim();
                if (str.length() > 0) {
                    showView(mDeletePhoneImg);
                } else {
                    hideView(mDeletePhoneImg);
                }
            }
        });

        mPasswordTxt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String str = s.toString().trim();
                if (str.length() > 0) {
                    showView(mDeletePasswordImg);
                } else {
                    hideView(mDeletePasswordImg);
                }
            }
        });

        // The toolbar navigation posts the same "toHome" event as the back key before closing.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                eBus.post(new MyEvent("LoginActivity", "toHome"));
                finish();
            }
        });
    }

    private void test() {

        // Fills both fields with fixed sample values.
        mPhoneTxt.setText("13900000000");
        mPasswordTxt.setText("PASSWORD");
    }

    @OnClick(value = {R.id.btn_login, R.id.btn_regist, R.id.txt_forget, R.id.img_delete_phone, R.id.img_delete_password})
    @Override
    protected void onClickView(View v) {

        int viewId = v.getId();
        // Checks run in order and the first failure shows its toast. "1390000" (7 digits) triggers
        // the phone message even if the password is blank. Only minimum lengths are checked: 11
        // for the phone and 6 for the password, so longer input passes.
        if (viewId == R.id.btn_login) {

            String phone = mPhoneTxt.getText().toString().trim();
            String password = mPasswordTxt.getText().toString().trim();

            if (TextUtils.isEmpty(phone)) {
                showToast("请输入手机号");
            } else if (phone.length() < 11) {
                showToast("手机号码不正确");
            } else if (TextUtils.isEmpty(password)) {
                showToast("请输入密码");
            } else if (password.length() < 6) {
                showToast("密码不正确：不能小于6位");
            } else {
                login(phone, password);
            }

        } else if (viewId == R.id.btn_regist) {
            startAty(null, RegistActivity.class, false);

        } else if (viewId == R.id.txt_forget) {
            startAty(null, ResetPasswordActivity.class, false);

        } else if (viewId == R.id.img_delete_phone) {
            // Clearing the text fires afterTextChanged, which then hides this icon.
            mPhoneTxt.setText("");

        } else if (viewId == R.id.img_delete_password) {
            mPasswordTxt.setText("");
        }
    }

    private void login(final String phone, String password) {

        LoginRequest reqLogin = new LoginRequest();
        reqLogin.setUserName(phone);
        // The password is sent as its MD5 hex digest, so the signature below covers the hash
        // rather than the typed text.
        reqLogin.setUserPwd(DigestUtils.md5Hex(password));
        String data = new Gson().toJson(reqLogin);

        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "customer");
        params.put("action", "login");
        params.put("data", data);

        // request signature: md5 of service, action, version, data and salt
        String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
        // Same signing scheme as the other requests: "customer" + "login" + version name + "1" +
        // JSON data + salt, hashed with MD5.
        String summaryKey = "customer" + "login" + versionName + "1" + data + "YOUR_SIGN_SALT";
        String token = DigestUtils.md5Hex(summaryKey);
        params.put("token", token);

        showProgress();
        HttpUtil.post(mContext, "customer001", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {

                hideProgress();
                final String sResponse = new String(responseBytes);
                try {
                    LoginResponse response = new Gson().fromJson(sResponse, LoginResponse.class);
                    // A null parse result maps to code 0, which ends in the final else branch with
                    // the generic failure toast.
                    int code = response == null ? 0 : response.getCode();
                    if (code == 200) {
                        // A 200 reply without a session token is still treated as a failed login.
                        String sessionToken = response.getData() == null ? null : response.getData().getSessionToken();
                        if (!TextUtils.isEmpty(sessionToken)) {

                            // The JPush alias is set to the phone number so push messages can be
                            // addressed to this user.
                            JPushInterface.setAlias(getApplicationContext(), phone, null);

                            mPreferenceHelper.putValue("sessionToken", sessionToken);
                            mPreferenceHelper.putValue("mobile", phone);
                            showToast("登录成功");

                            // The "refresh" event tells listening screens about the login before
                            // this activity finishes.
                            MyEvent myEvent = new MyEvent();
                            myEvent.setSource("LoginActivity");
                            myEvent.setCommand("refresh");
                            eBus.post(myEvent);
                            finish();
                        } else {
                            showToast("登录失败");
                        }
                    } else if (code == 505) {
                        showToast("登录失败：密码错误");
                    }  else if (code == 508) {
                        showToast("登录失败：会员不存在");
                    } else if (code == 900) {
                        showToast("登录失败：系统管理员哥哥正火速前往检查中...");
                    } else {
                        showToast("登录失败");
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
    protected int getBodyLayoutResId() {

        return R.layout.activity_login;
    }

    @Override
    protected int getMenuLayoutResId() {

        return 0;
    }

    @Override
    public void onEventMainThread(Object obj) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean isHandled;

        // Only the back key's ACTION_DOWN is consumed; all other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            informMainToHome();
            finish();
            isHandled = true;
        } else {
            isHandled = super.onKeyDown(keyCode, event);
        }

        return isHandled;
    }

    /**
     * Posts the same event as the toolbar navigation.
     */
    private void informMainToHome() {

        eBus.post(new MyEvent("LoginActivity", "toHome"));
    }
}
