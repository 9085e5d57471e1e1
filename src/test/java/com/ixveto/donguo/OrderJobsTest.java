/*
 * Exercises the order screens under Robolectric: the Me tab's order entries, the order list with
 * its tab drop-down, paging by pull-up, row actions, order detail with its payment countdown,
 * logistics, and comments with pictures. Tests log in and build MainActivity through meTab, then
 * open lists through orders, which clicks an entry and returns the list once it shows a given
 * number of rows. Tests that need other data rewrite the server's seed text with seed or
 * seedOrders before logging in. Rows are read through the unwrapped adapter of the pull-to-refresh
 * list, each bound to a fresh view.
 */
package com.ixveto.donguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixveto.donguo.common.GoodsListOfBillActivity;
import com.ixveto.donguo.common.ShowCommentActivity;
import com.ixveto.donguo.login.LoginActivity;
import com.ixveto.donguo.model.BillDetailGoods;
import com.ixveto.donguo.model.Payment;
import com.ixveto.donguo.order.CheckLogisticsActivity;
import com.ixveto.donguo.order.CommentActivity;
import com.ixveto.donguo.order.OrderDetailActivity;
import com.ixveto.donguo.order.OrderListActivity;
import com.ixveto.donguo.upload_image.AddPicLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

	@Before
	public void setUp() throws Exception {
		Shop.newTest();
	}

	@After
	public void tearDown() throws Exception {
		Shop.endTest();
	}

	/**
	 * Set by meTab and read by orders. The reorder test pauses and resumes MainActivity through
	 * the controller.
	 */
	private ActivityController<MainActivity> mainController;
	private MainActivity main;

	/** Logs in and opens the Me tab, as the user does before any order job. */
	private void meTab() throws Exception {
		Shop.login();
		mainController = Robolectric.buildActivity(MainActivity.class).setup();
		main = mainController.get();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
		// The click on tab 4, the Me tab, is followed by a 300 ms idle before any of its entries
		// is used.
		Shop.idle(300);
	}

	/** Clicks one of the Me tab's order entries; the order list it opens, once {@code rows} orders show. */
	private OrderListActivity orders(int entry, int rows) throws Exception {
		// The entry views belong to the Me fragment inside MainActivity, so main.findViewById
		// reaches them.
		main.findViewById(entry).performClick();
		OrderListActivity list = Shop.next(main);
		// The list is returned only once it holds exactly rows orders, so a caller reads a loaded
		// page.
		Shop.until(() -> rows(list) == rows);
		return list;
	}

	@Test
	public void meTabEntriesOpenOrderListOnTheirTab() throws Exception {
		meTab();
		// The arrays match by index. With the default seed, the all-orders entry holds 7 orders
		// and each status entry holds one.
		int[] entries = {R.id.layout_all_orders, R.id.txt_pay, R.id.txt_send, R.id.txt_receive, R.id.txt_comment};
		String[] labels = {"全部订单", "待付款", "待发货", "待收货", "待评价"};
		int[] counts = {7, 1, 1, 1, 1};
		for (int i = 0; i < 5; i++) {
			main.findViewById(entries[i]).performClick();
			OrderListActivity list = Shop.next(main);
			assertEquals(labels[i], Shop.text(list, R.id.txt_label));
			int n = counts[i];
			Shop.until(() -> rows(list) == n);
			if (i == 0) {
				View row = row(list, 0);
				assertEquals("B100001", Shop.text(row, R.id.txt_order_no));
				assertEquals("待付款", Shop.text(row, R.id.txt_order_status));
				assertEquals("共3件商品 合计：¥80.00", Shop.text(row, R.id.txt_total));
				// Only the date's format, yyyy-MM-dd HH:mm:ss, is checked.
				assertTrue(Shop.text(row, R.id.txt_order_date).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
				assertEquals(2, ((RecyclerView) row.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
				// the title's drop-down switches to the to-receive tab
				list.findViewById(R.id.top_label).performClick();
				PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				ListView tabs = (ListView) pop.getContentView().findViewById(R.id.list_view);
				// Drop-down items follow the entries' order, so position 3 is the to-receive tab.
				tabs.performItemClick(tabs.getAdapter().getView(3, null, tabs), 3, 3);
				Shop.until(() -> rows(list) == 1 && "B100004".equals(Shop.text(row(list, 0), R.id.txt_order_no)));
				assertEquals("待收货", Shop.text(list, R.id.txt_label));
			}
		}
	}

	@Test
	public void orderDetailShowsTheOrderItsGoodsAndCountdown() throws Exception {
		meTab();
		OrderListActivity list = orders(R.id.layout_all_orders, 7);
		// A tap on item_root of the first row, the order to pay, opens its detail.
		row(list, 0).findViewById(R.id.item_root).performClick();
		OrderDetailActivity detail = Shop.next(list);
		Shop.until(() -> "B100001".equals(Shop.text(detail, R.id.txt_order_no)));
		assertEquals("待付款", Shop.text(detail, R.id.txt_order_status));
		assertEquals("张三", Shop.text(detail, R.id.txt_name));
		assertEquals("浙江省杭州市西湖区文三路100号", Shop.text(detail, R.id.txt_address));
		assertEquals("支付宝", Shop.text(detail, R.id.txt_pay_type));
		assertEquals("顺丰快递", Shop.text(detail, R.id.txt_delivery));
		assertEquals("不需要发票", Shop.text(detail, R.id.txt_invoice));
		// The money lines add up: ¥68.00 of goods, less ¥0.00 coupon and ¥0.00 balance, plus
		// ¥12.00 freight, gives ¥80.00 to pay.
		assertEquals("￥68.00", Shop.text(detail, R.id.txt_total));
		assertEquals("￥0.00", Shop.text(detail, R.id.txt_coupon_money));
		assertEquals("￥0.00", Shop.text(detail, R.id.txt_balance_money));
		assertEquals("￥12.00", Shop.text(detail, R.id.txt_freight));
		assertEquals("￥80.00", Shop.text(detail, R.id.txt_total_pay));
		// made 2 hours and 18 s ago: 21 h 59 min are left to pay
		assertEquals("21", Shop.text(detail, R.id.txt_hour));
		// 24 h less 2 h 0 min 18 s leaves 21 h 59 min 42 s, of which only hours and minutes are
		// shown.
		assertEquals("59", Shop.text(detail, R.id.txt_minute));
		RecyclerView goods = (RecyclerView) detail.findViewById(R.id.recycler_view);
		assertEquals(2, goods.getAdapter().getItemCount());
		// The holder is created for view type 0 and bound at position 0 without the list being
		// laid out; tapping it lists the order's goods on their own screen.
		RecyclerView.ViewHolder holder = goods.getAdapter().createViewHolder(goods, 0);
		goods.getAdapter().bindViewHolder(holder, 0);
		holder.itemView.performClick();
		GoodsListOfBillActivity bill = Shop.next(detail);
		assertEquals(2, ((ListView) bill.findViewById(R.id.list_view)).getAdapter().getCount());
		// Cancelling from the detail turns the status to cancelled and shows the reorder button.
		detail.findViewById(R.id.btn_cancel).performClick();
		Shop.until(() -> "已取消".equals(Shop.text(detail, R.id.txt_order_status)));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_reorder).getVisibility());
	}

	@Test
	public void logisticsShowCarrierTrackAndGuessYouLike() throws Exception {
		meTab();
		OrderListActivity list = orders(R.id.txt_receive, 1);
		// On a to-receive row, btn_cancel is the button that opens logistics.
		row(list, 0).findViewById(R.id.btn_cancel).performClick();
		CheckLogisticsActivity logistics = Shop.next(list);
		ListView track = (ListView) logistics.findViewById(R.id.mlv_logistics);
		GridView like = (GridView) logistics.findViewById(R.id.mgv_guess_like);
		// The track adapter is unwrapped in case it carries headers or footers. The wait needs
		// three track entries and four guessed goods.
		Shop.until(() -> unwrap(track.getAdapter()).getCount() == 3 && like.getAdapter() != null && like.getAdapter().getCount() == 4);
		assertEquals("承运公司：顺丰快递", Shop.text(logistics, R.id.txt_carrier_company));
		assertEquals("运单编号：SF1000000004", Shop.text(logistics, R.id.txt_waybill_number));
		assertEquals("快件正在派送中", Shop.text(unwrap(track.getAdapter()).getView(0, null, track), R.id.tv_item_address));
	}

	@Test
	public void logisticsDialTheWholeMobileAndShowACarrierWithoutContact() throws Exception {
		// Edits come in pairs. One carrier's contact becomes a mobile number, a second carrier's
		// contact is removed, and a to-receive order C300 with send type 3 is put first among the
		// orders.
		seed("\"contact\": \"95338\"", "\"contact\": \"13912345678\"", ", \"contact\": \"4000000000\"", "",
				"\"orders\": \\[", "\"orders\": [{\"billCode\": \"C300\", \"billStatus\": 3, \"hoursAgo\": 1, \"goodsList\": "
				+ "[{\"goodsPostID\": 601, \"goodsAmount\": 1}], \"deliverID\": 1, \"sendTypeID\": 3, \"payTypeID\": 1, \"expressNo\": \"ZT300\"},");
		meTab();
		// Two orders now wait to be received: C300 at row 0 and the seeded one at row 1.
		OrderListActivity list = orders(R.id.txt_receive, 2);
		row(list, 1).findViewById(R.id.btn_cancel).performClick();
		CheckLogisticsActivity sf = Shop.next(list);
		Shop.until(() -> sf.findViewById(R.id.txt_mobil) != null);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false); // the dialer is outside the app
		Shop.click(sf.findViewById(R.id.txt_mobil));
		// The dialled URI carries the mobile number split by hyphens into groups of 4, 3 and 4
		// digits.
		assertEquals("tel:1391-234-5678", shadowOf(sf).getNextStartedActivity().getDataString());
		row(list, 0).findViewById(R.id.btn_cancel).performClick();
		CheckLogisticsActivity pickUp = Shop.next(list);
		Shop.until(() -> pickUp.findViewById(R.id.txt_carrier_company) != null);
		// The pick-up order's logistics screen shows an empty mobile text.
		assertEquals("承运公司：门店自提", Shop.text(pickUp, R.id.txt_carrier_company));
		assertEquals("", Shop.text(pickUp, R.id.txt_mobil));
	}

	@Test
	public void commentEachGoodsThenTheOrderLeavesToCommentAndReviewsShowIt() throws Exception {
		meTab();
		OrderListActivity list = orders(R.id.txt_comment, 1);
		// On a to-comment row, btn_pay opens the comment screen.
		row(list, 0).findViewById(R.id.btn_pay).performClick();
		CommentActivity comment = Shop.next(list);
		ListView goods = (ListView) comment.findViewById(R.id.list_view_comment);
		Shop.until(() -> goods.getAdapter().getCount() == 2);
		((EditText) goods.getAdapter().getView(1, null, goods).findViewById(R.id.edt_comment)).setText("新鲜");
		// Each getView call with a null view builds a new one, so text typed into one view is seen
		// again only if the adapter stores it; the check on goods 1 further down depends on that.
		View item = goods.getAdapter().getView(0, null, goods);
		((RatingBar) item.findViewById(R.id.rating_bar)).setRating(3);
		((EditText) item.findViewById(R.id.edt_comment)).setText("很甜");
		// One picture is added to goods 0 through the album.
		pick(comment, (AddPicLayout) item.findViewById(R.id.layout_add_pic));
		item = goods.getAdapter().getView(0, null, goods);
		// The rebuilt item shows two children: the picture, and the add cell kept last.
		assertEquals(2, ((AddPicLayout) item.findViewById(R.id.layout_add_pic)).getChildCount());
		// Commenting goods 0 hides its button, but the order stays listed until goods 1 is
		// commented too.
		item.findViewById(R.id.btn_comment).performClick();
		Shop.until(() -> Shop.toast("评价成功")
				&& goods.getAdapter().getView(0, null, goods).findViewById(R.id.btn_comment).getVisibility() == View.INVISIBLE);
		assertEquals(1, rows(list));
		assertEquals("新鲜", Shop.text(goods.getAdapter().getView(1, null, goods), R.id.edt_comment));
		goods.getAdapter().getView(1, null, goods).findViewById(R.id.btn_comment).performClick();
		Shop.until(() -> rows(list) == 0);

		// Goods 1's reviews are opened directly by its id.
		Intent intent = new Intent(comment, ShowCommentActivity.class).putExtra("id", 1);
		ShowCommentActivity reviews = Robolectric.buildActivity(ShowCommentActivity.class, intent).setup().get();
		Shop.until(() -> rows(reviews) == 3); // the two seeded reviews and the new one, first
		View review = row(reviews, 0);
		assertEquals("很甜", Shop.text(review, R.id.txt_content));
		// The new review keeps its rating, its text and its one picture.
		assertEquals(3, (int) ((RatingBar) review.findViewById(R.id.rating_bar)).getRating());
		assertEquals(1, ((RecyclerView) review.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
	}

	/** Taps the add cell and answers the album with a picture file. */
	private static void pick(CommentActivity comment, AddPicLayout pics) throws Exception {
		// The add cell is the layout's last child; tapping it starts an activity for a result.
		pics.getChildAt(pics.getChildCount() - 1).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(comment).getNextStartedActivityForResult();
		// An 8×8 PNG in a temp file answers the request as a file URI.
		File png = File.createTempFile("pick", ".png");
		try (OutputStream os = new FileOutputStream(png)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		shadowOf(comment).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
	}

	@Test
	public void rowActionsCancelConfirmPayAndBuyAgain() throws Exception {
		meTab();
		OrderListActivity toPay = orders(R.id.txt_pay, 1);
		// For a to-pay row, btn_pay starts payment with a Payment extra holding the bill code and
		// the total fee as text.
		row(toPay, 0).findViewById(R.id.btn_pay).performClick();
		Shop.until(() -> shadowOf(toPay).peekNextStartedActivity() != null);
		Payment payment = (Payment) shadowOf(toPay).getNextStartedActivity().getSerializableExtra("payment");
		assertEquals("B100001", payment.getBillCode());
		assertEquals("80.00", payment.getTotalFee());
		row(toPay, 0).findViewById(R.id.btn_cancel).performClick();
		// The expected toast text includes its leading space.
		Shop.until(() -> Shop.toast(" 订单取消成功") && rows(toPay) == 0);

		OrderListActivity toReceive = orders(R.id.txt_receive, 1);
		row(toReceive, 0).findViewById(R.id.btn_pay).performClick();
		// On a to-receive row, btn_pay confirms receipt, which moves the order to the to-comment
		// tab; that tab now holds 2, with the confirmed order first.
		Shop.until(() -> Shop.toast("成功确认收货") && rows(toReceive) == 0);
		OrderListActivity toComment = orders(R.id.txt_comment, 2);
		assertEquals("B100004", Shop.text(row(toComment, 0), R.id.txt_order_no));

		OrderListActivity all = orders(R.id.layout_all_orders, 7);
		// Reorder on the last of the seven orders finishes the list. After MainActivity is paused
		// and resumed, its current tab is the cart.
		row(all, 6).findViewById(R.id.btn_reorder).performClick();
		Shop.until(all::isFinishing);
		mainController.pause().resume();
		assertEquals("cart", ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
	}

	@Test
	public void pullUpLoadsTheNextPage() throws Exception {
		StringBuilder orders = new StringBuilder();
		// Twelve to-send orders, C110 to C121, are seeded first. With the default seed's one
		// to-send order that makes 13, of which the first page shows 10.
		for (int i = 10; i < 22; i++) {
			orders.append("{\"billCode\": \"C1").append(i).append("\", \"billStatus\": 2, \"hoursAgo\": 1, \"goodsList\": "
					+ "[{\"goodsPostID\": 601, \"goodsAmount\": 1}], \"deliverID\": 1, \"sendTypeID\": 1, \"payTypeID\": 1},");
		}
		seedOrders(orders.toString());
		meTab();
		OrderListActivity list = orders(R.id.txt_send, 10);
		seedOrders(orders.toString()); // a fresh server has no session: the next page is refused, and asked again after login
		// The first pull is refused, and pullUp still returns once that request ends.
		pullUp(list);
		Shop.login();
		pullUp(list);
		Shop.until(() -> rows(list) == 13);
		// The 13th row, at index 12, is the default seed's own to-send order.
		assertEquals("B100003", Shop.text(row(list, 12), R.id.txt_order_no));
	}

	/**
	 * Scrolls the list to its end and pulls it up, as a user loads the next page; returns once that request has ended.
	 * A pull that only scrolled the list (its last row not wholly shown, as pictures arrived) is made again.
	 */
	private static void pullUp(Activity list) throws Exception {
		PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.pull_list_view);
		ListView lv = pull.getRefreshableView();
		// At most three gestures are tried, and only while the list is not refreshing.
		for (int n = 0; n < 3 && !pull.isRefreshing(); n++) {
			Shop.idle(100);
			// Scrolls down 300 px at a time, at most 30 times, stopping once the list cannot
			// scroll further.
			for (int i = 0; i < 30 && lv.canScrollList(1); i++) {
				lv.scrollListBy(300);
				Shop.idle(50);
			}
			long t = SystemClock.uptimeMillis();
			// The gesture starts mid-width, 20 px above the bottom edge, and moves up in 20 px
			// steps to 600 px above its start, all with one event time.
			float x = pull.getWidth() / 2f, y = pull.getHeight() - 20;
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			for (int dy = 20; dy <= 600; dy += 20) {
				pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y - dy, 0));
			}
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y - 600, 0));
		}
		// Fails if none of the tries started a refresh; otherwise waits for the refresh to end.
		assertTrue(pull.isRefreshing());
		Shop.until(() -> !pull.isRefreshing());
	}

	@Test
	public void aCancelConfirmOrCommentOnALaterPageReloadsTheFirstPage() throws Exception {
		StringBuilder orders = new StringBuilder();
		for (int i = 10; i < 51; i++) { // D110-D120 to pay, D121-D130 to receive, D131-D150 to comment; D110 newest
			orders.append("{\"billCode\": \"D1").append(i).append("\", \"billStatus\": ").append(i < 21 ? 0 : i < 31 ? 3 : 7)
					.append(", \"hoursAgo\": ").append(i / 100.0).append(", \"goodsList\": [{\"goodsPostID\": 601, \"goodsAmount\": 1}], "
					+ "\"deliverID\": 1, \"sendTypeID\": 1, \"payTypeID\": 1, \"expressNo\": \"E").append(i).append("\"},");
		}
		// hoursAgo is i / 100.0, from 0.1 for D110 to 0.5 for D150, so a lower number is newer.
		seedOrders(orders.toString());
		meTab();
		// To pay holds the 11 seeded orders plus the default seed's one, 12 in all: 10 on the
		// first page, 12 after a pull.
		OrderListActivity toPay = orders(R.id.txt_pay, 10);
		pullUp(toPay);
		Shop.until(() -> rows(toPay) == 12);
		row(toPay, 0).findViewById(R.id.btn_cancel).performClick();
		// Cancelling D110 from the longer list reloads the first page: 10 rows, with D111 now
		// first.
		Shop.until(() -> Shop.toast(" 订单取消成功") && rows(toPay) == 10);
		assertEquals("D111", Shop.text(row(toPay, 0), R.id.txt_order_no));

		// To receive holds the 10 seeded orders plus the default one, 11 after a pull.
		OrderListActivity toReceive = orders(R.id.txt_receive, 10);
		pullUp(toReceive);
		Shop.until(() -> rows(toReceive) == 11);
		row(toReceive, 0).findViewById(R.id.btn_pay).performClick();
		Shop.until(() -> Shop.toast("成功确认收货") && rows(toReceive) == 10);

		OrderListActivity all = orders(R.id.layout_all_orders, 10);
		pullUp(all);
		Shop.until(() -> rows(all) == 20);
		row(all, 10).findViewById(R.id.btn_cancel).performClick(); // D120, to pay
		// The all list drops back to its first page of 10, with D110 still first because cancelled
		// orders stay in it.
		Shop.until(() -> rows(all) == 10 && "D110".equals(Shop.text(row(all, 0), R.id.txt_order_no)));

		OrderListActivity toComment = orders(R.id.txt_comment, 20);
		pullUp(toComment);
		// To comment counts 22 after a pull: the 20 seeded, the default one, and the one confirmed
		// above.
		Shop.until(() -> rows(toComment) == 22);
		pullUp(all);
		Shop.until(() -> rows(all) == 20);
		// Commenting the single goods of the first to-comment order reloads both open lists back
		// to their first page.
		row(toComment, 0).findViewById(R.id.btn_pay).performClick();
		CommentActivity comment = Shop.next(toComment);
		ListView goods = (ListView) comment.findViewById(R.id.list_view_comment);
		Shop.until(() -> goods.getAdapter().getCount() == 1);
		View item = goods.getAdapter().getView(0, null, goods);
		((EditText) item.findViewById(R.id.edt_comment)).setText("好");
		item.findViewById(R.id.btn_comment).performClick();
		Shop.until(() -> rows(toComment) == 20 && rows(all) == 10);
	}

	@Test
	public void countdownCancelsAnOrderLeftUnpaidForADay() throws Exception {
		String order = "\"billStatus\": 0, \"goodsList\": [{\"goodsPostID\": 601, \"goodsAmount\": 1}], \"deliverID\": 1, \"sendTypeID\": 1, \"payTypeID\": 1},";
		// C200 was made 23.995 h ago, 18 s short of a day, and C201 23.9 h ago, 6 min short. With
		// the default seed's one order to pay, the list has three rows.
		seedOrders("{\"billCode\": \"C200\", \"hoursAgo\": 23.995, " + order + "{\"billCode\": \"C201\", \"hoursAgo\": 23.9, " + order);
		meTab();
		OrderListActivity list = orders(R.id.txt_pay, 3);
		// Rows run newest first, so row 1 is C201 and row 2 is C200.
		row(list, 1).findViewById(R.id.item_root).performClick();
		// The detail is built from the intent the list started, and it is destroyed once its order
		// number shows.
		ActivityController<OrderDetailActivity> closed =
				Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup();
		Shop.until(() -> "C201".equals(Shop.text(closed.get(), R.id.txt_order_no)));
		closed.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(7)); // past C201's six minutes
		Shop.idle(500);
		orders(R.id.txt_pay, 3); // C201 is still to pay
		row(list, 2).findViewById(R.id.item_root).performClick();
		OrderDetailActivity detail = Shop.next(list);
		// C200's detail, opened after its time has run out, shows it cancelled with a countdown of
		// 00 hours and 00 minutes.
		Shop.until(() -> "已取消".equals(Shop.text(detail, R.id.txt_order_status)));
		assertEquals("00", Shop.text(detail, R.id.txt_hour));
		assertEquals("00", Shop.text(detail, R.id.txt_minute));
	}

	@Test
	public void noOrdersShowTheEmptyTextAndAnExpiredSessionLeadsToLogin() throws Exception {
		// A second account with no orders logs in first, and its all-orders list shows the empty
		// text.
		Shop.login("13900000000", "PASSWORD");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
		Shop.idle(300);
		main.findViewById(R.id.layout_all_orders).performClick();
		OrderListActivity empty = Shop.next(main);
		Shop.until(() -> empty.findViewById(R.id.txt_empty).getVisibility() == View.VISIBLE);

		// meTab then logs the default account in and replaces main.
		meTab();
		OrderListActivity list = orders(R.id.layout_all_orders, 7);
		// After Shop.restart, the reorder is refused as not logged in, and the list then starts
		// LoginActivity.
		Shop.restart();
		row(list, 6).findViewById(R.id.btn_reorder).performClick();
		Shop.until(() -> Shop.toast("加入购物车失败：您还没有登录或登录已经失效"));
		assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void addPicLayoutTakesFourPicturesAndPreviewDeletesOne() throws Exception {
		meTab();
		OrderListActivity list = orders(R.id.txt_comment, 1);
		row(list, 0).findViewById(R.id.btn_pay).performClick();
		CommentActivity comment = Shop.next(list);
		ListView goods = (ListView) comment.findViewById(R.id.list_view_comment);
		Shop.until(() -> goods.getAdapter().getCount() == 2);
		// The item view is fetched again for each pick, since each getView builds a new view that
		// reflects the pictures so far.
		for (int i = 0; i < 4; i++) {
			pick(comment, (AddPicLayout) goods.getAdapter().getView(0, null, goods).findViewById(R.id.layout_add_pic));
		}
		AddPicLayout pics = (AddPicLayout) goods.getAdapter().getView(0, null, goods).findViewById(R.id.layout_add_pic);
		assertEquals(4, pics.getChildCount());
		// With four pictures, the fourth child is a picture and not the add cell.
		assertTrue(pics.getChildAt(3) instanceof ImageView);
		pics.getChildAt(0).performClick();
		// The preview is a dialog; the second child of its content's first group is tapped to
		// delete the picture shown.
		ViewGroup preview = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		((ViewGroup) preview.getChildAt(0)).getChildAt(1).performClick();
		// The same pics view changes in place: the add cell returns as a TextView in last place,
		// and the goods now holds 3 images.
		assertEquals(4, pics.getChildCount());
		assertTrue(pics.getChildAt(3) instanceof TextView);
		assertEquals(3, ((BillDetailGoods) goods.getAdapter().getItem(0)).getCommentImages().size());
	}

	/** Restarts the server on the seed with {@code orders} (JSON objects, each ending in a comma) first among the customer's. */
	private static void seedOrders(String orders) throws Exception {
		// The pattern escapes "[" because replaceFirst takes a regular expression. The given
		// objects go right after the bracket, so each must end in a comma to join the seed's first
		// order.
		seed("\"orders\": \\[", "\"orders\": [" + orders);
	}

	/** Restarts the server on the seed with each pattern of {@code edits} replaced, once, by the text after it. */
	private static void seed(String... edits) throws Exception {
		String seed = Shop.seedText();
		// Edits come in pattern and replacement pairs, so their count must be even. Both sides use
		// regular-expression syntax, so "\\[" matches a bracket, and "$" or "\" in a replacement
		// is special.
		for (int i = 0; i < edits.length; i += 2) {
			seed = seed.replaceFirst(edits[i], edits[i + 1]);
		}
		Shop.serve(seed);
	}

	/**
	 * The pull-to-refresh view wraps a plain ListView, which holds the adapter.
	 */
	static ListView listView(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.pull_list_view)).getRefreshableView();
	}

	static Adapter unwrap(Adapter adapter) {
		// When headers or footers wrap the adapter, the data adapter inside is used, so counts and
		// positions cover order rows only.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	static Adapter adapter(Activity a) {
		return unwrap(listView(a).getAdapter());
	}

	static int rows(Activity a) {
		return adapter(a).getCount();
	}

	static View row(Activity a, int i) {
		// Binds a fresh view for position i, with the ListView as its parent.
		return adapter(a).getView(i, null, listView(a));
	}
}
