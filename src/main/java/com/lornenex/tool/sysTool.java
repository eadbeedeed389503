/*
 * Queries the package manager for details of an installed package or the label of an apk file, and
 * logs a timestamp.
 */
package com.lornenex.tool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;

import com.lornenex.sinagolf.app.install.AppInfo;

import java.io.File;

public class sysTool {
	/** 已安装返回其信息, 没安装返回null */
	public static AppInfo hasInstall(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			// Flags 0 is enough for names, version and icon; a missing package throws and maps to
			// null.
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			AppInfo ai = new AppInfo();
			ai.appName = pi.applicationInfo.loadLabel(pm).toString();
			ai.packageName = pi.packageName;
			ai.versionName = pi.versionName;
			ai.versionCode = pi.versionCode;
			ai.appIcon = pi.applicationInfo.loadIcon(pm);
			return ai;
		} catch (NameNotFoundException e) {
			return null;
		}
	}

	/** apk的应用名, 读不出时返回文件名 */
	public static String getApkLable(Context context, String apkPath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = pm.getPackageArchiveInfo(apkPath, 0);
		if (pi == null || pi.applicationInfo == null)
			return new File(apkPath).getName();
		// These paths must point at the archive for loadLabel to read its resources.
		pi.applicationInfo.sourceDir = apkPath;
		pi.applicationInfo.publicSourceDir = apkPath;
		return pi.applicationInfo.loadLabel(pm).toString();
	}

	public static void logSysTime() {
		// Logs milliseconds since the epoch under the tag sysTime.
		Log.d("sysTime", System.currentTimeMillis() + "");
	}
}
