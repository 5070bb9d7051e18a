/*
 * Calls Util helpers directly against screens opened through AppCase. It covers MD5 and SMS-code
 * reply parsing, dial, call and share intents, badges, and both routes back to Login. started()
 * hands out the next started intent or null, so each check consumes intents in the order they were
 * started.
 */
package com.evdevex.weiyi;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdevex.weiyi.Act.Tab03.Tab03MyData;
import com.evdevex.weiyi.Act.TabLogin.Login;
import com.evdevex.weiyi.App.Constant;
import com.evdevex.weiyi.enity.SmsCodeInfo;
import com.evdevex.weiyi.util.Util;

import org.junit.Test;

public class UtilTest extends AppCase {
	@Test
	public void md5AndSmsReply() {
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", Util.getMd5Value(""));
		// A reply with status "200" becomes an SmsCodeInfo holding data.code; the reply with
		// status "400" yields null.
		SmsCodeInfo c = (SmsCodeInfo) Util.setSmscodeInfo("{\"status\":\"200\",\"info\":\"ok\",\"data\":{\"code\":\"482913\"}}", null);
		assertEquals("482913", c.getCode());
		assertNull(Util.setSmscodeInfo("{\"status\":\"400\",\"info\":\"x\",\"data\":null}", null));
	}

	@Test
	public void dialCallShareAndBadge() {
		Activity a = open(Tab03MyData.class);
		Util.doDialog(a, "4008601234");
		Intent i = started();
		assertEquals(Intent.ACTION_DIAL, i.getAction());
		assertEquals("tel:4008601234", i.getDataString());
		Util.call(a, "4008601234");
		assertEquals(Intent.ACTION_CALL, started().getAction());
		// An empty number only toasts, and started() then returns null because no intent was
		// started.
		Util.call(a, "");
		assertEquals("电话号码有误！", toast());
		assertNull(started());
		Util.shareMsg(a, "分享", "标题", "正文", null);
		i = started();
		assertEquals(Intent.ACTION_CHOOSER, i.getAction());
		i = i.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", i.getType());
		assertEquals("正文", i.getStringExtra(Intent.EXTRA_TEXT));
		View target = a.findViewById(R.id.tv_app_title_text);
		// showBadge wraps the target in a parent whose second child holds the badge text, and the
		// assertion relies on index 1.
		Util.showBadge(a, target, "5");
		ViewGroup box = (ViewGroup) target.getParent();
		assertEquals("5", ((TextView) box.getChildAt(1)).getText().toString());
	}

	@Test
	public void toLoginClearsMemberAndOpensLogin() throws Exception {
		login("lilc", "654321");
		Activity a = open(Tab03MyData.class);
		// toLogin clears the token and both login flags, finishes the activity it was given and
		// starts Login with isToken=true.
		Util.toLogin(a);
		Intent i = started();
		assertEquals(Login.class.getName(), i.getComponent().getClassName());
		assertTrue(i.getBooleanExtra("isToken", false));
		assertEquals("", sp.getToken());
		assertFalse(sp.getIsLogin() || Constant.isLogin);
		assertTrue(a.isFinishing());
		// The member logs in again because toLogin cleared the session. toLogin2 takes the
		// application context, toasts, starts Login with FLAG_ACTIVITY_CLEAR_TASK and empties the
		// stored id.
		login("lilc", "654321");
		Util.toLogin2(app);
		assertEquals("您还未登录，请登录!", toast());
		i = started();
		assertEquals(Login.class.getName(), i.getComponent().getClassName());
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertEquals("", sp.getId());
	}
}
