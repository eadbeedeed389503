/*
 * Robolectric test that finds the picture strip by its tag on the current tab of AttachExample and
 * checks selection and taps for its first two items. tap reads the field f, so the test assigns it
 * first.
 */
package com.lornenex.View.Focus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TabHost;

import com.lornenex.View.News.NewsDetailActivity;
import com.lornenex.View.News.NewsPhotoActivityNew;
import com.lornenex.sinagolf.AttachExample;
import com.lornenex.stub.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FocusViewTest {
	FocusView f;

	/**
	 * Sends DOWN and then UP 50 ms later at the gallery centre, waits for the click to run, and
	 * returns the next activity the host recorded as started.
	 */
	Intent tap() {
		long t = SystemClock.uptimeMillis();
		float x = f.gallery.getWidth() / 2f, y = f.gallery.getHeight() / 2f;
		f.gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		f.gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppStart.settle(100);
		return shadowOf((Activity) f.getContext()).getNextStartedActivity();
	}

	// The selected item's title and dot; a tap opens the album for a slide, else the article.
	@Test
	public void focus() throws Exception {
		AppStart.pointAppAtServer();
		TabHost tabs = (TabHost) Robolectric.buildActivity(AttachExample.class).setup().get().findViewById(android.R.id.tabhost);
		AppStart.settle(4000);
		// The long wait above runs first so the list is filled when the view is found by its tag.
		f = (FocusView) tabs.getCurrentView().findViewWithTag(FocusView.focus_tag);
		assertEquals(f.list.get(0).title, f.title.getText().toString());
		// Radio ids equal item positions, so checked id 0 means item 0.
		assertEquals(0, f.rg.getCheckedRadioButtonId());
		Intent i = tap();
		assertEquals(NewsPhotoActivityNew.class.getName(), i.getComponent().getClassName());
		// Both numbers are parsed from the first item's album url.
		assertEquals(51234, i.getIntExtra("album_id", 0));
		assertEquals(28, i.getIntExtra("sid", 0));

		// Clicking the second dot must move the gallery to position 1 and update the title.
		f.rg.getChildAt(1).performClick();
		AppStart.settle(300);
		assertEquals(1, f.gallery.getSelectedItemPosition());
		assertEquals(f.list.get(1).title, f.title.getText().toString());
		assertEquals(1, f.rg.getCheckedRadioButtonId());
		i = tap();
		assertEquals(NewsDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(f.list.get(1).url, i.getStringExtra("url"));
	}
}
