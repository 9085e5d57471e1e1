/*
 * Shows a paged, pull-to-refresh list of the customer's bills, requested with the fixed status 2,
 * and lets each bill be opened in a detail screen or bought again. init builds the row adapter
 * over the shared mBills list, hooks pull-down and pull-up to getOrderList, and loads the first
 * page. getOrderList signs and posts a request, then replaces or extends mBills depending on
 * isRefresh, and moves pageNo back when a next-page load fails. reOrder signs a cart-edit request
 * built from one bill's goods and, on success, posts an event asking for the cart to be shown.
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

public class OrderToSendFragment extends BaseNoToolbarFragment {
    
    @Bind(R.id.pull_list_view)
    PullToRefreshListView mPListView;
    @Bind(R.id.txt_empty)
    TextView mEmptyTxt;

    /**
     * The inner ListView of mPListView; it is assigned only in init, so it is null until init has
     * run.
     */
    private ListView mListView;
    private QuickAdapter<Bill> mAdapter;
    
    /**
     * Backing list shared by the adapter and the response handlers; the adapter was given this
     * instance, so it is cleared and refilled in place rather than replaced.
     */
    private List<Bill> mBills = new ArrayList<>();
    
    /**
     * True when the next response should replace mBills (first load or pull-down), false when it
     * should be appended (pull-up).
     */
    private boolean isRefresh = true;
    
    /**
     * Set by either pull gesture; while true, getOrderList skips the progress dialog because the
     * list's own refresh indicator is already visible.
     */
    private boolean isPull = false;

    /**
     * 1-based page number sent as curPage; pull-down resets it to 1, pull-up increments it before
     * requesting, and a failed or non-200 pull-up decrements it again.
     */
    private int pageNo = 1;

    @Override
    protected void init() {
        // init listView
        mAdapter = new QuickAdapter<Bill>(mContext, R.layout.item_order, mBills) {
            // Fills one row; position is captured by the listeners below, which look the bill up
            // in mBills when the click happens, not when the row was bound.
            @Override
            protected void convert(BaseAdapterHelper helper, Bill item, int position) {
                // 1.订单号
                helper.setText(R.id.txt_order_no, item.getBillCode());
                
                // 2.订单状态名称
                helper.setText(R.id.txt_order_status, item.getBillStatusName());
                
                // 3.总金额 & 商品数量
                String sTotalFormat = getResources().getString(R.string.order_item_count);
                // The format arguments are passed as billTotalAmount then billMoney, so the
                // placeholders in order_item_count must follow that order.
                String sTotal = String.format(sTotalFormat, item.getBillTotalAmount(), item.getBillMoney());
                helper.setText(R.id.txt_total, sTotal);
                
                // 4.下单时间
                helper.setText(R.id.txt_order_date, item.getCreateTime());
                
                // 5.加载商品图片
                GoodsOfBillAdapter adapter = new GoodsOfBillAdapter(mContext, item.getProductImgList(), item.getBillCode());
                // A new goods adapter and listener are created on every bind, so a recycled row
                // does not keep the previous bill's images or click target.
                helper.setRecyclerAdapter(R.id.recycler_view, adapter);
                adapter.setOnItemClickListener(new GoodsOfBillAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // show details activity
                        Bundle bundle = new Bundle();
                        // Tapping any goods image opens the same detail screen as tapping the row,
                        // passing the bill code and its comment flag.
                        bundle.putSerializable("billCode", mBills.get(position).getBillCode());
                        bundle.putInt("commentFlg", mBills.get(position).getCommentFlg());
                        startAty(bundle, OrderDetailActivity.class, false);
                    }

                    @Override
                    public void onItemLongClick(View view, int pos) { }
                });

                // 6.item点击事件
                helper.setOnClickListener(R.id.item_root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // show details activity
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("billCode", mBills.get(position).getBillCode());
                        bundle.putInt("commentFlg", mBills.get(position).getCommentFlg());
                        startAty(bundle, OrderDetailActivity.class, false);
                    }
                });

                // 7.按钮区域 -- 隐藏
                helper.setVisible(R.id.btn_cancel, View.INVISIBLE);
                // INVISIBLE hides the cancel and pay buttons while keeping their space in the row
                // layout.
                helper.setVisible(R.id.btn_pay, View.INVISIBLE);
                
                // 7.按钮区域 -- 再次购买
                helper.setOnClickListener(R.id.btn_reorder, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bill's product image list doubles as the goods to buy again; each
                        // entry becomes one cart line.
                        List<BillGoods> list = mBills.get(position).getProductImgList();
                        reOrder(list);
                    }
                });
            }
        };
        // set pull to refresh action
        mPListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Pull-down re-enables both pull directions, starts over from page 1 and marks the
            // load as a refresh so the reply replaces mBills.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                mPListView.setMode(PullToRefreshBase.Mode.BOTH);
                pageNo = 1;
                isRefresh = true;
                isPull = true;
                getOrderList(2, pageNo);
            }

            // Pull-up asks for the next page and marks it as an append; the response handlers undo
            // the increment if the page does not arrive.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                pageNo++;
                isRefresh = false;
                isPull = true;
                getOrderList(2, pageNo);
            }
        });
        // The adapter goes on the inner ListView, not on the pull-to-refresh wrapper.
        mListView = mPListView.getRefreshableView();
        // set adapter
        mListView.setAdapter(mAdapter);
        // get data from server
        getOrderList(2, pageNo);
    }

    /**
     * 再次购买
     */
    private void reOrder(List<BillGoods> list) {
        // 设置请求参数
        CartRequest request = new CartRequest();
        request.setSessionToken(mPreferenceHelper.getValue("sessionToken"));
        // Each goods entry is added with a fixed quantity of 1; an empty bill sends an empty goods
        // list.
        List<CartGoods> goodsList = new ArrayList<>();
        for (BillGoods goods : list) {
            goodsList.add(new CartGoods(goods.getGoodsPostID(), 1));
        }
        request.setGoodsList(goodsList);

        // 将Java对象转为JSON字符串
        String data = new Gson().toJson(request);

        // 设置固定参数
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "cart");
        params.put("action", "edit");
        params.put("custID", mPreferenceHelper.getValue("mobile"));
        params.put("token", mPreferenceHelper.getValue("sessionToken"));
        params.put("data", data);

        // 生成token
        String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
        // The signature is the MD5 hex of service, action, app version name, the literal "1", the
        // JSON data and a constant suffix, joined with no separators, so data must not change
        // after this point.
        String signStr = "cart" + "edit" + versionName + "1" + data + "YOUR_SIGN_SALT";
        String token = DigestUtils.md5Hex(signStr);
        params.put("token", token);

        // hideProgress is called from onSuccess, onFailure and onFinish, so it runs more than once
        // for a single request.
        showProgress();

        // 向Server发送请求
        HttpUtil.post(mContext, "", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                hideProgress();
                // 获取Server的返回值
                String sResponse = new String(responseBytes);
                LogUtil.i(sResponse);
                // On code 200 an event tagged order_list_or_detail with value toCart is posted on
                // the event bus; showing the cart is left to whichever subscriber handles it.
                try {
                    // 将JSON字符串转为Java对象
                    CartResponse response = new Gson().fromJson(sResponse, CartResponse.class);
                    // 获取返回code
                    int code = response.getCode();
                    // 判断code，给出相应提示，并进行相应操作
                    if (code == 200) {
                        // 成功跳转到 购物车
                        eBus.post(new MyEvent("order_list_or_detail", "toCart"));
                    } else if (code == 510){
                        // Code 510 also opens the login screen; 900 and 500 only show a toast, and
                        // any other non-200 code is ignored.
                        showToast("加入购物车失败：您还没有登录或登录已经失效");
                        startAty(null, LoginActivity.class, false);
                    } else if (code == 900 || code == 500){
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
                // 网络错误相应处理
                LogUtil.e(error.toString());
                hideProgress();
                showToast("数据请求失败: 网络可能不给力.");
            }

            @Override
            public void onCancel() {
                // Cancellation is only logged.
                super.onCancel();
                LogUtil.e("request ==============================================================================> canceled!");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after either onSuccess or onFailure, so the progress dialog is
                // closed on both paths.
                hideProgress();
            }
        });
    }

    /**
     * 取得订单列表
     *
     * @param status
     * @param pageNo
     */
    private void getOrderList(int status, int pageNo) {
        String sessionToken = mPreferenceHelper.getValue("sessionToken");
        // custID is the stored mobile value, sent both in the JSON body and used to pick the
        // customer's bills.
        String custID = mPreferenceHelper.getValue("mobile");
        
        // 设置请求参数
        BillListRequest request = new BillListRequest();
        request.setSessionToken(sessionToken);
        request.setCustID(custID);
        request.setBillStatus(status);
        // Pages are fixed at 10 bills each.
        request.setPageSize(10);
        request.setCurPage(pageNo);

        // 将Java对象转为JSON字符串
        String data = new Gson().toJson(request);

        // 设置固定参数
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "customer");
        params.put("action", "loadCustBills");
        params.put("data", data);

        // 生成token
        String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
        // Same signing scheme as reOrder, here over service customer and action loadCustBills.
        String signStr = "customer" + "loadCustBills" + versionName + "1" + data + "YOUR_SIGN_SALT";
        String token = DigestUtils.md5Hex(signStr);
        params.put("token", token);

        // The progress dialog is shown only while isPull is false, i.e. for the initial load
        // before any pull gesture.
        if (!isPull) {
            showProgress();
        }

        // 向Server发送请求
        HttpUtil.post(mContext, "", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                hideProgress();
                // 获取Server的返回值
                String sResponse = new String(responseBytes);
                LogUtil.i(sResponse);
                try {
                    // 将JSON字符串转为Java对象
                    BillListResponse response = new Gson().fromJson(sResponse, BillListResponse.class);
                    // 获取返回code
                    int code = response.getCode();
                    // For an append, any non-200 reply undoes the pull-up increment: pageNo 3
                    // becomes 4 on pull-up, a 900 reply returns it to 3, so the next pull-up asks
                    // for page 4 again.
                    if (code != 200 && !isRefresh) {
                        // The qualified name is needed because the method parameter pageNo shadows
                        // the field.
                        OrderToSendFragment.this.pageNo--;
                    }
                    // 判断code，给出相应提示，并进行相应操作
                    if (code == 200) {
                        // 成功执行相应操作
                        BillListResult result = null;
                        List<Bill> list = null;
                        result = response.getData();
                        // A missing data object or bill list counts as no new bills, but a refresh
                        // still clears the old ones.
                        if (result != null) {
                            list = result.getBills();
                        }
                        if (isRefresh) {
                            mBills.clear();
                        }
                        if (list != null) {
                            mBills.addAll(list);
                        }
                        mAdapter.notifyDataSetChanged();
                        // The empty text is attached only when the combined list is empty; once
                        // attached, the ListView itself switches between it and the rows on later
                        // data changes.
                        if (mBills.size() == 0) {
                            mListView.setEmptyView(mEmptyTxt);
                        }
                    } else if (code == 900){
                        // System Error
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
                // A network failure on an append moves pageNo back the same way as a non-200
                // reply.
                if (!isRefresh) {
                    OrderToSendFragment.this.pageNo--;
                }
                // 网络错误相应处理
                LogUtil.e(error.toString());
                hideProgress();
                showToast("数据请求失败: 网络可能不给力.");
                // refresh deal
                mPListView.onRefreshComplete();
            }

            @Override
            public void onFinish() {
                // onFinish follows both success and failure, so the pull indicator is ended here
                // for successful loads too.
                super.onFinish();
                hideProgress();
                // refresh deal
                mPListView.onRefreshComplete();
            }
        });
    }

    /**
     * Clicks are handled by the per-row listeners set in the adapter, so this override does
     * nothing.
     */
    @Override
    protected void onClickView(View v) {

    }

    @Override
    protected int getBodyLayoutResId() {
        return R.layout.fragment_order;
    }

    @Override
    protected int getMenuLayoutResId() {
        return 0;
    }

    /**
     * Events delivered to this fragment are ignored.
     */
    @Override
    public void onEventMainThread(Object obj) {

    }
}
