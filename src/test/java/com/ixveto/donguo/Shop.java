package com.ixveto.donguo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import butterknife.internal.DebouncingOnClickListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixveto.donguo.login.LoginActivity;
import com.ixveto.shopstub.ShopServer;
import de.greenrobot.event.EventBus;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Test helpers: a fresh stub shop server on the app's server address, the looper, and the login screen. */
final class Shop {
	static final String MOBILE = "13800000000";
	static final String PASSWORD = "123456";
	private Shop() { }

	/**
	 * What each test starts from: a fresh server, and an app whose EventBus holds no screen of an earlier test
	 * (Robolectric keeps statics across the tests of a sandbox; activities take EventBus.getDefault() when created).
	 * A screen that the manifest lacks fails the test that starts it; the system's chooser, which the album
	 * pickers open, is a screen outside the app and resolves.
	 */
	static void newTest() throws Exception {
		Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
		restart();
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ResolveInfo chooser = new ResolveInfo();
		chooser.activityInfo = new ActivityInfo();
		chooser.activityInfo.packageName = "android";
		chooser.activityInfo.name = "com.android.internal.app.ChooserActivity";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
	}

	/**
	 * A fresh server with the seed state, on the port of the app's server_url setting. The running one is kept
	 * in the system properties, which outlive each Robolectric sandbox's class loader. ButterKnife takes one click
	 * a looper turn (a static flag, set again by a runnable it posts); a test that ends before that runnable runs
	 * leaves every click of the later tests in its sandbox dead, so the flag is set again here.
	 */
	static void restart() throws Exception {
		Object old = System.getProperties().get("shopstub.server");
		if (old != null) {
			old.getClass().getMethod("stop").invoke(old);
		}
		Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
		clicks.setAccessible(true);
		clicks.set(null, true);
		int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
		System.getProperties().put("shopstub.server", ShopServer.start(port));
	}

	/** The server goes away, as when the network drops; restart() brings a fresh one. */
	static void serverDown() {
		((ShopServer) System.getProperties().remove("shopstub.server")).stop();
	}

	/** A fresh server on the seed as {@code change} leaves it. */
	static void seeded(Consumer<JsonObject> change) throws Exception {
		JsonObject seed = JsonParser.parseString(seedText()).getAsJsonObject();
		change.accept(seed);
		serve(seed.toString());
	}

	static String seedText() throws Exception {
		return new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
	}

	/** A fresh server on the given seed. */
	static void serve(String seed) throws Exception {
		File file = File.createTempFile("seed", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), seed.getBytes(StandardCharsets.UTF_8));
		System.setProperty("shopstub.seed", file.getPath());
		try {
			restart();
		} finally {
			System.clearProperty("shopstub.seed");
		}
	}

	/**
	 * What each test ends with: the app quiet for a while, so that its last answers and pictures are handled in
	 * this test. One that reached the main looper later would run while the next test sets up its application.
	 */
	static void endTest() throws Exception {
		ShopServer server = (ShopServer) System.getProperties().get("shopstub.server");
		idle(300);
		long end = System.currentTimeMillis() + 10000;
		while (server.quietMillis() < 300 && System.currentTimeMillis() < end) {
			idle(50);
		}
	}

	/** Runs the main looper (and its clock) until {@code done} holds: the app's HTTP answers arrive there. */
	static void until(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
			}
			Thread.sleep(10);
		}
	}

	static void idle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
	}

	/** Clicks, then runs the looper once: ButterKnife takes one click a looper turn. */
	static void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static boolean toast(String text) {
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Logs in through LoginActivity as a user does; returns once it has finished. */
	static void login(String mobile, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edt_phone)).setText(mobile);
		((EditText) login.findViewById(R.id.edt_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		until(login::isFinishing);
	}

	static void login() throws Exception {
		login(MOBILE, PASSWORD);
	}

	/** Starts the activity that {@code from} started last, as Android would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
		}
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}
