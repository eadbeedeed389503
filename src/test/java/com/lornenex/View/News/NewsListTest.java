/*
 * Robolectric tests of the paged news list that NewsAttach opens for a title and team id: paging,
 * pull to refresh, opening rows and switching from the menu. rows turns the first character of
 * each title into one string, so a whole page can be compared in one assertion; for example, five
 * titles give five characters.
 */
package com.lornenex.View.News;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lornenex.View.XListView.XListView;
import com.lornenex.sinagolf.MenuFragment;
import com.lornenex.sinagolf.R;
import com.lornenex.sinagolf.setting.SettingActivity;
import com.lornenex.stub.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsListTest {
	XListView lv;

	@Before
	public void up() throws Exception {
		AppStart.pointAppAtServer();
	}

	NewsAttach open(String title, int team) {
		NewsAttach a = Robolectric.buildActivity(NewsAttach.class,
				new Intent().putExtra("title", title).putExtra("team_id", team)).setup().get();
		AppStart.settle(1500);
		lv = a.findViewById(R.id.lookgolf_news);
		return a;
	}

	String rows() {
		StringBuilder s = new StringBuilder();
		for (int i = 1; i < lv.getAdapter().getCount() - 1; i++)
			s.append(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.title)).getText().charAt(0));
		return s.toString();
	}

	void more() {
		((View) lv.findViewById(R.id.xlistview_footer_content).getParent()).performClick();
		AppStart.settle(1500);
	}

	int footer() {
		return lv.findViewById(R.id.xlistview_footer_content).getVisibility();
	}

	// Paging: newest page, older pages by pub_time, empty page ends load-more, pull refresh restarts it
	@Test
	public void pagesAndRefresh() {
		open("美巡赛", 2);
		// Five rows come first. The next load adds three, and an empty one after that changes
		// nothing and hides the footer.
		assertEquals("松美图汉松", rows());
		more();
		assertEquals("松美图汉松沙美海", rows());
		more();
		assertEquals("松美图汉松沙美海", rows());
		assertEquals(View.GONE, footer());
		// A drag from y=10 to y=460 in steps of 50: action 0 (DOWN) first, 1 (UP) last and 2
		// (MOVE) between, long enough to pull to refresh.
		for (int y = 10; y <= 460; y += 50)
			lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 10 ? 0 : y == 460 ? 1 : 2, 10, y, 0));
		AppStart.settle(1500);
		// Refresh brings back just the first page and the footer, so load more works again.
		assertEquals("松美图汉松", rows());
		assertEquals(View.VISIBLE, footer());
		more();
		assertEquals("松美图汉松沙美海", rows());
	}

	// Album url: a row opens the article, an album row the photo viewer with album id and sid from its url
	@Test
	public void rowOpens() {
		NewsAttach a = open("美巡赛", 2);
		lv.getAdapter().getView(1, null, lv).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName() + " http://sports.sina.com.cn/golf/2014-03-20/201.shtml",
				it.getComponent().getClassName() + " " + it.getStringExtra("url"));
		// Row 3 is an album; 51234 and 28 come from its url.
		lv.getAdapter().getView(3, null, lv).performClick();
		it = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsPhotoActivityNew.class.getName() + " 51234 28",
				it.getComponent().getClassName() + " " + it.getIntExtra("album_id", 0) + " " + it.getIntExtra("sid", 0));
	}

	// The menu reloads another team under its title, paging it afresh, or opens another screen
	@Test
	public void menu() {
		NewsAttach a = open("球技", 13);
		assertEquals("推一沙", rows());
		more();
		// Menu item 3 reloads under the title 规则 with fresh rows and the footer shown again, even
		// after the old team was paged.
		MenuFragment.adapter.getView(3, null, null).performClick();
		AppStart.settle(1500);
		assertEquals("规遗果", rows());
		assertEquals("规则", ((TextView) a.findViewById(R.id.relativetop).findViewById(R.id.title)).getText().toString());
		assertEquals(View.VISIBLE, footer());
		// Item 8 opens SettingActivity instead of reloading the list.
		MenuFragment.adapter.getView(8, null, null).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
