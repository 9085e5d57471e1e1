/*
 * Drives the home screen. init wires every list view to an adapter over a list this fragment owns,
 * then requests the home page data once after a short delay and again on each pull to refresh. A
 * successful response refills those same lists in place and notifies each adapter, rebuilds the
 * looping banner, and stores activeList, which sizes the four tile images and decides where a tile
 * click goes. Tile, banner and list clicks are routed by type and value strings to article, goods,
 * coupon or login screens, or to another tab of the activity's FragmentTabHost.
 */
package com.ixveto.donguo.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixveto.cocolib.utils.CommonUtil;
import com.ixveto.donguo.R;
import com.ixveto.donguo.adapter.HotGoodsForHomeAdapter;
import com.ixveto.donguo.adapter.LiskesGoodsMsgAdapter;
import com.ixveto.donguo.adapter.NewGoodsAdapter;
import com.ixveto.donguo.adapter.SpecImgAdapter;
import com.ixveto.donguo.adapter.SpecKindMsgAdapter;
import com.ixveto.donguo.base.BaseToolbarFragment;
import com.ixveto.donguo.common.GoodsDetailActivity;
import com.ixveto.donguo.common.GoodsListActivity;
import com.ixveto.donguo.common.SearchActivity;
import com.ixveto.donguo.common.TopicDetailActivity;
import com.ixveto.donguo.login.LoginActivity;
import com.ixveto.donguo.me.ArticleDateActivity;
import com.ixveto.donguo.model.BaseRequest;
import com.ixveto.donguo.model.HomeInforResponse;
import com.ixveto.donguo.model.LikeGoodsInfor;
import com.ixveto.donguo.model.LoadHomePage;
import com.ixveto.donguo.model.LoadHomePageResult;
import com.ixveto.donguo.model.SpecKindInfor;
import com.ixveto.donguo.model.SpecialListInfor;
import com.ixveto.donguo.utils.HttpUtil;
import com.ixveto.donguo.utils.ParamUtil;
import com.ixveto.donguo.utils.SystemUtil;
import com.ixveto.donguo.views.CoolBanner;
import com.ixveto.donguo.views.FullyGridLayoutManager;
import com.ixveto.donguo.views.MaxGridView;
import com.ixveto.donguo.views.MaxListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 首页
 */
public class HomeFragment extends BaseToolbarFragment
{
	/** 专题适配器**/
	private SpecImgAdapter skiAdapter = null;
	/** 专题List**/
	private List<LoadHomePage> sList = new ArrayList<LoadHomePage>();
	/** 专题商品适配器**/
	private SpecKindMsgAdapter fGoodsAdapter = null;
	/**
	 * Backs fGoodsAdapter. onSuccess clears and refills this same instance, so the adapter never
	 * needs a new list, only notifyDataSetChanged.
	 */
	private List<SpecKindInfor> sListList = new ArrayList<SpecKindInfor>();
	/** 猜你喜欢适配器**/
	private LiskesGoodsMsgAdapter lGoodsAdapter = null;
	/**
	 * Backs lGoodsAdapter and is refilled in place from the response's likeGoods.
	 */
	private List<LikeGoodsInfor> lgList = new ArrayList<>();
	/**热点货源适配器**/
	private HotGoodsForHomeAdapter hotAdapter = null;
	/**
	 * Backs hotAdapter; the item click indexes it by position, so it must hold exactly what the
	 * adapter shows.
	 */
	private List<LikeGoodsInfor> hotGoodsList = new ArrayList<>();
	/**新进团Adapter**/
	private NewGoodsAdapter newAdapter = null;
	/**
	 * Backs newAdapter and is refilled only when the response carries a special list.
	 */
	private List<SpecialListInfor> newList = new ArrayList<>();

	@Bind(R.id.pull_scrollview) PullToRefreshScrollView mPScrollView;
	@Bind(R.id.banner) CoolBanner mBanner;
	@Bind(R.id.home_iv_red_packet) ImageView iv_red_packet;
	@Bind(R.id.home_iv_hot_goods) ImageView iv_hot_goods;
	@Bind(R.id.home_iv_running_week) ImageView iv_running_week;
	@Bind(R.id.home_iv_all_goods) ImageView iv_all_goods;
	@Bind(R.id.ll_home_fragment) LinearLayout home_fragment;


	/**各种RecyclerView**/
	//专题图片RecyclerView
	@Bind(R.id.recycler_view_category_unique) RecyclerView recycler_view;
	//城市特色，品质生活列表
	@Bind(R.id.recycler_view_goods_unique) MaxListView recycler_goods;
	//猜你喜欢
	@Bind(R.id.recycler_view_guess) MaxGridView recycler_guess;
	//热点货源RecyclerView
	@Bind(R.id.recycler_view_images) RecyclerView recyclerViewImage;
	//新进团在售商品
	@Bind(R.id.lv_new_goods) ListView lvNewGoods;
	/**
	 * Shows the special icon once a special list arrives; clicking it switches to the topic tab.
	 */
	@Bind(R.id.iv_dg_msg) ImageView ivDgMsg;
	//获取手机屏幕宽度
	private int width;

	/**
	 * Set in onAttach. init reads the window manager and the tab host through it, so the fragment
	 * has to be attached before init runs.
	 */
	private Activity act;
	/**底部TabHost**/
	private FragmentTabHost mTabHost;

	/**
	 * Static, so every HomeFragment constructor call replaces it. The banner and the four tile
	 * images load with these options, falling back to mine_header when the address is empty or the
	 * load fails.
	 */
	public static DisplayImageOptions options;

	/**
	 * Shows the progress dialog only until the first successful response. A failed request leaves
	 * it true, so the next attempt shows progress again.
	 */
	private boolean isFirst=true;

	/**
	 * Null until a response carries activeImages, and the field takes the response's list itself
	 * on each load. Clicks on the four tiles index it 0 to 3, but only after isSkip has confirmed
	 * that it holds four entries.
	 */
	private List<LoadHomePage> activeList;

	/** 顶部banner图片List**/
	private List<LoadHomePage> loadHList = new ArrayList<>();

	public HomeFragment()
	{
		options = new DisplayImageOptions.Builder()//
				.showImageOnLoading(R.drawable.ic_loading2)//
				.showImageForEmptyUri(R.drawable.mine_header)//
				.showImageOnFail(R.drawable.mine_header)//
				.cacheInMemory(true)//
				.cacheOnDisk(true)//
				.considerExifParams(true)//
				.build();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		act = activity;
	}

	@Override
	protected int getBodyLayoutResId()
	{
		return R.layout.fragment_home;
	}

	@Override
	protected int getMenuLayoutResId()
	{
		return R.menu.menu_home;
	}

	@Override
	protected void init()
	{
		//获取手机屏幕宽度
		WindowManager wm = act.getWindowManager();
		// Screen width in pixels, handed to three of the adapters below, so it has to be read
		// before they are built.
		width = wm.getDefaultDisplay().getWidth();
		//隐藏主toolbar
		goneView(mToolbar);
		//获取底部TabHost
		mTabHost = (FragmentTabHost) act.findViewById(android.R.id.tabhost);

		//显示中间Toolbar图标
		mCenterTitleTxt.setBackgroundResource(R.drawable.home_logo);
		showView(mCenterTitleTxt);

		// Each row is read back through the adapter as a SpecialListInfor, and its special ID and
		// title go to the topic detail screen.
		lvNewGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SpecialListInfor specialListInfor = (SpecialListInfor) parent.getItemAtPosition(position);
				Bundle bundle = new Bundle();
				bundle.putInt("id",specialListInfor.getSpecialId());
				bundle.putString("title",specialListInfor.getTitle());
				startAty(bundle, TopicDetailActivity.class, false);
			}
		});
		// These setup calls must come before any request, because onSuccess calls
		// notifyDataSetChanged on each adapter field and each field stays null until its setup
		// call has run. mTabHost, found just above, is also passed into two of these adapters.
		getSpecKindImagesMsg();//获取专题图片
		getLikeGoodsMsg();//猜你喜欢
		hotGoods();//热点货源
		getSpecialListMsg();//城市特色／品质生活
		newsGoods();//新进团在售商品
		((Activity) mContext).getWindow().getDecorView().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The first load runs 500 ms later, posted on the activity's decor view; refreshes
				// call it directly.
				getLoadHomePage();
			}
		},500);

		mPScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Stops the banner loop before reloading; showBanner rebuilds the banner from the
				// new list and starts the loop again.
				mBanner.stopLoop();
				getLoadHomePage();
			}
		});
	}

	@Override
	@OnClick({R.id.home_iv_red_packet, R.id.home_iv_hot_goods, R.id.home_iv_running_week, R.id.home_iv_all_goods,
			R.id.iv_dg_msg, R.id.home_tv_goods_unique_more, R.id.home_tv_category_unique, R.id.home_tv_like_more,
			R.id.rl_home_search, R.id.rl_home_more})
	protected void onClickView(View view)
	{
		// Every ID listed in @OnClick has a case here. Tabs are switched by tag, and the four tile
		// cases only navigate once activeList holds exactly four entries.
		switch(view.getId())
		{
			case R.id.rl_home_search:
				startAty(null, SearchActivity.class, false);
				break;
			case R.id.iv_dg_msg:
				mTabHost.setCurrentTabByTag("topic");
				break;
			case R.id.rl_home_more:
				showToast("团购功能开发中...");
				break;
			// The tiles map to indexes as follows: all goods 0, running week 1, red packet 2, hot
			// goods 3. This is the same order in which getActiveImg loads and sizes them.
			case R.id.home_iv_all_goods:
				if(!isSkip()){
					isSkipMessage(activeList.get(0).getType(),activeList.get(0).getValue());
				}
				break;
			case R.id.home_iv_running_week:
				if(!isSkip()){
					isSkipMessage(activeList.get(1).getType(),activeList.get(1).getValue());
				}
				break;
			case R.id.home_iv_red_packet:
				if(!isSkip()){
					isSkipMessage(activeList.get(2).getType(),activeList.get(2).getValue());
				}
				break;
			case R.id.home_iv_hot_goods:
				if(!isSkip()){
					isSkipMessage(activeList.get(3).getType(),activeList.get(3).getValue());
				}
				break;
			case R.id.home_tv_category_unique:
				mTabHost.setCurrentTabByTag("category");
				break;
			case R.id.home_tv_goods_unique_more:
				mTabHost.setCurrentTabByTag("topic");
				break;
			case R.id.home_tv_like_more:
				mTabHost.setCurrentTabByTag("category");
				break;
		}
	}
	/**
	 * 根据不同类型处理不同跳转事件
	 * @param type
	 * @param value
	 */
	public void isSkipMessage(String type, String value) {
		// type decides the route. "url" opens the article screen with value as the article ID, and
		// "native" parses value as a goods, coupon or tab target. Any other type, null included,
		// does nothing.
		if("url".equals(type)){
			skipArc(value,type);
		}else if("native".equals(type)){
			// The coupon screen needs a session token; when the stored token is empty or missing,
			// the login screen opens instead.
			if ("getCoupon".equals(value)) {//跳转到领优惠券
				String token = mPreferenceHelper.getValue("sessionToken");
				if (TextUtils.isEmpty(token)) {
					startAty(null, LoginActivity.class, false);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("couponId", value);
					bundle.putString("skipMessage", "homeFragment");
					startAty(bundle, GetCouponActivity.class, false);
				}
			} else if (value.contains("goodsDetail") && value.contains("id")) {//商品详情
				if(!TextUtils.isEmpty(value)){
					// Splitting on "=" takes the second piece as the ID: "goodsDetail?id=12" gives
					// ["goodsDetail?id", "12"] and so 12. A piece that is not a number makes
					// parseInt throw NumberFormatException.
					String[] val = value.split("=");
					Bundle b = new Bundle();
					b.putInt("id",Integer.parseInt(val[1]));
					CommonUtil.startActivity(mContext,b, GoodsDetailActivity.class,false);
				}
			} else if (value.equals("specialList")) {//专题 -- 底部Tabhost
				mTabHost.setCurrentTabByTag("topic");
			} else if (value.contains("goodsList?tagId=")) {//跳转到商品-- 根据tagId
				// Stripping the prefix leaves the tag ID, so "goodsList?tagId=5" becomes "5".
				// Anything left over that is not a plain integer makes Integer.valueOf throw.
				String tagId = value.replace("goodsList?tagId=", "");
				Bundle bundle = new Bundle();
				bundle.putInt("tagId", Integer.valueOf(tagId));
				startAty(bundle, GoodsListActivity.class, false);
			} else if (value.contains("goodsList?mainId=")) {
				if (!value.contains("&subId")) {//只有mainId，没有subId
					String mainId = value.replace("goodsList?mainId=", "");
					Bundle bundle = new Bundle();
					bundle.putInt("mainId", Integer.valueOf(mainId));
					startAty(bundle, GoodsListActivity.class, false);
				} else {
					// Both IDs come from one string: "goodsList?mainId=3&subId=7" becomes
					// "3&subId=7", then "3,7", then ["3", "7"], which gives mainId 3 and subId 7.
					String[] ids = value.replace("goodsList?mainId=", "").replace("&subId=", ",").split(",");
					Bundle bundle = new Bundle();
					bundle.putInt("mainId", Integer.valueOf(ids[0]));
					bundle.putInt("subId", Integer.valueOf(ids[1]));
					startAty(bundle, GoodsListActivity.class, false);
				}
			}
		}
	}

	public boolean isSkip(){
		// Returns true for null or for any size other than four. null is tested first so size() is
		// never called on it, and a false result guarantees that indexes 0 to 3 exist.
		return activeList == null|| activeList.size() == 0|| activeList.size()!=4;
	}

	/**
	 * Opens the article screen with the raw value as articleId and the type string passed
	 * alongside it.
	 */
	public void skipArc(String articleId,String typeMsg){
		Bundle bundle = new Bundle();
		bundle.putString("articleId",articleId);
		bundle.putString("typeMsg",typeMsg);
		startAty(bundle, ArticleDateActivity.class,false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = false;

		switch(item.getItemId())
		{
			case R.id.action_group:
				showToast("团购功能开发中...");
				result = true;
				break;
		}

		return result;
	}

	/**
	 * Left empty, so events delivered here have no effect on this fragment.
	 */
	@Override
	public void onEventMainThread(Object event)
	{
	}

	@Override
	public void onPause() {
		super.onPause();
		// Marks the banner as not playing, which onResume checks before restarting the loop. It
		// also cancels this context's pending HTTP requests, so a home page load that is still in
		// flight is dropped.
		mBanner.setPlayState(false);
		HttpUtil.cancelRequests(mContext);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The loop is started only when the flag shows it as stopped.
		if(!mBanner.getPlayState()){
			mBanner.setPlayState(true);
			mBanner.startLoop();
		}
	}

	/************************************请求Home页面数据***********************************/
	/**请求首页信息**/
	private void getLoadHomePage(){
		// The request body is the session token wrapped in BaseRequest and serialised to JSON; the
		// same JSON string is both sent and signed.
		BaseRequest request = new BaseRequest();
		request.setSessionToken(mPreferenceHelper.getValue("sessionToken"));
		Gson gson = new Gson();
		String data = gson.toJson(request);
		RequestParams params = ParamUtil.genParams(mContext);
		params.put("service", "comm");
		params.put("action", "loadHomePage");
		params.put("data", data);
		String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
		// The signature input is the service and action names, the app version name, the literal
		// "1", the JSON data and a fixed suffix, joined in that order. Its MD5 hex digest is sent
		// as token, so changing any part, or the order, changes the token.
		String summaryKey = "commloadHomePage"+versionName+"1"+data+"YOUR_SIGN_KEY";
		String token = DigestUtils.md5Hex(summaryKey);
		params.put("token", token);
		if(isFirst){
			showProgress();
		}
		HttpUtil.post(mContext,"comm006",params,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
				// isFirst is cleared on any HTTP success, even when the JSON cannot be parsed.
				isFirst=false;
				hideProgress();
				// The body is decoded with the platform default charset and parsed into
				// HomeInforResponse; only JsonSyntaxException is caught.
				String sResponse = new String(responseBytes);
				Log.i("TAG",sResponse);
				HomeInforResponse response = null;
				try {
					response = new Gson().fromJson(sResponse, HomeInforResponse.class);
					int code = response.getCode();
					// Only code 200 updates the screen. Codes 900 and 500 show an error toast, and
					// any other code is ignored.
					if(code == 200){
						// unbind sets this field to null, so the check skips the visibility change
						// once the views are unbound.
						if(home_fragment != null){
							home_fragment.setVisibility(View.VISIBLE);
						}
						LoadHomePageResult resultInfor = response.getData();
						if(resultInfor != null){
							List<LoadHomePage> loadHomePage = resultInfor.getHeadImages();
							if (loadHomePage!=null) {//加载顶部banner的滚动图片
								loadHList.clear();
								loadHList.addAll(loadHomePage);
								// The banner is built again on each load, from loadHList itself,
								// which its click listener reads.
								showBanner(loadHList);
							}
							activeList = resultInfor.getActiveImages();
							// Its size also decides isSkip() for the tile clicks.
							if (activeList != null) {
								getActiveImg(activeList);//获取4张四分图推荐
							}
							List<LoadHomePage> specKindList = resultInfor.getSpecKindImages();
							// Each section follows one rule: a null list keeps what is already on
							// screen, an empty list clears it, and otherwise its contents are
							// replaced and the adapter notified.
							if(specKindList != null){
								sList.clear();
								sList.addAll(specKindList);
								skiAdapter.notifyDataSetChanged();
							}

							// When special is absent, the icon and the new-goods list keep their
							// previous content.
							List<SpecialListInfor> spList = resultInfor.getSpecial() == null ? null : resultInfor.getSpecial().getSpecialList();
							if(spList != null){
								ImageLoader.getInstance().displayImage(resultInfor.getSpecial().getSpecialIcon(),ivDgMsg);
								newList.clear();
								newList.addAll(spList);
								newAdapter.notifyDataSetChanged();
							}

							List<LikeGoodsInfor> liList = resultInfor.getLikeGoods();
							if(liList != null){
								lgList.clear();
								lgList.addAll(liList);
								lGoodsAdapter.notifyDataSetChanged();
							}

							List<LikeGoodsInfor> hotList = resultInfor.getHotGoods();
							if(hotList != null){
								hotGoodsList.clear();
								hotGoodsList.addAll(hotList);
								hotAdapter.notifyDataSetChanged();
							}

							List<SpecKindInfor> spKindList = resultInfor.getSpecKind();
							if(spKindList != null){
								sListList.clear();
								sListList.addAll(spKindList);
								fGoodsAdapter.notifyDataSetChanged();
							}
						}
					}else if(code == 900 || code == 500){
						showToast("系统错误：系统管理员哥哥正火速前往检查中...");
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
				// A failed request only logs and hides progress, so every list keeps its previous
				// contents.
				Log.i("TAG",error.toString());
				hideProgress();
			}

			@Override
			public void onFinish() {
				super.onFinish();

				// Ends the pull-to-refresh animation whatever the outcome; the null check is
				// needed because mPScrollView is null after unbind.
				if(mPScrollView !=null){
					mPScrollView.onRefreshComplete();
				}
				hideProgress();
			}
		});
	}

	/**
	 * Builds one ImageView per entry in list order, so banner position pos matches
	 * loadHomePage.get(pos) in the click listener below. The loop, indicator, ratio and loop start
	 * are applied again each time the banner is rebuilt.
	 */
	private void showBanner(List<LoadHomePage> loadHomePage) {
		List<View> views = new ArrayList<>();
		for (int i = 0; i < loadHomePage.size(); i++) {
			String loadHomePageImg = loadHomePage.get(i).getImage();
			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(loadHomePageImg, imageView,options);
			views.add(imageView);
		}
		mBanner.setLoopAble(true);
		mBanner.setViews(views, R.drawable.banner_indicator, "inner_center");
		mBanner.setRatio(0.48f, true);
		mBanner.startLoop();
		mBanner.setOnItemClickListener(new CoolBanner.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int pos) {
				// Routing here differs from isSkipMessage. The native checks are separate ifs
				// rather than an else chain, goodsDetail is read by stripping "goodsDetail?id=" so
				// that "goodsDetail?id=12" gives 12, and getCoupon and specialList values do
				// nothing.
				String value = loadHomePage.get(pos).getValue();
				String type = loadHomePage.get(pos).getType();
				if("url".equals(type)){//跳转到文章
					Bundle bundle = new Bundle();
					bundle.putString("articleId",value);
					bundle.putString("typeMsg",type);
					startAty(bundle, ArticleDateActivity.class, false);
				}else if("native".equals(type)){
					if (value.contains("goodsList?mainId=")) {
						if (!value.contains("&subId")) {//只有mainId，没有subId
							String mainId = value.replace("goodsList?mainId=", "");
							Bundle bundle = new Bundle();
							bundle.putInt("mainId", Integer.valueOf(mainId));
							startAty(bundle, GoodsListActivity.class, false);
						} else {
							String[] ids = value.replace("goodsList?mainId=", "").replace("&subId=", ",").split(",");
							Bundle bundle = new Bundle();
							bundle.putInt("mainId", Integer.valueOf(ids[0]));
							bundle.putInt("subId", Integer.valueOf(ids[1]));
							startAty(bundle, GoodsListActivity.class, false);
						}
					}
					if (value.contains("goodsList?tagId=")) {
						String tagId = value.replace("goodsList?tagId=", "");
						Bundle bundle = new Bundle();
						bundle.putInt("tagId", Integer.valueOf(tagId));
						startAty(bundle, GoodsListActivity.class, false);
					}
					if (value.contains("goodsDetail?id=")) {
						String id = value.replace("goodsDetail?id=", "");
						Bundle bundle = new Bundle();
						bundle.putInt("id", Integer.valueOf(id));
						startAty(bundle, GoodsDetailActivity.class, false);
					}
				}
			}
		});
	}

	/**
	 * Loads the four tile images and sets their sizes from their current widths. Tile 0 sets a
	 * total height, tile 1 sets its own height, and tiles 2 and 3 both take the remainder. For
	 * widths of 578 and 588, tile 0 gets 578*337/289 = 674, tile 1 gets 588*75/294 = 150, and
	 * tiles 2 and 3 get 674 - 150 = 524; integer division drops any fraction.
	 */
	private void getActiveImg(List<LoadHomePage> activeList) {

		int wholeHeight = 0;
		int height3 = 0;

		// Entries past index 3 are ignored. The heights carry across iterations, so entries 0 and
		// 1 must be handled before 2 and 3, and if a tile view is null its height contribution
		// stays 0.
		for(int i = 0; i < activeList.size(); i++){
			if(i == 0){
				if(iv_all_goods!=null){
					ImageLoader.getInstance().displayImage(activeList.get(i).getImage(),iv_all_goods,HomeFragment.options);
					// This local width hides the screen-width field. A view that has not been laid
					// out yet reports width 0, which gives a height of 0.
					int width = iv_all_goods.getWidth();
					wholeHeight = width*337/289;
					iv_all_goods.setLayoutParams(new LinearLayout.LayoutParams(width, wholeHeight));
				}
			}else if(i == 1){
				if(iv_running_week != null){
					ImageLoader.getInstance().displayImage(activeList.get(i).getImage(),iv_running_week,HomeFragment.options);
					int width = iv_running_week.getWidth();
					int height = width*75/294;
					height3 = wholeHeight - height;
					iv_running_week.setLayoutParams(new LinearLayout.LayoutParams(width, height));
				}
			}else if(i == 2){
				if(iv_red_packet!=null){
					ImageLoader.getInstance().displayImage(activeList.get(i).getImage(),iv_red_packet,HomeFragment.options);
					iv_red_packet.setLayoutParams(new LinearLayout.LayoutParams(iv_red_packet.getWidth(), height3));
				}
			}else if(i == 3){
				if(iv_hot_goods!=null){
					ImageLoader.getInstance().displayImage(activeList.get(i).getImage(),iv_hot_goods,HomeFragment.options);
					iv_hot_goods.setLayoutParams(new LinearLayout.LayoutParams(iv_hot_goods.getWidth(), height3));
				}
			}
		}
	}

	/************************************设置各种适配器****************************************/

	/**
	 * 专题RecyclerView 设置
	 */
	private void getSpecKindImagesMsg() {
		// Sets up a five-column grid whose adapter receives the screen width and the tab host.
		recycler_view.setLayoutManager(new FullyGridLayoutManager(mContext, 5));
		skiAdapter = new SpecImgAdapter(mContext, sList, width,mTabHost);
		recycler_view.setAdapter(skiAdapter);
	}

	/**
	 * 根据城市特色和品质生活加载相应的商品数据
	 */
	private void getSpecialListMsg() {
		// Attaches the adapter to a MaxListView, with rows built from sListList.
		fGoodsAdapter = new SpecKindMsgAdapter(mContext, sListList, width, mTabHost);
		recycler_goods.setAdapter(fGoodsAdapter);
	}

	/**
	 * 加载猜你喜欢
	 */
	private void getLikeGoodsMsg() {
		lGoodsAdapter = new LiskesGoodsMsgAdapter(mContext, lgList, width);
		recycler_guess.setAdapter(lGoodsAdapter);
	}

	/**
	 * 热点货源
	 */
	private void hotGoods() {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
		// Lays the hot goods out as a horizontal list.
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		//给recycler指明layoutManager
		recyclerViewImage.setLayoutManager(linearLayoutManager);
		//设置adapter
		hotAdapter = new HotGoodsForHomeAdapter(mContext, hotGoodsList);
		recyclerViewImage.setAdapter(hotAdapter);
		hotAdapter.setOnItemClickListener(new HotGoodsForHomeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int pos) {
				//跳转到商品详情界面
				Bundle b = new Bundle();
				// Reads the goods from hotGoodsList by adapter position and opens its detail
				// screen with the postID as id.
				b.putInt("id",hotGoodsList.get(pos).getPostID());
				CommonUtil.startActivity(mContext,b, GoodsDetailActivity.class,false);
			}

			// Long clicks are accepted and ignored.
			@Override
			public void onItemLongClick(View view, int pos) {

			}
		});
	}

	/**
	 * 新进团在售商品
	 */
	private void newsGoods() {
		// Unlike the other adapters, this one receives only the list, with no context or width.
		newAdapter = new NewGoodsAdapter(newList);
		lvNewGoods.setAdapter(newAdapter);
	}

}
