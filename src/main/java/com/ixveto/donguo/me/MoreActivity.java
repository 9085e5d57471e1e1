/*
 * Drives the "more" settings screen: it shows the installed version name, opens the about and help
 * screens, checks for an update and logs the user out. Both server calls build the common
 * parameters, add service, action and data, and sign them with an MD5 token before posting; their
 * handlers parse the reply with Gson and branch on the numeric code. A version reply carrying a
 * non-empty link leads through a confirm dialog to a background download, then to a package and
 * signature check before the installer is launched.
 */
package com.ixveto.donguo.me;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixveto.donguo.R;
import com.ixveto.donguo.base.BaseActivity;
import com.ixveto.donguo.common.AboutActivity;
import com.ixveto.donguo.model.BaseResponse;
import com.ixveto.donguo.model.CheckVersionResponse;
import com.ixveto.donguo.model.LogoffRequest;
import com.ixveto.donguo.model.MyEvent;
import com.ixveto.donguo.utils.CustomDialogUpd;
import com.ixveto.donguo.utils.HttpUtil;
import com.ixveto.donguo.utils.LogUtil;
import com.ixveto.donguo.utils.ParamUtil;
import com.ixveto.donguo.utils.SystemUtil;
import com.ixveto.donguo.utils.Update;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.Arrays;

import org.apache.commons.codec.digest.DigestUtils;

public class MoreActivity extends BaseActivity {

	/**
	 * Assigned by the generated binder and set back to null by its unbind.
	 */
	@Bind(R.id.txt_current_version)
	TextView mCurrentVersion;
	/**
	 * Holds the link from the last successful version reply; it is null until such a reply arrives
	 * and may be empty when no update exists.
	 */
	private String newVersionApkUrl;
	private String version; // 当前版本号
	
	@Override
	protected void init() {
		showView(mCenterTitleTxt);
		mToolbar.setItemColor(Color.parseColor("#FFFFFF"));
		mCenterTitleTxt.setText(R.string.more);
		mCurrentVersion.setText(getVersion());
	}

	@OnClick({R.id.txt_about, R.id.txt_help, R.id.layout_update, R.id.btn_logout})
	@Override
	protected void onClickView(View v) {
		// Any id not listed falls through with no action; the binder wires only these four.
		switch (v.getId()) {
			case R.id.txt_about:
				startAty(null, AboutActivity.class, false);
				break;
			case R.id.txt_help:
				startAty(null, HelpActivity.class, false);
				break;
			case R.id.layout_update:
				checkVersion();
				break;
			case R.id.btn_logout:
				logout();
				break;
		}
	}
	
	/**
	 * 弹出版本更新的对话框
	 * @param link
	 */
	protected void showUpdataDialog(final String link) {
		CustomDialogUpd.Builder builer = new CustomDialogUpd.Builder(this);
		builer.setMessage("检测到新版本，是否升级？");
		builer.setTitle("版本升级");
		builer.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The download only shows its progress dialog and starts a worker thread before
				// returning, so the dismiss here follows at once.
				downLoadApk(link);
				dialog.dismiss();
			}
		});
		builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builer.create().show();
	}

	/**
	 * 下载新版本的apk
	 * @param link
	 */
	protected void downLoadApk(final String link) {
		final ProgressDialog pd;
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		// The progress dialog cannot be cancelled, so it stays up until the worker thread
		// dismisses it on success or failure.
		pd.setCancelable(false);
		pd.show();
		new Thread() {
			@Override
			public void run() {
				try {
					// Any exception from the download, the wait or the install step lands in the
					// catch below.
					File file = Update.getFileFromServer(link, pd);
					// After the download the thread waits three seconds before the install step.
					sleep(3000);
					installApk(file);
					pd.dismiss(); // 结束掉进度条对话框
				} catch (Exception e) {
					pd.dismiss();
					// The toast is posted to the UI thread because this catch runs on the worker
					// thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast("下载更新失败: 网络可能不给力.");
						}
					});
				}
			}
		}.start();
	}

	/**
	 *  安装新版本的apk
	 * @param file
	 */
	protected void installApk(File file) {
		// Only a file that parses as an archive of this same package, signed like the installed
		// app, reaches the install intent; otherwise the method logs and returns without telling
		// the user.
		if (!isSignedAsThisApp(file)) {
			LogUtil.e("apk package or signature does not match current app");
			return;
		}
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	private boolean isSignedAsThisApp(File file) {
		// A null file, a directory or a missing path yields false before any parsing.
		if (file == null || !file.isFile()) {
			return false;
		}
		PackageManager packageManager = getPackageManager();
		PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || !getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the two signature arrays element by element in order, so both
			// must hold the same signatures in the same order; an empty installed list is rejected
			// even when the archive's is also empty.
			return installedInfo.signatures != null && archiveInfo.signatures != null
					&& installedInfo.signatures.length > 0
					&& Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			// Failing to look up the running app's own package also counts as a mismatch.
			return false;
		}
	}
	
	/***
	 * 获取当前的版本号
	 * @return
	 */
	public String getVersion() {
    	// Fallback returned when the package lookup throws; init then shows it as the current
    	// version.
    	String versionName = "0.0.0";
		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
          return versionName;
	}
	
	/**
	 * 注销当前已登录账号
	 */
	private void logout() {
		LogoffRequest reqLogoff = new LogoffRequest();
		// The session token and the mobile number, sent as the customer ID, are read from stored
		// preferences.
		reqLogoff.setSessionToken(mPreferenceHelper.getValue("sessionToken"));
		reqLogoff.setCustID(mPreferenceHelper.getValue("mobile"));  //客户ID
		String data = new Gson().toJson(reqLogoff);
		
		RequestParams params = ParamUtil.genParams(mContext);
		params.put("service", "customer");
    	params.put("action", "logoff");
    	params.put("data", data);
    	
		String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
		// The signature input is the service and action names, the version name, a literal 1, the
		// JSON payload and a fixed suffix; for version 1.2 and data {} it begins
		// customerlogoff1.21{}, and its MD5 hex digest becomes the token.
		String sign = "customerlogoff" + versionName + "1" + data + "SIGN_SALT_PLACEHOLDER";
		String token = DigestUtils.md5Hex(sign);
		
		params.put("token", token);
		
		showProgress();
		HttpUtil.post(mContext, "customer004", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
				hideProgress();
				// The body is decoded with the platform default charset.
				String sResponse = new String(responseBytes);
				LogUtil.i(sResponse);
				BaseResponse response;
				try {
					response = new Gson().fromJson(sResponse, BaseResponse.class);
					int code = response.getCode();
					// Codes other than those listed produce no toast and leave the stored
					// preferences and this screen untouched.
					if (code == 200) {
						showToast("成功退出登录");
						// 保留手机号
						String mobile = mPreferenceHelper.getValue("mobile");
						mPreferenceHelper.clearAll();
						mPreferenceHelper.putValue("mobile", mobile);
						
						MyEvent e = new MyEvent();
						e.setSource("MoreActivity");
						e.setCommand("toHome");
						// The event, tagged with this screen as source and the toHome command, is
						// posted to the bus before this screen finishes.
						eBus.post(e);
						finish();
					} else if (code == 505) {
						showToast("登录失败：密码错误");
					} else if (code == 508) {
						showToast("登录失败：会员不存在");
					} else if (code == 900) {
						showToast("登录失败：系统管理员哥哥正火速前往检查中...");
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
				// Runs after the success or failure callback, so the progress indicator is hidden
				// whichever way the request ends.
				super.onFinish();
				hideProgress();
			}
		});
	}
	
	
	/**
	 * 检查版本更新
	 */
	private void checkVersion() {
		RequestParams params = ParamUtil.genParams(mContext);
		params.put("service", "comm");
    	params.put("action", "version");
    	// The version check sends no payload, so its signature input has no data part: for version
    	// 1.2 it begins commversion1.21 before the fixed suffix.
    	params.put("data", "");
    	
		String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
		String sign = "commversion" + versionName + "1" + "SIGN_SALT_PLACEHOLDER";
		String token = DigestUtils.md5Hex(sign);
		
		params.put("token", token);
		
		showProgress();
		HttpUtil.post(mContext, "", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
				hideProgress();
				String sResponse = new String(responseBytes);
				LogUtil.i(sResponse);
				CheckVersionResponse response;
				try {
					response = new Gson().fromJson(sResponse, CheckVersionResponse.class);
					int code = response.getCode();
					if (code == 200) {
						// The reply's data field is the download link; a null or empty value means
						// no newer version.
						newVersionApkUrl = response.getData();
						if (!TextUtils.isEmpty(newVersionApkUrl)) {
							showUpdataDialog(newVersionApkUrl);
						} else {
							showToast("已经是最新版本");
						}
					} else if (code == 505) {
						showToast("获取信息失败！！");
					} else if (code == 508) {
						showToast("获取信息失败！！");
					} else if (code == 900) {
						showToast("获取信息失败：系统管理员哥哥正火速前往检查中...");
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
	
	@Override
	protected int getBodyLayoutResId() {
		return R.layout.activity_more;
	}
	
	@Override
	protected int getMenuLayoutResId() {
		return 0;
	}

	/**
	 * Events received from the bus are ignored on this screen.
	 */
	@Override
	public void onEventMainThread(Object obj) {}
	
}
