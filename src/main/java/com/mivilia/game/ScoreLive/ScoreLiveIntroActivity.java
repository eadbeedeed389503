/*
 * Fills the embedded introduction from intent extras: the description, plus a registration notice
 * and picture when the event takes registrations. The image view is cleared before anything else,
 * so a picture from an earlier show does not remain.
 */
package com.mivilia.game.ScoreLive;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornenex.sinagolf.R;
import com.lornenex.tool.tool;

/*
 * 赛事介绍（嵌入 ScoreLiveDetailActivityNew1）；赛事可报名时显示报名图片，报名进行中（state 1）时显示报名字样
 */
public class ScoreLiveIntroActivity extends ScoreLiveChildActivity {
	public static final String id = "ScoreLiveIntroActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		create(R.layout.scorelive_detail_intro);
	}
	
	void show(){
		((TextView)findViewById(R.id.content)).setText(getIntent().getStringExtra("content"));
		((ImageView)findViewById(R.id.image)).setImageBitmap(null);
		boolean baoming = "Y".equalsIgnoreCase(getIntent().getStringExtra("event_is_baoming"));
		// Needs event_is_baoming "Y" in any case and state 1; a missing state reads as 0 and hides
		// the notice.
		findViewById(R.id.textView1).setVisibility(baoming && getIntent().getIntExtra("event_baoming_state", 0) == 1 ? View.VISIBLE : View.GONE);
		final String pic = getIntent().getStringExtra("event_baoming_pic");
		if(baoming && !tool.isStrEmpty(pic))
			loadImage(pic);
	}
}
