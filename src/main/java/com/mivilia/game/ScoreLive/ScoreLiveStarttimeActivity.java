package com.mivilia.game.ScoreLive;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.lornenex.sinagolf.R;
import com.lornenex.tool.mToast;
import com.lornenex.tool.tool;

/*
 * 赛程表（开球时间）图片
 */
public class ScoreLiveStarttimeActivity extends Activity {
	public static final String id = "ScoreLiveStarttimeActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scorelive_detail_startime);
		show();
	}
	
	/** LocalActivityManager 以同一 action 重用本页时（刷新、换赛事），按新的 extras 重新显示 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		show();
	}
	
	void show(){
		final String url = getIntent().getStringExtra("url");
		((ImageView)findViewById(R.id.image)).setImageBitmap(null);
		if(tool.isStrEmpty(url)) return;//本赛事没有赛程表
		new Thread(){
			public void run() {
				final Bitmap b = tool.getBitmap(url);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(b != null)
							((ImageView)findViewById(R.id.image)).setImageBitmap(b);
						else
							mToast.error(ScoreLiveStarttimeActivity.this);
					}
				});
			};
		}.start();
	}
}
