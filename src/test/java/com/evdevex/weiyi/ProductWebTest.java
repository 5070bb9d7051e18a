/*
 * Opens the product web screens and the picture viewer, and checks how they load pages, share
 * links, save pictures and route tapped links. chooserSend unwraps the ACTION_SEND intent that the
 * next started chooser carries, and both sharing tests use it. The picture test seeds
 * Constant.mMemoryCache with a bitmap before ShowPic opens, then sets the cache to null to reach
 * the load-failure path. The link test relies on the web client caching an image link's bitmap
 * there.
 */
package com.evdevex.weiyi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdevex.weiyi.Act.*;
import com.evdevex.weiyi.Act.TabLogin.ExchangeGifts;
import com.evdevex.weiyi.App.Constant;
import com.evdevex.weiyi.impl.CustomLrucache;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

public class ProductWebTest extends AppCase {
	/** The ACTION_SEND the system chooser started next wraps. */
	private Intent chooserSend() {
		Intent c = started();
		assertEquals(Intent.ACTION_CHOOSER, c.getAction());
		Intent send = c.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}

	@Test
	public void productDetailSharesLinkWithoutQuery() throws Exception {
		String link = "http://m.wealth.example/products/detail.html?id=5&uid=2";
		// The same link goes in as both url and linkurl; the WebView loads url, and the share text
		// is built from linkurl.
		ProductDetailAct s = open(ProductDetailAct.class, new Intent().putExtra("url", link).putExtra("linkurl", link));
		assertEquals(link, shadowOf((WebView) s.findViewById(R.id.product_detail)).getLastLoadedUrl());
		TextView title = (TextView) s.findViewById(R.id.tv_app_title_text);
		waitFor(() -> "detail".equals(title.getText().toString()));
		click(s, R.id.btn_app_title_menu);
		Intent send = chooserSend();
		assertEquals("detail", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text drops the link's query "?id=5&uid=2" and appends "shareplatform=android"
		// instead. The subject is the page title "detail", which the test waited for.
		assertEquals("点击查看项目详情 http://m.wealth.example/products/detail.html?shareplatform=android",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareScreenOpensPanel() {
		open(ShareProductSAct.class);
		assertEquals("http://www.umeng.com/social", chooserSend().getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void pictureShownDraggedAndSaved() throws Exception {
		String url = "http://m.wealth.example/upload/p.png?v=1";
		Bitmap bm = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		// ShowPic looks the bitmap up under the full url, query included, so the key here has to
		// match the extra exactly.
		Constant.mMemoryCache = new CustomLrucache(1 << 20);
		Constant.mMemoryCache.put(url, bm);
		ShowPic s = open(ShowPic.class, new Intent().putExtra("url", url));
		ImageView iv = (ImageView) s.findViewById(R.id.div_main);
		assertSame(bm, ((BitmapDrawable) iv.getDrawable()).getBitmap());
		int left = iv.getLeft(), top = iv.getTop();
		// A drag from (5,5) to (25,35) moves the image by the finger's delta: 20 right and 30
		// down.
		iv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		iv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 25, 35, 0));
		assertEquals(left + 20, iv.getLeft());
		assertEquals(top + 30, iv.getTop());
		// Saving requires mounted external storage. The file is written as weiyicaifu/p.png, with
		// the name taken from the path without its query.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(s, R.id.btn_app_title_download);
		waitFor(() -> String.valueOf(toast()).startsWith("图片存储完成"));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "weiyicaifu/p.png").isFile());
		// With the cache gone, ShowPic has no bitmap for the url and shows the load-failure toast.
		Constant.mMemoryCache = null;
		Robolectric.buildActivity(ShowPic.class, new Intent(app, ShowPic.class).putExtra("url", url)).setup().destroy();
		assertEquals("加载图片失败，请重试！", toast());
	}

	@Test
	public void webLinksOpenTheirScreens() throws Exception {
		ExchangeGifts s = open(ExchangeGifts.class, new Intent().putExtra("url", "http://m.appsite.example/gifts.html"));
		WebView wv = (WebView) s.findViewById(R.id.product_detail);
		WebViewClient c = shadowOf(wv).getWebViewClient();
		String pic = "http://m.appsite.example/upload/a.JPG?v=2", ex = "http://m.appsite.example/exchange.html?id=3",
				link = "http://m.appsite.example/p/detail.html?id=5";
		// The web client's routing: an image link, even with an upper-case JPG extension and a
		// query, opens ShowPic and caches its bitmap. The exchange page reopens ExchangeGifts.
		// Another http link opens ProductDetailAct with the link in both extras. A tel: link
		// returns false, so the WebView handles it itself.
		assertTrue(c.shouldOverrideUrlLoading(wv, pic));
		assertEquals(pic, waitStarted(ShowPic.class).getStringExtra("url"));
		assertNotNull(Constant.mMemoryCache.get(pic));
		assertTrue(c.shouldOverrideUrlLoading(wv, ex));
		assertEquals(ex, waitStarted(ExchangeGifts.class).getStringExtra("url"));
		assertTrue(c.shouldOverrideUrlLoading(wv, link));
		Intent i = waitStarted(ProductDetailAct.class);
		assertEquals(link, i.getStringExtra("linkurl"));
		assertEquals(link, i.getStringExtra("url"));
		assertFalse(c.shouldOverrideUrlLoading(wv, "tel:4008601234"));
	}
}
