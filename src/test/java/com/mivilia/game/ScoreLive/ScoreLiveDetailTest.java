/*
 * Exercises the live-score screen ScoreLiveDetailActivityNew1: tour switching, refresh, the child
 * tab activities held in its LocalActivityManager mlam, tabs by orientation, the JsonGetRank
 * parser, following a player and the video link. Loading is asynchronous, so tests wait with await
 * on a condition, usually the event title in title2 and a current child activity, instead of a
 * fixed settle. Parsed data lives in the static ScoreLiveDetailActivityNew1.sr; it is cleared
 * after each test along with User_info.scorelive_detail_hasinit and ScoreLiveInfoActivity.call.
 * Event names, tours and scores come from the server that AppStart points at.
 */
package com.mivilia.game.ScoreLive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lornenex.View.MediaPlayerDemo_Video;
import com.lornenex.sinagolf.R;
import com.lornenex.sinagolf.vo.User_info;
import com.lornenex.stub.AppStart;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class ScoreLiveDetailTest {
	ActivityController<ScoreLiveDetailActivityNew1> c;
	ScoreLiveDetailActivityNew1 a;

	@Before
	public void setUp() throws Exception {
		AppStart.pointAppAtServer();
	}

	@After
	public void reset() {
		// Static fields outlive one test in the same JVM, so the hint flag, the rank data and
		// ScoreLiveInfoActivity.call are cleared here.
		User_info.scorelive_detail_hasinit = false;
		ScoreLiveDetailActivityNew1.sr = null;
		ScoreLiveInfoActivity.call = null;
	}

	/**
	 * Checks ok up to 200 times, settling 50 between checks, and returns early once it holds; on
	 * timeout it returns quietly and the caller's asserts fail instead.
	 */
	static void await(BooleanSupplier ok) {
		for (int i = 0; i < 200 && !ok.getAsBoolean(); i++)
			AppStart.settle(50);
	}

	/**
	 * Builds a fresh activity and waits until the title shows the expected event and a child tab
	 * exists; the controller c is kept for configuration changes.
	 */
	void open(String event) {
		c = Robolectric.buildActivity(ScoreLiveDetailActivityNew1.class).setup();
		a = c.get();
		await(() -> text(a, R.id.title2).equals(event) && a.mlam.getCurrentActivity() != null);
	}

	/**
	 * Accepts an Activity or a View, so screens and rows are searched the same way.
	 */
	static String text(Object v, int id) {
		return ((TextView) (v instanceof Activity ? ((Activity) v).findViewById(id) : ((View) v).findViewById(id))).getText().toString();
	}

	Activity child() {
		return a.mlam.getCurrentActivity();
	}

	/**
	 * Rows are built on demand from the current child's list adapter, so they reflect whichever
	 * tab is active.
	 */
	View row(int i) {
		ListView lv = (ListView) child().findViewById(R.id.listView1);
		return lv.getAdapter().getView(i, null, lv);
	}

	/**
	 * Gives 0 for no background and assumes any other background is a ColorDrawable.
	 */
	int bg(View v) {
		return v.getBackground() == null ? 0 : ((ColorDrawable) v.getBackground()).getColor();
	}

	boolean on(int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	// Current PGA event, tour switch left/right with end arrows, refresh, logo, hint closes
	@Test
	public void scoreLive() {
		// The current event opens on the leaderboard with Top checked and the neighbouring tours
		// named on either side.
		open("松林邀请赛");
		assertEquals("美巡赛", text(a, R.id.title1));
		assertEquals("LPGA", text(a, R.id.left_text));
		assertEquals("欧巡赛", text(a, R.id.right_text));
		assertTrue(((CheckBox) a.findViewById(R.id.Top)).isChecked());
		assertTrue(child() instanceof ScoreliveLeaderboardActivity);
		// The event logo arrives after the page, so the test waits for the icon background to
		// become a bitmap.
		await(() -> a.findViewById(R.id.icon).getBackground() instanceof BitmapDrawable);
		assertTrue(a.findViewById(R.id.icon).getBackground() instanceof BitmapDrawable);
		assertTrue(on(R.id.top_btn));
		// Tapping the hint hides it and sets the static flag that records it was seen.
		a.findViewById(R.id.top_btn).performClick();
		assertFalse(on(R.id.top_btn));
		assertTrue(User_info.scorelive_detail_hasinit);
		// One step right reaches the last tour: its right arrow and label hide, and a further
		// right click keeps the same tour.
		a.findViewById(R.id.right).performClick();
		await(() -> text(a, R.id.title2).equals("苏格兰海岸赛"));
		assertEquals("欧巡赛", text(a, R.id.title1));
		assertFalse(on(R.id.right_icon) || on(R.id.right_text));
		a.findViewById(R.id.right).performClick();
		assertEquals("欧巡赛", text(a, R.id.title1));
		// Two lefts go from the last tour back through the middle one to the first, whose left
		// arrow and label hide.
		a.left(null);
		a.left(null);
		await(() -> text(a, R.id.title2).equals("加州女子精英赛"));
		assertEquals("LPGA", text(a, R.id.title1));
		assertFalse(on(R.id.left_icon) || on(R.id.left_text));
		// Refresh must replace the static sr with a new object loaded for the current tour's sid.
		Scorerank old = ScoreLiveDetailActivityNew1.sr;
		a.findViewById(R.id.refresh).performClick();
		await(() -> ScoreLiveDetailActivityNew1.sr != null && ScoreLiveDetailActivityNew1.sr != old && a.frame.getChildCount() > 0);
		assertNotSame(old, ScoreLiveDetailActivityNew1.sr);
		assertEquals("lpga1403", ScoreLiveDetailActivityNew1.sr.sid);
	}

	// Leaderboard, intro, round holes coloured c1..c6, total, schedule; a tour switch reaches the same child (onNewIntent)
	@Test
	public void childScreens() throws Exception {
		open("松林邀请赛");
		Scorerank sr = ScoreLiveDetailActivityNew1.sr;
		Activity board = child();
		assertEquals(8, ((ListView) board.findViewById(R.id.listView1)).getAdapter().getCount());
		assertEquals(sr.sl.get(0).username, text(row(0), R.id.name));
		// setCheck on the icon opens the intro, and r2 opens round 2, whose rows come from
		// sr.r[1], so rounds are indexed from zero.
		a.setCheck(a.findViewById(R.id.icon));
		assertTrue(text(child(), R.id.content).contains("松林邀请赛"));
		a.setCheck(a.findViewById(R.id.r2));
		Scorelive_Round r = sr.r[1][0];
		View line = row(0);
		// Each of the 18 hole cells shows its score on the colour resource c<n>, where n is that
		// hole's colour code, looked up by reflection on R.color.
		for (int i = 0; i < 18; i++) {
			TextView t = (TextView) line.findViewById(ScoreLiveRoundActivity.holes[i]);
			assertEquals(r.score[i], t.getText().toString());
			assertEquals(a.getResources().getColor(R.color.class.getField("c" + r.color[i]).getInt(null)), bg(t));
		}
		// The total tab shows round 4 in t5 and the total score in t7.
		a.setCheck(a.findViewById(R.id.total));
		assertEquals(sr.st.get(0).r4, text(row(0), R.id.t5));
		assertEquals(sr.st.get(0).total_score, text(row(0), R.id.t7));
		a.setCheck(a.findViewById(R.id.data));
		await(() -> ((ImageView) child().findViewById(R.id.image)).getDrawable() != null);
		assertNotNull(((ImageView) child().findViewById(R.id.image)).getDrawable());
		// A tour switch on the leaderboard keeps the same child activity, which gets the new data
		// through onNewIntent, so its first row now names a different player.
		a.right(null);
		await(() -> text(a, R.id.title2).equals("苏格兰海岸赛"));
		assertSame(board, child());
		assertEquals(ScoreLiveDetailActivityNew1.sr.sl.get(0).username, text(row(0), R.id.name));
		assertNotEquals(sr.sl.get(0).username, text(row(0), R.id.name));
	}

	// setCheck in portrait and landscape (score_tab, tag 0 reopens it), refresh and legend per tab
	@Test
	public void tabsByOrientation() {
		open("松林邀请赛");
		// The info tab hides refresh, and round tab r1 shows both refresh and the legend tuli.
		a.setCheck(a.findViewById(R.id.info));
		assertFalse(on(R.id.refresh));
		a.setCheck(a.findViewById(R.id.r1));
		assertTrue(on(R.id.tuli) && on(R.id.refresh));
		// Landscape turns to a score-only layout: score shown, the tab row and hint hidden, and r4
		// checked at first.
		RuntimeEnvironment.setQualifiers("+land");
		c.configurationChange();
		assertTrue(on(R.id.score) && !on(R.id.tableRow2) && !on(R.id.top_btn));
		assertTrue(((CheckBox) a.findViewById(R.id.r4)).isChecked());
		// In landscape Top does not take the check, so r2 stays checked and the child keeps round
		// index 1.
		a.setCheck(a.findViewById(R.id.r2));
		a.setCheck(a.findViewById(R.id.Top));
		assertTrue(((CheckBox) a.findViewById(R.id.r2)).isChecked());
		assertFalse(((CheckBox) a.findViewById(R.id.Top)).isChecked());
		assertEquals(1, child().getIntent().getIntExtra("round", -1));
		// Switching tour in landscape moves the child to round index 3, and row 0 shows the first
		// player of sr.r[3].
		a.right(null);
		await(() -> text(a, R.id.title2).equals("苏格兰海岸赛") && child().getIntent().getIntExtra("round", -1) == 3);
		assertEquals(ScoreLiveDetailActivityNew1.sr.r[3][0].username, text(row(0), R.id.name));
		// Back in portrait the leaderboard returns and the legend and score views hide.
		RuntimeEnvironment.setQualifiers("+port");
		c.configurationChange();
		assertTrue(child() instanceof ScoreliveLeaderboardActivity);
		assertFalse(on(R.id.tuli) || on(R.id.score));
	}

	// JsonGetRank (lun_num range, rounds r[k], colours, fallbacks, score_sub); no viewable scores → intro tab
	@Test
	public void parseAndIntroFallback() {
		// Trace: a round count of 9 gives lun_num 4; lun_ing 2 and score_2 fill r[1], where empty
		// or missing holes read "-" with colour 0, so the colours sum to 2 + 0 + 6 + 0; lun_2
		// gives "70" while round 4 falls back to "-"; 'N' means scores are hidden; no rank gives
		// order "-"; score_sub fills r[0] with "-" past its two entries.
		Scorerank sr = JsonGetRank.getData("{'result':{'status':{'code':0},'data':{'data':{'sid':'x1','event_lun_num':9,'lun_ing':2,"
				+ "'event_is_viewscore':'N','score_list':[{'uid':7,'username':'A','lun_2':'70','score_2':['3','','5'],'color_2':[2,0,6],"
				+ "'score_sub':['4','4']}]}}}}");
		assertEquals(4, sr.lun_num);
		assertFalse(sr.event_is_viewscore);
		assertEquals("-", sr.sl.get(0).order);
		Scorelive_Round r = sr.r[1][0];
		assertEquals("3 - 5 -", r.score[0] + " " + r.score[1] + " " + r.score[2] + " " + r.score[17]);
		assertEquals(2 + 0 + 6 + 0, r.color[0] + r.color[1] + r.color[2] + r.color[17]);
		assertEquals("70", r.lun_score);
		assertEquals("-", sr.r[3][0].lun_score);
		assertEquals("4", sr.r[0][0].score[1]);
		assertEquals("-", sr.r[0][0].score[2]);
		// A non-zero status code throws NetWorkStatus carrying the server's msg.
		try {
			JsonGetRank.getData("{'result':{'status':{'code':3,'msg':'no'}}}");
			fail();
		} catch (com.lornenex.sinagolf.NetWork.NetWorkStatus e) {
			assertEquals("no", e.msg);
		}
		// Putting the parsed data with hidden scores into sr and calling init selects the intro
		// tab and hides the video button.
		open("松林邀请赛");
		ScoreLiveDetailActivityNew1.sr = sr;
		a.init();
		assertTrue(((CheckBox) a.findViewById(R.id.icon)).isChecked());
		assertTrue(child() instanceof ScoreLiveIntroActivity);
		assertFalse(on(R.id.video));
	}

	/**
	 * Opens the info tab, waits for its rank switcher rankChang, then steps to the previous event
	 * and waits for the given title.
	 */
	void previous(String event) {
		a.setCheck(a.findViewById(R.id.info));
		ScoreLiveInfoActivity in = (ScoreLiveInfoActivity) child();
		await(() -> in.rankChang != null);
		in.left(null);
		await(() -> text(a, R.id.title2).equals(event));
	}

	// The data's sign-up and hidden scores: 上一站 reaches an event open for sign-up (the intro's line and
	// picture), then one whose scores are not shown, which opens on the intro
	@Test
	public void signUpAndHiddenScores() {
		// The first previous event is open for sign-up, so its intro shows the picture and the
		// textView1 line; the one before has hidden scores and opens straight on the intro with
		// that line gone.
		open("松林邀请赛");
		previous("沙漠精英赛");
		a.setCheck(a.findViewById(R.id.icon));
		ImageView pic = (ImageView) child().findViewById(R.id.image);
		await(() -> pic.getDrawable() != null);
		assertNotNull(pic.getDrawable());
		assertEquals(View.VISIBLE, child().findViewById(R.id.textView1).getVisibility());
		previous("海湾公开赛");
		assertTrue(((CheckBox) a.findViewById(R.id.icon)).isChecked());
		assertTrue(child() instanceof ScoreLiveIntroActivity);
		assertEquals(View.GONE, child().findViewById(R.id.textView1).getVisibility());
	}

	// A tap follows a player for this event only, marked, kept on reopening; a second tap unfollows
	@Test
	public void followPlayer() {
		open("松林邀请赛");
		ListView lv = (ListView) child().findViewById(R.id.listView1);
		// Clicking position 2 marks that row with FOCUS_COLOR, while a fresh adapter for another
		// event id leaves it unmarked, so follows are kept per event.
		lv.performItemClick(null, 2, 2);
		assertEquals(ScoreliveLeaderboardAdapter.FOCUS_COLOR, bg(row(2)));
		assertNotEquals(ScoreliveLeaderboardAdapter.FOCUS_COLOR, bg(row(1)));
		assertNotEquals(ScoreliveLeaderboardAdapter.FOCUS_COLOR,
				bg(new ScoreliveLeaderboardAdapter(a, ScoreLiveDetailActivityNew1.sr.sl, "pga1402").getView(2, null, lv)));
		// Reopening the screen keeps the follow, and a second click clears the row to transparent.
		open("松林邀请赛");
		assertEquals(ScoreliveLeaderboardAdapter.FOCUS_COLOR, bg(row(2)));
		((ListView) child().findViewById(R.id.listView1)).performItemClick(null, 2, 2);
		assertEquals(Color.TRANSPARENT, bg(row(2)));
	}

	// The video button opens MediaPlayerDemo_Video, which plays the event's stream path
	@Test
	public void eventVideo() {
		open("松林邀请赛");
		// The video intent carries the event's stream path; the player activity sets it on its
		// VideoView and starts playing.
		a.findViewById(R.id.video).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals("http://v.iask.com/golf/live_pga1403.mp4", i.getStringExtra("path"));
		MediaPlayerDemo_Video p = Robolectric.buildActivity(MediaPlayerDemo_Video.class, i).setup().get();
		ShadowVideoView v = shadowOf((VideoView) p.findViewById(R.id.surface));
		assertEquals(i.getStringExtra("path"), v.getVideoURIString());
		assertEquals(ShadowVideoView.START, v.getCurrentVideoState());
	}
}
