/*
 * Shows a product detail page in a WebView and shares it to WeChat friends or Moments through the
 * Umeng social SDK. The page loads from the "url" extra, while a background thread posts to the
 * "linkurl" extra with Jsoup, keeps the link and the page title, and signals the handler to show
 * that title in the header. The share button reads the link and title that thread writes. The back
 * key steps back through WebView history first, and Constant.isDetailOpen tracks whether the page
 * is between resume and stop.
 */
package com.evdevex.weiyi.Act;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.evdevex.weiyi.App.BaseActivity;
import com.evdevex.weiyi.App.Constant;
import com.evdevex.weiyi.R;
import com.evdevex.weiyi.enity.UserData;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * 我的项目--产品详情
 * 
 */
public class ProductDetailAct extends BaseActivity {

	
	private String token;
	private String uid;
	private WebView webView;
	
	/**
	 * Umeng service looked up by the key "com.umeng.share", the same key ShareProductSAct
	 * requests.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	String appId = "YOUR_WX_APP_ID";
	/**
	 * Written on the background thread from the "linkurl" extra and read by the share click
	 * handler to build the shared link.
	 */
	private String detailurl;
	/**
	 * Default header and share title, replaced by the fetched page's title once the Jsoup request
	 * succeeds.
	 */
	private String title = "产品详情";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_product_detail);
		// sp must exist before initData, which reads the token and id from it.
		sp =new UserData(this);
		initData();
		initAppTitle("产品详情", 3);
		initView();	
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			// The network request runs off the main thread, and its result comes back through
			// handle because only the main thread may update the header.
			new Thread() {
				@Override
				public void run() {
						try {
							detailurl = intent.getExtras().getString("linkurl");
							// Sends a POST to the link with a 5000 ms timeout and parses the
							// response as HTML; an IOException, including a timeout, is only
							// printed, so the title keeps its default.
							Document doc = Jsoup.connect(detailurl).timeout(5000).post();
							title = doc.title();
							// The message carries no data; the handler just redraws the header
							// with the current title.
							handle.sendEmptyMessage(1);
						} catch (IOException e) {
							e.printStackTrace();
						}
				}
			}.start();
			
		
		}
	}
	
	private void initView() {
		webView = (WebView) findViewById(R.id.product_detail);
		mBtn_menu.setBackgroundResource(R.drawable.diandian);
		mBtn_menu.setText("分享");
		imageView1.setVisibility(View.GONE);
		if (getIntent() != null) {
			// The WebView loads the "url" extra, which is separate from the "linkurl" extra used
			// for the title and share link.
			String url = getIntent().getStringExtra("url");
			initWebView(webView, url, new ProgressDialog(this));
			
			mBtn_menu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String shareUrl = detailurl.split("\\?")[0];
						// The same base link plus "?shareplatform=android" serves as the plain
						// share text and as the target of both WeChat contents below.
						mController.setShareContent(shareUrl+"?shareplatform=android");
						
						// The app icon bitmap is the thumbnail for both the friend and the Moments
						// share; the cast requires this drawable to be a BitmapDrawable.
						Drawable dawable=getResources().getDrawable(R.drawable.icon_no_words);
						BitmapDrawable bd=(BitmapDrawable)dawable;
						Bitmap bt=bd.getBitmap();
						UMImage img = new UMImage(getApplicationContext(), bt);
						
						WeiXinShareContent weixinContent = new WeiXinShareContent(); 
						//设置内容
						weixinContent.setShareContent("点击查看项目详情");
						//设置标题
						weixinContent.setTitle(title);
						//设置分享图片
						weixinContent.setShareImage(img);
						//设置点击跳转的链接
						weixinContent.setTargetUrl(shareUrl+"?shareplatform=android");
						// Friend and Moments content are set separately, so each WeChat target
						// gets its own title, text, image and link.
						mController.setShareMedia(weixinContent);
						
						// 设置朋友圈分享的内容
						CircleShareContent circleMedia = new CircleShareContent();
						//設置朋友圈的標題
						circleMedia.setTitle(title);
						circleMedia.setShareContent("点击查看项目详情");
						circleMedia.setShareImage(img);
						circleMedia.setTargetUrl(shareUrl+"?shareplatform=android");
						mController.setShareMedia(circleMedia);
						
						
						// Platforms are registered and the panel opened only after all share
						// content is set.
						addWXPlatform();

					}
				});
		}

	}

	/**
	 * 添加微信平台分享
	 */
	private void addWXPlatform() {
		// 添加微信好友
		UMWXHandler wxHandler = new UMWXHandler(this, appId, "YOUR_WX_APP_SECRET");
		// This handler serves WeChat friends; the second one, marked with setToCircle(true),
		// serves Moments.
		wxHandler.addToSocialSDK();
		// 添加微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appId, "YOUR_WX_APP_SECRET");
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		// Opens the share panel; the listener registered below reports the outcome as toasts.
		mController.openShare(ProductDetailAct.this, false);
		mController.getConfig().closeToast();
		mController.getConfig().registerListener(new SocializeListeners.SnsPostListener(){

			@Override
			public void onStart() {
				toast("分享开始...");
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				// Result codes map to toasts: 200 success, 40000 cancelled, -101 not authorised;
				// any other code shows nothing.
				if (eCode == 200) {
					toast("分享成功！");
				}else if(eCode == 40000){
					toast("分享取消！");
				}
				else if(eCode == -101){
					String eMsg = "没有授权";
					toast(eMsg);
				}
			}

		});
	}

	/**
	 * Created with the no-argument constructor while the activity is constructed, so its messages
	 * run on the main thread.
	 */
	Handler handle=new Handler(){
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
			initAppTitle(title, 3);
    	};
    };
	
	private void initData() {
		token = sp.getToken();
		uid = sp.getId();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Set on resume and cleared only on stop, so the flag stays true while the activity is
		// paused but still visible.
		Constant.isDetailOpen = true;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Constant.isDetailOpen = false;
	}
}
