/*
 * Screen that loads home-page focus images and news on one background thread and the signed-in
 * user's profile on another. Both threads report to the UI thread through mHandler message codes 0
 * to 4. The year, club and chadian fields are stored in private SharedPreferences under keys
 * prefixed with the token's uid. initUserInfo loads them, and edit saves them. Touches on the
 * focus view, the list and the info panel feed a GestureDetector, and a downward fling opens the
 * news list.
 */
package com.lornenex.sinagolf.PlayGolf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lornenex.NetWork.NetCheckReceiver;
import com.lornenex.View.Focus.FocusView;
import com.lornenex.View.News.NewsAdapter;
import com.lornenex.View.News.NewsAttach;
import com.lornenex.View.News.NewsDownImg;
import com.lornenex.sinagolf.Argument;
import com.lornenex.sinagolf.HomeMenu;
import com.lornenex.sinagolf.Login.LoginActivity;
import com.lornenex.sinagolf.LookGolf.HomePage;
import com.lornenex.sinagolf.MainActivity;
import com.lornenex.sinagolf.MenuFragment;
import com.lornenex.sinagolf.NetWork.NetWorkStatus;
import com.lornenex.sinagolf.NetWork.SinaNetWorkGetter;
import com.lornenex.sinagolf.R;
import com.lornenex.tool.mDialog;
import com.lornenex.tool.mToast;
import com.lornenex.tool.typefaceTool;

public class PlayGolfActivity extends Activity implements View.OnTouchListener,
		GestureDetector.OnGestureListener {

	final String dir = "userinfo";
	final String chadian_key = "chadian";
	final String club_key = "club";
	final String year_key = "year";

	/**
	 * Static, so the profile outlives this activity instance; onResume fetches it only while it is
	 * still null.
	 */
	public static UserInfo u = null;

	FocusView focus_view;
	NewsAdapter newsAdapter;

	HomePage hp;
	LocalActivityManager mlam;

	EditText year, club, chadian;

	View info;

	ListView lv;

	// 垂直滑动触发的最小距离
	private static final int FLING_MIN_DISTANCE = Argument.ScreenHeight * 30
			/ 800;
	// 垂直最小滑动速度
	private static final int FLING_MIN_VELOCITY = Argument.ScreenHeight * 100
			/ 800;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Uses the parent activity when hosted in one, otherwise falls back to this activity;
		// dispatchCreate hands the saved state to the manager.
		mlam = new LocalActivityManager(getParent(), true);
		if (getParent() == null) {
			mlam = new LocalActivityManager(this, true);
		}
		mlam.dispatchCreate(savedInstanceState);

		setContentView(R.layout.playgolf);

		info = findViewById(R.id.info);

		year = (EditText) findViewById(R.id.year);
		club = (EditText) findViewById(R.id.club);
		chadian = (EditText) findViewById(R.id.chadian);

		lv = (ListView) findViewById(R.id.lookgolf_news);

		findViewById(R.id.info).setOnTouchListener(this);

		// Without a connection nothing is requested, so no dialog appears and the list stays
		// empty.
		if (NetCheckReceiver.isConn(this)) {
			mDialog.show(this);
			new play_golf().start();
		}

		typefaceTool.changeFonts((LinearLayout) findViewById(R.id.root), this);
	}

	// 初始化轮播图
	void initFocus() {
		// Needs hp, so it runs only from message 4; the focus view and the list both route touches
		// back to onTouch.
		focus_view = ((FocusView) new FocusView(this).init(hp.FocusList)).setTouchListener(this);
		focus_view.setTag(FocusView.focus_tag);
		focus_view.setOnTouchListener(this);

		// Added before initNews calls setAdapter, an order older ListView versions require for
		// header views.
		lv.addHeaderView(focus_view);

		lv.setOnTouchListener(this);
	}

	void initNews() {
		newsAdapter = new NewsAdapter(this, hp.NewsList);
		lv.setAdapter(newsAdapter);

		new NewsDownImg(hp.NewsList, newsAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.e("test", "---");

		// hp is null until the home page load succeeds; after that, each resume starts NewsDownImg
		// again for the same list and adapter.
		if (hp != null) {
			new NewsDownImg(hp.NewsList, newsAdapter);
		}

		// The profile is fetched only when u is still null, a token exists and the network is up.
		if (u == null && LoginActivity.mAccessToken != null
				&& NetCheckReceiver.isConn(this)) {
			mDialog.show(this);
			new user_info_thread().start();
		}
	}

	public void edit(View v) {
		CheckBox cb = (CheckBox) v;

		// Checked means edit mode with the edit background; unchecking locks the fields and saves
		// them.
		if (cb.isChecked()) {
			cb.setText("完成");
			year.setEnabled(true);
			year.setBackgroundResource(R.drawable.playgolf_edit);
			year.setTextColor(Color.parseColor("#656565"));

			club.setEnabled(true);
			club.setBackgroundResource(R.drawable.playgolf_edit);
			club.setTextColor(Color.parseColor("#656565"));

			chadian.setEnabled(true);
			chadian.setBackgroundResource(R.drawable.playgolf_edit);
			chadian.setTextColor(Color.parseColor("#656565"));
		} else {
			cb.setText("修改");
			year.setEnabled(false);
			year.setBackgroundDrawable(null);
			club.setEnabled(false);
			club.setBackgroundDrawable(null);
			chadian.setEnabled(false);
			chadian.setBackgroundDrawable(null);

			// Values are stored per account under uid plus suffix, so uid 123 writes 123year,
			// 123club and 123chadian; LoginActivity.mAccessToken must be set here.
			SharedPreferences sp = getSharedPreferences(dir, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();

			edit.putString(LoginActivity.mAccessToken.getUid() + year_key, year.getText().toString());
			edit.putString(LoginActivity.mAccessToken.getUid() + club_key, club.getText().toString());
			edit.putString(LoginActivity.mAccessToken.getUid() + chadian_key, chadian.getText().toString());

			// commit writes to storage before returning.
			edit.commit();
		}
	}

	class play_golf extends Thread {
		@Override
		public void run() {
			super.run();

			try {
				// Runs off the UI thread and reports through mHandler: 4 on success, 1 on null, 2
				// carrying the error text.
				hp = SinaNetWorkGetter.play_golf();
				if (hp != null) mHandler.sendEmptyMessage(4);
				else mHandler.sendEmptyMessage(1);
			} catch (NetWorkStatus e) {
				mHandler.sendMessage(mHandler.obtainMessage(2, e.msg));
			}
		}
	}

	class user_info_thread extends Thread {
		@Override
		public void run() {
			super.run();

			try {
				u = SinaNetWorkGetter.user_info();
				if (u != null) {
					// Message 0 goes out before the icon download so the name shows first, and
					// message 3 follows once downIcon returns.
					mHandler.sendEmptyMessage(0);// 成功
					// 下载头像
					u.downIcon();
					mHandler.sendEmptyMessage(3);// 头像已下载
				} else {
					mHandler.sendEmptyMessage(1);
				}
			} catch (NetWorkStatus e) {
				mHandler.sendMessage(mHandler.obtainMessage(2, e.msg));
			}
		}
	}

	/**
	 * Runs on message 0; stored values that are missing show as empty text.
	 */
	void initUserInfo() {
		((TextView) findViewById(R.id.name)).setText(u.name);
		SharedPreferences sp = getSharedPreferences(dir, Context.MODE_PRIVATE);
		year.setText(sp.getString(LoginActivity.mAccessToken.getUid() + year_key, ""));
		club.setText(sp.getString(LoginActivity.mAccessToken.getUid() + club_key, ""));
		chadian.setText(sp.getString(LoginActivity.mAccessToken.getUid() + chadian_key, ""));
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismisses the loading dialog on every message, including message 3, which arrives
			// after message 0.
			mDialog.dismiss(PlayGolfActivity.this);
			switch (msg.what) {
			case 0:// 初始化用户信息
				initUserInfo();
				break;

			case 1:
				mToast.error(PlayGolfActivity.this);
				break;

			case 2:
				mToast.show(PlayGolfActivity.this, msg.obj.toString());

				break;

			case 3:// 下载完用户图标
				ImageView icon = (ImageView) findViewById(R.id.icon);
				icon.setImageBitmap(u.icon);

				// After setting the icon, also refreshes MenuFragment.adapter when it exists.
				if (MenuFragment.adapter != null) MenuFragment.adapter.notifyDataSetChanged();
				break;

			case 4:
				initFocus();

				initNews();
				break;

			default:
				break;
			}
		};
	};

	public PlayGolfActivity() {
		// The detector is built here with this activity as listener; the field declared below has
		// no initializer, so this assignment stands.
		mygesture = new GestureDetector(this);
	}

	GestureDetector mygesture;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.e("test", "onTouch");

		// On a press over the view tagged as the focus view, MainActivity.c.isFocus(true) is set,
		// but only while the focus view is not on its last item; release clears it.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 禁止左滑
			if (MainActivity.c != null && v.getTag() != null
					&& v.getTag().toString().equalsIgnoreCase(FocusView.focus_tag)) {
				// 轮播图
				if (focus_view != null && !focus_view.isLast()) MainActivity.c.isFocus(true);
			}
		}

		if (event.getAction() == MotionEvent.ACTION_UP) MainActivity.c.isFocus(false);

		// Returning false lets the touched view keep handling the event after the detector has
		// seen it.
		mygesture.onTouchEvent(event);
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Thresholds scale with Argument.ScreenHeight as read when the class loads. At 1280 px
		// tall, integer math gives 48 px distance and 160 px/s velocity. A downward fling past
		// both opens NewsAttach, an upward one is consumed with no action, and a null event is
		// logged and returns false.
		if (e1 == null) Log.e("lookgolf", "e1 null");
		else if (e2 == null) Log.e("lookgolf", "e2 null");
		else if (e1.getRawY() - e2.getRawY() > FLING_MIN_DISTANCE && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
			// 向上滑
			return true;
		} else if (e2.getRawY() - e1.getRawY() > FLING_MIN_DISTANCE && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
			// 向下滑
			startActivity(new Intent(this, NewsAttach.class).putExtra("title", "资讯").putExtra("team_id", HomeMenu.PlayGolf[2].tag));
			return true;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
