/*
 * Plays one audio news item and shows its details, counters, and content and comment tabs.
 * getNewsDetail loads the item with the saved token and fills audioEntity, the seek bar, share
 * data and the like and collect state. Playback is controlled by broadcasts: startPlay sends play
 * or pause orders that carry audioEntity, and MyReceiver applies state broadcasts for the matching
 * id to the icon, time text and seek bar. Leaving the page runs startFloatMusicWindowService,
 * which starts or stops the floating player service based on playback state, cached audio, speech
 * playback and saved flags.
 */
package hg.zp.ui.ui.activity.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.ACache;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonutils.TimeUtil;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.app.AppApplication;
import hg.zp.ui.bean.AddComemntInfo;
import hg.zp.ui.bean.ComentEvent;
import hg.zp.ui.bean.Event;
import hg.zp.ui.bean.NewsDetailInfo;
import hg.zp.ui.service.AudioEntity;
import hg.zp.ui.service.AudioPlayer;
import hg.zp.ui.service.FloatMusicService;
import hg.zp.ui.service.PlayService;
import hg.zp.ui.ui.activity.LoginActivity;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.ui.fragment.CommentFragment;
import hg.zp.ui.ui.fragment.ThemeFragment;
import hg.zp.ui.utils.AppStatusUtils;
import hg.zp.ui.utils.DensityUtil;
import hg.zp.ui.utils.LoadingDialogShow;
import hg.zp.ui.utils.TTSUtils;
import hg.zp.ui.utils.Timefont;
import hg.zp.ui.utils.ToastUtil;

import rx.Subscriber;
import rx.functions.Action1;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * description：新闻内容
 */
public class AudioContentActivity extends BaseActivity {
    @Bind(R.id.fl_fragment)
    FrameLayout flFragment;
    @Bind(R.id.tv_tab_left)
    TextView tvTabLeft;
    @Bind(R.id.tv_tab_left_line)
    TextView tvTabLeftLine;
    @Bind(R.id.tv_tab_right)
    TextView tvTabRight;
    @Bind(R.id.tv_tab_right_line)
    TextView tvTabRightLine;
    @Bind(R.id.iv_pause)
    ImageView ivPause;
    @Bind(R.id.iv_fast_backward)
    ImageView ivFastBackward;
    @Bind(R.id.iv_fast_forward)
    ImageView ivFastForward;
    @Bind(R.id.tv_mark)
    TextView tvMark;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_current_time)
    TextView tvCurrentTime;
    @Bind(R.id.tv_total_time)
    TextView tvTotalTime;
    @Bind(R.id.ll_tab_left)
    LinearLayout llTabLeft;
    @Bind(R.id.ll_tab_right)
    LinearLayout llTabRight;
    @Bind(R.id.rl_reply)
    RelativeLayout rlReply;
    @Bind(R.id.iv_comment)
    ImageView ivComment;
    @Bind(R.id.tv_comment_num)
    TextView tvCommentNum;
    @Bind(R.id.iv_like)
    ImageView ivLike;
    @Bind(R.id.tv_like_num)
    TextView tvLikeNum;
    @Bind(R.id.iv_collect)
    ImageView ivCollect;
    @Bind(R.id.iv_share)
    ImageView ivShare;
    @Bind(R.id.view_bottom)
    View viewBottom;
    @Bind(R.id.loadedTip)
    LoadingTip loadedTip;
    @Bind(R.id.progress)
    SeekBar progress;
    @Bind(R.id.rl_center)
    RelativeLayout rlCenter;
    /**
     * A new popup is built on every share tap, and each of its buttons dismisses it.
     */
    private PopupWindow popWnd;
    /**
     * Holds the most recent comment dialog so that a successful comment request can close it.
     */
    private Dialog dialog;
    /**
     * Both tab fragments are created at most once, by showFragment. After that they are only
     * hidden or shown.
     */
    Fragment currentFragment;
    private Fragment commentFragment;
    private Fragment themeFragment;
    /**
     * The news id comes from the "id" extra, or from the news_id query parameter when the page is
     * opened by a link. It is sent with every API call, and MyReceiver compares it with the
     * player's id.
     */
    private String newId;
    private int position;
    /**
     * A single ShareAction is reused for each share. Its media and platform are replaced before
     * every share call.
     */
    private ShareAction shareAction;
    UMImage image;
    /**
     * The initial value is never shared, because each platform button assigns its own value before
     * calling share.
     */
    private SHARE_MEDIA share_media = SHARE_MEDIA.ALIPAY;
    /**
     * Grows the view to 1.5 times its size around its centre over 200 ms. It is played on the like
     * and collect icons when those requests succeed.
     */
    private ScaleAnimation scaleAnimation;
    /**
     * The link, title and description are defaults until getNewsDetail replaces them. share_url is
     * replaced only when the server sends a non-empty share url.
     */
    private String share_url = "http://a.app.qq.com/o/simple.jsp?pkgname=hg.zp.ui";
    private String product_name = "天眼新闻";
    private String desc = "天眼新闻";
    /**
     * These flags decide whether a tap on like or collect calls the add request or the cancel
     * request. They are set from the detail response and flipped only after a request succeeds.
     */
    private boolean isLike = false;
    private boolean isCollect = false;
    /**
     * Local counters are parsed from the detail response and then moved by one on each like,
     * unlike or comment success, without asking the server again.
     */
    int likeCount = 0;
    int commentCount = 0;
    /**
     * Filled from the launching intent by initView, defaulting to -1 when the extra is absent.
     */
    private int staue;
    /**
     * Must already hold the detail url before themeFragment is first created, because the fragment
     * receives it only once, as an argument.
     */
    private String contentUrl = "";
    /**
     * This page's copy of the audio. getNewsDetail fills id, source, duration and image; curState
     * is then updated by MyReceiver and by startPlay's decisions.
     */
    private AudioEntity audioEntity =new AudioEntity();
    private MyReceiver myReceiver;
    private boolean stop2hideFloatMusicWinFlag =false;//标记是否已主动暂停音频，不再显示音频悬浮窗
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Passes the id, status and list position as extras, which initView reads back, and slides the
     * new page in from the right.
     */
    public static void startAction(Activity activity, String id,int staue,int position) {
        Intent intent = new Intent(activity, AudioContentActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("staue", staue);
        intent.putExtra("position", position);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }
    /**
     * Toggles playback by broadcasting an order to PlayService, choosing pause or play from the
     * locally tracked curState.
     */
    private void startPlay(){
        if (audioEntity == null){
            return;
        }
        // Starting or pausing from here clears the paused-by-user mark first.
        // startFloatMusicWindowService does nothing while this flag is true.
        stop2hideFloatMusicWinFlag = false;
        //判断当前状态
        Intent intent = new Intent();
            // The decision uses this page's curState, which is only as recent as the last
            // MyReceiver broadcast or detail load. So a play state that has not been reported yet
            // is treated as not playing.
            if (audioEntity.curState == AudioPlayer.STATEPLAYING){
                intent.setAction(PlayService.AudioOrderBroadcastReceiver.ACTIONAUDIOORDER);
                intent.putExtra(PlayService.AudioOrderBroadcastReceiver.ORDERAUDIO,PlayService.AudioOrderBroadcastReceiver.ORDERPAUSE);
                // The whole entity goes into the intent, so the service receives the source url
                // and duration along with the order.
                intent.putExtra(AudioEntity.class.getName(),audioEntity);
                sendBroadcast(intent);
                ivPause.setImageResource(R.mipmap.icon_play);
                stop2hideFloatMusicWinFlag = true;//标记已主动暂停音频
            // The flag is written to preferences so the next opening of this page can read it in
            // initView.
            SPUtils.put(this,"stop2hideFloatMusicWinFlag",stop2hideFloatMusicWinFlag);
                // Pausing here also removes the floating player window, if its service is running.
                if (AppStatusUtils.isServiceRunning(this, "hg.zp.ui.service.FloatMusicService")) {
                    Intent stopMusicService = new Intent(AppApplication.getAppContext(), FloatMusicService.class);
                    stopService(stopMusicService);//停掉悬浮窗服务
                }
            }else{
                // Every state other than playing, including none, paused, finished and error,
                // sends a play order. The icon switches to pause right away, before any state
                // broadcast arrives.
                ivPause.setImageResource(R.mipmap.icon_pause);
                intent.setAction(PlayService.AudioOrderBroadcastReceiver.ACTIONAUDIOORDER);
                intent.putExtra(PlayService.AudioOrderBroadcastReceiver.ORDERAUDIO,PlayService.AudioOrderBroadcastReceiver.ORDERPLAY);
                intent.putExtra(AudioEntity.class.getName(),audioEntity);
                sendBroadcast(intent);
            }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_audio_content;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        //登录成功回调
        mRxManager.on("LOGIN_SUCCEES", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                     getNewsDetail();
                }
            }
        });
    }
    @Override
    public void initView() {
        // Pivots at 0.5 of the view's own width and height, so the icon grows from its centre.
        scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        shareAction = new ShareAction(this);
        image = new UMImage(this, R.mipmap.login_logo);
        newId = getIntent().getStringExtra("id");
        staue = getIntent().getIntExtra("staue", -1);
        position = getIntent().getIntExtra("position", -1);
        // The saved pause mark is read once and then reset in preferences. The field keeps the
        // value for this page, but a later opening starts clear.
        stop2hideFloatMusicWinFlag = (boolean) SPUtils.get(this,"stop2hideFloatMusicWinFlag",false);
        if(stop2hideFloatMusicWinFlag){
            SPUtils.put(this,"stop2hideFloatMusicWinFlag",false);
        }
        // A link opening carries the news id as a query parameter. PlayService is started here,
        // through startForegroundService on API 26 and above, where background service starts are
        // restricted.
        Uri uri = getIntent().getData();
        if (uri != null) {
            newId = uri.getQueryParameter("news_id");

            if (Build.VERSION.SDK_INT >= 26) {
                // 开启服务
                startForegroundService(new Intent(this, hg.zp.ui.service.PlayService.class));
            } else {
                // 开启服务
                startService(new Intent(this, hg.zp.ui.service.PlayService.class));
            }

        }
        // The loading tip stays visible until getNewsDetail's subscriber stops it on success or on
        // error.
        showLoading(loadedTip);
        getNewsDetail();
        myReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter(AudioPlayer.ACTIONAUDIO);
        // The receiver is registered before the state request below, so an ACTIONAUDIO broadcast
        // sent in reply is not missed. It is unregistered in onDestroy.
        registerReceiver(myReceiver, filter);
        // Asks the play service for its current state. The entity sent here has no id yet, because
        // details are still loading.
        Intent intent = new Intent(PlayService.AudioOrderBroadcastReceiver.ACTIONAUDIOORDER);
        intent.putExtra(PlayService.AudioOrderBroadcastReceiver.ORDERAUDIO,PlayService.AudioOrderBroadcastReceiver.ORDERCURSTATE);
        intent.putExtra(AudioEntity.class.getName(),audioEntity);
        sendBroadcast(intent);
        progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks the shared player to the dragged position. Progress uses the same
                // millisecond scale as the max set from the duration in getNewsDetail.
                AudioPlayer.getInstance().setProgress(AudioContentActivity.this,audioEntity,seekBar.getProgress());
                if (tvCurrentTime != null){
                    tvCurrentTime.setText(Timefont.formatTime(seekBar.getProgress()));
                }
                // While paused, no playing broadcasts refresh the UI, so listeners on the bus are
                // told about the move directly.
                if (audioEntity.curState == AudioPlayer.STATEPAUSE){
                    //暂停状态下拖动进度时通知进度变化
                    RxBus.getInstance().post("PROGRESS_CHANGE", new Event("PROGRESS_CHANGE"));
                }

                // Checks, on the main thread, whether speech playback has to be released for the
                // current state.
                handlerPostSpeakPlayStatus(audioEntity.curState);
            }
        });
        //如果悬浮窗服务正在运行
        if(AppStatusUtils.isServiceRunning(this,"hg.zp.ui.service.FloatMusicService")) {
            // When the floating service is already running and speech playback has an entity with
            // an id and payStatus 1 or 2, the service is started again with the window hidden and
            // the "N" marker. Otherwise the regular hidden-window logic runs.
            if (TTSUtils.getInstance().getAudioEntity() != null && TTSUtils.getInstance().getAudioEntity().id != null && !"".equals(TTSUtils.getInstance().getAudioEntity().id) && (TTSUtils.getInstance().payStatus == 1 || TTSUtils.getInstance().payStatus == 2)) {
                  stop2hideFloatMusicWinFlag = false;
                    Intent mediumFloatingWindown = new Intent(this, FloatMusicService.class);
                    mediumFloatingWindown.putExtra("IS_FLOAT_WINDOWN_SHOW_FLAG", false);
                    mediumFloatingWindown.putExtra("IS_FIERST_FLOAT_WINDOWN_BY_AUDIO_CONTENT_ACTIVITY_FLAG", "N");
                    startService(mediumFloatingWindown);
                }else {
                    startFloatMusicWindowService(this, false);
                }
        }
    }
    /**
     * Adds both fragments to the same container the first time, then shows one and hides the other
     * in the same transaction, so switching tabs keeps each fragment's state.
     */
    private void showFragment(int index) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        if (themeFragment == null) {
            themeFragment = new ThemeFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("url", contentUrl);
            themeFragment.setArguments(arguments);
            // Both fragments share fl_fragment, so which one is visible depends only on the hide
            // and show calls below.
            transaction.add(R.id.fl_fragment, themeFragment);
        }
        if (commentFragment == null) {
            commentFragment = new CommentFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("id", newId);
            commentFragment.setArguments(arguments);
            transaction.add(R.id.fl_fragment, commentFragment);
        }
        // Index 1 shows the content fragment. Any other value, in practice 2 from the right tab,
        // shows comments.
        if (index == 1) {
            transaction.hide(commentFragment);
            transaction.show(themeFragment);
        } else {
            transaction.hide(themeFragment);
            transaction.show(commentFragment);
        }
        transaction.commit();
    }

    /**
     * Fetches the item with the saved token, which may be empty when logged out. It fills audio,
     * player, share, like, collect and counter state from the response. It is called on start,
     * after login, and from the error tip's reload.
     */
    private void getNewsDetail() {
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).getNewsDetail(new Subscriber<NewsDetailInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the loading tip is replaced by an error tip whose reload repeats this
                // request.
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(final NewsDetailInfo newsdetailinfo) {
                stopLoading(loadedTip);
                if (newsdetailinfo != null) {
                    // Stores a per-id read mark, keyed as "isRead" followed by the news id.
                    SPUtils.put(mContext, "isRead" + newId, true);
                    image = new UMImage(AudioContentActivity.this, newsdetailinfo.getNews_info().getNews_thumb());
                    product_name = newsdetailinfo.getNews_info().getNews_title();
                    // The share description falls back to the title when the item has no summary
                    // text.
                    if (!TextUtils.isEmpty(newsdetailinfo.getNews_info().getNews_info())) {
                        desc = newsdetailinfo.getNews_info().getNews_info();
                    } else {
                        desc = newsdetailinfo.getNews_info().getNews_title();
                    }
                    contentUrl = newsdetailinfo.getNews_url();
                    // Runs after contentUrl is set, so the first showFragment call gives
                    // ThemeFragment the real url.
                    changeTabState(1);
                    tvTotalTime.setText(TimeUtil.formatData("mm:ss", Long.valueOf(newsdetailinfo.getNews_info().getPlaytime())));
                    tvName.setText(newsdetailinfo.getNews_info().getNews_title());
                    audioEntity.curPos=AudioPlayer.getInstance().getCurrentPos();//当前播放位置
                    audioEntity.id=newsdetailinfo.getNews_info().getNews_id();//绑定数据源
                    audioEntity.source=newsdetailinfo.getNews_info().getPlayurl();
                    // Duration in ms is built from the formatted minute and second strings. For
                    // example, "03" and "25" give 3*60*1000 + 25*1000 = 205000 ms, which is also
                    // used as the seek bar max.
                    audioEntity.duration=Integer.valueOf(TimeUtil.formatData("mm", Long.valueOf(newsdetailinfo.getNews_info().getPlaytime())))*60*1000+Integer.valueOf(TimeUtil.formatData("ss", Long.valueOf(newsdetailinfo.getNews_info().getPlaytime())))*1000;
                    audioEntity.audioBgImg=newsdetailinfo.getNews_info().getNews_thumb();
                    // When the shared player has a non-zero position and is holding this same news
                    // id, the page resumes that position and state. Otherwise it shows the item as
                    // not started.
                    if(AudioPlayer.getInstance().getCurrentPos()!=0&&AudioPlayer.getInstance().getEntity().id.equals(newId )){
                        tvCurrentTime.setText(TimeUtil.formatData("mm:ss", AudioPlayer.getInstance().getCurrentPos()/1000));
                        progress.setMax(Integer.valueOf(TimeUtil.formatData("mm", Long.valueOf(newsdetailinfo.getNews_info().getPlaytime())))*60*1000+Integer.valueOf(TimeUtil.formatData("ss", Long.valueOf(newsdetailinfo.getNews_info().getPlaytime())))*1000);
                        progress.setProgress(AudioPlayer.getInstance().getCurrentPos());
                        progress.setSecondaryProgress(AudioPlayer.getInstance().getCurrentPos());
                        // Adopting the player's state means the next tap on the pause button
                        // pauses a running track instead of starting it again.
                        audioEntity.curState=AudioPlayer.getInstance().getEntity().curState;
                    }else{
                        progress.setMax(Integer.valueOf(TimeUtil.formatData("mm", Long.valueOf(newsdetailinfo.getNews_info().getPlaytime())))*60*1000+Integer.valueOf(TimeUtil.formatData("ss", Long.valueOf(newsdetailinfo.getNews_info().getPlaytime())))*1000);
                        progress.setProgress(0);
                        progress.setSecondaryProgress(0);
                        tvCurrentTime.setText("00:00");
                        // STATENONE, together with the "00:00" text, is what
                        // startFloatMusicWindowService reads as "nothing played on this page".
                        audioEntity.curState=AudioPlayer.STATENONE;
                    }
                    if (!TextUtils.isEmpty(newsdetailinfo.getNews_info().getShareurl())) {
                        share_url = newsdetailinfo.getNews_info().getShareurl();
                    }
                    if (newsdetailinfo.getIf_like() == 1) {
                        isLike = true;
                        ivLike.setImageResource(R.mipmap.icon_likes_click);
                    } else {
                        isLike = false;
                        ivLike.setImageResource(R.mipmap.icon_like);
                    }
                    if (newsdetailinfo.getIf_collect() == 1) {
                        isCollect = true;
                        ivCollect.setImageResource(R.mipmap.icon_save_click);
                    } else {
                        isCollect = false;
                        ivCollect.setImageResource(R.mipmap.icon_save);
                    }
                    // A count of "0" is shown as a blank label. The string is also parsed into the
                    // local counter, and Integer.valueOf throws on text that is not numeric.
                    if (newsdetailinfo.getComm_count().equals("0")) {
                        tvCommentNum.setText("");
                    } else {
                        tvCommentNum.setText(newsdetailinfo.getComm_count());
                    }
                    commentCount=Integer.valueOf(newsdetailinfo.getComm_count());
                    if (newsdetailinfo.getLike_count().equals("0")) {
                        tvLikeNum.setText("");
                    } else {
                        tvLikeNum.setText(newsdetailinfo.getLike_count());
                    }
                    likeCount=Integer.valueOf(newsdetailinfo.getLike_count());
                    // The read-score message is shown as a toast only when it is non-empty.
                    if (!"".equals(newsdetailinfo.getRead_news_score()) && newsdetailinfo.getRead_news_score() != null) {
                        ToastUtil.getInstance().showToast(AudioContentActivity.this, newsdetailinfo.getRead_news_score());
                    }
                    likeCount=Integer.valueOf(newsdetailinfo.getLike_count());
                }
            }
        }, token, newId);
    }
    /**
     * Switches the loading tip to its error state. Its reload listener runs the whole detail
     * request again.
     */
    public void showErrorTip(){
        if (loadedTip != null) {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
            loadedTip.setOnReloadListener(new LoadingTip.onReloadListener() {
                @Override
                public void reload() {
                    getNewsDetail();
                }
            });
        }
    }

    /**
     * Handler for the title back arrow. It follows the same path as onBackPressed.
     */
    @OnClick(R.id.commonTitle_iv_back)
    public void onClick() {
        //判断来自与哪个界面
        String searchActivityFlag = (String) SPUtils.get(this,"FROM_SEARCH_ACTVITY", "");
        // When the page was opened from search, the floating player is started with its window
        // hidden; otherwise it is shown.
        if(!TextUtils.isEmpty(searchActivityFlag)&&"TRUE".equals(searchActivityFlag)) {
            startFloatMusicWindowService(this, false);
        }else{
            //启动音频服务，显示音频播放窗口
            startFloatMusicWindowService(this, true);
        }
        //还原状态,避免正常行为操作出现异常
        SPUtils.put(this,"FROM_SEARCH_ACTVITY", "");
        //MainActivity不在栈中时重新启动
        if (!AppManager.getAppManager().isAddActivity(MainActivity.class)){
            MainActivity.startAction(this);
        }
        finish();
        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
    }

    /**
     * Removes the item from the user's collection. The local flag and icon change only when the
     * server returns a non-null result.
     */
    private void cancleCollect() {
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).cancleCollect(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(AudioContentActivity.this, "取消收藏失败");
            }

            @Override
            public void onNext(Object o) {
                if (o != null) {
                    isCollect = false;
                    ivCollect.setImageResource(R.mipmap.icon_save);
                    // The toast shows the string saved under "msg" in preferences, falling back to
                    // the default text when nothing is saved.
                    ToastUtil.getInstance().showToast(AudioContentActivity.this, (String) SPUtils.get(AudioContentActivity.this, "msg", "取消收藏"));
                    // The same COLLECT_SUCCESS event is posted for both collecting and
                    // uncollecting.
                    RxBus.getInstance().post("COLLECT_SUCCESS", new Event("COLLECT_SUCCESS"));
                }
            }
        }, token, newId);
    }

    private void collect() {
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).collect(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(AudioContentActivity.this, "收藏失败");
            }

            @Override
            public void onNext(Object o) {
                if (o != null) {
                    isCollect = true;
                    ivCollect.setImageResource(R.mipmap.icon_save_click);
                    ivCollect.startAnimation(scaleAnimation);
                    ToastUtil.getInstance().showToast(AudioContentActivity.this, (String) SPUtils.get(AudioContentActivity.this, "msg", "收藏成功"));
                    RxBus.getInstance().post("COLLECT_SUCCESS", new Event("COLLECT_SUCCESS"));
                }
            }
        }, token, newId);
    }

    /**
     * The like icon is disabled while the request runs, so repeated taps cannot send several like
     * requests. It is enabled again in onError and on a non-null result.
     */
    private void newsLike() {
        ivLike.setEnabled(false);
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).newsLike(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(AudioContentActivity.this, "点赞失败");
                ivLike.setEnabled(true);
            }

            @Override
            public void onNext(Object o) {
                if (o != null) {
                    isLike = true;
                    ivLike.setImageResource(R.mipmap.icon_likes_click);
                    ivLike.startAnimation(scaleAnimation);
                    // The local counter moves by one without reloading. For example, 4 becomes 5,
                    // and the label shows "5".
                    likeCount = likeCount + 1;
                    tvLikeNum.setText(likeCount + "");
                    ToastUtil.getInstance().showToast(AudioContentActivity.this, (String) SPUtils.get(AudioContentActivity.this, "msg", "点赞成功"));
                    ivLike.setEnabled(true);
                }
            }
        }, token, newId);
    }

    /**
     * Unlike follows the same disable and re-enable pattern as newsLike.
     */
    private void cancleNewsLike() {
        ivLike.setEnabled(false);
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).cancleNewsLike(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(AudioContentActivity.this, "点赞失败");
                ivLike.setEnabled(true);
            }

            @Override
            public void onNext(Object o) {
                if (o != null) {
                    isLike = false;
                    ivLike.setImageResource(R.mipmap.icon_like);
                    likeCount = likeCount - 1;
                    // A count that drops to 0 or below is shown as a blank label, matching how the
                    // detail load shows "0". For example, 1 becomes 0, which leaves the label
                    // empty.
                    if (likeCount <= 0) {
                        tvLikeNum.setText("");
                    } else {
                        tvLikeNum.setText(likeCount + "");
                    }
                    ToastUtil.getInstance().showToast(AudioContentActivity.this, (String) SPUtils.get(AudioContentActivity.this, "msg", "取消点赞"));
                    ivLike.setEnabled(true);
                }
            }
        }, token, newId);
    }

    /**
     * The left tab selects content (1) and the right tab selects comments (2).
     */
    @OnClick({R.id.ll_tab_left, R.id.ll_tab_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_tab_left:
                changeTabState(1);
                break;
            case R.id.ll_tab_right:
                changeTabState(2);
                break;
        }
    }

    /**
     * Colours the selected tab label and underline red, greys the other tab and hides its
     * underline, then switches the fragment.
     */
    private void changeTabState(int index) {
        if (index == 1) {
            tvTabLeft.setTextColor(getResources().getColor(R.color.text_red));
            tvTabLeftLine.setBackgroundColor(getResources().getColor(R.color.text_red));
            tvTabLeftLine.setVisibility(View.VISIBLE);
            tvTabRight.setTextColor(getResources().getColor(R.color.text_gray_deep));
            tvTabRightLine.setBackgroundColor(getResources().getColor(R.color.text_gray_deep));
            tvTabRightLine.setVisibility(View.INVISIBLE);
            showFragment(index);
        } else {
            tvTabLeft.setTextColor(getResources().getColor(R.color.text_gray_deep));
            tvTabLeftLine.setBackgroundColor(getResources().getColor(R.color.text_gray_deep));
            tvTabLeftLine.setVisibility(View.INVISIBLE);
            tvTabRight.setTextColor(getResources().getColor(R.color.text_red));
            tvTabRightLine.setBackgroundColor(getResources().getColor(R.color.text_red));
            tvTabRightLine.setVisibility(View.VISIBLE);
            showFragment(index);
        }
    }

    /**
     * The token is read once per tap. Like and collect need a token and open the login page
     * without one. Reply and comment open the dialog, which checks the token again on send.
     */
    @OnClick({R.id.iv_pause, R.id.iv_fast_backward, R.id.iv_fast_forward, R.id.iv_comment, R.id.iv_like, R.id.iv_collect, R.id.iv_share, R.id.rl_reply})
    public void onClick(View view) {
        String token = (String) SPUtils.get(this, "token", "");
        switch (view.getId()) {
            case R.id.rl_reply:
                showCriticalAddPop();
                break;
            case R.id.iv_comment:
                showCriticalAddPop();
                break;
            case R.id.iv_like:
                if (!TextUtils.isEmpty(token)) {
                    if (isLike) {
                        cancleNewsLike();
                    } else {
                        newsLike();
                    }
                } else {
                    LoginActivity.startAction(AudioContentActivity.this);
                }

                break;
            case R.id.iv_collect:
                if (!TextUtils.isEmpty(token)) {
                    if (isCollect) {
                        cancleCollect();
                    } else {
                        collect();
                    }
                } else {
                    LoginActivity.startAction(AudioContentActivity.this);
                }
                break;
            case R.id.iv_share:
                showSharePop();
                break;
            case R.id.iv_pause:
                startPlay();
                break;
        }
    }

    /**
     * Builds a full-screen share popup. Each platform button shares the current link, title,
     * thumbnail and description and reports the outcome to umShareListener. The last button copies
     * the link instead of sharing.
     */
    private void showSharePop() {
        popWnd = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.popwin_share, null);
        // Tapping the blank area, like the cancel text, only closes the popup.
        view.findViewById(R.id.view_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
            }
        });
        view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
            }
        });
        // Each platform button follows the same steps: dismiss the popup, pick the platform, build
        // a web card from the latest detail data, then share.
        view.findViewById(R.id.iv_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                share_media = SHARE_MEDIA.WEIXIN;
                UMWeb web = new UMWeb(share_url);
                web.setTitle(product_name);
                web.setThumb(image);
                web.setDescription(desc);
                shareAction.withMedia(web);
                shareAction.setPlatform(share_media)
                        .setCallback(umShareListener).share();
            }
        });
        view.findViewById(R.id.iv_wxcircle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                UMWeb web = new UMWeb(share_url);
                web.setTitle(product_name);
                web.setThumb(image);
                web.setDescription(desc);
                shareAction.withMedia(web);
                shareAction.setPlatform(share_media)
                        .setCallback(umShareListener).share();
            }
        });
        view.findViewById(R.id.iv_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                share_media = SHARE_MEDIA.QQ;
                UMWeb web = new UMWeb(share_url);
                web.setTitle(product_name);
                web.setThumb(image);
                web.setDescription(desc);
                shareAction.withMedia(web);
                shareAction.setPlatform(share_media)
                        .setCallback(umShareListener).share();
            }
        });
        view.findViewById(R.id.iv_qqzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                share_media = SHARE_MEDIA.QZONE;
                UMWeb web = new UMWeb(share_url);
                web.setTitle(product_name);
                web.setThumb(image);
                web.setDescription(desc);
                shareAction.withMedia(web);
                shareAction.setPlatform(share_media)
                        .setCallback(umShareListener).share();
            }
        });
        view.findViewById(R.id.iv_wb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                share_media = SHARE_MEDIA.SINA;
                UMWeb web = new UMWeb(share_url);
                web.setTitle(product_name);
                web.setThumb(image);
                web.setDescription(desc);
                shareAction.withMedia(web);
                shareAction.setPlatform(share_media)
                        .setCallback(umShareListener).share();
            }
        });
        view.findViewById(R.id.iv_clone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // getSystemService can return null, so the clipboard is written only when a
                // manager is available. The success toast is shown either way.
                if (cm != null) {
                    cm.setText(share_url);
                }
                popWnd.dismiss();
                ToastUtil.getInstance().showToast(AudioContentActivity.this, " 链接复制成功");
            }
        });
        // Full width and height, with clipping off, let the popup cover the whole screen. Its
        // transparent blank area acts as the dismiss target.
        popWnd.setFocusable(true);
        popWnd.setClippingEnabled(false);
        popWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setContentView(view);
        popWnd.setBackgroundDrawable(new BitmapDrawable());
        popWnd.setOutsideTouchable(true);
        // The popup is raised by the navigation bar height, so its bottom buttons are not hidden
        // behind that bar.
        popWnd.showAtLocation((View) findViewById(R.id.activity_audio_content), Gravity.BOTTOM, 0, DensityUtil.getNavigationBarHeight(mContext));
    }

    /**
     * Opens a new bottom comment dialog on every tap. The dialog is placed at the bottom of the
     * screen and grows with the soft keyboard.
     */
    private void showCriticalAddPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.popwin_critical_add, null);
        dialog = new Dialog(this, R.style.Dialogs);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        // Setting y to the full display height pushes the dialog to the bottom edge.
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        dialog.onWindowAttributesChanged(lp);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);  //设置软键盘弹起，整个弹窗变化
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        final EditText etSearch = (EditText) view.findViewById(R.id.et_search);
        // On send, the dialog checks the login token again and rejects empty text after trimming.
        // Only then does it post the comment.
        view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = (String) SPUtils.get(AudioContentActivity.this, "token", "");
                if (!TextUtils.isEmpty(token)) {
                    String content = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        comment(content);
                    } else {
                        ToastUtil.getInstance().showToast(AudioContentActivity.this, "评论内容不能为空");
                    }
                } else {
                    LoginActivity.startAction(AudioContentActivity.this);
                }

            }
        });
        dialog.show();
    }

    /**
     * Posts the comment text for this news id. On a non-null result it closes the dialog, posts
     * the new comment on the bus and increases the local comment counter.
     */
    private void comment(String content) {
        String token = (String) SPUtils.get(AudioContentActivity.this, "token", "");
        Api.getInstance(this).comment(new Subscriber<AddComemntInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(AudioContentActivity.this, "评论失败");
            }

            @Override
            public void onNext(AddComemntInfo o) {
                if (o != null) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The returned comment info is sent on the bus as COMMENT_SUCCESS, so
                    // subscribers can add it without reloading.
                    RxBus.getInstance().post("COMMENT_SUCCESS", new ComentEvent(o.getComment_info()));
                    commentCount = commentCount + 1;
                    tvCommentNum.setText(commentCount + "");
                    ToastUtil.getInstance().showToast(AudioContentActivity.this, (String) SPUtils.get(AudioContentActivity.this, "msg", "评论成功"));
                }
            }
        }, token, newId, content);
    }

    /**
     * Tells the server a share took place. It runs only from umShareListener's onResult.
     */
    private void shareSuccess() {
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).share(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LoadingDialogShow.hideLoading();
            }

            @Override
            public void onNext(Object o) {
                if (o != null) {
                    ToastUtil.getInstance().showToast(AudioContentActivity.this, (String) SPUtils.get(AudioContentActivity.this, "msg", "分享成功"));
                }
            }
        }, token, newId);
    }

    /**
     * Callback for the sharing library. A successful result reports the share to the server, while
     * error and cancel only log and show a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.loge("分享成功");
            shareSuccess();
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtils.loge("分享失败：" + t.toString());
            Toast.makeText(AudioContentActivity.this, "分享失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtils.loge("分享取消");
            Toast.makeText(AudioContentActivity.this, "分享取消了", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the sharing library's resources for this page and unregisters the receiver that
        // initView registered.
        UMShareAPI.get(this).release();
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
    }

    @Override
    protected  void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the sharing library, which needs them to deliver platform
        // results to umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 重写系统返回方法
     */
    @Override
    public void onBackPressed() {
        //判断来自与哪个界面
        String searchActivityFlag = (String) SPUtils.get(this,"FROM_SEARCH_ACTVITY", "");
        if(!TextUtils.isEmpty(searchActivityFlag)&&"TRUE".equals(searchActivityFlag)) {
            startFloatMusicWindowService(this, false);
        }else{
            //启动音频服务，显示音频播放窗口
            startFloatMusicWindowService(this, true);
        }
        //还原状态,避免正常行为操作出现异常
        SPUtils.put(this,"FROM_SEARCH_ACTVITY", "");
        //MainActivity不在栈中时重新启动
        if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {
            MainActivity.startAction(this);
        }
        this.finish();
        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
    }

    /**
     * 字体库
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * 启动音频服务，显示音频播放窗口
     */
    private void startFloatMusicWindowService(Context context,boolean  isShow) {
       // Nothing happens while the page marks the audio as paused by the user. Otherwise, the
       // branch depends on whether this page's audio has been played.
       if(!stop2hideFloatMusicWinFlag) {
           // STATENONE with "00:00" shown means this page's audio was never started. The choice
           // then depends on the audio cached under "audio".
           if(audioEntity.curState==AudioPlayer.STATENONE && !TextUtils.isEmpty(tvCurrentTime.getText() ) && "00:00".equals(tvCurrentTime.getText())) {
               //读取缓存的音频
               AudioEntity audioEntity =(AudioEntity)  ACache.get(this).getAsObject("audio");
               //获取语音播放窗口当前显示状态,
               boolean stop2hideWindowFlag = (boolean) SPUtils.get(this,"stop2hideWindowFlag", false);
               // With a cached audio item that has an id, the window is removed when the cached
               // item is this page's item, and otherwise shown for the cached item.
               if (audioEntity !=null&&!TextUtils.isEmpty(audioEntity.id)) {
                   // Compares this page's id, which getNewsDetail set, with the cached item's id.
                   if (this.audioEntity.id.equals(audioEntity.id)) {
                       if (AppStatusUtils.isServiceRunning(this, "hg.zp.ui.service.FloatMusicService")) {
                           Intent stopMusicService = new Intent(AppApplication.getAppContext(), FloatMusicService.class);
                           stopService(stopMusicService);//停掉悬浮窗服务
                       }
                   } else {
                       // A saved "stop2hideWindowFlag" keeps the window from being started for a
                       // different cached item.
                       if (stop2hideWindowFlag) {
                           return;
                       } else {
                           // The "Y" marker tells the service that the window was started from
                           // this page.
                           Intent floatingWindown = new Intent(context, FloatMusicService.class);
                           floatingWindown.putExtra("IS_FLOAT_WINDOWN_SHOW_FLAG", isShow);
                           floatingWindown.putExtra("IS_FIERST_FLOAT_WINDOWN_BY_AUDIO_CONTENT_ACTIVITY_FLAG", "Y");
                           startService(floatingWindown);
                       }
                   }

               } else {
                   // 如果软件正在语音播放(包括正在语音播放时点击了了暂停)窗口是显示的
                   if (TTSUtils.getInstance().getAudioEntity() != null && TTSUtils.getInstance().getAudioEntity().id != null && !"".equals(TTSUtils.getInstance().getAudioEntity().id) && (TTSUtils.getInstance().payStatus == 1 || TTSUtils.getInstance().payStatus == 2)) {
                       // When there is no cached audio, the window is shown for active speech
                       // playback, marked with mediumFrom "speechSoundPlay".
                       Intent smallfloatingWindown = new Intent(this, FloatMusicService.class);
                       smallfloatingWindown.putExtra("IS_FLOAT_WINDOWN_SHOW_FLAG", isShow);
                       smallfloatingWindown.putExtra("mediumFrom", "speechSoundPlay");
                       smallfloatingWindown.putExtra("IS_FIERST_FLOAT_WINDOWN_BY_AUDIO_CONTENT_ACTIVITY_FLAG", "Y");
                       startService(smallfloatingWindown);

                   }
               }
           }else{
               //如果音频 正在播放，执行以下操作
               Intent smallfloatingWindown = new Intent(context, FloatMusicService.class);
               // When this page's audio has some state other than none, or its time is not
               // "00:00", the window is started with the requested visibility.
               smallfloatingWindown.putExtra("IS_FLOAT_WINDOWN_SHOW_FLAG", isShow);
               smallfloatingWindown.putExtra("IS_FIERST_FLOAT_WINDOWN_BY_AUDIO_CONTENT_ACTIVITY_FLAG", "Y");
               startService(smallfloatingWindown);
           }
       }
    }

    /**
     * 音频开始播放时，视语音播报状态释放语音播报
     */
    private void initeMdiaPlayStatus( int status){
        // Releases speech playback when audio starts. This only happens when status is
        // STATEPLAYING and the speech entity exists, has an id and has a curState of 1. Any other
        // curState on such an entity returns early, and a missing entity or id does nothing.
        AudioEntity entity=  TTSUtils.getInstance().getAudioEntity();
        if(status == AudioPlayer.STATEPLAYING ){
            if((entity == null || TextUtils.isEmpty(entity.id) || entity.curState != 1) && entity != null && !TextUtils.isEmpty(entity.id) && entity.curState != 2){
                return;
            }
            if(entity != null && !TextUtils.isEmpty(entity.id) && (entity.curState == 1 || entity.curState != 2)){
                //结束语音播放
                TTSUtils.getInstance().release();
            }
        }

    }
    /**
     * 延时处理播放状态
     */
    private Handler handler_post=new Handler();
    /**
     * The thread only posts to handler_post. That handler was created with the activity on the
     * main thread, so initeMdiaPlayStatus runs on the main thread after the current work finishes.
     */
    public void handlerPostSpeakPlayStatus(final int status){
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler_post.post(new Runnable() {
                    @Override
                    public void run() {
                        initeMdiaPlayStatus(status);
                    }
                });
            }
        }).start();
    }

    /**
     * Applies player state broadcasts to this page. It updates the icon, time and seek bar only
     * when the broadcast's id matches this page's audio id.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AudioPlayer.ACTIONAUDIO.equals(action)) {
                AudioEntity audioEntity = (AudioEntity) intent.getSerializableExtra(AudioEntity.class.getName());
                // A broadcast without an entity is ignored completely, including the speech check
                // below.
                if (audioEntity==null){
                    return;
                }
                // Broadcasts for other audio items leave this page's UI and curState unchanged,
                // but still reach the speech check below.
                if(AudioContentActivity.this.audioEntity.id != null && AudioContentActivity.this.audioEntity.id.equals(audioEntity.id)){
                    if (audioEntity.curState == AudioPlayer.STATENONE) {
                        //无
                        ivPause.setImageResource(R.mipmap.icon_play);
                        AudioContentActivity.this.audioEntity.curState = AudioPlayer.STATENONE;
                    }else if(audioEntity.curState == AudioPlayer.STATEPREPARE){
                        //准备中，不处理
                    }else if (audioEntity.curState == AudioPlayer.STATEPLAYING) {
                        //播放
                        ivPause.setImageResource(R.mipmap.icon_pause);
                        // While playing, each broadcast moves the time text and the seek bar to
                        // the shared player's current position.
                        tvCurrentTime.setText(Timefont.formatTime(AudioPlayer.getInstance().getCurrentPos()));
                        progress.setProgress(AudioPlayer.getInstance().getCurrentPos());
                        AudioContentActivity.this.audioEntity.curState = AudioPlayer.STATEPLAYING;
                    } else if (audioEntity.curState == AudioPlayer.STATESTART) {
                        //播放
                        ivPause.setImageResource(R.mipmap.icon_pause);
                        AudioContentActivity.this.audioEntity.curState = AudioPlayer.STATESTART;
                    } else if (audioEntity.curState == AudioPlayer.STATEFINISH) {
                        //完成
                        ivPause.setImageResource(R.mipmap.icon_play);
                        AudioContentActivity.this.audioEntity.curState = AudioPlayer.STATEFINISH;
                        // Finished and error both reset the time text and seek bar to zero and
                        // show the play icon.
                        tvCurrentTime.setText(Timefont.timeFont(0));
                        progress.setProgress(0);
                    } else if (audioEntity.curState == AudioPlayer.STATEERROR) {
                        //出错
                        ivPause.setImageResource(R.mipmap.icon_play);
                        AudioContentActivity.this.audioEntity.curState = AudioPlayer.STATEERROR;
                        tvCurrentTime.setText(Timefont.timeFont(0));
                        progress.setProgress(0);
                    } else if (audioEntity.curState == AudioPlayer.STATEPAUSE) {
                        //暂停
                        ivPause.setImageResource(R.mipmap.icon_play);
                        AudioContentActivity.this.audioEntity.curState = AudioPlayer.STATEPAUSE;
                    }
                }

            // This runs for every broadcast with an entity, whatever its id, so speech playback is
            // released when any audio starts playing.
            handlerPostSpeakPlayStatus(audioEntity.curState);
            }
        }

    }

}
