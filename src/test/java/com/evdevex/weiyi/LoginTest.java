package com.evdevex.weiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import org.junit.Test;

import com.evdevex.weiyi.Act.TabLogin.Login;

public class LoginTest extends AppCase {
	@Test
	public void goodLoginStoresMemberAndOpensMain() throws Exception {
		assertTrue(((CheckBox) open(Login.class).findViewById(R.id.cb_login_remember_psw)).isChecked());
		login("zhangjl", "123456");
		assertTrue(sp.getIsLogin());
		assertEquals(server.member("zhangjl").getString("token"), sp.getToken());
		assertEquals("true", sp.getIsManager());
		assertEquals("123456", sp.getPwd());
		assertEquals("controller=member&action=login", server.query("member/login"));
		waitFor(() -> sp.getId().equals(server.member("zhangjl").optString("push_id")));
		Login again = open(Login.class);
		((CheckBox) again.findViewById(R.id.cb_login_remember_psw)).setChecked(false);
		type(again, R.id.edt_register_phonenumber, "zhangjl");
		type(again, R.id.edt_register_pw, "123456");
		click(again, R.id.btn_register_login);
		waitStarted(com.evdevex.weiyi.App.MainFrg.class);
		assertEquals("", sp.getPwd());
		assertEquals("", sp.getRememberPwd());
	}
}
