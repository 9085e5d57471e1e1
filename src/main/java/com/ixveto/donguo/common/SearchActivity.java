/*
 * Search screen for goods. It shows hot-tag chips fetched from the server and history chips read
 * from the '#'-separated "SearchHotMsg" preference. It turns a chip tap, the search icon or the
 * keyboard's search action into a page-1 goods-list request. init must build lp and the
 * RecyclerView adapter before chips or results arrive, and it starts the hot-tag request last.
 * Adapter item events come back through onEventMainThread and end in addCart, either directly or
 * through the spec dialog; the shared field mSelectedId carries the chosen spec id between them.
 */
package com.ixveto.donguo.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixveto.cocolib.utils.CommonUtil;
import com.ixveto.donguo.R;
import com.ixveto.donguo.adapter.GoodsRecyclerAdapter;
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
import com.ixveto.donguo.views.DividerGridItemDecoration;
import com.ixveto.donguo.views.SearchView;
import com.ixveto.donguo.views.XCFlowLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements SearchViewListener so that et_search reports the keyboard search action through
 * onSearch.
 */
public class SearchActivity extends BaseActivity implements SearchView.SearchViewListener{

	@Bind(R.id.txt_empty)
	TextView mEmptyTxt;
	@Bind(R.id.search_flayout)
	XCFlowLayout search_flayout;
	@Bind(R.id.search_history_flayout)
	XCFlowLayout search_history_flayout;
	@Bind(R.id.sv_header)
	SearchView et_search;
	@Bind(R.id.rl_search_hot_recomment)
	RelativeLayout search_hot_recomment;
	@Bind(R.id.tv_history_clear)
	TextView tvHistoryClear;
	@Bind(R.id.rl_search_history)
	RelativeLayout search_history;
	@Bind(R.id.search_recycler_view)
	RecyclerView mRecyclerView;
	@Bind(R.id.ll_line3)
	View ll_line3;

	/**
	 * This same list instance is handed to the adapter in genDataModel, so results are swapped in
	 * place with clear/addAll and are never reassigned; indexes in adapter events point into it.
	 */
	private List<Goods> mGoodsList = new ArrayList<>();

	private GoodsRecyclerAdapter mAdapter;
	/**
	 * Guards genDataModel so that a repeated call does not stack a second divider decoration on
	 * the grid.
	 */
	private boolean hasDevider;

	/**
	 * One shared set of margin params for every chip in both flow layouts; getSearchMsg needs it
	 * built first.
	 */
	private ViewGroup.MarginLayoutParams lp;
	private int pageNo = 1;

	/**
	 * Every search on this screen asks for creation time in ascending order.
	 */
	private String SORT_NAME_CREATE_TIME = "createtime";
	private String SORT_ORDER_ASC = "asc";
	/**
	 * Goods post id of the spec to add to the cart. It is set by the single-spec path, by a
	 * default spec or by a tapped spec in the dialog; it stays 0 when no spec is default and none
	 * is tapped.
	 */
	private int mSelectedId = 0;

	/**
	 * Raw history string read once in init, for example "shoes#tea".
	 */
	private String searchMessage = "";
	private StringBuffer strBufSearchmsg;



	@Override
	protected int getBodyLayoutResId() {
		// Layout that holds every id bound to the fields above.
		return R.layout.activity_search;
	}

	@Override
	protected int getMenuLayoutResId() {
		return 0;
	}


	@Override
	protected void init() {
		// The SearchView header supplies its own back arrow and input field, so the base toolbar
		// is hidden.
		goneView(mToolbar);
		// The back arrow inside the header closes the screen directly.
		ImageView sBack = (ImageView) et_search.findViewById(R.id.iv_search_back);
		sBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lp = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// These margins are raw pixels, not dp.
		lp.setMargins(8, 8, 8, 8);

		strBufSearchmsg = new StringBuffer();

		// 更新数据源
		searchMessage = mPreferenceHelper.getValue("SearchHotMsg");
		if (!TextUtils.isEmpty(searchMessage)) {
			// "shoes#tea" splits into ["shoes","tea"], and the chips are added in that order;
			// newest searches come first because every search path prepends.
			String[] arrMsg = searchMessage.split("#");

			for (int i = 0; i < arrMsg.length; i++) {
				getSearchMsg(arrMsg[i],"");
			}
			// The history panel is shown only when at least one entry exists.
			showView(search_history);
		}else{
			goneView(search_history);
		}

		//设置监听
		et_search.setSearchViewListener(this);
		tvHistoryClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty string counts as "no history" in every later TextUtils.isEmpty check,
				// so this resets the prepend logic.
				mPreferenceHelper.putValue("SearchHotMsg","");
				goneView(search_history);
			}
		});

		// The adapter must exist before any loadGoodsList response calls notifyDataSetChanged;
		// search only adds chips and can run after it.
		genDataModel();
		search();
	}

	/**
	 * Click listener for one chip; it holds the chip's label as the query.
	 */
	public class SearchOnClick implements View.OnClickListener{
		private String strQuery;
		public SearchOnClick(String query){
			strQuery = query;
		}
		@Override
		public void onClick(View v) {
			String searchMsg = mPreferenceHelper.getValue("SearchHotMsg");
			if(!TextUtils.isEmpty(searchMsg)){
				// Prepend only if absent: with history "tea", tapping "shoes" stores "shoes#tea",
				// and tapping "tea" leaves the string unchanged rather than moving it to the
				// front.
				if(!Arrays.asList(searchMsg.split("#")).contains(strQuery)){
					mPreferenceHelper.putValue("SearchHotMsg", strQuery+"#"+searchMsg);
				}
			}else{
				mPreferenceHelper.putValue("SearchHotMsg", strQuery);
			}

			loadGoodsList(strQuery, SORT_NAME_CREATE_TIME, SORT_ORDER_ASC,1);
		}
	}

	/**
	 * Only img_search is acted on here; the back arrow id falls to default and does nothing in
	 * this method.
	 */
	@Override
	@OnClick({R.id.img_search,R.id.iv_search_back})
	protected void onClickView(View v) {
		switch (v.getId()) {
			case R.id.img_search:
				String text = et_search.getInput();
				// Empty input shows a prompt and sends no request.
				if(TextUtils.isEmpty(text)){
					showToast("请输入要搜索的内容");
				}else{
					InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					// toggleSoftInput flips the keyboard's visibility; onSearch hides it with
					// hideSoftInputFromWindow instead.
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

					String searchMsg = mPreferenceHelper.getValue("SearchHotMsg");
					if(!TextUtils.isEmpty(searchMsg)){
						if(!Arrays.asList(searchMsg.split("#")).contains(text)){
							mPreferenceHelper.putValue("SearchHotMsg", text+"#"+searchMsg);
						}
					}else{
						mPreferenceHelper.putValue("SearchHotMsg", text);
					}

					loadGoodsList(text,SORT_NAME_CREATE_TIME,SORT_ORDER_ASC,1);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Event-bus callback. The adapter posts a MyEvent whose source is "GoodsRecyclerAdapter" and
	 * whose command is the tapped item's list index as text.
	 */
	@Override
	public void onEventMainThread(Object obj) {
		if (obj instanceof MyEvent) {
			MyEvent event = (MyEvent) obj;

			String source = event.getSource();
			String command = event.getCommand();
			if ("GoodsRecyclerAdapter".equals(source)) {
				// A non-numeric command makes Integer.valueOf throw NumberFormatException.
				int index = Integer.valueOf(command);
				String token = mPreferenceHelper.getValue("sessionToken");
				// Without a session token the user is sent to login and nothing is added to the
				// cart.
				if (TextUtils.isEmpty(token)) {
					startAty(null, LoginActivity.class, false);
					return;
				} else {
					List<GoodsSpec> specList = mGoodsList.get(index).getGoodsSpecGroup();
					// Several specs open the picker dialog. Exactly one spec adds quantity 1 of it
					// directly. An empty spec list makes get(0) throw.
					if (specList.size() > 1) {
						showCartDlg(index);
					} else {
						mSelectedId = specList.get(0).getGoodsPostID();
						addCart(mSelectedId, 1);
					}
				}
			}

			// The detail screen's "toCart" command closes this screen.
			if ("GoodsDetailActivity".equals(source)) {
				if ("toCart".equals(command)) {
				    finish();
				}
			}
		}
	}

	/**
	 * 弹出选择规格和数量的加入购物车对话框
	 * @param index 商品在列表中的位置
	 */
	private void showCartDlg(int index) {
		final Dialog dialog = new Dialog(mContext, R.style.dlg_style);
		dialog.setContentView(R.layout.dlg_add_cart);
		dialog.setCancelable(true);
		dialog.show();
		ImageView goodsImg = (ImageView) dialog.findViewById(R.id.img_goods);
		TextView nameTxt = (TextView) dialog.findViewById(R.id.txt_name);
		final TextView priceTxt = (TextView) dialog.findViewById(R.id.txt_price);
		FlowLayout mScenceFlowLayout = (FlowLayout) dialog.findViewById(R.id.flowLayout_spec);
		final TextView selectedSpecTxt = (TextView) dialog.findViewById(R.id.txt_spec);
		Goods goods = mGoodsList.get(index);
		// Reset so that a spec chosen for an earlier item cannot leak into this one; the default
		// spec in the loop below sets it again.
		mSelectedId = 0;
		nameTxt.setText(goods.getGoodsName());
		ImageLoader.getInstance().displayImage(goods.getGoodsImage(), goodsImg);

		// 6dp by 3dp of chip padding, converted to pixels for this screen's density.
		int paddingValueLeftRight = CommonUtil.dip2px(mContext, 6);
		int paddingValueTopBottom = CommonUtil.dip2px(mContext, 3);
		// All spec, quantity and button wiring sits inside this check, so without the flow layout
		// the dialog shows only the name and image.
		if(mScenceFlowLayout != null){
			mScenceFlowLayout.removeAllViews();

			List<GoodsSpec> goodsSpecGroup = goods.getGoodsSpecGroup();
			final List<TextView> specTxtList = new ArrayList<TextView>();

			for (int i = 0; i < goodsSpecGroup.size(); i++) {
				GoodsSpec goodsSpec = goodsSpecGroup.get(i);

				TextView textView = new TextView(mContext);
				textView.setText(goodsSpec.getSpec());
				textView.setPadding(paddingValueLeftRight, paddingValueTopBottom, paddingValueLeftRight, paddingValueTopBottom);// 设置pading
				textView.setBackgroundResource(R.drawable.tag_bg);// 设置背景

				// A spec with isDefault 1 is preselected along with its price and name; if several
				// are flagged, the last one wins because each overwrites mSelectedId.
				if(goodsSpec.getIsDefault() == 1){
					textView.setSelected(true);
					priceTxt.setText("￥" + goodsSpec.getSalePrice());
					selectedSpecTxt.setText(goodsSpec.getSpec());// 设置选中的文字
					mSelectedId = goodsSpec.getGoodsPostID();
				}else{
					textView.setSelected(false);
				}
				// The view must be added before getLayoutParams below, because the FlowLayout
				// assigns its own LayoutParams on add and the cast at the next step relies on
				// that.
				mScenceFlowLayout.addView(textView);// TextView加入FlowLayout中
				specTxtList.add(textView);

				FlowLayout.LayoutParams lp = (FlowLayout.LayoutParams) textView.getLayoutParams();
				lp.rightMargin = CommonUtil.dip2px(mContext, 5);
				lp.bottomMargin = CommonUtil.dip2px(mContext, 5);

				// Captured per iteration so that each chip's listener selects its own spec.
				final GoodsSpec finalGoodSpec = goodsSpec;
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectedSpecTxt.setText(finalGoodSpec.getSpec());// 设置选中的文字
						// Clearing every chip before selecting the tapped one keeps at most one
						// chip selected.
						resetSpecViewBackground(specTxtList);

						v.setSelected(true);
						mSelectedId = finalGoodSpec.getGoodsPostID();

						priceTxt.setText("￥"+finalGoodSpec.getSalePrice());
					}

					private void resetSpecViewBackground(List<TextView> specTxtList) {
						for (TextView view : specTxtList) {
							view.setSelected(false);
						}
					}
				});
			}

			final TextView qtyTxt = (TextView) dialog.findViewById(R.id.txt_qty);
			final TextView reduceTxt = (TextView) dialog.findViewById(R.id.txt_reduce);
			final TextView addTxt = (TextView) dialog.findViewById(R.id.txt_add);
			// One listener serves plus, minus and the confirm button, branching on the view id.
			View.OnClickListener listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int id = v.getId();
					if(id == R.id.txt_add){
						String sQty = qtyTxt.getText().toString();
						// The quantity lives only in the text field: "2" is parsed, becomes 3 and
						// is written back.
						int qty = Integer.valueOf(sQty);
						qty ++;
						qtyTxt.setText(""+qty);
					}else if(id == R.id.txt_reduce){
						String sQty = qtyTxt.getText().toString();
						int qty = Integer.valueOf(sQty);
						qty --;
						// The minus button floors at 1: "1" becomes 0 and is clamped back to 1.
						if(qty <=0){
							qty = 1;
						}
						qtyTxt.setText(""+qty);
					}else if(id == R.id.btn_add){
						String sQty = qtyTxt.getText().toString().trim();
						// Non-numeric text makes Integer.valueOf throw here.
						int qty = Integer.valueOf(sQty);
						addCart(mSelectedId, qty);
						// The dialog closes 600 ms after the request starts; addCart reports its
						// outcome by toast whether or not the dialog is still open.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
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

	/**
	 * Requests the hot search tags and adds each one as a chip in the hot-tags flow layout.
	 */
	private void search(){
		RequestParams params = ParamUtil.genParams(mContext);
		params.put("service", "goods");
		params.put("action", "hotTag");
		params.put("data", "");
		String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
		// Signature input is service + action + app version + "1" + data + the fixed suffix
		// literal; data is empty here, so for version "1.0" the hashed text is "goodshotTag1.0"
		// followed by "1" and that suffix.
		String summaryKey = "goodshotTag" + versionName + "1" + "YOUR_SIGN_SALT";
		String token = DigestUtils.md5Hex(summaryKey);
		params.put("token", token);

		showProgress();

		HttpUtil.post(mContext, "goods004", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
				hideProgress();
				String sResponse = new String(responseBytes);
				LogUtil.i(sResponse);

				try {
					JSONObject jsObj = new JSONObject(sResponse);
					int code = jsObj.getInt("code");

					// On code 200, "data" must be a JSON array; each element is turned into text
					// and added as a hot chip. Codes other than 200, 505 and 900 are ignored
					// silently.
					if (code == 200) {
						JSONArray date = (JSONArray)jsObj.get("data");
						for(int i =0; i < date.length(); i++){
							String lableMsg = date.get(i)+"";
							getSearchMsg(lableMsg, "search");
						}

					}  else if (code == 505) {
						showToast("获取热门标签失败");
					} else if (code == 900) {
						showToast("获取热门标签失败：系统管理员哥哥正火速前往检查中...");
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
			public void onFinish() {
				super.onFinish();
				hideProgress();
			}

		});
	}

	/**
	 * Builds one clickable chip. A second argument of "search" puts it in the hot-tags layout; any
	 * other value, such as the "" passed from init, puts it in history.
	 */
	private void getSearchMsg(String lableMsg, String strMsg) {
		TextView tView = new TextView(mContext);
		tView.setText(lableMsg);
		tView.setTextColor(Color.BLACK);
		tView.setPadding(15, 10, 15, 10);
		tView.setBackgroundResource(R.drawable.btn_lable_shape);
		if("search".equals(strMsg)){
			search_flayout.addView(tView, lp);
		}else {
			search_history_flayout.addView(tView, lp);
		}

		// Tapping the chip records its label in history and searches for it.
		tView.setOnClickListener(new SearchOnClick(lableMsg));
	}

	/**
	 * 添加到购物车
	 *
	 */
	private void addCart(int mSelectedId, int qty) {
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
		// A later put of "token" replaces this value in the params; the session token still
		// travels inside data.
		params.put("token", mPreferenceHelper.getValue("sessionToken"));
		params.put("data", data);
		String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
		// The signature covers the serialized JSON, so any change to how CartRequest is serialized
		// changes the token.
		String summaryKey = "cartedit" + versionName + "1" + data + "YOUR_SIGN_SALT";
		String token = DigestUtils.md5Hex(summaryKey);
		params.put("token", token);

		showProgress();
		HttpUtil.post(mContext, "", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
				hideProgress();
				String sResponse = new String(responseBytes);
				LogUtil.i(sResponse);
				try {
					JSONObject jsObj = new JSONObject(sResponse);
					// org.json returns numeric codes as text through getString, so both 200 and
					// "200" parse.
					int code = Integer.parseInt(jsObj.getString("code"));
					if (code == 200) {// 成功
						CartResponse response = new Gson().fromJson(sResponse, CartResponse.class);
						CartResult result = response.getData();
						String sQty = result.getCnt();
						showToast("加入购物车成功, 当前购物车中商品数量: " + sQty);
					} else if (code == 517) {
						// On code 517 a toast appears only when the message equals
						// "ZeroOfGoodsNotEnough"; it names the first entry of data.
						ZeroForBuyResponse responZero = new Gson().fromJson(sResponse, ZeroForBuyResponse.class);

						String mMessage = responZero.getMessage() + "";
						if(responZero != null && "ZeroOfGoodsNotEnough".equals(mMessage)){
							showToast(responZero.getData().get(0)+"为限购商品。\n 推荐更多的新会员，便可获得多次购买机会。");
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

	/**
	 * 列表
	 *
	 * @param sortName
	 * @param orderType
	 */
	private void loadGoodsList(String goodsNames,String sortName, String orderType, int pageNo) {
		GoodsListRequest request = new GoodsListRequest();

		request.setSessionToken(mPreferenceHelper.getValue("sessionToken"));
		request.setSortName(sortName);
		request.setGoodsName(goodsNames);
		request.setSortOrder(orderType);
		request.setPage(pageNo);

		String data = new Gson().toJson(request);
		RequestParams params = ParamUtil.genParams(mContext);
		params.put("service", "goods");
		params.put("action", "lists");
		params.put("data", data);
		String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
		// Same signature scheme as addCart, keyed by "goods" + "lists" and the serialized request.
		String summaryKey = "goodslists" + versionName + "1" + data + "YOUR_SIGN_SALT";
		String token = DigestUtils.md5Hex(summaryKey);
		params.put("token", token);

		showProgress();

		HttpUtil.post(mContext, "goods002", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
				hideProgress();
				String sResponse = new String(responseBytes);
				LogUtil.i(sResponse);

				try {
					// Only JsonSyntaxException is caught here; other runtime errors from the
					// parsed data are not.
					GoodsListResponse response = new Gson().fromJson(sResponse, GoodsListResponse.class);
					int code = response.getCode();
					if (code == 200) {
						GoodsListResult result = response.getData();
						if(result != null){
							List<Goods> list = result.getList();
							// A null list leaves the previous results in mGoodsList, while an
							// empty list clears them; the size check below then picks the view to
							// show.
							if(list != null){
								mGoodsList.clear();
								mGoodsList.addAll(list);
							}
						}

						// Both branches hide the hot tags, the history and the separator line, so
						// a search result of either kind replaces the suggestion panels.
						if (mGoodsList.size() > 0) {
							showView(mRecyclerView);
							goneView(mEmptyTxt);
							goneView(search_hot_recomment);
							goneView(search_history);
							goneView(ll_line3);
							mAdapter.notifyDataSetChanged();
						} else {
							showView(mEmptyTxt);
							goneView(mRecyclerView);
							goneView(search_hot_recomment);
							goneView(search_history);
							goneView(ll_line3);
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
			public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
				LogUtil.e(error.toString());
				hideProgress();
				showToast("数据请求失败: 网络可能不给力.");
			}

			@Override
			public void onCancel() {
				super.onCancel();
				LogUtil.e("request ====> canceled!");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideProgress();
			}
		});
	}


	/**
	 * Two-column grid. The adapter gets the shared list and the event bus, and reports item taps
	 * back through onEventMainThread.
	 */
	private void genDataModel() {
		// 设置数据、适配器
		mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
		mAdapter = new GoodsRecyclerAdapter(mContext, mGoodsList, eBus);

		if (!hasDevider) {
			mRecyclerView.addItemDecoration(new DividerGridItemDecoration(mContext));
			hasDevider = true;
		}

		mRecyclerView.setAdapter(mAdapter);
	}

	@Override
	public void onRefreshAutoComplete(String text) {

	}

	/**
	 * 点击搜索键时edit_text触发的回调
	 */
	@Override
	public void onSearch(String text) {
		// The keyboard is hidden after a 500 ms delay, through the header's window token.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				// 隐藏
				imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
			}
		},500);

		// Same prepend-if-absent history update as the chip and icon paths, then a page-1 search.
		String searchMsg = mPreferenceHelper.getValue("SearchHotMsg");
		if(!TextUtils.isEmpty(searchMsg)){
			if(!Arrays.asList(searchMsg.split("#")).contains(text)){
				mPreferenceHelper.putValue("SearchHotMsg", text+"#"+searchMsg);
			}
		}else{
			mPreferenceHelper.putValue("SearchHotMsg", text);
		}
		loadGoodsList(text, SORT_NAME_CREATE_TIME, SORT_ORDER_ASC, 1);
	}
}
