/*
 * Logs out without showing a screen: it drops the in-memory and stored access token, resets the
 * home menu's play-golf entry and cached user, toasts, then finishes.
 */
package com.lornenex.sinagolf.Login;

import android.app.Activity;
import android.os.Bundle;

import com.lornenex.sinagolf.HomeMenu;
import com.lornenex.sinagolf.PlayGolf.PlayGolfActivity;
import com.lornenex.tool.mToast;

public class LogoutActivity extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LoginActivity.mAccessToken = null;
		AccessTokenKeeper.clear(this);
		
		HomeMenu.PlayGolf[0] = HomeMenu.login;
		PlayGolfActivity.u = null;
		
		mToast.show(this, "登出成功");
		finish();
	}
}
