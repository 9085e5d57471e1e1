/*
 * Covers the app's start, the update check, push notifications, the home tab's sections and
 * routes, the coupon centre and the article web page, with each test running between Shop.newTest
 * and Shop.endTest. Activities are built directly with Robolectric, and what a screen does is read
 * from the Intent it records. started() returns the newest recorded start and drops the older ones
 * from Robolectric's single list, and setUp calls it so each test begins with none recorded.
 * newerServer raises the server's version through the shopstub.version system property and
 * Shop.restart, and tearDown clears the property.
 */
package com.ixveto.donguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import cn.jpush.android.api.JPushInterface;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ixveto.donguo.common.GoodsDetailActivity;
import com.ixveto.donguo.common.GoodsListActivity;
import com.ixveto.donguo.common.SearchActivity;
import com.ixveto.donguo.common.TopicDetailActivity;
import com.ixveto.donguo.home.GetCouponActivity;
import com.ixveto.donguo.login.LoginActivity;
import com.ixveto.donguo.me.ArticleDateActivity;
import com.ixveto.donguo.me.MoreActivity;
import com.ixveto.donguo.utils.CustomDialogUpd;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 4: update check, push, home tab, coupon centre, article page (J02-J06), and the start's home tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	@Before
	public void setUp() throws Exception {
		Shop.newTest();
		started();
	}

	@After
	public void tearDown() throws Exception {
		Shop.endTest();
		// A leftover property would make a later Shop.restart report the newer version again.
		System.clearProperty("shopstub.version");
	}

	/** The next activity anyone started (Robolectric keeps one list), null when none; drains it when called bare. */
	private static Intent started() {
		Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Each call in the condition removes one entry, so the empty loop drains the list.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// older starts are not the ones a test looks for
		}
		return first;
	}

	/**
	 * Clears older starts, lets the main looper run, clicks, and returns the newest start the
	 * click caused, or null if there was none.
	 */
	private static Intent click(View v) {
		started();
		shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a looper turn
		v.performClick();
		return started();
	}

	/** MainActivity as the launcher path leaves it, its home tab filled from the server. */
	private static MainActivity home() throws Exception {
		// Built with no Intent, as a launcher start would build it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView groups = (ListView) main.findViewById(R.id.lv_new_goods);
		// Waits until the three groups are both in the adapter and laid out as children, because
		// tests read on-screen children with getChildAt.
		Shop.until(() -> groups.getCount() == 3 && groups.getChildCount() == 3);
		return main;
	}

	private static void newerServer() throws Exception {
		// A server version above the app's own makes MainActivity offer an update. Shop.restart is
		// called after the property is set.
		System.setProperty("shopstub.version", "1.1.0");
		Shop.restart();
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void startGoesFromWelcomeThroughSplashToOneFilledHomeTab() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent launch = StartApp.follow(welcome, 10000);
		assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
		Intent main = StartApp.follow(splash, 15000);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// Extra time passes after MainActivity's start, so the check below can show that the
		// splash starts it only once.
		Shop.idle(1500);
		assertNull("MainActivity started twice", started());
		MainActivity shown = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		Shop.until(() -> ((ListView) shown.findViewById(R.id.lv_new_goods)).getCount() == 3);
		assertEquals("home", shown.getCurrentTab());
		// A positive height shows that the home section has been laid out, not just created.
		assertTrue(shown.findViewById(R.id.home_iv_all_goods).getHeight() > 0);
	}

	@Test
	public void splashGoesOnWhenItsRequestFails() throws Exception {
		// With the server down from the welcome screen on, the splash's request fails. The test
		// expects the failure toast and a next screen, the guide, all the same.
		Shop.serverDown();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent next = StartApp.follow(welcome, 20000);
		Shop.restart();
		assertTrue(ShadowToast.showedToast("数据请求失败: 网络可能不给力."));
		assertNotNull("the splash stays after its request failed", next);
		assertEquals(com.ixveto.donguo.home.GuideActivity.class.getName(), next.getComponent().getClassName());
	}

	// ---------------------------------------------------------------- J02 update check

	@Test
	public void j02UpdateDialogDownloadsTheFileAndLeavesAnUnsignedOneUninstalled() throws Exception {
		newerServer();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Shop.until(() -> dialog() instanceof CustomDialogUpd);
		Dialog upd = dialog();
		assertEquals("版本升级", ((TextView) upd.findViewById(R.id.txt_dialog_title)).getText().toString());
		assertEquals("检测到新版本，是否升级？", ((TextView) upd.findViewById(R.id.txt_dialog_message)).getText().toString());
		// Accepting closes the update dialog and replaces it with a ProgressDialog for the
		// download.
		upd.findViewById(R.id.btn_dialog_positive).performClick();
		assertFalse(upd.isShowing());
		ProgressDialog pd = (ProgressDialog) dialog();
		assertTrue(pd.isShowing());
		Shop.until(() -> !pd.isShowing());
		// The download goes to update.apk in the cache dir, and its content names the versioned
		// package file.
		File apk = new File(main.getCacheDir(), "update.apk");
		assertTrue(new String(java.nio.file.Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).contains("donguo-1.1.0.apk"));
		// No install Intent is recorded for the unsigned file.
		assertNull("an unsigned file must not be installed", started());
	}

	@Test
	public void updateCancelClosesMoreAsksTheSameAndSameVersionShowsNoDialog() throws Exception {
		newerServer();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Shop.until(() -> dialog() instanceof CustomDialogUpd);
		Dialog first = dialog();
		// Cancel only closes the dialog and starts nothing.
		first.findViewById(R.id.btn_dialog_negative).performClick();
		assertFalse(first.isShowing());

		FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		// Tab 4 holds img_more, which leads to MoreActivity.
		host.getTabWidget().getChildTabViewAt(4).performClick();
		Shop.idle(200);
		Intent more = click(main.findViewById(R.id.img_more));
		assertEquals(MoreActivity.class.getName(), more.getComponent().getClassName());
		MoreActivity moreScreen = Robolectric.buildActivity(MoreActivity.class, more).setup().get();
		moreScreen.findViewById(R.id.layout_update).performClick();
		// The update entry in MoreActivity asks again with a new dialog instance, so the wait also
		// checks that it is not the first one.
		Shop.until(() -> dialog() != first && dialog() instanceof CustomDialogUpd);
		// with the server gone the download fails: the progress closes and says so
		Shop.serverDown();
		dialog().findViewById(R.id.btn_dialog_positive).performClick();
		ProgressDialog pd = (ProgressDialog) dialog();
		Shop.until(() -> !pd.isShowing() && Shop.toast("下载更新失败: 网络可能不给力."));

		// Goes back to the app's own version: the More entry now answers with a toast, and a fresh
		// MainActivity shows no dialog.
		System.clearProperty("shopstub.version");
		Shop.restart();
		// The latest dialog is remembered so the check below can see that no new one appeared.
		Dialog before = dialog();
		moreScreen.findViewById(R.id.layout_update).performClick();
		Shop.until(() -> Shop.toast("已经是最新版本"));
		Robolectric.buildActivity(MainActivity.class).setup();
		Shop.idle(1000);
		assertTrue("no dialog at the app's own version", dialog() == before);
	}

	// ---------------------------------------------------------------- J03 push

	@Test
	public void j03LoginSetsAliasAndAnOpenedNotificationBringsUpItsTab() throws Exception {
		Shop.login();
		// Logging in sets the push alias to the logged-in mobile.
		assertEquals(Shop.MOBILE, JPushInterface.getAlias(RuntimeEnvironment.getApplication()));

		// Clears the starts from login, so the one read after the broadcast comes from the push
		// receiver.
		started();
		// The notification's extra names a tab. The receiver's start carries that tab as the
		// MyReceiver extra, and MainActivity opens on it.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"tab\":\"cart\"}"));
		Shop.idle(200);
		Intent opened = started();
		assertEquals("cart", opened.getStringExtra("MyReceiver"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
		assertEquals("cart", main.getCurrentTab());
	}

	@Test
	public void notificationOfASpecialSwitchesTheRunningMainActivityToTopic() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("home", controller.get().getCurrentTab());
		// A notification with no extra leads to the topic tab.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED));
		Shop.idle(200);
		assertEquals("topic", started().getStringExtra("MyReceiver"));
		// The running MainActivity shows the new tab once it has been paused and resumed.
		controller.pause().resume();
		assertEquals("topic", controller.get().getCurrentTab());
	}

	// ---------------------------------------------------------------- J04 home tab

	@Test
	public void j04HomeTabShowsEverySectionFromTheServer() throws Exception {
		MainActivity main = home();
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_home_fragment).getVisibility());
		ViewGroup banner = (ViewGroup) main.findViewById(R.id.banner);
		// The banner's second child holds one child per banner image, three in the seed.
		assertEquals(3, ((ViewGroup) banner.getChildAt(1)).getChildCount());
		for (int id : new int[] {R.id.home_iv_all_goods, R.id.home_iv_running_week, R.id.home_iv_red_packet, R.id.home_iv_hot_goods}) {
			// Each entry image must have a non-zero width and height, that is, it must have been
			// laid out.
			assertTrue(main.findViewById(id).getWidth() > 0 && main.findViewById(id).getHeight() > 0);
		}
		RecyclerView icons = (RecyclerView) main.findViewById(R.id.recycler_view_category_unique);
		assertEquals(5, icons.getAdapter().getItemCount());
		assertEquals("国产水果", Shop.text(icons.getChildAt(0), R.id.tv_spec_name));
		ListView features = (ListView) main.findViewById(R.id.recycler_view_goods_unique);
		assertEquals(2, features.getCount());
		assertEquals("当季水果", Shop.text(features.getChildAt(0), R.id.tv_table_msg));
		// Each feature row nests its own ListView of goods, four in the first row.
		assertEquals(4, ((ListView) features.getChildAt(0).findViewById(R.id.item_lv_kind)).getCount());
		ViewGroup guess = (ViewGroup) main.findViewById(R.id.recycler_view_guess);
		assertEquals(4, guess.getChildCount());
		assertEquals("智利车厘子", Shop.text(guess.getChildAt(0), R.id.item_tv_name));
		assertEquals(4, ((RecyclerView) main.findViewById(R.id.recycler_view_images)).getAdapter().getItemCount());
		assertEquals("春季水果节", Shop.text(((ViewGroup) main.findViewById(R.id.lv_new_goods)).getChildAt(0), R.id.txt_new_goods_title));
	}

	@Test
	public void homeRoutesLeadToTheirScreensAndTabs() throws Exception {
		MainActivity main = home();
		FragmentTabHost host = main.mTabHost;
		// Banner page 0 routes to the goods list with main category id 1.
		Intent i = click(bannerPage(main, 0));
		assertEquals(GoodsListActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("mainId", 0));

		i = click(main.findViewById(R.id.home_iv_all_goods));
		assertEquals(GoodsListActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(11, i.getIntExtra("subId", 0));
		i = click(main.findViewById(R.id.home_iv_hot_goods));
		assertEquals(4, i.getIntExtra("tagId", 0));
		i = click(main.findViewById(R.id.home_iv_red_packet));
		assertEquals("coupon centre needs a login first", LoginActivity.class.getName(), i.getComponent().getClassName());

		RecyclerView icons = (RecyclerView) main.findViewById(R.id.recycler_view_category_unique);
		i = click(icons.getChildAt(1).findViewById(R.id.iv_spec_category));
		assertEquals("进口水果", i.getStringExtra("title"));
		assertEquals(12, i.getIntExtra("subId", 0));

		ListView features = (ListView) main.findViewById(R.id.recycler_view_goods_unique);
		i = click(features.getChildAt(1).findViewById(R.id.rl_table_kind));
		assertEquals(21, i.getIntExtra("subId", 0));
		ListView kindGoods = (ListView) features.getChildAt(0).findViewById(R.id.item_lv_kind);
		started();
		// Item clicks do not go through click(), so starts are cleared by hand before the click
		// and read after it.
		kindGoods.performItemClick(kindGoods.getChildAt(1), 1, 1);
		i = started();
		assertEquals(GoodsDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(2, i.getIntExtra("id", 0));

		ViewGroup guess = (ViewGroup) main.findViewById(R.id.recycler_view_guess);
		assertEquals(3, click(guess.getChildAt(0).findViewById(R.id.iv_goods_like)).getIntExtra("id", 0));
		RecyclerView hot = (RecyclerView) main.findViewById(R.id.recycler_view_images);
		assertEquals(11, click(hot.getChildAt(1)).getIntExtra("id", 0));

		ListView groups = (ListView) main.findViewById(R.id.lv_new_goods);
		started();
		groups.performItemClick(groups.getChildAt(2), 2, 2);
		i = started();
		assertEquals(TopicDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(3, i.getIntExtra("id", 0));
		assertEquals("周末餐桌", i.getStringExtra("title"));

		assertEquals(SearchActivity.class.getName(), click(main.findViewById(R.id.rl_home_search)).getComponent().getClassName());
		click(main.findViewById(R.id.rl_home_more));
		assertTrue(Shop.toast("团购功能开发中..."));

		// The fifth category icon switches MainActivity's tab instead of starting a screen.
		click(icons.getChildAt(4).findViewById(R.id.iv_spec_category));
		assertEquals("category", host.getCurrentTabTag());
		// Goes back to home so the running-week image is on screen for the next click.
		host.setCurrentTabByTag("home");
		Shop.idle(200);
		click(main.findViewById(R.id.home_iv_running_week));
		assertEquals("topic", host.getCurrentTabTag());
	}

	/** The banner's page {@code index} (its adapter hands out the same view for each round). */
	private static View bannerPage(MainActivity main, int index) {
		// Child 0 of the banner is its ViewPager. instantiateItem returns the page view so a test
		// can click it.
		ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
		return (View) pager.getAdapter().instantiateItem(pager, index);
	}

	@Test
	public void pullToRefreshLoadsTheHomePageAgain() throws Exception {
		MainActivity main = home();
		PullToRefreshScrollView pull = (PullToRefreshScrollView) main.findViewById(R.id.pull_scrollview);
		ListView groups = (ListView) main.findViewById(R.id.lv_new_goods);
		pullDown(pull);
		assertEquals(3, groups.getCount());

		// the server's banner list has become shorter: the banner shows the new list
		Shop.seeded(seed -> seed.getAsJsonObject("home").getAsJsonArray("headImages").remove(0));
		pullDown(pull);
		assertEquals(2, ((ViewGroup) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(1)).getChildCount());
		assertEquals(ArticleDateActivity.class.getName(), click(bannerPage(main, 2)).getComponent().getClassName());
	}

	/** Pulls the page down from its top; a pull that a view still moving took for its own is made again. */
	private static void pullDown(PullToRefreshScrollView pull) throws InterruptedException {
		// Makes up to three tries, idling 0, 100 and then 200 before each one, and stops as soon
		// as a refresh is running.
		for (int n = 0; n < 3 && !pull.isRefreshing(); n++) {
			Shop.idle(100 * n);
			// The pull refreshes only from the top, so the page is scrolled up first.
			pull.getRefreshableView().scrollTo(0, 0);
			long t = SystemClock.uptimeMillis();
			// Presses at y 10, moves to y 1200 in steps of 40, then lifts. Every event carries the
			// same time t.
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
			for (int y = 10; y <= 1200; y += 40) {
				pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
			}
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1200, 0));
		}
		assertTrue(pull.isRefreshing());
		// Waits until the reload started by the pull has finished.
		Shop.until(() -> !pull.isRefreshing());
	}

	// ---------------------------------------------------------------- J05 coupon centre

	@Test
	public void j05CouponCentreClaimsACouponOnce() throws Exception {
		// Login comes first; without it the red-packet image leads to LoginActivity instead of the
		// coupon centre.
		Shop.login();
		MainActivity main = home();
		Intent i = click(main.findViewById(R.id.home_iv_red_packet));
		assertEquals(GetCouponActivity.class.getName(), i.getComponent().getClassName());
		GetCouponActivity centre = Robolectric.buildActivity(GetCouponActivity.class, i).setup().get();
		ListView list = (ListView) centre.findViewById(R.id.lv_coupon);
		Shop.until(() -> list.getChildCount() == 4);
		// the seeded customer holds coupons 1, 2 and 4 already
		assertEquals("已领取", Shop.text(list.getChildAt(0), R.id.tv_user_getCoupon));
		assertEquals("领券", Shop.text(list.getChildAt(2), R.id.tv_user_getCoupon));
		assertEquals("满199元使用", Shop.text(list.getChildAt(2), R.id.tv_user_forprice));

		// Row 2 is still claimable and needs a purchase of 199. Claiming it turns its label to
		// claimed.
		list.getChildAt(2).findViewById(R.id.tv_user_getCoupon).performClick();
		Shop.until(() -> Shop.toast("优惠券领取成功"));
		Shop.until(() -> "已领取".equals(Shop.text(list.getChildAt(2), R.id.tv_user_getCoupon)));

		// The toast record is cleared so the test can see that a second click shows nothing.
		ShadowToast.reset();
		list.getChildAt(2).findViewById(R.id.tv_user_getCoupon).performClick();
		Shop.idle(500);
		assertNull("a claimed row claims nothing", ShadowToast.getTextOfLatestToast());
	}

	// ---------------------------------------------------------------- J06 article page

	@Test
	public void j06UrlPromotionOpensTheArticleInTheWebView() throws Exception {
		MainActivity main = home();
		Intent i = click(bannerPage(main, 1));
		assertEquals(ArticleDateActivity.class.getName(), i.getComponent().getClassName());
		ArticleDateActivity article = Robolectric.buildActivity(ArticleDateActivity.class, i).setup().get();
		// The WebView loads the server_url resource followed by the article path.
		String url = shadowOf((WebView) article.findViewById(R.id.wb_article)).getLastLoadedUrl();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.server_url) + "/article/1.html", url);
		// The page is also fetched straight from the server, to check that it carries the
		// article's title.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h2>春季水果节</h2>"));
		}

		// links in the page: https and a web page named goodsDetail open in the view
		WebView web = (WebView) article.findViewById(R.id.wb_article);
		// An https link and a goodsDetail link are both handed to the WebViewClient, and each must
		// load in the same view.
		for (String link : new String[] {url.replace("http:", "https:"), url.replace("article/1.html", "goodsDetail?id=3")}) {
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
			assertEquals(link, shadowOf(web).getLastLoadedUrl());
		}
	}
}
