/*
 * Shows a news special as a refreshable list with a header photo, and lets the user share it
 * through a full-screen popup of share targets. init reads the special ID, news ID, title, image
 * and link from the Intent extras written by startAction, then adds the header view.
 * loadDataForNet fetches page one from one endpoint, which also supplies the header photo, and
 * later pages from another, handing each list to the base class's returnData. The share fields set
 * in init are read by every popup handler. A successful share reports newId to the server through
 * shareSuccess.
 */
package hg.zp.ui.ui.activity.news;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.bean.NewsInfo;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.ui.adapter.NewListAdapter;
import hg.zp.ui.utils.DensityUtil;
import hg.zp.ui.utils.LoadingDialogShow;
import hg.zp.ui.utils.ToastUtil;
import hg.zp.ui.widget.BaseNormalRefreshActivity;

import java.util.List;

import rx.Subscriber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 描述:新闻专题
 */
public class SpecialActivity extends BaseNormalRefreshActivity {
    @Bind(R.id.commonTitle_iv_back)
    ImageView commonTitleIvBack;
    @Bind(R.id.commonTitle_iv_setting)
    ImageView commonTitleIvSetting;
    @Bind(R.id.rv_content)
    IRecyclerView rvContent;
    @Bind(R.id.loadedTip)
    LoadingTip loadedTip;
    @Bind(R.id.commonTitle_tv_tittle)
    TextView commonTitleTvTittle;   // 头部标题
    /**
     * These three views live in the list header built by initHeadView, so they stay null until
     * init has run and onNext can use them.
     */
    private View llEmpty;   // 空布局
    private View tvEmptyTips;   // 空布局的tip
    private ImageView ivPhoto;  // 专题图片

    /**
     * Overwritten with the chosen target just before each share.
     */
    private SHARE_MEDIA share_media = SHARE_MEDIA.ALIPAY;
    /**
     * Default link, replaced in init only when the "url" extra is non-empty.
     */
    private String share_url = "http://a.app.qq.com/o/simple.jsp?pkgname=hg.zp.ui";//分享链接地址
    /**
     * Both are replaced in init by the "tittle" extra with no emptiness check, so they hold
     * whatever that extra carries, null included.
     */
    private String product_name = "天眼新闻";//分享标题
    private String desc = "天眼新闻";//分享描述
    /**
     * Share thumbnail: the "img" URL when one is given, otherwise a bundled drawable.
     */
    UMImage image;
    private String id;  //专题ID
    private ShareAction shareAction;//分享初始化
    private String newId;   // 新闻ID

    /**
     * 分享的接口回调对象
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.loge("分享成功");
            shareSuccess();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtils.loge("分享失败：" + t.toString());
            Toast.makeText(SpecialActivity.this, "分享失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtils.loge("分享取消");
            Toast.makeText(SpecialActivity.this, "分享取消了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onStart(SHARE_MEDIA media) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields that init, the listeners and the load callbacks rely on.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_special;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void init() {
        showEmpty = false;
        shareAction = new ShareAction(this);
        id = getIntent().getStringExtra("id");
        newId = getIntent().getStringExtra("newId");
        commonTitleIvSetting.setImageResource(R.mipmap.icon_share_special);
        commonTitleIvSetting.setVisibility(View.VISIBLE);
        commonTitleTvTittle.setText(getIntent().getStringExtra("tittle"));
        // An empty or missing "img" extra falls back to the bundled image, so image is never null
        // after init.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("img"))) {
            image = new UMImage(this, getIntent().getStringExtra("img"));
        } else {
            image = new UMImage(this, R.drawable.sahreogo);
        }
        product_name = getIntent().getStringExtra("tittle");
        desc = getIntent().getStringExtra("tittle");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
            share_url = getIntent().getStringExtra("url");
        }
        // The header must be in place before any data arrives, because the page-one callback
        // writes ivPhoto and llEmpty.
        initHeadView();
    }

    @Override
    protected void initAdapter() {
        // The adapter wraps the base class's datas list, which returnData fills page by page.
        commonAdapter = new NewListAdapter(this, datas);
    }

    @Override
    protected void initListener() {
        // Releases a playing video once the row that holds it scrolls out of the list.
        rvContent.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // The active player is taken from the manager's listener. Videos are released only
                // when the detached row contains that player and it is currently playing, so
                // players in other rows or paused players are left alone.
                if (JCVideoPlayerManager.listener() != null) {
                    JCVideoPlayer player = (JCVideoPlayer) JCVideoPlayerManager.listener();
                    if (((ViewGroup) view).indexOfChild(player) != -1 && player.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                        JCVideoPlayer.releaseAllVideos();
                    }
                }
            }
        });

    }

    @Override
    protected void loadDataForNet() {
        // Page 1 (first load or refresh) returns a NewsInfo holding both header items (getHdp) and
        // the list. Later pages return only list entries for the given startPage.
        if (startPage == 1) {
            Api.getInstance(this).getSpecialRefreshList(new Subscriber<NewsInfo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    stopLoading(loadedTip);
                    showErrorTip();
                }

                @Override
                public void onNext(NewsInfo info) {
                    stopLoading(loadedTip);
                    if (info != null) {
                        // Only the first header item's thumbnail is shown; with no header items
                        // the photo stays hidden.
                        if (info.getHdp().size() > 0) {
                            ivPhoto.setVisibility(View.VISIBLE);
                            ImageLoaderUtils.displayBigPhoto(mContext, ivPhoto, info.getHdp().get(0).getNews_thumb());
                        } else {
                            ivPhoto.setVisibility(View.GONE);
                        }
                        returnData(info.getList());
                        // Checked after returnData, so the size includes this page. When it is
                        // zero the empty view shows and load-more scrolling is turned off, so
                        // reaching the bottom asks for no page 2.
                        if (commonAdapter.getSize() == 0) {
                            llEmpty.setVisibility(View.VISIBLE);
                            rvContent.setLoadMoreScrollEnabled(false);
                        } else {
                            llEmpty.setVisibility(View.GONE);
                        }
                    }
                }
            }, id);
        } else {
            Api.getInstance(this).getSpecailMoreList(new Subscriber<List<NewsInfo.ListEntity>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    stopLoading(loadedTip);
                    showErrorTip();
                }

                @Override
                public void onNext(List<NewsInfo.ListEntity> list) {
                    stopLoading(loadedTip);
                    // A null list changes nothing beyond stopping the loading tip.
                    if (list != null) {
                        returnData(list);
                    }
                }
            }, id, startPage);
        }
    }


    /**
     * The extra keys written here must match the ones init reads. For example, a null url leaves
     * the default share link in place, while a null tittle leaves the title and the share text
     * null.
     */
    public static void startAction(Activity mContext, String id, String tittle, String img, String url, String newId) {
        Intent intent = new Intent(mContext, SpecialActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("newId", newId);    // 新闻ID
        intent.putExtra("tittle", tittle);
        intent.putExtra("img", img);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
        // Slides the new screen in from the right; both back paths play the reverse pair.
        mContext.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }


    /**
     * 添加专题头部视图,图片按屏幕宽度16:9显示
     */
    private void initHeadView() {
        // Inflated with a null parent, so the LayoutParams set below decide the photo's size
        // inside the header.
        View headView = getLayoutInflater().inflate(R.layout.view_special_head_view, null);
        llEmpty = headView.findViewById(R.id.ll_empty);
        tvEmptyTips = headView.findViewById(R.id.tv_tips);
        ivPhoto = (ImageView) headView.findViewById(R.id.iv_photo);
        Point point=DensityUtil.getScreenMetrics(this);
        // The photo is as wide as the screen at 16:9. For a screen 1080 px wide, 9 * 1080 / 16 =
        // 9720 / 16 = 607 px tall after integer division.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 9 * point.x / 16);
        ivPhoto.setLayoutParams(params);
        // Hidden until page one delivers at least one header item.
        ivPhoto.setVisibility(View.GONE);
        rvContent.addHeaderView(headView);
    }


    @OnClick({R.id.commonTitle_iv_back, R.id.commonTitle_iv_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commonTitle_iv_back:
                // If MainActivity is not in AppManager's stack, it is started before this screen
                // finishes, so leaving here still lands on the main screen.
                if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {
                    MainActivity.startAction(this);
                }
                finish();
                overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
                break;
            case R.id.commonTitle_iv_setting:
                showSharePop();
                break;

            default:
                break;
        }
    }

    /**
     * 分享对话框
     */
    private PopupWindow popWnd;

    /**
     * A new PopupWindow is built on each tap, and popWnd points at the current one so the handlers
     * can dismiss it. Each share-target handler dismisses the popup, then builds a UMWeb from
     * share_url, product_name, image and desc and shares it with umShareListener. The handlers
     * differ only in the SHARE_MEDIA constant they set.
     */
    private void showSharePop() {
        popWnd = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.popwin_share, null);
        // Tapping the blank area or cancel only closes the popup.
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
        //微信
        view.findViewById(R.id.iv_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                share_media = SHARE_MEDIA.WEIXIN;
                UMWeb web = new UMWeb(share_url);
                web.setTitle(product_name);//标题
                web.setThumb(image);  //缩略图
                web.setDescription(desc);//描述
                // The same ShareAction is reused across shares; each tap sets its media, platform
                // and callback afresh before share().
                shareAction.withMedia(web);
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();

            }
        });
        //朋友圈
        view.findViewById(R.id.iv_wxcircle).setOnClickListener(new View.OnClickListener() {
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
        //QQ
        view.findViewById(R.id.iv_qq).setOnClickListener(new View.OnClickListener() {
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
        //QQ空间
        view.findViewById(R.id.iv_qqzone).setOnClickListener(new View.OnClickListener() {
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
        //微博
        view.findViewById(R.id.iv_wb).setOnClickListener(new View.OnClickListener() {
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
        //复制连接
        view.findViewById(R.id.iv_clone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying the link never goes through the share callback, so it sends no
                // shareSuccess report.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) {
                    cmb.setText(share_url);
                }
                SpecialActivity.this.popWnd.dismiss();
                ToastUtil.getInstance().showToast(SpecialActivity.this, " 链接复制成功");
            }
        });
        // Focus, a background drawable and outside touch together let the back key and taps
        // outside the content close the popup.
        popWnd.setFocusable(true);
        // Full-screen size with clipping off lets the popup cover the whole window, including the
        // area near the navigation bar.
        popWnd.setClippingEnabled(false);
        popWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setContentView(view);
        popWnd.setBackgroundDrawable(new BitmapDrawable());
        popWnd.setOutsideTouchable(true);
        // The view with this ID only serves as the window anchor. The popup sits at the bottom,
        // raised by the navigation bar height so its buttons stay above that bar.
        popWnd.showAtLocation((View) findViewById(R.id.activity_live_theme),
                Gravity.BOTTOM, 0, DensityUtil.getNavigationBarHeight(mContext));
    }

    /**
     * 分享成功
     */
    private void shareSuccess() {
        // Falls back to an empty token when none is stored.
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).share(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Only hides the loading dialog; on failure the user sees no message.
                LoadingDialogShow.hideLoading();
            }

            @Override
            public void onNext(Object o) {
                if (o != null) {
                    // The toast text comes from the stored "msg" value, or the fixed success text
                    // when none is stored.
                    ToastUtil.getInstance().showToast(SpecialActivity.this, (String) SPUtils.get(SpecialActivity.this, "msg", "分享成功"));
                }
            }
        }, token, newId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the share library's resources held for this activity.
        UMShareAPI.get(this).release();
    }

    /**
     * 实体返回键重写
     */
    @Override
    public void onBackPressed() {
        // The video player gets the back key first (for example to leave full screen); only when
        // it declines does the screen close.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {
            MainActivity.startAction(this);
        }
        finish();
        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops every video whenever the activity leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share library needs the activity results of the target apps to deliver
        // umShareListener callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its custom fonts to the
        // views inflated in this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
