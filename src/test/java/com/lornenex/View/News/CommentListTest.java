/*
 * Robolectric tests of the comment list and write dialog against the test server: paging, nested
 * replies, agreeing, replying and posting. Each test signs out afterwards through LogoutActivity,
 * so a login never carries into the next test. Helpers open a list, read row text and fetch the
 * server's first comment directly, so the screen can be checked against stored data.
 */
package com.lornenex.View.News;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lornenex.sinagolf.Login.LoginActivity;
import com.lornenex.sinagolf.Login.LogoutActivity;
import com.lornenex.sinagolf.NetWork.SinaNetWorkGetter;
import com.lornenex.sinagolf.R;
import com.lornenex.stub.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentListTest {
	@Before
	public void server() throws Exception {
		AppStart.pointAppAtServer();
	}

	@After
	public void signOut() {
		Robolectric.buildActivity(LogoutActivity.class).setup();
	}

	/**
	 * Opens channel "ty" for the given comment id and waits, so the first page is in before any
	 * assertion.
	 */
	NewsCommentListActivity open(String newsid) {
		NewsCommentListActivity a = Robolectric.buildActivity(NewsCommentListActivity.class,
				new Intent().putExtra("channel", "ty").putExtra("commentid", newsid)).setup().get();
		AppStart.settle(2000);
		return a;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static View inner(View v) {
		return ((ViewGroup) v.findViewById(R.id.reply)).getChildAt(0);
	}

	/**
	 * Joins the title and l texts of a reply's second child with no separator.
	 */
	static String label(View reply) {
		View g = ((ViewGroup) reply).getChildAt(1);
		return text(g, R.id.title) + text(g, R.id.l);
	}

	/**
	 * Reads page 1 straight from the server, bypassing the screen.
	 */
	static NewsComment first(String newsid) {
		return SinaNetWorkGetter.comment_list("ty", newsid, 1).get(0);
	}

	/**
	 * Types into the latest dialog, presses send and waits for the post.
	 */
	static void send(String s) {
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.editText1)).setText(s);
		d.findViewById(R.id.button1).performClick();
		AppStart.settle(1500);
	}

	// A page with replies nested oldest innermost, load more to an empty page (load more off), refresh
	@Test
	public void pages() {
		NewsCommentListActivity a = open("golf-201");
		assertEquals(5, a.adapter.getCount());
		// Row 3 holds two nested levels of replies, checked from the outside in.
		View row = a.adapter.getView(3, null, a.lv);
		View two = inner(row);
		assertEquals("老球友2", label(two));
		assertEquals("果岭漫步1", label(inner(two)));
		// Reusing row 3's view for row 1, which has no replies, must hide the reply area shown
		// before.
		assertEquals(View.GONE, a.adapter.getView(1, row, a.lv).findViewById(R.id.reply).getVisibility());
		View footer = a.lv.findViewById(R.id.xlistview_footer_content);
		((View) footer.getParent()).performClick();
		AppStart.settle(1500);
		assertEquals(7, a.adapter.getCount());
		((View) footer.getParent()).performClick();
		AppStart.settle(1500);
		// The next load brings nothing, and the footer is hidden.
		assertEquals(View.GONE, footer.getVisibility());
		a.onRefresh();
		AppStart.settle(1500);
		// Refresh replaces the rows rather than appending to them, and shows the footer again.
		assertEquals(5, a.adapter.getCount());
		assertEquals(View.VISIBLE, footer.getVisibility());
	}

	// Opened offline, no first page: the page that load more brings starts the list
	@Test
	public void loadMoreWithoutFirstPage() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo on = cm.getActiveNetworkInfo();
		// The active network is saved and removed so the first page fails, then restored so load
		// more reaches the server.
		shadowOf(cm).setActiveNetworkInfo(null);
		NewsCommentListActivity a = open("golf-201");
		shadowOf(cm).setActiveNetworkInfo(on);
		a.onLoadMore();
		AppStart.settle(1500);
		// The list holds just what load more brought, here 2 rows.
		assertEquals(2, a.adapter.getCount());
	}

	// Agree adds 1 on the server and the screen, shows 已支持; a second tap sends nothing
	@Test
	public void agree() {
		NewsCommentListActivity a = open("golf-201");
		View row = a.adapter.getView(0, null, a.lv);
		View tr = (View) row.findViewById(R.id.agree).getParent();
		// Both counts are taken before the tap, so the test holds for any starting numbers.
		int shown = Integer.parseInt(text(row, R.id.agree)), server = first("golf-201").agree;
		tr.performClick();
		AppStart.settle(1500);
		assertEquals("已支持", text(row, R.id.zan));
		assertEquals(shown + 1 + "", text(row, R.id.agree));
		assertEquals(server + 1, first("golf-201").agree);
		tr.performClick();
		AppStart.settle(1000);
		assertEquals(server + 1, first("golf-201").agree);
		assertEquals(shown + 1 + "", text(row, R.id.agree));
	}

	// Writing signed out opens LoginActivity; signed in, a reply reaches the server under its comment
	@Test
	public void reply() {
		NewsCommentListActivity a = open("golf-301");
		// When signed out, comment(null) starts LoginActivity instead of opening the dialog.
		a.comment(null);
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Setting up LoginActivity signs the test user in; the After step signs out again.
		Robolectric.buildActivity(LoginActivity.class).setup();
		View btn = a.adapter.getView(0, null, a.lv).findViewById(R.id.reply_btn);
		btn.performClick();
		send("同意！");
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		NewsComment c = first("golf-301");
		assertEquals("同意！", c.content);
		// The reply button's tag must equal the mid of the newest reply, tying the reply to the
		// comment it answers.
		assertEquals(btn.getTag(), c.reply.get(c.reply.size() - 1).mid);
	}

	// Send only with text; blank → 评论不能为空; posted → 评论成功, article count +1, text kept as typed
	@Test
	public void write() {
		Robolectric.buildActivity(LoginActivity.class).setup();
		NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class,
				new Intent().putExtra("url", "http://sports.sina.com.cn/golf/2014-03-19/301.shtml")).setup().get();
		AppStart.settle(2000);
		TextView num = (TextView) a.findViewById(R.id.comment_num);
		String before = num.getText().toString();
		a.comment(null);
		Dialog d = ShadowDialog.getLatestDialog();
		Button b = (Button) d.findViewById(R.id.button1);
		// The send button tracks the text: disabled when empty, enabled once anything is typed.
		assertFalse(b.isEnabled());
		((TextView) d.findViewById(R.id.editText1)).setText("x");
		assertTrue(b.isEnabled());
		((TextView) d.findViewById(R.id.editText1)).setText("");
		assertFalse(b.isEnabled());
		// A lone space enables the button yet is refused, and the count stays unchanged.
		send(" ");
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(before, num.getText().toString());
		a.comment(null);
		// Space, &, =, % and + all mean something in form encoding, so this text shows the post
		// keeps them intact.
		send("风大 a&b=c%+好球");
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Integer.parseInt(before) + 1 + "", num.getText().toString());
		assertEquals("风大 a&b=c%+好球", first("golf-301").content);
	}
}
