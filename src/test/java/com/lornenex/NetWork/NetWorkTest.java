package com.lornenex.NetWork;

import static org.junit.Assert.*;

import android.os.Environment;

import com.lornenex.sinagolf.app.AppList;
import com.lornenex.stub.AppStart;
import com.lornenex.tool.downloader.HttpDownloader;
import com.lornenex.tool.tool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class NetWorkTest {
	@Before
	public void server() throws Exception {
		AppStart.pointAppAtServer();
	}

	interface Call {
		Object run();
	}

	static NetWorkError fails(Call c) {
		try {
			c.run();
		} catch (NetWorkError e) {
			return e;
		}
		throw new AssertionError("no NetWorkError");
	}

	// JsonGet.general: null = no network, bad JSON, a non-"0" error thrown with its message, "0" returned
	@Test
	public void envelope() {
		assertEquals("没有可用的网络连接", fails(() -> JsonGet.general(null)).message);
		assertEquals("服务器返回值异常", fails(() -> JsonGet.general("<html>")).message);
		NetWorkError e = fails(() -> JsonGet.general("{\"response\":\"r\",\"error\":\"2\",\"message\":\"m\"}"));
		assertEquals("2", e.error);
		assertEquals("m", e.message);
		assertEquals("r", JsonGet.general("{\"response\":\"r\",\"error\":\"0\",\"message\":\"\"}").response);
	}

	// NetWorkGetter: detail, download count +1, an unknown club refused with the server's message
	@Test
	public void store() {
		int n = Integer.parseInt(NetWorkGetter.app_detail(1001).field_download_num);
		assertEquals("0", NetWorkGetter.app_download(11).error);
		assertEquals(n + 1 + "", NetWorkGetter.app_detail(1001).field_download_num);
		assertEquals("球会不存在", fails(() -> NetWorkGetter.app_detail(999)).message);
	}

	// NetWorkGetter.search_result: an encoded Chinese keyword, paged, marked as a search
	@Test
	public void search() {
		AppList l = NetWorkGetter.search_result(tool.urlCode("高尔夫"), 2);
		assertTrue(l.is_search);
		assertEquals("北岭高尔夫乡村俱乐部", l.list.get(0).field_name);
	}

	// Method.setServerUrl: only Method objects made later, so later calls, use the new address
	@Test
	public void serverUrl() {
		String old = Method.getServerUrl();
		Method before = new Method();
		Method.setServerUrl("http://other.example/");
		try {
			assertTrue(before.app_list.startsWith(old));
			assertTrue(new Method().app_list.startsWith("http://other.example/"));
			assertEquals("没有可用的网络连接", fails(NetWorkGetter::app_list).message);
		} finally {
			Method.setServerUrl(old);
		}
	}

	// HttpDownloader.downloadFile: -2 without SD card, -1 on a failed request, else the whole file in lornenex/
	@Test
	public void download() {
		String apk = "http://api.golfapp.example/download/com.golfapp.club1001_1.2.apk";
		HttpDownloader d = new HttpDownloader();
		assertEquals(-2, d.downloadFile("a.apk", apk));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(-1, d.downloadFile("a.apk", "http://api.golfapp.example/none"));
		assertEquals(0, d.downloadFile("a.apk", apk));
		assertEquals(d.contentLength, new File(tool.getSDPath() + "/lornenex/a.apk").length());
		assertEquals(d.contentLength, d.current);
	}
}
