/*
 * Loads the delivery ways from the server, shows them as a single-choice list and hands the chosen
 * one back. init builds the list and calls getExpress, whose handler refills the shared
 * mExpressList and redraws. A click changes mSelectedExpress and redraws, so only that row is
 * checked. OK posts the choice on the event bus and closes the screen, or asks for a choice when
 * nothing is picked.
 */
package com.ixveto.donguo.order;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixveto.donguo.R;
import com.ixveto.donguo.base.BaseActivity;
import com.ixveto.donguo.model.BaseRequest;
import com.ixveto.donguo.model.Express;
import com.ixveto.donguo.model.ExpressResponse;
import com.ixveto.donguo.model.ExpressResult;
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
 * 选择配送方式: the choice goes back to CheckoutActivity as an Express on EventBus.
 */
public class ChooseExpressDeliveryActivity extends BaseActivity {

    /**
     * Backs the adapter; the same list object is cleared and refilled and never replaced, so the
     * adapter keeps seeing it.
     */
    private List<Express> mExpressList = new ArrayList<>();
    private QuickAdapter<Express> mAdapter;
    /**
     * Matched by expressId rather than by reference, so a way passed in through the Intent still
     * marks the equal entry loaded from the server.
     */
    private Express mSelectedExpress;

    @Override
    protected void init() {
        showView(mCenterTitleTxt);
        mToolbar.setItemColor(Color.parseColor("#FFFFFF"));
        mCenterTitleTxt.setText("选择配送方式");
        // Null when no "express" extra is passed, which leaves no row checked at first.
        mSelectedExpress = (Express) getIntent().getSerializableExtra("express");

        mAdapter = new QuickAdapter<Express>(mContext, R.layout.item_express, mExpressList) {
            @Override
            protected void convert(BaseAdapterHelper helper, Express item, int position) {
                helper.setText(R.id.txt_express_name, item.getExpressName());
                // Each redraw recomputes the check from mSelectedExpress. Example: with id 2
                // selected, rows with ids 1, 2 and 3 show unchecked, checked, unchecked.
                helper.setChecked(R.id.rbtn_express, mSelectedExpress != null && mSelectedExpress.getExpressId() == item.getExpressId());
            }
        };
        ListView listView = (ListView) findViewById(R.id.list_view_express);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mExpressList directly, which holds because no header row is
                // added to this list.
                mSelectedExpress = mExpressList.get(position);
                mAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickView(v);
            }
        });
        getExpress();
    }

    private void getExpress() {
        BaseRequest request = new BaseRequest();
        request.setSessionToken(mPreferenceHelper.getValue("sessionToken"));
        request.setCustID(mPreferenceHelper.getValue("mobile"));

        // The same JSON text is sent as the data parameter and goes into the signature, so the two
        // match exactly.
        String data = new Gson().toJson(request);
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "comm");
        params.put("action", "loadExpress");
        params.put("data", data);

        String version = SystemUtil.getAppInfo(mContext).getVersionName();
        // The signature input is service, action, version name, the literal "1", the data JSON and
        // a fixed suffix, in that order; changing any part or the order changes the md5.
        String keyStr = "commloadExpress" + version + "1" + data + "SIGN_SALT_PLACEHOLDER";
        params.put("token", DigestUtils.md5Hex(keyStr));

        showProgress();
        HttpUtil.post(mContext, "", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hideProgress();
                String response = new String(responseBody);
                LogUtil.i(response);
                try {
                    ExpressResponse expressResponse = new Gson().fromJson(response, ExpressResponse.class);
                    int retCode = expressResponse.getCode();
                    // Only code 200 replaces the list; 900 shows a system error toast, and any
                    // other code keeps the old list without a message.
                    if (retCode == 200) {
                        ExpressResult result = expressResponse.getData();
                        // A null result or a null list leaves the current entries on screen
                        // instead of clearing them.
                        if (result != null && result.getExpressInfo() != null) {
                            mExpressList.clear();
                            mExpressList.addAll(result.getExpressInfo());
                            mAdapter.notifyDataSetChanged();
                        }
                    } else if (retCode == 900) {
                        showToast("系统错误：系统管理员哥哥正火速前往检查中...");
                    }
                } catch (JsonSyntaxException e) {
                    // Only JSON syntax errors are caught; the list stays as it was.
                    showToast("ERROR: INVALID JSON");
                    LogUtil.e(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                LogUtil.e(error.toString());
                // onFinish hides the progress again after either outcome, so the spinner goes away
                // in every case.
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
    protected void onClickView(View view) {
        if (view.getId() == R.id.btn_ok) {
            if (mSelectedExpress != null) {
                // The Express object itself is the event, so subscribers match it by its type; the
                // screen closes only after posting.
                eBus.post(mSelectedExpress);
                finish();
            } else {
                showToast("请选择配送方式");
            }
        }
    }

    @Override
    public void onEventMainThread(Object event) {

    }

    @Override
    protected int getBodyLayoutResId() {
        return R.layout.activity_choose_express;
    }

    @Override
    protected int getMenuLayoutResId() {
        return 0;
    }
}
