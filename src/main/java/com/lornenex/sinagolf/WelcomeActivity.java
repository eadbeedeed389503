/*
 * Splash screen: shows the welcome layout and registers with the WeChat API. After a one-second
 * pause on a background thread, it opens the main screen and closes itself.
 */
package com.lornenex.sinagolf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WelcomeActivity extends Activity {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		api.registerApp("YOUR_WX_APP_ID");

		new DelayThread().start();
	}

	class DelayThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				// The sleep runs off the UI thread; the handler, created with the activity on the
				// main thread, carries the switch back there.
				Thread.sleep(1000);
				mHandler.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Back during the delay has already left the app.
			if (isFinishing())
				return;
			// finish() removes the splash, so Back from the main screen does not return to it.
			startActivity(new Intent(WelcomeActivity.this, AttachExample.class));
			finish();
		}

	};
}
