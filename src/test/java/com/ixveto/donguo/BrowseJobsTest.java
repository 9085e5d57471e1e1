/*
 * Drives the browsing screens under Robolectric against a fresh Shop test state per test: topics,
 * categories, goods lists, search, goods detail and reviews. Helpers open MainActivity on a tab by
 * tag, find a tab fragment's view by that same tag, build list rows through each adapter and wait
 * for asynchronous loads with Shop.until. Pull-to-refresh paging is triggered by calling the
 * view's private refresh listener by reflection. The detail page's pull-up is driven with
 * synthetic touch events. mainCtl keeps the MainActivity controller so tests can pause and resume
 * it and then see tab changes that other screens asked for.
 */
package com.ixveto.donguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.webkit.WebView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixveto.cocolib.views.PullShowDetailLayout;
import com.ixveto.donguo.common.GoodsDetailActivity;
import com.ixveto.donguo.common.GoodsListActivity;
import com.ixveto.donguo.common.SearchActivity;
import com.ixveto.donguo.common.ShowCommentActivity;
import com.ixveto.donguo.common.TopicDetailActivity;
import com.ixveto.donguo.login.LoginActivity;
import com.ixveto.donguo.model.Goods;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Issue 5: topics, categories, goods list, search, goods detail and reviews (J07 to J12). */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {
	/**
	 * Set by tab(); tests that pause or resume it must have called tab() first.
	 */
	private ActivityController<MainActivity> mainCtl;

	@Before
	public void setUp() throws Exception {
		Shop.newTest();
	}

	@After
	public void tearDown() throws Exception {
		Shop.endTest();
	}

	/**
	 * Selects the tab by tag and then also clicks that tab's view, so a click listener on the tab
	 * runs as well as the switch. The 200 ms of looper time lets the fragment attach and begin
	 * loading.
	 */
	private MainActivity tab(String tag) throws Exception {
		mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mainCtl.get();
		FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		host.setCurrentTabByTag(tag);
		host.getTabWidget().getChildTabViewAt(host.getCurrentTab()).performClick();
		Shop.idle(200);
		return main;
	}

	private static View view(Activity a, String tag) {
		// findFragmentByTag gives null for a tab whose fragment was never added, which would throw
		// here, so call this only after that tab has been shown.
		return ((MainActivity) a).getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	/**
	 * For a ListView, getCount includes the header and footer views, which are subtracted so only
	 * data rows are counted. For example, with 1 header, 3 items and no footer, getCount is 4 and
	 * this returns 3.
	 */
	private static int rows(AdapterView<?> list) {
		int n = list.getCount();
		if (list instanceof ListView) {
			n -= ((ListView) list).getHeaderViewsCount() + ((ListView) list).getFooterViewsCount();
		}
		return n;
	}

	/** The row view of position as its adapter makes it (headers of a pull list skipped). */
	private static View row(AdapterView<?> list, int position) {
		int skip = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		// The position is offset past the headers, and a null convertView makes the adapter build
		// a fresh row each call. A test that clicks a child therefore clicks that fresh view, not
		// the one on screen.
		return list.getAdapter().getView(position + skip, null, (ViewGroup) list);
	}

	private static GridView grid(Activity list) {
		// The grid sits inside the pull-to-refresh wrapper; the cast is unchecked.
		return ((PullToRefreshBase<GridView>) list.findViewById(R.id.pull_list_topic_view)).getRefreshableView();
	}

	private static String goodsName(GridView grid, int position) {
		return ((Goods) grid.getItemAtPosition(position)).getGoodsName();
	}

	/**
	 * Scans by goods name and throws AssertionError naming the missing item, so a wrong list fails
	 * with a clear message instead of returning -1.
	 */
	private static int indexOf(GridView grid, String name) {
		for (int i = 0; i < grid.getCount(); i++) {
			if (name.equals(goodsName(grid, i))) {
				return i;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	private static View holder(RecyclerView list, int position) throws InterruptedException {
		// A holder exists only once the RecyclerView has laid out and bound that position, so this
		// waits before returning its itemView.
		Shop.until(() -> list.findViewHolderForAdapterPosition(position) != null);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	private static GoodsListActivity loadedList(Activity from) throws Exception {
		GoodsListActivity list = Shop.next(from);
		// Shop.next gives the GoodsListActivity started from the given activity, and this waits
		// until its first page has at least one item.
		Shop.until(() -> grid(list).getCount() > 0);
		return list;
	}

	private static void pullUp(PullToRefreshBase<?> view) throws Exception {
		// Calls the private mOnRefreshListener2 of PullToRefreshBase directly, as if the user had
		// pulled past the end. The cast needs that listener to be an OnRefreshListener2, and the
		// call needs it to be set.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2) f.get(view)).onPullUpToRefresh(view);
	}

	private static void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		// One down event, then five moves 10 ms apart, each covering a fifth of the distance, then
		// up at 60 ms, all at the view's horizontal centre. For example, dragging from 900 to 100
		// moves through 740, 580, 420, 260 and 100.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		for (int i = 1; i <= 5; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 5, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, toY, 0));
	}

	private static GoodsDetailActivity detail(int id) throws Exception {
		// Opens goods detail by its id extra and waits until the name is filled, the sign that the
		// detail request has been answered.
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GoodsDetailActivity.class);
		intent.putExtra("id", id);
		GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
		Shop.until(() -> Shop.text(detail, R.id.txt_name).length() > 0);
		return detail;
	}

	@Test
	public void j07TopicTabOpensTheSpecialsPager() throws Exception {
		MainActivity main = tab("topic");
		ListView list = ((PullToRefreshBase<ListView>) view(main, "topic").findViewById(R.id.pull_list_view)).getRefreshableView();
		Shop.until(() -> rows(list) == 3);
		assertEquals("春季水果节", Shop.text(row(list, 0), R.id.txt_title));
		assertEquals("April 01,2024", Shop.text(row(list, 0), R.id.txt_date));
		assertEquals("有机生活", Shop.text(row(list, 1), R.id.txt_title));

		// The position counts the pull list's header, so position 1 opens the first topic, whose
		// title is checked next.
		list.performItemClick(null, 1, 0);
		TopicDetailActivity topic = Shop.next(main);
		Shop.until(() -> topic.findViewById(R.id.gv_recycler_view) != null);
		assertEquals("春季水果节", Shop.text(topic, R.id.tv_viewPager_title));
		assertEquals("当季最新鲜的水果，产地直发。", Shop.text(topic, R.id.tv_viewPager_content));
		ViewGroup pager = (ViewGroup) topic.findViewById(R.id.pager_container);
		android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) pager.getChildAt(0);
		// The adapter holds 5 pages but only the laid-out children are scanned; the goods page is
		// found among them by its text, not by index.
		assertEquals(5, vp.getAdapter().getCount());
		View goodsPage = null;
		for (int i = 0; i < vp.getChildCount(); i++) {
			View page = vp.getChildAt(i);
			if (page.findViewById(R.id.tv_viewPager) != null && "果肉细嫩的脐橙".equals(Shop.text(page, R.id.tv_viewPager))) {
				goodsPage = page;
			}
		}
		assertEquals("￥35.00", Shop.text(goodsPage, R.id.tv_viewPager_price));
		goodsPage.findViewById(R.id.tv_viewPager_hot).performClick();
		// The hot button on that page must start goods detail with id 2.
		assertEquals(2, shadowOf(topic).getNextStartedActivity().getIntExtra("id", 0));

		GridView grid = (GridView) topic.findViewById(R.id.gv_recycler_view);
		assertEquals(4, grid.getCount());
		grid.performItemClick(null, 0, 0);
		GoodsDetailActivity goods = Shop.next(topic);
		Shop.until(() -> "新西兰奇异果".equals(Shop.text(goods, R.id.txt_name)));
	}

	@Test
	public void j08CategoryTabFillsSubCategoriesHotGoodsAndThemes() throws Exception {
		MainActivity main = tab("category");
		View root = view(main, "category");
		ListView mains = (ListView) root.findViewById(R.id.list_view_main);
		ListView subs = (ListView) root.findViewById(R.id.list_view_sub);
		RecyclerView hots = (RecyclerView) root.findViewById(R.id.recycler_view);
		ViewGroup themes = (ViewGroup) root.findViewById(R.id.flow_layout_scence_tag);
		Shop.until(() -> rows(mains) == 3);
		// The first main category's right-hand line is invisible while that row is the current
		// one.
		assertEquals(View.INVISIBLE, row(mains, 0).findViewById(R.id.line_right).getVisibility());
		assertEquals("进口水果", Shop.text(row(subs, 2), R.id.txt_sub_category));
		assertEquals(2, hots.getAdapter().getItemCount());

		mains.performItemClick(null, 1, 0);
		// Switching the main category refills the sub list, the theme name and tags, and the hot
		// goods; 300 ms gives those updates time.
		Shop.idle(300);
		assertEquals(4, rows(subs));
		assertEquals("全部", Shop.text(row(subs, 0), R.id.txt_sub_all));
		assertEquals("叶菜", Shop.text(row(subs, 1), R.id.txt_sub_category));
		assertEquals("蔬菜专题", Shop.text(root, R.id.txt_theme_name));
		assertEquals(2, themes.getChildCount());
		assertEquals("黄心土豆", Shop.text(holder(hots, 1), R.id.txt_name));

		// The tag sits inside the sub-category row; tapping it opens a goods list filtered by that
		// tag and titled with its text.
		ViewGroup tags = (ViewGroup) row(subs, 1).findViewById(R.id.flowLayout_tag);
		assertEquals("有机", ((android.widget.TextView) tags.getChildAt(0)).getText().toString());
		tags.getChildAt(0).performClick();
		GoodsListActivity byTag = loadedList(main);
		assertEquals("有机", byTag.getIntent().getStringExtra("title"));
		assertEquals(1, grid(byTag).getCount());
		assertEquals("有机菠菜", goodsName(grid(byTag), 0));

		subs.performItemClick(null, 2, 0);
		GoodsListActivity bySub = loadedList(main);
		assertEquals(2, grid(bySub).getCount());
		assertEquals("根茎", bySub.getIntent().getStringExtra("title"));

		holder(hots, 1).findViewById(R.id.layout_item_hot).performClick();
		GoodsDetailActivity goods = Shop.next(main);
		Shop.until(() -> "黄心土豆".equals(Shop.text(goods, R.id.txt_name)));

		root.findViewById(R.id.txt_all_goods).performClick();
		GoodsListActivity all = loadedList(main);
		assertEquals("全部商品", all.getIntent().getStringExtra("title"));
		// All goods shows only the first page, 20 items.
		assertEquals(20, grid(all).getCount());
	}

	@Test
	public void j09GoodsListSortsPagesAndAddsToCart() throws Exception {
		Shop.login();
		MainActivity main = tab("category");
		View root = view(main, "category");
		Shop.until(() -> rows((ListView) root.findViewById(R.id.list_view_main)) == 3);
		root.findViewById(R.id.txt_all_goods).performClick();
		GoodsListActivity list = loadedList(main);
		GridView grid = grid(list);
		assertEquals("黄心土豆", goodsName(grid, 0));
		pullUp((PullToRefreshBase<?>) list.findViewById(R.id.pull_list_topic_view));
		// A pull-up appends the next page: 20 plus 1 gives 21.
		Shop.until(() -> grid.getCount() == 21);
		assertEquals("新人专享鸡蛋", goodsName(grid, 20));

		list.findViewById(R.id.txt_price).performClick();
		// Changing the sort reloads from the first page, so the count drops back to 20. A second
		// tap on price reverses the order.
		Shop.until(() -> grid.getCount() == 20 && "智利车厘子".equals(goodsName(grid, 0)));
		assertEquals("价格↓", Shop.text(list, R.id.txt_price));
		list.findViewById(R.id.txt_price).performClick();
		Shop.until(() -> "新人专享鸡蛋".equals(goodsName(grid, 0)));
		list.findViewById(R.id.txt_hot).performClick();
		Shop.until(() -> "香菇".equals(goodsName(grid, 0)));

		// The row is built fresh from the adapter. Its add button opens the spec dialog, where
		// picking the second spec shows its price and txt_add raises the quantity before btn_add
		// submits.
		row(grid, indexOf(grid, "红富士苹果")).findViewById(R.id.img_add).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		ViewGroup specs = (ViewGroup) dlg.findViewById(R.id.flowLayout_spec);
		assertEquals(2, specs.getChildCount());
		specs.getChildAt(1).performClick();
		assertEquals("￥55.00", ((android.widget.TextView) dlg.findViewById(R.id.txt_price)).getText().toString());
		dlg.findViewById(R.id.txt_add).performClick();
		dlg.findViewById(R.id.btn_add).performClick();
		Shop.until(() -> Shop.toast("加入购物车成功, 当前购物车中商品数量: 5"));

		// Finishing the list and resuming MainActivity brings the cart tab up to date; the third
		// cart row must hold the new spec with quantity 2.
		list.finish();
		mainCtl.pause().resume();
		FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		host.setCurrentTabByTag("cart");
		Shop.idle(200);
		ListView cart = (ListView) view(main, "cart").findViewById(R.id.list_view);
		Shop.until(() -> cart.getCount() == 3);
		assertEquals("10斤装", Shop.text(row(cart, 2), R.id.txt_spec));
		assertEquals("2", Shop.text(row(cart, 2), R.id.txt_qty));
	}

	@Test
	public void j10SearchListsMatchesKeepsHistoryAndAddsToCart() throws Exception {
		Shop.login();
		MainActivity main = tab("home");
		main.findViewById(R.id.rl_home_search).performClick();
		SearchActivity search = Shop.next(main);
		ViewGroup hot = (ViewGroup) search.findViewById(R.id.search_flayout);
		Shop.until(() -> hot.getChildCount() == 4);
		((EditText) search.findViewById(R.id.edt_search_input)).setText("菇");
		search.findViewById(R.id.img_search).performClick();
		RecyclerView results = (RecyclerView) search.findViewById(R.id.search_recycler_view);
		// A search shows the result list and hides the hot-recommendation panel; the expected
		// count for this query is 9.
		Shop.until(() -> results.getAdapter().getItemCount() == 9);
		assertEquals(View.GONE, search.findViewById(R.id.rl_search_hot_recomment).getVisibility());
		assertEquals("香菇", Shop.text(holder(results, 0), R.id.txt_name));
		holder(results, 0).findViewById(R.id.img_add).performClick();
		Shop.until(() -> Shop.toast("加入购物车成功, 当前购物车中商品数量: 4"));

		main.findViewById(R.id.rl_home_search).performClick();
		SearchActivity again = Shop.next(main);
		// Reopening search must list the earlier query in the history.
		ViewGroup history = (ViewGroup) again.findViewById(R.id.search_history_flayout);
		assertEquals(1, history.getChildCount());
		assertEquals("菇", ((android.widget.TextView) history.getChildAt(0)).getText().toString());
	}

	@Test
	public void j11GoodsDetailPicksSkuAddsToCartFavouritesAndShowsHtml() throws Exception {
		Shop.login();
		MainActivity main = tab("category");
		RecyclerView hots = (RecyclerView) view(main, "category").findViewById(R.id.recycler_view);
		holder(hots, 0).findViewById(R.id.layout_item_hot).performClick();
		GoodsDetailActivity detail = Shop.next(main);
		Shop.until(() -> "红富士苹果".equals(Shop.text(detail, R.id.txt_name)));
		assertEquals("29.90", Shop.text(detail, R.id.txt_sale_price));
		assertEquals("商超价￥39.90", Shop.text(detail, R.id.txt_market_price));
		// The cart badge is polled because it fills from a separate request; it starts at 3 for
		// the logged-in user.
		Shop.until(() -> "3".equals(Shop.text(detail, R.id.txt_notify_cart)));

		ViewGroup skus = (ViewGroup) detail.findViewById(R.id.flowLayout_spec);
		assertEquals(2, skus.getChildCount());
		skus.getChildAt(1).performClick();
		assertEquals("55.00", Shop.text(detail, R.id.txt_sale_price));
		detail.findViewById(R.id.txt_add).performClick();
		Shop.idle(100); // ButterKnife takes one click a frame
		assertEquals("2", Shop.text(detail, R.id.txt_qty));
		detail.findViewById(R.id.txt_add_to_cart).performClick();
		Shop.until(() -> Shop.toast("加入购物车成功."));
		// 3 items already in the cart plus the quantity of 2 added here gives 5.
		assertEquals("5", Shop.text(detail, R.id.txt_notify_cart));

		detail.findViewById(R.id.txt_love).performClick();
		Shop.until(() -> Shop.toast("收藏成功"));
		detail.findViewById(R.id.txt_love).performClick();
		// A second tap toggles the favourite off again.
		Shop.until(() -> Shop.toast("取消收藏成功"));

		PullShowDetailLayout pull = (PullShowDetailLayout) detail.findViewById(R.id.pull_layout);
		View info = detail.findViewById(R.id.layout_top);
		// Climbs the parent chain from the top layout to its enclosing ScrollView, which holds the
		// upper detail part.
		while (!(info instanceof ScrollView)) {
			info = (View) info.getParent();
		}
		info.scrollTo(0, 100000); // the user has read to the bottom
		Shop.idle(300);
		// Drags upward from 90% to 10% of the layout's height; for a height of 1000 that is 900 to
		// 100. The pull layout must then be OPEN and load the HTML.
		drag(pull, pull.getHeight() * 0.9f, pull.getHeight() * 0.1f);
		Shop.idle(500);
		assertEquals(PullShowDetailLayout.Status.OPEN, pull.getStatus());
		WebView web = (WebView) detail.findViewById(R.id.web_view);
		Shop.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data; // taken as it stands, its '%' and '#' too
		assertTrue(html.contains("<h3>红富士苹果</h3>") && html.contains("max-width: 100%"));

		// The cart icon finishes detail; after resuming, MainActivity must be on the cart tab.
		detail.findViewById(R.id.img_cart).performClick();
		assertTrue(detail.isFinishing());
		mainCtl.pause().resume();
		assertEquals("cart", ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
	}

	@Test
	public void j12ReviewsListRatingTextPicturesAndDate() throws Exception {
		GoodsDetailActivity detail = detail(1);
		assertEquals("2人参与评分", Shop.text(detail, R.id.txt_comment));
		detail.findViewById(R.id.layout_comment).performClick();
		ShowCommentActivity comments = Shop.next(detail);
		ListView list = ((PullToRefreshBase<ListView>) comments.findViewById(R.id.pull_list_view)).getRefreshableView();
		// The first review has no reply, so its reply layout is GONE, while the second shows one.
		// The date must be in yyyy-MM-dd HH:mm:ss form.
		Shop.until(() -> rows(list) == 2);
		View first = row(list, 0);
		assertEquals("小果", Shop.text(first, R.id.txt_name));
		assertEquals("个头偏小，味道还行。", Shop.text(first, R.id.txt_content));
		assertEquals(3, (int) ((RatingBar) first.findViewById(R.id.rating_bar)).getRating());
		assertEquals(2, ((RecyclerView) first.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
		assertTrue(Shop.text(first, R.id.txt_comment_date).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals(View.GONE, first.findViewById(R.id.layout_comment).getVisibility());
		View second = row(list, 1);
		assertEquals("苹果很脆很甜，包装完好。", Shop.text(second, R.id.txt_content));
		assertEquals(View.VISIBLE, second.findViewById(R.id.layout_comment).getVisibility());
	}

	@Test
	public void addingToTheCartNeedsLoginAndKeepsThePurchaseLimit() throws Exception {
		MainActivity main = tab("category");
		Shop.until(() -> rows((ListView) view(main, "category").findViewById(R.id.list_view_main)) == 3);
		view(main, "category").findViewById(R.id.txt_all_goods).performClick();
		GoodsListActivity list = loadedList(main);
		// Without a session the add button starts LoginActivity straight away, with no request.
		row(grid(list), 0).findViewById(R.id.img_add).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		GoodsDetailActivity detail = detail(2);
		detail.findViewById(R.id.txt_add_to_cart).performClick();
		Shop.until(() -> Shop.toast("加入购物车失败：您还没有登录或登录已经失效"));
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// Idles between taps so the next click on the same screen is taken.
		Shop.idle(100);
		detail.findViewById(R.id.txt_love).performClick();
		Shop.until(() -> Shop.toast("还没有登录，请先登录"));

		Shop.login();
		pullUp((PullToRefreshBase<?>) list.findViewById(R.id.pull_list_topic_view));
		// The purchase-limited goods arrives on the second page. Its first add succeeds, and its
		// second is refused with the limit message.
		Shop.until(() -> grid(list).getCount() == 21);
		View limited = row(grid(list), indexOf(grid(list), "新人专享鸡蛋")).findViewById(R.id.img_add);
		limited.performClick();
		Shop.until(() -> Shop.toast("加入购物车成功, 当前购物车中商品数量: 4"));
		limited.performClick();
		Shop.until(() -> Shop.toast("新人专享鸡蛋为限购商品。\n 推荐更多的新会员，便可获得多次购买机会。"));
	}

	@Test
	public void searchRefusesAnEmptyQueryAndSearchesByHotTag() throws Exception {
		MainActivity main = tab("home");
		main.findViewById(R.id.rl_home_search).performClick();
		SearchActivity search = Shop.next(main);
		ViewGroup hot = (ViewGroup) search.findViewById(R.id.search_flayout);
		Shop.until(() -> hot.getChildCount() == 4);
		search.findViewById(R.id.img_search).performClick();
		// An empty query is refused on the spot, so the toast is read without polling.
		assertTrue(Shop.toast("请输入要搜索的内容"));

		hot.getChildAt(0).performClick();
		RecyclerView results = (RecyclerView) search.findViewById(R.id.search_recycler_view);
		Shop.until(() -> results.getAdapter().getItemCount() == 2);
		assertEquals("智利车厘子", Shop.text(holder(results, 0), R.id.txt_name));
		// Tapping the same hot tag again and idling lets it be stored; the test reads it back
		// under SearchHotMsg through a new SharedPreferenceHelper on the package-named file.
		hot.getChildAt(0).performClick();
		Shop.idle(300);
		assertEquals("进口", new com.ixveto.cocolib.utils.SharedPreferenceHelper(search, search.getPackageName()).getValue("SearchHotMsg"));

		((EditText) search.findViewById(R.id.edt_search_input)).setText("榴莲");
		Shop.idle(100);
		search.findViewById(R.id.img_search).performClick();
		// A query with no matches shows the empty text and hides the result list.
		Shop.until(() -> search.findViewById(R.id.txt_empty).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, results.getVisibility());
	}

	@Test
	public void topicWithoutCategoryGridOrDescriptionOpensTheGoodsOfItsLastPage() throws Exception {
		// The seed is edited before the activity is built, so the third topic loads with an empty
		// description.
		Shop.seeded(seed -> seed.getAsJsonArray("specials").get(2).getAsJsonObject().addProperty("description", ""));
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TopicDetailActivity.class);
		intent.putExtra("id", 3);
		TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
		android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) ((ViewGroup) topic.findViewById(R.id.pager_container)).getChildAt(0);
		// This topic gives four pages and no category grid; its goods page must open goods id 7.
		Shop.until(() -> vp.getAdapter() != null && vp.getChildCount() == 4);
		assertEquals(null, topic.findViewById(R.id.gv_recycler_view));
		assertEquals("周末餐桌", Shop.text(topic, R.id.tv_viewPager_title));
		for (int i = 0; i < vp.getChildCount(); i++) {
			View page = vp.getChildAt(i);
			if (page.findViewById(R.id.tv_viewPager) != null && "软糯的黄心土豆".equals(Shop.text(page, R.id.tv_viewPager))) {
				page.findViewById(R.id.tv_viewPager_hot).performClick();
			}
		}
		assertEquals(7, shadowOf(topic).getNextStartedActivity().getIntExtra("id", 0));
	}

	@Test
	public void categoriesThatDidNotLoadLoadWhenTheUserComesBack() throws Exception {
		Shop.serverDown();
		MainActivity main = tab("category");
		Shop.idle(1000); // the first load fails: the server is down
		assertTrue(Shop.toast("数据请求失败: 网络可能不给力."));
		// After the server restarts, a pause and resume must retry the failed category load and
		// fill the main list.
		Shop.restart();
		mainCtl.pause();
		mainCtl.resume();
		ListView mains = (ListView) view(main, "category").findViewById(R.id.list_view_main);
		Shop.until(() -> rows(mains) == 3);
	}

	@Test
	public void goodsWithoutReviewsShowTheEmptyText() throws Exception {
		GoodsDetailActivity detail = detail(2);
		assertEquals("0人参与评分", Shop.text(detail, R.id.txt_comment));
		detail.findViewById(R.id.layout_comment).performClick();
		ShowCommentActivity comments = Shop.next(detail);
		// With no reviews, the comment list shows its empty text.
		Shop.until(() -> comments.findViewById(R.id.txt_empty).getVisibility() == View.VISIBLE);
	}
}
