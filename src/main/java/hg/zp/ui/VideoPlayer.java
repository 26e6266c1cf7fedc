/*
 * Plays one remote video in a title-less screen. The source comes from the "videoSrc" intent extra
 * and is turned into a URI in init. A loading dialog stays up until the VideoView reports it is
 * prepared, and then playback starts. The lifecycle methods share the view and a saved position:
 * onPause records and stops, onStart reloads the URI, and onResume seeks back.
 */
package hg.zp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import hg.zp.PublicFun;

public class VideoPlayer extends Activity implements MediaPlayer.OnErrorListener,
	MediaPlayer.OnCompletionListener,
	 MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnSeekCompleteListener,
	 MediaPlayer.OnBufferingUpdateListener,MediaPlayer.OnInfoListener,
	 MediaPlayer.OnPreparedListener{
    /**
     * Saved playback position in milliseconds, where -1 means nothing to restore; onResume resets
     * it to -1 after seeking, so each saved position is used once.
     */
    private int mPositionWhenPaused = -1;
    String videoSrc="";
    VideoView vd;
    int w=1500;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.videoview);
	videoSrc = getIntent().getStringExtra("videoSrc");
	init();
    }
    public void init(){
    	// Falls back to 1500 when no width is stored, and the view height below is w*4/5, so 1500
    	// gives 1200.
    	w=getSharedPreferences("preDisplayMetrics",0).getInt("width", 1500);
		vd=(VideoView)findViewById(R.id.vd_1);
		mUri=Uri.parse(hg.zp.ui.app.AppConstant.toServer(videoSrc));
		dialog = PublicFun.createLoadingDialog(VideoPlayer.this, "视频加载中");		
		dialog.show();
		mMediaController = new MediaController(VideoPlayer.this);
		//视频区域：高度为屏幕宽度的4/5，居中显示
		RelativeLayout.LayoutParams layout=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,w*4/5);
		layout.addRule(RelativeLayout.CENTER_IN_PARENT);
		vd.setLayoutParams(layout);
		vd.setMediaController(mMediaController);
	vd.setOnPreparedListener(this);
	vd.setOnCompletionListener(this);
    }
    
    private MediaController mMediaController;
    private Uri mUri;
    private Dialog dialog;
    @Override
    protected void onStart() {
	super.onStart();
	// Runs on every start, so playback stopped in onPause is prepared again from the URI; onStart
	// precedes onResume, so the seek targets this freshly set source.
	vd.setVideoURI(mUri);
    }

    @Override
    protected void onResume() {
	super.onResume();
	if (mPositionWhenPaused >= 0) {
	    vd.seekTo(mPositionWhenPaused);
	    mPositionWhenPaused = -1;
	}
    }

    @Override
    protected void onPause() {
	super.onPause();
	mPositionWhenPaused = vd.getCurrentPosition();
	vd.stopPlayback();
    }

    @Override
    protected void onStop() {
	super.onStop();
    }
    @Override
    protected void onDestroy() {
	super.onDestroy();
    }
	@Override
	public void onCompletion(MediaPlayer mp) {
		
	}
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return false;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		// Alpha 0 makes the background fully transparent; the dialog shown in init is dismissed
		// only here, so it stays up until preparation finishes.
		vd.setBackgroundColor(Color.argb(0, 0, 255, 0));
		dialog.dismiss();
		vd.start();
	}
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		
	}
	@Override
	public void onSeekComplete(MediaPlayer mp) {
		
	}
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		
	}
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}
}
