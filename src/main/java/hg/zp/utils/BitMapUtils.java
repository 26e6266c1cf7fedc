/*
 * Compresses a bitmap to JPEG at quality 80 into a new in-memory stream and returns that stream,
 * ready for upload.
 */
package hg.zp.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 上传前把图片压成JPEG
 */
public class BitMapUtils {

	public static ByteArrayOutputStream compressBmpToFile(Bitmap bmp) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		return baos;
	}
}
