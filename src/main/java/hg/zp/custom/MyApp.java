/*
 * Application that stores the screen size and the external cache path in static fields at startup,
 * so any code can read them without a Context.
 */
package hg.zp.custom;

import android.app.Application;

/**
 * 旧版界面共用的状态：屏幕宽高（Loading 写入）、缓存目录、推送带来的文章id与缩略图地址。
 * 界面用 (MyApp) getApplication() 取得它，所以清单中的 Application 须是它或它的子类。
 */
public class MyApp extends Application {
	/** 屏幕宽高（像素），启动时取自屏幕，Loading 再写入 */
	public static int screenWidth;
	public static int screenHeight;
	/** 推送消息带来的文章id与缩略图地址，UiHaveSlide 打开后清空 */
	public static String sID = "";
	public static String sIcoUrl = "";
	/** 外部缓存目录（栏目数据库所在处） */
	public static String sCacheDir = "";

	@Override
	public void onCreate() {
		super.onCreate();
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		// String.valueOf turns a null cache directory into the text "null" rather than an empty
		// string.
		sCacheDir = String.valueOf(getExternalCacheDir());
	}

	/** 移动定制版不联网加载；本版为 false */
	public static boolean isCMCC() {
		return false;
	}

	/**
	 * The setters write the same static fields, so every reader sees the new values.
	 */
	public void setScreenWidth(int width) {
		screenWidth = width;
	}

	public void setScreenHeight(int height) {
		screenHeight = height;
	}

	public int getScreenWidth() {
		return screenWidth;
	}
}
