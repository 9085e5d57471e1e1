/*
 * Shows a goods list for one category and tag selection and loads it from the server. getInstance
 * stores the main, sub and tag ids in the fragment arguments, and init reads them back before
 * calling getGoodsList. That call builds a JSON request sorted by creation time ascending, signs
 * it with an MD5 token, and posts it asynchronously. Response codes are turned into user messages,
 * and the progress indicator is shown before the post and hidden in the callbacks.
 */
package com.ixveto.donguo.common;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.ixveto.donguo.R;
import com.ixveto.donguo.base.BaseNoToolbarFragment;
import com.ixveto.donguo.model.Goods;
import com.ixveto.donguo.model.GoodsListRequest;
import com.ixveto.donguo.model.GoodsListResponse;
import com.ixveto.donguo.utils.HttpUtil;
import com.ixveto.donguo.utils.LogUtil;
import com.ixveto.donguo.utils.ParamUtil;
import com.ixveto.donguo.utils.SystemUtil;
import com.ixveto.donguo.views.MaxGridView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.apmem.tools.layouts.FlowLayout;

public class GoodsListFragment extends BaseNoToolbarFragment {
  int mainId;
  int subId;
  int tagId;

  @Bind(R.id.flow_layout_tag)
  FlowLayout mTagLayout;
  @Bind(R.id.grid_view)
  MaxGridView mGridView;

  private List<Goods> mGoodsList = new ArrayList<>();

  /**
   * Creates the fragment through the arguments bundle so that init can read the ids back from
   * getArguments.
   */
  public static GoodsListFragment getInstance(int mainId, int subId, int tagId) {
    GoodsListFragment fragment = new GoodsListFragment();
    Bundle args = new Bundle();
    args.putInt("mainId", mainId);
    args.putInt("subId", subId);
    args.putInt("tagId", tagId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected void onClickView(View v) {

  }

  @Override
  protected int getBodyLayoutResId() {
    return R.layout.fragment_goods_list;
  }

  @Override
  protected int getMenuLayoutResId() {
    return 0;
  }

  @Override
  public void onEventMainThread(Object o) {
  }

  /**
   * Relies on the fragment having been created through getInstance; arguments set any other way
   * would lack these keys.
   */
  @Override
  protected void init() {
    mainId = getArguments().getInt("mainId");
    subId = getArguments().getInt("subId");
    tagId = getArguments().getInt("tagId");
    getGoodsList();
  }

  private void getGoodsList() {
    GoodsListRequest r = new GoodsListRequest();
    // The session token comes from stored preferences under the key sessionToken and is sent
    // inside the JSON data.
    r.setSessionToken(mPreferenceHelper.getValue("sessionToken"));
    r.setBigCategoryID(mainId);
    r.setMidCategoryID(subId);
    r.setTagID(tagId);
    r.setSortName("createtime");
    r.setSortOrder("asc");
    String data = new Gson().toJson(r);
    RequestParams params = ParamUtil.genParams(mContext);
    params.put("service", "goods");
    params.put("action", "lists");
    params.put("data", data);
    // The token is the MD5 hex of service plus action ("goods" + "lists" gives "goodslists"), then
    // the app version name, the literal "1", the JSON data and a fixed suffix. The data in the
    // token must be byte for byte the data sent in the params.
    String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
    StringBuilder sb = new StringBuilder();
    String s = sb.append("goodslists")
            .append(versionName)
            .append("1")
            .append(data)
            .append("YOUR_TOKEN_SALT")
            .toString();
    String token = DigestUtils.md5Hex(s);
    params.put("token", token);
    showProgress();
    // The response handler callbacks run asynchronously after this method returns.
    HttpUtil.post(mContext, "goods002", params, new AsyncHttpResponseHandler() {
      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        hideProgress();
        String sResponse = new String(responseBody);
        LogUtil.i(sResponse);
        try {
          GoodsListResponse response = new Gson().fromJson(sResponse, GoodsListResponse.class);
          int code = response.getCode();
          // Only codes 508 and 900 produce a message; any other non-200 code is ignored without
          // feedback.
          switch (code) {
            case 200:
              response.getData();
              break;
            case 508:
              showToast("获取商品列表信息失败：会员不存在");
              break;
            case 900:
              showToast("获取商品列表信息失败：系统管理员哥哥正火速前往检查中...");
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

      // onFinish runs after either onSuccess or onFinish's sibling onFailure, so the progress
      // indicator is hidden on both paths.
      @Override
      public void onFinish() {
        super.onFinish();
        hideProgress();
      }
    });
  }
}
