// Stand-in for the (unserved) com.audioplayer.library audio player, not served by Maven Central:
// written from its callers in this tree.
package com.audioplayer.library;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;

import java.io.IOException;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 音频播放视图（MediaPlayer）：圆形封面，点击暂停/继续，可选的进度条。它是一个 View，
 * 调用方把它放进列表条目的容器里。音频与封面都取自服务器设置（AppConstant.toServer）。
 */
public class AudioPlayer extends FrameLayout {
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_LOADING = 1;
    private static final int STATUS_PLAYING = 2;
    private static final int STATUS_COMPLETED = 3;
    private static final int STATUS_PAUSE = 4;
    private static final int STATUS_ERROR = -1;

    private final CircleImageView cover;
    private final SeekBar seekBar;
    private MediaPlayer player;
    private int status = STATUS_IDLE;
    private Runnable onComplete;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (status == STATUS_PLAYING) {
                seekBar.setMax(player.getDuration());
                seekBar.setProgress(player.getCurrentPosition());
                postDelayed(this, 1000);
            }
        }
    };

    public AudioPlayer(Context context) {
        this(context, null);
    }

    public AudioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover = new CircleImageView(context);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cover.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status == STATUS_PLAYING) {
                    pause();
                } else if (status == STATUS_PAUSE) {
                    player.start();
                    status = STATUS_PLAYING;
                    post(progress);
                }
            }
        });
        seekBar = new SeekBar(context);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
                if (fromUser && (status == STATUS_PLAYING || status == STATUS_PAUSE)) {
                    player.seekTo(value);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    public void play(String url) {
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                status = STATUS_PLAYING;
                post(progress);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                status = STATUS_COMPLETED;
                if (onComplete != null) {
                    onComplete.run();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                status = STATUS_ERROR;
                return true;
            }
        });
        try {
            player.setDataSource(hg.zp.ui.app.AppConstant.toServer(url));
            player.prepareAsync();
            status = STATUS_LOADING;
        } catch (IOException e) {
            status = STATUS_ERROR;
        }
    }

    public void pause() {
        if (status == STATUS_PLAYING) {
            player.pause();
            status = STATUS_PAUSE;
        }
    }

    public void stop() {
        if (status == STATUS_PLAYING || status == STATUS_PAUSE) {
            player.stop();
            status = STATUS_IDLE;
        }
    }

    /** Stops playback and puts the progress bar back to the start. */
    public void stopPlayVideo() {
        stop();
        seekBar.setProgress(0);
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        status = STATUS_IDLE;
    }

    public boolean isPlaying() {
        return status == STATUS_PLAYING;
    }

    /** 0 idle, 1 loading, 2 playing, 3 completed, 4 paused, -1 error. */
    public int getVideoStatus() {
        return status;
    }

    public int getCurrentPosition() {
        return player != null && status != STATUS_LOADING && status != STATUS_ERROR ? player.getCurrentPosition() : 0;
    }

    public void onComplete(Runnable onComplete) {
        this.onComplete = onComplete;
    }

    /** 从当前所在的容器移除本视图，并让原条目中 id 为 viewId 的视图重新显示。 */
    public void showView(int viewId) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        parent.removeView(this);
        View row = (View) parent.getParent();
        View view = row == null ? null : row.findViewById(viewId);
        if (view != null) {
            view.setVisibility(VISIBLE);
        }
    }

    public void setPlayerCircleBg(String url) {
        Glide.with(getContext()).load(hg.zp.ui.app.AppConstant.toServer(url)).dontAnimate().into(cover);
    }

    public void IsSeekBar(boolean show) {
        seekBar.setVisibility(show ? VISIBLE : GONE);
    }
}
