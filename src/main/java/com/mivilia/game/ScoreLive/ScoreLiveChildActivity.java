/*
 * Base for child screens drawn from intent extras: create sets the layout, calls show and applies
 * the font; a reused instance redraws from its new intent.
 */
package com.mivilia.game.ScoreLive;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lornenex.sinagolf.R;
import com.lornenex.tool.mToast;
import com.lornenex.tool.tool;
import com.lornenex.tool.typefaceTool;

/*
 * 嵌入 ScoreLiveDetailActivityNew1 的子页：按 intent 的 extras 显示
 */
abstract class ScoreLiveChildActivity extends Activity {
	abstract void show();

	void create(int layout) {
		setContentView(layout);
		// Fonts are applied after show so any views it adds are covered.
		show();
		typefaceTool.changeFonts((ViewGroup) getWindow().getDecorView(), this);
	}

	/** LocalActivityManager 以同一 action 重用本页时（刷新、换赛事），按新的 extras 重新显示 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, show would keep reading the old extras through getIntent.
		setIntent(intent);
		show();
	}

	/** 后台下载 url 的图片显示在 R.id.image 上，下载失败时提示 */
	void loadImage(final String url) {
		new Thread() {
			public void run() {
				// Network work stays off the UI thread; the view is set back on it.
				final Bitmap b = tool.getBitmap(url);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (b != null)
							((ImageView) findViewById(R.id.image)).setImageBitmap(b);
						else
							mToast.error(ScoreLiveChildActivity.this);
					}
				});
			};
		}.start();
	}
}
