/*
 * Feeds a mixed news list into a RecyclerView, picking one of six row layouts per item from its
 * news_type string. The MultiItemTypeSupport maps each item to a type constant and each type to a
 * layout. convert then dispatches on the layout id to the matching set*Values binder. Binders size
 * images from the screen width, mark special-topic and ad items, and attach click handlers that
 * open web, topic, article, photo, audio or live screens. Clicks cast the stored Context to
 * Activity, so an Activity context is required.
 */
package hg.zp.ui.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.MultiItemRecycleViewAdapter;
import com.aspsine.irecyclerview.universaladapter.recyclerview.MultiItemTypeSupport;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jaydenxiao.common.commonutils.ACache;
import com.jaydenxiao.common.commonutils.TimeUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import hg.zp.ui.R;
import hg.zp.ui.bean.NewsInfo;
import hg.zp.ui.service.AudioEntity;
import hg.zp.ui.service.PlayService;
import hg.zp.ui.ui.activity.WebActivity;
import hg.zp.ui.ui.activity.news.AudioContentActivity;
import hg.zp.ui.ui.activity.news.LiveDetailActivity;
import hg.zp.ui.ui.activity.news.NewsDetailActivity;
import hg.zp.ui.ui.activity.news.NewsPhotoDetailActivity;
import hg.zp.ui.ui.activity.news.SpecialActivity;
import hg.zp.ui.utils.DensityUtil;
import hg.zp.ui.widget.ItemLikeAudioView;

import java.util.List;

public class PoliticainsListAdapter  extends MultiItemRecycleViewAdapter<NewsInfo.ListEntity> {

    /**
     * These view-type constants are returned by getItemViewType and mapped back to layouts by
     * getLayoutId, which falls back to the normal row for unknown values.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_PHOTO_ITEM = 1;
    public static final int TYPE_BIG_PHOTO_ITEM = 2;
    public static final int TYPE_VIDEO_ITEM = 3;
    public static final int TYPE_LIVE_ITEM = 4;//直播
    public static final int TYPE_AUDIO_ITEM = 5;//音频
    private Context context;
    public PoliticainsListAdapter(Context context, List<NewsInfo.ListEntity> datas) {
        // The type mapping sits in this anonymous object because it is needed inside the super
        // call, before the context field is assigned.
        super(context, datas, new MultiItemTypeSupport<NewsInfo.ListEntity>() {

            @Override
            public int getLayoutId(int itemType) {
                if (itemType == TYPE_ITEM) {
                    return R.layout.item_news_normals;
                } else if (itemType == TYPE_PHOTO_ITEM){
                    return R.layout.item_news_multipics;
                } else if (itemType == TYPE_BIG_PHOTO_ITEM) {
                    return R.layout.item_news_bigpics;
                } else if (itemType == TYPE_VIDEO_ITEM) {
                    return R.layout.item_news_videos;
                } else if (itemType == TYPE_LIVE_ITEM) {
                    return R.layout.item_news_lives;
                } else if (itemType == TYPE_AUDIO_ITEM) {
                    return R.layout.item_news_like_audio;
                } else
                   return R.layout.item_news_normals;
            }

            @Override
            public int getItemViewType(int position, NewsInfo.ListEntity entitie) {
                // The server type string decides the row: "1" normal, "3" three-picture, "2" and
                // "4" big picture, "5" video, "8" live, and "6" audio. Any other value shows as a
                // normal row.
                String newstype=entitie.getNews_type();
                if (newstype.equals("1")) {//普通新闻
                    return TYPE_ITEM;
                } else if (newstype.equals("3")){//帖子 多图
                    return TYPE_PHOTO_ITEM;
                } else if (newstype.equals("2")||newstype.equals("4")){//纯图，组图
                    return TYPE_BIG_PHOTO_ITEM;
                } else if (newstype.equals("5")) {//视频
                    return TYPE_VIDEO_ITEM;
                } else if (newstype.equals("8")) {//直播
                    return TYPE_LIVE_ITEM;
                } else if (newstype.equals("6")) {//音频
                    return TYPE_AUDIO_ITEM;
                }else //默认普通新闻
                    return TYPE_ITEM;
            }
        });
        this.context = context;
    }

    @Override
    public void convert(ViewHolderHelper helper, NewsInfo.ListEntity item) {
        // Dispatches on the layout chosen by getLayoutId rather than on the view type, so each
        // layout id must belong to exactly one binder.
        switch (helper.getLayoutId()) {
            case R.layout.item_news_normals:
                setNormalValues(helper, item, getPosition(helper));
                break;
            case R.layout.item_news_multipics:
                setMultpicValues(helper, item, getPosition(helper));
                break;
            case R.layout.item_news_bigpics:
                setBigpicValues(helper, item, getPosition(helper));
                break;
            case R.layout.item_news_like_audio:
                setAudioValues(helper, item, getPosition(helper));
                break;
            case R.layout.item_news_videos:
                setVideoItemValues(helper, item, getPosition(helper));
                break;
            case R.layout.item_news_lives:
                setLiveValues(helper, item, getPosition(helper));
                break;
        }
    }

    /**
     * Normal row: thumbnail, title, view count (shown as "0" when empty), relative time, and the
     * label and special-topic markers.
     */
    private void setNormalValues(ViewHolderHelper helper, final NewsInfo.ListEntity info, int position) {
        helper.setImageUrl(R.id.iv_photo,info.getNews_thumb());
        // news_addtime is treated as seconds and multiplied by 1000L into milliseconds for
        // TimeUtil; for example, 1500000000 becomes 1500000000000.
        helper.setText(R.id.tv_tittle,info.getNews_title()).setText(R.id.tv_num,TextUtils.isEmpty(info.getViews())?"0":info.getViews())
                .setText(R.id.tv_time, TimeUtil.getfriendlyTime(Long.valueOf(info.getNews_addtime())*1000L));
        setLable(helper,info.getLabel_names());
        // This runs after setLable, which may hide the special marker. A special item re-shows it
        // here and hides the time in its place.
        if (info.getIs_special().equals("1")) {//设置专题属性
            helper.setVisible(R.id.tv_lable_special,true);
            helper.setVisible(R.id.tv_time,false);
        }else {
            helper.setVisible(R.id.tv_lable_special,false);
            helper.setVisible(R.id.tv_time,true);
        }
        //点击事件
        helper.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click routing: a non-empty ad URL wins and opens WebActivity with a slide
                // transition. Otherwise a special item opens its topic screen and all others open
                // the article detail.
                if (!TextUtils.isEmpty(info.getAdurl())){//网页新闻
                    Intent intent=new Intent(context,WebActivity.class);
                    intent.putExtra("url",info.getAdurl());
                    intent.putExtra("title",info.getNews_title());
                    intent.putExtra("image",info.getNews_thumb());
                    intent.putExtra("shar_url",info.getShareurl());
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                }else {
                    if (info.getIs_special().equals("1")) {//专题
                        SpecialActivity.startAction((Activity) context, info.getSpecial_id(), info.getNews_title(), info.getNews_thumb(), info.getShareurl(),info.getNews_id());
                    }else {
                        NewsDetailActivity.startAction((Activity)context,info.getNews_id(),info.getNews_thumb(),info.getShareurl(),info.getNews_title(),info.getNews_title());
                    }

                }
            }
        });
    }

    /**
     * With non-empty labels, only the ad marker is toggled, shown when the text contains "广告".
     * With no labels, the ad, picture, hot and special markers are all hidden. Other markers are
     * left unchanged in the first case.
     */
    private void setLable(ViewHolderHelper helper, String lable_names) {
        if (!TextUtils.isEmpty(lable_names)) {
            if (lable_names.contains("广告")) {
                helper.setVisible(R.id.tv_lable_ad,true);
            }else
                helper.setVisible(R.id.tv_lable_ad,false);
        }else {
            helper.setVisible(R.id.tv_lable_ad,false);
            helper.setVisible(R.id.tv_lable_pic,false);
            helper.setVisible(R.id.tv_lable_hot,false);
            helper.setVisible(R.id.tv_lable_special,false);
        }
    }

    /**
     * Three-picture row whose images are laid out in code so they share the width left after 58dp
     * of horizontal space.
     */
    private void setMultpicValues(ViewHolderHelper helper, final NewsInfo.ListEntity info, int position) {
        helper.setText(R.id.tv_tittle,info.getNews_title()).
                setText(R.id.tv_num,TextUtils.isEmpty(info.getViews())?"0":info.getViews()).
                setText(R.id.tv_time,TimeUtil.getfriendlyTime(Long.valueOf(info.getNews_addtime())*1000L));
        setLable(helper,info.getLabel_names());
        ImageView iv_left= (ImageView) helper.getView(R.id.iv_photoLeft);
        ImageView iv_center= (ImageView) helper.getView(R.id.iv_photoCenter);
        ImageView iv_right= (ImageView) helper.getView(R.id.iv_photoRight);
        // Example at 1080px wide and density 3: 1080 - 174 = 906, so each image is 906/3 = 302
        // wide and 302*3/4 = 226 tall, with integer division rounding down.
        int width= DensityUtil.getScreenMetrics(context).x-DensityUtil.dip2px(context,58);
        RelativeLayout.LayoutParams params_left=new RelativeLayout.LayoutParams(width/3,width/3*3/4);
        params_left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        RelativeLayout.LayoutParams params_center=new RelativeLayout.LayoutParams(width/3,width/3*3/4);
        params_center.addRule(RelativeLayout.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams params_right=new RelativeLayout.LayoutParams(width/3,width/3*3/4);
        params_right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iv_left.setLayoutParams(params_left);
        iv_center.setLayoutParams(params_center);
        iv_right.setLayoutParams(params_right);
        // Image URLs are applied only when at least three exist, and only the first three are
        // used. With fewer, no image URL is set on these views.
        if (info.getNews_thumb2().size()>=3) {//只处理3个图数据
            helper.setImageUrl(R.id.iv_photoLeft,info.getNews_thumb2().get(0));
            helper.setImageUrl(R.id.iv_photoCenter,info.getNews_thumb2().get(1));
            helper.setImageUrl(R.id.iv_photoRight,info.getNews_thumb2().get(2));
        }

        if (info.getIs_special().equals("1")) {//设置专题属性
            helper.setVisible(R.id.tv_lable_special,true);
            helper.setVisible(R.id.tv_time,false);
        }else {
            helper.setVisible(R.id.tv_lable_special,false);
            helper.setVisible(R.id.tv_time,true);
        }

        //点击事件
        helper.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(info.getAdurl())){//网页新闻
                    Intent intent=new Intent(context,WebActivity.class);
                    intent.putExtra("url",info.getAdurl());
                    intent.putExtra("title",info.getNews_title());
                    intent.putExtra("image",info.getNews_thumb());
                    intent.putExtra("shar_url",info.getShareurl());
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                }else{
                    if (info.getIs_special().equals("1")) {//专题
                        SpecialActivity.startAction((Activity) context, info.getSpecial_id(), info.getNews_title(), info.getNews_thumb(), info.getShareurl(),info.getNews_id());
                    }else {
                        NewsDetailActivity.startAction((Activity)context,info.getNews_id(),info.getNews_thumb(),info.getShareurl(),info.getNews_title(),info.getNews_title());
                    }
                }
            }
        });


    }

    /**
     * Big-picture row for picture and gallery items. The image spans the parent width and is half
     * as tall as the screen width minus 44dp.
     */
    private void setBigpicValues(ViewHolderHelper helper, final NewsInfo.ListEntity info, int position) {
        ImageView imageView= (ImageView) helper.getView(R.id.iv_photo);
        // Example at 1080px and density 3: 1080 - 132 = 948, so the image is 948/2 = 474px tall.
        int width=DensityUtil.getScreenMetrics(context).x-DensityUtil.dip2px(context,44);
        LinearLayout.LayoutParams params_live=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,width/2);
        imageView.setLayoutParams(params_live);
        helper.setMidImageUrl(R.id.iv_photo,info.getNews_thumb());
        helper.setText(R.id.tv_tittle,info.getNews_title()).
                setText(R.id.tv_num,TextUtils.isEmpty(info.getViews())?"0":info.getViews()).
                setText(R.id.tv_time,TimeUtil.getfriendlyTime(Long.valueOf(info.getNews_addtime())*1000L));
        setLable(helper,info.getLabel_names());
        if (info.getIs_special().equals("1")) {//设置专题属性
            helper.setVisible(R.id.tv_lable_special,true);
            helper.setVisible(R.id.tv_time,false);
        }else {
            helper.setVisible(R.id.tv_lable_special,false);
            helper.setVisible(R.id.tv_time,true);
            // Only type "2" shows the picture marker, and only for non-special items; type "4"
            // hides it.
            if (info.getNews_type().equals("2")) {//图片新闻
                helper.setVisible(R.id.tv_lable_pic,true);
            }else {
                helper.setVisible(R.id.tv_lable_pic,false);
            }
        }
        //点击事件
        helper.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            if (!TextUtils.isEmpty(info.getAdurl())){//网页新闻
                    Intent intent=new Intent(context,WebActivity.class);
                    intent.putExtra("url",info.getAdurl());
                    intent.putExtra("title",info.getNews_title());
                    intent.putExtra("image",info.getNews_thumb());
                    intent.putExtra("shar_url",info.getShareurl());
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                }else{
                    if (info.getIs_special().equals("1")) {//专题
                        SpecialActivity.startAction((Activity) context, info.getSpecial_id(), info.getNews_title(), info.getNews_thumb(), info.getShareurl(),info.getNews_id());
                    }else {
                        // Type "2" opens the photo viewer with just the news id, while type "4"
                        // falls through to the normal article detail.
                        if (info.getNews_type().equals("2")) {
                            NewsPhotoDetailActivity.startAction((Activity)context,info.getNews_id());
                        }else {
                            NewsDetailActivity.startAction((Activity)context,info.getNews_id(),info.getNews_thumb(),info.getShareurl(),info.getNews_title(),info.getNews_title());
                        }
                    }

                }
            }
        });

    }

    /**
     * Audio row: ItemLikeAudioView draws the entry itself, and a tap opens the audio content
     * screen with the news id and two zero arguments.
     */
    private void setAudioValues(ViewHolderHelper helper, final NewsInfo.ListEntity info, int position) {
        ItemLikeAudioView view= (ItemLikeAudioView) helper.getView(R.id.itemView);
        view.setEntity(info);
        helper.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioContentActivity.startAction((Activity) context,info.getNews_id(),0,0);

            }
        });
    }

    /**
     * Live row: a 16:9 cover image, title, view count, time, and a state label taken from
     * playstate.
     */
    private void setLiveValues(ViewHolderHelper helper, final NewsInfo.ListEntity info, int position) {
        ImageView imageView = (ImageView) helper.getView(R.id.videoplayer);
        int width= DensityUtil.getScreenMetrics(context).x-DensityUtil.dip2px(context,44);
        // At 1080px and density 3, the width is 948, so the cover is 948*9/16 = 533px tall.
        RelativeLayout.LayoutParams params_live=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,width*9/16);
        imageView.setLayoutParams(params_live);
        helper.setBigImageUrl(R.id.videoplayer,info.getNews_thumb());
        helper.setText(R.id.tv_title,info.getNews_title()).
                setText(R.id.tv_num,TextUtils.isEmpty(info.getViews())?"0":info.getViews()).
                setText(R.id.tv_time,TimeUtil.getfriendlyTime(Long.valueOf(info.getNews_addtime())*1000L));
        // "1" shows 直播, "2" shows 回播 and "3" shows 预告. Any other value leaves the label text
        // unchanged.
        if (info.getPlaystate().equals("1")) {
            helper.setText(R.id.tv_state,"直播");
        }else if (info.getPlaystate().equals("2")) {
            helper.setText(R.id.tv_state,"回播");
        }else if (info.getPlaystate().equals("3")) {
            helper.setText(R.id.tv_state,"预告");
        }
        //点击事件
        helper.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole row opens the live detail screen keyed only by news id.
                LiveDetailActivity.startAction((Activity)context,info.getNews_id());

            }
        });


    }

    /**
     * Video row: sizes the player to 16:9 using the same width rule as the live row, sets it up
     * with the play URL and title, and opens the detail screen from the bottom bar.
     */
    private void setVideoItemValues(ViewHolderHelper helper, final NewsInfo.ListEntity info, int position) {
        helper.setText(R.id.tv_num,TextUtils.isEmpty(info.getViews())?"0":info.getViews()).setText(R.id.tv_time,TimeUtil.getfriendlyTime(Long.valueOf(info.getNews_addtime())*1000L));
        setLable(helper,info.getLabel_names());
        JCVideoPlayerStandard jcVideoPlayer= (JCVideoPlayerStandard) helper.getView(R.id.videoplayer);
        int width= DensityUtil.getScreenMetrics(context).x-DensityUtil.dip2px(context,44);
        RelativeLayout.LayoutParams params_video=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,width*9/16);
        jcVideoPlayer.setLayoutParams(params_video);
        // The thumbnail and the audio-pausing hook are attached only when setUp returns true.
        if (jcVideoPlayer.setUp(info.getPlayurl(), 0, info.getNews_title())){
            // Load the thumbail from the web
            Glide.with(mContext)
                    .load(info.getNews_thumb())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop().
                    error(R.drawable.default9_16).crossFade().
                    into(jcVideoPlayer.thumbImageView);
            // Starting a video pauses audio. If the cache holds an "audio" entry with a non-empty
            // id, a pause order carrying that entry is broadcast to PlayService's receiver. The
            // cached entry is then replaced with a new AudioEntity.
            jcVideoPlayer.setOnItemClickListener(new JCVideoPlayer.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView) {
                    //调用jcplay的时候，关闭音频播放
                    AudioEntity object = (AudioEntity) ACache.get(context).getAsObject("audio");
                    if (object!=null&&!TextUtils.isEmpty(object.id)) {

                        Intent intent = new Intent();
                        intent.setAction(PlayService.AudioOrderBroadcastReceiver.ACTIONAUDIOORDER);
                        intent.putExtra(PlayService.AudioOrderBroadcastReceiver.ORDERAUDIO,
                                PlayService.AudioOrderBroadcastReceiver.ORDERPAUSE);
                        intent.putExtra(AudioEntity.class.getName(),object);
                        context.sendBroadcast(intent);
                        ACache.get(context).put("audio",new AudioEntity());
                    }
                }
            });
        }

        //点击事件
        helper.setOnClickListener(R.id.rl_bottom, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom bar, not the player, opens the live detail screen for this news id,
                // the same target used by live rows.
                LiveDetailActivity.startAction((Activity)context,info.getNews_id());

            }
        });

    }



}
