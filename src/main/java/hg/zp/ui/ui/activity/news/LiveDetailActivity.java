/*
 * Shows one video news item. startAction passes its id and optional share values as intent extras;
 * initView reads them, sizes the player, pauses other audio and requests the detail. The detail
 * response fills the player, the share fields, the like and collect flags and the counters, then
 * shows the first tab; the two tabs swap between a ThemeFragment and a CommentFragment that share
 * one container. Like, collect and comment actions need a stored token and otherwise open the
 * login screen, and their server replies update the flags and locally kept counts. Sharing goes
 * through a popup that builds a web share for the chosen platform and reports a completed share
 * back to the server.
 */
package hg.zp.ui.ui.activity.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.ACache;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.jaydenxiao.common.commonwidget.StatusBarCompat;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.bean.AddComemntInfo;
import hg.zp.ui.bean.ComentEvent;
import hg.zp.ui.bean.Event;
import hg.zp.ui.bean.NewsDetailInfo;
import hg.zp.ui.service.AudioEntity;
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
import hg.zp.ui.utils.ToastUtil;

import rx.Subscriber;
import rx.functions.Action1;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LiveDetailActivity extends BaseActivity {
    @Bind(R.id.commonTitle_iv_back)
    ImageView commonTitleIvBack;
    @Bind(R.id.tv_tab_left_line)
    TextView tvTabLeftLine;
    @Bind(R.id.tv_tab_right_line)
    TextView tvTabRightLine;
    @Bind(R.id.videoplayer)
    JCVideoPlayerStandard videoplayer;
    @Bind(R.id.rl_bottom)
    RelativeLayout rlBottom;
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
    @Bind(R.id.loadedTip)
    LoadingTip loadedTip;
    @Bind(R.id.rl_reply)
    RelativeLayout rlReply;
    @Bind(R.id.tv_tab_left)
    TextView tvTabLeft;
    @Bind(R.id.tv_tab_right)
    TextView tvTabRight;
    /**
     * Both fragments are created together on the first showFragment call and afterwards are only
     * shown or hidden, never recreated.
     */
    private ThemeFragment themeFragment;
    private CommentFragment commentFragment;
    /**
     * News id from the "id" extra; it is sent with every detail, like, collect, comment and share
     * request and is handed to the comment fragment.
     */
    private String newId;
    private ShareAction shareAction;
    /**
     * Initial value only; each platform button in the share popup overwrites it with its own
     * platform before sharing.
     */
    private SHARE_MEDIA share_media = SHARE_MEDIA.ALIPAY;
    UMImage image;
    /**
     * Default share link, replaced by a non-empty "share_url" extra and then again by a non-empty
     * share url in the detail response.
     */
    private String share_url = "http://a.app.qq.com/o/simple.jsp?pkgname=hg.zp.ui";
    /**
     * product_name and desc serve as the share title and description; a successful detail response
     * replaces both with the news title.
     */
    private String product_name = "天眼新闻";
    private String desc = "天眼新闻";
    private PopupWindow popWnd;
    private Dialog dialog;
    /**
     * Built once in initView and reused for the pop on the like and collect icons.
     */
    private ScaleAnimation scaleAnimation;
    /**
     * isLike and isCollect follow the server state from the last detail response and later
     * replies, and decide whether a tap sends the add request or the cancel request.
     */
    private boolean isLike = false;
    private boolean isCollect = false;

    //跳转方法
    public static void startAction(Activity activity, String id) {
        // Only the id is passed; initView then keeps the default share link, title, description
        // and logo image until the detail response arrives.
        Intent intent = new Intent(activity, LiveDetailActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    /**
     * Share extras that are empty or null are ignored by initView, which keeps its defaults for
     * them.
     */
    public static void startAction(Activity activity, String id, String newsThumb, String share_url, String product_name, String desc) {
        Intent intent = new Intent(activity, LiveDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("newsThumb", newsThumb);
        intent.putExtra("share_url", share_url);
        intent.putExtra("product_name", product_name);
        intent.putExtra("desc", desc);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_theme;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black));
        StatusBarCompat.setStatusBarDarkFont(this, false);
        // One ShareAction bound to this activity is reused for every share; image starts as the
        // app logo and may be replaced by the thumbnail extra or the response.
        shareAction = new ShareAction(this);
        image = new UMImage(this, R.mipmap.login_logo);
        newId = getIntent().getStringExtra("id");
        // Each optional extra replaces its default only when it is present and non-empty; an empty
        // string and a missing extra are both treated as carrying nothing.
        if (!"".equals(getIntent().getStringExtra("newsThumb")) && getIntent().getStringExtra("newsThumb") != null) {
            image = new UMImage(this, getIntent().getStringExtra("newsThumb"));
        }
        if (!"".equals(getIntent().getStringExtra("share_url")) && getIntent().getStringExtra("share_url") != null) {
            share_url = getIntent().getStringExtra("share_url");
        }
        if (!"".equals(getIntent().getStringExtra("product_name")) && getIntent().getStringExtra("product_name") != null) {
            product_name = getIntent().getStringExtra("product_name");
        }
        if (!"".equals(getIntent().getStringExtra("desc")) && getIntent().getStringExtra("desc") != null) {
            desc = getIntent().getStringExtra("desc");
        }
        // The player height is 9/16 of the screen width in integer pixels; for example, a
        // 1080-pixel-wide screen gives 1080*9/16 = 607, which keeps a 16:9 frame.
        int screenW = DensityUtil.getScreenMetrics(this).x;
        // Grows the icon from its normal size to 1.5 times its size around its own center, taking
        // 200 ms.
        scaleAnimation = new ScaleAnimation(1f, 1.5f, 1f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, screenW * 9 / 16);
        videoplayer.setLayoutParams(layoutParams);
        // Other audio is paused before the request; the loading tip stays visible until one of
        // getNewsDetail's callbacks stops it.
        stopAudio();
        showLoading(loadedTip);
        getNewsDetail();
    }

    /**
     * A cached AudioEntity with a non-empty id is treated as audio in progress and is paused;
     * otherwise this branch does nothing.
     */
    private void stopAudio() {
        //每次进入详情界面，暂停正在播放的音频和语音
        AudioEntity audioEntity = (AudioEntity) ACache.get(this).getAsObject("audio");
        if (audioEntity != null && !TextUtils.isEmpty(audioEntity.id)) {
            Intent intent = new Intent();
            intent.setAction(PlayService.AudioOrderBroadcastReceiver.ACTIONAUDIOORDER);
            intent.putExtra(PlayService.AudioOrderBroadcastReceiver.ORDERAUDIO, PlayService.AudioOrderBroadcastReceiver.ORDERPAUSE);
            intent.putExtra(AudioEntity.class.getName(), audioEntity);
            // Two broadcasts carry the same pause order and entity: one goes to PlayService's
            // order receiver action, the other to the floating CD receiver action.
            sendBroadcast(intent);
            //暂停发送广播
            Intent intent2 = new Intent("hg.zp.ui.FLOAT_CD_RECEVER");
            intent2.putExtra("order", PlayService.AudioOrderBroadcastReceiver.ORDERPAUSE);
            intent2.putExtra(AudioEntity.class.getName(), audioEntity);
            sendBroadcast(intent2);
            // Replacing the cache with an empty AudioEntity leaves no id, so the next detail
            // screen skips this branch.
            ACache.get(this).put("audio", new AudioEntity());
        }
        //语音
        if (TTSUtils.getInstance().getAudioEntity() != null && TTSUtils.getInstance().getAudioEntity().id != null && !"".equals(TTSUtils.getInstance().getAudioEntity().id)) {
            if (TTSUtils.getInstance().payStatus == 1 || TTSUtils.getInstance().payStatus == 2) {
                //关闭浮动帧播放
                if (AppStatusUtils.isServiceRunning(this, "hg.zp.ui.service.FloatMusicService")) {
                    Intent intent3 = new Intent(this, FloatMusicService.class);
                    stopService(intent3);
                }
                //清空正在播放的新闻id
                SPUtils.put(this, "firstNewsId", "");
                //释放资源
                TTSUtils.getInstance().release();
            }
        }
    }

    /**
     * The request sends the stored token, which is an empty string when none is saved. This method
     * is called from initView, from the error tip's reload and from the login listener.
     */
    private void getNewsDetail() {
        final String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).getNewsDetail(new Subscriber<NewsDetailInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On failure the loading tip switches to its error state, and that state's reload
                // listener calls this method again.
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(NewsDetailInfo newsDetailInfo) {
                stopLoading(loadedTip);
                // A null body only stops the loading; the player, flags and counts are left as
                // they were.
                if (newsDetailInfo != null) {
                    image = new UMImage(LiveDetailActivity.this, newsDetailInfo.getNews_info().getNews_thumb());
                    product_name = newsDetailInfo.getNews_info().getNews_title();
                    desc = newsDetailInfo.getNews_info().getNews_title();
                    // contentUrl must be set before changeTabState below, because the first
                    // showFragment passes its current value to the ThemeFragment; later reloads do
                    // not change that fragment's url.
                    contentUrl = newsDetailInfo.getNews_url();
                    // The thumbnail is loaded into the player's thumb view only when setUp returns
                    // true; on failure, or when loading fails, the default9_16 drawable is used.
                    if (videoplayer.setUp(newsDetailInfo.getNews_info().getPlayurl(), 0, "")) {
                        Glide.with(mContext)
                                .load(newsDetailInfo.getNews_info().getNews_thumb())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .centerCrop()
                                .error(R.drawable.default9_16)
                                .crossFade()
                                .into(videoplayer.thumbImageView);
                    }
                    changeTabState(1);
                    // The response's share url wins only when it is non-empty; otherwise the value
                    // from the extra or the default stays.
                    if (!TextUtils.isEmpty(newsDetailInfo.getNews_info().getShareurl())) {
                        share_url = newsDetailInfo.getNews_info().getShareurl();
                    }
                    // Only the value 1 counts as liked or collected; any other value resets the
                    // flag and the icon, so a reload after login replaces any earlier state.
                    if (newsDetailInfo.getIf_like() == 1) {
                        isLike = true;
                        ivLike.setImageResource(R.mipmap.icon_likes_click);
                    } else {
                        isLike = false;
                        ivLike.setImageResource(R.mipmap.icon_like);
                    }
                    if (newsDetailInfo.getIf_collect() == 1) {
                        isCollect = true;
                        ivCollect.setImageResource(R.mipmap.icon_save_click);
                    } else {
                        isCollect = false;
                        ivCollect.setImageResource(R.mipmap.icon_save);
                    }
                    // A count of "0" shows an empty label instead of "0". The count string must
                    // not be null, because equals is called on it, and must parse as an integer,
                    // because Integer.valueOf throws otherwise; the same holds for the like count.
                    if (newsDetailInfo.getComm_count().equals("0")) {
                        tvCommentNum.setText("");
                    } else {
                        tvCommentNum.setText(newsDetailInfo.getComm_count());
                    }
                    // These parsed values seed the local counters that later like, unlike and
                    // comment replies change without fetching again.
                    commentCount=Integer.valueOf(newsDetailInfo.getComm_count());
                    if (newsDetailInfo.getLike_count().equals("0")) {
                        tvLikeNum.setText("");
                    } else {
                        tvLikeNum.setText(newsDetailInfo.getLike_count());
                    }
                    likeCount=Integer.valueOf(newsDetailInfo.getLike_count());
                }
            }
        }, token, newId);
    }

    /**
     * 无数据
     */
    public void showErrorTip() {
        // Does nothing when loadedTip is null; otherwise the error state is shown with a reload
        // action.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        //监听LOGIN_SUCCEES事件，登录成功后重新加载详情
        mRxManager.on("LOGIN_SUCCEES", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    getNewsDetail();
                }
            }
        });
    }

    @OnClick(R.id.commonTitle_iv_back)
    public void onClick() {
        // When the AppManager tracks at most one activity, MainActivity is started before
        // finishing, so the user lands on the main screen.
        if (AppManager.getAppManager().getActicitySize() <= 1) {
            MainActivity.startAction(LiveDetailActivity.this);
        }
        finish();
        // This plays the reverse of the slide that startAction uses when opening the screen.
        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
    }

    /**
     * The left container selects tab 1, which shows ThemeFragment, and the right container selects
     * tab 2, which shows CommentFragment.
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
     * Sends the cancel-collect request for newId. A non-null reply clears the flag, restores the
     * plain icon and posts COLLECT_SUCCESS on RxBus; a failure only shows a toast and leaves the
     * flag unchanged.
     */
    private void cancleCollect() {
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).cancleCollect(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(LiveDetailActivity.this, "取消收藏失败");
            }

            @Override
            public void onNext(Object object) {
                if (object != null) {
                    isCollect = false;
                    ivCollect.setImageResource(R.mipmap.icon_save);
                    // The toast shows the text stored under "msg" in SPUtils, or the literal given
                    // here when nothing is stored under that key.
                    ToastUtil.getInstance().showToast(LiveDetailActivity.this, (String) SPUtils.get(LiveDetailActivity.this, "msg", "取消收藏"));
                    //发送监听
                    RxBus.getInstance().post("COLLECT_SUCCESS", new Event("COLLECT_SUCCESS"));
                }
            }
        }, token, newId);
    }

    /**
     * Mirrors cancleCollect. A non-null reply sets the flag, fills the icon, plays the scale
     * animation and posts the same COLLECT_SUCCESS event.
     */
    private void collect() {
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).collect(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(LiveDetailActivity.this, "收藏失败");
            }

            @Override
            public void onNext(Object object) {
                if (object != null) {
                    isCollect = true;
                    ivCollect.setImageResource(R.mipmap.icon_save_click);
                    ivCollect.startAnimation(scaleAnimation);
                    ToastUtil.getInstance().showToast(LiveDetailActivity.this, (String) SPUtils.get(LiveDetailActivity.this, "msg", "收藏成功"));
                    //发送监听
                    RxBus.getInstance().post("COLLECT_SUCCESS", new Event("COLLECT_SUCCESS"));
                }
            }
        }, token, newId);
    }

    private void newsLike() {
        // The like icon is disabled while the request is in flight, so another tap cannot send a
        // second request before the reply; it is enabled again on error and on a non-null reply.
        ivLike.setEnabled(false);
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).newsLike(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(LiveDetailActivity.this, "点赞失败");
                ivLike.setEnabled(true);
            }

            @Override
            public void onNext(Object object) {
                if (object != null) {
                    isLike = true;
                    ivLike.setImageResource(R.mipmap.icon_likes_click);
                    ivLike.startAnimation(scaleAnimation);
                    // The counter goes up by one locally, for example from 0 to 1, and the label
                    // then shows "1".
                    likeCount++;
                    tvLikeNum.setText(likeCount+"");
                    ToastUtil.getInstance().showToast(LiveDetailActivity.this, (String) SPUtils.get(LiveDetailActivity.this, "msg", "点赞成功"));
                    ivLike.setEnabled(true);
                }
            }
        }, token, newId);
    }

    private void cancleNewsLike() {
        ivLike.setEnabled(false);
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).cancleNewsLike(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(LiveDetailActivity.this, "点赞失败");
                ivLike.setEnabled(true);
            }

            @Override
            public void onNext(Object object) {
                if (object != null) {
                    isLike = false;
                    ivLike.setImageResource(R.mipmap.icon_like);
                    // The counter goes down by one locally; for example, 1 becomes 0 and the label
                    // is cleared, since any value at or below zero shows empty text.
                    likeCount--;
                    if(likeCount<=0){
                        tvLikeNum.setText("");
                    }else{
                        tvLikeNum.setText(likeCount+"");
                    }
                    ToastUtil.getInstance().showToast(LiveDetailActivity.this, (String) SPUtils.get(LiveDetailActivity.this, "msg", "取消点赞"));
                    ivLike.setEnabled(true);
                }
            }
        }, token, newId);
    }

    /**
     * An id of 1 turns the left title and underline red and hides the right underline; any other
     * value does the reverse. Both paths then call showFragment with the same id.
     */
    private void changeTabState(int id) {
        if (id == 1) {
            tvTabLeft.setTextColor(getResources().getColor(R.color.text_red));
            tvTabLeftLine.setBackgroundColor(getResources().getColor(R.color.text_red));
            tvTabLeftLine.setVisibility(View.VISIBLE);
            tvTabRight.setTextColor(getResources().getColor(R.color.text_gray_deep));
            tvTabRightLine.setBackgroundColor(getResources().getColor(R.color.text_gray_deep));
            tvTabRightLine.setVisibility(View.INVISIBLE);
            showFragment(id);
        } else {
            tvTabLeft.setTextColor(getResources().getColor(R.color.text_gray_deep));
            tvTabLeftLine.setBackgroundColor(getResources().getColor(R.color.text_gray_deep));
            tvTabLeftLine.setVisibility(View.INVISIBLE);
            tvTabRight.setTextColor(getResources().getColor(R.color.text_red));
            tvTabRightLine.setBackgroundColor(getResources().getColor(R.color.text_red));
            tvTabRightLine.setVisibility(View.VISIBLE);
            showFragment(id);
        }
    }

    private void showFragment(int id) {
        // A single transaction adds any missing fragments to fl_fragment and then hides one and
        // shows the other, so both the first use and later switches commit exactly once.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (themeFragment == null) {
            themeFragment = new ThemeFragment();
            Bundle bundle = new Bundle();
            // ThemeFragment gets contentUrl as it stands at this moment, which is empty if a tab
            // is tapped before the detail response arrives.
            bundle.putSerializable("url", contentUrl);
            themeFragment.setArguments(bundle);
            transaction.add(R.id.fl_fragment, themeFragment);
        }
        if (commentFragment == null) {
            commentFragment = new CommentFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("id", newId);
            commentFragment.setArguments(bundle);
            transaction.add(R.id.fl_fragment, commentFragment);
        }
        if (id == 1) {
            transaction.hide(commentFragment);
            transaction.show(themeFragment);
        } else {
            transaction.hide(themeFragment);
            transaction.show(commentFragment);
        }
        transaction.commit();
    }

    /**
     * Empty until a detail response sets it to the news url; showFragment reads it when it creates
     * the ThemeFragment.
     */
    private String contentUrl = "";

    @Override
    public void onBackPressed() {
        // JCVideoPlayer.backPress returns true when the player handled the press itself, and in
        // that case the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        // Unlike the title back arrow, which counts tracked activities, this starts MainActivity
        // only when no MainActivity is in the AppManager's stack.
        if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {
            MainActivity.startAction(LiveDetailActivity.this);
        }
        finish();
        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
    }

    @Override
    public void onPause() {
        super.onPause();
        // All JCVideoPlayer playback is stopped and released each time the activity leaves the
        // foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @OnClick({R.id.loadedTip, R.id.iv_share, R.id.iv_comment, R.id.iv_like, R.id.iv_collect, R.id.rl_reply, R.id.commonTitle_iv_back})
    public void onClick(View view) {
        // The token is read once per tap; for like and collect, an empty token opens LoginActivity
        // instead of sending a request.
        String token = (String) SPUtils.get(this, "token", "");
        switch (view.getId()) {
            // The comment icon and the reply bar open the input dialog even without a token; login
            // is checked only when the text is sent.
            case R.id.iv_comment:
                showCriticalAddPop();
                break;
            case R.id.iv_share:
                showSharePop();
                break;
            case R.id.iv_collect:
                if (!TextUtils.isEmpty(token)) {
                    if (isCollect) {
                        cancleCollect();
                    } else {
                        collect();
                    }
                } else {
                    LoginActivity.startAction(this);
                }
                break;
            case R.id.iv_like:
                if (!TextUtils.isEmpty(token)) {
                    if (isLike) {
                        cancleNewsLike();
                    } else {
                        newsLike();
                    }
                } else {
                    LoginActivity.startAction(this);
                }
                break;
            case R.id.rl_reply:
                showCriticalAddPop();
                break;
        }
    }

    /**
     * Each call builds a new full-screen popup from popwin_share and stores it in popWnd; tapping
     * the blank area or cancel dismisses it.
     */
    private void showSharePop() {
        popWnd = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.popwin_share, null);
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
        view.findViewById(R.id.iv_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each platform button dismisses the popup and then builds a UMWeb from the
                // current share_url, product_name, image and desc, so values from the detail
                // response are used once it has arrived; umShareListener receives the result.
                popWnd.dismiss();
                share_media = SHARE_MEDIA.WEIXIN;
                UMWeb web = new UMWeb(share_url);
                web.setTitle(product_name);
                web.setThumb(image);
                web.setDescription(desc);
                shareAction.withMedia(web);
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();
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
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();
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
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();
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
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();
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
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();
            }
        });
        view.findViewById(R.id.iv_clone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copy button puts share_url on the clipboard when the service is available;
                // the success toast is shown in either case.
                ClipboardManager systemService = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                if (systemService != null) {
                    systemService.setText(share_url);
                }
                popWnd.dismiss();
                ToastUtil.getInstance().showToast(LiveDetailActivity.this, " 链接复制成功");
            }
        });
        popWnd.setFocusable(true);//获取焦点
        // With clipping disabled and MATCH_PARENT in both directions, the popup covers the window;
        // it is anchored at the bottom and raised by the navigation bar height.
        popWnd.setClippingEnabled(false);
        popWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setContentView(view);
        popWnd.setBackgroundDrawable(new BitmapDrawable());
        popWnd.setOutsideTouchable(true);
        popWnd.showAtLocation((View) findViewById(R.id.activity_live_theme), Gravity.BOTTOM, 0, DensityUtil.getNavigationBarHeight(mContext));
    }

    /**
     * Only a completed share, reported through onResult, is sent to the server through
     * shareSuccess; errors and cancels only log the outcome and show a long toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) { //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.loge("分享成功");
            shareSuccess();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtils.loge("分享失败：" + t.toString());
            Toast.makeText(LiveDetailActivity.this, "分享失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtils.loge("分享取消");
            Toast.makeText(LiveDetailActivity.this, "分享取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Each call inflates a new dialog and stores it in dialog, which comment dismisses after a
     * successful reply. The window is placed at x 0 and y equal to the display height, at full
     * width and wrapped height; resize mode lets the input box follow the keyboard.
     */
    private void showCriticalAddPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.popwin_critical_add, null);
        dialog = new Dialog(this, R.style.Dialogs);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        dialog.onWindowAttributesChanged(lp);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//输入框高度随键盘变化
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final EditText etSearch = (EditText) view.findViewById(R.id.et_search);
        View tvSend = view.findViewById(R.id.tv_send);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = (String) SPUtils.get(LiveDetailActivity.this, "token", "");
                // The token is checked when the user taps send: an empty token opens login and
                // leaves the dialog open, and text that is empty or only whitespace after trimming
                // shows a message instead of sending a request.
                if (!TextUtils.isEmpty(token)) {
                    String content = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        comment(content);
                    } else {
                        ToastUtil.getInstance().showToast(LiveDetailActivity.this, "评论内容不能为空");
                    }
                } else {
                    LoginActivity.startAction(LiveDetailActivity.this);
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends the comment for newId. A non-null reply closes the dialog, posts COMMENT_SUCCESS on
     * RxBus with the returned comment info and raises the counter, for example from 4 to 5, with
     * the label showing "5"; a failure only shows a toast.
     */
    private void comment(String content) {
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).comment(new Subscriber<AddComemntInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(LiveDetailActivity.this, "评论失败");
            }

            @Override
            public void onNext(AddComemntInfo addComemntInfoAddComemntInfo) {
                if (addComemntInfoAddComemntInfo != null) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    //发送监听
                    RxBus.getInstance().post("COMMENT_SUCCESS", new ComentEvent(addComemntInfoAddComemntInfo.getComment_info()));
                    commentCount++;
                    tvCommentNum.setText(commentCount+"");
                    ToastUtil.getInstance().showToast(LiveDetailActivity.this, (String) SPUtils.get(LiveDetailActivity.this, "msg", "评论成功"));
                }
            }
        }, token, newId, content);
    }
    /**
     * Local counters that the detail response seeds and that like, unlike and comment replies
     * change without fetching again.
     */
    int likeCount=0;
    int commentCount=0;
    /**
     * Tells the server the item was shared; it is called only from umShareListener.onResult. A
     * failure hides any LoadingDialogShow loading dialog, and a non-null reply shows the "msg"
     * text or the default.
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
            public void onNext(Object object) {
                if (object != null) {
                    ToastUtil.getInstance().showToast(LiveDetailActivity.this, (String) SPUtils.get(LiveDetailActivity.this, "msg", "分享成功"));
                }
            }
        }, token, newId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK resources held for this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to UMShareAPI so the share SDK can finish callbacks that return
        // through this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped with Calligraphy so that its font handling applies to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
