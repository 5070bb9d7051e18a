package com.evdevex.weiyi;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evdevex.weiyi.Act.Tab03.*;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyDataTest extends AppCase {
	private static final int[] INFO = {R.id.user_name, R.id.user_mobile, R.id.user_email, R.id.user_address};
	private static final int[] BANK = {R.id.et_account_name, R.id.et_account_cardid, R.id.et_bank, R.id.et_account_bank};

	private static String text(Activity s, int id) {
		return ((TextView) s.findViewById(id)).getText().toString();
	}

	/** Each field in turn left blank (the others good) gives its message and sends nothing (no request dialog). */
	private void checks(Activity s, int submit, int[] ids, String[] good, String... msgs) {
		int dialogs = ShadowDialog.getShownDialogs().size();
		for (int i = 0; i < ids.length; i++) {
			for (int j = 0; j < ids.length; j++) {
				type(s, ids[j], i == j ? " " : good[j]);
			}
			ShadowToast.reset();
			click(s, submit);
			assertEquals(msgs[Math.min(i, msgs.length - 1)], toast());
		}
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void myDataMenuOpensItsScreens() throws Exception {
		login("lilc", "654321");
		ListView lv = (ListView) open(Tab03MyData.class).findViewById(R.id.tab03_my_data_lv);
		Class<?>[] to = {Tab03UserInfo.class, Tab03UpdatePwd.class, Tab03Account.class};
		assertEquals(3, lv.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			lv.performItemClick(null, i, i);
			assertEquals(to[i].getName(), started().getComponent().getClassName());
		}
		login("zhangjl", "123456");
		lv = (ListView) open(Tab03MyData.class).findViewById(R.id.tab03_my_data_lv);
		assertEquals(2, lv.getAdapter().getCount());
	}

	@Test
	public void userInfoUpdateIsStored() throws Exception {
		login("zhangjl", "123456");
		sp.setAddress("");
		Tab03UserInfo s = open(Tab03UserInfo.class);
		assertEquals("zhangjl", text(s, R.id.user_name));
		assertEquals("13800000001", text(s, R.id.user_mobile));
		assertEquals(View.GONE, s.findViewById(R.id.fl_address).getVisibility());
		assertTrue(((RadioButton) s.findViewById(R.id.tab03_man)).isChecked());
		click(s, R.id.tab03_woman);
		type(s, R.id.user_email, "z@w.example");
		click(s, R.id.bt_user_submit);
		waitToast("保存成功");
		JSONObject m = server.member("zhangjl");
		assertEquals("2", m.get("gender"));
		assertEquals("z@w.example", m.get("email"));
		assertEquals("2", sp.getGender());
		assertEquals("controller=member&action=update", server.query("member/update"));
	}

	@Test
	public void userInfoNeedsAllFields() throws Exception {
		login("lilc", "654321");
		checks(open(Tab03UserInfo.class), R.id.bt_user_submit, INFO, new String[] {"lilc", "138", "l@w.example", "京"}, "请完善信息！");
	}

	@Test
	public void changePasswordByCodeToStoredMobile() throws Exception {
		login("zhangjl", "123456");
		Tab03UpdatePwd s = open(Tab03UpdatePwd.class);
		click(s, R.id.update_get_code);
		waitFor(() -> text(s, R.id.update_code).length() > 0);
		assertEquals(server.lastCode("13800000001", "pass"), text(s, R.id.update_code));
		type(s, R.id.update_pwd, "abc123");
		type(s, R.id.update_sure_pwd, "abc123");
		click(s, R.id.bt_update_submit);
		waitFor(s::isFinishing);
		assertEquals("abc123", server.member("zhangjl").get("password"));
		assertEquals("abc123", sp.getPwd());
		assertEquals("controller=member&action=updatepass", server.query("member/updatepass"));
	}

	@Test
	public void changePasswordChecks() {
		Tab03UpdatePwd s = open(Tab03UpdatePwd.class);
		int[] ids = {R.id.update_code, R.id.update_pwd, R.id.update_sure_pwd};
		checks(s, R.id.bt_update_submit, ids, new String[] {"1", "a", "a"}, "请输入验证码", "输入新密码");
		type(s, R.id.update_sure_pwd, "b");
		click(s, R.id.bt_update_submit);
		assertEquals("密码不一致", toast());
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}

	@Test
	public void bankAccountBindIsStoredAndPrefilled() throws Exception {
		login("lilc", "654321");
		Tab03Account s = open(Tab03Account.class);
		String[] bank = {"李理财", "6222000011112222", "建设银行", "朝阳支行"};
		for (int i = 0; i < 4; i++) {
			type(s, BANK[i], bank[i]);
		}
		click(s, R.id.bt_user_submit);
		waitToast("保存成功");
		JSONObject m = server.member("lilc");
		assertEquals("controller=member&action=bindbank", server.query("member/bindbank"));
		Activity again = open(Tab03Account.class);
		String[] keys = {"bank_name", "bank_num", "bank_title", "bank_subtitle"};
		for (int i = 0; i < 4; i++) {
			assertEquals(bank[i], m.get(keys[i]));
			assertEquals(bank[i], text(again, BANK[i]));
		}
	}

	@Test
	public void bankAccountNeedsAllFields() {
		checks(open(Tab03Account.class), R.id.bt_user_submit, BANK, new String[] {"a", "1", "b", "c"}, "请完善信息！");
	}
}
