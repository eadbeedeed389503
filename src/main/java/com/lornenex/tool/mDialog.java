/*
 * Shows one loading dialog at a time, held in a static field.
 */
package com.lornenex.tool;

import android.app.ProgressDialog;
import android.content.Context;

import com.lornenex.sinagolf.R;

/** 等待框, 同时只有一个 */
public class mDialog {
	private static ProgressDialog dialog;

	public static void show(Context context) {
		if (context == null)
			return;
		// Closes any earlier dialog so only the newest stays.
		dismiss(context);
		dialog = new ProgressDialog(context);
		dialog.setMessage(context.getString(R.string.loading));
		dialog.show();
	}

	public static void dismiss(Context context) {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		dialog = null;
	}
}
