/*
 * Robolectric tests of the tournament info screen, run against the replacement server that
 * AppStart.pointAppAtServer starts. Each test opens ScoreLiveInfoActivity either directly through
 * info() or as the info tab of ScoreLiveDetailActivityNew1, and waits for the network results. It
 * then checks the fields shown, the activities started by taps, and the state and backgrounds of
 * the previous and next buttons. Static hooks set during a test are cleared in reset, so later
 * tests do not see them.
 */
package com.mivilia.game.ScoreLive;

import static com.mivilia.game.ScoreLive.ScoreLiveDetailTest.await;
import static com.mivilia.game.ScoreLive.ScoreLiveDetailTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lornenex.View.News.NewsPhotoActivityNew;
import com.lornenex.View.mWebView;
import com.lornenex.sinagolf.R;
import com.lornenex.stub.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScoreLiveInfoTest {
	@Before
	public void setUp() throws Exception {
		// Only the first call in a JVM starts the server and sets the proxy properties; later
		// calls return the running server, so every test can call it.
		AppStart.pointAppAtServer();
	}

	@After
	public void reset() {
		// Building a new activity does not reset static fields, so values left by one test are
		// cleared here, including the callback that neighbourEnds installs.
		ScoreLiveDetailActivityNew1.sr = null;
		ScoreLiveInfoActivity.call = null;
	}

	/**
	 * Starts the info screen directly with a pga tournament id and a news id, and setup() drives
	 * it through create, start, resume and visible.
	 */
	static ActivityController<ScoreLiveInfoActivity> info(String sid) {
		return Robolectric.buildActivity(ScoreLiveInfoActivity.class,
				new Intent().putExtra("sid", sid).putExtra("type", "pga").putExtra("news_id", 2)).setup();
	}

	static int bgRes(View v) {
		// Returns the resource id the background drawable was inflated from, so the enabled and
		// disabled looks of a button can be compared against R.drawable ids.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	// Info tab: place, prize, logo, related news (tap opens), album, web page; previous event reloads the score screen
	@Test
	public void tournamentInfo() {
		ScoreLiveDetailActivityNew1 a = Robolectric.buildActivity(ScoreLiveDetailActivityNew1.class).setup().get();
		await(() -> text(a, R.id.title2).equals("松林邀请赛"));
		a.setCheck(a.findViewById(R.id.info));
		ScoreLiveInfoActivity in = (ScoreLiveInfoActivity) a.mlam.getCurrentActivity();
		ListView lv = (ListView) in.findViewById(R.id.mListView1);
		ImageView logo = (ImageView) in.findViewById(R.id.icon);
		await(() -> lv.getAdapter() != null && logo.getDrawable() != null);
		assertEquals("美国北卡罗来纳州松林球场", text(in, R.id.place));
		assertEquals("650万美元", text(in, R.id.money));
		assertTrue(logo.isShown());
		assertTrue(lv.getAdapter().getCount() > 0);
		lv.getAdapter().getView(0, null, lv).performClick();
		// Tapping the first related-news row must start a page whose url extra is that item's url.
		assertEquals(in.newsList.get(0).url, shadowOf(a).getNextStartedActivity().getStringExtra("url"));
		in.photo_big(lv);
		Intent p = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsPhotoActivityNew.class.getName(), p.getComponent().getClassName());
		assertEquals(51234, p.getIntExtra("album_id", 0));
		assertEquals(28, p.getIntExtra("sid", 0));
		in.cai(lv);
		Intent w = shadowOf(a).getNextStartedActivity();
		assertEquals(mWebView.class.getName(), w.getComponent().getClassName());
		assertTrue(w.getStringExtra("url").startsWith("http"));
		in.findViewById(R.id.left).performClick();
		await(() -> text(a, R.id.title2).equals("沙漠精英赛"));
		assertEquals("pga1402", ScoreLiveDetailActivityNew1.sr.sid);
		a.setCheck(a.findViewById(R.id.info));
		// Going back to the info tab keeps the same activity instance, which then has to show the
		// newly selected tournament.
		assertSame(in, a.mlam.getCurrentActivity());
		await(() -> text(in, R.id.place).equals("美国亚利桑那州沙漠球场"));
		assertEquals("620万美元", text(in, R.id.money));
	}

	// rank_chang "" at either end turns that button off and switches nothing
	@Test
	public void neighbourEnds() {
		// A one-element array lets the lambda record the sid it is handed, because a lambda cannot
		// assign a local variable.
		String[] to = { null };
		ScoreLiveInfoActivity.call = s -> to[0] = s;
		ActivityController<ScoreLiveInfoActivity> c = info("pga1403");
		ScoreLiveInfoActivity in = c.get();
		View left = in.findViewById(R.id.left), right = in.findViewById(R.id.right);
		// The right button turns unclickable only after the neighbour ids have arrived, so the
		// test waits on that before checking the rest.
		await(() -> !right.isClickable());
		assertTrue(left.isClickable());
		assertEquals(R.drawable.scorelive_detail_info_enabled_btn, bgRes(right));
		assertEquals(R.drawable.scorelive_detail_info_btn, bgRes(left));
		in.right(right);
		assertEquals("内部错误", ShadowToast.getTextOfLatestToast());
		assertNull(to[0]);
		in.left(left);
		assertEquals("pga1402", to[0]);
		// Delivers a new intent to the running activity instead of building another one; the
		// screen must reload for pga1401, where the left end is now the empty one.
		c.newIntent(new Intent().putExtra("sid", "pga1401").putExtra("type", "pga"));
		await(() -> !left.isClickable());
		assertTrue(right.isClickable());
		assertEquals(R.drawable.scorelive_detail_info_enabled_btn, bgRes(left));
	}

	// A server error on the neighbour and info loads shows its message each time; buttons then say loading
	@Test
	public void unknownTournament() {
		ScoreLiveInfoActivity in = info("nosuch").get();
		// For an unknown id, StubServer.tourn answers fail(3, "赛事不存在") to both the neighbour
		// request and the info request, which gives two toasts with the same message.
		await(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast("赛事不存在"));
		// Pressed before any neighbour ids are known, the button reports loading instead of
		// switching.
		in.left(null);
		assertEquals(in.getString(R.string.loading), ShadowToast.getTextOfLatestToast());
	}
}
