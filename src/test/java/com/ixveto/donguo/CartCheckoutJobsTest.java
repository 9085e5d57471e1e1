/*
 * Drives the cart tab, the checkout screen and order payment through real activities under
 * Robolectric, with each test running between Shop.newTest and Shop.endTest. The helpers move
 * between screens the way a user does. A click makes an activity record an Intent, open builds the
 * next activity from that Intent, and Shop.until holds the test until the server's answer shows in
 * the views. Every activity built through start keeps its controller in the started list, so a
 * test can later drive the first one's lifecycle. The seeded cart and orders have fixed prices, so
 * totals are compared as exact strings.
 */
package com.ixveto.donguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixveto.donguo.alipay.AliPayActivity;
import com.ixveto.donguo.login.LoginActivity;
import com.ixveto.donguo.me.ManageAddressActivity;
import com.ixveto.donguo.model.GoodsOfCart;
import com.ixveto.donguo.model.Payment;
import com.ixveto.donguo.order.CheckoutActivity;
import com.ixveto.donguo.order.OrderListActivity;
import com.ixveto.donguo.wxapi.WXPayEntryActivity;
import com.paystub.WalletPay;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Issue 7: the cart tab (J16), checkout (J17) and paying an order (J18), against the stub shop server. */
@RunWith(RobolectricTestRunner.class)
public class CartCheckoutJobsTest {
	/**
	 * Controllers of every activity built through start, in build order. In the tests that call
	 * main() first, index 0 is MainActivity's controller, which
	 * aPaidPaymentSendsTheCallersBackHome pauses and resumes.
	 */
	private final List<ActivityController<?>> started = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		// Pairs with Shop.endTest in tearDown, so every test runs between the two.
		Shop.newTest();
	}

	@After
	public void tearDown() throws Exception {
		Shop.endTest();
		// WalletPay.paid is static, and one test sets it to true. Without this reset, a later test
		// that expects an unpaid state on a payment screen would see a paid one.
		WalletPay.paid = false;
	}

	/** MainActivity once its home tab has its answer, so that leaving the tab cancels no request. */
	private MainActivity main() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		Shop.until(() -> ((ListView) main.findViewById(R.id.lv_new_goods)).getCount() > 0);
		return main;
	}

	private <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// views exist when it is returned. The controller is kept so the lifecycle can be driven
		// later.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		started.add(c);
		return c.get();
	}

	/** Starts the activity that {@code from} started last. */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T open(Activity from) throws Exception {
		// getNextStartedActivity takes the newest recorded start and removes it, so each recorded
		// start can be opened only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue(from.getClass().getSimpleName() + " started nothing", intent != null);
		// The class is loaded by its component name, and the same Intent is passed on, so the new
		// activity sees the extras its caller put in. The cast to Class<T> is unchecked, so a
		// wrong T fails only where the result is assigned.
		return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	/**
	 * Index 3 is the cart tab and index 4 the Me tab in these tests. The idle after the click lets
	 * the fragment transaction commit before the lookup by tag; a tag that does not match gives
	 * null.
	 */
	private static Fragment tab(MainActivity main, int index, String tag) throws Exception {
		FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		Shop.click(host.getTabWidget().getChildTabViewAt(index));
		Shop.idle(100);
		return main.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** The list's own adapter, without the header views a pull-to-refresh list adds. */
	private static ListAdapter items(ListView list) {
		ListAdapter a = list.getAdapter();
		// Positions on the wrapped adapter leave out the header rows, so position i is the i-th
		// data item.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static View row(ListView list, int i) {
		// Builds a fresh row from the adapter instead of reading an on-screen child, so it also
		// works for rows that are not laid out. Its texts show the data as it is at call time,
		// which is why tests call row again after a change.
		return items(list).getView(i, null, list);
	}

	private static void pick(ListView list, int i) {
		// Sends the item click with i as both position and id, using a freshly built row as the
		// clicked view.
		list.performItemClick(row(list, i), i, i);
	}

	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	private static ListView orders(Activity orderList) {
		// Order lists are pull-to-refresh views, so the ListView with the rows is the refreshable
		// view inside.
		return ((PullToRefreshListView) orderList.findViewById(R.id.pull_list_view)).getRefreshableView();
	}

	private static String total(Activity checkout) {
		return Shop.text(checkout, R.id.txt_total_pay);
	}

	/** Logs in, opens the cart tab and waits for the seeded cart: 2 x 29.90 apples and 1 x 8.80 spinach. */
	private MainActivity cartTab() throws Exception {
		Shop.login();
		MainActivity main = main();
		View cart = tab(main, 3, "cart").getView();
		// The count in the button is the sum of quantities, 2 + 1 = 3, not the number of rows.
		// Once it shows, the cart answer has reached the tab.
		Shop.until(() -> Shop.text(cart, R.id.txt_checkout).equals("去结算(3)"));
		return main;
	}

	/** From the cart tab's "去结算" to the loaded preview. */
	private CheckoutActivity checkout(MainActivity main) throws Exception {
		Shop.click(main.getSupportFragmentManager().findFragmentByTag("cart").getView().findViewById(R.id.txt_checkout));
		CheckoutActivity checkout = open(main);
		// root_view becomes VISIBLE only after the preview has loaded.
		// checkoutWithoutAddressSendsToAddOne shows it staying GONE when there is no address.
		Shop.until(() -> checkout.findViewById(R.id.root_view).getVisibility() == View.VISIBLE);
		return checkout;
	}

	/**
	 * Picks the first of the three express options, then the online pay type at index payType. In
	 * these tests, payType 0 leads to AliPayActivity.
	 */
	private void chooseExpressAndPayType(CheckoutActivity checkout, int payType) throws Exception {
		Shop.click(checkout.findViewById(R.id.layout_delivery));
		Activity express = open(checkout);
		Shop.until(() -> list(express, R.id.list_view_express).getCount() == 3);
		pick(list(express, R.id.list_view_express), 0);
		Shop.click(express.findViewById(R.id.btn_ok));
		// The first express option costs 12.00. Waiting on the freight text shows that the choice
		// has reached CheckoutActivity.
		Shop.until(() -> Shop.text(checkout, R.id.txt_freight).equals("￥12.00"));
		Shop.click(checkout.findViewById(R.id.layout_pay_type));
		Activity pay = open(checkout);
		Shop.until(() -> list(pay, R.id.list_view_online).getCount() == 3);
		pick(list(pay, R.id.list_view_online), payType);
		Shop.click(pay.findViewById(R.id.btn_ok));
		// The pay-type choice gives no text to wait on here, so the test only idles, and callers
		// read txt_pay_type afterwards.
		Shop.idle(100);
	}

	@Test
	public void cartTabChangesQuantitiesDeletesAndChecksOut() throws Exception {
		MainActivity main = cartTab();
		View cart = main.getSupportFragmentManager().findFragmentByTag("cart").getView();
		ListView list = (ListView) cart.findViewById(R.id.list_view);
		View apples = row(list, 0);
		assertEquals("红富士苹果", Shop.text(apples, R.id.txt_name));
		assertEquals("5斤装", Shop.text(apples, R.id.txt_spec));
		assertEquals("￥29.90", Shop.text(apples, R.id.txt_price));
		assertEquals("2", Shop.text(apples, R.id.txt_qty));
		// Subtotal: 2 x 29.90 + 1 x 8.80 = 68.60.
		assertTrue(Shop.text(cart, R.id.txt_total_amount).endsWith("小计：￥68.60"));

		Shop.click(apples.findViewById(R.id.txt_add));
		Shop.until(() -> Shop.text(cart, R.id.txt_checkout).equals("去结算(4)"));
		// One more apple: 3 x 29.90 + 8.80 = 98.50.
		assertTrue(Shop.text(cart, R.id.txt_total_amount).endsWith("￥98.50"));
		// The row is built again, so its buttons act on the current quantity of 3.
		Shop.click(row(list, 0).findViewById(R.id.txt_reduce));
		Shop.until(() -> Shop.text(cart, R.id.txt_checkout).equals("去结算(3)"));
		// Deleting row 1, the spinach, leaves one row of two apples, so the button count drops to
		// 2.
		Shop.click(row(list, 1).findViewById(R.id.img_delete));
		Shop.until(() -> Shop.text(cart, R.id.txt_checkout).equals("去结算(2)"));
		assertEquals(1, list.getCount());

		Shop.click(cart.findViewById(R.id.txt_checkout));
		// Checkout receives the cart goods as the serializable goodsList extra, and the remaining
		// apple line still has a quantity of 2.
		Intent checkout = shadowOf(main).getNextStartedActivity();
		assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
		List<?> goods = (List<?>) checkout.getSerializableExtra("goodsList");
		assertEquals(2, (int) ((GoodsOfCart) goods.get(0)).getGoodsAmount());

		// Deleting the last row swaps the checkout bar for the empty-cart layout.
		Shop.click(row(list, 0).findViewById(R.id.img_delete));
		Shop.until(() -> list.getCount() == 0);
		assertEquals(View.VISIBLE, cart.findViewById(R.id.rl_null_cart).getVisibility());
		assertTrue(cart.findViewById(R.id.layout_checkout).getVisibility() != View.VISIBLE);
	}

	@Test
	public void cartTabWithoutLoginLeadsToLogin() throws Exception {
		// There is no Shop.login here, so the cart request fails with the not-logged-in toast and
		// the tab starts LoginActivity.
		MainActivity main = main();
		tab(main, 3, "cart");
		Shop.until(() -> Shop.toast("购物车信息获取失败：您还没有登录或登录已经失效"));
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void checkoutTakesEachChoiceAndSubmitsTheOrder() throws Exception {
		MainActivity main = cartTab();
		CheckoutActivity checkout = checkout(main);
		assertEquals("张三", Shop.text(checkout, R.id.txt_name));
		assertEquals("浙江省杭州市西湖区文三路100号", Shop.text(checkout, R.id.txt_address));
		assertEquals("共3件商品", Shop.text(checkout, R.id.txt_goods_qty));
		assertEquals("1张可用", Shop.text(checkout, R.id.txt_coupon_qty));
		assertEquals("50.00元可用", Shop.text(checkout, R.id.txt_balance_useable));
		assertEquals("￥68.60", Shop.text(checkout, R.id.txt_total_goods_price));
		// Nothing is chosen yet, so the total to pay equals the goods total of 68.60.
		assertEquals("￥68.60", total(checkout));

		Shop.click(checkout.findViewById(R.id.layout_address));
		Activity address = open(checkout);
		Shop.until(() -> list(address, R.id.list_view).getCount() == 2);
		// A key other than back must leave the address list open; only picking a row closes it.
		address.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(!address.isFinishing());
		// Picking row 1 updates the checkout's consignee name at once, with no wait.
		pick(list(address, R.id.list_view), 1);
		assertEquals("李四", Shop.text(checkout, R.id.txt_name));

		Shop.click(checkout.findViewById(R.id.layout_invoice));
		Activity invoice = open(checkout);
		// Turns the invoice on, then picks the food type in the type dialog. The invoice stays
		// personal, so the enterprise-name row is hidden.
		Shop.click(invoice.findViewById(R.id.layout_yes));
		Shop.click(invoice.findViewById(R.id.layout_type));
		Shop.click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_food));
		Shop.click(invoice.findViewById(R.id.btn_ok));
		assertEquals("需要", Shop.text(checkout, R.id.txt_invoice));
		assertEquals("食品", Shop.text(checkout, R.id.txt_invoice_type));
		assertEquals(View.GONE, checkout.findViewById(R.id.layout_ent_name).getVisibility());

		Shop.click(checkout.findViewById(R.id.layout_coupon));
		Activity coupon = open(checkout);
		Shop.until(() -> list(coupon, R.id.list_view).getCount() == 1);
		pick(list(coupon, R.id.list_view), 0);
		Shop.click(coupon.findViewById(R.id.btn_ok));
		// The only coupon takes 3.00 off: 68.60 - 3.00 = 65.60.
		Shop.until(() -> total(checkout).equals("￥65.60"));
		assertEquals("已使用:￥3.00", Shop.text(checkout, R.id.txt_coupon));

		Shop.click(checkout.findViewById(R.id.layout_balance));
		Activity balance = open(checkout);
		Shop.until(() -> Shop.text(balance, R.id.txt_usable_balance).equals("50.00"));
		((EditText) balance.findViewById(R.id.edt_use_balance)).setText("5");
		Shop.click(balance.findViewById(R.id.btn_ok));
		// Uses 5.00 of the 50.00 balance: 65.60 - 5.00 = 60.60.
		Shop.until(() -> total(checkout).equals("￥60.60"));

		Shop.click(checkout.findViewById(R.id.txt_submit));
		// A submit without an express choice is refused with a toast.
		assertTrue(Shop.toast("请选择快递方式"));
		chooseExpressAndPayType(checkout, 0);
		assertEquals("支付宝", Shop.text(checkout, R.id.txt_pay_type));
		// Freight is added: 60.60 + 12.00 = 72.60.
		assertEquals("￥72.60", total(checkout));

		Shop.click(checkout.findViewById(R.id.txt_submit));
		// CheckoutActivity finishes once the order has been placed, and the payment screen is then
		// opened from its recorded start.
		Shop.until(checkout::isFinishing);
		AliPayActivity pay = open(checkout);
		Payment payment = (Payment) pay.getIntent().getSerializableExtra("payment");
		assertEquals("支付金额：￥72.60", Shop.text(pay, R.id.txt_total_fee));
		assertTrue(Shop.text(pay, R.id.txt_pay_state).startsWith("未支付"));
		View cart = main.getSupportFragmentManager().findFragmentByTag("cart").getView();
		// Placing the order empties the cart tab.
		Shop.until(() -> ((ListView) cart.findViewById(R.id.list_view)).getCount() == 0);

		// The new order is first in the to-pay list, under the bill code that the payment extra
		// carried.
		OrderListActivity toPay = orderTab(main, R.id.txt_pay);
		View order = row(orders(toPay), 0);
		assertEquals(payment.getBillCode(), Shop.text(order, R.id.txt_order_no));
		assertEquals("共3件商品 合计：¥72.60", Shop.text(order, R.id.txt_total));

		OrderListActivity all = orderTab(main, R.id.layout_all_orders);
		// The all-orders list shows the new order at the top only after its load has finished, so
		// the test waits on the bill code.
		Shop.until(() -> payment.getBillCode().equals(Shop.text(row(orders(all), 0), R.id.txt_order_no)));
		// Paying from the list goes through the pay-type chooser. Index 0 leads to the same
		// payment screen with the same amount.
		Shop.click(row(orders(all), 0).findViewById(R.id.btn_pay));
		Activity choose = open(all);
		Shop.until(() -> list(choose, R.id.list_view_online).getCount() == 3);
		pick(list(choose, R.id.list_view_online), 0);
		Shop.click(choose.findViewById(R.id.btn_ok));
		assertEquals("支付金额：￥72.60", Shop.text(open(choose), R.id.txt_total_fee));
	}

	@Test
	public void checkoutRefusesWhatItCannotTake() throws Exception {
		MainActivity main = cartTab();
		CheckoutActivity checkout = checkout(main);
		Shop.click(checkout.findViewById(R.id.layout_balance));
		Activity balance = open(checkout);
		Shop.until(() -> Shop.text(balance, R.id.txt_usable_balance).equals("50.00"));
		((EditText) balance.findViewById(R.id.edt_use_balance)).setText("50.01");
		Shop.click(balance.findViewById(R.id.btn_ok));
		assertTrue(Shop.toast("余额不足"));
		assertTrue(!balance.isFinishing());
		((EditText) balance.findViewById(R.id.edt_use_balance)).setText(".");
		Shop.click(balance.findViewById(R.id.btn_ok));
		assertTrue(!balance.isFinishing());

		Shop.click(checkout.findViewById(R.id.layout_coupon));
		Activity coupon = open(checkout);
		Shop.until(() -> list(coupon, R.id.list_view).getCount() == 1);
		// Confirming without picking a coupon is refused.
		Shop.click(coupon.findViewById(R.id.btn_ok));
		assertTrue(Shop.toast("请选择优惠券"));

		Shop.click(checkout.findViewById(R.id.layout_invoice));
		Activity invoice = open(checkout);
		Shop.click(invoice.findViewById(R.id.layout_yes));
		// An enterprise invoice needs a company name. A confirm without one is refused; with one,
		// the name reaches the checkout.
		Shop.click(invoice.findViewById(R.id.rbtn_enterprise));
		Shop.click(invoice.findViewById(R.id.layout_type));
		Shop.click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_gift));
		Shop.click(invoice.findViewById(R.id.btn_ok));
		assertTrue(Shop.toast("请输入公司名称"));
		((EditText) invoice.findViewById(R.id.edt_name)).setText("某某公司");
		Shop.click(invoice.findViewById(R.id.btn_ok));
		assertEquals("某某公司", Shop.text(checkout, R.id.txt_ent_name));

		Shop.click(checkout.findViewById(R.id.layout_delivery));
		Activity express = open(checkout);
		Shop.until(() -> list(express, R.id.list_view_express).getCount() == 3);
		pick(list(express, R.id.list_view_express), 0);
		Shop.click(express.findViewById(R.id.btn_ok));
		// An express option is chosen but no pay type, so the submit check stops at the pay-type
		// rule.
		Shop.click(checkout.findViewById(R.id.txt_submit));
		assertTrue(Shop.toast("请选择支付方式"));
	}

	@Test
	public void checkoutWithoutAddressSendsToAddOne() throws Exception {
		// Logs in with different credentials, an account that the test expects to have no saved
		// address.
		Shop.login("13900000000", "PASSWORD");
		GoodsOfCart apples = new GoodsOfCart();
		apples.setGoodsPostID(101);
		apples.setGoodsAmount(1);
		ArrayList<GoodsOfCart> goods = new ArrayList<>(Collections.singletonList(apples));
		// Builds CheckoutActivity directly from an Intent with one cart line, goods 101 with
		// amount 1, in the goodsList extra the cart tab would send.
		CheckoutActivity checkout = start(CheckoutActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CheckoutActivity.class).putExtra("goodsList", goods));
		Shop.until(() -> Shop.toast("您还没有添加收货地址"));
		assertEquals(ManageAddressActivity.class.getName(), shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());
		// The preview never fills, so root_view stays GONE.
		assertEquals(View.GONE, checkout.findViewById(R.id.root_view).getVisibility());
	}

	/** An order tab, reached from the Me tab as a user does; the seeded unpaid order is B100001 (支付宝). */
	private OrderListActivity orderTab(MainActivity main, int entry) throws Exception {
		// entry is a view id on the Me tab: txt_pay opens the to-pay list and layout_all_orders
		// opens every order.
		Shop.click(tab(main, 4, "me").getView().findViewById(entry));
		OrderListActivity orderList = open(main);
		Shop.until(() -> orders(orderList).getCount() > 2);
		return orderList;
	}

	@Test
	public void payHandsTheOrderToThePaymentScreenOfItsPayType() throws Exception {
		Shop.login();
		MainActivity main = main();
		OrderListActivity toPay = orderTab(main, R.id.txt_pay);
		// Row 0 is the seeded unpaid order B100001. Its pay button goes straight to the screen of
		// its own pay type, with no chooser.
		Shop.click(row(orders(toPay), 0).findViewById(R.id.btn_pay));
		// The start happens after a request answers. peek waits for it without removing it, so
		// open can still take it.
		Shop.until(() -> shadowOf(toPay).peekNextStartedActivity() != null);
		AliPayActivity ali = open(toPay);
		assertEquals("B100001", ((Payment) ali.getIntent().getSerializableExtra("payment")).getBillCode());
		assertTrue(Shop.text(ali, R.id.txt_pay_state).startsWith("未支付"));

		// Tapping the row body opens the order detail. Its pay button also leads to AliPayActivity
		// and finishes the detail.
		Shop.click(row(orders(toPay), 0).findViewById(R.id.item_root));
		Activity detail = open(toPay);
		Shop.until(() -> detail.findViewById(R.id.btn_pay).getVisibility() == View.VISIBLE
				&& Shop.text(detail, R.id.txt_order_no).length() > 0);
		Shop.click(detail.findViewById(R.id.btn_pay));
		Shop.until(detail::isFinishing);
		assertTrue(open(detail) instanceof AliPayActivity);

		OrderListActivity all = orderTab(main, R.id.layout_all_orders);
		// The all-orders list mixes statuses, so this scans from the top for the first row marked
		// as awaiting payment.
		int unpaid = 0;
		while (!"待付款".equals(Shop.text(row(orders(all), unpaid), R.id.txt_order_status))) {
			unpaid++;
		}
		Shop.click(row(orders(all), unpaid).findViewById(R.id.btn_pay));
		Activity choose = open(all);
		Shop.until(() -> list(choose, R.id.list_view_online).getCount() == 3);
		// Index 2 only shows a toast and leaves the chooser open, so index 1 can be picked next,
		// and that one opens WXPayEntryActivity.
		pick(list(choose, R.id.list_view_online), 2);
		Shop.click(choose.findViewById(R.id.btn_ok));
		assertTrue(Shop.toast("Cmb..."));
		pick(list(choose, R.id.list_view_online), 1);
		Shop.click(choose.findViewById(R.id.btn_ok));
		WXPayEntryActivity wx = open(choose);
		assertTrue(Shop.text(wx, R.id.txt_pay_state).startsWith("未支付"));

		OrderListActivity again = orderTab(main, R.id.txt_pay);
		// Opening another pay type's screen leaves B100001 first in the to-pay list.
		assertEquals("B100001", Shop.text(row(orders(again), 0), R.id.txt_order_no));
	}

	@Test
	public void aPaidPaymentSendsTheCallersBackHome() throws Exception {
		// Set before any payment screen starts, so the screen reports success; tearDown sets it
		// back.
		WalletPay.paid = true;
		Shop.login();
		MainActivity main = main();
		OrderListActivity toPay = orderTab(main, R.id.txt_pay);
		Shop.click(row(orders(toPay), 0).findViewById(R.id.btn_pay));
		Shop.until(() -> shadowOf(toPay).peekNextStartedActivity() != null);
		AliPayActivity ali = open(toPay);
		assertEquals("支付成功", Shop.text(ali, R.id.txt_pay_state));
		// A successful payment also finishes the order list that asked for it.
		assertTrue(toPay.isFinishing());
		// started.get(0) is MainActivity's controller. The home tab is expected once MainActivity
		// resumes after the pause.
		started.get(0).pause().resume();
		assertEquals("home", ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
	}
}
