/*
 * Shows the page named by the link_url intent extra, mapped through AppConstant.toServer, in a
 * WebView with JavaScript on and zoom off. The back icon closes the screen, while the hardware
 * back key first steps back through the WebView history.
 */
package hg.zp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

public class LoadingUrl extends Activity{
	
	ImageView ivBack;
	WebView webview = null;
	
	private WebChromeClient mChromeClient = new WebChromeClient() {};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.loadingurl);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setVisibility(View.VISIBLE);
		webview = (WebView) findViewById(R.id.wv_loadingurl);
		Intent intent = getIntent();
		// The starting intent must carry extras; getExtras() returns null otherwise and this line
		// throws.
		String link_url = intent.getExtras().getString("link_url");
		
		webview.setWebChromeClient(mChromeClient);
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true); // 支持js
		settings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
		// 缩放至屏幕的大小
		settings.setLoadWithOverviewMode(true); // 自适应屏幕
		settings.setSupportZoom(false); // 不支持缩放
		settings.setBuiltInZoomControls(false); // 是否支持手势放大，不显示缩放按钮（设置支持缩放方法才有效）
		settings.setSupportMultipleWindows(true);
		settings.setGeolocationEnabled(false);
		settings.setTextSize(WebSettings.TextSize.NORMAL);
		webview.setHorizontalScrollBarEnabled(true);
		// A colour of 0 makes the WebView background fully transparent.
		webview.setBackgroundColor(0);
		webview.requestFocusFromTouch();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webview.loadUrl(hg.zp.ui.app.AppConstant.toServer(link_url));
		
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		webview.reload();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The back key is consumed while the WebView has history; with no history it finishes the
		// activity and still passes the event to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack(); // goBack()表示返回WebView的上一页面
			flag = true;
		} else {
			// 结束
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
