/*
 * Robolectric tests for the album photo viewer, each driving one viewer built in setup with album
 * 51234, sid 28, a title and a page link. Tests step the gallery with the viewer's left and right
 * handlers or real touch events and read what the selected view shows. They also call its
 * download, comment, share and Weibo handlers directly, checking toasts, started intents and
 * recorded WeChat requests. Those handlers leave static state behind in WXAPIFactory,
 * WXEntryActivity, LoginActivity, HomeMenu and the stored token, so down() resets all of it after
 * every test.
 */
package com.lornenex.View.News;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lornenex.sinagolf.HomeMenu;
import com.lornenex.sinagolf.Login.AccessTokenKeeper;
import com.lornenex.sinagolf.Login.LoginActivity;
import com.lornenex.sinagolf.R;
import com.lornenex.sinagolf.wxapi.WXEntryActivity;
import com.lornenex.stub.AppStart;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsPhotoTest {
	/**
	 * The viewer under test; album() replaces it with a fresh one, and down() clears the stored
	 * token through whichever instance it holds last.
	 */
	NewsPhotoActivityNew a;

	@Before
	public void up() throws Exception {
		// Called before the viewer is built, because the album is requested while it starts up.
		AppStart.pointAppAtServer();
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		a = Robolectric.buildActivity(NewsPhotoActivityNew.class, new Intent().putExtra("album_id", 51234).putExtra("sid", 28)
				.putExtra("title", "松林").putExtra("url", "http://slide.sports.sina.com.cn/golf/slide_2_28_51234.html")).setup().get();
		AppStart.settle(1500);
	}

	@After
	public void down() {
		// System properties are JVM-wide, so clearing this keeps it out of later test classes.
		System.clearProperty("robolectric.useRealSpinnerSelection");
		WXAPIFactory.sent.clear();
		WXEntryActivity.it = null;
		WXEntryActivity.cls = null;
		LoginActivity.mAccessToken = null;
		HomeMenu.PlayGolf[0] = HomeMenu.login;
		AccessTokenKeeper.clear(a);
	}

	/**
	 * Joins the selected view's info text, its title and the adapter's size; on the first photo
	 * that gives "1/6", the title and 2, the shown photo plus the next.
	 */
	String shown() {
		View v = a.gallery.getSelectedView();
		return ((TextView) v.findViewById(R.id.info)).getText() + " " + ((TextView) v.findViewById(R.id.title)).getText() + " "
				+ a.adapter.getCount();
	}

	/**
	 * The sign picks the direction and the absolute value the count: go(-1) calls left once and
	 * go(0) does nothing; the settle after each step lets the next photo arrive before another
	 * step.
	 */
	void go(int steps) {
		for (int i = 0; i < Math.abs(steps); i++) {
			if (steps > 0)
				a.right(null);
			else
				a.left(null);
			AppStart.settle(500);
		}
	}

	// Photo window: n/total and each title, left/right, the next page at the end, windows of 2 at the ends and 3
	// between; a drag on the picture pages a later viewer's own gallery
	@Test
	public void album() {
		assertEquals("1/6 汉森开球 2", shown());
		go(1);
		assertEquals("2/6 布朗沙坑救球 3", shown());
		go(2);
		assertEquals("4/6 观众席 3", shown());
		go(2);
		assertEquals("6/6 冠军合影 2", shown());
		go(-1);
		assertEquals("5/6 汉森推杆入洞 3", shown());
		// A fresh viewer from the same intent starts back on photo 1, so the drag below is
		// measured from 1/6.
		a = Robolectric.buildActivity(NewsPhotoActivityNew.class, a.getIntent()).setup().get();
		AppStart.settle(1500);
		View pic = a.gallery.getSelectedView().findViewById(R.id.imageView1);
		long t = SystemClock.uptimeMillis();
		// The finger goes down at x 300 and moves left 50 px every 100 ms to x 50, a 250 px drag
		// in all.
		pic.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		for (int i = 1; i <= 5; i++)
			pic.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, 300 - 50 * i, 200, 0));
		pic.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 50, 200, 0)); // held still: no fling
		for (int i = 0; i < 100; i++) { // the gallery's snap reposts itself at once until its time is up: step the clock
			ShadowSystemClock.advanceBy(Duration.ofMillis(20));
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		AppStart.settle(1500);
		// A 250 px leftward drag moves on exactly one photo, and the window widens from 2 to 3.
		assertEquals("2/6 布朗沙坑救球 3", shown());
	}

	// Error paths: an unknown album shows the server's message and nothing can be saved; nor can an album opened offline;
	// a comment link without its '&' leaves the comment keys unset
	@Test
	public void unknown() {
		// The status code is 0 here, so the only thing missing is the '&' in the comment link.
		assertNull(JsonGetPhoto_photo_list.getData("{\"status\":{\"code\":0},\"album\":{\"cmnt_url\":\"x?channel=tt\"}}").channel);
		// Album 1 with no title or link extras gets the server's refusal.
		NewsPhotoActivityNew b = Robolectric.buildActivity(NewsPhotoActivityNew.class, new Intent().putExtra("album_id", 1).putExtra("sid", 28))
				.setup().get();
		AppStart.settle(1000);
		assertEquals("图集不存在", ShadowToast.getTextOfLatestToast());
		// Storage is mounted so download gets past the SD-card check and reaches the no-photo
		// case.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		b.download(null);
		assertEquals(b.getString(R.string.loading), ShadowToast.getTextOfLatestToast());
		// The network is switched off through the connectivity service before the next viewer is
		// built, so that viewer opens offline.
		shadowOf((ConnectivityManager) b.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		b = Robolectric.buildActivity(NewsPhotoActivityNew.class, a.getIntent()).setup().get();
		// Without this reset the loading toast from the first download would still be the latest
		// and the next check would pass on its own.
		ShadowToast.reset();
		b.download(null);
		assertEquals(b.getString(R.string.loading), ShadowToast.getTextOfLatestToast());
	}

	// Save to the gallery (SD card needed); the album's comment list; a comment on the album counts +1
	@Test
	public void saveAndComment() {
		// Removed storage gives the SD-card message and nothing is saved.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		a.download(null);
		assertEquals("请确认SD卡是否正常", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		a.download(null);
		assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
		List<Intent> sent = shadowOf(a.getApplication()).getBroadcastIntents();
		// After a save, the last broadcast asks the media scanner to pick up the new file.
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());
		a.commentList(null);
		Intent it = shadowOf(a).getNextStartedActivity();
		// The expected id carries the sid 28 and album 51234 that setup opened.
		assertEquals("tt slide-28-51234", it.getStringExtra("channel") + " " + it.getStringExtra("commentid"));
		// Building the sign-in screen stores a token, which commenting needs; down() clears it
		// again.
		Robolectric.buildActivity(LoginActivity.class).setup();
		a.comment(null);
		// The dialog is reached through the root of its edit field, which is then filled and sent
		// with button1.
		View d = ShadowDialog.getLatestDialog().findViewById(R.id.editText1).getRootView();
		((EditText) d.findViewById(R.id.editText1)).setText("好照片");
		d.findViewById(R.id.button1).performClick();
		AppStart.settle(1500);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		// The count starts at 0, so one accepted comment shows "1".
		assertEquals("1", ((TextView) a.findViewById(R.id.comment_num)).getText().toString());
	}

	// Album share: WeChat timeline gets the shown picture and a thumbnail, WXEntryActivity the way back; Weibo gets the picture
	@Test
	public void share() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		a.share(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.weixin).performClick();
		// WXAPIFactory.sent keeps the requests handed to WeChat; the first is the one sent by this
		// share.
		SendMessageToWX.Req r = WXAPIFactory.sent.get(0);
		assertTrue(((WXImageObject) r.message.mediaObject).imageData.length > 0 && r.message.thumbData.length > 0);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, r.scene);
		// The viewer leaves its own intent and class in WXEntryActivity, which uses them to reopen
		// it on the way back from WeChat.
		assertEquals(a.getIntent(), WXEntryActivity.it);
		assertEquals(NewsPhotoActivityNew.class, WXEntryActivity.cls);
		// With no Weibo package installed the viewer only shows a toast and starts nothing.
		a.sina(null);
		assertEquals("您的手机没有安装新浪微博客户端", ShadowToast.getTextOfLatestToast());
		shadowOf(a.getPackageManager()).installPackage(pkg());
		a.sina(null);
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals("com.sina.weibo.EditActivity " + Intent.ACTION_SEND, it.getComponent().getClassName() + " " + it.getAction());
		// The shared text is the intent's title, a space, then its page link.
		assertEquals("松林 http://slide.sports.sina.com.cn/golf/slide_2_28_51234.html", it.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * A package entry holding only its name is enough for the package manager to report Weibo as
	 * installed.
	 */
	static android.content.pm.PackageInfo pkg() {
		android.content.pm.PackageInfo pi = new android.content.pm.PackageInfo();
		pi.packageName = "com.sina.weibo";
		return pi;
	}
}
