/*
 * Runs one countdown at a time through a shared instance: create() cancels any running timer,
 * reports the starting time, then ticks once per second until complete(), and clean() stops it
 * without calling complete().
 */
package hg.zp.ui.utils;

import android.os.CountDownTimer;

/**
 * 倒计时: one shared countdown, shown as HH:mm:ss
 */
public class TimerUtils {
    private static TimerUtils instance = new TimerUtils();
    private CountDownTimer timer;

    public interface TimeChangeListener {
        void start(String time);

        void underWay(String time);

        void complete();
    }

    public static TimerUtils getInstance() {
        return instance;
    }

    /**
     * 从 nowTime 倒计时到 endTime
     *
     * @param endTime 结束时间(毫秒)
     * @param nowTime 当前时间(毫秒)
     */
    public void create(long endTime, long nowTime, final TimeChangeListener listener) {
        clean();
        long millis = endTime - nowTime;
        // start() is called synchronously before the timer begins, so the listener gets the
        // initial text at once.
        listener.start(format(millis));
        // When millis is zero or negative, CountDownTimer calls onFinish right away.
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.underWay(format(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                listener.complete();
            }
        };
        timer.start();
    }

    public void clean() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private static String format(long millis) {
        long seconds = millis / 1000;
        // Truncates to whole seconds, e.g. 3725999 ms is 3725 s, shown as "01:02:05"; hours past
        // 99 just widen the first field.
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
