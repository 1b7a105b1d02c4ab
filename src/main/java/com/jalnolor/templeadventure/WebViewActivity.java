/*
 * Puts one WebView on screen that loads the URL held by GameManager. JavaScript is turned on, and
 * a WebClient is set as the view's client, so every link the page follows is handled by that
 * client.
 */
package com.jalnolor.templeadventure;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.jalnolor.templeadventure.system.GameManager;
import com.jalnolor.templeadventure.system.WebClient;

/**
 * Shows the page GameManager holds, keeping its links inside the app.
 */
public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebClient());
		webView.loadUrl(GameManager.INSTANCE.getUrl());
		setContentView(webView);
	}
}
