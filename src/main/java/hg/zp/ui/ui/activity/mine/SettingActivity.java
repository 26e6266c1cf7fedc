/*
 * Settings screen that shows login-dependent rows, push and Wi-Fi switches persisted through
 * SPUtils, the image cache size, the text-size label and the app version, and opens other screens
 * or web pages on tap. initView reads stored preferences into the widgets, and a bus subscription
 * on CHANNEL_TEXT_SIZE refreshes the text-size label. The update path runs onClick() → mHandler
 * message 8 → 2 → dialog → startDownload → DownloadTask; messages 3, 4 and 5 on mHandler, which is
 * handed to the Downloader, drive progress, install and errors. A self-rescheduling message 9
 * mirrors progress in a notification. Downloads are shared through the static
 * MainActivity.downloaders map keyed by URL.
 */
package hg.zp.ui.ui.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.ACache;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.IosAlertDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import hg.zp.ui.R;
import hg.zp.ui.bean.Event;
import hg.zp.ui.bean.VersionInfo;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.ui.activity.WebActivity;
import hg.zp.ui.updata.Downloader;
import hg.zp.ui.updata.LoadInfo;
import hg.zp.ui.utils.GlideCacheUtil;
import hg.zp.ui.utils.LoadingDialogShow;
import hg.zp.ui.utils.ToastUtil;
import hg.zp.ui.widget.SlideSwitch;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SettingActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.bind(this) in onCreate and stay null until then.
     */
    @Bind(R.id.commonTitle_iv_back)
    ImageView commonTitleIvBack;
    @Bind(R.id.rl_person)
    RelativeLayout rlPerson;
    @Bind(R.id.rl_fontSize)
    RelativeLayout rlFontSize;
    @Bind(R.id.setting_slideSwitch_push)
    SlideSwitch settingSlideSwitchPush;
    @Bind(R.id.rl_push)
    RelativeLayout rlPush;
    @Bind(R.id.setting_slideSwitch_wifi)
    SlideSwitch settingSlideSwitchWifi;
    @Bind(R.id.rl_wifi)
    RelativeLayout rlWifi;
    @Bind(R.id.tv_size)
    TextView tvSize;
    @Bind(R.id.rl_clearCache)
    RelativeLayout rlClearCache;
    @Bind(R.id.rl_scan)
    RelativeLayout rlScan;
    @Bind(R.id.rl_feedback)
    RelativeLayout rlFeedback;
    @Bind(R.id.rl_about)
    RelativeLayout rlAbout;
    @Bind(R.id.tv_version)
    TextView tvVersion;
    @Bind(R.id.rl_update)
    RelativeLayout rlUpdate;
    @Bind(R.id.tv_font)
    TextView tvTextsize;
    @Bind(R.id.commonTitle_tv_tittle)
    TextView commonTitleTvTittle;
    @Bind(R.id.tv_logout)
    TextView tvLogout;

    /**
     * Starts this screen with a slide-in-from-right transition; the back button plays the mirror
     * animations.
     */
    public static void startAction(Activity context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding follows super.onCreate. The subscription re-reads the stored text size whenever
        // a non-null Event arrives on CHANNEL_TEXT_SIZE, so the label updates while this screen is
        // alive.
        ButterKnife.bind(this);
        //RxBus注册
        mRxManager.on("CHANNEL_TEXT_SIZE", new Action1<Event>() {
            @Override
            public void call(Event str) {
                if (str != null) {
                    setTextSize();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {

        commonTitleTvTittle.setText("设置");
        // manager and builder are created once here and reused by handler case 9 to post
        // notification id 0. On API 26+ a notification needs an existing channel, so the channel
        // is created and set on the builder before any progress is shown.
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(this);
        //适配Android 8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(mChannel);
            builder.setChannelId(PUSH_CHANNEL_ID);
        }
        builder.setContentTitle("升级提示").setContentText("下载进度")
                .setSmallIcon(R.drawable.logo);

        shareAction = new ShareAction(SettingActivity.this);
        image = new UMImage(this, R.drawable.sahreogo);
        setTextSize();
        // A non-empty stored token means logged in, and only then are the bind-phone row and
        // logout button shown. The "" default makes a missing token hide both.
        if (!TextUtils.isEmpty((String) SPUtils.get(this, "token", ""))) {
            rlPerson.setVisibility(View.VISIBLE);
            tvLogout.setVisibility(View.VISIBLE);
        } else {
            rlPerson.setVisibility(View.GONE);
            tvLogout.setVisibility(View.GONE);
        }
        // The feedback row is hidden whatever the login state.
        rlFeedback.setVisibility(View.GONE);
        // Shows the image cache size as the text GlideCacheUtil returns.
        tvSize.setText(GlideCacheUtil.getInstance().getCacheSize(this));
        //是否推送 默认推送
        boolean ispush = (boolean) SPUtils.get(this, "isPush", true);
        settingSlideSwitchPush.setState(ispush);
        settingSlideSwitchPush.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                //恢复推送
                JPushInterface.resumePush(getApplicationContext());
                SPUtils.put(SettingActivity.this, "isPush", true);
            }

            @Override
            public void close() {
                //停止推送
                JPushInterface.stopPush(getApplicationContext());
                SPUtils.put(SettingActivity.this, "isPush", false);
            }
        });

        // The Wi-Fi flag defaults to false; this screen only stores it, it does not act on it.
        boolean isWifi = (boolean) SPUtils.get(this, "iswifi", false);
        settingSlideSwitchWifi.setState(isWifi);
        settingSlideSwitchWifi.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                SPUtils.put(SettingActivity.this, "iswifi", true);
            }

            @Override
            public void close() {
                SPUtils.put(SettingActivity.this, "iswifi", false);
            }
        });

        // info is also read by onClick() for versionCode; if the lookup throws, info stays null
        // and the version label keeps its layout text.
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
            tvVersion.setText("V" + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the stored key to its label: "small", "mid" (also the default when unset), "big" and
     * "large". Any other value leaves the label unchanged.
     */
    private void setTextSize() {
        String ss = (String) SPUtils.get(this, "textsize", "mid");
        if (ss.equals("small")) {
            tvTextsize.setText("小");

        } else if (ss.equals("mid")) {
            tvTextsize.setText("中");

        } else if (ss.equals("big")) {
            tvTextsize.setText("大");
        } else if (ss.equals("large")) {
            tvTextsize.setText("超大");

        }

    }

    @OnClick({R.id.commonTitle_iv_back, R.id.rl_person, R.id.rl_fontSize, R.id.setting_slideSwitch_push
            , R.id.rl_push, R.id.setting_slideSwitch_wifi, R.id.rl_wifi, R.id.tv_size
            , R.id.rl_clearCache, R.id.rl_scan, R.id.rl_feedback, R.id.rl_about,
            R.id.rl_protocol, R.id.rl_private
            , R.id.tv_logout})
    public void onClick(View view) {
        // Dispatches on the view id. Registered ids without a case (the two switches, the push and
        // Wi-Fi rows, tv_size, scan, feedback) fall through to default and do nothing.
        switch (view.getId()) {
            // Back plays the reverse of the entry animations from startAction.
            case R.id.commonTitle_iv_back:
                finish();
                overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
                break;
            case R.id.rl_person://绑定手机
                MobclickAgent.onEvent(this, "Setting_toBindActivity");
                BindActivity.startAction(SettingActivity.this, BindActivity.class);
                break;
            case R.id.rl_fontSize://字体
                MobclickAgent.onEvent(this, "Setting_toTextSizeActivity");
                TextSizeActivity.startAction(SettingActivity.this);
                break;
            case R.id.tv_logout://退出登录
                MobclickAgent.onEvent(this, "Setting_btu_tv_logout");
                logout();
                break;

            // Shows a loading dialog and clears the image cache. After a fixed 2000 ms on the main
            // thread it blanks the size label and hides the dialog; the delay does not wait for
            // any signal from the clear call.
            case R.id.rl_clearCache://清理缓存
                MobclickAgent.onEvent(this, "Setting_btu_rl_clearCache");
                LoadingDialogShow.loading(SettingActivity.this, R.string.clearing);
                GlideCacheUtil.getInstance().clearImageAllCache(this);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvSize.setText("");
                        LoadingDialogShow.hideLoading();
                    }
                }, 2000);
                break;
            // The three web pages share WebActivity. Each passes title, url and isDetail, with
            // isDetail as the string "false" rather than a boolean.
            case R.id.rl_about:
                Intent intent3 = new Intent(this, WebActivity.class);
                intent3.putExtra("title", "关于我们");
                intent3.putExtra("url", "http://app.news.example/appAPI/service-index-service_type-about.html");
                intent3.putExtra("isDetail", "false");
                startActivity(intent3);
                overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                break;
            case R.id.rl_private: //隐私
                Intent intent1 = new Intent(this, WebActivity.class);
                intent1.putExtra("title", "隐私政策");
                intent1.putExtra("isDetail", "false");
                intent1.putExtra("url", "http://app.news.example/appAPI/service-index-service_type-private.html");
                startActivity(intent1);
                overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                break;
            case R.id.rl_protocol:// 协议
                Intent intent2 = new Intent(this, WebActivity.class);
                intent2.putExtra("title", "用户服务协议");
                intent2.putExtra("url",
                        "http://app.news.example/appAPI/service-index-service_type-register_agree.html");
                intent2.putExtra("isDetail", "false");
                startActivity(intent2);
                overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                break;

            default:
                break;
        }
    }

    /**
     * Confirm clears WebView cookies, removes the stored token, reopens MainActivity, posts
     * GOTO_MINE_TWO on RxBus and finishes this screen; cancel only closes the dialog. Cookies are
     * cleared so web pages lose their session along with the local token.
     */
    private void logout() {
        new IosAlertDialog(this).builder()
                .setMsg("是否退出当前账号？")
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearWebViewCache();
                        SPUtils.remove(SettingActivity.this, "token");
                        MainActivity.startAction(SettingActivity.this);
                        RxBus.getInstance().post("GOTO_MINE_TWO", new Event("GOTO_MINE_TWO"));
                        finish();

                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }


    /**
     * On API 21+ removeAllCookies runs asynchronously with no callback, and flush persists the
     * change. Older APIs need a CookieSyncManager instance created before CookieManager is used,
     * then sync writes the removals.
     */
    public void clearWebViewCache() {
        //清理Cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.createInstance(this);
            CookieManager.getInstance().removeAllCookie();
            CookieManager.getInstance().removeSessionCookie();
            CookieSyncManager.getInstance().sync();
            CookieSyncManager.getInstance().startSync();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share API state tied to this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK sees every result first. Returning from the unknown-sources settings
        // screen (request 0x0015) retries the install, which re-checks the file's signature.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == INSTALL_PACKAGES_REQUESTCODE) {
            inStallApk();
        }
    }

    /**
     * The channel id and name are used only for the download-progress notification. The request
     * code must match the check in onActivityResult.
     */
    private static final String PUSH_CHANNEL_ID = "PUSH_NOTIFY_ID";
    private static final String PUSH_CHANNEL_NAME = "进度通知";
    private final static int INSTALL_PACKAGES_REQUESTCODE = 0x0015;
    private SHARE_MEDIA share_media = SHARE_MEDIA.ALIPAY;
    private ShareAction shareAction;
    private String share_url = "http://a.app.qq.com/o/simple.jsp?pkgname=hg.zp.ui";
    private String product_name = "天眼新闻";
    private String desc = "天眼新闻";
    private PopupWindow popWnd;
    UMImage image;
    private PackageInfo info;
    //下载资源
    private String file_path_update;
    /**
     * Download directory: startDownload writes, and inStallApk reads, the file SD_PATH +
     * "tianyan.apk".
     */
    private String SD_PATH = Environment.getExternalStorageDirectory().getPath() + "/";
    private NotificationManager manager;
    private NotificationCompat.Builder builder;
    /**
     * Static download percent from 0 to 100. startDownload resets it, case 3 writes it, and the
     * case 9 notification loop reads it.
     */
    public static int loading_process = 0;
    /**
     * Keeps the case 9 loop rescheduling. It is set when a download starts and cleared by error
     * message 5.
     */
    private boolean notifyLoopRunning = false;
    private TextView tv;
    private ProgressBar progressBar;
    private VersionInfo.VersionEntity udi;
    private String urlstr;

    /**
     * Accepts the archive only if it parses, carries signatures, declares this app's package name
     * and has a signature set equal to the installed app's. Sets ignore order: own {A} with
     * archive {A} passes, while archive {A, B} or {B} fails. Any failed lookup returns false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            Signature[] own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            return own != null && own.length > 0
                    && new HashSet<>(Arrays.asList(own)).equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void inStallApk() {
        if (!isSignedLikeThisApp(new File(SD_PATH + "tianyan.apk"))) {
            Toast.makeText(SettingActivity.this, "文件下载出错，请重新下载", Toast.LENGTH_SHORT).show();
            return;
        }
        //提醒用户安装
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //表示申请的权限可以进行读取 ， 如果是下载后，用系统安装器打开， 需要这个标记
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(
                    this, getApplicationContext().getPackageName() + ".fileProvider",
                    new File(SD_PATH + "tianyan.apk"));
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(SD_PATH + "tianyan.apk")),
                    "application/vnd.android.package-archive");
            // Below API 24 the plain file Uri is allowed; only this branch sets NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }


    /**
     * Opens the system screen where the user lets this app install packages; the result returns
     * through onActivityResult with INSTALL_PACKAGES_REQUESTCODE.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        startActivityForResult(intent, INSTALL_PACKAGES_REQUESTCODE);

    }

    /**
     * Compares the installed versionCode with the cached server version parsed as a double. For
     * example, 10 < 11.0 schedules message 8 after 1500 ms. An equal or higher version, or no
     * cached "versioninfo", shows the already-latest toast.
     */
    @OnClick(R.id.rl_update)
    public void onClick() {
        udi = (VersionInfo.VersionEntity) ACache.get(this).getAsObject("versioninfo");
        int versionCode = info.versionCode;
        if (udi != null) {
            if (versionCode < Double.valueOf(udi.getVersion())) {
                mHandler.sendEmptyMessageDelayed(8, 1500);
            } else {
                ToastUtil.getInstance().showToast(this, "当前已是最新版本");
            }
        } else {
            ToastUtil.getInstance().showToast(this, "当前已是最新版本");
        }
    }

    //下载条
    @SuppressLint({"HandlerLeak", "InflateParams"})
    Handler mHandler = new Handler() {
        // Holds the dialog text built in case 8 and read in case 2, so case 2 relies on case 8
        // having run first.
        private StringBuilder sb;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Joins version name, size and change notes into sb, then hands off to case 2 to
                // show the dialog.
                case 8:

                    if (udi != null) {
                        sb = new StringBuilder();
                        sb.append("检查到可升级版本：").append(udi.getVersion_name())
                                .append("\n").append("大小：").append(udi.getFile_size() + "\n")
                                .append("本次更新内容：\n")
                                .append(udi.getInfo());
                        mHandler.sendEmptyMessage(2);
                    }

                    break;
                case 2:
                    // The progress layout is inflated here to obtain progressBar and tv, which
                    // DownloadTask and case 3 later update.
                    LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(SettingActivity.this).inflate(R.layout.layout_loadapk, null);
                    progressBar = (ProgressBar) linearLayout.findViewById(R.id.down_pb);
                    tv = (TextView) linearLayout.findViewById(R.id.tv);
                    new IosAlertDialog(SettingActivity.this).builder().setTitle("升级提示")
                            .setMsg(sb.toString())
                            .setPositiveButton("立即升级", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // An entry for this URL in the shared map means a download is
                                    // already running, so the user only gets a toast. Otherwise
                                    // the download starts and message 9 begins the notification
                                    // loop.
                                    Downloader ds = MainActivity.downloaders.get(udi.getDownurl());
                                    if (ds == null) {
                                        startDownload();
                                        notifyLoopRunning = true;
                                        Message msg = mHandler.obtainMessage();
                                        msg.what = 9;
                                        msg.sendToTarget();

                                    } else {
                                        ToastUtil.getInstance().showToast(SettingActivity.this, "正在下载中");
                                    }

                                }
                            }).setNegativeButton("暂不升级", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 66;
                            msg.sendToTarget();
                        }
                    }, 500);

                    break;
                // arg1 is the bar increment. The percent comes from the downloader's LoadInfo:
                // 512000 of 2048000 bytes gives (int)(0.25 * 100) = 25. The double cast keeps the
                // division from truncating to 0.
                case 3:
                    progressBar.incrementProgressBy(msg.arg1);//进度条的进度递增
                    LoadInfo loadInfo = MainActivity.downloaders.get(urlstr).getDownloaderInfors();
                    loading_process = (int) ((loadInfo.getComplete() / (double) loadInfo.getFileSize()) * 100);
                    tv.setText("已为您下载了：" + loading_process + "%");
                    // Once the bar is full, the downloader keyed by msg.obj is deleted, reset and
                    // removed from the map, freeing the URL for a later download. Install proceeds
                    // only when the computed percent is exactly 100.
                    if (progressBar.getProgress() == progressBar.getMax()) //下载完成
                    {
                        String path = (String) msg.obj;
                        MainActivity.downloaders.get(path).delete(path);
                        MainActivity.downloaders.get(path).reset();
                        MainActivity.downloaders.remove(path);

                        if (loading_process == 100) {
                            // On API 26+ installing needs the unknown-sources grant. Without it
                            // the settings screen opens, and onActivityResult retries the install.
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
                                if (haveInstallPermission) {
                                    inStallApk();
                                } else {
                                    startInstallPermissionSettingActivity();
                                }
                            } else {
                                inStallApk();
                            }
                        } else {
                            Toast.makeText(SettingActivity.this, "文件下载出错，请重新下载", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Same cleanup and install path as a finished case 3, but without the bar or
                // percent checks.
                case 4:
                    String path = (String) msg.obj;
                    MainActivity.downloaders.get(path).delete(path);
                    MainActivity.downloaders.get(path).reset();
                    MainActivity.downloaders.remove(path);
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
                        if (haveInstallPermission) {
                            inStallApk();
                        } else {
                            startInstallPermissionSettingActivity();
                        }
                    } else {
                        inStallApk();
                    }
                    break;
                // Error path: clearing the flag makes the next case 9 cancel the notification, and
                // the bundle's "error" text is shown.
                case 5:
                    Bundle data = msg.getData();
                    String error = data.getString("error");
                    notifyLoopRunning = false;
                    Toast.makeText(SettingActivity.this, error, Toast.LENGTH_SHORT).show();
                    break;
                // Repaints notification 0 with the current percent and reschedules itself every
                // 1000 ms through a Timer. Once the flag is off or the percent reaches 100, it
                // cancels the notification and the loop ends.
                case 9:
                    try {
                        if (notifyLoopRunning && loading_process < 100) {
                            builder.setProgress(100, loading_process, false);
                            builder.setContentText("下载进度" + loading_process + "%");
                            manager.notify(0, builder.build());
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    Message msg = mHandler.obtainMessage();
                                    msg.what = 9;
                                    msg.sendToTarget();
                                }
                            }, 1000);
                        } else {
                            manager.cancel(0);
                        }
                    } catch (Exception e) {
                        Log.d("345abc", "进度条异常" + e.toString());
                    }
                    break;
            }
        }
    };


    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Resets the static percent, stores the URL for case 3's map lookup, and starts DownloadTask
     * with the URL, the target file and a thread count of "2".
     */
    public void startDownload() {
        file_path_update = SD_PATH + "tianyan.apk";
        loading_process = 0;
        urlstr = udi.getDownurl();
        new DownloadTask().execute(urlstr,
                file_path_update, "2");
    }

    /**
     * Finds or creates the shared Downloader for the URL off the main thread. It returns null, so
     * onPostExecute does nothing, when that downloader is already downloading.
     */
    class DownloadTask extends AsyncTask<String, Integer, LoadInfo> {
        Downloader downloader = null;
        String urlstr = null;

        public DownloadTask() {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected LoadInfo doInBackground(String... params) {
            urlstr = params[0];
            String localfile = params[1];
            // The thread count arrives as a string and must parse as an int, or doInBackground
            // throws.
            int threadcount = Integer.parseInt(params[2]);
            downloader = MainActivity.downloaders.get(urlstr);
            if (downloader == null) {
                // A new downloader goes into the static map before use, so the dialog's
                // in-progress check and case 3's lookup by URL find it.
                downloader = new Downloader(urlstr, localfile, threadcount, SettingActivity.this, mHandler);
                MainActivity.downloaders.put(urlstr, downloader);
            }
            if (downloader.isdownloading())
                return null;
            return downloader.getDownloaderInfors();
        }

        @Override
        protected void onPostExecute(LoadInfo loadInfo) {
            if (loadInfo != null) {
                // Sizes the bar from the downloader's info so bytes already completed show at
                // once, then starts downloading on the UI thread's call.
                progressBar.setMax(loadInfo.getFileSize());
                progressBar.setProgress((int) loadInfo.getComplete());
                downloader.download();
            }

        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply custom fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onPause() {
        // Analytics session tracking pairs onPause with onResume for each screen.
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }
}
