/*
 * Application subclass that adds nothing and defers startup to the library's AndroidApplication.
 */
package com.evdevex.weiyi.App;

import android.annotation.SuppressLint;

@SuppressLint("CommitPrefEdits")
public class Application extends tools.app.AndroidApplication {
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
