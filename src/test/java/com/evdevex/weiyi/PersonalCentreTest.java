/*
 * Drives the member centre shown on tab index 2 of MainFrg against AppCase's backend server, after
 * logging a member in. Each test reads badge and title TextViews from the fragment's view, clicks
 * entries, and compares the screen that was started as rendered by next(). The manager test edits
 * the server's private JSON store through reflection, so those edits have to happen before
 * centre() logs in and loads the counts. The web-screen tests check the URL each screen loads and
 * the title it takes.
 */
package com.evdevex.weiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import backend.BackendServer;

import com.evdevex.weiyi.Act.Tab03.Tab03AllBook;
import com.evdevex.weiyi.Act.Tab03.Tab03Collect;
import com.evdevex.weiyi.Act.Tab03.Tab03Commission;
import com.evdevex.weiyi.Act.Tab03.Tab03JiFen;
import com.evdevex.weiyi.Act.Tab03.Tab03Notify;
import com.evdevex.weiyi.Act.Tab03.Tab03Remind;
import com.evdevex.weiyi.Act.Tab05.AboutUsAct;
import com.evdevex.weiyi.Act.Tab05.FeedBackAct;
import com.evdevex.weiyi.Act.Tab05.GiftsAct;
import com.evdevex.weiyi.Act.TabLogin.ExchangeGifts;
import com.evdevex.weiyi.App.Constant;
import com.evdevex.weiyi.App.MainFrg;
import com.evdevex.weiyi.util.Util;

public class PersonalCentreTest extends AppCase {
	/**
	 * Casts the found view to TextView, so an id that is missing from v throws instead of
	 * returning text.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static boolean shown(View v, int id) {
		return v.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The next started screen's simple name and extras. */
	String next() {
		Intent i = started();
		// The regex drops everything up to the last dot, so a full class name ending in
		// ".Tab03AllBook" with a status extra of 0 becomes "Tab03AllBook status=0". With no
		// extras, getExtras is null and only the name is returned. With several extras, their
		// order follows the Bundle's key set.
		String s = i.getComponent().getClassName().replaceAll(".*\\.", "");
		Bundle b = i.getExtras();
		for (String k : b == null ? new String[0] : b.keySet().toArray(new String[0])) {
			s += " " + k + "=" + b.get(k);
		}
		return s;
	}

	View centre(String name, String password) throws Exception {
		login(name, password);
		// Opening MainFrg with tabId 2 lands on the centre, and HomeProductTest.frg supplies the
		// view the assertions search.
		return HomeProductTest.frg(open(MainFrg.class, new Intent().putExtra("tabId", 2)));
	}

	@Test
	public void centreShowsServerCountsAndOpensItsScreens() throws Exception {
		View v = centre("lilc", "654321");
		// The counts arrive asynchronously, so the test waits for the stored subscribe cash before
		// comparing the stored status counts.
		waitFor(() -> "230000.00".equals(sp.getSubscribe_cash()));
		assertEquals(Arrays.asList("1", "3", "2", "1", "1", "2", "3"), Arrays.asList(sp.getStatus_0(), sp.getStatus_1(),
				sp.getStatus_2(), sp.getStatus_4(), sp.getStatus_5(), sp.getStatus_7(), sp.getNotice_total()));
		assertEquals("理财师个人中心", text(v, R.id.tv_app_title_text));
		// Shows how the stored values reach the badges: 230000.00 is shown as "23万". status_0 of 1
		// is shown as "(1)", and the notice total 3 goes to num_title_msg. Statuses 1, 2, 4, 5 and
		// 7 fill num_uncheck through num_ok in that order.
		assertEquals("23万 (1) 3 3 2 1 1 2", text(v, R.id.tab03_value) + " " + text(v, R.id.TextView01) + " " + text(v, R.id.num_title_msg) + " "
				+ text(v, R.id.num_uncheck) + " " + text(v, R.id.num_unpay) + " " + text(v, R.id.num_unok) + " "
				+ text(v, R.id.num_unsetup) + " " + text(v, R.id.num_ok));
		// ids[i] pairs with to[i], so both arrays must keep the same length and order. Both the
		// title menu and the last row open Tab03Notify, and the booking rows pass the status codes
		// 0, 1, 2, 4, 5 and 7, with no 3 or 6.
		int[] ids = { R.id.btn_app_title_menu, R.id.tab03_value, R.id.tab03_detail, R.id.tab03_ll_1, R.id.tab03_btn_uncheck,
				R.id.tab03_btn_unpaid, R.id.tab03_btn_unok, R.id.tab03_btn_undeal, R.id.tab03_btn_deal, R.id.tab03_ll_2,
				R.id.tab03_ll_3, R.id.tab03_ll_4, R.id.tab03_ll_5, R.id.tab03_ll_6 };
		String[] to = { "Tab03Notify", "Tab03Commission", "Tab03Commission", "Tab03AllBook status=0", "Tab03AllBook status=1",
				"Tab03AllBook status=2", "Tab03AllBook status=4", "Tab03AllBook status=5", "Tab03AllBook status=7",
				"Tab03MyData", "Tab03Collect", "Tab03Remind", "Tab03JiFen flag=50", "Tab03Notify" };
		for (int i = 0; i < ids.length; i++) {
			v.findViewById(ids[i]).performClick();
			assertEquals(to[i], next());
		}
		// The exit row logs out: Login starts with isToken=true, the token is emptied and both
		// login flags end up false.
		v.findViewById(R.id.ll_exit).performClick();
		assertEquals("Login isToken=true", next());
		assertEquals("", sp.getToken());
		assertFalse(Constant.isLogin || sp.getIsLogin());
	}

	@Test
	public void managerCentreCapsBadgesAt99AndHidesZero() throws Exception {
		// Reaches BackendServer's private data field so that rows added here are served on the
		// next request.
		Field f = BackendServer.class.getDeclaredField("data");
		f.setAccessible(true);
		JSONObject data = (JSONObject) f.get(server);
		JSONArray bookings = data.getJSONArray("bookings");
		// Adding 120 bookings of status 1 and 120 notices for uid 1 pushes both counts past 99,
		// which exercises the 99 cap on num_uncheck and num_title_msg.
		for (int i = 0; i < 120; i++) {
			bookings.put(new JSONObject().put("uid", "1").put("cash", "1").put("status", "1"));
			data.getJSONArray("notices").put(new JSONObject().put("uid", "1"));
		}
		View v = centre("zhangjl", "123456");
		waitFor(() -> "99".equals(text(v, R.id.num_uncheck)));
		assertEquals("99 (1) 1 100万", text(v, R.id.num_title_msg) + " " + text(v, R.id.TextView01) + " " + text(v, R.id.num_unok) + " " + text(v, R.id.tab03_value));
		assertTrue(shown(v, R.id.ll_title_msg) && shown(v, R.id.ll_unok));
		assertEquals("渠道经理个人中心", text(v, R.id.tv_app_title_text));
		// For this member the title changes, and the head account and rows 3 and 5 are hidden; row
		// 51 opens the planners page with flag 51.
		assertFalse(shown(v, R.id.head_account) || shown(v, R.id.tab03_ll_3) || shown(v, R.id.tab03_ll_5));
		v.findViewById(R.id.tab03_ll_51).performClick();
		assertEquals("Tab03JiFen flag=51", next());
		// Handing every status-4 booking to uid 0 drops this member's count to zero. Switching to
		// tab 4 and back to tab 3 reloads the centre, after which the zero count hides ll_unok.
		for (int i = 0; i < bookings.length(); i++) {
			if (bookings.getJSONObject(i).getString("status").equals("4")) {
				bookings.getJSONObject(i).put("uid", "0");
			}
		}
		MainFrg main = (MainFrg) v.getContext();
		click(main, R.id.rb_main_tab_4);
		click(main, R.id.rb_main_tab_3);
		waitFor(() -> !shown(v, R.id.ll_unok));
		// Util.getNum cases: values of 10000 or more are divided by 10000 and suffixed with 万,
		// keeping the significant digits. For example, 12345.5 becomes "1.23455万" and 150000
		// becomes "15万". 500.00 stays as it is, and null gives "0.00".
		String[][] num = { { "12300.00", "1.23万" }, { "12345.5", "1.23455万" }, { "150000", "15万" }, { "123450", "12.345万" },
				{ "500.00", "500.00" }, { null, "0.00" } };
		for (String[] n : num) {
			assertEquals(n[1], Util.getNum(n[0]));
		}
	}

	@Test
	public void pointsAndPlannersTakeTheirTitleFromThePage() throws Exception {
		login("lilc", "654321");
		// Flag 50 loads the points page and flag 51 the planners page, both carrying uid and
		// token. The screen title is then replaced by the loaded page's title, which is the last
		// path word here.
		for (String[] f : new String[][] { { "50", "points" }, { "51", "planners" } }) {
			Tab03JiFen j = open(Tab03JiFen.class, new Intent().putExtra("flag", f[0]));
			assertEquals("http://m.wealth.example/ucenter/" + f[1] + ".html?uid=2&token=" + sp.getToken(),
					HomeProductTest.url(j.getWindow().getDecorView()));
			waitFor(() -> f[1].equals(text(j.getWindow().getDecorView(), R.id.tv_app_title_text)));
		}
		// Without a flag extra, Tab03JiFen shows an error toast and finishes.
		Tab03JiFen j = open(Tab03JiFen.class);
		assertEquals("程序异常，请退出重登录", toast());
		assertTrue(j.isFinishing());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void webScreensLoadTheirPageWithTitle() throws Exception {
		login("lilc", "654321");
		String q = "?uid=2&token=" + sp.getToken(), w = "http://m.wealth.example/ucenter/", a = "http://m.appsite.example/";
		Object[][] screens = { { Tab03AllBook.class, w + "booking.html" + q + "&status=2", "待付款项目" },
				{ Tab03Commission.class, w + "commission.html" + q, "佣金明细" }, { Tab03Collect.class, w + "collect.html" + q, "我的收藏" },
				{ Tab03Notify.class, w + "notice.html" + q, "推送通知" }, { Tab03Remind.class, w + "exprie.html" + q, "到期提醒" },
				{ GiftsAct.class, a + "gifts.html" + q, "积分奖励" }, { FeedBackAct.class, a + "feedback.html" + q, "意见反馈" },
				{ AboutUsAct.class, a + "about.html", "关于我们" }, { ExchangeGifts.class, a + "exchange.html?id=9", "我要兑换" },
				{ MainFrg.class, a + "about/cooperate.html" + q, "新手指南" } };
		for (Object[] s : screens) {
			// Every screen gets the same intent. The expected URLs show which extras are used:
			// only Tab03AllBook adds status=2, ExchangeGifts loads the url extra as given, and
			// tabId 3 makes MainFrg show the guide page.
			Intent in = new Intent().putExtra("status", 2).putExtra("url", (String) s[1]).putExtra("tabId", 3);
			Activity act = open((Class<Activity>) s[0], in);
			// MainFrg is checked through its fragment view; the other screens are checked through
			// their window's decor view.
			View v = act instanceof MainFrg ? HomeProductTest.frg((MainFrg) act) : act.getWindow().getDecorView();
			assertEquals(s[1], HomeProductTest.url(v));
			assertEquals(s[2], text(v, R.id.tv_app_title_text));
		}
	}
}
