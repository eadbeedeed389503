/*
 * Shows a paged list of comments for one news item, identified by the "channel" and "commentid"
 * intent extras. onCreate, onRefresh and onLoadMore each start a CommentListLoader thread that
 * reads the shared page counter and either replaces or extends CommentList. Each worker thread
 * reports back to the UI thread only through mHandler, using numeric message codes. agree() sends
 * a like for one comment on an agree thread and, on success, updates that row's label, icon and
 * count in place. comment() and reply() hand off to NewsCommentThread, which opens its own input
 * dialog.
 */
package com.lornenex.View.News;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lornenex.NetWork.NetCheckReceiver;
import com.lornenex.View.XListView.XListView;
import com.lornenex.sinagolf.NetWork.NetWorkStatus;
import com.lornenex.sinagolf.NetWork.SinaNetWorkGetter;
import com.lornenex.sinagolf.R;
import com.lornenex.tool.mDialog;
import com.lornenex.tool.mToast;
import com.lornenex.tool.typefaceTool;

import java.util.Calendar;
import java.util.List;

public class NewsCommentListActivity extends Activity implements
		XListView.IXListViewListener {
	/**
	 * Pull-to-refresh list; this activity is its listener, so pulls call onRefresh and onLoadMore.
	 */
	XListView lv;

	/**
	 * One-based page number read by loader threads; onRefresh resets it to 1, onLoadMore
	 * increments it, and a failed load decrements it.
	 */
	int page = 1;
	/**
	 * The adapter holds this same list object, so rows appended here appear after a
	 * notifyDataSetChanged (code 7).
	 */
	List<NewsComment> CommentList;

	String channel;
	String commentid;

	NewsCommentListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.news_comment);

		lv = (XListView) findViewById(R.id.xListView1);

		lv.setPullLoadEnable(true);
		lv.setXListViewListener(this);

		this.channel = getIntent().getStringExtra("channel");
		this.commentid = getIntent().getStringExtra("commentid");

		// With no connection, nothing loads and no dialog shows; the list stays empty until a
		// later refresh.
		if (NetCheckReceiver.isConn(this)) {
			mDialog.show(this);
			new CommentListLoader().start();
		}

		typefaceTool.changeFonts((LinearLayout) findViewById(R.id.root), this);
	}

	/**
	 * Created on the main thread with the activity, so handleMessage runs on the UI thread. Every
	 * message first dismisses the progress dialog, including messages from loads that never showed
	 * one.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mDialog.dismiss(NewsCommentListActivity.this);
			switch (msg.what) {
			case 0:
				initComment();
				break;
			case 1:
				mToast.error(NewsCommentListActivity.this);
				break;
			case 2:
				mToast.show(NewsCommentListActivity.this, msg.obj.toString());
				break;
			case 4:
				onLoad();
				break;
			// No break, so this falls into case 6; message 5 is empty, its obj is null, and the
			// null check below skips the row update.
			case 5:
				lv.setPullLoadEnable(false);
			case 6:
				TextView zan = (TextView) msg.obj;
				if (zan != null) {
					// agree() compares against this same text to ignore further taps on a row
					// already liked.
					zan.setText("已支持");
					ImageView icon = (ImageView) ((TableRow) zan.getParent())
							.findViewById(R.id.zan_icon);
					icon.setImageResource(R.drawable.news_comment_zans);

					TextView agree = (TextView) ((TableRow) zan.getParent())
							.findViewById(R.id.agree);
					if (agree != null) {
						// The count text must be a plain integer, as the adapter writes it; for
						// example "12" becomes "13".
						int agree_num = Integer.parseInt(agree.getText()
								.toString());
						agree.setText(agree_num + 1 + "");
					}
				}
				break;
			case 7:
				adapter.notifyDataSetChanged();
				break;
			}
		};
	};

	/**
	 * Builds a new adapter each time page 1 replaces the list, since the old adapter still refers
	 * to the old list object.
	 */
	void initComment() {
		adapter = new NewsCommentListAdapter(this, CommentList);

		lv.setAdapter(adapter);
	}

	/**
	 * Ends both pull animations and stamps the current time without zero padding, for example
	 * 9:05:03 shows as 9:5:3.
	 */
	private void onLoad() {
		lv.stopRefresh();
		lv.stopLoadMore();
		Calendar c = Calendar.getInstance();
		lv.setRefreshTime(c.get(Calendar.HOUR_OF_DAY) + ":"
				+ c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND));
	}

	public void onRefresh() {
		if (NetCheckReceiver.isConn(this)) {
			page = 1;
			// Turns load-more back on after an empty page may have turned it off.
			lv.setPullLoadEnable(true);
			new CommentListLoader().start();
		} else {
			lv.stopRefresh();
		}
	}

	public void onLoadMore() {
		if (NetCheckReceiver.isConn(this)) {
			// Incremented before the loader starts; the loader reads this value and undoes the
			// increment on failure.
			page++;
			new CommentListLoader().start();
		} else {
			lv.stopLoadMore();
		}
	}

	public void finish(View v) {
		finish();
	}

	public void agree(View v) {
		// v is the row's TableRow, whose tag the adapter set to the comment's mid.
		TextView zan = (TextView) v.findViewById(R.id.zan);
		
		if (!zan.getText().toString().equalsIgnoreCase("已支持")) {
			String mid = v.getTag().toString();

			if (NetCheckReceiver.isConn(this)) {
				mDialog.show(this);
				new agree(mid, zan).start();
			}
		}
	}

	public void comment(View v) {
		// The constructor opens the dialog itself; no callback is set here, so a posted comment
		// does not reload this list.
		new NewsCommentThread(this, channel, commentid);
	}

	public void reply(View v) {
		// The reply button's tag holds the mid of the comment being answered.
		new NewsCommentThread(this, channel, commentid, v.getTag().toString());
	}
	
	public void commentList(View v){
		this.finish();
	}

	class CommentListLoader extends Thread {
		@Override
		public void run() {
			super.run();

			try {
				// Blocking network call on this worker thread, using the value of page at this
				// moment.
				final List<NewsComment> temp = SinaNetWorkGetter.comment_list(
						channel, commentid, page);

				// Page 1 (a first load or a refresh), or any page while no list has loaded,
				// replaces the list. Later pages are appended on the UI thread, which the list
				// view reads from. A null page leaves the list as it was.
				if (CommentList == null || page == 1) {
					CommentList = temp;
				} else if (temp != null) {
					runOnUiThread(new Runnable() {
						public void run() {
							CommentList.addAll(temp);
						}
					});
				}

				// Order matters: rebind (0) a replaced list or notify (7) first, then stop the
				// pull indicators (4). An empty page (5) then turns off load-more until the next
				// refresh turns it back on. A failed page is undone, so the next load-more asks
				// for it again.
				if (temp != null) {
					if (CommentList == temp) {
						mHandler.sendEmptyMessage(0);
					} else {
						mHandler.sendEmptyMessage(7);
					}
					mHandler.sendEmptyMessage(4);

					if (temp.size() == 0) {
						mHandler.sendEmptyMessage(5);
					}
				} else {
					page--;
					mHandler.sendEmptyMessage(1);
					mHandler.sendEmptyMessage(4);
				}
			} catch (NetWorkStatus e) {
				// A thrown NetWorkStatus carries a server message in msg, which is shown through
				// code 2.
				page--;
				mHandler.sendMessage(mHandler.obtainMessage(2, e.msg));
				mHandler.sendEmptyMessage(4);
			}
		}
	}

	class agree extends Thread {
		String mid;
		TextView zan;

		public agree(String mid, TextView zan) {
			this.mid = mid;
			this.zan = zan;
		}

		@Override
		public void run() {
			super.run();

			try {
				// A non-null result counts as success and marks the row; null gives the generic
				// error toast.
				NetWorkStatus e = SinaNetWorkGetter.agree(channel, commentid,
						mid);

				if (e != null) {
					mHandler.sendMessage(mHandler.obtainMessage(6, zan));
				} else {
					mHandler.sendEmptyMessage(1);
				}
			} catch (NetWorkStatus e) {
				mHandler.sendMessage(mHandler.obtainMessage(2, e.msg));
			}
		}
	}
}
