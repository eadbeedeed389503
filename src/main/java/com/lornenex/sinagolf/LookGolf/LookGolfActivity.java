/*
 * Shows the look-golf screen: a score-live leaderboard panel above a news list whose header is a
 * focus slider. When a connection exists, onCreate starts two threads that fetch the leaderboard
 * and the home page. They report to MHandler by message code, and MHandler builds the views on the
 * UI thread. Touches on the list, slider and panel all reach one gesture detector. A downward
 * fling collapses the panel; an upward fling expands it, or opens the score-live detail screen if
 * it is already expanded. The fields showScoreLive, scrollY and animationing carry the panel state
 * between touches and animations.
 */
package com.lornenex.sinagolf.LookGolf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lornenex.NetWork.NetCheckReceiver;
import com.lornenex.View.Focus.FocusView;
import com.lornenex.View.News.NewsAdapter;
import com.lornenex.View.News.NewsDownImg;
import com.lornenex.sinagolf.Argument;
import com.lornenex.sinagolf.MainActivity;
import com.lornenex.sinagolf.NetWork.NetWorkStatus;
import com.lornenex.sinagolf.NetWork.SinaNetWorkGetter;
import com.lornenex.sinagolf.R;
import com.lornenex.tool.mDialog;
import com.lornenex.tool.mToast;
import com.lornenex.tool.tool;
import com.lornenex.tool.typefaceTool;
import com.mivilia.game.ScoreLive.ScoreLiveDetailActivityNew1;
import com.mivilia.game.ScoreLive.ScoreliveLeaderboardAdapter;
import com.mivilia.game.ScoreLive.Scorerank;

import java.lang.ref.WeakReference;

public class LookGolfActivity extends Activity implements View.OnTouchListener, GestureDetector.OnGestureListener{
	ListView lv;
	NewsAdapter newsAdapter;
	/**
	 * Fed from onTouch; onFling is the only callback that acts.
	 */
	GestureDetector mygesture = new GestureDetector(this);
	FrameLayout focus;
	FocusView focus_view;
	final int h = 100;
	HomePage hp;
	/**
	 * Set when a touch falls within 300 px of the screen bottom and cleared on each press, so a
	 * collapsed panel reopens only from a fling that started low.
	 */
	boolean touchInScorelive = false;
	/**
	 * Distance the panel moved down when collapsed; it is reused as the start offset of the expand
	 * animation.
	 */
	int scrollY = 0;
	boolean showScoreLive = true;
	MHandler mHandler = new MHandler(this);
	Scorerank sr;
	ScoreliveLeaderboardAdapter adapter;
	/**
	 * True while a panel animation runs; onTouch ignores every touch until onAnimationEnd clears
	 * it.
	 */
	boolean animationing = false;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lookgolf);
		focus = (FrameLayout) findViewById(R.id.focus);
		lv=(ListView) findViewById(R.id.lookgolf_news);
		// Without a connection nothing is fetched and no dialog is shown.
		if (NetCheckReceiver.isConn(this)) {
			mDialog.show(this);
			new RankThread().start();
			new look_golf().start();
		}
		typefaceTool.changeFonts((LinearLayout)findViewById(R.id.root), this);
	}
	
	/**
	 * MHandler calls this before initNews, because older Android versions accept a list header
	 * only before setAdapter.
	 */
	void initFocus(){
		focus_view = ((FocusView) new FocusView(this).init(hp.FocusList)).setTouchListener(this);
		focus_view.setTag(FocusView.focus_tag);
		focus_view.setOnTouchListener(this);
		lv.addHeaderView(focus_view);
		lv.setOnTouchListener(this);
	}
	
	void initNews(){
		// The row count follows the panel: 0 after a downward fling and back to 3 once the panel
		// expands.
		newsAdapter=new NewsAdapter(this, hp.NewsList).setCount(3);
		lv.setAdapter(newsAdapter);
		new NewsDownImg(hp.NewsList, newsAdapter);
		lv.setOnTouchListener(this);
	}
	
	@Override  
	protected void onResume() {  
		super.onResume();
		// hp is still null until the fetch thread finishes, so the first onResume skips this.
		if(hp!=null){
			new NewsDownImg(hp.NewsList, newsAdapter);
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(animationing) return false;
		if(event.getAction()==MotionEvent.ACTION_DOWN) touchInScorelive = false;
		// 按下收起的比分直播时先将其展开
		if(v.getTag()!=null && v.getTag().toString().equalsIgnoreCase("scorelive") && event.getAction()==MotionEvent.ACTION_DOWN){
			if(!scorelive(v)) return false;
		}
		// Example: with a 1280 px screen, any touch at raw Y of 980 or more counts.
		if(event.getRawY()>=Argument.ScreenHeight-300){
			touchInScorelive = true;
			Log.e("test", "touchInScorelive:"+touchInScorelive);
		}
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			if(MainActivity.c!=null){
				// Tells MainActivity.c that the press is on the slider unless the slider shows its
				// last slide; each release clears the flag.
				if(v.getTag()!=null && v.getTag().toString().equalsIgnoreCase(FocusView.focus_tag) && focus_view!=null && !focus_view.isLast()) MainActivity.c.isFocus(true);
			}
		}
		if(event.getAction()==MotionEvent.ACTION_UP){
			MainActivity.c.isFocus(false);
		}
		return mygesture.onTouchEvent(event);
		
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	
	/**
	 * Scaled from an 800 px reference: a 1280 px screen gives a minimum distance of 80 and a
	 * minimum velocity of 160. Both are computed once at class load, so Argument.ScreenHeight must
	 * already be set.
	 */
	private static final int FLING_MIN_DISTANCE = Argument.ScreenHeight*50 / 800, FLING_MIN_VELOCITY = Argument.ScreenHeight*100 / 800;
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (null == e1) {
			Log.e("lookgolf","e1 null");
			return false;
		}
		if (null == e2) {
			Log.e("lookgolf","e2 null");
			return false;
		}
		// An upward fling: the finger ends higher than it started.
		if (e1.getRawY() - e2.getRawY() > FLING_MIN_DISTANCE && Math.abs(velocityY) > FLING_MIN_VELOCITY) {// 为负，列表项向上滑动
			Log.e("test", " showScoreLive:"+showScoreLive+",touchInScorelive:"+touchInScorelive);
			// A collapsed panel ignores upward flings that did not start near the bottom.
			if(showScoreLive!=true && touchInScorelive==false) return false;
			if(showScoreLive){
				Intent i = new Intent(this,ScoreLiveDetailActivityNew1.class);
				startActivity(i);
				return true;
			}
			showScoreLive = true;
			final View v = findViewById(R.id.scorelive);
			findViewById(R.id.listView1).setVisibility(View.VISIBLE);
			lv.setSelection(0);
			TranslateAnimation myAnimation_Translate =
					 new TranslateAnimation(0, 0, scrollY, 0);
			myAnimation_Translate.setDuration(200);
			myAnimation_Translate.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// The news rows may not have loaded yet.
					if (newsAdapter != null) {
						newsAdapter.setCount(3);
						newsAdapter.notifyDataSetChanged();
					}
					animationing = false;
				}
			});
			v.startAnimation(myAnimation_Translate);
			animationing = true;
			return true;
		} else if (e2.getRawY() - e1.getRawY() > FLING_MIN_DISTANCE && Math.abs(velocityY) > FLING_MIN_VELOCITY && showScoreLive) {// 为正，列表项向下滑动
			showScoreLive = false;
			if (newsAdapter != null) {
				newsAdapter.setCount(0);
				newsAdapter.notifyDataSetChanged();
			}
			final View v = findViewById(R.id.scorelive);
			// Example: a 400 px panel moves down 300 px, leaving a 100 px strip; hiding the list
			// in onAnimationEnd then shrinks the panel for real.
			scrollY = v.getHeight()-100;
			TranslateAnimation myAnimation_Translate =
					 new TranslateAnimation(0, 0, 0, scrollY);
			myAnimation_Translate.setDuration(200);
			myAnimation_Translate.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					findViewById(R.id.listView1).setVisibility(View.GONE);
					animationing = false;
				}
			});
			v.startAnimation(myAnimation_Translate);
			animationing = true;
			return true;
		}
		return false;
	}
	
	void initLeaderboard(){
		ListView lv = (ListView) findViewById(R.id.listView1);
		// The leaderboard shows four rows.
		adapter = new ScoreliveLeaderboardAdapter(this, sr.sl, sr.sid).setCount(4);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		});
		lv.setOnTouchListener(this);
		// Must run after sr is set, since the icon thread walks sr.sl.
		new downImg().start();
		findViewById(R.id.scorelive).setOnTouchListener(this);
	}
	
	/**
	 * Returns true if the panel is already expanded, so the touch goes on. Otherwise it runs the
	 * same expansion as an upward fling and returns false.
	 */
	public boolean scorelive(View v){
		boolean b = true;
		if(showScoreLive!=true){
			Log.e("test", "show scorelive");
			lv.setSelection(0);
			showScoreLive = true;
			final View view = findViewById(R.id.scorelive);
			findViewById(R.id.listView1).setVisibility(View.VISIBLE);
			TranslateAnimation myAnimation_Translate =
					 new TranslateAnimation(0, 0, scrollY, 0);
			myAnimation_Translate.setDuration(200);
			myAnimation_Translate.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// The news rows may not have loaded yet.
					if (newsAdapter != null) {
						newsAdapter.setCount(3);
						newsAdapter.notifyDataSetChanged();
					}
					animationing = false;
				}
			});
			view.startAnimation(myAnimation_Translate);
			animationing = true;
			b = false;
		}
		return b;
	}
	
	/**
	 * Holds the activity weakly, so queued messages do not keep a finished screen alive. Codes: 0
	 * leaderboard ready, 1 a fetch returned null, 2 NetWorkStatus text, 3 one flag icon loaded, 4
	 * home page ready. Every code dismisses the loading dialog, so the first of the two fetch
	 * replies closes it.
	 */
	static class MHandler extends Handler{
		WeakReference<LookGolfActivity> mActivity;
		MHandler(LookGolfActivity activity){
			mActivity = new WeakReference<LookGolfActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			LookGolfActivity activity = mActivity.get();
			if (activity == null)
				return;
			mDialog.dismiss(activity);
			switch(msg.what){
				case 0:
					activity.initLeaderboard();
					break;
				case 1:
					mToast.error(activity);
					break;
				case 2:
					mToast.show(activity, msg.obj.toString());
					break;
				case 3:
					activity.adapter.notifyDataSetChanged();
					break;
				case 4:
					activity.initFocus();
					activity.initNews();
					break;
			}
		};
	};
	
	/**
	 * Stores the leaderboard in sr before sending message 0, which reads sr on the UI thread.
	 */
	class RankThread extends Thread{
		public void run() {
			try {
				sr = SinaNetWorkGetter.rank("", ScoreLiveDetailActivityNew1.type[1].type);
				if(sr!=null) mHandler.sendEmptyMessage(0);
				else mHandler.sendEmptyMessage(1);
			} catch (NetWorkStatus e) {
				mHandler.sendMessage(mHandler.obtainMessage(2, e.msg));
			}
		}
	}
	
	/**
	 * Loads flag icons one at a time, skipping empty URLs, and sends message 3 after each so rows
	 * refresh as icons arrive.
	 */
	class downImg extends Thread{
		public void run() {
			super.run();
			for(int i = 0 ;i<sr.sl.size();i++){
				if(tool.isStrEmpty(sr.sl.get(i).country_icoUrl)) continue;
				sr.sl.get(i).country_ico = tool.getBitmap(sr.sl.get(i).country_icoUrl);
				mHandler.sendEmptyMessage(3);
			}
		}
	}
	
	
	/**
	 * Sets hp before sending message 4, so initFocus and initNews find the parsed page.
	 */
	class look_golf extends Thread{
		@Override
		public void run() {
			super.run();
			try {
				hp = SinaNetWorkGetter.look_golf();
				if(hp!=null) mHandler.sendEmptyMessage(4);
				else mHandler.sendEmptyMessage(1);
			} catch (NetWorkStatus e) {
				mHandler.sendMessage(mHandler.obtainMessage(2, e.msg));
			}
		}
	}
	
	

}
