/*
 * Shows the expiry-reminder page for the logged-in user in a WebView. onCreate reads the uid and
 * token from UserData before initView, which puts both into the page's query string and loads it
 * with a fresh ProgressDialog.
 */
package com.evdevex.weiyi.Act.Tab03;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;

import com.evdevex.weiyi.App.BaseActivity;
import com.evdevex.weiyi.R;
import com.evdevex.weiyi.enity.UserData;

public class Tab03Remind extends BaseActivity {
	private String token;
	private String uid;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab03_remind);
        sp = new UserData(getApplicationContext());
        token = sp.getToken();
        uid = sp.getId();
        initAppTitle("到期提醒", 1);
        initView();

    }
	private void initView() {
		webView = (WebView) findViewById(R.id.remind_web);
		String url = "http://m.wealth.example/ucenter/exprie.html?uid=" + uid + "&token=" + token;
		ProgressDialog progressdialog = new ProgressDialog(this);
		loadWebView(webView, url, progressdialog);
	}
}
