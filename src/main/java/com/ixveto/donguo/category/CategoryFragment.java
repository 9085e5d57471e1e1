/*
 * Shows a shopping-category screen with three linked panels: a main category list, a sub-category
 * list with tag chips, and a hot-goods grid plus theme tags. init builds the adapters over empty
 * in-memory lists, then shortly afterwards requests the category tree from the server. A
 * successful response fills the lists and selects the first main category. Clicking another main
 * category refills the sub, hot and theme data from that category. The adapters, click listeners
 * and response handler all share those lists and curMainPosition. Sub rows, tags and the all-goods
 * link open GoodsListActivity, while a theme tag switches the host activity's tab.
 */
package com.ixveto.donguo.category;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;

import com.ixveto.cocolib.utils.CommonUtil;
import com.ixveto.donguo.MainActivity;
import com.ixveto.donguo.R;
import com.ixveto.donguo.adapter.HotAdapter;
import com.ixveto.donguo.base.BaseToolbarFragment;
import com.ixveto.donguo.common.GoodsListActivity;
import com.ixveto.donguo.common.SearchActivity;
import com.ixveto.donguo.model.MyToken;
import com.ixveto.donguo.model.category.DgHot;
import com.ixveto.donguo.model.category.DgTag;
import com.ixveto.donguo.model.category.DgTheme;
import com.ixveto.donguo.model.category.GetCategoryResponse;
import com.ixveto.donguo.model.category.MainCategory;
import com.ixveto.donguo.model.category.SubCategory;
import com.ixveto.donguo.quick_adp.BaseAdapterHelper;
import com.ixveto.donguo.quick_adp.QuickAdapter;
import com.ixveto.donguo.utils.HttpUtil;
import com.ixveto.donguo.utils.LogUtil;
import com.ixveto.donguo.utils.ParamUtil;
import com.ixveto.donguo.utils.SystemUtil;
import com.ixveto.donguo.views.DividerGridItemDecoration;
import com.ixveto.donguo.views.FullyGridLayoutManager;
import com.ixveto.donguo.views.MaxListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.apmem.tools.layouts.FlowLayout;

public class CategoryFragment extends BaseToolbarFragment {

    /**
     * Filled by the view binder's bind and set back to null by its unbind, which is why the
     * delayed and network callbacks below check some of these for null.
     */
    @Bind(R.id.list_view_main)
    MaxListView mMainListView;
    @Bind(R.id.list_view_sub)
    MaxListView mSubListView;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.layout_hot)
    View mHotLayout;
    @Bind(R.id.txt_all_goods)
    TextView txtAllGoods;
    @Bind(R.id.txt_data_main_empty)
    View mMainEmptyView;
    @Bind(R.id.txt_data_sub_empty)
    View mSubEmptyView;
    @Bind(R.id.layout_theme)
    View mThemeLayout;
    @Bind(R.id.txt_theme_name)
    TextView mThemeNameTxt;
    @Bind(R.id.flow_layout_scence_tag)
    FlowLayout mScenceFlowLayout;


    /**
     * Left empty; clicks are handled by the listeners set in init and inside the adapters.
     */
    @Override
    protected void onClickView(View v) {
    }

    @Override
    public void onEventMainThread(Object obj) {
    }

    /**
     * These lists back the adapters and tag layouts; code below refills them with clear and addAll
     * and then notifies the matching adapter.
     */
    private List<MainCategory> mMainCategories = new ArrayList<>();
    private List<SubCategory> mSubCategories = new ArrayList<>();
    private List<DgHot> mHots = new ArrayList<>();
    List<DgTheme> mThemes = new ArrayList<>();
    /**
     * Set in onPause and cleared in onResume; onResume uses it to tell a return to the screen from
     * the first resume.
     */
    private boolean paused;
    /**
     * Keeps the divider decoration from being added more than once if showHotGoods runs again.
     */
    private boolean hasDevider;
    private View viewHeader;
    private HotAdapter mHotAdapter;
    private QuickAdapter<MainCategory> mMainAdapter;
    private QuickAdapter<SubCategory> mSubAdapter;
    /**
     * Index of the last clicked main category; it starts at 0, matching the first category that a
     * successful load selects. Sub-row and tag clicks read it to get mainId.
     */
    private int curMainPosition;
    /**
     * Stays true until the first onSuccess, so it gates the progress indicator and the retry in
     * onResume.
     */
    private boolean isFirst = true;

    @Override
    protected int getBodyLayoutResId() {
        return R.layout.fragment_category;
    }

    @Override
    protected int getMenuLayoutResId() {
        return 0;
    }

    /**
     * Sets up the toolbar and the search bar, creates the adapters, then schedules the first load.
     */
    @Override
    protected void init() {

        mToolbar.setItemColor(Color.parseColor("#737373"));
        // The search bar is inflated without attaching, and the container is emptied before it is
        // added, so the container holds only this one view.
        View view = mLayoutInflater.inflate(R.layout.top_search, mTopContainer, false);
        mTopContainer.removeAllViews();
        mTopContainer.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAty(null, SearchActivity.class, false);
            }
        });
        txtAllGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the goods list with only a fixed title and no mainId or subId.
                Bundle bundle = new Bundle();
                bundle.putString("title", "全部商品");
                startAty(bundle, GoodsListActivity.class, false);
            }
        });

        // Has to run before getCategory, because onSuccess calls notifyDataSetChanged on
        // mMainAdapter, mSubAdapter and mHotAdapter, which only exist after this.
        genDataModel();

        ((Activity) mContext).getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs about 100 ms after init, posted on the activity's decor view.
                getCategory();
            }
        }, 100);
    }

    /**
     * On the first call every list is still empty, so this only attaches the adapters, and
     * showThemeTags just clears the theme flow layout.
     */
    private void genDataModel() {
        showMainCategory();
        showSubCategory();
        showHotGoods();
        showThemeTags();
    }

    private void showMainCategory() {
        // region 一级分类 ListView
        if (mMainAdapter == null) {
            // Created only once. A focused row gets a white background and a hidden right line;
            // every other row gets the light tinted background with the line visible.
            mMainAdapter = new QuickAdapter<MainCategory>(mContext, R.layout.item_category_main, mMainCategories) {
                @Override
                protected void convert(BaseAdapterHelper helper, MainCategory item, int position) {
                    helper.setText(R.id.txt_main_category, item.getName());
                    helper.setImageUrl(R.id.img_main_category, item.getIcon());

                    if (item.isFocused()) {
                        helper.setBackgroundColor(R.id.item_root, Color.parseColor("#FFFFFF"));
                        helper.setVisible(R.id.line_right, View.INVISIBLE);
                    } else {
                        helper.setBackgroundColor(R.id.item_root, Color.parseColor("#f8f2f2"));
                        helper.setVisible(R.id.line_right, View.VISIBLE);
                    }
                }
            };
        }
        // The adapter and both click listeners are set again on every call, even when the adapter
        // already exists.
        mMainListView.setAdapter(mMainAdapter);
        // 一级目录选择事件监听
        mMainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                curMainPosition = position;

                // Clearing every flag before setting the clicked one leaves exactly one focused
                // main category.
                resetFocus();
                mMainCategories.get(position).setFocused(true);

                mMainAdapter.notifyDataSetChanged();
                // 滑动到item顶部
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After 200 ms the list scrolls to the row above the clicked one, so one
                        // earlier row stays in view. For example, a click on row 5 scrolls to row
                        // 4; a click on row 0 does not scroll.
                        if (position > 0) {
                            mMainListView.smoothScrollToPosition(position - 1);
                            mMainListView.setSelection(position - 1);
                        }
                    }
                }, 200);
                // 更新二级目录数据
                mSubCategories.clear();
                // A category with no sub list leaves mSubCategories empty, because it was cleared
                // above, and the sub list then shows its empty view.
                List<SubCategory> subCategories = mMainCategories.get(position).getMids();
                if (subCategories != null) {
                    mSubCategories.addAll(subCategories);
                } else {
                    mSubListView.setEmptyView(mSubEmptyView);
                }

                // Notified in both branches, so a cleared list is also redrawn.
                mSubAdapter.notifyDataSetChanged();

                // 热销商品
                mHots.clear();
                // A category with no hot goods hides the hot section instead of showing an empty
                // grid.
                List<DgHot> hots = mMainCategories.get(position).getHots();
                if (hots != null) {
                    showView(mHotLayout);
                    mHots.addAll(hots);
                    mHotAdapter.notifyDataSetChanged();
                } else {
                    goneView(mHotLayout);
                }
                // 专题
                mThemes.clear();
                // The theme name is set whether or not the category has themes.
                mThemeNameTxt.setText(mMainCategories.get(position).getThemeName());

                List<DgTheme> themes = mMainCategories.get(position).getThemes();
                if (themes != null) {
                    showView(mThemeLayout);
                    mThemes.addAll(themes);
                    // Rebuilds the theme tag chips from the refilled mThemes.
                    showThemeTags();
                } else {
                    goneView(mThemeLayout);
                }
            }
        });
        // 二级目录选择事件监听
        mSubListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // mainId comes from the selected main category and subId from the clicked row.
                Bundle bundle = new Bundle();
                bundle.putInt("mainId", mMainCategories.get(curMainPosition).getId());
                bundle.putInt("subId", mSubCategories.get(position).getId());
                // 全部商品
                if (position == 0) {
                    bundle.putString("title", mMainCategories.get(curMainPosition).getName());
                } else {
                    // 小类
                    bundle.putString("title", mSubCategories.get(position).getName());
                }
                startAty(bundle, GoodsListActivity.class, false);
            }
        });
        //endregion
    }

    /**
     * Creates the sub adapter once and attaches it to the sub list.
     */
    private void showSubCategory() {
        // 二级分类列表
        if (mSubAdapter == null) {
            mSubAdapter = new QuickAdapter<SubCategory>(mContext, R.layout.item_category_sub, mSubCategories) {
                @Override
                protected void convert(BaseAdapterHelper helper, SubCategory item, final int position) {

                    // Row 0 shows its name in txt_sub_all and hides the normal label; every other
                    // row does the reverse.
                    if (position == 0) {
                        helper.setText(R.id.txt_sub_all, "" + item.getName());
                        helper.setVisible(R.id.txt_sub_all, View.VISIBLE);
                        helper.setVisible(R.id.txt_sub_category, View.GONE);
                    } else {
                        helper.setText(R.id.txt_sub_category, "" + item.getName());
                        helper.setVisible(R.id.txt_sub_category, View.VISIBLE);
                        helper.setVisible(R.id.txt_sub_all, View.GONE);
                    }
                    //tag显示
                    FlowLayout flowLayout = (FlowLayout) helper.getView(R.id.flowLayout_tag);
                    // Tag padding is 6 dp horizontally and 3 dp vertically, converted to pixels.
                    int p_left_right = CommonUtil.dip2px(mContext, 6);
                    int p_top_bottom = CommonUtil.dip2px(mContext, 3);
                    List<DgTag> tags = mSubCategories.get(position).getTags();
                    if (tags == null) {
                        helper.setVisible(R.id.flowLayout_tag, View.GONE);
                    } else {
                        // Row 0 hides its flow layout even when it has tags, but the tag views are
                        // still built below.
                        if (position != 0) {
                            helper.setVisible(R.id.flowLayout_tag, View.VISIBLE);
                        } else {
                            helper.setVisible(R.id.flowLayout_tag, View.GONE);
                        }

                        // Clears chips from an earlier bind of this row view, so repeated binds do
                        // not stack tags.
                        flowLayout.removeAllViews();
                        for (int i = 0; i < tags.size(); i++) {
                            final DgTag tag = tags.get(i);
                            TextView textView = new TextView(mContext);
                            textView.setText(tag.getName());
                            textView.setPadding(p_left_right, p_top_bottom, p_left_right, p_top_bottom);
                            textView.setBackgroundResource(R.drawable.tag_bg);
                            // The view must be added before its layout params are read: a
                            // parentless view has none, and addView assigns FlowLayout's params,
                            // which the cast below relies on.
                            flowLayout.addView(textView);
                            FlowLayout.LayoutParams lp = (FlowLayout.LayoutParams) textView.getLayoutParams();
                            lp.rightMargin = CommonUtil.dip2px(mContext, 5);
                            lp.bottomMargin = CommonUtil.dip2px(mContext, 5);
                            // Captures this row's position and tag, and reads curMainPosition when
                            // clicked, so the request carries the main, sub and tag ids with the
                            // tag name as title.
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("mainId", mMainCategories.get(curMainPosition).getId());
                                    bundle.putInt("subId", mSubCategories.get(position).getId());
                                    bundle.putInt("tagId", tag.getTagID());
                                    bundle.putString("title", tag.getName());
                                    startAty(bundle, GoodsListActivity.class, false);
                                }
                            });
                        }

                    }

                }
            };
        }
        mSubListView.setAdapter(mSubAdapter);
    }

    private void showHotGoods() {
        // Two-column grid. A new HotAdapter is created over mHots each time this runs.
        mRecyclerView.setLayoutManager(new FullyGridLayoutManager(getActivity(), 2));
        mHotAdapter = new HotAdapter(mContext, mHots);
        if (!hasDevider) {
            mRecyclerView.addItemDecoration(new DividerGridItemDecoration(mContext));
            hasDevider = true;
        }
        mRecyclerView.setAdapter(mHotAdapter);
    }

    /**
     * Rebuilds one chip per entry in mThemes, with the same padding and margins as the
     * sub-category tags.
     */
    private void showThemeTags() {
        int p_left_right = CommonUtil.dip2px(mContext, 6);
        int p_top_bottom = CommonUtil.dip2px(mContext, 3);
        // The theme flow layout may already be unbound when this runs from the network callback,
        // so it is checked for null.
        if (mScenceFlowLayout != null) {
            mScenceFlowLayout.removeAllViews();
            for (int i = 0; i < mThemes.size(); i++) {
                final DgTheme tag = mThemes.get(i);

                TextView textView = new TextView(mContext);
                textView.setText(tag.getName());
                textView.setPadding(p_left_right, p_top_bottom, p_left_right, p_top_bottom);
                textView.setBackgroundResource(R.drawable.tag_bg);
                mScenceFlowLayout.addView(textView);
                FlowLayout.LayoutParams lp = (FlowLayout.LayoutParams) textView.getLayoutParams();
                lp.rightMargin = CommonUtil.dip2px(mContext, 5);
                lp.bottomMargin = CommonUtil.dip2px(mContext, 5);
                // Switches MainActivity's tabs to "topic"; the cast means this fragment must be
                // hosted in MainActivity.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int tagID = tag.getTagID();
                        // 切换到专题页
                        ((MainActivity) mContext).mTabHost.setCurrentTabByTag("topic");
                    }
                });
            }
        }
    }


    //一级分类重置聚焦
    private void resetFocus() {
        // Clears the focus flag on every main category before a new one is marked.
        for (MainCategory category : mMainCategories) {
            category.setFocused(false);
        }
    }

    private void getCategory() {

        // The request data is the JSON of a token object carrying the session token stored in
        // preferences.
        MyToken myToken = new MyToken();
        myToken.setSessionToken(mPreferenceHelper.getValue("sessionToken"));
        String data = new Gson().toJson(myToken);
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "goods");
        params.put("action", "category");
        params.put("data", data);
        String version = SystemUtil.getAppInfo(mContext).getVersionName();
        // 请求签名
        String res = "goodscategory" + version + "1" + data + "YOUR_API_SALT";
        // The signature is the lowercase MD5 hex of "goods" + "category" + app version + "1" + the
        // JSON data + a fixed suffix. With version "1.2", the hashed string starts
        // "goodscategory1.21{", followed by the rest of the JSON and the suffix.
        String token = DigestUtils.md5Hex(res);
        params.put("token", token);
        // The progress indicator appears only on the first load, not on later reloads.
        if (isFirst) {
            showProgress();
        }


        HttpUtil.post(mContext, "goods001", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // isFirst is cleared on any successful HTTP response, even when the body code is
                // not 200, so onResume will not retry afterwards.
                isFirst = false;
                hideProgress();
                // Decodes the bytes with the platform default charset.
                String str = new String(response);
                LogUtil.i(str);
                try {
                    GetCategoryResponse categoryResponse = (new Gson()).fromJson(str, GetCategoryResponse.class);
                    int code = categoryResponse.getCode();
                    if (code == 200) {

                        List<MainCategory> datas = categoryResponse.getData();
                        // A null or empty list shows the main empty view and leaves the existing
                        // lists as they are.
                        if (datas == null || datas.isEmpty()) {
                            mMainListView.setEmptyView(mMainEmptyView);
                        } else {
                            mMainCategories.clear();
                            // The first category is selected by default, and the code below fills
                            // the other panels from index 0, as a click on row 0 would.
                            datas.get(0).setFocused(true);
                            mMainCategories.addAll(datas);
                            mMainAdapter.notifyDataSetChanged();

                            //延时到一级目录滑动到最上方
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //滑动到顶部
                                    if (mMainListView != null) {
                                        // Scrolls to the top after 200 ms; the view may be unbound
                                        // by then, so it is checked for null.
                                        mMainListView.smoothScrollToPosition(0);
                                        mMainListView.setSelection(0);
                                    }
                                }
                            }, 200);

                            //二级分类
                            mSubCategories.clear();
                            List<SubCategory> subCategories = mMainCategories.get(0).getMids();
                            if (subCategories != null) {
                                mSubCategories.addAll(subCategories);
                                mSubAdapter.notifyDataSetChanged();
                            } else {
                                mSubListView.setEmptyView(mSubEmptyView);
                            }

                            //热销 商品
                            mHots.clear();
                            List<DgHot> hots = mMainCategories.get(0).getHots();
                            // The section views are null-checked because this callback can arrive
                            // after the fragment's views were unbound.
                            if (mHotLayout != null) {
                                if (hots != null) {
                                    showView(mHotLayout);
                                    mHots.addAll(hots);
                                    mHotAdapter.notifyDataSetChanged();
                                } else {
                                    goneView(mHotLayout);
                                }
                            }
                            //专题
                            mThemes.clear();
                            if (mThemeNameTxt != null) {
                                mThemeNameTxt.setText(mMainCategories.get(0).getThemeName());
                            }

                            final List<DgTheme> themes = mMainCategories.get(0).getThemes();
                            if (mThemeLayout != null) {
                                if (themes != null) {
                                    showView(mThemeLayout);
                                    mThemes.addAll(themes);
                                    //标签
                                    showThemeTags();
                                } else {
                                    goneView(mThemeLayout);
                                }
                            }


                        }
                    } else if (code == 505) {
                        // Codes 505, 508 and 900 each show a toast; any other code other than 200
                        // does nothing.
                        showToast("登录失败：密码错误");
                    } else if (code == 508) {
                        showToast("登录失败：会员不存在");
                    } else if (code == 900) {

                        showToast("登录失败：系统管理员哥哥正火速前往检查中...");
                    }
                } catch (JsonSyntaxException e) {
                    // A body that is not valid JSON for GetCategoryResponse shows an error toast
                    // and is logged.
                    showToast("ERROR: INVALID JSON");
                    LogUtil.e(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Network or HTTP failure: logs the error, hides progress and shows a toast.
                LogUtil.e(e.toString());
                hideProgress();
                showToast("数据请求失败: 网络可能不给力.");
            }

            @Override
            public void onCancel() {
                super.onCancel();
                // Cancellation, for example from onPause, is only logged; isFirst stays as it was.
                LogUtil.e("request ==============================================================================> canceled!");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, so progress is hidden on both paths.
                hideProgress();
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // Cancels any request in flight for this context; if the first load is cancelled, isFirst
        // stays true.
        HttpUtil.cancelRequests(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when returning from a pause before any successful response. For example, if
        // the user leaves during the first load, onPause cancels it and this call fetches again.
        // The initial resume has paused false, so it does not duplicate the fetch that init
        // schedules.
        if (paused && isFirst) {
            getCategory();
        }
        paused = false;
    }
}
