package com.ixveto.donguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import com.ixveto.donguo.me.MyInfoActivity;
import com.ixveto.donguo.pic.CropImageActivity;
import com.ixveto.donguo.views.wheel.WheelView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Issue 9: the Me screens (J24 my info, J25 addresses, J26 my coupons, J27 my favourites). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeJobsTest {

	@Before
	public void setUp() throws Exception {
		Shop.restart();
	}

	/** Logs in, opens MainActivity on the Me tab and waits for the customer's centre info. */
	private static MainActivity meTab() throws Exception {
		Shop.login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		host.getTabWidget().getChildTabViewAt(4).performClick();
		Shop.until(() -> me(main) != null && Shop.text(me(main), R.id.txt_cust_id).length() > 0);
		return main;
	}

	private static View me(MainActivity main) {
		Fragment f = main.getSupportFragmentManager().findFragmentByTag("me");
		return f == null ? null : f.getView();
	}

	/** The colour at the middle of the picture an ImageView shows, or 0 when it shows none. */
	private static int shownColor(ImageView img) {
		Drawable d = img.getDrawable();
		if (!(d instanceof BitmapDrawable)) {
			return 0;
		}
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	private static boolean reddish(int c) {
		return Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60;
	}

	@Test
	public void myInfoShowsProfileAndSavesAvatarNicknameSexAndBirthday() throws Exception {
		MainActivity main = meTab();
		me(main).findViewById(R.id.txt_my_info).performClick();
		MyInfoActivity info = Shop.next(main);
		Shop.until(() -> Shop.text(info, R.id.txt_nick_name).equals("小东"));
		assertEquals("男", Shop.text(info, R.id.txt_sex));
		assertEquals("1990-05-20", Shop.text(info, R.id.txt_birthday));
		assertEquals("138****0000", Shop.text(info, R.id.txt_mobile));

		// avatar: album, crop, upload; the new picture shows here and on the Me tab
		File picture = new File(info.getCacheDir(), "album.png");
		Bitmap red = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		try (OutputStream os = new FileOutputStream(picture)) {
			red.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		info.findViewById(R.id.layout_photo).performClick();
		Dialog choose = ShadowDialog.getLatestDialog();
		assertEquals("上传头像", Shop.text(choose.getWindow().getDecorView(), R.id.txt_title));
		choose.findViewById(R.id.txt_album).performClick();
		ShadowActivity shadow = shadowOf(info);
		ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, album.intent.getAction());
		shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		ShadowActivity.IntentForResult cropRequest = shadow.getNextStartedActivityForResult();
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest.intent).setup().get();
		crop.findViewById(R.id.btn_ok).performClick();
		assertTrue(crop.isFinishing());
		shadow.receiveResult(cropRequest.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		ImageView profile = (ImageView) info.findViewById(R.id.img_profile);
		Shop.until(() -> reddish(shownColor(profile)));
		ImageView meProfile = (ImageView) me(main).findViewById(R.id.profile_image);
		Shop.until(() -> reddish(shownColor(meProfile)));

		// nickname
		info.findViewById(R.id.layout_nickname).performClick();
		Dialog nick = ShadowDialog.getLatestDialog();
		((EditText) nick.findViewById(R.id.edt_nick)).setText("大东");
		nick.findViewById(R.id.btn_ok).performClick();
		Shop.until(() -> Shop.text(info, R.id.txt_nick_name).equals("大东"));
		Shop.until(() -> Shop.text(me(main), R.id.txt_cust_id).equals("大东"));

		// sex
		info.findViewById(R.id.layout_sex).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_female).performClick();
		Shop.until(() -> Shop.text(info, R.id.txt_sex).equals("女"));

		// birthday, on the wheels of ChangeBirthDialog
		info.findViewById(R.id.layout_birthday).performClick();
		Dialog birth = ShadowDialog.getLatestDialog();
		((WheelView) birth.findViewById(R.id.wv_birth_year)).setCurrentItem(1992 - 1900);
		((WheelView) birth.findViewById(R.id.wv_birth_month)).setCurrentItem(1);
		((WheelView) birth.findViewById(R.id.wv_birth_day)).setCurrentItem(28);
		birth.findViewById(R.id.btn_ok).performClick();
		Shop.until(() -> Shop.text(info, R.id.txt_birthday).equals("1992-02-29"));

		// all of it kept: a new visit shows the same
		MyInfoActivity again = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		Shop.until(() -> Shop.text(again, R.id.txt_nick_name).equals("大东"));
		assertEquals("女", Shop.text(again, R.id.txt_sex));
		assertEquals("1992-02-29", Shop.text(again, R.id.txt_birthday));
	}
}
