/*
 * Shows the shipment tracking page for one parcel. The carrier name, waybill number and goods
 * image arrive as intent extras, and two signed form posts fetch the tracking detail and a list of
 * suggested goods. The tracking reply goes through a main-thread Handler to addHeaderView, which
 * fills a header with carrier, state and a tappable contact number and then refills the track
 * list. The suggestions reply refills the grid's list and shows or hides that section. Both lists
 * belong to the activity and are changed in place before their adapter is notified.
 */
package com.ixveto.donguo.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.ixveto.donguo.R;
import com.ixveto.donguo.adapter.LiskesGoodsForCartAdapter;
import com.ixveto.donguo.base.BaseActivity;
import com.ixveto.donguo.model.LikesGoodsBeanResponse;
import com.ixveto.donguo.model.LikesGoodsResponse;
import com.ixveto.donguo.model.LogisticsMsgResponse;
import com.ixveto.donguo.model.LogisticsRequest;
import com.ixveto.donguo.model.LogisticsResponse;
import com.ixveto.donguo.model.LogisticsTrackResponse;
import com.ixveto.donguo.quick_adp.BaseAdapterHelper;
import com.ixveto.donguo.quick_adp.QuickAdapter;
import com.ixveto.donguo.utils.HttpUtil;
import com.ixveto.donguo.utils.LogUtil;
import com.ixveto.donguo.utils.ParamUtil;
import com.ixveto.donguo.utils.SystemUtil;
import com.ixveto.donguo.views.MaxGridView;
import com.ixveto.donguo.views.MaxListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 物流信息
 */
public class CheckLogisticsActivity extends BaseActivity {

	@Bind(R.id.mlv_logistics)
	MaxListView mLogistics;
	@Bind(R.id.mgv_guess_like)
	MaxGridView mGuessLike;
	@Bind(R.id.pull_scrollview)
	PullToRefreshScrollView mScrollview;
	@Bind(R.id.layout_logistics)
	LinearLayout layoutLogistics;
	@Bind(R.id.layout_likes)
	RelativeLayout mLikesLayout;

	private QuickAdapter<LogisticsTrackResponse> mAdapter;
	private LiskesGoodsForCartAdapter mGAdapter;

	private ImageView imgGood;
	private TextView mQty;
	private TextView mStateSign;
	private TextView mCarrierCompany;
	private TextView mWaybillNum;
	private TextView mMobile;

	private String sMobil;
	/**
	 * Screen width in pixels, read in init. It must be set before getGoodsList, which passes it to
	 * the suggestions adapter.
	 */
	private int width;

	/**
	 * The track adapter is built over this list, and addHeaderView clears and refills it rather
	 * than replacing it; the same holds for mGoodsList with mGAdapter.
	 */
	private List<LogisticsTrackResponse> mLogList = null;

	private List<LikesGoodsBeanResponse> mGoodsList = null;

	/**
	 * These three are filled from the intent extras "Express", "ExpressNo" and "image" before the
	 * delayed requests read them.
	 */
	private String express = "";
	private String expressNo = "";
	private String image = "";

	@Override
	protected void init() {
		showView(mCenterTitleTxt);
		mToolbar.setItemColor(Color.parseColor("#FFFFFF"));
		mCenterTitleTxt.setText("物流信息");

		mScrollview.setPullToRefreshEnabled(false);

		mLogList = new ArrayList<>();
		mGoodsList = new ArrayList<>();

		WindowManager wm = getWindowManager();
		width = wm.getDefaultDisplay().getWidth();

		// Draws the timeline. Row 0 is red with its upper connector hidden, and every other row is
		// gray. For example, with three tracks, row 0 is red with no upper line, row 1 is gray
		// with both lines, and row 2 is gray with its lower line hidden by the check below.
		mAdapter = new QuickAdapter<LogisticsTrackResponse>(mContext,
				R.layout.item_logistics_track, mLogList) {
			@Override
			protected void convert(BaseAdapterHelper helper,
					LogisticsTrackResponse item, int position) {
				if (position == 0) {
					helper.setTextColor(R.id.tv_item_address,
							getResources().getColor(R.color.light_red));
					helper.setTextColor(R.id.tv_item_time,
							getResources().getColor(R.color.light_red));
					helper.setVisible(R.id.log_line, View.INVISIBLE);
					helper.setImageResource(R.id.iv_position_circular,
							R.drawable.img_circular_red);

				} else {
					helper.setTextColor(R.id.tv_item_address,
							getResources().getColor(R.color.gray));
					helper.setTextColor(R.id.tv_item_time,
							getResources().getColor(R.color.gray));
					helper.setVisible(R.id.log_line, View.VISIBLE);
					helper.setImageResource(R.id.iv_position_circular,
							R.drawable.img_circular_gray);
				}

				// Compares against the live size of mLogList, so the last row loses its lower
				// connector even after the list is refilled.
				if (position != mLogList.size() - 1) {
					helper.setVisible(R.id.log_line2, View.VISIBLE);
				} else {
					helper.setVisible(R.id.log_line2, View.INVISIBLE);
				}
				String strCtx = item.getContext();
				helper.setText(R.id.tv_item_address, strCtx);
				helper.setText(R.id.tv_item_time, item.getTime());
			}
		};

		mLogistics.setAdapter(mAdapter);
		mLogistics.setSelected(true);

		// Must run before likeGoods, because that request's reply calls notifyDataSetChanged on
		// the mGAdapter created here.
		getGoodsList();
		Bundle bundle = this.getIntent().getExtras();
		express = bundle.getString("Express");
		expressNo = bundle.getString("ExpressNo");
		image = bundle.getString("image");

		// Both requests start 800 ms later on the main thread, after the extras above have been
		// read.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				billExpressDetail(express, expressNo);
				likeGoods();

			}
		}, 800);
	}

	@Override
	protected int getBodyLayoutResId() {
		return R.layout.activity_checklogistics;
	}

	@Override
	protected int getMenuLayoutResId() {
		return 0;
	}

	@Override
	protected void onClickView(View view) {

	}

	@Override
	public void onEventMainThread(Object event) {

	}

	/**
	 * Posts the carrier name and waybill number with the stored session token. On code 200 with
	 * non-null data, it reveals the logistics layout and passes the data to the Handler. Code 900
	 * shows an error toast. Any other code is ignored.
	 */
	private void billExpressDetail(String express, String expressNo) {
		LogisticsRequest mlRequest = new LogisticsRequest();

		String sessionToken = mPreferenceHelper.getValue("sessionToken");
		mlRequest.setSessionToken(sessionToken);

		mlRequest.setExpressName(express);
		mlRequest.setExpressNo(expressNo);

		String data = new Gson().toJson(mlRequest);
		RequestParams params = ParamUtil.genParams(mContext);
		params.put("service", "bill");
		params.put("action", "billExpressDetail");
		params.put("data", data);

		// 请求签名：service + action + 版本号 + "1" + data + 盐值 的MD5
		String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
		// The token is the MD5 hex of service + action + app version + "1" + data JSON + a fixed
		// salt. The literal prefix repeats the service and action values put above, so changing
		// either means changing both. For version 2.0, the input begins
		// "billbillExpressDetail2.01{".
		String summaryKey = "billbillExpressDetail" + versionName
				+ "1" + data + "SIGN_SALT_PLACEHOLDER";
		String token = DigestUtils.md5Hex(summaryKey);
		params.put("token", token);

		showProgress();

		HttpUtil.post(mContext, "", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBytes) {
				hideProgress();
				String sResponse = new String(responseBytes);
				LogUtil.i(sResponse);
				try {
					LogisticsResponse response = new Gson().fromJson(sResponse,
							LogisticsResponse.class);
					int code = response.getCode();
					if (code == 200) {
						LogisticsMsgResponse result = response.getData();

						if (result != null) {
							layoutLogistics.setVisibility(View.VISIBLE);

							// The parsed result travels as msg.obj, and handleMessage casts it
							// back to LogisticsMsgResponse.
							Message msg = new Message();
							msg.obj = result;
							handler.sendMessage(msg);
						}

					} else if (code == 900) {

						showToast("系统出错：系统管理员哥哥正火速前往检查中...");
					}
				} catch (JsonSyntaxException e) {
					// Only a JSON syntax error is caught here; a reply that parses to null would
					// fail at getCode instead.
					showToast("ERROR: INVALID JSON");
					LogUtil.e(e.getMessage());
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBytes, Throwable error) {
				LogUtil.e(error.toString());
				hideProgress();
				showToast("数据请求失败: 网络可能不给力.");
			}

			// Runs after success or failure, so the progress indicator is hidden even if another
			// path skipped it.
			@Override
			public void onFinish() {
				super.onFinish();
				hideProgress();
			}
		});
	}

	/**
	 * Fetches suggested goods with only the session token, signed the same way as
	 * billExpressDetail under service "comm" and action "likeGoods". A non-empty list replaces
	 * mGoodsList and shows the section, while a null or empty list hides it.
	 */
	private void likeGoods() {
		LogisticsRequest mlRequest = new LogisticsRequest();

		String sessionToken = mPreferenceHelper.getValue("sessionToken");
		mlRequest.setSessionToken(sessionToken);

		String data = new Gson().toJson(mlRequest);
		RequestParams params = ParamUtil.genParams(mContext);
		params.put("service", "comm");
		params.put("action", "likeGoods");
		params.put("data", data);

		String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
		String summaryKey = "commlikeGoods" + versionName + "1"
				+ data + "SIGN_SALT_PLACEHOLDER";
		String token = DigestUtils.md5Hex(summaryKey);
		params.put("token", token);

		showProgress();

		HttpUtil.post(mContext, "", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBytes) {
				hideProgress();
				String sResponse = new String(responseBytes);
				LogUtil.i(sResponse);
				try {
					LikesGoodsResponse response = new Gson().fromJson(sResponse,
							LikesGoodsResponse.class);
					int code = response.getCode();
					if (code == 200) {
						List<LikesGoodsBeanResponse> result = response.getData();
						// Both null and zero-length results hide the section, so an empty reply
						// leaves no blank grid.
						if(result!=null && result.size()!=0){
							mGoodsList.clear();
							mGoodsList.addAll(result);
							mGAdapter.notifyDataSetChanged();
							showView(mLikesLayout);
						}else{
							hideView(mLikesLayout);
						}

					} else if (code == 900) {

						showToast("系统出错：系统管理员哥哥正火速前往检查中...");
					}
				} catch (JsonSyntaxException e) {
					showToast("ERROR: INVALID JSON");
					LogUtil.e(e.getMessage());
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBytes, Throwable error) {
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
	 * 增加猜你喜欢 商品
	 */
	private void getGoodsList() {

		// Builds the grid adapter over mGoodsList, sized with width, which init set earlier.
		mGAdapter = new LiskesGoodsForCartAdapter(mContext, mGoodsList, width);

		mGuessLike.setAdapter(mGAdapter);

	}

	/**
	 * Called on the main thread for each successful tracking reply. Each call inflates a new
	 * header and adds it to the list before filling it with the goods image, state, carrier,
	 * waybill and contact.
	 */
	public void addHeaderView(Message msg) {
		View view = getLayoutInflater().inflate(
				R.layout.layout_header_logistics, null);
		mLogistics.addHeaderView(view);
		imgGood = (ImageView) view.findViewById(R.id.img_goods);
		mQty = (TextView) view.findViewById(R.id.txt_qty);
		mQty.setVisibility(View.GONE);
		mStateSign = (TextView) view.findViewById(R.id.txt_state);
		mCarrierCompany = (TextView) view.findViewById(R.id.txt_carrier_company);
		mWaybillNum = (TextView) view.findViewById(R.id.txt_waybill_number);
		mMobile = (TextView) view.findViewById(R.id.txt_mobil);


		// 加载商品大图
		ImageLoader.getInstance().displayImage(image, imgGood);

		LogisticsMsgResponse result = (LogisticsMsgResponse) msg.obj;

		// Appending "" turns the state into text whatever its type; a null state shows as "null".
		mStateSign.setText(result.getExpressState() + "");
		mCarrierCompany.setText("承运公司：" + result.getExpressName());
		mWaybillNum.setText("运单编号：" + result.getExpressNo());

		// A null contact becomes an empty string, and all spaces are removed so the click handler
		// can split the number by position.
		sMobil =result.getExpressContact() == null ? "" : result.getExpressContact().trim().replaceAll(" ","");
		mMobile.setText(sMobil);
		mMobile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strTel;
				// Numbers under 10 characters are dialed as given: "95546" stays "95546". Longer
				// ones are grouped 4-3-rest, so "12345678901" becomes "1234-567-8901".
				if (sMobil.length() < 10) {
					// 号码过短时不做分段格式化
					strTel = sMobil;
				} else {
					strTel = sMobil.substring(0, 4)+"-"+sMobil.substring(4, 7)+"-"+sMobil.substring(7);
				}
				// ACTION_DIAL opens the dialer with the number filled in; it does not place the
				// call itself.
				Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strTel));
				tel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(tel);
			}
		});

		List<LogisticsTrackResponse> ltrList = result.getContext();

		// A null track list leaves the previous rows as they are instead of clearing them.
		if (ltrList != null) {
			mLogList.clear();
			mLogList.addAll(ltrList);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Created on the main thread, so addHeaderView runs there even though the reply handler sends
	 * the message.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			addHeaderView(msg);
		}
	};

	/**
	 * Span that draws its text in blue and shows a toast when tapped; the context passed in is
	 * stored but never read here.
	 */
	public class ShuoMClickableSpan extends ClickableSpan {

		String string;
		Context context;

		public ShuoMClickableSpan(String text, Context context) {
			super();
			this.string = text;
			this.context = context;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.BLUE);

		}

		@Override
		public void onClick(View widget) {
			showToast("ddddddddddddddddddd");
		}

	}

	/**
	 * Returns every match of the phone pattern in sParam, joined by commas. An empty input returns
	 * "" at once, and input with no match also gives "".
	 */
	public String getTelnum(String sParam) {
		String result = "";
		if (sParam.length() <= 0) {
			return result;
		}

		// Matches numbers that start with 1 or 861, followed by 3, 5 or 8 and then nine digits.
		Pattern pattern = Pattern.compile("(1|861)(3|5|8)\\d{9}$*");
		Matcher matcher = pattern.matcher(sParam);

		StringBuffer bf = new StringBuffer();
		while (matcher.find()) {
			bf.append(matcher.group()).append(",");
		}
		// Drops the comma left after the last match, so "a,b," becomes "a,b".
		int len = bf.length();
		if (len > 0) {
			bf.deleteCharAt(len - 1);
		}
		return bf.toString();
	}

}
