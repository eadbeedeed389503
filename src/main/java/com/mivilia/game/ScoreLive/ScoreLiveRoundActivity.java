/*
 * Shows one round's scorecard for all players: rank, name, 18 tinted hole scores, round score and
 * total, with followed players highlighted. The Scorerank comes from the "st" extra, and the
 * "round" extra selects one of its per-round arrays. The follow list for the "sid" event is read
 * once per show.
 */
package com.mivilia.game.ScoreLive;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lornenex.sinagolf.R;
import com.mivilia.game.ScoreLive.Focus.Focus;

import java.util.List;

/*
 * 单轮成绩（嵌入 ScoreLiveDetailActivityNew1，action 为 id + 轮次下标）：名次、姓名、18 洞、本轮、总成绩
 */
public class ScoreLiveRoundActivity extends ScoreLiveChildActivity {
	public static final String id = "ScoreLiveRoundActivity";
	/** 每洞颜色代码 1-6 对应 c1-c6（与图例 tuli 一致）：1 老鹰球或更好，2 小鸟球，3 标准杆，4 柏忌，5 双柏忌，6 更差；0 未打 */
	static final int[] colors = {R.color.c1, R.color.c2, R.color.c3, R.color.c4, R.color.c5, R.color.c6};
	/**
	 * Cell i pairs with score[i] and color[i], so each row needs 18 entries in both arrays.
	 */
	static final int[] holes = {R.id.t1, R.id.t2, R.id.t3, R.id.t4, R.id.t5, R.id.t6, R.id.t7, R.id.t8, R.id.t9,
			R.id.t10, R.id.t11, R.id.t12, R.id.t13, R.id.t14, R.id.t15, R.id.t16, R.id.t17, R.id.t18};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		create(R.layout.scorelive_detail_round);
	}
	
	void show(){
		Scorerank sr = (Scorerank) getIntent().getSerializableExtra("st");
		// round defaults to 0 and must lie in 0..3 because r has four slots; an unfilled slot is
		// null and becomes an empty list below.
		Scorelive_Round[] rows = sr.r[getIntent().getIntExtra("round", 0)];
		final List<String> focus = Focus.getFocusList(this, getIntent().getStringExtra("sid"));
		((ListView) findViewById(R.id.listView1)).setAdapter(new ArrayAdapter<Scorelive_Round>(this, 0,
				rows != null ? rows : new Scorelive_Round[0]) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				if(view == null)
					view = getLayoutInflater().inflate(R.layout.scorelive_detail_round_line, null);
				Scorelive_Round r = getItem(position);
				((TextView)view.findViewById(R.id.t19)).setText(r.order);
				((TextView)view.findViewById(R.id.name)).setText(r.username);
				for(int i = 0; i < holes.length; i++){
					TextView t = (TextView) view.findViewById(holes[i]);
					t.setText(r.score[i]);
					int c = r.color[i];
					// Example: code 2 reads colors[1], which is c2. Codes outside 1..6, such as 0
					// for an unplayed hole, set the cell transparent, which also clears colour
					// left on a recycled cell.
					t.setBackgroundColor(c > 0 && c <= colors.length ? getResources().getColor(colors[c - 1]) : Color.TRANSPARENT);
				}
				((TextView)view.findViewById(R.id.t20)).setText(r.lun_score);
				((TextView)view.findViewById(R.id.t21)).setText(r.total);
				// Set on every bind so a recycled row drops an earlier player's highlight.
				view.setBackgroundColor(Focus.isFocused(focus, r.uid) ? ScoreliveLeaderboardAdapter.FOCUS_COLOR : Color.TRANSPARENT);
				return view;
			}
		});
	}
}
