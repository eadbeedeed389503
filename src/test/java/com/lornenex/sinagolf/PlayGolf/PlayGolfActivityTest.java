/*
 * Tests PlayGolfActivity as the second tab of the main screen, with a user already signed in. It
 * checks the header, the news and the user's name and icon. It edits the profile fields and checks
 * that they are saved in preferences under the user's uid and shown by a new instance. A downward
 * fling opens the 资讯 news list.
 */
package com.lornenex.sinagolf.PlayGolf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lornenex.View.News.NewsAttach;
import com.lornenex.sinagolf.AttachExample;
import com.lornenex.sinagolf.HomeMenu;
import com.lornenex.sinagolf.Login.LoginActivity;
import com.lornenex.sinagolf.R;
import com.lornenex.stub.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayGolfActivityTest {
	/**
	 * Runs both before and after, so static sign-in state left by other test classes cannot leak
	 * in or out.
	 */
	@Before
	@After
	public void reset() {
		LoginActivity.mAccessToken = null;
		HomeMenu.PlayGolf[0] = HomeMenu.login;
		PlayGolfActivity.u = null;
	}

	PlayGolfActivity open() throws Exception {
		AppStart.pointAppAtServer();
		TabHost tabs = (TabHost) Robolectric.buildActivity(AttachExample.class).setup().get().findViewById(android.R.id.tabhost);
		AppStart.settle(500);
		// Tab 1 is chosen only after the host settles, then a long settle lets the user info and
		// news load.
		tabs.setCurrentTab(1);
		AppStart.settle(4000);
		return (PlayGolfActivity) tabs.getCurrentView().findViewById(R.id.root).getContext();
	}

	View edit(PlayGolfActivity a) {
		// The edit control is the second child of the name field's parent, so this depends on that
		// layout order.
		return ((ViewGroup) a.findViewById(R.id.name).getParent()).getChildAt(1);
	}

	// Carousel, news and the signed-in user; edit saves the fields per uid, a new screen shows them again; a downward fling opens 资讯.
	@Test
	public void playGolf() throws Exception {
		// Signing in first gives the screen a user to show, with uid 2000000001.
		Robolectric.buildActivity(LoginActivity.class).setup();
		PlayGolfActivity a = open();
		assertEquals(1, a.lv.getHeaderViewsCount());
		assertTrue(a.newsAdapter.getCount() > 0);
		TextView name = (TextView) a.findViewById(R.id.name);
		assertEquals("高尔夫球友", name.getText().toString());
		assertNotNull(((ImageView) a.findViewById(R.id.icon)).getDrawable());

		View edit = edit(a);
		// The first click unlocks year, club and chadian for editing; the second saves them and
		// locks them again.
		edit.performClick();
		assertTrue(a.year.isEnabled() && a.club.isEnabled() && a.chadian.isEnabled());
		a.year.setText("6");
		a.club.setText("东湖");
		a.chadian.setText("12");
		edit.performClick();
		assertFalse(a.year.isEnabled() || a.club.isEnabled() || a.chadian.isEnabled());
		SharedPreferences sp = a.getSharedPreferences("userinfo", 0);
		// Keys are the uid followed by the field name, such as "2000000001year", so each user
		// keeps their own values.
		assertEquals("6东湖12", sp.getString("2000000001year", "") + sp.getString("2000000001club", "") + sp.getString("2000000001chadian", ""));
		// Clearing the cached user makes the new instance load again, so the values it shows must
		// come from preferences.
		PlayGolfActivity.u = null;
		PlayGolfActivity b = Robolectric.buildActivity(PlayGolfActivity.class).setup().get();
		AppStart.settle(2000);
		assertEquals("6东湖12", b.year.getText() + "" + b.club.getText() + b.chadian.getText());

		long t = SystemClock.uptimeMillis();
		// Down at y 40, then four moves of 60 px over 40 ms, up at y 280: a 240 px downward fling.
		a.lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 40, 0));
		for (int i = 1; i <= 4; i++)
			a.lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, 40 + 60 * i, 0));
		a.lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 280, 0));
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsAttach.class.getName(), i.getComponent().getClassName());
		assertEquals("资讯", i.getStringExtra("title"));
		// The 资讯 list opened here uses team_id 13.
		assertEquals(13, i.getIntExtra("team_id", 0));
	}
}
