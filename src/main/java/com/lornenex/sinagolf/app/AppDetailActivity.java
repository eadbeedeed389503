/*
 * Shows one app's details for the field_uid in the intent. A background thread fetches the
 * AppDetail, and message 0 runs init, which fills the text views and adds one placeholder per
 * screenshot slot. init then starts a second thread that loads the icon (message 4) and each
 * screenshot (message 3 with its index). An installView handles installing and receives onResume
 * and onPause; its download callback increments the shown download count.
 */
package com.lornenex.sinagolf.app;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lornenex.NetWork.NetCheckReceiver;
import com.lornenex.NetWork.NetWorkError;
import com.lornenex.NetWork.NetWorkGetter;
import com.lornenex.sinagolf.R;
import com.lornenex.sinagolf.app.install.CallBack;
import com.lornenex.sinagolf.app.install.installView;
import com.lornenex.tool.mDialog;
import com.lornenex.tool.mToast;
import com.lornenex.tool.mapTool;
import com.lornenex.tool.tool;
import com.lornenex.tool.typefaceTool;

public class AppDetailActivity extends Activity {

	int field_uid;

	AppDetail ad;
	
	installView iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.app_detail);

		// 0 when the intent carries no field_uid.
		field_uid = getIntent().getIntExtra("field_uid", 0);

		// Without a connection nothing loads and ad stays null, so map only shows a loading toast.
		if (NetCheckReceiver.isConn(this)) {
			mDialog.show(this);
			new LoadDetailThread().start();
		}

		typefaceTool.changeFonts((LinearLayout) findViewById(R.id.LinearLayout1), this);
	}

	class LoadDetailThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				// Reports 0 on success, 1 on null and 2 with the error message.
				ad = NetWorkGetter.app_detail(field_uid);
				if (ad != null) mHandler.sendEmptyMessage(0);
				else mHandler.sendEmptyMessage(1);
			} catch (NetWorkError e) {
				mHandler.sendMessage(mHandler.obtainMessage(2, e.message));
			}
		}
	}

	LinearLayout ll;

	void init() {
		Resources res = getResources();

		((TextView) findViewById(R.id.app_download_time)).setText(res.getString(R.string.app_download_time) + ad.field_download_num);

		((TextView) findViewById(R.id.event_blog_subject)).setText(ad.field_name);
		((TextView) findViewById(R.id.app_name1)).setText(ad.field_name);
		((TextView) findViewById(R.id.app_name2)).setText(ad.field_name);

		((TextView) findViewById(R.id.app_language)).setText(res.getString(R.string.app_language) + ad.app_version_language);
		((TextView) findViewById(R.id.app_addtime)).setText(res.getString(R.string.app_addtime) + ad.app_version_addtime);
		((TextView) findViewById(R.id.app_version_name)).setText(res.getString(R.string.app_version_name) + ad.app_version_name);
		((TextView) findViewById(R.id.app_size)).setText(res.getString(R.string.app_size) + ad.app_version_size + "MB");

		((TextView) findViewById(R.id.content)).setText(ad.field_content);

		ll = (LinearLayout) findViewById(R.id.ll);

		// One placeholder per pic_list slot, so child i of ll matches screenshot i when message 3
		// arrives.
		for (int i = 0; i < ad.pic_list.size(); i++) {
			ll.addView(getLoading());
		}
		// Started after the placeholders exist, so each message 3 finds its child view.
		new downImg().start();
		
		
		iv=new installView(this, ad, new CallBack() {
			@Override
			public void download_suc() {
				Resources res=getResources();
				TextView time=(TextView)findViewById(R.id.app_download_time);//下载次数
				
				// Strips the label prefix and parses the rest: label plus "12" becomes 12 and is
				// shown as label plus 13. The text must stay label plus an integer, or parseInt
				// throws.
				int num = Integer.parseInt(
						time.getText().toString().replace(res.getString(R.string.app_download_time), ""));
				time.setText(res.getString(R.string.app_download_time) + (num+1));
			}
		});
		((TableRow)findViewById(R.id.install)).addView(iv);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// iv is null until init runs after a successful load.
		if(iv!=null)iv.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(iv!=null)iv.onPause();
	}

	View getLoading() {
		ImageView im = new ImageView(this);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		// 10 px side margins; weight 1 shares leftover row width equally among placeholders.
		lp.setMargins(10, 0, 10, 0);

		im.setLayoutParams(lp);
		im.setImageResource(R.drawable.loads);
		return im;
	}

	class downImg extends Thread {
		@Override
		public void run() {
			super.run();

			// The icon loads first and is shown via message 4 before any screenshot.
			ad.field_pic = tool.getBitmap(ad.field_picUrl);//图标
			mHandler.sendEmptyMessage(4);
			
			for (int i = 0; i < ad.pic_listUrl.size(); i++) {
				ad.pic_list.set(i, tool.getBitmap(ad.pic_listUrl.get(i)));
				// arg1 carries the index so the handler updates the matching placeholder.
				mHandler.sendMessage(mHandler.obtainMessage(3, i, 0));
			}
		}
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismisses the loading dialog on every message, including each image update.
			mDialog.dismiss(AppDetailActivity.this);
			switch (msg.what) {
			case 0:// 数据完成，第一次初始化
				init();
				break;

			case 1:
				mToast.error(AppDetailActivity.this);
				break;

			case 2:
				mToast.show(AppDetailActivity.this, msg.obj.toString());
				break;

			case 3:// 下张图
				((ImageView) ll.getChildAt(msg.arg1)).setImageBitmap(ad.pic_list.get(msg.arg1));
				break;
				
			case 4:// 图标
				((ImageView) findViewById(R.id.icon)).setImageBitmap(ad.field_pic);
				break;
				

			default:
				break;
			}
		};
	};

	public void finish(View v) {
		finish();
	}

	public void map(View v) {
		// Shows a loading toast before data arrives and a no-map toast for an empty coordinate;
		// otherwise only the name is passed to mapTool.baidu.
		if (ad == null) mToast.loading(this);
		else if (tool.isStrEmpty(ad.field_zuobiao)) mToast.show(this, "暂无地图信息");
		else mapTool.baidu(this, ad.field_name);
	}

}
