package com.ixveto.donguo.base;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.ixveto.cocolib.JBaseActivity;
import com.ixveto.donguo.DonguoApplication;

/**
 * Base screen of the app: JBaseActivity's toolbar layout, with the body bound by ButterKnife
 * before init() runs.
 */
public abstract class BaseActivity extends JBaseActivity {
    protected DonguoApplication mApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = (DonguoApplication) getApplication();
        ButterKnife.bind(this);
        init();
    }

    protected abstract void init();

    protected abstract void onClickView(View v);

    protected void showProgress() {
        showView(mLoadingLayout);
    }

    protected void hideProgress() {
        goneView(mLoadingLayout);
    }
}
