/*
 * Relays audio commands from broadcasts to the AudioPlayer singleton and broadcasts playback
 * progress while audio plays. On Android O and later, onCreate creates a notification channel and
 * enters then immediately leaves the foreground. It then registers the command receiver,
 * initialises AudioPlayer with this service and submits the progress task to a single-thread
 * executor. The receiver writes the latest command into the static order field, and the progress
 * task attaches it to each progress broadcast. onDestroy unregisters the receiver, sets mDestroyed
 * so the task's loops end, stops the executor and destroys the player.
 */
package hg.zp.ui.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.jaydenxiao.common.commonutils.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 音频服务
 * 提供音频播放服务
 */
public class PlayService extends Service {

    /**
     * One intent is reused for every progress broadcast, and each tick overwrites its extras.
     */
    private Intent intentFloat = new Intent("hg.zp.ui.FLOAT_CD_RECEVER");
    private AudioOrderBroadcastReceiver receiver;
    private static final String ID = "channel_1";
    private static final String NAME = "音频服务";

    /**
     * Static so the nested static receiver can write it. It holds the last command code, and -1
     * means no command has been received.
     */
    private static int order = -1;

    //-------------------------------------------------------------------------------AudioOrderBroadcastReceiver
    public static class AudioOrderBroadcastReceiver extends BroadcastReceiver {
        public static String ACTIONAUDIOORDER = "actionaudioorder";
        public static String ORDERAUDIO = "orderaudio";
        public static int ORDERCURSTATE = 40;
        public static int ORDERPAUSE = 20;
        public static int ORDERPLAY = 10;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTIONAUDIOORDER.equals(action)) {
                AudioEntity audioEntity = (AudioEntity) intent.getSerializableExtra(AudioEntity.class.getName());
                // The code is stored before the null check, so a command with no entity still
                // changes the order reported in progress broadcasts but dispatches nothing.
                order = intent.getIntExtra(ORDERAUDIO, -1);
                if (audioEntity != null && order != -1) {
                    // Codes other than 10, 20 and 40 are stored in order but trigger no player
                    // call.
                    if (order == ORDERPLAY) {//播放该音频
                        AudioPlayer.getInstance().startPlay(audioEntity);
                    } else if (order == ORDERPAUSE) {
                        AudioPlayer.getInstance().pausePlay(audioEntity);
                    } else if (order == ORDERCURSTATE) {//检测当前状态
                        AudioPlayer.getInstance().checkState(audioEntity);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(ID, NAME, NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            Notification notification = new Notification.Builder(this, ID).build();
            // The service is started in the foreground and the notification is removed right after
            // by stopForeground(true).
            startForeground(1, notification);
            stopForeground(true);
        }

        //------------------------------------------------------------------------接收音频控制指令
        receiver = new AudioOrderBroadcastReceiver();
        IntentFilter orderFilter = new IntentFilter(AudioOrderBroadcastReceiver.ACTIONAUDIOORDER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and later the receiver is registered as not exported, so broadcasts from
            // other apps are not delivered to it.
            registerReceiver(receiver, orderFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, orderFilter);
        }
        // The player must be initialised before the progress task starts, because that task polls
        // getEntity.
        AudioPlayer.getInstance().init(this);
        //----------------------------------------------------------------------定时广播播放进度
        mProgressUpdatedListener.execute(mPublishProgressRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        mDestroyed = true;
        mProgressUpdatedListener.shutdownNow();
        AudioPlayer.getInstance().destroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A single thread means only one progress task runs at a time.
     */
    private ExecutorService mProgressUpdatedListener = Executors.newSingleThreadExecutor();

    /**
     * Volatile so the executor thread sees the flag that onDestroy sets on the main thread.
     */
    private volatile boolean mDestroyed = false;

    private Runnable mPublishProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // If no entity is loaded when the executor starts this task, it waits until one is
            // loaded or the service is destroyed.
            while (!mDestroyed && (AudioPlayer.getInstance() == null || AudioPlayer.getInstance().getEntity() == null)) {
                SystemClock.sleep(200);
            }
            if (mDestroyed) {
                return;
            }
            while (!mDestroyed) {
                try {
                    int progress = 0;
                    while (!mDestroyed) {
                        // Playback is treated as finished when the entity's state is not
                        // STATEPLAYING or progress exceeds 100. The state is then reset and the
                        // executor shut down, but this loop keeps polling until mDestroyed is set.
                        if (AudioPlayer.getInstance() == null || AudioPlayer.getInstance().getEntity().curState != AudioPlayer.STATEPLAYING || progress > 100) {
                            AudioPlayer.getInstance().getEntity().curState = AudioPlayer.STATENONE;
                            try {
                                mProgressUpdatedListener.shutdown();
                                if (!mProgressUpdatedListener.awaitTermination(1000, TimeUnit.MILLISECONDS)) {
                                    mProgressUpdatedListener.shutdownNow();
                                }
                            } catch (InterruptedException e) {
                                mProgressUpdatedListener.shutdownNow();
                            }
                            progress = 0;
                        } else {
                            // Integer percentage, for example a position of 30000 and a duration
                            // of 120000 give 30000 * 100 / 120000 = 25. A zero position or a
                            // non-positive duration gives 0.
                            progress = AudioPlayer.getInstance().getCurrentPos() != 0 && AudioPlayer.getInstance().getEntity().duration > 0 ? AudioPlayer.getInstance().getCurrentPos() * 100 / AudioPlayer.getInstance().getEntity().duration : 0;
                            intentFloat.putExtra("progress", progress);
                            intentFloat.putExtra("order", order);
                            intentFloat.putExtra(AudioEntity.class.getName(), AudioPlayer.getInstance().getEntity());
                            sendBroadcast(intentFloat);
                        }
                        // Polling every 200 ms gives about five broadcasts per second while
                        // playing.
                        SystemClock.sleep(200);
                    }
                } catch (IllegalStateException e) {
                    try {
                        AudioPlayer.getInstance().getEntity().curState = AudioPlayer.STATENONE;
                        mProgressUpdatedListener.shutdownNow();
                    } catch (Exception ex) {
                        // A failure during this cleanup is only logged, so the outer loop keeps
                        // running.
                        LogUtils.loge(ex.getMessage());
                    }
                }
            }
        }
    };
}
