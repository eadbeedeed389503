/*
 * Posts a sound notification when an APK download finishes. Tapping it fires a PendingIntent that
 * opens installNotifReciver with the APK's full path as the "fullPath" extra. The app uid serves
 * both as the notification id and as the PendingIntent request code, so each app gets its own
 * entry.
 */
package com.lornenex.sinagolf.app.install;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lornenex.sinagolf.R;

public class installNotif {

	/**
	 * The ticker and the title are both the app label followed by the download-finished text, and
	 * the body invites the user to install.
	 */
	public static void notif(Context context, int id, String fullPath, String appLable) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification baseNF = new Notification();
		baseNF.icon = R.drawable.ic_launcher;
		baseNF.tickerText = appLable + context.getResources().getString(R.string.installNotif_download_finish);
		baseNF.defaults = Notification.DEFAULT_SOUND;
		baseNF.setLatestEventInfo(context, appLable + context.getResources().getString(R.string.installNotif_download_finish),
				context.getResources().getString(R.string.installNotif_begin_install), getIntent(context, id, fullPath));
		// Auto-cancel removes the notification once it is tapped; installView's openFile also
		// cancels it by the same id.
		baseNF.flags = Notification.FLAG_AUTO_CANCEL;
		nm.notify(id, baseNF);
	}

	public static PendingIntent getIntent(Context context, int id, String fullPath) {
		Intent it = new Intent();
		it.putExtra("fullPath", fullPath);
		it.setClass(context, installNotifReciver.class);

		// Distinct request codes keep the intents for different apps apart, so they do not share
		// one PendingIntent that carries another app's extras.
		return PendingIntent.getActivity(context, id, it, 0);
	}
}
