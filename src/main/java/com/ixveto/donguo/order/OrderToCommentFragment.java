/*
 * Shows the customer's orders that still await a review, in a paged pull-to-refresh list.
 * getOrderList requests bills with status 7 at twenty per page and keeps only those whose
 * commentFlg is 0. It either replaces or extends mBills depending on isRefresh, and the adapter
 * renders mBills directly. pageNo, isRefresh and isPull are shared by the pull listeners, the
 * SubmitComment handler and the response callbacks, so every caller sets them before calling
 * getOrderList. Each row can open the order detail, logistics or review screen, or re-add its
 * goods to the cart through reOrder.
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
import com.ixveto.donguo.model.SubmitComment;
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

/**
 * 待评价
 */
public class OrderToCommentFragment extends BaseNoToolbarFragment {
    @Bind(R.id.txt_empty)
    TextView mEmptyTxt;
    @Bind(R.id.pull_list_view)
    PullToRefreshListView mPListView;
    /**
     * Renders mBills directly, so changes to mBills appear only after notifyDataSetChanged.
     */
    private QuickAdapter<Bill> mAdapter;
    /**
     * Holds every filtered bill loaded so far. Row positions captured in the click listeners index
     * into this list.
     */
    private List<Bill> mBills = new ArrayList<>();
    private ListView mListView;
    /**
     * True when the next response should replace mBills (first load, pull-down, after a review).
     * False for pull-up, which appends rows and rolls pageNo back on failure.
     */
    private boolean isRefresh = true;
    /**
     * Set by both pull listeners and never reset. After the first pull, later loads, including the
     * SubmitComment refresh, skip the progress dialog.
     */
    private boolean isPull = false;
    /**
     * 1-based page sent as curPage. Pull-up increments it before its request, and pull-down and
     * SubmitComment reset it to 1.
     */
    private int pageNo = 1;

    @Override
    protected int getBodyLayoutResId() {
        return R.layout.fragment_order;
    }

    @Override
    protected int getMenuLayoutResId() {
        return 0;
    }

    @Override
    protected void onClickView(View v) {

    }

    /**
     * A SubmitComment event reloads page 1 and replaces the list. Any bill now reported with a
     * nonzero commentFlg is filtered out of the result.
     */
    @Override
    public void onEventMainThread(Object o) {
        if(o instanceof SubmitComment) {
            pageNo = 1;
            isRefresh = true;
            getOrderList(7, pageNo);//刷新
        }

    }

    /**
     * Builds the row adapter, attaches the pull listeners, sets the adapter on the inner ListView
     * and loads page 1. mAdapter is created first because setAdapter below needs it.
     */
    @Override
    protected void init() {
        mAdapter = new QuickAdapter<Bill>(mContext, R.layout.item_order, mBills) {
            @Override
            protected void convert(BaseAdapterHelper helper, Bill item, final int position) {
                //订单号
                helper.setText(R.id.txt_order_no, item.getBillCode());
                //状态
                helper.setText(R.id.txt_order_status, item.getBillStatusName());
                //数量金额
                String sTotalFormat = getResources().getString(R.string.order_item_count);
                // The format receives getBillTotalAmount first and getBillMoney second.
                String sTotal = String.format(sTotalFormat, item.getBillTotalAmount(), item.getBillMoney());
                helper.setText(R.id.txt_total, sTotal);
                //创建时间
                helper.setText(R.id.txt_order_date, item.getCreateTime());
                //recycler
                GoodsOfBillAdapter adapter = new GoodsOfBillAdapter(mContext, item.getProductImgList(), item.getBillCode());
                // A new goods adapter is made on every bind, so its click listener refers to this
                // row's position.
                helper.setRecyclerAdapter(R.id.recycler_view, adapter);

                //item点击事件
                adapter.setOnItemClickListener(new GoodsOfBillAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // Reads the bill through the row position captured at bind time rather
                        // than through item.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("billCode", mBills.get(position).getBillCode());//订单号
                        bundle.putInt("commentFlg",mBills.get(position).getCommentFlg());//有没有评论
                        startAty(bundle, OrderDetailActivity.class, false);
                    }

                    @Override
                    public void onItemLongClick(View view, int pos) {

                    }
                });
                // Tapping anywhere on the row opens the same detail screen as tapping a product
                // image.
                helper.setOnClickListener(R.id.item_root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("billCode", mBills.get(position).getBillCode());//订单号
                        bundle.putInt("commentFlg",mBills.get(position).getCommentFlg());//有没有评论
                        startAty(bundle, OrderDetailActivity.class, false);
                    }
                });

                //再次购买
                helper.setOnClickListener(R.id.btn_reorder, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //加入购物车,再次请求
                        List<BillGoods> list = mBills.get(position).getProductImgList();
                        // Every product of this bill goes to the cart with quantity 1.
                        reOrder(list);
                    }
                });
                //查看物流
                helper.setText(R.id.btn_cancel, "查看物流");
                helper.setVisible(R.id.btn_cancel, View.VISIBLE);
                helper.setOnClickListener(R.id.btn_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //物流公司名字、物流单号和第一件商品的图片
                        Bundle bundle = new Bundle();
                        // Passes the courier name, the tracking number and the image of the bill's
                        // first product to the logistics screen.
                        bundle.putString("Express", mBills.get(position).getExpress());
                        bundle.putString("ExpressNo", mBills.get(position).getExpressNo());
                        bundle.putString("image", mBills.get(position).getProductImgList().get(0).getImage());
                        startAty(bundle, CheckLogisticsActivity.class, false);
                    }
                });
                //去评论
                helper.setText(R.id.btn_pay, "去评价");
                helper.setOnClickListener(R.id.btn_pay, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        b.putSerializable("billCode", mBills.get(position).getBillCode());//订单号
                        // The review screen gets both billCode and billNo.
                        b.putSerializable("billNo", mBills.get(position).getBillNo());//订单单号
                        startAty(b, CommentActivity.class, false);
                    }
                });
            }
        };
        //pull mListView 初始化
        mPListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down sets the mode to BOTH so pull-up paging is enabled, resets to page 1
                // and marks the response to replace the list.
                mPListView.setMode(PullToRefreshBase.Mode.BOTH);
                pageNo = 1;
                isRefresh = true;//刷新
                isPull = true;
                getOrderList(7, pageNo);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances the page before the request. If the request fails or returns a non-200
                // code, the callbacks step pageNo back so the same page is retried. Example: on
                // page 2, pull-up asks for 3, and a failure returns pageNo to 2.
                pageNo++;
                isRefresh = false;
                isPull = true;
                getOrderList(7, pageNo);
            }
        });
        // The adapter goes on the wrapped ListView, which is also the view that later gets the
        // empty view.
        mListView = mPListView.getRefreshableView();
        mListView.setAdapter(mAdapter);

        //数据请求
        getOrderList(7, pageNo);
    }
    /**
     * 再次请求
     */
    private void reOrder(List<BillGoods> list) {
        //加入购物车,再次请求
        CartRequest cReq = new CartRequest();
        // Builds a cart edit request from the stored session token and one CartGoods per bill
        // product (goodsPostID, quantity 1). Gson serialises it and the JSON is sent as the data
        // parameter.
        String oldSessionToken = mPreferenceHelper.getValue("sessionToken");
        cReq.setSessionToken(oldSessionToken);
        List<CartGoods> goodsList = new ArrayList<CartGoods>();
        for (BillGoods goods : list) {
            CartGoods cartGoods = new CartGoods(goods.getGoodsPostID(),1);
            goodsList.add(cartGoods);
        }
        cReq.setGoodsList(goodsList);
        String cartReq = new Gson().toJson(cReq);
        //加入购物车
        RequestParams cParams = ParamUtil.genParams(mContext);
        cParams.put("service", "cart");
        cParams.put("action", "edit");
        cParams.put("custID", mPreferenceHelper.getValue("mobile"));
        cParams.put("token", mPreferenceHelper.getValue("sessionToken"));
        cParams.put("data", cartReq);
        String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
        // The signature is the MD5 hex of service plus action ("cartedit"), the app version, "1",
        // the JSON body and a fixed suffix. It is put under "token", so the hash replaces the
        // session token put above.
        String signStr = "cartedit" + versionName + "1" + cartReq + "YOUR_SIGN_SALT";
        String cEncToken = DigestUtils.md5Hex(signStr);
        cParams.put("token", cEncToken);
        // The progress dialog is hidden again in onSuccess, onFailure and onFinish.
        showProgress();
        HttpUtil.post(mContext, "", cParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hideProgress();
                String jsonStr = new String(responseBody);
                LogUtil.i(jsonStr);
                try {
                    CartResponse response = new Gson().fromJson(jsonStr, CartResponse.class);
                    int code = response.getCode();
                    // The bus event tells OrderListActivity, among any other listeners, that the
                    // goods reached the cart, and that activity finishes on it.
                    if (code == 200) {
                        eBus.post(new MyEvent("order_list_or_detail","toCart"));
                    } else if (code == 510) {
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
     * 数据请求
     *
     * @param status
     */
    private void getOrderList(int status, int pageNo) {
        // Sends a loadCustBills request for the given status and page at twenty rows per page,
        // then merges the result into mBills according to isRefresh.
        String sessionToken = mPreferenceHelper.getValue("sessionToken");//登录token
        String custID = mPreferenceHelper.getValue("mobile");//电话
        BillListRequest req = new BillListRequest();
        req.setSessionToken(sessionToken);
        req.setCustID(custID);
        req.setBillStatus(status);
        req.setPageSize(20);
        req.setCurPage(pageNo);
        String json = new Gson().toJson(req);
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "customer");
        params.put("action", "loadCustBills");
        params.put("data", json);
        String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
        // Signed like reOrder: MD5 hex of "customer" + "loadCustBills" + version + "1" + JSON +
        // suffix. The hash covers the exact JSON put under data.
        String signStr = "customer" + "loadCustBills" + versionName + "1" + json + "YOUR_SIGN_SALT";
        String encToken = DigestUtils.md5Hex(signStr);
        params.put("token", encToken);
        // The dialog appears only before the first pull, because pull gestures show their own
        // indicator.
        if (!isPull) {
            showProgress();
        }
        HttpUtil.post(mContext, "customer009", params, new AsyncHttpResponseHandler() {//订单列表
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hideProgress();
                String jsonStr = new String(responseBody);
                LogUtil.i(jsonStr);
                try {
                    BillListResponse response = new Gson().fromJson(jsonStr, BillListResponse.class);
                    int code = response.getCode();
                    // Rolls back the page that pull-up advanced when the server answers with a
                    // non-200 code, so the next pull-up asks for that page again.
                    if (code != 200 && !isRefresh) {
                        OrderToCommentFragment.this.pageNo--;
                    }
                    if (code == 200) {
                        BillListResult result = response.getData();
                        List<Bill> list = null;
                        if (result != null) {
                            list = result.getBills();
                        }
                        // The list is cleared only after a 200 response, so a failed refresh
                        // leaves the old rows on screen.
                        if (isRefresh) {
                            mBills.clear();
                        }
                        if (list != null) {
                        	for (Bill bill:list) {
								// Only bills with commentFlg 0 are kept, so a page can add fewer
								// than twenty rows, or none.
								if (0==bill.getCommentFlg()) {
									mBills.add(bill);
								}
							}
                        }
                        mAdapter.notifyDataSetChanged();
                        //为空显示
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
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a network failure only a paging request rolls pageNo back; refreshes stay at
                // page 1.
                if (!isRefresh) {
                    OrderToCommentFragment.this.pageNo--;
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
                // Ends the pull indicator in every case, since onFinish runs after both success
                // and failure.
                mPListView.onRefreshComplete();
            }
        });
    }
}
