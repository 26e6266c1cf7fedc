/*
 * Builds the app's main news screen as a tab host with a left slide-out menu. On start it makes
 * sure the SQLite channelTable exists, reconciles it with the channel list cached as JSON, and
 * reads back the selected channels. For each of those it starts an embedded UiHaveSlide activity,
 * whose decor view becomes a page of a ScrollViewPager while the same intent backs a tab, and two
 * listeners keep tab and page in step. The menu is moved by changing its left margin, either from
 * an edge-swipe touch handler or from ScrollTask, and several menu entries open other screens, two
 * of them after downloading data into the cache. A night mode adds a dimming overlay window
 * through WindowManager.
 */
package hg.zp.ui;

import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.MyLocationConfiguration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hg.zp.custom.AutoListView;
import hg.zp.custom.ScrollViewPager;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.bean.Channel;
import hg.zp.bean.ChannelItem;
import hg.zp.save.WriteJson2CacheFromInputStream;
import hg.zp.utils.DbHelperChannel;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class News extends TabActivity {

	private TabHost tabs = null;
	/**
	 * Channels to display: loadAllColumns replaces it with the channel list read from the cached
	 * JSON file, and init then clears and refills it from the selected database rows through
	 * searchColumn, so what it holds depends on which step last ran.
	 */
	private List<Channel> list = new ArrayList<Channel>();
	/**
	 * Rows already stored in channelTable, filled by searchAllColumn; columnCompare checks the
	 * file's channels against it.
	 */
	private List<Channel> list_allcolumns = new ArrayList<Channel>();
	private ScrollViewPager pager = null;
	private long exitTime = 0;
	LocalActivityManager manager = null;
	/**
	 * Screen width in pixels read from the preDisplayMetrics preferences, 1500 when absent; the
	 * menu geometry and the edge-swipe zone are derived from it.
	 */
	int w = 700;
	boolean flag = true;
	Typeface tf = null;
	TextView tvLeader, tvBoLan, tvPolitics;
	String sCity = "";
	private boolean blFlag = false;
	SharedPreferences preferences = null;
	private WindowManager mWindowManager;
	TextView nightTextView = null;
	TextView slidenightTextView = null;
	int offset = 0;
	/**
	 * Records the first press position of a drag; it is added only while the list is empty and
	 * cleared when a touch ends outside the menu gesture.
	 */
	List<String> test = new ArrayList<String>();
	HorizontalScrollView hScrollview;
	String fontFlag = "";
	MyPageAdapter pagerAdapter;
	List<View> listViews;
	ImageView ivHead;
	TextView tvLogin, tvReg, tvNight, tv_set, tv_nickName, tv_collect;
	private LinearLayout llReg;
	RelativeLayout llSearch;
	/**
	 * Public and static; set true while tabs are built and false once a page is selected.
	 */
	public static boolean isRefresh = true;
	/**
	 * Right limit of the menu's left margin: at 0 the menu is fully on screen.
	 */
	private int rightEdge = 0;
	private VelocityTracker mVelocityTracker;
	/** 滑动的速度 */
	private static final int SPEED = 30;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	/**
	 * 当前选中标签的左边位置
	 */
	private static int lastViewIndex = 0;
	private static final String TAG = "ChrisSlideMenu";
	private TabWidget tabWidget;
	/**
	 * menu完全显示时，留给content的宽度值。
	 */
	private int menuPadding = 320;
	private View menu;
	private View content;
	private LinearLayout.LayoutParams menuParams;
	private int screenWidth;
	/**
	 * menu最多只能滑动到的左边缘。
	 */
	private int leftEdge;

	/**
	 * menu是否完全显示出来了
	 */
	private boolean isMenuVisible;
	/**
	 * Index of the page last selected, used to put the pager back at pagerPos * w after the menu
	 * closes.
	 */
	int pagerPos = 0;
	private float xDown;
	private float xMove;
	private float xUp;
	private ImageView ivMore, ivSettings;
	// 贵州各地市
	List<String> gzList = new ArrayList<String>();
	ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
	String dir = "";
	/**
	 * Width and character count of the selected tab title, recorded by onPageSelected.
	 */
	int tablen = 80, tab_count = 2, iTab = 0;
	private SQLiteDatabase db;
	SharedPreferences pre_Set, pre_user;
	/**
	 * Static reference to this activity, assigned at the start of onCreate.
	 */
	public static Context NewsContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news);
		// 获取左滑上下文
		NewsContext = News.this;
		// The LocalActivityManager must exist and receive dispatchCreate before init calls
		// tabs.setup(manager) and starts the embedded channel activities through getView.
		manager = new LocalActivityManager(News.this, true);
		manager.dispatchCreate(savedInstanceState);
		pre_user = getSharedPreferences("preUser", MODE_PRIVATE);
		tf = Typeface.createFromAsset(getAssets(),
				getString(R.string.fontStyle));
		// 获取操作数据库的路径
		dir = getExternalCacheDir().toString();
		try {
			isRefresh = true;
			pre_Set = getSharedPreferences("preSet", MODE_PRIVATE);
			fontFlag = pre_Set.getString("font", "");

			// w is read before init because init sizes the menu and content from it.
			w = getSharedPreferences("preDisplayMetrics", MODE_PRIVATE).getInt(
					"width", 1500);
			// 初始化UI控件
			init();

			preferences = getSharedPreferences("default_night", MODE_PRIVATE);
			blFlag = preferences.getBoolean("default_night", false);
			// night() only runs after init, which creates nightTextView and fetches
			// mWindowManager; any exception during setup is swallowed, leaving the screen partly
			// built.
			if (blFlag) {
				night();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 初始化UI控件
	 */
	public void init() {
		try {
			// Ensures channelTable exists before columnCompare and searchColumn query it further
			// down.
			initchannelDb();
		} catch (Exception e) {
		}

		tabs = getTabHost();
		tabWidget = getTabWidget();
		tabs.setup(manager);
		// 获取主屏幕布局
		content = (RelativeLayout) findViewById(R.id.mainLayout);
		// 获取左滑界面布局
		menu = (RelativeLayout) findViewById(R.id.leftLayout);
		// 设置左滑界面宽度
		menuParams = (LinearLayout.LayoutParams) menu.getLayoutParams();
		// Example with w = 1080: menuPadding is 324, the menu is 756 wide and leftEdge is -756, so
		// a left margin of -756 hides the menu and 0 shows it with 324 px of content still
		// visible.
		screenWidth = w;
		menuPadding = w * 3 / 10;
		menuParams.width = screenWidth - menuPadding;
		leftEdge = -menuParams.width;
		menuParams.leftMargin = leftEdge;

		// 设置content宽度
		content.getLayoutParams().width = screenWidth;
		// 获取屏幕窗口
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		nightTextView = new TextView(this);
		slidenightTextView = new TextView(this);
		// 获取滑动控件
		hScrollview = (HorizontalScrollView) findViewById(R.id.scrollView1);
		// 获取左滑布蓝界面
		tvBoLan = (TextView) findViewById(R.id.tv_bolan);
		// 获取左滑领导界面
		tvLeader = (TextView) findViewById(R.id.tv_leader);
		// 获取政务跳转
		tvPolitics = (TextView) findViewById(R.id.tv_politics);
		tv_nickName = (TextView) findViewById(R.id.tv_nickName);
		llReg = (LinearLayout) findViewById(R.id.ll_reg);
		llSearch = (RelativeLayout) findViewById(R.id.ll_search);
		tv_set = (TextView) findViewById(R.id.tv_set);
		pager = (ScrollViewPager) findViewById(R.id.viewpager);
		// 获取左滑登录界面
		tvLogin = (TextView) findViewById(R.id.tv_login);
		// 获取左滑注册界面
		tvReg = (TextView) findViewById(R.id.tv_reg);
		// 获取左滑黑夜模式
		tvNight = (TextView) findViewById(R.id.tv_night);
		// 获取头像图标
		ivHead = (ImageView) findViewById(R.id.iv_head);
		// 获取收藏
		tv_collect = (TextView) findViewById(R.id.tv_collect);
		// 跳转到登录界面监听
		ivHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The login screen opens only while no nickname is stored; request code 1 is
				// handled in onActivityResult.
				String nickName = pre_user.getString("sNickName", "");
				if (nickName.equals("") || nickName.equals("")) {
					startActivityForResult((new Intent(News.this, Login.class)),
							1);
				}

			}
		});
		// 获取单击事件
		tvLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult((new Intent(News.this, Login.class)), 1);
			}
		});
		tvReg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent().setClass(News.this,
						MobileReg.class));
			}
		});
		tv_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(
						(new Intent(News.this, SheZhi.class)), 0);
			}
		});
		tvLeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled until leaderTask finishes its download, so repeated taps do not start
				// several tasks.
				tvLeader.setEnabled(false);
				new leaderTask().execute();
			}
		});
		// 获取政务界面
		tvPolitics.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent().setClass(News.this,
						CampaignList.class));
			}
		});
		tvNight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the stored flag rather than a field, so the toggle follows what was last
				// committed: if on, the overlay is removed, ignoring the error when it is not
				// attached; if off, it is added.
				blFlag = preferences.getBoolean("default_night", false);
				SharedPreferences.Editor editor = preferences.edit();
				if (blFlag) {
					editor.putBoolean("default_night", false);
					try {
						mWindowManager.removeView(nightTextView);
					} catch (Exception e) {
					}
				} else {
					editor.putBoolean("default_night", true);
					night();
				}
				editor.commit();
			}
		});

		llSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent().setClass(News.this, Search.class));
			}
		});
		tvBoLan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvBoLan.setEnabled(false);
				new bolanTask().execute();
			}
		});
		tv_collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent().setClass(News.this,
						CollectList.class));
			}

		});

		// 获取所有栏目
		listViews = new ArrayList<View>();
		// Order matters: columnCompare syncs channelTable with the cached channel file and leaves
		// list holding the file's channels, so list is cleared before searchColumn reloads only
		// the selected rows.
		columnCompare();
		list.clear();
		searchColumn();

		if (list.size() > 0) {
			// gzList holds the city names the local channel accepts; reFreshNews checks against it
			// too.
			gzList.add("贵阳");
			gzList.add("遵义");
			gzList.add("黔南");
			gzList.add("黔西南");
			gzList.add("黔东南");
			gzList.add("铜仁");
			gzList.add("六盘水");
			gzList.add("安顺");
			gzList.add("毕节");
			for (int i = 0; i < list.size(); i++) {

				// Tab tags are the index as a string, which onTabChangedListener parses back into
				// a pager position.
				TabHost.TabSpec spec = tabs.newTabSpec("" + i);
				Intent intent;
				// For the channel with this id the city comes from Loading.sCity normalized by
				// getCity, falling back to 贵阳 unless it matches an entry of gzList; other tabs
				// pass whatever sCity last held.
				if (list.get(i).getId().equals("10011")) {
					intent = new Intent().setClass(this, UiHaveSlide.class);
					sCity = Loading.sCity;
					sCity = getCity(sCity);
					if (sCity.equals("") || sCity == null) {
						sCity = "贵阳";
					} else {
						boolean found = false;
						for (int j = 0; j < gzList.size(); j++) {
							if (sCity.equals(gzList.get(j))) {
								found = true;
							}
						}
						if (!found) {
							sCity = "贵阳";
						}
					}

				} else {
					intent = new Intent().setClass(this, UiHaveSlide.class);
					// 开启一个新的活动实体
				}

				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("KEY", list.get(i).getId());
				intent.putExtra("sCity", sCity);
				// Each channel activity is started once here; its decor view becomes a pager page
				// while the same intent is also the tab content, so tab i and page i show the same
				// channel.
				listViews.add(getView("" + i, intent));
				spec.setIndicator(createIndicatorView(list.get(i).getName()));
				spec.setContent(intent);
				tabs.addTab(spec);
			}
			// The first tab title starts white; onTabChangedListener recolours titles later.
			tabs.setCurrentTab(0);
			((TextView) tabs.getTabWidget().getChildAt(0)
					.findViewById(R.id.tit)).setTextColor(Color.WHITE);
			tabs.setOnTabChangedListener(new onTabChangedListener());
			pager.setOnPageChangeListener(new onPageChangedListener());
			pagerAdapter = new MyPageAdapter(listViews);
			pager.setAdapter(pagerAdapter);

			w = getSharedPreferences("preDisplayMetrics", MODE_PRIVATE).getInt(
					"width", 1500);
			ivMore = ((ImageView) findViewById(R.id.ivMore));
			ivSettings = ((ImageView) findViewById(R.id.ivSettings));
			ivSettings.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivityForResult(
							(new Intent(News.this, ChannelActivity.class)), 2);
				}
			});
			ivMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closing scrolls the menu left with -SPEED and shows the stored nickname in
					// place of the register row; opening scrolls right.
					if (isMenuVisible) {
						new ScrollTask().execute(-SPEED);
						String nickName = pre_user.getString("sNickName", "");
						if (!nickName.equals("")) {
							llReg.setVisibility(View.GONE);
							tv_nickName.setVisibility(View.VISIBLE);
							tv_nickName.setText(nickName);
						}
					} else {
						new ScrollTask().execute(SPEED);
					}
				}
			});
		}
		// Handles the edge-swipe menu: a drag that began within w / 15 px of the left edge (72 px
		// when w = 1080), or any drag while the menu is open, moves the menu instead of paging.
		pager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean flag = false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					// 起点取列表记录的按下位置
					xDown = AutoListView.down;
					offset = (int) (event.getX() - xDown);
					if (test.size() == 0) {
						test.add(xDown + "");
					}
					// An xDown of 0 counts as no recorded press, so no menu drag starts.
					if (((xDown < w / 15) || isMenuVisible) && xDown != 0) {
						pager.setScanScroll(false);
						xMove = event.getRawX();
						int distanceX = (int) (xMove - xDown); // 计算手指移动的距离
						// When open, the margin follows the finger from 0, e.g. dragging 100 px
						// left gives -100; when closed it starts from leftEdge, e.g. -756 + 200 =
						// -556; both are then clamped into leftEdge..rightEdge.
						if (isMenuVisible) {
							menuParams.leftMargin = distanceX;
						} else {
							menuParams.leftMargin = leftEdge + distanceX;
						}
						if (menuParams.leftMargin < leftEdge) {
							menuParams.leftMargin = leftEdge;
						} else if (menuParams.leftMargin > rightEdge) {
							menuParams.leftMargin = rightEdge;
						}
						menu.setLayoutParams(menuParams);
					}
					break;
				case MotionEvent.ACTION_UP:
					try {
						// On release, a swipe from the edge chooses between opening and closing by
						// distance; a release elsewhere while the menu is open always closes it.
						if ((xDown < w / 15) && xDown != 0) {
							xUp = event.getRawX();
							if (wantToShowMenu()) {
								Log.i("578", "xDown=" + xDown);
								if (shouldScrollToMenu()) {
									scrollToMenu();
								} else {
									scrollToContent();
								}
							} else if (wantToShowContent()) {
								if (shouldScrollToContent()) {
									scrollToContent();
								} else {
									scrollToMenu();
								}
							}
						} else {
							if (isMenuVisible) {
								Log.i("578", "isMenuVisible=" + isMenuVisible);
								scrollToContent();
								recycleVelocityTracker();
								test.clear();
							}
						}

					} catch (Exception e) {
					}
					break;
				}
				// Returning true consumes the event so the pager does not page while the menu
				// gesture is active; otherwise the recorded press is cleared.
				if ((xDown < w / 15) || isMenuVisible) {
					Log.i("1111", " w/15  isMenuVisible=" + isMenuVisible);
					flag = true;
				} else {
					test.clear();
				}
				return flag;
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes: 0 returns from settings, 1 from login, 2 from the channel editor.
		switch (requestCode) {
		// After settings the header is updated both ways, so an empty nickname restores the
		// register row and the logged-out icon.
		case 0:
			String nickName = pre_user.getString("sNickName", "");
			try {
				if (!nickName.equals("")) {
					llReg.setVisibility(View.GONE);
					tv_nickName.setVisibility(View.VISIBLE);
					tv_nickName.setText(nickName);
					ivHead.setBackgroundResource(R.drawable.v3_icon_login);
				} else {
					tv_nickName.setVisibility(View.GONE);
					llReg.setVisibility(View.VISIBLE);
					ivHead.setBackgroundResource(R.drawable.v3_icon_no_login);
				}
			} catch (Exception e) {
			}
			break;
		case 1:
			String nickName1 = pre_user.getString("sNickName", "");
			try {
				data.getStringExtra("result1");
			} catch (Exception e) {
			}
			// After login only a non-empty nickname changes the header; an empty one leaves it as
			// it was.
			if (!nickName1.equals("")) {
				llReg.setVisibility(View.GONE);
				tv_nickName.setVisibility(View.VISIBLE);
				tv_nickName.setText(nickName1);
				ivHead.setBackgroundResource(R.drawable.v3_icon_login);
			}
			break;
		case 2:
			// Tabs are rebuilt only when the channel editor reports a change.
			if (ChannelActivity.changeFlag) {
				reFreshNews();
			}
			break;
		default:
			break;
		}
	}

	private View createIndicatorView(String name) {
		// Inflated with tabWidget for layout parameters but not attached; TabHost attaches it when
		// the tab is added.
		RelativeLayout tabIndicator = (RelativeLayout) LayoutInflater.from(
				this).inflate(R.layout.tab_custom, tabWidget, false);
		TextView text = (TextView) tabIndicator.findViewById(R.id.tit);
		// With the font preference "on", the custom typeface also goes to the menu labels,
		// repeated for each tab created.
		if (fontFlag.equals("on")) {
			text.setTypeface(tf);
			tvLogin.setTypeface(tf);
			tvReg.setTypeface(tf);
			tv_set.setTypeface(tf);
			tvLeader.setTypeface(tf);
			tvPolitics.setTypeface(tf);
			tvNight.setTypeface(tf);
			tvBoLan.setTypeface(tf);
			tv_collect.setTypeface(tf);
		}
		text.setTextColor(this.getResources().getColor(R.color.secondwhite));
		// A channel named 本地 shows the resolved city instead of its own name.
		name = name.equals("本地") ? sCity : name;
		text.setText(name);
		return tabIndicator;
	}

	private View getView(String id, Intent intent) {
		Log.i("tom3", "getView  id  =" + id);
		// Starts, or reuses by id, the embedded activity and returns its window's decor view as
		// the pager page.
		return manager.startActivity(id, intent).getDecorView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			try {
				// Two back presses within 2000 ms exit; otherwise the press either closes an open
				// menu at once, without animation, or shows the toast and stamps exitTime.
				if (System.currentTimeMillis() - exitTime > 2000) {
					if (isMenuVisible) {
						// Places the menu off screen: for w = 1080 that is -756, the same as
						// leftEdge.
						menuParams.leftMargin = -w * 7 / 10;
						menu.setLayoutParams(menuParams);
						isMenuVisible = false;
						pager.setScanScroll(true);
					} else {
						Toast.makeText(getApplicationContext(), "再按一次退出程序",
								Toast.LENGTH_SHORT).show();
						exitTime = System.currentTimeMillis();
					}
				} else {
					finish();
					System.exit(0);
					return true;
				}
				return true;
			} catch (Exception e) {
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	// 根据不同的地市返回需要的地市
	public String getCity(String city) {
		// Maps a location name to a short city name, falling back to 贵阳: a name containing 市 loses
		// that character, e.g. 遵义市 gives 遵义; the three listed prefecture names are cut to their
		// first three or two characters, e.g. 黔南布依族苗族自治州 gives 黔南; any other name, or a null that
		// throws inside the try, yields 贵阳.
		String data = "贵阳";
		try {
			if (city.contains("市")) {
				data = city.replace("市", "");
			} else {
				if (city.equals("黔西南布依族苗族自治州")) {
					data = city.substring(0, 3);
				} else if (city.equals("黔东南苗族侗族自治州")) {
					data = city.substring(0, 3);
				} else if (city.equals("黔南布依族苗族自治州")) {
					data = city.substring(0, 2);
				}
			}
		} catch (Exception e) {
		}
		return data;
	}

	public void night() {
		// A match-parent overlay window that takes neither touches nor focus, so the app stays
		// usable beneath the dimming; the background is black with alpha 0x99. The tvNight handler
		// removes it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(-1, -1,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		lp.gravity = 80;
		lp.y = 10;
		nightTextView.setBackgroundColor(0x99000000);
		mWindowManager.addView(nightTextView, lp);
	}

	public void slidenight() {
		// The same kind of overlay at half the screen width; ScrollTask removes it when the menu
		// finishes closing.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(w / 2,
				-1, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		lp.gravity = 5;
		lp.y = 10;
		slidenightTextView.setBackgroundColor(0x99000000);
		mWindowManager.addView(slidenightTextView, lp);
	}

	/**
	 * 判断手指滑动是否是想要显示content。
	 * 
	 * @return 如果手指想要显示content返回true，否则返回false。
	 */
	private boolean wantToShowContent() {
		// True for a release left of the press while the menu is open.
		return xUp - xDown < 0 && isMenuVisible;
	}

	/**
	 * 判断手指滑动是否是想要显示menu。
	 * 
	 * @return 如果手指想要显示menu返回true，否则返回false。
	 */
	private boolean wantToShowMenu() {
		return xUp - xDown > 0 && !isMenuVisible;
	}

	/**
	 * 判断是否应该滚动将menu展示出来。如果手指移动距离大于屏幕的1/8，就认为应该滚动将menu展示出来。
	 * 
	 * @return 如果应该滚动将menu展示出来返回true，否则返回false。
	 */
	private boolean shouldScrollToMenu() {
		// With w = 1080 the threshold is 135 px, so a 200 px swipe opens the menu and a 100 px one
		// snaps it back.
		return xUp - xDown > screenWidth / 8;
	}

	/**
	 * 判断是否应该滚动将content展示出来。如果手指向左移动的距离加上menuPadding大于屏幕的1/8，就认为应该滚动将content展示出来。
	 * 
	 * @return 如果应该滚动将content展示出来返回true，否则返回false。
	 */
	private boolean shouldScrollToContent() {
		// Adds menuPadding to the leftward distance: with w = 1080 a 10 px drag gives 10 + 324 =
		// 334, above 135, so the content is shown.
		return xDown - xUp + menuPadding > screenWidth / 8;
	}

	/**
	 * 将屏幕滚动到menu界面，滚动速度设定为30.
	 */
	private void scrollToMenu() {
		new ScrollTask().execute(SPEED);
	}

	/**
	 * 将屏幕滚动到content界面，滚动速度设定为-30.
	 */
	private void scrollToContent() {
		new ScrollTask().execute(-SPEED);
	}

	/**
	 * 创建用来计算滑动速度的VelocityTracker对象。
	 * 
	 * @param event
	 *            content界面滑动时的触屏事件
	 */
	private void createVelocityTracker(MotionEvent event) {
		// Obtains a tracker on first use and feeds it each event; recycleVelocityTracker releases
		// it.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	/**
	 * 获取手指在content界面滑动的速度。
	 * 
	 * @return 滑动速度，以每秒钟移动了多少像素值为单位。
	 */
	private int getScrollVelocity() {
		// Units of 1000 give pixels per second; the absolute value drops the direction.
		mVelocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) mVelocityTracker.getXVelocity();
		return Math.abs(velocity);
	}

	/**
	 * 回收VelocityTracker对象。
	 */
	private void recycleVelocityTracker() {
		// Must follow createVelocityTracker, since it dereferences the tracker before clearing it.
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}

	private void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Animates the menu margin toward one edge: a positive speed opens it, a negative one closes
	 * it.
	 */
	class ScrollTask extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... speed) {
			// Starts from the current margin so the slide continues from where a drag left the
			// menu.
			int leftMargin = menuParams.leftMargin;
			// 根据传入的速度来滚动界面，当滚动到达左边界或右边界时，跳出循环。
			while (true) {
				// Steps 30 px per loop and publishes each step to the UI thread; opening from -756
				// publishes 25 steps, -726 to -6, and the 26th passes 0 and is clamped to
				// rightEdge.
				leftMargin = leftMargin + speed[0];
				if (leftMargin > rightEdge) {
					leftMargin = rightEdge;
					break;
				}
				if (leftMargin < leftEdge) {
					leftMargin = leftEdge;
					break;
				}
				publishProgress(leftMargin);
			}
			// Visibility depends only on direction and is set on the background thread before
			// onPostExecute reads it.
			if (speed[0] > 0) {
				isMenuVisible = true;
			} else {
				isMenuVisible = false;
			}
			Log.i("1111", "   ScrollTask =" + isMenuVisible);
			return leftMargin;
		}

		@Override
		protected void onProgressUpdate(Integer... leftMargin) {
			menuParams.leftMargin = leftMargin[0];
			menu.setLayoutParams(menuParams);
		}

		@Override
		protected void onPostExecute(Integer leftMargin) {
			try {
				menuParams.leftMargin = leftMargin;
				menu.setLayoutParams(menuParams);
				Log.i("left", "onPostExecute=" + leftMargin);
				// While open, the pager's own scrolling is switched off; on close it is restored,
				// realigned to pagerPos, and the half-screen overlay is removed if present.
				if (isMenuVisible) {
					pager.setScanScroll(false);
				} else {
					pager.setScanScroll(true);
					pager.scrollTo(pagerPos * w, 0);
					try {
						mWindowManager.removeView(slidenightTextView);
					} catch (Exception e) {
					}
				}
				// Refreshes the menu header from the stored nickname after every slide.
				String nickName = pre_user.getString("sNickName", "");
				if (!nickName.equals("")) {
					llReg.setVisibility(View.GONE);
					tv_nickName.setVisibility(View.VISIBLE);
					tv_nickName.setText(nickName);
					ivHead.setBackgroundResource(R.drawable.v3_icon_login);
				} else {
					tv_nickName.setVisibility(View.GONE);
					llReg.setVisibility(View.VISIBLE);
					ivHead.setBackgroundResource(R.drawable.v3_icon_no_login);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Fetches data from a fixed endpoint into bolanName.txt in the external cache, then opens
	 * BoLanGroup; errors are swallowed, so the screen opens even when nothing was cached.
	 */
	class bolanTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			InputStream inputStream = null;
			try {
				inputStream = new GetInputStreamfromInternet()
						.getStream("http://203.0.113.17:8091/hgcms/v1/Expo?channelId=1002");
				// A null stream skips the cache write; a stream that was opened is closed in
				// finally.
				if (inputStream != null) {
					// 缓存布蓝数据
					new WriteJson2CacheFromInputStream()
							.writeJson2CacheFromInputStream(getExternalCacheDir(),
									"bolanName.txt", inputStream);
				}
			} catch (Exception e) {
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception e) {
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			tvBoLan.setEnabled(true);
			startActivity(new Intent().setClass(News.this, BoLanGroup.class));
		}
	}

	/**
	 * Same flow as bolanTask for the leader data, cached as leaderName.txt before LeaderGroup
	 * opens.
	 */
	class leaderTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			InputStream inputStream = null;
			try {
				inputStream = new GetInputStreamfromInternet()
						.getStream("http://203.0.113.17:8091/hgcms/v1/leader");
				if (inputStream != null) {
					// 缓存领导数据
					new WriteJson2CacheFromInputStream()
							.writeJson2CacheFromInputStream(getExternalCacheDir(),
									"leaderName.txt", inputStream);
				}
			} catch (Exception e) {
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception e) {
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// Re-enables the menu entry that was disabled on click.
				tvLeader.setEnabled(true);
				startActivity(new Intent().setClass(News.this,
						LeaderGroup.class));
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// Resets a static flag of BoLanGroup each time this screen resumes.
		BoLanGroup.isAbstract = false;
	}

	private class onTabChangedListener implements TabHost.OnTabChangeListener {
		@Override
		public void onTabChanged(String tabId) {
			// Tab tags are indices, so the tag gives the matching page directly.
			pager.setCurrentItem(Integer.parseInt(tabId));
			int j = tabs.getCurrentTab();
			// Only the current tab's title is white; every other title gets secondwhite.
			for (int i = 0; i < tabs.getTabWidget().getChildCount(); i++) {
				TextView text = (TextView) tabs.getTabWidget().getChildAt(i)
						.findViewById(R.id.tit);
				if (i == j) {
					text.setTextColor(Color.WHITE);
				} else {
					text.setTextColor(News.this.getResources().getColor(
							R.color.secondwhite));
				}
			}

		}
	}

	private class onPageChangedListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Remembered so ScrollTask can realign the pager after the menu closes.
			pagerPos = position;

			isRefresh = false;
			// Keeps the tab strip in step when paging by swipe.
			tabs.setCurrentTab(position);
			try {
				View view = tabs.getTabWidget().getChildAt(position);
				lastViewIndex = view.getLeft();
				TextView text = (TextView) view.findViewById(R.id.tit);
				tablen = text.getWidth();
				tab_count = text.getText().length();
				// Scrolls the tab strip so the selected tab sits near its left edge, offset by
				// screenWidth / 144 (7 px when w = 1080); any failure, such as a missing tab view,
				// is ignored.
				hScrollview.scrollTo(lastViewIndex - screenWidth / 144, 0);
				hScrollview.smoothScrollTo(lastViewIndex - screenWidth / 144, 0);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Serves the prebuilt channel views as pages; the view itself is the key object, which is why
	 * isViewFromObject compares by identity.
	 */
	private class MyPageAdapter extends PagerAdapter {
		private List<View> list;

		private MyPageAdapter(List<View> list) {
			this.list = list;
		}

		@Override
		public void destroyItem(View view, int position, Object object) {
			ScrollViewPager pViewPager = ((ScrollViewPager) view);
			// Detaches the page; the view stays in list, so instantiateItem can add it back later.
			pViewPager.removeView(list.get(position));
			Log.i("tom3", "destroyItem=" + position);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(View view, int position) {
			ScrollViewPager pViewPager = ((ScrollViewPager) view);
			pViewPager.addView(list.get(position));
			Log.i("tom3", "pViewPager=" + position);
			return list.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// No state is saved, so restoreState has nothing to read.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * Rebuilds every tab and page from the selected rows after the channel editor changed them.
	 */
	public void reFreshNews() {
		this.pagerAdapter = null;
		list.clear();
		searchColumn();

		listViews = new ArrayList<View>();
		// If no channel is selected the old tabs and pages stay in place.
		if (list.size() > 0) {
			tabs.clearAllTabs();
			for (int i = 0; i < list.size(); i++) {
				isRefresh = true;
				TabHost.TabSpec spec = tabs.newTabSpec("" + i);
				Intent intent;
				if (list.get(i).getId().equals("10011")) {
					intent = new Intent().setClass(this, UiHaveSlide.class);
					sCity = Loading.sCity;
					sCity = getCity(sCity);
					if (sCity.equals("") || sCity == null) {
						sCity = "贵阳";
					} else {
						// Uses gzList filled by init; a name not in it falls back to 贵阳.
						if (gzList.contains(sCity)) {
						} else {
							sCity = "贵阳";
						}
					}
				} else {
					intent = new Intent().setClass(this, UiHaveSlide.class);
					// 开启一个新的活动实体
				}

				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("KEY", list.get(i).getId());
				intent.putExtra("sCity", sCity);
				listViews.add(getView("" + i, intent));
				spec.setIndicator(createIndicatorView(list.get(i).getName()));
				spec.setContent(intent);
				tabs.addTab(spec);
			}

			tabs.setCurrentTab(0);
			((TextView) tabs.getTabWidget().getChildAt(0)
					.findViewById(R.id.tit)).setTextColor(Color.WHITE);
			tabs.setOnTabChangedListener(new onTabChangedListener());
			pager.setOnPageChangeListener(new onPageChangedListener());
			pagerAdapter = new MyPageAdapter(listViews);
			// Existing pages are removed before the new adapter is set so the old decor views do
			// not remain in the pager.
			pager.removeAllViews();
			pager.setAdapter(pagerAdapter);
			// Hides the channel editor's static progress bar once the rebuild completes.
			ChannelActivity.progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Appends each row marked '1' to list in query order; the caller clears list first. The
	 * database is closed in finally even when the query fails.
	 */
	public void searchColumn() {
		// 打开数据库
		String dbName = dir + getString(R.string.dbname);
		db = DbHelperChannel.getDb(dbName);
		String sql = "select * from channelTable where isSelected='1'";
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			// 遍历查询结果并初始化
			while (cursor.moveToNext()) {
				// 根据字段名获取相应的索引
				int sNameIndex = cursor.getColumnIndex("sName");
				int sIDIndex = cursor.getColumnIndex("sID");
				int isSelectedIndex = cursor.getColumnIndex("isSelected");
				String sName = cursor.getString(sNameIndex).trim();
				String sID = cursor.getString(sIDIndex).trim();
				String isSelected = cursor.getString(isSelectedIndex).trim();
				Channel beans = new Channel();
				beans.setId(sID);
				beans.setName(sName);
				list.add(beans);
			}
			cursor.close();
		} catch (Exception e) {
		} finally {
			db.close();
		}
	}

	/**
	 * Syncs channelTable with the channel list from columnName.txt. On an empty table every file
	 * channel is inserted with the first eight selected: with ten channels, counts 0 to 7 give '1'
	 * and the last two get '0'.
	 */
	public void columnCompare() {
		loadAllColumns();
		int totalCount = Integer.parseInt(searchChannelCount());
		if (totalCount == 0) {
			for (int i = 0; i < list.size(); i++) {
				String dbCol = list.get(i).getId();
				// The count is re-read each loop, so it grows by one after each insert.
				int count = Integer.parseInt(searchChannelCount());
				if (count < 8) {
					execSql("insert into  channelTable (sName,sID,isSelected) values (?,?,'1')  ",
							new Object[] { String.valueOf(list.get(i).getName()),
									String.valueOf(dbCol) });
				} else {
					execSql("insert into  channelTable (sName,sID,isSelected) values (?,?,'0')  ",
							new Object[] { String.valueOf(list.get(i).getName()),
									String.valueOf(dbCol) });
				}
			}
			return;
		} else {
			// Otherwise rows whose sID is absent from the file are deleted, existing rows take the
			// file's name, and new channels are inserted selected only while fewer than eight rows
			// are selected.
			searchAllColumn();
			for (int i = 0; i < list_allcolumns.size(); i++) {
				String dbCol = list_allcolumns.get(i).getId();
				if (!checkCol(dbCol)) {
					execSql("delete from channelTable where sID=?",
							new Object[] { String.valueOf(dbCol) });
				}
			}

			for (int i = 0; i < list.size(); i++) {
				String dbCol = list.get(i).getId();
				// checkCol_server searches the stored rows, so true means the channel is already
				// in the table.
				if (checkCol_server(dbCol)) {
					execSql("update  channelTable  set sName=? where   sID=?  ",
							new Object[] { String.valueOf(list.get(i).getName()),
									String.valueOf(dbCol) });
				} else {
					int channelCount = Integer
							.parseInt(searchSelectedChannelCount());
					if (channelCount < 8) {
						execSql("insert into  channelTable (sName,sID,isSelected) values (?,?,'1')  ",
								new Object[] { String.valueOf(list.get(i).getName()),
										String.valueOf(dbCol) });
					} else {
						execSql("insert into  channelTable (sName,sID,isSelected) values (?,?,'0')  ",
								new Object[] { String.valueOf(list.get(i).getName()),
										String.valueOf(dbCol) });
					}
				}
			}
		}
	}

	/**
	 * Returns count(*) over the whole table as a string for the caller to parse; count(*) yields
	 * one row.
	 */
	public String searchChannelCount() {
		// 打开数据库
		String dbName = dir + getString(R.string.dbname);
		db = DbHelperChannel.getDb(dbName);
		String sql = "select  count(*)  as mycount     from   channelTable   ";
		Cursor cursor = null;
		String channelCount = "";
		cursor = db.rawQuery(sql, null);
		// 遍历查询结果并初始化
		while (cursor.moveToNext()) {
			// 根据字段名获取相应的索引
			int channelCountIndex = cursor.getColumnIndex("mycount");
			channelCount = cursor.getString(channelCountIndex).trim();
		}
		return channelCount;
	}

	/**
	 * Like searchChannelCount but counts only rows marked '1'.
	 */
	public String searchSelectedChannelCount() {
		// 打开数据库
		String dbName = dir + getString(R.string.dbname);
		db = DbHelperChannel.getDb(dbName);
		String sql = "select  count(*)  as mycount     from   channelTable   where isSelected='1' ";
		Cursor cursor = null;
		String channelCount = "";
		cursor = db.rawQuery(sql, null);
		// 遍历查询结果并初始化
		while (cursor.moveToNext()) {
			// 根据字段名获取相应的索引
			int channelCountIndex = cursor.getColumnIndex("mycount");
			channelCount = cursor.getString(channelCountIndex).trim();
		}
		return channelCount;
	}

	/**
	 * Linear search of list, the channels from the cached file; false when list is empty.
	 */
	public boolean checkCol(String id) {
		boolean flag = false;
		for (int j = 0; j < list.size(); j++) {
			if (id.equals(list.get(j).getId())) {
				flag = true;
				break;
			} else {
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * Linear search of list_allcolumns, the stored rows.
	 */
	public boolean checkCol_server(String id) {
		boolean flag = false;
		for (int j = 0; j < list_allcolumns.size(); j++) {
			if (id.equals(list_allcolumns.get(j).getId())) {
				flag = true;
				break;
			} else {
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * Each call opens the database through DbHelperChannel and closes it afterwards; SQL errors
	 * are swallowed, so callers cannot tell whether the statement ran.
	 */
	public void execSql(String strSql) {
		// 打开数据库
		String dbName = dir + getString(R.string.dbname);
		db = DbHelperChannel.getDb(dbName);
		try {
			db.execSQL(strSql);
		} catch (Exception e) {
		} finally {
			db.close();
		}
	}

	// 带参数绑定执行SQL
	public void execSql(String strSql, Object[] bindArgs) {
		// 打开数据库
		String dbName = dir + getString(R.string.dbname);
		db = DbHelperChannel.getDb(dbName);
		try {
			// Values are bound to the ? placeholders, so channel names containing quotes need no
			// escaping.
			db.execSQL(strSql, bindArgs);
		} catch (Exception e) {
		} finally {
			db.close();
		}
	}

	/**
	 * Appends every row, selected or not, to list_allcolumns, which is not cleared here.
	 */
	public void searchAllColumn() {
		// 打开数据库
		String dbName = dir + getString(R.string.dbname);
		db = DbHelperChannel.getDb(dbName);
		String sql = "select * from channelTable";
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			// 遍历查询结果并初始化
			while (cursor.moveToNext()) {
				// 根据字段名获取相应的索引
				int sNameIndex = cursor.getColumnIndex("sName");
				int sIDIndex = cursor.getColumnIndex("sID");
				int isSelectedIndex = cursor.getColumnIndex("isSelected");
				String sName = cursor.getString(sNameIndex).trim();
				String sID = cursor.getString(sIDIndex).trim();
				String isSelected = cursor.getString(isSelectedIndex).trim();
				Channel beans = new Channel();
				beans.setId(sID);
				beans.setName(sName);
				list_allcolumns.add(beans);
			}
			cursor.close();
		} catch (Exception e) {
		} finally {
			db.close();
		}
	}

	/**
	 * Replaces list with the parsed file; when the file is missing list is left unchanged.
	 */
	public void loadAllColumns() {
		// 获取文件路径
		File f = new File(getExternalCacheDir(), "columnName.txt");
		if (f.exists()) {
			String jsonStr = new ReadStrFromFile().getJsonStr(f);
			Gson g = new Gson();
			Type lt = new TypeToken<List<Channel>>() {
			}.getType();
			// Gson needs the TypeToken to keep the generic element type, giving Channel objects
			// rather than maps.
			list = g.fromJson(jsonStr, lt);
		}
	}

	/**
	 * Counts sqlite_master entries of type table with the given name; a null name returns false
	 * before any query, and errors leave the result false.
	 */
	public boolean tabIsExist(String tableName) {
		boolean result = false;
		// 打开数据库
		String dbName = dir + getString(R.string.dbname);
		db = DbHelperChannel.getDb(dbName);
		if (tableName == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
			cursor = db.rawQuery(sql, new String[] { tableName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				} else {
					result = false;
				}
			}
		} catch (Exception e) {
		} finally {
			try {
				cursor.close();
				db.close();
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * Called first by init so the later queries find the table.
	 */
	public void initchannelDb() {
		boolean flag = tabIsExist_channel("channelTable");
		if (!flag) {
			createTable_channel();
		}
	}

	/**
	 * Same check as tabIsExist.
	 */
	public boolean tabIsExist_channel(String tableName) {
		boolean result = false;
		// 打开数据库
		String dbName = dir + getString(R.string.dbname);
		db = DbHelperChannel.getDb(dbName);
		if (tableName == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
			cursor = db.rawQuery(sql, new String[] { tableName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				} else {
					result = false;
				}
			}

		} catch (Exception e) {
		} finally {
			try {
				cursor.close();
				db.close();
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * Schema: an autoincrement key, the channel name and id, and isSelected holding '1' or '0' as
	 * text; IF NOT EXISTS makes a repeated call leave an existing table as it is.
	 */
	public void createTable_channel() {
		// 打开数据库
		String dbName = dir + getString(R.string.dbname);
		db = DbHelperChannel.getDb(dbName);
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS channelTable"
					+ "(myId integer primary key autoincrement,"
					+ "sName varchar(40)," + "sID varchar(40),"
					+ "isSelected varchar(100))");
		} catch (Exception e) {
		} finally {
			db.close();
		}
	}

}
