/*
 * Every read and write goes to the private preferences file preUser, so the values stay visible to
 * any code that reads that file by name. Writes use commit, which saves synchronously, and clear
 * wipes every key at once.
 */
package hg.zp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户登录信息（loginid、sNickName、sUserName、imgUrl、sFrom）的存取，存在 preUser 中，
 * 旧版界面直接读 preUser 的 sNickName 也能读到
 */
public class SPUtils {
	private static final String FILE_NAME = "preUser";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return sp(context).getString(key, defValue);
	}

	public static void setString(Context context, String key, String value) {
		sp(context).edit().putString(key, value).commit();
	}

	/** 清除全部登录信息（退出登录） */
	public static void clear(Context context) {
		sp(context).edit().clear().commit();
	}
}
