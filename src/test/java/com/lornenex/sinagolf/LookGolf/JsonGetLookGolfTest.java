/*
 * Checks JsonGetLookGolf's fallbacks: a reply with no data block gives empty focus and news lists,
 * and a news item lacking comment and news_type parses with 0 and "1".
 */
package com.lornenex.sinagolf.LookGolf;

import static org.junit.Assert.*;

import com.lornenex.View.News.News;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonGetLookGolfTest {
	// No data gives empty lists; a news item without comment or news_type gets 0 and "1".
	@Test
	public void defaults() throws Exception {
		// This prefix leaves the outer object and result open; appending two closing braces makes
		// a complete reply.
		String ok = "{\"result\":{\"status\":{\"code\":0}";
		HomePage hp = JsonGetLookGolf.getData(ok + "}}");
		assertTrue(hp.FocusList.isEmpty() && hp.NewsList.isEmpty());
		// The empty first block adds no focus items, and the second block's single entry becomes
		// the only news row.
		hp = JsonGetLookGolf.getData(ok + ",\"data\":[{},{\"data\":[{\"id\":7,\"title\":\"t\"}]}]}}");
		News n = hp.NewsList.get(0);
		assertEquals(0, hp.FocusList.size());
		assertEquals(7, n.id);
		assertEquals(0, n.comment);
		assertEquals("1", n.news_type);
	}
}
