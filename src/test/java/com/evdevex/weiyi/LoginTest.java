package com.evdevex.weiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoginTest extends AppCase {
	@Test
	public void goodLoginStoresMemberAndOpensMain() throws Exception {
		login("zhangjl", "123456");
		assertTrue(sp.getIsLogin());
		assertEquals(server.member("zhangjl").getString("token"), sp.getToken());
		assertEquals("true", sp.getIsManager());
		assertEquals("123456", sp.getPwd());
		waitFor(() -> sp.getId().equals(server.member("zhangjl").optString("push_id")));
	}
}
