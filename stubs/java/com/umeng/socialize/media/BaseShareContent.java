// Stand-in for Umeng share's BaseShareContent (com.umeng.socialize.media): a platform's text, title, image and link.
package com.umeng.socialize.media;

public class BaseShareContent {
	private String shareContent;
	private String title;
	private UMImage shareImage;
	private String targetUrl;

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
}
