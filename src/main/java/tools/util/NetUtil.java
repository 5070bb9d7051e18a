/*
 * Connectivity checks on the active network from ConnectivityManager. With no active network both
 * return false. isWifi looks only at the network type, checkNet only at whether it is connected.
 */
package tools.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

	public static boolean isWifi(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean checkNet(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}
}
