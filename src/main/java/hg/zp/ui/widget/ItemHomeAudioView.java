/*
 * List item for a home-page audio news entry that shows title, relative time, thumbnail and view
 * count. It switches its voice icon between an animated GIF and a static icon according to
 * playback state. setEntity fills the views, records the news id and play URL, and broadcasts a
 * request for the current state. While the view is attached to a window, MyReceiver listens for
 * AudioPlayer.ACTIONAUDIO broadcasts and reacts only to those whose entity id matches this item.
 */
package hg.zp.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.TimeUtil;

import hg.zp.ui.R;
import hg.zp.ui.bean.NewsInfo;
import hg.zp.ui.service.AudioEntity;
import hg.zp.ui.service.AudioPlayer;
import hg.zp.ui.service.PlayService;
import hg.zp.ui.utils.DensityUtil;

/**
 * 首页音频Item
 */

public class ItemHomeAudioView extends BaseFramelayout {
    private TextView tvTitle;
    private TextView tvTime;
    private ImageView ivBg;
    private TextView tvNum;
    private ImageView ivVoice;
    private NewsInfo.ListEntity info;
    private View.OnClickListener listener;
    private MyReceiver myReceiver;
    /**
     * This item's audio id, source and last seen play state; sent in the state request and
     * compared with incoming broadcasts.
     */
    private AudioEntity entity = new AudioEntity();

    public ItemHomeAudioView(Context context) {
        super(context);
    }

    public ItemHomeAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        View view = inflate(context, R.layout.item_news_home_audio, this);
        tvTitle = (TextView) view.findViewById(R.id.tv_tittle);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        ivBg = (ImageView) view.findViewById(R.id.iv_bg);
        tvNum = (TextView) view.findViewById(R.id.tv_num);
        ivVoice = (ImageView) view.findViewById(R.id.iv_photo);
        // The thumbnail is a third of the screen width minus 48dp, at 4:3; e.g. a 1080px screen
        // where 48dp is 144px gives width 936 and a 312 x 234 picture.
        int width = DensityUtil.getScreenMetrics(context).x - DensityUtil.dip2px(context, 48);
        int picWidth = width / 3;
        RelativeLayout.LayoutParams PicParam = new RelativeLayout.LayoutParams(picWidth, picWidth * 3 / 4);
        ivBg.setLayoutParams(PicParam);
    }

    private void setPlayImg() {
        // Loaded with asGif so the indicator animates; SOURCE caching keeps the original data.
        Glide.with(context)
                .load(R.mipmap.open)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade()
                .into(ivVoice);
    }

    private void setNormalImg() {
        Glide.with(context)
                .load(R.mipmap.icon_voice)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade()
                .into(ivVoice);
    }

    public void setEntity(NewsInfo.ListEntity entity) {
        this.info = entity;
        // info is stored even when null; in that case the views and the audio entity are left
        // unchanged.
        if (info == null) return;
        tvTitle.setText(entity.getNews_title());
        // news_addtime is taken as seconds and scaled to milliseconds, e.g. "1500000000" becomes
        // 1500000000000; non-numeric text throws NumberFormatException.
        tvTime.setText(TimeUtil.getfriendlyTime(Long.valueOf(entity.getNews_addtime()) * 1000));
        ImageLoaderUtils.display(context, ivBg, entity.getNews_thumb());
        tvNum.setText("浏览" + entity.getViews());
        this.entity.id = info.getNews_id();
        this.entity.source = info.getPlayurl();
        // Broadcasts an ORDERCURSTATE order carrying this item's audio entity; any resulting
        // ACTIONAUDIO broadcast is handled by MyReceiver, which exists only while the view is
        // attached.
        Intent intent = new Intent();
        intent.setAction(PlayService.AudioOrderBroadcastReceiver.ACTIONAUDIOORDER);
        intent.putExtra(PlayService.AudioOrderBroadcastReceiver.ORDERAUDIO, PlayService.AudioOrderBroadcastReceiver.ORDERCURSTATE);
        intent.putExtra(AudioEntity.class.getName(), this.entity);
        context.sendBroadcast(intent);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh receiver is registered on every attach and unregistered on detach, so a detached
        // view stops receiving playback broadcasts.
        myReceiver = new MyReceiver();
        context.registerReceiver(myReceiver, new IntentFilter(AudioPlayer.ACTIONAUDIO));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (myReceiver != null) {
            context.unregisterReceiver(myReceiver);
        }
    }

    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AudioPlayer.ACTIONAUDIO.equals(action)) {
                AudioEntity entity = (AudioEntity) intent.getSerializableExtra(AudioEntity.class.getName());
                if (entity == null) return;
                // Broadcasts for other audio ids are ignored; matching is by id, so setEntity must
                // have set this item's id first.
                if (ItemHomeAudioView.this.entity.id.equals(entity.id)) {
                    // PLAYING and START show the animation; NONE, FINISH, ERROR and PAUSE show the
                    // static icon; PREPARE changes neither the icon nor the stored state. Each
                    // handled state is copied into this item's entity.
                    if (entity.curState == AudioPlayer.STATENONE) {
                        setNormalImg();
                        ItemHomeAudioView.this.entity.curState = AudioPlayer.STATENONE;
                    } else if (entity.curState == AudioPlayer.STATEPREPARE) {
                    } else if (entity.curState == AudioPlayer.STATEPLAYING) {
                        //显示动画
                        setPlayImg();
                        ItemHomeAudioView.this.entity.curState = AudioPlayer.STATEPLAYING;
                    } else if (entity.curState == AudioPlayer.STATESTART) {
                        //显示动画
                        setPlayImg();
                        ItemHomeAudioView.this.entity.curState = AudioPlayer.STATESTART;
                    } else if (entity.curState == AudioPlayer.STATEFINISH) {
                        setNormalImg();
                        ItemHomeAudioView.this.entity.curState = AudioPlayer.STATEFINISH;
                    } else if (entity.curState == AudioPlayer.STATEERROR) {
                        //显示正常状态
                        setNormalImg();
                        ItemHomeAudioView.this.entity.curState = AudioPlayer.STATEERROR;
                    } else if (entity.curState == AudioPlayer.STATEPAUSE) {
                        //显示正常状态
                        setNormalImg();
                        ItemHomeAudioView.this.entity.curState = AudioPlayer.STATEPAUSE;
                    }
                }
            }
        }
    }
}
