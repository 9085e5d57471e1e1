/*
 * Shows one product. init reads the product id from the launch extras or, when the activity is
 * started with a data URI, from its id query parameter, and hands that id to a
 * GoodsBasicInfoFragment. It also wires a pull layout whose OPEN status loads the product's HTML
 * description into mWebView. The cart count, add-to-cart and favourite toggle calls each build a
 * JSON data payload and post it with service, action and an MD5 token through HttpUtil; their
 * callbacks update the badge, the love icon or a toast according to the parsed code. The fragment
 * reports back through MyEvent commands on the event bus, which set mSelectedId, reveal the bottom
 * bar and colour the love icon. Add-to-cart sends mSelectedId, while the favourite toggle sends
 * mId.
 */
package com.ixveto.donguo.common;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixveto.cocolib.views.PullShowDetailLayout;
import com.ixveto.donguo.MainActivity;
import com.ixveto.donguo.R;
import com.ixveto.donguo.base.BaseActivity;
import com.ixveto.donguo.login.LoginActivity;
import com.ixveto.donguo.model.BaseRequest;
import com.ixveto.donguo.model.CartGoods;
import com.ixveto.donguo.model.CartRequest;
import com.ixveto.donguo.model.CartResponse;
import com.ixveto.donguo.model.CartResult;
import com.ixveto.donguo.model.GoodsDetailRequest;
import com.ixveto.donguo.model.GoodsHtmlResponse;
import com.ixveto.donguo.model.GoodsHtmlResult;
import com.ixveto.donguo.model.MyEvent;
import com.ixveto.donguo.model.MyLoveRequest;
import com.ixveto.donguo.model.MyLoveResponse;
import com.ixveto.donguo.model.MyLoveResult;
import com.ixveto.donguo.model.ZeroForBuyResponse;
import com.ixveto.donguo.utils.HttpUtil;
import com.ixveto.donguo.utils.LogUtil;
import com.ixveto.donguo.utils.ParamUtil;
import com.ixveto.donguo.utils.SystemUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONObject;

/**
 * 商品详情页
 *
 */
public class GoodsDetailActivity extends BaseActivity implements ISlideCallback {

	/**
	 * These fields are filled by the generated ViewBinder's bind and set to null by its unbind.
	 */
	@Bind(R.id.txt_love) TextView mLoveTxt;
	@Bind(R.id.web_view) WebView mWebView;
	@Bind(R.id.txt_qty) TextView mQtyTxt;
	@Bind(R.id.txt_notify_cart) TextView mCartQtyTxt;
	@Bind(R.id.layout_button) View mBottomView;

	private PullShowDetailLayout mPullDetailsLayout;
	/**
	 * Stays 0 until the fragment posts a "selected_id=" command; it is the goods id that
	 * add-to-cart sends.
	 */
	private int mSelectedId;
	/**
	 * Product id taken from the extras or the URI, and used by the description request and the
	 * favourite toggle.
	 */
	private int mId;
	/**
	 * Set after the first successful description load; its only effect is to skip the progress
	 * dialog on later fetches.
	 */
	private boolean isShown;
	/**
	 * True when the activity was launched with a data URI; it changes what the back key does.
	 */
	private boolean fromNativeWeb;
	private Bundle b = null;

	@Override
	protected int getBodyLayoutResId() {
		return R.layout.activity_goods_detail;
	}

	@Override
	protected int getMenuLayoutResId() {
		return 0;
	}

	@Override
	protected void init() {
		goneView(mToolbar);
		b = getIntent().getExtras();
		if (b != null) {
			// getInt returns 0 when the extras have no "id" key.
			mId = b.getInt("id");
		}

		// A data URI takes precedence over the extras. For example, a URI ending in ?id=42 sets
		// mId to 42 whatever the extras held. Integer.valueOf throws NumberFormatException when
		// the parameter is missing or not numeric.
		Uri uri = getIntent().getData();
		if (uri != null) {
			fromNativeWeb = true;
			String id = uri.getQueryParameter("id");
			mId = Integer.valueOf(id);
			// Both branches write the URI id into the bundle, so the fragment receives the same id
			// as mId.
			if (b == null) {
				b = new Bundle();
				b.putInt("id", mId);
			} else {
				b.putInt("id", mId);
			}
		}

		GoodsBasicInfoFragment basicInfoFragment = new GoodsBasicInfoFragment();
		// When there are neither extras nor a URI, b is still null here and the fragment gets null
		// arguments.
		basicInfoFragment.setArguments(b);

		mPullDetailsLayout = (PullShowDetailLayout) findViewById(R.id.pull_layout);
		FragmentManager fm = getSupportFragmentManager();
		fm.beginTransaction().replace(R.id.container, basicInfoFragment).commit();

		// The listener fires on every status change, but only OPEN triggers a fetch, so each time
		// the details are opened the description is requested again.
		mPullDetailsLayout.setOnSlideDetailsListener(new PullShowDetailLayout.OnSlideDetailsListener() {

			@Override
			public void onStatucChanged(PullShowDetailLayout.Status status) {
				if (status.equals(PullShowDetailLayout.Status.OPEN)) {
					getPicTextInfo();
				}
			}
		});

		initVebView();

		// The cart badge is filled once, when the activity initialises.
		queryCartQty();
	}

	/**
	 * Posts a cart count request carrying the session token. On code 200 it shows the returned cnt
	 * in the badge, or hides the badge when cnt is empty. Other codes, parse errors and network
	 * failures are only logged.
	 */
	private void queryCartQty() {
		BaseRequest request = new BaseRequest();
		request.setSessionToken(mPreferenceHelper.getValue("sessionToken"));
		String data = new Gson().toJson(request);

		RequestParams param = ParamUtil.genParams(mContext);
		param.put("service", "cart");
		param.put("action", "count");
		param.put("custID", mPreferenceHelper.getValue("mobile"));
		param.put("token", mPreferenceHelper.getValue("sessionToken"));
		param.put("data", data);

		String versionName = SystemUtil.getAppInfo(mPreferenceHelper.getContext()).getVersionName();
		// The digest input is service + action + version name + "1" + the JSON data + a fixed
		// suffix, so for this call it begins with "cartcount". md5Hex returns 32 lowercase hex
		// characters, which become the token param.
		String summaryKey = "cartcount" + versionName + "1" + data + "API_SALT_PLACEHOLDER";

		String token = DigestUtils.md5Hex(summaryKey);
		param.put("token", token);

		HttpUtil.post(mContext, "", param, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {

				// The response bytes are decoded with the platform default charset.
				String sResponse = new String(responseBytes);
				LogUtil.i(sResponse);
				try {
					CartResponse response = new Gson().fromJson(sResponse, CartResponse.class);
					int code = response.getCode();
					if (code == 200) {
						CartResult result = response.getData();

						String sQty = result.getCnt();
						// TextUtils.isEmpty treats both null and "" as empty, so the badge is
						// hidden in either case.
						if (TextUtils.isEmpty(sQty)) {
							hideView(mCartQtyTxt);
						} else {
							showView(mCartQtyTxt);
							mCartQtyTxt.setText(sQty);
						}
					}
				} catch (JsonSyntaxException e) {
					LogUtil.e(e.getMessage());
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
				LogUtil.e(error.toString());
			}

			@Override
			public void onCancel() {
				super.onCancel();
				LogUtil.e("request ==============================================================================> canceled!");
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * Sets up a wide, zoomable viewport with UTF-8 text and no visible zoom buttons.
	 */
	private void initVebView() {
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		} else {
			mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		}
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.getSettings().setSupportZoom(true); // 设置可以支持缩放
		mWebView.getSettings().setUseWideViewPort(true); // 设置此属性，可任意比例缩放。大视图模式
		mWebView.getSettings().setBuiltInZoomControls(true); // 是否显示缩放按钮，默认false
		mWebView.getSettings().setDisplayZoomControls(false); // 设置操作栏里的zoom按钮不显示

		// Also hides the zoom controls through the reflection in setZoomControlGone.
		setZoomControlGone(mWebView);
	}

	/**
	 * Methods marked JavascriptInterface are called by the WebView on a background thread, so the
	 * layout change is posted to the UI thread. The height is multiplied by the screen density:
	 * 300 at density 2.0 gives 600 pixels, and the width is the full screen width.
	 */
	@JavascriptInterface
	public void resize(final float height) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mWebView.setLayoutParams(new LinearLayout.LayoutParams(GoodsDetailActivity.this.getResources().getDisplayMetrics().widthPixels, (int) (height * GoodsDetailActivity.this
						.getResources().getDisplayMetrics().density)));
			}
		});
	}

	/**
	 * Wraps the body fragment in a full page. The viewport meta tag fits the page to the device
	 * width, and the style caps every image at 100% width and adds a 45px top margin. For example,
	 * "<p>x</p>" becomes "<html><head>…</head><body><p>x</p></body></html>".
	 */
	private String getHtmlData(String bodyHTML) {
		String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=yes\"> <style>img{max-width: 100%; width:auto; height:auto;margin-top:45px}" + "</style></head>";
		return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
	}

	/**
	 * Requests the HTML description for mId and loads it into mWebView. Code 900 and network
	 * failures show a toast; any other non-200 code is ignored.
	 */
	private void getPicTextInfo() {

		GoodsDetailRequest request = new GoodsDetailRequest();
		request.setPostID(mId);
		String data = new Gson().toJson(request);

		String sessionToken = mPreferenceHelper.getValue("sessionToken");
		RequestParams params = ParamUtil.genParams(mContext);
		params.put("service", "goods");
		params.put("action", "html");
		params.put("token", sessionToken);
		params.put("data", data);

		String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
		String summaryKey = "goodshtml" + versionName + "1" + data + "API_SALT_PLACEHOLDER";

		String token = DigestUtils.md5Hex(summaryKey);
		params.put("token", token);

		// The progress dialog is shown only until one description load has succeeded.
		if (!isShown) {
			showProgress();
		}

		HttpUtil.post(mContext, "", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
				// The flag is set before the code is checked, so a non-200 reply also stops later
				// progress dialogs.
				isShown = true;
				// 关闭对话框
				hideProgress();

				String sResponse = new String(responseBytes);
				LogUtil.i(sResponse);
				try {
					GoodsHtmlResponse response = new Gson().fromJson(sResponse, GoodsHtmlResponse.class);
					int code = response.getCode();
					if (code == 200) {
						GoodsHtmlResult result = response.getData();
						String htmlBody = result.getGoodsHtml();
						// The base URL is null, so relative links in the HTML have no base to
						// resolve against.
						mWebView.loadDataWithBaseURL(null, getHtmlData(htmlBody), "text/html", "UTF-8", null);
					} else if (code == 900) {
						showToast("获取商品图文信息失败：系统管理员哥哥正火速前往检查中...");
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
				// onFinish follows both onSuccess and onFailure, so the dialog is dismissed on
				// every completed path.
				hideProgress();
			}
		});
	}

	/**
	 * Sends a single CartGoods entry of (goods id, quantity) as a cart edit. The parameter shadows
	 * the mSelectedId field.
	 */
	private void addCart(int mSelectedId, int qty) {
		CartRequest request = new CartRequest();
		request.setSessionToken(mPreferenceHelper.getValue("sessionToken"));
		List<CartGoods> goodsList = new ArrayList<CartGoods>();
		goodsList.add(new CartGoods(mSelectedId, qty));
		request.setGoodsList(goodsList);
		String data = new Gson().toJson(request);

		RequestParams params = ParamUtil.genParams(mContext);
		params.put("service", "cart");
		params.put("action", "edit");
		params.put("custID", mPreferenceHelper.getValue("mobile"));

		params.put("token", mPreferenceHelper.getValue("sessionToken"));
		params.put("data", data);

		String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
		String summaryKey = "cartedit" + versionName + "1" + data + "API_SALT_PLACEHOLDER";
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
					// The code is read with JSONObject first because the reply body differs by
					// code: 200 parses as CartResponse and 517 as ZeroForBuyResponse. The broad
					// catch also covers JSONException and NumberFormatException from a non-numeric
					// code.
					int code = Integer.parseInt(new JSONObject(sResponse).getString("code"));
					if (code == 200) {
						CartResponse response = new Gson().fromJson(sResponse, CartResponse.class);
						CartResult result = response.getData();
						String sQty = result.getCnt();
						showToast("加入购物车成功.");
						// The badge shows the cart count returned by the server after the add.
						mCartQtyTxt.setText(sQty);
						showView(mCartQtyTxt);
					} else if (code == 517) {
						// For code 517, a toast is shown only when the message equals
						// "ZeroOfGoodsNotEnough", and it names the first element of the data list.
						// Concatenating with "" turns a null message into "null", which fails the
						// comparison.
						ZeroForBuyResponse  responZero = new Gson().fromJson(sResponse, ZeroForBuyResponse.class);
						String zeroOfGoodsNotEnough = "" + responZero.getMessage();
						if (responZero != null && "ZeroOfGoodsNotEnough".equals(zeroOfGoodsNotEnough)) {
							
							showToast(responZero.getData().get(0) +  "为限购商品。\n "
									+ "推荐更多的新会员，便可获得多次购买机会。");
						}
						
					} 
					else if (code == 510) {
						// Code 510 opens LoginActivity as well as showing a toast.
						showToast("加入购物车失败：您还没有登录或登录已经失效");
						startAty(null, LoginActivity.class, false);
					} else if (code == 900 || code == 500) {
						// Codes 900 and 500 share one toast; any other code shows nothing.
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

	@OnClick({ R.id.txt_back, R.id.img_cart, R.id.txt_share, R.id.txt_love, R.id.txt_reduce, R.id.txt_add, R.id.txt_add_to_cart })
	@Override
	protected void onClickView(View v) {
		// Every id listed in @OnClick has a case below; the quantity cases rely on mQtyTxt holding
		// a decimal integer.
		int id = v.getId();
		switch (id) {
		case R.id.txt_back:
			finish();
			break;
		case R.id.txt_love:
			setMyLove(mId);
			break;
		case R.id.txt_share:
			showToast("敬请期待...");
			break;
		case R.id.img_cart:
			// The toCart event is posted to the bus before this screen closes.
			eBus.post(new MyEvent("GoodsDetailActivity", "toCart"));
			finish();
			break;
		case R.id.txt_reduce:
			String sQty = mQtyTxt.getText().toString().trim();
			int qty = Integer.valueOf(sQty);
			// Decrement is clamped at 1: "1" becomes 0 and is reset to 1, while "3" becomes 2.
			if (--qty <= 0) {
				qty = 1;
			}
			mQtyTxt.setText("" + qty);
			break;
			case R.id.txt_add:
				String sAddQty = mQtyTxt.getText().toString().trim();
				int addQty = Integer.valueOf(sAddQty);
				// There is no upper bound: "5" becomes "6".
				addQty+=1;
				mQtyTxt.setText("" + addQty);
				break;
			case R.id.txt_add_to_cart:
				String sCartQty = mQtyTxt.getText().toString().trim();
				int cartQty = Integer.valueOf(sCartQty);
				// If the fragment has not yet posted selected_id, this sends goods id 0.
				addCart(mSelectedId, cartQty);
			break;
		default:
			break;
		}

	}

	/**
	 * Handles only MyEvent instances whose source is GoodsBasicInfoFragment. The command checks
	 * are independent, so a single event can match more than one of them.
	 */
	@Override
	public void onEventMainThread(Object obj) {
		if (obj instanceof MyEvent) {
			MyEvent event = (MyEvent) obj;
			String source = event.getSource();
			String command = event.getCommand();
			if ("GoodsBasicInfoFragment".equals(source)) {
				if ("showBottomView".equals(command)) {
					showView(mBottomView);
				}
				if (command.startsWith("selected_id=")) {
					// For example, "selected_id=42" sets mSelectedId to 42.
					mSelectedId = Integer.valueOf(command.replace("selected_id=", ""));
				}
				if ("isMyLove".equals(command)) {
					mLoveTxt.setBackgroundResource(R.drawable.like_red_cart);
				} else if ("isNotMyLove".equals(command)) {
					mLoveTxt.setBackgroundResource(R.drawable.like_gray_cart);
				}
			}
		}
	}

	@Override
	public void openDetails(boolean smooth) {
		// openDetails and closeDetails implement ISlideCallback by passing the smooth flag to the
		// pull layout.
		mPullDetailsLayout.smoothOpen(smooth);
	}

	@Override
	public void closeDetails(boolean smooth) {
		mPullDetailsLayout.smoothClose(smooth);
	}

	/**
	 * 设置是否收藏
	 * 
	 * @param mSelectedId
	 */
	private void setMyLove(int mSelectedId) {
		// Toggles the favourite state of the given post id; the only caller passes mId. Reply type
		// 0 turns the icon red, and type 1 turns it gray.
		MyLoveRequest request = new MyLoveRequest();
		request.setSessionToken(mPreferenceHelper.getValue("sessionToken"));
		request.setPostID(mSelectedId);
		String data = new Gson().toJson(request);

		RequestParams param = ParamUtil.genParams(mContext);
		param.put("service", "goods");
		param.put("action", "favorites");
		param.put("token", mPreferenceHelper.getValue("sessionToken"));
		param.put("data", data);

		String versionName = SystemUtil.getAppInfo(mPreferenceHelper.getContext()).getVersionName();
		String summaryKey = "goodsfavorites" + versionName + "1" + data + "API_SALT_PLACEHOLDER";

		String token = DigestUtils.md5Hex(summaryKey);
		param.put("token", token);

		HttpUtil.post(mContext, "", param, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {

				String sResponse = new String(responseBytes);
				LogUtil.i(sResponse);
				try {
					MyLoveResponse response = new Gson().fromJson(sResponse, MyLoveResponse.class);
					int code = response.getCode();
					if (code == 200) {
						MyLoveResult result = response.getData();

						int type = result.getType();
						if (type == 0) {
							mLoveTxt.setBackgroundResource(R.drawable.like_red_cart);
							showToast("收藏成功");
						} else if (type == 1) {
							showToast("取消收藏成功");
							mLoveTxt.setBackgroundResource(R.drawable.like_gray_cart);
						}
					} else if (code == 510) {
						showToast("还没有登录，请先登录");
						startAty(null, LoginActivity.class, false);
					}
				} catch (JsonSyntaxException e) {
					LogUtil.e(e.getMessage());
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
				LogUtil.e(error.toString());
			}

			@Override
			public void onCancel() {
				super.onCancel();
				LogUtil.e("request ==============================================================================> canceled!");
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * Uses reflection to replace WebView's private mZoomButtonsController with a new controller
	 * whose zoom controls are GONE. If the field does not exist or cannot be set, the exception is
	 * printed and nothing else changes.
	 */
	public void setZoomControlGone(View view) {
		Field field;
		try {
			field = WebView.class.getDeclaredField("mZoomButtonsController");
			field.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(view);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				field.set(view, mZoomButtonsController);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// When the activity was launched from a URI, Back opens MainActivity and returns true,
		// which consumes the key; every other key, and Back otherwise, goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && fromNativeWeb) {
			startAty(null, MainActivity.class, true);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
