/*
 * Shows the user's bookings for one project status in a web page. onCreate reads the token and
 * user id through UserData and the status from the launching intent, then titles the screen from
 * the status. It loads a page whose query carries all three values. The back key steps back
 * through the page history before it leaves the screen.
 */
package com.evdevex.weiyi.Act.Tab03;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.evdevex.weiyi.App.BaseActivity;
import com.evdevex.weiyi.R;
import com.evdevex.weiyi.enity.UserData;

public class Tab03AllBook extends BaseActivity {
	// 按项目状态(0待回款 1待审核 2待付款 4待确认 5待成立 7已成交)的标题
	private String[] titles = {"待回款项目", "待审核项目", "待付款项目", "", "待确认项目",
			"待成立项目", "", "已成交项目"};
	/**
	 * Used both as the index into titles and as the status query value; it is 0 when the intent
	 * has no "status" extra.
	 */
	private int status;
	private String token;
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab03_notify);
		sp = new UserData(getApplicationContext());
		token = sp.getToken();
		uid = sp.getId();
		status = getIntent().getIntExtra("status", 0);
		initAppTitle(titles[status], 1);
		initView();
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.notify_web);
		String url = "http://m.wealth.example/ucenter/booking.html?uid=" + uid
				+ "&token=" + token + "&status=" + status;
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
