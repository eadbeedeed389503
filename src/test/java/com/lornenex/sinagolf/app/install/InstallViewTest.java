/*
 * Drives installView, the button that AppDetailActivity places in its R.id.install container,
 * through the download, install, open, update and delete states. Each test opens a detail screen
 * for a server uid, presses btn1 or del, and checks the button's background resource, the
 * notification keyed by the uid, the file in the download folder and the intent that was started.
 * settle from AppStoreTest waits for the download threads to finish.
 */
package com.lornenex.sinagolf.app.install;

import static org.junit.Assert.*;
import static com.lornenex.sinagolf.app.AppStoreTest.settle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornenex.NetWork.NetWorkGetter;
import com.lornenex.sinagolf.R;
import com.lornenex.sinagolf.app.AppDetailActivity;
import com.lornenex.stub.AppStart;
import com.lornenex.tool.fileTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class InstallViewTest {
	/**
	 * The MIME type that the package-installer intent must carry.
	 */
	static final String APK = "application/vnd.android.package-archive";
	Context c;

	@Before
	public void setUp() throws Exception {
		AppStart.pointAppAtServer();
		// Storage is mounted before every test because downloads write under the SD path;
		// downloadErrors switches it to removed for its first case.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		c = RuntimeEnvironment.getApplication();
	}

	/**
	 * The install view is the first child of the R.id.install container in the detail layout.
	 */
	static installView open(int uid) {
		Activity a = Robolectric.buildActivity(AppDetailActivity.class, new Intent().putExtra("field_uid", uid)).setup().get();
		settle();
		return (installView) ((ViewGroup) a.findViewById(R.id.install)).getChildAt(0);
	}

	/**
	 * States are told apart by the drawable resource id that the button's background was created
	 * from.
	 */
	static int bg(installView v) {
		return shadowOf(v.btn1.getBackground()).getCreatedFromResId();
	}

	ShadowNotificationManager nm() {
		return shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/**
	 * Checks an installer intent: VIEW on a file URI built from the path, with the APK type.
	 */
	static void assertInstaller(Intent i, String path) {
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(Uri.fromFile(new File(path)), i.getData());
		assertEquals(APK, i.getType());
	}

	// Download (notification, count +1 on server and screen), install the file, delete it
	@Test
	public void downloadInstallDelete() {
		installView v = open(1003);
		assertEquals(R.drawable.app_detail_download, bg(v));
		assertEquals(View.GONE, v.del.getVisibility());
		TextView num = v.activity.findViewById(R.id.app_download_time);
		// The starting count is read from the server, so the test does not rely on a fixed value;
		// a download must raise it by one both on screen and on the server.
		int n = Integer.parseInt(NetWorkGetter.app_detail(1003).field_download_num);
		assertEquals("下载次数：" + n, num.getText().toString());
		v.btn1.performClick();
		settle();
		assertNotNull(nm().getNotification(1003));
		assertEquals("下载次数：" + (n + 1), num.getText().toString());
		assertEquals(n + 1 + "", NetWorkGetter.app_detail(1003).field_download_num);
		// The served file is 48 KiB, so the full length on disk shows the download completed.
		assertEquals(48 * 1024, new File(fileTool.getFullPath(v.fileName)).length());
		assertEquals(R.drawable.app_detail_install, bg(v));
		assertEquals(View.VISIBLE, v.del.getVisibility());
		// In the install state a press opens the installer on the downloaded file and cancels the
		// notification for uid 1003.
		v.btn1.performClick();
		assertInstaller(shadowOf(v.activity).getNextStartedActivity(), fileTool.getFullPath(v.fileName));
		assertNull(nm().getNotification(1003));
		// Another record, uid 1005, still shows download, so the install state follows from the
		// 1003 file alone.
		assertEquals(R.drawable.app_detail_download, bg(open(1005)));
		// Delete removes the file, toasts, and puts the button back to download with the delete
		// view hidden.
		v.del.performClick();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(fileTool.isFileExists(v.fileName));
		assertEquals(R.drawable.app_detail_download, bg(v));
		assertEquals(View.GONE, v.del.getVisibility());
	}

	// A failed download or a missing SD card toasts and leaves the download button
	@Test
	public void downloadErrors() {
		installView v = open(1007);
		// With storage removed, a press toasts the SD-card message and the button stays on
		// download.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		v.btn1.performClick();
		settle();
		assertEquals("请确认SD卡是否正常", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.app_detail_download, bg(v));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A url the server does not serve makes the download fail: a toast, no file, an unchanged
		// button and no notification for uid 1007.
		v.ad.app_download_url = "http://api.golfapp.example/download/none";
		v.btn1.performClick();
		settle();
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertFalse(fileTool.isFileExists(v.fileName));
		assertEquals(R.drawable.app_detail_download, bg(v));
		assertNull(nm().getNotification(1007));
	}

	// Installed same version → open it; installed older → update
	@Test
	public void installedApps() {
		ShadowPackageManager pm = shadowOf(c.getPackageManager());
		String[] pkg = { "com.golfapp.club1002", "com.golfapp.club1001" };
		// Installs two packages: i = 0 gives club1002 versionCode 5 and i = 1 gives club1001 5 - 3
		// = 2, the same version and an older one than the server lists for uids 1002 and 1001.
		for (int i = 0; i < 2; i++) {
			PackageInfo p = new PackageInfo();
			p.packageName = pkg[i];
			p.versionCode = 5 - 3 * i;
			pm.installPackage(p);
		}
		// A launcher activity in the first package gives the open state an intent to start.
		ComponentName cn = new ComponentName(pkg[0], pkg[0] + ".Main");
		pm.addActivityIfNotPresent(cn);
		IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(cn, f);
		installView v = open(1002);
		assertEquals(R.drawable.app_detail_open, bg(v));
		assertEquals(View.GONE, v.del.getVisibility());
		v.btn1.performClick();
		assertEquals(cn, shadowOf(v.activity).getNextStartedActivity().getComponent());
		v = open(1001);
		assertEquals(R.drawable.app_detail_update, bg(v));
		// The update state reuses the very listener object downloadFile that a fresh download
		// uses.
		assertSame(v.downloadFile, shadowOf(v.btn1).getOnClickListener());
	}

	// The "download finished" notification opens the package installer on the file
	@Test
	public void finishedNotificationOpensInstaller() {
		// Posts the download-finished notification for id 7 directly; its content intent is then
		// started by hand as installNotifReciver, which must open the installer on the path and
		// finish.
		installNotif.notif(c, 7, "/sd/lornenex/a.apk", "A");
		Notification n = nm().getNotification(7);
		assertEquals("A下载完成", n.tickerText.toString());
		Intent it = shadowOf(n.contentIntent).getSavedIntent();
		Activity r = Robolectric.buildActivity(installNotifReciver.class, it).setup().get();
		assertInstaller(shadowOf(r).getNextStartedActivity(), "/sd/lornenex/a.apk");
		assertTrue(r.isFinishing());
	}
}
