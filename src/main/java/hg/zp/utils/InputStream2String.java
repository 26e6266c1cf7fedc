/*
 * Copies the stream into memory 1024 bytes at a time, closes it, and decodes the bytes as UTF-8;
 * an I/O error gives an empty string.
 */
package hg.zp.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 输入流转字符串（UTF-8），读完关闭流
 */
public class InputStream2String {

	public String input2string(InputStream is) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			is.close();
			return bos.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
