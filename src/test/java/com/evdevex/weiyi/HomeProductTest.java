package com.evdevex.weiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.evdevex.weiyi.Act.Tab02.AppSearch;
import com.evdevex.weiyi.Act.Tab02.CategoryAct;
import com.evdevex.weiyi.Act.Tab05.AboutUsAct;
import com.evdevex.weiyi.Act.Tab05.FeedBackAct;
import com.evdevex.weiyi.Act.Tab05.GiftsAct;
import com.evdevex.weiyi.App.MainFrg;

public class HomeProductTest extends AppCase {
	static final String PHONE = "400-860-1234";

	static View frg(MainFrg m) {
		return m.getSupportFragmentManager().findFragmentById(R.id.fl_main_tab_container).getView();
	}

	static String url(View v) {
		if (v instanceof WebView) {
			return shadowOf((WebView) v).getLastLoadedUrl();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String u = url(((ViewGroup) v).getChildAt(i));
			if (u != null) {
				return u;
			}
		}
		return null;
	}

	static void item(ListView lv, int i) {
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
	}

	/** Picks row i in CategoryAct (opened from the request) and hands its result back to the requesting screen. */
	void category(Activity from, Intent request, int i) {
		CategoryAct c = open(CategoryAct.class, request);
		item((ListView) c.findViewById(R.id.tab03_cate_lv), i);
		shadowOf(from).receiveResult(request, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
	}

	String products(String cid) throws Exception {
		return "http://m.app-backend.example/products/index.html?uid=2&token=" + server.member("lilc").getString("token")
				+ "&cid=" + cid + "&p=1&pagesize=20";
	}

	@Test
	public void homeTabLoadsPageStoresSettingsDialsAndOpensCategory() throws Exception {
		login("lilc", "654321");
		MainFrg main = open(MainFrg.class);
		View v = frg(main);
		assertEquals("http://m.app-backend.example/?uid=2&token=" + sp.getToken(), url(v));
		waitFor(() -> PHONE.equals(sp.getPhone()));
		assertEquals("http://m.appsite.example/app.html", sp.getApp_siteurl());
		v.findViewById(R.id.btn_app_title_menu).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(PHONE, ((TextView) d.findViewById(R.id.tv_dialog_phone)).getText().toString());
		d.findViewById(R.id.btn_dialog_call).performClick();
		Intent dial = started();
		assertEquals(Intent.ACTION_DIAL + " tel:" + PHONE, dial.getAction() + " " + dial.getDataString());
		v.findViewById(R.id.tv_custom).performClick();
		category(main, waitStarted(CategoryAct.class), 3);
		assertTrue(main.isFinishing());
		Intent next = waitStarted(MainFrg.class);
		assertEquals(1, next.getIntExtra("tabId", -1));
		assertEquals(products("4"), url(frg(open(MainFrg.class, next))));
	}

	@Test
	public void productTabReloadsForSearchAndCategory() throws Exception {
		login("lilc", "654321");
		MainFrg main = open(MainFrg.class, new Intent().putExtra("tabId", 1).putExtra("cid", 2));
		View v = frg(main);
		assertEquals(products("2"), url(v));
		v.findViewById(R.id.btn_app_title_menu).performClick();
		Intent request = waitStarted(AppSearch.class);
		AppSearch s = open(AppSearch.class, request);
		type(s, R.id.app_search_edt, "稳盈");
		click(s, R.id.app_search_back);
		shadowOf(main).receiveResult(request, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		assertEquals(products("2") + "&keys=%E7%A8%B3%E7%9B%88", url(v));
		assertEquals("您搜索了'稳盈'", toast());
		v.findViewById(R.id.tv_custom).performClick();
		category(main, waitStarted(CategoryAct.class), 4);
		assertEquals(products("6"), url(v));
		click(main, R.id.rb_main_tab_1);
		sp.setToken("t2");
		click(main, R.id.rb_main_tab_2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://m.app-backend.example/products/index.html?uid=2&token=t2&cid=6&p=1&pagesize=20", url(v));
	}

	@Test
	public void searchButtonFollowsTextAndTapOutsideCloses() {
		AppSearch s = open(AppSearch.class);
		Button b = (Button) s.findViewById(R.id.app_search_back);
		assertEquals("取消", b.getText().toString());
		type(s, R.id.app_search_edt, "鑫");
		assertEquals("搜索", b.getText().toString());
		type(s, R.id.app_search_edt, "");
		assertEquals("取消", b.getText().toString());
		int h = s.findViewById(R.id.touch_area).getHeight();
		assertTrue(h > 0);
		s.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, h - 1, 0));
		assertFalse(s.isFinishing());
		s.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, h + 50, 0));
		assertTrue(s.isFinishing());
	}

	@Test
	public void categoryReturnsStoresAndMarksEachCid() {
		int[] cids = { 0, 2, 3, 4, 6, 5 };
		for (int i = 0; i < 6; i++) {
			CategoryAct c = open(CategoryAct.class);
			ListView lv = (ListView) c.findViewById(R.id.tab03_cate_lv);
			assertEquals(6, lv.getAdapter().getCount());
			for (int j = 0; j < 6; j++) {
				int shown = lv.getAdapter().getView(j, null, lv).findViewById(R.id.iv_menu_check).getVisibility();
				assertEquals("row " + j + " after " + (i - 1), j == i - 1, shown == View.VISIBLE);
			}
			item(lv, i);
			assertEquals(200, shadowOf(c).getResultCode());
			assertEquals(cids[i], shadowOf(c).getResultIntent().getIntExtra("cid", -1));
			assertEquals(cids[i], sp.getCateId());
		}
	}

	@Test
	public void moreTabOpensGiftsFeedbackPhoneAndAbout() throws Exception {
		MainFrg main = open(MainFrg.class);
		waitFor(() -> PHONE.equals(sp.getPhone()));
		click(main, R.id.rb_main_tab_5);
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = (ListView) frg(main).findViewById(R.id.tab05_more_lv);
		Class<?>[] to = { GiftsAct.class, FeedBackAct.class, null, AboutUsAct.class };
		for (int i = 0; i < to.length; i++) {
			item(lv, i);
			if (to[i] != null) {
				assertEquals(to[i].getName(), started().getComponent().getClassName());
			}
		}
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals(PHONE, ((TextView) d.findViewById(R.id.tv_dialog_phone)).getText().toString());
	}
}
