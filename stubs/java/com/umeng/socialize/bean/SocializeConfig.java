// Stand-in for Umeng share's SocializeConfig (com.umeng.socialize.bean): the platforms added to the share SDK.
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	private static final SocializeConfig config = new SocializeConfig();
	private final SparseArray<UMSsoHandler> ssoHandlers = new SparseArray<UMSsoHandler>();

	public static SocializeConfig getSocializeConfig() {
		return config;
	}

	public void setSsoHandler(UMSsoHandler handler) {
		ssoHandlers.put(handler.getRequestCode(), handler);
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return ssoHandlers.get(requestCode);
	}

	// the stand-in shows no toasts of its own
	public void closeToast() {
	}

	// the system chooser tells nothing of how sharing went, so there is nothing to report to listeners
	public void registerListener(SocializeListeners.SnsPostListener listener) {
	}
}
