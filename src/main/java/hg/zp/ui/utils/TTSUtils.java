/*
 * A process-wide singleton that reads news text aloud through the com.iflytek.cloud
 * SpeechSynthesizer, keeping a shared AudioEntity and an icon ImageView in step with playback.
 * init must run before speak: it creates the synthesizer and the entity, and onInit later sets
 * isInitSuccess. speak splits the text into chunks of at most 4000 characters and starts the first
 * one. Each error-free onCompleted starts the next chunk until the last, after which release
 * destroys the synthesizer. Progress is rescaled across chunks and broadcast with the
 * FLOAT_CD_RECEVER intent.
 */
package hg.zp.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.jaydenxiao.common.commonutils.ACache;
import com.jaydenxiao.common.commonutils.SPUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import hg.zp.ui.R;
import hg.zp.ui.app.AppApplication;
import hg.zp.ui.service.AudioEntity;
import hg.zp.ui.service.AudioPlayer;
import hg.zp.ui.service.FloatMusicService;

public class TTSUtils implements InitListener, SynthesizerListener {
    /**
     * volatile works with the double-checked lock in getInstance, so one instance is created and
     * other threads see it fully constructed.
     */
    private static volatile TTSUtils instance;
    public SpeechSynthesizer mTts;
    /**
     * A single Intent is reused for every broadcast, and each send overwrites its progress, order
     * and entity extras.
     */
    private Intent intentFloat = new Intent("hg.zp.ui.FLOAT_CD_RECEVER");
    private ImageView iconImgView;
    //0表示未开始，1开始播放，2暂停播放，-1停止或播放结束
    public int payStatus = 0;
    /**
     * Set to true by onInit when the synthesizer reports code 0.
     */
    public boolean isInitSuccess = false;
    public String newsId;
    public String newsContent;
    private AudioEntity audioEntity;
    /**
     * The 1-based number of the chunk being spoken; contentArrary[playContetNum - 1] is that
     * chunk.
     */
    int playContetNum = 1;

    /**
     * Maximum number of characters per synthesis request; longer text is split into chunks of this
     * size.
     */
    int LIMIT_PLAY_MAX_SIZE = 4000;

    String[] contentArrary;

    /**
     * The progress percent reached when the current chunk started. onCompleted copies curPos into
     * it, so the next chunk's progress builds on it.
     */
    float percentLimitTemp = 0;

    /**
     * Set when onCompleted handles an error-free finish. The delayed check in onSpeakProgress
     * calls onCompleted itself only while this is still false.
     */
    boolean finishPalyFlag = false;

    public static TTSUtils getInstance() {
        if (instance == null) {
            synchronized (TTSUtils.class) {
                if (instance == null) {
                    instance = new TTSUtils();
                }
            }
        }
        return instance;
    }

    public void init(ImageView iconImgView) {
        this.iconImgView = iconImgView;
        init();
    }

    public void init() {
        // Creates a fresh AudioEntity and synthesizer. This object is passed as the InitListener
        // here, and as the SynthesizerListener in speak and onCompleted.
        audioEntity = new AudioEntity();
        audioEntity.mediumFrom = "speechSoundPlay";
        payStatus = 0;
        // 初始化合成对象
        mTts = SpeechSynthesizer.createSynthesizer(AppApplication.getAppContext(), TTSUtils.this);
        mTts.setParameter("params", null);
        mTts.setParameter("engine_type", "cloud");
        mTts.setParameter("voice_name", "x_wanshu");
        mTts.setParameter("speed", "50");
        mTts.setParameter("pitch", "50");
        mTts.setParameter("volume", "100");
        mTts.setParameter("stream_type", "3");
        mTts.setParameter("request_audio_focus", "true");
    }

    public void speak(String idString, String contentString, ImageView iconImgView) {
        if (iconImgView != null) {
            this.iconImgView = iconImgView;
        }
        // Chunk state is reset and the new id and text are recorded before the empty check. An
        // empty text therefore returns with that state cleared, but leaves any current speech
        // running.
        percentLimitTemp = 0;
        playContetNum = 1;
        contentArrary = null;
        finishPalyFlag = false;
        newsId = idString;
        newsContent = contentString;
        // audioEntity is created by init, so init must have run before the first speak.
        audioEntity.id = idString;
        audioEntity.source = contentString;
        if (TextUtils.isEmpty(audioEntity.source)) {
            return;
        }
        // The chunk count is rounded up: 9500 characters gives ceil(2.375) = 3 chunks.
        int LenthTemp = (int) Math.ceil(audioEntity.source.length() / (double) LIMIT_PLAY_MAX_SIZE);
        int firstChunkEnd = LIMIT_PLAY_MAX_SIZE;
        if (audioEntity.source.length() <= LIMIT_PLAY_MAX_SIZE) {
            firstChunkEnd = audioEntity.source.length();
        }
        // contentArrary was set to null above, so a new array is allocated here on every call.
        if (contentArrary == null || contentArrary.length == 0 || contentArrary.length != LenthTemp) {
            contentArrary = new String[LenthTemp];
        }
        int frontN = 0;
        // Chunks are cut at fixed offsets. For 9500 characters, chunk 0 covers 0-4000, chunk 1
        // covers 4000-8000 and the last covers 8000-9500. frontN advances by 4000 per chunk,
        // because every chunk before the last has exactly that length.
        for (int k = 0; k < contentArrary.length; k++) {
            if (k == 0) {
                contentArrary[k] = audioEntity.source.substring(frontN, firstChunkEnd);
            } else if (k == contentArrary.length - 1) {
                contentArrary[k] = audioEntity.source.substring(frontN, audioEntity.source.length());
            } else {
                contentArrary[k] = audioEntity.source.substring(frontN, frontN + LIMIT_PLAY_MAX_SIZE);
            }
            frontN += k == 0 ? contentArrary[k].length() : contentArrary[k - 1].length();
        }
        audioEntity.mediumFrom = "speechSoundPlay";
        // Until onInit has succeeded, speak only calls init again and nothing is spoken; speak has
        // to be called again afterwards.
        if (isInitSuccess) {
            // Speech that is already running is stopped first, so the previous text and the new
            // one never overlap.
            if (mTts.isSpeaking()) {
                stop();
            }
            payStatus = 1;
            audioEntity.curState = 1;
            // Stops competing playback, a playing video and the AudioPlayer, before speech starts.
            initeMdiaPlayStatus(payStatus);
            // Only the first chunk is started here; onCompleted chains the rest.
            mTts.startSpeaking(contentArrary[0], TTSUtils.this);
            AppStatusUtils.setPlayImgAsGif(AppApplication.getAppContext(), this.iconImgView, R.mipmap.news_details_page_sound_waveform);
        } else {
            init();
        }
    }

    public void stop() {
        // Stops synthesis and marks the state -1, but unlike release it keeps the synthesizer and
        // contentArrary.
        mTts.stopSpeaking();
        payStatus = -1;
        audioEntity.curState = -1;
        percentLimitTemp = 0;
        playContetNum = 1;
        AppStatusUtils.setNormalImg(AppApplication.getAppContext(), iconImgView, R.mipmap.news_details_page);
    }

    @Override
    public void onInit(int i) {
        if (i == 0) {
            isInitSuccess = true;
        }
    }

    @Override
    public void onSpeakBegin() {

    }

    @Override
    public void onSpeakPaused() {
        payStatus = 2;
    }

    @Override
    public void onSpeakResumed() {
        payStatus = 1;
        AppStatusUtils.setPlayImgAsGif(AppApplication.getAppContext(), iconImgView, R.mipmap.news_details_page_sound_waveform);
    }

    @Override
    public void onBufferProgress(int i, int i1, int i2, String s) {

    }

    @Override
    public void onSpeakProgress(int i, int i1, int i2) {
        int tempi = i;
        if (contentArrary.length > 1) {
            // With several chunks, each chunk covers 1/n of the total, using integer division. For
            // 3 chunks, 60% into chunk 2 with a base of 33 gives 33 + 60/3 = 53.
            tempi = (int) (percentLimitTemp + (i / contentArrary.length));
        }
        // Progress of 96 or more counts as finished: the status becomes -1 and 100 is reported.
        if (tempi >= 96) {
            payStatus = -1;
            tempi = 100;
        }
        if (payStatus == 2) {
            AppStatusUtils.setNormalImg(AppApplication.getAppContext(), iconImgView, R.mipmap.news_details_page);
        }
        audioEntity.mediumFrom = "speechSoundPlay";
        audioEntity.curPos = tempi;

        intentFloat.putExtra("progress", tempi);
        intentFloat.putExtra("order", payStatus);
        intentFloat.putExtra(AudioEntity.class.getName(), audioEntity);
        AppApplication.getAppContext().sendBroadcast(intentFloat);
        // At 100, a check runs one second later. If onCompleted has not yet run, it is called with
        // no error to advance or finish. new Handler() binds to the calling thread's Looper, so
        // this callback's thread needs one.
        if (tempi == 100) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!finishPalyFlag && contentArrary != null) {
                        onCompleted(null);
                    }
                }
            }, 1000);

        }
    }

    @Override
    public void onCompleted(SpeechError speechError) {
        // Only an error-free completion advances; with an error, the state stays as it is.
        if (speechError == null) {
            finishPalyFlag = true;
            // The last reported progress becomes the base for the next chunk's percentages.
            percentLimitTemp = audioEntity.curPos;
            boolean isLast = false;
            // Because playContetNum starts at 1, every path breaks on the first pass. For 3
            // chunks, the first completion starts chunk 2 and the second starts chunk 3. The third
            // finds no next chunk and sets isLast. A single chunk sets isLast on its first
            // completion.
            while (true) {
                if (contentArrary == null) {
                    break;
                }
                if (playContetNum > contentArrary.length) {
                    break;
                }
                boolean reachedEnd = false;
                if (playContetNum < contentArrary.length) {
                    playContetNum = playContetNum + 1;
                    mTts.startSpeaking(contentArrary[playContetNum - 1], TTSUtils.this);
                } else {
                    reachedEnd = true;
                }
                if ((playContetNum == 1 && contentArrary.length == 1)
                        || (playContetNum != 1 && contentArrary.length != 1)) {
                    if ((playContetNum == 1 && contentArrary.length == 1 && playContetNum == contentArrary.length)
                            || (playContetNum != 1 && contentArrary.length != 1 && reachedEnd
                            && playContetNum == contentArrary.length)) {
                        isLast = true;
                    }
                    break;
                }
            }
            // After the final chunk, or when there are no chunks, release stops and destroys the
            // synthesizer and resets the state. The else branch resets the state when mTts is
            // null.
            if (isLast || contentArrary == null) {
                if (mTts != null) {
                    release();
                } else {
                    audioEntity = new AudioEntity();
                    audioEntity.mediumFrom = "speechSoundPlay";
                    payStatus = -1;
                    percentLimitTemp = 0;
                    playContetNum = 1;
                    contentArrary = null;
                    AppStatusUtils.setNormalImg(AppApplication.getAppContext(), iconImgView, R.mipmap.news_details_page);
                }
            }
        }
    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {

    }

    /**
     * Each pause variant pauses speech, marks status 2 and resets the icon, then starts
     * FloatMusicService if it is not running. The two-argument variant starts the service only
     * when isPause is true.
     */
    public void pause() {
        mTts.pauseSpeaking();
        payStatus = 2;
        audioEntity.mediumFrom = "speechSoundPlay";
        AppStatusUtils.setNormalImg(AppApplication.getAppContext(), iconImgView, R.mipmap.news_details_page);
        if (!AppStatusUtils.isServiceRunning(AppApplication.getAppContext(), "hg.zp.ui.service.FloatMusicService")) {
            AppApplication.getAppContext().startService(new Intent(AppApplication.getAppContext(), FloatMusicService.class));
        }
    }

    public void pause(Context context) {
        mTts.pauseSpeaking();
        payStatus = 2;
        audioEntity.mediumFrom = "speechSoundPlay";
        AppStatusUtils.setNormalImg(context, iconImgView, R.mipmap.news_details_page);
        if (!AppStatusUtils.isServiceRunning(context, "hg.zp.ui.service.FloatMusicService")) {
            AppApplication.getAppContext().startService(new Intent(context, FloatMusicService.class));
        }
    }

    public void pause(Context context, boolean isPause) {
        mTts.pauseSpeaking();
        payStatus = 2;
        audioEntity.mediumFrom = "speechSoundPlay";
        AppStatusUtils.setNormalImg(context, iconImgView, R.mipmap.news_details_page);
        if (!AppStatusUtils.isServiceRunning(context, "hg.zp.ui.service.FloatMusicService")) {
            if (isPause) {
                AppApplication.getAppContext().startService(new Intent(context, FloatMusicService.class));
            }
        }
    }

    public void resume() {
        // Resumes from a pause; onSpeakResumed also sets status 1 and the animated icon when the
        // synthesizer reports the resume.
        mTts.resumeSpeaking();
        payStatus = 1;
        audioEntity.mediumFrom = "speechSoundPlay";
        AppStatusUtils.setPlayImgAsGif(AppApplication.getAppContext(), iconImgView, R.mipmap.news_details_page_sound_waveform);
    }

    public void release() {
        // firstNewsId is cleared even when there is no synthesizer. mTts is destroyed but the
        // field keeps the reference; init replaces it with a new synthesizer.
        SPUtils.put(AppApplication.getAppContext(), "firstNewsId", "");
        if (mTts != null) {
            payStatus = -1;
            mTts.stopSpeaking();
            // 销毁合成对象
            mTts.destroy();
            percentLimitTemp = 0;
            playContetNum = 1;
            contentArrary = null;
            finishPalyFlag = false;
            audioEntity = new AudioEntity();
            AppStatusUtils.setNormalImg(AppApplication.getAppContext(), iconImgView, R.mipmap.news_details_page);
        }
    }

    public AudioEntity getAudioEntity() {
        return audioEntity;
    }

    public void setAudioEntity(AudioEntity audioEntity) {
        // A null argument is ignored, so the current entity is kept.
        if (audioEntity == null) {
            return;
        }
        this.audioEntity = audioEntity;
    }

    private void initeMdiaPlayStatus(int currentStatsu) {
        // Reads the entity cached under "audio" in ACache. For status 1 it releases a video in
        // state 2, and finishes that cached entity if the AudioPlayer is playing. For any other
        // status, it restarts the cached entity when the player is not playing and broadcasts its
        // position with order STATEPLAYING.
        AudioEntity tempEntity = (AudioEntity) ACache.get(AppApplication.getAppContext()).getAsObject("audio");
        if (currentStatsu == 1) {
            // 2为视频播放中的状态
            if (JCVideoPlayerManager.listener() != null && ((JCVideoPlayer) JCVideoPlayerManager.listener()).currentState == 2) {
                JCVideoPlayer.releaseAllVideos();
            }

            if (tempEntity != null && !TextUtils.isEmpty(tempEntity.id) && AudioPlayer.getInstance().getEntity().curState == AudioPlayer.STATEPLAYING) {
                if (tempEntity != null && !TextUtils.isEmpty(tempEntity.id) && AudioPlayer.getInstance().getEntity().curState == AudioPlayer.STATEPLAYING) {
                    AudioPlayer.getInstance().finish(tempEntity);
                }
            }
        } else {
            if (tempEntity != null && !TextUtils.isEmpty(tempEntity.id) && AudioPlayer.getInstance().getEntity().curState != AudioPlayer.STATEPLAYING) {
                AudioPlayer.getInstance().startPlay(tempEntity);
                if (AppApplication.getAppContext() != null) {
                    intentFloat.putExtra("progress", tempEntity.curPos);
                    intentFloat.putExtra("order", AudioPlayer.STATEPLAYING);
                    intentFloat.putExtra(AudioEntity.class.getName(), AudioPlayer.getInstance().getEntity());
                    AppApplication.getAppContext().sendBroadcast(intentFloat);
                }
            }
        }
    }

}
