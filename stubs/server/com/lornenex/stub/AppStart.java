/*
 * Keeps one StubServer per JVM in the static server field, which the network tests also use.
 * settle alternately drains the main looper and sleeps, so the app's background threads get time
 * to post their results. start follows the welcome screen to the activity it launched and walks
 * the tabs from last to first. It then stops the server and clears the field, so a later call
 * starts a fresh one.
 */
package com.lornenex.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.lornenex.sinagolf.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README: bash stubs/start): the replacement server on a free port, then the app in
 * Robolectric as a phone runs it, from the launcher intent to the main screen; prints the texts on
 * screen and saves a screenshot, for each tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
	static StubServer server;

	/** Starts the server once per JVM and points the app's fixed addresses at it (proxy settings). */
	public static synchronized StubServer pointAppAtServer() throws Exception {
		if (server == null) {
			server = StubServer.start(0, null);
			String port = String.valueOf(server.port());
			for (String scheme : new String[] { "http", "https" }) {
				System.setProperty(scheme + ".proxyHost", "127.0.0.1");
				System.setProperty(scheme + ".proxyPort", port);
			}
			System.setProperty("http.nonProxyHosts", "");
			System.setProperty("javax.net.ssl.trustStore", new File("stubs/server/stub.p12").getAbsolutePath());
			System.setProperty("javax.net.ssl.trustStorePassword", StubServer.PASS);
		}
		return server;
	}

	/** Runs the main looper until the app's threads have posted their results. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void start() throws Exception {
		pointAppAtServer();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.lornenex.sinagolf", WelcomeActivity.class.getName());
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		settle(1500);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		System.out.println("welcome finished: " + welcome.isFinishing() + ", opens " + next.getComponent().getClassName());
		Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		settle(4000);
		View root = main.getWindow().getDecorView();
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		for (int t = tabs.getTabWidget().getTabCount() - 1; t >= 0; t--) {
			tabs.setCurrentTab(t);
			settle(1000);
			StringBuilder texts = new StringBuilder();
			collect(root, texts);
			System.out.println("texts on screen, tab " + (t + 1) + ":\n" + texts);
			Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(shot));
			File png = new File(System.getProperty("user.dir"), "target/start-tab" + (t + 1) + ".png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screenshot: " + png);
		}
		server.stop();
		server = null;
	}

	static void collect(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
