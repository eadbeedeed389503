/*
 * Drives a download-progress notification from messages, keyed by msg.what. 0 builds the
 * notification with a bar at 0 of 100 and posts it under id 1000. 1 updates its text and bar from
 * arg1 (bytes done) and arg2 (total). 2 removes it. Message 0 must come first, because nf and nm
 * are set only there, and a 1 or 2 arriving before it dereferences null.
 */
package com.lornenex.tool.downloader;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.lornenex.tool.tool;
import com.yixia.zi.R;

public class handler extends Handler {
	private Activity activity;
	private Notification nf;
	private NotificationManager nm;
	
	private final int NF_ID = 1000;

	public handler(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			nf = new Notification(R.drawable.ic_launcher, activity.getResources().getString(com.lornenex.sinagolf.R.string.app_name)+tool.getVersionName(activity)+activity.getResources().getString(com.lornenex.sinagolf.R.string.downloading),
					System.currentTimeMillis());
			nf.icon = R.drawable.ic_launcher;
			nf.contentView = new RemoteViews(activity.getPackageName(), com.lornenex.sinagolf.R.layout.notif_rogressbar);
			nf.contentView.setProgressBar(com.lornenex.sinagolf.R.id.content_view_progress, 100, 0, false);
			// Wraps an empty Intent, which the notification requires as its content action.
			nf.contentIntent = PendingIntent.getActivity(activity, 0, new Intent(), 0);
			nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify(NF_ID, nf);	
			break;
		case 1:
			// Percent is arg1 over arg2 in float, times 100, truncated. For example, arg1=512 and
			// arg2=2048 give 0.25*100 = 25, shown as "25%".
			nf.contentView.setTextViewText(com.lornenex.sinagolf.R.id.content_view_text1, activity.getResources().getString(com.lornenex.sinagolf.R.string.app_name)+tool.getVersionName(activity)+"正在下载更新"+(int)((msg.arg1*1.0f/msg.arg2)*100f)+"%");
			// The bar's maximum is set to arg2 each time, so the bar tracks raw byte counts rather
			// than the 0–100 set in case 0.
			nf.contentView.setProgressBar(com.lornenex.sinagolf.R.id.content_view_progress, msg.arg2, msg.arg1, false);
			nm.notify(NF_ID, nf);
			break;
		case 2:	
			nm.cancel(NF_ID);
			break;
		}
	}

}
