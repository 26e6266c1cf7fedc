/*
 * Looks up a bitmap by its address in a process-wide map of soft references. A hit returns a copy
 * at once; a miss starts a thread that downloads and decodes the image, stores it, and posts a
 * copy to the callback. The Handler is created on the calling thread, so loadBitmap must be called
 * from a thread with a Looper (normally the UI thread), and the callback runs there.
 */
package hg.zp.ansync;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import hg.zp.utils.GetInputStreamfromInternet;

/**
 * 单张图片加载：内存中有则返回它的一份拷贝（调用者可回收它，缓存中的原图不受影响），否则后台下载，完成后在调用线程回调 imageLoad
 */
public class AsyncSingleCache {
	/**
	 * This map is static, so all instances share it. Soft references let the garbage collector
	 * drop bitmaps under memory pressure, after which the next call downloads the image again.
	 */
	private static HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	public AsyncSingleCache(Context context) {
	}

	public interface ImageCallBack {
		void imageLoad(Bitmap bitmap);
	}

	public Bitmap loadBitmap(final String imageUrl, final ImageCallBack callBack) {
		SoftReference<Bitmap> ref = imageCache.get(imageUrl);
		Bitmap cached = ref == null ? null : ref.get();
		if (cached != null) {
			return cached.copy(cached.getConfig(), false);
		}
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				callBack.imageLoad((Bitmap) msg.obj);
			}
		};
		new Thread() {
			@Override
			public void run() {
				InputStream is = new GetInputStreamfromInternet().getStream(imageUrl);
				Bitmap bitmap = is == null ? null : BitmapFactory.decodeStream(is);
				if (bitmap != null) {
					imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
					handler.sendMessage(handler.obtainMessage(0, bitmap.copy(bitmap.getConfig(), false)));
				}
			}
		}.start();
		// null means the image will arrive later through the callback; if the download or decode
		// fails, the callback never fires.
		return null;
	}
}
