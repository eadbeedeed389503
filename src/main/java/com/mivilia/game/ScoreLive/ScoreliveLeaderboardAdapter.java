/*
 * Adapter for leaderboard rows: rank, flag, name, total, today's score and status, with followed
 * players tinted FOCUS_COLOR. It caches the follow list for its event and reads it again in
 * notifyDataSetChanged, so a change in following shows only after callers notify. setCount can cap
 * the number of rows.
 */
package com.mivilia.game.ScoreLive;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornenex.sinagolf.R;
import com.mivilia.game.ScoreLive.Focus.Focus;

import java.util.List;

/*
 * 排行榜：名次、国旗、姓名、总成绩、今日、状态；关注的球员整行标色
 */
public class ScoreliveLeaderboardAdapter extends BaseAdapter {
	/**
	 * Opaque ARGB colour (alpha FF); the round and total lists reuse it for followed rows.
	 */
	public static final int FOCUS_COLOR = 0xFFFFE8A0;//关注的球员
	Context context;
	List<Scorelive_Leaderboard> list;
	String sid;
	List<String> focus;
	int custom_count = 0;//0 为全部
	
	public ScoreliveLeaderboardAdapter(Context context, List<Scorelive_Leaderboard> list, String sid){
		this.context = context;
		this.list = list;
		this.sid = sid;
		focus = Focus.getFocusList(context, sid);
	}
	
	/**
	 * Returns this so the cap can be chained onto the constructor.
	 */
	public ScoreliveLeaderboardAdapter setCount(int count){
		this.custom_count = count;
		return this;
	}
	
	@Override
	public int getCount() {
		int size = list != null ? list.size() : 0;
		// Example: cap 10 with 6 players gives 6, cap 3 gives 3, and cap 0 shows all.
		return custom_count != 0 ? Math.min(custom_count, size) : size;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/** 关注列表可能已变，刷新时重新读取 */
	@Override
	public void notifyDataSetChanged() {
		focus = Focus.getFocusList(context, sid);
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view == null)
			view = LayoutInflater.from(context).inflate(R.layout.scorelive_detail_leaderboard_line, null);
		Scorelive_Leaderboard sl = list.get(position);
		((TextView)view.findViewById(R.id.t1)).setText(sl.order);
		((TextView)view.findViewById(R.id.name)).setText(sl.username);
		((TextView)view.findViewById(R.id.t2)).setText(sl.total_score);
		((TextView)view.findViewById(R.id.t3)).setText(sl.pars);
		((TextView)view.findViewById(R.id.t4)).setText(sl.score_status);
		((ImageView)view.findViewById(R.id.country_ico)).setImageBitmap(sl.country_ico);
		view.setBackgroundColor(Focus.isFocused(focus, sl.uid) ? FOCUS_COLOR : Color.TRANSPARENT);
		return view;
	}
}
