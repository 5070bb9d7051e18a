/*
 * Shows a feedback web page, passing the stored user id and token as query parameters. The back
 * key steps back through the WebView history before it leaves the activity.
 */
package com.evdevex.weiyi.Act.Tab05;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.evdevex.weiyi.App.BaseActivity;
import com.evdevex.weiyi.R;
import com.evdevex.weiyi.enity.UserData;

public class FeedBackAct extends BaseActivity {
	private String uid;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		
		webView = (WebView) findViewById(R.id.aboutus);
		// sp must be created before initData reads from it.
		sp = new UserData(getApplicationContext());
		
		// Reads the credentials before initView builds the URL from them.
		initData();
		initAppTitle("意见反馈",1);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the credentials on each resume. initView runs only from onCreate, so the page
		// already loaded keeps the values read there.
		initData();
	}
	
	private void initView(){
		String url = "http://m.appsite.example/feedback.html?uid="+uid +"&token="+token;
		
		loadWebView(webView, url, new ProgressDialog(this));
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		token = sp.getToken();
		uid = sp.getId();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode ==KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode,event);
	}
}
