/*
 * Holds a Context for instance methods that manage an images folder in the app's external cache,
 * save bitmaps there as JPEG, and append timestamped lines to a log file in the external files
 * folder. A static helper reads a text asset. Every method prints and swallows exceptions instead
 * of throwing them.
 */
package hg.zp.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件工具：图片缓存目录（AsyncImageLoader）、日志文件、读取assets中的文本
 */
public class FileUtil {
	private Context context;

	public FileUtil(Context context) {
		this.context = context;
	}

	/** 图片缓存目录 */
	public String getAbsolutePath() {
		// Created on demand if missing, so every call, including isBitmapExists, touches the file
		// system.
		File dir = new File(context.getExternalCacheDir(), "images");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	public boolean isBitmapExists(String filename) {
		return new File(getAbsolutePath(), filename).exists();
	}

	public void saveBitmap(String filepath, Bitmap bitmap) {
		try {
			FileOutputStream fos = new FileOutputStream(filepath);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 追加一行日志：时间 标题 内容，写到外部文件目录下的 fileName */
	public void writeLog(String title, String content, String fileName) {
		try {
			// The true flag appends, so each call adds one line, in the form time, title, content,
			// to the end of the file.
			FileWriter fw = new FileWriter(new File(context.getExternalFilesDir(null), fileName), true);
			fw.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())
					+ " " + title + " " + content + "\n");
			fw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 读取assets中的文本文件 */
	public static String readAssest(Context context, String fileName) {
		try {
			InputStream is = context.getAssets().open(fileName);
			return new InputStream2String().input2string(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
