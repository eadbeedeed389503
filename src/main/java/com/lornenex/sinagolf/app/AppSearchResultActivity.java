/*
 * Shows paged search results for the keyword passed in the intent extra "keyword", in a
 * pull-to-refresh list. SearchThread fetches each page on a worker thread: page 1 replaces appList
 * and builds the adapter through message 0, while later pages are appended on the UI thread. The
 * static MHandler holds the activity weakly and maps codes 0 to 5 onto building the list, toasts,
 * adapter refresh, stopping the list's indicators and end-of-data handling. The shared page
 * counter is raised by onLoadMore before a fetch and lowered again by code 5 when that page comes
 * back empty. onRefresh resets it to 1.
 */
package com.lornenex.sinagolf.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lornenex.NetWork.NetCheckReceiver;
import com.lornenex.NetWork.NetWorkError;
import com.lornenex.NetWork.NetWorkGetter;
import com.lornenex.View.XListView.XListView;
import com.lornenex.sinagolf.R;
import com.lornenex.tool.mDialog;
import com.lornenex.tool.mToast;
import com.lornenex.tool.tool;
import com.lornenex.tool.typefaceTool;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

public class AppSearchResultActivity extends Activity implements
		XListView.IXListViewListener {
	XListView listView;
	AppSearchResultAdapter adapter;
	int page = 1;// 当前页码
	String keyword;
	AppList appList;
	MHandler mHandler = new MHandler(this);

	/**
	 * The weak reference lets the activity be collected while messages are still queued, and those
	 * later messages are then dropped.
	 */
	static class MHandler extends Handler {
		WeakReference<AppSearchResultActivity> mActivity;

		MHandler(AppSearchResultActivity activity) {
			mActivity = new WeakReference<AppSearchResultActivity>(activity);
		}

		public void handleMessage(Message msg) {
			AppSearchResultActivity activity = mActivity.get();
			if (activity == null)
				return;
			super.handleMessage(msg);
			mDialog.dismiss(activity);
			// Code 0 builds the list, 1 reports a null result, 2 refreshes the adapter, 3 shows
			// error text from obj, 4 stops the refresh and load-more indicators, and 5 marks an
			// empty page.
			switch (msg.what) {
			case 0:
				activity.init();
				break;
			case 1:
				mToast.error(activity);
				break;
			case 2:
				if (activity.adapter != null)
					activity.adapter.notifyDataSetChanged();
				break;
			case 3:
				mToast.show(activity, msg.obj.toString());
				break;
			case 4:
				activity.onLoad();
				break;
			// Turns load-more off and undoes the increment made by onLoadMore. For example, an
			// empty page 3 leaves page at 2.
			case 5:
				activity.listView.setPullLoadEnable(false);
				activity.page--;
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_searchresult);
		keyword = this.getIntent().getStringExtra("keyword");
		EditText mEditText = (EditText) findViewById(R.id.searchET);
		mEditText.setText(keyword);
		listView = (XListView) findViewById(R.id.xListView1);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		// Without a connection nothing is fetched and no dialog is shown.
		if (NetCheckReceiver.isConn(this)) {
			mDialog.show(this);
			new SearchThread(page).start();
		}

		typefaceTool.changeFonts((LinearLayout) findViewById(R.id.LinearLayout1), this);// 字体设置
	}

	public void finish(View v) {
		finish();
	}

	/**
	 * Reached only through message 0, after a page-1 result has replaced appList.
	 */
	void init() {
		adapter = new AppSearchResultAdapter(this, appList.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Position 0 opens nothing, and position n opens list entry n-1. For example,
				// position 1 opens the first app.
				if (position != 0) {
					startActivity(new Intent(AppSearchResultActivity.this,
							AppDetailActivity.class).putExtra("field_uid",
							appList.list.get(position - 1).field_uid));
				}
			}
		});
		new downImg(0, appList.list.size()).start();
	}

	/**
	 * The page number is fixed when the thread is made, so later changes to the activity's counter
	 * do not affect this fetch.
	 */
	class SearchThread extends Thread {
		int page;

		public SearchThread(int page) {
			this.page = page;
		}

		public void run() {
			try {
				final AppList temp = NetWorkGetter.search_result(
						tool.urlCode(keyword), page);
				if (temp != null) {
					// Page 1, from the first load or a refresh, replaces the whole result. Any
					// other page appends to it.
					if (page == 1) {
						appList = temp;
						mHandler.sendEmptyMessage(0);
						mHandler.sendEmptyMessage(4);// 设置上下拉
					} else {
						// Appended on the UI thread, which the list view reads from.
						runOnUiThread(new Runnable() {
							public void run() {
								// start is the first new index. With 20 items and 10 new ones,
								// icons 20 to 29 are fetched.
								int start = appList.list.size();
								appList.list.addAll(temp.list);
								mHandler.sendEmptyMessage(2);// 刷新adatper
								mHandler.sendEmptyMessage(4);//设置上下拉
								new downImg(start, appList.list.size()).start();
								if (temp.list.size() == 0) {
									mHandler.sendEmptyMessage(5);
								}
							}
						});
					}
				} else {
					mHandler.sendEmptyMessage(1);
				}
			} catch (NetWorkError e) {
				// Errors arrive as code 3; the handler dismisses the dialog before showing the
				// text.
				Message msg = mHandler.obtainMessage();
				msg.what = 3;
				msg.obj = e.message;
				mHandler.sendMessage(msg);
			}

		}
	}

	/**
	 * Fetches icons for indices start to end-1, skips entries with an empty URL, and refreshes the
	 * adapter after each bitmap.
	 */
	class downImg extends Thread {
		int start, end;
		// The list as it is when the thread is made; a later search replaces appList.
		List<App> list = appList.list;

		public downImg(int start, int end) {
			this.start = start;
			this.end = end;
		}

		public void run() {
			for (int i = start; i < end; i++) {
				if (!tool.isStrEmpty(list.get(i).field_picUrl)) {
					list.get(i).field_pic = tool
							.getBitmap(list.get(i).field_picUrl);
					mHandler.sendEmptyMessage(2);// 刷新adatper
				}
			}
		}
	}

	/**
	 * Shows the current time as hour:minute:second without zero padding, for example 9:5:7.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		Calendar c = Calendar.getInstance();// 获取当前时间
		listView.setRefreshTime(c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":"
				+ c.get(Calendar.SECOND));
	}

	@Override
	public void onRefresh() {
		NetCheckReceiver.isConn(this);
		if (NetCheckReceiver.isConn(this)) {
			page = 1;
			listView.setPullLoadEnable(true);
			new SearchThread(page).start();
		} else {
			listView.stopRefresh();
		}
	}

	@Override
	public void onLoadMore() {
		if (NetCheckReceiver.isConn(this)) {
			page++;
			new SearchThread(page).start();
		} else {
			listView.stopLoadMore();
		}
	}

	/**
	 * 重新搜索
	 * 
	 * @param v
	 */
	public void reSearch(View v) {
		// Takes the keyword from the search box. An empty keyword only shows a toast; otherwise
		// the search takes the same path as pull-to-refresh.
		EditText mEditText = (EditText) findViewById(R.id.searchET);
		keyword = mEditText.getText().toString();
		if (tool.isStrEmpty(keyword)) {
			mToast.show(this, R.string.app_no_keyword);
		} else {
			onRefresh();
		}
	}
}
