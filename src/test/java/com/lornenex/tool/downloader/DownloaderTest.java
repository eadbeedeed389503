/*
 * Tests the update-download pieces: UpdateActivity, which opens the installer on a downloaded file
 * or else the app's start screen; the handler that turns messages 0, 1 and 2 into the update
 * notification; and HttpDownloader's return codes. The handler test calls handleMessage directly
 * instead of posting, so no looper needs to run.
 */
package com.lornenex.tool.downloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lornenex.sinagolf.AttachExample;
import com.lornenex.sinagolf.R;
import com.lornenex.stub.AppStart;
import com.lornenex.tool.tool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
	static ShadowNotificationManager nm(Context c) {
		return shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	static Activity update(Intent i) {
		return Robolectric.buildActivity(UpdateActivity.class, i).setup().get();
	}

	// Newer version → installer on the file, else the app opens; notification 1 cancelled
	@Test
	public void updateActivity() {
		Activity a = Robolectric.setupActivity(Activity.class);
		((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, new Notification());
		// Version number 2 with a fileName leads to the installer on that file and a finishing
		// activity; version 1 on its own leads to AttachExample.
		a = update(new Intent().putExtra("app_version_number", 2).putExtra("fileName", "/sd/u.apk"));
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(Uri.fromFile(new File("/sd/u.apk")), i.getData());
		assertEquals("application/vnd.android.package-archive", i.getType());
		assertNull(nm(a).getNotification(1));
		assertTrue(a.isFinishing());
		a = update(new Intent().putExtra("app_version_number", 1));
		assertEquals(AttachExample.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	// Update download notification: 0 start, 1 progress, 2 cancel
	@Test
	public void updateNotification() {
		Activity a = Robolectric.setupActivity(Activity.class);
		handler h = new handler(a);
		// Message 0 posts notification 1000, message 1 carries arg1 50 and arg2 200 as progress
		// and max, so the text reads 50 * 100 / 200 = 25 percent, and message 2 cancels the
		// notification.
		h.handleMessage(h.obtainMessage(0));
		Notification n = nm(a).getNotification(1000);
		h.handleMessage(h.obtainMessage(1, 50, 200));
		// The notification's RemoteViews are applied to a real view tree to read what it displays.
		View v = n.contentView.apply(a, new FrameLayout(a));
		assertEquals("高尔夫1.0正在下载更新25%", ((TextView) v.findViewById(R.id.content_view_text1)).getText().toString());
		ProgressBar pb = v.findViewById(R.id.content_view_progress);
		assertEquals(200, pb.getMax());
		assertEquals(50, pb.getProgress());
		h.handleMessage(h.obtainMessage(2));
		assertNull(nm(a).getNotification(1000));
	}

	// HttpDownloader answers 0 (file written, progress counted), -1 (bad URL), -2 (no SD card)
	@Test
	public void httpDownloader() throws Exception {
		AppStart.pointAppAtServer();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HttpDownloader d = new HttpDownloader();
		// A served file returns 0 and is 48 KiB on disk, and current equals contentLength, so
		// every byte was counted.
		assertEquals(0, d.downloadFile("t.apk", "http://api.golfapp.example/download/t.apk"));
		assertEquals(48 * 1024, new File(tool.getSDPath() + "/lornenex/t.apk").length());
		assertEquals(d.contentLength, d.current);
		assertEquals(0, d.result);
		// A path the server does not serve and a string that is not a URL both give -1.
		assertEquals(-1, d.downloadFile("u.apk", "http://api.golfapp.example/none"));
		assertEquals(-1, d.result);
		assertEquals(-1, new HttpDownloader().downloadFile("u.apk", "nourl"));
		// With the card removed the download gives -2 even for a good url, and result records the
		// same code.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals(-2, d.downloadFile("t.apk", "http://api.golfapp.example/download/t.apk"));
		assertEquals(-2, d.result);
	}
}
