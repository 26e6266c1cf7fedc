/*
 * Keeps a small overlay window above other apps while audio or text-to-speech reading plays; the
 * window has a spinning disc image, a play/pause button and a close button. The receiver
 * registered in createFloatView listens for the action hg.zp.ui.FLOAT_CD_RECEVER and takes
 * progress, play order and an AudioEntity from each broadcast. It rotates the disc, decides
 * whether to show, hide or close the window, and refreshes the button icons. onStartCommand reads
 * the show flag, the launch-source flag and the play status from each start intent and applies
 * them through showWindow and hideWindow. The hidden TextView music_status holds the button state
 * as text, "0" while playing and "1" while paused. Closing ends AudioPlayer and TTS playback,
 * clears a stored news id and stops the service.
 */
package hg.zp.ui.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.SPUtils;

import hg.zp.ui.R;
import hg.zp.ui.app.AppApplication;
import hg.zp.ui.ui.activity.news.AudioContentActivity;
import hg.zp.ui.ui.activity.news.NewsDetailActivity;
import hg.zp.ui.utils.AppStatusUtils;
import hg.zp.ui.utils.TTSUtils;
import hg.zp.ui.utils.ToastUtil;
import hg.zp.ui.widget.RotateCDView;

/**
 * 后台播放C位图悬浮视图效果工具类
 */

public class  FloatMusicService extends Service {
    /**
     * Built once in createFloatView and reused each time showWindow adds the layout back after
     * hideWindow removed it.
     */
    WindowManager.LayoutParams mWparams;
    /**
     * Static so the static getWindowManager can fill it lazily; createFloatView overwrites it with
     * the application's window service.
     */
    static android.view.WindowManager mWindowManager;

    RotateCDView mRotateView;

    ImageView mPayImgBtn;
    ImageView mCloseImgBtn;
    /**
     * Root of the overlay; showWindow, hideWindow and onDestroy check it for null before calling
     * the window manager.
     */
    LinearLayout mFloatLayout;

    public static final String IS_FLOAT_WINDOWN_SHOW_FLAG = "IS_FLOAT_WINDOWN_SHOW_FLAG";// 悬浮窗是否显示标志值
    public static final String IS_FIERST_FLOAT_WINDOWN_BY_AUDIO_CONTENT_ACTIVITY_FLAG = "IS_FIERST_FLOAT_WINDOWN_BY_AUDIO_CONTENT_ACTIVITY_FLAG";// 第一次启动浮窗标志值(是通过AudioContentActivity类启动的)
    public static final String AUDIO_PLAY_STATUS = "IS_AUDIO_PLAY_STATUS";//音频播放状态
    /**
     * Set from each start intent; showWindow does nothing while it is false, and hideWindow resets
     * it to false.
     */
    boolean isShowFlag = false;
    /**
     * "Y" once hideWindow has removed the layout, so showWindow knows it must add the view again
     * and hideWindow does not remove it twice; showWindow resets it to empty.
     */
    String isHideOption = "";
    String isFirstFloatWindByAudioContentActivityFlag = "N";// 是否第一次启动浮窗标志值（是通过AudioContentActivity类启动的）的，"Y"是，"N"不是
    /**
     * Raw AUDIO_PLAY_STATUS value from the last start intent; when it is non-empty, showWindow
     * passes it to changePayAudioStatus.
     */
    String audioPlayStatus = "";


    private ProgressRecevier mReceiver;
    /**
     * Replaced by each progress broadcast, with null when the broadcast carries none; clicks,
     * startPlay and closeFloatWiew act on whatever the last broadcast delivered.
     */
    AudioEntity audioEntity;
    int progress = 0;
    /**
     * -1 means no command yet, and startPlay skips it; the play button sets a PlayService order
     * before calling startPlay, and each broadcast overwrites it from its "order" extra.
     */
    int order = -1;

    private static final int RECEIVER_NOT_EXPORTED_FLAG = 0x4; // Context.RECEIVER_NOT_EXPORTED (API 33)
    /**
     * From this level on, the receiver is registered with the not-exported flag.
     */
    private static final int API_LEVEL_TIRAMISU = 33;

    /**
     * Pixel tolerance on each axis used by isLongPressed; a touch that moves further than this in
     * x or y is not a long press.
     */
    public static final int DISTANCE = 15;
    public static final int LONG_CLICK_TIME = 1 * 1000; // 判断长按时间

    @Override
    public void onCreate() {
        super.onCreate();
        // The view is added and then hidden at once, so it only appears after onStartCommand sets
        // isShowFlag and calls showWindow, which adds it again.
        createFloatView();
        hideWindow();
    }

    private void createFloatView() {
        mWparams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);//调用WindowManager

        //设置window type
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // From Android O on, only the overlay type may draw above other apps; older versions
            // fall back to the phone type from M and to the toast type below M.
            mWparams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            mWparams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            mWparams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }

        mWparams.format = 1;

        // 设置浮动窗口不可聚焦
        mWparams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        mWparams.gravity = Gravity.BOTTOM | Gravity.LEFT;     // 调整悬浮窗口至左下角

        // 以屏幕左下角为原点，设置x、y初始值
        mWparams.x = 31;
        // Because of the BOTTOM gravity, y is measured up from the bottom edge, so 60dp lifts the
        // disc above the lower screen edge.
        mWparams.y = DisplayUtil.dip2px(getApplication(), 60);

        // 设置悬浮窗口长宽数据
        mWparams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWparams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        LayoutInflater inflater = LayoutInflater.from(getApplication());
        // Inflated with a null parent because the window manager becomes its parent on addView.
        mFloatLayout = (LinearLayout) inflater.inflate(R.layout.activity_float_music_play, null, false);
        try {
            // addView throws when the overlay permission is missing; the error is only logged, and
            // the layout stays detached until a later showWindow adds it.
            mWindowManager.addView(mFloatLayout, mWparams);
        } catch (Exception e) {
            LogUtils.logi("mWindowManager.addView Exception" + e.getMessage());
        }

        mRotateView = (RotateCDView) mFloatLayout.findViewById(R.id.cdView);
        mPayImgBtn = (ImageView) mFloatLayout.findViewById(R.id.iv_play);
        mCloseImgBtn = (ImageView) mFloatLayout.findViewById(R.id.iv_play_close);

        mFloatLayout.setGravity(8);

        Bitmap b = BitmapFactory.decodeResource(getResources(), R.mipmap.music_controls_icon);

        mRotateView.setCdImage(b, 0.168);// 设置C位图
        mRotateView.startRoll();// 旋转C位图

        // Tapping the disc opens the page that owns the current playback; when playback is paused
        // (status "1"), the service is stopped first and stop2hideFloatMusicWinFlag is stored as
        // true.
        mRotateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TextView tv = (TextView) mFloatLayout.findViewById(R.id.music_status);
                if ("1".equals(tv.getText())) {
                    stopService(new Intent(AppApplication.getAppContext(), FloatMusicService.class));
                    Boolean stop2hideWindowFlag = true;
                    SPUtils.put(AppApplication.getAppContext(), "stop2hideFloatMusicWinFlag", stop2hideWindowFlag);
                }
                gotoAudioContentActivity(audioEntity);
            }
        });

        // Toggles play and pause. The status text, icon and close-button visibility flip together,
        // and order gets the matching PlayService command for startPlay. Example: with status "0"
        // (playing), a tap writes "1", shows the play icon and the close button, and sends the
        // pause order.
        mPayImgBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TextView tv = (TextView) mFloatLayout.findViewById(R.id.music_status);

                String value = tv.getText().toString().trim();
                if ("0".equalsIgnoreCase(value)) {
                    mCloseImgBtn.setVisibility(View.VISIBLE);
                    tv.setText("1");
                    mPayImgBtn.setImageDrawable(getResources().getDrawable(R.mipmap.music_controls_play));
                    order = PlayService.AudioOrderBroadcastReceiver.ORDERPAUSE;
                } else {
                    mCloseImgBtn.setVisibility(View.GONE);
                    tv.setText("0");
                    mPayImgBtn.setImageDrawable(getResources().getDrawable(R.mipmap.music_controls_suspended));
                    order = PlayService.AudioOrderBroadcastReceiver.ORDERPLAY;
                }
                startPlay();
            }
        });

        // Both preferences are stored as true before closeFloatWiew; onStartCommand sets
        // stop2hideWindowFlag back to false on the next start.
        mCloseImgBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Boolean stop2hideWindowFlag = true;
                SPUtils.put(AppApplication.getAppContext(), "stop2hideFloatMusicWinFlag", stop2hideWindowFlag);
                SPUtils.put(AppApplication.getAppContext(), "stop2hideWindowFlag", stop2hideWindowFlag);
                closeFloatWiew();
            }
        });

        mReceiver = new ProgressRecevier();
        IntentFilter mFilter = new IntentFilter();
        // The sender must put progress, order and a serialized AudioEntity keyed by the
        // AudioEntity class name into the intent.
        mFilter.addAction("hg.zp.ui.FLOAT_CD_RECEVER");

        if (Build.VERSION.SDK_INT >= API_LEVEL_TIRAMISU) {
            // Since API 33, a receiver for non-system broadcasts must state its export mode; this
            // flag limits it to broadcasts from the app itself.
            registerReceiver(mReceiver, mFilter, RECEIVER_NOT_EXPORTED_FLAG);
        } else {
            registerReceiver(mReceiver, mFilter);
        }
    }


    //******************** 内部类 *****************//
    public class ProgressRecevier extends BroadcastReceiver {
        /**
         * Handles every progress broadcast in this order: rotate the disc, close if the home
         * screen is on top, apply the show and hide rules, swap in the new AudioEntity, close on a
         * pause or stop order, then redraw the buttons. Each early return follows closeFloatWiew,
         * so the later steps do not run once the service is stopping.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            progress = intent.getIntExtra("progress", 0);
            // The angle follows progress before any visibility check, so the disc stays current
            // even while the window is hidden.
            setRotateAngle(progress);
            order = intent.getIntExtra("order", -1);

            // When isHome reports true, playback is ended and the service stopped rather than just
            // hidden.
            if (isHome() == true) {// 是否HOME键操作
                closeFloatWiew();
                return;
            }

            if (isShowFlag == true) {
                showWindow();

            }

            // With the flag "Y" and the audio page, or a news page that is reading an entity with
            // an id, on top, isShowFlag decides show or hide. With "Y" and neither page on top,
            // visibility stays as the step above left it. Any other flag value hides the window.
            if ("Y".equals(isFirstFloatWindByAudioContentActivityFlag)) {
                // 如果是第一次启动悬浮窗口并且是AudioContentActivity或朗读新闻、资讯时的NewsDetailActivity类打开的且当前存在其中的一个类Activity打开，设置悬浮窗口是否显示标志值
                if ((AppStatusUtils.isActivityTop(AudioContentActivity.class, FloatMusicService.this.getApplication()) || // AudioContentActivity
                        (AppStatusUtils.isActivityTop(NewsDetailActivity.class, FloatMusicService.this.getApplication()) && TTSUtils.getInstance().getAudioEntity() != null && TTSUtils.getInstance().getAudioEntity().id != null))) { // NewsDetailActivity
                    if (isShowFlag == true) {
                        showWindow();
                    } else {
                        hideWindow();
                    }
                }
            } else {
                // 打开其它界面
                hideWindow();
            }

            if (audioEntity == null) {
                audioEntity = new AudioEntity();
            }

            // getSerializableExtra returns null when the extra is absent, which the next checks
            // handle.
            audioEntity = (AudioEntity) intent.getSerializableExtra(AudioEntity.class.getName());

            // An entity with an empty id also triggers closing, but unlike a null entity,
            // processing continues below.
            if (audioEntity == null || TextUtils.isEmpty(audioEntity.id)) {
                hideWindow();
                closeFloatWiew();
            }

            if (audioEntity == null) {
                return;
            }

            if ("speechSoundPlay".equals(audioEntity.mediumFrom)) {
                if (order == PlayService.AudioOrderBroadcastReceiver.ORDERPAUSE) {
                    AudioPlayer.getInstance().pausePlay(audioEntity);
                }
            }

            // An order value of 2 closes everything except TTS reading, and the pause order closes
            // in both modes.
            if ((order == 2 && !"speechSoundPlay".equals(audioEntity.mediumFrom)) || order == PlayService.AudioOrderBroadcastReceiver.ORDERPAUSE) {
                closeFloatWiew();
                return;
            }

            // Reading mode redraws from the TTS state and other media from the AudioPlayer state;
            // both close once progress reaches 100.
            if ("speechSoundPlay".equals(audioEntity.mediumFrom)) {
                changeSpeechSoundPlayIconBtn(audioEntity.curState, progress);
            } else {
                changeIconBtn(audioEntity.curState, progress);
            }

        }
    }

    /**
     * Called from the receiver with the broadcast progress and passed straight to the disc view.
     */
    public void setRotateAngle(int progress) {
        mRotateView.rotate(progress);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Bound clients get a binder whose getService returns this instance, so they can call
        // showWindow, hideWindow and gotoAudioContentActivity directly.
        return new FloatMusicBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFloatLayout != null) {
            //移除悬浮窗口
            try {
                // Removal fails if hideWindow already detached the layout; the exception is only
                // logged.
                mWindowManager.removeView(mFloatLayout);
            } catch (Exception e) {
                LogUtils.logi("nothing view to remove");
            }
        }

        if (mReceiver != null) {
            // Unregisters the receiver created in createFloatView, so it gets no broadcasts after
            // the service ends.
            unregisterReceiver(mReceiver);
        }
    }

    public class FloatMusicBinder extends Binder {
        public FloatMusicService getService() {
            return FloatMusicService.this;
        }
    }

    // 是否长按
    boolean isLongPressed(float lastX, float lastY, float thisX,
                          float thisY, long lastDownTime, long thisEventTime) {
        // A press counts as long when the pointer stayed within DISTANCE pixels on both axes and
        // at least LONG_CLICK_TIME ms passed since the down event. Example: moving 10 px and 5 px
        // over 1200 ms gives true; moving 20 px, or releasing after 800 ms, gives false.
        float offsetX = Math.abs(thisX - lastX);
        float offsetY = Math.abs(thisY - lastY);
        long intervalTime = thisEventTime - lastDownTime;

        if (offsetX <= DISTANCE && offsetY <= DISTANCE
                && intervalTime >= LONG_CLICK_TIME) {
            return true;
        }
        return false;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start stores stop2hideWindowFlag as false, undoing the true value the close button
        // stored.
        Boolean stop2hideWindowFlag = false;
        SPUtils.put(AppApplication.getAppContext(), "stop2hideWindowFlag", stop2hideWindowFlag);

        // 如果没有显示悬浮提示权限
        if (AppStatusUtils.checkAlertWindowsPermission(getApplication()) == false
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without overlay permission on M and later, a toast explains the need, and the
            // overlay settings page for this package opens two seconds later.
            String noticeMessage = getApplication().getText(R.string.ADD_FLOAT_WINDOWN_NOTICE_INFO).toString();
            ToastUtil.getInstance().showToast(getApplication(), noticeMessage);
            Handler mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    // A service has no activity task, so the settings activity needs NEW_TASK to
                    // start.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    FloatMusicService.this.startActivity(intent);
                    return false;
                }
            });

            mHandler.sendEmptyMessageDelayed(0, 2000);
        }

        // getStrValue turns a missing or empty extra into the default, so an empty status means
        // none was sent.
        audioPlayStatus = getStrValue(intent, AUDIO_PLAY_STATUS, "");

        String mediumFrom = getStrValue(intent, "mediumFrom", "audioPlay");
        // For TTS reading, the buttons are set from the order left by the last broadcast or click:
        // order 1 shows the pause icon and hides close, and any other value shows the play icon
        // and close.
        if ("speechSoundPlay".equals(mediumFrom)) {
            if (TTSUtils.getInstance().getAudioEntity() != null) {
                TextView tv = (TextView) mFloatLayout.findViewById(R.id.music_status);
                if (order == 1) {
                    tv.setText("0");
                    mPayImgBtn.setImageDrawable(getResources().getDrawable(R.mipmap.music_controls_suspended));
                    mCloseImgBtn.setVisibility(View.GONE);
                } else {
                    tv.setText("1");
                    mPayImgBtn.setImageDrawable(getResources().getDrawable(R.mipmap.music_controls_play));
                    mCloseImgBtn.setVisibility(View.VISIBLE);
                }
            }
        }

        isShowFlag = getBooleanValue(intent, IS_FLOAT_WINDOWN_SHOW_FLAG, false);
        // 从AudioContentActivity类或朗读新闻、资讯时的NewsDetailActivity类打开的标志值
        String isFirstFloatWindByAudioContentActivityFlag = getStrValue(intent, IS_FIERST_FLOAT_WINDOWN_BY_AUDIO_CONTENT_ACTIVITY_FLAG, "N");
        // getStrValue falls back to "N", so the value is never empty and the field is replaced on
        // every start; the local variable shadows the field, hence the explicit this.
        if (!TextUtils.isEmpty(isFirstFloatWindByAudioContentActivityFlag)) {
            this.isFirstFloatWindByAudioContentActivityFlag = isFirstFloatWindByAudioContentActivityFlag;
        }

        if ("Y".equals(this.isFirstFloatWindByAudioContentActivityFlag)) {
            if (isShowFlag == true) {
                showWindow();
            } else {
                hideWindow();
            }
        } else {
            // 打开其它除AudioContentActivity类之外的界面
            hideWindow();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void LongClick() {

    }

    private void onViewClick() {

    }

    /**
     * Sends order to the player that matches the media source. TTS reading resumes on 1 or the
     * play order and pauses on 2 or the pause order. Other media go to AudioPlayer for play, pause
     * or a state check. Without an entity, or with order -1, nothing happens.
     */
    private void startPlay() {
        if (audioEntity != null && order != -1) {
            if ("speechSoundPlay".equals(audioEntity.mediumFrom)) {// 自动朗读新闻、资讯
                if (order == 1 || order == PlayService.AudioOrderBroadcastReceiver.ORDERPLAY) {
                    TTSUtils.getInstance().resume();
                } else if (order == 2 || order == PlayService.AudioOrderBroadcastReceiver.ORDERPAUSE) {
                    TTSUtils.getInstance().pause();
                }
            } else {
                if (order == PlayService.AudioOrderBroadcastReceiver.ORDERPLAY) {
                    AudioPlayer.getInstance().startPlay(audioEntity);
                } else if (order == PlayService.AudioOrderBroadcastReceiver.ORDERPAUSE) {
                    AudioPlayer.getInstance().pausePlay(audioEntity);
                } else if (order == PlayService.AudioOrderBroadcastReceiver.ORDERCURSTATE) {
                    AudioPlayer.getInstance().checkState(audioEntity);
                }
            }
        }
    }

    /**
     * Ends both playback paths whichever one is active, clears the stored firstNewsId and stops
     * the service, after which onDestroy removes the view.
     */
    private void closeFloatWiew() {
        AudioPlayer.getInstance().finish(audioEntity);// 结束音频播放

        SPUtils.put(AppApplication.getAppContext(), "firstNewsId", "");

        TTSUtils.getInstance().release();

        stopService(new Intent(AppApplication.getAppContext(), FloatMusicService.class));
    }

    /**
     * Progress of 100 or more counts as finished: the paused look is set, the service closed and
     * the entity marked STATENONE. Below that, only STATEPLAYING shows the pause icon; any other
     * state shows play and the close button. Example: STATEPLAYING at progress 40 sets "0", while
     * progress 100 closes whatever the status.
     */
    private void changeIconBtn(int status, int progress) {
        TextView tv = (TextView) mFloatLayout.findViewById(R.id.music_status);
        if (progress >= 100) {
            tv.setText("1");
            mPayImgBtn.setImageDrawable(getResources().getDrawable(R.mipmap.music_controls_play));
            mCloseImgBtn.setVisibility(View.VISIBLE);
            closeFloatWiew();

            order = PlayService.AudioOrderBroadcastReceiver.ORDERPAUSE;
            audioEntity.curState = AudioPlayer.STATENONE;
            return;
        }

        if (status == AudioPlayer.STATEPLAYING) {
            tv.setText("0");
            mPayImgBtn.setImageDrawable(getResources().getDrawable(R.mipmap.music_controls_suspended));
            mCloseImgBtn.setVisibility(View.GONE);
        } else {
            tv.setText("1");
            mPayImgBtn.setImageDrawable(getResources().getDrawable(R.mipmap.music_controls_play));
            mCloseImgBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same layout rules as changeIconBtn but driven by TTS: the playing look appears only when
     * both the entity state and TTSUtils payStatus equal 1, and at 100 order and curState copy
     * payStatus.
     */
    private void changeSpeechSoundPlayIconBtn(int status, int progress) {
        TextView tv = (TextView) mFloatLayout.findViewById(R.id.music_status);
        if (progress >= 100) {
            tv.setText("1");
            mPayImgBtn.setImageDrawable(getResources().getDrawable(R.mipmap.music_controls_play));
            mCloseImgBtn.setVisibility(View.VISIBLE);
            closeFloatWiew();

            order = TTSUtils.getInstance().payStatus;
            audioEntity.curState = TTSUtils.getInstance().payStatus;
            return;
        }

        if (status == 1 && TTSUtils.getInstance().payStatus == 1) {
            tv.setText("0");
            mPayImgBtn.setImageDrawable(getResources().getDrawable(R.mipmap.music_controls_suspended));
            mCloseImgBtn.setVisibility(View.GONE);
        } else {
            tv.setText("1");
            mPayImgBtn.setImageDrawable(getResources().getDrawable(R.mipmap.music_controls_play));
            mCloseImgBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the page for the current entity unless that page is already on top, and NEW_TASK lets
     * a service start it. Reading mode passes the id and resumepeechSoundPlay "true" to
     * NewsDetailActivity; other media pass the id with staue and position 0 to
     * AudioContentActivity.
     */
    public void gotoAudioContentActivity(AudioEntity audioEntity) {
        if (audioEntity == null) {
            return;
        }

        String mediumFrom = audioEntity.mediumFrom;
        if ("speechSoundPlay".equals(mediumFrom)) {// 自动朗读新闻、资讯
            // 启动新闻、资讯朗读窗口NewsDetailActivity
            if (AppStatusUtils.isActivityTop(NewsDetailActivity.class, getApplication()) == false && audioEntity != null) {
                Intent newIntent = new Intent(this.getApplication(), NewsDetailActivity.class);
                newIntent.putExtra("id", audioEntity.id);
                newIntent.putExtra("resumepeechSoundPlay", "true");
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(newIntent);

            }
        } else {
            // 启动播放音频内容窗口AudioContentActivity
            if (AppStatusUtils.isActivityTop(AudioContentActivity.class, getApplication()) == false && audioEntity != null) {
                Intent intent = new Intent(this.getApplication(), AudioContentActivity.class);
                intent.putExtra("id", audioEntity.id);
                intent.putExtra("staue", 0);
                intent.putExtra("position", 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        }
    }

    /**
     * 获取WindowManager，未创建时从上下文中取得
     */
    private static WindowManager getWindowManager(Context context) {
        // Filled from the given context only while null; createFloatView normally sets it first.
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        }

        return mWindowManager;
    }

    /**
     * ***********
     * 显示浮动窗口
     * *************
     */

    public void showWindow() {
        // Acts only while isShowFlag is true. Without a layout it builds one; when hideWindow
        // removed the layout ("Y"), it adds it back with the saved params, then restarts the spin.
        // Finally it applies audioPlayStatus and clears isHideOption so hideWindow can remove the
        // view again.
        if (isShowFlag == true) {
            if (mWindowManager == null || mFloatLayout == null) {
                createFloatView();// 创建悬浮窗口
            } else {
                if ("Y".equals(isHideOption)) {
                    try {
                        // 显示悬浮窗口
                        mWindowManager.addView(mFloatLayout, mWparams);
                    } catch (Exception e) {
                        LogUtils.logi("mWindowManager.addView Exception" + e.getMessage());
                    }
                }
                mRotateView.startRoll();
            }

            if (!TextUtils.isEmpty(audioPlayStatus)) {
                changePayAudioStatus(audioPlayStatus);
            }

            isShowFlag = true;
            isHideOption = "";
        }
    }

    /**
     * ***********
     * 隐藏浮动窗口
     * *************
     */

    public void hideWindow() {
        // Removes the layout once; the "Y" marker makes repeated calls do nothing until showWindow
        // adds it back, and getWindowManager fetches the manager if the static field is null.
        if (mFloatLayout != null && !"Y".equals(isHideOption)) {
            WindowManager wm = getWindowManager(getApplication());
            try {
                wm.removeView(mFloatLayout);
            } catch (Exception e) {
                LogUtils.logi("mWindowManager.removeView Exception" + e.getMessage());
            }

            // With the flag cleared, later broadcasts and showWindow calls keep the window hidden
            // until a new start intent sets it again.
            isShowFlag = false;
            isHideOption = "Y";
        }
    }

    /****************************
     * 修改音频播放状态值
     * @param audioPlayStatus 播放状态码，"N"-未播放，其它-播放中
     *********************************/
    private void changePayAudioStatus(String audioPlayStatus) {
        TextView tv = (TextView) mFloatLayout.findViewById(R.id.music_status);
        // Any value other than "N" counts as playing: for example "Y" sets "0" with the pause
        // icon, while "N" sets "1" with the play icon and the close button.
        if (!"N".equals(audioPlayStatus)) {
            tv.setText("0");
            mPayImgBtn.setImageDrawable(getResources().getDrawable(R.mipmap.music_controls_suspended));
            mCloseImgBtn.setVisibility(View.GONE);
        } else {
            tv.setText("1");
            mPayImgBtn.setImageDrawable(getResources().getDrawable(R.mipmap.music_controls_play));
            mCloseImgBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ****************
     * 当前点击的时候如果是Home键盘的时候返回true，否则，返回false
     *
     * @return true 是HOME键操作
     *********************
     */
    private boolean isHome() {
        // Any exception from AppStatusUtils.isHome is swallowed and treated as not home, so the
        // receiver carries on.
        boolean rel = false;
        try {
            rel = AppStatusUtils.isHome(getApplication());
        } catch (Exception e) {
        }
        return rel;
    }

    /**
     * *********************
     * 从意图参数里取字符串值
     *
     * @param intent       供取参数的意图
     * @param key          取值的键名
     * @param defaultValue 如取不到返回的字符串参数
     * @return 返回值
     */
    private static String getStrValue(Intent intent, String key, String defaultValue) {
        // A null or empty extra yields defaultValue. A null intent throws inside the try and also
        // falls back to the default, which becomes "" if it is empty. Example: with no extra and
        // the default "audioPlay", the result is "audioPlay".
        String value = "";
        try {
            value = intent.getStringExtra(key);
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }

        } catch (Exception e) {
            if (TextUtils.isEmpty(defaultValue)) {
                defaultValue = "";
            }

            value = defaultValue;
        }

        return value;
    }

    /**
     * *********************************
     * 从意图参数里取布尔值
     *
     * @param intent       供取参数的意图
     * @param key          取值的键名
     * @param defaultValue 如果获取不到参数返回的默认值
     * @return 返回值
     */
    private static boolean getBooleanValue(Intent intent, String key, boolean defaultValue) {
        // getBooleanExtra already returns defaultValue for a missing key; the catch covers a null
        // intent, which returns the default as well.
        boolean value = false;
        try {
            value = intent.getBooleanExtra(key, defaultValue);
        } catch (Exception e) {
            value = defaultValue;
        }

        return value;
    }
}
