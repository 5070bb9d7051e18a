package com.evdevex.weiyi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.evdevex.weiyi.Act.TabLogin.ForgetPswAct;
import com.evdevex.weiyi.Act.TabLogin.Login;
import com.evdevex.weiyi.Act.TabLogin.QuDaoAct;
import com.evdevex.weiyi.Act.TabLogin.RegisterAct;
import com.evdevex.weiyi.Act.TabLogin.XieYi;
import com.evdevex.weiyi.App.MainFrg;

public class AccountTest extends AppCase {
	/** Clicks and checks the toast; a request would have shown its progress dialog. */
	private void refused(Activity screen, int button, String message) {
		click(screen, button);
		assertEquals(message, toast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private String next() {
		return started().getComponent().getClassName();
	}

	@Test
	public void loginRefusesEmptyFieldsAndShowsServerRefusal() throws Exception {
		Login login = open(Login.class);
		refused(login, R.id.btn_register_login, "用户名不能为空");
		type(login, R.id.edt_register_phonenumber, "zhangjl");
		refused(login, R.id.btn_register_login, "请输入密码");
		type(login, R.id.edt_register_pw, "000000");
		click(login, R.id.btn_register_login);
		waitToast("用户名或密码错误");
		assertEquals("", text(login, R.id.edt_register_pw));
		assertFalse(sp.getIsLogin());
		assertNull(started());
	}

	@Test
	public void registerWithSmsCodeThenChannelScreen() throws Exception {
		RegisterAct reg = open(RegisterAct.class);
		click(reg, R.id.tv_protocol);
		assertEquals(XieYi.class.getName(), next());
		type(reg, R.id.edt_register_phonenumber, "13900000009");
		click(reg, R.id.tv_register_send_idycode);
		waitFor(() -> text(reg, R.id.tv_register_send_idycode).endsWith("秒"));
		int left = Integer.parseInt(text(reg, R.id.tv_register_send_idycode).replace("秒", ""));
		assertTrue(left > 115 && left <= 120);
		assertFalse(reg.findViewById(R.id.tv_register_send_idycode).isClickable());
		type(reg, R.id.edt_register_idycode, server.lastCode("13900000009", "reg"));
		type(reg, R.id.edt_register_name, "wangwu");
		type(reg, R.id.edt_register_pw, "abc123");
		type(reg, R.id.edt_register_resure_psw, "abc123");
		click(reg, R.id.cb_register_agreement);
		click(reg, R.id.btn_register);
		waitStarted(QuDaoAct.class);
		JSONObject m = server.member("wangwu");
		assertEquals("13900000009", m.getString("mobile"));
		assertEquals("abc123", m.getString("password"));
		assertEquals("controller=member&action=register", server.query("member/register"));
		assertEquals(m.getString("id"), sp.getId());
		assertTrue(reg.isFinishing());
	}

	@Test
	public void registerChecksPhoneNameAndAgreement() {
		RegisterAct reg = open(RegisterAct.class);
		refused(reg, R.id.tv_register_send_idycode, "请输入手机号！");
		type(reg, R.id.edt_register_phonenumber, "13900000009");
		type(reg, R.id.edt_register_name, "wangwu");
		refused(reg, R.id.btn_register, "请同意条款！");
		click(reg, R.id.cb_register_agreement);
		type(reg, R.id.edt_register_name, "");
		refused(reg, R.id.btn_register, "请完善信息！");
	}

	@Test
	public void channelCodeLogsInWithPushAlias() throws Exception {
		sp.setId("2");
		QuDaoAct qd = open(QuDaoAct.class);
		type(qd, R.id.qudao_code, "WY8801");
		click(qd, R.id.bt_qudao_yes);
		waitStarted(MainFrg.class);
		assertEquals(server.member("lilc").getString("token"), sp.getToken());
		assertTrue(sp.getIsLogin());
		waitFor(() -> "2".equals(server.member("lilc").optString("push_id")));
	}

	@Test
	public void channelCodeRequiredElseSkipOpensMainLoggedOut() {
		sp.setIsLogin(true);
		QuDaoAct qd = open(QuDaoAct.class);
		refused(qd, R.id.bt_qudao_yes, "请填写渠道验证码");
		refused(qd, R.id.bt_qudao_no, "客服正在审核中，请稍候再登录");
		assertEquals(MainFrg.class.getName(), next());
		assertFalse(sp.getIsLogin());
	}

	@Test
	public void forgottenPasswordIsResetWithFilledInCode() throws Exception {
		ForgetPswAct fp = open(ForgetPswAct.class);
		type(fp, R.id.edt_forgetpsw_phonenumber, "13800000002");
		click(fp, R.id.tv_register_send_idycode);
		waitFor(() -> text(fp, R.id.edt_forgetpsw_idycode).length() > 0);
		assertEquals(server.lastCode("13800000002", "forget"), text(fp, R.id.edt_forgetpsw_idycode));
		type(fp, R.id.edt_forgetpsw_newpsw, "888888");
		type(fp, R.id.edt_forgetpsw_resurepsw, "888888");
		click(fp, R.id.btn_forgetpsw_confirm);
		waitFor(fp::isFinishing);
		assertEquals("888888", server.member("lilc").getString("password"));
		assertEquals("controller=member&action=lostpass", server.query("member/lostpass"));
		assertEquals("密码修改成功", toast());
	}

	@Test
	public void forgottenPasswordChecksPhoneCodeAndMatch() {
		ForgetPswAct fp = open(ForgetPswAct.class);
		refused(fp, R.id.btn_forgetpsw_confirm, "请输入手机号");
		type(fp, R.id.edt_forgetpsw_phonenumber, "13800000002");
		refused(fp, R.id.btn_forgetpsw_confirm, "请输入验证码");
		type(fp, R.id.edt_forgetpsw_idycode, "123456");
		refused(fp, R.id.btn_forgetpsw_confirm, "输入新密码");
		type(fp, R.id.edt_forgetpsw_newpsw, "888888");
		type(fp, R.id.edt_forgetpsw_resurepsw, "888889");
		refused(fp, R.id.btn_forgetpsw_confirm, "密码不一致");
	}

	@Test
	public void protocolPageIsLoaded() {
		XieYi page = open(XieYi.class);
		assertEquals("注册使用协议", text(page, R.id.tv_app_title_text));
		assertEquals("http://m.sample-site.example/index/protocol.html",
				shadowOf((WebView) page.findViewById(R.id.notify_web)).getLastLoadedUrl());
	}
}
