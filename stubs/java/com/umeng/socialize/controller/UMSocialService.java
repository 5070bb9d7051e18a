// Stand-in for Umeng share's UMSocialService (com.umeng.socialize.controller): keeps what to share and opens the system share chooser with it.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
	private String shareContent;
	private BaseShareContent shareMedia;

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareMedia(BaseShareContent shareMedia) {
		this.shareMedia = shareMedia;
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	/**
	 * forceShowDialog and the share image are both ignored here; Umeng's SDK opens its own
	 * platform panel instead of the system chooser.
	 */
	public void openShare(Activity activity, boolean forceShowDialog) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		if (shareMedia == null) {
			send.putExtra(Intent.EXTRA_TEXT, shareContent);
		} else {
			send.putExtra(Intent.EXTRA_SUBJECT, shareMedia.getTitle());
			send.putExtra(Intent.EXTRA_TEXT, shareMedia.getShareContent() + " " + shareMedia.getTargetUrl());
		}
		activity.startActivity(Intent.createChooser(send, "分享到"));
	}
}
