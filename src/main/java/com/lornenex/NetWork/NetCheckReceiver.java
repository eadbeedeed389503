/*
 * Reports whether the device has a connected active network, and when it has none shows the
 * network-unavailable toast before returning false.
 */
package com.lornenex.NetWork;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lornenex.sinagolf.R;
import com.lornenex.tool.mToast;

public class NetCheckReceiver {
	/** 有网络连接返回true, 否则提示并返回false */
	public static boolean isConn(Context context) {
		NetworkInfo ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (ni != null && ni.isConnected())
			return true;
		mToast.show(context, R.string.network_link_unuse);
		return false;
	}
}
