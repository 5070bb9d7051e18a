/*
 * Shows the registration terms page in a WebView loaded from the mobile host, and lets the back
 * key step back through the page's history before leaving the screen.
 */
package com.evdevex.weiyi.Act.TabLogin;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.evdevex.weiyi.App.BaseActivity;
import com.evdevex.weiyi.App.Constant;
import com.evdevex.weiyi.R;
import com.evdevex.weiyi.enity.UserData;

public class XieYi extends BaseActivity {
	private String token;
	private String uid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab03_notify);
		sp = new UserData(getApplicationContext());
		token = sp.getToken();
		uid = sp.getId();
		initAppTitle("注册使用协议", 1);
		initView();
	}
	private void initView() {
		webView = (WebView) findViewById(R.id.notify_web);
		StringBuilder sb = new StringBuilder();
		sb.append(Constant.httpHead).append(Constant.domain2).append("/index/protocol.html");
	    String url = sb.toString();
	    ProgressDialog mProDlg = new ProgressDialog(this);
	    loadWebView(webView, url, mProDlg);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consumes the back key only while the WebView has history; otherwise the default
			// handling closes the activity.
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
