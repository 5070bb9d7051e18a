/*
 * Shows the user's commission details in a web page. onCreate reads the token and user id through
 * UserData, sets a title with a back button, and loads a page whose query carries both values. The
 * back key moves back through the page history while there is one, and only then leaves the
 * screen.
 */
package com.evdevex.weiyi.Act.Tab03;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.evdevex.weiyi.App.BaseActivity;
import com.evdevex.weiyi.R;
import com.evdevex.weiyi.enity.UserData;

public class Tab03Commission extends BaseActivity {
	private String token;
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab03_notify);
		sp = new UserData(getApplicationContext());
		token = sp.getToken();
		uid = sp.getId();
		initAppTitle("佣金明细", 1);
		initView();
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.notify_web);
		String url = "http://m.wealth.example/ucenter/commission.html?uid=" + uid
				+ "&token=" + token;
		ProgressDialog progressdialog = new ProgressDialog(this);
		loadWebView(webView, url, progressdialog);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null)
				&& webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
