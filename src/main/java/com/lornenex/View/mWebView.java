/*
 * Opens the page from the url extra in a web view with JavaScript turned on.
 */
package com.lornenex.View;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lornenex.sinagolf.R;

/**
 * Shows the "url" extra; links open in the same page.
 */
public class mWebView extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mwebview);
		WebView wv = (WebView) findViewById(R.id.mWebView);
		wv.getSettings().setJavaScriptEnabled(true);
		// A WebViewClient makes links load inside this view rather than in a browser.
		wv.setWebViewClient(new WebViewClient());
		wv.loadUrl(getIntent().getStringExtra("url"));
	}

	// 返回
	public void finish(View v) {
		finish();
	}
}
