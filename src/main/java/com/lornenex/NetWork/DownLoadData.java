/*
 * Fetches a URL over HTTP with GET, or POSTs a form built from name/value pairs, and returns the
 * body decoded as UTF-8. Both paths share read, which yields null for any non-2xx status; any
 * exception is printed and also turns into null, so callers see one failure value.
 */
package com.lornenex.NetWork;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class DownLoadData {
	/** GET, 返回UTF-8内容, 失败返回null */
	public static String get(String url) {
		try {
			return read((HttpURLConnection) new URL(url).openConnection());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 表单POST; 值按ISO-8859-1编码 (调用方已把UTF-8字节逐个放进字符) */
	public static String post(String url, List<NameValuePair> pairs) {
		try {
			StringBuilder sb = new StringBuilder();
			for (NameValuePair p : pairs) {
				if (sb.length() > 0)
					sb.append('&');
				// Since each char carries one UTF-8 byte, ISO-8859-1 maps it back to that byte: a
				// value whose bytes are C3 A9 becomes %C3%A9.
				sb.append(URLEncoder.encode(p.getName(), "ISO-8859-1")).append('=')
						.append(URLEncoder.encode(p.getValue(), "ISO-8859-1"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(sb.toString().getBytes("ISO-8859-1"));
			os.close();
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String read(HttpURLConnection conn) throws IOException {
		// Integer division keeps only the status class: 204 / 100 is 2, 302 / 100 is 3.
		if (conn.getResponseCode() / 100 != 2)
			return null;
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int len; (len = in.read(buf)) != -1;)
			out.write(buf, 0, len);
		in.close();
		return new String(out.toByteArray(), "UTF-8");
	}
}
