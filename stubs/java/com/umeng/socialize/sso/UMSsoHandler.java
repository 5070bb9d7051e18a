// Stand-in for Umeng share's UMSsoHandler (com.umeng.socialize.sso): a platform, added to the share SDK under its request code.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().setSsoHandler(this);
	}

	public abstract int getRequestCode();

	public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
