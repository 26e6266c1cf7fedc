/*
 * Reads only the bounds first, then doubles the sample size while both halved sides stay at least
 * 480 and 800. For example, a 2000x3300 photo gets 4 and decodes at 500x825, because halving again
 * would give 250 wide.
 */
package hg.zp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按 480x800 缩小读取图片，避免上传大图占用内存
 */
public class PictureUtil {

	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= 480 && options.outHeight / (inSampleSize * 2) >= 800) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}
}
