/*
 * Base fragment with a toolbar: onCreateView builds a layout with a toolbar, title, top container,
 * loading area and body container once, inflates the subclass body into the container, and returns
 * that same root view on later calls. Each time a view is handed out, the toolbar is reset and
 * installed as the host activity's action bar, so the host must be an AppCompatActivity. The
 * fragment joins the default EventBus in onCreate and leaves in onDestroy. It asks for an options
 * menu, built from the subclass's menu resource when that id is nonzero.
 */
package com.ixveto.cocolib;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixveto.cocolib.utils.CommonUtil;
import com.ixveto.cocolib.utils.ToastUtil;
import com.ixveto.cocolib.views.CustomToolbar;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

public abstract class JBaseToolbarFragment extends Fragment{
    protected EventBus eBus;
    protected ViewGroup mRootView;
    protected ViewGroup mChildView;
    /**
     * Set in onAttach; startAty and showToast use it, so they need the fragment to be attached.
     */
    protected Context mContext;
    protected Resources mResources;
    protected LayoutInflater mLayoutInflater;
    protected LinearLayout mContainer;
    protected CustomToolbar mToolbar;
    protected TextView mCenterTitleTxt;
    protected LinearLayout mTopContainer;
    protected LinearLayout mLoadingLayout;
    public JBaseToolbarFragment(){
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is built only on the first call and kept across view destruction, so the fields
        // found here keep pointing at the same views.
        if(mRootView == null){
            mRootView = (ViewGroup)inflater.inflate(R.layout.fragment_base_toolbar, container, false);
            mContainer = (LinearLayout) mRootView.findViewById(R.id.fragment_container);
            mToolbar = (CustomToolbar) mRootView.findViewById(R.id.fragment_toolbar);
            mCenterTitleTxt = (TextView) mRootView.findViewById(R.id.fragment_title);
            mTopContainer = (LinearLayout) mRootView.findViewById(R.id.center_ontainer);
            mContainer = (LinearLayout) mRootView.findViewById(R.id.fragment_container);
            mLoadingLayout = (LinearLayout) mRootView.findViewById(R.id.layout_fragment_loading);
            int bodyRsId = getBodyLayoutResId();
            if(bodyRsId !=0){
                // The cast requires the body layout's root to be a ViewGroup. With no parent
                // given, its own layout parameters are replaced by the MATCH_PARENT ones below.
                mChildView = (ViewGroup) inflater.inflate(bodyRsId, null);
                mContainer.addView(mChildView, new LinearLayout.LayoutParams(
                       LinearLayout.LayoutParams.MATCH_PARENT,
                       LinearLayout.LayoutParams.MATCH_PARENT
                ));
            }
            mToolbar.getNavigationIcon();
        }
        // the cached root view may still be attached to a previous parent
        ViewGroup parent = (ViewGroup)mRootView.getParent();
        if(parent != null){
            parent.removeView(mRootView);
        }
        // Runs on every call, not only the first, so the action bar is reinstalled whenever the
        // view is recreated.
        initToolBar();
        return mRootView;
    }

    protected void initToolBar(){
        // The fragment toolbar shows no navigation icon, unlike the activity base class, whose
        // icon finishes the activity.
        mToolbar.setNavigationIcon(null);
        mToolbar.setLogo(null);

        // Once the title is cleared, the next line casts the host to AppCompatActivity, which
        // throws ClassCastException for any other host.
        mToolbar.setTitle("");
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
    }
    protected abstract int getBodyLayoutResId();
    protected abstract int getMenuLayoutResId();
    /**
     * As in the activity base class, the Object parameter makes this receive every event posted on
     * the default bus.
     */
    public abstract void onEventMainThread(Object event);

    @Override
    public void onViewCreated(View view,Bundle savedInstanceState){
        super.onViewCreated(view,savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the framework never calls onCreateOptionsMenu below for this fragment.
        setHasOptionsMenu(true);
        mResources = getResources();
        eBus = EventBus.getDefault();
        // Registration is tied to onCreate rather than to the view, so events keep arriving while
        // the view is destroyed and the fragment lives on; onDestroy undoes it.
        eBus.register(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,MenuInflater inflater){
        super.onCreateOptionsMenu(menu,inflater);
        int menuRsId = getMenuLayoutResId();
        // A resource id of 0 means the subclass has no menu.
        if(menuRsId!=0){
            inflater.inflate(getMenuLayoutResId(),menu);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept as the context for the helpers and is used to build the inflater.
        mContext = activity;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eBus.unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected void showView(View view){
        // A null view is ignored here and in hideView.
        if(view!=null){
            view.setVisibility(View.VISIBLE);
        }
    }

    protected void hideView(View view){
        if(view!=null){
            view.setVisibility(View.INVISIBLE);
        }
    }

    protected void goneView(View view){
        view.setVisibility(View.GONE);
    }

    protected void startAty(Bundle bundle,Class<?> desActivityCls,boolean closePreActivity){
        CommonUtil.startActivity(mContext,bundle,desActivityCls,closePreActivity);
    }

    protected void startAty(String key,Serializable serialObject,Class<?> desActivityCls,boolean closePreActivity){
        CommonUtil.startActivity(mContext,key,serialObject,desActivityCls,closePreActivity);
    }

    protected void showToast(int stringRsId) {
        ToastUtil.showToast(mContext, stringRsId);
    }

    protected void showToast(String sContent) {
        ToastUtil.showToast(mContext, sContent);
    }

}
