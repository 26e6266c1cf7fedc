/*
 * Sends HTTP requests through one shared instance. Callers fill body, query-string, image and
 * object parameters with the setters, then call getRequest, which passes every map to
 * Request_xutils3_3_14. getRequest then empties the body, query and image maps and stores the
 * returned handle under the request code, so cancleRequest can cancel one request and clearRequest
 * all of them. Because the maps are shared, parameters must be set right before the getRequest
 * call they belong to.
 */
package hg.zp.utils;

import android.content.Context;
import android.graphics.Bitmap;

import hg.zp.interfaces.OnRequestListener;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;

public class HttpRequest {
	private static HttpRequest request=null;
	private Map<String, String> bodyParameter=new HashMap<String, String>();
	private Map<String, String> queryStringParameter=new HashMap<String, String>();
	private Map<String, Bitmap> imgParameter=new HashMap<String,Bitmap>();
	/**
	 * clearParameter never empties this map, so entries put here are passed along with every later
	 * request.
	 */
	private Map<String, Object> objectParameter=new HashMap<String, Object>();
	/**
	 * Keyed by request code; reusing a code replaces the stored handle, so cancleRequest then
	 * reaches only the latest request with that code.
	 */
	private Map<Integer, Callback.Cancelable> cMap=new HashMap<Integer, Callback.Cancelable>();
	private HttpRequest(){}
	
	public void setObjectParameter(String key,Object value){
		this.objectParameter.put(key, value);
	}
	
	public void setBodyParameter(String key,String value){
		this.bodyParameter.put(key, value);
	}
	public void setQueryStringParameter(String key,String value){
		this.queryStringParameter.put(key, value);
	}
	public void setImgParameter(String key, Bitmap value){
		this.imgParameter.put(key, value);
	}
	/**
	 * 清除请求参数
	 */
	public void clearParameter(){
		this.bodyParameter.clear();
		this.queryStringParameter.clear();
		this.imgParameter.clear();
	}
	
	/**
	 * Creates the instance on the first call and returns the same one afterwards, so all callers
	 * share its parameter maps and request list.
	 */
	public static HttpRequest intance(){
		if(request==null){
			request=new HttpRequest();
		}
		return request;
	}
	/**
	 * 
	 * @param context 请求的activity对象
	 * @param httpMethod 请求的方式，get、post
	 * @param requestCode 请求码，以此确定根据返回结果做的操作
	 * @param url 请求的url
	 * @param log 日志标题
	 * @param onRequestListener 回调监听
	 */
	public void getRequest(Context context,HttpMethod httpMethod,int requestCode,String url,String log,OnRequestListener onRequestListener){
		Request_xutils3_3_14 request=new Request_xutils3_3_14();
		Callback.Cancelable cancelable=request.goRequest(context, httpMethod, requestCode, url, bodyParameter, queryStringParameter, imgParameter, objectParameter, log, onRequestListener);//发送请求
		// goRequest has already copied the values into its RequestParams, so clearing here keeps
		// them out of the next request.
		clearParameter();//清空请求各项参数
		cMap.put(requestCode, cancelable);//存入请求列表
	}
	/**
	 * 取消请求列表中与请求码对应的请求
	 * @param requestCode
	 */
	public void cancleRequest(int requestCode){
		Callback.Cancelable cancelable=cMap.get(requestCode);
		if(cancelable!=null){
			cancelable.cancel();
		}
	}
	/**
	 * 取消请求列表中的所有请求
	 */
	public void clearRequest(){
		for (int requestCode : cMap.keySet()) {
			Callback.Cancelable cancelable=cMap.get(requestCode);
			cancelable.cancel();
		}
	}
}
