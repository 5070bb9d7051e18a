// Stand-in for Umeng share's UMWXHandler (com.umeng.socialize.weixin.controller): the WeChat friend or Moments platform.
package com.umeng.socialize.weixin.controller;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	private boolean toCircle;

	public UMWXHandler(Context context, String appId) {
	}

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}

	@Override
	public int getRequestCode() {
		return toCircle ? 10085 : 10086;
	}

	// WeChat answers through WXCallbackActivity, never through onActivityResult
	@Override
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
