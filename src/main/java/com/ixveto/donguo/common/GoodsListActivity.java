/*
 * Shows a paged, sortable grid of goods filtered by main category, sub category and tag, and lets
 * the user add goods to a cart. init reads the filter from a launching URI's query parameters or
 * from intent extras, sets up the pull-to-refresh grid, and then loads page 1 after a short delay.
 * loadGoodsList sends an MD5-signed JSON request, and its response either replaces or extends
 * mGoodsList, the list the adapter is built on, depending on isRefresh. Sort tabs and pull
 * gestures set pageNo, isRefresh and the sort fields before each load. Bus events from the adapter
 * lead to login, to a spec-picker dialog, or straight to addCart, and mSelectedId carries the
 * chosen spec's post ID between these steps.
 */
package com.ixveto.donguo.common;

import android.app.Dialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixveto.cocolib.utils.CommonUtil;
import com.ixveto.donguo.MainActivity;
import com.ixveto.donguo.R;
import com.ixveto.donguo.WelcomeActivity;
import com.ixveto.donguo.adapter.GoodsListAdapter;
import com.ixveto.donguo.base.BaseActivity;
import com.ixveto.donguo.login.LoginActivity;
import com.ixveto.donguo.model.CartGoods;
import com.ixveto.donguo.model.CartRequest;
import com.ixveto.donguo.model.CartResponse;
import com.ixveto.donguo.model.CartResult;
import com.ixveto.donguo.model.Goods;
import com.ixveto.donguo.model.GoodsListRequest;
import com.ixveto.donguo.model.GoodsListResponse;
import com.ixveto.donguo.model.GoodsListResult;
import com.ixveto.donguo.model.GoodsSpec;
import com.ixveto.donguo.model.MyEvent;
import com.ixveto.donguo.model.ZeroForBuyResponse;
import com.ixveto.donguo.utils.HttpUtil;
import com.ixveto.donguo.utils.LogUtil;
import com.ixveto.donguo.utils.ParamUtil;
import com.ixveto.donguo.utils.SystemUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONObject;

public class GoodsListActivity extends BaseActivity {

    /**
     * Sort keys sent as sortName; each of the three tabs selects one of them.
     */
    private final static String SORT_NAME_CREATE_TIME = "createtime";
    private final static String SORT_NAME_SALE_TOTAL = "saletotal";
    private final static String SORT_NAME_SALE_PRICE = "saleprice";

    /**
     * currentSortOrder is only ever assigned one of these two constants, which is what lets
     * onClickView compare it by reference.
     */
    private final static String SORT_ORDER_ASC = "ASC";
    private final static String SORT_ORDER_DESC = "DESC";

    @Bind(R.id.txt_empty)
    TextView mEmptyTxt;
    @Bind(R.id.txt_new)
    TextView mNewTxt;
    @Bind(R.id.txt_hot)
    TextView mHotTxt;
    @Bind(R.id.txt_price)
    TextView mPriceTxt;

    @Bind(R.id.pull_list_topic_view)
    PullToRefreshGridView mRecyclerView;

    private int mainId; // 主分类ID
    private int subId; // 子分类ID
    private int tagId; // 标签ID
    private String title;

    /**
     * The adapter wraps this same list instance, so loads change it in place with clear and addAll
     * and then notify the adapter; replacing the list object would detach it from the grid.
     */
    private GoodsListAdapter mAdapter;
    private GridView mListView;
    private List<Goods> mGoodsList = new ArrayList<>();

    /**
     * Must start equal to the mNewTxt default selected in init, which is sort by creation time,
     * ascending.
     */
    private String currentSortName = SORT_NAME_CREATE_TIME;
    private String currentSortOrder = SORT_ORDER_ASC;

    /**
     * The page last requested, starting at 1. Pull-up increments it before loading, and a failed
     * append rolls it back.
     */
    private int pageNo = 1;
    /**
     * Post ID of the spec that the next addCart call sends. It is set by the spec dialog or by the
     * single-spec path in onEventMainThread.
     */
    private int mSelectedId = 0;
    /**
     * When true, the next successful response clears mGoodsList before adding; when false, it
     * appends a further page.
     */
    private boolean isRefresh = true;
    /**
     * While false, loadGoodsList shows the blocking progress indicator; pull gestures set it to
     * true so that only the pull widget's refreshing label appears.
     */
    private boolean isPull = false;
    /**
     * Set when the activity was opened through a URI; it reroutes both the toolbar navigation and
     * the hardware back key.
     */
    private boolean fromNativeWeb = false;

    @Override
    protected void init() {
        // title is not assigned yet at this point, so each branch below overwrites this text.
        mCenterTitleTxt.setText(title);
        showView(mCenterTitleTxt);

        mToolbar.setItemColor(Color.parseColor("#FFFFFF"));
        mNewTxt.setSelected(true);

        // A URI takes precedence over extras. Any query parameter that is absent leaves its ID at
        // the default 0, meaning no filter on that level.
        Uri data = getIntent().getData();
        if (data != null) { // from Native Web Page
            fromNativeWeb = true;

            String sMainId = data.getQueryParameter("mainId");
            if (!TextUtils.isEmpty(sMainId)) {
                // Integer.valueOf throws NumberFormatException for a non-numeric parameter, and
                // nothing in init catches it.
                mainId = Integer.valueOf(sMainId);
            }

            String sSubId = data.getQueryParameter("subId");
            if (!TextUtils.isEmpty(sSubId)) {
                subId = Integer.valueOf(sSubId);
            }

            String sTagId = data.getQueryParameter("tagId");
            if (!TextUtils.isEmpty(sTagId)) {
                tagId = Integer.valueOf(sTagId);
            }

            String sTitle = data.getQueryParameter("title");
            if (!TextUtils.isEmpty(sTitle)) {
                mCenterTitleTxt.setText(sTitle);
            }

            // From this launch path, toolbar navigation opens WelcomeActivity instead of going
            // back to a previous screen.
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startAty(null, WelcomeActivity.class, true);
                }
            });
        } else {
            Bundle bundle = getIntent().getExtras();
            // Without extras the list is unfiltered: all three IDs are 0 and a fixed title is
            // shown.
            if (bundle == null) {
                if (data == null ) {
                    mainId   = 0;
                    subId    = 0;
                    tagId    = 0;
                    title    = "全部商品";
                    mCenterTitleTxt.setText(title);
                }
            } else {
                // Bundle.getInt returns 0 for a missing key, so an omitted filter level behaves
                // like the unfiltered case.
                mainId   = bundle.getInt("mainId");
                subId    = bundle.getInt("subId");
                tagId    = bundle.getInt("tagId");
                title    = bundle.getString("title");

                mCenterTitleTxt.setText(title);
            }
        }

        // This must run before the first load so that mAdapter exists when onSuccess calls
        // notifyDataSetChanged.
        genDataModel();

        // The first page loads 800 ms later on the Looper of the thread that runs init, with the
        // default sort fields and pageNo 1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadGoodsList(mainId, subId, tagId, currentSortName, currentSortOrder, pageNo);
            }
        }, 800L);
    }

    private void genDataModel() {
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page. The labels are set only on the end loading layout, the one shown for pull-up.
        mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mRecyclerView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
        mRecyclerView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.data_loading));
        mRecyclerView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
        mRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Starts over at page 1 in replace mode; isPull keeps the blocking progress
                // indicator hidden because the widget already shows it is refreshing.
                mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                pageNo = 1;
                isRefresh = true;
                isPull = true;
                // 更新数据
                loadGoodsList(mainId, subId, tagId, currentSortName, currentSortOrder, pageNo);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Append mode. For example, with pages 1 and 2 shown, pageNo becomes 3 and any
                // returned items are added after the existing ones.
                pageNo ++ ;
                isRefresh = false; // 分页加载
                isPull = true;
                // 更新数据
                loadGoodsList(mainId, subId, tagId, currentSortName, currentSortOrder, pageNo);
            }
        });

        // Guarded so a second call keeps the adapter that is already bound to mGoodsList instead
        // of creating another one.
        if (mAdapter == null) {
            mAdapter = new GoodsListAdapter(mContext, mGoodsList, eBus);

            mListView = mRecyclerView.getRefreshableView();
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Items come from mGoodsList through the adapter; the goods' post ID is passed
                    // under "id" to the detail screen.
                    Goods goods = (Goods) parent.getItemAtPosition(position);
                    Integer idPost = goods.getPostID();

                    Bundle bundle = new Bundle();
                    bundle.putInt("id", idPost);
                    CommonUtil.startActivity(mContext, bundle, GoodsDetailActivity.class, false);
                }
            });
        }
    }

    /**
     * Clears all three tab selections and restores the plain price label without an arrow, before
     * the caller selects one tab.
     */
    private void resetView() {
        mNewTxt.setSelected(false);
        mHotTxt.setSelected(false);
        mPriceTxt.setSelected(false);
        mPriceTxt.setText("价格");
    }

    /**
     * The parameters shadow the fields of the same names, so the request uses the values passed
     * in, while the onFailure rollback must address GoodsListActivity.this.pageNo explicitly.
     */
    private void loadGoodsList(int mainId, int subId, int tagId, String sortName, String orderType, int pageNo) {
        GoodsListRequest request = new GoodsListRequest();
        request.setSessionToken(mPreferenceHelper.getValue("sessionToken"));
        request.setBigCategoryID(mainId);
        request.setMidCategoryID(subId);
        request.setTagID(tagId);
        request.setSortName(sortName);
        request.setSortOrder(orderType);
        request.setPage(pageNo);
        // Every request sends Rp fixed at 20.
        request.setRp(20);

        // The request travels as a JSON string under "data", next to the service and action names
        // and on top of the common params from ParamUtil.
        String data = new Gson().toJson(request);
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "goods");
        params.put("action", "lists");
        params.put("data", data);

        // The token is the MD5 hex digest of the service and action names, the app version name,
        // "1", this exact JSON and a constant suffix. The JSON must be serialized once and reused
        // here, so the digest matches what is sent under "data".
        String version = SystemUtil.getAppInfo(mContext).getVersionName();
        String sbTokenSource = "goodslists" + version + "1" + data + "TOKEN_SALT_PLACEHOLDER";
        String token = DigestUtils.md5Hex(sbTokenSource);
        params.put("token", token);

        if(!isPull) {
            showProgress();
        }

        // Callbacks run on the thread that created the handler, here the UI thread, so they update
        // views directly. onFinish runs after either onSuccess or onFailure and ends the pull
        // animation.
        HttpUtil.post(mContext, "goods002", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hideProgress();
                // Decoded with the platform default charset.
                String sResponse = new String(responseBody);
                LogUtil.i(sResponse);
                try {
                    GoodsListResponse response = new Gson().fromJson(sResponse, GoodsListResponse.class);
                    int code = response.getCode();
                    // Only code 200 changes the list. Codes 508 and 900 show a message; any other
                    // code changes nothing and shows nothing.
                    if (code == 200) {
                        GoodsListResult result = response.getData();
                        if (result != null) {
                            List<Goods> list = result.getList();
                            // In append mode an empty page leaves the existing items in place, so
                            // the grid stays visible.
                            if (isRefresh) {
                                mGoodsList.clear();
                            }

                            if (list != null) {
                                mGoodsList.addAll(list);
                                mAdapter.notifyDataSetChanged();
                            }

                        }

                        // Visibility follows the accumulated list, not this page: an empty first
                        // page shows mEmptyTxt, while an empty later page keeps the grid.
                        if (mGoodsList.size() > 0) {
                            showView(mRecyclerView);
                            goneView(mEmptyTxt);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            showView(mEmptyTxt);
                            goneView(mRecyclerView);
                        }
                    } else if (code == 508) {
                        showToast("获取商品列表信息失败：会员不存在");
                    } else if (code == 900) {
                        showToast("获取商品列表信息失败：系统管理员哥哥正火速前往检查中...");
                    }
                } catch (JsonSyntaxException e) {
                    showToast("ERROR: INVALID JSON");
                    LogUtil.e(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Undoes the pull-up increment so the next pull-up asks for the same page again.
                // For example, page 3 fails, pageNo goes back to 2, and the next pull-up requests
                // 3 again.
                if (!isRefresh) {
                    GoodsListActivity.this.pageNo--;
                }
                mRecyclerView.onRefreshComplete();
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
                mRecyclerView.onRefreshComplete();
                hideProgress();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_group is handled here; any other item returns false.
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.action_group:
                startAty(null, SearchActivity.class, false);
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    private void showCartDlg(int index) {
        // Builds a spec picker for mGoodsList at index. Tapping a spec updates the price, the spec
        // label and mSelectedId. The +/- controls keep the quantity at 1 or more, and the add
        // button sends mSelectedId and the quantity to addCart.
        final Dialog dialog = new Dialog(mContext, R.style.dlg_style);
        dialog.setContentView(R.layout.dlg_add_cart);
        dialog.setCancelable(true);
        dialog.show();

        ImageView goodsImg = (ImageView) dialog.findViewById(R.id.img_goods);
        final TextView nameTxt = (TextView) dialog.findViewById(R.id.txt_name);
        final TextView priceTxt = (TextView) dialog.findViewById(R.id.txt_price);
        FlowLayout mScenceFlowLayout = (FlowLayout) dialog.findViewById(R.id.flowLayout_spec);
        final TextView selectedSpecTxt = (TextView) dialog.findViewById(R.id.txt_spec);

        Goods goods = mGoodsList.get(index);
        // Reset first so a spec chosen in an earlier dialog does not carry over.
        mSelectedId = 0;

        nameTxt.setText(goods.getGoodsName());
        ImageLoader.getInstance().displayImage(goods.getGoodsImage(), goodsImg);

        int paddingValueLeftRight = CommonUtil.dip2px(mContext, 6);
        int paddingValueTopBottom = CommonUtil.dip2px(mContext, 3);

        // The spec views and the quantity and add-button listeners are all set up only when the
        // layout provides flowLayout_spec.
        if (mScenceFlowLayout != null) {
            mScenceFlowLayout.removeAllViews();

            List<GoodsSpec> goodsSpecGroup = goods.getGoodsSpecGroup();
            // Holds every spec view of this dialog, so a click can deselect all of them and then
            // select only the tapped one.
            final List<TextView> specTxtList = new ArrayList<>();
            for (int i = 0; i < goodsSpecGroup.size(); i++) {
                final GoodsSpec goodsSpec = goodsSpecGroup.get(i);
                final TextView textView = new TextView(mContext);
                textView.setText(goodsSpec.getSpec());
                textView.setPadding(paddingValueLeftRight, paddingValueTopBottom, paddingValueLeftRight, paddingValueTopBottom);
                textView.setBackgroundResource(R.drawable.tag_bg);
                // The spec with isDefault 1 fills the price, the spec label and mSelectedId when
                // the dialog opens. If none is marked, these stay blank and mSelectedId stays 0.
                if (goodsSpec.getIsDefault() == 1) {
                    textView.setSelected(true);

                    priceTxt.setText("￥" + goodsSpec.getSalePrice());
                    selectedSpecTxt.setText(goodsSpec.getSpec());
                    mSelectedId = goodsSpec.getGoodsPostID();
                } else {
                    textView.setSelected(false);
                }

                mScenceFlowLayout.addView(textView);
                specTxtList.add(textView);

                // The params are read after addView, by which point the FlowLayout has supplied
                // its own LayoutParams type; the margins space the tags apart.
                FlowLayout.LayoutParams lp = (FlowLayout.LayoutParams) textView.getLayoutParams();
                lp.rightMargin = CommonUtil.dip2px(mContext, 5);
                lp.bottomMargin = CommonUtil.dip2px(mContext, 5);


                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedSpecTxt.setText(goodsSpec.getSpec());
                        resetSpecViewBackground(specTxtList);
                        v.setSelected(true);
                        // Writes the activity's field; the add button later passes this field to
                        // addCart.
                        GoodsListActivity.this.mSelectedId = goodsSpec.getGoodsPostID();

                        priceTxt.setText("￥" + goodsSpec.getSalePrice());
                    }

                    private void resetSpecViewBackground(List<TextView> specTxtList) {
                        for (TextView view : specTxtList) {
                            view.setSelected(false);
                        }
                    }
                });
            }

            final TextView qtyTxt   = (TextView) dialog.findViewById(R.id.txt_qty);

            TextView reduceTxt = (TextView) dialog.findViewById(R.id.txt_reduce);
            TextView addTxt = (TextView) dialog.findViewById(R.id.txt_add);

            View.OnClickListener listener = new View.OnClickListener() {
                // qty is parsed again from qtyTxt on every click, so the text on screen is the
                // only record of the quantity.
                private int qty;
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.txt_add:
                            String sQty = qtyTxt.getText().toString();
                            // Expects qtyTxt to hold an integer; non-numeric text throws
                            // NumberFormatException.
                            qty = Integer.valueOf(sQty);
                            qty ++;
                            qtyTxt.setText(qty + "");
                            break;
                        case R.id.txt_reduce:
                            sQty = qtyTxt.getText().toString();
                            qty = Integer.valueOf(sQty);
                            qty --;
                            // Floor at 1. For example, "1" minus one gives 0, which is reset to 1.
                            if (qty <= 0) {
                                qty = 1;
                            }
                            qtyTxt.setText(qty + "");
                            break;
                        case R.id.btn_add:
                            sQty = qtyTxt.getText().toString().trim();
                            qty = Integer.valueOf(sQty);
                            // Sends the field mSelectedId, which stays 0 if no spec was marked
                            // default and none was tapped.
                            addCart(mSelectedId, qty);

                            // The dialog closes 600 ms after the request is sent, without waiting
                            // for its response.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                }
                            }, 600L);
                            break;
                    }
                }
            };
            reduceTxt.setOnClickListener(listener);
            addTxt.setOnClickListener(listener);

            Button addBtn = (Button)dialog.findViewById(R.id.btn_add);
            addBtn.setOnClickListener(listener);
        }
    }

    private void addCart(int mSelectedId, int qty) {
        // Sends a one-item cart edit with the spec post ID and quantity, then reports either the
        // resulting cart count or a purchase limit.
        CartRequest request = new CartRequest();
        request.setSessionToken(mPreferenceHelper.getValue("sessionToken"));
        List<CartGoods> goodsList = new ArrayList<>();
        goodsList.add(new CartGoods(mSelectedId, qty));
        request.setGoodsList(goodsList);

        String data = new Gson().toJson(request);
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "cart");
        params.put("action", "edit");
        params.put("custID", mPreferenceHelper.getValue("mobile"));
        params.put("token", mPreferenceHelper.getValue("sessionToken"));
        params.put("data", data);

        String version = SystemUtil.getAppInfo(mContext).getVersionName();
        // Digest built the same way as in loadGoodsList, here over "cartedit" and this request's
        // JSON.
        String sbTokenSource = "cartedit" + version + "1" + data + "TOKEN_SALT_PLACEHOLDER";
        String token = DigestUtils.md5Hex(sbTokenSource);
        params.put("token", token);

        showProgress();
        HttpUtil.post(mContext, "", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hideProgress();

                String sResponse = new String(responseBody);
                LogUtil.i(sResponse);
                try {
                    // The code is read with getString and then parsed, so it works whether the
                    // server sends it quoted or as a number; a missing or non-numeric code ends up
                    // in the catch below.
                    int code = Integer.parseInt(new JSONObject(sResponse).getString("code"));
                    if (code == 200) {
                        CartResponse response = new Gson().fromJson(sResponse, CartResponse.class);

                        CartResult result = response.getData();

                        String sQty = result.getCnt();

                        showToast("加入购物车成功, 当前购物车中商品数量: " + sQty);
                    } else if (code == 517) {
                        // For code 517 the toast appears only when the message equals
                        // "ZeroOfGoodsNotEnough", and it names the first entry of data.
                        ZeroForBuyResponse responZero = new Gson().fromJson(sResponse, ZeroForBuyResponse.class);
                        String ZeroOfGoodsNotEnough = "";
                        ZeroOfGoodsNotEnough += responZero.getMessage();
                        if (responZero != null && "ZeroOfGoodsNotEnough".equals(ZeroOfGoodsNotEnough)) {
                            showToast(responZero.getData().get(0) + "为限购商品。\n " + "推荐更多的新会员，便可获得多次购买机会。");
                        }
                    } else if (code == 900 || code == 500) {
                        showToast("加入购物车失败：系统管理员哥哥正火速前往检查中...");
                    }
                } catch (Exception e) {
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
     * Bound to the three sort tabs through the view binder. Each tap restarts from page 1 in
     * replace mode with the new sort.
     */
    @OnClick({R.id.txt_new, R.id.txt_hot, R.id.txt_price})
    @Override
    protected void onClickView(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.txt_new:
                resetView();

                mNewTxt.setSelected(true);
                // The newest and hot tabs both reset the order to ASC, which also decides the
                // direction of the next price tap.
                currentSortName  = SORT_NAME_CREATE_TIME;
                currentSortOrder = SORT_ORDER_ASC;
                pageNo = 1;
                isRefresh = true;
                loadGoodsList(mainId, subId, tagId, currentSortName, currentSortOrder, pageNo);
                break;
            case R.id.txt_hot:
                resetView();

                mHotTxt.setSelected(true);
                currentSortName  = SORT_NAME_SALE_TOTAL;
                currentSortOrder = SORT_ORDER_ASC;
                pageNo = 1;
                isRefresh = true;
                loadGoodsList(mainId, subId, tagId, currentSortName, currentSortOrder, pageNo);
                break;
            case R.id.txt_price:
                resetView();

                mPriceTxt.setSelected(true);
                currentSortName = SORT_NAME_SALE_PRICE;
                // The price tab toggles from the current order. Coming from ASC (at start, or
                // after newest or hot) it sends DESC and shows ↓; the next price tap sends ASC and
                // shows ↑.
                if (currentSortOrder == SORT_ORDER_DESC) {
                    mPriceTxt.setText("价格↑");

                    currentSortOrder = SORT_ORDER_ASC;
                    pageNo = 1;
                    isRefresh = true;
                    loadGoodsList(mainId, subId, tagId, currentSortName, currentSortOrder, pageNo);

                } else if (currentSortOrder == SORT_ORDER_ASC) {
                    mPriceTxt.setText("价格↓");

                    currentSortOrder = SORT_ORDER_DESC;
                    pageNo = 1;
                    isRefresh = true;
                    loadGoodsList(mainId, subId, tagId, currentSortName, currentSortOrder, pageNo);
                }

                break;
        }
    }

    @Override
    protected int getBodyLayoutResId() {
        return R.layout.activity_goods_list;
    }

    @Override
    protected int getMenuLayoutResId() {
        return R.menu.menu_goods_list;
    }

    @Override
    public void onEventMainThread(Object obj) {
        if (obj instanceof MyEvent) {
            MyEvent event = (MyEvent) obj;
            String source = event.getSource();
            String command = event.getCommand();

            if ("GoodsRecyclerAdapter".equals(source)) {
                // command must be a numeric index into mGoodsList as the list stands now.
                int index = Integer.valueOf(command);

                String token = mPreferenceHelper.getValue("sessionToken");
                // An empty session token sends the user to login, and nothing is added.
                if (TextUtils.isEmpty(token)) { // 去登录
                    startAty(null, LoginActivity.class, false);
                } else { // 加入购物车
                    List<GoodsSpec> specList = mGoodsList.get(index).getGoodsSpecGroup();
                    // More than one spec needs a choice, so the dialog opens. Otherwise the first
                    // spec's post ID is added with quantity 1.
                    if (specList.size() > 1) { // 商品有多个规格, 弹出选择器

                        showCartDlg(index);

                    } else { // 只有一个规格(默认), 不显示选择器, 直接添加购物车
                        mSelectedId = specList.get(0).getGoodsPostID();

                        addCart(mSelectedId, 1); // 加入购物车
                    }
                }
            } else if ("GoodsDetailActivity".equals(source)) {
                if ("toCart".equals(command)) {
                    finish();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // After a URI launch, back opens MainActivity and returns true so the key is consumed; in
        // every other case the default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && fromNativeWeb) {
            startAty(null, MainActivity.class, true);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
