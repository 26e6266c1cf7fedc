/*
 * Shows the user's points level page. The HTML is fetched with OkHttp using the stored login
 * token, passed through HTMLUtils, and loaded into a WebView with its own address as base.
 * initView configures the WebView, shows the loading tip and starts an AsyncTask that only
 * enqueues the request. OkHttp's callback then posts the HTML or an error back to the UI thread.
 * The tip stops when the page finishes or on any failure, and its error state offers a reload that
 * repeats the same fetch.
 */
package hg.zp.ui.ui.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.NetWorkUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import hg.zp.ui.R;
import hg.zp.ui.app.AppConstant;
import hg.zp.ui.bean.Event;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.utils.HTMLUtils;
import hg.zp.ui.utils.MyUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 积分等级
 */
public class IntegralRulesActivity extends BaseActivity {
    @Bind(R.id.rules)
    WebView rules;
    @Bind(R.id.loadedTip)
    LoadingTip loadedTip;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_rules;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    public void initPresenter() {


    }

    /**
     * Set once in initView and reused by the reload listener, so a reload fetches the same address
     * with the token read at start.
     */
    String url = "";

    @Override
    public void initView() {
        WebSettings settings = rules.getSettings();
        // The cache is cleared and the mode set to no-cache, so the WebView does not serve stored
        // copies of the page's resources.
        rules.clearCache(true);
        settings.setJavaScriptEnabled(true);
        rules.requestFocus();
        rules.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Page script reaches WebAppInterface as the global object Android, and only methods
        // marked JavascriptInterface, here backToApp, can be called.
        rules.addJavascriptInterface(new WebAppInterface(), "Android");
        rules.getSettings().setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置缓存方式
        //android 支持localstorage
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccessFromFileURLs(true);
        // A wide viewport together with overview mode scales the page down to the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        rules.setVerticalScrollBarEnabled(false); //垂直不显示滚动条
        rules.setHorizontalScrollBarEnabled(false); //水平不显示滚动条
        //自适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        rules.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        String token = (String) SPUtils.get(this, "token", "");
        // The tip stays in its loading state until onPageFinished or one of the error paths stops
        // it.
        showLoading(loadedTip);
        // The token from preferences goes into the page path, and an empty string goes in when the
        // user has none.
        url = AppConstant.toServer("http://api.portal.example/appAPI/score-my_level-token-" +
                token + ".html");
        rules.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String inUrl) {

                // Returning false lets the WebView load http and https links itself. Any other
                // scheme returns true and is dropped, so a link such as tel:123 is neither loaded
                // nor handed to another app.
                if (inUrl.startsWith("http:") || inUrl.startsWith("https:")) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.loge( "开始加载");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This is the normal end of loading, reached once the HTML given to
                // loadDataWithBaseURL has rendered.
                stopLoading(loadedTip);
            }
        });
        rules.setWebChromeClient(
                new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String inTitle) {
                        super.onReceivedTitle(view, inTitle);
                        // A matching title stops the load and brings up the error tip with its
                        // reload action.
                        if (inTitle.contains("网页无法打开")) {
                            //找不到要打开的网页url的时候
                            view.stopLoading();//停止加载
                            showErrorTip(token);
                        }
                    }
                }
        );
        // The background step only enqueues the request and returns at once, and the download
        // itself runs on OkHttp's thread.
        new AsynctaskDetailUrl2HtmlExecuteTask(url).execute();
    }

    /**
     * Runs getAsyncOkHttp off the UI thread. onPostExecute adds nothing, so only the OkHttp
     * callbacks report the result.
     */
    private class AsynctaskDetailUrl2HtmlExecuteTask extends android.os.AsyncTask<Void, Void, Void> {
        private String detailUrl;

        public AsynctaskDetailUrl2HtmlExecuteTask(String inDetailUrl) {
            detailUrl = inDetailUrl;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            getAsyncOkHttp(detailUrl);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Bridge for page script: backToApp opens MainActivity, posts a GOTO_MINE event on RxBus for
     * its subscribers, then closes this screen with the reverse slide.
     */
    public class WebAppInterface {
        @JavascriptInterface
        public void backToApp() {
            MainActivity.startAction(IntegralRulesActivity.this);
            RxBus.getInstance().post("GOTO_MINE", new Event("GOTO_MINE"));
            finish();
            overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
        }
    }

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, IntegralRulesActivity.class));
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        // Teardown blanks the content, clears history, and detaches the WebView by removing every
        // child of its parent. It then destroys the WebView and nulls the field, so a late OkHttp
        // response sees null and logs instead of touching a destroyed view.
        if (rules != null) {
            rules.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            rules.clearHistory();
            ((ViewGroup) rules.getParent()).removeAllViews();
            rules.destroy();
            rules = null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's history first, and the activity handles it only when
        // there is nothing to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && rules.canGoBack()) {
            rules.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
        // resumeTimers restarts JavaScript timers for every WebView in the process, not only this
        // one.
        rules.resumeTimers();
    }

    /**
     * Puts the tip into its error state with a reload action that shows loading and starts a new
     * fetch of url, but only while the network is connected. A tap while offline leaves the error
     * state as it is, and nothing happens once loadedTip is null.
     */
    public void showErrorTip(final String token) {
        if (loadedTip != null) {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
            loadedTip.setOnReloadListener(
                    new LoadingTip.onReloadListener() {
                        @Override
                        public void reload() {
                            if (NetWorkUtils.isNetConnected(IntegralRulesActivity.this)) {
                                showLoading(loadedTip);
                                new AsynctaskDetailUrl2HtmlExecuteTask(url).execute();
                            }
                        }
                    }
            );
        }
    }

    /**
     * A new client is built for each call and the request is enqueued, so this returns at once.
     * Both callbacks run on an OkHttp worker thread, which is why every view change goes through
     * runOnUiThread.
     */
    private void getAsyncOkHttp(final String newsUrl) {
        final String token = MyUtils.getToken(this);
        try {
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder()
                    .get()
                    .url(newsUrl)
                    .build();
            Call call = okHttpClient.newCall(request);
            call.enqueue(
                    new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            stopLoading(loadedTip);
                                            showErrorTip(token);
                                        }
                                    }
                            );
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The whole body is read into memory, and an empty body takes the else
                            // branch and ends in the error tip.
                            final byte[] bytes = response.body().bytes();
                            if (bytes.length != 0 && bytes != null) {
                                // The bytes are decoded as UTF-8 whatever charset the response
                                // declares.
                                final String htmlSource = new String(bytes, "UTF-8");
                                runOnUiThread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                if (rules != null) {
                                                    // Using the fetched address as base URL makes the
                                                    // page's relative links and resources resolve
                                                    // against it.
                                                    rules.loadDataWithBaseURL(newsUrl, HTMLUtils.getLocalFontCSSInHTML(htmlSource), "text/html", "UTF-8", null);
                                                } else {
                                                    // Reached when onDestroy has already nulled the
                                                    // WebView before the response arrived.
                                                    LogUtils.loge(" IntegralRulesActivity.class 获取详情【" + newsUrl + "】 getAsyncOkHttp webview 可能已经被销毁");
                                                    stopLoading(loadedTip);
                                                    showErrorTip(token);
                                                }
                                            }
                                        }
                                );
                            } else {
                                runOnUiThread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                LogUtils.loge(" IntegralRulesActivity.class 积分等级获取详情【" + newsUrl + "】 getAsyncOkHttp 获取html结果为空");
                                                stopLoading(loadedTip);
                                                showErrorTip(token);
                                            }
                                        }
                                );
                            }
                        }
                    }
            );
        } catch (Exception e) {
            // Exceptions thrown while building or enqueuing the request, such as a malformed url
            // rejected by the builder, get the same log, stop and error tip as a network failure.
            LogUtils.loge(" IntegralRulesActivity.class 获取积分等级详情【" + newsUrl + "】 getAsyncOkHttp has Exception:" + e.getMessage());
            stopLoading(loadedTip);
            showErrorTip(token);
        }
    }
}
