/*
 * Shows the points pages inside a WebView. The page HTML is not loaded by the WebView directly: an
 * AsyncTask enqueues an OkHttp GET, and the callback hands the body to the UI thread. From there
 * it either shows a retryable error tip, sends the user to login on a code 4001 body, or feeds the
 * HTML to loadDataWithBaseURL. Links to three page kinds open in a new instance of this activity.
 * On those pages, once loading finishes, injected JavaScript makes the header back button call the
 * OnWebClick bridge. JavaScript bridges and a login-success bus event let the page and the rest of
 * the app drive navigation and reloads.
 */
package hg.zp.ui.ui.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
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
import hg.zp.ui.ui.activity.inviteFriendsActivity;
import hg.zp.ui.ui.activity.login.LoginActivity;
import hg.zp.ui.utils.AppStatusUtils;
import hg.zp.ui.utils.HTMLUtils;
import hg.zp.ui.utils.MyUtils;
import hg.zp.ui.utils.ToastUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.functions.Action1;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 积分网页 Activity
 */
 
public class integralWebActivity extends BaseActivity {
    @Bind(R.id.integral_web_view)
    WebView integralWebView;
    @Bind(R.id.loadedTip)
    LoadingTip loadedTip;

    /**
     * The address actually fetched, set in initView. The reload listeners read it later, so a
     * retry refetches the same page rather than the default index.
     */
    private String url = "";
    /***
     * 需要注入回退JS的页面地址片段
     */
    public static String[] changeH52InjectJS = new String[]{
            "score-score_rule-token-",//积分规则
            "score-today_all_progress-token-",//今日总攻略
            "score-score_bill-token-"//积分账单
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_web;
    }

    @Override
    public void initPresenter() {

    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface", "NewApi"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // When a LOGIN_SUCCEES event arrives with a non-null payload, initView runs again. This
        // re-reads the stored token and refetches the page with it.
        mRxManager.on("LOGIN_SUCCEES", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    initView();
                }
            }
        });
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface", "NewApi"})
    public void initView() {
        WebSettings webSetting = integralWebView.getSettings();
        //清除缓存，并设置为不使用缓存
        integralWebView.clearCache(true);
        // Caching is off so each load reflects the current token and points state rather than an
        // earlier copy.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //支持js
        webSetting.setJavaScriptEnabled(true);
        //HTML5的标准API，设置为支持
        webSetting.setDomStorageEnabled(true);
        webSetting.setAllowFileAccessFromFileURLs(true);

        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        integralWebView.setVerticalScrollBarEnabled(false);
        integralWebView.setHorizontalScrollBarEnabled(false);

        integralWebView.requestFocus();
        // Wide viewport with overview mode fits the page width to the screen, and NARROW_COLUMNS
        // re-wraps text to the column width.
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        integralWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        // An empty string when no token is stored, which still yields a URL with an empty token
        // segment.
        final String token = (String) SPUtils.get(this, "token", "");
        //注册供页面调用的JS接口
        integralWebView.addJavascriptInterface(new WebAppInterface(), "Android");
        // Two bridges are exposed to page scripts: backToApp under the name Android, and
        // historyBack and act under the name Object. The injected back-button script depends on
        // the name Object.
        integralWebView.addJavascriptInterface(new OnWebClick(), "Object");
        showLoading(loadedTip);

        String url = getIntent().getStringExtra("url");
        // A default points index URL is built from the token and the app version and passed
        // through AppConstant.toServer. A url extra in the starting Intent replaces it.
        this.url = AppConstant.toServer("http://app.example/appAPI/score-index-token-" + token + "-app_type-1.html?version_code=" + AppStatusUtils.getVersionNum());
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
        }
        integralWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                // http and https links are handled here, and every other scheme returns true, so
                // the WebView never loads it.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    // A link whose URL contains score-score_bill-token- matches the third
                    // fragment. It is opened as a new integralWebActivity carrying the URL as its
                    // extra, and the current page stays put. Non-matching web links return false
                    // and load in place.
                    if (url.contains(changeH52InjectJS[0]) || url.contains(changeH52InjectJS[1]) || url.contains(changeH52InjectJS[2])) {
                        Intent intent = new Intent(integralWebActivity.this, integralWebActivity.class);
                        intent.putExtra("url", url);
                        startAction(integralWebActivity.this, intent);
                        return true;
                    }
                    return false;
                } else {
                    return true;
                }
            }

            @SuppressLint("NewApi")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                Log.e("url", "url=" + url);
                // Any request whose URL contains global.css gets a response with no data, so that
                // stylesheet is never applied. All other requests take the default path.
                if (url.contains("global.css")) {
                    try {
                        return new WebResourceResponse(null, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Every finished page hides the loading indicator, including pages reached by
                // in-place navigation.
                stopLoading(loadedTip);
                if (url.contains(changeH52InjectJS[0]) || url.contains(changeH52InjectJS[1]) || url.contains(changeH52InjectJS[2])) {
                    String adJs = injectHistoryBackJS();
                    Log.v("adJs", adJs);
                    // The first load defines historyBackJS, and the second calls it. The order
                    // matters because calling the function before it is defined would do nothing
                    // useful.
                    integralWebView.loadUrl(adJs);
                    integralWebView.loadUrl("javascript:historyBackJS();");
                }
            }
        });

        integralWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title containing this phrase stops the load and swaps the page for the error
                // tip with a reload option.
                if (title.contains("网页无法打开")) {
                    view.stopLoading();
                    showErrorTip(token);
                }
            }
        });
        //加载需要显示的网页
        new AsynctaskDetailUrl2HtmlExecuteTask(this.url).execute();
    }

    /**
     * 异步加载页面HTML任务
     */
    private class AsynctaskDetailUrl2HtmlExecuteTask extends AsyncTask<Void, Void, Void> {
        /**
         * Only enqueues the request. Because the OkHttp callback runs on its own thread, this task
         * finishes almost immediately and onPostExecute has nothing to do.
         */
        private String detailUrl = "";

        public AsynctaskDetailUrl2HtmlExecuteTask(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            getAsyncOkHttp(detailUrl);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * 异步获取页面Html内容
     */
    private void getAsyncOkHttp(final String newsUrl) {
        // Fetches newsUrl asynchronously and routes the result to one of four outcomes on the UI
        // thread: error tip, login redirect, loaded page, or error tip because the WebView is
        // gone.
        try {
            //创建okHttpClient对象
            OkHttpClient mOkHttpClient = new OkHttpClient();
            //创建一个Request
            final Request request = new Request.Builder()
                    .get()
                    .url(newsUrl)
                    .build();
            //new call
            Call call = mOkHttpClient.newCall(request);
            //请求加入调度
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    // UI work from the OkHttp callback thread must be posted with runOnUiThread.
                    // The same applies to every branch below.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopLoading(loadedTip);
                            showErrorTip();
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, final Response response) throws IOException {
                    final byte[] bytes = response.body().bytes();
                    // An empty body is treated like a network failure: the loader stops and the
                    // retryable error tip appears.
                    if (bytes.length == 0 || bytes == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.loge(" integralWebActivity.class 积分【" + newsUrl + "】 getAsyncOkHttp 获取html结果为空");
                                stopLoading(loadedTip);
                                showErrorTip();
                            }
                        });
                        return;
                    }

                    // The body is decoded as UTF-8 regardless of any charset the server declares.
                    final String htmlSource = new String(bytes, "UTF-8");
                    try {
                        // The invalid-token check looks only at the first 15 characters with
                        // spaces removed. For a body starting {"code":4001,"m those 15 characters
                        // contain "code":4001, so it matches. Any other leading content, such as
                        // ordinary HTML, falls through to loading the page.
                        if (!"".equals(htmlSource) && htmlSource.substring(0, 15).replaceAll(" ", "").contains("\"code\":4001")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //￥{"code":4001,"msg":"\u975e\u6cd5token","data":{"token":false}}
                                    String errorMsg = htmlSource.substring(htmlSource.indexOf("\"msg\":") + "\"msg\":".length(), htmlSource.indexOf(",\"data\""))
                                            .replaceAll("\"", "");
                                    // The text between "msg": and ,"data" has its quotes stripped
                                    // and then goes through MyUtils.unicodetoString before being
                                    // shown as a toast.
                                    errorMsg = MyUtils.unicodetoString(errorMsg);
                                    if (!TextUtils.isEmpty(errorMsg)) {
                                        ToastUtil.getInstance().showToast(integralWebActivity.this, errorMsg);
                                    }
                                    // The stored token is dropped before opening LoginActivity and
                                    // closing this page. A successful login can then deliver
                                    // LOGIN_SUCCEES with a fresh token.
                                    SPUtils.remove(integralWebActivity.this, "token");
                                    // 页面跳转
                                    startAction(integralWebActivity.this, new Intent(integralWebActivity.this, LoginActivity.class));
                                    finish();
                                    overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
                                }
                            });
                            return;
                        }
                    } catch (Exception e) {
                        // Reached when, for example, the body is shorter than 15 characters and
                        // substring throws. Execution then continues and the body is loaded as a
                        // page.
                        LogUtils.loge(" integralWebActivity.class 获取详情【" + newsUrl + "】 getAsyncOkHttp 返回HTML正常");
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // onDestroy nulls integralWebView, so a response arriving after the
                            // activity is destroyed ends at the error branch instead of touching a
                            // destroyed view.
                            if (integralWebView != null) {
                                // newsUrl is the base URL, so relative links and resources in the
                                // fetched HTML resolve against the address it came from.
                                integralWebView.loadDataWithBaseURL(newsUrl, HTMLUtils.getLocalFontCSSInHTML(htmlSource), "text/html", "UTF-8", null);
                            } else {
                                LogUtils.loge(" integralWebActivity.class 获取详情【" + newsUrl + "】 getAsyncOkHttp webview 可能已经被销毁");
                                stopLoading(loadedTip);
                                showErrorTip();
                            }
                        }
                    });
                }
            });
        } catch (final Exception e) {
            // Covers failures while building or enqueuing the request, such as a URL that
            // Request.Builder rejects.
            LogUtils.loge(" integralWebActivity.class 获取积分【" + newsUrl + "】 getAsyncOkHttp has Exception:" + e.getMessage());
            stopLoading(loadedTip);
            showErrorTip();
        }
    }

    /**
     * Puts the tip into its error state and installs a reload listener. The listener does nothing
     * while offline, and otherwise shows the loader again and refetches the current url.
     */
    public void showErrorTip(final String token) {
        if (loadedTip != null) {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
            loadedTip.setOnReloadListener(new LoadingTip.onReloadListener() {
                @Override
                public void reload() {
                    //检查网络
                    if (NetWorkUtils.isNetConnected(integralWebActivity.this)) {
                        showLoading(loadedTip);
                        new AsynctaskDetailUrl2HtmlExecuteTask(url).execute();
                    }
                }
            });
        }
    }

    /**
     * Same error state and reload behaviour as the overload above, for callers without a token.
     */
    public void showErrorTip() {
        if (loadedTip != null) {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
            loadedTip.setOnReloadListener(new LoadingTip.onReloadListener() {
                @Override
                public void reload() {
                    //检查网络
                    if (NetWorkUtils.isNetConnected(integralWebActivity.this)) {
                        showLoading(loadedTip);
                        new AsynctaskDetailUrl2HtmlExecuteTask(url).execute();
                    }
                }
            });
        }
    }

    /**
     * Exposed to page scripts as Android.
     */
    @SuppressLint("JavascriptInterface")
    public class WebAppInterface {

        @JavascriptInterface
        public void backToApp() {
            // Returns to MainActivity and posts GOTO_MINE on the bus before closing this page.
            MainActivity.startAction(integralWebActivity.this);
            RxBus.getInstance().post("GOTO_MINE", new Event("GOTO_MINE"));
            finish();
            overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
        }
    }

    /**
     * 供页面调用的回退与跳转接口
     */
    private class OnWebClick {

        @JavascriptInterface
        public void historyBack() {
            // Called by the header back button after injectHistoryBackJS has rewritten it. This
            // closes the activity rather than going back in WebView history.
            finish();
            overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
        }

        @JavascriptInterface
        public void act(String param) {
            System.out.println(param);
            // Maps the page's action name to a destination. collect, comment, like, share, live
            // and read post index 0 of HOMGE_PAGE_INSEXES after opening MainActivity, and video
            // posts index 2. invite, head or userinfo, and subscribe_tyhao open their own
            // activities. All of these close this page, and any other value does nothing.
            if ("collect".equals(param) || "comment".equals(param)
                    || "like".equals(param) || "share".equals(param)
                    || "live".equals(param) || "read".equals(param)) {
                MainActivity.startAction(integralWebActivity.this);
                RxBus.getInstance().post("GO_TO_HOME_PAGE_INDEX", MainActivity.HOMGE_PAGE_INSEXES[0]);
                finish();
            } else if ("video".equals(param)) {
                MainActivity.startAction(integralWebActivity.this);
                RxBus.getInstance().post("GO_TO_HOME_PAGE_INDEX", MainActivity.HOMGE_PAGE_INSEXES[2]);
                finish();
            } else if ("invite".equals(param)) {
                inviteFriendsActivity.startAction(integralWebActivity.this);
                finish();
            } else if ("head".equals(param) || "userinfo".equals(param)) {
                PersonInfoActivity.startAction(integralWebActivity.this);
                finish();
            } else if ("subscribe_tyhao".equals(param)) {
                MoreAttentionActivity.startAction(integralWebActivity.this);
                finish();
            }
        }
    }

    /**
     * Opens this activity without a url extra, so initView falls back to the built points index
     * URL.
     */
    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, integralWebActivity.class));
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    //js把 .common-header-back 回退事件改为 load JS 回退事件

    /**
     * 生成要注入的JS历史回退事件
     */
    public String injectHistoryBackJS() {
        // Returns a javascript: URL that only defines historyBackJS. The function takes the first
        // element with class common-header-back, makes its click call Object.historyBack(), and
        // sets href to javascript:void(0) so the link itself no longer navigates. A page without
        // that element makes the function throw when called.
        String injectJS = "";
        String s = "";
        s += "javascript:";
        s += "function historyBackJS() {";
        s += "var links = document.getElementsByClassName(\"common-header-back\")[0];\n" +
                "links.setAttribute(\"onclick\", \"javascript:Object.historyBack()\");\n" +
                "links.setAttribute(\"href\", \"javascript:void(0)\");\n";
        injectJS += (s += "}");
        return injectJS;
    }

    @Override
    protected void onDestroy() {
        //清空WebView内容
        if (integralWebView != null) {
            // The WebView content and history are cleared, then every child of its parent is
            // removed, not only the WebView. After that the view is destroyed.
            integralWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            // 清除历史记录
            integralWebView.clearHistory();
            ((ViewGroup) integralWebView.getParent()).removeAllViews();
            //销毁WebView
            integralWebView.destroy();
            // Nulling the field is what the UI-thread null check in getAsyncOkHttp relies on for
            // late responses.
            integralWebView = null;
        }
        // Share API resources held for this activity are released before the superclass teardown.
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped with CalligraphyContextWrapper so that library's font
        // handling applies to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first, and only leaves the activity when there is
        // nothing to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && integralWebView.canGoBack()) {
            integralWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // pauseTimers affects every WebView in the process, not just this one, so timers must be
        // resumed in onResume.
        integralWebView.pauseTimers();
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Resumes the process-wide WebView timers paused in onPause.
        integralWebView.resumeTimers();
        MobclickAgent.onResume(this);
        super.onResume();
    }
}
