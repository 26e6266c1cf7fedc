/*
 * Loads a bitmap for a URL and delivers it to an OnLoadImageListener through a Handler, so the
 * callback runs on the thread that called loadImage. A copy in the external cache dir is decoded
 * and delivered at once; its name is the URL's last path segment with '?' removed. Otherwise a new
 * thread downloads the image and delivers it, or null on any network error. A non-null result is
 * then saved there as a JPEG for the next call.
 */
package hg.zp.utils;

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
public class AsyncTextImage {
	
	/********
	  * 功能: 后台线程加载图片，带缓存
	  *
	  * @param 
	  * Context context  上下文（必填）
	  * url   链接（必填）
	  * listener 完成回调（必填）
	  ********/
	public void loadImage(final Context context,final String url , final OnLoadImageListener listener)
	{
		// With no URL or listener the call returns without ever invoking the listener.
		if (url == null || listener == null) return;	//没有网址或监听无法完成操作
		final Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) {
				listener.onLoadImage((Bitmap)msg.obj ,url);
			}
			
		};
		
		/**
		 * 设计判断本地缓存 存在就加载就行
		 */
		try {
			//图片名称
			String bitmapName = url.substring(url.lastIndexOf("/")+1,url.length());
			try {
				bitmapName = bitmapName.replace("?", "");
			} catch (Exception e) {
				e.toString();
			}
			
			File file1 = context.getExternalCacheDir();
			File file = new File(file1.toString(), bitmapName);
			if (file.exists() == true) {
				// A file that exists but fails to decode is still delivered, as null, with no
				// download attempted.
				Bitmap bm = BitmapFactory.decodeFile(file.toString());
					sendMessage(handler,bm);
				return;
			}
			
			
			
		} catch (Exception e) {
		}
		
		/**
		 * 原有加载
		 */
		new Thread(new Runnable()
		{
			@Override
			public void run() {
				URL u;
				
				try {
					u = new URL(hg.zp.ui.app.AppConstant.toServer(url));

					HttpURLConnection httpConnection = (HttpURLConnection)u.openConnection();
					if (httpConnection.getResponseCode() == 200) {
						
						Bitmap bm = null;
						{
							//先尝试生成图片
							try {
								InputStream inputstream = httpConnection.getInputStream();
								
								BitmapFactory.Options options=new BitmapFactory.Options();
								options.inJustDecodeBounds = false;
								options.inSampleSize = 2;   //宽高设为原来的二分之一
								bm = BitmapFactory.decodeStream(inputstream, null,options);
							
							} catch (Exception e) {
							}
							
							//图片不大时，重新按原尺寸加载
							if (bm != null && getBitmapsize(bm) < 10000000) {
								HttpURLConnection httpConnection2 = (HttpURLConnection)u.openConnection();
								if (httpConnection2.getResponseCode() == 200) {
									bm = BitmapFactory.decodeStream(httpConnection2.getInputStream());
								}
							}
							
						}
						
						// The listener gets the image before the file write starts, so saving
						// never delays the callback.
						sendMessage(handler,bm);
						
						if(bm != null){
							//图片存本地
							File file1 = context.getExternalCacheDir();
							// Without an external cache dir the image is delivered but not saved.
							if (file1 == null) return;
							String  imgUrl = file1.toString()+"/"+url.substring(url.lastIndexOf("/")+1);
							try {
								imgUrl = imgUrl.replace("?", "");
							} catch (Exception e) {
							}
							
							Log.i("777", "AsyncTextImage sd卡存储图片="+imgUrl);
							File bitmapFile = new File(imgUrl);
							if(!bitmapFile.exists()){
								try {
									bitmapFile.createNewFile();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							
							try {
								FileOutputStream fos = new FileOutputStream(bitmapFile);
								// Saved as JPEG at quality 100 whatever the source format; a later
								// cache hit decodes this file instead of downloading.
								bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
								fos.close();
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					else sendMessage(handler,null);			//网络错误
				} catch (MalformedURLException e) {
					sendMessage(handler,null);				//网址错误
				} catch (IOException e) {
					sendMessage(handler,null);				//网络错误
				}

			}
		}).start();
        
	}
	private void sendMessage(Handler handler,Bitmap bitmap)
	{
		Message msg = handler.obtainMessage();
		msg.obj = bitmap;
		handler.sendMessage(msg);
	}
	
	public interface OnLoadImageListener
	{
		void onLoadImage(Bitmap bitmap,String url);
	}
	
	/**
	 * Bytes per row times height gives the bitmap's pixel memory, compared against the 10,000,000
	 * threshold in loadImage.
	 */
	public long getBitmapsize(Bitmap bitmap) {
		// 获取bitmap分配的内存空间，每一行的字节数x高度=总字节
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
