/*
 * Shows the images of one story in a ViewPager, with a title for each image. The story id comes
 * from the "Id" extra. AsyncJsonFromCacheorServer reads the story JSON from a per-story cache
 * file, or downloads and caches it when the file is missing. onPostExecute turns each attachment
 * into a 640x360 resize URL and a title, appends them to the lists the pager adapter was built
 * with, then starts a timer. Every 500 ms the timer asks mHandler to notify the adapter. onDestroy
 * cancels the timer and marks the page destroyed.
 */
package hg.zp.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hg.zp.adapter.DetailViewPagerAdapter;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.custom.MyApp;
import hg.zp.obj.NewsContentBean_New;
import hg.zp.save.WriteJson2CacheFromInputStream;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SlideImgs extends Activity {

	String sContentID = "";
	int screenWidth;
	MyApp myApp;
	private ViewPager viewPager;
	private DetailViewPagerAdapter viewpagerAdapter;
	@SuppressWarnings("unused")
	private TextView tvDes;
	NewsContentBean_New imgsBean;

	/**
	 * imgUrlList and imgDesList are filled in the same loop, so index i of each belongs to the
	 * same image.
	 */
	List<String> imgUrlList = new ArrayList<String>();
	List<String> imgDesList = new ArrayList<String>();
	List<String>dataList = new ArrayList<String>();

	private Timer mTimer = null;
	/**
	 * The what code that mHandler answers by refreshing the pager.
	 */
	private final int TOAST_MSG_TIMER = 0;
	/**
	 * Lets onPostExecute skip starting the timer when the task finishes after the page was
	 * destroyed.
	 */
	private boolean mDestroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.slideimgs);

		try {
			init();
		} catch (Exception e) {
		}

	}

	public void init() {
		myApp = (MyApp) this.getApplication();
		screenWidth = myApp.getScreenWidth();
		viewPager = (ViewPager) findViewById(R.id.vp_img);
		tvDes = (TextView) findViewById(R.id.tv_des);

		// The adapter gets the still-empty lists; onPostExecute fills them later and notifies.
		viewpagerAdapter = new DetailViewPagerAdapter(SlideImgs.this,imgUrlList,screenWidth,imgDesList);
		viewPager.setAdapter(viewpagerAdapter);
		
		sContentID = getIntent().getStringExtra("Id");
		
		new AsyncJsonFromCacheorServer().execute();
		
	}

	/**
	 * Built while the activity is constructed on the main thread, so timer ticks from the Timer
	 * thread reach the adapter on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case TOAST_MSG_TIMER:
				viewpagerAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Timer(true) runs on a daemon thread. The task first fires after 1 ms and then every 500 ms
	 * until stopTimer cancels it.
	 */
	private void startTimer() {
		if (mTimer == null)
			mTimer = new Timer(true);

		mTimer.schedule(new TimerTask() {
			public void run() {
				mHandler.sendEmptyMessage(TOAST_MSG_TIMER);
			}
		}, 1, 500);
	}

	@Override
	protected void finalize() throws Throwable {
		stopTimer();
	}

	// 计时器线程持有本页面，finalize 不会到来：离开页面时停止
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDestroyed = true;
		stopTimer();
	}

	/**
	 * Nulling mTimer makes a second call do nothing and lets a later startTimer create a new
	 * Timer.
	 */
	private void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * Cache first: once SlideImgs<id>.txt exists, the story is never requested again.
	 */
	public class AsyncJsonFromCacheorServer extends
			AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				File file = new File(
						SlideImgs.this.getExternalCacheDir(), "SlideImgs"+sContentID+".txt");
				if (file.exists()) {
					
					String jsonStr = new ReadStrFromFile().getJsonStr(file);

					Gson g = new Gson();
					Type lt = new TypeToken<NewsContentBean_New>() {
					}.getType();

					imgsBean = g.fromJson(jsonStr, lt);

				} else {
					
					InputStream is = new GetInputStreamfromInternet()
							.getStream(String
									.format("http://203.0.113.17:8091/hgcms/v1/story?storyId=%1$s",
											sContentID));
					// A null stream leaves imgsBean null, so onPostExecute shows the network
					// toast.
					if (is != null) {
						new WriteJson2CacheFromInputStream()
								.writeJson2CacheFromInputStream(
										SlideImgs.this
												.getExternalCacheDir(),
										"SlideImgs"+sContentID+".txt", is);

						File SlideImgsFile = new File(
								SlideImgs.this
										.getExternalCacheDir(),
										"SlideImgs"+sContentID+".txt");
						String jsonStr = new ReadStrFromFile().getJsonStr(SlideImgsFile);

						Gson g = new Gson();
						Type lt = new TypeToken<NewsContentBean_New>() {
						}.getType();

						imgsBean = g.fromJson(jsonStr, lt);
					}
				}

			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (imgsBean != null) {
				// A null storyAttachments, or an attachment without a file hash, is skipped;
				// this method is not wrapped in a try.
				for (int i = 0; imgsBean.storyAttachments != null && i < imgsBean.storyAttachments.size(); i++) {
					if (imgsBean.storyAttachments.get(i).list_file_sha1 == null)
						continue;
					// An attachment whose list_file_sha1 is abc gives
					// .../resize/abc?m=fit&w=640&h=360.
					imgUrlList
							.add(String
									.format("http://203.0.113.152:18010/ufile/imgsrv/resize/%1$s?m=fit&w=%2$s&h=%3$s",
											imgsBean.storyAttachments
													.get(i).list_file_sha1
													.toString(), "640", "360"));
					// A null title becomes "" so the two lists stay the same length.
					imgDesList
							.add(imgsBean.storyAttachments
													.get(i).main_title == null ? "" : imgsBean.storyAttachments
													.get(i).main_title
													.toString());
				}

				viewpagerAdapter.notifyDataSetChanged();
				if (!mDestroyed)
					startTimer();
			}else{
				// Shown whenever imgsBean is null, whether the download or the parse failed.
				Toast toast = Toast.makeText(SlideImgs.this, "请检查网络连接",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}
}
