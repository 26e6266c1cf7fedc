/*
 * Shows one of the user's submitted articles, taken from the launching Intent without fetching
 * anything. initView applies the stored font size preference and reads the serialized entry, then
 * returnData fills the title, time and HTML body. It picks one of two media paths: a 16:9 video
 * player when a play URL is present, otherwise a stack of tappable images sized to each bitmap's
 * aspect ratio. A share popup builds a web link card from fields that returnData overwrites with
 * the article title. The share SDK, the video player and the font wrapper are hooked into the
 * activity's lifecycle callbacks.
 */
package hg.zp.ui.ui.activity.mine;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.ACache;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.jaydenxiao.common.imagePager.BigImagePagerActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import hg.zp.ui.R;
import hg.zp.ui.bean.MyManuscripInfo;
import hg.zp.ui.service.AudioEntity;
import hg.zp.ui.service.PlayService;
import hg.zp.ui.utils.DensityUtil;
import hg.zp.ui.utils.ToastUtil;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 文章详情
 */
public class ManuscripArticleDetailActivity extends BaseActivity {

    @Bind(R.id.commonTitle_iv_back)
    ImageView commonTitleIvBack;
    @Bind(R.id.tv_headTitle)
    TextView tvHeadTitle;
    @Bind(R.id.tv_mainTitle)
    TextView tvMainTitle;
    @Bind(R.id.tv_sideTitle)
    TextView tvSideTitle;
    @Bind(R.id.ll_pic)
    LinearLayout llPic;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.loadedTip)
    LoadingTip loadedTip;
    @Bind(R.id.commonTitle_tv_tittle)
    TextView commonTitleTvTittle;
    @Bind(R.id.commonTitle_iv_setting)
    ImageView commonTitleIvSetting;
    /**
     * Filled only on the image path; the same list is handed to the full-screen pager, so each tap
     * opens the pager at that image's index.
     */
    private ArrayList<String> imgUrl;

    @Bind(R.id.videoplayer)
    JCVideoPlayerStandard videoplayer;
    @Bind(R.id.activity_live_theme)
    LinearLayout activityLiveTheme;
    @Bind(R.id.ll_video)
    LinearLayout llVideo;
    private String sContentID;

    private PopupWindow popWnd;
    /**
     * Starting value only; each of the five share handlers assigns its own platform before calling
     * share, so this value is never the one shared.
     */
    private SHARE_MEDIA share_media = SHARE_MEDIA.ALIPAY;
    private String share_url = "http://a.app.qq.com/o/simple.jsp?pkgname=hg.zp.ui";
    /**
     * Replaced by the article title in returnData, so a share made after that carries the title as
     * both heading and description.
     */
    private String product_name = "天眼新闻";
    private String desc = "天眼新闻";
    UMImage image;

    /**
     * A single ShareAction is reused by every share button; each press sets media, platform and
     * callback again before sharing.
     */
    private ShareAction shareAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields through the generated ViewBinder.
        ButterKnife.bind(this);

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_muniscrip_detail;
    }


    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        shareAction = new ShareAction(this);
        sContentID = getIntent().getStringExtra("id");
        // This bundled image becomes the thumbnail of every shared card.
        image = new UMImage(this, R.drawable.sahreogo);

        commonTitleTvTittle.setText("");
        commonTitleIvSetting.setImageResource(R.mipmap.icon_share);
        commonTitleIvSetting.setVisibility(View.INVISIBLE);
        imgUrl = new ArrayList<>();

        //字体大小
        String textsize = (String) SPUtils.get(this, "textsize", "mid");
        // Maps the stored preference to sp sizes: small 14, mid 18 (also used when nothing is
        // stored), big 22, large 27. Any other stored value leaves the size from the layout.
        if (textsize.equals("small")) {
            tvContent.setTextSize(14);
        } else if (textsize.equals("mid")) {
            tvContent.setTextSize(18);
        } else if (textsize.equals("big")) {
            tvContent.setTextSize(22);
        } else if (textsize.equals("large")) {
            tvContent.setTextSize(27);
        }

        //数据填充
        info = (MyManuscripInfo.ListEntity) getIntent().getSerializableExtra("info");
        // returnData reads the title, content and thumbs of this entry directly, so the Intent
        // must carry the "info" extra.
        returnData(info);
    }

    /**
     * Set once in initView; everything returnData shows comes from it.
     */
    MyManuscripInfo.ListEntity info;

    /**
     * Writes the entry into the views and also sets product_name and desc for sharing. Title and
     * content are parsed as HTML, so markup in them renders as styled text.
     */
    private void returnData(MyManuscripInfo.ListEntity bean) {
        tvHeadTitle.setVisibility(View.GONE);
        tvMainTitle.setVisibility(View.VISIBLE);
        tvMainTitle.setText(Html.fromHtml(bean.getTitle()));
        product_name = bean.getTitle();
        desc = bean.getTitle();
        tvSideTitle.setVisibility(View.GONE);
        tvTime.setText(bean.getCreated_at());
        tvContent.setText(Html.fromHtml(bean.getData().getContent()));

        // 视频
        if (!TextUtils.isEmpty(bean.getPlayurl())) {
            // A non-empty play URL selects the video path, and imgUrl then stays empty. Otherwise
            // the video area is hidden and the thumbs become images.
            llVideo.setVisibility(View.VISIBLE);
            // The player keeps MATCH_PARENT width; this width only serves as the basis for a 16:9
            // height. Example: a 1080 px screen at density 3 gives 1080 − 66 = 1014, and a height
            // of 1014 * 9 / 16 = 570 px.
            int width = DensityUtil.getScreenMetrics(this).x -
                    DensityUtil.dip2px(this, 22);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, width * 9 / 16);
            videoplayer.setLayoutParams(layoutParams);

            String detailVideo = bean.getPlayurl();

            boolean setUp = videoplayer.setUp(detailVideo,
                    JCVideoPlayer.SCREEN_LAYOUT_NORMAL
                    , bean.getTitle());
            // The cover image and the click listener are installed only when setUp accepts the URL
            // and at least one thumb exists; the first thumb is used as the cover.
            if (setUp) {
                if (bean.getThumbs().size() > 0) {
                    Glide.with(mContext)
                            .load(bean.getThumbs().get(0))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .error(R.drawable.default9_16)
                            .crossFade()
                            .into(videoplayer.thumbImageView);

                    // Tapping the player pauses audio that is playing elsewhere in the app.
                    videoplayer.setOnItemClickListener(new JCVideoPlayer.OnItemClickListener() {

                        @Override
                        public void onItemClick(View view) {

                            //视频点击 直播暂停
                            AudioEntity object = (AudioEntity) ACache.get(ManuscripArticleDetailActivity.this).getAsObject("audio");
                            // Audio state is kept in the cache under "audio". An entry with a
                            // non-empty id counts as active, so a pause order carrying that entry
                            // is broadcast to the play service's receiver. The entry is then
                            // replaced with a fresh AudioEntity, so the cache no longer holds the
                            // paused one.
                            if (object != null && !TextUtils.isEmpty(object.id)) {
                                Intent intent = new Intent();
                                intent.setAction(PlayService.AudioOrderBroadcastReceiver.ACTIONAUDIOORDER);
                                intent.putExtra(PlayService.AudioOrderBroadcastReceiver.ORDERAUDIO,
                                        PlayService.AudioOrderBroadcastReceiver.ORDERPAUSE);
                                intent.putExtra(AudioEntity.class.getName(), object);
                                sendBroadcast(intent);

                                ACache.get(ManuscripArticleDetailActivity.this).put("audio", new AudioEntity());
                            }
                        }
                    });
                }
            }

        } else {
            llVideo.setVisibility(View.GONE);
            //图片
            int size = bean.getThumbs().size();
            // Copies every thumb URL, so the pager receives the complete list rather than just the
            // tapped image.
            for (int i = 0; i < size; i++) {
                imgUrl.add(bean.getThumbs().get(i));
            }
            for (int i = 0; i < imgUrl.size(); i++) {
                // pos is a final copy of the loop index for the click listener, so each image
                // opens the pager at its own position.
                final int pos = i;
                final ImageView iv = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // A 6 dp bottom margin separates the stacked images.
                params.setMargins(0, 0, 0, DensityUtil.dip2px(this, 6));
                iv.setLayoutParams(params);
                llPic.addView(iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BigImagePagerActivity.startImagePagerActivity(ManuscripArticleDetailActivity.this, imgUrl, pos);
                    }
                });
                // Loaded as a raw Bitmap into a custom target rather than straight into the view,
                // so the view height can be computed from the real pixel size once it arrives.
                Glide.with(this).load(imgUrl.get(i)).asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.default9_16)
                        .error(R.drawable.default9_16)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                if (null !=resource){
                                    iv.setImageBitmap(resource);
                                    int oriw = resource.getWidth();
                                    int orih = resource.getHeight();
                                    ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                                    // The width is the screen width minus 44 dp, and the height
                                    // keeps the bitmap's ratio. Example: a 1080 px screen at
                                    // density 3 gives 1080 − 132 = 948, and an 800 × 600 bitmap
                                    // yields 948 * 600 / 800 = 711 px.
                                    layoutParams.width = DensityUtil.getScreenMetrics(ManuscripArticleDetailActivity.this).x -
                                            DensityUtil.dip2px(ManuscripArticleDetailActivity.this, 44);
                                    layoutParams.height = layoutParams.width * orih / oriw;
                                    iv.setLayoutParams(layoutParams);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Receives clicks from the two title icons through the ViewBinder. Back closes the screen and
     * share opens the popup.
     */
    @OnClick({R.id.commonTitle_iv_back, R.id.commonTitle_iv_setting})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commonTitle_iv_back:
                finish();
                // Called right after finish, so the slide animation replaces the default exit
                // transition.
                overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
                break;
            case R.id.commonTitle_iv_setting:
                showSharePop();
                break;
        }
    }

    /**
     * 显示分享dialog
     */
    private void showSharePop() {
        // A new popup and a newly inflated layout are built on every call. Its handlers read
        // product_name, desc and image when clicked, not when the popup is built.
        popWnd = new PopupWindow(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View pview = inflater.inflate(R.layout.popwin_share, null);

        // Touching the blank area or the cancel button only dismisses the popup.
        pview.findViewById(R.id.view_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
            }
        });
        pview.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
            }
        });
        // Each platform button closes the popup first, then shares a web card linking share_url
        // with the article title and the bundled thumbnail. Results arrive in umShareListener. The
        // five platform handlers differ only in the platform they set.
        pview.findViewById(R.id.iv_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        pview.findViewById(R.id.iv_wxcircle).setOnClickListener(new View.OnClickListener() {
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
        pview.findViewById(R.id.iv_qq).setOnClickListener(new View.OnClickListener() {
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
        pview.findViewById(R.id.iv_qqzone).setOnClickListener(new View.OnClickListener() {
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
        pview.findViewById(R.id.iv_wb).setOnClickListener(new View.OnClickListener() {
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
        pview.findViewById(R.id.iv_clone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the link, not the article text; the toast is shown even when no clipboard
                // service is returned.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) cmb.setText(share_url);
                popWnd.dismiss();
                ToastUtil.getInstance().showToast(ManuscripArticleDetailActivity.this, " 链接复制成功");
            }
        });

        // Focusable and full-screen, so the popup's blank area covers the screen and catches taps
        // outside the share panel.
        popWnd.setFocusable(true);
        popWnd.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popWnd.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popWnd.setContentView(pview);
        // An empty background is set together with outside-touchable so that touches outside the
        // content dismiss the popup on older platform versions, which ignore outside touches when
        // there is no background.
        BitmapDrawable dw = new BitmapDrawable();
        popWnd.setBackgroundDrawable(dw);
        popWnd.setOutsideTouchable(true);
        // Anchored to the root layout and aligned to its bottom.
        popWnd.showAtLocation((View) findViewById(R.id.activity_live_theme), Gravity.BOTTOM, 0, 0);

    }

    //友盟分享回调
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param share_media 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        /**
         * @descrption 分享成功的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Success, failure and cancel are each logged and shown as a long toast; onStart does
            // nothing.
            LogUtils.loge("分享成功");
            Toast.makeText(ManuscripArticleDetailActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享失败的回调
         *
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtils.loge("分享失败：" + t.toString());
            Toast.makeText(ManuscripArticleDetailActivity.this, "分享失败", Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享取消的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtils.loge("分享取消");
            Toast.makeText(ManuscripArticleDetailActivity.this, "分享取消了", Toast.LENGTH_LONG).show();
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results from the platform clients so the share SDK can finish the share and
        // call umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops and releases any playing video when the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first, for example to leave full-screen. The activity
        // closes only if the player does not consume it.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so Calligraphy can apply its configured fonts to this screen's text
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


}
