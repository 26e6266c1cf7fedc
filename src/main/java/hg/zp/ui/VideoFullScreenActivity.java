/*
 * Plays one story's video. onCreate sizes the player container and reads the story id from the
 * "sContentID" extra, then requests the story JSON through HttpRequest with this activity as
 * callback. onSucess passes the body to showUI, which parses it and builds the mp4 address from
 * the first attachment. Only then does initPlayer find and start the player, so player stays null
 * until a request succeeds and each lifecycle method checks it. Orientation changes go to the
 * player, and the container height is recomputed.
 */
package hg.zp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.superplayer.library.SuperPlayer;
import com.superplayer.library.utils.SuperPlayerUtils;

import hg.zp.bean.NewsContentBean_New;
import hg.zp.interfaces.OnRequestListener;
import hg.zp.utils.HttpRequest;

import java.lang.reflect.Type;

import org.xutils.http.HttpMethod;

public class VideoFullScreenActivity extends Activity implements SuperPlayer.OnNetChangeListener,OnRequestListener {

    String url;
    String sContentID2 = "";
    String pause;
    public SuperPlayer player;
    /**
     * Request code passed to HttpRequest and matched in onSucess and onFail; it is the only code
     * this activity uses.
     */
    private final int NEWSCONTENT_REQUESTCODE = 0;
    private String info;
    private String title;
    Context context;
    RelativeLayout rl;
    NewsContentBean_New bean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.videofullscreen);
        context=this;
		rl=(RelativeLayout)findViewById(R.id.rl);
		RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)rl.getLayoutParams();
		// Height is the screen width times 0.5652, truncated: a width of 1080 gives 610.
		layoutParams.height=(int) (SuperPlayerUtils.getScreenWidth(this)*0.5652f);
		rl.setLayoutParams(layoutParams);
		// Both extras are read through getSerializable, which also returns a String put with
		// putExtra. A missing "pause" extra leaves pause null, and the video plays.
		sContentID2=(String) getIntent().getExtras().getSerializable("sContentID");
		pause=(String) getIntent().getExtras().getSerializable("pause");
		getRequest(0);
    }

    private void initPlayer() {
        player = (SuperPlayer) findViewById(R.id.player);
        player.setShowTopControl(true)
              .setSupportGesture(true);
        player.play(hg.zp.ui.app.AppConstant.toServer(info));
        player.setTitle(title);
        player.setScaleType("fitParent");
        // Starts paused only when the caller passed exactly the string "pause".
        if ("pause".equals(pause)) {
            player.pause();
        }
    }

    /**
	 * 请求数据
	 */
	private void getRequest(int requestCode) {
		switch (requestCode) {
		case NEWSCONTENT_REQUESTCODE:
			// storyId is set on the instance returned by intance() before the request is made; the
			// id plus ".txt" is passed as a file name.
			HttpRequest.intance().setQueryStringParameter("storyId",
					sContentID2);
			HttpRequest.intance().getRequest(
					context,
					HttpMethod.GET,
					NEWSCONTENT_REQUESTCODE,
					"http://203.0.113.10:8093/hgcms/v1/story?",
					sContentID2 + ".txt",
					VideoFullScreenActivity.this);
			break;
		default:
			break;
		}
	}
    
    @Override
	public void onSucess(int requestCode, String content) {
		switch (requestCode) {
		case NEWSCONTENT_REQUESTCODE:
			showUI(content);
			break;
		
		default:
			break;
		}

	}
    private void showUI(String content) {
    	Gson g = new Gson();
		Type lt = new TypeToken<NewsContentBean_New>() {
		}.getType();
		bean = g.fromJson(content, lt);
		title=bean.main_title;
		
		try {
			// With a null or empty attachment list the exception is swallowed and url stays unset,
			// which leads to the error toast below.
			url=bean.storyAttachments.get(0).list_file_sha1;
		} catch (Exception e) {
		}
		if (url != null&&!url.equals("")) {
			info = String.format("http://files.example/ufile/app/srv/fileext/%1$s.mp4", url);
			initPlayer();
		}else {
			Toast.makeText(context, "视频出错了", Toast.LENGTH_SHORT).show();
		}
	}
    @Override
	public void onFail(int requestCode, String content) {
		switch (requestCode) {
		case NEWSCONTENT_REQUESTCODE:
			break;
		default:
			break;
		}
	}
    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) {
            player.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // release runs only here, after stop, so the player paused in onPause or stopped in onStop
        // is kept until the activity is destroyed.
        super.onDestroy();
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            player.onConfigurationChanged(newConfig);
        }
        // Portrait restores the width-based height from onCreate; any other orientation gives the
        // container the full screen height.
        if (newConfig.orientation==Configuration.ORIENTATION_PORTRAIT) {
        	RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)rl.getLayoutParams();
    		layoutParams.height=(int) (SuperPlayerUtils.getScreenWidth(this)*0.5652f);
    		rl.setLayoutParams(layoutParams);
        }else {
        	RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)rl.getLayoutParams();
    		layoutParams.height=SuperPlayerUtils.getScreenHeight(this);
    		rl.setLayoutParams(layoutParams);
		}
    }

    @Override
    public void onWifi() {
        Toast.makeText(this, "当前网络环境是WIFI", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMobile() {
        Toast.makeText(this, "当前网络环境是手机网络", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDisConnect() {
        Toast.makeText(this, "网络链接断开", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNoAvailable() {
        Toast.makeText(this, "无网络链接", Toast.LENGTH_SHORT).show();
    }
}
