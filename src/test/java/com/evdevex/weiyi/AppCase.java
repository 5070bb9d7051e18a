package com.evdevex.weiyi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import com.evdevex.weiyi.Act.TabLogin.Login;
import com.evdevex.weiyi.App.Constant;
import com.evdevex.weiyi.enity.UserData;

/** Test helper: the backend stand-in behind the proxy setting, the app's state reset, and screen helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
	protected BackendServer server;
	protected Application app;
	protected UserData sp;

	@Before
	public void startBackend() throws Exception {
		server = BackendServer.start();
		app = RuntimeEnvironment.getApplication();
		sp = new UserData(app);
		Constant.isLogin = false;
		Constant.isManager = false;
		Constant.checkId = -1;
		tools.app.AndroidApplication.getInstance().backKeyPressed = false;
		tools.app.AndroidApplication.getInstance().getActivities().clear();
	}

	@After
	public void stopBackend() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (network replies arrive from other threads). */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue("condition not met in time", false);
	}

	protected <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(app, screen));
	}

	protected <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
	}

	/** The next activity started, or null. */
	protected Intent started() {
		return shadowOf(app).getNextStartedActivity();
	}

	protected Intent waitStarted(final Class<?> screen) throws Exception {
		final Intent[] found = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Intent i;
				while ((i = started()) != null) {
					if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
						found[0] = i;
					}
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected void waitToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(toast());
			}
		});
	}

	protected static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	protected static void click(Activity screen, int id) {
		View v = screen.findViewById(id);
		v.performClick();
	}

	/** Logs the member in through the Login screen and waits for the main screen. */
	protected void login(String name, String password) throws Exception {
		Login login = open(Login.class);
		type(login, R.id.edt_register_phonenumber, name);
		type(login, R.id.edt_register_pw, password);
		click(login, R.id.btn_register_login);
		waitStarted(com.evdevex.weiyi.App.MainFrg.class);
	}
}
