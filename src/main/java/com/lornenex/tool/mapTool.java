/*
 * Opens a map search for a place name through a geo intent, or warns when no app handles it.
 */
package com.lornenex.tool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lornenex.sinagolf.R;

public class mapTool {
	/** 用地图应用搜索该地名, 没有地图应用时提示 */
	public static void baidu(Context context, String name) {
		// Uri.encode escapes spaces and symbols in the name.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(name)));
		if (context.getPackageManager().resolveActivity(intent, 0) == null)
			mToast.show(context, R.string.nofound_map);
		else
			context.startActivity(intent);
	}
}
