// Stand-in for the (unserved) com.superplayer.library video player, not served by Maven Central:
// written from its callers in this tree.
package com.superplayer.library;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

/** 视频播放视图（VideoView）：顶部标题栏可显隐；支持手势时点击画面暂停/继续。视频取自服务器设置（AppConstant.toServer）。 */
public class SuperPlayer extends FrameLayout {

    /** Network-change callbacks that player screens implement. */
    public interface OnNetChangeListener {
        void onWifi();

        void onMobile();

        void onDisConnect();

        void onNoAvailable();
    }

    private final VideoView videoView;
    private final TextView title;

    public SuperPlayer(Context context) {
        this(context, null);
    }

    public SuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xff000000);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        title = new TextView(context);
        title.setTextColor(0xffffffff);
        title.setBackgroundColor(0x66000000);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public SuperPlayer setShowTopControl(boolean show) {
        title.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public SuperPlayer setSupportGesture(boolean support) {
        setOnClickListener(support ? new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        } : null);
        return this;
    }

    public void play(String url) {
        videoView.setVideoURI(Uri.parse(hg.zp.ui.app.AppConstant.toServer(url)));
        videoView.start();
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /** "fitParent" fills the player's area; anything else keeps the video at its own size, centred. */
    public void setScaleType(String scaleType) {
        int size = "fitParent".equals(scaleType) ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        videoView.setLayoutParams(new LayoutParams(size, size, Gravity.CENTER));
    }

    public void pause() {
        videoView.pause();
    }

    public void onPause() {
        pause();
    }

    /** VideoView.stopPlayback stops and also frees its MediaPlayer. */
    public void stop() {
        videoView.stopPlayback();
    }

    public void stopPlayVideo() {
        stop();
    }

    public void release() {
        stop();
    }

    /** The screen resizes the player's box on rotation; the video is measured again to fit it. */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        videoView.requestLayout();
    }
}
