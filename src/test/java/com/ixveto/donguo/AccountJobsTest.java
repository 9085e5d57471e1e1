/*
 * Drives the account screens end to end under Robolectric, from log in, register and password
 * reset to the Me tab, More, invite and help. Each test starts from a fresh Shop test state and
 * ends it again. It opens a screen either through MainActivity's tabs or by building the activity
 * directly, then types and taps. Finally it checks toasts, titles, the stored preferences and
 * which activity was started next. Register and reset flows read the issued SMS code out of the
 * stub server's state by reflection, so the tests never guess a code. Tests that reach the Me tab
 * keep the MainActivity controller in a field so they can later pause and resume it.
 */
package com.ixveto.donguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import com.ixveto.donguo.common.AboutActivity;
import com.ixveto.donguo.login.LoginActivity;
import com.ixveto.donguo.login.RegistActivity;
import com.ixveto.donguo.login.ResetPasswordActivity;
import com.ixveto.donguo.me.HelpActivity;
import com.ixveto.donguo.me.InviteFriendActivity;
import com.ixveto.donguo.me.MoreActivity;
import com.ixveto.donguo.me.MyCouponActivity;
import com.ixveto.donguo.me.MyFavoriteActivity;
import com.ixveto.donguo.me.MyInfoActivity;
import com.ixveto.donguo.order.OrderListActivity;
import java.lang.reflect.Field;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Issue 6: log in, register, reset password, the Me tab, More, invite friends and help (J13-J15, J23, J28-J30). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	@Before
	public void setUp() throws Exception {
		// Pairs with Shop.endTest in tearDown, so no test sees server or preference state left
		// behind by another.
		Shop.newTest();
	}

	@After
	public void tearDown() throws Exception {
		Shop.endTest();
	}

	private static SharedPreferences prefs() {
		// The preferences file is named after the package and opened with MODE_PRIVATE; the
		// assertions treat the empty-string default as "not stored".
		Context app = RuntimeEnvironment.getApplication();
		return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
	}

	/** The SMS the stub server sent to {@code mobile}: the code it issued, as the user reads it on the phone. */
	@SuppressWarnings("unchecked")
	private static String sms(String mobile) throws Exception {
		// Walks two private fields by reflection: the object held in the system property
		// shopstub.server, then its field shop, then that object's Map smsCodes keyed by mobile. A
		// mobile with no issued code yields null, and a missing property fails with a
		// NullPointerException on getClass.
		Object server = System.getProperties().get("shopstub.server");
		// getDeclaredField sees only fields declared on that exact runtime class, not inherited
		// ones, so the names must match the classes as they stand.
		Field shop = server.getClass().getDeclaredField("shop");
		shop.setAccessible(true);
		Object state = shop.get(server);
		Field codes = state.getClass().getDeclaredField("smsCodes");
		codes.setAccessible(true);
		return ((Map<String, String>) codes.get(state)).get(mobile);
	}

	/** A tap, then the looper runs as between a user's taps (ButterKnife ignores a tap until it has). */
	private ActivityController<MainActivity> mainController;

	private MainActivity meTab() throws Exception {
		// setup runs create, start and resume. The controller is kept in mainController so later
		// steps can pause and resume this same activity.
		mainController = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mainController.get();
		FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		// Tab index 4 is the fifth tab, which these tests use as the Me tab; 200 ms of looper time
		// lets its fragment attach and start loading.
		Shop.click(host.getTabWidget().getChildTabViewAt(4));
		Shop.idle(200);
		return main;
	}

	/** Asks for a code on a register or reset screen, as the user taps "get code"; returns the SMS. */
	private static String getCode(Activity a, String mobile) throws Exception {
		Shop.type(a, R.id.edt_phone, mobile);
		Shop.click(a.findViewById(R.id.btn_get_code));
		// Waits for the sent toast before reading the map, because the code exists in the server
		// state only once the request has been answered.
		Shop.until(() -> Shop.toast("短信验证码已经发送到您的手机，请注意查收."));
		return sms(mobile);
	}

	@Test
	public void logInFromTheMeTabStoresTheSessionAndRefreshesIt() throws Exception {
		MainActivity main = meTab();
		LoginActivity login = Shop.next(main);
		Shop.type(login, R.id.edt_phone, Shop.MOBILE);
		Shop.type(login, R.id.edt_password, Shop.PASSWORD);
		Shop.click(login.findViewById(R.id.btn_login));
		Shop.until(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// Only the token's length is pinned, at 32 characters, because its value changes from run
		// to run.
		assertEquals(32, prefs().getString("sessionToken", "").length());
		assertEquals(Shop.MOBILE, prefs().getString("mobile", ""));
		// Polled rather than asserted at once, because the customer name arrives through a further
		// request after login has closed.
		Shop.until(() -> "小东".equals(Shop.text(main, R.id.txt_cust_id)));
	}

	@Test
	public void registerWithTheSmsCodeThenLogIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Shop.click(login.findViewById(R.id.btn_regist));
		RegistActivity regist = Shop.next(login);
		assertEquals("注册", Shop.text(regist, com.ixveto.cocolib.R.id.center_title_txt));
		String code = getCode(regist, "13700000001");
		assertEquals(6, code.length());
		// 1100 ms guarantees at least one second of the resend countdown has passed. The next two
		// assertions check the countdown text and that the button no longer takes taps.
		Shop.idle(1100);
		assertTrue(Shop.text(regist, R.id.btn_get_code).endsWith("秒后重新发送"));
		assertFalse(regist.findViewById(R.id.btn_get_code).isClickable());
		Shop.type(regist, R.id.edt_verify_code, code);
		Shop.type(regist, R.id.edt_password, "abcdef");
		Shop.click(regist.findViewById(R.id.btn_regist));
		Shop.until(regist::isFinishing);
		assertTrue(Shop.toast("注册成功"));
		// Registering does not log in: the token stays empty until Shop.login succeeds with the
		// new credentials.
		assertEquals("", prefs().getString("sessionToken", ""));
		Shop.login("13700000001", "abcdef");
		assertEquals("13700000001", prefs().getString("mobile", ""));
	}

	@Test
	public void resetPasswordWithTheSmsCode() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Shop.click(login.findViewById(R.id.txt_forget));
		ResetPasswordActivity reset = Shop.next(login);
		assertEquals("找回密码", Shop.text(reset, com.ixveto.cocolib.R.id.center_title_txt));
		Shop.type(reset, R.id.edt_verify_code, getCode(reset, Shop.MOBILE));
		Shop.type(reset, R.id.edt_new_password, "654321");
		Shop.click(reset.findViewById(R.id.btn_submit));
		Shop.until(reset::isFinishing);
		assertTrue(Shop.toast("密码重设成功"));

		// A fresh login with the old password must be refused and the screen must stay open; this
		// proves the reset changed the stored password. The new password then logs in.
		LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Shop.type(old, R.id.edt_phone, Shop.MOBILE);
		Shop.type(old, R.id.edt_password, Shop.PASSWORD);
		Shop.click(old.findViewById(R.id.btn_login));
		Shop.until(() -> Shop.toast("登录失败：密码错误"));
		assertFalse(old.isFinishing());
		Shop.login(Shop.MOBILE, "654321");
	}

	@Test
	public void myInfoOpensItAsChangePassword() throws Exception {
		Shop.login();
		MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		Shop.click(info.findViewById(R.id.layout_password));
		ResetPasswordActivity change = Shop.next(info);
		// This is the same ResetPasswordActivity, but opened from MyInfo the test expects the
		// change-password title and success toast instead of the reset ones.
		assertEquals("修改密码", Shop.text(change, com.ixveto.cocolib.R.id.center_title_txt));
		Shop.type(change, R.id.edt_verify_code, getCode(change, Shop.MOBILE));
		Shop.type(change, R.id.edt_new_password, "654321");
		Shop.click(change.findViewById(R.id.btn_submit));
		Shop.until(change::isFinishing);
		assertTrue(Shop.toast("密码修改成功"));
	}

	@Test
	public void meTabShowsTheCentreInfoAndOpensEachEntry() throws Exception {
		Shop.login();
		MainActivity main = meTab();
		Shop.until(() -> "小东".equals(Shop.text(main, R.id.txt_cust_id)));
		assertEquals("￥50.00", Shop.text(main, R.id.txt_balance));
		assertEquals("120", Shop.text(main, R.id.txt_point));
		assertEquals("2", Shop.text(main, R.id.txt_coupon));
		// Each of the four order-status badges must show a count of 1 and be visible.
		for (int id : new int[] {R.id.txt_notify_pay, R.id.txt_notify_send, R.id.txt_notify_receive, R.id.txt_notify_comment}) {
			assertEquals("1", Shop.text(main, id));
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		}
		assertNotNull(((android.widget.ImageView) main.findViewById(R.id.profile_image)).getDrawable());
		// entries and screens are parallel arrays: tapping entries[i] must start screens[i]. Five
		// entries lead to OrderListActivity and three to MyInfoActivity.
		int[] entries = {R.id.top, R.id.txt_help, R.id.layout_all_orders, R.id.txt_pay, R.id.txt_send, R.id.txt_receive,
				R.id.txt_comment, R.id.txt_my_coupon, R.id.txt_my_favorite, R.id.txt_my_invite, R.id.img_more, R.id.img_my_info,
				R.id.txt_my_info};
		Class<?>[] screens = {MyInfoActivity.class, HelpActivity.class, OrderListActivity.class, OrderListActivity.class,
				OrderListActivity.class, OrderListActivity.class, OrderListActivity.class, MyCouponActivity.class,
				MyFavoriteActivity.class, InviteFriendActivity.class, MoreActivity.class, MyInfoActivity.class, MyInfoActivity.class};
		for (int i = 0; i < entries.length; i++) {
			Shop.click(main.findViewById(entries[i]));
			// getNextStartedActivity removes the intent from the shadow's queue, so each check
			// sees only the activity started by its own tap.
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// The cart entry switches MainActivity's tab instead of starting an activity, so it is
		// checked through the tab tag.
		Shop.click(main.findViewById(R.id.txt_cart));
		Shop.idle(100);
		FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		assertEquals("cart", host.getCurrentTabTag());
	}

	@Test
	public void moreShowsAboutHelpUpdateAndLogsOut() throws Exception {
		Shop.login();
		MainActivity main = meTab();
		Shop.until(() -> "小东".equals(Shop.text(main, R.id.txt_cust_id)));
		Shop.click(main.findViewById(R.id.img_more));
		MoreActivity more = Shop.next(main);
		assertEquals("1.0", Shop.text(more, R.id.txt_current_version));
		Shop.click(more.findViewById(R.id.txt_about));
		AboutActivity about = Shop.next(more);
		assertEquals("当前版本：1.0", Shop.text(about, R.id.txt_version));
		Shop.click(more.findViewById(R.id.txt_help));
		assertTrue(Shop.next(more) instanceof HelpActivity);
		// More's update check: HomeJobsTest (J02).

		Shop.click(more.findViewById(R.id.btn_logout));
		Shop.until(more::isFinishing);
		assertTrue(Shop.toast("成功退出登录"));
		assertEquals("", prefs().getString("sessionToken", ""));
		assertEquals(Shop.MOBILE, prefs().getString("mobile", ""));
		// Pausing and resuming MainActivity stands for returning to it after More closes; the test
		// then expects the home tab to be current.
		mainController.pause().resume();
		FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		assertEquals("home", host.getCurrentTabTag());
		// Tab index 3 is the cart tab here; with no session it must start LoginActivity, which is
		// polled for because the start comes from a later step.
		Shop.click(host.getTabWidget().getChildTabViewAt(3));
		Shop.until(() -> shadowOf(main).peekNextStartedActivity() != null);
		LoginActivity login = Shop.next(main);
		assertEquals(Shop.MOBILE, Shop.text(login, R.id.edt_phone));
		Shop.type(login, R.id.edt_password, Shop.PASSWORD);
		Shop.click(login.findViewById(R.id.btn_login));
		ListView cart = (ListView) main.findViewById(R.id.list_view);
		// The cart list belongs to MainActivity, and it is expected to fill with two rows once the
		// login done from there completes.
		Shop.until(() -> cart.getAdapter() != null && cart.getAdapter().getCount() == 2);
	}

	@Test
	public void inviteFriendsShowsTheShareUrl() throws Exception {
		Shop.login();
		MainActivity main = meTab();
		Shop.until(() -> "小东".equals(Shop.text(main, R.id.txt_cust_id)));
		Shop.click(main.findViewById(R.id.txt_my_invite));
		InviteFriendActivity invite = Shop.next(main);
		assertEquals("邀请好友", Shop.text(invite, com.ixveto.cocolib.R.id.center_title_txt));
		String url = shadowOf((WebView) invite.findViewById(R.id.wb_article)).getLastLoadedUrl();
		// Any port is accepted, but the path must be article/3.html and inviter must be the
		// logged-in mobile.
		assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/article/3\\.html\\?inviter=13800000000"));
	}

	@Test
	public void helpPageShows() throws Exception {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		assertEquals("帮助与反馈", Shop.text(help, com.ixveto.cocolib.R.id.center_title_txt));
		View body = help.findViewById(R.id.body);
		assertTrue(body.isShown());
	}
	@Test
	public void loginRefusesEmptyOrShortFieldsAndShowsTheServersRefusal() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Each row holds phone, password and the expected toast. These are read right after the
		// tap, without polling, so each refusal must happen before any request is made.
		String[][] cases = {{"", "123456", "请输入手机号"}, {"1380000", "123456", "手机号码不正确"},
				{Shop.MOBILE, "", "请输入密码"}, {Shop.MOBILE, "12345", "密码不正确：不能小于6位"}};
		for (String[] c : cases) {
			Shop.type(login, R.id.edt_phone, c[0]);
			Shop.type(login, R.id.edt_password, c[1]);
			Shop.click(login.findViewById(R.id.btn_login));
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		Shop.type(login, R.id.edt_phone, "13600000000");
		Shop.type(login, R.id.edt_password, Shop.PASSWORD);
		Shop.click(login.findViewById(R.id.btn_login));
		// An unknown mobile passes the local checks, so this refusal comes from the server and is
		// polled; no token may be stored.
		Shop.until(() -> Shop.toast("登录失败：会员不存在"));
		assertFalse(login.isFinishing());
		assertEquals("", prefs().getString("sessionToken", ""));
	}

	@Test
	public void registerRefusesAWrongCodeAndAnExistingMobile() throws Exception {
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		String code = getCode(regist, "13700000002");
		// Picks a code that cannot match the issued one: 000000, or 111111 when the issued code
		// happens to be 000000.
		Shop.type(regist, R.id.edt_verify_code, code.equals("000000") ? "111111" : "000000");
		Shop.type(regist, R.id.edt_password, "abcdef");
		Shop.click(regist.findViewById(R.id.btn_regist));
		Shop.until(() -> Shop.toast("注册失败：验证码不正确"));
		Shop.type(regist, R.id.edt_phone, Shop.MOBILE);
		// With an already registered mobile the expected refusal is the existing-member one,
		// whatever code is typed.
		Shop.type(regist, R.id.edt_verify_code, "123456");
		Shop.click(regist.findViewById(R.id.btn_regist));
		Shop.until(() -> Shop.toast("注册失败：会员已经存在"));
		Shop.type(regist, R.id.edt_phone, "13700000002");
		// An empty code is refused on the spot, so the toast is read without polling and the
		// screen stays open.
		Shop.type(regist, R.id.edt_verify_code, "");
		Shop.click(regist.findViewById(R.id.btn_regist));
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(regist.isFinishing());
	}

	@Test
	public void resetRefusesAWrongCodeAndKeepsThePassword() throws Exception {
		ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
		String code = getCode(reset, Shop.MOBILE);
		Shop.type(reset, R.id.edt_verify_code, code.equals("000000") ? "111111" : "000000");
		Shop.type(reset, R.id.edt_new_password, "654321");
		Shop.click(reset.findViewById(R.id.btn_submit));
		Shop.until(() -> Shop.toast("密码重置失败：验证码不正确"));
		assertFalse(reset.isFinishing());
		// Logging in with the default credentials must still succeed, which shows the failed reset
		// left the password unchanged.
		Shop.login();
	}

	@Test
	public void meTabWithAnExpiredSessionAsksForLogin() throws Exception {
		// commit writes synchronously, so the expired token is stored before MainActivity starts
		// and sends it.
		prefs().edit().putString("sessionToken", "expired").putString("mobile", Shop.MOBILE).commit();
		MainActivity main = meTab();
		Shop.until(() -> Shop.toast("获取会员信息失败：请登录"));
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
