/*
 * Returns the whole file as UTF-8 text through InputStream2String, which also closes the stream; a
 * null or missing file gives an empty string.
 */
package hg.zp.utils;

import java.io.File;
import java.io.FileInputStream;

/**
 * 读取缓存文件（WriteJson2CacheFromInputStream 写入的 .txt）中的字符串，文件不存在或读取失败返回""
 */
public class ReadStrFromFile {

	public String getJsonStr(File file) {
		if (file == null || !file.exists()) {
			return "";
		}
		try {
			return new InputStream2String().input2string(new FileInputStream(file));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
