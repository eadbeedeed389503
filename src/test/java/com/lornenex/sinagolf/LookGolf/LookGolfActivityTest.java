/*
 * Tests the leaderboard panel of LookGolfActivity inside the main tab host, and once on its own.
 * fling() sends a short vertical drag and idles the main looper for a second. open() tests the
 * expanded state: board visible and three news rows. Downward flings collapse the panel and upward
 * ones expand it. An upward fling on an already expanded panel starts the live score screen.
 */
package com.lornenex.sinagolf.LookGolf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.lornenex.sinagolf.Argument;
import com.lornenex.sinagolf.AttachExample;
import com.lornenex.sinagolf.R;
import com.lornenex.stub.AppStart;
import com.mivilia.game.ScoreLive.ScoreLiveDetailActivityNew1;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LookGolfActivityTest {
	LookGolfActivity a;

	@Before
	public void start() throws Exception {
		AppStart.pointAppAtServer();
		AttachExample m = Robolectric.buildActivity(AttachExample.class).setup().get();
		AppStart.settle(4000);
		// The current tab's root view has the hosted LookGolfActivity as its context, which is how
		// the test reaches it.
		a = (LookGolfActivity) ((TabHost) m.findViewById(android.R.id.tabhost)).getCurrentView().findViewById(R.id.root).getContext();
	}

	/**
	 * Down at y1, four moves in quarter steps over 40 ms, then up at y2: fling(v, 50, 350) moves
	 * through 125, 200, 275 and 350.
	 */
	void fling(View v, float y1, float y2) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y1, 0));
		for (int i = 1; i <= 4; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, y1 + (y2 - y1) * i / 4, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, y2, 0));
		// A second of looper time lets the panel finish collapsing or expanding before the test
		// looks at it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	boolean open() {
		// Three news rows is the count this data gives, so a shorter adapter also counts as not
		// open.
		return a.findViewById(R.id.listView1).getVisibility() == View.VISIBLE && a.newsAdapter.getCount() == 3;
	}

	// Focus, three news rows, four leaderboard rows with icons; flings collapse, expand, open the score screen.
	@Test
	public void lookGolf() {
		ListView board = (ListView) a.findViewById(R.id.listView1);
		assertEquals(1, a.lv.getHeaderViewsCount());
		assertTrue(open());
		assertEquals(4, board.getAdapter().getCount());
		for (int i = 0; i < 4; i++)
			assertNotNull(a.sr.sl.get(i).country_ico);
		fling(a.lv, 50, 350);
		assertFalse(open());
		assertEquals(View.GONE, board.getVisibility());
		fling(a.lv, 400, 100);
		assertTrue(open());
		// Expanding starts nothing; only the next upward fling, on the open panel, starts the
		// score screen.
		assertNull(shadowOf(a).getNextStartedActivity());
		fling(a.lv, 400, 100);
		assertEquals(ScoreLiveDetailActivityNew1.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	// The leaderboard is in before the news (its answer held back): flings still collapse and expand it
	@Test
	public void flingBeforeNews() throws Exception {
		// Only onCreate runs here, so the loads it begins can be looked at before the screen
		// resumes.
		ActivityController<LookGolfActivity> c = Robolectric.buildActivity(LookGolfActivity.class).create();
		LookGolfActivity b = c.get();
		// The handler's messages come from other threads, so the test sleeps and polls, up to 100
		// times 50 ms, until both what 0 and what 4 are queued.
		for (int i = 0; i < 100 && !(b.mHandler.hasMessages(0) && b.mHandler.hasMessages(4)); i++)
			Thread.sleep(50);
		// Dropping message 4 means only what message 0 carries reaches the screen.
		b.mHandler.removeMessages(4);
		c.start().resume().visible();
		AppStart.settle(1000);
		View board = b.findViewById(R.id.listView1);
		fling(board, 50, 350);
		assertEquals(View.GONE, board.getVisibility());
		// Starting 100 px above the bottom puts the fling inside the bottom 300 px band that
		// expands the panel.
		fling(board, Argument.ScreenHeight - 100, 10);
		assertEquals(View.VISIBLE, board.getVisibility());
	}

	// Collapsed, an upward fling clear of the bottom 300 px leaves it collapsed; a press on the panel expands it.
	@Test
	public void expandBranches() {
		fling(a.lv, 50, 350);
		// Starting 310 px above the bottom is just outside that band, so this upward fling leaves
		// the panel collapsed.
		fling(a.lv, Argument.ScreenHeight - 310, 10);
		assertFalse(open());
		long t = SystemClock.uptimeMillis();
		// A single press on the panel, with no movement, is enough to expand it, and it starts
		// nothing.
		a.findViewById(R.id.scorelive).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(open());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
