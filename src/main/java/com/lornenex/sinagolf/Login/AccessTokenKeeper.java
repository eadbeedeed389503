/*
 * Saves the sign-in token under uid, token and expires in one private preferences file, and clear
 * wipes every key in that file.
 */
package com.lornenex.sinagolf.Login;

import android.content.Context;

import com.lornenex.stub.signin.Token;

/**
 * Keeps the sign-in token (uid, token, expiry) in SharedPreferences.
 */
public class AccessTokenKeeper {
	static final String PREFERENCES_NAME = "access_token";

	public static void writeAccessToken(Context context, Token token) {
		// commit writes the values before returning.
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putString("uid", token.getUid())
				.putString("token", token.getToken())
				.putLong("expires", token.getExpiresTime()).commit();
	}

	public static void clear(Context context) {
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
