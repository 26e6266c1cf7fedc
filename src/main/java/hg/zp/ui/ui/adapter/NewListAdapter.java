/*
 * Binds news list entries to RecyclerView rows in six layouts. The type callback given to the base
 * adapter turns each entry's news_type string into a view type and a layout. convert then
 * dispatches on that layout to one filler and, for every row, calls setTianyanNoMark, which may
 * replace the view-count text the filler wrote. Fillers set text, images and sizes, and attach
 * click listeners that open a web, special, detail, photo, audio or live screen. Video rows also
 * offer a share popup and a like button. These pass data through adapter-wide fields (newId,
 * share_url, product_name, desc, image, shareAction), so each click must set them before
 * showSharePop or newsLike reads them.
 */
package hg.zp.ui.ui.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.MultiItemRecycleViewAdapter;
import com.aspsine.irecyclerview.universaladapter.recyclerview.MultiItemTypeSupport;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jaydenxiao.common.commonutils.ACache;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonutils.TimeUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.app.AppApplication;
import hg.zp.ui.bean.NewsInfo;
import hg.zp.ui.service.AudioEntity;
import hg.zp.ui.service.FloatMusicService;
import hg.zp.ui.service.PlayService;
import hg.zp.ui.ui.activity.LoginActivity;
import hg.zp.ui.ui.activity.WebActivity;
import hg.zp.ui.ui.activity.news.AudioContentActivity;
import hg.zp.ui.ui.activity.news.LiveDetailActivity;
import hg.zp.ui.ui.activity.news.NewsDetailActivity;
import hg.zp.ui.ui.activity.news.NewsPhotoDetailActivity;
import hg.zp.ui.ui.activity.news.SpecialActivity;
import hg.zp.ui.utils.AppStatusUtils;
import hg.zp.ui.utils.DensityUtil;
import hg.zp.ui.utils.LoadingDialogShow;
import hg.zp.ui.utils.TTSUtils;
import hg.zp.ui.utils.ToastUtil;
import hg.zp.ui.widget.ItemHomeAudioView;

import java.math.BigDecimal;
import java.util.List;

import rx.Subscriber;

public class NewListAdapter extends MultiItemRecycleViewAdapter<NewsInfo.ListEntity> {

    /**
     * Must be an Activity: the click handlers cast it to start screens and to override
     * transitions, and the popup reads its window, so any other Context type fails with
     * ClassCastException at click time.
     */
    private Context context;

    /**
     * Uses isTyhMainPageFlag false, so setTianyanNoMark shows the media-name label on rows whose
     * layout has one.
     */
    public NewListAdapter(Context context, List<NewsInfo.ListEntity> data) {
        // The anonymous callback is built before super returns, so it uses only the entry passed
        // in and the static type constants, never instance fields.
        super(context, data, new MultiItemTypeSupport<NewsInfo.ListEntity>() {
            @Override
            public int getItemViewType(int position, NewsInfo.ListEntity newsEntity) {
                // Type "1" and any unknown type go to TYPE_ITEM, and types "2" and "4" share
                // TYPE_BIG_PHOTO_ITEM. Because equals is called on the literal, a null news_type
                // reaches the final else and also gives TYPE_ITEM, without throwing.
                if ("1".equals(newsEntity.getNews_type())) {
                    return TYPE_ITEM;
                } else if ("3".equals(newsEntity.getNews_type())) {
                    return TYPE_PHOTO_ITEM;
                } else if ("2".equals(newsEntity.getNews_type()) || "4".equals(newsEntity.getNews_type())) {
                    return TYPE_BIG_PHOTO_ITEM;
                } else if ("5".equals(newsEntity.getNews_type())) {      //视频
                    return TYPE_VIDEO_ITEM;
                }else if ("8".equals(newsEntity.getNews_type())) {      //直播
                    return TYPE_LIVE_ITEM;
                }else if ("6".equals(newsEntity.getNews_type())) {      //音频
                    return TYPE_AUDIO_ITEM;
                }else {
                    return TYPE_ITEM;
                }
            }

            @Override
            public int getLayoutId(int itemType) {
                if (itemType == TYPE_ITEM) {
                    return R.layout.item_news_normal;
                } else if (itemType == TYPE_PHOTO_ITEM) {
                    return R.layout.item_news_multipic;
                } else if (itemType == TYPE_BIG_PHOTO_ITEM) {
                    return R.layout.item_news_bigpic;
                } else if (itemType == TYPE_VIDEO_ITEM) {
                    return R.layout.item_news_home_video;
                } else if (itemType == TYPE_LIVE_ITEM) {
                    return R.layout.item_news_home_live;
                } else if (itemType == TYPE_AUDIO_ITEM) {
                    return R.layout.item_news_home_audio1;
                } else {
                    return R.layout.item_news_normal;
                }
            }
        });
        this.context = context;
        isTyhMainPageFlag = false;
    }

    /**
     * @param isTyhMainPageFlag true 是天眼新闻主页，不显示天眼牌匾 。false否则
     */
    public NewListAdapter(Context context, List<NewsInfo.ListEntity> data, boolean isTyhMainPageFlag) {
        // Same type and layout mapping as the two-argument constructor; only the flag differs, so
        // a change to one callback needs the same change in the other.
        super(context, data, new MultiItemTypeSupport<NewsInfo.ListEntity>() {
            @Override
            public int getItemViewType(int position, NewsInfo.ListEntity newsEntity) {
                if ("1".equals(newsEntity.getNews_type())) {
                    return TYPE_ITEM;
                } else if ("3".equals(newsEntity.getNews_type())) {
                    return TYPE_PHOTO_ITEM;
                } else if ("2".equals(newsEntity.getNews_type()) || "4".equals(newsEntity.getNews_type())) {
                    return TYPE_BIG_PHOTO_ITEM;
                } else if ("5".equals(newsEntity.getNews_type())) {      //视频
                    return TYPE_VIDEO_ITEM;
                }else if ("8".equals(newsEntity.getNews_type())) {      //直播
                    return TYPE_LIVE_ITEM;
                }else if ("6".equals(newsEntity.getNews_type())) {      //音频
                    return TYPE_AUDIO_ITEM;
                }else {
                    return TYPE_ITEM;
                }
            }

            @Override
            public int getLayoutId(int itemType) {
                if (itemType == TYPE_ITEM) {
                    return R.layout.item_news_normal;
                } else if (itemType == TYPE_PHOTO_ITEM) {
                    return R.layout.item_news_multipic;
                } else if (itemType == TYPE_BIG_PHOTO_ITEM) {
                    return R.layout.item_news_bigpic;
                } else if (itemType == TYPE_VIDEO_ITEM) {
                    return R.layout.item_news_home_video;
                } else if (itemType == TYPE_LIVE_ITEM) {
                    return R.layout.item_news_home_live;
                } else if (itemType == TYPE_AUDIO_ITEM) {
                    return R.layout.item_news_home_audio1;
                } else {
                    return R.layout.item_news_normal;
                }
            }
        });
        this.context = context;
        // When true, setTianyanNoMark hides the media-name label and the view count on every row
        // this adapter binds.
        this.isTyhMainPageFlag = isTyhMainPageFlag;
    }

    /**
     * View type ids returned by getItemViewType; getLayoutId turns each one into its layout, and
     * an id with no match falls back to the normal layout.
     */
    public static final int TYPE_ITEM = 0;  //默认样式
    public static final int TYPE_PHOTO_ITEM = 1;  //多图样式
    public static final int TYPE_BIG_PHOTO_ITEM = 2;  //单图样式
    public static final int TYPE_VIDEO_ITEM = 3;  //视频
    public static final int TYPE_LIVE_ITEM = 4;  //直播
    public static final int TYPE_AUDIO_ITEM = 5;  //音频
    @Override
    public void convert(ViewHolderHelper viewHolderHelper, NewsInfo.ListEntity o) {
        // Dispatch is on the layout id held by the holder, not on the view type. A layout with no
        // case binds nothing here but still goes through setTianyanNoMark.
        switch (viewHolderHelper.getLayoutId()) {
            case R.layout.item_news_normal:
                setNormalValues(viewHolderHelper, o, getPosition(viewHolderHelper));
                break;
            case R.layout.item_news_multipic:
                setMultpicValues(viewHolderHelper, o, getPosition(viewHolderHelper));
                break;
            case R.layout.item_news_bigpic:
                setBigpicValues(viewHolderHelper, o, getPosition(viewHolderHelper));
                break;
            case R.layout.item_news_home_video:
                setVideoItemValues(viewHolderHelper, o, getPosition(viewHolderHelper));
                break;
            case R.layout.item_news_home_live:
                setLiveValues(viewHolderHelper, o, getPosition(viewHolderHelper));
                break;
            case R.layout.item_news_home_audio1:
                setAudioValues(viewHolderHelper, o, getPosition(viewHolderHelper));
                break;
            default:
                break;
        }
        // Runs after the filler so that its tv_num visibility and text replace whatever the filler
        // set.
        setTianyanNoMark(viewHolderHelper, o);
    }

    /**
     * 默认 1 图 1
     */
    private void setNormalValues(ViewHolderHelper viewHolderHelper, final NewsInfo.ListEntity info, int position) {
        ImageView ivPhoto = (ImageView) viewHolderHelper.getView(R.id.iv_photo);
        // The screen size is read on every bind, and only its width is used.
        Point point = DensityUtil.getScreenMetrics(context);
        // Three equal cells share the screen width minus the 48 dp margin. For example, on a 1080
        // px screen where dip2px gives 144, (1080 - 144) / 3 = 312 px wide, and the next line
        // makes it 312 * 3 / 4 = 234 px high.
        int itemWidth = (point.x - DensityUtil.dip2px(context, 48)) / 3;
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(itemWidth, itemWidth * 3 / 4);
        ivPhoto.setLayoutParams(layout);
        viewHolderHelper.setImageUrl(R.id.iv_photo, info.getNews_thumb());
        // An empty view count shows "浏览 0", otherwise "浏览" plus the raw value. The add time is
        // multiplied by 1000 before getfriendlyTime, so 1600 becomes 1600000. A null or
        // non-numeric add time makes Long.valueOf throw NumberFormatException.
        viewHolderHelper.setText(R.id.tv_tittle, info.getNews_title())
                .setText(R.id.tv_num, TextUtils.isEmpty(info.getViews()) ? "浏览 0" : "浏览" + info.getViews())
                .setText(R.id.tv_time, TimeUtil.getfriendlyTime(Long.valueOf(info.getNews_addtime()) * 1000));
        // Reset to the unread color on every bind, because a recycled row may still carry the gray
        // that a previous row's click set.
        viewHolderHelper.setTextColor(R.id.tv_tittle, 0xFF333333);
        // Runs before the special check: with an empty label string it hides all four labels, and
        // the branch below can then show the special label again for special entries.
        setLable(viewHolderHelper, info.getLabel_names());
        // Special entries show the special label in place of the time; all others show the time
        // and hide the label.
        if ("1".equals(info.getIs_special())) {   //专题
            viewHolderHelper.setVisible(R.id.tv_lable_special, true);
            viewHolderHelper.setVisible(R.id.tv_time, false);

        } else {
            viewHolderHelper.setVisible(R.id.tv_lable_special, false);
            viewHolderHelper.setVisible(R.id.tv_time, true);
        }

        // Click priority: a non-empty adurl opens WebActivity with a slide transition, else a
        // special entry opens SpecialActivity, else the title turns gray and the article detail
        // screen opens.
        viewHolderHelper.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(info.getAdurl())) {   //外链跳转
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", info.getAdurl());
                    intent.putExtra("title", info.getNews_title());
                    intent.putExtra("image", info.getNews_thumb());
                    intent.putExtra("shar_url", info.getShareurl());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);

                } else if ("1".equals(info.getIs_special())) {   //专题
                    // Passes the special id, title, thumbnail, share URL and news id, in that
                    // order.
                    SpecialActivity.startAction((Activity) context, info.getSpecial_id(), info.getNews_title(),
                            info.getNews_thumb(), info.getShareurl(),info.getNews_id());

                } else {
                    ((TextView) viewHolderHelper.getView(R.id.tv_tittle)).setTextColor(0xFF999999);
                    // The news title fills both of the last two arguments.
                    NewsDetailActivity.startAction((Activity) context, info.getNews_id(), info.getNews_thumb(),
                            info.getShareurl(), info.getNews_title(), info.getNews_title());

                }
            }
        });
    }

    /**
     * With a non-empty label string, only the ad label changes: it shows when the string contains
     * the ad keyword and hides otherwise, leaving the other labels as earlier code set them. With
     * a null or empty string, the ad, picture, hot and special labels are all hidden.
     */
    private void setLable(ViewHolderHelper viewHolderHelper, String names) {
        if (!TextUtils.isEmpty(names)) {

            if (names.contains("广告")) {    //广告
                viewHolderHelper.setVisible(R.id.tv_lable_ad, true);
            } else {
                viewHolderHelper.setVisible(R.id.tv_lable_ad, false);
            }
        } else {     //全部清空
            viewHolderHelper.setVisible(R.id.tv_lable_ad, false);
            viewHolderHelper.setVisible(R.id.tv_lable_pic, false);
            viewHolderHelper.setVisible(R.id.tv_lable_hot, false);
            viewHolderHelper.setVisible(R.id.tv_lable_special, false);

        }
    }


    /**
     * 多图
     */
    private void setMultpicValues(ViewHolderHelper viewHolderHelper, final NewsInfo.ListEntity info, int position) {

        // Same title, count, time, color and label steps as the normal row, with the same
        // NumberFormatException on a bad add time.
        viewHolderHelper.setText(R.id.tv_tittle, info.getNews_title())
                .setText(R.id.tv_num, TextUtils.isEmpty(info.getViews()) ? "浏览 0" : "浏览" + info.getViews())
                .setText(R.id.tv_time, TimeUtil.getfriendlyTime(Long.valueOf(info.getNews_addtime()) * 1000));
        viewHolderHelper.setTextColor(R.id.tv_tittle, 0xFF333333);
        setLable(viewHolderHelper, info.getLabel_names());

        ImageView ivPhotoLeft = (ImageView) viewHolderHelper.getView(R.id.iv_photoLeft);
        ImageView ivPhotoCenter = (ImageView) viewHolderHelper.getView(R.id.iv_photoCenter);
        ImageView ivPhotoRight = (ImageView) viewHolderHelper.getView(R.id.iv_photoRight);
        Point point = DensityUtil.getScreenMetrics(context);
        // Uses the same cell size as the normal row, e.g. 312 x 234 px on a 1080 px screen where
        // 48 dp is 144 px.
        int itemWidth = (point.x - DensityUtil.dip2px(context, 48)) / 3;
        RelativeLayout.LayoutParams layoutLeft = new RelativeLayout.LayoutParams(itemWidth, itemWidth * 3 / 4);
        // The three cells are pinned to the left edge, the horizontal center and the right edge of
        // the RelativeLayout, so the leftover width is split into the two gaps between them.
        layoutLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        RelativeLayout.LayoutParams layoutCenter = new RelativeLayout.LayoutParams(itemWidth, itemWidth * 3 / 4);
        layoutCenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams layoutRight = new RelativeLayout.LayoutParams(itemWidth, itemWidth * 3 / 4);
        layoutRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ivPhotoLeft.setLayoutParams(layoutLeft);
        ivPhotoCenter.setLayoutParams(layoutCenter);
        ivPhotoRight.setLayoutParams(layoutRight);
        // Loads images only when the list holds at least three URLs, and uses only the first
        // three. With a null or shorter list, no image URL is set during this bind.
        if (info.getNews_thumb2() != null && info.getNews_thumb2().size() >= 3) {
            viewHolderHelper.setImageUrl(R.id.iv_photoLeft, info.getNews_thumb2().get(0));
            viewHolderHelper.setImageUrl(R.id.iv_photoCenter, info.getNews_thumb2().get(1));
            viewHolderHelper.setImageUrl(R.id.iv_photoRight, info.getNews_thumb2().get(2));

        }

        if ("1".equals(info.getIs_special())) {   //专题
            viewHolderHelper.setVisible(R.id.tv_lable_special, true);
            viewHolderHelper.setVisible(R.id.tv_time, false);

        } else {
            viewHolderHelper.setVisible(R.id.tv_lable_special, false);
            viewHolderHelper.setVisible(R.id.tv_time, true);
        }

        viewHolderHelper.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(info.getAdurl())) {   //外链跳转
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", info.getAdurl());
                    intent.putExtra("title", info.getNews_title());
                    intent.putExtra("image", info.getNews_thumb());
                    intent.putExtra("shar_url", info.getShareurl());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);

                } else if ("1".equals(info.getIs_special())) {   //专题
                    SpecialActivity.startAction((Activity) context, info.getSpecial_id(), info.getNews_title(),
                            info.getNews_thumb(), info.getShareurl(),info.getNews_id());

                } else {
                    ((TextView) viewHolderHelper.getView(R.id.tv_tittle)).setTextColor(0xFF999999);
                    NewsDetailActivity.startAction((Activity) context, info.getNews_id(), info.getNews_thumb(),
                            info.getShareurl(), info.getNews_title(), info.getNews_title());
                }
            }
        });
    }

    /**
     * 单图
     */
    private void setBigpicValues(ViewHolderHelper viewHolderHelper, final NewsInfo.ListEntity info, int position) {
        ImageView ivPhoto = (ImageView) viewHolderHelper.getView(R.id.iv_photo);

        //整个屏幕的宽度
        Point point = DensityUtil.getScreenMetrics(context);
        // The image fills the parent's width and is half as tall as the screen width less 32 dp.
        // For example, 1080 - 96 = 984 gives a height of 492 px.
        int realWidth = point.x - DensityUtil.dip2px(context, 32);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, realWidth / 2);
        ivPhoto.setLayoutParams(layout);
        viewHolderHelper.setMidImageUrl(R.id.iv_photo, info.getNews_thumb());
        viewHolderHelper.setText(R.id.tv_tittle, info.getNews_title())
                .setText(R.id.tv_num, TextUtils.isEmpty(info.getViews()) ? "浏览 0" : "浏览" + info.getViews())
                .setText(R.id.tv_time, TimeUtil.getfriendlyTime(Long.valueOf(info.getNews_addtime()) * 1000));
        viewHolderHelper.setTextColor(R.id.tv_tittle, 0xFF333333);
        setLable(viewHolderHelper, info.getLabel_names());
        if ("1".equals(info.getIs_special())) {   //专题
            viewHolderHelper.setVisible(R.id.tv_lable_special, true);
            viewHolderHelper.setVisible(R.id.tv_time, false);

        } else {
            viewHolderHelper.setVisible(R.id.tv_lable_special, false);
            viewHolderHelper.setVisible(R.id.tv_time, true);
            // Among big-picture rows, only type "2" shows the picture label; type "4" hides it.
            // Special rows skip this branch, so the picture label keeps whatever setLable left.
            if ("2".equals(info.getNews_type())) {   //图集
                viewHolderHelper.setVisible(R.id.tv_lable_pic, true);
            } else {
                viewHolderHelper.setVisible(R.id.tv_lable_pic, false);
            }
        }

        viewHolderHelper.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(info.getAdurl())) {   //外链跳转
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", info.getAdurl());
                    intent.putExtra("title", info.getNews_title());
                    intent.putExtra("image", info.getNews_thumb());
                    intent.putExtra("shar_url", info.getShareurl());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);

                } else if ("1".equals(info.getIs_special())) {   //专题
                    SpecialActivity.startAction((Activity) context, info.getSpecial_id(), info.getNews_title(),
                            info.getNews_thumb(), info.getShareurl(),info.getNews_id());

                } else if ("2".equals(info.getNews_type())) {  //图集
                    NewsPhotoDetailActivity.startAction((Activity) context, info.getNews_id());
                } else {
                    ((TextView) viewHolderHelper.getView(R.id.tv_tittle)).setTextColor(0xFF999999);
                    NewsDetailActivity.startAction((Activity) context, info.getNews_id(), info.getNews_thumb(), info.getShareurl(), info.getNews_title(), info.getNews_title());
                }
            }
        });
    }


    /**
     * 音频
     */
    private void setAudioValues(ViewHolderHelper viewHolderHelper, final NewsInfo.ListEntity info, int position) {
        // ItemHomeAudioView.setEntity handles all display for audio rows; this method only wires
        // the click on ll_item.
        ItemHomeAudioView itemView=(ItemHomeAudioView) viewHolderHelper.getView(R.id.itemView);
        itemView.setEntity(info);

        viewHolderHelper.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(info.getAdurl())) {   //外链跳转
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", info.getAdurl());
                    intent.putExtra("title", info.getNews_title());
                    intent.putExtra("image", info.getNews_thumb());
                    intent.putExtra("shar_url", info.getShareurl());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);

                } else {
                    // Without an ad URL, the audio screen opens with the news id followed by two
                    // zero arguments.
                    AudioContentActivity.startAction((Activity) context, info.getNews_id(),0,0);
                }
            }
        });
    }
    /**
     * 直播
     */
    private void setLiveValues(ViewHolderHelper viewHolderHelper, final NewsInfo.ListEntity info, int position) {
        // The videoplayer id is handled as an ImageView here and sized to 16:9 at full parent
        // width. For example, a 984 px base gives 984 * 9 / 16 = 553 px, because integer division
        // drops the .5.
        ImageView ivPhoto = (ImageView) viewHolderHelper.getView(R.id.videoplayer);

        //整个屏幕的宽度
        Point point = DensityUtil.getScreenMetrics(context);
        int realWidth = point.x - DensityUtil.dip2px(context, 32);
        ViewGroup.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, realWidth * 9 / 16);
        ivPhoto.setLayoutParams(layout);
        viewHolderHelper.setBigImageUrl(R.id.videoplayer, info.getNews_thumb());
        // tv_num gets the bare count ("0" when empty), without the prefix the other layouts use;
        // setTianyanNoMark may replace it afterwards.
        viewHolderHelper.setText(R.id.tv_title, info.getNews_title())
                .setText(R.id.tv_num, TextUtils.isEmpty(info.getViews()) ? "0" : info.getViews())
                .setText(R.id.tv_time, TimeUtil.getfriendlyTime(Long.valueOf(info.getNews_addtime()) * 1000));

        // Play state "1", "2" or "3" picks one of three fixed labels. Any other value leaves
        // tv_state unchanged during this bind.
        if("1".equals(info.getPlaystate())){   //直播
            viewHolderHelper.setText(R.id.tv_state,"直播");
        }else if("2".equals(info.getPlaystate())){   //回播
            viewHolderHelper.setText(R.id.tv_state,"回播");
        }else if("3".equals(info.getPlaystate())){   //预告
            viewHolderHelper.setText(R.id.tv_state,"预告");
        }

        viewHolderHelper.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With a non-empty stored token, the click reports the view to the server with the
                // kind "live", and a non-null response shows the points toast. The navigation
                // below runs whether or not a token exists.
                String token = (String) SPUtils.get(context, "token", "");
                if(!TextUtils.isEmpty(token))
                    Api.getInstance(context).getVideoParameters(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            LoadingDialogShow.hideLoading();

                        }

                        @Override
                        public void onNext(Object data) {
                            if (data != null) {
                                ToastUtil.getInstance().showToast(context,"观看直播，积分加1");
                            }
                        }
                    }, token, info.getNews_id(),"live");

                if (!TextUtils.isEmpty(info.getAdurl())) {   //外链跳转
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", info.getAdurl());
                    intent.putExtra("title", info.getNews_title());
                    intent.putExtra("image", info.getNews_thumb());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);

                } else {
                    // Without an ad URL, the live detail screen opens by news id.
                    LiveDetailActivity.startAction((Activity) context, info.getNews_id());
                }
            }
        });
    }
    /**
     * Fields that NewListAdapter$$ViewBinder assigns when ButterKnife binds this adapter as a
     * target. newsLike and cancleNewsLike read these fields, not the per-row iv_like view.
     */
    @Bind(R.id.iv_like)
    ImageView ivLike;
    @Bind(R.id.tv_like_num)
    TextView tvLikeNum;
    /**
     * Replaced on every video bind by a new ShareAction for the context Activity; the popup's
     * platform buttons share through whichever instance was set last.
     */
    private ShareAction shareAction;
    /**
     * 视频
     */
    private void setVideoItemValues(ViewHolderHelper viewHolderHelper, final NewsInfo.ListEntity info, final int position) {
        // Every video bind stores a new 200 ms animation in the shared field. It scales from 1x to
        // 1.5x around the view's center. The like click below reads the field at click time, so it
        // gets the most recent instance.
        scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        // Video rows set no title text view; the title goes to the player through setUp below.
        viewHolderHelper.setText(R.id.tv_num, TextUtils.isEmpty(info.getViews()) ? "浏览 0" : "浏览" + info.getViews())
                .setText(R.id.tv_time, TimeUtil.getfriendlyTime(Long.valueOf(info.getNews_addtime()) * 1000));
        setLable(viewHolderHelper, info.getLabel_names());
        JCVideoPlayerStandard videoplayer = (JCVideoPlayerStandard) viewHolderHelper.getView(R.id.videoplayer);
        //整个屏幕的宽度
        Point point = DensityUtil.getScreenMetrics(context);
        int realWidth = point.x - DensityUtil.dip2px(context, 32);
        // Same 16:9 sizing as live rows: full parent width, height = (screen width - 32 dp) * 9 /
        // 16.
        ViewGroup.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, realWidth * 9 / 16);
        videoplayer.setLayoutParams(layout);
        // The thumbnail load and the play-click listener run only when setUp returns true;
        // otherwise neither step runs for this bind.
        if (videoplayer.setUp(info.getPlayurl(), 0
                , info.getNews_title())) {
            // Uses the base adapter's mContext; a failed load shows default9_16, and the image is
            // center-cropped into the player's thumbnail view.
            Glide.with(mContext)
                    .load(info.getNews_thumb())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .error(R.drawable.default9_16)
                    .crossFade()
                    .into(videoplayer.thumbImageView);
            videoplayer.setOnItemClickListener(new JCVideoPlayer.OnItemClickListener() {
                @Override
                public void onItemClick(View v) {
                    // On play, a logged-in user reports the view with the kind "video"; a non-null
                    // response shows the points toast.
                    String token = (String) SPUtils.get(context, "token", "");
                    if (!TextUtils.isEmpty(token))
                        Api.getInstance(context).getVideoParameters(new Subscriber<Object>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                LoadingDialogShow.hideLoading();

                            }

                            @Override
                            public void onNext(Object data) {
                                if (data != null) {
                                    ToastUtil.getInstance().showToast(context, "观看视频，积分加1");
                                }
                            }
                        }, token, info.getNews_id(), "video");

                    /**暂停正在播放的音频*/
                    AudioEntity audioEntity = (AudioEntity) ACache.get(context).getAsObject("audio");
                    // If the audio cached under "audio" has a non-empty id, two pause orders go
                    // out, each carrying the entity: one to PlayService's receiver action and one
                    // to the float CD action. The cache entry is then overwritten with a new
                    // AudioEntity.
                    if (audioEntity != null && !TextUtils.isEmpty(audioEntity.id)){
                        Intent intent = new Intent();
                        intent.setAction(PlayService.AudioOrderBroadcastReceiver.ACTIONAUDIOORDER);
                        intent.putExtra(PlayService.AudioOrderBroadcastReceiver.ORDERAUDIO, PlayService.AudioOrderBroadcastReceiver.ORDERPAUSE);
                        intent.putExtra(AudioEntity.class.getName(), audioEntity);
                        context.sendBroadcast(intent);

                        Intent intentFloat = new Intent("hg.zp.ui.FLOAT_CD_RECEVER");
                        intentFloat.putExtra("order", PlayService.AudioOrderBroadcastReceiver.ORDERPAUSE);
                        intentFloat.putExtra(AudioEntity.class.getName(), audioEntity);
                        context.sendBroadcast(intentFloat);
                        ACache.get(context).put("audio", new AudioEntity());
                    }

                    // Text-to-speech playback whose entity has a non-empty id and whose payStatus
                    // is 1 or 2 is stopped.
                    if (TTSUtils.getInstance().getAudioEntity() != null
                            && TTSUtils.getInstance().getAudioEntity().id != null
                            && !"".equals(TTSUtils.getInstance().getAudioEntity().id)
                            && (TTSUtils.getInstance().payStatus == 1 || TTSUtils.getInstance().payStatus == 2)) {
                        // The floating music service is stopped only if it is running; then the
                        // stored firstNewsId is cleared and the TTS instance is released.
                        if (AppStatusUtils.isServiceRunning(AppApplication.getAppContext(), FloatMusicService.class.getName())) {
                            AppApplication.getAppContext().stopService(new Intent(AppApplication.getAppContext(), FloatMusicService.class));
                        }
                        SPUtils.put(AppApplication.getAppContext(), "firstNewsId", "");
                        TTSUtils.getInstance().release();
                    }
                }
            });
        }


        // A tap on the bottom bar opens WebActivity when adurl is set. Otherwise, a logged-in user
        // reports the view with the kind "video", and the live detail screen opens by news id
        // whether or not a token exists.
        viewHolderHelper.setOnClickListener(R.id.rl_bottom, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(info.getAdurl())) {   //外链跳转
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", info.getAdurl());
                    intent.putExtra("title", info.getNews_title());
                    intent.putExtra("image", info.getNews_thumb());
                    intent.putExtra("shar_url", info.getShareurl());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);

                } else {
                    String token = (String) SPUtils.get(context, "token", "");
                    if(!TextUtils.isEmpty(token))
                        Api.getInstance(context).getVideoParameters(new Subscriber<Object>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                LoadingDialogShow.hideLoading();

                            }

                            @Override
                            public void onNext(Object data) {
                                if (data != null) {
                                    ToastUtil.getInstance().showToast(context,"观看视频，积分加1");
                                }
                            }
                        }, token, info.getNews_id(),"video");
                    LiveDetailActivity.startAction((Activity) context, info.getNews_id());
                }
            }
        });

        /**分享*/
        shareAction = new ShareAction((Activity) context);
        // Copies this row's id, share URL, title and thumbnail into the shared fields before
        // opening the popup, because the popup's buttons read those fields and not the row. The
        // title is used as both share title and description.
        viewHolderHelper.setOnClickListener(R.id.iv_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newId = info.getNews_id();
                share_url = info.getShareurl();
                product_name = info.getNews_title();
                desc = info.getNews_title();
                image = new UMImage(context, info.getNews_thumb());
                showSharePop();
            }
        });


        /**点赞*/
        ImageView likeView = (ImageView) viewHolderHelper.getView(R.id.iv_like);
        // Every bind resets the icon to the unliked image and plays the scale animation, so a
        // rebound row shows the unliked state whatever an earlier click did.
        likeView.setImageResource(R.mipmap.icon_like);
        likeView.startAnimation(scaleAnimation);
        viewHolderHelper.setOnClickListener(R.id.iv_like, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = (String) SPUtils.get(context, "token", "");
                ImageView iv_like = (ImageView) viewHolderHelper.getView(R.id.iv_like);
                // Logged in: switch to the liked icon, animate it, and set newId before newsLike,
                // which reads it. Not logged in: open the login screen and send no like request.
                if (!TextUtils.isEmpty(token)) {
                    iv_like.setImageResource(R.mipmap.icon_likes_click);
                    iv_like.startAnimation(scaleAnimation);
                    newId = info.getNews_id();
                    newsLike();
                } else {
                    LoginActivity.startAction((Activity) context);
                }
            }
        });
    }

    /**
     * Id of the item most recently shared or liked; shareSuccess and the like requests send it to
     * the server.
     */
    private String newId;
    UMImage image;
    /**
     * Defaults in effect until a share click overwrites them; after that, the popup uses whatever
     * the last share click stored.
     */
    private String share_url = "http://a.app.qq.com/o/simple.jsp?pkgname=hg.zp.ui";
    private String product_name = "天眼新闻";
    private String desc = "天眼新闻";
    /**
     * Each platform button sets this just before it shares.
     */
    private SHARE_MEDIA share_media = SHARE_MEDIA.ALIPAY;
    private PopupWindow popWnd;

    /**
     * Only onResult contacts the server, through shareSuccess, which reports newId. Errors and
     * cancels log the event and show a long toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            LogUtils.loge("分享成功");
            shareSuccess();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            LogUtils.loge("分享失败：" + throwable.toString());
            Toast.makeText(context, "分享失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            LogUtils.loge("分享取消");
            Toast.makeText(context, "分享取消了", Toast.LENGTH_LONG).show();
        }
    };


    /**
     * 显示分享popup
     */
    private void showSharePop() {
        // Builds a new PopupWindow on every call and stores it in popWnd, which each button's
        // listener dismisses.
        popWnd = new PopupWindow(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popwin_share, null);
        // The blank area and the cancel button only dismiss the popup.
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
        // Each platform button dismisses the popup, then builds a web share from share_url,
        // product_name, image and desc and sends it through shareAction with umShareListener. The
        // five buttons differ only in the platform value.
        view.findViewById(R.id.iv_wx).setOnClickListener(new View.OnClickListener() {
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
        view.findViewById(R.id.iv_clone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copies share_url only. If the clipboard service is null, the copy is skipped,
                // but the popup still closes and the success toast still shows.
                ClipboardManager c = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (c != null) {
                    c.setText(share_url);
                }
                popWnd.dismiss();
                ToastUtil.getInstance().showToast(context, " 链接复制成功");
            }
        });
        Activity activity = (Activity) context;
        popWnd.setFocusable(true);
        // Matches the parent in both directions with clipping turned off, so the popup can cover
        // the whole window; it takes focus and accepts outside touches.
        popWnd.setClippingEnabled(false);
        popWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setContentView(view);
        popWnd.setBackgroundDrawable(new BitmapDrawable());
        popWnd.setOutsideTouchable(true);
        // Anchored at the bottom of the activity's decor view and raised by the navigation bar
        // height.
        popWnd.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, DensityUtil.getNavigationBarHeight(context));
    }


    /************
     * 分享成功
     ************/
    private void shareSuccess() {
        // Sends newId with the stored token; the token is sent even when it is empty. On a
        // non-null response, the toast text is the stored "msg" value, or the default success
        // string if none is stored.
        String token = (String) SPUtils.get(context, "token", "");
        Api.getInstance(context).share(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                LoadingDialogShow.hideLoading();

            }

            @Override
            public void onNext(Object data) {
                if (data != null) {
                    ToastUtil.getInstance().showToast(context, (String) SPUtils.get(context, "msg", "分享成功"));
                }
            }
        }, token, newId);
    }


    /**
     * Replaced in setVideoItemValues on every video bind; like clicks animate with the instance
     * held at click time.
     */
    private ScaleAnimation scaleAnimation;

    /**
     * Within this code, only cancleNewsLike changes isLike and likeCount.
     */
    private boolean isLike = true;
    int likeCount = 0;

    /**
     * Disables the bound ivLike while the request is pending and re-enables it only in onNext;
     * onError leaves it disabled.
     */
    private void newsLike() {
        if (ivLike != null)
            ivLike.setEnabled(false);
        String token = (String) SPUtils.get(context, "token", "");
        Api.getInstance(context).newsLike(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(Object data) {
                if (ivLike != null)
                    ivLike.setEnabled(true);
            }

        }, token, newId);
    }


    /**
     * On a non-null response, sets the unliked icon and decrements likeCount, showing an empty
     * count at zero. For example, 1 becomes 0 and the text clears; 3 becomes 2 and shows "2". A
     * failed request shows a failure toast and changes nothing.
     */
    private void cancleNewsLike() {
        String token = (String) SPUtils.get(context, "token", "");
        Api.getInstance(context).cancleNewsLike(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtil.getInstance().showToast(context, "点赞失败");
            }

            @Override
            public void onNext(Object data) {
                if (data != null) {
                    isLike = false;
                    ivLike.setImageResource(R.mipmap.icon_like);
                    likeCount--;
                    if (likeCount == 0)
                        tvLikeNum.setText("");
                    else
                        tvLikeNum.setText("" + likeCount);
                    ToastUtil.getInstance().showToast(context, (String) SPUtils.get(context, "msg", "取消点赞"));
                }
            }
        }, token, newId);
    }

    /**
     * Set by the constructors; when true, setTianyanNoMark hides the media-name label and the
     * count on every row.
     */
    private boolean isTyhMainPageFlag = false;  //是否是天眼网主页面判断条件,，不显示天眼牌匾 。false否则


    /**
     * Decides whether the media-name label and tv_num show. It runs after every filler and
     * overrides the tv_num text and visibility that the filler set.
     */
    private void setTianyanNoMark(ViewHolderHelper viewHolderHelper, NewsInfo.ListEntity info) {

        // On the main page, both views are hidden on every row, whatever the entry holds.
        if(isTyhMainPageFlag) {     //天眼网主页面，不显示天眼牌匾
            viewHolderHelper.setVisible(R.id.tv_lable_tianyan_no, false);
            viewHolderHelper.setVisible(R.id.tv_num,false);

        }else{
            // The null check skips rows where getView yields no media-label view, leaving tv_num
            // as the filler set it.
            if((TextView) viewHolderHelper.getView(R.id.tv_lable_tianyan_no) != null) {
                // Rows with a media name show that name as the label, and the view count shows
                // only when it passes the rule below.
                if (!TextUtils.isEmpty(info.getNews_mediaName())) {
                    viewHolderHelper.setVisible(R.id.tv_lable_tianyan_no, true);
                    viewHolderHelper.setText(R.id.tv_lable_tianyan_no,info.getNews_mediaName());

                    // Count rule: null or empty hides the count; any value containing 万 shows it;
                    // a plain number shows at 100 or more and hides below that. For example, "100"
                    // shows "浏览100" and "99" hides. A value that matches none of these and is not
                    // a decimal number makes new BigDecimal throw NumberFormatException.
                    BigDecimal bd100=new BigDecimal("100");
                    if(info.getViews()==null || "".equals(info.getViews())){
                        viewHolderHelper.setVisible(R.id.tv_num,false);
                        viewHolderHelper.setText(R.id.tv_num,"");
                    } else if(info.getViews().contains("万")){
                        viewHolderHelper.setVisible(R.id.tv_num,true);
                        // The views value is known to be non-empty here, so the text is always
                        // "浏览" plus the value, with no space.
                        viewHolderHelper.setText(R.id.tv_num, TextUtils.isEmpty(info.getViews()) ? "浏览 0" : "浏览" + info.getViews());

                    }else if((new BigDecimal(info.getViews())).compareTo(bd100)>=0){   // 大于等于100
                        viewHolderHelper.setVisible(R.id.tv_num,true);
                        viewHolderHelper.setText(R.id.tv_num, TextUtils.isEmpty(info.getViews()) ? "浏览 0" : "浏览" + info.getViews());

                    }else{
                        viewHolderHelper.setVisible(R.id.tv_num,false);
                        viewHolderHelper.setText(R.id.tv_num,"");
                    }
                } else {
                    // Without a media name, the label is hidden and emptied, and tv_num is made
                    // visible with the text the filler set.
                    viewHolderHelper.setVisible(R.id.tv_lable_tianyan_no, false);
                    viewHolderHelper.setText(R.id.tv_lable_tianyan_no,"");


                    viewHolderHelper.setVisible(R.id.tv_num,true);
                }

            }
        }

    }

}
