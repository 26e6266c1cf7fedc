/*
 * Shows one video story with its text, comments and actions. It reads the story id and an optional
 * "pause" flag from the launching intent, then requests the story JSON. If a cached copy exists it
 * is shown first. showUI fills the header, renders the body into an asset HTML template in a
 * code-built WebView, and starts a SuperPlayer on the first attachment. Every network reply comes
 * back through onSucess, keyed by the request code constants. Comments load in LoadCommentTask and
 * are posted by CommentTask. A wake lock and keep-screen-on flag taken in onCreate are dropped on
 * the exit paths.
 */
package hg.zp.zTest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebSettings.TextSize;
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
import com.superplayer.library.SuperPlayer;
import com.superplayer.library.utils.SuperPlayerUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import hg.zp.adapter.CommentAdapter;
import hg.zp.bean.CampaignListBean;
import hg.zp.bean.CampaignListBean.newsBean;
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
 * Acts as the player's network-change listener, the HttpRequest reply listener and the click
 * listener for every tappable view, so onClick dispatches on view id.
 */
public class NewVideoFullScreenActivity extends Activity implements SuperPlayer.OnNetChangeListener, OnRequestListener, View.OnClickListener {
    private ImageView ivBack;
    private TextView tvShare;
    private TextView tvCount;
    private ImageView ivCount;
    private TextView tvInput;
    private TextView tv_collect;
    /**
     * Stays null until showUI finds a non-empty attachment hash and calls initPlayer, which is why
     * every lifecycle method checks it for null first.
     */
    public SuperPlayer player;
    /**
     * Full video URL, built in showUI from the attachment hash and handed to player.play in
     * initPlayer.
     */
    private String info;
    private String title;
    /**
     * Intent extra "pause"; when it equals "pause", initPlayer pauses the video immediately after
     * starting it.
     */
    String pause;
    String url;
    /**
     * Story id from the intent. It keys the content cache file name, the favorites preference
     * entry, the PraiseTable and ReadTable rows, the share link and the comment requests. It stays
     * empty when the extra is missing.
     */
    String sContentID2 = "";
    /**
     * getRequest passes the literals 0, 1 and 2 to HttpRequest, and onSucess compares the returned
     * code with these constants, so the two must stay equal for replies to be routed.
     */
    private final int NEWSCONTENT_REQUESTCODE = 0;
    private final int NEWSCONTENT_PRAISE = 1;
    private final int NEWSCONTENT_READCOUNT = 2;
    private NewsContentBean_New bean;
    private WebView mWebView;
    private WebSettings webSettings;
    private DbHelper dbHelper;
    /**
     * Counts showUI passes that found a bean. showUI can run twice (cached copy, then network
     * reply), and the title and date row are added only when this is still 0.
     */
    private int iCount = 0;
    /**
     * Screen width from MyApp. It sizes the date row (width / 15) and the comment dialog (width by
     * 3/4 width).
     */
    private int widthScreen = 0;
    private TextView webview_font_size;
    /**
     * Set after a successful share. onKeyDown then finishes the activity on Back instead of
     * stepping back in WebView history.
     */
    private boolean isShare = false;
    private MyAlerDialog mydialog;
    private CommentBean commentbean = new CommentBean();
    Context context;
    /**
     * itemslist_comment is the list the CommentAdapter was built on. templist_comment is filled on
     * the background thread and copied over on the UI thread before notifying the adapter.
     */
    private List<newsBean> itemslist_comment = new ArrayList<newsBean>();
    private List<newsBean> templist_comment = new ArrayList<newsBean>();
    private CampaignListBean bean_comment = new CampaignListBean();
    private CommentAdapter commentAdapter;
    private TextView tv_showcomment;
    private TextView tv_loadmore;
    /**
     * Points to "<id>.txt" in the external files dir. Whenever it exists, showUI parses this file
     * instead of the JSON it was given.
     */
    private File cacheContentFile = null;
    private ListViewForScrollView lvComment;
    private TextView from;
    private TextView date;
    private TextView audio_tv_top;

    RelativeLayout rl;
    private RelativeLayout rl_bg;
    private RelativeLayout audioList_rl_top;
    private TextView tvTitle;
    private String icoUrl = "";
    private String shareText = "";
    private String sUserID = "";
    /**
     * Raw story JSON. It is set only when showUI reads the cache file, and addCollect writes it
     * into the favorite file.
     */
    private String colStr = "";
    private ProgressBar progressBar;
    private PowerManager powerManager;
    private WakeLock wakeLock;
    private RelativeLayout rl_bottom_bg;
    private RelativeLayout rlPraise;
    private LinearLayout rl_container;
    private SharedPreferences pre_col;
    /**
     * True while the "collect" preferences hold this story id. init sets it, and addCollect and
     * reCollect flip it.
     */
    private boolean isCollect;
    private ScrollView scrollView2;
    private Toast toast;
    /**
     * Font choice index: 0 is largest, 4 is smallest and 2 is normal. It matches the item order in
     * showChooseDialog and is persisted as "fontSize".
     */
    private int mCurrentChooseItem;
    private SharedPreferences NightPreferences;
    /**
     * Read once in onCreate from the "default_night" preference. showUI uses it to pick colors and
     * the night or day HTML template.
     */
    private boolean IsNight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, otherwise the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_videofullscreen);
        context = this;

        NightPreferences = getSharedPreferences("default_night", MODE_PRIVATE);
        IsNight = NightPreferences.getBoolean("default_night", false);

        widthScreen = MyApp.screenWidth;

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(6, "myLock");
        // Not reference counted, so the single release in any exit path drops the lock no matter
        // how often it was acquired.
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();
        // The window flag keeps the screen on as well. Every exit path clears it together with the
        // wake lock release.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        dbHelper = new DbHelper(context);
        // The WebView is created in code rather than inflated. showUI later adds it to
        // rl_container below the header rows.
        mWebView = new WebView(context);
        webSettings = mWebView.getSettings();
        // WebView app cache lives in the private "cache" dir with a 10 * 1024 * 1024 = 10,485,760
        // byte cap. mChromeClient raises the quota when pages ask for more.
        webSettings.setAppCacheEnabled(true);

        String appCacheDir = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCacheDir);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheMaxSize(10 * 1024 * 1024);
        webSettings.setAllowFileAccess(true);
        // Web databases and geolocation permissions share the private "database" directory.
        webSettings.setDatabaseEnabled(true);
        String databaseDir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(databaseDir);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(databaseDir);
        webSettings.setRenderPriority(RenderPriority.HIGH);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setUserAgentString(webSettings.getUserAgentString());
        webSettings.setDisplayZoomControls(false);
        // mChromeClient is a field initializer, so it is already built before onCreate runs and is
        // non-null here.
        mWebView.setWebChromeClient(mChromeClient);

        mWebView.getSettings().setDefaultTextEncodingName("utf-8");//设置编码格式
        mWebView.getSettings().setJavaScriptEnabled(true); // 设置使用够执行JS脚本
        mWebView.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // A fully transparent background lets the night or day color set on rl_bg in showUI show
        // through behind the text.
        mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));//设置背景色
        // Pages in this WebView can call methods of the JavaScriptObject under the name
        // "contentObj".
        mWebView.addJavascriptInterface(new JavaScriptObject(context),
                "contentObj");//增加接口方法,让js可以直接掉用android的方法

        //设置字体大小
        pre_Set = context.getSharedPreferences("preSet", MODE_PRIVATE);
        //默认为2，即"正常字体"
        mCurrentChooseItem = pre_Set.getInt("fontSize", 2);
        // Maps the stored index to a WebView text size: 4 is SMALLEST, 2 is NORMAL and 0 is
        // LARGEST. Any other value leaves the WebView default.
        if (mCurrentChooseItem == 4) {
            webSettings.setTextSize(TextSize.SMALLEST);
        } else if (mCurrentChooseItem == 3) {
            webSettings.setTextSize(TextSize.SMALLER);
        } else if (mCurrentChooseItem == 2) {
            webSettings.setTextSize(TextSize.NORMAL);
        } else if (mCurrentChooseItem == 1) {
            webSettings.setTextSize(TextSize.LARGER);
        } else if (mCurrentChooseItem == 0) {
            webSettings.setTextSize(TextSize.LARGEST);
        }

        //清空缓存
        try {
            // One-shot clear: the flag is written back as false after every check, so a requested
            // clear happens on the next opening only.
            if (pre_Set.getBoolean("isClearCache", false)) {
                mWebView.clearCache(true);
            }
            Editor editor = pre_Set.edit();
            editor.putBoolean("isClearCache", false);
            editor.commit();
        } catch (Exception ex) {

        }
        try {
            // init must run first because it looks up lvComment. If init throws, the adapter is
            // never set. LoadCommentTask, started inside init, delivers onPostExecute on the main
            // thread only after onCreate returns, so commentAdapter is assigned by then.
            init();
            commentAdapter = new CommentAdapter(context, itemslist_comment);
            lvComment.setAdapter(commentAdapter);

        } catch (Exception ex) {

        }
    }

    public void init() {
        try {
            // Missing extras throw inside the try. That leaves sContentID2 as "" and pause as
            // null, and the rest of init still runs.
            sContentID2 = (String) getIntent().getExtras().getSerializable(
                    "sContentID");

            pause = (String) getIntent().getExtras().getSerializable("pause");
        } catch (Exception ex) {

        }

        rl = (RelativeLayout) this.findViewById(R.id.rl);

        LayoutParams layoutParams = rl.getLayoutParams();
        // The player container height is the screen width times 0.5652; a 1080 px wide screen
        // gives (int) 610.4 = 610 px. onConfigurationChanged repeats the same formula for
        // portrait.
        layoutParams.height = (int) (SuperPlayerUtils.getScreenWidth(this) * 0.5652f);
        rl.setLayoutParams(layoutParams);

        rl_bg = (RelativeLayout) findViewById(R.id.lineara);
        audioList_rl_top = (RelativeLayout) findViewById(R.id.videoList_rl_top);
        tvTitle = (TextView) findViewById(R.id.title);
        date = (TextView) findViewById(R.id.datetime);
        from = (TextView) findViewById(R.id.from);
        rl_bottom_bg = (RelativeLayout) findViewById(R.id.rl_bottom);

        tv_loadmore = (TextView) findViewById(R.id.audio_tv_loadmore);
        tv_loadmore.setOnClickListener(this);

        rlPraise = (RelativeLayout) findViewById(R.id.rl_praise);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        // 分享
        tvShare = (TextView) findViewById(R.id.tv_share);
        tvShare.setOnClickListener(this);
        tvCount = (TextView) findViewById(R.id.tv_count);
        ivCount = (ImageView) findViewById(R.id.iv_count);

        rl_container = (LinearLayout) findViewById(R.id.rl_container);

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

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

        //判断是否已收藏
        pre_col = getSharedPreferences("collect", Context.MODE_PRIVATE);
        // Any favorites entry whose key equals the story id switches the collect icon to its
        // collected state, and containsKey on the same map sets isCollect.
        Map<String, String> map = (Map<String, String>) pre_col.getAll();
        for (String key : map.keySet()) {
            if (key.equals(sContentID2)) {
                tv_collect.setBackgroundResource(R.drawable.ic_title_has_collected);
            }
        }
        if (map.containsKey(sContentID2)) {
            isCollect = true;
        } else {
            isCollect = false;
        }

        // Reports the read before the content request. Each getRequest sets its query parameters
        // on the shared HttpRequest instance right before its own call.
        getRequest(NEWSCONTENT_READCOUNT);

        // The name "<id>.txt" matches the cache name passed to HttpRequest for the content request
        // in getRequest.
        cacheContentFile = new File(context.getExternalFilesDir(null),
                sContentID2 + ".txt");
        // With a cached copy, showUI runs at once and reads the file itself (the empty argument is
        // ignored). The content request is sent in both branches, so showUI runs again when the
        // reply arrives.
        if (cacheContentFile.exists()) {
            showUI("");
            getRequest(NEWSCONTENT_REQUESTCODE);
        } else {
            getRequest(NEWSCONTENT_REQUESTCODE);
        }
        // Comments load concurrently with the story requests, and their results are applied in
        // onPostExecute.
        new LoadCommentTask().execute();

        progressBar.setVisibility(View.VISIBLE);
    }

    private void initPlayer() {
        // The player view comes from the layout. play starts the URL held in info, so showUI must
        // set info before calling this.
        player = (SuperPlayer) findViewById(R.id.player);
        player.setShowTopControl(true).setSupportGesture(true);

        player.play(info);
        player.setTitle(title);
        player.setScaleType("fitParent");
        // The pause extra takes effect only after play has started, so the video opens paused on
        // the first frame rather than not loading.
        if ("pause".equals(pause)) {
            player.pause();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back button: stops the player, drops the wake lock and screen flag, and
                // finishes. An exception anywhere aborts the remaining steps silently.
                try {
                    if (player != null) {
                        player.stop();
                    }
                    wakeLock.release();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    finish();

                } catch (Exception ex) {


                }
                break;
            case R.id.tv_share:

                if (icoUrl == null) {
                    image = new UMImage(this, R.drawable.jgzico);
                } else {
                    if (!icoUrl.contains("http://")) {
                        icoUrl = String.format("http://files.news.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true", icoUrl, "100", "100");
                    }
                    image = new UMImage(this, icoUrl);
                }

                // Opens a share board with four platforms. The chosen one gets shareText, the
                // image, a link built from the story id, and the story title (or "" before the
                // bean loads), with results reported to umShareListener.
                new ShareAction(this).setDisplayList(
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE
                ).setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        Log.i("wsk7", "weixin=" + String.format("http://share.news.example/home/article/%1$s", sContentID2));
                        new ShareAction(NewVideoFullScreenActivity.this).setPlatform(share_media).setCallback(umShareListener)
                                .withText(shareText)
                                .withMedia(image)
                                .withTargetUrl(String.format("http://share.news.example/home/article/%1$s", sContentID2))
                                .withTitle(bean != null ? bean.main_title : "")
                                .share();
                    }
                })
                        .open();

                break;
            case R.id.iv_count:
                //数据库中无该记录时才点赞
                if (dbHelper.searchArticleID("PraiseTable", sContentID2
                ).equals("")) {
                    getRequest(NEWSCONTENT_PRAISE);

                }
                break;
            case R.id.audio_tv_loadmore:
                // Opens the full comment list, passing the story id under the extra "CommentID".
                Intent intent = new Intent(this,
                        CommentsLoadMore.class);

                intent.putExtra("CommentID", sContentID2);
                startActivity(intent);

                break;
            case R.id.tv_input:
                // Login state is the stored "loginid" string, and an empty value sends the user to
                // Login instead of opening the comment dialog.
                sUserID = SPUtils.getString(this, "loginid", "");
                new FileUtil(this).writeLog(
                        "Content dev",
                        "sUserID=" + sUserID,
                        "devlogin.txt");
                if (sUserID.equals("")) {
                    Intent i = new Intent(this,
                            Login.class);
                    startActivity(i);
                } else {
                    // Confirming non-empty text fills commentbean (position left empty) and posts
                    // it with CommentTask, whose onPostExecute closes the dialog. Empty text is
                    // ignored and the dialog stays open.
                    mydialog = new MyAlerDialog(context) {

                        @Override
                        public void confirmCallBack(String sCmment) {
                            if (!sCmment.equals("")) {
                                commentbean.main_content = sCmment;
                                commentbean.user_id = sUserID;
                                commentbean.story_id = sContentID2;
                                commentbean.position = "";
                                new FileUtil(context).writeLog(
                                        "Content dev",
                                        "commentbean=" + commentbean.toString(),
                                        "devlogin.txt");
                                new CommentTask().execute();
                            }
                        }

                        @Override
                        public void cancelCallBack() {
                            mydialog.cancel();
                        }
                    };
                    mydialog.show();
                    // The dialog is sized after show(). It is as wide as the screen and 3/4 as
                    // tall; 1080 px gives 1080 by 810.
                    mydialog.setDialogSize(widthScreen, widthScreen * 3 / 4);
                    // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the
                    // dialog's text input.
                    mydialog.getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                }

                break;
            case R.id.tv_collect:
                // Toggles the favorite state; isCollect decides whether this removes or adds it.
                if (isCollect) {
                    reCollect();
                } else {
                    addCollect();
                }
                break;
            case R.id.webview_font_size:
                showChooseDialog();
                break;
        }
    }

    /**
     * All three requests go to the same story endpoint with storyId. Praise and read add
     * updateType. Each passes a cache file name and the literal code that onSucess later receives.
     */
    private void getRequest(int requestCode) {
        if (requestCode == NEWSCONTENT_REQUESTCODE) {
            HttpRequest.intance().setQueryStringParameter("storyId", sContentID2);
            HttpRequest.intance().getRequest(context, HttpMethod.GET, 0, "http://203.0.113.17:8093/hgcms/v1/story?", sContentID2 + ".txt", this);
        } else if (requestCode == NEWSCONTENT_PRAISE) {
            HttpRequest.intance().setQueryStringParameter("storyId", sContentID2);
            HttpRequest.intance().setQueryStringParameter("updateType", "praise");
            HttpRequest.intance().getRequest(context, HttpMethod.GET, 1, "http://203.0.113.17:8093/hgcms/v1/story?", "Praise.txt", this);
        } else if (requestCode == NEWSCONTENT_READCOUNT) {
            HttpRequest.intance().setQueryStringParameter("storyId", sContentID2);
            HttpRequest.intance().setQueryStringParameter("updateType", "read");
            HttpRequest.intance().getRequest(context, HttpMethod.GET, 2, "http://203.0.113.17:8093/hgcms/v1/story?", "ReadCount.txt", this);
        }
    }

    @Override

    public void onSucess(int requestCode, String content) {
        // Routes each reply by code. A successful read is recorded in ReadTable through the same
        // insert helper used for praise. A read reply that is empty or not valid JSON records
        // nothing.
        if (requestCode == NEWSCONTENT_REQUESTCODE) {
            showUI(content);
        } else if (requestCode == NEWSCONTENT_PRAISE) {
            showPraise(content);
        } else if (requestCode == NEWSCONTENT_READCOUNT) {
            if (!content.equals("")) {
                try {
                    // If "isSuccess" is missing, getBoolean returns null and unboxing throws. The
                    // catch swallows it, so nothing is recorded.
                    JSONObject praiseCountBean = JSONObject.parseObject(content);
                    if (praiseCountBean.getBoolean("isSuccess")) {
                        //阅读成功，存入数据库已读表
                        dbHelper.insert2PraiseTable("ReadTable", sContentID2);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Failures of all three requests are ignored, so the UI keeps whatever was shown before.
     */
    @Override
    public void onFail(int requestCode, String content) {

    }

    private void showUI(String sJson) {
        // Whenever the cache file exists it wins and sJson is ignored, so every pass after the
        // first download renders the file's contents.
        if (cacheContentFile.exists()) {
            String jsonStr = new ReadStrFromFile()
                    .getJsonStr(cacheContentFile);
            colStr = jsonStr;
            Gson g = new Gson();
            Type lt = new TypeToken<NewsContentBean_New>() {
            }.getType();
            bean = g.fromJson(
                    jsonStr
                    , lt);
        } else {
            Gson g = new Gson();
            Type lt = new TypeToken<NewsContentBean_New>() {
            }.getType();
            bean = g.fromJson(
                    sJson, lt);
        }

        // Share text is the title, cut to its first 49 characters when longer than 50. A
        // 60-character title becomes 49 characters, and one of exactly 50 is kept whole.
        if (bean != null && bean.main_title.length() > 50) {
            shareText = bean.main_title.substring(0, 49);
        } else if (bean != null) {
            shareText = bean.main_title;
        }
        try {
            progressBar.setVisibility(View.GONE);
            if (bean != null) {
                try {
                    new FileUtil(context).writeLog("文章内容分享  dev   001 icoUrl=", icoUrl,
                            "devlogin.txt");
                    // Keeps only the part before the first ";", so "a;b" becomes "a". A value
                    // without ";" is unchanged.
                    icoUrl = icoUrl.split(";")[0];
                    new FileUtil(context).writeLog("文章内容分享  dev   002 icoUrl=", icoUrl,
                            "devlogin.txt");

                } catch (Exception ez) {
                }


                // The praise icon reflects the local PraiseTable, not the server count, which is
                // shown separately in tvCount.
                if (dbHelper.searchArticleID("PraiseTable", sContentID2
                ).equals("")) {
                    ivCount.setImageResource(R.drawable.praise);
                } else {
                    ivCount.setImageResource(R.drawable.praise_grey);
                }
                tvCount.setText(bean.praise_count);
                // Header rows are added on the first pass only: the date with the source when
                // present, then a 1 px gray rule. The date row is width / 15 tall; 1080 px gives
                // 72 px.
                if (iCount == 0) {
                    tvTitle.setText(bean.main_title);

                    TextView tv_time = new TextView(context);
                    LayoutParams params_time = new LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, widthScreen / 15);
                    tv_time.setLayoutParams(params_time);
                    if (bean.source != null) {
                        tv_time.setText(bean.publish_date_format + "     " + bean.source);
                    } else {
                        tv_time.setText(bean.publish_date_format);
                    }
                    tv_time.setTextColor(Color.GRAY);
                    rl_container.addView(tv_time);

                    TextView tv_timeline = new TextView(context);
                    LayoutParams params_timeline = new LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    tv_timeline.setLayoutParams(params_timeline);
                    tv_timeline.setBackgroundColor(Color.GRAY);
                    rl_container.addView(tv_timeline);
                }
                iCount++;

                // Two 10 px spacers and the WebView are appended after the header on each pass.
                TextView tv_space0 = new TextView(context);
                LayoutParams params_4 = new LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 10);
                tv_space0.setLayoutParams(params_4);
                rl_container.addView(tv_space0);

                TextView tv_line = new TextView(context);
                LayoutParams params_2 = new LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 2);
                tv_line.setLayoutParams(params_2);

                TextView tv_space1 = new TextView(context);
                LayoutParams params = new LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 10);
                tv_space1.setLayoutParams(params);
                rl_container.addView(tv_space1);

                rl_container.addView(mWebView);

                try {
                    // Uses the hash of the first attachment. A missing or empty attachment list
                    // throws, which is caught and leaves url as it was.
                    url = bean.storyAttachments.get(0).list_file_sha1;
                } catch (Exception ex) {
                }
                // A non-empty hash becomes an .mp4 URL and starts the player. Otherwise only a
                // toast reports the video error.
                if (url != null && !url.equals("")) {
                    info = String.format("http://files.news.example/ufile/app/srv/fileext/%1$s.mp4", url);
                    initPlayer();
                } else {
                    Toast.makeText(context, "视频出错了", Toast.LENGTH_SHORT).show();
                }
                // Night and day differ only in colors and template file. The body is HTML-escaped,
                // then each newline becomes two breaks, and the result replaces "@content";
                // "a<b\nc" becomes "a&lt;b<br /><br />c".
                if (IsNight){
                    rl_bg.setBackgroundColor(getResources().getColor(R.color.night));
                    audioList_rl_top.setBackgroundColor(getResources().getColor(R.color.night));
                    tvTitle.setTextColor(getResources().getColor(R.color.day));
                    if (audio_tv_top != null) audio_tv_top.setTextColor(getResources().getColor(R.color.day));
                    date.setTextColor(getResources().getColor(R.color.day));
                    from.setTextColor(getResources().getColor(R.color.day));
                    tvCount.setTextColor(getResources().getColor(R.color.day));
                    tv_loadmore.setTextColor(getResources().getColor(R.color.day));
                    rl_bottom_bg.setBackgroundColor(getResources().getColor(R.color.night));

                    String baseurl = "file:///android_asset/html/";
                    String htmlContent = FileUtil.readAssest(this, "html/content_chinese_night.html");
                    // 将内容中的换行符置为"<br /><br />"
                    String zw = TextUtils.htmlEncode(bean.main_content).replace("\n", "<br /><br />");
                    htmlContent= htmlContent.replace("@content", zw);
                    // The asset base URL lets relative links inside the template resolve against
                    // the bundled html folder.
                    mWebView.loadDataWithBaseURL(baseurl,htmlContent, "text/html", "utf-8",null);

                    rlPraise.setVisibility(View.VISIBLE);
                }else{
                    rl_bg.setBackgroundColor(getResources().getColor(R.color.white));
                    audioList_rl_top.setBackgroundColor(getResources().getColor(R.color.article_bg));
                    tvTitle.setTextColor(getResources().getColor(R.color.black));
                    if (audio_tv_top != null) audio_tv_top.setTextColor(getResources().getColor(R.color.tvtop));
                    date.setTextColor(getResources().getColor(R.color.black));
                    from.setTextColor(getResources().getColor(R.color.black));
                    tvCount.setTextColor(getResources().getColor(R.color.black));
                    tv_loadmore.setTextColor(getResources().getColor(R.color.black));
                    rl_bottom_bg.setBackgroundColor(getResources().getColor(R.color.white));

                    String baseurl = "file:///android_asset/html/";
                    String htmlContent = FileUtil.readAssest(this, "html/content_chinese_day.html");
                    // 将内容中的换行符置为"<br /><br />"
                    String zw = TextUtils.htmlEncode(bean.main_content).replace("\n", "<br /><br />");
                    htmlContent= htmlContent.replace("@content", zw);
                    mWebView.loadDataWithBaseURL(baseurl,htmlContent, "text/html", "utf-8",null);

                    rlPraise.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ex) {
            // Any failure while building the views is only logged, and the rest of the pass is
            // skipped.
            Log.i("NewVideoFullScreenActivity   Iterator  ex=",ex.toString());
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            player.onConfigurationChanged(newConfig);
        }


        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            audioList_rl_top.setVisibility(View.VISIBLE);
            rl_bottom_bg.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl.getLayoutParams();
            layoutParams.height = (int) (SuperPlayerUtils.getScreenWidth(this) * 0.5652f);
            rl.setLayoutParams(layoutParams);
        } else {
            audioList_rl_top.setVisibility(View.GONE);
            rl_bottom_bg.setVisibility(View.GONE);


            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl.getLayoutParams();
            layoutParams.height = SuperPlayerUtils.getScreenHeight(this);
            rl.setLayoutParams(layoutParams);
        }
    }

    /**
     * On success the server's "count" replaces the shown number, the icon turns grey, and the
     * PraiseTable row is added that blocks further praise requests.
     */
    private void showPraise(String result) {
        if (!result.equals("")) {
            try {
                JSONObject p = JSONObject.parseObject(result);
                if (p.getBoolean("isSuccess")) {

                    String iCount = p.getString("count");
                    tvCount.setText(iCount);
                    ivCount.setImageResource(R.drawable.praise_grey);
                    dbHelper.insert2PraiseTable("PraiseTable", sContentID2);

                }
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Requires a loaded bean. Stores title + "fromaudio" under the story id, then creates
     * collect/<id>.txt holding colStr only if the file is missing. The icon changes only when the
     * file was created here.
     */
    private void addCollect() {
        if (bean == null) {
            return;
        }
        Toast.makeText(context, "已收藏", Toast.LENGTH_SHORT).show();
        isCollect = !isCollect;
        pre_col.edit().putString(sContentID2, bean.main_title + "fromaudio").commit();
        String colDir = context.getExternalFilesDir(null) + "/collect";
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
                new SaveImg2Cache().saveStr2File(context, colStr, colFile);
            } catch (Exception e) {
            }
        }
    }

    private void reCollect() {
        Toast.makeText(context, "取消收藏", Toast.LENGTH_SHORT).show();
        // Removes the preference entry first, then deletes the favorite file. The icon reverts
        // only when that file existed.
        isCollect = !isCollect;
        pre_col.edit().remove(sContentID2).commit();
        String colDir = context.getExternalFilesDir(null) + "/collect";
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
     * Posts commentbean off the main thread. With no bean loaded it returns "" without sending
     * anything.
     */
    class CommentTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            String str = "";
            if (bean != null) {
                str = post("http://203.0.113.17:8093/hgcms/v1/Story", commentbean);
            }
            return str;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is closed for every outcome before the reply is examined.
            mydialog.cancel();

            if (!result.equals("") && result != null) {
                JSONObject resBean;
                try {
                    // A reply that is not JSON ends here silently; only parsed replies produce a
                    // toast.
                    resBean = (JSONObject) JSONObject.parseObject(result);
                } catch (Exception e) {
                    return;
                }
                // The success toast needs "isSuccess" to read as the string "true". Any other
                // value shows the server's "message" instead.
                if (resBean.getString("isSuccess").equals("true")) {
                    toast = Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    String msg = resBean.getString("message");
                    toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        }
    }


    /**
     * Serializes the comment with fastjson and sends it as a UTF-8 JSON body to the URL mapped by
     * AppConstant.toServer. Any failure yields "". It does network I/O, so it is only called from
     * CommentTask's background thread.
     */
    public String post(String url, CommentBean bean) {
        String resData = "";
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost method = new HttpPost(hg.zp.ui.app.AppConstant.toServer(url));
            String sParam = JSONObject.toJSONString(bean);
            new FileUtil(this)
                    .writeLog("Content comment dev", "sParam=" + sParam,
                            "devlogin.txt");
            StringEntity entity = new StringEntity(sParam.toString(), "utf-8");
            entity.setContentEncoding("UTF-8");
            entity.setContentType("application/json");
            method.setEntity(entity);
            HttpResponse result = httpClient.execute(method);
            resData = EntityUtils.toString(result.getEntity());

        } catch (Exception e) {

        }
        return resData;
    }

    /**
     * Fetches page 1 with page size 5. The stream is written to "commentlist.txt" in the external
     * cache, read back and parsed as CampaignListBean, and its news list becomes templist_comment.
     */
    class LoadCommentTask
            extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {

            try {

                InputStream is = new GetInputStreamfromInternet().getStream(String.format("http://203.0.113.17:8093/hgcms/v1/Comment?storyId=%1$s&pageSize=%2$s&pageIndex=%3$s",
                        sContentID2, 5, 1));

                if (is != null) {
                    new WriteJson2CacheFromInputStream()
                            .writeJson2CacheFromInputStream(
                                    context.getExternalCacheDir(),
                                    "commentlist.txt",

                                    is);
                    File f = new File(context.getExternalCacheDir(),
                            "commentlist.txt");
                    String jsonStr = new ReadStrFromFile().getJsonStr(f);
                    Gson g = new Gson();
                    Type lt = new TypeToken<CampaignListBean>() {
                    }.getType();
                    bean_comment = g.fromJson(jsonStr, lt);
                    templist_comment = bean_comment.news;
                }

            } catch (Exception e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {

                // Resets the scroll to the top after comments arrive, so the page opens at the
                // player and title.
                scrollView2.scrollTo(0, 0);
                scrollView2.smoothScrollTo(0, 0);

                templist_comment.size();
                // Copies the fetched comments into the adapter's list on the UI thread. "Load
                // more" appears only when exactly 5 came back (a full page), so 3 comments leave
                // it hidden.
                if (templist_comment.size() > 0) {
                    itemslist_comment.clear();
                    itemslist_comment.addAll(templist_comment);
                    if (itemslist_comment.size() > 0) {
                        commentAdapter.notifyDataSetChanged();
                        tv_showcomment.setVisibility(View.VISIBLE);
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
     * These four callbacks only toast the network state reported by the player.
     */
    @Override
    public void onWifi() {
        Toast.makeText(this, "当前网络环境是WIFI", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMobile() {
        Toast.makeText(this, "当前网络环境是手机网络", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDisConnect() {
        Toast.makeText(this, "网络链接断开", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNoAvailable() {
        Toast.makeText(this, "无网络链接", Toast.LENGTH_SHORT).show();
    }

    /**
     * Forwarding to UMShareAPI lets share results reach umShareListener, and the login id is read
     * again afterwards.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        sUserID = SPUtils.getString(context, "loginid", "");
        new FileUtil(context).writeLog("Content onActivityResult ",
                "sUserID=" + sUserID, "devlogin.txt");
    }

    /**
     * Built in the share click handler and read later by the share-board callback when a platform
     * is chosen.
     */
    private UMImage image = null;

    /**
     * Grants geolocation to any origin without remembering the choice. It doubles quota requests
     * on demand; an estimated 5 MB database gets 10 MB.
     */
    private WebChromeClient mChromeClient = new WebChromeClient() {
        private View myView = null;
        private CustomViewCallback myCallback = null;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onExceededDatabaseQuota(String url,
                                            String databaseIdentifier, long currentQuota,
                                            long estimatedSize, long totalUsedQuota,
                                            WebStorage.QuotaUpdater quotaUpdater) {
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onReachedMaxAppCacheSize(long spaceNeeded,
                                             long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            quotaUpdater.updateQuota(spaceNeeded * 2);
        }
    };

    /**
     * A successful share sets isShare and toasts; a result on the favorite target toasts
     * differently and leaves isShare unchanged. Errors toast, and cancels are ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(context,
                        platform + " 收藏成功啦",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context,
                        platform + " 分享成功啦",
                        Toast.LENGTH_SHORT).show();
                isShare = true;
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            new ShareAction(NewVideoFullScreenActivity.this).setPlatform(share_media).setCallback(umShareListener)
                    .withText("多平台分享")
                    .share();

        }
    };

    /**
     * Tapping a radio item stores its index in mCurrentChooseItem at once, so reopening preselects
     * it even after Cancel. Only "确定" applies the size and saves it.
     */
    private void showChooseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] items = new String[]{"超大号字体", "大号字体", "正常字体", "小号字体", "超小号字体"};
        builder.setTitle("字体判断");
        builder.setSingleChoiceItems(items, mCurrentChooseItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCurrentChooseItem = which;
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            // The settings and the preference editor are captured when the dialog is built and
            // reused on each confirm.
            WebSettings settings = mWebView.getSettings();
            Editor editor = pre_Set.edit();

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (mCurrentChooseItem) {
                    case 0:
                        settings.setTextSize(TextSize.LARGEST);
                        break;
                    case 1:
                        settings.setTextSize(TextSize.LARGER);
                        break;
                    case 2:
                        settings.setTextSize(TextSize.NORMAL);
                        break;
                    case 3:
                        settings.setTextSize(TextSize.SMALLER);
                        break;
                    case 4:
                        settings.setTextSize(TextSize.SMALLEST);
                        break;
                }
                editor.putInt("fontSize", mCurrentChooseItem).commit();
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Assigned in onCreate before any font or cache-clear logic reads it.
     */
    private SharedPreferences pre_Set;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is intercepted only when the WebView has history. After a share it finishes
        // (releasing the lock), otherwise it goes back a page. All other Back presses use the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && mWebView.canGoBack()) {
            if (isShare) {
                wakeLock.release();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                finish();
            } else {
                mWebView.goBack();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause keeps the position; onStop fully stops playback and onUserLeaveHint pauses on
        // Home.
        if (null != player) {
            player.pause();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != player) {
            player.stop();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback and drops the wake lock and screen flag on teardown. Any exception is
        // swallowed, since the back button may already have released the lock.
        try {
            if (null != player) {
                player.stop();
            }
            wakeLock.release();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Pauses when the user leaves by Home or a task switch, before onPause runs.
        try {
            if (null != player) {
                player.pause();
            }

        } catch (Exception ex) {
        }
    }
}
