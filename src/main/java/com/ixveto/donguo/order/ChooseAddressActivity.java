/*
 * Shows the user's delivery addresses, marks the one passed in as the current choice, and lets the
 * user pick, edit, delete, set as default or add an address. init builds the adapter over
 * mAddressList first. If a session token is stored it then schedules loadAddress; otherwise it
 * opens login. delete and setDefault send signed requests, and on code 200 each calls loadAddress,
 * which refills the shared list and refreshes the adapter; a "refresh" event from
 * NewAddressActivity also reloads it. Tapping a row posts that address on eBus and closes the
 * screen, while Back and the toolbar only close it when some row is checked.
 */
package com.ixveto.donguo.order;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixveto.donguo.R;
import com.ixveto.donguo.base.BaseActivity;
import com.ixveto.donguo.login.LoginActivity;
import com.ixveto.donguo.me.NewAddressActivity;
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

public class ChooseAddressActivity extends BaseActivity {
    /**
     * The list the adapter is built over; loadAddress clears and refills it in place, and the
     * row-click handler and checkAddress read it directly.
     */
    private List<MyAddress> mAddressList = new ArrayList<>();
    private QuickAdapter<MyAddress> mAdapter;
    @Bind(R.id.list_view) ListView mListView;
    @Bind(R.id.txt_no_data) View mEmptyView;
    /**
     * Taken from the "selected_address" intent extra; loadAddress marks the loaded address with
     * the same deliverID as checked.
     */
    private MyAddress mSelectedAddress;

    @Override
    protected int getBodyLayoutResId() {
        return R.layout.activity_choose_address;
    }

    @Override
    protected int getMenuLayoutResId() {
        return 0;
    }

    @Override
    protected void init() {
        mCenterTitleTxt.setText("地址管理");
        showView(mCenterTitleTxt);
        mSelectedAddress = (MyAddress) getIntent().getSerializableExtra("selected_address");
        // The adapter must exist before loadAddress runs, because its success path calls
        // mAdapter.notifyDataSetChanged.
        genDataModel();
        String token = mPreferenceHelper.getValue("sessionToken");
        if (TextUtils.isEmpty(token))
            startAty(null, LoginActivity.class, true);  //进入登录界面
        else
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAddress();
                }
            }, 500);
        // With an empty list this shows a toast and stays, whereas the Back key in onKeyDown
        // closes the screen in that case.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {  // 左上角的返回按钮有多重功能
            @Override
            public void onClick(View v) {
                if (mAddressList.size() == 0) {
                    showToast("没有收货地址,请添加.");
                } else {
                    if (checkAddress()) {    // 只有选中后才能退出
                        finish();
                    } else showToast("请选择收货地址.");
                }
            }
        });
    }

    /**
     * The adapter is created only on the first call, but it is set on the list, and the row-click
     * listener is installed, on every call.
     */
    private void genDataModel() {
        if (mAdapter == null) {
            mAdapter = new QuickAdapter<MyAddress>(mContext, R.layout.item_address_for_choose, mAddressList) {
                @Override
                protected void convert(BaseAdapterHelper helper, final MyAddress item, int position) {
                    helper.setText(R.id.txt_name, item.getCustName());
                    helper.setText(R.id.txt_mobile, item.getMobile());
                    // Province, city and county are joined with spaces and the street address is
                    // appended with no separator, so "P", "C", "X" and "12 Road" give "P C X12
                    // Road".
                    String address = item.getProvinceName() + " " + item.getCityName() + " " + item.getCountyName() +
                            item.getAddress();
                    helper.setText(R.id.txt_address, address);
                    // Within this class the checked flag is set only by loadAddress, when the
                    // address matches mSelectedAddress.
                    if (item.isChecked()) {
                        helper.setChecked(R.id.checkbox, true);
                    } else helper.setChecked(R.id.checkbox, false);
                    // A default row gets a null listener, which removes any listener left from an
                    // earlier binding of the same row view to a non-default item.
                    if (item.getIsDefault() == 1) {
                        helper.setChecked(R.id.cbx_default, true);
                        helper.setOnClickListener(R.id.layout_default, null);
                    } else {
                        helper.setChecked(R.id.cbx_default, false);
                        helper.setOnClickListener(R.id.layout_default, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 只有不是默认地址的才能进入这里
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // isDefault is read again when the 1000 ms delay ends, so
                                        // setDefault is skipped if the item has become default by
                                        // then.
                                        if (item.getIsDefault() != 1)
                                            setDefault(item.getDeliverID());
                                    }
                                }, 1000);
                            }
                        });
                    }
                    // 编辑
                    helper.setOnClickListener(R.id.txt_edit, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle b = new Bundle();
                            b.putSerializable("address", item);
                            startAty(b, NewAddressActivity.class, false);
                        }
                    });
                    // 删除
                    helper.setOnClickListener(R.id.txt_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The delete request goes out at once; the list changes only after the
                            // server answers 200 and loadAddress completes.
                            delete(item.getDeliverID());
                        }
                    });
                }
            };
        }
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mAddressList directly; the chosen address is posted on eBus and
                // the screen closes whether or not any row is checked.
                MyAddress address = mAddressList.get(position);
                eBus.post(address);
                finish();
            }
        });
    }

    /**
     * Builds a DeleteAddressRequest from the stored session token, the stored "mobile" value as
     * customer id, and deliverID, then posts it to "customer015".
     */
    private void delete(Integer deliverID) {
        // 数据请求协议
        DeleteAddressRequest request = new DeleteAddressRequest();
        request.setSessionToken(mPreferenceHelper.getValue("sessionToken"));
        request.setCustID(mPreferenceHelper.getValue("mobile"));
        request.setDeliverID(deliverID);
        String data = new Gson().toJson(request);
        // 请求参数
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "customer");
        params.put("action", "delCustDeliver");
        params.put("data", data);
        String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
        // The signature is the MD5 hex of service, action, app version, "1", the JSON data and the
        // fixed suffix, concatenated with no separators. With version "2.3" the string starts
        // "customerdelCustDeliver2.31" and then continues with the data, so the data must not
        // change after signing.
        String summaryKey = "customer" + "delCustDeliver" + versionName + "1" + data + "YOUR_SIGN_SALT";
        String token = DigestUtils.md5Hex(summaryKey);
        params.put("token", token);    // post的参数
        // hideProgress is called in onSuccess or onFailure and again in onFinish, so the progress
        // display is dismissed on every outcome.
        showProgress();
        HttpUtil.post(mContext, "customer015", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                hideProgress();
                // The body is decoded with the platform's default charset.
                String sResponse = new String(responseBytes);
                LogUtil.i(sResponse);
                try {
                    BaseResponse response = new Gson().fromJson(sResponse, BaseResponse.class);
                    int code = response.getCode();
                    // Only 200 triggers a reload; codes 508, 501, 900 and 500 show a toast, and
                    // any other code is ignored silently.
                    if (code == 200) {
                        loadAddress();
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
     * Follows the same steps as delete, but with action "setCustDeliverDefault" and endpoint
     * "customer014"; on 200 it shows a toast and reloads, so the default checkbox reflects the
     * server state.
     */
    private void setDefault(int deliverID) {
        // 数据请求协议
        DefaultAddressRequest request = new DefaultAddressRequest();
        request.setSessionToken(mPreferenceHelper.getValue("sessionToken"));
        request.setCustID(mPreferenceHelper.getValue("mobile"));
        request.setDeliverID(deliverID);
        String data = new Gson().toJson(request);
        // 请求参数
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "customer");
        params.put("action", "setCustDeliverDefault");
        params.put("data", data);
        String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
        // The signature is built like the one in delete, with this action name in place of
        // "delCustDeliver".
        String summaryKey = "customer" + "setCustDeliverDefault" + versionName + "1" + data + "YOUR_SIGN_SALT";
        String token = DigestUtils.md5Hex(summaryKey);
        params.put("token", token);    // post的参数
        showProgress();
        HttpUtil.post(mContext, "customer014", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                hideProgress();
                String sResponse = new String(responseBytes);
                LogUtil.i(sResponse);
                try {
                    BaseResponse response = new Gson().fromJson(sResponse, BaseResponse.class);
                    int code = response.getCode();
                    // Codes 508, 501 and 900 show a toast; any other non-200 code is ignored.
                    if (code == 200) {
                        showToast("默认地址设置成功");
                        loadAddress(); // 重载一下
                    } else if (code == 508) {
                        showToast("默认地址设置失败：会员不存在");
                    } else if (code == 501) {
                        showToast("默认地址设置失败：参数错误");
                    } else if (code == 900) {
                        showToast("默认地址设置失败：系统管理员哥哥正火速前往检查中...");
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
     * Fetches all delivery addresses for the stored customer from "customer012". Unlike the other
     * two requests it carries no deliverID, and it is signed with action "loadCustDelivers".
     */
    private void loadAddress() {
        // 数据请求协议
        LoadCustomerRequest request = new LoadCustomerRequest();
        request.setSessionToken(mPreferenceHelper.getValue("sessionToken"));
        request.setCustID(mPreferenceHelper.getValue("mobile"));
        String data = new Gson().toJson(request);
        // 请求参数
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "customer");
        params.put("action", "loadCustDelivers");
        params.put("data", data);
        String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
        String summaryKey = "customer" + "loadCustDelivers" + versionName + "1" + data + "YOUR_SIGN_SALT";
        String token = DigestUtils.md5Hex(summaryKey);
        params.put("token", token);    // post的参数
        showProgress();
        HttpUtil.post(mContext, "customer012", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                hideProgress();
                String sResponse = new String(responseBytes);
                LogUtil.i(sResponse);
                try {
                    GetAddressResponse response = new Gson().fromJson(sResponse, GetAddressResponse.class);
                    int code = response.getCode();
                    if (code == 200) {
                        GetAddressResult result = response.getData();
                        List<MyAddress> addresses = result.getCustDelivers();
                        // If the server sends no address list, the current rows stay as they were
                        // and the adapter is not notified.
                        if (addresses != null) {
                            mAddressList.clear();
                            mAddressList.addAll(addresses);
                            for (MyAddress address : mAddressList) {
                                // A match marks that row checked. If none match, no row is
                                // checked, and Back and the toolbar refuse to close the screen
                                // until something marks one.
                                if (mSelectedAddress.getDeliverID() == address.getDeliverID()) // 与传入的已选地址ID相同则标为选中
                                    address.setChecked(true);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                        // The empty view is attached only after a load returns no rows. Once
                        // attached, ListView shows it whenever the adapter is empty.
                        if (mAddressList.size() == 0)
                            mListView.setEmptyView(mEmptyView);

                    } else if (code == 508) {
                        showToast("获取收货地址失败：会员不存在");
                    } else if (code == 501) {
                        showToast("获取收货地址失败：参数错误");
                    } else if (code == 900) {
                        showToast("获取收货地址失败：系统管理员哥哥正火速前往检查中...");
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
     * The binder calls this through a debounced listener bound only to btn_new_address; the id
     * check keeps any other view from starting NewAddressActivity.
     */
    @Override
    @OnClick({R.id.btn_new_address})
    protected void onClickView(View v) {
        if (v.getId() == R.id.btn_new_address) {
            startAty(null, NewAddressActivity.class, false);
        }
    }

    /**
     * Reloads only for a MyEvent whose source is "NewAddressActivity" and whose command is
     * "refresh"; any other object or event is ignored.
     */
    @Override
    public void onEventMainThread(Object obj) {
        if (obj instanceof MyEvent) {
            MyEvent event = (MyEvent) obj;
            String source = event.getSource();
            String command = event.getCommand();
            if ("NewAddressActivity".equals(source)) {
                if ("refresh".equals(command)) {
                    LogUtil.i("refresh...");
                    loadAddress();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the Back key's down action is handled here. An empty list closes the screen at
        // once; otherwise a checked row is required.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mAddressList.size() == 0) {
                finish();
            } else {
                if (checkAddress()) {    // 只有选中后才能退出
                    finish();
                } else showToast("请选择收货地址.");
            }
            // Returning true consumes Back even when the screen stays open, so the default back
            // handling in super never runs for it.
            return true;
        }
        // Every other key, and Back's up action, goes to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true if any address in mAddressList is checked; it scans the whole list and returns
     * false for an empty one.
     */
    private boolean checkAddress() {
        boolean checked = false;
        for (MyAddress address : mAddressList) {
            if (address.isChecked()) {
                checked = true;
            }
        }
        return checked;
    }
}
