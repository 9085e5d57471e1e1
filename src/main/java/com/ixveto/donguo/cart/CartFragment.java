/*
 * Shows the user's shopping cart in a list, fetches it from the server, and lets each row change
 * its quantity, remove its goods or open the detail page. Search and edit requests both go through
 * HttpUtil.post with parameters signed by an MD5 of an action prefix, the app version and the JSON
 * body. A successful edit runs a new search. Each search refills mGoodsOfCartList, which backs the
 * adapter, then updates the subtotal and the checkout label. Refresh events from three activities
 * also rerun the search, and checkout passes the current list to CheckoutActivity.
 */
package com.ixveto.donguo.cart;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixveto.cocolib.utils.CommonUtil;
import com.ixveto.cocolib.utils.StringUtil;
import com.ixveto.donguo.R;
import com.ixveto.donguo.base.BaseToolbarFragment;
import com.ixveto.donguo.common.GoodsDetailActivity;
import com.ixveto.donguo.login.LoginActivity;
import com.ixveto.donguo.model.BaseRequest;
import com.ixveto.donguo.model.CartDetailResponse;
import com.ixveto.donguo.model.CartDetailResult;
import com.ixveto.donguo.model.CartGoods;
import com.ixveto.donguo.model.CartRequest;
import com.ixveto.donguo.model.CartResponse;
import com.ixveto.donguo.model.GoodsOfCart;
import com.ixveto.donguo.model.MyEvent;
import com.ixveto.donguo.model.ZeroForBuyResponse;
import com.ixveto.donguo.order.CheckoutActivity;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONObject;

public class CartFragment extends BaseToolbarFragment {
    //=================================================================================== butterknife views
    @Bind(R.id.txt_empty)
    TextView mEmptyTxt;
    @Bind(R.id.rl_null_cart)
    RelativeLayout mNullCart;
    @Bind(R.id.list_view)
    ListView mListView;
    @Bind(R.id.txt_total_amount)
    TextView mTotalAmountTxt;
    @Bind(R.id.txt_checkout)
    TextView mCheckoutTxt;
    @Bind(R.id.layout_checkout)
    View mCheckoutLayout;
    //============================================================================== FIELDS
    private List<GoodsOfCart> mGoodsOfCartList = new ArrayList<>();
    private QuickAdapter<GoodsOfCart> mAdatper;
    /**
     * Stays true until the first search succeeds. searchCart shows the progress indicator only
     * while this is true, so later refreshes update without it.
     */
    private boolean isFirst = true;

    //=================================================================================== INIT
    @Override
    protected void init() {
        mToolbar.setItemColor(Color.parseColor("#FFFFFF"));
        mCenterTitleTxt.setText(R.string.cart);
        showView(mCenterTitleTxt);
        // The adapter has to exist before any search callback calls notifyDataSetChanged on it.
        genDataModel();
        ((Activity) mContext).getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchCart();
            }
        }, 100);
    }

    //=================================================================================== BUSINESS
    private void searchCart() {
        BaseRequest request = new BaseRequest();
        // The session token goes into the JSON body as well, so it is also covered by the
        // signature built below.
        request.setSessionToken(mPreferenceHelper.getValue("sessionToken"));
        String data = new Gson().toJson(request);
        //==================================================================================================================== PARAMS
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "cart");
        params.put("action", "search");
        params.put("custID", mPreferenceHelper.getValue("mobile"));
        params.put("token", mPreferenceHelper.getValue("sessionToken"));
        params.put("data", data);
        String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
        // The signature input joins the action prefix, the app version, a literal "1", the JSON
        // body and a fixed suffix. For version 2.0 and body {"sessionToken":"t"}, the input begins
        // cartsearch2.01{"sessionToken":"t"}.
        String summaryKey = "cartsearch" + versionName + "1" + data + "SIGN_SALT_PLACEHOLDER";
        String token = DigestUtils.md5Hex(summaryKey);
        // Replaces the value put under "token" above, so the request carries the MD5 hex digest.
        params.put("token", token);
        if (isFirst) {
            showProgress();
        }
        //==================================================================================================================== REQUEST
        HttpUtil.post(mContext, "", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                // Only a successful response ends the first-load state; a failed first request
                // leaves progress display on for the next search.
                isFirst = false;
                hideProgress();
                String sResponse = new String(responseBytes);
                LogUtil.i(sResponse);
                try {
                    CartDetailResponse response = new Gson().fromJson(sResponse, CartDetailResponse.class);
                    // Gson returns null for an empty body, and this sends that case to the same
                    // catch as malformed JSON.
                    if (response == null) {
                        throw new JsonSyntaxException("empty response");
                    }
                    int code = response.getCode();
                    if (code == 200) {
                        CartDetailResult result = response.getData();
                        if (result != null) {
                            List<GoodsOfCart> list = result.getList();
                            if (list != null) {
                                mGoodsOfCartList.clear();
                                mGoodsOfCartList.addAll(list);
                                mAdatper.notifyDataSetChanged();
                                // The subtotal shows "小计：" in dark text followed by ￥ and the
                                // formatted total in red.
                                String sPrice = StringUtil.formatDecimal(result.getTotalPrice());
                                sPrice = "￥" + sPrice;
                                Spanned spannable = Html.fromHtml("<font color=\"#DD000000\"> 小计：</font>" + "<font color=\"#FF0000\">" + sPrice + "</font>");
                                // View fields can be null here because unbind clears them, and the
                                // response may arrive after the fragment's views are gone.
                                if (mTotalAmountTxt != null) {
                                    mTotalAmountTxt.setText(spannable);
                                }
                                if (mCheckoutTxt != null) {
                                    // The label embeds the server's total amount, so a total of 3
                                    // shows 去结算(3).
                                    mCheckoutTxt.setText("去结算(" + result.getTotalAmount() + ")");
                                    showView(mCheckoutLayout);
                                }
                            }
                            // An empty result makes the ListView show the empty-cart layout in
                            // place of rows.
                            if (mGoodsOfCartList.size() == 0) {
                                mListView.setEmptyView(mNullCart);
                            }
                        } else {
                            if (mListView != null) {
                                mGoodsOfCartList.clear();
                                mAdatper.notifyDataSetChanged();
                                mListView.setEmptyView(mNullCart);
                                hideView(mCheckoutLayout);
                            }
                        }
                    } else if (code == 510) {
                        showToast("购物车信息获取失败：您还没有登录或登录已经失效");
                        startAty(null, LoginActivity.class, false);
                    } else if (code == 900 || code == 500) {
                        showToast("购物车信息获取失败：系统管理员哥哥正火速前往检查中...");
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
     * Sends a one-item edit that sets goods mSelectedId to qty. A qty of 0 is used for removal and
     * leaves isFlg unset, while any positive qty sets isFlg to 1.
     */
    private void editCart(int mSelectedId, int qty) {
        CartRequest request = new CartRequest();
        request.setSessionToken(mPreferenceHelper.getValue("sessionToken"));
        List<CartGoods> goodsList = new ArrayList<>();
        CartGoods cartGoods = new CartGoods(mSelectedId, qty);
        if (qty > 0) {
            cartGoods.setIsFlg(1);
        }
        goodsList.add(cartGoods);
        request.setGoodsList(goodsList);
        String data = new Gson().toJson(request);
        //==================================================================================================================== PARAMS
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "cart");
        params.put("action", "edit");
        params.put("custID", mPreferenceHelper.getValue("mobile"));
        params.put("token", mPreferenceHelper.getValue("sessionToken"));
        params.put("data", data);
        String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
        // Uses the same signing scheme as searchCart, with the prefix cartedit.
        String summaryKey = "cartedit" + versionName + "1" + data + "SIGN_SALT_PLACEHOLDER";
        String token = DigestUtils.md5Hex(summaryKey);
        params.put("token", token);
        // Unlike searchCart, every edit shows progress.
        showProgress();
        //==================================================================================================================== REQUEST
        HttpUtil.post(mContext, "", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                hideProgress();
                String sResponse = new String(responseBytes);
                LogUtil.i(sResponse);
                try {
                    JSONObject jsonObject1 = new JSONObject(sResponse);
                    // The code is read as a string and then parsed. A missing or non-numeric code
                    // throws, and the catch below shows the invalid JSON toast.
                    int code = Integer.parseInt(jsonObject1.getString("code"));
                    if (code == 200) {
                        CartResponse response = new Gson().fromJson(sResponse, CartResponse.class);
                        // Fetches the cart again so the rows, subtotal and count match the server
                        // after the edit.
                        searchCart();
                    } else if (code == 517) {
                        ZeroForBuyResponse responZero = new Gson().fromJson(sResponse, ZeroForBuyResponse.class);
                        String zeroOfGoodsNotEnough = "" + responZero.getMessage();
                        if (responZero != null && "ZeroOfGoodsNotEnough".equals(zeroOfGoodsNotEnough)) {
                            showToast(responZero.getData().get(0) + "为限购商品。\n 推荐更多的新会员，便可获得多次购买机会。");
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

    @Override
    public void onEventMainThread(Object obj) {
        if (obj instanceof MyEvent) {
            MyEvent event = (MyEvent) obj;
            String source = event.getSource();
            String command = event.getCommand();
            if ("LoginActivity".equals(source)) {
                if ("refresh".equals(command)) {
                    searchCart();
                }
            } else if ("CheckoutActivity".equals(source)) {
                if ("refresh".equals(command)) {
                    searchCart();
                }
            } else if ("OrderDetailActivity".equals(source)) {
                if ("refresh".equals(command)) {
                    searchCart();
                }
            }
        } else if (obj instanceof List) {
        }
    }

    /**
     * Builds the adapter only once, renders mGoodsOfCartList with item_cart rows, and attaches the
     * adapter to mListView, which must already be bound.
     */
    private void genDataModel() {
        if (mAdatper == null) {
            mAdatper = new QuickAdapter<GoodsOfCart>(mContext, R.layout.item_cart, mGoodsOfCartList) {
                @Override
                protected void convert(final BaseAdapterHelper helper, final GoodsOfCart item, final int position) {
                    helper.setImageUrl(R.id.img_goods, item.getGoodsMainPic());
                    helper.setText(R.id.txt_name, item.getGoodsName());
                    helper.setText(R.id.txt_spec, item.getSpec());
                    helper.setText(R.id.txt_price, "￥" + item.getSalePrice());
                    helper.setText(R.id.txt_qty, "" + item.getGoodsAmount());
                    // Kept so the reduce branch can compare its new count with the quantity
                    // currently shown in the row.
                    final TextView qtyTxt = (TextView) helper.getView(R.id.txt_qty);
                    // One listener per row serves four child views and dispatches on the clicked
                    // view's id. It captures the row's item, so each click acts on that row's
                    // goods.
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.img_delete:
                                    // A quantity of 0 asks the server to remove the goods from the
                                    // cart.
                                    editCart(item.getGoodsPostID(), 0);
                                    break;
                                case R.id.txt_add:
                                    // Adding sends the current amount plus one, so 3 becomes 4,
                                    // with no upper limit checked here.
                                    int count = item.getGoodsAmount();
                                    count = count + 1;
                                    editCart(item.getGoodsPostID(), count);
                                    break;
                                case R.id.txt_reduce:
                                    count = item.getGoodsAmount();
                                    count = count - 1;
                                    // Reducing stops at 1. An amount of 1 gives 0, which is
                                    // clamped to 1; that matches the shown "1", so no request is
                                    // sent. An amount of 3 gives 2, which differs from the shown
                                    // 3, so 2 is sent.
                                    if (count <= 0) {
                                        count = 1;
                                    }
                                    String sQty = qtyTxt.getText().toString().trim();
                                    // The text parsed here was set from getGoodsAmount in convert,
                                    // so it holds an integer.
                                    int iQty = Integer.valueOf(sQty);
                                    if (iQty != count) {
                                        editCart(item.getGoodsPostID(), count);
                                    }
                                    break;
                                case R.id.img_goods:
                                    Bundle b = new Bundle();
                                    // The detail page is keyed by postID, while cart edits use
                                    // goodsPostID.
                                    b.putInt("id", item.getPostID());
                                    CommonUtil.startActivity(mContext, b, GoodsDetailActivity.class, false);
                                    break;
                            }
                        }
                    };
                    helper.setOnClickListener(R.id.txt_reduce, listener);
                    helper.setOnClickListener(R.id.txt_add, listener);
                    helper.setOnClickListener(R.id.img_delete, listener);
                    helper.setOnClickListener(R.id.img_goods, listener);
                }
            };
            mListView.setAdapter(mAdatper);
        }
    }

    @OnClick(R.id.txt_checkout)
    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.txt_checkout:
                Bundle b = new Bundle();
                // The field is always the ArrayList created above, so the cast to Serializable
                // holds, and the list goes over as it currently stands.
                b.putSerializable("goodsList", (Serializable) mGoodsOfCartList);
                startAty(b, CheckoutActivity.class, false);
                break;
        }
    }

    @Override
    protected int getMenuLayoutResId() {
        return 0;
    }

    @Override
    protected int getBodyLayoutResId() {
        // ButterKnife binds this layout's views into the annotated fields above.
        return R.layout.fragment_cart;
    }
}
