/*
 * Fetches an HTML page from a server address passed in the fragment's arguments and shows it in a
 * WebView. initView resolves the address and calls loadWeb, which configures the WebView, shows a
 * loading tip and starts an AsyncTask. That task hands the address to getAsyncOkHttp, which queues
 * an OkHttp request. The response callback posts back through handler_post to load the HTML, or to
 * show an error tip whose reload listener starts the same task again. onPageFinished hides the tip
 * and allows images to load, and onDestroy tears down the WebView and sets the field to null,
 * which late callbacks check.
 */
package hg.zp.ui.ui.fragment;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.NetWorkUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.LoadingTip;

import hg.zp.ui.R;
import hg.zp.ui.app.AppConstant;
import hg.zp.ui.utils.HTMLUtils;
import hg.zp.utils.JavaScriptObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 视频/音频/直播的【主题】fragment
 */

public class ThemeFragment extends BaseFragment {

    /**
     * Bound by ButterKnife in onCreateView. It is set to null in onDestroy, and the response
     * callback checks for that before loading content.
     */
    @Bind(R.id.webview)
    WebView webview;
    @Bind(R.id.loadedTip)
    LoadingTip loadedTip;

    /**
     * Server-resolved page address. It is the fetch target, the fallback when a task is given an
     * empty address, and the reload target for the error tip.
     */
    private String url;
    /**
     * Created along with the fragment, so runnables posted here run on the thread that built the
     * fragment. Network callbacks use it to reach the views.
     */
    private Handler handler_post = new Handler();
    /**
     * Kept as a field so onPageFinished can lift the image block after the page loads.
     */
    private WebSettings settings;

    public ThemeFragment() {
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_theme;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        // The fragment must be created with an arguments bundle holding a String under "url".
        // Without a bundle, getArguments returns null and this line throws.
        url = AppConstant.toServer((String) getArguments().getSerializable("url"));
        loadWeb();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds webview and loadedTip to the view inflated by the base class.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    private void loadWeb() {
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);
        //声明WebSettings子类
        settings = webview.getSettings();
        // Reads the saved text-size preference, defaulting to "mid". The values small, mid, big
        // and large map to 75, 100, 125 and 150 percent text zoom. Any other stored value leaves
        // the WebView's default zoom in place.
        String SystemSaveTextSize = (String) SPUtils.get(getActivity(),"textsize","mid");
        if(SystemSaveTextSize.equals("small")){
            settings.setTextZoom(75);
        }else if(SystemSaveTextSize.equals("mid")){
            settings.setTextZoom(100);
        }else if(SystemSaveTextSize.equals("big")){
            settings.setTextZoom(125);
        }else if(SystemSaveTextSize.equals("large")){
            settings.setTextZoom(150);
        }
        // 5.0及更高版本允许加载混合内容
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and above, lets an https page load http resources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //如果访问的页面中有Javascript，则webview必须设置支持Javascript
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        // 设置编码格式
        settings.setDefaultTextEncodingName("UTF-8");
        //使用宽视口
        settings.setUseWideViewPort(true);
        //调整到适合webview大小
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(false);
        // A scale of 0 uses the default scale, which works with the wide viewport and overview
        // mode to fit the page to the view's width.
        webview.setInitialScale(0);
        //设置出现缩放工具 支持缩放
        settings.setBuiltInZoomControls(true);
        // Images stay blocked while the page loads so text appears first. onPageFinished unblocks
        // them.
        settings.setBlockNetworkImage(true);   // 阻塞图片的载入

        // 告诉android自动排出页面使页面重新流，让单列显示而不再横向滚动
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webview.requestFocus();

        // The fetch starts only when a network is connected. Without one, the error tip appears at
        // once, and its reload listener retries later.
        if (NetWorkUtils.isNetConnected(getActivity())) {
            showLoading(loadedTip);
            new AsynctaskDetailUrl2HtmlExecuteTask(url).execute();
        } else {
            showErrorTip();
        }

        //设置不用系统浏览器打开,直接显示在当前Webview
        webview.setWebViewClient(new WebViewClient() {
                                     @Override
                                     public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                         // Links with other schemes, such as tel: or mailto:, are
                                         // consumed and not loaded. Returning false for http and
                                         // https lets the WebView navigate in place.
                                         if (!url.startsWith("http:") && !url.startsWith("https:")) {
                                             return true;
                                         }
                                         return false;
                                     }


                                     @Override
                                     public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                         super.onPageStarted(view, url, favicon);
                                         LogUtils.loge("开始加载");
                                     }

                                     @Override
                                     public void onPageFinished(WebView view, String url) {
                                         // Fires once the fetched HTML has rendered. This ends the
                                         // loading state that loadWeb or a reload started.
                                         stopLoading(loadedTip);
                                         settings.setBlockNetworkImage(false);    // 解决图片不显示
                                         if (!settings.getLoadsImagesAutomatically()) {  // 设置WebView是否自动加载图片，这里的意思为开启
                                             settings.setLoadsImagesAutomatically(true);
                                         }
                                         LogUtils.loge("结束加载");
                                         super.onPageFinished(view, url);
                                     }


                                 }

        );

        // Page scripts can reach this object as "app". The fetched HTML arrives later through the
        // asynchronous request, so that page sees the interface.
        webview.addJavascriptInterface(new JavaScriptObject(getActivity()), "app");

    }

    /**
     * Does nothing if loadedTip is already null. A reload attempt while still offline leaves the
     * tip in its error state.
     */
    public void showErrorTip() {
        if (loadedTip != null) {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
            loadedTip.setOnReloadListener(new LoadingTip.onReloadListener() {
                @Override
                public void reload() {
                    if (NetWorkUtils.isNetConnected(getActivity())) {
                        showLoading(loadedTip);
                        new AsynctaskDetailUrl2HtmlExecuteTask(url).execute();
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        // pauseTimers and resumeTimers act on every WebView in the process, not only this one.
        webview.pauseTimers();
        super.onPause();
    }

    @Override
    public void onResume() {
        webview.resumeTimers();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if(webview!=null){
            // Clears the content and history, detaches the view and destroys it. removeAllViews
            // removes every child of the WebView's parent, not just the WebView. Setting the field
            // to null lets a late network callback detect the teardown.
            webview.loadDataWithBaseURL(null,"","text/html", "utf-8",null);
            webview.clearHistory();
            ((ViewGroup) webview.getParent()).removeAllViews();
            webview.destroy();
            webview = null;
        }
        // Unbinding runs after the WebView teardown, which still needs the bound field.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * Only queues the OkHttp call, and the network work happens on OkHttp's own threads.
     * doInBackground therefore returns almost at once, and onPostExecute has nothing to finish.
     */
    private class AsynctaskDetailUrl2HtmlExecuteTask extends AsyncTask<Void,Void,Void> {
        private String detailUrl;
        public AsynctaskDetailUrl2HtmlExecuteTask(String detailUrl) {
            this.detailUrl = detailUrl;
        }
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                getAsyncOkHttp(detailUrl);
            } catch (Exception e) {
                // Logs the address and message, then switches the view to the error state.
                LogUtils.loge( " ThemeFragment.class 视频/音频/直播的【主题】获取详情【" + detailUrl + "】 AsynctaskDetailUrl2HtmlExecuteTask getAsyncOkHttp 获取html Exception:" + e.getMessage());
                stopLoading(loadedTip);
                showErrorTip();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    private void getAsyncOkHttp(String detailUrl) {

        // An empty or null address falls back to the url field.
        if(TextUtils.isEmpty(detailUrl)){
            detailUrl = url;
        }
        try {
            // Final copy so the anonymous callbacks can capture the address for logging and as the
            // base URL.
            final String newsUrl = detailUrl;
            OkHttpClient client = new OkHttpClient();
            // Request.Builder.url throws IllegalArgumentException for an address that is not a
            // valid http or https URL. The catch below handles that case.
            Request request = new Request.Builder().get().url(detailUrl).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Each result path starts a thread only to post work onto handler_post, so the
                    // view changes run on the handler's thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            handler_post.post(new Runnable() {
                                @Override
                                public void run() {
                                    stopLoading(loadedTip);
                                    showErrorTip();
                                }
                            });
                        }
                    }).start();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Reads the whole response body into memory, whatever the HTTP status code.
                    byte[] data = response.body().bytes();
                    // An empty body is treated like a failure and shows the error tip.
                    if (!(data.length != 0 && data != null)) {
                        LogUtils.loge(" ThemeFragment.class 视频/音频/直播的【主题】获取详情【" + newsUrl + "】 getAsyncOkHttp 获取html结果为空");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                handler_post.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        stopLoading(loadedTip);
                                        showErrorTip();
                                    }
                                });
                            }
                        }).start();
                    } else {
                        // Decodes the bytes as UTF-8 regardless of any charset the response
                        // declares.
                        final String htmlSource = new String(data, "UTF-8");
                        if ("".equals(htmlSource)) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    handler_post.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            LogUtils.loge( " ThemeFragment.class 视频/音频/直播的【主题】获取详情【" + newsUrl + "】 getAsyncOkHttp 获取html 拼装结果为空");
                                            stopLoading(loadedTip);
                                            showErrorTip();
                                        }
                                    });
                                }
                            }).start();
                        } else {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    handler_post.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (webview != null) {
                                                // Passing newsUrl as the base URL lets relative
                                                // links and resources resolve against the server
                                                // page. The HTML is first passed through
                                                // HTMLUtils.getLocalFontCSSInHTML.
                                                webview.loadDataWithBaseURL(newsUrl, HTMLUtils.getLocalFontCSSInHTML(htmlSource), "text/html", "UTF-8", null);
                                            } else {
                                                // A null webview means onDestroy has already run.
                                                LogUtils.loge( " ThemeFragment.class 视频/音频/直播的【主题】获取详情【" + newsUrl + "】 getAsyncOkHttp webview 可能已经被销毁");
                                                stopLoading(loadedTip);
                                                showErrorTip();
                                            }
                                        }
                                    });
                                }
                            }).start();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Catches errors from building the client, request or call, such as a malformed
            // address, and shows the error tip.
            LogUtils.loge( " ThemeFragment.class 视频/音频/直播的【主题】获取详情【" + detailUrl + "】 AsynctaskDetailUrl2HtmlExecuteTask getAsyncOkHttp 获取html Exception:" + e.getMessage());
            stopLoading(loadedTip);
            showErrorTip();
        }
    }


}
