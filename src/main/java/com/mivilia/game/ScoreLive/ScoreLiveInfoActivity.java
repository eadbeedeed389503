/*
 * Shows related info for one event: links to the previous and next event, place and prize money
 * with an optional image, and a news list. processExtraData reads sid, type and news_id from the
 * intent and, when online and the sid is new, clears old results and starts the chang and info
 * threads in parallel. Their results come back on mHandler; message 3 fills the fields, starts the
 * image download if there is a URL, then starts the news thread, which needs rankInfo's timestamp.
 * The prev/next buttons pass an event id to the static call callback, set by the detail screen,
 * which reloads there.
 */
package com.mivilia.game.ScoreLive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornenex.NetWork.NetCheckReceiver;
import com.lornenex.NetWork.NetWorkError;
import com.lornenex.View.News.News;
import com.lornenex.View.News.NewsPhotoActivityNew;
import com.lornenex.View.mListView;
import com.lornenex.View.mWebView;
import com.lornenex.sinagolf.Argument;
import com.lornenex.sinagolf.NetWork.NetWorkStatus;
import com.lornenex.sinagolf.NetWork.SinaNetWorkGetter;
import com.lornenex.sinagolf.R;
import com.lornenex.tool.bitmapTool;
import com.lornenex.tool.mDialog;
import com.lornenex.tool.mToast;
import com.lornenex.tool.tool;
import com.lornenex.tool.typefaceTool;

import java.util.List;

public class ScoreLiveInfoActivity extends Activity {
	
	String type;
	String sid;
	RankChang rankChang;
	RankInfo rankInfo;
	/**
	 * Set by the hosting detail screen; while null, left and right show the error toast.
	 */
	public static Change_chang call;
	int news_id;
	List<News> newsList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scorelive_detail_info);
		processExtraData();
		
		typefaceTool.changeFonts((LinearLayout)findViewById(R.id.root), this);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		processExtraData();
	}
	/**
	 * Reloads only when online and the sid is unset or differs, ignoring case; the same sid keeps
	 * the current data.
	 */
	void processExtraData(){
		String temp = getIntent().getStringExtra("sid");
		if(!tool.isStrEmpty(sid)){
			if(!sid.equalsIgnoreCase(temp)){
				if(NetCheckReceiver.isConn(this)){
					sid = temp;
					type = getIntent().getStringExtra("type");
					news_id = getIntent().getIntExtra("news_id", 0);
					rankChang = null;
					rankInfo = null;
					newsList = null;
					// One dialog for two threads; the handler dismisses it on whichever message
					// comes first.
					mDialog.show(this);
					new chang().start();
					new info().start();
				}
			}
		}else{
			if(NetCheckReceiver.isConn(this)){
				sid = temp;
				type = getIntent().getStringExtra("type");
				news_id = getIntent().getIntExtra("news_id", 0);
				rankChang = null;
				rankInfo = null;
				newsList = null;
				mDialog.show(this);
				new chang().start();
				new info().start();
			}
		}
	}
	ScoreLiveInfoNewsAdapter adapter;
	void initNews(){
		mListView listView1 = (mListView) findViewById(R.id.mListView1);
		if(!newsList.isEmpty())
			Log.e("test" , newsList.get(0).title);
		adapter = new ScoreLiveInfoNewsAdapter(this, newsList);
		listView1.setAdapter(adapter);
	}
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Message 3 is dismissed here too, then shows the dialog again for the news load.
			mDialog.dismiss(ScoreLiveInfoActivity.this);
			switch (msg.what) {
			case 0:
				init_chang();
				break;
			case 1:
				mToast.error(ScoreLiveInfoActivity.this);
				break;
			case 2:
				mToast.show(ScoreLiveInfoActivity.this, msg.obj.toString());
				break;
			case 3:
				init_info();
				if(NetCheckReceiver.isConn(ScoreLiveInfoActivity.this)){
					mDialog.show(ScoreLiveInfoActivity.this);
					new news_list().start();
				}
				break;
			case 4:
				ImageView icon = (ImageView) findViewById(R.id.icon);
				icon.setVisibility(View.VISIBLE);
				bitmapTool.match_parent((ImageView)findViewById(R.id.icon), rankInfo.img, Argument.ScreenWidth);
				break;
			case 5:
				initNews();
				break;
			default:
				break;
			}
		}
	};
	void init_chang(){
		// A button is clickable with the normal background only when its neighbour id is
		// non-empty.
		if(!tool.isStrEmpty(rankChang.pre)){
			findViewById(R.id.left).setClickable(true);
			findViewById(R.id.left).setBackgroundResource(R.drawable.scorelive_detail_info_btn);
		}else{
			findViewById(R.id.left).setClickable(false);
			findViewById(R.id.left).setBackgroundResource(R.drawable.scorelive_detail_info_enabled_btn);
		}
		if(!tool.isStrEmpty(rankChang.next)){
			findViewById(R.id.right).setClickable(true);
			findViewById(R.id.right).setBackgroundResource(R.drawable.scorelive_detail_info_btn);
		}else{
			findViewById(R.id.right).setClickable(false);
			findViewById(R.id.right).setBackgroundResource(R.drawable.scorelive_detail_info_enabled_btn);
		}
	}
	void init_info(){
		((TextView)findViewById(R.id.place)).setText(rankInfo.PlaceTypeCn);
		((TextView)findViewById(R.id.money)).setText(rankInfo.Money);
		if(!tool.isStrEmpty(rankInfo.img_url)){
			new downImg().start();
		}else{
			((ImageView)findViewById(R.id.icon)).setVisibility(View.GONE);
		}
	}
	
	public void photo_big(View v){
		String url = rankInfo.slide_pic_url;
		// For a name like "x_y_12_34.jpg", album_id is "34" (last '_' to last '.'); temp is "y_12"
		// and sid is "12"; non-numeric parts throw NumberFormatException.
		int album_id = Integer.parseInt(url.substring(url.lastIndexOf("_")+1, url.lastIndexOf(".")));
		String temp = url.substring(url.indexOf("_")+1, url.lastIndexOf("_"));
		int sid = Integer.parseInt(temp.substring(temp.indexOf("_")+1, temp.length()));
		v.getContext().startActivity(new Intent(v.getContext() ,NewsPhotoActivityNew.class).putExtra("album_id", album_id).putExtra("sid", sid).putExtra("url", url).putExtra("title", rankInfo.TournNameCn));
	}
	public void left(View v){
		if(rankChang==null){
			mToast.loading(this);
		}else{
			if(!tool.isStrEmpty(rankChang.pre)&&call!=null){
				call.change_to(rankChang.pre);
			}else
				mToast.show(this, "内部错误");
		}
	}
	
	public void right(View v){
		if(rankChang==null){
			mToast.loading(this);
		}else{
			if(!tool.isStrEmpty(rankChang.next)&&call!=null){
				call.change_to(rankChang.next);
			}else
				mToast.show(this, "内部错误");
		}
	}
	class chang extends Thread{
		@Override
		public void run() {
			try {
				rankChang = SinaNetWorkGetter.rank_chang(sid,type);
				if(rankChang!=null){
					mHandler.sendEmptyMessage(0);
				}else
					mHandler.sendEmptyMessage(1);
			} catch (NetWorkStatus e) {
				mHandler.sendMessage(mHandler.obtainMessage(2 , e.msg));
			}
		}
	}
	
	class downImg extends Thread{

		@Override
		public void run() {
			super.run();
			// The bitmap is stored on rankInfo; message 4 then shows it scaled to the screen
			// width.
			rankInfo.img = tool.getBitmap(rankInfo.img_url);
			mHandler.sendEmptyMessage(4);
		}
	}
	
	class info extends Thread{
		@Override
		public void run() {
			try {
				rankInfo = SinaNetWorkGetter.rank_info(sid,type);
				if(rankInfo!=null){
					mHandler.sendEmptyMessage(3);
				}else
					mHandler.sendEmptyMessage(1);
			} catch (NetWorkStatus e) {
				mHandler.sendMessage(mHandler.obtainMessage(2 , e.msg));
			}
		}
	}
	class news_list extends Thread{
		// Depends on rankInfo, so it is made only after message 3; a new intent may clear it.
		String timestamp = rankInfo.timestamp;
		@Override
		public void run() {
			super.run();
			try {
				newsList = SinaNetWorkGetter.rank_news_list(news_id, timestamp);
				if(newsList!=null){
					mHandler.sendEmptyMessage(5);
				}else
					mHandler.sendEmptyMessage(1);
			} catch (NetWorkStatus e) {
				mHandler.sendMessage(mHandler.obtainMessage(2 , e.msg));
			}
		}
	}
	
	public void cai(View v){
		// Opens a fixed web page in mWebView.
		startActivity(new Intent(this ,mWebView.class).putExtra("url", "http://cai.weibo.cn/#!/topic/37"));
	}
}
