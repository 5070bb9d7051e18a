/*
 * Opens the Umeng share panel for WeChat friends and Moments as soon as the activity is created,
 * sharing a fixed link as text. onCreate sets that content before addWXPlatform registers both
 * WeChat handlers and opens the panel. onActivityResult passes results to the SSO handler the SDK
 * holds for the request code.
 */
package com.evdevex.weiyi.Act;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.evdevex.weiyi.R;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 分享指定项目
 * 
 */
public class ShareProductSAct extends WXCallbackActivity{
	
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	String appId = "YOUR_WX_APP_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_shareproduct);
		mController.setShareContent("http://www.umeng.com/social");
		addWXPlatform();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		// A null result means the SDK has no handler for this request code, and the result is
		// ignored.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	private void addWXPlatform() {
		// Handlers here get only the app id, unlike ProductDetailAct, which also passes a secret.
		UMWXHandler wxHandler = new UMWXHandler(this, appId);
		wxHandler.addToSocialSDK();
		
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appId);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		
		mController.openShare(this, false);
		Toast.makeText(getApplicationContext(), "ds", Toast.LENGTH_SHORT).show();
	}
}
