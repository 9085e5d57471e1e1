/*
 * Shows one goods item's details: 800 ms after init it posts a signed detail request for the id in
 * the arguments, parses the JSON reply with Gson and fills the image banner, name, prices, spec
 * tags, rating and a horizontal list of liked goods. The host activity must implement
 * ISlideCallback, which attach-time checking enforces, and it also hears from this fragment
 * through MyEvent bus posts for the bottom view, the favourite state and the selected SKU id. mId
 * is the item on screen; tapping a liked good replaces it and reloads the page. mSelectedId
 * follows the chosen spec tag.
 */
package com.ixveto.donguo.common;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixveto.cocolib.utils.CommonUtil;
import com.ixveto.donguo.R;
import com.ixveto.donguo.adapter.GoodsLikeAdapter;
import com.ixveto.donguo.base.BaseNoToolbarFragment2;
import com.ixveto.donguo.model.GoodsDetailRequest;
import com.ixveto.donguo.model.GoodsDetailResponse;
import com.ixveto.donguo.model.GoodsDetailResult;
import com.ixveto.donguo.model.GoodsSku;
import com.ixveto.donguo.model.MyEvent;
import com.ixveto.donguo.utils.HttpUtil;
import com.ixveto.donguo.utils.LogUtil;
import com.ixveto.donguo.utils.ParamUtil;
import com.ixveto.donguo.utils.SystemUtil;
import com.ixveto.donguo.views.CoolBanner;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.apmem.tools.layouts.FlowLayout;

public class GoodsBasicInfoFragment extends BaseNoToolbarFragment2 {
	@Bind(R.id.img_empty)
	View mEmptyView;
	@Bind(R.id.banner)
	CoolBanner mBanner;
	@Bind(R.id.txt_name)
	TextView mNameTxt;
	@Bind(R.id.txt_intro)
	TextView mIntroTxt;
	@Bind(R.id.txt_sale_price)
	TextView mSalePriceTxt;
	@Bind(R.id.txt_market_price)
	TextView mMarketPriceTxt;
	@Bind(R.id.flowLayout_spec)
	FlowLayout mScenceFlowLayout;
	@Bind(R.id.txt_place)
	TextView mPlaceTxt;
	@Bind(R.id.txt_status)
	TextView mStatusTxt;
	@Bind(R.id.rbr_comment)
	RatingBar mRatingBar;
	@Bind(R.id.txt_comment)
	TextView mCommentTxt;
	@Bind(R.id.recycler_view)
	RecyclerView mRecyclerView;
	@Bind(R.id.layout_top)
	View mTopLayout;
	private ISlideCallback mISlideCallback;
	/**
	 * Static, so every constructor call rebuilds it and all instances share the latest copy;
	 * showBanner uses it with img_gooddetial while loading and mine_header for empty or failed
	 * URLs.
	 */
	public static DisplayImageOptions options;
	private int mId;// 商品id
	/**
	 * Post id of the selected spec. It is set from the default SKU when tags are built and again
	 * on each tag tap, then broadcast as "selected_id=<id>".
	 */
	private int mSelectedId;

	public GoodsBasicInfoFragment() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_gooddetial) // resource or
																// drawable
				.showImageForEmptyUri(R.drawable.mine_header) // resource or
																// drawable
				.showImageOnFail(R.drawable.mine_header) // resource or drawable
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Failing at attach time lets open and close call mISlideCallback without null checks.
		if (activity instanceof ISlideCallback) {
			mISlideCallback = (ISlideCallback) activity;
		} else {
			throw new IllegalArgumentException(
					"Your activity must be implements ISlideCallback");
		}
	}

	protected void open(boolean withAnimation) {
		mISlideCallback.openDetails(withAnimation);
	}

	protected void close(boolean withAnimation) {
		mISlideCallback.closeDetails(withAnimation);
	}

	@Override
	protected void init() {
		Bundle bundle = getArguments();
		// Without arguments mId stays 0, and the delayed request asks for post id 0.
		if (bundle != null) {
			mId = bundle.getInt("id");
		}
		// The Handler uses the calling thread's looper; the first load starts 800 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getDetail(mId);
			}
		}, 800);
	}

	@Override
	@OnClick({ R.id.layout_comment })
	protected void onClickView(View view) {
		Bundle bundle;
		// Only layout_comment is bound to this method. It opens ShowCommentActivity with the
		// current mId under "id".
		switch (view.getId()) {
		case R.id.layout_comment:
			bundle = new Bundle();
			bundle.putInt("id", mId);
			startAty(bundle, ShowCommentActivity.class, false);
			break;
		}

	}

	@Override
	protected int getBodyLayoutResId() {
		return R.layout.fragment_goods_basic_info;
	}

	@Override
	protected int getMenuLayoutResId() {
		return 0;
	}

	@Override
	public void onEventMainThread(Object event) {
	}

	private void getDetail(int goodsPostID) {
		String sessionToken = mPreferenceHelper.getValue("sessionToken");
		GoodsDetailRequest params = new GoodsDetailRequest();
		params.setPostID(goodsPostID);
		params.setSessionToken(sessionToken);
		// The same JSON string is sent as "data" and hashed into the token, so both must come from
		// this one serialization.
		String data = new Gson().toJson(params);
		RequestParams rp = ParamUtil.genParams(mContext);
		rp.put("service", "goods");
		rp.put("action", "detail");
		rp.put("data", data);
		String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
		// The token is the MD5 hex of "goodsdetail", the version name, "1", the JSON and a fixed
		// suffix. With version "2.0" the hashed text begins "goodsdetail2.01{", so any change to
		// data or version changes the token.
		String rs = "goodsdetail" + versionName + "1" + data
				+ "YOUR_SALT";
		String token = DigestUtils.md5Hex(rs);
		rp.put("token", token);
		showProgress();
		HttpUtil.post(mContext, "", rp, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				// hideProgress runs here, in onFailure and again in onFinish, so one request hides
				// the progress more than once.
				hideProgress();
				// Bytes are decoded with the platform default charset.
				String sResponse = new String(bytes);
				LogUtil.i(sResponse);
				try {
					GoodsDetailResponse response = new Gson().fromJson(
							sResponse, GoodsDetailResponse.class);
					int code = response.getCode();
					// Only 200 renders and 900 shows a toast. Any other code leaves the page as it
					// was. An exception thrown inside showDetail also reaches the catch below and
					// shows the same JSON error toast.
					if (code == 200) {
						GoodsDetailResult result = response.getData();
						showDetail(result);
					} else if (code == 900) {
						showToast("获取商品详情信息失败：系统管理员哥哥正火速前往检查中...");
					}
				} catch (Exception e) {
					showToast("ERROR: INVALID JSON");
					LogUtil.e(e.getMessage());
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes,
					Throwable throwable) {
				LogUtil.e(throwable.toString());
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

	private void showDetail(final GoodsDetailResult detailResult) {
		// Posted before the null check, so the bottom view is announced even when the result is
		// null.
		eBus.post(new MyEvent("GoodsBasicInfoFragment", "showBottomView"));
		showView(mTopLayout);
		if (detailResult != null) {
			List<String> imgUrls = detailResult.getImgList();
			goneView(mEmptyView);
			if (imgUrls != null) {
				showBanner(imgUrls);
				goneView(mEmptyView);
			} else {
				showView(mEmptyView);
			}
			mNameTxt.setText(detailResult.getGoodsName());
			mIntroTxt.setText(detailResult.getChineseBrief());
			List<GoodsSku> goodsSkus = detailResult.getGoodsSkuInfo();
			// Only SKUs with isDefault 1 set the prices. If several match, the last one wins; if
			// none match, the price texts keep their earlier values. The prices are compared as
			// strings, so "9.9" and "9.90" count as different and the market price stays visible.
			for (GoodsSku goodSku : goodsSkus) {
				if (goodSku.getIsDefault() == 1) {
					if (goodSku.getSalePrice().equals(goodSku.getMarketPrice())) {
						mMarketPriceTxt.setVisibility(View.GONE);
					} else {
						mMarketPriceTxt.setVisibility(View.VISIBLE);
					}
					mSalePriceTxt.setText(goodSku.getSalePrice());// 零售价
					mMarketPriceTxt.setText("商超价￥" + goodSku.getMarketPrice());
					// OR-ing in the strike-through bit keeps the paint's other flags.
					mMarketPriceTxt.getPaint().setFlags(
							mMarketPriceTxt.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				}
			}
			showSkuInfo(detailResult.getGoodsSkuInfo());
			mPlaceTxt.setText(detailResult.getPlace());
			mStatusTxt.setText(detailResult.getGoodsStatus());
			mRatingBar.setRating(detailResult.getCommentLevel());
			int count = detailResult.getCommentCount();
			// A count of 12 displays as "12人参与评分".
			mCommentTxt.setText(count + "人参与评分");

			final GoodsLikeAdapter goodsLikeAdapter = new GoodsLikeAdapter(
					mContext, detailResult.getLikeGoods());
			mRecyclerView.setAdapter(goodsLikeAdapter);
			// Span count 1 with HORIZONTAL orientation gives a single scrolling row.
			mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1,
					StaggeredGridLayoutManager.HORIZONTAL));
			goodsLikeAdapter.setOnItemClickListener(new GoodsLikeAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View v, int position, final int message) {
					// message is the liked item's post id. After 800 ms it becomes mId, so the
					// reload and later comment taps both use the new item.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mId = message;
							getDetail(mId);
						}
					}, 800);
				}

				@Override
				public void onItemLongClick(View v, int position) {

				}
			});
			int isMyLove = detailResult.getIsFav();
			// Any value other than 1 is reported as not a favourite.
			if (isMyLove == 1) {
				eBus.post(new MyEvent("GoodsBasicInfoFragment", "isMyLove"));
			} else {
				eBus.post(new MyEvent("GoodsBasicInfoFragment", "isNotMyLove"));
			}
		} else {
			showView(mEmptyView);
		}
	}

	/**
	 * SKU切换
	 */
	private void showSkuInfo(final List<GoodsSku> goodsSkuInfo) {
		int leftRightPadding = CommonUtil.dip2px(mContext, 8);
		int topBottomPadding = CommonUtil.dip2px(mContext, 5);
		if (mScenceFlowLayout != null) {
			// Clears the tags from an earlier load so reloads do not pile up duplicates.
			mScenceFlowLayout.removeAllViews();
			// 保存所有的textView便于重置
			final List<TextView> specTxtList = new ArrayList<>();
			for (int i = 0; i < goodsSkuInfo.size(); i++) {
				final GoodsSku goodSku = goodsSkuInfo.get(i);
				TextView textView = new TextView(mContext);
				textView.setText(goodSku.getSpecName());
				textView.setBackgroundResource(R.drawable.tag_bg_2);
				if (goodSku.getIsDefault() == 1) {
					textView.setSelected(true);
					mSelectedId = goodSku.getGoodsPostID();
					// An event is posted for each default SKU, so several defaults produce several
					// events, and the last one decides mSelectedId.
					eBus.post(new MyEvent("GoodsBasicInfoFragment", "selected_id=" + mSelectedId));
				} else {
					textView.setSelected(false);
				}
				textView.setPadding(leftRightPadding, topBottomPadding,
						leftRightPadding, topBottomPadding);
				mScenceFlowLayout.addView(textView);
				specTxtList.add(textView);
				// Read after addView because a new TextView has no layout params until FlowLayout
				// assigns its own type; earlier this would be null.
				FlowLayout.LayoutParams lp = (FlowLayout.LayoutParams) textView
						.getLayoutParams();
				lp.rightMargin = CommonUtil.dip2px(mContext, 5);
				lp.bottomMargin = CommonUtil.dip2px(mContext, 5);
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Deselecting every tag before selecting the tapped one leaves exactly one
						// tag selected.
						resetSpecViewBackground(specTxtList);
						v.setSelected(true);
						mSelectedId = goodSku.getGoodsPostID();
						mSalePriceTxt.setText(goodSku.getSalePrice());// 零售价
						mMarketPriceTxt.setText("商超价￥" + goodSku.getMarketPrice());
						// The strike-through flag set in showDetail stays on the paint, so it is
						// not re-applied here.
						mMarketPriceTxt.setVisibility(goodSku.getSalePrice().equals(goodSku.getMarketPrice()) ? View.GONE : View.VISIBLE);
						eBus.post(new MyEvent("GoodsBasicInfoFragment", "selected_id=" + mSelectedId));
					}

					private void resetSpecViewBackground(
							List<TextView> specTxtList) {
						for (TextView textView : specTxtList) {
							textView.setSelected(false);
						}
					}
				});
			}
		}
	}

	private void showBanner(List<String> imgUrls) {
		List<View> views = new ArrayList<>();
		// One ImageView per URL, loaded asynchronously with the shared options; an empty list
		// gives the banner no pages.
		for (String imgUrl : imgUrls) {
			ImageView imageView = new ImageView(mContext);
			ImageLoader.getInstance().displayImage(imgUrl, imageView, options);
			views.add(imageView);
		}
		mBanner.setLoopAble(true);
		mBanner.setViews(views, R.drawable.banner_indicator, "inner_center");
		mBanner.setRatio(1f, true);
		mBanner.startLoop();
		// Banner taps are accepted and ignored.
		mBanner.setOnItemClickListener(new CoolBanner.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int pos) {

			}
		});
	}
}
