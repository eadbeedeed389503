/*
 * Exercises the app-store screens under Robolectric against the server that
 * AppStart.pointAppAtServer sets up: the recommended list, paged search results, the embedded
 * AppListView, the detail screen with its map action, and the JSON envelope parsers. Each test
 * builds an activity and calls settle so that background loads finish and their results reach the
 * main thread. It then reads views and adapters and checks the next started intent or the latest
 * toast through the small helpers. settle is public and static because InstallViewTest imports it
 * too.
 */
package com.lornenex.sinagolf.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lornenex.NetWork.NetWorkError;
import com.lornenex.sinagolf.R;
import com.lornenex.stub.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppStoreTest {
	@Before
	public void setUp() throws Exception {
		// Runs before each test, so every screen loads the same server data; the counts, names and
		// uids asserted below all come from that data.
		AppStart.pointAppAtServer();
	}

	/**
	 * Pops the next intent the activity started and fails unless it targets class c, then returns
	 * it so the caller can read extras. If nothing was started, the null intent gives a
	 * NullPointerException rather than an assertion message.
	 */
	static Intent next(Activity a, Class<?> c) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Assumes the ImageView holds a BitmapDrawable; the tests compare its Bitmap by identity with
	 * the model's, which shows the view displays that exact decoded object.
	 */
	static Bitmap icon(View v) {
		return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Idles the main looper until the app's worker threads are done and no message is due. */
	public static void settle() {
		// Runs up to 300 rounds of AppStart.settle(100) and returns once no live thread's own
		// class lies in the app package and the main looper has nothing due. Plain Thread objects
		// running app code are not counted. If the limit is reached it returns without failing,
		// and the asserts that follow catch the stall.
		for (int i = 0; i < 300; i++) {
			AppStart.settle(100);
			if (Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().startsWith("com.lornenex.sinagolf.app"))
					&& shadowOf(Looper.getMainLooper()).isIdle())
				return;
		}
	}

	/**
	 * Opens the detail screen through the field_uid extra and waits for its load; an unknown uid
	 * such as 9999 still returns the activity, with the error shown as a toast.
	 */
	static AppDetailActivity detail(int uid) {
		AppDetailActivity a = Robolectric.buildActivity(AppDetailActivity.class, new Intent().putExtra("field_uid", uid)).setup().get();
		settle();
		return a;
	}

	// Recommended apps with icons, a tap opens the detail, search (empty keyword: hint)
	@Test
	public void appList() {
		AppListActivity a = Robolectric.buildActivity(AppListActivity.class).setup().get();
		settle();
		ListView lv = a.findViewById(R.id.listView1);
		// The recommended list has five entries; row 4 is built straight from the adapter, so its
		// title and icon can be read without laying the list out.
		assertEquals(5, lv.getCount());
		View row = lv.getAdapter().getView(4, null, lv);
		assertEquals("金沙湾球会", text(row, R.id.title));
		assertSame(a.al.list.get(4).field_pic, icon(row.findViewById(R.id.icon)));
		// Position 1 must open the detail of uid 1002, carried as the field_uid extra.
		lv.performItemClick(null, 1, 0);
		assertEquals(1002, next(a, AppDetailActivity.class).getIntExtra("field_uid", 0));
		// An empty keyword only toasts the hint and starts nothing, which the null next intent
		// confirms.
		a.search(null);
		assertEquals("请输入关键字", toast());
		assertNull(shadowOf(a).getNextStartedActivity());
		((EditText) a.findViewById(R.id.search_keyword)).setText("湖");
		a.search(null);
		assertEquals("湖", next(a, AppSearchResultActivity.class).getStringExtra("keyword"));
	}

	// Paged results, load more until an empty page, refresh, tap, search again
	@Test
	public void searchResults() {
		AppSearchResultActivity a = Robolectric.buildActivity(AppSearchResultActivity.class,
				new Intent().putExtra("keyword", "球会")).setup().get();
		settle();
		assertEquals(3, a.adapter.getCount());
		// The list view wraps the results adapter in a HeaderViewListAdapter, so its last position
		// is the load-more footer, and clicking that view asks for the next page.
		HeaderViewListAdapter ha = (HeaderViewListAdapter) a.listView.getAdapter();
		View footer = ha.getView(ha.getCount() - 1, null, a.listView);
		footer.performClick();
		settle();
		assertEquals(5, a.adapter.getCount());
		// The second load-more returns an empty page: the count stays at 3 + 2 = 5, page stays at
		// 2, and the footer content hides so no further load is offered.
		footer.performClick();
		settle();
		assertEquals(5, a.adapter.getCount());
		assertEquals(2, a.page);
		assertEquals(View.GONE, footer.findViewById(R.id.xlistview_footer_content).getVisibility());
		View row = ha.getView(4, null, a.listView);
		assertEquals("银河球会", text(row, R.id.name));
		assertEquals("大小：2.2MB", text(row, R.id.size));
		a.listView.performItemClick(row, 4, 0);
		assertEquals(1006, next(a, AppDetailActivity.class).getIntExtra("field_uid", 0));
		// Refresh goes back to the first page, so the count drops to 3 and the footer content
		// shows again.
		a.onRefresh();
		settle();
		assertEquals(3, a.adapter.getCount());
		assertEquals(View.VISIBLE, footer.findViewById(R.id.xlistview_footer_content).getVisibility());
		EditText et = a.findViewById(R.id.searchET);
		et.setText("");
		// reSearch reads the search field: an empty field gives the hint toast, and a new keyword
		// replaces the results with its single match.
		a.reSearch(null);
		assertEquals("请输入关键字", toast());
		et.setText("西山");
		a.reSearch(null);
		settle();
		assertEquals(1, a.adapter.getCount());
		assertEquals("西山高尔夫俱乐部", a.appList.list.get(0).field_name);
	}

	// AppListView loads the recommended apps with icons; a row opens the detail
	@Test
	public void appListView() {
		Activity act = Robolectric.setupActivity(Activity.class);
		// AppListView is a plain view, so it is attached to a bare Activity; it adds one child row
		// per entry to listLayout, five for the recommended list.
		AppListView v = new AppListView(act);
		settle();
		assertEquals(5, v.listLayout.getChildCount());
		View row = v.listLayout.getChildAt(4);
		assertEquals("金沙湾球会", text(row, R.id.name));
		assertSame(v.appList.list.get(4).field_pic, icon(row.findViewById(R.id.icon)));
		// The fifth row's click starts the detail for uid 1007.
		row.performClick();
		assertEquals(1007, next(act, AppDetailActivity.class).getIntExtra("field_uid", 0));
	}

	// Detail texts, icon, screenshots; map: none, no map app, map intent
	@Test
	public void appDetail() {
		AppDetailActivity a = detail(1001);
		View w = a.getWindow().getDecorView();
		assertEquals("东湖高尔夫球会", text(w, R.id.app_name1));
		assertEquals("版本：1.2", text(w, R.id.app_version_name));
		assertEquals("湖畔18洞锦标级球场，设有练习场与会所。", text(w, R.id.content));
		assertSame(a.ad.field_pic, icon(a.findViewById(R.id.icon)));
		// The screenshot strip ll gets one image per pic_list entry, in list order, which is three
		// for uid 1001.
		assertEquals(3, a.ll.getChildCount());
		assertSame(a.ad.pic_list.get(2), icon(a.ll.getChildAt(2)));
		// No installed activity handles the map intent yet, so map only toasts.
		a.map(null);
		assertEquals("没有找到地图应用", toast());
		// A fake activity with a VIEW filter on the geo scheme gives the package manager a match,
		// so map now starts the intent, whose data carries the URI-encoded club name.
		ComponentName cn = new ComponentName("com.maps", "com.maps.Map");
		ShadowPackageManager pm = shadowOf(a.getPackageManager());
		pm.addActivityIfNotPresent(cn);
		IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
		f.addDataScheme("geo");
		pm.addIntentFilterForActivity(cn, f);
		a.map(null);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertTrue(i.getData().toString().contains(android.net.Uri.encode("东湖高尔夫球会")));
		// uid 1004 has no map data, so map toasts before anything is resolved.
		detail(1004).map(null);
		assertEquals("暂无地图信息", toast());
	}

	// App-store envelope errors and parser edge cases
	@Test
	public void envelopeAndParsers() {
		detail(9999);
		assertEquals("球会不存在", toast());
		// Each pair is a raw response and the expected NetWorkError message: null gives the
		// no-network message, a non-JSON body the bad-reply message, and error 1 passes the
		// envelope's own message through.
		String[][] bad = { { null, "没有可用的网络连接" }, { "<html>", "服务器返回值异常" },
				{ "{\"response\":\"\",\"error\":\"1\",\"message\":\"m\"}", "m" } };
		for (String[] b : bad)
			try {
				JsonGetApp_list.getData(b[0]);
				// fail() throws an AssertionError, which the NetWorkError catch does not swallow,
				// so a parse that returns normally fails the test.
				fail();
			} catch (NetWorkError e) {
				assertEquals(b[1], e.message);
			}
		// A success envelope with error 0, left open so that each parser's payload object can be
		// appended.
		String ok = "{\"response\":\"\",\"error\":\"0\",\"message\":\"\",";
		// is_search given as the number 1 reads as true, and a missing list reads as an empty
		// list.
		AppList l = JsonGetApp_list.getData(ok + "\"list_data\":{\"is_search\":1}}");
		assertTrue(l.is_search);
		assertEquals(0, l.list.size());
		// A missing download count defaults to "0"; a pic_list entry without field_pic_url is
		// still kept and gets an empty url at the same index.
		AppDetail d = JsonGetApp_detail.getData(ok + "\"detail_data\":{\"pic_list\":[{\"field_pic_url\":\"u\"},{}]}}");
		assertEquals("0", d.field_download_num);
		assertEquals(2, d.pic_list.size());
		assertEquals("", d.pic_listUrl.get(1));
	}
}
