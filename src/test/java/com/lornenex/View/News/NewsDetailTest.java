/*
 * Robolectric tests of the article screen for one article: its fields and pictures, the photo
 * viewer, an unknown article, video, links in the body and sharing. up builds a fresh activity for
 * each test and waits so the article has loaded. down empties WXAPIFactory.sent, so index 0 in
 * share is this test's message. Screens that a tap starts are read back with next and then built
 * from that same Intent, following each one to what it shows.
 */
package com.lornenex.View.News;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lornenex.View.VideoActivity;
import com.lornenex.View.mWebView;
import com.lornenex.sinagolf.R;
import com.lornenex.stub.AppStart;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {
	static final String URL = "http://sports.sina.com.cn/golf/2014-03-20/201.shtml", TITLE = "松林邀请赛收官 汉森逆转夺冠";
	NewsDetailActivity a;

	@Before
	public void up() throws Exception {
		AppStart.pointAppAtServer();
		a = Robolectric.buildActivity(NewsDetailActivity.class, new Intent().putExtra("url", URL)).setup().get();
		AppStart.settle(2000);
	}

	@After
	public void down() {
		WXAPIFactory.sent.clear();
	}

	String text(TextView v) {
		return v.getText().toString();
	}

	Intent next() {
		return shadowOf(a).getNextStartedActivity();
	}

	// Title, time, source, content, snapshots, count; the image opens the viewer with the article's images and titles
	@Test
	public void article() {
		// Title, time and source are joined with no separator, so stray whitespace in any view
		// fails the match.
		assertEquals(TITLE + "03-20 09:30新浪体育", text(a.findViewById(R.id.title)) + text(a.findViewById(R.id.time)) + text(a.findViewById(R.id.from)));
		assertTrue(Integer.parseInt(text(a.findViewById(R.id.comment_num))) >= 7);
		// The body is passed through loadDataWithBaseURL, so the check reads the last data the
		// WebView shadow recorded.
		assertTrue(shadowOf((WebView) a.findViewById(R.id.content)).getLastLoadDataWithBaseURL().data.contains("65杆"));
		assertNotNull(a.video.getDrawable());
		assertNotNull(a.img.getDrawable());
		a.img.performClick();
		Intent it = next();
		// The viewer gets the article's picture titles, in order, as the "name" list extra.
		assertEquals(Arrays.asList("汉森捧杯", "颁奖仪式"), it.getStringArrayListExtra("name"));
		NewsPhotoActivityNew p = Robolectric.buildActivity(NewsPhotoActivityNew.class, it).setup().get();
		AppStart.settle(500);
		// The selected item shows 1/2 in info and the first title: position 1 of 2.
		assertEquals("1/2汉森捧杯", text(p.gallery.getSelectedView().findViewById(R.id.info)) + text(p.gallery.getSelectedView().findViewById(R.id.title)));
	}

	// Error path: an unknown article shows the server's message, and sharing waits for a loaded article
	@Test
	public void unknown() {
		// A trailing x gives a url the server does not know.
		NewsDetailActivity b = Robolectric.buildActivity(NewsDetailActivity.class, new Intent().putExtra("url", URL + "x")).setup().get();
		AppStart.settle(1000);
		assertEquals("新闻不存在", ShadowToast.getTextOfLatestToast());
		// Sharing before anything has loaded only shows the loading text.
		b.weixin(null);
		assertEquals(b.getString(R.string.loading), ShadowToast.getTextOfLatestToast());
	}

	// The video snapshot opens VideoActivity, which plays its url
	@Test
	public void video() {
		a.video.performClick();
		VideoActivity v = Robolectric.buildActivity(VideoActivity.class, next()).setup().get();
		ShadowVideoView s = shadowOf((VideoView) v.findViewById(R.id.videoView1));
		// vid matches the article number in URL.
		assertEquals("http://v.iask.com/v_play_ipad.php?vid=201&tags=golfapp_android", s.getVideoURIString());
		assertEquals(ShadowVideoView.START, s.getCurrentVideoState());
	}

	// A link in the content opens mWebView, which shows it
	@Test
	public void link() {
		WebView wv = a.findViewById(R.id.content);
		// A true result means the WebView does not load the link itself; the screen started
		// instead is mWebView.
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://sports.sina.com.cn/golf/"));
		mWebView w = Robolectric.buildActivity(mWebView.class, next()).setup().get();
		assertEquals("http://sports.sina.com.cn/golf/", shadowOf((WebView) w.findViewById(R.id.mWebView)).getLastLoadedUrl());
	}

	// The sheet; WeChat timeline gets the page, title and thumbnail; Weibo a toast without the app, else text and screenshot
	@Test
	public void share() {
		// Storage must be mounted because sharing writes a screenshot file, whose length is
		// checked at the end.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		a.share(null);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.weixin).performClick();
		SendMessageToWX.Req r = WXAPIFactory.sent.get(0);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, r.scene);
		assertEquals(TITLE, r.message.title);
		assertTrue(((WXWebpageObject) r.message.mediaObject).webpageUrl.endsWith("?url=" + URL));
		assertTrue(r.message.thumbData.length > 0);
		// Choosing a target closes the sheet.
		assertTrue(!d.isShowing());
		a.share(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.sina).performClick();
		// With no client package installed, this target shows a toast and starts nothing.
		assertEquals("您的手机没有安装新浪微博客户端", ShadowToast.getTextOfLatestToast());
		PackageInfo pi = new PackageInfo();
		pi.packageName = "com.sina.weibo";
		// Once a PackageInfo with that package name is registered, sina(null) starts the client's
		// EditActivity.
		shadowOf(a.getPackageManager()).installPackage(pi);
		a.sina(null);
		Intent it = next();
		assertEquals("com.sina.weibo.EditActivity", it.getComponent().getClassName());
		assertEquals(Intent.ACTION_SEND, it.getAction());
		// The text is the title, a space, then the url.
		assertEquals(TITLE + " " + URL, it.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(new File(((Uri) it.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
	}
}
