/*
 * Shows one paper article fetched by content id and lets the reader share or copy its link.
 * initView reads the id from the launching intent, applies the saved text size, shows the loading
 * tip and calls getDetail. The subscriber either fills the views through returnData or puts the
 * tip into an error state whose reload calls getDetail again. returnData also sets the share title
 * and description and turns the images field into tappable, auto-sized image views. The share icon
 * opens a full-screen popup whose buttons build a web share from share_url, product_name, desc and
 * image, and report the outcome through umShareListener.
 */
package hg.zp.ui.ui.activity.paper;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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

import hg.zp.ui.R;
import hg.zp.ui.api.PaperNewApi;
import hg.zp.ui.bean.PaperContentBeanNew;
import hg.zp.ui.utils.DensityUtil;
import hg.zp.ui.utils.ToastUtil;

import java.util.ArrayList;

import rx.Subscriber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PaperDetailNewActivity extends BaseActivity {

    @Bind(R.id.commonTitle_iv_back)
    ImageView              commonTitleIvBack;
    @Bind(R.id.tv_headTitle)
    TextView               tvHeadTitle;
    @Bind(R.id.tv_mainTitle)
    TextView               tvMainTitle;
    @Bind(R.id.tv_sideTitle)
    TextView               tvSideTitle;
    @Bind(R.id.ll_pic)
    LinearLayout           llPic;
    @Bind(R.id.tv_time)
    TextView               tvTime;
    @Bind(R.id.tv_content)
    TextView               tvContent;
    @Bind(R.id.loadedTip)
    LoadingTip             loadedTip;
    @Bind(R.id.commonTitle_tv_tittle)
    TextView               commonTitleTvTittle;
    @Bind(R.id.commonTitle_iv_setting)
    ImageView              commonTitleIvSetting;
    /**
     * Image URLs parsed from the article. The same list is handed to the full-screen pager, so a
     * tapped image opens at its own index within all of them.
     */
    private ArrayList<String> imgUrl;
    /**
     * Content id from the intent extra sID. It is used both for the detail request and to build
     * share_url.
     */
    private String           sContentID;
    private PopupWindow      popWnd;

    /**
     * Overwritten with the chosen platform just before each share, so this initial value is only a
     * default.
     */
    private SHARE_MEDIA  share_media  = SHARE_MEDIA.ALIPAY;
    private ShareAction  shareAction;
    /**
     * Replaced in initView by a page address built from the content id. Every share button and the
     * copy button use the replaced value.
     */
    private String       share_url    = "http://a.app.qq.com/o/simple.jsp?pkgname=hg.zp.ui";
    /**
     * product_name and desc start with the same fixed text, and both become the article's main
     * title once a non-empty one arrives. They serve as the share title and description.
     */
    private String       product_name = "天眼新闻";
    private String       desc         = "天眼新闻";
    /**
     * Thumbnail for every share, created in initView from the drawable sahreogo.
     */
    UMImage image;

    /**
     * Logs each share outcome and shows it to the user as a long toast; onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.loge("分享成功");
            Toast.makeText(PaperDetailNewActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtils.loge("分享失败：" + t.toString());
            Toast.makeText(PaperDetailNewActivity.this, "分享失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtils.loge("分享取消");
            Toast.makeText(PaperDetailNewActivity.this, "分享取消了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields and hooks the @OnClick handler for this class.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_paper_detail;
    }

    /**
     * No presenter is used; the request is made directly from getDetail.
     */
    @Override
    public void initPresenter() {

    }

    /**
     * Order matters here: sContentID must be read before share_url is built from it and before
     * getDetail sends it.
     */
    @Override
    public void initView() {
        shareAction = new ShareAction(this);
        sContentID = getIntent().getStringExtra("sID");
        image = new UMImage(this, R.drawable.sahreogo);
        commonTitleTvTittle.setText("");
        commonTitleIvSetting.setImageResource(R.mipmap.icon_share);
        commonTitleIvSetting.setVisibility(View.VISIBLE);
        imgUrl = new ArrayList<>();
        // The stored textsize value, defaulting to mid, maps small, mid, big and large to 14, 18,
        // 22 and 27 sp. Any other stored value leaves the size from the layout.
        String object = (String) SPUtils.get(PaperDetailNewActivity.this, "textsize", "mid");
        if (object.equals("small")) {
            tvContent.setTextSize(14);
        } else if (object.equals("mid")) {
            tvContent.setTextSize(18);
        } else if (object.equals("big")) {
            tvContent.setTextSize(22);
        } else if (object.equals("large")) {
            tvContent.setTextSize(27);
        }

        // The tip stays in its loading state until the subscriber's onNext or onError stops it.
        showLoading(loadedTip);
        share_url = "http://paper.news-app.example/paper/" + sContentID + ".html";
        getDetail();

    }

    /**
     * Requests the article for sContentID. onCompleted is empty, so the tip is cleared only in
     * onNext or onError. A null item stops loading but leaves the views untouched.
     */
    private void getDetail() {
        PaperNewApi.getInstance(this).getPaperDetail(new Subscriber<PaperContentBeanNew>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(PaperContentBeanNew pcbn) {
                stopLoading(loadedTip);
                if (pcbn != null) {
                    returnData(pcbn);
                }
            }
        }, sContentID);
    }


    /**
     * Acts only while the tip view is bound. Its reload repeats getDetail with the same content
     * id.
     */
    public void showErrorTip() {
        if (loadedTip != null) {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
            loadedTip.setOnReloadListener(new LoadingTip.onReloadListener() {
                @Override
                public void reload() {
                    getDetail();
                }
            });
        }
    }

    /**
     * Each of head, main and side title is rendered as HTML when non-empty and hidden with GONE
     * otherwise, so an empty field leaves no gap in the layout.
     */
    private void returnData(PaperContentBeanNew pcbn) {
        if (!TextUtils.isEmpty(pcbn.getHead_title())) {
            tvHeadTitle.setVisibility(View.VISIBLE);
            tvHeadTitle.setText(Html.fromHtml(pcbn.getHead_title()));
        } else {
            tvHeadTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(pcbn.getMain_title())) {
            tvMainTitle.setVisibility(View.VISIBLE);
            tvMainTitle.setText(Html.fromHtml(pcbn.getMain_title()));
            // The main title becomes the share title and description. When it is empty, the
            // earlier values remain.
            product_name = pcbn.getMain_title();
            desc = pcbn.getMain_title();
        } else {
            tvMainTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(pcbn.getSide_title())) {
            tvSideTitle.setVisibility(View.VISIBLE);
            tvSideTitle.setText(Html.fromHtml(pcbn.getSide_title()));
        } else {
            tvSideTitle.setVisibility(View.GONE);
        }

        // Time and content are set without an emptiness check, unlike the titles.
        tvTime.setText(pcbn.getPage_day());
        tvContent.setText(Html.fromHtml(pcbn.getContent()));

        // 图片
        if (!TextUtils.isEmpty(pcbn.getImages())) {
            // Entries in images are separated by ||, and each entry is split on %% with the URL
            // first. For example, a%%x||b%%y yields a and b, while an entry such as %%y gives an
            // empty first part and is skipped.
            String[] images = pcbn.getImages().split("\\|\\|");
            if (images.length > 0) {
                for (int i = 0; i < images.length; i++) {

                    String[] s2 = images[i].split("%%");
                    if (s2.length > 0 && !TextUtils.isEmpty(s2[0])) {
                        imgUrl.add(s2[0]);
                    }
                }
            }


            // Creates one ImageView per URL, full width with a 6dp bottom margin, appended to
            // llPic in list order.
            for (int i = 0; i < imgUrl.size(); i++) {

                final ImageView iv = new ImageView(this);
                // pos captures this loop index, so the click opens the pager at the tapped image
                // rather than at the last index.
                final int pos = i;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(this, 6));
                iv.setLayoutParams(layoutParams);
                llPic.addView(iv);
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BigImagePagerActivity.startImagePagerActivity(PaperDetailNewActivity.this, imgUrl, pos);
                    }
                });

                // Loads each image as a bitmap with disk caching, showing defaultpic while loading
                // and on error. The SimpleTarget below sets the bitmap itself so it can resize the
                // view.
                Glide.with(this).load(imgUrl.get(i)).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.defaultpic).error(R.drawable.defaultpic)

                        .into(new SimpleTarget<Bitmap>() {
                                  @Override
                                  public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                      if (bitmap != null) {
                                          iv.setImageBitmap(bitmap);
                                          //重新动态计算
                                          int w = bitmap.getWidth();
                                          int h = bitmap.getHeight();

                                          // Width becomes the screen width minus 44dp, and height
                                          // keeps the bitmap's aspect ratio. For example, a 1080px
                                          // screen at 3x density gives 1080 - 132 = 948, and a
                                          // 600x400 bitmap then gets 948 * 400 / 600 = 632;
                                          // multiplying before dividing keeps integer precision.
                                          ViewGroup.LayoutParams lp = iv.getLayoutParams();
                                          lp.width = DensityUtil.getScreenMetrics(PaperDetailNewActivity.this).x - DensityUtil.dip2px(PaperDetailNewActivity.this, 44);
                                          lp.height = lp.width * h / w;
                                          iv.setLayoutParams(lp);
                                      }
                                  }
                              }

                        );
            }
        }


    }


    /**
     * Back finishes with a slide animation; overridePendingTransition is called right after finish
     * so it sets the exit transition. The share icon opens the share popup.
     */
    @OnClick({R.id.commonTitle_iv_back, R.id.commonTitle_iv_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commonTitle_iv_back:
                finish();
                overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
                break;
            case R.id.commonTitle_iv_setting:
                showSharePop();      //分享
                break;

        }
    }


    /**
     * Builds a fresh full-screen PopupWindow from popwin_share on every call, replacing popWnd.
     * Tapping the blank area or the cancel text only dismisses it.
     */
    private void showSharePop() {
        popWnd = new PopupWindow(this);
        View view_share = LayoutInflater.from(this).inflate(R.layout.popwin_share, null);
        view_share.findViewById(R.id.view_blank).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
            }
        });
        view_share.findViewById(R.id.tv_cancle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
            }
        });
        // Each platform button dismisses the popup, records the platform and shares a web link
        // with the current share_url, title, thumbnail and description. The five platform handlers
        // differ only in the SHARE_MEDIA value.
        view_share.findViewById(R.id.iv_wx).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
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

        view_share.findViewById(R.id.iv_wxcircle).setOnClickListener(new OnClickListener() {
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

        view_share.findViewById(R.id.iv_qq).setOnClickListener(new OnClickListener() {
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

        view_share.findViewById(R.id.iv_qqzone).setOnClickListener(new OnClickListener() {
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

        view_share.findViewById(R.id.iv_wb).setOnClickListener(new OnClickListener() {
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

        // Copies share_url to the clipboard when the clipboard service is available, then
        // dismisses the popup and shows a confirmation toast.
        view_share.findViewById(R.id.iv_clone).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) {
                    cmb.setText(share_url);
                }
                popWnd.dismiss();
                ToastUtil.getInstance().showToast(PaperDetailNewActivity.this, " 链接复制成功");
            }
        });


        // The popup is focusable, outside-touchable and given an empty BitmapDrawable background,
        // so taps outside it dismiss it. Disabling clipping lets it extend past the screen bounds.
        popWnd.setFocusable(true);
        popWnd.setClippingEnabled(false);
        popWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setContentView(view_share);
        popWnd.setBackgroundDrawable(new BitmapDrawable());
        popWnd.setOutsideTouchable(true);
        // Shown at the bottom of the window holding the activity_live_theme view, lifted by the
        // navigation bar height so the buttons are not covered.
        popWnd.showAtLocation((View) findViewById(R.id.activity_live_theme), Gravity.BOTTOM, 0, DensityUtil.getNavigationBarHeight(mContext));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share API's resources held for this activity once it is destroyed.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share API, so platforms that return through an activity
        // result can report to umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy, so its font settings apply to the views
        // inflated in this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
