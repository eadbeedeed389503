/*
 * Lists apps fetched on a background thread, then downloads each icon on a second thread. Each
 * downloaded icon triggers message 3, which refreshes the adapter. Tapping a row opens
 * AppDetailActivity with that app's field_uid. Search opens AppSearchResultActivity for a
 * non-empty keyword. The back button is hidden when a parent activity hosts this screen.
 */
package com.lornenex.sinagolf.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lornenex.NetWork.NetCheckReceiver;
import com.lornenex.NetWork.NetWorkError;
import com.lornenex.NetWork.NetWorkGetter;
import com.lornenex.sinagolf.R;
import com.lornenex.tool.mDialog;
import com.lornenex.tool.mToast;
import com.lornenex.tool.tool;
import com.lornenex.tool.typefaceTool;

public class AppListActivity extends Activity {

	AppList al;
	AppListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.app_list_new);

		if (getParent() != null) {
			findViewById(R.id.back).setVisibility(View.GONE);
		}

		// Without a connection nothing is requested and the list stays empty.
		if (NetCheckReceiver.isConn(this)) {
			mDialog.show(this);
			new LoadAppList().start();
		}

		typefaceTool.changeFonts((LinearLayout) findViewById(R.id.root), this);
	}

	public void finish(View v) {
		finish();
	}

	class LoadAppList extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				// Reports 0 on success, 1 on null and 2 with the error message.
				al = NetWorkGetter.app_list();

				if (al != null) mHandler.sendEmptyMessage(0);
				else mHandler.sendEmptyMessage(1);
			} catch (NetWorkError e) {
				mHandler.sendMessage(mHandler.obtainMessage(2, e.message));
			}
		}
	}

	void init() {
		adapter = new AppListAdapter();

		ListView lv = (ListView) findViewById(R.id.listView1);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes al.list directly, since the list has no header views.
				startActivity(new Intent(AppListActivity.this, AppDetailActivity.class).putExtra("field_uid", al.list.get(position).field_uid));
			}
		});

		new downImg().start();
	}

	class downImg extends Thread {
		@Override
		public void run() {
			super.run();
			// Icons load in list order, and each message 3 redraws the list so rows fill in as
			// their icons arrive.
			for (int i = 0; i < al.list.size(); i++) {
				al.list.get(i).field_pic = tool.getBitmap(al.list.get(i).field_picUrl);
				mHandler.sendMessage(mHandler.obtainMessage(3, i, 0));
			}
		}
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			mDialog.dismiss(AppListActivity.this);
			switch (msg.what) {
			case 0:// 数据完成，第一次初始化
				init();
				break;

			case 1:
				mToast.error(AppListActivity.this);
				break;

			case 2:
				mToast.show(AppListActivity.this, msg.obj.toString());
				break;

			case 3:
				// Guarded because a message 3 handled before init has no adapter to refresh.
				if (adapter != null) adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		};
	};

	class AppListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list shows as empty instead of failing.
			return al.list == null ? 0 : al.list.size();
		}

		@Override
		public Object getItem(int position) {
			// The click handler reads al.list by position, so these placeholder results are not
			// used there.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(AppListActivity.this).inflate(R.layout.app_list_new_line, null);
				mViewHolder = new ViewHolder(convertView);

				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			App temp = al.list.get(position);

			mViewHolder.title.setText(temp.field_name);

			// The else branch resets recycled rows to the loading image, so a row never keeps
			// another app's icon.
			if (temp.field_pic != null) mViewHolder.icon.setImageBitmap(temp.field_pic);
			else mViewHolder.icon.setImageResource(R.drawable.loads);

			return convertView;
		}

		class ViewHolder {
			ImageView icon;
			TextView title;

			public ViewHolder(View view) {
				icon = (ImageView) view.findViewById(R.id.icon);
				title = (TextView) view.findViewById(R.id.title);
			}
		}
	}

	public void search(View v) {
		String keyword = ((EditText) findViewById(R.id.search_keyword)).getText().toString();
		// An empty keyword only shows a toast, and no search is started.
		if (tool.isStrEmpty(keyword)) mToast.show(this, R.string.app_no_keyword);
		else startActivity(new Intent(this, AppSearchResultActivity.class).putExtra("keyword", keyword));
	}
}
