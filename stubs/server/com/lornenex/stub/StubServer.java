/*
 * Stand-in for the app's servers: the news platform (platform.sina.com.cn), the comment service
 * (comment5.news.sina.com.cn), the app store (api.golfapp.example/bw_api.php), the update file
 * (m.sina.com.cn) and the user profile API (https api.weibo.com). The app reaches it through the
 * JVM proxy settings (http(s).proxyHost/Port): plain requests arrive with absolute URIs, https as
 * CONNECT, answered with the key in stub.p12 (password "stubpass", beside the data file or in
 * stubs/server; clients trust the same file). Answers are worked out from data.json and the
 * request; posts and votes change the data in memory while it runs. Any .jpg/.png/.gif URL gets a
 * generated PNG, .apk/.mp4 URLs get bytes.
 * Run: java stubs/server/com/lornenex/stub/StubServer.java <port|0> [datafile]  (prints the port)
 */
package com.lornenex.stub;

import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import javax.net.ssl.*;

@SuppressWarnings("unchecked")
public class StubServer {
	static final String PASS = "stubpass";
	static final int[] PAR = {4, 4, 3, 5, 4, 4, 3, 4, 5, 4, 4, 3, 5, 4, 4, 3, 4, 5};
	static final ZoneOffset ZONE = ZoneOffset.ofHours(8);
	static final int NEWS_PAGE = 5, COMMENT_PAGE = 5, PHOTO_PAGE = 4, APP_PAGE = 3;

	final ServerSocket ss;
	final SSLContext ssl;
	final Thread acceptor;
	final Map<String, Object> user, update, home, tours, players, comments;
	final List<Object> news, apps;
	final Map<String, Map<String, Object>> albums = new HashMap<>(), threads = new HashMap<>();
	int seq = 9000;

	public static StubServer start(int port, String dataFile) throws Exception {
		return new StubServer(port, dataFile == null ? "stubs/server/data.json" : dataFile);
	}

	public int port() {
		return ss.getLocalPort();
	}

	public void stop() {
		try {
			ss.close();
		} catch (IOException e) {
		}
	}

	public static void main(String[] a) throws Exception {
		StubServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 0, a.length > 1 ? a[1] : null);
		System.out.println(s.port());
		s.acceptor.join();
	}

	StubServer(int port, String dataFile) throws Exception {
		File f = new File(dataFile);
		Map<String, Object> d = M(new Json(new String(java.nio.file.Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).val());
		user = M(d.get("user"));
		update = M(d.get("update"));
		home = M(d.get("home"));
		tours = M(d.get("tours"));
		players = M(d.get("players"));
		comments = M(d.get("comments"));
		news = L(d.get("news"));
		apps = L(d.get("apps"));
		for (Object o : L(d.get("albums"))) {
			Map<String, Object> al = M(o);
			al.put("channel", "tt");
			al.put("newsid", "slide-" + S(al, "sid") + "-" + S(al, "album_id"));
			albums.put(S(al, "album_id"), al);
			threads.put("tt:" + S(al, "newsid"), al);
		}
		for (Object o : news) { // fields the data leaves out are derived from id, time and album
			Map<String, Object> n = M(o);
			long t = LocalDateTime.parse(S(n, "time").replace(' ', 'T')).toEpochSecond(ZONE);
			n.put("pub", t);
			Map<String, Object> al = albums.get(S(n, "album"));
			n.put("image", "http://i0.sinaimg.cn/ty/golf/" + S(n, "id") + ".jpg");
			if (al != null) {
				n.put("url", "http://slide.sports.sina.com.cn/golf/slide_2_" + S(al, "sid") + "_" + S(al, "album_id") + ".html");
				n.put("ckey", "tt:" + S(al, "newsid"));
			} else {
				n.put("url", "http://sports.sina.com.cn/golf/" + S(n, "time").substring(0, 10) + "/" + S(n, "id") + ".shtml");
				n.put("ckey", "ty:golf-" + S(n, "id"));
				threads.put(S(n, "ckey"), n);
			}
		}
		news.sort((x, y) -> Long.compare(N(M(y), "pub"), N(M(x), "pub")));
		KeyStore ks = KeyStore.getInstance("PKCS12");
		File key = new File(f.getAbsoluteFile().getParentFile(), "stub.p12");
		try (InputStream in = new FileInputStream(key.exists() ? key : new File("stubs/server/stub.p12"))) {
			ks.load(in, PASS.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASS.toCharArray());
		ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		// Binds only to the loopback address, unlike the real hosts, so only clients on this
		// machine can reach it.
		ss = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		acceptor = new Thread(() -> {
			while (!ss.isClosed()) {
				try {
					Socket s = ss.accept();
					Thread t = new Thread(() -> serve(s));
					t.setDaemon(true);
					t.start();
				} catch (IOException e) {
				}
			}
		}, "StubServer");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	// ---- transport

	static class Req {
		String method, host = "", path, query = "";
		Map<String, String> q = new HashMap<>();
	}

	void serve(Socket s) {
		try (Socket c = s) {
			Req r = read(c.getInputStream(), null);
			if (r == null)
				return;
			if (r.method.equals("CONNECT")) {
				OutputStream o = c.getOutputStream();
				o.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				o.flush();
				// Every tunnelled host gets the same key and certificate from stub.p12, unlike the
				// real hosts, which each present their own; clients accept it only because
				// AppStart sets that file as their trust store.
				SSLSocket t = (SSLSocket) ssl.getSocketFactory().createSocket(c, null, c.getPort(), true);
				t.setUseClientMode(false);
				try (SSLSocket ts = t) {
					r = read(ts.getInputStream(), r.host);
					if (r != null)
						answer(r, ts.getOutputStream());
				}
			} else
				answer(r, c.getOutputStream());
		} catch (Exception e) {
			System.err.println("StubServer: " + e);
		}
	}

	static String line(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n')
			if (c != '\r')
				b.write(c);
		return c == -1 && b.size() == 0 ? null : b.toString("ISO-8859-1");
	}

	/** Request line, headers and a body by Content-Length; host from the absolute URI, else Host. */
	static Req read(InputStream in, String host) throws IOException {
		String first = line(in);
		if (first == null || first.isEmpty())
			return null;
		String[] p = first.split(" ");
		Req r = new Req();
		r.method = p[0];
		String uri = p[1];
		int len = 0;
		// Reads a request body only by Content-Length, unlike an HTTP/1.1 server, which also
		// accepts chunked bodies; a request without that header is taken to have an empty body.
		for (String h; (h = line(in)) != null && !h.isEmpty();) {
			int i = h.indexOf(':');
			String k = h.substring(0, i).trim().toLowerCase(), v = h.substring(i + 1).trim();
			if (k.equals("content-length"))
				len = Integer.parseInt(v);
			else if (k.equals("host") && host == null)
				host = v;
		}
		byte[] body = in.readNBytes(len);
		if (uri.startsWith("http://") || uri.startsWith("https://")) {
			uri = uri.substring(uri.indexOf("//") + 2);
			int i = uri.indexOf('/');
			host = i < 0 ? uri : uri.substring(0, i);
			uri = i < 0 ? "/" : uri.substring(i);
		}
		r.host = host == null ? "" : host.replaceAll(":\\d+$", "");
		int i = uri.indexOf('?');
		r.path = i < 0 ? uri : uri.substring(0, i);
		if (i >= 0)
			r.query = uri.substring(i + 1);
		form(r.q, r.query);
		form(r.q, new String(body, StandardCharsets.ISO_8859_1));
		return r;
	}

	/** Form values: percent-escapes and raw bytes make the UTF-8 bytes of the value. */
	static void form(Map<String, String> q, String s) {
		for (String kv : s.split("&")) {
			if (kv.isEmpty())
				continue;
			int i = kv.indexOf('=');
			q.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
		}
	}

	static String dec(String s) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
				b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else
				b.write(c == '+' ? ' ' : c);
		}
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	void answer(Req r, OutputStream o) throws IOException {
		Object[] res;
		try {
			res = route(r);
		} catch (RuntimeException e) { // a malformed request (e.g. a number that isn't one)
			// Any runtime error while routing becomes a 400 answer carrying this server's own
			// failure envelope (code 1), whichever host the request was meant for.
			res = new Object[] {400, "application/json; charset=utf-8", Json.write(fail(1, "参数错误")).getBytes(StandardCharsets.UTF_8)};
		}
		byte[] b = (byte[]) res[2];
		String h = "HTTP/1.1 " + res[0] + (((int) res[0]) == 200 ? " OK" : " Error") + "\r\nContent-Type: " + res[1]
				+ "\r\nContent-Length: " + b.length + "\r\nConnection: close\r\n\r\n";
		o.write(h.getBytes(StandardCharsets.ISO_8859_1));
		o.write(b);
		o.flush();
	}

	static Object[] json(Object v) {
		return text("", v, "application/json");
	}

	static Object[] text(String prefix, Object v, String type) {
		return new Object[] {200, type + "; charset=utf-8", (prefix + Json.write(v)).getBytes(StandardCharsets.UTF_8)};
	}

	synchronized Object[] route(Req r) throws IOException {
		Map<String, String> q = r.q;
		switch (r.host + r.path) {
		case "platform.sina.com.cn/sports_client/news2":
			return json(newsList(q));
		case "platform.sina.com.cn/news/news":
			int i = r.query.indexOf("url=");
			return json(detail(i < 0 ? "" : r.query.substring(i + 4)));
		case "platform.sina.com.cn/slide/image":
			return json(slide(q));
		case "platform.sina.com.cn/news_client/important_v2":
			return json(important(q.get("pid")));
		case "platform.sina.com.cn/sports_other/showDataForMiviLia":
		case "platform.sina.com.cn/sports_other/golf_getTournNeighborId":
		case "platform.sina.com.cn/sports_other/golf_getTourn":
			return json(tourn(r.path.substring(r.path.lastIndexOf('/') + 1), q.get("golf_type"), q.get("tourn_id")));
		case "comment5.news.sina.com.cn/page/info":
			return text("var pagedata=", commentPage(q), "text/javascript");
		case "comment5.news.sina.com.cn/cmnt/vote":
			return text("var data=", vote(q), "text/javascript");
		case "comment5.news.sina.com.cn/cmnt/submit_client":
			return json(submit(q));
		case "api.weibo.com/2/users/show.json":
			// Only the single account from the data file passes this check, and its token never
			// expires here, unlike the real profile API, which accepts any valid token.
			if (user.get("token").equals(q.get("access_token")) && user.get("uid").equals(q.get("uid")))
				return json(m("id", Long.parseLong(S(user, "uid")), "idstr", user.get("uid"), "name", user.get("name"), "screen_name",
						user.get("name"), "location", user.get("area"), "profile_image_url", user.get("profile_image_url")));
			return json(m("error", "invalid_access_token", "error_code", 21332, "request", r.path));
		// The update file is always the same map from the data file, whatever the app sends.
		case "m.sina.com.cn/js/5/20140214/281.json":
			return json(update);
		case "api.golfapp.example/bw_api.php":
			return json(store(q));
		}
		String p = r.path.toLowerCase();
		if (p.endsWith(".jpg") || p.endsWith(".png") || p.endsWith(".gif"))
			return new Object[] {200, "image/png", png(r.host + r.path)};
		if (p.endsWith(".apk") || p.endsWith(".mp4") || p.endsWith("/v_play_ipad.php")) {
			// These are 48 KiB of random bytes seeded by the URL, so the same URL always gives the
			// same bytes, but they form neither an installable package nor a playable video.
			byte[] b = new byte[48 * 1024];
			new Random((r.host + r.path).hashCode()).nextBytes(b);
			return new Object[] {200, p.endsWith(".apk") ? "application/vnd.android.package-archive" : "video/mp4", b};
		}
		// Unknown paths get a 404 whose body is JSON in the news platform's failure envelope,
		// whatever the host.
		return new Object[] {404, "application/json; charset=utf-8", Json.write(fail(404, "not found")).getBytes(StandardCharsets.UTF_8)};
	}

	// ---- envelopes

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			r.put((String) kv[i], kv[i + 1]);
		return r;
	}

	static Map<String, Object> status(int code, String msg) {
		return m("code", code, "msg", msg);
	}

	static Map<String, Object> ok(Object... kv) {
		Map<String, Object> r = m("status", status(0, ""));
		r.putAll(m(kv));
		return m("result", r);
	}

	static Map<String, Object> fail(int code, String msg) {
		return m("result", m("status", status(code, msg)));
	}

	static Map<String, Object> storeAnswer(String response, String error, String message) {
		return m("response", response, "error", error, "message", message);
	}

	// ---- news platform

	Map<String, Object> newsList(Map<String, String> q) {
		String type = q.get("type"), kinds = q.get("news_type");
		long before = q.containsKey("pub_time") ? Long.parseLong(q.get("pub_time")) : Long.MAX_VALUE;
		long until = q.containsKey("match_time") ? Long.parseLong(q.get("match_time")) : Long.MAX_VALUE;
		int num = q.containsKey("num") ? Integer.parseInt(q.get("num")) : NEWS_PAGE;
		List<Object> out = new ArrayList<>();
		for (Object o : news) {
			Map<String, Object> n = M(o);
			long t = N(n, "pub");
			if (out.size() >= num || type != null && !type.equals(S(n, "type")) || t >= before || t > until
					|| kinds != null && !Arrays.asList(kinds.split(",")).contains(kind(n)))
				continue;
			out.add(m("id", n.get("id"), "title", n.get("title"), "pub_time", "" + t, "comment_count", count(S(n, "ckey")), "image",
					n.get("image"), "url", n.get("url"), "news_type", kind(n), "content-type", isAlbum(n) ? "slide" : "news"));
		}
		return ok("data", out);
	}

	static boolean isAlbum(Map<String, Object> n) {
		return n.containsKey("album");
	}

	static String kind(Map<String, Object> n) {
		return isAlbum(n) ? "2" : "1";
	}

	int count(String key) {
		return L(comments.get(key)).size();
	}

	Map<String, Object> detail(String url) {
		for (Object o : news) {
			Map<String, Object> n = M(o);
			if (isAlbum(n) || !url.equals(n.get("url")))
				continue;
			List<Object> images = new ArrayList<>();
			List<Object> caps = n.containsKey("imgs") ? L(n.get("imgs")) : List.of(S(n, "title"));
			for (int i = 0; i < caps.size(); i++)
				images.add(m("url", i == 0 ? n.get("image") : "http://i0.sinaimg.cn/ty/golf/" + S(n, "id") + "_" + (i + 1) + ".jpg", "title", caps.get(i)));
			Map<String, Object> a = m("title", n.get("title"), "createdatetime",
					LocalDateTime.ofEpochSecond(N(n, "pub"), 0, ZONE).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
					"media", n.containsKey("media") ? n.get("media") : "新浪体育", "images", images);
			if (Boolean.TRUE.equals(n.get("video")))
				a.put("video", m("thumb", "http://i0.sinaimg.cn/ty/golf/" + S(n, "id") + "_v.jpg", "android_url", "http://v.iask.com/v_play_ipad.php?vid=" + S(n, "id")));
			a.put("comment", m("show_count", count(S(n, "ckey")), "comment", "yes", "commentid", n.get("ckey")));
			a.put("content", "<p>" + (n.containsKey("text") ? S(n, "text") : S(n, "title")) + "</p>");
			return ok("data", List.of(a));
		}
		return fail(2, "新闻不存在");
	}

	Map<String, Object> slide(Map<String, String> q) {
		Map<String, Object> al = albums.get(q.get("album_id"));
		if (al == null || !S(al, "sid").equals(q.get("sid")))
			return m("status", status(2, "图集不存在"));
		List<Object> photos = L(al.get("photos")), items = new ArrayList<>();
		int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
		for (int i = (page - 1) * PHOTO_PAGE; i < Math.min(photos.size(), page * PHOTO_PAGE); i++)
			items.add(m("id", i + 1, "title", photos.get(i), "img_url", "http://www.sinaimg.cn/ty/golf/slide/" + S(al, "album_id") + "_" + (i + 1) + ".jpg"));
		return m("status", status(0, ""), "total", photos.size(), "album", m("title", al.get("title"), "cmnt_url",
				"http://comment5.news.sina.com.cn/comment/skin/default.html?channel=" + S(al, "channel") + "&newsid=" + S(al, "newsid")),
				"data", m("item", items));
	}

	/** pid 41 look golf, 43 play golf: its focus items, then the newest news of its teams. */
	Map<String, Object> important(String pid) {
		Map<String, Object> h = M(home.get(pid));
		if (h == null)
			return fail(2, "栏目不存在");
		List<Object> focus = new ArrayList<>(), list = new ArrayList<>();
		List<String> teams = new ArrayList<>();
		for (Object t : L(h.get("teams")))
			teams.add(t.toString());
		for (Object id : L(h.get("focus")))
			for (Object o : news) {
				Map<String, Object> n = M(o), al = albums.get(S(n, "album"));
				if (id.equals(n.get("id")))
					focus.add(m("title", n.get("title"), "image", n.get("image"), "url", n.get("url"), "sid", al == null ? 0 : al.get("sid"),
							"album_id", al == null ? 0 : al.get("album_id"), "content-type", al == null ? "news" : "slide"));
			}
		for (Object o : news) {
			Map<String, Object> n = M(o);
			Map<String, Object> al = albums.get(S(n, "album"));
			if (teams.contains(S(n, "type")) && list.size() < 10)
				list.add(m("id", n.get("id"), "title", n.get("title"), "ptime", "" + N(n, "pub"), "image", n.get("image"), "url",
						n.get("url"), "comment", m("show_count", count(S(n, "ckey"))), "news_type", kind(n), "content-type",
						al == null ? "news" : "slide"));
		}
		return ok("data", List.of(m("data", focus), m("data", list)));
	}

	// ---- live scores

	/**
	 * showDataForMiviLia (leaderboard), golf_getTournNeighborId, golf_getTourn; no id = the latest. A tournament may carry
	 * "baoming" (its sign-up state; present means it takes sign-up), "baoming_pic" and "viewscore" ("N": scores not shown).
	 */
	Map<String, Object> tourn(String what, String type, String id) {
		List<Object> list = L(tours.get(type));
		if (list.isEmpty())
			return fail(2, "没有该类型的赛事");
		int k = list.size() - 1;
		if (id != null && !id.isEmpty())
			for (k = list.size() - 1; k >= 0 && !id.equals(M(list.get(k)).get("tourn_id")); k--)
				;
		if (k < 0)
			return fail(3, "赛事不存在");
		Map<String, Object> t = M(list.get(k));
		String tid = S(t, "tourn_id");
		Map<String, Object> al = albums.get(S(t, "album"));
		if (what.equals("golf_getTournNeighborId"))
			return ok("data", m("cur", tid, "pre", k > 0 ? M(list.get(k - 1)).get("tourn_id") : "", "next",
					k < list.size() - 1 ? M(list.get(k + 1)).get("tourn_id") : ""));
		String logo = "http://www.sinaimg.cn/ty/golf/logo/" + tid + ".png", time = "" + LocalDateTime.parse(S(t, "time").replace(' ', 'T')).toEpochSecond(ZONE);
		if (what.equals("golf_getTourn"))
			return ok("data", m("PlaceTypeCn", t.get("place"), "Money", t.get("money"), "slide_pic_url",
					"http://slide.sports.sina.com.cn/golf/slide_2_" + S(al, "sid") + "_" + S(al, "album_id") + ".jpg", "img_url", logo,
					"timestamp", time, "TournNameCn", t.get("full")));
		// Every tournament shows four rounds with round 4 in progress, unlike a live feed, where
		// these counts follow play.
		return ok("data", m("data", m("sid", tid, "realname", t.get("name"), "lun", "4", "lun_ing", 4, "event_lun_num", 4, "event_id",
				k + 1, "event_pic", "http://www.sinaimg.cn/ty/golf/tee/" + tid + ".jpg", "event_content",
				t.get("full") + "，比赛地点：" + t.get("place") + "，总奖金：" + t.get("money") + "。", "event_is_baoming",
				t.containsKey("baoming") ? "Y" : "N", "event_baoming_state", t.getOrDefault("baoming", 0), "event_baoming_pic",
				t.getOrDefault("baoming_pic", ""), "event_logo", logo, "evevt_video_url", t.containsKey("video") ? t.get("video") : "",
				"event_is_viewscore", t.getOrDefault("viewscore", "Y"), "score_list", scores(type, tid))));
	}

	static String toPar(int v) {
		return v == 0 ? "E" : v > 0 ? "+" + v : "" + v;
	}

	/** Four full rounds per player, made from the tournament id as seed; ranked by the total to par. */
	List<Object> scores(String type, String tid) {
		List<Object> ps = L(players.get(type));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (int p = 0; p < ps.size(); p++) {
			List<Object> pl = L(ps.get(p));
			Map<String, Object> row = m("jiadong_status", 0, "order", "", "username", pl.get(0), "uid",
					(Arrays.asList("pga", "euro", "lpga").indexOf(type) + 1) * 1000 + p + 1, "country_ico",
					"http://www.sinaimg.cn/ty/golf/flag/" + pl.get(1) + ".png", "par", "72", "score_status", "F");
			int total = 0, last = 0;
			for (int r = 1; r <= 4; r++) {
				// Each round is generated from the tournament id, player index and round number,
				// so repeated requests give the same finished scores (score_status "F"), unlike a
				// live leaderboard, which changes during play.
				Random rnd = new Random(tid.hashCode() * 1000L + p * 10 + r);
				List<Object> sc = new ArrayList<>(), co = new ArrayList<>();
				int sum = 0;
				for (int h = 0; h < 18; h++) {
					int x = rnd.nextInt(92) + p, dl = x < 2 && PAR[h] > 3 ? -2 : x < 22 ? -1 : x < 84 ? 0 : x < 97 ? 1 : 2; // earlier players a bit better
					sc.add("" + (PAR[h] + dl));
					co.add(Math.min(6, dl + 3)); // 1 eagle or better, 2 birdie, 3 par, 4 bogey, 5 double bogey
					sum += PAR[h] + dl;
				}
				row.put("lun_" + r, "" + sum);
				row.put("score_" + r, sc);
				row.put("color_" + r, co);
				last = sum - 72;
				total += last;
			}
			row.put("today_score", toPar(last));
			row.put("ju_par_total", toPar(total));
			row.put("_t", total);
			rows.add(row);
		}
		rows.sort(Comparator.comparingInt(x -> (int) x.get("_t")));
		for (int i = 0; i < rows.size(); i++) {
			int t = (int) rows.get(i).get("_t"), first = i;
			while (first > 0 && (int) rows.get(first - 1).get("_t") == t)
				first--;
			boolean tie = first < i || i + 1 < rows.size() && (int) rows.get(i + 1).get("_t") == t;
			rows.get(i).put("order", (tie ? "T" : "") + (first + 1));
		}
		for (Map<String, Object> row : rows)
			row.remove("_t");
		return new ArrayList<>(rows);
	}

	// ---- comments

	/** A page of the thread, newest first; replydict gives each answer the chain it answers, oldest first. */
	Map<String, Object> commentPage(Map<String, String> q) {
		String key = q.get("channel") + ":" + q.get("newsid");
		if (!threads.containsKey(key))
			return fail(2, "新闻不存在");
		List<Object> all = new ArrayList<>(L(comments.get(key)));
		Collections.reverse(all);
		int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
		List<Object> list = all.subList(Math.min(all.size(), (page - 1) * COMMENT_PAGE), Math.min(all.size(), page * COMMENT_PAGE));
		Map<String, Object> replies = new LinkedHashMap<>();
		for (Object o : list) {
			LinkedList<Object> chain = new LinkedList<>();
			for (Map<String, Object> c = find(key, S(M(o), "parent")); c != null; c = find(key, S(c, "parent")))
				chain.addFirst(c);
			if (!chain.isEmpty())
				replies.put(S(M(o), "mid"), chain);
		}
		return ok("count", m("show", all.size()), "cmntlist", new ArrayList<>(list), "replydict", replies);
	}

	Map<String, Object> find(String key, String mid) {
		for (Object o : L(comments.get(key)))
			if (!mid.isEmpty() && mid.equals(M(o).get("mid")))
				return M(o);
		return null;
	}

	Map<String, Object> vote(Map<String, String> q) {
		Map<String, Object> c = find(q.get("channel") + ":" + q.get("newsid"), q.getOrDefault("parent", ""));
		if (c == null)
			return fail(2, "评论不存在");
		// Votes are counted without any check of who votes, so the same client can raise a count
		// again and again; the change lives only in memory until the server stops.
		c.put("agree", N(c, "agree") + 1);
		return ok("agree", c.get("agree"));
	}

	Map<String, Object> submit(Map<String, String> q) {
		String key = q.get("channel") + ":" + q.get("newsid"), parent = q.getOrDefault("parent", ""), content = q.getOrDefault("content", "").trim();
		if (!user.get("token").equals(q.get("access_token")))
			return fail(3, "登录已失效，请重新登录");
		if (!threads.containsKey(key))
			return fail(2, "新闻不存在");
		if (content.isEmpty())
			return fail(4, "评论不能为空");
		if (!parent.isEmpty() && find(key, parent) == null)
			return fail(5, "回复的评论不存在");
		// New comments are kept only in memory and are gone when the server stops; ids count up
		// from 9000 within one run.
		Map<String, Object> c = m("mid", "" + ++seq, "nick", user.get("name"), "area", user.get("area"), "time",
				LocalDateTime.now(ZONE).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), "content", content, "uid",
				Long.parseLong(S(user, "uid")), "agree", 0, "parent", parent);
		List<Object> l = L(comments.get(key));
		l.add(c);
		comments.put(key, l);
		return ok("mid", c.get("mid"));
	}

	// ---- app store

	Map<String, Object> store(Map<String, String> q) {
		String ac = q.getOrDefault("ac", "");
		if (!"field_app".equals(q.get("mod")))
			return storeAnswer(ac, "1", "未知模块");
		switch (ac) {
		case "app_tuijian_list":
		case "app_list":
			boolean search = ac.equals("app_list");
			String kw = q.getOrDefault("keyword", "").toLowerCase();
			int page = search ? Math.max(1, Integer.parseInt(q.getOrDefault("page", "1"))) : 1, n = 0;
			List<Object> list = new ArrayList<>();
			for (Object o : apps) {
				Map<String, Object> a = M(o);
				if (search ? !S(a, "field_name").toLowerCase().contains(kw) : N(a, "tuijian") != 1)
					continue;
				if (!search || n >= (page - 1) * APP_PAGE && n < page * APP_PAGE)
					list.add(m("field_uid", a.get("field_uid"), "field_name", a.get("field_name"), "field_pic", icon(a),
							"app_version_size", a.get("app_version_size"), "field_download_num", a.get("field_download_num")));
				n++;
			}
			Map<String, Object> r = storeAnswer(ac, "0", "");
			r.put("list_data", m("is_search", search ? 1 : 0, "total", n, "app_list", list));
			return r;
		case "app_detail":
		case "app_download":
			String k = ac.equals("app_detail") ? "field_uid" : "field_id";
			for (Object o : apps) {
				Map<String, Object> a = M(o);
				if (!S(a, k).equals(q.get(k)))
					continue;
				Map<String, Object> res = storeAnswer(ac, "0", "");
				if (ac.equals("app_download")) {
					a.put("field_download_num", N(a, "field_download_num") + 1);
					res.put("field_download_num", a.get("field_download_num"));
					return res;
				}
				Map<String, Object> dd = new LinkedHashMap<>(a);
				dd.remove("pics");
				dd.remove("tuijian");
				dd.put("field_download_num", S(a, "field_download_num"));
				dd.put("field_pic", icon(a));
				List<Object> pics = new ArrayList<>();
				for (int i = 1; i <= N(a, "pics"); i++)
					pics.add(m("field_pic_url", "http://api.golfapp.example/uploads/field/" + S(a, "field_uid") + "_" + i + ".jpg"));
				dd.put("pic_list", pics);
				dd.put("app_download_url", "http://api.golfapp.example/download/" + S(a, "app_version_package") + "_" + S(a, "app_version_name") + ".apk");
				res.put("detail_data", dd);
				return res;
			}
			return storeAnswer(ac, "1", "球会不存在");
		}
		return storeAnswer(ac, "1", "未知操作");
	}

	static String icon(Map<String, Object> a) {
		return "http://api.golfapp.example/uploads/field/" + S(a, "field_uid") + ".png";
	}

	// ---- images: a solid PNG whose colour comes from the URL

	static byte[] png(String url) throws IOException {
		int w = 160, h = 120, c = url.hashCode() | 0x202020;
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int i = y * (1 + w * 3) + 1 + x * 3;
				raw[i] = (byte) (c >> 16);
				raw[i + 1] = (byte) (c >> 8);
				raw[i + 2] = (byte) c;
			}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(raw);
		}
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		o.write(new byte[] {(byte) 137, 80, 78, 71, 13, 10, 26, 10});
		chunk(o, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] {8, 2, 0, 0, 0}).array());
		chunk(o, "IDAT", z.toByteArray());
		chunk(o, "IEND", new byte[0]);
		return o.toByteArray();
	}

	static void chunk(ByteArrayOutputStream o, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		o.write(ByteBuffer.allocate(4).putInt(data.length).array());
		o.write(t);
		o.write(data);
		o.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	// ---- data access and JSON

	static Map<String, Object> M(Object o) {
		return (Map<String, Object>) o;
	}

	static List<Object> L(Object o) {
		return o == null ? new ArrayList<>() : (List<Object>) o;
	}

	static String S(Map<String, Object> m, String k) {
		Object v = m == null ? null : m.get(k);
		return v == null ? "" : v.toString();
	}

	static long N(Map<String, Object> m, String k) {
		Object v = m.get(k);
		return v instanceof Number ? ((Number) v).longValue() : v == null || v.toString().isEmpty() ? 0 : Long.parseLong(v.toString());
	}

	/** A small JSON reader (objects keep their order; whole numbers become Long) and writer. */
	static final class Json {
		final String s;
		int i;

		Json(String s) {
			this.s = s;
		}

		Object val() {
			ws();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<>();
				i++;
				ws();
				if (s.charAt(i) == '}') {
					i++;
					return m;
				}
				do {
					ws();
					String k = (String) val();
					ws();
					if (s.charAt(i++) != ':')
						throw new IllegalArgumentException("':' expected at " + i);
					m.put(k, val());
					ws();
				} while (s.charAt(i++) == ',');
				return m;
			}
			if (c == '[') {
				List<Object> l = new ArrayList<>();
				i++;
				ws();
				if (s.charAt(i) == ']') {
					i++;
					return l;
				}
				do {
					l.add(val());
					ws();
				} while (s.charAt(i++) == ',');
				return l;
			}
			if (c == '"') {
				StringBuilder b = new StringBuilder();
				for (i++; (c = s.charAt(i++)) != '"';) {
					if (c == '\\') {
						c = s.charAt(i++);
						if (c == 'u') {
							c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
							i += 4;
						} else if ("bfnrt".indexOf(c) >= 0)
							c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
					}
					b.append(c);
				}
				return b.toString();
			}
			for (String w : new String[] {"true", "false", "null"})
				if (s.startsWith(w, i)) {
					i += w.length();
					return w.equals("null") ? null : Boolean.valueOf(w);
				}
			int st = i;
			while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0)
				i++;
			String n = s.substring(st, i);
			if (n.isEmpty())
				throw new IllegalArgumentException("value expected at " + i);
			return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : Double.valueOf(n);
		}

		void ws() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i)))
				i++;
		}

		static String write(Object v) {
			StringBuilder b = new StringBuilder();
			write(b, v);
			return b.toString();
		}

		static void write(StringBuilder b, Object v) {
			if (v instanceof Map) {
				String sep = "{";
				for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
					b.append(sep);
					write(b, e.getKey());
					b.append(':');
					write(b, e.getValue());
					sep = ",";
				}
				b.append(sep.equals("{") ? "{}" : "}");
			} else if (v instanceof List) {
				String sep = "[";
				for (Object o : (List<Object>) v) {
					b.append(sep);
					write(b, o);
					sep = ",";
				}
				b.append(sep.equals("[") ? "[]" : "]");
			} else if (v instanceof String) {
				b.append('"');
				for (char c : ((String) v).toCharArray())
					if (c == '"' || c == '\\')
						b.append('\\').append(c);
					else if (c < 0x20)
						b.append(String.format("\\u%04x", (int) c));
					else
						b.append(c);
				b.append('"');
			} else
				b.append(v);
		}
	}
}
