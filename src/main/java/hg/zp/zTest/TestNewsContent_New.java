/*
 * Shows one article screen. onCreate builds a WebView in code and applies the stored night-mode
 * and font-size preferences. init then binds the views, marks whether the article is collected,
 * and sends the read-count and article requests while a background task loads the comments. The
 * article JSON comes from a cached file or through onSucess, and showUI fills the header, the
 * praise count and the WebView from an asset HTML template. onClick sends taps to sharing,
 * praising, commenting, collecting, font size and the full comment list. These actions read fields
 * that showUI writes (bean, icoUrl, colStr), so they depend on the article having loaded.
 */
package hg.zp.zTest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import hg.zp.adapter.CommentAdapter;
import hg.zp.adapter.RelationsAdapter;
import hg.zp.bean.CampaignListBean;
import hg.zp.bean.CommentBean;
import hg.zp.bean.NewsContentBean_New;
import hg.zp.custom.MyAlerDialog;
import hg.zp.custom.MyApp;
import hg.zp.db.DbHelper;
import hg.zp.interfaces.OnRequestListener;
import hg.zp.save.SaveImg2Cache;
import hg.zp.ui.CommentsLoadMore;
import hg.zp.ui.Login;
import hg.zp.ui.R;
import hg.zp.utils.FileUtil;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.HttpRequest;
import hg.zp.utils.JavaScriptObject;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.utils.SPUtils;
import hg.zp.utils.WriteJson2CacheFromInputStream;
import hg.zp.view.ListViewForScrollView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xutils.http.HttpMethod;

/**
 * 内容详情
 */
@SuppressLint("JavascriptInterface")
public class TestNewsContent_New extends Activity implements View.OnClickListener, OnRequestListener {

    private Context mContext;

    private WebSettings webSettings;
    private WebView mWebView;
    /**
     * These request codes are passed to HttpRequest and come back in onSucess. getRequest compares
     * against the literals 0, 1 and 2, so these values must stay in step with it.
     */
    private final int NEWSCONTENT_REQUESTCODE = 0;
    private final int NEWSCONTENT_PRAISE = 1;
    private final int NEWSCONTENT_READCOUNT = 2;
    /**
     * Counts showUI calls. The title and date header is built only while this is 0, so a second
     * showUI (cache first, then network) does not add the header twice.
     */
    private int iCount = 0;
    /**
     * Font-size index shared by the startup mapping and the dialog: 0 largest, 1 larger, 2 normal
     * (the default), 3 smaller, 4 smallest. This order matches the dialog's item order.
     */
    private int mCurrentChooseItem;
    private int widthScreen = 0;
    /**
     * Set when a share other than a favorite succeeds. After that the back key finishes the
     * activity instead of stepping back in the WebView.
     */
    private boolean isShare = false;

    private ListViewForScrollView lvComment;
    private ImageView ivBack, ivCount;
    private TextView tvTitle, date, from, tvCount, tv_showcomment, webview_font_size,
            tv_loadmore, tv_collect, tvInput, tvShare;
    private GridLayoutManager manager;
    private RelativeLayout rl_bg, rl_bottom_bg;
    private RelativeLayout rlPraise;
    private LinearLayout rl_container;


    private SharedPreferences pre_col;

    /**
     * Article cache file in the external files dir, named sContentID + ".txt". Whether it exists
     * decides if showUI parses the file or the network string.
     */
    private File cacheContentFile = null;
    /**
     * Mirrors whether pre_col holds sContentID2. addCollect and reCollect each flip it.
     */
    private boolean isCollect;


    private MyAlerDialog mydialog;
    private CommentBean commentbean = new CommentBean();
    private List<CampaignListBean.newsBean> itemslist_comment = new ArrayList<CampaignListBean.newsBean>();
    private List<CampaignListBean.newsBean> templist_comment = new ArrayList<CampaignListBean.newsBean>();
    private List<NewsContentBean_New.ArticleBean> relationslist = new ArrayList<NewsContentBean_New.ArticleBean>();
    private List<NewsContentBean_New.ArticleBean> templist = new ArrayList<NewsContentBean_New.ArticleBean>();
    private CampaignListBean bean_comment = new CampaignListBean();
    /**
     * sContentID names the local cache file. sContentID2 is the id sent to the server and the key
     * for collect, praise and read records. init falls back to sContentID when no second id is
     * given.
     */
    private String sContentID = "";
    private String sContentID2 = "";
    private String icoUrl = "";
    private String shareText = "";

    private String sUserID = "";

    private RecyclerView relationsRecycle;
    private ScrollView scrollView2;
    private ProgressBar progressBar;

    private SharedPreferences pre_Set;

    private Toast toast;
    /**
     * JSON text of the article as last read from the cache file. addCollect writes it into the
     * collect file. It stays empty if showUI only parsed a network string.
     */
    private String colStr = "";
    /**
     * Parsed article, null until showUI succeeds. addCollect, CommentTask and the share title all
     * check it before use.
     */
    private NewsContentBean_New bean;
    private CommentAdapter commentAdapter;
    private RelationsAdapter adapter;
    private boolean IsNight;
    private SharedPreferences NightPreferences;


    private boolean isUighur = false;
    private DbHelper dbHelper;
    /**
     * Rebuilt on each share tap from icoUrl, then captured by the share board callback.
     */
    private UMImage image = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.test_content);

        if (mContext == null)
            mContext = this;

        // 获取上次是否夜间模式
        NightPreferences = getSharedPreferences("default_night", 0);
        IsNight = NightPreferences.getBoolean("default_night", false);//默认是false


        dbHelper = new DbHelper(mContext);
        // The WebView is created here rather than inflated from the layout. showUI inserts it into
        // rl_container the first time the article is shown.
        mWebView = new WebView(mContext);


        // 缓存设置
        webSettings = mWebView.getSettings();

        // 开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);
        // App cache and Web SQL databases are kept in the private app dirs "cache" and "database".
        // The geolocation database reuses the same database path.
        String appCacheDir = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCacheDir);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 1024 * 1024 * 10 is 10,485,760 bytes. onReachedMaxAppCacheSize in mChromeClient can
        // later raise the quota above this.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 10);// 设置缓冲大小，我设的是10M
        // 开启 database storage API 功能
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        String databasePath = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(databasePath);
        //是否允许在 WebView 中使用地理位置 API
        webSettings.setGeolocationEnabled(true);
        //地理位置 API 将存储在数据库中的路径
        webSettings.setGeolocationDatabasePath(databasePath);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setUserAgentString(webSettings.getUserAgentString());
        webSettings.setDisplayZoomControls(false);


        // mChromeClient is declared further down, but field initializers run before onCreate, so
        // it is already non-null here.
        mWebView.setWebChromeClient(mChromeClient);

        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // Exposes a JavaScriptObject to page scripts under the name contentObj, so the HTML
        // templates loaded in showUI can call into it.
        mWebView.addJavascriptInterface(new JavaScriptObject(mContext), "contentObj");

        pre_Set = mContext.getSharedPreferences("preSet", MODE_PRIVATE);
        // The default of 2 selects NORMAL. A stored value outside 0..4 leaves the WebView text
        // size unchanged.
        mCurrentChooseItem = pre_Set.getInt("fontSize", 2);
        if (mCurrentChooseItem == 4) webSettings.setTextSize(WebSettings.TextSize.SMALLEST);
        else if (mCurrentChooseItem == 3) webSettings.setTextSize(WebSettings.TextSize.SMALLER);
        else if (mCurrentChooseItem == 2) webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        else if (mCurrentChooseItem == 1) webSettings.setTextSize(WebSettings.TextSize.LARGER);
        else if (mCurrentChooseItem == 0) webSettings.setTextSize(WebSettings.TextSize.LARGEST);

        try {
            // isClearCache is a one-shot flag. When it is set, the WebView cache is cleared once
            // and the flag is written back to false, so later opens keep their cache.
            boolean bool = pre_Set.getBoolean("isClearCache", false);
            if (bool) {
                mWebView.clearCache(true);
            }
            SharedPreferences.Editor editor = pre_Set.edit();
            editor.putBoolean("isClearCache", false);
            editor.commit();
        } catch (Exception ex) {

        }


        try {
            // init must run before the adapters are attached, since it looks up relationsRecycle
            // and lvComment. Any exception here is swallowed and leaves the screen partly bound.
            init();
            // The adapters hold the same list objects that showUI and LoadCommentTask clear and
            // refill in place, so those fields must not be reassigned.
            adapter = new RelationsAdapter(this, relationslist);
            relationsRecycle.setAdapter(adapter);
            commentAdapter = new CommentAdapter(mContext, itemslist_comment);
            lvComment.setAdapter(commentAdapter);
        } catch (Exception ex) {

        }
    }

    /**
     * 初始化控件
     */
    public void init() {
        // Reads the intent extras isUighur, sContentUrl and the optional sContentUrl2.
        isUighur = getIntent().getBooleanExtra("isUighur", false);
        sContentID = getIntent().getStringExtra("sContentUrl");
        try {
            sContentID2 = getIntent().getStringExtra("sContentUrl2");
            // When sContentUrl2 is absent, both ids are equal, so the cache file name and the
            // server id match.
            if (sContentID2 == null)
                sContentID2 = sContentID;
        } catch (Exception e) {

        }

        // 获取设备宽度
        widthScreen = MyApp.screenWidth;

        rl_bg = (RelativeLayout) findViewById(R.id.lineara);
        tvTitle = (TextView) findViewById(R.id.title);
        date = (TextView) findViewById(R.id.datetime);
        from = (TextView) findViewById(R.id.from);
        rl_bottom_bg = (RelativeLayout) findViewById(R.id.rl_bottom);


        rlPraise = (RelativeLayout) findViewById(R.id.rl_praise);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvShare = (TextView) findViewById(R.id.tv_share);
        tvShare.setOnClickListener(this);
        tvCount = (TextView) findViewById(R.id.tv_count);
        ivCount = (ImageView) findViewById(R.id.iv_count);

        rl_container = (LinearLayout) findViewById(R.id.rl_container);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        tv_loadmore = (TextView) findViewById(R.id.tv_loadmore);

        tv_loadmore.setOnClickListener(this);
        tvInput = (TextView) findViewById(R.id.tv_input);
        tvInput.setOnClickListener(this);

        ivCount.setOnClickListener(this);
        lvComment = (ListViewForScrollView) findViewById(R.id.lv_comment);
        tv_showcomment = (TextView) findViewById(R.id.tv_showcomment);
        scrollView2 = (ScrollView) findViewById(R.id.scrollView2);
        tv_collect = (TextView) findViewById(R.id.tv_collect);
        tv_collect.setOnClickListener(this);
        webview_font_size = (TextView) findViewById(R.id.webview_font_size);
        webview_font_size.setOnClickListener(this);


        pre_col = getSharedPreferences("collect", MODE_PRIVATE);
        relationsRecycle = (RecyclerView) findViewById(R.id.relations_recycle);
        relationsRecycle.setItemAnimator(new DefaultItemAnimator());
        manager = new GridLayoutManager(this, 1);
        manager.setOrientation(OrientationHelper.VERTICAL);
        relationsRecycle.setLayoutManager(manager);


        // For the Uighur variant the title uses a bundled asset font and is right-aligned through
        // LinearLayout params, which assumes the title's parent is a LinearLayout.
        if (isUighur) {
            Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/HG_UKK_TZK1.TTF");
            tvTitle.setTypeface(tf);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = android.view.Gravity.RIGHT;
            tvTitle.setLayoutParams(lp);
        }

        // pre_col maps article id to title. The loop sets the collected icon and the containsKey
        // check sets isCollect, both keyed by sContentID2.
        Map<String, String> map = (Map<String, String>) pre_col.getAll();
        for (String key : map.keySet()) {
            if (key.equals(sContentID2))
                tv_collect.setBackgroundResource(R.drawable.ic_title_has_collected);
        }
        if (map.containsKey(sContentID2)) {
            isCollect = true;
        } else {
            isCollect = false;
        }

        // The read request is sent on every open. onSucess records it locally only when the server
        // reports success.
        getRequest(NEWSCONTENT_READCOUNT);

        cacheContentFile = new File(mContext.getExternalFilesDir(null), sContentID + ".txt");
        // With a cached file the article is shown from disk at once, and the network request still
        // goes out. Without one the screen waits for the response. showUI ignores its argument
        // whenever the file exists.
        if (cacheContentFile.exists()) {
            showUI("");
            getRequest(NEWSCONTENT_REQUESTCODE);
        } else {
            getRequest(NEWSCONTENT_REQUESTCODE);
        }


        // Loads the first comment page in the background. Its onPostExecute touches views, so it
        // must start after they are bound above.
        new LoadCommentTask().execute();

        // showUI hides this again once the article has been parsed.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_share:
                // icoUrl is null when the launching intent had no icoUrl extra, because the split
                // in showUI then fails and leaves it null.
                if (icoUrl == null) {
                    image = new UMImage(TestNewsContent_New.this, R.drawable.jgzico);//资源文件
                } else {
                    if (!icoUrl.contains("http://")) {
                        icoUrl = String.format("http://files.news.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true", icoUrl, "100", "100");
                    }
                    image = new UMImage(TestNewsContent_New.this, icoUrl);//网络图片
                }


                // This first ShareAction only opens a board limited to four platforms. Tapping one
                // starts a second ShareAction that shares the text, image, article link and title,
                // with umShareListener receiving the result.
                new ShareAction(TestNewsContent_New.this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE
                        , SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                        .setShareboardclickCallback(new ShareBoardlistener() {
                            @Override
                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                Log.i("shareLog", "weixin=" + String.format("http://news.example/home/article/%1$s", sContentID2));
                                new ShareAction(TestNewsContent_New.this).setPlatform(share_media)
                                        .setCallback(umShareListener)
                                        .withText(shareText)
                                        .withMedia(image)
                                        .withTargetUrl(String.format("http://news.example/home/article/%1$s", sContentID2))
                                        .withTitle(bean != null ? bean.main_title : shareText)
                                        .share();
                            }
                        }).open();
                break;
            case R.id.iv_count:
                // searchArticleID returns "" when PraiseTable has no row for this article. Only
                // then is a praise request sent, so each device praises an article at most once.
                if (dbHelper.searchArticleID("PraiseTable", sContentID2).equals("")) {
                    getRequest(NEWSCONTENT_PRAISE);
                }
                break;
            case R.id.tv_input:
                // The login id is re-read on every tap, so a login finished on another screen
                // takes effect without reopening this one.
                sUserID = SPUtils.getString(TestNewsContent_New.this, "loginid", "");
                new FileUtil(TestNewsContent_New.this).writeLog("Content trace", "sUserID=" + sUserID, "tracelogin.txt");

                // An empty id means the user is not logged in. The login screen opens and no
                // comment dialog is shown.
                if (sUserID.equals("")) {
                    Intent i = new Intent(TestNewsContent_New.this, Login.class);
                    startActivity(i);

                } else {

                    // The confirm callback fills the shared commentbean and starts CommentTask,
                    // with position sent as an empty string. An empty comment submits nothing and
                    // leaves the dialog open.
                    mydialog = new MyAlerDialog(mContext) {

                        @Override
                        public void confirmCallBack(String sCmment) {
                            // 提交云评
                            if (!sCmment.equals("")) {
                                commentbean.main_content = sCmment;
                                commentbean.user_id = sUserID;
                                commentbean.story_id = sContentID2;
                                commentbean.position = "";

                                new FileUtil(TestNewsContent_New.this).writeLog("Content trace", "commentbean=" + commentbean.toString(), "tracelogin.txt");

                                new CommentTask().execute();
                            }
                        }

                        @Override
                        public void cancelCallBack() {
                            mydialog.cancel();
                        }
                    };

                    mydialog.show();
                    // The dialog is sized to the screen width by three quarters of it, e.g. 1080
                    // wide gives 1080 x 810. This call comes after show().
                    mydialog.setDialogSize(widthScreen, widthScreen * 3 / 4);
                    // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the
                    // dialog's text input.
                    mydialog.getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                }

                break;
            // 收藏
            case R.id.tv_collect:
                // isCollect decides which way the toggle goes, and both helpers flip it.
                if (isCollect)
                    reCollect();
                else
                    addCollect();
                break;
            case R.id.webview_font_size:
                showChooseDialog();
                break;

            case R.id.tv_loadmore: {
                // The full comment list screen receives the server id under the CommentID extra.
                Intent intent = new Intent(TestNewsContent_New.this, CommentsLoadMore.class);
                intent.putExtra("CommentID", sContentID2);
                startActivity(intent);
            }
            break;
        }
    }

    private void addCollect() {
        // Nothing is stored until the article has parsed, because the preference value is its
        // title.
        if (bean == null) return;
        Toast.makeText(mContext, "已收藏", Toast.LENGTH_SHORT).show();
        isCollect = !isCollect;
        // The preference is written even if the collect file already exists. The icon change and
        // the file write happen only when the file is newly created.
        pre_col.edit().putString(sContentID2, bean.main_title).commit();

        // Collect files live at collect/<sContentID2>.txt under the external files dir. reCollect
        // deletes the same path.
        String colDir = mContext.getExternalFilesDir(null) + "/collect";
        File folder = new File(colDir);
        if (!folder.exists()) {
            folder.mkdir();
        }

        String fileName = colDir + "/" + sContentID2 + ".txt";
        File colFile = new File(fileName);
        if (!colFile.exists()) {
            try {
                colFile.createNewFile();
                tv_collect.setBackgroundResource(R.drawable.ic_title_has_collected);
                // colStr holds the cached article JSON, or an empty string when the article came
                // only from the network.
                new SaveImg2Cache().saveStr2File(mContext, colStr, colFile);
            } catch (Exception e) {
            }
        }
    }

    private void reCollect() {
        // Unlike addCollect, this runs without a loaded article. The preference entry is removed
        // first, and the icon resets only if the collect file existed.
        Toast.makeText(mContext, "取消收藏", Toast.LENGTH_SHORT).show();
        isCollect = !isCollect;
        pre_col.edit().remove(sContentID2).commit();

        String colDir = mContext.getExternalFilesDir(null) + "/collect";
        File folder = new File(colDir);
        if (!folder.exists()) {
            folder.mkdir();
        }

        String fileName = colDir + "/" + sContentID2 + ".txt";
        File colFile = new File(fileName);
        if (colFile.exists()) {
            colFile.delete();
            tv_collect.setBackgroundResource(R.drawable.ic_title_collect);
        }
    }

    /**
     * 按请求码发起文章、点赞或阅读数请求
     */
    private void getRequest(int requestCode) {
        // Each branch sets storyId on the shared HttpRequest instance, plus updateType for praise
        // and read, right before its call. The request code passed along decides which branch of
        // onSucess handles the reply. The article call passes the same sContentID + ".txt" name
        // that init uses for cacheContentFile.
        if (requestCode == 0) {
            HttpRequest.intance().setQueryStringParameter("storyId", sContentID2);
            HttpRequest.intance().getRequest(mContext, HttpMethod.GET, NEWSCONTENT_REQUESTCODE, "http://203.0.113.17:8093/hgcms/v1/story?", sContentID + ".txt", this);
        } else if (requestCode == 1) {
            HttpRequest.intance().setQueryStringParameter("storyId", sContentID2);
            HttpRequest.intance().setQueryStringParameter("updateType", "praise");
            HttpRequest.intance().getRequest(mContext, HttpMethod.GET, NEWSCONTENT_PRAISE, "http://203.0.113.17:8093/hgcms/v1/story?", "Praise.txt", this);
        } else if (requestCode == 2) {
            HttpRequest.intance().setQueryStringParameter("storyId", sContentID2);
            HttpRequest.intance().setQueryStringParameter("updateType", "read");
            HttpRequest.intance().getRequest(mContext, HttpMethod.GET, NEWSCONTENT_READCOUNT, "http://203.0.113.17:8093/hgcms/v1/story?", "ReadCount.txt", this);
        }
    }

    @Override
    public void onSucess(int requestCode, String content) {
        // Replies are dispatched by the request code from getRequest. onFail has an empty body, so
        // a failed article load leaves the progress bar showing.
        if (requestCode == NEWSCONTENT_REQUESTCODE) {
            showUI(content);
        } else if (requestCode == NEWSCONTENT_PRAISE) {
            showPraise(content);
        } else if (requestCode == NEWSCONTENT_READCOUNT) {
            // A successful read is stored in ReadTable under sContentID2. Empty, malformed or
            // unsuccessful replies are dropped without notice.
            if (!content.equals("")) {
                try {
                    JSONObject p = JSONObject.parseObject(content);
                    if (p.getBoolean("isSuccess")) {
                        dbHelper.insert2PraiseTable("ReadTable", sContentID2);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onFail(int requestCode, String content) {
    }

    /**
     * Expects JSON with isSuccess and count. On success the count text is replaced, the icon turns
     * grey and PraiseTable gets a row, so later taps send nothing.
     */
    private void showPraise(String result) {
        if (!result.equals("")) {
            try {
                JSONObject p = JSONObject.parseObject(result);
                if (p.getBoolean("isSuccess")) {
                    String iCount = p.getString("count");
                    tvCount.setText(iCount);
                    ivCount.setImageResource(R.drawable.praise_grey);
                    //点赞成功写入数据库
                    dbHelper.insert2PraiseTable("PraiseTable", sContentID2);
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * 解析文章数据并显示内容
     */
    private void showUI(String result) {
        // When the cache file exists, its JSON is used and result is ignored, so the screen shows
        // whatever the file holds when this runs.
        if (cacheContentFile.exists()) {
            String jsonStr = new ReadStrFromFile().getJsonStr(cacheContentFile);
            colStr = jsonStr;
            // 返回JSON对象
            Gson g = new Gson();
            Type lt = new TypeToken<NewsContentBean_New>() {
            }.getType();
            bean = g.fromJson(jsonStr, lt);
            // 获取相关文章列表
            templist = bean.relations;
            relationslist.clear();
            // The list is cleared and refilled in place so RelationsAdapter keeps a valid
            // reference to it.
            relationslist.addAll(templist);
        } else {
            // 返回JSON对象
            Gson g = new Gson();
            Type lt = new TypeToken<NewsContentBean_New>() {
            }.getType();
            try {
                bean = g.fromJson(result, lt);
            } catch (Exception e) {
                bean = null;
            }
            // An empty or invalid result leaves bean null and returns before any view is touched,
            // so the progress bar stays visible.
            if (bean == null) return;
            // 获取相关文章列表
            templist = bean.relations;
            relationslist.clear();
            relationslist.addAll(templist);
        }

        // The share text is capped: a title longer than 50 characters is cut to its first 49. For
        // example, a 60-character title gives 49, while one of exactly 50 stays whole.
        if (bean.main_title.length() > 50)
            shareText = bean.main_title.substring(0, 49);
        else
            shareText = bean.main_title;

        try {
            progressBar.setVisibility(View.GONE);
            if (bean != null) {
                try {
                    // The icoUrl extra may list several images separated by ';', and only the
                    // first is kept. A missing extra makes split throw, the catch leaves icoUrl
                    // null, and onClick then shares the bundled drawable.
                    icoUrl = getIntent().getStringExtra("icoUrl");
                    new FileUtil(mContext).writeLog("文章内容分享  trace   001 icoUrl=", icoUrl, "tracelogin.txt");
                    icoUrl = icoUrl.split(";")[0];
                    new FileUtil(mContext).writeLog("文章内容分享  trace   002 icoUrl=", icoUrl, "tracelogin.txt");
                } catch (Exception ex) {

                }

                // The praise icon reflects the local PraiseTable rather than the server, so it
                // turns grey once this device has praised.
                if (dbHelper.searchArticleID("PraiseTable", sContentID2).equals(""))
                    ivCount.setImageResource(R.drawable.praise);
                else
                    ivCount.setImageResource(R.drawable.praise_grey);
                tvCount.setText(bean.praise_count);


                // The header (title, date plus source line, 1 px gray divider) is built only on
                // the first call. The date row is widthScreen / 15 tall, e.g. 1080 / 15 = 72 px.
                if (iCount == 0) {
                    tvTitle.setText(bean.main_title);
                    TextView tv_time = new TextView(mContext);
                    tv_time.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, widthScreen / 15));
                    if (bean.source != null) {
                        tv_time.setText(bean.publish_date_format + "     " + bean.source);
                    } else {
                        tv_time.setText(bean.publish_date_format);
                    }
                    tv_time.setTextColor(Color.GRAY);
                    rl_container.addView(tv_time);

                    TextView tv_timeline = new TextView(mContext);
                    tv_timeline.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    tv_timeline.setBackgroundColor(Color.GRAY);
                    rl_container.addView(tv_timeline);

                }
                iCount++;

                // getParent() is null only before the WebView has been added, so the spacers and
                // the WebView are inserted once even when showUI runs twice.
                if (mWebView.getParent() == null) {
                    TextView tv_space0 = new TextView(mContext);
                    tv_space0.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
                    rl_container.addView(tv_space0);

                    TextView tv_line = new TextView(mContext);
                    tv_line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
                    TextView tv_space1 = new TextView(mContext);
                    tv_space1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
                    rl_container.addView(tv_space1);

                    rl_container.addView(mWebView);
                }


                // The night and day branches differ only in colours and in which template asset
                // they load.
                if (IsNight) {
                    rl_bg.setBackgroundColor(getResources().getColor(R.color.night));
                    tvTitle.setTextColor(getResources().getColor(R.color.day));
                    date.setTextColor(getResources().getColor(R.color.day));
                    from.setTextColor(getResources().getColor(R.color.day));
                    tv_loadmore.setTextColor(getResources().getColor(R.color.day));
                    tvCount.setTextColor(getResources().getColor(R.color.day));
                    tv_loadmore.setTextColor(getResources().getColor(R.color.day));
                    rl_bottom_bg.setBackgroundColor(getResources().getColor(R.color.night));


                    String baseurl = "file:///android_asset/html/";
                    String htmlContent = FileUtil.readAssest(this, "html/content_chinese_night.html");
                    // The article text is HTML-escaped, then each newline becomes two line breaks
                    // before it replaces the @content placeholder, e.g. "a<b\nc" becomes
                    // "a&lt;b<br /><br />c". The base URL is the asset html folder, so relative
                    // references in the template resolve there.
                    String zw = TextUtils.htmlEncode(bean.main_content).replace("\n", "<br /><br />");
                    htmlContent = htmlContent.replace("@content", zw);
                    mWebView.loadDataWithBaseURL(baseurl, htmlContent, "text/html", "utf-8", null);
                    rlPraise.setVisibility(View.VISIBLE);
                } else {
                    rl_bg.setBackgroundColor(getResources().getColor(R.color.white));
                    tvTitle.setTextColor(getResources().getColor(R.color.black));
                    date.setTextColor(getResources().getColor(R.color.black));
                    from.setTextColor(getResources().getColor(R.color.black));
                    tv_loadmore.setTextColor(getResources().getColor(R.color.black));
                    tvCount.setTextColor(getResources().getColor(R.color.black));
                    tv_loadmore.setTextColor(getResources().getColor(R.color.black));
                    rl_bottom_bg.setBackgroundColor(getResources().getColor(R.color.white));
                    String baseurl = "file:///android_asset/html/";
                    String htmlContent = FileUtil.readAssest(this, "html/content_chinese_day.html");
                    String zw = TextUtils.htmlEncode(bean.main_content).replace("\n", "<br /><br />");
                    htmlContent = htmlContent.replace("@content", zw);
                    mWebView.loadDataWithBaseURL(baseurl, htmlContent, "text/html", "utf-8", null);
                    rlPraise.setVisibility(View.VISIBLE);
                }

            }
        } catch (Exception ex) {
            // Any view or template error here is only logged.
            Log.i("NewsContent   Iterator  ex=", ex.toString());
        }
    }

    /**
     * 提交评论至服务器端
     */
    public String post(String url, CommentBean bean) {
        // Called from CommentTask's background thread. Serializes the CommentBean to JSON and
        // posts it as a UTF-8 application/json body to the address AppConstant.toServer returns
        // for url. Returns the response body, or "" on any exception.
        String resData = "";

        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost method = new HttpPost(hg.zp.ui.app.AppConstant.toServer(url));
            String sParam = JSONObject.toJSONString(bean);
            new FileUtil(this).writeLog("Content comment trace", "sParam=" + sParam, "tracelogin.txt");
            StringEntity entity = new StringEntity(sParam.toString(), "utf-8");
            entity.setContentEncoding("UTF-8");
            entity.setContentType("application/json");
            method.setEntity(entity);
            HttpResponse result = httpClient.execute(method);
            resData = EntityUtils.toString(result.getEntity());
            return resData;
        } catch (Exception ex) {

        }
        return resData;
    }

    /**
     * 异步提交评论至服务器端
     *
     */
    class CommentTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String str = "";
            // A comment is posted only once the article has loaded. Otherwise the result is "" and
            // onPostExecute just closes the dialog.
            if (bean != null) {
                str = post("http://203.0.113.17:8093/hgcms/v1/Story", commentbean);
            }
            return str;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The dialog closes on every outcome. An empty or unparseable reply shows nothing;
            // otherwise a centered toast shows either success or the server's message field.
            mydialog.cancel();
            if (result != null && !result.equals("")) {
                JSONObject resBean;
                try {
                    resBean = JSONObject.parseObject(result);
                } catch (Exception e) {
                    resBean = null;
                }
                if (resBean == null) return;

                if (resBean.getString("isSuccess").equals("true")) {
                    toast = Toast.makeText(TestNewsContent_New.this, "评论成功", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    String msg = resBean.getString("message");
                    toast = Toast.makeText(TestNewsContent_New.this, msg, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        }
    }

    private WebChromeClient mChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // Grants geolocation to any requesting origin for this request only, since the retain
            // argument is false.
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
                                            long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Asks for twice the estimated database size, e.g. a 5 MB estimate requests 10 MB.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // The app cache quota is likewise set to double the space needed.
            quotaUpdater.updateQuota(spaceNeeded * 2);
        }
    };

    class LoadCommentTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // 加载相关评论列表
            try {
                // Requests page 1 with page size 5 for sContentID2. The stream is written to
                // commentlist.txt in the external cache dir and read back before Gson parses it.
                // Any failure leaves templist_comment as it was.
                InputStream is = new GetInputStreamfromInternet().getStream(String.format("http://203.0.113.17:8093/hgcms/v1/Comment?storyId=%1$s&pageSize=%2$s&pageIndex=%3$s", sContentID2, 5, 1));
                if (is != null) {
                    new WriteJson2CacheFromInputStream().writeJson2CacheFromInputStream(mContext.getExternalCacheDir(), "commentlist.txt", is);
                    File f = new File(mContext.getExternalCacheDir(), "commentlist.txt");
                    String jsonStr = new ReadStrFromFile().getJsonStr(f);
                    // 返回JSON对象
                    Gson g = new Gson();
                    Type lt = new TypeToken<CampaignListBean>() {
                    }.getType();
                    bean_comment = g.fromJson(jsonStr, lt);
                    templist_comment = bean_comment.news;
                }
            } catch (Exception ex) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Resets the scroll position to the top when the comment load finishes.
                scrollView2.scrollTo(0, 0);
                scrollView2.smoothScrollTo(0, 0);

                // itemslist_comment is refilled in place because CommentAdapter holds it. Any
                // exception here, such as a null news list, is swallowed.
                if (templist_comment.size() > 0) {
                    itemslist_comment.clear();
                    int i1 = templist_comment.size();
                    itemslist_comment.addAll(templist_comment);
                    int i2 = itemslist_comment.size();
                    if (itemslist_comment.size() > 0) {
                        commentAdapter.notifyDataSetChanged();
                        tv_showcomment.setVisibility(View.VISIBLE);
                        // A full page of exactly 5 comments may mean more exist, so the load-more
                        // link appears. Fewer than 5 keeps it hidden.
                        if (itemslist_comment.size() == 5) {
                            tv_loadmore.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * The item order matches the mCurrentChooseItem indices 0..4 used in onCreate, and the current
     * value is preselected.
     */
    private void showChooseDialog() {
        // 创建对话框构建器
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 定义一个数组，用于存放选项
        String[] items = {"超大号字体", "大号字体", "正常字体", "小号字体", "超小号字体",};
        // 为对话框设置标题
        builder.setTitle("字体判断");
        // 为对话框设置内容，并且设置默认选择的选项
        builder.setSingleChoiceItems(items, mCurrentChooseItem, new DialogInterface.OnClickListener() {
            // Tapping an item updates mCurrentChooseItem at once. Only the positive button applies
            // it to the WebView and saves it under fontSize.
            public void onClick(DialogInterface dialogInterface, int which) {
                mCurrentChooseItem = which;
            }
        });
        // 为对话框设置一个确定按钮，并为该按钮设置监听事件
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            // settings and editor are captured when the dialog is built.
            WebSettings settings = mWebView.getSettings();
            SharedPreferences.Editor editor = pre_Set.edit();

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (mCurrentChooseItem) {
                    // 当 mCurrentChooseItem 为 0，调用 setTextSize 方法
                    case 0:
                        settings.setTextSize(WebSettings.TextSize.LARGEST);
                        break;
                    // 当 mCurrentChooseItem 为 1，调用 setTextSize 方法
                    case 1:
                        settings.setTextSize(WebSettings.TextSize.LARGER);
                        break;
                    // 当 mCurrentChooseItem 为 2，调用 setTextSize 方法
                    case 2:
                        settings.setTextSize(WebSettings.TextSize.NORMAL);
                        break;
                    case 3:
                        // 当 mCurrentChooseItem 为 3，调用 setTextSize 方法
                        settings.setTextSize(WebSettings.TextSize.SMALLER);
                        break;
                    case 4:
                        // 当 mCurrentChooseItem 为 4，调用 setTextSize 方法
                        settings.setTextSize(WebSettings.TextSize.SMALLEST);
                        break;
                }
                // commit writes synchronously, so the next article screen's onCreate reads the new
                // size.
                editor.putInt("fontSize", mCurrentChooseItem).commit();
            }
        });
        // 为对话框设置一个取消按钮
        builder.setNegativeButton("取消", null);
        // 显示该对话框
        builder.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding to UMShareAPI lets the share SDK deliver results from platform apps to
        // umShareListener. The login id is also refreshed afterwards.
        super.onActivityResult(requestCode, resultCode, data);
        /** 友盟回调 */
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        sUserID = SPUtils.getString(mContext, "loginid", "");
        new FileUtil(this).writeLog("Content onActivityResult ", "sUserID=" + sUserID, "tracelogin.txt");

    }

    /**
     * A favorite result shows a saved message. Any other success shows a shared message and sets
     * isShare. Cancels are ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(TestNewsContent_New.this, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(TestNewsContent_New.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                isShare = true;
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(TestNewsContent_New.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * Shares a fixed text to the tapped platform and reports through umShareListener.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            new ShareAction(TestNewsContent_New.this).setPlatform(share_media)
                    .setCallback(umShareListener)
                    .withText("多平台分享")

                    .share();
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the back key is pressed and the WebView has history, the screen closes if a share
        // has succeeded, otherwise it steps back within the WebView. Returning true consumes the
        // key. Without history, the default back handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            if (isShare) {
                finish();

            } else {
                mWebView.goBack(); // goBack()表示返回WebView的上一页面
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
