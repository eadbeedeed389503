/*
 * Tests the main screen from the splash onward: AttachExample holds the MainActivity fragment with
 * two tabs and a sliding menu whose rows follow the tab. Rows are built fresh from the menu
 * adapter and clicked, and the intents they start are checked or run as activities. Sign-in and
 * sign-out change static state and stored preferences, so down() resets them. A pause and resume
 * are needed before the menu shows the change.
 */
package com.lornenex.sinagolf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lornenex.View.News.NewsAttach;
import com.lornenex.sinagolf.Login.LoginActivity;
import com.lornenex.sinagolf.LookGolf.LookGolfActivity;
import com.lornenex.sinagolf.PlayGolf.PlayGolfActivity;
import com.lornenex.sinagolf.app.AppListActivity;
import com.lornenex.sinagolf.setting.SettingActivity;
import com.lornenex.stub.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Kept so tests can recreate, pause and resume the same host.
	 */
	ActivityController<AttachExample> c;
	AttachExample a;
	MainActivity f;

	@Before
	public void up() throws Exception {
		AppStart.pointAppAtServer();
	}

	@After
	public void down() {
		LoginActivity.mAccessToken = null;
		HomeMenu.PlayGolf[0] = HomeMenu.login;
		PlayGolfActivity.u = null;
	}

	void open(int tab) {
		// The fragment is looked up only after setup, once the host has added it to content_frame.
		c = Robolectric.buildActivity(AttachExample.class).setup();
		a = c.get();
		f = (MainActivity) a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		f.tabhost.setCurrentTab(tab);
		AppStart.settle(2000);
	}

	View row(int i) {
		// The menu list is the first child of the first child of menu_frame; this depends on that
		// layout.
		ViewGroup g = (ViewGroup) ((ViewGroup) a.findViewById(R.id.menu_frame)).getChildAt(0);
		ListView lv = (ListView) g.getChildAt(0);
		// A null convertView makes the adapter build a fresh row, so each call shows the menu's
		// current data and not a cached view.
		return lv.getAdapter().getView(i, null, lv);
	}

	String title(int i) {
		return ((TextView) row(i).findViewById(R.id.title)).getText().toString();
	}

	Intent click(int i) {
		row(i).performClick();
		// Returns null if the click started nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	Activity run(Intent i) throws Exception {
		// Builds whatever activity the intent names, with that intent; asSubclass throws if the
		// class is not an Activity.
		return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
	}

	// The splash opens the main screen after one second and closes
	@Test
	public void start() {
		WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertNull(shadowOf(w).getNextStartedActivity());
		// Nothing is started before the wait; 1300 ms is past the one-second delay.
		AppStart.settle(1300);
		assertEquals(AttachExample.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
		assertTrue(w.isFinishing());
	}

	// After the system recreates the screen: the fragment it restores without init() finds its host
	@Test
	public void recreated() {
		open(0);
		// The rebuilt host gets its fragment back from saved state, not from open().
		c.recreate();
		AppStart.settle(2000);
		assertTrue(((MainActivity) c.get().getSupportFragmentManager().findFragmentById(R.id.content_frame)).mlam.getCurrentActivity() instanceof LookGolfActivity);
	}

	// Two tabs host Look/Play Golf, the menu follows the tab, the menu button opens it, Back closes it first
	@Test
	public void mainScreen() {
		open(0);
		assertTrue(f.mlam.getCurrentActivity() instanceof LookGolfActivity);
		assertNotNull(((ListView) f.mlam.getCurrentActivity().findViewById(R.id.lookgolf_news)).getAdapter());
		assertEquals("美巡赛", title(0));
		f.tabhost.setCurrentTab(1);
		AppStart.settle(300);
		assertTrue(f.mlam.getCurrentActivity() instanceof PlayGolfActivity);
		assertEquals("登陆微博", title(0));
		assertEquals("设置", title(8));
		SlidingMenu m = (SlidingMenu) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		a.findViewById(R.id.showMenu).performClick();
		assertTrue(m.isMenuShowing());
		// The first Back only closes the menu; the second, with the menu closed, finishes the
		// host.
		a.onBackPressed();
		assertFalse(m.isMenuShowing() || a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	// Menu items open their screens
	@Test
	public void menuItems() {
		open(0);
		// Row 3 on the Look Golf menu opens the news list for "国内" with team_id 1.
		Intent i = click(3);
		assertEquals(NewsAttach.class.getName(), i.getComponent().getClassName());
		assertEquals("国内", i.getStringExtra("title"));
		assertEquals(1, i.getIntExtra("team_id", 0));
		f.tabhost.setCurrentTab(1);
		AppStart.settle(300);
		// On the Play Golf menu, row 0 leads to sign-in while no one is signed in.
		assertEquals(LoginActivity.class.getName(), click(0).getComponent().getClassName());
		assertEquals(AppListActivity.class.getName(), click(1).getComponent().getClassName());
		assertEquals(SettingActivity.class.getName(), click(8).getComponent().getClassName());
	}

	// Sign in from the menu keeps the token; the first Play Golf item becomes 登出微博 with the user's icon
	@Test
	public void signIn() throws Exception {
		open(1);
		// Running the sign-in screen stores the token and finishes that screen.
		assertTrue(run(click(0)).isFinishing());
		assertEquals("2000000001", LoginActivity.mAccessToken.getUid());
		assertEquals("stubtoken2000000001", a.getSharedPreferences("access_token", 0).getString("token", null));
		// The menu rereads sign-in state only on resume, hence the pause and resume before
		// checking row 0.
		c.pause().resume();
		AppStart.settle(1500);
		assertEquals("登出微博", title(0));
		// assertSame requires the very bitmap held by PlayGolfActivity.u, not just an equal one.
		assertSame(PlayGolfActivity.u.icon, ((BitmapDrawable) ((ImageView) row(0).findViewById(R.id.icon)).getDrawable()).getBitmap());
		assertEquals(PlayGolfActivity.u.name, ((TextView) f.mlam.getCurrentActivity().findViewById(R.id.name)).getText().toString());
	}

	// Sign out from the menu clears the token, brings 登陆微博 back and says 登出成功
	@Test
	public void signOut() throws Exception {
		// Signing in before the host is built makes row 0 lead to the sign-out screen.
		Robolectric.buildActivity(LoginActivity.class).setup();
		open(1);
		assertTrue(run(click(0)).isFinishing());
		assertNull(LoginActivity.mAccessToken);
		assertFalse(a.getSharedPreferences("access_token", 0).contains("token"));
		assertEquals("登出成功", ShadowToast.getTextOfLatestToast());
		c.pause().resume();
		AppStart.settle(300);
		assertEquals("登陆微博", title(0));
	}

	// Without a network the main screen loads nothing and says so
	@Test
	public void noNetwork() {
		// Connectivity is cut before the host is built, so its first load already sees no network
		// and leaves the news list without an adapter.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		open(0);
		assertEquals(a.getString(R.string.network_link_unuse), ShadowToast.getTextOfLatestToast());
		assertNull(((ListView) f.mlam.getCurrentActivity().findViewById(R.id.lookgolf_news)).getAdapter());
	}
}
