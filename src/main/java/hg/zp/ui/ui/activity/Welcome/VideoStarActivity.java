/*
 * Shows the startup ad as a video by overriding AdvertiseActivity.showAd. It hides the image view,
 * shows the VideoView and streams ad.getAds_url(). When playback finishes, or when the player
 * reports an error, it calls goMain(null). A tap on the video calls openAd, both inherited from
 * the parent.
 */
package hg.zp.ui.ui.activity.Welcome;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import hg.zp.ui.R;
import hg.zp.ui.ui.activity.AdvertiseActivity;

/**
 * 启动视频广告（apd_type "2"）：播放 "ads_list" 第一条的视频，播完、出错或点跳过进入主界面；点视频打开广告网页。
 */
public class VideoStarActivity extends AdvertiseActivity {

    @Override
    protected void showAd() {
        VideoView videoView = (VideoView) findViewById(R.id.vv_ad);
        findViewById(R.id.iv_ad).setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                goMain(null);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so the app moves straight on to the
                // main screen.
                goMain(null);
                return true;
            }
        });
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP opens the ad, so one tap triggers it once. Returning true
                // consumes the whole gesture.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    openAd();
                }
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(ad.getAds_url()));
        videoView.start();
    }
}
