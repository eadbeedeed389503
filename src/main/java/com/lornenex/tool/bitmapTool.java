/*
 * Sizes image views to a fixed width with matching aspect, and captures the window to a PNG on
 * external storage for sharing.
 */
package com.lornenex.tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

public class bitmapTool {
	/** 图片宽度为width, 高度按比例 */
	public static void match_parent(ImageView iv, Bitmap bm, int width) {
		if (bm == null)
			return;
		iv.setImageBitmap(bm);
		ViewGroup.LayoutParams lp = iv.getLayoutParams();
		if (lp != null) {
			lp.width = width;
			// Keeps aspect: a 400 x 300 bitmap at width 800 gets height 600; integer division
			// drops any fraction.
			lp.height = width * bm.getHeight() / bm.getWidth();
			iv.setLayoutParams(lp);
		}
	}

	public static void match_parent(ImageView iv, int resId, int width) {
		match_parent(iv, BitmapFactory.decodeResource(iv.getResources(), resId), width);
	}

	/** 截屏, 返回保存的png的uri字符串 */
	public static String shoot(Activity activity) {
		View v = activity.getWindow().getDecorView();
		// Needs the window laid out, since a zero width or height makes createBitmap throw.
		Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bm));
		return saveBitmap(activity, bm);
	}

	/** 存到SD卡 lornenex/share.png, 返回uri字符串; 没有SD卡或失败返回null */
	public static String saveBitmap(Context context, Bitmap bm) {
		String sd = tool.getSDPath();
		if (sd == null)
			return null;
		try {
			File dir = new File(sd + "/lornenex/");
			dir.mkdirs();
			// Every call writes the same share.png, replacing the previous capture.
			File f = new File(dir, "share.png");
			FileOutputStream os = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.PNG, 100, os);
			os.close();
			// Callers get a file URI string, not a plain path.
			return Uri.fromFile(f).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
