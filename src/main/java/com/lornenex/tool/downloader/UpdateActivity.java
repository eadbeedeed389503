/*
 * When started, compares the version code in the "app_version_number" extra with the installed
 * one. If the extra is newer, it opens the path in the "fileName" extra with the package
 * installer. Otherwise it starts AttachExample. Either way it then cancels notification 1 and
 * finishes.
 */
package com.lornenex.tool.downloader;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.lornenex.sinagolf.AttachExample;
import com.lornenex.tool.tool;

import java.io.File;

public class UpdateActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// The default is the installed version, so a missing extra takes the else branch.
		int app_version_number=getIntent().getIntExtra("app_version_number", tool.getVersionCode(UpdateActivity.this));
		Log.e("app_version_number", app_version_number+"");
		if(tool.getVersionCode(UpdateActivity.this)<app_version_number){
			String fileName=getIntent().getStringExtra("fileName");
			Intent intent = new Intent(Intent.ACTION_VIEW);  
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
			startActivity(intent);
		}
		else{
			startActivity(new Intent(UpdateActivity.this,AttachExample.class));
		}
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(1);
		finish();
	}
}
