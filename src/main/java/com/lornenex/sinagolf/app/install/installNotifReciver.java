package com.lornenex.sinagolf.app.install;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

/**
 * Opened from the "download finished" notification: starts the package installer on the file in
 * extra "fullPath" and closes.
 */
public class installNotifReciver extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(getIntent().getStringExtra("fullPath"))),
				"application/vnd.android.package-archive");
		startActivity(intent);
		finish();
	}
}
