/*
 * Exposes two methods to page JavaScript through @JavascriptInterface. jsCallBack opens ImageZoom
 * with the passed string as the ImageUrl extra and swallows any failure, while loadUrl opens
 * LoadingUrl with the string as link_url. Both start the activity from the Context given to the
 * constructor.
 */
package hg.zp.utils;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import hg.zp.ui.ImageZoom;
import hg.zp.ui.LoadingUrl;

public class JavaScriptObject {
	Context mContxt;
	public JavaScriptObject(Context hyDetail) {
		mContxt = hyDetail;
	}
	@JavascriptInterface
	public void jsCallBack(final String name) {
		try {
			Intent intent=new Intent(mContxt, ImageZoom.class);
			intent.putExtra("ImageUrl", name);
			mContxt.startActivity(intent);
		} catch (Exception e) {
		}

	}
	/**
	 * 在应用内页面中打开链接
	 * @param name 链接地址
	 */
	@JavascriptInterface
	public void loadUrl(String name){
		Intent intent=new Intent(mContxt, LoadingUrl.class);
		intent.putExtra("link_url", name);
		mContxt.startActivity(intent);
	}
}
