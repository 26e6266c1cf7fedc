/*
 * Plays the video whose URL arrives in the "url" intent extra. If the player accepts it, any audio
 * recorded in the ACache under "audio" is paused by a broadcast order to PlayService, and that
 * entry is replaced with an empty AudioEntity. All players are released on pause, and the back
 * icon finishes the screen.
 */
package hg.zp.ui.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.ACache;
import com.jaydenxiao.common.commonwidget.StatusBarCompat;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import hg.zp.ui.R;
import hg.zp.ui.service.AudioEntity;
import hg.zp.ui.service.PlayService;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class VideoPlayActivity extends BaseActivity {
    @Bind(R.id.videoplayer) JCVideoPlayerStandard videoplayer;
    @Bind(R.id.commonTitle_iv_back) ImageView commonTitleIvBack;
    private String url;
    private byte[] bytes;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override public void initView() {
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.black));
        StatusBarCompat.setStatusBarDarkFont(this, false);
        url = getIntent().getStringExtra("url");
        // Only the result of setUp decides whether background audio is paused; startPlayLogic runs
        // either way.
        boolean isSetUp = videoplayer.setUp(url, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
        videoplayer.startPlayLogic();
        //解决音频和背景音乐的冲突问题
        if (isSetUp) {
            //暂停本地音乐
            ACache aCache = ACache.get(this);
            AudioEntity audio = (AudioEntity) aCache.getAsObject("audio");
            // A missing entry, or one with a null or empty id, means there is no audio to pause.
            if (audio != null && !TextUtils.isEmpty(audio.id)) {
                Intent orderIntent = new Intent();
                // The broadcast carries the pause order and the cached AudioEntity, so the
                // receiver knows which track it concerns.
                orderIntent.setAction(PlayService.AudioOrderBroadcastReceiver.ACTIONAUDIOORDER);
                orderIntent.putExtra(PlayService.AudioOrderBroadcastReceiver.ORDERAUDIO, PlayService.AudioOrderBroadcastReceiver.ORDERPAUSE);
                orderIntent.putExtra(AudioEntity.class.getName(), audio);
                sendBroadcast(orderIntent);
                //清空音频保存信息
                ACache.get(this).put("audio", new AudioEntity());
            }

        }
    }

    @Override protected void attachBaseContext(Context newBase) {
        // Wrapping the context lets the Calligraphy library apply its fonts to views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override public int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override public void initPresenter() {

    }

    @OnClick(R.id.commonTitle_iv_back) public void onClick() {
        normalFinish();
    }

    @Override public void onPause() {
        super.onPause();
        // releaseAllVideos releases every player, not just this one, each time the activity
        // pauses.
        JCVideoPlayer.releaseAllVideos();
    }
}
