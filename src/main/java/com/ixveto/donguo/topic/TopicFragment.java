/*
 * Shows the topic list as a pull-to-refresh list and opens a topic's detail screen on tap. init
 * sets up the toolbar and the list, then loads topics after a short delay posted to the window's
 * decor view. Pulling down from the top repeats the same request. Each successful reply replaces
 * mTopics, which the adapter wraps, and the empty text is attached when no topics remain.
 */
package com.ixveto.donguo.topic;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.ixveto.donguo.R;
import com.ixveto.donguo.adapter.TopicAdapter;
import com.ixveto.donguo.base.BaseToolbarFragment;
import com.ixveto.donguo.common.TopicDetailActivity;
import com.ixveto.donguo.model.Topic;
import com.ixveto.donguo.model.TopicListResponse;
import com.ixveto.donguo.model.TopicListResult;
import com.ixveto.donguo.utils.HttpUtil;
import com.ixveto.donguo.utils.LogUtil;
import com.ixveto.donguo.utils.ParamUtil;
import com.ixveto.donguo.utils.SystemUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;

public class TopicFragment extends BaseToolbarFragment {

    @Bind(R.id.txt_empty) TextView mEmptyTxt;
    @Bind(R.id.pull_list_view) PullToRefreshListView mPListView;

    private TopicAdapter mAdapter;
    private ListView mListView;

    private List<Topic> mTopics = new ArrayList<>();

    /**
     * Never set false in the code shown, so every successful load clears mTopics before adding and
     * replaces the list rather than appending to it.
     */
    private boolean isRefresh = true;

    /**
     * Set false only on success, so after a failed first load the next pull still shows the
     * progress dialog.
     */
    private boolean isFirst = true; //数据首次装载时显示进度框

    @Override
    protected int getMenuLayoutResId() { return 0; }

    @Override
    protected int getBodyLayoutResId() { return R.layout.fragment_topic; }

    @Override
    public void onEventMainThread(Object o) {

    }

    @Override
    protected void onClickView(View v) {

    }

    @Override
    protected void init() {
        mToolbar.setItemColor(Color.parseColor("#FFFFFF"));
        mCenterTitleTxt.setText(R.string.topic);
        showView(mCenterTitleTxt);

        // The adapter and item click listener are created before the request is scheduled, because
        // the reply writes into mTopics and notifies mAdapter.
        genDataModel();
        ((Activity)mContext).getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // postDelayed runs this load on the main thread 100 milliseconds later, not inside
                // init. It makes the same call that a pull-down does.
                getSpecialList();
            }
        }, 100L);
    }

    private void genDataModel() {
        //不能上拉刷新
        mPListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // These labels belong to the end (pull-up) loading layout, which the PULL_FROM_START mode
        // never shows.
        mPListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
        mPListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.data_loading));
        mPListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
        mPListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getSpecialList();
            }

            // Left empty because the mode above only allows pulling from the start.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        // The null check stops a repeated call from creating a second adapter in place of the one
        // backed by mTopics.
        if (mAdapter == null) {
            mAdapter = new TopicAdapter(mContext, mTopics);
            mListView = mPListView.getRefreshableView();
            mListView.setDividerHeight(0); //去掉分割线
            mListView.setAdapter(mAdapter);

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle b = new Bundle();
                    // The pull-to-refresh header takes list position 0, so tapping the first topic
                    // gives position 1, which maps to index 0.
                    b.putInt("id", mTopics.get(position - 1).getSpecialId()); //有1的偏移量
                    b.putString("title", mTopics.get(position - 1).getTitle());

                    startAty(b, TopicDetailActivity.class, false);
                }
            });
        }
    }

    private void getSpecialList() {
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "comm");
        params.put("action", "loadSpecialList");
        params.put("data", "");

        String appVersion = SystemUtil.getAppInfo(mContext).getVersionName();
        // The token source is service, action, app version and the literal 1, then the fixed
        // suffix; data is empty, so nothing goes between them. With app version 2.1 the string
        // starts commloadSpecialList2.11.
        String source = "comm" + "loadSpecialList" + appVersion + "1" + "SIGN_SALT_PLACEHOLDER";
        String token = DigestUtils.md5Hex(source);
        params.put("token", token);

        if (isFirst) {
            showProgress();
        }

        HttpUtil.post(mContext, "", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                isFirst = false;
                hideProgress();
                String sResponse = new String(bytes);
                LogUtil.i(sResponse);

                try {
                    Gson gson = new Gson();
                    TopicListResponse response = gson.fromJson(sResponse, TopicListResponse.class);
                    // Gson returns null for an empty body. Throwing here sends that case to the
                    // same toast as malformed JSON.
                    if (response == null) {
                        throw new JsonSyntaxException("empty response");
                    }
                    final int code = response.getCode();

                    if (code == 200) {
                        TopicListResult result = response.getData();

                        // A missing data object is treated like an empty topic list.
                        List<Topic> topicList = result == null ? null : result.getSpecialList();
                        if (isRefresh) {
                            mTopics.clear();
                        }

                        if (topicList != null) {
                            mTopics.addAll(topicList);
                            mAdapter.notifyDataSetChanged();
                        }

                        // Once attached, the ListView shows or hides the empty view by itself as
                        // the adapter's count changes.
                        if (mTopics.size() == 0) {
                            mListView.setEmptyView(mEmptyTxt);
                        }
                    } else if (code == 900 || code == 500){
                        showToast("系统错误：系统管理员哥哥正火速前往检查中...");
                    }
                } catch (JsonSyntaxException e) {
                    showToast("ERROR: INVALID JSON");
                    LogUtil.e(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                LogUtil.e(throwable.toString());
                hideProgress();
                showToast("数据请求失败: 网络可能不给力.");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();

                // Ends the pull-down spinner after every request, including the first one, which
                // no pull started. The null check covers the field being cleared by unbind.
                if (mPListView != null) {
                    mPListView.onRefreshComplete();
                }
            }
        });

    }
}
