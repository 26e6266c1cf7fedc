// Stand-in for fm.jiecao:jiecaovideoplayer: the served versions (4.8.x, 5.5.4) each lack members
// the code calls together (listener(), OnItemClickListener, startPlayLogic(), a boolean setUp), so
// this replacement is written from its callers in this tree.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

/** 视频播放的核心（VideoView）：同一时间只有一个播放器在播放，由 JCVideoPlayerManager 记住。 */
public abstract class JCVideoPlayer extends FrameLayout {
    public static final int SCREEN_LAYOUT_NORMAL = 0;
    protected static final int CURRENT_STATE_NORMAL = 0;
    protected static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    protected static final int CURRENT_STATE_PAUSE = 3;

    /** Told when the user taps start, just before playback begins. */
    public interface OnItemClickListener {
        void onItemClick(View v);
    }

    public int currentState = CURRENT_STATE_NORMAL;
    protected final VideoView videoView;
    private String url;
    private OnItemClickListener onItemClickListener;

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xff000000);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                setState(CURRENT_STATE_PLAYING);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                releaseAllVideos();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                releaseAllVideos();
                return true;
            }
        });
    }

    /** Shows the state in the player's controls. */
    protected abstract void onStateChanged();

    private void setState(int state) {
        currentState = state;
        onStateChanged();
    }

    /**
     * Gets the player ready for url (not yet playing). False, and nothing changed, when url is
     * empty or this player is already playing that url.
     */
    public boolean setUp(String url, int screen, Object... objects) {
        if (TextUtils.isEmpty(url) || (JCVideoPlayerManager.current == this && url.equals(this.url))) {
            return false;
        }
        if (JCVideoPlayerManager.current == this) {
            releaseAllVideos();
        }
        this.url = url;
        setState(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Starts playing the url given to setUp, stopping any other player first. */
    public void startPlayLogic() {
        if (url == null) {
            return;
        }
        if (JCVideoPlayerManager.current != this) {
            releaseAllVideos();
        }
        JCVideoPlayerManager.current = this;
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        setState(CURRENT_STATE_PREPARING);
    }

    /** The start control: play (telling the OnItemClickListener first), pause or resume. */
    protected void onClickStart(View v) {
        if (currentState == CURRENT_STATE_NORMAL) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v);
            }
            startPlayLogic();
        } else if (currentState == CURRENT_STATE_PLAYING) {
            videoView.pause();
            setState(CURRENT_STATE_PAUSE);
        } else if (currentState == CURRENT_STATE_PAUSE) {
            videoView.start();
            setState(CURRENT_STATE_PLAYING);
        }
    }

    /** Stops the playing player, if any, and puts it back to its start state. */
    public static void releaseAllVideos() {
        JCVideoPlayer player = JCVideoPlayerManager.current;
        JCVideoPlayerManager.current = null;
        if (player != null) {
            player.videoView.stopPlayback();
            player.setState(CURRENT_STATE_NORMAL);
        }
    }

    /** There is no full-screen mode to leave here, so back is never consumed. */
    public static boolean backPress() {
        return false;
    }
}
