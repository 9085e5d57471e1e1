package com.ixveto.donguo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: launches WelcomeActivity as the launcher does, follows each screen the app
 * starts on its own, then clicks through MainActivity's five tabs, saving a picture of every screen
 * into target/screens/. Against the stub server when it runs (README); without it the app goes on past its
 * failed splash request as it does on a phone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	private int shot;

	static void save(Activity activity, File out) throws Exception {
		View root = activity.getWindow().getDecorView().getRootView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		out.getParentFile().mkdirs();
		try (OutputStream os = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
	}

	/** Runs the main looper and its clock for up to {@code millis}, until the activity starts another. */
	static Intent follow(Activity activity, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(20);
		}
		return null;
	}

	private void save(Activity activity) throws Exception {
		File out = new File("target/screens", String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
		save(activity, out);
		System.out.println("screen: " + out);
	}

	@Test
	public void start() throws Exception {
		Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		for (int i = 0; i < 6 && !(activity instanceof MainActivity); i++) {
			Intent next = follow(activity, 10000);
			save(activity);
			if (next == null) {
				System.out.println("stays on " + activity.getClass().getSimpleName());
				return;
			}
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		}
		FragmentTabHost host = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
		for (int tab = 0; tab < host.getTabWidget().getTabCount(); tab++) {
			host.getTabWidget().getChildTabViewAt(tab).performClick();
			follow(activity, 3000);
			File out = new File("target/screens", String.format("%02d-MainActivity-%s.png", ++shot, host.getCurrentTabTag()));
			save(activity, out);
			System.out.println("screen: " + out);
		}
	}
}
