/*
 * Hosts five bottom tabs in a FragmentTabHost and picks the opening tab from the launch intent. It
 * also starts a version check whose response can offer an update download. Tab switches asked for
 * by events are stored in mAction and only applied when fragments resume. A downloaded package is
 * installed only if its package name and signatures match the running app. The tab arrays are
 * matched by index, so the fragment, icon, title and tag at one position form one tab.
 */
package com.ixveto.donguo;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixveto.cocolib.utils.ToastUtil;
import com.ixveto.donguo.base.BaseActivity;
import com.ixveto.donguo.cart.CartFragment;
import com.ixveto.donguo.category.CategoryFragment;
import com.ixveto.donguo.home.HomeFragment;
import com.ixveto.donguo.me.MeFragment;
import com.ixveto.donguo.model.CheckVersionResponse;
import com.ixveto.donguo.model.MyEvent;
import com.ixveto.donguo.topic.TopicFragment;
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

public class MainActivity extends BaseActivity {
	public static String currentTag;
	public FragmentTabHost mTabHost;

	/**
	 * Fragment classes in tab order; the setup loop runs over this array's length, so each of the
	 * other tab arrays must have at least as many entries.
	 */
	private Class<?> mFragments[] = { 
			HomeFragment.class, 
			CategoryFragment.class,
			TopicFragment.class, 
			CartFragment.class,
			MeFragment.class };
	private int mTabImages[] = { 
			R.drawable.tab_home, 
			R.drawable.tab_category, 
			R.drawable.tab_topic, 
			R.drawable.tab_cart,
			R.drawable.tab_me };
	/**
	 * Filled from the tab_titles string array in init, which must happen before the tabs are built
	 * because getTabItemView reads it by index.
	 */
	private String mTabTitles[];
	/**
	 * Tags used by setCurrentTabByTag throughout this class; any tag passed in from an intent or
	 * event must match one of these.
	 */
	private String mTabTags[] = { "home", "category", "topic", "cart", "me" };

    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first back
     * press always shows the hint.
     */
    private long mLastPressDownTime;
    
    private String newVersionApkUrl;
	/**
	 * Pending tab switch set by onEventMainThread and cleared once onResumeFragments applies it.
	 */
	private String mAction;

	@Override
	protected void init() {
		// 启动推送
		JPushInterface.init(getApplicationContext());

		goneView(mToolbar);
		
		// 得到所有的标题
		mTabTitles = getResources().getStringArray(R.array.tab_titles);

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// The host must be set up with the fragment manager and container before any tab is added.
		mTabHost.setup(mContext, getSupportFragmentManager(),R.id.fragment_container);
		// 不显示分隔线
		mTabHost.getTabWidget().setDividerDrawable(null);
		
		for (int i = 0; i < mFragments.length; i++) {
			// Each tab is keyed by its tag and shows the custom icon-and-title view built for the
			// same index.
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTabTags[i]).setIndicator(getTabItemView(i));
			mTabHost.addTab(tabSpec, mFragments[i], null);
		}

        // A launch with intent data opens the topic tab; otherwise the extras' "MyReceiver" string
        // is used directly as a tab tag, and with no extras the home tab opens.
        Uri uri = getIntent().getData();
        if (uri != null) {
        	uri.getQueryParameter("id");

            mTabHost.setCurrentTabByTag("topic");
        } else {
            //JPush
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String type = bundle.getString("MyReceiver");
                
                mTabHost.setCurrentTabByTag(type);

            } else {
                mTabHost.setCurrentTabByTag("home");
            }

        }
       
        // 检查更新
 		checkVersion();
	}

	/**
	 * Returns the tag string of the selected tab, one of mTabTags.
	 */
	public String getCurrentTab() {
		return mTabHost.getCurrentTabTag();
	}
	
	/**
	 * Callers must pass one of the tags in mTabTags.
	 */
	public void setCurrentTab(String tag) {
		mTabHost.setCurrentTabByTag(tag);
	}


	@Override
	protected void onClickView(View v) {

	}

	/** 得到选项卡视图 */
	private View getTabItemView(int index) {
		// Inflated with no parent, so the tab widget supplies the layout parameters when the
		// indicator is attached.
		View view = LayoutInflater.from(this).inflate(R.layout.tab_item, null);

		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		imageView.setImageResource(mTabImages[index]);
		
		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(mTabTitles[index]);

		return view;
	}

	@Override
	protected int getBodyLayoutResId() {
		return R.layout.activity_main;
	}
	
	@Override
	protected int getMenuLayoutResId() {
		return 0;
	}

	@Override
	public void onEventMainThread(Object obj) {
		// Only records the wanted action; the actual tab change waits for onResumeFragments, so an
		// event that arrives while another activity is in front is applied when this one comes
		// back. Unknown sources or commands leave mAction unchanged.
		if (obj instanceof MyEvent) {
			MyEvent e = ((MyEvent) obj);
			String source = e.getSource();
			String command = e.getCommand();
			if ("MoreActivity".equals(source) 
					|| "LoginActivity".equals(source) 
					|| "SearchActivity".equals(source)
					|| "paySuccess".equals(source)
					) {

				if ("toHome".equals(command)) {
					mAction = "toHome";
				} else if ("toCart".equals(command)) {
					mAction = "toCart";
				} 
			} else if ("MeFragment".equals(source)) {
				if ("toCart".equals(command)) {
					mAction = "toCart";
				}
			} else if ("GoodsDetailActivity".equals(source)) {
				if ("toCart".equals(command)) {
					mAction = "toCart";
				}
			} else if ("order_list_or_detail".equals(source)) {
				if ("toCart".equals(command)) {
					mAction = "toCart";
				}
			} else if("MyReceiver".equals(source)){
				if("toTopic".equals(command)){
					mAction = "toTopic";
				}
			
			} 
		}
	}

	@Override
    protected void onResumeFragments() {
		Log.i("TAG", "do onResumeFragments()");
        super.onResumeFragments();
        
        // Each branch clears mAction after switching so the same switch is not repeated on the
        // next resume.
        if ("toHome".equals(mAction)) {
        	mTabHost.setCurrentTabByTag("home");
        	mAction = null;
        } else if ("toCart".equals(mAction)) {
        	mTabHost.setCurrentTabByTag("cart");
        	mAction = null;
        }else if ("toTopic".equals(mAction)) {
        	mTabHost.setCurrentTabByTag("topic");
        	mAction = null;
        }
    }

	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        boolean consumed = false;  
            // Only the back key's down action is handled here; every other key goes to the
            // superclass.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {  
                
        	// Two presses within 3.5 s exit: with a press at 10000 ms after a last press at 0, the
        	// gap exceeds 3500, so the hint shows and the time becomes 10000; a press at 12000 has
        	// a gap of 2000 and finishes the activity.
        	if((System.currentTimeMillis() - mLastPressDownTime) > 3500) {
				System.out.println(1);
        		ToastUtil.showToast(mContext,
						R.string.press_back_again_to_exit);
        		mLastPressDownTime = System.currentTimeMillis();
        	} else {
                       finish();
        	}
        	// Both back branches consume the event so the default back handling does not also run.
        	consumed = true; 
        } else{ 
        	consumed = super.onKeyDown(keyCode, event); 
        }
		return consumed;  
	}
	
	/*
	 * 检查新版本
	 */
	private void checkVersion() {
		RequestParams params = ParamUtil.genParams(mContext);

		params.put("service", "comm");
		params.put("action", "version");
		params.put("data", "");
		
		String version= SystemUtil.getAppInfo(mContext).getVersionName();
		// The token is the MD5 hex of service, action, app version name, "1", and a fixed string
		// joined in this order; the data part here is empty, so nothing sits between "1" and that
		// string.
		String needMd5 = "comm"+"version"+version+"1"+"API_SECRET_PLACEHOLDER";
		String md5 = DigestUtils.md5Hex(needMd5);
	    params.put("token", md5);

		HttpUtil.post(mContext, "", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBytes) {
				hideProgress();
				String sResponse = new String(responseBytes);
				LogUtil.i(sResponse);

				try {
					Gson gson = new Gson();
					CheckVersionResponse response = gson.fromJson(sResponse, CheckVersionResponse.class);
					
					// A null parse result maps to code 0, which matches no branch, so nothing is
					// shown.
					int code = response != null ? response.getCode() : 0;
					
					// Only code 200 with a non-empty data string counts as an update; the string
					// is used as the download URL for the package.
					if (code == 200) {
												
						newVersionApkUrl = response.getData();
						
						if(!TextUtils.isEmpty(newVersionApkUrl)){
						
							showUpdataDialog(newVersionApkUrl);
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
	
	/** 更新程序弹出对话框 */
	@SuppressWarnings({ "static-access" })
	protected void showUpdataDialog(final String apkurl) {
		CustomDialogUpd.Builder builder = new CustomDialogUpd.Builder(mContext);

		builder.setMessage("检测到新版本，是否升级？");
		builder.setTitle("版本升级");

		// Confirming starts the download before closing the dialog; cancelling only closes it.
		builder.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				downLoadApk(apkurl);
				dialog.dismiss();

			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
			
		});

		builder.create().show();
	}
	
	protected void downLoadApk(String apkurl) {

		final String link = apkurl;

		final ProgressDialog pd; // 进度条对话框
		// Not cancelable, so the user cannot leave the download screen until the worker thread
		// dismisses it.
		pd = new ProgressDialog(mContext);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.setCancelable(false);
		pd.show();
		// The download runs on a separate thread; the progress dialog is handed to
		// Update.getFileFromServer along with the link.
		new Thread() {
			@Override
			public void run() {
				try {
					File file = Update.getFileFromServer(link, pd);
					sleep(3000);
					// The installer is launched only when the file passes the package name and
					// signature check; otherwise the dialog just closes.
					if (isSignedLikeThisApp(file)) {
						installApk(file);
					}
					pd.dismiss();
				} catch (Exception e) {
					pd.dismiss();
					// The failure toast is posted to the UI thread because this catch runs on the
					// download thread.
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
	 * Returns false for a null file, an archive the package manager cannot read, a different
	 * package name, missing signatures, or a failed lookup of the installed package; true only
	 * when both signature arrays are equal element by element.
	 */
	private boolean isSignedLikeThisApp(File file) {
		if (file == null) {
			return false;
		}
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
		if (archive == null || !getPackageName().equals(archive.packageName) || archive.signatures == null) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The APK MIME type makes the system installer handle the view intent.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}	

}
