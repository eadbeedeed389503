/*
 * Formats Unix-second strings and news timestamps for display, and falls back to a default for
 * empty text.
 */
package com.lornenex.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class stringTool {
	/** Unix秒 → pattern格式, 不是数字时返回"" */
	public static String getStrTime(String seconds, String pattern) {
		try {
			// Seconds are scaled to ms; null or non-numeric input raises NumberFormatException and
			// gives "".
			return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(seconds) * 1000));
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/** "yyyy-MM-dd HH:mm:ss" → "MM-dd HH:mm", 解析不了原样返回 */
	public static String getNewsDetailTime(String createdatetime) {
		try {
			Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdatetime);
			return new SimpleDateFormat("MM-dd HH:mm").format(d);
		} catch (ParseException e) {
			return createdatetime;
		}
	}

	public static String fallback(String value, String def) {
		// null and "" both take def.
		return tool.isStrEmpty(value) ? def : value;
	}
}
