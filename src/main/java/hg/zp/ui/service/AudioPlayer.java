/*
 * Plays one audio source at a time through a single shared MediaPlayer and reports its state to
 * the rest of the app by broadcast. The lazily built singleton holds the current AudioEntity.
 * startPlay, pausePlay, setProgress, finish and checkState compare the caller's entity with it by
 * id to decide whether to restart, resume, seek or only report. Each change writes curState into
 * an entity and sends it with action actionaudio, and while playing a timer repeats that once per
 * second. Broadcasts are skipped until init or startPlay supplies a Context.
 */
package hg.zp.ui.service;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.jaydenxiao.common.commonutils.ACache;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import hg.zp.ui.app.AppApplication;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
    //action
    public static String ACTIONAUDIO = "actionaudio";

    //所有状态
    public static int STATESTART = 100;//准备
    public static int STATEPLAYING = 200;//播放
    public static int STATEPAUSE = 300;//暂停
    public static int STATEFINISH = 500;//播放结束
    public static int STATEERROR = 600;
    /**
     * Marks an entity that is not the current one; the old entity is broadcast with it when
     * playback switches to another id.
     */
    public static int STATENONE = 700;
    /**
     * STATEPREPARE is set before asynchronous preparation and STATESTART once it completes, so a
     * receiver sees 99, then 100, then 200 on each timer tick.
     */
    public static int STATEPREPARE = 99;
    //当前实体
    private AudioEntity entity = null;

    //播放器
    public MediaPlayer mp;

    /**
     * Shared by every caller; destroy sets it back to null so the next getInstance builds a new
     * player.
     */
    private static AudioPlayer instance;

    public Context context;

    //定时器
    private Timer timer;

    public AudioEntity getEntity() {
        return entity;
    }

    public void setEntity(AudioEntity entity) {
        if (entity == null) {
            return;
        }
        this.entity = entity;
    }


    public void init(Context c) {
        this.context = c;
        if (c == null || "".equals(c)) {
            this.context = AppApplication.getAppContext();
        }
    }

    /**
     * Releases the native player and leaves mp null. Methods that use mp must not run until
     * getInstance makes a new instance.
     */
    public void destroy() {
        context = null;
        mp.reset();
        mp.release();
        mp = null;
        instance = null;
    }

    private AudioPlayer() {
        mp = new MediaPlayer();
        mp.setOnBufferingUpdateListener(this);
        mp.setOnErrorListener(this);
        mp.setOnCompletionListener(this);
        entity = new AudioEntity();
        timer = new Timer(true);
    }

    public static AudioPlayer getInstance() {
        synchronized (AudioPlayer.class) {
            if (instance == null) {
                instance = new AudioPlayer();
            }
        }
        return instance;
    }

    /**
     * The entity goes out as a Serializable extra keyed by the AudioEntity class name, and
     * receivers read it back with that key.
     */
    public void sendCurState(AudioEntity entity) {
        Intent audioIntent = new Intent();
        audioIntent.setAction(ACTIONAUDIO);
        audioIntent.putExtra(AudioEntity.class.getName(), entity);
        if (context != null) {
            context.sendBroadcast(audioIntent);
        }
    }

    /*************************************************
     * 播放器操作
     *************************************************/
    private void start() {
        // reset returns the player to its idle state, which setDataSource requires when a source
        // was set before.
        mp.reset();
        try {
            mp.setDataSource(entity.source);
            entity.curState = AudioPlayer.STATEPREPARE;
            sendCurState(entity);
            // Preparation runs in the background. Playback and the timer start only in onPrepared,
            // so receivers see STATEPREPARE until then.
            mp.prepareAsync();
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    entity.curState = AudioPlayer.STATESTART;
                    sendCurState(entity);
                    mp.start();
                    startNewTimer();
                }
            });
        } catch (IOException e) {
            // An unreadable source takes the same path as a player error: the timer stops,
            // STATEERROR is broadcast and the player is reset.
            onError(mp, 1, 1);
            e.printStackTrace();
        }
    }

    private void continuePlay() {
        mp.start();
        startNewTimer();
    }

    private void stop() {
    }

    private void startNewTimer() {
        // A cancelled Timer cannot schedule again, so the old one is cancelled and a fresh one is
        // made. This also keeps only one tick task running.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        timer = new Timer();
        // Fires at once and then every 1000 ms. Each tick marks the entity STATEPLAYING, copies
        // the position in milliseconds and broadcasts it.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (entity == null || mp == null) {
                    return;
                }
                entity.curState = AudioPlayer.STATEPLAYING;
                entity.curPos = mp.getCurrentPosition();
                sendCurState(entity);
            }
        }, 0, 1 * 1000);
    }

    private void pause() {
        entity.curState = AudioPlayer.STATEPAUSE;
        sendCurState(entity);
        timer.cancel();
        timer.purge();
        mp.pause();
    }

    //回调
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    /**
     * Ends playback only when finishEntity is the current one. Any other entity, or null, is
     * treated as an error on the current entity instead.
     */
    public void finish(AudioEntity finishEntity) {
        if (finishEntity != null && entity.id.equals(finishEntity.id)) {
            timer.cancel();
            timer.purge();
            finishEntity.curState = AudioPlayer.STATEFINISH;
            finishEntity.curPos = 0;
            finishEntity.duration = 0;
            sendCurState(finishEntity);
            mp.reset();
        } else {
            onError(mp, 1, 1);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        timer.cancel();
        timer.purge();
        entity.curState = AudioPlayer.STATEERROR;
        entity.curPos = 0;
        entity.duration = 0;
        sendCurState(entity);
        mp.reset();
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        timer.cancel();
        timer.purge();
        entity.curState = AudioPlayer.STATEFINISH;
        entity.curPos = 0;
        entity.duration = 0;
        sendCurState(entity);
        mp.reset();
    }

    /**
     * Only reports. It copies the current state into checkEntity when the ids match, or STATENONE
     * otherwise, and broadcasts checkEntity without touching the player. checkEntity must not be
     * null.
     */
    public void checkState(AudioEntity checkEntity) {
        //判断是否见过
        if (entity.id.equals(checkEntity.id)) {
            //见过
            checkEntity.curState = entity.curState;
        } else {
            checkEntity.curState = AudioPlayer.STATENONE;
        }
        sendCurState(checkEntity);
    }

    public void startPlay(AudioEntity startEntity) {
        if (context == null || "".equals(context)) {
            context = AppApplication.getAppContext();
        }
        // The requested entity is cached under the key audio before playback changes.
        ACache.get(context).put("audio", startEntity);
        //视频正在播放时先停掉视频
        if (JCVideoPlayerManager.listener() != null && ((JCVideoPlayer) JCVideoPlayerManager.listener()).currentState == 2) {
            // Releases video playback when the current video player's state is 2, so audio and
            // video do not play together.
            JCVideoPlayer.releaseAllVideos();
        }
        //判断是否见过
        if (entity.id.equals(startEntity.id)) {
            //见过
            //需要判断下当前音频的情况，如果有的是error 之类起播。如果是其余状态继续播
            if (startEntity.curState == AudioPlayer.STATENONE
                    || startEntity.curState == AudioPlayer.STATEERROR
                    || startEntity.curState == AudioPlayer.STATEFINISH
            ) {
                //直接起播
                entity.curState = STATENONE;
                // The state tested is the caller's copy, not entity.curState. NONE, ERROR or
                // FINISH restart the source, and anything else resumes. For example, an entity
                // sent back with STATEPAUSE resumes from its position.
                sendCurState(entity);
                entity = startEntity;
                start();
            } else {
                //继续播
                continuePlay();
            }
        } else {
            //直接起播
            entity.curState = STATENONE;
            // A different id always restarts. The previous item is broadcast as STATENONE so its
            // view resets, then the new entity becomes current.
            sendCurState(entity);
            entity = startEntity;
            start();
        }
    }

    public void pausePlay(AudioEntity pauseEntity) {
        if (entity.id.equals(pauseEntity.id)) {
            //才可以暂停
            pause();
        }
    }

    /**
     * Same branching as startPlay, except that when the source must be reloaded the seek waits
     * until preparation ends. pos is in milliseconds, as MediaPlayer.seekTo takes it.
     */
    public void setProgress(Context context,AudioEntity seekEntity, int pos) {
        ACache.get(context).put("audio", seekEntity);
        if (JCVideoPlayerManager.listener() != null && ((JCVideoPlayer) JCVideoPlayerManager.listener()).currentState == 2) {
            JCVideoPlayer.releaseAllVideos();
        }

        if (mp == null) {
            return;
        }
        if (entity.id.equals(seekEntity.id)) {
            //见过 需要判断下当前音频的情况
            if (seekEntity.curState == AudioPlayer.STATENONE
                    || seekEntity.curState == AudioPlayer.STATEERROR
                    || seekEntity.curState == AudioPlayer.STATEFINISH
            ) {
                //切换资源然后在拖动
                entity.curState = STATENONE;
                sendCurState(entity);
                entity = seekEntity;
                mp.reset();
                try {
                    mp.setDataSource(entity.source);
                    entity.curState = AudioPlayer.STATEPREPARE;
                    sendCurState(entity);
                    mp.prepareAsync();
                    mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp2) {
                            entity.curState = AudioPlayer.STATESTART;
                            sendCurState(entity);
                            mp2.start();
                            // The seek comes only after start inside onPrepared, because seekTo is
                            // not allowed before preparation completes.
                            mp2.seekTo(pos);
                            startNewTimer();
                        }
                    });
                } catch (IOException e) {
                    onError(mp, 1, 1);
                    e.printStackTrace();
                }
            } else {
                //直接拖动
                mp.seekTo(pos);
            }
        } else {
            //切换资源然后在拖动
            entity.curState = STATENONE;
            sendCurState(entity);
            entity = seekEntity;
            mp.reset();
            try {
                mp.setDataSource(entity.source);
                entity.curState = AudioPlayer.STATEPREPARE;
                sendCurState(entity);
                mp.prepareAsync();
                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp2) {
                        entity.curState = AudioPlayer.STATESTART;
                        sendCurState(entity);
                        mp2.start();
                        mp2.seekTo(pos);
                        startNewTimer();
                    }
                });
            } catch (IOException e) {
                onError(mp, 1, 1);
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 when the player is gone or getCurrentPosition throws, for example in a state where
     * the call is not allowed.
     */
    public int getCurrentPos() {
        if (mp != null) {
            try {
                return mp.getCurrentPosition();
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

}
