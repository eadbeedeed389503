/*
 * Builds a vertical list of apps inside a relative layout, loading the data over the network off
 * the UI thread. Each constructor starts LoadAppList, whose result reaches the UI thread through
 * mHandler as a message code. On success, init inflates one of two layouts depending on the search
 * flag, adds one row per app, and starts downImg. downImg fetches each icon in turn and posts the
 * row index so that only that row is rebuilt. appList is written by worker threads and read by the
 * handler.
 */
package com.lornenex.sinagolf.app;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lornenex.NetWork.NetWorkError;
import com.lornenex.NetWork.NetWorkGetter;
import com.lornenex.sinagolf.R;
import com.lornenex.tool.mDialog;
import com.lornenex.tool.mToast;
import com.lornenex.tool.tool;

public class AppListView extends RelativeLayout {
	AppList appList;
	AppListAdapter adapter;
	LinearLayout listLayout;
	/**
	 * Every message first dismisses the progress dialog. Code 0 means loaded, 1 means a null list,
	 * 2 carries error text in obj, and 3 carries in arg1 the row whose icon has just arrived.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mDialog.dismiss(AppListView.this.getContext());
			switch (msg.what) {
			case 0:
				init();
				break;
			case 1:
				mToast.error(AppListView.this.getContext());
				break;
			case 2:// error

				mToast.show(AppListView.this.getContext(), msg.obj.toString());
				break;
			case 3:
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					// Row arg1 is rebuilt from its current child and swapped in at the same index,
					// so child order must match list order as built in init.
					View temp = listLayout.getChildAt(msg.arg1);
					temp = adapter.getView(msg.arg1, temp, listLayout);
					listLayout.removeViewAt(msg.arg1);
					listLayout.addView(temp, msg.arg1);
				}
				break;
			}
		}
	};

	public AppListView(Context context) {
		super(context);
		new LoadAppList().start();
	}

	public AppListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		new LoadAppList().start();
	}

	public AppListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		new LoadAppList().start();
	}

	/**
	 * Runs only through message 0, after appList has been set. The list's is_search flag picks the
	 * layout with or without the search box.
	 */
	protected void init() {
		View view;
		if (appList.is_search) {
			view = LayoutInflater.from(getContext()).inflate(R.layout.app_list,
					null);
		} else {
			view = LayoutInflater.from(getContext()).inflate(
					R.layout.app_list_nosearch, null);
		}
		listLayout = (LinearLayout) view.findViewById(R.id.ll);
		adapter = new AppListAdapter(getContext(), appList.list);
		// Clearing first makes the children exactly adapter positions 0 to n-1, which message 3
		// relies on when it indexes rows by position.
		listLayout.removeAllViews();
		for (int i = 0; i < appList.list.size(); i++) {
			// Rows are built with no recycled view and no parent.
			listLayout.addView(adapter.getView(i, null, null));
		}
		addView(view);
		new downImg().start();// 下载图片
	}

	/**
	 * Runs on a worker thread. A NetWorkError becomes message 2 with its text, and a null list
	 * becomes message 1.
	 */
	class LoadAppList extends Thread {
		public void run() {
			super.run();
			try {
				appList = NetWorkGetter.app_list();
				if (appList != null) {
					mHandler.sendEmptyMessage(0);
				} else {
					mHandler.sendEmptyMessage(1);
				}
			} catch (NetWorkError e) {
				mHandler.sendMessage(mHandler.obtainMessage(2, e.message));
			}
		}
	}

	/**
	 * Stores each bitmap on its App before posting code 3 with index i. For three apps, the UI
	 * rebuilds rows 0, 1 and 2 in that order.
	 */
	class downImg extends Thread {
		public void run() {// app图标
			super.run();
			for (int i = 0; i < appList.list.size(); i++) {
				appList.list.get(i).field_pic = tool
						.getBitmap(appList.list.get(i).field_picUrl);
				mHandler.sendMessage(mHandler.obtainMessage(3, i, 0));
			}
		}
	}
}
