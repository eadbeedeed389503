package com.lornenex.sinagolf.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened by WeChat when the user comes back from a share: reopens the screen that shared (set by
 * NewsPhotoActivityNew) and closes.
 */
public class WXEntryActivity extends Activity {
	public static Intent it;
	public static Class<?> cls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (it != null) startActivity(it);
		else if (cls != null) startActivity(new Intent(this, cls));
		finish();
	}
}
