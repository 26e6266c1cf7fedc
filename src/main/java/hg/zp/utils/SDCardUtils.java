/*
 * Overwrites, rather than appends to, the named file in the external files folder with the UTF-8
 * content; null content leaves any earlier file untouched.
 */
package hg.zp.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 把请求返回的内容写到外部文件目录下名为 fileName 的文件（请求失败时界面从这里读缓存）
 */
public class SDCardUtils {

	public static void putLog(Context context, String fileName, String content) {
		if (content == null) {
			return;
		}
		try {
			FileOutputStream fos = new FileOutputStream(new File(context.getExternalFilesDir(null), fileName));
			fos.write(content.getBytes("UTF-8"));
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
