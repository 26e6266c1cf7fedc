/*
 * Static bitmap helpers: Bitmap2Bytes gives the PNG bytes, getSha1 turns bytes into a lowercase
 * hex SHA-1, and saveBitmap writes a JPEG file, so a picture can be named by the hash of its
 * content.
 */
package hg.zp.tools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

/**
 * 头像图片：转字节、取SHA-1（上传文件名）、存文件
 */
public class BitmapUtils {

	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/** 字节的SHA-1，十六进制小写 */
	public static String getSha1(byte[] arr) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest(arr)) {
				// Masking keeps each byte in 0–255 and %02x pads it to two digits, so 20 digest
				// bytes give 40 characters and 0x0A becomes 0a.
				hex.append(String.format("%02x", b & 0xFF));
			}
			return hex.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static void saveBitmap(Bitmap bitmap, File file) throws IOException {
		FileOutputStream fos = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		fos.flush();
		fos.close();
	}
}
