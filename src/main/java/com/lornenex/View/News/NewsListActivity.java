/*
 * Fragment showing a pull-to-refresh, load-more news list for one team_id. LoadListThread passes
 * the last item's pub_time to news_list, merges the page into NewsList and posts status codes to
 * mHandler. The handler then rebuilds or refreshes the adapter on the main thread, stops the
 * indicators and starts NewsDownImg for pictures. init must run before onActivityCreated, which
 * reads activity. Setting NewsList to null, as onRefresh and menuClick do, makes the next load
 * replace the list.
 */
package com.lornenex.View.News;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornenex.NetWork.NetCheckReceiver;
import com.lornenex.View.XListView.XListView;
import com.lornenex.sinagolf.Login.LoginActivity;
import com.lornenex.sinagolf.Login.LogoutActivity;
import com.lornenex.sinagolf.Menu;
import com.lornenex.sinagolf.NetWork.NetWorkStatus;
import com.lornenex.sinagolf.NetWork.SinaNetWorkGetter;
import com.lornenex.sinagolf.R;
import com.lornenex.sinagolf.app.AppListActivity;
import com.lornenex.sinagolf.setting.SettingActivity;
import com.lornenex.tool.mDialog;
import com.lornenex.tool.mToast;
import com.lornenex.tool.typefaceTool;

import java.util.Calendar;
import java.util.List;

/**
 * 新闻列表fragment
 * 
 */
public class NewsListActivity extends Fragment implements XListView.IXListViewListener {

	// NewsListAdapter
	NewsAdapter newsAdapter;
	List<News> NewsList;

	// 参数
	int team_id;
	String level;

	// 控件
	XListView lv;
	Activity activity;

	// Activity初始方法
	public NewsListActivity init(Activity activity, int team_id) {
		this.activity = activity;
		this.team_id = team_id;
		this.level = "5,9,12";
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.news_list, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The list is looked up in the host activity, not in the fragment's own inflated view.
		lv = (XListView) activity.findViewById(R.id.lookgolf_news);
		lv.setPullLoadEnable(true);
		lv.setXListViewListener(this);
		if (NetCheckReceiver.isConn(activity)) {
			mDialog.show(activity);
			new LoadListThread().start();
		}
		typefaceTool.changeFonts(
				(RelativeLayout) activity.findViewById(R.id.RelativeLayout1),
				activity);
	}

	/**
	 * Tags 1 to 100 select a team and reload its news, e.g. tag 7 sets team_id 7 and the title;
	 * 303, 401, 402 and 501 open other screens; any other tag does nothing.
	 */
	public void menuClick(View v) {
		Menu temp = (Menu) v.getTag();
		if (temp.tag > 0 && temp.tag <= 100) {
			this.team_id = temp.tag;
			((TextView) activity.findViewById(R.id.relativetop).findViewById(R.id.title)).setText(temp.title);
			this.level = "5,9,12";
			if (NetCheckReceiver.isConn(activity)) {
				// Dropping the list makes the next load use an empty pub_time, so it fetches the
				// newest page.
				if (NewsList != null)
					NewsList = null;
				if (newsAdapter != null)
					newsAdapter.notifyDataSetChanged();
				lv.setPullLoadEnable(true);
				mDialog.show(activity);
				new LoadListThread().start();
			}
		} else if (temp.tag == 303) {
			activity.startActivity(new Intent(activity, AppListActivity.class)
					.setAction("fieldspace").putExtra("title", "球会空间"));
		} else if (temp.tag == 401)
			activity.startActivity(new Intent(activity, LoginActivity.class));
		else if (temp.tag == 402)
			activity.startActivity(new Intent(activity, LogoutActivity.class));
		else if (temp.tag == 501)
			activity.startActivity(new Intent(activity, SettingActivity.class));
	}

	/**
	 * Every worker path sends 4 after its result, so the refresh and load-more indicators always
	 * stop; 5 turns load-more off.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mDialog.dismiss(activity);// 去掉等待框
			switch (msg.what) {
			case 0:// 成功
				initNews();
				break;
			case 1:// 失败
				mToast.error(activity);
				break;
			case 2:// 网络错误
				mToast.show(activity, msg.obj.toString());
				break;
			case 4:// 显示xlistview,刷新完成
				onLoad();
				break;
			case 5:// 去除加载更多的按钮
				lv.setPullLoadEnable(false);
				break;
			}
		};
	};

	class LoadListThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				// Empty when there is no list yet; otherwise, with a list of 20, item 19's
				// pub_time is passed.
				String pub_time = "";
				if (NewsList != null && NewsList.size() != 0) {
					pub_time = NewsList.get(NewsList.size() - 1).pub_time;
				}
				final List<News> temp = SinaNetWorkGetter.news_list(team_id, level,
						pub_time);

				// A null list, as on the first load or after onRefresh, is replaced by the new
				// page. Otherwise the page is appended on the UI thread, which the list view
				// reads from, before message 0 refreshes it.
				if (NewsList == null) {
					NewsList = temp;
				} else if (temp != null) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							NewsList.addAll(temp);
						}
					});
				}

				// An empty page still counts as success, but also sends 5 so no further load-more
				// is offered.
				if (temp != null) {
					mHandler.sendEmptyMessage(0);
					mHandler.sendEmptyMessage(4);
					if (temp.size() == 0)
						mHandler.sendEmptyMessage(5);
				} else {
					mHandler.sendEmptyMessage(1);
					mHandler.sendEmptyMessage(4);
				}
			} catch (NetWorkStatus e) {
				mHandler.sendMessage(mHandler.obtainMessage(2, e.msg));
				mHandler.sendEmptyMessage(4);
			}
		}
	};

	void initNews() {
		// Adapter初始化及设置
		if (newsAdapter == null || newsAdapter.list != NewsList) {
			newsAdapter = new NewsAdapter(activity, NewsList);
			lv.setAdapter(newsAdapter);
		} else {
			newsAdapter.notifyDataSetChanged();
		}
		new NewsDownImg(NewsList, newsAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts picture downloads on each resume; NewsDownImg copes with a null list or
		// adapter.
		new NewsDownImg(NewsList, newsAdapter);
	}

	private void onLoad() {
		lv.stopRefresh();
		lv.stopLoadMore();
		Calendar c = Calendar.getInstance();
		// Fields are not zero-padded, e.g. 09:05:03 shows as 9:5:3.
		lv.setRefreshTime(c.get(Calendar.HOUR_OF_DAY) + ":"
				+ c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND));
	}

	@Override
	public void onRefresh() {
		// Without a connection only the refresh indicator stops; otherwise the list is dropped and
		// reloaded from an empty pub_time.
		if (NetCheckReceiver.isConn(activity)) {
			lv.setPullLoadEnable(true);
			NewsList = null;
			if (newsAdapter != null)
				newsAdapter.notifyDataSetChanged();
			new LoadListThread().start();
		} else
			lv.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		if (NetCheckReceiver.isConn(activity)) {
			new LoadListThread().start();
		} else
			lv.stopLoadMore();
	}

	public void none(View v) {
	}
}
