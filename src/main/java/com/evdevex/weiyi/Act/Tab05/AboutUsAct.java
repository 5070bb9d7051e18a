/*
 * Shows a fixed about page in the inherited WebView. The back key steps back through the WebView
 * history before it closes the activity.
 */
package com.evdevex.weiyi.Act.Tab05;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.evdevex.weiyi.App.BaseActivity;
import com.evdevex.weiyi.R;

public class AboutUsAct extends BaseActivity{
	private String url = "http://m.appsite.example/about.html";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		
		// Assigns the WebView field inherited from BaseActivity. It must be set before initView
		// loads into it and before onKeyDown checks it.
		webView = (WebView) findViewById(R.id.aboutus);
		
		initAppTitle("关于我们", 1);
		initView();
	}
	
	
	private void initView(){
		loadWebView(webView, url, new ProgressDialog(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the WebView has no history, the key goes to the default handling.
		if ((keyCode ==KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode,event);
	}

}
