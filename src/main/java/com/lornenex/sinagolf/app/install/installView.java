/*
 * Shows a table-row button that downloads, installs, updates or opens the app described by an
 * AppDetail, plus a delete button for its cached APK. onResume picks the button's state from three
 * checks: the shared download pool, the installed version, and whether the APK file exists. The
 * download thread registers its HttpDownloader in installDownloader's pool. A pbCheck thread polls
 * that downloader each second and posts progress and the outcome to mHandler, which redraws the
 * row. onPause stops polling by clearing running; onResume restarts polling if a downloader is
 * still set.
 */
package com.lornenex.sinagolf.app.install;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;

import com.lornenex.NetWork.NetWorkError;
import com.lornenex.NetWork.NetWorkGetter;
import com.lornenex.sinagolf.R;
import com.lornenex.sinagolf.app.AppDetail;
import com.lornenex.tool.downloader.HttpDownloader;
import com.lornenex.tool.fileTool;
import com.lornenex.tool.mToast;
import com.lornenex.tool.sysTool;
import com.lornenex.tool.tool;

import java.io.File;

public class installView extends TableRow {

	HttpDownloader hd;
	AppDetail ad;
	String fileName;
	AppInfo ai;
	CallBack call;
	Activity activity;
	boolean running = true;

	public installView(Activity activity, AppDetail ad, CallBack call) {
		super(activity);
		this.ad = ad;
		this.call = call;
		this.activity = activity;
		// For example, package com.x with version 1.2 gives com.x_1.2.apk; the same name is used
		// for the existence check, for deletion and for install.
		this.fileName = ad.app_version_package + "_" + ad.app_version_name + ".apk";
		// Null when the package is not installed, which onResume reads as "not installed".
		ai = sysTool.hasInstall(activity, ad.app_version_package);
		btn1 = new Button(activity);

		// del is looked up in the activity's layout rather than created, so that layout must
		// contain R.id.del before this row is built.
		del = (Button) activity.findViewById(R.id.del);
		del.setText(activity.getResources().getString(R.string.delete));
		del.setBackgroundResource(R.drawable.app_btn);
		del.setOnClickListener(delFile);
		pb = new Button(activity);
		pb.setText("");
		// Reattaches to a download still running for the same uid, so reopening the screen resumes
		// the progress display.
		hd = installDownloader.DownLoaderPool.get(ad.field_uid);
		addView(btn1);
		onResume();
	}

	public void onPause() {
		running = false;
	}

	/**
	 * An active download takes priority over everything else. Next, an installed version at least
	 * as new as the offered one shows Open, and a cached APK shows Install; otherwise the button
	 * shows Download or Update. Example: installed versionCode 3, offered 5, no file gives Update.
	 */
	public void onResume() {
		running = true;
		if (hd != null) {
			removeAllViews();
			del.setVisibility(GONE);
			this.addView(pb);
			// May start a second poller; the synchronized handoff in pbCheck lets only one of them
			// report the result.
			new pbCheck().start();

		} else if (ai != null && ai.versionCode >= ad.app_version_number) {// 已安装 且大于或等于版本号时
			removeAllViews();
			this.addView(btn1);

			btn1.setBackgroundResource(R.drawable.app_detail_open);
			btn1.setOnClickListener(startApp);

			del.setVisibility(GONE);
		} else {

			// 这个文件存在于SD上
			if (fileTool.isFileExists(fileName)) {
				removeAllViews();

				this.addView(btn1);
				btn1.setBackgroundResource(R.drawable.app_detail_install);
				btn1.setOnClickListener(openFile);
				del.setVisibility(VISIBLE);
			}

			// 文件在SD上面不存在
			else {// 包没安装
				if (ai == null) {
					removeAllViews();
					this.addView(btn1);

					btn1.setBackgroundResource(R.drawable.app_detail_download);
					btn1.setOnClickListener(downloadFile);

					del.setVisibility(GONE);
				} else if (ai.versionCode < ad.app_version_number)// 新版本
				{
					removeAllViews();
					this.addView(btn1);

					btn1.setBackgroundResource(R.drawable.app_detail_update);
					btn1.setOnClickListener(downloadFile);

					del.setVisibility(GONE);
				}
			}
		}
	}

	Button btn1;
	Button del;

	/**
	 * Clears this app's download notification, then hands the APK under the SD path's lornenex
	 * folder to the package installer.
	 */
	View.OnClickListener openFile = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			NotificationManager nm = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(ad.field_uid);
			String f = tool.getSDPath() + "/lornenex/" + fileName;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(new File(f)), "application/vnd.android.package-archive");
			getContext().startActivity(intent);
		}

	};
	View.OnClickListener downloadFile = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			new download().start();
		}

	};

	/**
	 * Runs the row updates on the handler's thread. Codes: 0 is progress, 1 is failure (the
	 * partial file is deleted), 2 is success, 3 is no SD card, 4 is a redraw once a download
	 * starts.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Pads single digits so the label keeps its width; for example, 7 becomes "  7%".
				if (msg.arg1 >= 10)
					pb.setText(msg.arg1 + "%");
				else
					pb.setText("  " + msg.arg1 + "%");
				break;
			case 1: {
				mToast.show(getContext(), getContext().getResources().getString(R.string.download_fail));
				fileTool.delFile(fileName);
				onResume();
				break;
			}
			case 2:
				call.download_suc();
				onResume();
				break;
			case 3:
				mToast.show(getContext(), getContext().getResources().getString(R.string.homepageactivity_confirm_sdcard));
				onResume();
				break;
			case 4:
				onResume();
				break;
			default:
				break;
			}
		}
	};

	View.OnClickListener startApp = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			PackageManager packageManager = getContext().getPackageManager();

			Intent intent = packageManager.getLaunchIntentForPackage(ai.packageName);

			// A package without a launcher activity has no intent to open.
			if (intent != null)
				getContext().startActivity(intent);
		}
	};

	class download extends Thread {
		@Override
		public void run() {
			super.run();
			new pbCheck().start();

			hd = new HttpDownloader();
			// Posting 4 after hd is assigned makes onResume switch to the progress button and
			// start a poller that can see this downloader.
			mHandler.sendEmptyMessage(4);
			installDownloader.DownLoaderPool.put(ad.field_uid, hd);

			// Blocks until the transfer ends; pbCheck reports the outcome separately through
			// hd.result.
			int result = hd.downloadFile(fileName, ad.app_download_url);

			// On success, posts the install notification labelled with the APK's app name and
			// reports the download to the server on a separate thread.
			if (result == 0) {// 下载成功
				installNotif.notif(getContext(), ad.field_uid, fileTool.getFullPath(fileName), sysTool.getApkLable(getContext(),
						fileTool.getFullPath(fileName)));
				new app_download().start();
			}

		}
	}

	/**
	 * Redraws the row only when deletion succeeds, so the button returns to Download or Update.
	 */
	View.OnClickListener delFile = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (fileTool.delFile(fileName)) {
				mToast.show(getContext(), activity.getResources().getString(R.string.installView_del_success));
				onResume();
			} else {
				mToast.show(getContext(), activity.getResources().getString(R.string.installView_del_fail));
			}
		}
	};

	Button pb;

	class pbCheck extends Thread {
		@Override
		public void run() {
			super.run();
			HttpDownloader hd;

			// Several checks may run at once (the start message, a resume), so each reads the
			// shared downloader once a round, and only the one that clears it ends the download.
			while (running && (hd = installView.this.hd) != null) {
				// -3: 下载中
				if (hd.result == -3) {
					int pos = 0;

					if (hd.contentLength != 0) {
						// Whole percent; for example, 512 of 2048 gives 25. A zero length leaves 0
						// rather than dividing by zero.
						pos = (hd.current * 100) / hd.contentLength;
					}

					mHandler.sendMessage(mHandler.obtainMessage(0, pos, 0));
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					synchronized (installView.this) {
						if (installView.this.hd != hd)
							break;
						installView.this.hd = null;
					}

					if (hd.result == -1) {// 下载失败
						mHandler.sendEmptyMessage(1);
					} else if (hd.result == 0) {// 下载成功
						mHandler.sendEmptyMessage(2);

					} else if (hd.result == -2) {// SD卡不存在
						mHandler.sendEmptyMessage(3);
					}
					// Dropping the pool entry means a later row for this uid starts fresh instead
					// of reattaching.
					installDownloader.DownLoaderPool.remove(ad.field_uid);
					break;
				}
			}
		}
	}

	/**
	 * Reports a finished download to the server by app id; network errors are ignored.
	 */
	class app_download extends Thread {
		@Override
		public void run() {
			try {
				NetWorkGetter.app_download(ad.field_id);
			} catch (NetWorkError e) {
			}
		}
	}

}
