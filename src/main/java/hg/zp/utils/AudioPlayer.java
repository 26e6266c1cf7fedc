/*
 * Wraps one MediaPlayer that plays server audio and keeps a SeekBar and a time label in step with
 * it. playUrl resets the player, prepares it synchronously and starts it, then runs a task every
 * second that writes to the views only while playing. Buffering events set the bar's secondary
 * progress. stop ends both the playback and the task.
 */
package hg.zp.utils;

import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import hg.zp.ui.app.AppConstant;

/**
 * 音频播放：MediaPlayer 播放网络音频，每秒更新进度条与播放时间
 */
public class AudioPlayer implements MediaPlayer.OnBufferingUpdateListener {
	public MediaPlayer mediaPlayer;
	private SeekBar skbProgress;
	private TextView tvTime;
	private Handler handler = new Handler();

	private Runnable updateTask = new Runnable() {
		@Override
		public void run() {
			if (mediaPlayer.isPlaying()) {
				int position = mediaPlayer.getCurrentPosition();
				int duration = mediaPlayer.getDuration();
				if (duration > 0) {
					// Scales the position to the bar; for example, with max 100, 30000 ms of
					// 120000 gives 25. Multiplying before dividing keeps integer precision, and
					// the duration check avoids dividing by zero before the duration is known.
					skbProgress.setProgress(skbProgress.getMax() * position / duration);
				}
				tvTime.setText(format(position));
			}
			handler.postDelayed(this, 1000);
		}
	};

	public AudioPlayer(SeekBar skbProgress, TextView tvTime) {
		this.skbProgress = skbProgress;
		this.tvTime = tvTime;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnBufferingUpdateListener(this);
	}

	/** 播放网络音频（地址发往服务器设置） */
	public void playUrl(String url) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(AppConstant.toServer(url));
			mediaPlayer.prepare();
			mediaPlayer.start();
			handler.removeCallbacks(updateTask);
			handler.post(updateTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void play() {
		mediaPlayer.start();
	}

	public void pause() {
		mediaPlayer.pause();
	}

	/** 停止播放并停止进度更新；之后仍可 playUrl */
	public void stop() {
		handler.removeCallbacks(updateTask);
		mediaPlayer.stop();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		skbProgress.setSecondaryProgress(percent * skbProgress.getMax() / 100);
	}

	private static String format(int ms) {
		int s = ms / 1000;
		return String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60);
	}
}
