/*
 * Delivers a bitmap for a URL to a listener through a Handler bound to the calling thread. It
 * first looks in the app's external cache directory for a file named after the URL's last path
 * segment with question marks removed, and if found, decodes it at full size. Otherwise a new
 * thread requests the address from AppConstant.toServer. It decodes a half-size preview, and if
 * that preview's byte count is under 30,000,000 it fetches again and decodes at full size. The
 * listener gets null on a non-200 response or an I/O failure, and a non-null result is also
 * written as a JPEG into the cache directory for next time.
 */
package hg.zp.ansync;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

@SuppressLint("HandlerLeak")
public class AsyncTextImageZoom {

	public AsyncTextImageZoom() {
	}

	public void loadImage(final Context context, final String url,
			final OnLoadImageListener listener) {
		// With no URL or no listener, the method returns without notifying anyone.
		if (url == null || listener == null) {
			return;
		}
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				listener.onLoadImage((Bitmap) msg.obj, url);
			}
		};

		try {
			String bitmapName = url.substring(url.lastIndexOf("/") + 1,
					url.length());
			try {
				bitmapName = bitmapName.replace("?", "");

			} catch (Exception e) {
				e.toString();
			}
			// getExternalCacheDir can return null when external storage is unavailable, and the
			// resulting exception is swallowed below so the method proceeds to the network.
			File file1 = context.getExternalCacheDir();
			File file = new File(file1.toString(), bitmapName);
			if (file.exists()) {
				Bitmap bm = BitmapFactory.decodeFile(file.toString());
				sendMessage(handler, bm);

				return;
			}

		} catch (Exception e) {

		}
		new Thread(new Runnable() {
			public void run() {
				try {
					Bitmap bm = null;
					URL u = new URL(hg.zp.ui.app.AppConstant.toServer(url));
					HttpURLConnection httpConnection;
					httpConnection = (HttpURLConnection) u.openConnection();

					if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						try {
							InputStream inputstream = httpConnection
									.getInputStream();
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inJustDecodeBounds = false;
							// Halving each dimension makes the first pass use about a quarter of
							// the full image's memory.
							options.inSampleSize = 2;
							bm = BitmapFactory.decodeStream(inputstream, null,
									options);

						} catch (Exception e) {
						}
						// For a 2000x1500 ARGB_8888 image, the preview is 1000x750 with 4000 row
						// bytes, which gives 3,000,000 bytes, so a second request replaces it with
						// the full-size decode.
						if (bm != null && getBitmapsize(bm) < 30000000) {
							httpConnection = (HttpURLConnection) u
									.openConnection();
							if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
								bm = BitmapFactory.decodeStream(httpConnection
										.getInputStream());
							}
						}
						// The listener is notified before the file is written, so a caller that
						// immediately looks for the cached file may not find it yet.
						sendMessage(handler, bm);

						if (bm != null && context.getExternalCacheDir() != null) {
							File file = context.getExternalCacheDir();
							String imgUrl = file.toString() + "/"
									+ url.substring(url.lastIndexOf("/") + 1);
							try {
								imgUrl = imgUrl.replace("?", "");
							} catch (Exception e) {
							}
							Log.i("777", "AsyncTextImage sd卡存储图片=" + imgUrl);

							File imageFile = new File(imgUrl);
							if (!imageFile.exists()) {
								try {
									imageFile.createNewFile();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}

							try {
								FileOutputStream fos = new FileOutputStream(
										imageFile);

								bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
								fos.close();

							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					} else {
						// Any status other than 200 delivers null.
						sendMessage(handler, null);
					}
				} catch (MalformedURLException e) {
					sendMessage(handler, null);
				} catch (IOException e) {
					sendMessage(handler, null);
				}
			}
		}).start();
	}

	private void sendMessage(Handler handler, Bitmap bm) {
		// The obtained message keeps its default what value, which the handler ignores and simply
		// passes msg.obj to the listener.
		Message msg = handler.obtainMessage();
		msg.obj = bm;
		handler.sendMessage(msg);
	}

	public long getBitmapsize(Bitmap bit) {
		// Row bytes times height gives the pixel buffer size in bytes.
		return bit.getRowBytes() * bit.getHeight();
	}

	public interface OnLoadImageListener {
		public void onLoadImage(Bitmap result, String url);
	}
}
