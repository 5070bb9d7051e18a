/*
 * Covers how the app reacts to pushes and server replies. Opened-notification broadcasts open a
 * screen chosen by their type. A reply reporting a login from another device logs the member out
 * and returns to Login. A connection that cannot be made shows the network error toast. All three
 * use AppCase's server, session store and wait helpers.
 */
package com.evdevex.weiyi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.net.ServerSocket;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;

import com.evdevex.weiyi.Act.Tab03.Tab03AllBook;
import com.evdevex.weiyi.Act.Tab03.Tab03Notify;
import com.evdevex.weiyi.Act.TabLogin.Login;
import com.evdevex.weiyi.App.Constant;
import com.evdevex.weiyi.App.MainFrg;

public class PushRepliesTest extends AppCase {
	@Test
	public void openedNotificationOpensTheScreenItsTypeNames() {
		// types[i] pairs with statuses[i]. "notice" opens Tab03Notify with no status, so the
		// default -1 is read. Each "statusN" opens Tab03AllBook with a status code, and the
		// numbering skips codes: "status3" gives 4, "status4" gives 5 and "status5" gives 7.
		String[] types = { "notice", "status0", "status1", "status2", "status3", "status4", "status5" };
		int[] statuses = { -1, 0, 1, 2, 4, 5, 7 };
		for (int i = 0; i < types.length; i++) {
			app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("com.evdevex.weiyi")
					.setPackage("com.evdevex.weiyi").putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"" + types[i] + "\"}"));
			// Idling the main looper delivers the broadcast and runs the receiver before started()
			// reads the next intent.
			shadowOf(Looper.getMainLooper()).idle();
			Intent opened = started();
			assertEquals((i == 0 ? Tab03Notify.class : Tab03AllBook.class).getName(), opened.getComponent().getClassName());
			assertEquals(statuses[i], opened.getIntExtra("status", -1));
		}
	}

	@Test
	public void replyOf502ClearsMemberAndOpensLogin() throws Exception {
		login("zhangjl", "123456");
		// Waits until the server record holds a push id, then replaces its token so the token the
		// app stored no longer matches on the next request.
		waitFor(() -> !server.member("zhangjl").optString("push_id").isEmpty());
		server.member("zhangjl").put("token", "token-of-another-device");
		MainFrg main = open(MainFrg.class);
		click(main, R.id.rb_main_tab_3);
		assertTrue(waitStarted(Login.class).getBooleanExtra("isToken", false));
		assertEquals("有别的设备登录您的账户,请确认后重新登录", toast());
		assertFalse(Constant.isLogin || sp.getIsLogin());
		assertEquals("", sp.getToken() + sp.getId());
		assertTrue(main.isFinishing());
	}

	@Test
	public void networkFailureShowsNetworkError() throws Exception {
		// Binding a socket and closing it leaves a port that nothing listens on. Pointing
		// http.proxyPort at that port makes proxied requests fail to connect.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		Login login = open(Login.class);
		type(login, R.id.edt_register_phonenumber, "zhangjl");
		type(login, R.id.edt_register_pw, "123456");
		click(login, R.id.btn_register_login);
		waitToast("网络异常,请稍后尝试");
		assertFalse(sp.getIsLogin());
	}
}
