/*
 * Walks a view tree and sets one asset font on every text view, loading the font once and keeping
 * it in a static field.
 */
package com.lornenex.tool;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

/** 把界面里所有文字换成assets里的字体 */
public class typefaceTool {
	private static Typeface typeface;

	public static void changeFonts(ViewGroup root, Activity act) {
		if (typeface == null)
			typeface = Typeface.createFromAsset(act.getAssets(), "hanyizhongdengxianjian.ttf");
		for (int i = 0; i < root.getChildCount(); i++) {
			View v = root.getChildAt(i);
			// Text views are tested first, so subclasses such as buttons get the font too.
			if (v instanceof TextView)
				((TextView) v).setTypeface(typeface);
			else if (v instanceof ViewGroup)
				changeFonts((ViewGroup) v, act);
		}
	}

	public static void changeFontsforscorelive(TableRow row, Activity act) {
		changeFonts(row, act);
	}
}
