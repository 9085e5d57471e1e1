/*
 * Launch screen that pages through the server banner images passed in the intent, then moves to
 * MainActivity. A background thread sends the current page number to a main-thread handler every
 * two seconds. When the last page is reached, by timer or by swiping, the loop stops and a MyEvent
 * is posted; its handler opens MainActivity one second later. The index field records which exit
 * ran, so the skip button and the delayed switch open MainActivity only once. Dot indicators below
 * the pager follow the selected page.
 */
package com.ixveto.donguo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.ixveto.cocolib.utils.CommonUtil;
import com.ixveto.donguo.base.BaseActivity;
import com.ixveto.donguo.model.MyEvent;
import com.ixveto.donguo.model.StartSplashBeanResponse;
import com.ixveto.donguo.model.StartSplashResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class LaunchActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_skip)
    TextView tvSkip;
    private ViewPager vprSmallBanner;
    private LinearLayout pagerLayout;
    private BannerPagerAdapter adapter;
    /**
     * -1 while banners are showing, -2 after the skip button opened MainActivity, -3 after the
     * automatic switch did.
     */
    private int index = -1;
    private ImageView[] imgPoints;
    private ImageView imgPoint;
    private LinearLayout myLayout;
    private ImageView[] imgSmallBanners;
    /**
     * Next page number for the timer thread; selecting a page resets it to that page, so the timer
     * carries on from wherever a swipe left off.
     */
    private AtomicInteger atomicInteger = new AtomicInteger(0);
    private boolean isContinue = true;
    private Thread thread = null;
    /**
     * Written by both the timer thread and the main thread, hence volatile; false ends the timer
     * loop and lets a pending delayed switch go ahead.
     */
    private volatile boolean isRunning = true;
    public static DisplayImageOptions options;
    private List<StartSplashBeanResponse> bigBanners;
    private int width;
    private int heigh;

    public LaunchActivity() {
            // Built at construction and stored in the static field, so every new instance replaces
            // the shared options.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_loading2) //设置图片在下载期间显示的图片
                    .showImageForEmptyUri(R.drawable.mine_header)//设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.mine_header)  //设置图片加载/解码过程中错误时候显示的图片
                    .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                    .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
                    .build();
        }


    @Override
    protected void init() {
        goneView(mToolbar);
        width = CommonUtil.getDisplayProperty(mContext).getWidth();
        heigh = CommonUtil.getDisplayProperty(mContext).getHeight();
        Bundle bundle = getIntent().getExtras();
        // The extras must carry a StartSplashResponse under "StartSplash"; both the bundle and the
        // response are dereferenced without a null check.
        StartSplashResponse sResponse = (StartSplashResponse) bundle.getSerializable("StartSplash");
        bigBanners = sResponse.getData();
        // A "value" of 1 hides the skip button; any other value, including an absent one that
        // reads as 0, shows it.
        if (bundle.getInt("value")==1){
            tvSkip.setVisibility(View.GONE);
        }else{
            tvSkip.setVisibility(View.VISIBLE);
        }
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the automatic switch has opened MainActivity (index -3), a skip tap does
                // nothing; otherwise setting index to -2 makes the pending delayed switch stand
                // down.
                if (index != -3) {
                    index = -2;
                    Intent intent = new Intent(LaunchActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        });
        // One full-screen image view per banner is built up front, and the pager adapter hands out
        // these same views; each image URL is the server_url string followed by the banner's image
        // path.
        imgSmallBanners = new ImageView[bigBanners.size()];
        for (int i=0;i< bigBanners.size();i++){
            imgSmallBanners[i] = new ImageView(mContext);
            imgSmallBanners[i].setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imgSmallBanners[i].setScaleType(ImageView.ScaleType.FIT_XY);
            String imgBanner = bigBanners.get(i).getImage();
            ImageLoader.getInstance().displayImage(getString(R.string.server_url) + imgBanner, imgSmallBanners[i]);
        }
        initViewPager();
    }

    @Override
    protected int getBodyLayoutResId() {
        return R.layout.layout_header_pager;
    }

    @Override
    protected int getMenuLayoutResId() {
        return 0;
    }

    @Override
    protected void onClickView(View view) {
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen, and the key event still passes on to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer loop, drops queued page switches and the delayed runnable, and
        // interrupts the timer thread if it is sleeping.
        isRunning = false;
        viewHandler.removeCallbacksAndMessages(null);
        if (thread != null) {
            thread.interrupt();
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        if (event instanceof MyEvent) {
            // The one-second delay keeps the last banner on screen. The switch is dropped if skip
            // (index -2) or an earlier switch (index -3) already ran, or paging has resumed (isRunning true).
            viewHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (index != -2 && index != -3) {
                        if(!isRunning) {
                            index = -3;
                            Intent intent = new Intent(LaunchActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }, 1000);
        }
    }
    @Override
    public void onResume() {
        super.onResume();


    }
    @Override
    public void onClick(View v) {

    }
    private void initViewPager() {
        pagerLayout = (LinearLayout) findViewById(R.id.view_pager_content);
        vprSmallBanner = new ViewPager(mContext);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        vprSmallBanner.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        pagerLayout.removeAllViews();
        pagerLayout.addView(vprSmallBanner);

        if (adapter == null) {
            adapter = new BannerPagerAdapter();
            vprSmallBanner.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
        vprSmallBanner.setOnPageChangeListener(new AdPageChangeListener());
        // The thread is created once per instance; on a later call only isRunning is set back to
        // true.
        if(thread == null) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // switch to the next banner every two seconds until the last one is shown
                    while (isRunning) {
                        if (!isContinue) {
                            continue;//是否继续轮询
                        }
                        // The message code is the page to show, which handleMessage passes to
                        // setCurrentItem. With three banners, pages 0, 1 and 2 are sent two
                        // seconds apart; then the counter reaches 3, the loop stops and MyEvent is
                        // posted.
                        viewHandler.sendEmptyMessage(atomicInteger.get());
                        atomicOption();
                    }
                }
            });
            thread.start();
        }else {
            isRunning = true;
        }
        initCirclePoint();
    }

    /**
     * Created on the thread that constructs the activity, so setCurrentItem runs on the main
     * thread.
     */
    private final Handler viewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            vprSmallBanner.setCurrentItem(msg.what);//切换图片
            super.handleMessage(msg);
        }
    };

    private void atomicOption() {
        atomicInteger.incrementAndGet();
        // imgPoints is built in initCirclePoint, which runs after the thread starts, so an early
        // pass can find it null and skip the end check.
        if (imgPoints != null) {
            // With n dots the last page is n-1, so the counter passing it marks the end.
            if (atomicInteger.get() > imgPoints.length - 1) {
                isRunning = false;
                eBus.post(new MyEvent("CoolBanner","CoolBanner"));
            }
        }
        try {
            // The interrupt from onDestroy ends this sleep early, and the loop then exits because
            // isRunning is already false.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
        }
    }

    private final class AdPageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        public void onPageSelected(int position) {
            // The old value is unused; this only moves the timer counter to the selected page.
            atomicInteger.getAndSet(position);
            // Marks the selected dot checked and every other dot normal.
            for (int i = 0; i < imgPoints.length; i++) {
                imgPoints[position].setBackgroundResource(R.drawable.banner_indicator_checked);
                if (position != i) {
                    imgPoints[i].setBackgroundResource(R.drawable.banner_indicator_normal);
                }
            }
            // Selecting the last page posts MyEvent as well, so with the timer running both may
            // fire; the index check in the delayed runnable lets only the first switch act, since
            // that one sets index to -3.
            if(position != imgPoints.length-1){
                isRunning = true;
            }else{
                isRunning = false;
                eBus.post(new MyEvent("CoolBanner","CoolBanner"));
            }
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }
    private void initCirclePoint() {
        ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);

        group.removeAllViews();
        // One dot per banner, each followed by a 20-pixel-wide empty layout as spacing.
        imgPoints = new ImageView[bigBanners.size()];

        for (int i = 0; i < bigBanners.size(); i++) {
            imgPoint = new ImageView(mContext);
            imgPoint.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            imgPoints[i] = imgPoint;

            if (i == 0) {
                imgPoints[i].setBackgroundResource(R.drawable.banner_indicator_checked);
            } else {
                imgPoints[i].setBackgroundResource(R.drawable.banner_indicator_normal);
            }
            group.addView(imgPoints[i]);
            myLayout = new LinearLayout(mContext);
            myLayout.setLayoutParams(new ViewGroup.LayoutParams(20,ViewGroup.LayoutParams.WRAP_CONTENT));
            group.addView(myLayout);
        }
    }



    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Zero pages until init has built the image views.
            return imgSmallBanners != null ? imgSmallBanners.length : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Each page is its image view itself, both added to the pager and returned as the key,
            // so an identity check matches a page to its object.
            return view == obj;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(imgSmallBanners[position]);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(imgSmallBanners[position], 0);
            return imgSmallBanners[position];
        }
    }

}
