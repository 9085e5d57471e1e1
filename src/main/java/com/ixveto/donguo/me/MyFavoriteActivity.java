/*
 * Shows the user's favorite goods in a two-column grid and lets them add one to the cart. init
 * sets the title and hooks the adapter to mGoodsList, then after a delay sends a signed request
 * whose reply refills that list in place and switches between the grid and the empty text. Taps in
 * the grid arrive as bus events. A goods with several specs opens a spec and quantity dialog,
 * while a single spec goes straight to addCart. mSelectedId is shared by the dialog's tag
 * listeners and its add button, so it holds whichever spec was set last.
 */
package com.ixveto.donguo.me;

import android.app.Dialog;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.ixveto.cocolib.utils.CommonUtil;
import com.ixveto.donguo.R;
import com.ixveto.donguo.adapter.GoodsRecyclerAdapter;
import com.ixveto.donguo.base.BaseActivity;
import com.ixveto.donguo.login.LoginActivity;
import com.ixveto.donguo.model.BaseRequest;
import com.ixveto.donguo.model.CartGoods;
import com.ixveto.donguo.model.CartRequest;
import com.ixveto.donguo.model.CartResponse;
import com.ixveto.donguo.model.CartResult;
import com.ixveto.donguo.model.Goods;
import com.ixveto.donguo.model.GoodsFavoriteResponse;
import com.ixveto.donguo.model.GoodsFavoriteResult;
import com.ixveto.donguo.model.GoodsSpec;
import com.ixveto.donguo.model.MyEvent;
import com.ixveto.donguo.model.ZeroForBuyResponse;
import com.ixveto.donguo.utils.HttpUtil;
import com.ixveto.donguo.utils.LogUtil;
import com.ixveto.donguo.utils.ParamUtil;
import com.ixveto.donguo.utils.SystemUtil;
import com.ixveto.donguo.views.DividerGridItemDecoration;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONObject;

public class MyFavoriteActivity extends BaseActivity {
    /**
     * Guards the divider decoration so a second run of genDataModel on the same RecyclerView does
     * not stack another one, which would draw the lines again.
     */
    private boolean hasDevider;
    @Bind(R.id.txt_empty) TextView mEmptyTxt;//显示空收藏文字布局
    @Bind(R.id.recycler_view) RecyclerView mRecyclerView;//商品Grid列表
    private GoodsRecyclerAdapter mAdapter;
    /**
     * The same list object is passed to the adapter in genDataModel, and the favorites reply
     * refills it with clear and addAll before notifyDataSetChanged.
     */
    private List<Goods> mGoodsList = new ArrayList<>();//商品模型
    /**
     * 0 means no spec is chosen. It is reset to 0 when a dialog opens and stays 0 if no spec is
     * marked default and the user taps none.
     */
    private int mSelectedId;//最后一次规格被选中的商品Id

    /**
     * Left empty because taps on this screen come through bus events and the dialog's own
     * listeners.
     */
    @Override protected void onClickView(View view) {

    }

    /**初始化程序*/
    @Override protected void init() {
        mCenterTitleTxt.setText(R.string.favorite_my);
        showView(mCenterTitleTxt);
        genDataModel();
        // The fetch is posted to the main thread 800 ms after init, so the grid, adapter and
        // decoration from genDataModel are already in place when the reply touches them.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                getMyFavorites(); //获取我的收藏
            }
        }, 800);

    }

    /**生成AdapterView的视图模型*/
    private void genDataModel() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new GoodsRecyclerAdapter(mContext, mGoodsList, eBus);
        // The check keeps a repeated call from adding the decoration twice.
        if (!hasDevider){
            mRecyclerView.addItemDecoration(new DividerGridItemDecoration(mContext));
            hasDevider = true;
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    /**获取我的的收藏列表*/
    private void getMyFavorites(){
        BaseRequest request = new BaseRequest();
        request.setSessionToken(mPreferenceHelper.getValue("sessionToken"));
        request.setCustID(mPreferenceHelper.getValue("mobile"));
        String data = new Gson().toJson(request);
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service","customer");
        params.put("action", "loadGoodsFavorites");
        params.put("data", data);
        String appVersion = SystemUtil.getAppInfo(mContext).getVersionName();
        // The token is the MD5 hex of service, action, app version name, the literal "1", the JSON
        // body and a fixed suffix, joined with no separators. Changing the action or the data sent
        // without changing this string in the same way changes the signature.
        String signatureStr = "customer" + "loadGoodsFavorites" + appVersion + "1" + data + "SIGNATURE_SALT_PLACEHOLDER";
        String token = DigestUtils.md5Hex(signatureStr);
        params.put("token", token);
        showProgress();
        // The handler is created on the main thread, so this async client delivers its callbacks
        // there, which lets them update views directly.
        HttpUtil.post(mContext, "", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBodyBytes) {
                hideProgress();
                // Decoded with the platform default charset.
                String sResponse = new String(responseBodyBytes);
                LogUtil.i(sResponse);
                try {
                    GoodsFavoriteResponse response = new Gson().fromJson(sResponse, GoodsFavoriteResponse.class);
                    int respCode = response.getCode();
                    // Only code 200 touches the list. Code 900 shows a toast, and any other code
                    // only hides the progress indicator.
                    if(respCode == 200){
                        GoodsFavoriteResult result = response.getData();
                        if (result != null) {
                            List<Goods> list = result.getList();
                            // If data or its list is null, mGoodsList keeps its earlier contents,
                            // so the size check below reflects the old list. On first load that
                            // list is empty and the empty text is shown.
                            if (list != null) {
                                mGoodsList.clear();
                                mGoodsList.addAll(list);
                            }
                        }
                        // For example, three goods show the grid, hide the empty text and refresh
                        // the adapter. Zero goods show the empty text and hide the grid without
                        // notifying the adapter.
                        if(mGoodsList.size() > 0){
                            showView(mRecyclerView);
                            goneView(mEmptyTxt);
                            mAdapter.notifyDataSetChanged();
                        }else {
                            showView(mEmptyTxt);
                            goneView(mRecyclerView);
                        }
                    }else if(respCode == 900){
                        showToast("系统错误：系统管理员哥哥正火速前往检查中...");
                    }
                }catch(JsonSyntaxException e){
                    showToast("ERROR: INVALID JSON");
                    LogUtil.e(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                LogUtil.e(error.toString());
                hideProgress();
                showToast("数据请求失败: 网络可能不给力.");
            }
            @Override public void onCancel() {
                super.onCancel();
                LogUtil.e("request ==============================================================================> canceled!");
            }

            // Runs after success or failure, so the progress indicator is hidden again whatever
            // the outcome.
            @Override public void onFinish() {
                super.onFinish();
                hideProgress();
            }
        });
    }

    @Override protected int getBodyLayoutResId() {
        return R.layout.activity_my_favorite;
    }

    @Override protected int getMenuLayoutResId() {
        // 0 is given as the menu layout id.
        return 0;
    }

    /**EventBus的订阅者方法*/
    @Override public void onEventMainThread(Object event) {
        if (event instanceof MyEvent) {
            MyEvent myEvent = (MyEvent) event;
            String eventSource = myEvent.getSource();
            String eventText = myEvent.getCommand();
            if("GoodsRecyclerAdapter".equals(eventSource)){ //从商品列表点击item: 商品或者添加到购物车
                int clickPos = Integer.valueOf(eventText);
                String token = mPreferenceHelper.getValue("sessionToken");
                // With no session token the tap opens the login screen and nothing is added to the
                // cart.
                if(TextUtils.isEmpty(token)){ //用户没登录情况下
                    startAty(null, LoginActivity.class, false);
                }else { //登录情况下
                    List<GoodsSpec> specList = mGoodsList.get(clickPos).getGoodsSpecGroup();
                    // More than one spec opens the picker dialog. With exactly one, that spec's
                    // post id is added with quantity 1, so specs [A] become addCart(A's id, 1).
                    if(specList.size() > 1){
                        showCartDlg(clickPos);
                    }else {
                        mSelectedId = specList.get(0).getGoodsPostID();
                        addCart(mSelectedId, 1);
                    }
                }
            }else if("GoodsDetailActivity".equals(eventSource) && "toCart".equals(eventText)) { //商品详情页面:加入购物车
                finish();
            }
        }
    }

    /**显示加入购物车对话框*/
    private void showCartDlg(final int clickPos) {
        // The dialog is shown first, and its views are filled after show.
        final Dialog dialog = new Dialog(mContext, R.style.dlg_style);
        dialog.setContentView(R.layout.dlg_add_cart);
        dialog.setCancelable(true);
        dialog.show();
        ImageView goodsImg = (ImageView)dialog.findViewById(R.id.img_goods);
        final TextView nameTxt = (TextView) dialog.findViewById(R.id.txt_name);
        final TextView priceTxt = (TextView) dialog.findViewById(R.id.txt_price);
        FlowLayout mScenceFlowLayout = (FlowLayout) dialog.findViewById(R.id.flowLayout_spec);
        final TextView selectedSpecTxt = (TextView) dialog.findViewById(R.id.txt_spec);
        Goods goods = mGoodsList.get(clickPos);
        nameTxt.setText(goods.getGoodsName());
        ImageLoader.getInstance().displayImage(goods.getGoodsImage(), goodsImg);

        final int lrPadding = CommonUtil.dip2px(mContext, 6);//标签距离左右间距
        final int tbPadding = CommonUtil.dip2px(mContext, 3); //标签距离上下间距
        // If the layout has no flow layout, only the name and image are filled, and neither the
        // quantity buttons nor the add button get listeners.
        if (mScenceFlowLayout != null) {
            mScenceFlowLayout.removeAllViews();
            // Cleared so that a previous dialog's choice does not carry over to this goods.
            mSelectedId = 0;
            List<GoodsSpec> goodsSpecGroup = goods.getGoodsSpecGroup();
            final List<TextView> specTxtList = new ArrayList<>();
            for (int i=0; i<goodsSpecGroup.size(); i++){
                final GoodsSpec goodsSpec = goodsSpecGroup.get(i);
                TextView textView = new TextView(mContext);
                textView.setText(goodsSpec.getSpec());
                textView.setPadding(lrPadding, tbPadding, lrPadding, tbPadding);
                textView.setBackgroundResource(R.drawable.tag_bg);
                // A spec with isDefault equal to 1 starts selected and sets the price, the spec
                // label and mSelectedId. If several are default, the last one in the list decides
                // these values.
                if(goodsSpec.getIsDefault() == 1){
                    textView.setSelected(true);
                    priceTxt.setText("￥" + goodsSpec.getSalePrice());
                    selectedSpecTxt.setText(goodsSpec.getSpec());
                    mSelectedId = goodsSpec.getGoodsPostID();
                }else {
                    textView.setSelected(false);
                }
                mScenceFlowLayout.addView(textView);
                specTxtList.add(textView);
                // Layout params are read only after addView, because the view has none until the
                // FlowLayout gives it its own params type, and the cast depends on that.
                FlowLayout.LayoutParams lp = (FlowLayout.LayoutParams) textView.getLayoutParams();
                lp.rightMargin = CommonUtil.dip2px(mContext, 5);
                lp.bottomMargin = CommonUtil.dip2px(mContext, 5);
                // A tap clears the selection on every tag in specTxtList and then selects this
                // one, so only one tag shows as selected. It also updates the label, the price and
                // mSelectedId.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedSpecTxt.setText(goodsSpec.getSpec());
                        resetSpecViewBackground(specTxtList);
                        view.setSelected(true); //选目标
                        mSelectedId = goodsSpec.getGoodsPostID();
                        priceTxt.setText("￥" + goodsSpec.getSalePrice());
                    }

                    private void resetSpecViewBackground(List<TextView> specTxtList) {
                        for (TextView txtView: specTxtList
                                ) {
                            txtView.setSelected(false);
                        }
                    }
                });
            }

            final TextView qtyTxt = (TextView) dialog.findViewById(R.id.txt_qty);
            TextView reduceTxt = (TextView) dialog.findViewById(R.id.txt_reduce);
            TextView addTxt = (TextView) dialog.findViewById(R.id.txt_add);
            // One listener serves the plus, minus and add controls, told apart by view id.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int viewId = view.getId();
                    if(viewId == R.id.txt_add){ //加号
                        String sQty = qtyTxt.getText().toString();
                        // The quantity is parsed from the text view each time, so it starts from
                        // whatever text the layout gives it.
                        int qty = Integer.valueOf(sQty);
                        qty++;
                        qtyTxt.setText(qty + "");
                    }else if(viewId == R.id.txt_reduce){ //减号
                        String sQty = qtyTxt.getText().toString();
                        int qty = Integer.valueOf(sQty);
                        qty--;
                        // The quantity cannot go below 1: pressing minus at "1" gives 0, which is
                        // reset to 1.
                        if(qty <= 0){
                            qty = 1;
                        }
                        qtyTxt.setText(qty + "");
                    }else if(viewId == R.id.btn_add){
                        String sQty = qtyTxt.getText().toString().trim();
                        int qty = Integer.valueOf(sQty);
                        // Sends the spec id last set by a default or a tap, with the shown
                        // quantity.
                        addCart(mSelectedId, qty);
                        // The dialog closes 600 ms later on the main thread, whatever the
                        // request's outcome.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //关闭Dialog
                                dialog.dismiss();
                            }
                        }, 600);
                    }
                }
            };
            reduceTxt.setOnClickListener(listener);
            addTxt.setOnClickListener(listener);
            Button addBtn = (Button) dialog.findViewById(R.id.btn_add);
            addBtn.setOnClickListener(listener);
        }
    }


    /**添加商品到购物车:网络请求*/
    private void addCart(int goodsPostId, int qty) {
        // The cart edit always carries a single item: this post id and quantity.
        CartRequest request = new CartRequest();
        request.setSessionToken(mPreferenceHelper.getValue("sessionToken"));
        List<CartGoods> goodsList = new ArrayList<CartGoods>();
        goodsList.add(new CartGoods(goodsPostId, qty));
        request.setGoodsList(goodsList);
        String data = new Gson().toJson(request);
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service","cart");
        params.put("action","edit");
        params.put("custID", mPreferenceHelper.getValue("mobile"));
        params.put("token", mPreferenceHelper.getValue("sessionToken"));
        params.put("data", data);
        String appVersion = SystemUtil.getAppInfo(mContext).getVersionName();
        // Uses the same signing scheme as the favorites request: "cart" and "edit" joined as
        // "cartedit", then the version name, "1", the JSON body and the fixed suffix.
        String signatureStr = "cartedit" + appVersion + "1" + data + "SIGNATURE_SALT_PLACEHOLDER";
        String token = DigestUtils.md5Hex(signatureStr);
        params.put("token", token);
        showProgress();
        HttpUtil.post(mContext, "", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBodyBytes) {
                hideProgress();
                String sResponse = new String(responseBodyBytes);
                LogUtil.i(sResponse);
                try {
                    // The code is read as a string and then parsed, so the server may send it as a
                    // JSON number or as text.
                    JSONObject object = new JSONObject(sResponse);
                    int code = Integer.parseInt(object.getString("code"));
                    if(code == 200){ //加入购物车成功
                        CartResponse response = new Gson().fromJson(sResponse, CartResponse.class);
                        CartResult result = response.getData();
                        // The cart count is shown just as the server sends it.
                        String sQty = result.getCnt();
                        showToast("加入购物车成功, 当前购物车中商品数量: " + sQty);
                    }else if(code == 517){
                        ZeroForBuyResponse responZero = new Gson().fromJson(sResponse, ZeroForBuyResponse.class);
                        // Appending "" turns a null message into the text "null", so the equals
                        // check below still runs.
                        String zeroOfGoodsNotEnough = responZero.getMessage() + ""; //0元购Code错误定义
                        if(responZero != null && "ZeroOfGoodsNotEnough".equals(zeroOfGoodsNotEnough)){
                            showToast(responZero.getData().get(0) + "为限购商品。推荐更多的新会员，便可获得多次购买机会。");
                        }
                    }else if(code == 900 || code == 500){
                        showToast("加入购物车失败：系统管理员哥哥正火速前往检查中...");
                    }
                }catch (Exception e){
                    showToast("ERROR: INVALID JSON");
                    LogUtil.e(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                LogUtil.e(error.toString());
                hideProgress();
                showToast("数据请求失败: 网络可能不给力.");
            }
            @Override public void onCancel() {
                super.onCancel();
                LogUtil.e("request ==============================================================================> canceled!");
            }

            @Override public void onFinish() {
                super.onFinish();
                hideProgress();
            }
        });
    }

}
