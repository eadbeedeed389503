/*
 * Runs the sign-in flow as soon as the activity opens; on success it keeps the token in a static
 * field, saves it through AccessTokenKeeper and makes the first menu entry the logout item, and
 * either outcome shows a toast and closes.
 */
package com.lornenex.sinagolf.Login;

import android.app.Activity;
import android.os.Bundle;

import com.lornenex.sinagolf.HomeMenu;
import com.lornenex.stub.signin.SignIn;
import com.lornenex.stub.signin.Token;
import com.lornenex.tool.mToast;

public class LoginActivity extends Activity {
	public static Token mAccessToken;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SignIn.authorize(this, Constants.APP_KEY, Constants.REDIRECT_URL, Constants.SCOPE,
				new SignIn.Listener() {
					public void onComplete(Token token) {
						mAccessToken = token;
						AccessTokenKeeper.writeAccessToken(LoginActivity.this, token);
						// 菜单第一项变为登出
						HomeMenu.PlayGolf[0] = HomeMenu.logout;
						mToast.show(LoginActivity.this, "登陆成功");
						finish();
					}

					public void onError(String msg) {
						mToast.show(LoginActivity.this, "登陆失败");
						finish();
					}
				});
	}
}
