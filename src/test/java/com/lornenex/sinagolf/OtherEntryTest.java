/*
 * Tests two small entry screens: StartCenterActivity shows the title extra and closes on its back
 * handler. WXEntryActivity reads the intent and class that a sharing screen left in its static
 * fields and reopens that screen. down() clears those fields so they do not leak into other tests.
 */
package com.lornenex.sinagolf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lornenex.View.News.NewsPhotoActivityNew;
import com.lornenex.sinagolf.wxapi.WXEntryActivity;
import com.mivilia.game.StartCenter.StartCenterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OtherEntryTest {
	@After
	public void down() {
		WXEntryActivity.it = null;
		WXEntryActivity.cls = null;
	}

	// StartCenterActivity shows its title extra; back closes it
	@Test
	public void startCenter() {
		StartCenterActivity s = Robolectric.buildActivity(StartCenterActivity.class, new Intent().putExtra("title", "赛事中心")).setup().get();
		assertEquals("赛事中心", ((TextView) s.findViewById(R.id.title)).getText().toString());
		// finish(View) is the screen's own back handler, taking the clicked view; here it is
		// passed null.
		s.finish(null);
		assertTrue(s.isFinishing());
	}

	// Back from WeChat reopens the screen that shared, with its intent
	@Test
	public void backFromWeChat() {
		// Both fields are set before WXEntryActivity is built, because it reads them as it starts.
		WXEntryActivity.it = new Intent(RuntimeEnvironment.getApplication(), NewsPhotoActivityNew.class).putExtra("album_id", 7);
		WXEntryActivity.cls = NewsPhotoActivityNew.class;
		WXEntryActivity w = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		Intent i = shadowOf(w).getNextStartedActivity();
		assertEquals(NewsPhotoActivityNew.class.getName(), i.getComponent().getClassName());
		assertEquals(7, i.getIntExtra("album_id", 0));
		// Once it has reopened the sharing screen, WXEntryActivity finishes itself.
		assertTrue(w.isFinishing());
	}
}
