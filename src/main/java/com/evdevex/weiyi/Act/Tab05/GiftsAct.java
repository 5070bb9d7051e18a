/*
 * Shows the points rewards web page for the current user, with the id and token from UserData
 * added to its URL. The back key steps back through the WebView history first.
 */
package com.evdevex.weiyi.Act.Tab05;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.evdevex.weiyi.App.BaseActivity;
import com.evdevex.weiyi.R;
import com.evdevex.weiyi.enity.UserData;

public class GiftsAct extends BaseActivity{
	private String token,uid;
	private String TAG = getTag(getClass());
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		
		webView = (WebView) findViewById(R.id.aboutus);
		
		// sp must exist before initData reads the token and id.
		sp = new UserData(getApplicationContext());
		initAppTitle("积分奖励",1);
		// Runs before initView, so the URL is built from loaded values rather than nulls.
		initData();
		initView();
		
	}
	

	private void initView(){
		String url = "http://m.appsite.example/gifts.html?uid="+uid +"&token="+token;
		
		loadWebView(webView, url, new ProgressDialog(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode ==KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode,event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the fields on each resume. The page is loaded only once, from onCreate, so the
		// URL keeps the values read then.
		initData();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		token = sp.getToken();
		uid = sp.getId();
	}
}
