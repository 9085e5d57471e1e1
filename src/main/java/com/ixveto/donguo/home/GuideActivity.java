/*
 * First-run guide. A ViewPager shows the three layouts in mPages through an inline PagerAdapter. A
 * page listener shows the start button only on the last page. That button leads to MainActivity.
 */
package com.ixveto.donguo.home;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ixveto.donguo.MainActivity;
import com.ixveto.donguo.R;
import com.ixveto.donguo.base.BaseActivity;

/**
 * 首次启动的引导页: a few pages, then the main screen.
 */
public class GuideActivity extends BaseActivity {
	private int mPages[] = { R.layout.guide_page_1, R.layout.guide_page_2, R.layout.guide_page_3 };

	private View mStartBtn;

	@Override
	protected void init() {
		// The guide uses the whole screen, so the base toolbar is hidden.
		goneView(mToolbar);

		mStartBtn = findViewById(R.id.btn_start);
		mStartBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click is routed to onClickView, which checks the view id.
				onClickView(v);
			}
		});

		ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mPages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its inflated view, so an identity check is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Inflated with attachToRoot false and added here, so that destroyItem's
				// removeView undoes exactly this add.
				View page = mInflater.inflate(mPages[position], container, false);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// onPageSelected fires only when the page changes, so on the first page the button's
		// visibility comes from the layout.
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 最后一页显示"立即体验"
				if (position == mPages.length - 1) {
					showView(mStartBtn);
				} else {
					goneView(mStartBtn);
				}
			}
		});
	}

	@Override
	protected void onClickView(View v) {
		if (v.getId() == R.id.btn_start) {
			startAty(null, MainActivity.class, true);
		}
	}

	@Override
	protected int getBodyLayoutResId() {
		return R.layout.activity_guide;
	}

	@Override
	protected int getMenuLayoutResId() {
		return 0;
	}

	@Override
	public void onEventMainThread(Object obj) {

	}
}
