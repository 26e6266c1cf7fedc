/*
 * Writes a string as UTF-8 into a file, replacing what was there; errors are printed and
 * swallowed.
 */
package hg.zp.save;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 收藏：把收藏内容（字符串）写入收藏文件
 */
public class SaveImg2Cache {

	public void saveStr2File(Context context, String str, File file) {
		try {
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(str.getBytes("UTF-8"));
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
