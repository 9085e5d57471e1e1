/*
 * Drives the Me screens under Robolectric as a user would: profile editing, address management,
 * coupons and favourites. Most tests log in, open MainActivity on a tab and follow taps into the
 * screens, reading results back from views; most results are awaited through Shop.until conditions
 * rather than read at once. Lists are read through their adapters: row and cell bind a fresh view
 * for a position, count treats a missing adapter as empty, and pick performs an item click and
 * then runs the main looper. Region and birthday choices are made by setting wheel indices
 * directly. Album answers media queries with one picture file, so the avatar flow can run through
 * to the crop screen.
 */
package com.ixveto.donguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.support.v7.widget.RecyclerView;
import com.ixveto.donguo.common.GoodsDetailActivity;
import com.ixveto.donguo.home.GetCouponActivity;
import com.ixveto.donguo.home.HomeFragment;
import com.ixveto.donguo.me.ManageAddressActivity;
import com.ixveto.donguo.me.MyCouponActivity;
import com.ixveto.donguo.me.MyFavoriteActivity;
import com.ixveto.donguo.me.MyInfoActivity;
import com.ixveto.donguo.me.NewAddressActivity;
import com.ixveto.donguo.order.CheckoutActivity;
import com.ixveto.donguo.order.ChooseAddressActivity;
import com.ixveto.donguo.order.ChooseExpressDeliveryActivity;
import com.ixveto.donguo.order.ChoosePayTypeActivity;
import com.ixveto.donguo.order.UseCouponActivity;
import org.robolectric.shadows.ShadowDrawable;
import com.ixveto.donguo.pic.CropImageActivity;
import com.ixveto.donguo.views.wheel.WheelView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 9: the Me screens (J24 my info, J25 addresses, J26 my coupons, J27 my favourites). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeJobsTest {

	@Before
	public void setUp() throws Exception {
		Shop.newTest();
	}

	@After
	public void tearDown() throws Exception {
		Shop.endTest();
	}

	/** Logs in, opens MainActivity on the Me tab and waits for the customer's centre info. */
	private static MainActivity meTab() throws Exception {
		// Index 4 is the Me tab, whose fragment is tagged "me"; the wait ends once that fragment
		// has a view and its customer id text is not empty.
		MainActivity main = tab(4);
		// The me(main) != null test must come first: && short-circuits, so Shop.text is never
		// handed a null view while the fragment is still being added.
		Shop.until(() -> me(main) != null && Shop.text(me(main), R.id.txt_cust_id).length() > 0);
		return main;
	}

	/** Logs in and opens MainActivity on the tab at index. */
	private static MainActivity tab(int index) throws Exception {
		// Shop.login runs before MainActivity is built, so the activity is created after login.
		Shop.login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		// Tab indices follow the order home 0, category 1, topic 2, cart 3, me 4, as
		// MainActivityTest checks.
		Shop.click(host.getTabWidget().getChildTabViewAt(index));
		return main;
	}

	private static View me(MainActivity main) {
		return fragmentView(main, "me");
	}

	private static View fragmentView(MainActivity main, String tag) {
		// Returns null both when no fragment carries the tag yet and when the fragment has no
		// view, so callers can poll on it.
		Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
		return f == null ? null : f.getView();
	}

	private static int count(ListView list) {
		// A list with no adapter yet counts as empty, so a wait on count can begin before any data
		// is bound.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** Row i of a list, as its adapter binds it. */
	private static View row(ListView list, int i) {
		// Passing null as convertView makes the adapter build and bind a new view on every call.
		// The view is not attached to the list, so state set on an earlier view is seen again only
		// if the adapter kept it in its data.
		return list.getAdapter().getView(i, null, list);
	}

	/** Cell i of a RecyclerView, as its adapter binds it. */
	@SuppressWarnings("unchecked")
	private static View cell(RecyclerView list, int i) {
		// The raw adapter is used with a ViewHolder type parameter, which is why the unchecked
		// warning is suppressed.
		RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
		// Creating a holder for the item's own view type and binding it at position i gives the
		// view the adapter would show there, without laying the list out.
		RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
		a.bindViewHolder(h, i);
		return h.itemView;
	}

	/** Picks row i of a list as a tap on it does. */
	private static void pick(ListView list, int i) {
		// The row view and position go to the list's item-click listener, with i also passed as
		// the id; idling the main looper then runs anything the listener posted, so its effect is
		// visible on return.
		list.performItemClick(row(list, i), i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void checkout(MainActivity main) throws Exception {
		// The cart fragment must exist and its list must hold at least one line before the
		// checkout text is clicked.
		Shop.until(() -> fragmentView(main, "cart") != null && count((ListView) fragmentView(main, "cart").findViewById(R.id.list_view)) > 0);
		Shop.click(fragmentView(main, "cart").findViewById(R.id.txt_checkout));
	}

	private static boolean isDefault(ListView list, int i) {
		// Reads a freshly bound row, so the result reflects the adapter's current data.
		return ((CheckBox) row(list, i).findViewById(R.id.cbx_default)).isChecked();
	}

	/** Picks province, city and district on the wheels of NewAddressActivity's region picker. */
	private static void pickRegion(NewAddressActivity edit, int province, int city, int district) {
		// Precondition: the application's provinces must be loaded, which the callers wait for
		// first. Tapping the address row opens the region picker in a popup window, found as the
		// application's latest popup.
		Shop.click(edit.findViewById(R.id.layout_address));
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		// Wheel indices are zero-based positions: 2, 1, 1 picks the third province, the second
		// city and the second district, which the region text shows joined by spaces.
		View v = pop.getContentView();
		((WheelView) v.findViewById(R.id.id_province)).setCurrentItem(province);
		((WheelView) v.findViewById(R.id.id_city)).setCurrentItem(city);
		((WheelView) v.findViewById(R.id.id_district)).setCurrentItem(district);
		// The OK button must close the popup, or the assertion after it fails.
		Shop.click(v.findViewById(R.id.btn_ok));
		assertTrue(!pop.isShowing());
	}

	/** A tap; the looper then runs what it posted (ButterKnife lets a view take one tap per looper turn). */
	/** The colour at the middle of the picture an ImageView shows, or 0 when it shows none. */
	private static int shownColor(ImageView img) {
		// A null drawable also fails the instanceof test, so an empty ImageView gives 0, which
		// reddish rejects.
		Drawable d = img.getDrawable();
		if (!(d instanceof BitmapDrawable)) {
			return 0;
		}
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		// Reads the centre pixel: a 300×200 bitmap is sampled at (150, 100).
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	/** The album's pictures as the media provider gives them: id, name and file path, in that order. */
	public static class Album extends ContentProvider {
		/**
		 * Must point at the picture file before any query, since query reads its path and name.
		 */
		static File picture;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			String[] all = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA};
			// A null projection means all three columns; otherwise the cursor has exactly the
			// columns asked for, in the caller's order.
			MatrixCursor cursor = new MatrixCursor(projection == null ? all : projection);
			Object[] row = new Object[cursor.getColumnCount()];
			for (int i = 0; i < row.length; i++) {
				String column = cursor.getColumnName(i);
				// DATA gets the file path and _ID gets "1"; every other column, DISPLAY_NAME
				// included, gets the file's name.
				row[i] = column.equals(MediaStore.Images.Media.DATA) ? picture.getPath()
						: column.equals(MediaStore.Images.Media._ID) ? "1" : picture.getName();
			}
			// Each query answers with this single row, whatever the URI, selection or sort order.
			cursor.addRow(row);
			return cursor;
		}

		/**
		 * Only query returns data; onCreate reports success and the other operations return null
		 * or 0.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private static boolean reddish(int c) {
		// Pure red (255, 0, 0) passes. 0, the value shownColor gives when nothing is shown, fails
		// because its red part is 0.
		return Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60;
	}

	@Test
	public void myInfoShowsProfileAndSavesAvatarNicknameSexAndBirthday() throws Exception {
		MainActivity main = meTab();
		Shop.click(me(main).findViewById(R.id.txt_my_info));
		// Shop.next is given the activity that started a screen and returns the screen it started;
		// the same pattern recurs below.
		MyInfoActivity info = Shop.next(main);
		// The nickname is awaited first; the other fields are then read without waiting.
		Shop.until(() -> Shop.text(info, R.id.txt_nick_name).equals("小东"));
		assertEquals("男", Shop.text(info, R.id.txt_sex));
		assertEquals("1990-05-20", Shop.text(info, R.id.txt_birthday));
		// The mobile number shows with its middle digits masked.
		assertEquals("138****0000", Shop.text(info, R.id.txt_mobile));

		// avatar: album, crop, upload; the new picture shows here and on the Me tab
		File picture = new File(info.getCacheDir(), "album.png");
		// A solid red 300×200 PNG in the cache directory serves as the album picture; its colour
		// is what reddish later looks for on both avatars.
		Bitmap red = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		try (OutputStream os = new FileOutputStream(picture)) {
			red.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		Shop.click(info.findViewById(R.id.layout_photo));
		// The photo row opens a dialog, and its title is read from the decor view of that dialog's
		// window.
		Dialog choose = ShadowDialog.getLatestDialog();
		assertEquals("上传头像", Shop.text(choose.getWindow().getDecorView(), R.id.txt_title));
		Shop.click(choose.findViewById(R.id.txt_album));
		ShadowActivity shadow = shadowOf(info);
		ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
		// Choosing the album starts a chooser for a result, not a picker directly.
		assertEquals(Intent.ACTION_CHOOSER, album.intent.getAction());
		// Album.picture and the provider under authority "media" are set before the result is
		// delivered, because the content URI below names that authority.
		Album.picture = picture;
		Robolectric.setupContentProvider(Album.class, "media");
		shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		// Delivering the album result makes MyInfoActivity start the crop screen for a result; its
		// intent is replayed into a real CropImageActivity.
		ShadowActivity.IntentForResult cropRequest = shadow.getNextStartedActivityForResult();
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest.intent).setup().get();
		Shop.click(crop.findViewById(R.id.btn_ok));
		// OK finishes the crop screen at once. Its result code and intent are then handed back to
		// MyInfoActivity, as the framework would do.
		assertTrue(crop.isFinishing());
		shadow.receiveResult(cropRequest.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		ImageView profile = (ImageView) info.findViewById(R.id.img_profile);
		// Both the info screen and the Me tab must come to show the new picture; each check
		// samples the image centre.
		Shop.until(() -> reddish(shownColor(profile)));
		ImageView meProfile = (ImageView) me(main).findViewById(R.id.profile_image);
		Shop.until(() -> reddish(shownColor(meProfile)));

		// nickname
		Shop.click(info.findViewById(R.id.layout_nickname));
		Dialog nick = ShadowDialog.getLatestDialog();
		((EditText) nick.findViewById(R.id.edt_nick)).setText("大东");
		Shop.click(nick.findViewById(R.id.btn_ok));
		Shop.until(() -> Shop.text(info, R.id.txt_nick_name).equals("大东"));
		// The Me tab's customer id text shows the nickname, so it must follow the change.
		Shop.until(() -> Shop.text(me(main), R.id.txt_cust_id).equals("大东"));

		// sex
		Shop.click(info.findViewById(R.id.layout_sex));
		// The sex dialog applies the choice on a tap of the option itself, with no OK button.
		Shop.click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_female));
		Shop.until(() -> Shop.text(info, R.id.txt_sex).equals("女"));

		// birthday, on the wheels of ChangeBirthDialog
		Shop.click(info.findViewById(R.id.layout_birthday));
		// Month and day wheels are zero-based, so index 1 and index 28 give month 02 and day 29 in
		// the expected text. The year index is the year minus 1900.
		Dialog birth = ShadowDialog.getLatestDialog();
		((WheelView) birth.findViewById(R.id.wv_birth_year)).setCurrentItem(1992 - 1900);
		((WheelView) birth.findViewById(R.id.wv_birth_month)).setCurrentItem(1);
		((WheelView) birth.findViewById(R.id.wv_birth_day)).setCurrentItem(28);
		Shop.click(birth.findViewById(R.id.btn_ok));
		Shop.until(() -> Shop.text(info, R.id.txt_birthday).equals("1992-02-29"));

		// all of it kept: a new visit shows the same
		MyInfoActivity again = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		// A new MyInfoActivity loads the profile again, so matching values show the changes were
		// stored and not only displayed.
		Shop.until(() -> Shop.text(again, R.id.txt_nick_name).equals("大东"));
		assertEquals("女", Shop.text(again, R.id.txt_sex));
		assertEquals("1992-02-29", Shop.text(again, R.id.txt_birthday));
	}

	@Test
	public void addressesListSetDefaultEditAddWithRegionPickerAndDelete() throws Exception {
		MainActivity main = meTab();
		Shop.click(me(main).findViewById(R.id.txt_my_info));
		MyInfoActivity info = Shop.next(main);
		// The address row on the info screen opens address management.
		Shop.click(info.findViewById(R.id.layout_address));
		ManageAddressActivity manage = Shop.next(info);
		ListView list = (ListView) manage.findViewById(R.id.list_view);
		Shop.until(() -> count(list) == 2);
		assertEquals("张三", Shop.text(row(list, 0), R.id.txt_name));
		// Address text is province, city and district joined by spaces, with the street detail
		// appended directly after, without a space.
		assertEquals("浙江省 杭州市 西湖区文三路100号", Shop.text(row(list, 0), R.id.txt_address));
		assertTrue(isDefault(list, 0));

		// set default moves the mark
		Shop.click(row(list, 1).findViewById(R.id.layout_default));
		// Setting the default on the second row moves the mark: afterwards only row 1 is checked,
		// and a toast confirms it.
		Shop.until(() -> isDefault(list, 1));
		assertEquals("默认地址设置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(!isDefault(list, 0));

		// edit keeps the region when it is not picked again
		Shop.click(row(list, 0).findViewById(R.id.txt_edit));
		NewAddressActivity edit = Shop.next(manage);
		// In edit mode the form's button reads as a change confirmation, and the region is filled
		// from the address being edited.
		assertEquals("确认修改地址", Shop.text(edit, R.id.btn_add));
		assertEquals("浙江省 杭州市 西湖区", Shop.text(edit, R.id.txt_region));
		Shop.type(edit, R.id.edt_contact_address_detail, "文一路1号");
		Shop.click(edit.findViewById(R.id.btn_add));
		// Saving finishes the edit screen. The list, still open, then shows the new detail under
		// the same region.
		Shop.until(edit::isFinishing);
		Shop.until(() -> Shop.text(row(list, 0), R.id.txt_address).equals("浙江省 杭州市 西湖区文一路1号"));

		// new, with province, city and district picked in turn
		Shop.click(manage.findViewById(R.id.btn_new_address));
		NewAddressActivity add = Shop.next(manage);
		// The region wheels need the application's province data, so it is awaited before
		// pickRegion.
		Shop.until(() -> ((DonguoApplication) add.getApplication()).provinces != null);
		pickRegion(add, 2, 1, 1);
		assertEquals("广东省 深圳市 福田区", Shop.text(add, R.id.txt_region));
		Shop.type(add, R.id.txt_contact_name, "王五");
		Shop.type(add, R.id.txt_contact_mobile, "13800000002");
		Shop.type(add, R.id.edt_contact_address_detail, "深南大道1号");
		Shop.click(add.findViewById(R.id.btn_add));
		// The new address is appended, so it shows as the third row.
		Shop.until(() -> count(list) == 3);
		assertEquals("王五", Shop.text(row(list, 2), R.id.txt_name));
		assertEquals("广东省 深圳市 福田区深南大道1号", Shop.text(row(list, 2), R.id.txt_address));

		// delete
		Shop.click(row(list, 0).findViewById(R.id.txt_delete));
		// Deleting the first row leaves two, and the former second row moves to the top.
		Shop.until(() -> count(list) == 2);
		assertEquals("李四", Shop.text(row(list, 0), R.id.txt_name));

		// another key leaves nothing; back leaves, as a default address is there
		manage.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		// onKeyDown is called directly; a key other than back leaves the screen open.
		assertTrue(!manage.isFinishing());
		manage.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(manage.isFinishing());
	}

	@Test
	public void newAddressRefusesEmptyNameShortMobileNoRegionAndNoDetail() throws Exception {
		Shop.login();
		// The form is built on its own, without the management screen that opens it during normal
		// use.
		NewAddressActivity add = Robolectric.buildActivity(NewAddressActivity.class).setup().get();
		Shop.until(() -> ((DonguoApplication) add.getApplication()).provinces != null);
		View ok = add.findViewById(R.id.btn_add);
		// The checks are met in turn. An empty form is refused on the name first; then a
		// seven-digit mobile is refused on the mobile; then a filled form without a region is
		// refused on the region.
		Shop.click(ok);
		assertEquals("联系人姓名不能为空", ShadowToast.getTextOfLatestToast());
		Shop.type(add, R.id.txt_contact_name, "王五");
		Shop.type(add, R.id.txt_contact_mobile, "1380000");
		Shop.click(ok);
		assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
		Shop.type(add, R.id.txt_contact_mobile, "13800000002");
		Shop.type(add, R.id.edt_contact_address_detail, "深南大道1号");
		Shop.click(ok);
		assertEquals("请选择收货区域", ShadowToast.getTextOfLatestToast());
		pickRegion(add, 1, 1, 0);
		assertEquals("江苏省 苏州市 姑苏区", Shop.text(add, R.id.txt_region));
		// A detail of one space is refused as empty, so blank detail counts as missing.
		Shop.type(add, R.id.edt_contact_address_detail, " ");
		Shop.click(ok);
		assertEquals("详细地址不能为空", ShadowToast.getTextOfLatestToast());
		// No refusal finishes the screen.
		assertTrue(!add.isFinishing());
	}

	@Test
	public void checkoutChoosesAnotherAddress() throws Exception {
		// Index 3 is the cart tab, where checkout starts.
		MainActivity main = tab(3);
		checkout(main);
		CheckoutActivity checkout = Shop.next(main);
		// Checkout fills in its address from the default one.
		Shop.until(() -> Shop.text(checkout, R.id.txt_name).equals("张三"));
		Shop.click(checkout.findViewById(R.id.layout_address));
		ChooseAddressActivity choose = Shop.next(checkout);
		ListView list = (ListView) choose.findViewById(R.id.list_view);
		Shop.until(() -> count(list) == 2);
		// The chooser marks the address in use with its checkbox.
		assertTrue(((CheckBox) row(list, 0).findViewById(R.id.checkbox)).isChecked());
		// Clicking the second row finishes the chooser at once, with no looper run in between, and
		// checkout then shows that address.
		list.performItemClick(row(list, 1), 1, 1);
		assertTrue(choose.isFinishing());
		Shop.until(() -> Shop.text(checkout, R.id.txt_name).equals("李四"));
		assertTrue(Shop.text(checkout, R.id.txt_address).contains("中山路8号"));
	}

	@Test
	public void myCouponsShowClaimedUnusedAndSpentAsUsed() throws Exception {
		MainActivity main = tab(0);
		HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
		// isSkip() must turn false before the red packet icon is tapped.
		Shop.until(() -> !home.isSkip());
		Shop.click(home.getView().findViewById(R.id.home_iv_red_packet));
		GetCouponActivity centre = Shop.next(main);
		ListView offers = (ListView) centre.findViewById(R.id.lv_coupon);
		// The coupon centre offers four coupons, and the third is claimed.
		Shop.until(() -> count(offers) == 4);
		Shop.click(row(offers, 2).findViewById(R.id.tv_user_getCoupon));
		Shop.until(() -> "优惠券领取成功".equals(ShadowToast.getTextOfLatestToast()));

		// spend the 3 yuan coupon at checkout
		FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		Shop.click(host.getTabWidget().getChildTabViewAt(3));
		checkout(main);
		CheckoutActivity order = Shop.next(main);
		Shop.until(() -> Shop.text(order, R.id.txt_name).equals("张三"));
		Shop.click(order.findViewById(R.id.layout_coupon));
		UseCouponActivity use = Shop.next(order);
		ListView usable = (ListView) use.findViewById(R.id.list_view);
		Shop.until(() -> count(usable) > 0);
		// Scans every usable row for the 3 yuan coupon's description; the last match wins, and
		// spent stays -1 if none matches.
		int spent = -1;
		for (int i = 0; i < count(usable); i++) {
			if (Shop.text(row(usable, i), R.id.txt_description).equals("无门槛3元券")) spent = i;
		}
		// Picking the row and confirming puts the coupon on the order, whose coupon text then
		// contains the amount 3.
		pick(usable, spent);
		Shop.click(use.findViewById(R.id.btn_ok));
		Shop.until(() -> Shop.text(order, R.id.txt_coupon).contains("3"));
		// Delivery and payment are each chosen as the first entry of their list before the order
		// is submitted.
		Shop.click(order.findViewById(R.id.layout_delivery));
		ChooseExpressDeliveryActivity express = Shop.next(order);
		ListView expresses = (ListView) express.findViewById(R.id.list_view_express);
		Shop.until(() -> count(expresses) > 0);
		pick(expresses, 0);
		Shop.click(express.findViewById(R.id.btn_ok));
		Shop.click(order.findViewById(R.id.layout_pay_type));
		ChoosePayTypeActivity pay = Shop.next(order);
		ListView online = (ListView) pay.findViewById(R.id.list_view_online);
		Shop.until(() -> count(online) > 0);
		pick(online, 0);
		Shop.click(pay.findViewById(R.id.btn_ok));
		Shop.idle(1000);
		Shop.click(order.findViewById(R.id.txt_submit));
		// Submitting finishes the checkout screen.
		Shop.until(order::isFinishing);

		// my coupons: the claimed one usable, the spent one used
		Shop.click(host.getTabWidget().getChildTabViewAt(4));
		Shop.until(() -> me(main) != null);
		Shop.click(me(main).findViewById(R.id.txt_my_coupon));
		MyCouponActivity mine = Shop.next(main);
		ListView usableList = (ListView) mine.findViewById(R.id.list_view_usable);
		ListView usedList = (ListView) mine.findViewById(R.id.list_view_used);
		// Both lists are awaited together: four coupons in all, two of them usable.
		Shop.until(() -> count(usableList) + count(usedList) == 4);
		assertEquals(2, count(usableList));
		// The claimed 20 yuan coupon is the second usable row; its amount, threshold and
		// description come from the claimed offer.
		View claimed = row(usableList, 1);
		assertEquals("20", Shop.text(claimed, R.id.txt_amount));
		assertEquals("满199元使用", Shop.text(claimed, R.id.txt_limit));
		assertEquals("满199元减20元", Shop.text(claimed, R.id.txt_description));
		assertEquals("2099-12-31 23:59:59", Shop.text(claimed, R.id.txt_expire_date));
		View used = row(usedList, 0);
		assertEquals("无门槛3元券", Shop.text(used, R.id.txt_description));
		// The spent coupon appears in the used list, drawn with the used-coupon image, whose
		// resource id is read from the drawable's shadow.
		ShadowDrawable mark = shadowOf(((ImageView) used.findViewById(R.id.img_coupon)).getDrawable());
		assertEquals(R.drawable.demo_coupon_used, mark.getCreatedFromResId());
		// The expired section's empty text is shown.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.txt_empty_expired).getVisibility());
	}

	@Test
	public void favouritesListMarkedGoodsOpenDetailAndAddWithSpecDialog() throws Exception {
		Shop.login();
		Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("id", 12);
		// Goods 12 is opened directly by id and marked as a favourite from its detail screen
		// before the Me tab is visited.
		GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, detailIntent).setup().get();
		Shop.idle(1000);
		Shop.click(detail.findViewById(R.id.txt_love));
		Shop.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

		MainActivity main = meTab();
		Shop.click(me(main).findViewById(R.id.txt_my_favorite));
		MyFavoriteActivity fav = Shop.next(main);
		RecyclerView list = (RecyclerView) fav.findViewById(R.id.recycler_view);
		// Four favourites are expected; cells are read through cell, not from the laid-out list.
		Shop.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
		assertEquals("智利车厘子", Shop.text(cell(list, 0), R.id.txt_name));
		assertEquals("新人专享鸡蛋", Shop.text(cell(list, 3), R.id.txt_name));

		// Tapping a cell opens goods detail with the goods id as extra "id"; the first cell is
		// goods 3.
		Shop.click(cell(list, 0).findViewById(R.id.item_root));
		Intent opened = shadowOf(fav).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(3, opened.getIntExtra("id", 0));

		// "+" on goods with two specs: pick the other spec, two of it
		Shop.click(cell(list, 0).findViewById(R.id.img_add));
		// The "+" on goods with more than one spec opens a dialog that starts on the first spec.
		Dialog dlg = ShadowDialog.getLatestDialog();
		View dv = dlg.getWindow().getDecorView();
		assertEquals("智利车厘子", Shop.text(dv, R.id.txt_name));
		assertEquals("1斤装", Shop.text(dv, R.id.txt_spec));
		android.view.ViewGroup specs = (android.view.ViewGroup) dlg.findViewById(R.id.flowLayout_spec);
		assertEquals(2, specs.getChildCount());
		// Tapping the second spec chip updates the dialog's spec and price text.
		Shop.click(specs.getChildAt(1));
		assertEquals("2斤装", Shop.text(dv, R.id.txt_spec));
		assertEquals("￥110.00", Shop.text(dv, R.id.txt_price));
		// txt_add raises the quantity before btn_add sends it to the cart; a toast then gives the
		// new cart count, and the dialog closes.
		Shop.click(dlg.findViewById(R.id.txt_add));
		Shop.click(dlg.findViewById(R.id.btn_add));
		Shop.until(() -> "加入购物车成功, 当前购物车中商品数量: 5".equals(ShadowToast.getTextOfLatestToast()));
		Shop.until(() -> !dlg.isShowing());
	}

	@Test
	public void favouriteWithOneSpecGoesStraightToCartAndLimitedGoodsIsRefusedTheSecondTime() throws Exception {
		Shop.login();
		Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("id", 12);
		GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, detailIntent).setup().get();
		Shop.idle(1000);
		Shop.click(detail.findViewById(R.id.txt_love));
		Shop.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// MyFavoriteActivity is built directly, right after goods 12 is marked.
		MyFavoriteActivity fav = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
		RecyclerView list = (RecyclerView) fav.findViewById(R.id.recycler_view);
		Shop.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
		// The fourth cell has a single spec, so "+" adds it to the cart without a dialog.
		Shop.click(cell(list, 3).findViewById(R.id.img_add));
		Shop.until(() -> "加入购物车成功, 当前购物车中商品数量: 4".equals(ShadowToast.getTextOfLatestToast()));
		// A second add of the same limited goods is refused with the limit toast.
		Shop.click(cell(list, 3).findViewById(R.id.img_add));
		Shop.until(() -> "新人专享鸡蛋为限购商品。推荐更多的新会员，便可获得多次购买机会。".equals(ShadowToast.getTextOfLatestToast()));
	}
}
