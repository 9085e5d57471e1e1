/*
 * Lets the user enter or edit a delivery contact (name, mobile, region and street address) and
 * send it to the server. init fills the form from an address passed in the intent extras, which
 * puts the screen in edit mode. It also makes sure a province list is available, either from the
 * application-wide cache or through loadRegion. Tapping the region row opens a RegionPopWindow
 * over mProvinces, and its confirm listener stores the chosen province, city and county. Tapping
 * the add button validates the form, builds a MyAddress and hands it to addAddress, which posts it
 * and, on success, broadcasts a refresh event and closes the screen.
 */
package com.ixveto.donguo.me;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixveto.donguo.R;
import com.ixveto.donguo.base.BaseActivity;
import com.ixveto.donguo.model.AddressRequest;
import com.ixveto.donguo.model.BaseResponse;
import com.ixveto.donguo.model.MyAddress;
import com.ixveto.donguo.model.MyEvent;
import com.ixveto.donguo.model.region.City;
import com.ixveto.donguo.model.region.Province;
import com.ixveto.donguo.model.region.Region;
import com.ixveto.donguo.model.region.RegionResponse;
import com.ixveto.donguo.model.region.RegionResult;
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

public class NewAddressActivity extends BaseActivity {
    @Bind(R.id.root_view)
    View mRootView;
    @Bind(R.id.txt_contact_name)
    EditText mNameEdt;
    @Bind(R.id.img_delete_contact_name)
    ImageView mDeleteNameImg;
    @Bind(R.id.txt_contact_mobile)
    EditText mMobileEdt;
    @Bind(R.id.img_delete_contact_mobile)
    ImageView mDeleteMobileImg;
    @Bind(R.id.txt_region)
    TextView mRegionTxt;
    @Bind(R.id.edt_contact_address_detail)
    EditText mDetailAddressEdt;
    @Bind(R.id.img_delete_contact_address)
    ImageView mDeleteAddressImg;
    @Bind(R.id.btn_add)
    Button mAddBtn;

    /**
     * A new popup is created on each tap of the region row; the listener reads the picks from
     * whichever instance was last shown.
     */
    private RegionPopWindow popWindow;

    /**
     * Set only after a complete province/city/county pick. While it is false in edit mode, the
     * region ids of mAddress are sent unchanged.
     */
    private boolean regionReselected;


    /**
     * Overwritten from the popup on every confirm, even an incomplete one, so they can be null
     * while regionReselected is still true from an earlier pick.
     */
    private Province mProvince;
    private City mCity;
    private Region mCounty;

    /**
     * Passed to the popup as its data. This class fills it from the app cache or through
     * loadRegion and only ever appends to it.
     */
    List<Province> mProvinces = new ArrayList<Province>();

    /**
     * The address being edited, or null when adding. Its deliverID is copied into the outgoing
     * address; a new address keeps MyAddress's default deliverID.
     */
    private MyAddress mAddress;
    private boolean isAdd = true;

    @Override
    protected void init() {
        mCenterTitleTxt.setText(R.string.address_new);
        showView(mCenterTitleTxt);
        if (mApp.provinces != null) {
            mProvinces.addAll(mApp.provinces);
        }
        // Fetches from the server only when the cache gave nothing; a null cache and an empty
        // cache both lead here.
        if (mProvinces.size() == 0) loadRegion();
        Bundle bundle = getIntent().getExtras();
        // An address under the key "address" switches the title and button text and prefills the
        // fields. The region text is the three names joined by single spaces, for example names A,
        // B and C give "A B C".
        if (bundle != null) {
            mAddress = (MyAddress) bundle.getSerializable("address");
            if (mAddress != null) {
                isAdd = false;
                mCenterTitleTxt.setText("修改地址");
                mAddBtn.setText("确认修改地址");
                mNameEdt.setText(mAddress.getCustName());
                mMobileEdt.setText(mAddress.getMobile());
                mRegionTxt.setText(mAddress.getProvinceName() + " " + mAddress.getCityName() + " " + mAddress.getCountyName());
                mDetailAddressEdt.setText(mAddress.getAddress());
            }

        }
    }

    /**
     * Requests the region tree with service comm and action loadRegion. Code 200 stores the
     * provinces in the app cache and appends them to mProvinces, code 900 shows a toast, and any
     * other code is ignored.
     */
    private void loadRegion() {
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "comm");
        params.put("action", "loadRegion");
        params.put("data", "");
        String versionName = SystemUtil.getAppInfo(mContext).getVersionName();

        // The token is the MD5 hex of service, action, app version name, the literal "1", the data
        // (empty here) and a fixed suffix. With version name 1.0 the hashed text begins
        // "commloadRegion1.01".
        String summaryKey = "commloadRegion" + versionName + "1" + "YOUR_API_SALT";
        String token = DigestUtils.md5Hex(summaryKey);
        params.put("token", token);

        showProgress();
        HttpUtil.post(mContext, "comm004", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hideProgress();
                // The body is decoded with the platform's default charset.
                String sResponse = new String(responseBody);
                LogUtil.i(sResponse);
                try {
                    RegionResponse response = new Gson().fromJson(sResponse, RegionResponse.class);
                    int code = response.getCode();
                    if (code == 200) {
                        RegionResult result = response.getData();
                        List<Province> provinces = result.getRegion();
                        // A null region list leaves both the cache and mProvinces unchanged.
                        if (provinces != null) {
                            // Caching here lets later openings of this screen skip the request,
                            // because init copies mApp.provinces first.
                            mApp.provinces = provinces;
                            mProvinces.addAll(provinces);
                        }
                    } else if (code == 900) {
                        showToast("登录失败：系统管理员哥哥正火速前往检查中...");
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
                // onFinish hides the progress indicator as well, so it is hidden whether the
                // request succeeded, failed or returned bad JSON.
                hideProgress();
            }
        });
    }

    @Override
    protected int getMenuLayoutResId() {
        return 0;
    }

    @Override
    protected int getBodyLayoutResId() {
        return R.layout.activity_new_address;
    }

    /**
     * Confirm handler for the region popup. If any level is missing it shows a toast and returns,
     * leaving the popup open. Otherwise it shows the names, closes the popup and moves focus to
     * the detail-address field.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mProvince = popWindow.getSelectedProvince();
            mCity = popWindow.getSelectedCity();
            mCounty = popWindow.getSelectedDistrict();
            if (mProvince == null) {
                showToast("区域数据不完整");
                return;
            }
            if (mCity == null) {
                showToast("区域数据不完整");
                return;
            }
            if (mCounty == null) {
                showToast("区域数据不完整");
                return;
            }
            // Set only once all three levels are present. The add button still re-checks for
            // nulls, because a later incomplete pick can clear a level while this flag stays true.
            regionReselected = true;
            final String province = mProvince.getName();
            final String city = mCity.getName();
            final String county = mCounty.getName();
            mRegionTxt.setText(province + " " + city + " " + county);
            popWindow.dismiss();
            // Making the field focusable in both modes first prevents requestFocus from being
            // ignored when the field is not focusable.
            mDetailAddressEdt.setFocusable(true);
            mDetailAddressEdt.setFocusableInTouchMode(true);
            mDetailAddressEdt.requestFocus();
            mDetailAddressEdt.requestFocusFromTouch();
            // The keyboard is shown 100 ms later, after the focus change and the popup dismissal
            // have been processed. The Handler is created on the main thread, where this click
            // runs, so the Runnable also runs there.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(mDetailAddressEdt, 0);
                }
            }, 100);
        }
    };

    /**
     * The region row opens the picker; the add button validates the form and submits it.
     */
    @OnClick({R.id.btn_add, R.id.layout_address})
    @Override
    protected void onClickView(View view) {
        switch (view.getId()) {
            //选择区域
            case R.id.layout_address:
                popWindow = new RegionPopWindow(mContext, listener, mProvinces);
                // The popup appears at the bottom of the screen, horizontally centred, with no
                // offset.
                popWindow.showAtLocation(mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.btn_add:
                // Inputs are trimmed first, so text made only of spaces counts as empty.
                String custName = mNameEdt.getText().toString().trim();
                String mobile = mMobileEdt.getText().toString().trim();
                String sAddress = mDetailAddressEdt.getText().toString().trim();

                if (TextUtils.isEmpty(custName)) {
                    showToast("联系人姓名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(mobile)) {
                    showToast("手机号不能为空");
                    return;
                }
                // Only a minimum length is checked: "1380013800" (10 characters) is rejected,
                // while any value of 11 or more characters passes.
                if (mobile.length() < 11) {
                    showToast("手机号不正确");
                    return;
                }
                MyAddress address = new MyAddress();
                if (mAddress != null) {
                    address.setDeliverID(mAddress.getDeliverID());
                }
                address.setCustName(custName);
                address.setMobile(mobile);
                // Region ids come from a fresh pick if there was one, otherwise from the address
                // being edited. A new address with no pick is rejected.
                if (regionReselected) {
                    if (mProvince == null || mCity == null || mCounty == null) {
                        showToast("请选择收货区域");
                        return;
                    }
                    address.setProvinceId(mProvince.getId());
                    address.setCityId(mCity.getId());
                    address.setCountyId(mCounty.getId());
                } else if (mAddress != null) {
                    address.setProvinceId(mAddress.getProvinceId());
                    address.setCityId(mAddress.getCityId());
                    address.setCountyId(mAddress.getCountyId());
                } else {
                    showToast("请选择收货区域");
                    return;
                }

                // The detail address is checked after the region, so a missing region is reported
                // first.
                if (TextUtils.isEmpty(sAddress)) {
                    showToast("详细地址不能为空");
                    return;
                } else {
                    address.setAddress(sAddress);
                }

                addAddress(address);
                break;
        }
    }

    /**
     * Wraps the address in an AddressRequest, adding the stored session token and the stored
     * mobile value as the customer id. The request is serialised to JSON and posted with service
     * customer and action editCustDeliver; new and edited addresses both use this action.
     */
    private void addAddress(MyAddress address) {
        AddressRequest request = new AddressRequest();
        request.setSessionToken(mPreferenceHelper.getValue("sessionToken"));
        request.setCustID(mPreferenceHelper.getValue("mobile"));
        request.setCustName(address.getCustName());
        request.setDeliverID(address.getDeliverID());
        request.setMobile(address.getMobile());
        request.setProvinceId(address.getProvinceId());
        request.setCityId(address.getCityId());
        request.setCountyId(address.getCountyId());
        request.setAddress(address.getAddress());
        String data = new Gson().toJson(request);
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "customer");
        params.put("action", "editCustDeliver");
        params.put("data", data);
        String versionName = SystemUtil.getAppInfo(mContext).getVersionName();

        // Unlike in loadRegion, the JSON payload is part of the hashed text, so the token changes
        // with every different request body.
        String summaryKey = "customereditCustDeliver" + versionName + "1" + data + "YOUR_API_SALT";
        String token = DigestUtils.md5Hex(summaryKey);
        params.put("token", token);

        showProgress();
        HttpUtil.post(mContext, "customer013", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hideProgress();
                String sResponse = new String(responseBody);
                LogUtil.i(sResponse);
                try {
                    BaseResponse response = new Gson().fromJson(sResponse, BaseResponse.class);
                    int code = response.getCode();
                    // On code 200 a MyEvent("NewAddressActivity", "refresh") is posted on eBus and
                    // the screen closes. Codes 508, 501, 500 and 900 each show a toast; any other
                    // code leaves the screen open with no message.
                    if (code == 200) {
                        eBus.post(new MyEvent("NewAddressActivity", "refresh"));
                        finish();
                    } else if (code == 508) {
                        showToast("新增收货地址失败：会员不存在");
                    } else if (code == 501) {
                        showToast("新增收货地址失败：参数错误");
                    } else if (code == 900 || code == 500) {
                        showToast("新增收货地址失败：系统管理员哥哥正火速前往检查中...");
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
            public void onCancel() {
                // A cancelled request is only logged here.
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



    @Override
    public void onEventMainThread(Object obj) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
