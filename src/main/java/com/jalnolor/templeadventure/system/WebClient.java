package com.jalnolor.templeadventure.system;

import android.webkit.WebView;
import android.webkit.WebViewClient;

//Keeps URL loading inside the WebView instead of handing it to another app
public class WebClient extends WebViewClient {
   /**
    * Applies to every URL, so no link is handed to an external browser.
    */
   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
// Let the WebView load the URL itself
       return false;
   }
}
