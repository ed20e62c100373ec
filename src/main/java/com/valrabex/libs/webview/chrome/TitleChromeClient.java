/*
 * Prints each page title to standard output and leaves all other events to the defaults.
 */
package com.valrabex.libs.webview.chrome;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class TitleChromeClient extends WebChromeClient {

	@Override
	public void onReceivedTitle(WebView view, String title) {
		System.out.println(title);
	}	
}
