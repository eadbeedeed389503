// Stand-in for the microblog sign-in SDK's access token: uid, token and expiry time (ms).
package com.lornenex.stub.signin;

public class Token {
	String uid, token;
	long expiresTime;

	public Token(String uid, String token, long expiresTime) {
		this.uid = uid;
		this.token = token;
		this.expiresTime = expiresTime;
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public boolean isSessionValid() {
		return token != null && token.length() > 0 && System.currentTimeMillis() < expiresTime;
	}
}
