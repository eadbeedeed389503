package com.lornenex.sinagolf.NetWork;

import static org.junit.Assert.*;

import com.lornenex.View.News.JsonGetNewsCommentList;
import com.lornenex.View.News.JsonGetNewsdetail;
import com.lornenex.View.News.JsonGetNewslist;
import com.lornenex.View.News.News;
import com.lornenex.View.News.NewsComment;
import com.lornenex.sinagolf.Login.LoginActivity;
import com.lornenex.sinagolf.Login.LogoutActivity;
import com.lornenex.sinagolf.PlayGolf.JsonGetUserInfo;
import com.lornenex.sinagolf.setting.JsonGetUpdate;
import com.lornenex.stub.AppStart;
import com.lornenex.stub.signin.SignIn;
import com.lornenex.stub.signin.Token;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SinaNetWorkTest {
	@Before
	public void server() throws Exception {
		AppStart.pointAppAtServer();
	}

	@After
	public void signOut() {
		Robolectric.buildActivity(LogoutActivity.class).setup();
	}

	interface Call {
		Object run();
	}

	static NetWorkStatus fails(Call c) {
		try {
			c.run();
		} catch (NetWorkStatus e) {
			return e;
		}
		throw new AssertionError("no NetWorkStatus");
	}

	static final String OK = "{\"result\":{\"status\":{\"code\":0,\"msg\":\"\"}";

	// SinaJsonGet.general: null = no network, bad JSON, status at the top or in result, non-zero code thrown with msg
	@Test
	public void envelope() {
		NetWorkStatus e = fails(() -> SinaJsonGet.general(null));
		assertEquals(1, e.code);
		assertEquals("没有可用的网络连接", e.msg);
		assertEquals("服务器返回值异常", fails(() -> SinaJsonGet.general("var x={}")).msg);
		assertEquals(0, SinaJsonGet.general("{\"status\":{\"code\":0}}").code);
		e = fails(() -> SinaJsonGet.general("{\"result\":{\"status\":{\"code\":3,\"msg\":\"m\"}}}"));
		assertEquals(3, e.code);
		assertEquals("m", e.msg);
	}

	// Server errors reach the caller as its message: unknown comment vote, post without a valid token, unknown thread
	@Test
	public void refusals() {
		assertEquals("评论不存在", fails(() -> SinaNetWorkGetter.agree("ty", "golf-201", "1")).msg);
		LoginActivity.mAccessToken = new Token(SignIn.UID, "", Long.MAX_VALUE);
		assertEquals("登录已失效，请重新登录", fails(() -> SinaNetWorkGetter.comment("ty", "golf-201", null, "hi")).msg);
		assertEquals("新闻不存在", fails(() -> SinaNetWorkGetter.comment_list("ty", "none", 1)).msg);
	}

	// users/show over https with the signed-in token
	@Test
	public void userInfo() {
		Robolectric.buildActivity(LoginActivity.class).setup();
		assertEquals("高尔夫球友", SinaNetWorkGetter.user_info().name);
	}

	// JsonGetNewsCommentList: replies only for answers found in replydict, else reply null; no cmntlist = empty
	@Test
	public void commentParser() {
		List<NewsComment> l = JsonGetNewsCommentList.getData("var pagedata=" + OK + ",\"cmntlist\":[{\"mid\":\"1\"},"
				+ "{\"mid\":\"2\",\"parent\":\"1\"},{\"mid\":\"3\",\"parent\":\"1\"}],\"replydict\":{\"2\":[{\"content\":\"c\"}],\"1\":[{}]}}}");
		assertNull(l.get(0).reply);
		assertEquals("c", l.get(1).reply.get(0).content);
		assertNull(l.get(2).reply);
		assertEquals(0, JsonGetNewsCommentList.getData(OK + "}}").size());
	}

	// Other parsers: news without news_type is "1", a bad pub_time shows no time; user info on null/bad input, update without version;
	// an article's comment id without its ':' leaves the comment keys unset
	@Test
	public void parsers() {
		assertNull(JsonGetNewsdetail.getData(OK + ",\"data\":[{\"comment\":{\"commentid\":\"golf-1\"}}]}}").channel);
		News n = JsonGetNewslist.getData(OK + ",\"data\":[{\"pub_time\":\"x\"}]}}").get(0);
		assertEquals("1", n.news_type);
		assertEquals("", n.time);
		assertEquals(1, fails(() -> JsonGetUserInfo.getData(null)).code);
		assertNull(JsonGetUserInfo.getData("<html>"));
		assertEquals(7, JsonGetUpdate.getData("{\"url\":\"u\"}", 7).version);
	}
}
