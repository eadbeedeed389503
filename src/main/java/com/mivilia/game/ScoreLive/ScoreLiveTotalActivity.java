/*
 * Lists overall standings from the Scorerank in the "st" extra: rank, name, four round scores,
 * today's score and total, with followed players tinted in the leaderboard's FOCUS_COLOR. The
 * follow list for the "sid" event is read once in show and is not read again while the list is
 * displayed.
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

import java.util.ArrayList;
import java.util.List;

/*
 * 总排名（嵌入 ScoreLiveDetailActivityNew1）：名次、姓名、四轮成绩、今日、总成绩
 */
public class ScoreLiveTotalActivity extends ScoreLiveChildActivity {
	public static final String id = "ScoreLiveTotalActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		create(R.layout.scorelive_detail_total);
	}
	
	void show(){
		Scorerank sr = (Scorerank) getIntent().getSerializableExtra("st");
		final List<String> focus = Focus.getFocusList(this, getIntent().getStringExtra("sid"));
		((ListView) findViewById(R.id.listView1)).setAdapter(new ArrayAdapter<Scorelive_Total>(this, 0,
				sr.st != null ? sr.st : new ArrayList<Scorelive_Total>()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				if(view == null)
					view = getLayoutInflater().inflate(R.layout.scorelive_detail_total_line, null);
				Scorelive_Total st = getItem(position);
				((TextView)view.findViewById(R.id.t1)).setText(st.order);
				((TextView)view.findViewById(R.id.name)).setText(st.username);
				((TextView)view.findViewById(R.id.t2)).setText(st.r1);
				((TextView)view.findViewById(R.id.t3)).setText(st.r2);
				((TextView)view.findViewById(R.id.t4)).setText(st.r3);
				((TextView)view.findViewById(R.id.t5)).setText(st.r4);
				((TextView)view.findViewById(R.id.t6)).setText(st.pars);
				((TextView)view.findViewById(R.id.t7)).setText(st.total_score);
				// Set on every bind so a recycled row drops an earlier player's highlight.
				view.setBackgroundColor(Focus.isFocused(focus, st.uid) ? ScoreliveLeaderboardAdapter.FOCUS_COLOR : Color.TRANSPARENT);
				return view;
			}
		});
	}
}
