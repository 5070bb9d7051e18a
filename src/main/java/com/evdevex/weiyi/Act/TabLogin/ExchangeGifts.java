/*
 * Shows a gift-exchange web page whose URL is passed in the starting Intent's "url" extra. It is
 * loaded through the inherited initWebView with a progress dialog. The back key steps back through
 * the WebView history before it leaves the activity.
 */
package com.evdevex.weiyi.Act.TabLogin;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.evdevex.weiyi.App.BaseActivity;
import com.evdevex.weiyi.R;
import com.evdevex.weiyi.enity.UserData;

/**
 * @description：(我要兑换)
 */
public class ExchangeGifts extends BaseActivity{
	
	private String token,uid;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_gifts_exchange);

		sp = new UserData(getApplicationContext());
		initAppTitle("我要兑换", 1);
		
		// Loads the token and id from UserData on create and again on each resume.
		initData();
		initView();
	}

	private void initView(){
		if(getIntent() != null){
			// This is null if the caller put no "url" extra in the Intent.
			String url = getIntent().getStringExtra("url");
			// webView is assigned only inside this branch, which is why onKeyDown checks it for
			// null.
			webView = (WebView) findViewById(R.id.product_detail);
			
			initWebView(webView,url,new ProgressDialog(this));
		}
		
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With no WebView history, the key falls through to the default handling.
		if ((keyCode ==KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode,event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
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
