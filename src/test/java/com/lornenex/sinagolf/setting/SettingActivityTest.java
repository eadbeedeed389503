/*
 * Tests SettingActivity: the text/picture mode checkbox, clearing the caches, the about screen and
 * the update check against the test server. Argument.showBitmap is static state that NewsAdapter
 * reads, so the After method sets it back to true to keep the tests independent. The update tests
 * give AppStart.settle time for the version check to answer with a dialog or a toast.
 */
package com.lornenex.sinagolf.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;

import com.lornenex.View.News.News;
import com.lornenex.View.News.NewsAdapter;
import com.lornenex.sinagolf.Argument;
import com.lornenex.sinagolf.R;
import com.lornenex.stub.AppStart;
import com.lornenex.tool.ImageCache.ImageMemoryCache;
import com.lornenex.tool.tool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	SettingActivity s;

	@Before
	public void up() throws Exception {
		AppStart.pointAppAtServer();
		s = Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	@After
	public void down() {
		// Restores the static picture flag that the mode test changes, since other tests and
		// NewsAdapter read it.
		Argument.showBitmap = true;
	}

	/**
	 * Builds a one-row NewsAdapter whose item has an image url and returns the icon's visibility,
	 * which tells whether rows currently hide pictures.
	 */
	int icon() {
		return new NewsAdapter(s, Arrays.asList(new News().setImg("http://x.cn/a.jpg")))
				.getView(0, null, null).findViewById(R.id.icon).getVisibility();
	}

	// Text/picture mode is kept and news rows hide or show their picture by it
	@Test
	public void mode() {
		CheckBox b = (CheckBox) s.findViewById(R.id.checkBox1);
		// The first click switches to text mode, so the label changes and news rows hide their
		// picture.
		b.performClick();
		assertEquals("文字模式", b.getText().toString());
		assertEquals(View.GONE, icon());
		// Setting the static flag back to true while getShowBitmap and a fresh activity's checkbox
		// still read false shows that the mode is kept outside the flag.
		Argument.showBitmap = true;
		assertFalse(SettingActivity.getShowBitmap(s));
		assertFalse(((CheckBox) Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.checkBox1)).isChecked());
		b.performClick();
		assertEquals("图片模式", b.getText().toString());
		assertEquals(View.VISIBLE, icon());
	}

	// Clear cache empties the image cache and the download folder; about opens its screen
	@Test
	public void clearAndAbout() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Puts a bitmap in a new memory cache and an empty file in the download folder; clear must
		// remove both and toast success.
		tool.memoryCache = new ImageMemoryCache(s);
		tool.memoryCache.addBitmapToCache("u", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		File f = new File(tool.getSDPath() + "/lornenex/a.apk");
		f.getParentFile().mkdirs();
		f.createNewFile();
		s.clear(null);
		assertNull(tool.memoryCache.getBitmapFromCache("u"));
		assertFalse(f.exists());
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
		s.about(null);
		assertEquals(AboutActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
	}

	// A newer version on the server → a dialog whose OK opens its url
	@Test
	public void updateNewer() {
		// The installed version is older than the server's, so a dialog appears, and its positive
		// button starts a VIEW intent on the server's apk url.
		s.update(null);
		AppStart.settle(1500);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppStart.settle(0);
		Intent i = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://m.sina.com.cn/golfapp/sinagolf_2.0.apk", i.getDataString());
	}

	// The installed version equal to the server's → 您的版本已是最新版本, no dialog
	@Test
	public void updateSame() {
		// Setting the installed versionCode to 2, the server's version, makes the check toast that
		// the app is up to date and leaves no dialog showing.
		shadowOf(s.getPackageManager()).getInternalMutablePackageInfo(s.getPackageName()).versionCode = 2;
		s.update(null);
		AppStart.settle(1500);
		assertEquals("您的版本已是最新版本", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	// error path: the server does not answer → 连接服务器失败
	@Test
	public void updateFails() {
		// Pointing http.proxyPort at port 1 makes the connection fail, so the server-error string
		// is toasted; the old value is put back in finally.
		String p = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			s.update(null);
			AppStart.settle(1500);
		} finally {
			System.setProperty("http.proxyPort", p);
		}
		assertEquals(s.getString(R.string.link_server_error), ShadowToast.getTextOfLatestToast());
	}
}
