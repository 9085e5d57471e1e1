/*
 * Shows the customer's bills in a pull-to-refresh list, paged 10 at a time, and handles per-bill
 * actions: opening details, cancelling, re-adding goods to the cart and paying. Each server call
 * posts a JSON data payload with a token that is the MD5 hex of service, action, app version, the
 * literal 1, the data and a fixed suffix. Paging state lives in pageNo, isRefresh and isPull,
 * which the pull listeners, cancel success and bus events set before calling getOrderList. Paying
 * is a chain: the pay button sets mBill and mCurrentPayType, getPayType picks mSelectedPayType,
 * and doPay opens the payment screen.
 */
package com.ixveto.donguo.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.ixveto.donguo.R;
import com.ixveto.donguo.adapter.GoodsOfBillAdapter;
import com.ixveto.donguo.alipay.AliPayActivity;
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
import com.ixveto.donguo.model.PayType;
import com.ixveto.donguo.model.PayTypeRequest;
import com.ixveto.donguo.model.PayTypeResponse;
import com.ixveto.donguo.model.PayTypeResult;
import com.ixveto.donguo.model.Payment;
import com.ixveto.donguo.quick_adp.BaseAdapterHelper;
import com.ixveto.donguo.quick_adp.QuickAdapter;
import com.ixveto.donguo.utils.HttpUtil;
import com.ixveto.donguo.utils.LogUtil;
import com.ixveto.donguo.utils.ParamUtil;
import com.ixveto.donguo.utils.SystemUtil;
import com.ixveto.donguo.wxapi.WXPayEntryActivity;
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

public class OrderToPayFragment extends BaseNoToolbarFragment{

    /**
     * Backing list shared with mAdapter; getOrderList clears or appends to it and then notifies
     * the adapter, and the row click handlers index it by row position.
     */
    private List<Bill> mBills = new ArrayList<>();
    @Bind(R.id.txt_empty)
    TextView mEmptyTxt;
    @Bind(R.id.pull_list_view)
    PullToRefreshListView mPListView;
    private ListView mListView;
    private QuickAdapter<Bill> mAdapter;
    /**
     * True when the next successful load should replace mBills with page 1 rather than append;
     * when false, a failed load also rolls pageNo back by one.
     */
    private boolean isRefresh = true;
    /**
     * False until the first pull gesture, and while false getOrderList shows the progress dialog;
     * nothing in this class sets it back to false, so later cancel or event reloads skip the
     * dialog too.
     */
    private boolean isPull = false;
    /**
     * One-based page number sent as curPage; the page size is fixed at 10 in getOrderList.
     */
    private int pageNo = 1;
    /**
     * Bill whose pay button was tapped last; doPay reads it only after getPayType's response
     * arrives, so it must be set before getPayType is called.
     */
    private Bill mBill;
    /**
     * Either ali_pay, wx or null, derived from mBill's pay-type name; getPayType uses it to decide
     * which alias it accepts.
     */
    private String mCurrentPayType;
    private PayType mSelectedPayType;


    @Override
    protected int getBodyLayoutResId() {
        return R.layout.fragment_order;
    }

    @Override
    protected int getMenuLayoutResId() {
        return 0;
    }

    @Override
    protected void init() {
        // The adapter calls convert for each visible row with that row's Bill; every listener
        // below captures position and looks the bill up again in mBills when tapped.
        mAdapter = new QuickAdapter<Bill>(mContext, R.layout.item_order, mBills) {
            @Override
            protected void convert(BaseAdapterHelper helper, Bill item, int position) {
                helper.setText(R.id.txt_order_no, item.getBillCode());
                helper.setText(R.id.txt_order_status, item.getBillStatusName());
                String sTotalFormat = getResources().getString(R.string.order_item_count);
                // The format string receives the bill's total amount first and its money second,
                // in that order.
                String sTotal = String.format(sTotalFormat, item.getBillTotalAmount(), item.getBillMoney());
                helper.setText(R.id.txt_total, sTotal);
                helper.setText(R.id.txt_order_date, item.getCreateTime());
                //listview中放recyclerview
                GoodsOfBillAdapter adapter = new GoodsOfBillAdapter(mContext, item.getProductImgList(), item.getBillCode());
                // Each row gets a new goods adapter over that bill's product image list, so the
                // inner recycler shows only that bill's goods.
                helper.setRecyclerAdapter(R.id.recycler_view, adapter);
                adapter.setOnItemClickListener(new GoodsOfBillAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // Tapping a goods thumbnail opens the same detail screen as tapping the
                        // row, with the same billCode and commentFlg extras.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("billCode", mBills.get(position).getBillCode());
                        bundle.putInt("commentFlg", mBills.get(position).getCommentFlg());
                        startAty(bundle, OrderDetailActivity.class, false);
                    }

                    @Override
                    public void onItemLongClick(View view, int pos) {

                    }
                });

                helper.setOnClickListener(R.id.item_root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("billCode", mBills.get(position).getBillCode());
                        bundle.putInt("commentFlg", mBills.get(position).getCommentFlg());
                        startAty(bundle, OrderDetailActivity.class, false);

                    }
                });

                if (item.getCancelFlg() == 0) {//0是不可以取消订单，4是隐藏
                    helper.setVisible(R.id.btn_cancel, View.INVISIBLE);
                } else if (item.getCancelFlg() == 1) {//1是可以取消订单
                    helper.setVisible(R.id.btn_cancel, View.VISIBLE);
                }

                // The cancel listener is set on every row; whether the button can be seen depends
                // on the cancel flag handled above.
                helper.setOnClickListener(R.id.btn_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //取消订单
                        cancelOrder(mBills.get(position).getBillCode());
                    }
                });

                // Re-order is always hidden in this list, though its listener below is still
                // attached.
                helper.setVisible(R.id.btn_reorder, View.INVISIBLE);
                helper.setOnClickListener(R.id.btn_reorder, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //再次购买
                        List<BillGoods> list = mBills.get(position).getProductImgList();
                        // Passes the bill's whole goods list; reOrder adds each entry to the cart
                        // with quantity 1.
                        reOrder(list);
                    }
                });

                helper.setOnClickListener(R.id.btn_pay, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //去支付
                        mBill = mBills.get(position);
                        String payTypeName = mBill.getPayTypeName();
                        mCurrentPayType = null;
                        // The pay-type name is compared with the Alipay and WeChat Pay labels; any
                        // other name leaves mCurrentPayType null, getPayType then selects nothing,
                        // and no payment screen opens.
                        if ("支付宝".equals(payTypeName)) {
                            mCurrentPayType = "ali_pay";
                        } else if ("微信支付".equals(payTypeName)) {
                            mCurrentPayType = "wx";
                        }
                        getPayType();
                    }
                });
            }
        };

        // BOTH turns on pull-down refresh and pull-up paging; the three labels below are set only
        // for the bottom, pull-up end.
        mPListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));//上拉加载
        mPListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.data_loading));//正在加载
        mPListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));//释放加载
        mPListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                //下拉刷新
                mPListView.setMode(PullToRefreshBase.Mode.BOTH);
                // Pull-down restarts at page 1 with isRefresh true, so a successful result
                // replaces mBills instead of appending.
                pageNo = 1;
                isRefresh = true;
                isPull = true;
                getOrderList(0, pageNo);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                //上拉加载更多
                pageNo++;
                isRefresh = false;
                isPull = true;
                getOrderList(0, pageNo);
            }
        });

        mListView = mPListView.getRefreshableView();
        mListView.setAdapter(mAdapter);
        // First load runs with isPull still false, so the progress dialog shows.
        getOrderList(0, pageNo);

    }

    /**
     * 再次购买
     *
     * @param list 订单中的商品
     */
    private void reOrder(List<BillGoods> list) {
        // The request goes to the cart service with action edit, carrying one CartGoods per bill
        // item.
        String sessionToken = mPreferenceHelper.getValue("sessionToken");
        CartRequest request = new CartRequest();
        request.setSessionToken(sessionToken);
        List<CartGoods> goodsList = new ArrayList<>();
        for (BillGoods goods : list) {
            // Every item is added with quantity 1, whatever quantity the bill held.
            goodsList.add(new CartGoods(goods.getGoodsPostID(), 1));//TODO 什么时候可以加入多个？并且数量？
        }
        request.setGoodsList(goodsList);
        String data = new Gson().toJson(request);
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "cart");
        params.put("action", "edit");
        params.put("custID", mPreferenceHelper.getValue("mobile"));
        params.put("token", mPreferenceHelper.getValue("sessionToken"));
        params.put("data", data);
        //签名
        String appVersion = SystemUtil.getAppInfo(mContext).getVersionName();
        String signStr = "cartedit" + appVersion + "1" + data + "YOUR_SIGN_KEY";
        // md5Hex returns the lowercase hex digest of the service, action, version, literal 1, JSON
        // data and suffix string.
        String sign = DigestUtils.md5Hex(signStr);
        params.put("token", sign);
        showProgress();
        HttpUtil.post(mContext, "", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                hideProgress();
                String sResponse = new String(responseBytes);
                LogUtil.i(sResponse);
                try {
                    CartResponse response = new Gson().fromJson(sResponse, CartResponse.class);
                    int code = response.getCode();
                    // On code 200 the order list is left as it is; a bus event with source
                    // order_list_or_detail and command toCart is posted for listeners elsewhere.
                    if (code == 200) {
                        eBus.post(new MyEvent("order_list_or_detail", "toCart"));
                    } else if (code == 510) {//登陆失效
                        showToast("加入购物车失败：您还没有登录或登录已经失效");
                        startAty(null, LoginActivity.class, false);
                    } else if (code == 900 || code == 500) {
                        showToast("加入购物车失败：系统管理员哥哥正火速前往检查中...");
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

            // The async client calls onFinish after onSuccess or onFailure, so the dialog is
            // hidden on every completion path, even after the earlier hides.
            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }
        });
    }

    /**
     * 取消订单
     */
    private void cancelOrder(String billCode) {
        // Sends the bill code with session token and customer id; on code 200 the list is reloaded
        // from page 1 so the cancelled bill's new state is shown.
        String sessionToken = mPreferenceHelper.getValue("sessionToken");
        String custID = mPreferenceHelper.getValue("mobile");
        BillDetailRequest request = new BillDetailRequest();
        request.setSessionToken(sessionToken);
        request.setCustID(custID);
        request.setBillCode(billCode);
        String data = new Gson().toJson(request);
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "bill");
        params.put("action", "billCancel");
        params.put("data", data);
        //签名
        String appVersion = SystemUtil.getAppInfo(mContext).getVersionName();
        // Same signing scheme as the other calls, with service bill and action billCancel at the
        // front.
        String signStr = "billbillCancel" + appVersion + "1" + data + "YOUR_SIGN_KEY";
        String sign = DigestUtils.md5Hex(signStr);
        params.put("token", sign);
        showProgress();
        HttpUtil.post(mContext, "", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                hideProgress();
                String sResponse = new String(responseBytes);
                LogUtil.i(sResponse);
                try {
                    BillListResponse response = new Gson().fromJson(sResponse, BillListResponse.class);
                    int code = response.getCode();
                    if (code == 200) {
                        showToast(" 订单取消成功");
                        // Reset to a first-page replace before reloading; otherwise a prior
                        // pull-up would leave pageNo past 1 and the reload would append.
                        pageNo = 1;
                        isRefresh = true;
                        getOrderList(0, pageNo);
                    } else if (code == 900) {
                        showToast("系统错误：系统管理员哥哥正火速前往检查中...");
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
            public void onFinish() {
                super.onFinish();
                hideProgress();
                // Also ends any pull-to-refresh indicator, as getOrderList's own onFinish does.
                mPListView.onRefreshComplete();
            }
        });
    }

    /**
     * 订单列表
     *
     * @param status 订单状态
     */
    private void getOrderList(int status, int pageNo) {
        // The pageNo parameter hides the field of the same name, so the callbacks below change the
        // field through OrderToPayFragment.this.
        String sessionToken = mPreferenceHelper.getValue("sessionToken");
        String custID = mPreferenceHelper.getValue("mobile");
        BillListRequest request = new BillListRequest();
        request.setSessionToken(sessionToken);
        request.setCustID(custID);
        // Every caller in this class passes status 0.
        request.setBillStatus(status);
        request.setPageSize(10);
        request.setCurPage(pageNo);
        String data = new Gson().toJson(request);
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "customer");
        params.put("action", "loadCustBills");
        params.put("data", data);
        //签名
        String appVersion = SystemUtil.getAppInfo(mContext).getVersionName();
        String signStr = "customerloadCustBills" + appVersion + "1" + data + "YOUR_SIGN_KEY";
        String sign = DigestUtils.md5Hex(signStr);
        params.put("token", sign);
        // Pull gestures show their own loading header, so the dialog is skipped once isPull is
        // true.
        if (!isPull) {
            showProgress();
        }
        HttpUtil.post(mContext, "", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                hideProgress();
                String sResponse = new String(responseBytes);
                LogUtil.i(sResponse);
                try {
                    BillListResponse response = new Gson().fromJson(sResponse, BillListResponse.class);
                    int code = response.getCode();
                    // A non-200 code on an appended page rolls pageNo back, just as a network
                    // failure does; refreshes keep pageNo at 1.
                    if (code != 200 && !isRefresh) {
                        OrderToPayFragment.this.pageNo--;
                    }
                    if (code == 200) {
                        List<Bill> list = null;
                        BillListResult result = response.getData();
                        if (result != null) {
                            list = result.getBills();
                        }
                        // Refresh replaces and paging appends; on code 200 with a null result or
                        // an empty list, an appended page leaves mBills unchanged and pageNo stays
                        // advanced.
                        if (isRefresh) mBills.clear();
                        if (list != null) {
                            mBills.addAll(list);
                        }
                        mAdapter.notifyDataSetChanged();
                        // The empty view is attached only when no bills remain; after that,
                        // ListView shows it whenever the adapter is empty.
                        if (mBills.size() == 0) {
                            mListView.setEmptyView(mEmptyTxt);
                        }
                    } else if (code == 900) {
                        showToast("系统错误：系统管理员哥哥正火速前往检查中...");
                    }
                } catch (JsonSyntaxException e) {
                    showToast("ERROR: INVALID JSON");
                    LogUtil.e(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                // For example, a pull-up from page 3 to 4 that fails brings pageNo back to 3.
                if (!isRefresh) {
                    OrderToPayFragment.this.pageNo--;
                }
                LogUtil.e(error.toString());
                hideProgress();
                showToast("数据请求失败: 网络可能不给力.");
                mPListView.onRefreshComplete();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
                // The null check matters because unbind clears mPListView, and a response can
                // arrive after the view is gone.
                if (mPListView != null) {
                    mPListView.onRefreshComplete();
                }
            }
        });
    }

    @Override
    protected void onClickView(View v) {

    }

    @Override
    public void onEventMainThread(Object obj) {
        if (obj instanceof MyEvent) {
            MyEvent event = (MyEvent)obj;
            String source = event.getSource();
            String command = event.getCommand();
            if ("pay".equals(source) || "OrderDetailActivity".equals(source))  {
                if ("refresh".equals(command)) {
                    pageNo = 1;
                    isRefresh = true;
                    getOrderList(0, pageNo);
                }
            }
        }
    }

    /**
     * 获取支付方式
     */
    private void getPayType() {
        // Loads the pay-type list with appUsable 1 and type 2; onSuccess then matches it against
        // mCurrentPayType.
        PayTypeRequest request = new PayTypeRequest();
        request.setAppUsable(1);
        request.setType("2");
        String data = new Gson().toJson(request);
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "comm");
        params.put("action", "loadPayType");
        params.put("data", data);
        //签名
        String appVersion = SystemUtil.getAppInfo(mContext).getVersionName();
        String signStr = "commloadPayType" + appVersion + "1" + data + "YOUR_SIGN_KEY";
        String sign = DigestUtils.md5Hex(signStr);
        params.put("token", sign);
        showProgress();
        HttpUtil.post(mContext, "", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                // Unlike the other callbacks, this one never logs the response text.
                hideProgress();
                // the response carries payment keys, so it is not logged
                String sResponse = new String(responseBytes);
                try {
                    PayTypeResponse response = new Gson().fromJson(sResponse, PayTypeResponse.class);
                    int code = response.getCode();
                    if (code == 200) {
                        PayTypeResult result = response.getData();
                        List<PayType> list = result.getSysPaytype();
                        if (list != null) {
                            // Scans in list order and takes the first entry whose payType is 2 and
                            // whose alias fits mCurrentPayType, alipaywap for ali_pay and wx for
                            // wx, then calls doPay and stops; with no match, nothing happens and
                            // no message shows.
                            for (int i = 0; i < list.size(); i++) {
                                PayType payType = list.get(i);
                                if (payType.getPayType() == 2) {
                                    if ("ali_pay".equals(mCurrentPayType)) {
                                        if (payType.getAlias().equals("alipaywap")) {
                                            mSelectedPayType = payType;
                                            doPay();
                                            break;
                                        }
                                    } else if ("wx".equals(mCurrentPayType)) {
                                        if (payType.getAlias().equals("wx")) {
                                            mSelectedPayType = payType;
                                            doPay();
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } else if (code == 900) {
                        showToast("系统错误：系统管理员哥哥正火速前往检查中...");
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
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }
        });
    }

    /**
     * Builds a Payment from mBill (bill number as trade number, bill code as subject, receivable
     * money as total) and from mSelectedPayType (partner id used as both partner and seller, keys,
     * notify URL, extend fields), then opens the screen chosen by alias; both fields must already
     * be set.
     */
    private void doPay() {
        String alias = mSelectedPayType.getAlias();
        Payment payment = new Payment();
        payment.setTradeNo(mBill.getBillNo());
        payment.setBillCode(mBill.getBillCode());
        payment.setSubject(mBill.getBillCode());
        payment.setBody("鲜品商城" + mBill.getBillCode());
        payment.setTotalFee(mBill.getBillReceivableMoney());
        payment.setPartnerId(mSelectedPayType.getPartnerID());
        payment.setSellerId(mSelectedPayType.getPartnerID());
        payment.setPublicKey(mSelectedPayType.getPublicKey());
        payment.setPrivateKey(mSelectedPayType.getMd5Key());
        payment.setNotifyUrl(mSelectedPayType.getNotifyUrl());
        payment.setAlias(mSelectedPayType.getAlias());
        payment.setExtend1(mSelectedPayType.getExtend1());
        payment.setExtend2(mSelectedPayType.getExtend2());
        payment.setExtend3(mSelectedPayType.getExtend3());
        // Only alipaywap and wx can come from getPayType; for cmb just a toast is shown, and any
        // other alias does nothing.
        if (TextUtils.equals("alipaywap", alias)) {
            Bundle b = new Bundle();
            b.putSerializable("payment", payment);
            startAty(b, AliPayActivity.class, false);
        } else if (TextUtils.equals("wx", alias)) {
            Bundle b = new Bundle();
            b.putSerializable("payment", payment);
            startAty(b, WXPayEntryActivity.class, false);
        } else if (TextUtils.equals("cmb", alias)) {
            showToast("Cmb...");
        }
    }
}
