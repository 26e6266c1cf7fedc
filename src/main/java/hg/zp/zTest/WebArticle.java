/*
 * Shows one article in a WebView by filling a bundled HTML template with the article's title and
 * body. onCreate configures the WebView and chooses the story endpoint or the dp/article endpoint
 * from the sFrom extra, which the intent is expected to carry. It then starts
 * AnaXmlFromCacheorServer, which downloads the JSON, stores it in the cache as the id plus .txt
 * and parses it into bean on a background thread. onPostExecute calls loadHtmlFromAssets on the UI
 * thread, and only when bean was parsed. The chrome client answers location prompts with a dialog,
 * enlarges storage quotas and swaps the WebView for a full-screen custom view and back.
 */
package hg.zp.zTest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hg.zp.bean.NewsContentBean_New;
import hg.zp.ui.R;
import hg.zp.utils.AppUtils;
import hg.zp.utils.FileUtil;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.utils.WriteJson2CacheFromInputStream;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;

/**
 * 文章页，用webview显示内容
 */
public class WebArticle extends Activity {

	private WebView webView;

	/**
	 * sContentID is the article id from the intent, sUrl is the full request URL, and jsonStr
	 * holds the last downloaded body.
	 */
	String sContentID = "", sUrl = "", jsonStr = "";

	private static String folder = AppUtils.getMyCacheDir();
	Context mContext;
	NewsContentBean_New bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webarticle);
		mContext = this;
		webView = (WebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// A wide viewport together with overview mode fits the page to the screen width.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
	    settings.setSupportZoom(true); //支持缩放  
	    settings.setBuiltInZoomControls(true); //设置内置的缩放控件。  
		settings.setSupportMultipleWindows(true);
		settings.setGeolocationEnabled(true);
		settings.setTextSize(WebSettings.TextSize.NORMAL);
		webView.setWebChromeClient(mChromeClient);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setBackgroundColor(0);// 透明背景
		// 获取文章ID
		sContentID = getIntent().getStringExtra("sContentUrl2");
		
		//如果是文章类型
		if (getIntent().getStringExtra("sFrom").equals("article")) 
			sUrl = String.format("http://203.0.113.17:8093/hgcms/v1/story?storyId=%1$s", sContentID);
		else
			sUrl = String.format("http://203.0.113.17:8093/hgcms/v1/dp/article?Id=%1$s", sContentID);
		
		// The download runs off the UI thread; nothing is shown until it finishes, and a failed
		// download leaves the page empty.
		new AnaXmlFromCacheorServer().execute();
	}

	/**
	 * 下载文章的内容，写入缓存并解析。
	 * 
	 */
	public class AnaXmlFromCacheorServer extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// 获取接口的内容
			
			InputStream inputStream = new GetInputStreamfromInternet()
					.getStream(String.format(sUrl, sContentID));
			// A null stream leaves bean null, so onPostExecute skips loading the page.
			if (inputStream != null) {
				// The cache file is named after the article id, so each article has its own cached
				// copy.
				new WriteJson2CacheFromInputStream()
						.writeJson2CacheFromInputStream(getExternalCacheDir(),
								sContentID + ".txt", inputStream);
				// 读缓存中的txt文件，解析它。
				File articleFile = new File(getExternalCacheDir(), sContentID
						+ ".txt");
				jsonStr = new ReadStrFromFile().getJsonStr(articleFile);
				Gson gson = new Gson();
				Type type = new TypeToken<NewsContentBean_New>() {
				}.getType();
				bean = gson.fromJson(jsonStr, type);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (bean != null)
				loadHtmlFromAssets();
		}
	}

	private void loadHtmlFromAssets() {
		// 通过replace 替换掉字体路径
		String html = FileUtil.readAssest(this, "html/content.html")
				.replace("@fontName0", "Menksoft2012")
				.replace("@fontName1", "STANK")
				.replace("@fontPath0", "../fonts/Menksoft2012.ttf");
		html = html.replace("@fontPath1", "file://" + folder
				+ "font/Menksoft2012.ttf");
		html = html.replace("@content", bean.main_content == null ? "" : bean.main_content).replace("@title",
				bean.main_title == null ? "" : bean.main_title);
		// With this base URL, the relative ../fonts/ path resolves to the fonts folder in the
		// app's assets.
		String baseurl = "file:///android_asset/html/";
		webView.loadDataWithBaseURL(baseurl, html, "text/html", "UTF-8", null);
	}

	private WebChromeClient mChromeClient = new WebChromeClient() {
		private View myView = null;
		private WebChromeClient.CustomViewCallback myCallback = null;

		@Override
		public void onProgressChanged(WebView pView, int pProgress) {
			super.onProgressChanged(pView, pProgress);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin,
				final GeolocationPermissions.Callback callback) {
			// The answer is passed with retain set to false, so the choice is not remembered and
			// the user is asked again on the next request.
			new AlertDialog.Builder(mContext)
					.setMessage(origin + " 请求获取您的位置信息")
					.setCancelable(false)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, true, false);
						}
					})
					.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, false, false);
						}
					})
					.show();
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		@Override
		public void onExceededDatabaseQuota(String url,
				String databaseIdentifier, long currentQuota,
				long estimatedSize, long totalUsedQuota,
				WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimated size; for example, an estimate of 5 MB gives a 10 MB
			// quota.
			quotaUpdater.updateQuota(estimatedSize * 2); // 步长加倍
		}

		@Override
		public void onReachedMaxAppCacheSize(long spaceNeeded,
				long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Same doubling rule, applied to the space the app cache needs.
			quotaUpdater.updateQuota(spaceNeeded * 2); // 步长加倍
		}

		// Android 手机webview全屏模式
		@Override
		public void onShowCustomView(View view,
				WebChromeClient.CustomViewCallback callback) {
			// If a custom view is already tracked, its stored callback is told the view is hidden,
			// and the new view is not shown.
			if (myCallback != null) {
				myCallback.onCustomViewHidden();
				myCallback = null;
				return;
			}

			// The WebView is removed from its parent and the full-screen view takes its place.
			// myView and myCallback keep what onHideCustomView needs to undo the swap.
			ViewGroup parent = (ViewGroup) webView.getParent();
			parent.removeView(webView);
			parent.addView(view);
			myView = view;
			myCallback = callback;
			mChromeClient = this;
		}

		@Override
		public void onHideCustomView() {
			// Reverses onShowCustomView; addView appends the WebView at the end of its parent
			// rather than at its former index.
			if (myView != null) {
				if (myCallback != null) {
					myCallback.onCustomViewHidden();
					myCallback = null;
				}

				ViewGroup parent = (ViewGroup) myView.getParent();
				parent.removeView(myView);
				parent.addView(webView);
				myView = null;
			}
		}
	};
}
