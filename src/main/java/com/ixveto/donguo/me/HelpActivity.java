/*
 * Shows a static help and feedback screen. It fills its body from the help layout, sets a white
 * centered toolbar title, and ignores clicks and posted events.
 */
package com.ixveto.donguo.me;

import android.graphics.Color;
import android.view.View;

import com.ixveto.donguo.R;
import com.ixveto.donguo.base.BaseActivity;

public class HelpActivity extends BaseActivity {


    @Override
    protected void init() {
        showView(mCenterTitleTxt);
        mToolbar.setItemColor(Color.parseColor("#FFFFFF"));
        mCenterTitleTxt.setText("帮助与反馈");

    }

    @Override
    protected void onClickView(View view) {

    }

    @Override
    protected int getBodyLayoutResId() {
        return R.layout.activity_help;
    }

    @Override
    protected int getMenuLayoutResId() {
        return 0;
    }

    @Override
    public void onEventMainThread(Object o) {

    }
}
