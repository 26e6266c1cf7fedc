/*
 * Plays one audio item on a detail screen. onCreate reads the title, date, duration and image key
 * from the launching intent, then initViews fills the labels, loads a header image sized to the
 * screen width, and wires the return, play/pause and seek controls to a single AudioPlayer. Play
 * and pause swap which of the two buttons is visible. The seek bar maps its position onto the
 * player's duration, and onDestroy stops and drops the player.
 */
package hg.zp.zz;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import hg.zp.custom.MyApp;
import hg.zp.utils.AudioPlayer;
import hg.zp.ui.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AudioContent extends Activity {
    private AudioPlayer player;
    TextView audio_tv_title, audio_tv_date, audio_tv_duration, audio_tv_playtime;
    ImageView audio_iv_return, audioList_top;
    DisplayImageOptions options;
    int w, h;
    /**
     * These are filled from intent extras in onCreate before initViews reads them; a missing extra
     * leaves its field null.
     */
    String top_text, top_image, audio_date, duration,imgUrl;
    private SeekBar musicProgress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_content);
        w = MyApp.screenWidth;
        h = MyApp.screenHeight;
        // Each image shows the article icon while loading, for an empty URI and on failure, and is
        // cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.articleico)
                .showImageForEmptyUri(R.drawable.articleico)
                .showImageOnFail(R.drawable.articleico)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        top_image=getIntent().getStringExtra("image");
        top_text=getIntent().getStringExtra("title");
        audio_date=getIntent().getStringExtra("date");
        duration=getIntent().getStringExtra("duration");
        initViews();
    }

    private void initViews() {
        audio_tv_title=(TextView)findViewById(R.id.audio_content_tv_title);
        audio_tv_title.setText(top_text);
        audio_tv_date=(TextView)findViewById(R.id.audio_content_tv_date);
        audio_tv_date.setText(audio_date);
        audio_tv_duration=(TextView)findViewById(R.id.audio_tv_duration);
        if(duration!=""){
            audio_tv_duration.setText(duration);
        }
        audio_tv_playtime=(TextView)findViewById(R.id.audio_tv_playtime);
        audioList_top=(ImageView)findViewById(R.id.audio_content_iv_top);
        // The image key from the intent goes into the resize request with crop mode, width 400 and
        // height 225.
        imgUrl=String.format("http://203.0.113.10:18010/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",top_image,400,225);
        // imageLoader and animateFirstListener are fields declared further down, but their
        // initializers run at construction, before onCreate, so both are already set here.
        imageLoader.displayImage(imgUrl, audioList_top, options, animateFirstListener);
        ViewGroup.LayoutParams params=audioList_top.getLayoutParams();
        params.width=w;
        // Height keeps a 16:9 ratio of the screen width; for example, width 1080 gives 1080*9/16 =
        // 607 in integer math.
        params.height=(params.width)*9/16;
        audioList_top.setLayoutParams(params);

        audio_iv_return=(ImageView)findViewById(R.id.audio_iv_return);
        audio_iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // One listener serves both buttons and tells them apart by view id.
        ButtonClickListener listener = new ButtonClickListener();
        audio_play=(ImageView)findViewById(R.id.audiocontent_iv_play);
        audio_play.setOnClickListener(listener);
        audio_pause=(ImageView)findViewById(R.id.audio_iv_pause);
        audio_pause.setOnClickListener(listener);
        musicProgress = (SeekBar) this.findViewById(R.id.music_progress);
        // The player is given the seek bar and the play-time label. The seek listener below reads
        // player.mediaPlayer, so the player must exist before that listener is attached.
        player = new AudioPlayer(musicProgress, audio_tv_playtime);
        musicProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping here ends playback together with the activity, and clearing the field drops the
        // reference.
        if(player!=null){
            player.stop();
            player=null;
        }
    }

    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Fades an image in over 500 ms only the first time its URI finishes loading. The static
     * synchronized list is shared by every listener in the process, so later loads of the same URI
     * appear without animation; a null bitmap is not recorded.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    ImageLoader imageLoader =  ImageLoader.getInstance();

    private ImageView audio_play, audio_pause;

    private final class ButtonClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.audiocontent_iv_play:
                    // Hiding play and showing pause keeps exactly one of the two buttons visible.
                    audio_play.setVisibility(View.GONE);
                    audio_pause.setVisibility(View.VISIBLE);
                    // playUrl runs on a new thread so the UI thread is not blocked while the
                    // stream is opened; each play tap starts another thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            player.playUrl("http://sc1.111ttt.com/2016/1/12/10/205101300290.mp3");
                        }
                    }).start();
                    break;
                case R.id.audio_iv_pause:
                    audio_play.setVisibility(View.VISIBLE);
                    audio_pause.setVisibility(View.GONE);
                    player.pause();
                    break;
                default:
                    break;
            }

        }
    }


    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener{

        int progress;
        /**
         * Scales the bar position by the player's duration. For example, progress 50 of max 100
         * with duration 200000 stores 100000. It runs for every change, whether or not the user
         * made it, and only stores the value.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            //当滚动条的值改变时，这里可以要用应用
            this.progress = progress * player.mediaPlayer.getDuration()
                    / seekBar.getMax();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        /**
         * The seek happens once, when the finger lifts, using the last value stored by
         * onProgressChanged.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            //当用户滚动结束时，同步播放器的播放位置
            player.mediaPlayer.seekTo(progress);
        }

    }

}
