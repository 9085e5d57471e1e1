/*
 * Shows a topic detail screen. init reads a topic id from the launching intent and posts a
 * hashed-token request for it. A successful response is parsed with Gson and passed to a
 * main-thread Handler, which loads the header image, blurring it into the text view once loaded,
 * and builds a pager. The pager has a description page, one page per subpage entry and, when the
 * post-id list is non-empty, one last grid page; MyPagerAdapter fills each page from the same
 * TopicDetailBean by position, so subpage i is on page i+1. A toCart event from
 * GoodsDetailActivity closes the screen.
 */
package com.ixveto.donguo.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.ixveto.cocolib.utils.CommonUtil;
import com.ixveto.donguo.R;
import com.ixveto.donguo.adapter.PostIdListAdapter;
import com.ixveto.donguo.base.BaseActivity;
import com.ixveto.donguo.model.MyEvent;
import com.ixveto.donguo.model.PostIdListBean;
import com.ixveto.donguo.model.SubpageBean;
import com.ixveto.donguo.model.TopicDetailBean;
import com.ixveto.donguo.model.TopicDetailRequest;
import com.ixveto.donguo.model.TopicDetailResult;
import com.ixveto.donguo.utils.HttpUtil;
import com.ixveto.donguo.utils.ImageUtils;
import com.ixveto.donguo.utils.ParamUtil;
import com.ixveto.donguo.utils.SystemUtil;
import com.ixveto.donguo.views.PagerContainer;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;

public class TopicDetailActivity extends BaseActivity {
    @Bind(R.id.iv_topic_detail)
    ImageView topic_detail;
    @Bind(R.id.pager_container)
    PagerContainer mContainer; //ViewPager
    @Bind(R.id.tv_topic_detail)
    TextView tvDetail;
    /**
     * The header image uses these options: fallback drawables for an empty URI or a failed load,
     * and caching both in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions
            .Builder().showImageForEmptyUri(R.drawable.ic_empty)
            .showImageOnFail(R.drawable.ic_stub_long)
            .cacheInMemory(true).cacheOnDisk(true).build();
    private int heigh; // 屏幕高度
    private int displayWidth;

    @Override
    protected void init() {
        // Screen height is the divisor of the scale factors in bigImag.
        heigh = CommonUtil.getDisplayProperty(mContext).getHeight();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        displayWidth = dm.widthPixels;

        mToolbar.setItemColor(Color.parseColor("#FFFFFF"));
        showView(mCenterTitleTxt);

        // The launching intent must carry extras; getInt yields 0 when the id key is absent.
        int id = getIntent().getExtras().getInt("id");
        String title = getIntent().getExtras().getString("title");
        if (TextUtils.isEmpty(title)) {
        }

        // Only starts the request; the views are filled later from the handler.
        getLoadSpecialDetail(id);
    }

    @Override
    protected void onClickView(View v) {
    }


    @Override
    protected int getBodyLayoutResId() {
        return R.layout.activity_topic_detail;
    }

    @Override
    protected int getMenuLayoutResId() {
        return 0;
    }

    @Override
    public void onEventMainThread(Object obj) {
        if (obj instanceof MyEvent) {
            MyEvent event = (MyEvent) obj;
            String source = event.getSource();
            String command = event.getCommand();
            // Constant-first equals keeps a null source or command from throwing; any other event
            // is ignored.
            if ("GoodsDetailActivity".equals(source)) {
                if ("toCart".equals(command)) {
                    finish();
                }
            }
        }
    }

    private void getLoadSpecialDetail(int detailId) {
        TopicDetailRequest tdRequest = new TopicDetailRequest();
        tdRequest.setSpecialID(detailId);
        // The token below is hashed from this exact JSON string, so data must be final before the
        // token is built.
        final String data = new Gson().toJson(tdRequest);
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "comm");
        params.put("action", "loadSpecialDetail");
        params.put("data", data);

        String version = SystemUtil.getAppInfo(mContext).getVersionName();
        // The hash input is service, action, app version name, the literal 1, the data JSON and
        // the salt, concatenated in this order.
        String token = "comm" + "loadSpecialDetail" +
                version + "1" + data + "TOKEN_SALT_PLACEHOLDER";
        // md5Hex returns the 32-character lowercase hex digest.
        token = DigestUtils.md5Hex(token);
        params.put("token", token);

        // hideProgress is called in onSuccess or onFailure and again in onFinish, so it runs twice
        // per request.
        showProgress();
        HttpUtil.post(mContext, "comm008", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                hideProgress();
                // Decoded with the platform default charset.
                String sResponse = new String(bytes);
                Log.i("TAG", sResponse);
                try {
                    TopicDetailResult response = new Gson().fromJson(sResponse, TopicDetailResult.class);
                    int code = response.getCode();
                    // Only code 200 with a non-null bean reaches the screen; 900 shows a toast,
                    // and any other code is dropped without a message.
                    if (code == 200) {
                        TopicDetailBean tdBean = response.getData();
                        if (tdBean != null) {
                            Message msg = new Message();
                            msg.obj = tdBean;
                            // The bean goes through the handler, so the views are filled inside
                            // handleMessage.
                            TopicDetailActivity.this.handler.sendMessage(msg);
                        }
                    } else if (code == 900) {
                        showToast("获取数据失败：系统管理员哥哥正火速前往检查中...");
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                Log.i("TAG", throwable.toString());
                hideProgress();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }
        });
    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the activity, so
     * handleMessage runs on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TopicDetailBean tBean = (TopicDetailBean) msg.obj;
            // The image loads asynchronously, and the blur is applied only after the bitmap has
            // arrived in topic_detail.
            ImageLoader.getInstance().displayImage(tBean.getImage(),
                    topic_detail, options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            ImageUtils.applyBlur(topic_detail, tvDetail, mContext);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                        }
                    });
            if (tBean != null) {
                getViewPagerMsssage(tBean, mContainer);
            }
        }
    };

    /**
     * 获取 ViewPager 中的消息
     *
     * @param tBean
     * @param mCon
     */
    private void getViewPagerMsssage(TopicDetailBean tBean, PagerContainer mCon) {
        // The pager is hidden when there is no subpage, no post-id entry and no description.
        // Otherwise pages are inflated in the order MyPagerAdapter expects: the description page,
        // then one per subpage, then a single category page.
        List<SubpageBean> tList = tBean.getSubpage();  //ViewPager 画面数
        List<PostIdListBean> pList = tBean.getPostIdList(); // Category GirdView 数目
        String discription = tBean.getDescription(); // ViewPager 的第一个 View 消息
        // The first test catches both lists being null. The second also treats empty lists as
        // absent, so subpage=[] with postIdList=null and an empty description hides the pager too.
        if (tList == null && pList == null && TextUtils.isEmpty(discription)) {
            goneView(mContainer);
        } else if ((tList == null || tList.size() == 0) && (pList == null || pList.size() == 0)
                && TextUtils.isEmpty(discription)) {
            goneView(mContainer);
        } else {
            showView(mContainer);
            List<View> allViews = new ArrayList<>();
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            // 添加 ViewPager 页面
            // ViewPager 第一个界面专门显示特卖主题、作者、说明、浏览次数
            allViews.add(layoutInflater.inflate(R.layout.item_viewpager_description_adapter, null));
            // 设置 ViewPager 中的宝贝数目
            // 放入 ViewPager 中
            if (tList != null && tList.size() != 0) {
                // Each subpage gets its own inflated view because one view can have only one
                // parent in the pager.
                for (int i = 0; i < tList.size(); i++) {
                    View view = layoutInflater.inflate(
                            R.layout.item_viewpage_adapter, null);
                    allViews.add(view);
                }
            }
            // 设置 Category 中的宝贝数目
            // 放入 ViewPager 中
            if (pList != null && pList.size() != 0) {
                // All post-id entries share this one page, which holds a grid.
                View view = layoutInflater.inflate(
                        R.layout.item_viewpage_category_adapter, null);
                allViews.add(view);
            }

            ViewPager pager = mContainer.getViewPager();
            PagerAdapter pageAdapter = new MyPagerAdapter(mContext,
                    allViews, tBean);
            pager.setAdapter(pageAdapter);
            // Setting the limit to the page count keeps every page instantiated. For example, 1
            // description + 3 subpages + 1 grid gives 5.
            pager.setOffscreenPageLimit(pageAdapter.getCount());
            // 设置 ViewPager 间隔
            pager.setPageMargin(25);
            // With child clipping off, pages may draw outside the pager's own bounds.
            pager.setClipChildren(false);
        }
    }

    /**
     * 图片缩放
     *
     * @param bitmap
     * @return
     */
    private Bitmap bigImag(Bitmap bitmap) {
        // Scale factors use integer arithmetic before conversion. For example, a 100x200 bitmap
        // with heigh 1000 gives x = 200*200/1000 = 40 and y = 100*200/1000 = 20.
        Matrix matrix = new Matrix();
        matrix.postScale(bitmap.getHeight() * bitmap.getHeight()
                / heigh, bitmap.getWidth() * bitmap.getHeight() / heigh);
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizeBmp;

    }

    /**
     * 自定义 ViewPager 的 Adapter
     */
    private class MyPagerAdapter extends PagerAdapter {
        /**
         * This is the same list built in getViewPagerMsssage, and the page position indexes
         * straight into it.
         */
        private List<View> allViews;
        private Context context;
        private TopicDetailBean tdBean;

        public MyPagerAdapter(Context ctx, List<View> allView, TopicDetailBean tBean) {
            this.allViews = allView;
            this.context = ctx;
            this.tdBean = tBean;
        }

        @Override
        public int getCount() {
            return allViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself, so the key is the view.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Pages are inflated in advance, so instantiation only attaches the view at this
            // position and fills it.
            container.addView(allViews.get(position));
            View view = allViews.get(position);
            // pInt is -1 when there is no post-id list, 0 when it is empty, and otherwise its
            // size; only a positive value adds a grid page.
            int pInt = -1;
            if (tdBean.getPostIdList() != null) { // 首先判断 品类图片是否有内容
                pInt = tdBean.getPostIdList().size();
            }

            // Position 0 is the description page. With a positive pInt, the last position is the
            // grid page and the positions between are subpages; otherwise every position after 0
            // is a subpage. For example, with 2 subpages and a grid, 0 is the description, 1 and 2
            // are subpages 0 and 1, and 3 is the grid.
            if (position == 0) { // ViewPager设置宝贝说明
                TextView tvPagerTitle = (TextView) view.findViewById(R.id.tv_viewPager_title);
                TextView tvPagerName = (TextView) view.findViewById(R.id.tv_viewPager_name);
                TextView tvPagerContent = (TextView) view.findViewById(R.id.tv_viewPager_content);
                TextView tvPagerNum = (TextView) view.findViewById(R.id.tv_viewPager_nummber);
                tvPagerTitle.setText(tdBean.getTitle());
                tvPagerName.setText("by  " + tdBean.getAuthor());
                tvPagerContent.setText(tdBean.getDescription());
                tvPagerNum.setText(tdBean.getViewCount() + "\t浏览");

            } else if (pInt != 0
                    && pInt != -1 && allViews.size() - 1 != position) { // 有品类时，最后一页之外的宝贝页
                //用于设置人气 Item
                TextView tvViewPagerPrice = (TextView) view.findViewById(R.id.tv_viewPager_price);
                ImageView ivPager = (ImageView) view.findViewById(R.id.iv_viewPager);
                TextView tvViewPagerHot = (TextView) view.findViewById(R.id.tv_viewPager_hot);
                TextView tvPager = (TextView) view.findViewById(R.id.tv_viewPager);
                TextView tvHot = (TextView) view.findViewById(R.id.tv_viewPager_hot);
                tvHot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        // position - 1 maps the page to its subpage index because page 0 is the
                        // description; position is final, so each listener keeps its own page.
                        b.putInt("id", tdBean.getSubpage().get(position - 1).getPostID());
                        CommonUtil.startActivity(mContext, b, GoodsDetailActivity.class, false);
                    }
                });

                ImageLoader.getInstance().displayImage(tdBean.getSubpage().get(position - 1).getImage(),
                        ivPager);
                tvPager.setText(tdBean.getSubpage().get(position - 1).getDescription());
                tvViewPagerPrice.setText("￥" +
                        tdBean.getSubpage().get(position - 1).getSalePrice());
            } else if (pInt != 0 && pInt != -1) { //用于设置 Gridview Item,包含在 ViewPager 里，实现复用

                // This is the last page when a grid exists; its items come from the post-id list,
                // not from subpages.
                GridView vpRecycler = (GridView) view.findViewById(R.id.gv_recycler_view);
                 vpRecycler.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                     @Override
                     public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                         // This position is the tapped grid item, which shadows the page position.
                         PostIdListBean postIdList = (PostIdListBean) parent.getItemAtPosition(position);
                         Bundle b = new Bundle();
                         // postID is a String here, and parseInt throws NumberFormatException on a
                         // non-numeric value.
                         b.putInt("id", Integer.parseInt(postIdList.getPostID()));
                         CommonUtil.startActivity(mContext, b, GoodsDetailActivity.class, false);
                     }
                 });
                 PostIdListAdapter skiAdapter = new PostIdListAdapter(mContext,
                         tdBean.getPostIdList());
                vpRecycler.setAdapter(skiAdapter);
            } else { // 普通情况下的 Item
                //用于设置人气 Item
                TextView tvViewPagerPrice = (TextView) view.findViewById(R.id.tv_viewPager_price);
                // This branch is reached for every page after 0 when the post-id list is null or
                // empty, so all of those pages are subpages, filled the same way as the branch
                // above.
                ImageView ivPager = (ImageView) view.findViewById(R.id.iv_viewPager);
                TextView tvPager = (TextView) view.findViewById(R.id.tv_viewPager);
                TextView tvHot = (TextView) view.findViewById(R.id.tv_viewPager_hot);
                tvHot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        b.putInt("id", tdBean.getSubpage().get(position - 1).getPostID());
                        CommonUtil.startActivity(mContext, b, GoodsDetailActivity.class, false);
                    }
                });
                ImageLoader.getInstance().displayImage(tdBean.getSubpage().get(position - 1).getImage(),
                        ivPager);
                tvPager.setText(tdBean.getSubpage().get(position - 1).getDescription());
                tvViewPagerPrice.setText("￥" +
                        tdBean.getSubpage().get(position - 1).getSalePrice());
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Only detaches the view; it stays in allViews, so instantiateItem can attach it
            // again.
            container.removeView(allViews.get(position));
        }
    }
}
