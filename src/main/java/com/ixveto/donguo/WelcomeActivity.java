/*
 * Splash screen that waits two seconds and then routes to the guide, a launch screen or the main
 * screen. A "welcome" preference marks whether this is the first launch; it is written before any
 * request, so only the first run counts as first. Without network it goes straight to
 * GuideActivity on a first run or MainActivity otherwise. With network it asks the server for a
 * splash picture, passing the first-launch flag, and opens LaunchActivity with the response when
 * data comes back. Any error or unexpected code falls back to the same guide-or-main choice.
 */
package com.ixveto.donguo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.ixveto.donguo.base.BaseActivity;
import com.ixveto.donguo.home.GuideActivity;
import com.ixveto.donguo.model.StartSplashRequest;
import com.ixveto.donguo.model.StartSplashResponse;
import com.ixveto.donguo.utils.HttpUtil;
import com.ixveto.donguo.utils.ImageUtils;
import com.ixveto.donguo.utils.LogUtil;
import com.ixveto.donguo.utils.ParamUtil;
import com.ixveto.donguo.utils.SystemUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.apache.commons.codec.digest.DigestUtils;

public class WelcomeActivity extends BaseActivity {
	/**
	 * Runs the delayed routing step; its pending callbacks are cleared in onDestroy so routing
	 * does not start after the activity is gone.
	 */
	private Handler handler = new Handler();

	@Override
	protected int getBodyLayoutResId() {

		return R.layout.activity_welcome;

	}

	@Override
	protected int getMenuLayoutResId() {
		return 0;
	}

	@Override
	public void onEventMainThread(Object obj) {

	}

	@Override
	protected void init() {
		// 启动推送
		JPushInterface.init(getApplicationContext());

		goneView(mToolbar);

		handler.postDelayed(new Runnable() {

			public void run() {

				String welcome =  mPreferenceHelper.getValue("welcome");

				if (ImageUtils.isNetworkAvailable(mContext)) {
					// An empty "welcome" value means a first launch; it is stored right away so a
					// failed request still leaves later launches as non-first.
					if (TextUtils.isEmpty(welcome)) {
						mPreferenceHelper.putValue("welcome", "welcome");
						getSplashPicture(1);
					} else {
						getSplashPicture(0);
					}

				} else {
					showToast("亲，网络不给力哦");
					if (TextUtils.isEmpty(welcome)) {
						mPreferenceHelper.putValue("welcome", "welcome");
						startAty(null, GuideActivity.class, true);
					} else {
						startAty(null, MainActivity.class, true);
					}
				}

			}

		}, 2000);
	}

	@Override
	protected void onClickView(View v) {
	}

	@Override
	protected void onResume() {
		super.onResume();

		JPushInterface.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();

		JPushInterface.onPause(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing null removes every pending callback and message, including the two-second
		// routing runnable.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Value 1 (first launch) leads to the guide; any other value leads to the main screen.
	 */
	private void startNext(int value) {
		if (value == 1) {
			startAty(null, GuideActivity.class, true);
		} else {
			startAty(null, MainActivity.class, true);
		}
	}

	private void getSplashPicture(final int value) {
		String token = mPreferenceHelper.getValue("sessionToken");

		StartSplashRequest startSplashRequest = new StartSplashRequest();
		startSplashRequest.setSessionToken(token);
		// Sends 1 on a first launch and 0 otherwise, the same value later used by startNext.
		startSplashRequest.setIs_first(value);

		Gson gson = new Gson();
		String data = gson.toJson(startSplashRequest);

		RequestParams params = ParamUtil.genParams(mContext);

		params.put("service", "comm");
		params.put("action", "getSplashPicture");
		params.put("data", data);
		String version = SystemUtil.getAppInfo(mContext).getVersionName();
		// The token is the MD5 hex of service, action, version name, "1", the JSON data and a
		// fixed string in this order, so the data must be serialized before the token is built.
		String needMd5 = "comm" + "getSplashPicture" + version + "1" + data
				+ "API_SECRET_PLACEHOLDER";
		String md5 = DigestUtils.md5Hex(needMd5);
		params.put("token", md5);

		showProgress();

		HttpUtil.post(mContext, "comm0012", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBytes) {
						hideProgress();

						String sResponse = new String(responseBytes);
						LogUtil.i(sResponse);

						try {
							Gson gson = new Gson();

							StartSplashResponse startSplashResponse = gson
									.fromJson(sResponse,
											StartSplashResponse.class);

							// A null parse result becomes code 0 and takes the fallback branch.
							int code = startSplashResponse != null ? startSplashResponse.getCode() : 0;

							if (code == 200) {

								if (startSplashResponse != null) {
									if (startSplashResponse.getData() != null) {

										// The bundle carries the first-launch flag and the whole
										// response so LaunchActivity can decide where to go next.
										Bundle bundle = new Bundle();
										bundle.putInt("value", value);
										bundle.putSerializable("StartSplash",
												startSplashResponse);
										startAty(bundle, LaunchActivity.class,
												true);

									} else {

										// With code 200 but no data, MainActivity opens directly
										// whatever the first-launch flag is.
										Intent intent = new Intent();
										intent.setClass(
												WelcomeActivity.this,
												MainActivity.class);
										startActivity(intent);
										finish();

									}
								}

							} else if (code == 900) {
								showToast("系统错误：系统管理员哥哥正火速前往检查中...");
								startNext(value);
							} else {
								startNext(value);
							}

						} catch (JsonSyntaxException e) {
							showToast("ERROR: INVALID JSON");
							LogUtil.e(e.getMessage());
							e.printStackTrace();
							// On malformed JSON the user still moves on to the guide or main
							// screen rather than staying on the splash.
							startNext(value);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBytes, Throwable error) {
						LogUtil.e(error.toString());
						hideProgress();

						showToast("数据请求失败: 网络可能不给力.");
						// Network failures also route onward with the same first-launch value.
						startNext(value);
					}

					@Override
					public void onFinish() {
						super.onFinish();

						hideProgress();

					}
				});

	}

}
