/*
 * Base screen for activities: onCreate installs a shared layout with a toolbar, a loading area and
 * a body slot, inflates the subclass's body layout into that slot and registers the activity on
 * the default EventBus. Subclasses supply the body and menu resource ids, and 0 means none for
 * either. onDestroy unregisters from the bus, pairing the registration in onCreate. The remaining
 * helpers forward visibility changes, activity starts and toasts to the shared utilities, using
 * this activity as the context.
 */
package com.ixveto.cocolib;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixveto.cocolib.utils.CommonUtil;
import com.ixveto.cocolib.utils.SharedPreferenceHelper;
import com.ixveto.cocolib.utils.ToastUtil;
import com.ixveto.cocolib.views.CustomToolbar;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

public abstract class JBaseActivity extends AppCompatActivity {
    /**
     * Set at construction, so it is already usable before onCreate runs; it is the activity
     * itself.
     */
    protected Context mContext = this;
    LinearLayout mBody;
    protected CustomToolbar mToolbar;
    protected LayoutInflater mInflater = null;
    protected LinearLayout mLoadingLayout;
    protected ProgressBar mProgressBar;
    protected LinearLayout mCenterContainter;
    protected TextView mCenterTitleTxt;
    protected Resources mResources;
    protected EventBus eBus;
    protected SharedPreferenceHelper mPreferenceHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One preferences file, named after the package, for the whole app.
        mPreferenceHelper = new SharedPreferenceHelper(this, getPackageName());
        // The base layout must hold every id looked up below; an id it lacks leaves its field
        // null.
        setContentView(R.layout.activity_base_toolbar);

        mBody = (LinearLayout) findViewById(R.id.body);
        mToolbar = (CustomToolbar) findViewById(R.id.toolbar);
        mCenterContainter = (LinearLayout) findViewById(R.id.center_container);
        mCenterTitleTxt = (TextView)findViewById(R.id.center_title_txt);
        mLoadingLayout = (LinearLayout)findViewById(R.id.loading);
        mProgressBar = (ProgressBar)findViewById(R.id.progressbar);
        mInflater = LayoutInflater.from(mContext);
        // Called from inside onCreate, so a subclass must return its id without relying on state
        // that its own onCreate sets after super.onCreate.
        int bodyRsId = getBodyLayoutResId();
        if (bodyRsId != 0) {
            // Inflated without a parent, so the body's own root layout parameters are dropped and
            // replaced by the MATCH_PARENT parameters given here.
            View bodyView = mInflater.inflate(bodyRsId, null);
            mBody.addView(bodyView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            ));
        }
        mResources = getResources();
        eBus = EventBus.getDefault();
        // Undone in onDestroy; the bus delivers to the onEventMainThread method declared below.
        eBus.register(this);
        initToolBar();

    }

    protected void initToolBar(){
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_quit);
        mToolbar.setLogo(null);
        mToolbar.setTitle("");
        mToolbar.setSubtitle("");
        setSupportActionBar(mToolbar);
        // The navigation icon acts as back: tapping it finishes this activity.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    protected abstract int getBodyLayoutResId();
    protected abstract int getMenuLayoutResId();


    /**
     * The parameter is Object, so this is handed every event posted on the default bus, not just
     * one type; implementations filter with instanceof.
     */
    public abstract void onEventMainThread(Object event);


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int menuRsId = getMenuLayoutResId();
        if (menuRsId != 0) {
            super.getMenuInflater().inflate(menuRsId, menu);
        }
        // Returns true even when no menu resource is given, so an empty options menu is still set
        // up.
        return true;
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Forces portrait every time the activity resumes; the check skips the call when portrait
        // is already requested.
        if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so a destroyed activity stops receiving events.
        eBus.unregister(this);
    }

    protected void showView(View view){
        view.setVisibility(View.VISIBLE);
    }

    protected void hideView(View view){
        // INVISIBLE keeps the view's space in the layout, while goneView below frees it.
        view.setVisibility(View.INVISIBLE);
    }

    protected void goneView(View view){
        view.setVisibility(View.GONE);
    }

    protected void startAty(Bundle bundle,Class<?> desActivityCls,boolean closePreActivity){
        CommonUtil.startActivity(mContext, bundle, desActivityCls, closePreActivity);
    }

    protected void startAty(String key,Serializable serialObject,Class<?> desActivityCls,boolean closePreActivity){
        CommonUtil.startActivity(mContext,key,serialObject,desActivityCls,closePreActivity);
    }

    protected void showToast(int stringRsId) {
        ToastUtil.showToast(mContext,stringRsId);
    }

    protected void showToast(String sContent) {
        ToastUtil.showToast(mContext,sContent);
    }
}
