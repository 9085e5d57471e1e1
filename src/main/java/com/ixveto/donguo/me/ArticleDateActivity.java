/*
 * Shows promotional content in one of three ways: a web page, an article fetched by id, or plain
 * text. The screen is reached either through a deep-link URI or through intent extras. init()
 * turns either source into a pair of webUrl plus typeMsg and then branches on typeMsg. Web pages
 * get a client that turns app:/ links into native goods screens. update() posts a signed request
 * for an article. The fromNativeWeb flag makes the back key return to the main screen.
 */
package com.ixveto.donguo.me;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;

import com.ixveto.donguo.MainActivity;
import com.ixveto.donguo.R;
import com.ixveto.donguo.base.BaseActivity;
import com.ixveto.donguo.common.GoodsDetailActivity;
import com.ixveto.donguo.common.GoodsListActivity;
import com.ixveto.donguo.model.ArticleRequest;
import com.ixveto.donguo.model.BaseResponse;
import com.ixveto.donguo.utils.HttpUtil;
import com.ixveto.donguo.utils.LogUtil;
import com.ixveto.donguo.utils.ParamUtil;
import com.ixveto.donguo.utils.SystemUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.apache.commons.codec.digest.DigestUtils;

public class ArticleDateActivity extends BaseActivity{

    @Bind(R.id.wb_article)
    WebView artWeb;

    @Bind(R.id.article_tv_msg)
    TextView tv_msg;

    /**
     * Holds a web address, an article id, or literal text, depending on typeMsg.
     */
    private String webUrl;

    /**
     * One of url, article or native; any other value, null included, leaves only the title on
     * screen.
     */
    private String typeMsg;

    /**
     * Set only when the intent carries a data URI; onKeyDown reads it.
     */
    private boolean fromNativeWeb;

    @Override
    protected void init() {
        showView(mCenterTitleTxt);
        mToolbar.setItemColor(Color.parseColor("#FFFFFF"));
        mCenterTitleTxt.setText("活动");

        // A data URI means a deep link; without one the content comes from extras.
        Uri uri = this.getIntent().getData();
        if(uri != null) {
            fromNativeWeb = true;
            String url = uri.toString().replace("dongguogoodfood://DGYSH5/openWeb?url=","");
            String title = uri.getQueryParameter("title");

            // a link from outside opens only the shop's own pages
            if (!TextUtils.isEmpty(url) && isWebUrl(url)
                    && Uri.parse(getString(R.string.server_url)).getHost().equals(Uri.parse(url).getHost()))
            {
                // If the check fails, webUrl and typeMsg stay null, so no branch below runs and
                // the page stays empty.
                webUrl = url;
                typeMsg = "url";
            }

            if (!TextUtils.isEmpty(title)) {
                mCenterTitleTxt.setText(title);
            }


        }
        else
        {
            // The articleId key carries the url, id or text; a missing bundle leaves typeMsg null.
            Bundle bundle = getIntent().getExtras();
            if(bundle != null)
            {
                webUrl = bundle.getString("articleId");
                typeMsg = bundle.getString("typeMsg");
            }
        }



        if("url".equals(typeMsg))
        {
            artWeb.loadUrl(webUrl);
            // 开启 JS
            artWeb.getSettings().setJavaScriptEnabled(true);
            // 自适应屏幕
            artWeb.getSettings().setLoadWithOverviewMode(true);
            artWeb.getSettings().setSupportZoom(true);
            artWeb.getSettings().setBuiltInZoomControls(false);
            //设置文本编码
            artWeb.getSettings().setDefaultTextEncodingName( "utf-8");
            // No cache, so every visit fetches the page again.
            artWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            artWeb.setWebChromeClient(new WebChromeClient());

            artWeb.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogUtil.i(url);
                    if (url.contains("app:/goodsList?mainId=")) {
                        // Example: app:/goodsList?mainId=3 leaves "3", giving mainId 3.
                        if (!url.contains("&subId")) {  // 主要分类
                            String mainId = url.replace("app:/goodsList?mainId=", "");
                            Bundle bundle = new Bundle();
                            bundle.putInt("mainId", Integer.valueOf(mainId));
                            startAty(bundle, GoodsListActivity.class, false);
                        }
                        else
                        {  // 次要分类
                            String temp = url.replace("app:/goodsList?mainId=", "");
                            // Example: "3&subId=7" becomes "3,7" and splits into mainId 3 and
                            // subId 7; each part must be an integer, or Integer.valueOf throws.
                            String temp1 = temp.replace("&subId=", ",");
                            String[] p = temp1.split(",");
                            Bundle bundle = new Bundle();
                            bundle.putInt("mainId", Integer.valueOf(p[0]));
                            bundle.putInt("subId", Integer.valueOf(p[1]));
                            startAty(bundle, GoodsListActivity.class, false);

                        }
                    }

                    // These checks are separate ifs, so a URL matching several prefixes starts
                    // each matching screen.
                    if (url.contains("app:/goodsList?tagId=")) {
                        String tagId = url.replace("app:/goodsList?tagId=", "");
                        Bundle bundle = new Bundle();
                        bundle.putInt("tagId",Integer.valueOf(tagId));
                        startAty(bundle, GoodsListActivity.class, false);
                    }

                    if (url.contains("app:/goodsDetail?id=")) {
                        String id = url.replace("app:/goodsDetail?id=", "");
                        Bundle bundle = new Bundle();
                        bundle.putInt("id",Integer.valueOf(id));
                        startAty(bundle, GoodsDetailActivity.class, false);
                    }

                    // Links of any other scheme are dropped, since true is still returned.
                    if (isWebUrl(url))
                        view.loadUrl(url);

                    return true;
                }
            });

        }
        else if("article".equals(typeMsg))
        {
            // Here webUrl is treated as an article id.
            update(webUrl);
        }
        else if ("native".equals(typeMsg))
        {
            // Here webUrl is the text itself; the web view is hidden so only the text shows.
            tv_msg.setVisibility(View.VISIBLE);
            artWeb.setVisibility(View.GONE);
            tv_msg.setText(webUrl);

        }
    }


    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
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
        return R.layout.activity_articleid;
    }

    @Override
    protected int getMenuLayoutResId() {
        return 0;
    }

    @Override
    public void onEventMainThread(Object obj) {

    }

    /**
     * Builds a signed comm/loadArticleDetail request and posts it. A progress indicator stays up
     * until the response handler finishes.
     */
    private void update(final String articleId)
    {
        ArticleRequest articleRequest = new ArticleRequest();
        articleRequest.setArticleId(articleId);

        Gson gson = new Gson();
        String strArticleRequest = gson.toJson(articleRequest);

        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "comm");
        params.put("action", "loadArticleDetail");
        // The data field carries the request JSON, which is also part of the signature below.
        params.put("data", strArticleRequest);

        String version = SystemUtil.getAppInfo(mContext).getVersionName();

        // Joins service, action, app version, the literal 1, the request JSON and a fixed suffix
        // in that order. Changing any request field changes the token.
        String sign = "commloadArticleDetail" + version + "1" + strArticleRequest + "YOUR_TOKEN_SALT";

        // The token is the 32-character lowercase hex MD5 of that string.
        String token = DigestUtils.md5Hex(sign);

        params.put("token", token);

        showProgress();
        HttpUtil.post(mContext, "comm009", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hideProgress();
                // Decodes the body with the platform default charset.
                String sResponse = new String(responseBody);
                LogUtil.i(sResponse);

                try {
                    Gson gson = new Gson();
                    BaseResponse response = gson.fromJson(sResponse, BaseResponse.class);

                    int code = response.getCode();
                    // Only known failure codes give feedback. 200 and unknown codes stay silent,
                    // and the article body is not read from the response here.
                    switch (code) {
                        case 200:
                            break;
                        case 508:
                            showToast("信息更新失败：会员不存在");
                            break;
                        case 501:
                            showToast("信息更新失败：参数错误");
                            break;
                        case 900:
                            showToast("信息更新失败：系统管理员哥哥正火速前往检查中...");
                            break;
                        default:

                            break;
                    }
                }catch (JsonSyntaxException e){
                    showToast("ERROR: INVALID JSON");
                    LogUtil.e(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                LogUtil.e(error.toString());
                hideProgress();
                showToast("数据请求失败: 网络可能不给力.");
            }

            @Override
            public void onCancel() {
                super.onCancel();
                LogUtil.e("request ==============================================================================> canceled!");
            }

            @Override
            public void onFinish() {
                // The library calls onFinish after success or failure, so the progress indicator
                // is hidden on both paths.
                super.onFinish();
                hideProgress();
            }

        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Deep-link visits consume the back key and start MainActivity instead; other visits
            // use the default back handling.
            if (fromNativeWeb) {
                startAty(null, MainActivity.class, true);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
