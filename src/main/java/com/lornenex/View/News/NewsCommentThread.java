/*
 * Opens a bottom dialog for writing a comment, or a reply when mid is given, on the news item
 * named by channel and newsid. All of this starts from the constructor. Without a valid login
 * session, it opens LoginActivity instead and creates no dialog. Send is enabled only while the
 * text is non-empty; clicking it posts the text on a comment thread. The result comes back through
 * mHandler, which shows a toast and, on success, calls the optional CommentCallBack.
 */
package com.lornenex.View.News;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.lornenex.NetWork.NetCheckReceiver;
import com.lornenex.sinagolf.Login.LoginActivity;
import com.lornenex.sinagolf.NetWork.NetWorkStatus;
import com.lornenex.sinagolf.NetWork.SinaNetWorkGetter;
import com.lornenex.sinagolf.R;
import com.lornenex.tool.mDialog;
import com.lornenex.tool.mToast;
import com.lornenex.tool.tool;

import java.nio.charset.Charset;

public class NewsCommentThread {
	String channel;
	String newsid;
	/**
	 * Null means a top-level comment; a value makes the post a reply to that comment.
	 */
	String mid = null;

	Dialog dialog;

	EditText et;
	Button send;

	Activity activity;

	/**
	 * Read only when a post succeeds, so calling setCallBack right after the constructor is still
	 * in time.
	 */
	CommentCallBack c;

	public NewsCommentThread(Activity activity, String channel, String newsid) {
		super();
		this.activity = activity;
		this.channel = channel;
		this.newsid = newsid;

		init();
	}

	public NewsCommentThread(Activity activity, String channel, String newsid,
			String mid) {
		super();
		this.activity = activity;
		this.channel = channel;
		this.newsid = newsid;
		this.mid = mid;

		init();
	}

	public void setCallBack(CommentCallBack c) {
		this.c = c;
	}

	void init() {
		// Both a token and a valid session are required; otherwise the user goes to login, and et,
		// send and dialog stay null.
		if (LoginActivity.mAccessToken != null
				&& LoginActivity.mAccessToken.isSessionValid()) {

			View v = LayoutInflater.from(activity).inflate(
					R.layout.news_comment_dialog, null);

			et = (EditText) v.findViewById(R.id.editText1);
			et.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void afterTextChanged(Editable s) {
					// Whitespace-only text still enables the button; the click handler then
					// rejects it with tool.isStrEmpty.
					if (et.getText().toString().length() != 0) {
						send.setEnabled(true);
					} else {
						send.setEnabled(false);
					}
				}
			});

			send = (Button) v.findViewById(R.id.button1);
			send.setOnClickListener(comment);

			// 显示dialog
			dialog = new Dialog(activity, R.style.dialog);
			dialog.setContentView(v);
			// Pins the dialog to the bottom of the screen, above the soft keyboard.
			dialog.getWindow().setGravity(Gravity.BOTTOM);

			dialog.show();
			

			et.setFocusable(true);
			et.requestFocus();
			// A direct call to the private helper below, not a focus listener; it runs once, after
			// the dialog is shown.
			onFocusChange(et.isFocused());
		} else {
			activity.startActivity(new Intent(activity, LoginActivity.class));
		}
	}

	private void onFocusChange(final boolean hasFocus) {
		// The 100 ms delay runs the keyboard toggle after the dialog has been shown and the field
		// has requested focus.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) et.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (hasFocus) {
					// 显示输入法
					imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
				} else {
					// 隐藏输入法
					imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
				}
			}
		}, 100);
	}

	/**
	 * Created in the constructor on the calling thread, so results from the comment thread come
	 * back to that thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mDialog.dismiss(activity);
			switch (msg.what) {
			case 0:
				mToast.show(activity, "评论成功");
				if (c != null) {
					c.call();
				}
				break;
			case 1:
				mToast.error(activity);
				break;
			case 2:
				mToast.show(activity, msg.obj.toString());
				break;
			}
		};
	};

	View.OnClickListener comment = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(tool.isStrEmpty(et.getText().toString())){
				mToast.show(activity, "评论不能为空");
			}else{
				if (NetCheckReceiver.isConn(activity)) {

					// The dialog closes only once posting starts; with no connection, it stays
					// open and keeps the text.
					if (dialog != null) {
						dialog.dismiss();
					}

					mDialog.show(activity);
					// Each UTF-8 byte becomes one char, because ISO-8859-1 maps bytes 0–255 one to
					// one. A character encoded in three bytes therefore becomes three chars in the
					// string passed to SinaNetWorkGetter.comment.
					byte[] utf8Bytes = et.getText().toString()
							.getBytes(Charset.forName("UTF-8"));
					new comment(new String(utf8Bytes,
							Charset.forName("ISO-8859-1"))).start();
				}
			}
		}
	};

	class comment extends Thread {
		String content;

		public comment(String content) {
			this.content = content;
		}

		@Override
		public void run() {
			super.run();

			try {
				NetWorkStatus e = SinaNetWorkGetter.comment(channel, newsid,
						mid, content);

				// A non-null result counts as success; null gives the generic error toast.
				if (e != null) {
					mHandler.sendEmptyMessage(0);
				} else {
					mHandler.sendEmptyMessage(1);
				}
			} catch (NetWorkStatus e) {
				mHandler.sendMessage(mHandler.obtainMessage(2, e.msg));
			}
		}
	}
}
