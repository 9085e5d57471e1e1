/*
 * About screen: a white toolbar with a centred title, and the version name read through
 * SystemUtil.getAppInfo.
 */
package com.ixveto.donguo.common;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ixveto.donguo.R;
import com.ixveto.donguo.base.BaseActivity;
import com.ixveto.donguo.utils.SystemUtil;

/**
 * 关于我们: the app and its version.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void init() {
		showView(mCenterTitleTxt);
		mToolbar.setItemColor(Color.parseColor("#FFFFFF"));
		mCenterTitleTxt.setText("关于我们");

		TextView versionTxt = (TextView) findViewById(R.id.txt_version);
		versionTxt.setText("当前版本：" + SystemUtil.getAppInfo(mContext).getVersionName());
	}

	@Override
	protected void onClickView(View v) {

	}

	@Override
	protected int getBodyLayoutResId() {
		return R.layout.activity_about;
	}

	@Override
	protected int getMenuLayoutResId() {
		return 0;
	}

	@Override
	public void onEventMainThread(Object obj) {

	}
}
