/*
 * Shows the signed-in customer's account page. On init it either sends the user to login or loads
 * account data after a short delay, and the same load runs on pull-to-refresh and on "refresh"
 * events from three other screens. Each load posts a signed request, then fills the name, balance,
 * points, coupons and four order-count badges from the reply, and it stores the share link for the
 * invite screen. Click handling routes each tappable view to a screen, an order-list filter, the
 * cart tab or the phone dialer. isFirst and shareUrl are state shared between the response handler
 * and later calls.
 */
package com.ixveto.donguo.me;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixveto.cocolib.utils.StringUtil;
import com.ixveto.donguo.MainActivity;
import com.ixveto.donguo.R;
import com.ixveto.donguo.base.BaseToolbarFragment;
import com.ixveto.donguo.login.LoginActivity;
import com.ixveto.donguo.model.CustCenterResponse;
import com.ixveto.donguo.model.CustCenterResult;
import com.ixveto.donguo.model.LoadCustomerRequest;
import com.ixveto.donguo.model.MyEvent;
import com.ixveto.donguo.order.OrderListActivity;
import com.ixveto.donguo.utils.HttpUtil;
import com.ixveto.donguo.utils.LogUtil;
import com.ixveto.donguo.utils.ParamUtil;
import com.ixveto.donguo.utils.SystemUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * “我的”页面：显示会员中心信息。
 */
public class MeFragment extends BaseToolbarFragment {
    private final String source = "MeFragment";//当前fragment名称
    @Bind(R.id.pull_scrollview)
    PullToRefreshScrollView mPScrollView;
    @Bind(R.id.profile_image)
    CircleImageView mProfileImg;
    @Bind(R.id.txt_cust_id)
    TextView mCustIdTxt;
    @Bind(R.id.txt_balance)
    TextView mBalanceTxt;
    @Bind(R.id.txt_point)
    TextView mPointTxt;
    @Bind(R.id.txt_coupon)
    TextView mCouponTxt;
    @Bind(R.id.txt_notify_pay)
    TextView mNotifyPayTxt;
    @Bind(R.id.txt_notify_send)
    TextView mNotifySendTxt;
    @Bind(R.id.txt_notify_receive)
    TextView mNotifyReceiveTxt;
    @Bind(R.id.txt_notify_comment)
    TextView mNotifyCommentTxt;
    /**
     * Stays true until the first successful response; a failed first request leaves it true, so
     * the next request shows progress again.
     */
    private boolean isFirst = true;

    @Override
    protected int getBodyLayoutResId() {
        return R.layout.fragment_me;
    }

    @Override
    protected int getMenuLayoutResId() {
        return 0;
    }

    @Override
    protected void init() {
        // The inherited toolbar is hidden on this page.
        goneView(mToolbar);
        String sessionToken = mPreferenceHelper.getValue("sessionToken");
        // TextUtils.isEmpty treats null and "" alike, so a token that was never saved and an empty
        // one both count as signed out.
        if (TextUtils.isEmpty(sessionToken)) {
            //未登录的用户
            startAty(null, LoginActivity.class, false);
        } else {
            //已经登录的用户
            //延迟加载数据
            ((Activity) mContext).getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCustCenterInfo();
                }
            }, 100);
        }

        // set PullToRefreshScrollView settings
        mPScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getCustCenterInfo();
            }
        });
    }

    @Override
    public void onEventMainThread(Object object) {
        // Only a MyEvent whose command is "refresh" and whose source is MyInfoActivity,
        // LoginActivity or OrderActivity triggers a reload; any other event type, source or
        // command is ignored.
        if (object instanceof MyEvent) {
            MyEvent myEvent = (MyEvent) object;
            // This local shadows the field of the same name, so the comparisons below use the
            // event's sender.
            String source = myEvent.getSource();
            String command = myEvent.getCommand();
            if ("MyInfoActivity".equals(source)) {
                if ("refresh".equals(command)) {
                    LogUtil.i("refresh...");
                    //请求数据，刷新界面
                    getCustCenterInfo();
                }
            } else if ("LoginActivity".equals(source)) {
                if ("refresh".equals(command)) {
                    // request MCC and refresh view.
                    getCustCenterInfo();
                }
            } else if ("OrderActivity".equals(source)) {
                if ("refresh".equals(command)) {
                    getCustCenterInfo();
                }
            }
        }
    }

    /**
     * request data and update UI.
     */
    private void getCustCenterInfo() {
        // init request data
        LoadCustomerRequest customerInforRequest = new LoadCustomerRequest();
        customerInforRequest.setSessionToken(mPreferenceHelper.getValue("sessionToken"));
        // The customer id sent is the stored mobile value.
        customerInforRequest.setCustID(mPreferenceHelper.getValue("mobile"));
        String requestJson = new Gson().toJson(customerInforRequest);

        // get RequestParams.
        RequestParams params = ParamUtil.genParams(mContext);
        // append params
        params.put("service", "customer");
        params.put("action", "loadCustCenterInfo");
        params.put("data", requestJson);
        //计算MD5值：service + action + versionName + "1" + data + salt
        String version = SystemUtil.getAppInfo(mContext).getVersionName();
        // Repeats the service and action literals put into params above; changing one without the
        // other makes the token cover different values from those sent. Because the left side is
        // already a String, "+ 1" appends the character 1. For example, with version "2.1" the
        // text begins "customerloadCustCenterInfo2.11", then comes the JSON body and then the
        // fixed suffix.
        String sign = "customer" + "loadCustCenterInfo" + version + 1 + requestJson + "APP_SALT_PLACEHOLDER";
        // md5Hex returns 32 lowercase hex characters, which go out as the token parameter.
        String token = DigestUtils.md5Hex(sign);
        params.put("token", token);
        // send request
        if (isFirst) showProgress();// first request, please wait.
        HttpUtil.post(mContext, "customer005", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Cleared here only, so only a successful reply stops the progress from showing on
                // later loads.
                isFirst = false;// the first request ended.
                hideProgress();
                String responseStr = new String(responseBody);
                LogUtil.i(responseStr);
                try {
                    // Malformed JSON throws JsonSyntaxException, which the catch below handles.
                    CustCenterResponse custCenterResponse = new Gson().fromJson(responseStr, CustCenterResponse.class);
                    int code = custCenterResponse.getCode();
                    // Check errors and display error messages.
                    if (code == 200) {   //# success.
                        CustCenterResult custCenterResult = custCenterResponse.getData();
                        // mProfileImg is null once the view has been unbound, so a reply that
                        // arrives after the view is gone updates nothing.
                        if (custCenterResult != null && mProfileImg != null) {
                            // Uses the shared static options: a loading image while fetching, and
                            // the default header for an empty or failed URL.
                            ImageLoader.getInstance().displayImage(custCenterResult.getHeadPic(), mProfileImg, options); // 设置图片
                            // nickName
                            String nickName = custCenterResult.getNickname();
                            if (TextUtils.isEmpty(nickName)) {
                                String mobile = custCenterResult.getCustID();
                                // Hides the middle four digits of an 11-character id:
                                // "13800001234" becomes "138****1234". An id shorter than 11
                                // characters makes substring throw.
                                String phone = mobile.substring(0, 3) + "****" + mobile.substring(7, 11);
                                mCustIdTxt.setText(phone);
                            } else {
                                mCustIdTxt.setText(nickName);
                            }
                            // balance
                            double balance = custCenterResult.getUseableAccountBalance();
                            String balanceStr = StringUtil.formatDecimal(balance);

                            // The formatted balance gets a ￥ prefix.
                            mBalanceTxt.setText("￥" + balanceStr);
                            // point
                            mPointTxt.setText(custCenterResult.getUseableAccountPoints() + "");
                            // coupon
                            mCouponTxt.setText(custCenterResult.getUseableCoupon() + "");
                            // unPaidBill etc.
                            int unPaidCount = custCenterResult.getUnPaidBillCount();
                            int unSendCount = custCenterResult.getUnSendBillCount();
                            int unReceivedCount = custCenterResult.getUnReceivedBillCount();
                            int unCommentCount = custCenterResult.getUnCommentedBillCount();
                            // Kept for the invite screen; it stays "" until a load succeeds.
                            shareUrl = custCenterResult.getShare_url();
                            // Each badge shows its count when above zero, so 3 becomes "3" and the
                            // badge is visible; zero or a negative count hides the badge.
                            if (unPaidCount > 0) {
                                mNotifyPayTxt.setText(unPaidCount + "");
                                showView(mNotifyPayTxt);
                            } else {
                                hideView(mNotifyPayTxt);
                            }
                            if (unSendCount > 0) {
                                mNotifySendTxt.setText(unSendCount + "");
                                showView(mNotifySendTxt);
                            } else {
                                hideView(mNotifySendTxt);
                            }
                            if (unReceivedCount > 0) {
                                mNotifyReceiveTxt.setText(unReceivedCount + "");
                                showView(mNotifyReceiveTxt);
                            } else {
                                hideView(mNotifyReceiveTxt);
                            }
                            if (unCommentCount > 0) {
                                mNotifyCommentTxt.setText(unCommentCount + "");
                                showView(mNotifyCommentTxt);
                            } else {
                                hideView(mNotifyCommentTxt);
                            }
                        }
                    } else if (code == 510) {   //# fail. Customer need to login.
                        showToast("获取会员信息失败：请登录");
                        startAty(null, LoginActivity.class, false);
                    } else if (code == 508) {   //# fail. Customer not exist.
                        showToast("获取会员信息失败：会员不存在");
                    } else if (code == 501) {   //# fail. Parameter invalid.
                        showToast("获取会员信息失败：参数错误");
                    } else if (code == 900) {   //# fail. Error.
                        showToast("获取会员信息失败：系统管理员哥哥正火速前往检查中...");
                    }
                } catch (JsonSyntaxException e) {
                    showToast("ERROR: INVALID JSON");
                    LogUtil.e(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a network or HTTP error isFirst stays true, so the next load shows progress
                // again.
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
                // The HTTP handler calls onFinish after onSuccess or onFailure, so ending the
                // pull-refresh animation and hiding progress here covers both outcomes.
                super.onFinish();
                // complete refresh.
                if (mPScrollView != null) {
                    mPScrollView.onRefreshComplete();
                }
                hideProgress();
            }
        });

    }

    @Override
    @OnClick({R.id.top, R.id.txt_help, R.id.txt_comment, R.id.layout_all_orders,
            R.id.txt_pay, R.id.txt_send, R.id.txt_receive, R.id.txt_my_coupon,
            R.id.txt_my_favorite, R.id.txt_cart, R.id.txt_my_info, R.id.txt_my_invite,
            R.id.txt_phone, R.id.img_more, R.id.img_my_info})
    protected void onClickView(View view) {
        // Picks the target by view id; top, txt_my_info and img_my_info all open MyInfoActivity.
        switch (view.getId()) {
            case R.id.top:
                startAty(null, MyInfoActivity.class, false);
                break;
            case R.id.txt_help:
                startAty(null, HelpActivity.class, false);
                break;
            case R.id.txt_comment:
                // Order-list entries pass a "type" extra naming the filter: to_comment, all,
                // to_pay, to_send or to_receive.
                startAty("type", "to_comment", OrderListActivity.class, false);
                break;
            case R.id.layout_all_orders:
                startAty("type", "all", OrderListActivity.class, false);
                break;
            case R.id.txt_pay:
                startAty("type", "to_pay", OrderListActivity.class, false);
                break;
            case R.id.txt_send:
                startAty("type", "to_send", OrderListActivity.class, false);
                break;
            case R.id.txt_receive:
                startAty("type", "to_receive", OrderListActivity.class, false);
                break;
            case R.id.txt_my_coupon:
                startAty(null, MyCouponActivity.class, false);
                break;
            case R.id.txt_my_favorite:
                startAty(null, MyFavoriteActivity.class, false);
                break;
            case R.id.txt_cart:
                ((MainActivity) mContext).mTabHost.setCurrentTabByTag("cart");
                break;
            case R.id.txt_my_info:
                startAty(null, MyInfoActivity.class, false);
                break;
            case R.id.txt_my_invite:
                // 邀请好友
                Bundle bundle = new Bundle();
                // Passes the share link from the last successful load, or "" if none has
                // succeeded.
                bundle.putString("shareUrl", shareUrl);
                startAty(bundle, InviteFriendActivity.class, false);
                break;
            case R.id.txt_phone:
                // ACTION_DIAL opens the dialer with the hotline number filled in but does not
                // place the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                String phoneNum = getString(R.string.hot_line_number);  // 热线电话号码，打开拨号界面
                Uri data = Uri.parse("tel:" + phoneNum);
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.img_more:
                startAty(null, MoreActivity.class, false);
                break;
            case R.id.img_my_info:
                startAty(null, MyInfoActivity.class, false);
                break;
        }
    }

    private String shareUrl = "";

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.e("fragment view destroyed...");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.e("fragment stoped...");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e("fragment paused...");
        // These lifecycle logs dereference the bound views, so they rely on the views being bound
        // at onStart, onResume and onPause.
        LogUtil.e(mProfileImg.toString());
        LogUtil.e(mCustIdTxt.toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("fragment resumed...");
        LogUtil.e(mProfileImg.toString());
        LogUtil.e(mCustIdTxt.toString());
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.e("fragment started...");
        LogUtil.e(mProfileImg.toString());
        LogUtil.e(mCustIdTxt.toString());
    }

    public static DisplayImageOptions options;

    // 每次创建实例时重新构建图片显示选项
    {
        // With memory and disk caching on, a header image that has already been fetched is served
        // from cache on later refreshes.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_loading2) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.mine_header)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.mine_header)  // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)  // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build();
    }
}
