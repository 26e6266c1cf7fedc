/*
 * Returns true only when an active network exists and its type is mobile, so having no network
 * counts as not mobile.
 */
package hg.zp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 无图模式用：当前是否用的移动网络（非WiFi）
 */
public class Utils {

	public static boolean is3rd(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}
}
