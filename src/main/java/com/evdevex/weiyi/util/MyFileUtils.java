package com.evdevex.weiyi.util;

import android.os.Environment;

public class MyFileUtils {

	private static MyFileUtils instance = new MyFileUtils();

	public static MyFileUtils getInstance() {
		return instance;
	}

	/** SD卡根目录，以"/"结尾 */
	public String getSDPath() {
		return Environment.getExternalStorageDirectory().getPath() + "/";
	}
}
