/*
 * Runs the settings screen: it toggles image versus text mode, clears caches, opens the about
 * screen and checks for updates. The mode is stored in the "Setting" preferences and mirrored into
 * Argument.showBitmap, which onResume reads to set the checkbox. update records the local version
 * code and, if connected, shows a progress dialog and fetches the server version on a background
 * thread. mHandler then dismisses the dialog and either offers the download or shows a toast.
 */
package com.lornenex.sinagolf.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.lornenex.NetWork.NetCheckReceiver;
import com.lornenex.sinagolf.Argument;
import com.lornenex.sinagolf.NetWork.SinaNetWorkGetter;
import com.lornenex.sinagolf.R;
import com.lornenex.tool.fileTool;
import com.lornenex.tool.mDialog;
import com.lornenex.tool.mToast;
import com.lornenex.tool.tool;
import com.lornenex.tool.typefaceTool;

import java.io.IOException;

public class SettingActivity extends Activity {
	static final String showBitmap_key = "showBitmap";
	static final String dir = "Setting";
	CheckBox showBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		showBitmap = (CheckBox) findViewById(R.id.checkBox1);

		showBitmap
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked)
							buttonView.setText("图片模式");
						else
							buttonView.setText("文字模式");

						setShowBitmap(buttonView.getContext(), isChecked);
					}
				});

		typefaceTool.changeFonts((LinearLayout) findViewById(R.id.root), this);
	}

	/**
	 * 读取数据
	 * 
	 * @param context
	 */
	public static boolean getShowBitmap(Context context) {
		SharedPreferences sp = context.getSharedPreferences(dir,
				Context.MODE_PRIVATE);
		// Defaults to true, so image mode stays on until turned off; the global flag is refreshed
		// on every read.
		boolean show = sp.getBoolean(showBitmap_key, true);
		Argument.showBitmap = show;
		return show;
	}

	/**
	 * 存入数据
	 * 
	 * @param context
	 * @param show
	 */
	public static void setShowBitmap(Context context, boolean show) {
		SharedPreferences sp = context.getSharedPreferences(dir,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(showBitmap_key, show);
		// commit writes synchronously, so the value is stored before the global flag changes.
		edit.commit();
		Argument.showBitmap = show;

		Log.e(showBitmap_key, Argument.showBitmap + "");
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Checking the box fires the listener, which writes true back to preferences; when the
		// flag is false the box keeps its layout state.
		if (Argument.showBitmap) {
			showBitmap.setChecked(true);
			showBitmap.setText("图片模式");
		} else
			showBitmap.setText("文字模式");
	}

	/**
	 * 关闭
	 * 
	 * @param v
	 */
	public void finish(View v) {
		finish();
	}

	/**
	 * 清除缓存
	 * 
	 * @param v
	 */
	public void clear(View v) {
		// The memory cache is cleared first, then the SD folders lornenex and ImgCach; an
		// IOException from either delete skips the rest and shows the failure toast.
		mToast.show(this, "开始清除");
		tool.memoryCache.clearCache();
		try {

			// 图片
			fileTool.deleteFolderFile(tool.getSDPath() + "/lornenex", false);
			fileTool.deleteFolderFile(tool.getSDPath() + "/ImgCach", false);
			mToast.show(this, "清除成功");
		} catch (IOException e) {
			e.printStackTrace();
			mToast.show(this, "清除失败");
		}
		System.gc();
	}

	/**
	 * 关于
	 * 
	 * @param v
	 */
	public void about(View v) {
		startActivity(new Intent(this, AboutActivity.class));
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Dismisses the progress dialog for both outcomes.
			mDialog.dismiss(SettingActivity.this);
			switch (msg.what) {
			case 0:
				// The update thread fills v and update() fills local_version before this message
				// is sent. Example: local 3 with server 4 shows the dialog; server 3 shows the
				// up-to-date toast.
				if (v.version > local_version)
					showUpdateDialog();
				else {
					mToast.show(SettingActivity.this, "您的版本已是最新版本");
				}
				break;
			case 1:
				mToast.error(SettingActivity.this);
				break;
			}
		};
	};

	/**
	 * 更新
	 * 
	 * @param v
	 */
	public void update(View v) {
		local_version = tool.getVersionCode(this);
		// With no connection nothing happens and no dialog appears.
		if (NetCheckReceiver.isConn(this)) {
			mDialog.show(this);
			new update().start();
		}

	}

	Version v;

	class update extends Thread {

		@Override
		public void run() {
			super.run();
			// Null means the request or its parse failed and is sent as message 1.
			v = SinaNetWorkGetter.update(local_version);
			if (v != null) {
				mHandler.sendEmptyMessage(0);
			} else {
				mHandler.sendEmptyMessage(1);
			}
		}
	}

	int local_version;

	void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 设置标题
		builder.setTitle("提示");
		// 设置显示的信息
		builder.setMessage("已发现新版本，是否下载？");
		// 设置确定按钮
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				Intent intent = new Intent();
				if (!v.url.startsWith("http://") && !v.url.startsWith("https://")) {
					v.url = "http://" + v.url;
				}
				intent.setData(Uri.parse(v.url));
				intent.setAction(Intent.ACTION_VIEW);
				SettingActivity.this.startActivity(intent);
			}
		});

		// 设置取消按钮
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {// 单击是取消按钮
				dialog.dismiss();
			}
		});

		AlertDialog dialog = builder.create();

		dialog.show();

	}

}
