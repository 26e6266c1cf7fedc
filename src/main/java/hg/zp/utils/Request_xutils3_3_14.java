/*
 * Turns the parameter maps collected by HttpRequest into one RequestParams, sends it with the
 * given method and reports the outcome to the OnRequestListener under the request code. The URL
 * first passes through AppConstant.toServer; strings become body and query-string parameters, and
 * bitmaps become JPEG upload parts. Successes are logged through SDCardUtils.putLog under
 * logTitle, and failures and cancellations under logTitle plus ".err".
 */
package hg.zp.utils;

import android.content.Context;
import android.graphics.Bitmap;

import hg.zp.interfaces.OnRequestListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Request_xutils3_3_14 {
	public Callback.Cancelable goRequest(final Context context,HttpMethod httpMethod,
			final int requestCode,String url,
			Map<String, String> bodyParameter,
			Map<String, String> queryStringParameter,
			Map<String, Bitmap> imgParameter,Map<String, Object> objectParameter,
			final String logTitle,
			final OnRequestListener onRequestListener){
		RequestParams params = new RequestParams(hg.zp.ui.app.AppConstant.toServer(url));
		for (String key : bodyParameter.keySet()) {
			String value=bodyParameter.get(key);
			params.addBodyParameter(key, value);
		}
		for (String key : queryStringParameter.keySet()) {
			String value=queryStringParameter.get(key);
			params.addQueryStringParameter(key, value);
		}
		// Multipart is switched on only when at least one bitmap was supplied; a bitmap under key
		// head becomes a JPEG part named head with file name head.jpg.
		if(imgParameter.size()>0){
			params.setMultipart(true);
			for (String key : imgParameter.keySet()) {
				Bitmap value=imgParameter.get(key);
				BitMapManager.putBitmap(value);
				// The compressed bytes are copied out of the returned stream and wrapped in a
				// fresh input stream for the upload body.
				ByteArrayOutputStream byteArrayOutputStream=BitMapUtils.compressBmpToFile(value);
				ByteArrayInputStream byteArrayInputStream=new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
				params.addBodyParameter(key, byteArrayInputStream, "image/jpeg", key+".jpg");
			}
		}
		Callback.Cancelable cancelable=x.http().request(httpMethod, params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				onRequestListener.onSucess(requestCode, result);
				SDCardUtils.putLog(context, logTitle, result);
			}
			
			@Override
			public void onFinished() {
				
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// For an HttpException the listener gets only the status code as text, so 404
				// becomes "404", while the response body and message go to the log.
				if(ex instanceof HttpException){
					HttpException ee=(HttpException)ex;
					int code=ee.getCode();
					String msg=ee.getMessage();
					String result=ee.getResult();
					onRequestListener.onFail(requestCode, code+"");
					SDCardUtils.putLog(context, logTitle + ".err", result+"------>"+msg);
				}else{
					SDCardUtils.putLog(context, logTitle + ".err", ex.getMessage());
					onRequestListener.onFail(requestCode, ex.getMessage());
				}
			}
			
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				// Cancellation is only logged; the listener gets neither onSucess nor onFail for a
				// cancelled request.
				SDCardUtils.putLog(context, logTitle + ".err", cex.toString());
			}
		});
		return cancelable;
	}
}
