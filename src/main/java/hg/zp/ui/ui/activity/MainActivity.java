/*
 * Hosts the main screen: a bottom tab bar switches among fragments placed in fl_body, while
 * start-up work covers privacy consent, location, push alias, device binding and an in-app update
 * that downloads, verifies and installs an APK. onCreate binds views and either shows the consent
 * dialog or runs onCreateInit, which requests permissions, starts location, prepares the progress
 * notification and subscribes to named RxManager events that switch or rebuild tabs. Tab fragments
 * are created on first visit and afterwards hidden or shown in one transaction; homeFragment and
 * locationCityTownInfoFragment are static and cleared on destroy. Update work flows through
 * mHandler by what-code: 8 builds the release text, 2 shows the dialog, 3 to 5 handle download
 * progress, completion and errors, and 9 refreshes the notification each second.
 */
package hg.zp.ui.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.commonutils.ACache;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.IosAlertDialog;
import com.jaydenxiao.common.commonwidget.StatusBarCompat;
import com.jaydenxiao.common.runtimepermissions.PermissionsManager;
import com.jaydenxiao.common.runtimepermissions.PermissionsResultAction;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.socialize.UMShareAPI;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.api.ShopApi;
import hg.zp.ui.app.AppApplication;
import hg.zp.ui.bean.Event;
import hg.zp.ui.bean.NewsChannelInfo;
import hg.zp.ui.bean.VersionInfo;
import hg.zp.ui.service.AudioEntity;
import hg.zp.ui.service.FloatMusicService;
import hg.zp.ui.service.PlayService;
import hg.zp.ui.ui.activity.login.LoginActivity;
import hg.zp.ui.ui.fragment.main.HomeFragment;
import hg.zp.ui.ui.fragment.main.LocationCityTownInfoFragment;
import hg.zp.ui.ui.fragment.main.MineFragment;
import hg.zp.ui.ui.fragment.main.PaperFragment;
import hg.zp.ui.ui.fragment.main.RadioStationFragment;
import hg.zp.ui.ui.fragment.main.ServiceFragmentNew;
import hg.zp.ui.ui.fragment.main.TvStationFragment;
import hg.zp.ui.ui.fragment.main.VideoFragment;
import hg.zp.ui.updata.Downloader;
import hg.zp.ui.updata.LoadInfo;
import hg.zp.ui.utils.AppStatusUtils;
import hg.zp.ui.utils.GsonUtils;
import hg.zp.ui.utils.StringWidthWeightRandom;
import hg.zp.ui.utils.TTSUtils;
import hg.zp.ui.utils.ToastUtil;
import hg.zp.ui.utils.plugin.popwindow.SimpleTooltip;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.functions.Action1;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {
    /**
     * Percentage of the current APK download, 0 to 100. startDownload resets it, message 3
     * recomputes it and message 9 reads it for the notification; being static it is shared by
     * every instance.
     */
    public static int loading_process = 0;
    /**
     * Running downloads keyed by download URL. startDown treats an existing entry as a download in
     * progress, DownloadTask adds entries, and messages 3 and 4 remove them once finished, so a
     * new download is possible only after that removal.
     */
    public static Map<String, Downloader> downloaders = new HashMap<String, Downloader>();
    /**
     * Indexes of the five tabs handled by setSelectTab; element 0 is the fallback when the
     * GO_TO_HOME_PAGE_INDEX event carries null.
     */
    public static final int[] HOMGE_PAGE_INSEXES = {0, 1, 2, 3, 4};
    public int position;
    /**
     * Public so other code can toggle it; refreshLocationCityTownInfoFragment hides it for a
     * shortcut launch, and initView and the FROM_LOCATION_CITY_BACK_TO_HOME event show it again.
     */
    @Bind(R.id.home_tab_layout)
    public LinearLayout homTabLayout;
    @Bind(R.id.tab_iv_home)
    ImageView tabIvHome;
    @Bind(R.id.tab_tv_home)
    TextView tabTvHome;
    @Bind(R.id.tab_ll_home)
    LinearLayout tabLlHome;
    @Bind(R.id.tab_iv_paper)
    ImageView tabIvPaper;
    @Bind(R.id.tab_ll_paper)
    LinearLayout tabLlPaper;
    @Bind(R.id.tab_iv_live)
    ImageView tabIvLive;
    @Bind(R.id.tab_tv_paper)
    TextView tabTvPaper;
    @Bind(R.id.tab_ll_live)
    LinearLayout tabLlLive;
    @Bind(R.id.tab_tv_live)
    TextView tabTvLive;
    @Bind(R.id.tab_iv_me)
    ImageView tabIvMe;
    @Bind(R.id.tab_tv_me)
    TextView tabTvMe;
    @Bind(R.id.tab_ll_me)
    LinearLayout tabLlMe;
    @Bind(R.id.tab_iv_transceiver_city)
    ImageView tabIvTransceiverCity;
    @Bind(R.id.tab_tv_transceiver_city)
    TextView tabTvTransceiverCity;
    //当前选中的tab
    public int tabIndex = 0;
    /**
     * Identifier sent with device binding and used as the push alias. onCreateInit tries the
     * telephony id, then ANDROID_ID, then a random 16-character string, each only when the earlier
     * step left it empty.
     */
    private String devId = "";
    //首页Fragment
    public static HomeFragment homeFragment;
    private PaperFragment paperFragment;
    private VideoFragment liveFragment;
    private MineFragment mineFragment;
    private TvStationFragment tvStationFragment;
    /**
     * Public and static so other code can reach the city page. refreshLocationCityTownInfoFragment
     * replaces it with a new fragment each time, and refreshHome, onBackPressed and onDestroy set
     * it to null.
     */
    public static LocationCityTownInfoFragment locationCityTownInfoFragment;
    private RadioStationFragment radioStationFragment;
    /**
     * LOCATION_REQUEST_CODE and WRITE_REQUEST_CODE are matched in onRequestPermissionsResult;
     * INSTALL_PACKAGES_REQUESTCODE is matched in onActivityResult after the unknown-sources
     * settings page.
     */
    private static final int LOCATION_REQUEST_CODE = 1;
    private static final int WRITE_REQUEST_CODE = 2;
    private static final int INSTALL_PACKAGES_REQUESTCODE = 21;
    /**
     * Latest version record from the server, set in updateVersion's onNext. Message 8, startDown
     * and startDownload read its version fields and download URL, so they must run only after it
     * is set.
     */
    private VersionInfo.VersionEntity udi;
    /**
     * What-code for the push alias handler, kept on a different Handler from the update flow.
     */
    private static final int MSG_SET_ALIAS = 1001;
    //保存AMapLocation的城市Name的字段
    private String locationCityName = "贵阳";
    //定位
    private AMapLocationClient locationClient = null;
    double latitude;
    double longitude;
    /**
     * Channel id and visible name for the download progress notification; the channel itself is
     * created in onCreateInit on Android 8.0 and later.
     */
    private static final String PUSH_CHANNEL_ID = "PUSH_NOTIFY_ID";
    private static final String PUSH_CHANNEL_NAME = "进度通知";
    /**
     * District of the last successful location fix; the listener compares it with the stored city
     * preference to decide whether home must be rebuilt.
     */
    private String city = "贵阳";
    private String cityCode = "";
    /**
     * Download directory, the external storage root. startDownload writes the APK here, and
     * inStallApk reads the same path back, so the two must stay in step.
     */
    private String SD_PATH = Environment.getExternalStorageDirectory().getPath() + "/";
    private String file_path_update;
    /**
     * Passed as the setCurrentItem argument when a new HomeFragment is created in setSelectTab;
     * nothing in this class changes it.
     */
    private int setCurrentItem = 1;
    /**
     * Created in onCreateInit, so message 9, which updates and cancels notification 0, relies on
     * that method having run.
     */
    private NotificationManager manager;
    private NotificationCompat.Builder builder;
    /**
     * Progress bar inside the update dialog, created by message 2; message 3 and
     * DownloadTask.onPostExecute write to it, so the dialog must have been shown first.
     */
    private ProgressBar progressBar;
    /**
     * Set by the GOTO_MINE_TWO event; the next Home tab click clears it and rebuilds the home
     * fragment instead of just showing the old one.
     */
    private boolean logoutSucces = false;

    /**
     * Removing the stored city makes the next location fix compare against the default value, so a
     * fix with any other district rebuilds home.
     */
    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        SPUtils.remove(activity, "city");
    }

    /**
     * Weak reference to the latest instance, set in initView, so the static finishActivity can
     * close it without keeping it in memory.
     */
    private static WeakReference<MainActivity> sActivityRef;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }

    /**
     * Also runs from onNewIntent, so shortcut parameters in a later intent re-route an already
     * open screen.
     */
    @Override
    public void initView() {
        sActivityRef = new WeakReference<MainActivity>(this);
        homTabLayout.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        String defualtParams = intent.getStringExtra("MY_SHORTCUT_PARAMS_MAP");
        /**
         * {
         * 	defualtCity:'xxx',
         * 	checkedPosition:'xxx',
         * 	checkedChannelName:'xxx'
         *  }
         */
        Map<String, Object> params = GsonUtils.parseJSON(defualtParams, Map.class);
        // With a parsed map the city page opens directly on the given city, position and channel,
        // and the tab bar is hidden; checkedPosition must be integer text such as "2", since it is
        // turned into a string and read with Integer.valueOf. Without a map the current tabIndex
        // is shown.
        if (params != null) {
            isStartByShortCutDesk = true; // 启动之后 进入一个定位城市页
            // 定位城市的Fragment信息
            refreshLocationCityTownInfoFragment(params.get("defualtCity") + "",
                    Integer.valueOf(params.get("checkedPosition") + ""), (params.get("checkedChannelName") + "").trim());
        } else {
            setSelectTab(tabIndex);
            isStartByShortCutDesk = false; // 不需要去指定目录
        }

    }

    /**
     * Returns a two-element array of general device id and MAC address from the analytics
     * DeviceConfig, printing each to standard output. An element stays null when context is null
     * or when its call is not reached because an earlier call threw.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        if (context != null) {
            // 获取 设备ID
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                System.out.println("---" + deviceInfo[0]);
                deviceInfo[1] = DeviceConfig.getMac(context);
                System.out.println("***" + deviceInfo[1]);
            } catch (Exception e) {
            }

        }
        return deviceInfo;
    }

    @Override
    public void onDestroy() {
        // The static fragments belong to this instance's fragment manager and cannot be reused by
        // a later instance.
        if (homeFragment != null && homeFragment.getActivity() == this) {
            homeFragment = null;
        }
        if (locationCityTownInfoFragment != null && locationCityTownInfoFragment.getActivity() == this) {
            locationCityTownInfoFragment = null;
        }
        super.onDestroy();
        // Stops the playback service started in onCreateInit and the floating music window,
        // releases the share API's hold on this activity and tears down the location client.
        stopService(new Intent(MainActivity.this, PlayService.class));
        stopService(new Intent(AppApplication.getAppContext(), FloatMusicService.class));
        UMShareAPI.get(this).release();
        destroyLocation();
    }

    //tab栏的选择
    private void setSelectTab(int index) {
        // Resetting every icon and color first leaves only the chosen tab highlighted, and
        // hideAllFragment hides every existing fragment in this same transaction. After commit
        // only the chosen tab's fragment is visible; an index outside 0 to 4 leaves them all
        // hidden.
        resetTabBtns();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragment(transaction);
        switch (index) {
            case 0://首页
                // Each case sets the status bar to match its page header: white with dark font for
                // all tabs except the paper tab, which uses red with light font.
                StatusBarCompat.setStatusBarColor(MainActivity.this, getResources().getColor(R.color.white));
                StatusBarCompat.setStatusBarDarkFont(MainActivity.this, true);
                tabIvHome.setImageResource(R.mipmap.tab1p);
                tabTvHome.setTextColor(getResources().getColor(R.color.text_red));
                // A tab's fragment is added on its first visit and only shown afterwards, so it
                // keeps its state between switches; home receives setCurrentItem only at creation.
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("setCurrentItem", setCurrentItem);
                    homeFragment.setArguments(bundle);
                    transaction.add(R.id.fl_body, homeFragment);
                } else {
                    transaction.show(homeFragment);

                }
                break;
            case 1://今日报纸
                StatusBarCompat.setStatusBarColor(MainActivity.this, getResources().getColor(R.color.text_red));
                StatusBarCompat.setStatusBarDarkFont(MainActivity.this, false);
                tabIvPaper.setImageResource(R.mipmap.tab2p);
                tabTvPaper.setTextColor(getResources().getColor(R.color.text_red));
                if (paperFragment == null) {
                    paperFragment = new PaperFragment();
                    transaction.add(R.id.fl_body, paperFragment);
                } else {

                    transaction.show(paperFragment);
                }
                break;
            case 2://电视台
                StatusBarCompat.setStatusBarColor(MainActivity.this, getResources().getColor(R.color.white));
                StatusBarCompat.setStatusBarDarkFont(MainActivity.this, true);
                tabIvLive.setImageResource(R.mipmap.tab3p);
                tabTvLive.setTextColor(getResources().getColor(R.color.text_red));
                if (tvStationFragment == null) {
                    tvStationFragment = new TvStationFragment();
                    transaction.add(R.id.fl_body, tvStationFragment);
                } else {
                    transaction.show(tvStationFragment);
                }
                break;
            case 3:
                // 广播电台
                StatusBarCompat.setStatusBarColor(MainActivity.this, getResources().getColor(R.color.white));
                StatusBarCompat.setStatusBarDarkFont(MainActivity.this, true);
                tabIvTransceiverCity.setImageResource(R.mipmap.home_icon_radio_click);
                tabTvTransceiverCity.setTextColor(getResources().getColor(R.color.text_red));
                if (radioStationFragment == null) {
                    radioStationFragment = new RadioStationFragment();
                    transaction.add(R.id.fl_body, radioStationFragment);
                } else {
                    transaction.show(radioStationFragment);
                }
                break;
            case 4://我的
                StatusBarCompat.setStatusBarColor(MainActivity.this, getResources().getColor(R.color.white));
                StatusBarCompat.setStatusBarDarkFont(MainActivity.this, true);
                tabIvMe.setImageResource(R.mipmap.tab5p);
                tabTvMe.setTextColor(getResources().getColor(R.color.text_red));
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.fl_body, mineFragment);
                } else {
                    transaction.show(mineFragment);
                }
                break;
        }
        //离开电视台页时释放视频
        if (index != 2) {
            // Any tab other than the TV tab releases all videos, including a switch between two
            // non-TV tabs.
            JCVideoPlayer.releaseAllVideos();
        }
        // The floating music window is shown on tabs 0 and 3 and hidden on the others.
        showOrHideFloatWindowServiceByTab(index);
        // commitAllowingStateLoss lets the switch go through even after onSaveInstanceState, at
        // the cost that the change may be lost if the system recreates the activity.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Set by initView when shortcut parameters are present; refreshLocationCityTownInfoFragment
     * uses it to hide the tab bar and the city-switch prompt uses it to reopen the city page.
     */
    private boolean isStartByShortCutDesk = false; // 标识是否是 应用信息详情页启动 此页面

    /**
     * setIntent must come before initView, which reads getIntent, so the new intent's shortcut
     * parameters replace those of the launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initView();
    }

    //重置所有文本的选中状态
    private void resetTabBtns() {
        tabIvHome.setImageResource(R.mipmap.tab1);
        tabTvHome.setTextColor(getResources().getColor(R.color.text_gray_tab));
        tabIvPaper.setImageResource(R.mipmap.tab2);
        tabTvPaper.setTextColor(getResources().getColor(R.color.text_gray_tab));
        tabIvLive.setImageResource(R.mipmap.tab3);
        tabTvLive.setTextColor(getResources().getColor(R.color.text_gray_tab));
        tabIvTransceiverCity.setImageResource(R.mipmap.home_icon_radio);
        tabTvTransceiverCity.setTextColor(getResources().getColor(R.color.text_gray_tab));
        tabIvMe.setImageResource(R.mipmap.tab5);
        tabTvMe.setTextColor(getResources().getColor(R.color.text_gray_tab));
    }

    /**
     * Removes any ServiceFragmentNew in fl_body through its own committed transaction, then queues
     * a hide in the caller's transaction for every fragment field that is not null.
     */
    private void hideAllFragment(FragmentTransaction transaction) {
        closeServiceFragmentNew(); // 关闭新版本的服务
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (paperFragment != null) {
            transaction.hide(paperFragment);
        }
        if (liveFragment != null) {
            transaction.hide(liveFragment);
        }
        if (tvStationFragment != null) {
            transaction.hide(tvStationFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
        if (locationCityTownInfoFragment != null) {
            transaction.hide(locationCityTownInfoFragment);
        }
        if (radioStationFragment != null) {
            transaction.hide(radioStationFragment);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         *  添加是否同意隐私政策的询问的逻辑
         */
        ButterKnife.bind(this);
        // Consent is stored as the text TRUE or FALSE and defaults to FALSE. Until the dialog's
        // next button stores TRUE, none of onCreateInit's work runs: permissions, location, push
        // setup, device binding, the update check and the playback service.
        String isAgreed = (String) SPUtils.get(this, "HASH_AGREED_APP_AGREEMENT_PRIVACY_INFO_FLAG", "FALSE");
        if ("FALSE".equals(isAgreed)) {
            innitShowPrivacyAgreementPopwindow();
        } else {
            onCreateInit();
        }
    }

    /**
     * Runs once consent exists, either straight from onCreate or from the consent dialog's next
     * button.
     */
    private void onCreateInit() {
        requestPermissions();
        // Location starts here only when fine location is already granted; otherwise the grant
        // arrives in onRequestPermissionsResult under LOCATION_REQUEST_CODE, which starts it
        // there.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST_CODE);
        } else {
            //定位
            initLocation();
        }

        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(this);
        // On Android 8.0 and later a notification needs a channel, so the channel is registered
        // with the manager before the builder is tied to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0 通知栏
            NotificationChannel channel = new NotificationChannel(PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
            builder.setChannelId(PUSH_CHANNEL_ID);
        }

        builder.setContentTitle("升级提示").setContentText("下载进度").setSmallIcon(R.drawable.logo);

        // A stored login token means the device is bound to that account right away; without one,
        // binding waits for the login or navigation events below.
        String token = (String) SPUtils.get(this, "token", "");

        // Fallback chain for devId: telephony device id, then ANDROID_ID, then a random
        // 16-character string.
        getDeviceId_2();
        if (TextUtils.isEmpty(devId)) {
            devId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(devId)) {
            devId = StringWidthWeightRandom.createRandom(true, 16);
        }

        if (!TextUtils.isEmpty(token)) {
            bindDevice();
        }

        //设置别名和标签
        setAliasAndTags(devId);

        //登陆或注册成功后刷新这个Fragment
        mRxManager.on("LOGIN_SUCCEES", new Action1<Event>() {
            @Override
            public void call(final Event event) {
                // Any non-null login event binds the device to the new token and rebuilds home,
                // which also resets tabIndex to 0.
                if (event != null) {
                    bindDevice();
                    refreshHome();
                }
            }
        });
        //定义个事件用于在一个按钮点击之后跳转到指定的页面
        mRxManager.on("GO_TO_HOME_PAGE_INDEX", new Action1<Integer>() {
            @Override
            public void call(Integer index) {
                // A null index falls back to the first home index, 0; the device is re-bound
                // before the tab switch.
                if (index != null) {
                    tabIndex = index;
                } else {
                    tabIndex = HOMGE_PAGE_INSEXES[0];
                }
                bindDevice();
                setSelectTab(tabIndex);
            }
        });
        //定义个事件用于在一个按钮点击之后跳转到指定的页面
        mRxManager.on("GOTO_MINE", new Action1<Event>() {
            @Override
            public void call(Event event) {
                // Switches to the Mine tab through setSelectTab(4) without assigning tabIndex, so
                // tabIndex keeps its earlier value.
                if (event != null) {
                    bindDevice();
                    System.out.println("跳转成功");
                    setSelectTab(4);
                }
            }
        });
        mRxManager.on("GOTO_MINE_TWO", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    System.out.println("跳转成功");
                    // Marks the logout so the next Home click rebuilds home, then adds a freshly
                    // built Mine fragment and highlights the Me tab.
                    logoutSucces = true;
                    refreshMine();
                }
            }
        });
        mRxManager.on("NEWS_CHANNEL_CHANGED", new Action1<List<NewsChannelInfo.CategoryListEntity>>() {
            @Override
            public void call(List<NewsChannelInfo.CategoryListEntity> list) {
                // A changed channel list rebuilds home so it loads the new channels.
                if (list != null) {
                    refreshHome();
                }
            }
        });
        // 在市模块页面选中之后回到开始页面
        mRxManager.on("FROM_LOCATION_CITY_BACK_TO_HOME", new Action1<String>() {
            @Override
            public void call(String type) {
                // 回开始页面，显示底部的TAB menu
                homTabLayout.setVisibility(View.VISIBLE);
                // The tab bar is shown whatever the payload; only a non-null type also switches to
                // Home.
                if (type != null) {
                    setSelectTab(0);
                }
            }
        });
        // 在市menu选中之后，开始加载对应的数据
        mRxManager.on("CLICK_LOCATION_CITY_ITEM_TO_SHOW", new Action1<Map<String, Object>>() {
            @Override
            public void call(Map<String, Object> params) {
                if (params != null) {
                    // Payload keys are isClickCityChange, possition, checkedCity and
                    // isReloadDatas. SORT_TOWN only moves the selection inside the current city
                    // page; any other value switches city, possibly reloads data, and tells home
                    // the new city name. possition must be integer text and
                    // locationCityTownInfoFragment must already exist, since both are used without
                    // checks.
                    String isClickCityChange = params.get("isClickCityChange") + "";
                    int checkedPossition = Integer.valueOf(params.get("possition") + "");
                    if (isClickCityChange != null && !"".equals(isClickCityChange) && "SORT_TOWN".equals(isClickCityChange)) {
                        locationCityTownInfoFragment.setItemposition(checkedPossition);
                    } else {
                        boolean isReloadDatas = Boolean.valueOf(params.get("isReloadDatas") + "");
                        // 点击切换市之后，页面上的数据也要切换

                        locationCityTownInfoFragment.setItemposition(checkedPossition, params.get("checkedCity") + "", isReloadDatas);
                        if (homeFragment != null) {
                            homeFragment.initLoactionCityName(params.get("checkedCity") + "");
                        }
                    }


                }
            }
        });
        // 定位城市 改变加载的Tab 项
        mRxManager.on("LOCATION_TOWN_CHANNELS_SWAP_CHANGED", new Action1<List<NewsChannelInfo.CategoryListEntity>>() {
            @Override
            public void call(List<NewsChannelInfo.CategoryListEntity> list) {
                if (list != null) {
                    // A channel swap reopens the city page at position 0 for the cached chosen
                    // city, or for locationCityName when nothing is cached.
                    String checkedLocationCityTownName = (String) SPUtils.get(mContext, "CHECKED_LOCATION_CITY_CATCH", "");
                    changeLocationCityMenu(0, checkedLocationCityTownName);
                }
            }
        });
        //版本更新
        updateVersion();
        //启动播放服务，8.0以上作为前台服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8.0 a background app cannot start a plain service, so it is started as
            // a foreground service; the service must then call startForeground within the
            // platform's time limit.
            startForegroundService(new Intent(this, PlayService.class));
        } else {
            startService(new Intent(MainActivity.this, PlayService.class));
        }
        //初始化阅读ACache
        ACache.get(this).put("audio", new AudioEntity());
    }

    @Override
    protected void onPause() {
        // Analytics session tracking: onPause and onResume report this screen's pause and resume
        // to Umeng.
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
        // Coming back to the Mine tab reloads user info, and the floating window's visibility is
        // reapplied for the current tab on every resume.
        if (tabIndex == 4) {
            if (mineFragment != null) {
                mineFragment.getUserInfo();
            }
        }
        showOrHideFloatWindowServiceByTab(tabIndex);
    }

    /**
     * 登陆成功刷新主页
     */
    private void refreshHome() {
        locationCityTownInfoFragment = null;
        resetTabBtns();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragment(transaction);
        if (homeFragment != null) {
            // The old home fragment is removed rather than hidden and a new one is added, so home
            // reloads from scratch; unlike setSelectTab this touches neither the status bar nor
            // the floating window.
            transaction.remove(homeFragment);
        }
        tabIvHome.setImageResource(R.mipmap.tab1p);
        tabTvHome.setTextColor(getResources().getColor(R.color.text_red));
        homeFragment = new HomeFragment();
        transaction.add(R.id.fl_body, homeFragment);
        transaction.commitAllowingStateLoss();//状态丢失
        // tabIndex is set after the commit call; the commit itself runs later, so the field
        // changes before the new fragment is on screen.
        tabIndex = 0;
    }

    /**
     * 登出成功刷新我的页面
     */
    private void refreshMine() {
        // Same rebuild pattern as refreshHome for the Mine tab, but tabIndex is left unchanged.
        resetTabBtns();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragment(transaction);
        if (mineFragment != null) {
            transaction.remove(mineFragment);
        }
        tabIvMe.setImageResource(R.mipmap.tab5p);
        tabTvMe.setTextColor(getResources().getColor(R.color.text_red));
        mineFragment = new MineFragment();
        transaction.add(R.id.fl_body, mineFragment);
        transaction.commitAllowingStateLoss();//状态丢失
    }

    /**
     * 注册商城
     */
    private void shopRegist() {
        // Sends the stored phone and token to the shop API; every callback is empty, so the result
        // and any error are ignored.
        String tokenString = (String) SPUtils.get(this, "token", "");
        String phone = (String) SPUtils.get(this, "phone", "");
        ShopApi.getInstance(this).regist(new Subscriber<Object>() {
            @Override
            public void onStart() {

                super.onStart();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object hashMap) {

            }
        }, phone, tokenString);
    }

    /**
     * Without READ_PHONE_STATE it returns with devId unchanged, and onCreateInit then falls back
     * to ANDROID_ID. A null telephony manager, a null device id or any exception also falls back
     * to ANDROID_ID.
     */
    private void getDeviceId_2() {
        //拿到手机设备信息
        try {
            TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                } else {
                    if (tm.getDeviceId() != null) {
                        devId = tm.getDeviceId();
                    } else {
                        devId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    }
                }
            } else {
                devId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            devId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    /**
     * Fetches the server's version record and, when it is newer than the installed build,
     * schedules the update prompt; errors are ignored, so no prompt appears when the request
     * fails.
     */
    private void updateVersion() {
        Api.getInstance(MainActivity.this)
                .getVersionInfo(
                        new Subscriber<VersionInfo>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(VersionInfo versionInfo) {
                                if (versionInfo != null) {
                                    PackageManager pm = getPackageManager();
                                    udi = versionInfo.getVersion();
                                    // Caches the version record under the key versioninfo before
                                    // the comparison, so it is stored even when no update is
                                    // needed.
                                    ACache.get(MainActivity.this)
                                            .put("versioninfo", versionInfo.getVersion());
                                    try {
                                        PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
                                        // The server version text must be numeric, because it is
                                        // read with Double.valueOf. For example 12 against an
                                        // installed versionCode of 11 posts message 8 after 1.5
                                        // seconds, while 11 against 11 does nothing.
                                        if (packageInfo.versionCode < Double.valueOf(udi.getVersion())) {
                                            // 3.检查到可升级版本
                                            mHandler.sendEmptyMessageDelayed(8, 1500);
                                        }
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                );
    }
    /**
     * Created on the main thread with the activity, so each case may touch views; Timer callbacks
     * post back through it instead of updating views from their own threads.
     */
    @SuppressLint({"HandlerLeak", "InflateParams"})
    Handler mHandler = new Handler() {
        // Release text built by message 8 and read by message 2, so message 2 relies on 8 having
        // run first.
        private StringBuilder sb;

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    // 2.弹出提示框
                    LinearLayout ll = (LinearLayout) LayoutInflater.from(MainActivity.this).inflate(R.layout.layout_loadapk, null);
                    // progressBar and tv are kept in fields because later progress messages update
                    // them after this dialog is built.
                    progressBar = (ProgressBar) ll.findViewById(R.id.down_pb);
                    tv = ((TextView) ll.findViewById(R.id.tv));
                    final IosAlertDialog iosAlertDialog = new IosAlertDialog(MainActivity.this).builder().setTitle("升级提示").setMsg(sb.toString()).setPositiveButton("立即升级", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 6.在线程中下载最新版本的apk
                            if (ActivityCompat.checkSelfPermission(MainActivity.this.mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_REQUEST_CODE);
                            } else {
                                MainActivity.this.startDown();
                            }
                        }
                    }).setNegativeButton("暂不升级", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    });
                    iosAlertDialog.show();
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message message = mHandler.obtainMessage();
                            message.what = 66;
                            message.sendToTarget();
                        }
                    }, 500);
                    break;
                case 3:
                    // msg.arg1 is added to the bar, whose max is the file size set in
                    // onPostExecute. The percentage comes from the downloader's counters:
                    // 5,000,000 of 10,000,000 bytes gives 50. The downloader is looked up by the
                    // urlstr field, so startDownload must have set it.
                    progressBar.incrementProgressBy(msg.arg1);
                    LoadInfo loadInfo = downloaders.get(urlstr).getDownloaderInfors();
                    loading_process = (int) (loadInfo.getComplete() / (double) loadInfo.getFileSize() * 100);
                    tv.setText("已为您下载了：" + loading_process + "%");
                    // A full bar triggers cleanup of the downloader's record, state and map entry
                    // by the URL in msg.obj, so a later startDown sees no entry and can download
                    // again; the install only goes ahead when the percentage is exactly 100.
                    if (progressBar.getProgress() == progressBar.getMax()) {
                        String fileurl = (String) msg.obj;
                        downloaders.get(fileurl).delete(fileurl);
                        downloaders.get(fileurl).reset();
                        downloaders.remove(fileurl);
                        // 7.下载完毕后，开始安装新的apk
                        if (loading_process == 100) {
                            // 做android 8.0的处理
                            // 判断版本是否在8.0以上
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // From Android 8.0 installing needs the unknown-apps permission;
                                // without it the settings page opens and onActivityResult retries
                                // the install on return.
                                boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
                                if (!haveInstallPermission) {
                                    startInstallPermissionSettingActivity();
                                } else {
                                    inStallApk();
                                }
                            } else {
                                inStallApk();
                            }
                        } else {
                            Toast.makeText(MainActivity.this, "文件下载出错，请重新下载", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 4:
                    // 下载完毕后，开始安装
                    String fileUrl = (String) msg.obj;
                    // Same cleanup as the full-bar path of message 3, but the install starts
                    // without checking the percentage.
                    downloaders.get(fileUrl).delete(fileUrl);
                    downloaders.get(fileUrl).reset();
                    downloaders.remove(fileUrl);
                    // 做android 8.0的处理
                    // 判断版本是否在8.0以上
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
                        if (!haveInstallPermission) {
                            startInstallPermissionSettingActivity();
                        } else {
                            inStallApk();
                        }
                    } else {
                        inStallApk();
                    }
                    break;
                case 5:
                    // 下载异常
                    String erro = msg.getData().getString("error");
                    // Shows the text stored under the error key of the message's data bundle.
                    Toast.makeText(MainActivity.this, erro, Toast.LENGTH_SHORT).show();
                    break;
                case 8:
                    // 1.判断是否有最新的版本
                    if (udi != null) {
                        // 4.组拼新版本描述信息
                        sb = new StringBuilder();
                        // Prompt text lists the version name, the file size and the release notes,
                        // each starting on its own line.
                        sb.append("检查到可升级版本：");
                        sb.append(udi.getVersion_name() + "\n");
                        sb.append("大小：");
                        sb.append(udi.getFile_size() + "\n");
                        sb.append("本次更新内容：\n");
                        sb.append(udi.getInfo());
                        // 5.提示客户端下载新版本
                        mHandler.sendEmptyMessage(2);
                    }
                    break;
                case 9:
                    // 变化进度条 在通知栏进行显示
                    try {
                        // Below 100 it updates notification 0 and schedules itself again one
                        // second later, so the notification follows loading_process; at 100 or
                        // more it cancels the notification and the chain ends. setOnlyAlertOnce
                        // keeps each refresh silent.
                        if (loading_process < 100) {
                            builder.setProgress(100, loading_process, false);
                            builder.setContentText("下载进度" + loading_process + "%");
                            builder.setOnlyAlertOnce(true);
                            manager.notify(0, builder.build());

                            Timer progressTimer = new Timer();
                            progressTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    Message message = mHandler.obtainMessage();
                                    message.what = 9;
                                    message.sendToTarget();
                                }
                            }, 1000);
                        } else {//下载进度大于100时直接清除通知栏进度条

                            manager.cancel(0);
                        }
                    } catch (Exception e) {
                        Log.d("345abc", "进度条异常" + e.toString());
                    }
                    break;
            }
        }
    };

    /**
     * Exposes mHandler so other code can post update messages to this activity.
     */
    public Handler getHandler() {

        return mHandler;

    }

    /**
     * Starts a download only when no Downloader is registered for the URL, and posts the first
     * notification refresh, which then repeats on its own; a registered entry only shows a toast
     * that a download is running.
     */
    private void startDown() {
        Downloader downloader = downloaders.get(udi.getDownurl());
        if (downloader == null) {
            startDownload();
            Message message = mHandler.obtainMessage();
            message.what = 9;
            message.sendToTarget();
        } else {
            ToastUtil.getInstance().showToast(this, "正在下载中");
        }
    }

    /**
     * Resets the percentage and stores the URL in urlstr, which message 3 reads later; the file
     * path is built from SD_PATH and the same file name inStallApk reads, and the third task
     * argument asks for two download threads.
     */
    public void startDownload() {
        file_path_update = SD_PATH + "tianyan.apk";
        loading_process = 0;
        urlstr = udi.getDownurl();
        new DownloadTask().execute(urlstr, file_path_update, "2");//启动多线程下载
    }

    private TextView tv;
    private String urlstr;

    //异步下载内部类AsyncTask<Params,Progress,Result>.整形数组，后台程序执行的时候，传递参数的进度，后台任务执行器的返回类型；
    class DownloadTask extends AsyncTask<String, Integer, LoadInfo> {
        /**
         * Set in doInBackground and used in onPostExecute, which AsyncTask runs afterwards on the
         * main thread.
         */
        Downloader downloader = null;
        String urlstr = null;

        public DownloadTask() {
        }

        //运行在UI线程，在doInBackground执行前调用，用于参数的初始化
        @Override
        protected void onPreExecute() {

        }

        /*运行在子线程，　实现异步任务的主逻辑　在执行过程中可以调用 publishProgress(Progress... values)　更新任务的进度
        　　限制；不能执行UI操作*/
        @Override
        protected LoadInfo doInBackground(String... params) {
            // Arguments are URL, file path and thread count in that order; the thread count must
            // be integer text or parseInt throws.
            this.urlstr = params[0];
            String filePath = params[1];
            int threadCount = Integer.parseInt(params[2]);
            downloader = downloaders.get(urlstr);
            if (downloader == null) {
                downloader = new Downloader(urlstr, filePath, threadCount, MainActivity.this,
                        mHandler);
                downloaders.put(urlstr, downloader);
            }
            // Returns null when this downloader is already running, so onPostExecute does nothing
            // and no second download starts.
            if (downloader.isdownloading())
                return null;
            return downloader.getDownloaderInfors();
        }

        /*运行在UI线程中　在调用doInBackground完成后的返回值作为参数，用于后台任务以后的提息或清理工作
        ，比如：关闭进度条，提息用户任务执行的结果*/
        @Override
        protected void onPostExecute(LoadInfo loadInfo) {
            if (loadInfo != null) {
                // 5.要实际开始下载文件
                progressBar.setMax(loadInfo.getFileSize());
                progressBar.setProgress((int) loadInfo.getComplete());
                downloader.download();//文件下载
            }
        }
    }

    /**
     * @param view
     */
    @OnClick({R.id.tab_ll_home, R.id.tab_ll_paper, R.id.tab_ll_live, R.id.tab_ll_transceiver_city, R.id.tab_ll_me})
    public void onClick(View view) {
        // The paper tab needs a stored login token; without one the floating window is hidden and
        // the login screen opens, leaving the current tab and tabIndex unchanged.
        String tokenString = (String) SPUtils.get(this, "token", "");
        switch (view.getId()) {
            case R.id.tab_ll_home:
                tabIndex = 0;
                // After a logout the first Home click rebuilds home from scratch and clears the
                // flag.
                if (logoutSucces) {
                    logoutSucces = false;
                    refreshHome();
                } else {
                    setSelectTab(tabIndex);
                }
                // Each successful tab switch also logs a named analytics event.
                MobclickAgent.onEvent(MainActivity.this, "toHomeFragment");
                break;
            case R.id.tab_ll_paper:
                if (!TextUtils.isEmpty(tokenString)) {
                    tabIndex = 1;
                    setSelectTab(tabIndex);
                    MobclickAgent.onEvent(MainActivity.this, "toPaperFragment");
                } else {
                    startFloatMusicWindowService(false, "");
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    MobclickAgent.onEvent(MainActivity.this, "toLoginActivity");
                }
                break;
            case R.id.tab_ll_live:
                tabIndex = 2;
                setSelectTab(tabIndex);
                MobclickAgent.onEvent(MainActivity.this, "toVideoFragment");
                break;
            case R.id.tab_ll_transceiver_city:
                tabIndex = 3;
                setSelectTab(tabIndex);
                MobclickAgent.onEvent(MainActivity.this, "toRadioStationFragment");
                break;
            case R.id.tab_ll_me:
                tabIndex = 4;
                setSelectTab(tabIndex);
                MobclickAgent.onEvent(MainActivity.this, "toMineFragment");

                break;
        }
    }

    /**
     * waitTime is the time in milliseconds of the last back press that showed the hint; isRecord
     * marks that such a press has happened.
     */
    private long waitTime;
    private boolean isRecord;

    @Override
    public void onBackPressed() {
        // The video player handles back first, for example to leave full screen, and then the
        // press ends here.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        // Exiting needs two presses within 3 seconds: a press at 0 s shows the hint, a second at
        // 2.5 s exits, while one at 4 s only restarts the window. isRecord stays true afterwards,
        // so later presses are judged only by waitTime.
        if (isRecord) {
            // 判断2次点击事件时间
            if ((System.currentTimeMillis() - waitTime) <= 3 * 1000) {
                // The static fragment references are cleared before every activity is finished, so
                // a later instance does not reuse fragments that belonged to this one.
                homeFragment = null;
                locationCityTownInfoFragment = null;
                AppManager.getAppManager().finishAllActivity();
                TTSUtils.getInstance().release();
                stopService(new Intent(AppApplication.getAppContext(), FloatMusicService.class));
                finish();
            } else {
                waitTime = System.currentTimeMillis();
                ToastUtil.getInstance().showToast(this, R.string.press_again);
            }
        } else {
            // 记录点击的时间
            waitTime = System.currentTimeMillis();
            ToastUtil.getInstance().showToast(this, R.string.press_again);
            isRecord = true;
        }
    }

    //返回结果选择
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The permissions library hears every result first, so its own callbacks run whatever the
        // request code.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
        // A fragment's own request (MineFragment's update download) is handed on to it here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_REQUEST_CODE) {
            // A denial rebuilds home only once, remembered through the LOCATION_REQUEST_ERR flag;
            // a later grant clears the flag, so a future denial rebuilds home again.
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //定位
                initLocation();
                SPUtils.put(this, "LOCATION_REQUEST_ERR", "");
            } else {
                if (TextUtils.isEmpty((String) SPUtils.get(this, "LOCATION_REQUEST_ERR", ""))) {
                    SPUtils.put(this, "LOCATION_REQUEST_ERR", "TRUE");
                    refreshHome();
                }
            }


        } else if (requestCode == WRITE_REQUEST_CODE) {
            // The download starts only when write access was granted and a version record exists.
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && udi != null) {
                startDown();
            }
        }
    }

    /**
     * 请求分享回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results go to the share API first; returning from the unknown-sources page retries
        // the install whether or not the permission was granted.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == INSTALL_PACKAGES_REQUESTCODE) {
            inStallApk();
        }
    }

    /**
     * 安装apk
     *
     */
    private void inStallApk() {
        // The file's package name and signature are checked before any install intent is built; a
        // mismatch shows the download-error toast and stops.
        File apkFile = new File(SD_PATH + "tianyan.apk");
        if (!isApkSignedByThisApp(apkFile)) {
            Toast.makeText(MainActivity.this, "文件下载出错，请重新下载", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent installApkIntent = new Intent(Intent.ACTION_VIEW);
        // From Android 7.0 a file URI passed to another app throws, so the APK goes out through
        // the FileProvider with authority package name plus .fileProvider and a read grant; older
        // versions use a plain file URI with a new-task flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installApkIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(
                    MainActivity.this,
                    getApplicationContext().getPackageName() + ".fileProvider",
                    new File(SD_PATH + "tianyan.apk"));
            installApkIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            installApkIntent.setDataAndType(Uri.fromFile(new File(SD_PATH + "tianyan.apk")),
                    "application/vnd.android.package-archive");
            installApkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(installApkIntent);
    }

    /**
     * 校验安装包的包名与签名是否与当前应用一致
     */
    private boolean isApkSignedByThisApp(File apkFile) {
        // True only when the archive parses, carries this app's package name and has a non-empty
        // signature array equal, element by element, to the installed app's; a missing or empty
        // array or any exception gives false.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || !getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archiveInfo.signatures != null && archiveInfo.signatures.length > 0
                    && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The result comes back to onActivityResult with INSTALL_PACKAGES_REQUESTCODE, which retries
     * inStallApk; callers check for Android 8.0 before calling.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        //注意这个是8.0新API
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        startActivityForResult(intent, INSTALL_PACKAGES_REQUESTCODE);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the Calligraphy library can apply its fonts to views inflated
        // by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Finishes the latest instance if it is still reachable; does nothing before initView has run
     * or after the instance has been collected.
     */
    public static void finishActivity() {
        if (sActivityRef != null && sActivityRef.get() != null) {
            sActivityRef.get().finish();
        }
    }

    /**
     *  通过弹窗提醒用户 遵守隐私政策！
     */
    private AlertDialog dialog = null;

    /**
     * Prefixes secondContent to the consent text and finds the two bracketed titles with indexOf,
     * spanning 8 and 6 characters including brackets. With an empty prefix the first title starts
     * at 5, so its span is 5 to 13. Both titles must remain in the text for the spans to be valid.
     */
    private SpannableString getClickableSpan(String secondContent) {
        String allFirstContent = "";
        // 第一种显示方式
        allFirstContent = secondContent + "请认真阅读《用户服务协议》及《隐私政策》，您同意并接受全部条款后方可开始使用天眼新闻。";
        SpannableString spanableInfo = new SpannableString(allFirstContent);
        final int privacty_start = allFirstContent.indexOf("《用户服务协议》");
        int privacty_end = privacty_start + 8;
        int agreement_start = allFirstContent.indexOf("《隐私政策》");
        int agreement_end = agreement_start + 6;
        /**
         *  点击用户服务协议
         */
        ClickableSpan clickableSpan = new ClickableSpan() {
            // Opens WebActivity with a title and the agreement page URL; isDetail is sent as the
            // text false.
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(MainActivity.this, WebActivity.class);
                intent.putExtra("title", "用户服务协议");
                String useragree_url = "http://app.news.example/appAPI/service-index-service_type-register_agree.html";
                intent.putExtra("url", useragree_url);
                intent.putExtra("isDetail", "false");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // 去处下划线
            }
        };
        spanableInfo.setSpan(clickableSpan, privacty_start, privacty_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colors the same range opaque red so the link stands out without an underline.
        spanableInfo.setSpan(new ForegroundColorSpan(0xffff0000), privacty_start, privacty_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        /**
         *  点击隐私政策
         */
        ClickableSpan clickableSpan3 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(MainActivity.this, WebActivity.class);
                intent.putExtra("title", "隐私政策");
                String useragree_url = "http://app.news.example/appAPI/service-index-service_type-private.html";
                intent.putExtra("url", useragree_url);
                intent.putExtra("isDetail", "false");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // 去处下划线
            }
        };
        spanableInfo.setSpan(clickableSpan3, agreement_start, agreement_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ForegroundColorSpan(0xffff0000), agreement_start, agreement_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    /**
     * Builds the consent dialog on the first call and only shows it again on later calls. Its
     * content view is inflated on each call, but only the first one becomes the dialog's content.
     */
    private void innitShowPrivacyAgreementPopwindow() {
        LayoutInflater layoutInflater = getLayoutInflater();
        final View view_dialog = LayoutInflater.from(this).inflate(R.layout.view_privacy_agreement_msg_layout, null);
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this).create();
            dialog.show();
            // Not cancelable, so neither back nor an outside tap closes the dialog; only the next
            // button dismisses it.
            dialog.setCancelable(false);
            view_dialog.findViewById(R.id.lay_first).setVisibility(View.VISIBLE);
            view_dialog.findViewById(R.id.lay_not_agreement).setVisibility(View.GONE);
            TextView tv_text_title2 = (TextView) view_dialog.findViewById(R.id.tv_text_title2);
            tv_text_title2.setText(getClickableSpan("在您使用天眼新闻前，"));
            // LinkMovementMethod lets the clickable spans receive taps, and the transparent
            // highlight hides the flash on tap.
            tv_text_title2.setMovementMethod(LinkMovementMethod.getInstance());
            tv_text_title2.setHighlightColor(getResources().getColor(android.R.color.transparent));
            TextView tv_text_not_agreement = (TextView) view_dialog.findViewById(R.id.tv_text_not_agreement);
            tv_text_not_agreement.setText(getClickableSpan(""));
            tv_text_not_agreement.setMovementMethod(LinkMovementMethod.getInstance());
            tv_text_not_agreement.setHighlightColor(getResources().getColor(android.R.color.transparent));
            Window window = dialog.getWindow();
            window.setContentView(view_dialog);
            // The dialog is three quarters of the screen width, so a 1080-pixel screen gives 810.
            int width = getResources().getDisplayMetrics().widthPixels * 3 / 4;
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.width = width;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
            window.setBackgroundDrawableResource(R.drawable.bg_white_tip_border_adius10p);
        } else {
            dialog.show();
        }
        // Cancel switches to the not-agreed panel instead of closing, and alright switches back;
        // only next stores consent as TRUE and runs onCreateInit.
        view_dialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                // 展示另一个界面
                view_dialog.findViewById(R.id.lay_first).setVisibility(View.GONE);
                view_dialog.findViewById(R.id.lay_not_agreement).setVisibility(View.VISIBLE);
            }
        });
        view_dialog.findViewById(R.id.alright_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                view_dialog.findViewById(R.id.lay_first).setVisibility(View.VISIBLE);
                view_dialog.findViewById(R.id.lay_not_agreement).setVisibility(View.GONE);
            }
        });
        view_dialog.findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                SPUtils.put(MainActivity.this, "HASH_AGREED_APP_AGREEMENT_PRIVACY_INFO_FLAG", "TRUE");
                onCreateInit();
            }
        });
        // 设置按键监听
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning false leaves the key to the dialog's own handling; since the dialog is
                // not cancelable, back does not close it.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // 点击了返回键之后 什么都不操作
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * 设置设备ID（用于推送指定）
     */
    private void bindDevice() {
        // Sends the stored token and devId to the server; both success and errors are ignored, so
        // a failed bind is not retried.
        String tokenString = (String) SPUtils.get(this, "token", "");
        Api.getInstance(MainActivity.this).bindDevice(new Subscriber<Object>() {
            @Override
            public void onStart() {

                super.onStart();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object object) {
            }
        }, tokenString, devId);
    }

    /**
     * 设置标签和别名
     */
    private void setAliasAndTags(String deviceIdStr) {
        // Hands the id to the handler, which sets it as the push alias and as the only tag.
        handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, deviceIdStr));
    }

    private final TagAliasCallback aliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            // Code 0 is logged as success; 6002 resends the same alias after 60 seconds (1000 * 60
            // ms) and repeats for as long as that code comes back; other codes are only logged.
            switch (code) {
                case 0:
                    logs = "设置成功";
                    LogUtils.logi(TAG, logs);
                    break;

                case 6002:
                    logs = "设置别名失败，延迟60秒继续重置";
                    LogUtils.logi(TAG, logs);
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    logs = "设置别名的 errorCode = " + code;
                    LogUtils.loge(TAG, logs);
                    break;

            }
        }
    };

    private String TAG = "MainActivity";
    /**
     * Kept apart from mHandler so alias retries never share what-codes with the update flow.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:
                    LogUtils.logd(TAG, "Set alias in handler.");
                    Set<String> hs = new HashSet<>();
                    hs.add(msg.obj.toString());
                    LogUtils.loge("调用 JPush 接口来设置别名:" + msg.obj);
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, hs, aliasCallback);
                    break;

                default:
                    LogUtils.logi(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * *****************定位服务的一系列策略*******************************
     */
    private void initLocation() {
        // Options and listener are set before startLocation so the first result uses them.
        locationClient = new AMapLocationClient(getApplicationContext());
        //设置定位参数
        locationClient.setLocationOption(getDefaultOption());
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        startLocation();
    }

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Each branch stops the client after its first result, so the five-minute interval in
            // getDefaultOption never yields a second fix.
            if (location != null) {
                // errCode等于0代表定位成功，其他的为定位失败，具体的可以参照官网定位错误码说明
                if (location.getErrorCode() == 0) {
                    // On success the fix's district is kept in city, the client stops, the
                    // city-menu name is worked out, and the district is saved with home rebuilt
                    // only when it differs from the stored city preference.
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    city = location.getDistrict();
                    stopLocation();
                    //设置目标城市的Name
                    setLocationCityMenuNameByGPS(MainActivity.this.mContext, location);
                    // 城市变化时保存并刷新首页
                    if (!city.equals(SPUtils.get(MainActivity.this.mContext, "city", "贵阳"))) {
                        SPUtils.put(MainActivity.this, "city", city);
                        refreshHome();
                    }
                } else {
                    // 显示失败信息
                    LogUtils.loge("AmapError location Error, ErrCode:"
                            + location.getErrorCode() + ", errInfo:"
                            + location.getErrorInfo());
                    // A failed fix stores the default city and always rebuilds home.
                    SPUtils.put(MainActivity.this, "city", "贵阳");
                    refreshHome();
                    // 停止定位
                    stopLocation();
                }
            } else {
                LogUtils.loge("定位功能定位失败");
                // A null fix writes back the stored city, or the default when none is stored, and
                // rebuilds home.
                SPUtils.put(MainActivity.this, "city", SPUtils.get(MainActivity.this.mContext, "city", "贵阳"));
                refreshHome();
                // 停止定位
                stopLocation();
            }
        }
    };

    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        // 高精度定位模式
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mOption.setGpsFirst(true);//GPS优先
        mOption.setNeedAddress(true);//需要返回地址描述
        mOption.setInterval(300000);//定位间隔5分钟
        // Continuous mode rather than single-shot; the listener stops the client after the first
        // result instead.
        mOption.setOnceLocation(false);
        mOption.setOnceLocationLatest(false);
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);// 使用HTTP协议
        mOption.setSensorEnable(true);//使用传感器
        mOption.setWifiScan(true);//开启wifi扫描
        mOption.setLocationCacheEnable(false);//不使用缓存定位
        return mOption;
    }

    /**
     * start location
     */
    private void startLocation() {
        // Needs the client created by initView's location setup; stopLocation has the same
        // precondition.
        locationClient.startLocation();
    }

    /**
     * stop location
     */
    private void stopLocation() {
        locationClient.stopLocation();
    }

    /**
     * destroy location
     */
    private void destroyLocation() {
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    @TargetApi(23)
    private void requestPermissions() {
        // Asks for every manifest permission not yet granted; both callbacks are empty, so results
        // matter only through the explicit permission checks in this class.
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {
            }
        });
    }

    /**
     * 根据定位结果设置当前城市名，与已选城市不同时提示切换
     *
     * @param context
     * @param location
     */
    private void setLocationCityMenuNameByGPS(Context context, AMapLocation location) {
        // Outside the home province the default city is used. Inside it, every occurrence of the
        // city suffix character is removed from the city name, and AppStatusUtils then maps the
        // result, with the default as fallback.
        if (!location.getProvince().equals("贵州省")) {
            locationCityName = "贵阳";
        } else {
            locationCityName = location.getCity().replace("市", "");
        }
        locationCityName = AppStatusUtils.getReplaceTarget(locationCityName, "贵阳");
        // IS_FIRST_USE becomes true when empty. It is also reset from false to true when the new
        // GPS city differs from NOW_GPS_CITY as it was read before being overwritten below.
        String IS_FIRST_USE = (String) SPUtils.get(context, "IS_FIRST_USE", "");
        if ("true".equals(IS_FIRST_USE) || TextUtils.isEmpty(IS_FIRST_USE)) {
            SPUtils.put(context, "IS_FIRST_USE", "true");
        }
        String NOW_GPS_CITY = (String) SPUtils.get(context, "NOW_GPS_CITY", "");
        SPUtils.put(context, "NOW_GPS_CITY", locationCityName.contains("贵安") ? "贵安新区" : locationCityName);
        if (!"".equals(NOW_GPS_CITY) && !NOW_GPS_CITY.equals(locationCityName) && "false".equals(IS_FIRST_USE)) {
            SPUtils.put(context, "IS_FIRST_USE", "true");
        }
        String CHECKED_LOCATION_CITY_CATCH = (String) SPUtils.get(context, "CHECKED_LOCATION_CITY_CATCH", "");
        CHECKED_LOCATION_CITY_CATCH = AppStatusUtils.getReplaceTarget(CHECKED_LOCATION_CITY_CATCH, "");
        // With no cached choice the GPS city becomes locationCityName. A cached choice not
        // contained in the GPS city name prompts the user to switch; otherwise the GPS city is
        // stored.
        if (TextUtils.isEmpty(CHECKED_LOCATION_CITY_CATCH)) {
            SPUtils.put(context, "locationCityName", locationCityName);
        } else if (!locationCityName.contains(CHECKED_LOCATION_CITY_CATCH)) {
            changedPossiton2ResetLocalPage(locationCityName.contains("贵安") ? "贵安新区" : locationCityName, CHECKED_LOCATION_CITY_CATCH);
        } else {
            SPUtils.put(context, "locationCityName", locationCityName);
        }
    }

    /**
     * Removes a ServiceFragmentNew found in fl_body through its own transaction, committed at once
     * and separate from any transaction the caller holds.
     */
    public void closeServiceFragmentNew() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment myFragment = fragmentManager.findFragmentById(R.id.fl_body);
        if (myFragment != null && fragmentManager.findFragmentById(R.id.fl_body) instanceof ServiceFragmentNew) {
            ft.remove((ServiceFragmentNew) fragmentManager.findFragmentById(R.id.fl_body));
            ft.commitAllowingStateLoss();//状态丢失
        }
    }

    /**
     * 点击切换城市进行菜单index的切换
     *
     * @param possition
     * @param cityName
     */
    public void changeLocationCityMenu(int possition, String cityName) {
        // An empty city name falls back to locationCityName; the channel title is null, so the
        // city page is built with the position-only factory.
        refreshLocationCityTownInfoFragment(TextUtils.isEmpty(cityName) ? locationCityName : cityName.trim(), possition, null);
    }

    /**
     * Replaces the city page with a new fragment on each call, so its previous state is not kept.
     */
    public void refreshLocationCityTownInfoFragment(String cityName, int possition, String channelTitle) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragment(transaction);
        if (locationCityTownInfoFragment != null) {
            transaction.remove(locationCityTownInfoFragment);
        }
        // 重新设置一下缓存的已选城市
        String LOCATION_CITY_CHECKED_TOWN = (String) SPUtils.get(mContext, "CHECKED_LOCATION_CITY_CATCH", "");
        // Overwrites the cached choice only when one exists and the new name does not contain it;
        // with nothing cached, nothing is stored here.
        if (!"".equals(LOCATION_CITY_CHECKED_TOWN) && !cityName.contains(LOCATION_CITY_CHECKED_TOWN)) {
            SPUtils.put(mContext, "CHECKED_LOCATION_CITY_CATCH", cityName);
        }
        // A non-empty channel title selects the two-argument factory so the page opens on that
        // channel.
        if (TextUtils.isEmpty(channelTitle)) {
            locationCityTownInfoFragment = new LocationCityTownInfoFragment();
            locationCityTownInfoFragment = LocationCityTownInfoFragment.newInstance(possition);
        } else {
            locationCityTownInfoFragment = new LocationCityTownInfoFragment();
            locationCityTownInfoFragment = LocationCityTownInfoFragment.newInstance(possition, channelTitle);
        }
        transaction.add(R.id.fl_body, locationCityTownInfoFragment);
        // Only a shortcut launch hides the tab bar; otherwise its current visibility stays.
        if (isStartByShortCutDesk) {
            homTabLayout.setVisibility(View.GONE); // 不显示底部的TabMenu
        }
        transaction.commitAllowingStateLoss();//状态丢失
    }

    /**
     * Acts only when the floating service is already running: with no current audio it stops the
     * service, otherwise it sends the show flag b and the tag. A stopped service is never started
     * here, and any exception is only logged.
     */
    public void startFloatMusicWindowService(boolean b, String tag) {
        try {
            boolean isFloatWindowShowRunning = AppStatusUtils.isServiceRunning(this, "hg.zp.ui.service.FloatMusicService");
            if (isFloatWindowShowRunning) {
                if (checkedAudioPlayerIsEmpty()) {
                    // 结束服务
                    stopService(new Intent(this, FloatMusicService.class));
                } else {
                    // 服务处于打开状态 通知其显示或隐藏
                    Intent floatWindowIntent = new Intent(this, FloatMusicService.class);
                    floatWindowIntent.putExtra("IS_FLOAT_WINDOWN_SHOW_FLAG", b);
                    floatWindowIntent.putExtra("IS_FIERST_FLOAT_WINDOWN_BY_AUDIO_CONTENT_ACTIVITY_FLAG",
                            tag);
                    startService(floatWindowIntent);
                }
            }
        } catch (Exception e) {
            LogUtils.logi("startFloatMusicWindowService Exception" + e.getMessage());
        }
    }

    /**
     * Empty means neither the cached audio entity nor the text-to-speech helper's entity has a
     * non-empty id. An exception reports not empty, which keeps the floating service running.
     */
    public boolean checkedAudioPlayerIsEmpty() {
        try {
            AudioEntity audioEntity = (AudioEntity) ACache.get(MainActivity.this).getAsObject("audio");
            if (audioEntity != null && audioEntity.id != null && !"".equals(audioEntity.id)) {
                return false;
            } else {
                if (TTSUtils.getInstance().getAudioEntity() != null &&
                        TTSUtils.getInstance().getAudioEntity().id != null
                        && !"".equals(TTSUtils.getInstance().getAudioEntity().id)
                        ) {
                    return false;
                } else {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtils.logi("checkedAudioPlayerIsEmpty Exception" + e.getMessage());
            return false;
        }
    }

    /**
     * 根据切换默认的界面 进行显示 及 隐藏 float music player window Service
     */
    public void showOrHideFloatWindowServiceByTab(int tabIndex) {
        // Home (0) and radio (3) show the floating player with tag Y; every other tab hides it.
        if (tabIndex == 0 || tabIndex == 3) {
            startFloatMusicWindowService(true, "Y");
        } else {
            startFloatMusicWindowService(false, "");
        }
    }

    /**
     * Shows a modal prompt over the content view, three quarters of the screen wide. Neither
     * inside nor outside touches dismiss it, so the user must choose ignore or switch.
     */
    public void changedPossiton2ResetLocalPage(final String nowPossition, final String oldPossition) {
        View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        int width = getResources().getDisplayMetrics().widthPixels * 3 / 4;
        // 创建tip弹框
        final SimpleTooltip tooltip = new SimpleTooltip.Builder(this)
                .anchorView(rootView)
                .text("当前城市已切换到" + nowPossition + "，是否切换")
                .showArrow(false)
                .contentView(R.layout.view_simple_tip_layout, R.id.tv_text_title3)
                .gravity(Gravity.CENTER)
                .dismissOnOutsideTouch(false)
                .dismissOnInsideTouch(false)
                .setWidth(width)
                .modal(true)
                .transparentOverlay(false)
                .highlightShape(2)
                .overlayOffset(0)
                .focusable(true)
                .build();

        tooltip.findViewById(R.id.lay_third).setVisibility(View.VISIBLE);
        ((TextView) tooltip.findViewById(R.id.next_btn3)).setText("切换");
        ((TextView) tooltip.findViewById(R.id.cancel_btn3)).setText("忽略");
        tooltip.findViewById(R.id.cancel_btn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tooltip.isShowing()) {
                    tooltip.dismiss();
                }
                // Ignore keeps the previously chosen city in both the preference and the field.
                SPUtils.put(mContext, "locationCityName", oldPossition);
                locationCityName = oldPossition;
            }
        });
        tooltip.findViewById(R.id.next_btn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tooltip.isShowing()) {
                    tooltip.dismiss();
                }
                // Switch stores the new city and clears the cached city channels and choice, so
                // the city page rebuilds from defaults; home is told to reload its city name, and
                // a shortcut launch reopens the city page at position 0.
                SPUtils.put(mContext, "locationCityName", nowPossition);
                locationCityName = nowPossition;
                /**
                 *  需要对缓存进行清除
                 */
                SPUtils.remove(mContext, "LOCATION_CITY_NAME_CHANNELS");
                SPUtils.remove(mContext, "LOCATION_TOWN_CHANNELS_SWAP_CHANGED");
                SPUtils.remove(mContext, "SELECTED_LOCATION_TOWN_CHANNEL_TITLE");
                SPUtils.remove(mContext, "CHECKED_LOCATION_CITY_CATCH");
                if (homeFragment != null) {
                    homeFragment.initLoactionCityName();
                }
                if (isStartByShortCutDesk) {
                    refreshLocationCityTownInfoFragment(locationCityName, 0, null);
                }
            }
        });
        tooltip.show();

    }

    /**
     * Opens the city page at position 0 for the cached city choice; with nothing cached the name
     * passed is empty.
     */
    public void goToLocationCityFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragment(transaction);
        String CHECKED_LOCATION_CITY_CATCH = (String) SPUtils.get(mContext, "CHECKED_LOCATION_CITY_CATCH", "");
        int radioPosition = 0;
        refreshLocationCityTownInfoFragment(CHECKED_LOCATION_CITY_CATCH, radioPosition, null);
    }
}
