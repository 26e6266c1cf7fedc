/*
 * A WebView with a 6 px horizontal progress bar pinned to its top. A chrome client feeds load
 * progress to the bar and hides it at 100, and every one-argument loadUrl first passes the address
 * through AppConstant.toServer.
 */
package hg.zp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import hg.zp.ui.app.AppConstant;

/**
 * 顶部带加载进度条的 WebView；网址发往服务器设置
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {
	private ProgressBar progressbar;

	public ProgressWebView(Context context) {
		this(context, null);
	}

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// AbsoluteLayout params place the bar at x 0, y 0, because WebView lays out its children
		// as an AbsoluteLayout.
		progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 6, 0, 0));
		addView(progressbar);
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressbar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
				progressbar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@Override
	public void loadUrl(String url) {
		// Only this one-argument form is rewritten; other load methods reach the page unchanged.
		super.loadUrl(AppConstant.toServer(url));
	}
}
