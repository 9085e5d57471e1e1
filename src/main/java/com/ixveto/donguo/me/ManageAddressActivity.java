/*
 * Shows the signed-in customer's delivery addresses in a list and lets the user set a default,
 * edit, delete or add one. Each server call builds a JSON request from the stored session token
 * and mobile number, signs it with an MD5 token and posts it. Delete and set-default both end by
 * calling loadAddress, which refills the one list the adapter reads. Leaving by the toolbar arrow
 * or back key posts a MyEvent for other screens, but is refused while addresses exist and none is
 * default. A refresh event from NewAddressActivity also reloads the list.
 */
package com.ixveto.donguo.me;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixveto.donguo.R;
import com.ixveto.donguo.base.BaseActivity;
import com.ixveto.donguo.login.LoginActivity;
import com.ixveto.donguo.model.BaseResponse;
import com.ixveto.donguo.model.DefaultAddressRequest;
import com.ixveto.donguo.model.DeleteAddressRequest;
import com.ixveto.donguo.model.GetAddressResponse;
import com.ixveto.donguo.model.GetAddressResult;
import com.ixveto.donguo.model.LoadCustomerRequest;
import com.ixveto.donguo.model.MyAddress;
import com.ixveto.donguo.model.MyEvent;
import com.ixveto.donguo.quick_adp.BaseAdapterHelper;
import com.ixveto.donguo.quick_adp.QuickAdapter;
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

/**
 * 管理收货地址
 */
public class ManageAddressActivity extends BaseActivity {

    /**
     * Built once in genDataModel and reads mAddressList directly, so that list must be changed in
     * place and followed by notifyDataSetChanged.
     */
    private QuickAdapter<MyAddress> mAdapter;
    /**
     * Backing list shared with the adapter; loadAddress clears and refills it, and both exit paths
     * read its size and default flags.
     */
    private List<MyAddress> mAddressList = new ArrayList<>();

    @Bind(R.id.list_view)
    ListView mListView;

    /**
     * Handed to the list only after a successful load leaves no addresses.
     */
    @Bind(R.id.txt_no_data)
    View mEmptyView;

    @Override
    protected void init() {
        mCenterTitleTxt.setText(R.string.address_manage);
        showView(mCenterTitleTxt);
        // Same exit rule as onKeyDown: with no addresses the screen closes and posts command "1";
        // with addresses it closes with "manageAddress" only if one is default, otherwise it stays
        // open and asks the user to pick one.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAddressList.size() == 0) {
                    eBus.post(new MyEvent("ManageAdressActivity", "1"));
                    finish();
                } else {
                    if (checkAddress()) {
                        eBus.post(new MyEvent("ManageAdressActivity", "manageAddress"));
                        finish();
                    } else {
                        showToast("请选择收货地址.");
                    }
                }
            }
        });
        // The adapter is attached before any load, so a response only has to fill the list and
        // notify.
        genDataModel();

        String sessionToken = mPreferenceHelper.getValue("sessionToken");
        // With no stored session token no request is made and the login screen is started instead.
        if (TextUtils.isEmpty(sessionToken)) {
            startAty(null, LoginActivity.class, true);
        } else {
            // The first load is posted to run 500 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAddress();
                }
            }, 500);
        }
    }

    /**
     * Creates the row adapter on the first call only and sets it on the list each time. Each row
     * shows name, mobile and a joined address; province A, city B, county C and address "Road 1"
     * give "A B CRoad 1", since no space goes before the street part.
     */
    private void genDataModel() {
        if (mAdapter == null) {
            mAdapter = new QuickAdapter<MyAddress>(mContext, R.layout.item_address, mAddressList) {
                @Override
                protected void convert(BaseAdapterHelper helper, final MyAddress item, int position) {
                    helper.setText(R.id.txt_name, item.getCustName());
                    helper.setText(R.id.txt_mobile, item.getMobile());
                    String address = item.getProvinceName() + " " + item.getCityName() + " " + item.getCountyName() + item.getAddress();
                    helper.setText(R.id.txt_address, address);
                    // A default row gets a null handler on its default area, which clears any
                    // handler set on this row view before, so tapping it sends nothing.
                    if (item.getIsDefault() == 1) {
                        helper.setChecked(R.id.cbx_default, true);
                        helper.setOnClickListener(R.id.layout_default, null);
                    } else {
                        helper.setChecked(R.id.cbx_default, false);
                        helper.setOnClickListener(R.id.layout_default, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The request goes out a second later and only if the item's
                                // checked flag is still false then; the row's data changes only
                                // when loadAddress runs after a successful reply.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!item.isChecked()) {
                                            setDefault(item.getDeliverID());
                                        }
                                    }
                                }, 1000);

                            }
                        });
                    }
                    helper.setOnClickListener(R.id.txt_edit, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The whole address is passed as a Serializable under the key
                            // "address" for NewAddressActivity to edit.
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("address", item);
                            startAty(bundle, NewAddressActivity.class, false);
                        }
                    });
                    helper.setOnClickListener(R.id.txt_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The delete is sent at once; the row leaves the list only after a 200
                            // reply and the reload that follows.
                            delete(item.getDeliverID());
                        }
                    });
                }
            };
        }
        mListView.setAdapter(mAdapter);
    }

    /**
     * Asks the server to delete one delivery address by ID and reloads on code 200; the other
     * listed codes only show a toast, and any unlisted code does nothing.
     */
    private void delete(Integer deliverId) {
        DeleteAddressRequest request = new DeleteAddressRequest();
        request.setSessionToken(mPreferenceHelper.getValue("sessionToken"));
        // The stored mobile number serves as the customer ID in every request built here.
        request.setCustID(mPreferenceHelper.getValue("mobile"));
        request.setDeliverID(deliverId);

        Gson gson = new Gson();
        String data = gson.toJson(request);

        // Common parameters come from ParamUtil; service, action and data are added, then the
        // token, which is computed from that same data string.
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "customer");
        params.put("action", "delCustDeliver");
        params.put("data", data);
        String version = SystemUtil.getAppInfo(mContext).getVersionName();
        // The signing string is service, action, app version name, "1", the JSON data and a fixed
        // suffix joined with no separators; for version name 1.2 it begins
        // "customerdelCustDeliver1.21{". Its MD5 hex becomes the token.
        String str = "customerdelCustDeliver" + version + "1" + data + "YOUR_SIGN_SECRET";
        String md5Str = DigestUtils.md5Hex(str);
        params.put("token", md5Str);
        showProgress();
        // Callbacks run after this call returns; the progress shown above is hidden in onSuccess
        // or onFailure and again in onFinish.
        HttpUtil.post(mContext, "customer015", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hideProgress();
                String result = new String(responseBody);
                LogUtil.i(result);
                try {
                    Gson gson = new Gson();
                    BaseResponse resp = gson.fromJson(result, BaseResponse.class);
                    int code = resp.getCode();
                    // Code 200 triggers a fresh load so the deleted row disappears; other codes
                    // leave the list as it is.
                    if (code == 200) {
                        loadAddress();
                    } else if (code == 508) { //会员不存在
                        showToast("新增收货地址失败：会员不存在");
                    } else if (code == 501) { //参数错误
                        showToast("新增收货地址失败：参数错误");
                    } else if (code == 900 || code == 500) { //系统错误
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
                super.onCancel();
                LogUtil.e("request ==============================================================================> canceled!");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish follows success or failure, so progress is hidden again here even when
                // the earlier callback already did it.
                hideProgress();
            }
        });
    }

    /**
     * Makes one address the default on the server, then reloads so the isDefault flags and
     * checkboxes follow the server's data.
     */
    private void setDefault(int deliverId) {
        DefaultAddressRequest request = new DefaultAddressRequest();
        request.setSessionToken(mPreferenceHelper.getValue("sessionToken"));
        request.setCustID(mPreferenceHelper.getValue("mobile"));
        request.setDeliverID(deliverId);

        Gson gson = new Gson();
        String data = gson.toJson(request);

        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "customer");
        params.put("action", "setCustDeliverDefault");
        params.put("data", data);

        String version = SystemUtil.getAppInfo(mContext).getVersionName();
        // Same signing scheme as delete, with action setCustDeliverDefault.
        String str = "customersetCustDeliverDefault" + version + "1" + data + "YOUR_SIGN_SECRET";
        String md5Str = DigestUtils.md5Hex(str);
        params.put("token", md5Str);
        showProgress();
        HttpUtil.post(mContext, "customer014", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hideProgress();
                String result = new String(responseBody);
                LogUtil.i(result);
                try {
                    Gson gson = new Gson();
                    BaseResponse resp = gson.fromJson(result, BaseResponse.class);
                    int code = resp.getCode();
                    if (code == 200) {
                        showToast("默认地址设置成功");
                        loadAddress();
                    } else if (code == 508) { //会员不存在
                        showToast("默认地址设置失败：会员不存在");
                    } else if (code == 501) { //参数错误
                        showToast("默认地址设置失败：参数错误");
                    } else if (code == 900) { //系统错误
                        showToast("默认地址设置失败：系统管理员哥哥正火速前往检查中...");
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
     * Fetches every delivery address for the stored session and mobile number and replaces the
     * list contents with them.
     */
    private void loadAddress() {
        LoadCustomerRequest request = new LoadCustomerRequest();
        request.setSessionToken(mPreferenceHelper.getValue("sessionToken"));
        request.setCustID(mPreferenceHelper.getValue("mobile"));

        Gson gson = new Gson();
        String data = gson.toJson(request);

        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "customer");
        params.put("action", "loadCustDelivers");
        params.put("data", data);

        String version = SystemUtil.getAppInfo(mContext).getVersionName();
        // Same signing scheme, with action loadCustDelivers; for version name 1.2 the string
        // begins "customerloadCustDelivers1.21{".
        String str = "customerloadCustDelivers" + version + "1" + data + "YOUR_SIGN_SECRET";
        String md5Str = DigestUtils.md5Hex(str);
        params.put("token", md5Str);
        showProgress();
        HttpUtil.post(mContext, "customer012", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hideProgress();
                String result = new String(responseBody);
                LogUtil.i(result);
                try {
                    Gson gson = new Gson();
                    GetAddressResponse resp = gson.fromJson(result, GetAddressResponse.class);
                    int code = resp.getCode();
                    if (code == 200) {
                        GetAddressResult addressResult = resp.getData();
                        List<MyAddress> addressList = addressResult.getCustDelivers();
                        // A null list in the reply leaves the current rows untouched; a non-null
                        // one, even empty, replaces them.
                        if (addressList != null) {
                            mAddressList.clear();
                            mAddressList.addAll(addressList);
                            mAdapter.notifyDataSetChanged();
                        }
                        // The empty view is attached only here, so it appears after a 200 reply
                        // that leaves no addresses, such as a reload after deleting the last one.
                        if (mAddressList.size() == 0) {
                            mListView.setEmptyView(mEmptyView);
                        }
                    } else if (code == 508) { //会员不存在
                        showToast("获取收货地址失败：会员不存在");
                    } else if (code == 501) { //参数错误
                        showToast("获取收货地址失败：参数错误");
                    } else if (code == 900) { //系统错误
                        showToast("获取收货地址失败：系统管理员哥哥正火速前往检查中...");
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
     * Opens NewAddressActivity with no bundle, so it starts blank, unlike the edit action that
     * passes an address; any other view ID is ignored.
     */
    @Override
    @OnClick({R.id.btn_new_address})
    protected void onClickView(View view) {
        switch (view.getId()) {
            case R.id.btn_new_address:
                startAty(null, NewAddressActivity.class, false);
                break;
            default:
                break;
        }
    }


    @Override
    protected int getBodyLayoutResId() {
        return R.layout.activity_manage_address;
    }

    @Override
    protected int getMenuLayoutResId() {
        return 0;
    }

    /**
     * Reacts only to a MyEvent whose source is "NewAddressActivity" and command is "refresh",
     * reloading the list; every other event is ignored.
     */
    @Override
    public void onEventMainThread(Object o) {
        if (o instanceof MyEvent) {
            MyEvent event = (MyEvent) o;
            String src = event.getSource();
            String msg = event.getCommand();
            if ("NewAddressActivity".equals(src) && "refresh".equals(msg)) {
                LogUtil.i("refresh...");
                loadAddress();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for each back key-down, so the superclass never handles it, even when the
        // screen stays open because no default is set.
        if ((keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (mAddressList.size() == 0) {
                eBus.post(new MyEvent("ManageAdressActivity", "1"));
                finish();
            } else {
                if (checkAddress()) {
                    eBus.post(new MyEvent("ManageAdressActivity", "manageAddress"));
                    finish();
                } else {
                    showToast("请选择收货地址.");
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Scans every address and returns true if at least one has isDefault equal to 1; an empty list
     * gives false, which is why both callers test the size first.
     */
    private boolean checkAddress() {
        boolean flag = false;
        for (MyAddress item : mAddressList) {
            if (item.getIsDefault() == 1) {
                flag = true;
            }
        }
        return flag;
    }
}
