/*
 * Startup screen: it first prepares local tables and push registration, then a background task
 * fetches the channel list, the ad switch and the start-ad list into the external cache directory
 * and downloads missing ad images into a jgz_ad folder. When that task ends, a first launch shows
 * a three-page guide pager. Otherwise a delayed message drives the handler: GO_HOME either opens
 * MainActivity or shows the first ad with a countdown, MIDDLE then finishes or swaps to the second
 * ad, and GO_AD2 finishes. The skip button and onDestroy both clear pending messages, timers and
 * the task, so later messages cannot start MainActivity again.
 */
package hg.zp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.message.PushAgent;
import com.umeng.socialize.utils.Log;

import hg.zp.adapter.ViewPagerAdapter_Guide;
import hg.zp.bean.ConfigBean;
import hg.zp.bean.TopicBean;
import hg.zp.custom.MyApp;
import hg.zp.db.DbHelper;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.InputStream2String;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.utils.WriteJson2CacheFromInputStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 欢迎
 */
@SuppressLint("HandlerLeak")
public class Loading extends Activity implements ViewPager.OnPageChangeListener {
	/**
	 * Static reference set in onCreate before initDb, which passes it to DbHelper.
	 */
	public static Context mContext;
	public static int deviceWidth = 0;
	public static int deviceHeight = 0;
	public static int imgHeight = 0;
	private PushAgent mPushAgent;
	private RelativeLayout rlStart;
	private RelativeLayout rlGuide;
	private ViewPager vp;
	private ViewPagerAdapter_Guide vpAdapter;
	private List<View> views;
	private SharedPreferences preferences;
	private Toast toast;
	private MyApp myApp;
	private GetJson GetXmlTask;
	private LinearLayout ll_Loading;
	/**
	 * Created here so the skip button can cancel it even before GO_HOME replaces it with a fresh
	 * Timer.
	 */
	private Timer timerLeap = new Timer();
	private TimerTask timerleaptask = null;
	private TextView sSecondsTV;
	/**
	 * Countdown shown in sSecondsTV; loadData replaces the default 3 with imgCounts * 2 + 2 when
	 * the ad list is non-empty.
	 */
	private int sSeconds = 3;
	private DbHelper dbHelper;
	private LinearLayout ll_leap;
	private static final int DAOJISHI = 321;
	private static final int GO_AD2 = 1002;
	private static final int GO_HOME = 1001;
	private static final int MIDDLE = 1003;
	/**
	 * Defaults to 1, so MIDDLE goes straight to MainActivity when no ad list was parsed.
	 */
	private int imgCounts = 1;
	/**
	 * Written on GetJson's background thread and read by the handler only after onPostExecute; it
	 * stays false, which skips ads, unless the start response says "true".
	 */
	private boolean isAdEnable;
	private final int NetworkError = 1;
	/**
	 * Reset to false when the ad is shown and set to true when it is tapped.
	 */
	public static boolean adFlag;
	public static String sCity = "";
	private Bitmap bm_ad = null;
	private Bitmap bm_ad2 = null;
	private boolean isFirstIn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.loading);
		this.mContext = this;
		// Must be assigned before initWidget, which reads isFirstIn from it.
		preferences = getSharedPreferences("pre_load", Activity.MODE_PRIVATE);
		// Runs after mContext is set, because initDb builds DbHelper from it.
		initDb();
		initYouMeng();
		try {
			// initWidget runs before the task starts, because onPostExecute relies on isFirstIn
			// and the views it finds; any exception from either call is ignored.
			initWidget();
			init();
		} catch (Exception e) {
		}
	}

	// 初始化
	public void init() {
		try {
			// Kept in a field so the skip button and onDestroy can cancel it; an AsyncTask
			// instance can be executed only once.
			GetXmlTask = new GetJson();
			GetXmlTask.execute();
		} catch (Exception e) {
		}
	}

	// 初始化控件
	public void initWidget() {
		// 屏幕宽高
		DisplayMetrics DM = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(DM);
		int width = DM.widthPixels;
		int height = DM.heightPixels;
		Log.i("dm", "屏幕宽度=" + width + "  height=" + height);
		myApp = (MyApp) getApplication();
		myApp.setScreenWidth(width);
		myApp.setScreenHeight(height);
		// Screen size is also persisted under "width" and "height" in the preDisplayMetrics
		// preferences, committed synchronously.
		SharedPreferences pre_DisplayMetrics = getSharedPreferences(
				"preDisplayMetrics", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre_DisplayMetrics.edit();
		editor.putInt("width", width);
		editor.putInt("height", height);
		editor.commit();
		sSecondsTV = (TextView) findViewById(R.id.sSeconds_tv);
		ll_leap = (LinearLayout) findViewById(R.id.ll_leap);
		ll_leap.setOnClickListener(new View.OnClickListener() {// 跳过广告，直接进入主页
			@Override
			public void onClick(View v) {
				try {					
					// Removing every pending message and cancelling the timer and task stops a
					// queued GO_HOME, MIDDLE or GO_AD2 from calling startMainActivity again after
					// this call finishes the activity.
					mHandler.removeMessages(DAOJISHI);
					mHandler.removeMessages(GO_AD2);
					mHandler.removeMessages(GO_HOME);
					mHandler.removeMessages(MIDDLE);
					if (timerLeap != null) {
						timerLeap.cancel();
					}
					if (timerleaptask != null) {
						timerleaptask.cancel();
					}
					if (GetXmlTask != null && GetXmlTask.getStatus() != AsyncTask.Status.FINISHED) {
						GetXmlTask.cancel(true);
					}
					startMainActivity();
				} catch (Exception e) {
				}
			}
		});
		rlStart = (RelativeLayout) findViewById(R.id.rl_start);
		rlGuide = (RelativeLayout) findViewById(R.id.rl_guide);
		// Defaults to true when the key is absent, so a fresh install shows the guide instead of
		// the start view.
		isFirstIn = preferences.getBoolean("isFirstIn", true);//判断是否显示引导页
		if (isFirstIn) {
			rlGuide.setVisibility(View.VISIBLE);
			rlStart.setVisibility(View.GONE);
		}
		ll_Loading = (LinearLayout) findViewById(R.id.ll_loading);
	}

	// 加载数据（必需）
	public void loadData() {
		// Runs on GetJson's background thread. It writes ad.txt again with the ad list, replacing
		// the start-switch response saved just before; adLink later parses this file as a list.
		InputStream inputstream_AD = null;
		try {
			inputstream_AD = new GetInputStreamfromInternet()
					.getStream("http://203.0.113.17:8093/hgcms/v1/ad?appid=1001&adType=start");
			if (inputstream_AD != null) {
				new WriteJson2CacheFromInputStream()
						.writeJson2CacheFromInputStream(getExternalCacheDir(),
								"ad.txt", inputstream_AD);
				// 获取广告图
				File fileNew = new File(getExternalCacheDir(), "ad.txt");
				String jsonStr = new ReadStrFromFile().getJsonStr(fileNew);
				List<TopicBean> imgsBeanlist = new ArrayList<TopicBean>();
				try {
					Gson g = new Gson();
					Type lt = new TypeToken<List<TopicBean>>() {
					}.getType();
					// A parse failure leaves the empty list, so no images are handled and the
					// defaults stay.
					imgsBeanlist = g.fromJson(jsonStr, lt);
				} catch (Exception e) {

				}
				if (imgsBeanlist.size() > 0) {
					InputStream inputstream_ad = null;
					imgCounts = imgsBeanlist.size();
					// Each image adds two seconds to the countdown; for example, 2 entries give
					// imgCounts 2 and sSeconds 6.
					sSeconds = imgCounts * 2 + 2;
					try {
						// 缓存广告图片：没有则下载
						for (int i = 0; i < imgsBeanlist.size(); i++) {
							// list_image serves both as the cache file name and as the download
							// key.
							String imgSha1 = imgsBeanlist.get(i).list_image;
							File file = new File(getExternalCacheDir()
									+ "/jgz_ad/" + imgSha1 + ".jpg");
							// Compares canonical paths, so an entry whose name would resolve
							// outside jgz_ad, for example one containing "../", is skipped.
							if (!isInsideDir(new File(getExternalCacheDir()
									+ "/jgz_ad"), file)) {
								continue;
							}
							// Only already cached files are decoded: index 0 into bm_ad and index
							// 1 into bm_ad2. A newly downloaded image is saved and recycled, not
							// decoded, so it appears only on a later launch.
							if (file.exists()) {
								if (i == 0) {
									bm_ad = BitmapFactory
											.decodeFile(file.toString());
								} else if (i == 1) {
									bm_ad2 = BitmapFactory
											.decodeFile(file.toString());
								}
							} else {
								inputstream_ad = new GetInputStreamfromInternet()
										.getStream(String.format(
												"http://apiufile.example/ufile/down/%1$s",
												imgsBeanlist.get(i).list_image));
								if (inputstream_ad != null) {
									Bitmap bitmap = BitmapFactory
											.decodeStream(inputstream_ad);
									/** 存入SD卡 */
									if (bitmap != null)
										saveImg2SDcard(
												String.valueOf(imgsBeanlist
														.get(i).list_image)
														+ ".jpg", bitmap);
									if (bitmap != null && !bitmap.isRecycled()) {
										// 回收
										bitmap.recycle();
									}
									// The downloaded bitmap has been written to disk and recycled,
									// so nothing here keeps it in memory.
									System.gc();
								}
							}
						}
					} catch (Exception e) {
					} finally {
						if (inputstream_ad != null) {
							try {
								inputstream_ad.close();

							} catch (Exception e) {
							}
						}
					}
				}
			}

		} catch (Exception e) {
		} finally {
			if (inputstream_AD != null) {
				try {
					inputstream_AD.close();
				} catch (Exception e) {
				}
			}
		}
	}

	// 显示广告图
	public void showAD() {
		try {
			// The whole loading layout acts as the ad's tap target, and the first ad bitmap
			// becomes its background.
			adFlag = false;
			ll_Loading.setOnClickListener(new View.OnClickListener() {// 点击广告跳转

						@Override
						public void onClick(View v) {
							adFlag = true;
							adLink();// 检查广告中的链接
						}
					});
			ll_Loading.setBackgroundDrawable(new BitmapDrawable(bm_ad));
		} catch (Exception e) {
		}

	}

	// 获取广告链接
	public void adLink() {
		File fileNew = new File(getExternalCacheDir(), "ad.txt");
		String jsonStr = new ReadStrFromFile().getJsonStr(fileNew);
		List<TopicBean> imgsBeanlist = new ArrayList<TopicBean>();
		try {
			Gson g = new Gson();
			Type lt = new TypeToken<List<TopicBean>>() {
			}.getType();
			imgsBeanlist = g.fromJson(jsonStr, lt);
			// A link is recorded only when the list has exactly one entry of type "Link"; its
			// link_url is then stored under "adUrl" in pre_load. Lists with several ads store
			// nothing.
			if (imgsBeanlist.size() == 1) {// 一张图时
				if (imgsBeanlist.get(0).ad_type.equals("Link")) {// 链接
					String sUrl = imgsBeanlist.get(0).link_url;
					preferences.edit().putString("adUrl", sUrl).commit();
				}
			}
		} catch (Exception e) {
		}

	}

	// 跳转mainactivity
	public void startMainActivity() {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		this.startActivity(intent);
		// finish removes this screen from the back stack, and the slide transition is applied
		// right after startActivity.
		this.finish();
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);		
	}

	// 定时任务
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 321:// 显示计时
				try {
					sSecondsTV.setText("　" + sSeconds + "　|");
				} catch (Exception e) {
				}
				break;
			// The timer fires immediately and then every 1000 ms, decrementing sSeconds while it
			// is above 1; starting from 6, the display shows 5, 4, 3, 2 and stops at 1.
			case 1001:// 正常进入应用，读取广告图
				if (isAdEnable) {
					try {
						timerLeap = new Timer();
						timerleaptask = new TimerTask() {
							public void run() {
								Message message = new Message();
								if (sSeconds > 1) {
									sSeconds -= 1;
									message.what = DAOJISHI;
									mHandler.sendMessage(message);
								}
							}
						};
						timerLeap.scheduleAtFixedRate(timerleaptask, 0, 1000);
					} catch (Exception e) {
					}
					ll_leap.setVisibility(View.VISIBLE);
					showAD();
					// The first ad stays for 3 s before MIDDLE decides whether a second image
					// follows.
					mHandler.sendEmptyMessageDelayed(MIDDLE, 3000);
				} else {
					ll_leap.setVisibility(View.GONE);
					startMainActivity();
				}
				break;
			case 1002:// 第二张广告图显示后进入主页
				startMainActivity();
				break;
			// With one image MainActivity opens about 3 s after GO_HOME. With two or more, bm_ad2
			// shows for another 2 s before GO_AD2; it is loaded from loading2.jpg when that file
			// exists and otherwise keeps the bitmap decoded in loadData.
			case 1003:// 按广告图数量处理
				if (imgCounts == 1) {
					startMainActivity();
				} else if (imgCounts >= 2) {
					mHandler.sendEmptyMessageDelayed(GO_AD2, 2000);// 2s后进入主页
					File file2 = new File(getExternalCacheDir()
							+ "/jgz_ad/loading2.jpg");
					if (file2.exists()) {
						bm_ad2 = BitmapFactory.decodeFile(file2.toString());
					}
					ll_Loading
							.setBackgroundDrawable(new BitmapDrawable(bm_ad2));
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 取消未完成的任务
	@Override
	protected void onDestroy() {
		try {
			if (GetXmlTask != null&& GetXmlTask.getStatus() != AsyncTask.Status.FINISHED) {
				GetXmlTask.cancel(true);
			}
			// A null token removes every pending message and callback of this handler, so no
			// delayed step runs after destruction.
			mHandler.removeCallbacksAndMessages(null);
			if (timerLeap != null) {
				timerLeap.cancel();
			}
			if (timerleaptask != null) {
				timerleaptask.cancel();
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	// 保存图片到广告文件夹
	public void saveImg2SDcard(String btname, Bitmap bit) {
		// 创建文件夹
		File file1 = new File(getExternalCacheDir() + "/jgz_ad");
		if (!file1.exists()) {
			file1.mkdirs();
		}
		File bitmapFile = new File(file1.toString() + "/" + btname);
		if (!isInsideDir(file1, bitmapFile)) {
			return;
		}

		// Any existing file is deleted and recreated empty, so compress writes a fresh JPEG at
		// quality 100.
		if (bitmapFile.exists()) bitmapFile.delete();

		// 若该文件不存在，则创建一个新文件
		if (!bitmapFile.exists()) {
			try {
				bitmapFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// 将bitmap存为jpg文件
		try {
			FileOutputStream fos = new FileOutputStream(bitmapFile);
			bit.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 判断文件是否位于指定文件夹内
	private boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String path = file.getCanonicalPath();
			// Appending the separator stops a sibling such as "jgz_ad2" from matching the prefix;
			// the directory itself is also rejected. A path that cannot be resolved counts as
			// outside.
			return path.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	// 弹出网络检查
	public void toastFun() {
		// Kept in a field, shown centred with the checknet string.
		toast = Toast.makeText(this, getString(R.string.checknet),
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	// 第一次安装显示引导页
	@SuppressLint("InflateParams")
	public void showGuid() {
		// 显示引导页
		rlGuide.setVisibility(View.VISIBLE);
		rlStart.setVisibility(View.GONE);
		// The three guide pages are inflated with no parent and handed to ViewPagerAdapter_Guide
		// together with this activity.
		LayoutInflater inflater = LayoutInflater.from(this);
		views = new ArrayList<View>();
		try {
			views.add(inflater.inflate(R.layout.what_new_one, null));
			views.add(inflater.inflate(R.layout.what_new_two, null));
			views.add(inflater.inflate(R.layout.what_new_three, null));
		} catch (Exception e) {
		}
		vpAdapter = new ViewPagerAdapter_Guide(views, this);
		vp = (ViewPager) findViewById(R.id.viewpager);
		vp.setAdapter(vpAdapter);
		vp.setOnPageChangeListener(this);
	}

	/**
	 * Fetches in a fixed order on one background thread: channels into columnName.txt, then the
	 * start switch, then loadData for the ad list and images. onPostExecute then picks the guide
	 * or the timed ad path.
	 */
	public class GetJson extends AsyncTask<Void, Integer, Void> {

		InputStream inputstream_Column = null;
		InputStream inputstream_Ad = null;

		@Override
		protected Void doInBackground(Void... params) {
			// 读取栏目
			try {
				inputstream_Column = new GetInputStreamfromInternet()
						.getStream("http://203.0.113.17:8093/hgcms/v1/channel?appid=1001");
				if (inputstream_Column != null) {
					new WriteJson2CacheFromInputStream()
							.writeJson2CacheFromInputStream(
									getExternalCacheDir(), "columnName.txt",
									inputstream_Column);
				} else {
					// A null stream is reported through publishProgress, so the network toast is
					// shown on the UI thread in onProgressUpdate.
					publishProgress(NetworkError);
				}
			} catch (Exception e) {
			} finally {
				if (inputstream_Column != null) {
					try {
						inputstream_Column.close();
					} catch (Exception e) {
					}
				}
			}
			
			//读取应用是否显示广告页
			try {
					inputstream_Ad = new GetInputStreamfromInternet().getStream(
							"http://203.0.113.17:8093/hgcms/v1/start?appId=1001");
					if (inputstream_Ad != null) {
						new WriteJson2CacheFromInputStream()
						.writeJson2CacheFromInputStream(
								getExternalCacheDir(), "ad.txt",
								inputstream_Ad);
						File fileNew = new File(getExternalCacheDir(), "ad.txt");
						String jsonStr = new ReadStrFromFile().getJsonStr(fileNew);
						Gson g = new Gson();
						// The start response is parsed as a single TopicBean, and is_enable is
						// compared as the string "true". A missing stream, a null bean or a parse
						// error leaves isAdEnable unchanged.
						Type lt = new TypeToken<TopicBean>() {}.getType();
						TopicBean bean = g.fromJson(jsonStr, lt);
						if(bean!=null){
							if (bean.is_enable.equals("true")) {
								isAdEnable = true;
							} else {
								isAdEnable = false;
							}
						}
					}
				} catch (Exception e) {
				}  finally {
					if (inputstream_Ad != null) {
						try {
							inputstream_Ad.close();
						} catch (Exception e) {
						}
					}
			} 
			
			// Runs even when the earlier fetches failed; loadData checks its own stream.
			loadData();// 读取广告图
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (!isFirstIn) {// 不是第一次安装 1s后进入广告页或主页
					// Waits 1 s before GO_HOME starts the ad or goes to MainActivity.
					mHandler.sendEmptyMessageDelayed(GO_HOME, 1000);
				} else {
					showGuid();// 第一次安装
				}
			} catch (Exception e) {
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			if (values[0] == NetworkError) {
				toastFun();
			}
		}

	}

	// 滑动监听
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
	}

	/**
	 * 初始化友盟
	 */
	public void initYouMeng() {
		// onAppStart is called before the registration id is read and logged.
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		String device_token = mPushAgent.getRegistrationId();
		Log.i("Loading", device_token);
	}

	/**
	 * 初始化数据库：点赞、分享、标记已读
	 */
	public void initDb() {
		try {
			dbHelper = new DbHelper(mContext);
			// Each table is created only when it is absent, so rows from earlier launches are
			// kept.
			boolean f2 = dbHelper.tabIsExist("PraiseTable");
			if (!f2) {
				dbHelper.createPraiseTable();
			}
			boolean f3 = dbHelper.tabIsExist("ShareTable");
			if (!f3) {
				dbHelper.createShareTable();
			}
			boolean f4 = dbHelper.tabIsExist("ReadTable");
			if (!f4) {
				dbHelper.createReadTable();
			}
		} catch (Exception e) {
		}
	}

	// 获取应用配置文件
	class configTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Reads the list-style configuration; its display settings are copied into pre_load
			// only when the response reports isSuccess.
			InputStream is = new GetInputStreamfromInternet()
					.getStream("http://203.0.113.17:8093/hgcms/v1/appconfig?os_type=Android&config_type=list_style");
			if (is != null) {
				try {
					String sJson = new InputStream2String().input2string(is);
					Gson g = new Gson();
					Type lt = new TypeToken<ConfigBean>() {
					}.getType();
					ConfigBean bean = g.fromJson(sJson, lt);
					if (bean.isSuccess) {
						SharedPreferences.Editor editor = preferences.edit();
						editor.putBoolean("isEnable", bean.config.is_enable);
						editor.putBoolean("isShowCommentCount",
								bean.config.is_show_comment_count);
						editor.putInt("listTitleFontSize",
								bean.config.list_title_font_size);
						editor.putInt("listAbstractFontSize",
								bean.config.list_abstract_font_size);
						editor.putInt("contentTitleFontSize",
								bean.config.content_title_font_size);
						editor.putInt("contentFontSize",
								bean.config.content_font_size);
						editor.commit();
					}
				} catch (Exception e) {
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

	}

}
