/*
 * Shows the event's schedule image from the "url" extra; blanking the view first means a missing
 * url leaves it empty instead of showing an earlier picture.
 */
package com.mivilia.game.ScoreLive;

import android.os.Bundle;
import android.widget.ImageView;

import com.lornenex.sinagolf.R;
import com.lornenex.tool.tool;

/*
 * 赛程表（开球时间）图片
 */
public class ScoreLiveStarttimeActivity extends ScoreLiveChildActivity {
	public static final String id = "ScoreLiveStarttimeActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		create(R.layout.scorelive_detail_startime);
	}
	
	void show(){
		final String url = getIntent().getStringExtra("url");
		((ImageView)findViewById(R.id.image)).setImageBitmap(null);
		if(tool.isStrEmpty(url)) return;//本赛事没有赛程表
		loadImage(url);
	}
}
