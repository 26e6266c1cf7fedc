/*
 * Shows one account's profile page: avatar, counts, name, an expandable introduction and a follow
 * toggle, above a paged list of its news items that may contain inline video. init reads the
 * account id from the intent, adds the introduction header to the list and calls getInfo to fill
 * the profile. loadDataForNet requests list pages using startPage and page_size. Follow clicks
 * call the API, swap the two icons and post IS_ATTENTION or IS_NO_ATTENTION on RxBus; the
 * subscriptions made in onCreate swap the icons again whenever such an event arrives. Sharing
 * sends share_url plus the id, titled and described from the last profile response.
 */
package hg.zp.ui.ui.activity.mine;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.bumptech.glide.Glide;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.bean.Event;
import hg.zp.ui.bean.EyeNumberList;
import hg.zp.ui.bean.NewsInfo;
import hg.zp.ui.ui.activity.login.LoginActivity;
import hg.zp.ui.ui.adapter.NewListAdapter;
import hg.zp.ui.utils.AppStatusUtils;
import hg.zp.ui.utils.DensityUtil;
import hg.zp.ui.utils.ScreenAdapterUtil;
import hg.zp.ui.utils.ToastUtil;
import hg.zp.ui.widget.BaseNormalRefreshActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 天眼视频页
 */

public class EyeDetailsActivity extends BaseNormalRefreshActivity {
    @Bind(R.id.rv_content)
    IRecyclerView rvContent;
    @Bind(R.id.bg_eye_details)
    LinearLayout bgEyeDetails;
    @Bind(R.id.loadedTip)
    LoadingTip loadedTip;
    @Bind(R.id.iv_eye_avatar)
    ImageView ivEyeAvatar;
    @Bind(R.id.tv_publish)
    TextView tvPublish;
    @Bind(R.id.tv_fan)
    TextView tvFan;
    @Bind(R.id.tv_like)
    TextView tvLike;
    @Bind(R.id.lv_attention)
    ImageView lvAttenttion;
    @Bind(R.id.lv_has_attention)
    ImageView lvHasAttenttion;
    @Bind(R.id.eye_name)
    TextView eyeName;
    @Bind(R.id.loadedTip1)
    LoadingTip loadingTip1;
    @Bind(R.id.ll_empty)
    View llEmpty;
    @Bind(R.id.eye_introduction_complete_two)
    TextView eyeIntroductionCompleteTwo;
    @Bind(R.id.eye_introduction_two)
    TextView eyeIntroductionTwo;
    @Bind(R.id.lv_complete_two)
    ImageView lvCompleteTwo;
    @Bind(R.id.rv_synopsis)
    RelativeLayout rvSynopsis;
    /**
     * Inflated once in initHeadView and added to rvContent as its header. It holds
     * eyeIntroduction, eyeIntroductionComplete and lvComplete.
     */
    private View headView;
    /**
     * Collapsed introduction in the header, paired with eyeIntroductionComplete. After an expand,
     * only the complete one is visible.
     */
    private TextView eyeIntroduction;
    private TextView eyeIntroductionComplete;
    private ImageView lvComplete;
    /**
     * Account id taken from the intent extra "tyh_id". It is passed to every request and appended
     * to share_url.
     */
    private String tyh_id;
    /**
     * Re-read from SPUtils before each follow click. An empty value sends the user to the login
     * screen instead.
     */
    private String token = null;
    private PopupWindow popWnd;
    /**
     * Each share button overwrites this before calling share, so the initial value is replaced
     * before any share is sent.
     */
    private SHARE_MEDIA share_media = SHARE_MEDIA.ALIPAY;
    /**
     * Thumbnail built from the avatar URL in getInfo. It stays null until the first profile
     * response arrives.
     */
    UMImage image;
    /**
     * Link prefix. init appends tyh_id once, and both the share buttons and the copy button use
     * the combined string.
     */
    String share_url = "http://api.share.example/tyhaowxshare/views/index.html?id=";
    /**
     * product_name and desc are replaced by the account name and introduction once the profile
     * loads. They become the share title and description.
     */
    private String product_name = "天眼新闻";
    private String desc = "天眼新闻";

    /**
     * Number of items requested per list page, sent along with startPage.
     */
    private Integer page_size = 10;
    /**
     * Created once in init and reused by every share button. Each click sets new media and a new
     * platform on it.
     */
    private ShareAction shareAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before subscribing because both handlers touch the follow icons.
        ButterKnife.bind(this);
        // An IS_NO_ATTENTION event shows the follow icon and hides the followed icon. IS_ATTENTION
        // below does the reverse.
        mRxManager.on("IS_NO_ATTENTION", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    lvAttenttion.setVisibility(View.VISIBLE);
                    lvHasAttenttion.setVisibility(View.GONE);
                }
            }
        });
        mRxManager.on("IS_ATTENTION", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    lvAttenttion.setVisibility(View.GONE);
                    lvHasAttenttion.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void init() {
        // Two spinners run at once: loadingTip1 for the profile request and loadedTip for the list
        // request. Each request stops only its own spinner.
        showLoading(loadingTip1);
        showLoading(loadedTip);

        //修改沉浸屏，状态栏高度
        if (ScreenAdapterUtil.hasNotchScreen(this)) {
            setInit();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            int width = metric.widthPixels;     // 屏幕宽度（像素）
            int height = metric.heightPixels;   // 屏幕高度（像素）
            //获取状态栏高度
            int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = (int) (Resources.getSystem().getDimensionPixelSize(resourceId) * getResources().getDisplayMetrics().density + 0.5f);
            ViewGroup.LayoutParams lp = bgEyeDetails.getLayoutParams();
            lp.height = height + statusBarHeight;
            lp.width = width;
            bgEyeDetails.setLayoutParams(lp);
        }
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        // Pull-to-refresh is turned off, so the list only grows by load-more paging.
        rvContent.setRefreshEnabled(false);
        tyh_id = intent.getStringExtra("tyh_id");
        // The default "" means a logged-out user yields an empty token, not null.
        token = (String) SPUtils.get(this, "token", "");
        // The header must exist before getInfo runs, because getInfo's response writes into
        // eyeIntroduction, eyeIntroductionComplete and lvComplete.
        initHeadView();
        getInfo();
        shareAction = new ShareAction(this);
        // Starts the floating music window service with the same arguments that onResume uses.
        AppStatusUtils.startFloatMusicWindowService(this, true, "Y");
        // This runs once in init, so the link ends with a single copy of the id.
        share_url = share_url + tyh_id;
    }

    private void initHeadView() {
        // Inflated with no parent; the list's header container supplies the layout params when
        // addHeaderView runs.
        headView = LayoutInflater.from(this).inflate(R.layout.eye_synopsis_layout, null);

        eyeIntroduction = (TextView) headView.findViewById(R.id.eye_introduction);
        eyeIntroductionComplete = (TextView) headView.findViewById(R.id.eye_introduction_complete);
        lvComplete = (ImageView) headView.findViewById(R.id.lv_complete);
        // Expanding works one way: it hides the short text and the arrow and shows the full text.
        // Nothing collapses it again.
        lvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eyeIntroduction.setVisibility(View.GONE);
                lvComplete.setVisibility(View.GONE);
                eyeIntroductionComplete.setVisibility(View.VISIBLE);
            }
        });
        rvContent.addHeaderView(headView);
    }

    @Override
    protected void initAdapter() {
        // The adapter shares the datas list that returnData fills.
        commonAdapter = new NewListAdapter(this, datas, true);
    }

    @Override
    protected void initListener() {
        // Stops inline video when its row scrolls away. Every row view must be a ViewGroup, or the
        // cast below throws.
        rvContent.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (JCVideoPlayerManager.listener() != null) {
                    JCVideoPlayer videoPlayer = (JCVideoPlayer) JCVideoPlayerManager.listener();
                    // indexOfChild checks only direct children, so the current player must sit
                    // directly in the detached row to match.
                    if (((ViewGroup) view).indexOfChild(videoPlayer) != -1) {
                        // Only a playing video triggers the release; a paused or finished player
                        // in the row is left as it is.
                        if (videoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                            JCVideoPlayer.releaseAllVideos();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void loadDataForNet() {
        // Requests one page of the account's news, identified by tyh_id, startPage and page_size.
        Api.getInstance(this).getAllEyeNews(new Subscriber<ArrayList<NewsInfo.ListEntity>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(ArrayList<NewsInfo.ListEntity> listEntities) {
                stopLoading(loadedTip);
                // A non-empty page goes to returnData.
                if (listEntities != null && listEntities.size() != 0) {
                    returnData(listEntities);
                } else {
                    // An empty first page hides the list, which also hides the header, and shows
                    // llEmpty and rvSynopsis. rvSynopsis is the second copy of the introduction.
                    // An empty later page marks the footer THE_END. For example, with 20 items and
                    // page_size 10, the page 3 request returns nothing and takes the else branch.
                    if (startPage == 1) {
                        rvContent.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                        rvSynopsis.setVisibility(View.VISIBLE);
                    } else {
                        rvContent.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                        rvSynopsis.setVisibility(View.GONE);
                        rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
                        rvContent.setLoadMoreScrollEnabled(true);
                    }
                }
            }
        }, tyh_id, startPage, page_size);
    }

    public void getInfo() {
        // The token is read afresh here rather than taken from the field. When onRestart calls
        // getInfo again, a login made in LoginActivity is then included in the request.
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).getEyeInfo(new Subscriber<EyeNumberList.EyeNumber>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                stopLoading(loadingTip1);
                showErrorTip();
            }

            @Override
            public void onNext(EyeNumberList.EyeNumber eyeNumber) {
                stopLoading(loadingTip1);
                if (eyeNumber != null) {
                    // The avatar is loaded only when the URL is non-empty. An unparsable URL is
                    // logged, and the image keeps whatever it showed before.
                    if (eyeNumber.getAvatar_url() != null && !"".equals(eyeNumber.getAvatar_url())) {
                        try {
                            URL url = new URL(eyeNumber.getAvatar_url());
                            Glide.with(EyeDetailsActivity.this).load(url).into(ivEyeAvatar);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                    tvPublish.setText(eyeNumber.getNews_sum());
                    tvFan.setText(eyeNumber.getFans());
                    tvLike.setText(eyeNumber.getLike_sum());
                    // "0" means not following and "1" means following. Any other value leaves both
                    // icons unchanged.
                    if ("0".equals(eyeNumber.getIs_subscribe())) {
                        lvAttenttion.setVisibility(View.VISIBLE);
                        lvHasAttenttion.setVisibility(View.GONE);
                    } else if ("1".equals(eyeNumber.getIs_subscribe())) {
                        lvAttenttion.setVisibility(View.GONE);
                        lvHasAttenttion.setVisibility(View.VISIBLE);
                    }
                    // The introduction is written to all four text views, so the header and the
                    // empty-state panel match whichever one ends up visible.
                    eyeName.setText(eyeNumber.getTyh_name());
                    eyeIntroduction.setText(eyeNumber.getIntroduce());
                    eyeIntroductionComplete.setText(eyeNumber.getIntroduce());
                    eyeIntroductionTwo.setText(eyeNumber.getIntroduce());
                    eyeIntroductionCompleteTwo.setText(eyeNumber.getIntroduce());
                    // Introductions of 24 characters or fewer skip the collapsed view and its
                    // expand arrow in both the list header and the empty-state panel, showing the
                    // full text directly. A missing introduction is treated the same way.
                    if (TextUtils.isEmpty(eyeNumber.getIntroduce()) || eyeNumber.getIntroduce().length() <= 24) {
                        eyeIntroduction.setVisibility(View.GONE);
                        eyeIntroductionTwo.setVisibility(View.GONE);
                        lvComplete.setVisibility(View.GONE);
                        lvCompleteTwo.setVisibility(View.GONE);
                        eyeIntroductionComplete.setVisibility(View.VISIBLE);
                        eyeIntroductionCompleteTwo.setVisibility(View.VISIBLE);
                    }
                    // Name, introduction and avatar are saved for the share buttons, so a share
                    // made before this response uses the default title and a null image.
                    product_name = eyeNumber.getTyh_name();
                    desc = eyeNumber.getIntroduce();
                    image = new UMImage(EyeDetailsActivity.this, eyeNumber.getAvatar_url());
                }
            }
        }, token, tyh_id);
    }

    /**
     * 沉浸屏设置
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setInit() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Content is laid out behind the status bar, with stable insets, so the transparent bar
        // set below shows the background through it.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // API 28 起可用 layoutInDisplayCutoutMode 让窗口延展到刘海区域
        WindowManager.LayoutParams p = window.getAttributes();
        if (Build.VERSION.SDK_INT >= 28) {
            p.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        window.setAttributes(p);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_eye_details;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only the profile is reloaded, which refreshes the follow icons after a login or a follow
        // change made elsewhere. The list is not fetched again.
        showLoading(
                loadingTip1);
        getInfo();
    }

    @OnClick({R.id.commonTitle_tv_tittle, R.id.lv_attention, R.id.lv_has_attention, R.id.lv_complete_two, R.id.lv_eye_share_it})
    public void OnClick(View view) {
        switch (view.getId()) {
            // The back title closes the page with a left-in, right-out slide.
            case R.id.commonTitle_tv_tittle:
                finish();
                overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
                break;
            case R.id.lv_attention:
                // The token is read again on each click because the user may have logged in since
                // init ran.
                token = (String) SPUtils.get(this, "token", "");
                if (!TextUtils.isEmpty(token)) {
                    // "1" asks the server to follow. The unfollow branch below sends "2".
                    Api.getInstance(this).attentionEye(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            stopLoading(loadedTip);
                            showErrorTip();
                        }

                        @Override
                        public void onNext(Object object) {
                            // On a non-null reply, the icons switch to followed, the reply text is
                            // shown in a toast, and IS_ATTENTION is posted for other subscribers.
                            if (object != null) {
                                lvAttenttion.setVisibility(View.GONE);
                                lvHasAttenttion.setVisibility(View.VISIBLE);
                                Toast.makeText(EyeDetailsActivity.this, object.toString(), Toast.LENGTH_SHORT).show();
                                RxBus.getInstance().post("IS_ATTENTION", new Event("IS_ATTENTION"));
                            }
                        }
                    }, token, tyh_id, "1");
                } else {
                    // Without a token, an analytics event is logged and the login screen opens.
                    // The follow is not retried; onRestart later refreshes the icons.
                    MobclickAgent.onEvent(this, "toLoginActivity");
                    Intent i = new Intent(this, LoginActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.lv_has_attention:
                token = (String) SPUtils.get(this, "token", "");
                if (!TextUtils.isEmpty(token)) {
                    Api.getInstance(this).attentionEye(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            stopLoading(loadedTip);
                            showErrorTip();
                        }

                        @Override
                        public void onNext(Object object) {
                            // This mirrors the follow branch: the icons switch back to "follow"
                            // and IS_NO_ATTENTION is posted.
                            if (object != null) {
                                lvAttenttion.setVisibility(View.VISIBLE);
                                lvHasAttenttion.setVisibility(View.GONE);
                                Toast.makeText(EyeDetailsActivity.this, object.toString(), Toast.LENGTH_SHORT).show();
                                RxBus.getInstance().post("IS_NO_ATTENTION", new Event("IS_NO_ATTENTION"));
                            }
                        }
                    }, token, tyh_id, "2");
                } else {
                    MobclickAgent.onEvent(this, "toLoginActivity");
                    Intent i = new Intent(this, LoginActivity.class);
                    startActivity(i);
                }
                break;
            // Expands the empty-state introduction the same way lvComplete expands the header
            // copy.
            case R.id.lv_complete_two:
                eyeIntroductionTwo.setVisibility(View.GONE);
                lvCompleteTwo.setVisibility(View.GONE);
                eyeIntroductionCompleteTwo.setVisibility(View.VISIBLE);
                break;
            case R.id.lv_eye_share_it:
                showSharePop();
                break;
        }

    }

    private void showSharePop() {
        // A new popup is built on each share click. The blank area and the cancel button both just
        // dismiss it.
        popWnd = new PopupWindow(this);
        View content = LayoutInflater.from(this).inflate(R.layout.popwin_share, null);
        content.findViewById(R.id.view_blank).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWnd.dismiss();
                    }
                });
        content.findViewById(R.id.tv_cancle).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWnd.dismiss();
                    }
                });
        content.findViewById(R.id.iv_wx).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each platform button dismisses the popup first, then sends one web link
                        // built from share_url, product_name, image and desc through the shared
                        // shareAction. Only the platform differs between the buttons.
                        popWnd.dismiss();
                        share_media = SHARE_MEDIA.WEIXIN;
                        UMWeb web = new UMWeb(share_url);
                        web.setTitle(product_name);//标题
                        web.setThumb(image);  //缩略图
                        web.setDescription(desc);//描述
                        shareAction.withMedia(web);
                        shareAction.setPlatform(share_media).setCallback(umShareListener).share();
                    }
                });
        content.findViewById(R.id.iv_wxcircle).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWnd.dismiss();
                        share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                        UMWeb web = new UMWeb(share_url);
                        web.setTitle(product_name);//标题
                        web.setThumb(image);  //缩略图
                        web.setDescription(desc);//描述
                        shareAction.withMedia(web);
                        shareAction.setPlatform(share_media).setCallback(umShareListener).share();
                    }
                });
        content.findViewById(R.id.iv_qq).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWnd.dismiss();
                        share_media = SHARE_MEDIA.QQ;
                        UMWeb web = new UMWeb(share_url);
                        web.setTitle(product_name);//标题
                        web.setThumb(image);  //缩略图
                        web.setDescription(desc);//描述
                        shareAction.withMedia(web);
                        shareAction.setPlatform(share_media).setCallback(umShareListener).share();
                    }
                });
        content.findViewById(R.id.iv_qqzone).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWnd.dismiss();
                        share_media = SHARE_MEDIA.QZONE;
                        UMWeb web = new UMWeb(share_url);
                        web.setTitle(product_name);//标题
                        web.setThumb(image);  //缩略图
                        web.setDescription(desc);//描述
                        shareAction.withMedia(web);
                        shareAction.setPlatform(share_media).setCallback(umShareListener).share();
                    }
                });
        content.findViewById(R.id.iv_wb).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWnd.dismiss();
                        share_media = SHARE_MEDIA.SINA;
                        UMWeb web = new UMWeb(share_url);
                        web.setTitle(product_name);//标题
                        web.setThumb(image);  //缩略图
                        web.setDescription(desc);//描述
                        shareAction.withMedia(web);
                        shareAction.setPlatform(share_media).setCallback(umShareListener).share();
                    }
                });
        content.findViewById(R.id.iv_clone).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the combined link when the clipboard service is available. The
                        // success toast is shown either way.
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        if (cmb != null)
                            cmb.setText(share_url);
                        popWnd.dismiss();
                        ToastUtil.getInstance().showToast(EyeDetailsActivity.this, " 链接复制成功");
                    }
                });
        // Being focusable and outside-touchable, together with a background drawable, lets back
        // presses and outside taps dismiss the popup.
        popWnd.setFocusable(true);
        // Clipping is disabled so the full-screen popup may extend over the system bars.
        popWnd.setClippingEnabled(false);
        popWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setContentView(content);
        popWnd.setBackgroundDrawable(new BitmapDrawable());
        popWnd.setOutsideTouchable(true);
        // The popup is anchored at the bottom of the root view and raised by the navigation bar
        // height, so its buttons sit above the navigation bar.
        popWnd.showAtLocation((View) findViewById(R.id.activity_live_theme), Gravity.BOTTOM, 0, DensityUtil.getNavigationBarHeight(EyeDetailsActivity.this));
    }

    /**
     * Reports each share outcome in the log and with a long toast; onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.loge("分享成功");
            Toast.makeText(EyeDetailsActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtils.loge("分享失败：" + t.toString());
            Toast.makeText(EyeDetailsActivity.this, "分享失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtils.loge("分享取消");
            Toast.makeText(EyeDetailsActivity.this, "分享取消了", Toast.LENGTH_LONG).show();
        }
    };


    /**
     * 页面暂停时，停止播放视频
     */
    @Override
    public void onPause() {
        // The analytics pause is recorded before super.onPause; onResume records the matching
        // resume before super.onResume.
        MobclickAgent.onPause(this);
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
        // The floating music window service is started again on each resume, with the same
        // arguments used in init.
        AppStatusUtils.startFloatMusicWindowService(this, true, "Y");
    }

}
