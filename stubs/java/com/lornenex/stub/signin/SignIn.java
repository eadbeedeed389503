// Stand-in for the microblog sign-in SDK (OAuth2 authorisation) that LoginActivity calls. No
// sign-in page here: authorize answers at once with the token of the one stand-in account, which
// the replacement server (stubs/server) also knows.
package com.lornenex.stub.signin;

import android.content.Context;

public class SignIn {
	public static final String UID = "2000000001";
	public static final String TOKEN = "stubtoken2000000001";

	public interface Listener {
		void onComplete(Token token);

		void onError(String msg);
	}

	public static void authorize(Context context, String appKey, String redirectUrl, String scope,
			Listener listener) {
		listener.onComplete(new Token(UID, TOKEN, System.currentTimeMillis() + 24 * 3600 * 1000L));
	}
}
