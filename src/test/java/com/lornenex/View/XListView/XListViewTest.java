/*
 * Tests XListView directly, with a two-row adapter and a listener that counts refresh and
 * load-more calls. Synthetic vertical drags exercise pull-to-refresh, and footer clicks exercise
 * load-more. Each test checks header height, progress and footer visibility, and checks that a
 * second trigger is ignored until stopRefresh or stopLoadMore.
 */
package com.lornenex.View.XListView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
	XListView lv;
	/**
	 * Call counters from the listener; JUnit builds a new test instance per test, so both start at
	 * 0.
	 */
	int refresh, more;

	@Before
	public void up() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		lv = new XListView(a, null);
		lv.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		lv.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				refresh++;
			}

			public void onLoadMore() {
				more++;
			}
		});
		a.setContentView(lv);
		// Idling the main looper lets layout finish before any touch arrives.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sends DOWN at y 10, MOVE every 50 px, and UP on the last step that does not pass to:
	 * pull(110) gives DOWN 10, MOVE 60, UP 110, a 100 px pull, and pull(460) a 450 px pull.
	 */
	void pull(int to) {
		for (int y = 10; y <= to; y += 50)
			lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 10 ? 0 : y + 50 > to ? 1 : 2, 10, y, 0));
	}

	// A pull short of the header springs back; one past it refreshes once, until stopRefresh
	@Test
	public void pullToRefresh() {
		// 100 px is short of the header's trigger, so no refresh happens and the header folds back
		// to height 0.
		pull(110);
		assertEquals(0, refresh);
		assertEquals(0, lv.headerContent.getLayoutParams().height);
		pull(460);
		// A second full pull while the refresh is still running does not call onRefresh again.
		pull(460);
		assertEquals(1, refresh);
		assertEquals(View.VISIBLE, lv.headerProgress.getVisibility());
		lv.stopRefresh();
		assertEquals(0, lv.headerContent.getLayoutParams().height);
		pull(460);
		assertEquals(2, refresh);
	}

	// The load-more footer shows and answers only when enabled, once until stopLoadMore
	@Test
	public void loadMore() {
		// Clicks go to the footer content's parent, the view that holds the click handler.
		View footer = (View) lv.footerContent.getParent();
		// Before load-more is enabled the click is ignored, so the later count of 1 comes only
		// from the clicks after enabling.
		footer.performClick();
		assertEquals(View.GONE, lv.footerContent.getVisibility());
		lv.setPullLoadEnable(true);
		assertEquals(View.VISIBLE, lv.footerContent.getVisibility());
		footer.performClick();
		// The second click lands while loading is under way and is ignored.
		footer.performClick();
		assertEquals(1, more);
		assertEquals(View.GONE, lv.footerHint.getVisibility());
		lv.stopLoadMore();
		footer.performClick();
		assertEquals(2, more);
	}
}
