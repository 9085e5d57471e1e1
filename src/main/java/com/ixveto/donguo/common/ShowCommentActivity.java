/*
 * Shows the reviews of one goods item, given by the id extra, in a pull-to-refresh list. init sets
 * the title, wires the adapter and refresh listener in genDataModel, and then calls searchComment.
 * Each pull down from the top calls searchComment again. searchComment posts a signed request for
 * the first page and, on success, replaces mCommentList and notifies the adapter. onFinish hides
 * progress and ends the refresh animation whether the request succeeded or failed.
 */
package com.ixveto.donguo.common;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import com.ixveto.donguo.R;
import com.ixveto.donguo.adapter.CommentImageAdapter2;
import com.ixveto.donguo.base.BaseActivity;
import com.ixveto.donguo.model.Comment;
import com.ixveto.donguo.model.SearchCommentRequest;
import com.ixveto.donguo.model.SearchCommentResponse;
import com.ixveto.donguo.model.SearchCommentResult;
import com.ixveto.donguo.quick_adp.BaseAdapterHelper;
import com.ixveto.donguo.quick_adp.QuickAdapter;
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
import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 查看评论
 */
public class ShowCommentActivity extends BaseActivity {
  @Bind(R.id.pull_list_view)
  PullToRefreshListView mPListView;
  @Bind(R.id.txt_empty)
  View mEmptyView;
  /**
   * Not bound by the view binder; it is taken from mPListView.getRefreshableView in genDataModel.
   */
  ListView mListView;

  private QuickAdapter<Comment> mAdapter;
  private List<Comment> mCommentList = new ArrayList<>();
  /**
   * The goods id from the intent, kept so that pull-to-refresh can repeat the same query.
   */
  private int mId;

  @Override
  protected void init() {
    showView(mCenterTitleTxt);
    mToolbar.setItemColor(Color.parseColor("#FFFFFF"));
    mCenterTitleTxt.setText("商品评价");
    mId = getIntent().getExtras().getInt("id");
    // genDataModel must run first, because the response callback uses mAdapter and mPListView.
    genDataModel();
    searchComment(mId);
  }

  private void genDataModel() {
    // Only pulling down from the top is enabled, which is why onPullUpToRefresh is left empty.
    mPListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    mPListView.getLoadingLayoutProxy(false, true)
            .setPullLabel(getString(R.string.pull_to_load));
    mPListView.getLoadingLayoutProxy(false, true)
            .setRefreshingLabel(getString(R.string.data_loading));
    mPListView.getLoadingLayoutProxy(false, true)
            .setReleaseLabel(getString(R.string.release_to_load));

    mPListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reloads page 1 and replaces the current comments rather than appending to them.
        searchComment(mId);
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

      }
    });

    mAdapter = new QuickAdapter<Comment>(mContext, R.layout.item_comment, mCommentList) {
      @Override
      protected void convert(BaseAdapterHelper helper, Comment item, int position) {
        helper.setText(R.id.txt_name, item.getCustInfo());
        helper.setImageUrl(R.id.img_user, item.getCustPic());
        helper.setText(R.id.txt_comment_date, item.getCommentTime());
        helper.setRating(R.id.rating_bar, item.getCommentLevel().intValue());
        helper.setText(R.id.txt_content, item.getCommentContent());
        // The purchase-date block is shown only when the bill creation time is non-empty. Setting
        // it both ways matters because rows are recycled.
        if (TextUtils.isEmpty(item.getBillCreateTime())) {
          helper.setVisible(R.id.layout_comment, View.GONE);
        } else {
          helper.setVisible(R.id.layout_comment, View.VISIBLE);
          helper.setText(R.id.txt_buy_date, item.getBillCreateTime());
        }
        // The image strip is hidden when the image list is null or empty; otherwise the row gets a
        // new image adapter each time it is bound.
        if (item.getCommentImages() == null || item.getCommentImages().size() == 0) {
          helper.setVisible(R.id.recycler_view, View.GONE);
        } else {
          helper.setVisible(R.id.recycler_view, View.VISIBLE);
          CommentImageAdapter2 adapter = new CommentImageAdapter2(ShowCommentActivity.this.mContext, item.getCommentImages());
          helper.setRecyclerAdapter(R.id.recycler_view, adapter);
        }
      }
    };
    // The adapter goes on the inner ListView that the pull-to-refresh wrapper holds, not on the
    // wrapper.
    mListView = mPListView.getRefreshableView();
    mListView.setAdapter(mAdapter);
  }

  @Override
  protected int getBodyLayoutResId() {
    return R.layout.activity_show_comment;
  }

  @Override
  protected int getMenuLayoutResId() {
    return 0;
  }

  @Override
  protected void onClickView(View v) {

  }

  @Override
  public void onEventMainThread(Object o) {

  }

  /**
   * Always asks for page 1 with rp 10, so at most the first 10 comments for the given post id are
   * requested.
   */
  private void searchComment(int id) {
    SearchCommentRequest r = new SearchCommentRequest();
    r.setPostID(id);
    r.setPage(1);
    r.setRp(10);
    String data = new Gson().toJson(r);
    RequestParams params = ParamUtil.genParams(mContext);
    params.put("service", "goods");
    params.put("action", "searchComments");
    params.put("data", data);
    String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
    StringBuilder sb = new StringBuilder();
    // The token is the MD5 hex of service plus action ("goods" + "searchComments" gives
    // "goodssearchComments"), the version name, "1", the JSON data and a fixed suffix. The data
    // must match what is sent.
    String s = sb.append("goodssearchComments")
            .append(versionName)
            .append("1")
            .append(data)
            .append("YOUR_TOKEN_SALT")
            .toString();
    String token = DigestUtils.md5Hex(s);
    params.put("token", token);
    showProgress();
    HttpUtil.post(mContext, "goods002", params, new AsyncHttpResponseHandler() {
      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        hideProgress();
        String sResponse = new String(responseBody);
        LogUtil.i(sResponse);
        try {
          SearchCommentResponse response = new Gson().fromJson(sResponse, SearchCommentResponse.class);
          int code = response.getCode();
          switch (code) {
            case 200:
              SearchCommentResult result = response.getData();
              if (result != null) {
                List<Comment> list = result.getList();
                // A null list leaves the previously shown comments in place; a non-null list, even
                // an empty one, replaces them.
                if (list != null) {
                  mCommentList.clear();
                  mCommentList.addAll(list);
                  mAdapter.notifyDataSetChanged();
                }
              }
              // The placeholder is attached only when no comments remain after this response.
              if (mCommentList.size() == 0) {
                mPListView.setEmptyView(mEmptyView);
              }
              break;
            // Codes other than 200 and 900 give no feedback.
            case 900:
              showToast("获取商品评论信息失败：系统管理员哥哥正火速前往检查中...");
              break;
          }
        } catch (JsonSyntaxException e) {
          showToast("ERROR: INVALID JSON");
          LogUtil.e(e.getMessage());
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                            Throwable error) {
        LogUtil.e(error.toString());
        hideProgress();
        showToast("数据请求失败: 网络可能不给力.");
      }

      @Override
      public void onCancel() {
        super.onCancel();
        LogUtil.e("request ==============================================================================> canceled!");
      }

      // Ending the refresh here releases the pull gesture after success or failure alike, and the
      // progress indicator is hidden on both paths.
      @Override
      public void onFinish() {
        super.onFinish();
        hideProgress();
        mPListView.onRefreshComplete();
      }
    });
  }
}
