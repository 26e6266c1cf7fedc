/*
 * Returns the app's version name, or an empty string if the lookup throws, and the path of the
 * app's folder on external storage.
 */
package hg.zp.utils;

import android.content.Context;
import android.os.Environment;

/**
 * 版本名与本应用在存储卡上的目录
 */
public class AppUtils {

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** 存储卡上的本应用目录，以 / 结尾 */
	public static String getMyCacheDir() {
		return Environment.getExternalStorageDirectory().getPath() + "/hgzp/";
	}
}
