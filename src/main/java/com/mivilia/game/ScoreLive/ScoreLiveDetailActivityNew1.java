/*
 * Shows live golf scoring for one of three tours, with a leaderboard, event intro, per-round
 * scores, totals, schedule and related-info pages, each an embedded activity drawn into one frame
 * through a LocalActivityManager. The tour arrows move current and call setType, which updates the
 * titles and calls refresh; refresh clears the static sr and starts a RankLoader, whose result
 * comes back on mHandler and triggers init. init sets up the score row and reapplies the
 * orientation layout, which picks a tab through setCheck. It also starts the logo download and
 * registers the callback ScoreLiveInfoActivity uses to switch events. Orientation decides which
 * header views show and which tab opens first.
 */
package com.mivilia.game.ScoreLive;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lornenex.NetWork.NetCheckReceiver;
import com.lornenex.View.MediaPlayerDemo_Video;
import com.lornenex.sinagolf.Argument;
import com.lornenex.sinagolf.NetWork.NetWorkStatus;
import com.lornenex.sinagolf.NetWork.SinaNetWorkGetter;
import com.lornenex.sinagolf.R;
import com.lornenex.sinagolf.vo.User_info;
import com.lornenex.tool.mDialog;
import com.lornenex.tool.mToast;
import com.lornenex.tool.tool;
import com.lornenex.tool.typefaceTool;
import com.lornenex.tool.viewTool;

public class ScoreLiveDetailActivityNew1 extends Activity {
	private static final String MEDIA = "media";
	private static final int STREAM_VIDEO = 5;
	
	/**
	 * Each entry holds a title, the type string sent with the rank request and the news id passed
	 * to the info page; current indexes it.
	 */
	public static final ScoreLiveType[] type={
			new ScoreLiveType("LPGA", "lpga",4),
			new ScoreLiveType("美巡赛", "pga",2),
			new ScoreLiveType("欧巡赛", "euro",3),
	};
	
	FrameLayout frame;
	LocalActivityManager mlam;
	/**
	 * Latest loaded rank data, null while loading; init, setCheck and video check it before
	 * building anything.
	 */
	public static Scorerank sr;
	static String sid;
	int orientation = Configuration.ORIENTATION_PORTRAIT;
	
	/**
	 * onConfigurationChanged hides one list and then shows the other, so ids in both lists
	 * (title1, left, right, title2) end up visible in either orientation.
	 */
	int[] show_in_landscape = {
			R.id.title1,
			R.id.left,
			R.id.right,
			R.id.title2,
			R.id.score,
	};
	int[] show_in_portrait = {
			R.id.title1,
			R.id.left,
			R.id.right,
			R.id.icon,
			R.id.title2,
			R.id.video,
			R.id.tableRow2,
	};
	/**
	 * Tag of the round or total tab to open in landscape; init sets it to lun_ing+1, so lun_ing 2
	 * gives tag 3, the round page with index 1.
	 */
	int score_tab = 6;
	TextView title;
	TextView left;
	TextView right;
	int fz_id;
	Button top_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mlam = new LocalActivityManager(getParent(),true);
		// With a parent, the manager is bound to it; without one it is rebuilt on this activity.
		if(getParent()==null){
			mlam = new LocalActivityManager(this, true);
		}
		// The manager gets each lifecycle call forwarded, here and in onResume, onPause and
		// onDestroy, so the embedded pages follow this activity.
		mlam.dispatchCreate(savedInstanceState);
		setContentView(R.layout.scorelive_detail_new);
		frame = (FrameLayout) findViewById(R.id.frame);
		title = (TextView) findViewById(R.id.title1);
		left = (TextView) findViewById(R.id.left_text);
		right = (TextView) findViewById(R.id.right_text);
		
		sid = getIntent().getStringExtra("sid");
		// top_btn must be found before the onConfigurationChanged call below, which changes its
		// visibility.
		top_btn = (Button) findViewById(R.id.top_btn);
		if(User_info.scorelive_detail_hasinit){
			top_btn.setVisibility(View.GONE);
		}
		
		// Applies the header layout before any data exists; with sr null no page is built yet.
		onConfigurationChanged(getResources().getConfiguration());
		// setType also starts the first load through refresh.
		setType();
		// The font pass arrives later as message 4, after the typeface thread's 100 ms sleep.
		new typeface().start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mlam.dispatchResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mlam.dispatchPause(isFinishing());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mlam.dispatchDestroy(isFinishing());
	}
	
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Every message but the font one dismisses the dialog, including the logo message.
			if(msg.what!=4)
				mDialog.dismiss(ScoreLiveDetailActivityNew1.this);
			// Messages are 0 (rank loaded), 1 (null result), 2 (error text), 3 (logo bitmap) and 4
			// (fonts).
			switch (msg.what) {
			case 0:
				init();
				break;
			case 1:
				mToast.error(ScoreLiveDetailActivityNew1.this);
				break;
			case 2:
				mToast.show(ScoreLiveDetailActivityNew1.this, msg.obj.toString());
				break;
			case 3:
					CheckBox cb = (CheckBox) findViewById(R.id.icon);
					cb.setBackgroundDrawable(new BitmapDrawable((Bitmap)msg.obj));
				break;
			case 4:
				RelativeLayout root = (RelativeLayout) findViewById(R.id.root);
				typefaceTool.changeFonts(root, ScoreLiveDetailActivityNew1.this);
				TableRow score = (TableRow) findViewById(R.id.score);
				typefaceTool.changeFontsforscorelive(score, ScoreLiveDetailActivityNew1.this);
			default:
				break;
			}
		}
	};
	void init(){
		if(sr==null){
			mToast.loading(this);
		}else{
			// Defaults the landscape tab from the round in progress.
			score_tab = sr.lun_ing+1;
			((TextView)findViewById(R.id.title2)).setText(sr.realname);
			// Single-round events hide children 4 and 0 of the score row and fall back to tag 2,
			// the first round page.
			if(sr.lun_num==1){
				((TableRow)findViewById(R.id.score)).getChildAt(4).setVisibility(View.GONE);
				((TableRow)findViewById(R.id.score)).getChildAt(0).setVisibility(View.GONE);
				score_tab = 2;
			}
			// The Top tab is enabled only when sr carries an sl list.
			if(sr.sl==null)
				findViewById(R.id.Top).setEnabled(false);
			else
				findViewById(R.id.Top).setEnabled(true);
			
			// Reapplied now that sr is set, so setCheck builds the opening page.
			onConfigurationChanged(getResources().getConfiguration());
			
			new downImg().start();
			
			// The info page's prev/next buttons call this with another event's sid, which is
			// stored and reloaded.
			ScoreLiveInfoActivity.call = new Change_chang() {
				
				@Override
				public void change_to(String sid) {
					ScoreLiveDetailActivityNew1.sid=sid;
					refresh(null);
				}
			};
		}
	}
	
	public void starttime(View v){
		startActivity(new Intent(this, ScoreLiveStarttimeActivity.class).setAction(ScoreLiveStarttimeActivity.id).putExtra("url", sr.event_picUrl));
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			orientation = Configuration.ORIENTATION_LANDSCAPE;
			Log.e("==", "当前屏幕为横屏");
			// Entering landscape also sets the shared flag, so onCreate hides top_btn on later
			// visits.
			top_btn.setVisibility(View.GONE);
			User_info.scorelive_detail_hasinit = true;
			int i=0;
			for(i=0;i<show_in_portrait.length;i++){
				findViewById(show_in_portrait[i]).setVisibility(View.GONE);
			}
			for(i=0;i<show_in_landscape.length;i++){
				findViewById(show_in_landscape[i]).setVisibility(View.VISIBLE);
			}
			// Reopens the remembered round or total tab.
			if(sr!=null)
				setCheck(score_tab);
			
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			orientation = Configuration.ORIENTATION_PORTRAIT;
			Log.e("==", "当前屏幕为竖屏");
			int i=0;
			for(i=0;i<show_in_landscape.length;i++){
				findViewById(show_in_landscape[i]).setVisibility(View.GONE);
			}
			for(i=0;i<show_in_portrait.length;i++){
				findViewById(show_in_portrait[i]).setVisibility(View.VISIBLE);
			}
			if(sr!=null){
				// Portrait opens the leaderboard (tag 0) only when sl has entries and
				// event_is_viewscore is set, otherwise the intro (tag 1).
				if(sr.sl != null && sr.sl.size()!=0 && sr.event_is_viewscore)
					setCheck(0);
				else
					setCheck(1);
				if(!Argument.showTestVideo&&tool.isStrEmpty(sr.evevt_video_url))
					findViewById(R.id.video).setVisibility(View.GONE);
			}
		}
	}
	/**
	 * setCheck parses each checkbox's tag as an int and checks only the one equal to the chosen
	 * id.
	 */
	int[] check_group = {
		R.id.Top,
		R.id.icon,
		R.id.r1,
		R.id.r2,
		R.id.r3,
		R.id.r4,
		R.id.total,
		R.id.info,
		R.id.data
	};
	/**
	 * In landscape, tags 2–6 are remembered in score_tab, and tag 0 is replaced by it. Tag 0 then
	 * reopens the last round or total tab.
	 */
	public void setCheck(View v){
		int checkedId = Integer.parseInt(v.getTag().toString());
		Log.e("check change", "chechedId" + checkedId + ",orientation" + orientation);
		if ((orientation == Configuration.ORIENTATION_LANDSCAPE) && checkedId >= 2
				&& checkedId <= 6) {
			score_tab = checkedId;
		} else if ((orientation == Configuration.ORIENTATION_LANDSCAPE)&&checkedId==0) {
			checkedId = score_tab;
		}
		setCheck(checkedId);
	}
	/**
	 * Ids with no case, and any id while sr is null, leave the frame empty after it is cleared.
	 */
	void setCheck(int checkedId){
		for(int i=0;i<check_group.length;i++){
			CheckBox cb = (CheckBox) findViewById(check_group[i]);
			int temp = Integer.parseInt(cb.getTag().toString());
			if(temp!=checkedId)
				cb.setChecked(false);
			else
				cb.setChecked(true);
		}
		frame.removeAllViews();
		if (sr != null) {
			switch (checkedId) {
			case 0:
				frame.addView(viewTool.activity2view(
						mlam,
						new Intent(this, ScoreliveLeaderboardActivity.class).setAction(
								ScoreliveLeaderboardActivity.id).putExtra("sl", sr).putExtra("sid", sr.sid)));
				break;
			case 1://赛事介绍
				frame.addView(viewTool.activity2view(
						mlam,
						new Intent(this, ScoreLiveIntroActivity.class).setAction(
								ScoreLiveIntroActivity.id)
								.putExtra("content", sr.event_content)
								.putExtra("event_is_baoming", sr.event_is_baoming)
								.putExtra("event_baoming_state", sr.event_baoming_state)
								.putExtra("event_id", sr.event_id)
								.putExtra("event_baoming_pic", sr.event_baoming_pic)
								));
				break;
			case 2://第一轮
			case 3://第二轮
			case 4://第三轮
			case 5://第四轮
				// Round index is the tag minus 2, e.g. tag 4 gives i = 2, sent as "round" and
				// added to the action so each round page gets its own action.
				int i = checkedId-2;
				frame.addView(viewTool.activity2view(
						mlam,
						new Intent(this, ScoreLiveRoundActivity.class).setAction(
								ScoreLiveRoundActivity.id + i)
								.putExtra("round", i).putExtra(
										"st", sr).putExtra("sid", sr.sid)));
				// A round at or past lun_num hides score-row child i.
				if(i>=sr.lun_num)
					((TableRow)findViewById(R.id.score)).getChildAt(i).setVisibility(View.GONE);
				break;
			case 6://总排名
				frame.addView(viewTool
						.activity2view(
								mlam,
								new Intent(this, ScoreLiveTotalActivity.class)
										.setAction(ScoreLiveTotalActivity.id)
										.putExtra("st",
												sr).putExtra("sid", sr.sid)));
				break;
			case 7://赛程表
				frame.addView(viewTool.activity2view(
						mlam,
						new Intent(this, ScoreLiveStarttimeActivity.class).setAction(ScoreLiveStarttimeActivity.id).putExtra("url", sr.event_picUrl)));
				break;
			case 8://相关信息
				// The info page gets the current tour's type and news id, and its prev/next reach
				// back through the callback set in init.
				frame.addView(viewTool.activity2view(
						mlam,
						new Intent(this, ScoreLiveInfoActivity.class).putExtra("sid", sr.sid)
								.putExtra("type", type[current].type)
								.putExtra("news_id",type[current].news_type)));
				break;
			case 9:
				frame.addView(new View(this));
				break;
			}
		}
		// Refresh is hidden on the intro, schedule and info pages; tuli shows only on round pages.
		if(checkedId==1||checkedId==7||checkedId==8){
			findViewById(R.id.refresh).setVisibility(View.GONE);
		}else{
			findViewById(R.id.refresh).setVisibility(View.VISIBLE);
		}
		if(checkedId==2||checkedId==3||checkedId==4||checkedId==5){
			findViewById(R.id.tuli).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.tuli).setVisibility(View.GONE);
		}
	}
	public void refresh(View v){
		// Clearing sr and the frame first keeps old pages off screen; with no connection nothing
		// loads and sr stays null.
		sr = null;
		frame.removeAllViews();
		if(NetCheckReceiver.isConn(this)){
			mDialog.show(this);
			(loader = new RankLoader(sid)).start();
		}
	}
	RankLoader loader;
	
	public void finish(View v){
		finish();
	}
	
	/**
	 * Runs off the UI thread and writes the static sr, unless a newer refresh has started another
	 * loader. Results go to mHandler as 0 (loaded), 1 (null) or 2 (error text).
	 */
	class RankLoader extends Thread{
		public RankLoader(String sid){
			this.sid = sid;
		}
		String sid;
		
		@Override
		public void run() {
			try {
				Scorerank r = SinaNetWorkGetter.rank(sid,type[current].type);
				if(loader!=this) return;
				sr = r;
				if(sr!=null){
					Log.e("now", sr.sid);
					// This assigns the loader's own sid field, which shadows the activity's static
					// sid.
					sid = sr.sid;
					mHandler.sendEmptyMessage(0);
				}else
					mHandler.sendEmptyMessage(1);
			} catch (NetWorkStatus e) {
				mHandler.sendMessage(mHandler.obtainMessage(2 , e.msg));
			}
		}
	}
	int current = 1;
	/**
	 * At either end the arrows do nothing; otherwise sid is blanked so the refresh in setType
	 * loads the new tour with an empty sid.
	 */
	public void left(View v){
		if(current!=0){
			current--;
			ScoreLiveDetailActivityNew1.sid="";
			setType();
		}
	}
	public void right(View v){
		if(current!=type.length-1){
			current++;
			ScoreLiveDetailActivityNew1.sid="";
			setType();
		}
	}
	/**
	 * At the ends the arrow and its label hide; e.g. current 0 hides the left pair and labels the
	 * right with type[1].title.
	 */
	void setType(){
		title.setText(type[current].title);
		if(current==0){
			findViewById(R.id.left_icon).setVisibility(View.GONE);
			findViewById(R.id.left_text).setVisibility(View.GONE);
		}else{
			findViewById(R.id.left_icon).setVisibility(View.VISIBLE);
			findViewById(R.id.left_text).setVisibility(View.VISIBLE);
			left.setText(type[current-1].title);
			Log.e("left" , type[current-1].title);
		}
		if(current==type.length-1){
			findViewById(R.id.right_icon).setVisibility(View.GONE);
			findViewById(R.id.right_text).setVisibility(View.GONE);
		}else{
			findViewById(R.id.right_icon).setVisibility(View.VISIBLE);
			findViewById(R.id.right_text).setVisibility(View.VISIBLE);
			right.setText(type[current+1].title);
			Log.e("right" , type[current+1].title);
		}
		refresh(null);
	}
	public void video(View v){
		// Opens once data has loaded, when the test flag is set or the event has a video URL.
		// Otherwise it shows the loading toast.
		if(sr!=null&&(Argument.showTestVideo||!tool.isStrEmpty(sr.evevt_video_url))){
			Intent intent = new Intent(getApplication(), MediaPlayerDemo_Video.class);
			intent.putExtra(MEDIA, STREAM_VIDEO);
			intent.putExtra("path", sr.evevt_video_url);
			startActivity(intent);
		}else{
			mToast.loading(this);
		}
	}
	/**
	 * Started only from init(), after sr is set; it keeps that sr, which a refresh clears. Message 3
	 * puts the logo on the icon checkbox.
	 */
	class downImg extends Thread{
		/**
		 * Captures sr when the thread is constructed, so a later refresh does not affect the logo
		 * lookup.
		 */
		Scorerank s = sr;
		@Override
		public void run() {
			super.run();
			mHandler.sendMessage(mHandler.obtainMessage(3 ,tool.getBitmapWithNotCache(s.event_logo)));
		}
	}
	class typeface extends Thread{
		@Override
		public void run() {
			super.run();
			try {
				sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mHandler.sendEmptyMessage(4);
		}
	}
	/**
	 * Same flag as landscape sets, so the button stays hidden from then on.
	 */
	public void close(View v){
		top_btn.setVisibility(View.GONE);
		User_info.scorelive_detail_hasinit = true;
	}
}
