/*
 * Shows a web page in a fragment tab, with a URL built from the user id and token read from
 * UserData. The host activity must implement OnWebViewStatusListener: the fragment casts the
 * activity to it and registers its WebView under fragmentId when created and each time it is shown
 * again. BaseActivity.loadWebView does the loading, with a progress dialog.
 */
package com.evdevex.weiyi.Act.Tab04;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evdevex.weiyi.App.BaseActivity;
import com.evdevex.weiyi.App.BaseFrg;
import com.evdevex.weiyi.App.Constant;
import com.evdevex.weiyi.App.OnWebViewStatusListener;
import com.evdevex.weiyi.R;
import com.evdevex.weiyi.enity.UserData;

public class FrgTab04 extends BaseFrg implements View.OnClickListener {

	private View mView;
	private WebView webView;
	private String uid, token;
	private OnWebViewStatusListener statusListener;
	public boolean isVisible;
	public final int fragmentId = Constant.FRG04Id;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.tab04, container, false);
		// sp must exist before initData, which reads the token and id from it.
		sp = new UserData(getActivity());
		initData();
		initAppTitle(mView, "新手指南");
		initView();
		return mView;
	}

	private void initView() {
		// The cast throws ClassCastException if the host activity does not implement
		// OnWebViewStatusListener. It must run before statusListener is used below.
		setWebViewListener((OnWebViewStatusListener) getActivity());
		webView = (WebView) mView.findViewById(R.id.tab04_join_us);
		super.webView = webView;
		statusListener.setWebView(webView, fragmentId);
		// The id and token are joined into the URL without encoding, so a null value appears as
		// the text "null".
		String urlStr = "http://m.appsite.example/about/cooperate.html?uid="+uid+"&token="+token;
		((BaseActivity)getActivity()).loadWebView(webView, urlStr, new ProgressDialog(getActivity(), 
				ProgressDialog.THEME_HOLO_LIGHT));
	}

	/**
	 * 让activity 实现此接口 用于管理一个应用内所有webview加载情况
	 * @param listener
	 */
	public void setWebViewListener(OnWebViewStatusListener listener) {
		this.statusListener = listener;
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			isVisible = false;
		} else {
			isVisible = true;

			// Only the fields are refreshed here. The page already loaded keeps the URL built in
			// initView.
			initData();
			Constant.currentId = fragmentId;
			statusListener.setWebView(webView, fragmentId);
		}
	}


	/**
	 * 初始化数据
	 */
	private void initData() {
		token = sp.getToken();
		uid = sp.getId();
	}
}
