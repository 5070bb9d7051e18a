/*
 * One eagerly made shared instance returns the external storage root with a trailing slash, or
 * null when storage is not mounted.
 */
package com.evdevex.weiyi.util;

import android.os.Environment;

public class MyFileUtils {

	private static MyFileUtils instance = new MyFileUtils();

	public static MyFileUtils getInstance() {
		return instance;
	}

	/** SD卡根目录，以"/"结尾；没有SD卡时为null */
	public String getSDPath() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		return Environment.getExternalStorageDirectory().getPath() + "/";
	}
}
