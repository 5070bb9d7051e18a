/*
 * Shared base for the app's screens: it fills in the title bar, prepares WebView pages and opens a
 * full-size picture screen. initAppTitle looks up title-bar views by id, so it runs after
 * setContentView. Subclasses store their WebView in the protected webView field so back handling
 * can use its history. initWebView routes clicked images through showPic, which caches the
 * downloaded bitmap before starting ShowPic, and opens other links in new screens. loadWebView
 * keeps links in the same WebView, and LoadingClient shows the progress dialog while a page loads.
 */
package com.evdevex.weiyi.App;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdevex.weiyi.Act.ProductDetailAct;
import com.evdevex.weiyi.Act.ShowPic;
import com.evdevex.weiyi.Act.TabLogin.ExchangeGifts;
import com.evdevex.weiyi.R;
import com.evdevex.weiyi.enity.UserData;
import com.evdevex.weiyi.impl.CustomLrucache;
import com.evdevex.weiyi.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import tools.app.AndroidBaseActivity_SFA;

public class BaseActivity extends AndroidBaseActivity_SFA {

	protected UserData sp;
	protected WebView webView;
	protected Button mBtn_menu;
	protected Button mBtn_back;
	protected ImageView imageView1;
	protected Button download;

	public String getTag(Class<?> cls) {
		return cls.getSimpleName();
	}

	/**
	 * Type 1 adds a back button that closes the screen. Type 3 adds the menu button and makes back
	 * step through webView history first. Type 11 adds the download button. Any other value only
	 * sets the title text.
	 */
	public void initAppTitle(String title, int type) {
		TextView tv = (TextView) findViewById(R.id.tv_app_title_text);
		tv.setText(title);
		switch (type) {
		case 1:// 带返回
			initBack(false);
			break;
		case 3:// 带返回带菜单
			initBack(true);
			mBtn_menu = (Button) findViewById(R.id.btn_app_title_menu);
			mBtn_menu.setVisibility(View.VISIBLE);
			break;
		case 11:// 带返回带下载
			initBack(false);
			download = (Button) findViewById(R.id.btn_app_title_download);
			download.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * With webBack true the button goes back in webView while it has history and finishes only
	 * after that; with false it always finishes.
	 */
	private void initBack(final boolean webBack) {
		mBtn_back = (Button) findViewById(R.id.btn_app_title_back);
		imageView1 = (ImageView) findViewById(R.id.ImageView01);
		mBtn_back.setVisibility(View.VISIBLE);
		mBtn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 判断Webview是否能后退
				if (webBack && webView != null && webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});
	}

	/**
	 * 加载网页，点击的图片、兑换和其它链接各自打开新界面
	 */
	public void initWebView(WebView webView, String url, ProgressDialog pd) {
		Util.WebViewSettings(webView);
		webView.setWebViewClient(new LoadingClient(pd) {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent intent;
				// The query string is cut off and the link lowercased before matching, so a link
				// ending in b.JPG?w=1 is tested as b.jpg and opens the picture viewer.
				if (url.toLowerCase().split("\\?")[0].matches(".*\\.(jpe?g|png|gif)")) {
					showPic(url);
					return true;
				} else if (url.contains("exchange")) {
					intent = new Intent(BaseActivity.this, ExchangeGifts.class);
				} else if (url.startsWith("http")) {
					intent = new Intent(BaseActivity.this, ProductDetailAct.class);
					intent.putExtra("linkurl", url);
				} else {
					return false;
				}
				intent.putExtra("url", url);
				startActivity(intent);
				return true;
			}
		});
		webView.loadUrl(url);
	}

	/**
	 * 加载网页，点击的链接仍在本WebView中打开
	 */
	public void loadWebView(WebView webView, String url, ProgressDialog pd) {
		Util.WebViewSettings(webView);
		webView.setWebViewClient(new LoadingClient(pd));
		webView.loadUrl(url);
	}

	/**
	 * 取得图片放入缓存后打开大图界面
	 */
	private void showPic(final String url) {
		// The cache is made on first use with one eighth of maxMemory, e.g. 33554432 for a
		// 268435456-byte heap, and is then shared by later calls.
		if (Constant.mMemoryCache == null) {
			Constant.mMemoryCache = new CustomLrucache((int) (Runtime.getRuntime().maxMemory() / 8));
		}
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					InputStream in = new URL(url).openStream();
					Bitmap bm = BitmapFactory.decodeStream(in);
					in.close();
					return bm;
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bm) {
				// A failed download leaves the cache as it was but still starts ShowPic with the
				// url.
				if (bm != null) {
					Constant.mMemoryCache.put(url, bm);
				}
				Intent intent = new Intent(BaseActivity.this, ShowPic.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		}.execute();
	}

	private static class LoadingClient extends WebViewClient {
		private ProgressDialog pd;

		LoadingClient(ProgressDialog pd) {
			this.pd = pd;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Util.showDialog(pd);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			pd.dismiss();
		}
	}
}
