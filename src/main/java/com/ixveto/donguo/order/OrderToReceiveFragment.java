/*
 * Shows the customer's bills requested with bill status 3 in a pull-to-refresh list, ten per page.
 * From each row the user can open the bill's detail, view its logistics, put its goods back into
 * the cart, or confirm receipt. init builds the row adapter over mBills, wires pull-down to reload
 * page 1 and pull-up to fetch the next page, then loads the first page. Every server call is a
 * signed form POST through HttpUtil, whose handler parses the JSON with Gson and branches on the
 * response code. The pull callbacks, confirmOrder and getOrderList's async handler share pageNo,
 * isRefresh and isPull, and the handler reads them when the response arrives, not when the request
 * was sent.
 */
package com.ixveto.donguo.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.ixveto.donguo.R;
import com.ixveto.donguo.adapter.GoodsOfBillAdapter;
import com.ixveto.donguo.base.BaseNoToolbarFragment;
import com.ixveto.donguo.login.LoginActivity;
import com.ixveto.donguo.model.Bill;
import com.ixveto.donguo.model.BillDetailRequest;
import com.ixveto.donguo.model.BillGoods;
import com.ixveto.donguo.model.BillListRequest;
import com.ixveto.donguo.model.BillListResponse;
import com.ixveto.donguo.model.BillListResult;
import com.ixveto.donguo.model.CartGoods;
import com.ixveto.donguo.model.CartRequest;
import com.ixveto.donguo.model.CartResponse;
import com.ixveto.donguo.model.MyEvent;
import com.ixveto.donguo.quick_adp.BaseAdapterHelper;
import com.ixveto.donguo.quick_adp.QuickAdapter;
import com.ixveto.donguo.utils.HttpUtil;
import com.ixveto.donguo.utils.LogUtil;
import com.ixveto.donguo.utils.ParamUtil;
import com.ixveto.donguo.utils.SystemUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;

public class OrderToReceiveFragment extends BaseNoToolbarFragment {

    /**
     * Set by the matching ViewBinder; it becomes the list's empty view only when a successful load
     * leaves no bills.
     */
    @Bind(R.id.txt_empty)
    TextView mEmptyTxt;

    @Bind(R.id.pull_list_view)
    PullToRefreshListView mPListView;

    /**
     * Inner ListView of mPListView, taken in init; the adapter and the empty view are attached to
     * it, not to the wrapper.
     */
    private ListView mListView;

    /**
     * Backing list shared with mAdapter. It is changed in place with clear and addAll, so the
     * adapter keeps the same reference and only needs notifyDataSetChanged.
     */
    private List<Bill> mBills = new ArrayList<>();

    private QuickAdapter<Bill> mAdapter;

    /**
     * True when the next list response should replace mBills (first load, pull-down, after
     * confirming receipt). False when it should be appended and, on failure, the page number
     * rolled back.
     */
    private boolean isRefresh = true;

    /**
     * While true, getOrderList skips its progress dialog because the pull indicator already shows
     * activity; the code here only ever sets it to true.
     */
    private boolean isPull = false;

    /**
     * 1-based page to request. getOrderList's handler decrements this field, not its own
     * parameter, to undo a failed page-up.
     */
    private int pageNo = 1;

    @Override
    protected void onClickView(View v) {
    }

    @Override
    protected int getMenuLayoutResId() {
        return 0;
    }

    @Override
    protected int getBodyLayoutResId() {
        return R.layout.fragment_order;
    }

    @Override
    protected void init() {
        // Rows are bound from mBills through item_order; the list receives this adapter near the
        // end of init.
        mAdapter = new QuickAdapter<Bill>(mContext, R.layout.item_order, mBills) {

            @Override
            protected void convert(final BaseAdapterHelper helper, final Bill item, final int position) {

                helper.setText(R.id.txt_order_no, item.getBillCode());
                helper.setText(R.id.txt_order_status, item.getBillStatusName());
                String sTotalFormat = getResources().getString(R.string.order_item_count);
                // Arguments go in the order total amount, then money, so order_item_count's
                // placeholders must follow that order.
                String sTotal = String.format(sTotalFormat, item.getBillTotalAmount(), item.getBillMoney());
                helper.setText(R.id.txt_total, sTotal);
                helper.setText(R.id.txt_order_date, item.getCreateTime());

                // A new goods adapter is built on each bind for the row's product images. Tapping
                // any image opens the same bill detail as tapping the row, whichever image was
                // hit.
                GoodsOfBillAdapter adapter = new GoodsOfBillAdapter(mContext, item.getProductImgList(), item.getBillCode());
                helper.setRecyclerAdapter(R.id.recycler_view, adapter);
                adapter.setOnItemClickListener(new GoodsOfBillAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        Bundle bundle = new Bundle();
                        // position is the row index captured at bind time, so the bill read here
                        // is whatever mBills holds at that index when the tap happens.
                        bundle.putSerializable("billCode", mBills.get(position).getBillCode());
                        bundle.putInt("commentFlg", mBills.get(position).getCommentFlg());
                        startAty(bundle, OrderDetailActivity.class, false);
                    }

                    @Override
                    public void onItemLongClick(View view, int pos) {

                    }
                });

                // 整个项目点击事件
                helper.setOnClickListener(R.id.item_root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("billCode", mBills.get(position).getBillCode());
                        bundle.putInt("commentFlg", mBills.get(position).getCommentFlg());
                        startAty(bundle, OrderDetailActivity.class, false);
                    }
                });

                //查看物流
                helper.setText(R.id.btn_cancel, "查看物流");
                // The btn_cancel button is relabelled "view logistics" and made visible on every
                // bind.
                helper.setVisible(R.id.btn_cancel, View.VISIBLE);
                helper.setOnClickListener(R.id.btn_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("Express", mBills.get(position).getExpress());
                        bundle.putString("ExpressNo", mBills.get(position).getExpressNo());
                        // Passes the courier, the tracking number and the first product's image,
                        // so it relies on the bill having at least one entry in its product list.
                        bundle.putString("image", mBills.get(position).getProductImgList().get(0).getImage());
                        startAty(bundle, CheckLogisticsActivity.class, false);
                    }
                });

                // 重新购买
                helper.setOnClickListener(R.id.btn_reorder, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Puts every product of this bill back into the cart, one unit each, via
                        // reOrder.
                        List<BillGoods> list = mBills.get(position).getProductImgList();
                        reOrder(list);
                    }
                });

                // 确认收货
                helper.setText(R.id.btn_pay, "确认收货");
                helper.setOnClickListener(R.id.btn_pay, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirms receipt for the bill passed to this call of convert.
                        confirmOrder(item.getBillCode());
                    }
                });
            }
        };

        // BOTH enables pull-down refresh at the top and pull-up paging at the bottom.
        mPListView.setMode(PullToRefreshBase.Mode.BOTH);
        // getLoadingLayoutProxy(false, true) selects only the end (bottom) loading layout, so
        // these labels apply to pull-up paging while the top keeps its default texts.
        mPListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
        mPListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.data_loading));
        mPListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));

        mPListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Sets the mode back to BOTH before reloading, so paging is available again after
                // a refresh.
                mPListView.setMode(PullToRefreshBase.Mode.BOTH);
                // For example, after three pull-ups pageNo is 4; pulling down resets it to 1, and
                // isRefresh makes the response replace all rows.
                pageNo = 1;
                isRefresh = true;
                isPull = true;
                getOrderList(3, pageNo);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Increments before the request, so on page 1 this sends curPage 2. If that call
                // fails or returns a non-200 code, the handler puts pageNo back to 1.
                pageNo++;
                isRefresh = false;
                isPull = true;
                getOrderList(3, pageNo);
            }
        });

        mListView = mPListView.getRefreshableView();
        mListView.setAdapter(mAdapter);

        // First load: isRefresh starts true and isPull false, so page 1 fills the empty list under
        // a progress dialog.
        getOrderList(3, pageNo);
    }

    /**
     * Sends billFinish for one bill code and, on code 200, reloads page 1 of the list.
     */
    private void confirmOrder(String billCode) {
        BillDetailRequest request = new BillDetailRequest();
        request.setSessionToken(mPreferenceHelper.getValue("sessionToken"));
        request.setBillCode(billCode);

        Gson gson = new Gson();
        String data = gson.toJson(request);

        // service and action select the server call, data carries the JSON request, and custID is
        // the stored mobile value.
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "bill");
        params.put("action", "billFinish");
        params.put("custID", mPreferenceHelper.getValue("mobile"));
        // This session token value is overwritten below, because a second put under the same key
        // in loopj's RequestParams keeps only the later value.
        params.put("token", mPreferenceHelper.getValue("sessionToken"));
        params.put("data", data);

        String version = SystemUtil.getAppInfo(mContext).getVersionName();
        // The signature is the MD5 hex of service + action + app version name + "1" + the JSON
        // data + a fixed trailing constant. data must be the exact string sent as the "data"
        // parameter for the hash to match it.
        final String baseStr = "billbillFinish" + version + "1" + data + "YOUR_SIGN_KEY";
        String md5 = DigestUtils.md5Hex(baseStr);
        params.put("token", md5);

        showProgress();
        HttpUtil.post(mContext, "", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // onFinish hides the dialog again after this; both calls are made.
                hideProgress();
                String sResult = new String(responseBody);
                LogUtil.i(sResult);
                try {
                    CartResponse response = new Gson().fromJson(sResult, CartResponse.class);
                    int code = response.getCode();
                    switch (code) {
                        case 200: {
                            // Resets paging so the reload replaces the list instead of appending
                            // to it. isPull is left unchanged, so whether a dialog shows depends
                            // on earlier pulls.
                            pageNo = 1;
                            isRefresh = true;
                            getOrderList(3, pageNo);
                            showToast("成功确认收货");
                            break;
                        }
                        // Codes 500 and 900 share the server-error message, and any other code
                        // reports that confirming receipt failed.
                        case 500:
                        case 900: {
                            showToast("系统错误：系统管理员哥哥正火速前往检查中...");
                            break;
                        }
                        default:
                            showToast("确认收货失败");
                            break;
                    }

                } catch (JsonSyntaxException e) {
                    // Only JSON syntax errors are caught, and the toast reports an invalid
                    // response body.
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
                // loopj calls onFinish after both success and failure, so the dialog is hidden on
                // every completed request.
                super.onFinish();
                hideProgress();
            }
        });
    }

    /**
     * Builds one CartGoods per bill product from its goodsPostID with quantity 1 and submits them
     * with the cart edit action.
     */
    private void reOrder(List<BillGoods> list) {
        CartRequest request = new CartRequest();
        request.setSessionToken(mPreferenceHelper.getValue("sessionToken"));

        List<CartGoods> goodsList = new ArrayList<>();
        // For an empty product list the request is still sent, with an empty goods list.
        for (BillGoods goods : list) {
            CartGoods cartGoods = new CartGoods(goods.getGoodsPostID(), 1);
            goodsList.add(cartGoods);
        }

        request.setGoodsList(goodsList);
        Gson gson = new Gson();
        String data = gson.toJson(request);

        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "cart");
        params.put("action", "edit");
        params.put("custID", mPreferenceHelper.getValue("mobile"));
        params.put("token", mPreferenceHelper.getValue("sessionToken"));
        params.put("data", data);

        String version = SystemUtil.getAppInfo(mContext).getVersionName();
        // Uses the same signing scheme as confirmOrder, with "cart" + "edit" as the prefix.
        final String baseStr = "cartedit" + version + "1" + data + "YOUR_SIGN_KEY";
        String md5 = DigestUtils.md5Hex(baseStr);
        params.put("token", md5);

        showProgress();
        HttpUtil.post(mContext, "", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hideProgress();
                String sResult = new String(responseBody);
                LogUtil.i(sResult);
                try {
                    CartResponse response = new Gson().fromJson(sResult, CartResponse.class);
                    int code = response.getCode();
                    switch (code) {
                        case 200: {
                            // On success this posts MyEvent("order_list_or_detail", "toCart") on
                            // eBus instead of showing a toast, and this fragment's own
                            // onEventMainThread ignores it.
                            eBus.post(new MyEvent("order_list_or_detail", "toCart"));
                            break;
                        }
                        // 510 sends the user to LoginActivity with no extras. Codes other than
                        // 200, 510, 500 and 900 produce no message.
                        case 510: {
                            showToast("加入购物车失败：您还没有登录或登录已经失效");
                            startAty(null, LoginActivity.class, false);
                            break;
                        }
                        case 500:
                        case 900: {
                            showToast("加入购物车失败：系统管理员哥哥正火速前往检查中...");
                            break;
                        }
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
     * Loads one page (pageSize 10, curPage pageNo) of bills with the given status. The parameter
     * pageNo shadows the field, so the handler writes OrderToReceiveFragment.this.pageNo to adjust
     * paging.
     */
    private void getOrderList(int status, int pageNo) {
        String sessionToken = mPreferenceHelper.getValue("sessionToken");
        String custID = mPreferenceHelper.getValue("mobile");

        BillListRequest request = new BillListRequest();
        request.setSessionToken(sessionToken);
        request.setCustID(custID);
        request.setBillStatus(status);
        request.setPageSize(10);
        request.setCurPage(pageNo);
        Gson gson = new Gson();
        String data = gson.toJson(request);

        RequestParams params = ParamUtil.genParams(mContext);
        // Unlike the other two calls, no custID or token-as-session parameter is put here; both
        // travel inside the JSON data, and the token key carries only the signature.
        params.put("service", "customer");
        params.put("action", "loadCustBills");
        params.put("data", data);

        final String version = SystemUtil.getAppInfo(mContext).getVersionName();
        // Signed as "customer" + "loadCustBills" + version + "1" + data + the fixed constant.
        final String baseStr = "customerloadCustBills" + version + "1" + data + "YOUR_SIGN_KEY";
        String token = DigestUtils.md5Hex(baseStr);
        params.put("token", token);

        if (!isPull) {
            showProgress();
        }

        HttpUtil.post(mContext, "", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hideProgress();
                String response = new String(responseBody);
                LogUtil.i(response);
                try {
                    BillListResponse billListResponse = new Gson().fromJson(response, BillListResponse.class);
                    int code = billListResponse.getCode();
                    // Rolls back a failed page-up before the switch. For example, pageNo 3 with
                    // code 900 becomes 2, so the next pull-up asks for page 3 again; refreshes
                    // leave pageNo unchanged.
                    if (code != 200 && !isRefresh) {
                        OrderToReceiveFragment.this.pageNo--;
                    }
                    switch (code) {
                        case 200: {
                            // data or its bill list may be missing. Then nothing is appended, but
                            // a refresh still clears the rows.
                            List<Bill> list = null;
                            BillListResult billListResult = billListResponse.getData();
                            if (billListResult != null) {
                                list = billListResult.getBills();
                            }

                            if (isRefresh) {
                                mBills.clear();
                            }
                            if (list != null) {
                                mBills.addAll(list);
                            }
                            mAdapter.notifyDataSetChanged();
                            // The empty view is attached only when the list is empty after this
                            // response. Once attached, ListView shows or hides it from the
                            // adapter's count.
                            if (mBills.size() == 0) {
                                mListView.setEmptyView(mEmptyTxt);
                            }
                            break;
                        }
                        // Only 900 shows a message; other non-200 codes are silent apart from the
                        // page rollback.
                        case 900: {
                            showToast("系统错误：系统管理员哥哥正火速前往检查中...");
                            break;
                        }
                    }
                } catch (JsonSyntaxException e) {
                    showToast("ERROR: INVALID JSON");
                    LogUtil.e(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Same rollback as in onSuccess, so a failed pull-up can be retried for the same
                // page.
                if (!isRefresh) {
                    OrderToReceiveFragment.this.pageNo--;
                }
                LogUtil.e(error.toString());
                hideProgress();
                showToast("数据请求失败: 网络可能不给力.");
                // onRefreshComplete also runs again in onFinish.
                mPListView.onRefreshComplete();
            }

            @Override
            public void onFinish() {
                // Ends both the pull indicator and the dialog after every completed request,
                // success or failure.
                super.onFinish();
                hideProgress();
                mPListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onEventMainThread(Object object) {

    }
}
