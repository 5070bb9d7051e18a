package com.evdevex.weiyi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.RadioButton;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.taptwo.android.widget.ViewFlow;

import com.evdevex.weiyi.Act.TabLogin.HelloAct;
import com.evdevex.weiyi.Act.TabLogin.Login;
import com.evdevex.weiyi.App.MainFrg;

public class LaunchTest extends AppCase {
	private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

	private boolean pushAnswers() {
		boolean[] answered = { false };
		JPushInterface.setAlias(app, "a", (code, alias, tags) -> answered[0] = true);
		return answered[0];
	}

	private void idle(long ms) {
		looper.idleFor(Duration.ofMillis(ms));
	}

	private String next() {
		return started().getComponent().getClassName();
	}

	@Test
	public void firstLaunchGuideFlipsByItselfAndLastPageEntersMain() {
		JPushInterface.resumePush(app);
		HelloAct hello = open(HelloAct.class);
		idle(0);
		assertFalse(pushAnswers());
		ViewFlow flow = (ViewFlow) hello.findViewById(R.id.viewflow);
		assertEquals(5, flow.getAdapter().getCount());
		for (int page = 1; page <= 5; page++) {
			idle(4500);
			assertEquals(Math.min(page, 4), flow.getSelectedItemPosition());
		}
		assertTrue(hello.findViewById(R.id.viewflowindic).getWidth() > 0);
		assertNull(started());
		flow.getSelectedView().performClick();
		assertEquals(MainFrg.class.getName(), next());
		assertTrue(hello.isFinishing());
	}

	@Test
	public void laterLaunchOpensMainAfterTwoSecondsWithPushResumed() {
		sp.setIsFirst(1);
		sp.setIsLogin(true);
		JPushInterface.stopPush(app);
		HelloAct hello = open(HelloAct.class);
		assertTrue(pushAnswers());
		assertNull(hello.findViewById(R.id.viewflow));
		idle(1900);
		assertNull(started());
		idle(100);
		assertEquals(MainFrg.class.getName(), next());
		assertTrue(hello.isFinishing());
	}

	private static boolean shown(MainFrg main, int id) {
		return main.findViewById(id) != null && main.findViewById(id).isShown();
	}

	@Test
	public void tabsSwitchAndPersonalCentreAsksForLoginWhenLoggedOut() {
		MainFrg main = open(MainFrg.class);
		assertTrue(shown(main, R.id.home));
		click(main, R.id.rb_main_tab_5);
		idle(0);
		assertTrue(shown(main, R.id.tab05_more_lv));
		assertFalse(shown(main, R.id.home));
		click(main, R.id.rb_main_tab_3);
		idle(0);
		assertEquals("您还未登录，请登录!", toast());
		Intent login = started();
		assertEquals(Login.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("isToken", false));
		assertTrue(((RadioButton) main.findViewById(R.id.rb_main_tab_5)).isChecked());
		assertFalse(((RadioButton) main.findViewById(R.id.rb_main_tab_3)).isChecked());
		assertTrue(shown(main, R.id.tab05_more_lv));
	}

	@Test
	public void backKeyGoesBackInWebPageElseMustBePressedTwice() {
		MainFrg main = open(MainFrg.class);
		WebView web = (WebView) main.findViewById(R.id.home);
		shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
		shadowOf(web).pushEntryToHistory("http://m.app-backend.example/p2.html");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertNull(toast());
		click(main, R.id.rb_main_tab_4);
		idle(0);
		WebView guide = (WebView) main.findViewById(R.id.tab04_join_us);
		shadowOf(guide).pushEntryToHistory(shadowOf(guide).getLastLoadedUrl());
		shadowOf(guide).pushEntryToHistory("http://m.appsite.example/p2.html");
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, shadowOf(guide).getGoBackInvocations());
		assertNull(toast());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出", toast());
		main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}
}
