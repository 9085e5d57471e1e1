/*
 * Shows the customer's orders in a paged pull-to-refresh list, and lets each row act on its order
 * according to the order's status. init builds the row adapter over mBills and wires pull-down
 * (reload page 1) and pull-up (next page) to getOrderList, which posts a signed request and merges
 * the reply into mBills. Row buttons call cancelOrder, confirmOrder or reOrder, or open the
 * payment, logistics, comment or detail screens. A successful cancel or confirm, and a
 * SubmitComment event, reload from page 1. pageNo, isRefresh and isPull are shared by the
 * listeners and the response handlers, and each caller sets them before it calls getOrderList.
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
import com.ixveto.donguo.model.BillDetailRequest;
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

public class OrderAllFragment extends BaseNoToolbarFragment {
	@Bind(R.id.pull_list_view)
	PullToRefreshListView mPListView;
	@Bind(R.id.txt_empty)
	TextView mEmptyTxt;
	private ListView mListView;

	private QuickAdapter<Bill> mAdapter;
	/**
	 * Backing list the adapter renders. getOrderList clears and refills it, and the row click
	 * handlers read it by position.
	 */
	private List<Bill> mBills = new ArrayList<Bill>();
	/**
	 * When isRefresh is true, the next successful load replaces mBills instead of appending to it.
	 * isPull becomes true on the first pull of either kind and is never reset, so getOrderList
	 * shows its progress dialog only for loads made before any pull.
	 */
	private boolean isRefresh = true, isPull = false;
	/**
	 * One-based number of the last page requested; each page asks for 10 bills.
	 */
	private int pageNo = 1;
	private int cancelBtnMode = -1;

	@Override
	protected int getMenuLayoutResId() {
		return 0;
	}

	@Override
	protected int getBodyLayoutResId() {
		return R.layout.fragment_order;
	}

	@Override
	protected void onClickView(View v) {
	}

	@Override
	protected void init() {
		// convert runs for every row it binds, so each button gets fresh listeners and a
		// visibility and label that match that row's status.
		mAdapter = new QuickAdapter<Bill>(mContext, R.layout.item_order, mBills) {
			@Override
			protected void convert(BaseAdapterHelper helper, final Bill item, final int position) {
				helper.setText(R.id.txt_order_no, item.getBillCode());
				helper.setText(R.id.txt_order_status, item.getBillStatusName());
				String sTotalFormat = getResources().getString(R.string.order_item_count);
				// The order_item_count format receives the bill's total amount first and its money
				// second.
				String sTotal = String.format(sTotalFormat, item.getBillTotalAmount(), item.getBillMoney());
				helper.setText(R.id.txt_total, sTotal);
				helper.setText(R.id.txt_order_date, item.getCreateTime());
				// A nested adapter shows the order's product images in the row's RecyclerView.
				// Tapping any image opens the same detail screen as tapping the row.
				GoodsOfBillAdapter adapter = new GoodsOfBillAdapter(mContext, item.getProductImgList(), item.getBillCode());
				helper.setRecyclerAdapter(R.id.recycler_view, adapter);
				adapter.setOnItemClickListener(new GoodsOfBillAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int pos) {
						Bundle bundle = new Bundle();
						// The bill is fetched from mBills by the row position captured at bind
						// time, not through item.
						bundle.putSerializable("billCode", mBills.get(position).getBillCode());
						bundle.putInt("commentFlg", mBills.get(position).getCommentFlg());
						startAty(bundle, OrderDetailActivity.class, false);
					}

					@Override
					public void onItemLongClick(View view, int pos) {

					}
				});

				helper.setOnClickListener(R.id.item_root, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("billCode", mBills.get(position).getBillCode());
						bundle.putInt("commentFlg", mBills.get(position).getCommentFlg());
						startAty(bundle, OrderDetailActivity.class, false);
					}
				});
				helper.setOnClickListener(R.id.btn_cancel, new View.OnClickListener() {
					@SuppressWarnings("unused")
					@Override
					public void onClick(View v) {
						// unpaid orders are cancelled, shipped ones show logistics
						if("0".equals("" + mBills.get(position).getBillStatus()))
						{
							cancelOrder(mBills.get(position).getBillCode());
						}
						else {
							Bundle bundle = new Bundle();
							bundle.putString("Express", mBills.get(position).getExpress());
							bundle.putString("ExpressNo", mBills.get(position).getExpressNo());
							// The first product's image is passed to the logistics screen together
							// with the express name and number.
							bundle.putString("image", mBills.get(position).getProductImgList().get(0).getImage());
							startAty(bundle, CheckLogisticsActivity.class, false);
						}
					}
				});
				helper.setOnClickListener(R.id.btn_reorder, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						reOrder(mBills.get(position).getProductImgList());
					}
				});
				helper.setOnClickListener(R.id.btn_pay, new View.OnClickListener() {
					@SuppressWarnings("unused")
					@Override
					public void onClick(View v) {
						// This one button serves three roles. Status 0 opens payment with a new
						// Bill carrying only code, number and money. Status 3 confirms receipt.
						// Status 7 opens the comment screen. Any other status does nothing.
						if("0".equals(mBills.get(position).getBillStatus().toString().trim())){
							Bill bill = new Bill();
							bill.setBillCode(mBills.get(position).getBillCode());
							bill.setBillNo(mBills.get(position).getBillNo());
							bill.setBillMoney(mBills.get(position).getBillMoney());
							Bundle b = new Bundle();
							b.putSerializable("bill",bill);
							startAty(b,ChoosePayTypeActivity2.class,false);
						}else if("3".equals(mBills.get(position).getBillStatus().toString().trim())){
							confirmOrder(mBills.get(position).getBillCode());
						}else if("7".equals(mBills.get(position).getBillStatus().toString().trim())){
							Bundle b = new Bundle();
							b.putSerializable("billCode",mBills.get(position).getBillCode());
							startAty(b,CommentActivity.class,false);
						}
					}
				});
				// Only statuses 0, 1, 2, 3, 7 and 10 set button visibility and labels here; any
				// other value leaves the buttons as they are.
				Integer iStatus = item.getBillStatus();
				String status = "" + iStatus;
				if ("0".equals(status)) {
					cancelBtnMode = -1;
					helper.setText(R.id.btn_cancel, "取消订单");
					helper.setVisible(R.id.btn_cancel, View.VISIBLE);
					helper.setVisible(R.id.btn_reorder, View.INVISIBLE);
					helper.setVisible(R.id.btn_pay, View.VISIBLE);
				} else if ("2".equals(status)) {
					helper.setVisible(R.id.btn_cancel, View.INVISIBLE);
					helper.setVisible(R.id.btn_reorder, View.VISIBLE);
					helper.setVisible(R.id.btn_pay, View.INVISIBLE);
				} else if ("3".equals(status)) {
					cancelBtnMode=-2;
					helper.setText(R.id.btn_cancel, "查看物流");
					helper.setVisible(R.id.btn_cancel, View.VISIBLE);
					helper.setVisible(R.id.btn_reorder, View.VISIBLE);
					helper.setVisible(R.id.btn_pay, View.VISIBLE);
					helper.setText(R.id.btn_pay,"确认收货");
				} else if ("7".equals(status)) {
					cancelBtnMode=-2;
					helper.setText(R.id.btn_cancel, "查看物流");
					helper.setVisible(R.id.btn_cancel, View.VISIBLE);
					helper.setVisible(R.id.btn_reorder, View.VISIBLE);
					// For status 7 the action button is hidden when commentFlg is 1; otherwise it
					// is shown with the review label, which routes its click to CommentActivity.
					if(item.getCommentFlg()==1){
						helper.setVisible(R.id.btn_pay,View.INVISIBLE);
					}else {
						helper.setVisible(R.id.btn_pay, View.VISIBLE);
						helper.setText(R.id.btn_pay,"去评价");
					}
				} else if ("10".equals(status)) {
					helper.setVisible(R.id.btn_cancel, View.INVISIBLE);
					helper.setVisible(R.id.btn_reorder, View.VISIBLE);
					helper.setVisible(R.id.btn_pay, View.INVISIBLE);
				} else if ("1".equals(status)) {
					helper.setVisible(R.id.btn_cancel, View.INVISIBLE);
					helper.setVisible(R.id.btn_reorder, View.VISIBLE);
					helper.setVisible(R.id.btn_pay, View.INVISIBLE);
				}
			}
		};

		// Mode.BOTH enables both pull directions. getLoadingLayoutProxy(false, true) selects only
		// the end (pull-up) loading layout, so only the load-more labels are customised.
		mPListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
		mPListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.data_loading));
		mPListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
		mPListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
				// Resetting to page 1 with isRefresh set makes the reply replace the whole list.
				mPListView.setMode(PullToRefreshBase.Mode.BOTH);
				isPull = true;
				pageNo = 1;
				isRefresh = true;
				getOrderList(-1, pageNo);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
				// The page is incremented before the request. If that page fails, the handlers
				// step it back: from page 2, a failed request for page 3 leaves pageNo at 2, so
				// the next pull-up asks for page 3 again.
				pageNo++;
				isRefresh = false;
				isPull = true;
				getOrderList(-1, pageNo);
			}
		});
		mListView = mPListView.getRefreshableView();
		mListView.setAdapter(mAdapter);
		// First load. isPull is still false here, so the progress dialog is shown.
		getOrderList(-1, pageNo);
	}

	/**
	 * Requests one page of the customer's bills. A status of -1 leaves billStatus unset, meaning
	 * no status filter, and every caller here passes -1. The pageNo parameter shadows the field,
	 * so the handlers write the field through OrderAllFragment.this.
	 */
	private void getOrderList(int status, int pageNo) {
		String sessionToken = mPreferenceHelper.getValue("sessionToken");
		String custID = mPreferenceHelper.getValue("mobile");
		BillListRequest request = new BillListRequest();
		request.setSessionToken(sessionToken);
		request.setCustID(custID);
		if (status != -1) {
			request.setBillStatus(status);
		}
		request.setPageSize(10);
		request.setCurPage(pageNo);
		String data = new Gson().toJson(request);
		RequestParams params = ParamUtil.genParams(mContext);
		params.put("service", "customer");
		params.put("action", "loadCustBills");
		params.put("data", data);
		String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
		// The token is the MD5 hex of the service, the action, the app version name, the literal
		// "1", the JSON data and a fixed string, concatenated in that order. The other request
		// methods below build their tokens the same way with their own service and action.
		String summaryKey = "customer" + "loadCustBills" + versionName + "1" + data + "YOUR_SIGN_SALT";
		String token = DigestUtils.md5Hex(summaryKey);
		params.put("token", token);
		if (!isPull) {
			showProgress();
		}
		HttpUtil.post(mContext, "", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
				hideProgress();
				String sResponse = new String(responseBytes);
				LogUtil.i(sResponse);
				try {
					BillListResponse response = new Gson().fromJson(sResponse, BillListResponse.class);
					int code = response.getCode();
					// A non-200 reply to a load-more request steps the page back so the next
					// pull-up retries it. A refresh keeps pageNo at 1.
					if (code != 200 && !isRefresh) {
						OrderAllFragment.this.pageNo--;
					}
					if (code == 200) {
						List<Bill> list = null;
						BillListResult result = response.getData();
						if (result != null) {
							list = result.getBills();
						}
						// Clearing happens only after a 200 reply, so a failed refresh leaves the
						// old rows in place.
						if (isRefresh) {
							mBills.clear();
						}
						if (list != null) {
							mBills.addAll(list);
						}
						mAdapter.notifyDataSetChanged();
						// The empty view is attached only when the merged list is empty. The
						// ListView then shows it while the adapter has no rows.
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
			public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
				// This is the same page rollback as for a non-200 reply, here for network or HTTP
				// failure.
				if (!isRefresh) {
					OrderAllFragment.this.pageNo--;
				}
				mPListView.onRefreshComplete();
				LogUtil.e(error.toString());
				hideProgress();
				showToast("数据请求失败: 网络可能不给力.");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideProgress();
				mPListView.onRefreshComplete();
			}
		});
	}

	@Override
	public void onEventMainThread(Object obj) {
		if (obj instanceof SubmitComment) {
			pageNo = 1;
			isRefresh = true;
			getOrderList(-1, pageNo);
		}
	}

	/**
	 * Posts billCancel for one bill. On 200 it reloads page 1 so the row shows the new status. The
	 * reply is parsed as BillListResponse only to read its code, and codes other than 200 and 900
	 * give no message.
	 */
	private void cancelOrder(String billCode) {
		String sessionToken = mPreferenceHelper.getValue("sessionToken");
		String custID = mPreferenceHelper.getValue("mobile");
		BillDetailRequest request = new BillDetailRequest();
		request.setSessionToken(sessionToken);
		request.setCustID(custID);
		request.setBillCode(billCode);
		String data = new Gson().toJson(request);
		RequestParams params = ParamUtil.genParams(mContext);
		params.put("service", "bill");
		params.put("action", "billCancel");
		params.put("data", data);
		String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
		String summaryKey = "bill" + "billCancel" + versionName + "1" + data + "YOUR_SIGN_SALT";
		String token = DigestUtils.md5Hex(summaryKey);
		params.put("token", token);
		showProgress();
		// The progress dialog is always shown here, unlike getOrderList, which skips it after a
		// pull. The reload on success may leave it hidden again.
		HttpUtil.post(mContext, "", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
				hideProgress();
				String sResponse = new String(responseBytes);
				LogUtil.i(sResponse);
				try {
					BillListResponse response = new Gson().fromJson(sResponse, BillListResponse.class);
					int code = response.getCode();
					if (code == 200) {
						showToast(" 订单取消成功");
						pageNo = 1;
						isRefresh = true;
						getOrderList(-1, pageNo);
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
	 * Sends every product of the bill to the cart with quantity 1 each, using goodsPostID as the
	 * cart key.
	 */
	private void reOrder(List<BillGoods> list) {
		CartRequest request = new CartRequest();
		request.setSessionToken(mPreferenceHelper.getValue("sessionToken"));
		List<CartGoods> goodsList = new ArrayList<>();
		for (BillGoods goods : list) {
			goodsList.add(new CartGoods(goods.getGoodsPostID(), 1));
		}
		request.setGoodsList(goodsList);
		String data = new Gson().toJson(request);
		RequestParams params = ParamUtil.genParams(mContext);
		params.put("service", "cart");
		params.put("action", "edit");
		params.put("custID", mPreferenceHelper.getValue("mobile"));
		params.put("token", mPreferenceHelper.getValue("sessionToken"));
		params.put("data", data);
		String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
		String summaryKey = "cart" + "edit" + versionName + "1" + data + "YOUR_SIGN_SALT";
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
					CartResponse response = new Gson().fromJson(sResponse, CartResponse.class);
					int code = response.getCode();
					if (code == 200) {
						// On success an event is posted for other screens, then the host activity
						// is finished. A 510 code opens the login screen instead.
						eBus.post(new MyEvent("order_list_or_detail", "toCart"));
						getActivity().finish();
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
			public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
				LogUtil.e(error.toString());
				hideProgress();
				showToast("数据请求失败: 网络可能不给力.");
			}

			@Override
			public void onCancel() {
				// A cancelled request is only logged; onFinish still hides the progress dialog.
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
	 * Posts billFinish for one bill and reloads page 1 on 200. Unlike the other requests, every
	 * code except 200, 500 and 900 shows a failure toast.
	 */
	private void confirmOrder(String billCode){
		BillDetailRequest request = new BillDetailRequest();
		request.setSessionToken(mPreferenceHelper.getValue("sessionToken"));
		request.setBillCode(billCode);
		String data = new Gson().toJson(request);
		RequestParams params = ParamUtil.genParams(mContext);
		params.put("service", "bill");
		params.put("action", "billFinish");
		params.put("custID", mPreferenceHelper.getValue("mobile"));
		params.put("token", mPreferenceHelper.getValue("sessionToken"));
		params.put("data", data);
		String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
		String summaryKey = "bill" + "billFinish" + versionName + "1" + data + "YOUR_SIGN_SALT";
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
					// The reply is parsed as CartResponse only to read its code.
					CartResponse response = new Gson().fromJson(sResponse, CartResponse.class);
					int code = response.getCode();
					if (code == 200) {
						showToast("成功确认收货");
						pageNo = 1;
						isRefresh = true;
						getOrderList(-1, pageNo);
					} else if (code == 900 || code == 500) {
						showToast("系统错误：系统管理员哥哥正火速前往检查中...");
					}else{
						showToast("确认收货失败");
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
}
