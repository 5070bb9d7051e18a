/*
 * Static helpers for external storage and APK install. getSdPath returns the root path whether or
 * not storage is mounted, and existSdcard reports the mount state. The install intent views the
 * file as a package archive, and FLAG_ACTIVITY_NEW_TASK lets it start from a non-activity context.
 */
package tools.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class AndroidUtil {

	public static boolean existSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getSdPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static void installApk(Context context, File file) {
		context.startActivity(getInstallApkIntent(file));
	}

	public static Intent getInstallApkIntent(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
