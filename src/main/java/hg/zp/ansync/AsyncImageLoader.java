/*
 * Returns or fetches a bitmap for a URL. It checks three places in turn: first an in-memory map of
 * soft references keyed by the URL with every question mark removed, then a file named after the
 * URL's last path segment in the directory FileUtil reports, and otherwise a download scheduled on
 * a lazily created pool of ten threads. A downloaded image is saved to that file, decoded back
 * from it with the requested sample size, cached, and handed to the callback through a Handler
 * bound to the thread that called loadImage. Cache and file hits return the bitmap directly, while
 * a scheduled download returns null and delivers the result later.
 */
package hg.zp.ansync;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import hg.zp.utils.FileUtil;
import hg.zp.utils.HTTPService;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("HandlerLeak")
public class AsyncImageLoader {

	private FileUtil fileUtil;

	private Map<String, SoftReference<Bitmap>> imageCaches = null; 

	private ExecutorService threadPools = null; 
	private static final int MAX_THREAD_NUM = 10; 

	public AsyncImageLoader(Context context) {
		this.imageCaches = new HashMap<String, SoftReference<Bitmap>>();
		this.fileUtil = new FileUtil(context);
	}

	public Bitmap loadImage(final ImageView imageView, final String imageUrl, final int size,
			final ImageDownloadCallBack imageDownloadCallBack) {

		// For a URL ending in /photo.jpg?v2, the text after the last slash is photo.jpg?v2, and
		// dropping the question mark gives the file name photo.jpgv2.
		final String filename = imageUrl.substring(imageUrl.lastIndexOf("/") + 1)
				.replace("?", "");
		final String filepath = fileUtil.getAbsolutePath() + "/" + filename;
		Bitmap bitmap = null;
		if (imageCaches.containsKey(imageUrl.replace("?", ""))) {
			final SoftReference<Bitmap> softReference = imageCaches.get(imageUrl.replace("?", ""));
			// The soft reference may have been cleared under memory pressure, in which case the
			// key is still present but the lookup falls through to the disk check.
			bitmap = softReference.get();
			if (bitmap != null) {
				Log.i("aaaa", "cache exists " + filename);
				return bitmap;
			}
		}
		if (fileUtil.isBitmapExists(filename.replace("?", ""))) {
			Log.i("aaaa", "file exists " + filename);
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			// A size of 2 decodes at half width and half height, so the bitmap holds a quarter of
			// the pixels.
			options.inSampleSize = size;
			bitmap = BitmapFactory.decodeFile(filepath, options);
			imageCaches.put(imageUrl.replace("?", ""), new SoftReference<Bitmap>(bitmap));
			return bitmap;
		}

		if (imageUrl == null || imageUrl.equals(""))
			return null;
		if (threadPools == null) {
			threadPools = Executors.newFixedThreadPool(MAX_THREAD_NUM);
		}

		// A new Handler is made per call and bound to the calling thread's Looper, so the callback
		// runs on that thread rather than on the pool worker.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				switch (message.what) {
				case 111:
					if (imageDownloadCallBack != null) {
						final Bitmap bitmap = (Bitmap) message.obj;
						imageDownloadCallBack.onImageDownloaded(imageView, bitmap);
					}
					break;
				}
			}
		};

		final Thread thread = new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				final InputStream inputStream = HTTPService.getInstance().getStream(imageUrl);
				Log.i("256", " imageUrl=" + imageUrl);
				bitmap = BitmapFactory.decodeStream(inputStream);
				// When the stream cannot be decoded, nothing is saved or cached and the callback
				// is never invoked.
				if (bitmap != null) {
					fileUtil.saveBitmap(filepath, bitmap);
					if (bitmap != null && !bitmap.isRecycled()) {
						// The full-size copy is freed once written, and the file is then reread
						// with the sample size, so the cached and delivered bitmap is the
						// downsampled one.
						bitmap.recycle();
						bitmap = null;
					}
					System.gc();
					if (fileUtil.isBitmapExists(filename.replace("?", ""))) {
						final BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = false;
						options.inSampleSize = size;
						bitmap = BitmapFactory.decodeFile(filepath, options);
					}
					try {
						imageCaches.put(imageUrl.replace("?", ""), new SoftReference<Bitmap>(
								bitmap));

						Log.i("tom2", "imageUrl=" + imageUrl);

					} catch (Exception e) {
					}
					final Message msg = new Message();
					msg.what = 111;
					msg.obj = bitmap;
					handler.sendMessage(msg);
				}
			}
		};

		// The Thread object is only used as a Runnable here, so its run executes on a pool worker
		// and is not started as a separate thread.
		threadPools.execute(thread);
		return bitmap;
	}

	public interface ImageDownloadCallBack {
		public void onImageDownloaded(ImageView imageView, Bitmap bitmap);
	}

	public void shutDownThreadPool() {
		if (threadPools != null) {
			// Queued downloads still finish after shutdown, and resetting the field makes the next
			// loadImage build a fresh pool.
			threadPools.shutdown();
			threadPools = null;
		}
	}
}
