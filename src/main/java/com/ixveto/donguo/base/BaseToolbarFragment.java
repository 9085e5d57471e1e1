package com.ixveto.donguo.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ixveto.cocolib.JBaseToolbarFragment;
import com.ixveto.cocolib.utils.SharedPreferenceHelper;

/**
 * Base fragment with its own toolbar. The root view is cached by JBaseToolbarFragment, so it is
 * bound again, and init() runs again, each time the fragment's view is shown (e.g. on every tab
 * switch back to it). The binding is kept while the view is detached: the cached views stay valid.
 */
public abstract class BaseToolbarFragment extends JBaseToolbarFragment {
    protected SharedPreferenceHelper mPreferenceHelper;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The same preferences file as JBaseActivity's.
        mPreferenceHelper = new SharedPreferenceHelper(activity, activity.getPackageName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        init();
        return view;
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
