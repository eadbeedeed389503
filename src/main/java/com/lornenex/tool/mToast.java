/*
 * Shows short toasts from text or string resources, with shortcuts for the server-error and
 * loading messages.
 */
package com.lornenex.tool;

import android.content.Context;
import android.widget.Toast;

import com.lornenex.sinagolf.R;

/** 提示; context为null时不显示 */
public class mToast {
	public static void show(Context context, String text) {
		if (context != null)
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int resId) {
		// Checked here as well, since getString needs the context.
		if (context != null)
			show(context, context.getString(resId));
	}

	public static void error(Context context) {
		show(context, R.string.link_server_error);
	}

	public static void loading(Context context) {
		show(context, R.string.loading);
	}
}
