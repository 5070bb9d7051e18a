package com.evdevex.weiyi.App;

import android.webkit.WebView;

/**
 * Lets tab fragments hand their WebView to the host activity for back-key navigation.
 */
public interface OnWebViewStatusListener {
	/**
	 * 接收Webview对象
	 * @param webView 
	 * 			使用的webview对象
	 * @param fragmentId 
	 * 			传递当前Id
	 */
	public void setWebView(WebView webView,int fragmentId);
	
}
