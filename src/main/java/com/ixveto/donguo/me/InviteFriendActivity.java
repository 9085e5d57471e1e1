/*
 * Shows an invite page in a web view, taking its address from the shareUrl extra. It uses the same
 * settings as the article screen: JavaScript on, overview layout, zoom without controls, UTF-8 and
 * no cache. Its web client blocks all in-page navigation, so the shown page never changes. Back
 * key handling is left to the base class.
 */
package com.ixveto.donguo.me;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;

import com.ixveto.donguo.R;
import com.ixveto.donguo.base.BaseActivity;

public class InviteFriendActivity extends BaseActivity {

    @Bind(R.id.wb_article)
    WebView artWeb;

    @Bind(R.id.article_tv_msg)
    TextView tv_msg;

    private String webUrl;

    @Override
    protected void init() {
        showView(mCenterTitleTxt);
        mToolbar.setItemColor(Color.parseColor("#FFFFFF"));
        mCenterTitleTxt.setText("邀请好友");

        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras with a shareUrl entry; its value goes straight to
        // the web view.
        webUrl = bundle.getString("shareUrl");

        artWeb.loadUrl(webUrl);
        // 开启 JS
        artWeb.getSettings().setJavaScriptEnabled(true);
        // 自适应屏幕
        artWeb.getSettings().setLoadWithOverviewMode(true);
        artWeb.getSettings().setSupportZoom(true);
        artWeb.getSettings().setBuiltInZoomControls(false);
        //设置文本编码
        artWeb.getSettings().setDefaultTextEncodingName( "utf-8");
        artWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        artWeb.setWebChromeClient(new WebChromeClient());

        // Returning true with no other action means links tapped inside the page are neither
        // followed nor passed to other apps.
        artWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return true;
            }
        });

    }


    @Override
    protected void onClickView(View view) {
        switch (view.getId())
        {
            default:
                break;
        }
    }

    @Override
    protected int getBodyLayoutResId() {
        // Reuses the article screen layout, which is why the binder looks up the same two view
        // IDs.
        return R.layout.activity_articleid;
    }

    @Override
    protected int getMenuLayoutResId() {
        return 0;
    }

    @Override
    public void onEventMainThread(Object obj) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
