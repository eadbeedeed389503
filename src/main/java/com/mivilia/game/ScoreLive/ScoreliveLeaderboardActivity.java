/*
 * Shows the leaderboard and toggles following a player when a row is tapped, then redraws. show
 * fills sr, sid and adapter from the "sl" and "sid" extras, and the listener set in onCreate
 * relies on them, so it must not fire before show. A background thread then downloads missing
 * flags one by one.
 */
package com.mivilia.game.ScoreLive;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lornenex.sinagolf.R;
import com.lornenex.tool.tool;
import com.mivilia.game.ScoreLive.Focus.Focus;

/*
 * 排行榜（嵌入 ScoreLiveDetailActivityNew1），点击球员关注/取消关注
 */
public class ScoreliveLeaderboardActivity extends ScoreLiveChildActivity {
	public static final String id = "ScoreliveLeaderboardActivity";
	Scorerank sr;
	String sid;
	ScoreliveLeaderboardAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		create(R.layout.scorelive_detail_leaderboard);
		((ListView) findViewById(R.id.listView1)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes sr.sl directly, which matches because the adapter shows that
				// same list from index 0; notifying also reads the follow list again.
				Focus.changeFocus(ScoreliveLeaderboardActivity.this, sid, sr.sl.get(position).uid);
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	void show(){
		sr = (Scorerank) getIntent().getSerializableExtra("sl");
		sid = getIntent().getStringExtra("sid");
		adapter = new ScoreliveLeaderboardAdapter(this, sr.sl, sid);
		((ListView) findViewById(R.id.listView1)).setAdapter(adapter);
		if(sr.sl != null) new downImg().start();
	}
	
	/** 国旗逐个下载，每个下载完刷新一次 */
	class downImg extends Thread{
		@Override
		public void run() {
			for(Scorelive_Leaderboard sl : sr.sl){
				// Players that already have a bitmap or have no url are skipped, so nothing is
				// fetched twice.
				if(sl.country_ico != null || tool.isStrEmpty(sl.country_icoUrl)) continue;
				sl.country_ico = tool.getBitmap(sl.country_icoUrl);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adapter.notifyDataSetChanged();
					}
				});
			}
		}
	}
}
