/*
 * Shows a news column as a list of articles under an auto-rotating slide pager, and opens the
 * matching detail screen for a tapped slide or article. onCreate builds the list address from the
 * intent's column id. widgetInit wires the list, the header pager and both adapters. getData fills
 * dataList and slideList from the cached JSON file and then starts updateHand to download a fresh
 * copy. Each task (updateHand, updateHand_refresh, getMoreDate) parses into the shared fields on a
 * worker thread and applies them on the UI thread, after which Init installs click listeners and
 * starts the slide timer. The adapters hold newsList and slideUrlList by reference, so those two
 * lists are only changed in place.
 */
package hg.zp.zTest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hg.zp.adapter.ListAdapter;
import hg.zp.bean.ListBean_New;
import hg.zp.custom.AutoListView;
import hg.zp.custom.CusChildViewPager;
import hg.zp.custom.MyApp;
import hg.zp.ui.AbsListViewBaseActivity;
import hg.zp.ui.MainActivity;
import hg.zp.ui.NewsContent_New;
import hg.zp.ui.R;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.utils.WriteJson2CacheFromInputStream;
import hg.zp.viewpager.ViewPagerActivity;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class UiHaveSlide extends AbsListViewBaseActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
    /**
     * Static handle set to this activity in onCreate; each new instance overwrites it.
     */
    public static Context mContext;
    static int refreshCount = 0;
    private ListAdapter adapter;
    private FrameLayout frameLayout;
    private LayoutInflater layoutInflater;
    AutoListView listView;
    private Button moreBtn;
    MyBroadcastReceiver myBroadcastReceiver;
    private String newsId;
    private RelativeLayout pre;
    SharedPreferences pre_Set;
    private TextView title;
    private TextView tvIndex;
    private CusChildViewPager viewPager;
    private UiHaveViewPagerAdapter viewpagerAdapter;
    private int widthScreen;
    private List<Map<String, Object>> listViewList = new ArrayList();
    private long exitTime = 0;
    private boolean mIsSwitched = false;
    private Timer mTimer = null;
    /**
     * Index of the slide on screen, set by GuidePageChangeListener and read by the single-touch
     * handler to pick which slide to open.
     */
    int pagerPos = 0;
    /**
     * Last parsed response; its news and slide lists are taken by reference into dataList and
     * slideList.
     */
    ListBean_New newsSlideList = new ListBean_New();
    /**
     * Slides of the latest response, replaced as a whole on each parse; the timer handler, page
     * listener and URL builder all read the current instance.
     */
    private List<ListBean_New.SlideBean> slideList = new ArrayList();
    /**
     * Rows shown by ListAdapter (the same instance is passed to it in widgetInit); refilled from
     * dataList after a load and appended to by getMoreDate.
     */
    private List<ListBean_New.ArticleBean> newsList = new ArrayList();
    /**
     * The same instance is handed to UiHaveViewPagerAdapter, so it is cleared and refilled rather
     * than reassigned, and the adapter is then notified.
     */
    private List<String> slideUrlList = new ArrayList();
    private List<String> tempslideUrlList = new ArrayList();
    /**
     * Staging list from the latest download; it is copied into newsList only on the UI thread.
     */
    private List<ListBean_New.ArticleBean> dataList = new ArrayList();
    private final int TOAST_MSG_TIMER = 0;
    /**
     * Column id from the intent extra KEY; it selects the cache file name, the list address and
     * the column-specific branches below.
     */
    String columnID = "";
    String sSlideDetailType = "";
    String listAddr = "";
    boolean isLocal = false;
    /**
     * City from the intent; it is URL-encoded in onCreate when used as the search keyword, and
     * getMoreDate reuses the encoded value.
     */
    String sCity = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.uihaveslide);
        try {
            // Registers MyBroadcastReceiver; onDestroy unregisters it.
            initBroadCast();
            this.columnID = getIntent().getStringExtra("KEY");
        } catch (Exception e) {
        }
        try {
            mContext = this;
            this.pre_Set = getSharedPreferences("preSet", 0);
            this.sCity = getIntent().getStringExtra("sCity");
            // For column 10011 the query sends the city as a keyWord parameter in place of
            // channelId, while other columns send columnID. Both ask for page 1 with 11 items per
            // page, the page size that getMoreDate's paging arithmetic relies on.
            if (this.columnID.equals("10011")) {
                Log.i("158", "onCreate columnID =" + this.columnID + "  sCity=" + this.sCity);
                this.sCity = URLEncoder.encode(this.sCity, "utf-8");
                this.listAddr = String.format("http://203.0.113.17:8093/hgcms/v1/story?channelId=%1$s&pageSize=11&pageIndex=%2$s".replace("channelId", "keyWord"), this.sCity, 1);
            } else {
                this.listAddr = String.format("http://203.0.113.17:8093/hgcms/v1/story?channelId=%1$s&pageSize=11&pageIndex=%2$s", this.columnID, 1);
            }
            // Widgets must exist before getData, because the task it starts touches the list, the
            // pager and their adapters.
            widgetInit();
            Log.i("UiHaveSlideID", "onCreate columnID =" + this.columnID + "  sCity=" + this.sCity);
            getData();
        } catch (Exception e2) {
        }
    }

    private void widgetInit() {
        try {
            if (this.columnID.equals("10010")) {
            }
        } catch (Exception e) {
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The metrics filled above are not read; the pager size comes from MyApp.screenWidth.
        this.widthScreen = MyApp.screenWidth;
        this.pre = (RelativeLayout) findViewById(R.id.progress_layout);
        this.layoutInflater = (LayoutInflater) getSystemService("layout_inflater");
        View headview = this.layoutInflater.inflate(R.layout.head_viewpager, (ViewGroup) null);
        this.viewPager = (CusChildViewPager) headview.findViewById(R.id.viewpager_newslist);
        this.title = (TextView) headview.findViewById(R.id.titleImg);
        this.tvIndex = (TextView) headview.findViewById(R.id.tv_index);
        ViewGroup.LayoutParams params = this.viewPager.getLayoutParams();
        // Keeps the pager at 16:9, matching the 640x360 crop requested in getViewPagerUrls. For
        // example, a width of 1080 gives 1080*9/16 = 607 px after integer division.
        params.height = (this.widthScreen * 9) / 16;
        this.viewPager.setLayoutParams(params);
        View foot = this.layoutInflater.inflate(R.layout.foot_button, (ViewGroup) null);
        this.moreBtn = (Button) foot.findViewById(R.id.button1);
        this.listView = (AutoListView) findViewById(R.id.cusListView1);
        // The pager sits in a list header, which is why article rows start at a later list
        // position (see onItemClick).
        this.listView.addHeaderView(headview);
        this.adapter = new ListAdapter(this, this, this.newsList);
        this.listView.setAdapter(this.adapter);
        this.viewpagerAdapter = new UiHaveViewPagerAdapter(this, this.slideUrlList);
        this.viewPager.setAdapter(this.viewpagerAdapter);
        this.listView.setDivider(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.listview_line)));
        // Pull-to-refresh reaches onRefresh (updateHand_refresh), and reaching the end reaches
        // onLoad (getMoreDate).
        this.listView.setOnRefreshListener(this);
        this.listView.setOnLoadListener(this);
    }

    /**
     * Builds one resize URL per slide in slideList order, each asking for a 640x360 crop of the
     * slide's list_image, so pager page i matches slideList index i.
     */
    public List<String> getViewPagerUrls() {
        List<String> urlList = new ArrayList<>();
        int len = this.slideList.size();
        for (int i = 0; i < len; i++) {
            urlList.add(String.format("http://imagehost.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true", this.slideList.get(i).list_image, "640", "360"));
            Log.i("wh", " 幻灯url=" + String.format("http://imagehost.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true", this.slideList.get(i).list_image, "640", "360"));
        }
        return urlList;
    }

    /**
     * Runs after every load. It shows the first slide's title and id, installs the pager and list
     * listeners again, refills newsList from dataList, and starts the slide timer only if none is
     * running. It touches views, so it must run on the UI thread.
     */
    private void Init() {
        try {
            if (this.slideList.size() > 0) {
                this.title.setText(this.slideList.get(0).main_title);
                this.newsId = this.slideList.get(0).id;
            }
            this.viewPager.setOnPageChangeListener(new GuidePageChangeListener());
            this.viewPager.setOnSingleTouchListener(new CusChildViewPager.OnSingleTouchListener() {
                @Override
                public void onSingleTouch() {
                    try {
                        // Reads the slide at pagerPos, which onPageSelected keeps current.
                        UiHaveSlide.this.sSlideDetailType = UiHaveSlide.this.slideList.get(UiHaveSlide.this.pagerPos).story_type;
                        Log.i("sSlideDetailType", "sSlideDetailType=" + UiHaveSlide.this.sSlideDetailType + "   pagerPos=" + UiHaveSlide.this.pagerPos);
                        String sTopicID = UiHaveSlide.this.slideList.get(UiHaveSlide.this.pagerPos).topic_id;
                        // A topic id other than null or "0" takes precedence over the story type
                        // and opens UiHaveTopicDetail with that id.
                        if (sTopicID != null && !sTopicID.equals("0")) {
                            Intent intent1 = new Intent(UiHaveSlide.this, UiHaveTopicDetail.class);
                            intent1.putExtra("ID", sTopicID);
                            UiHaveSlide.this.startActivity(intent1);
                        } else if (UiHaveSlide.this.sSlideDetailType.equals("Text")) {
                            Intent intent12 = new Intent();
                            intent12.putExtra("sContentUrl", UiHaveSlide.this.newsId);
                            intent12.putExtra("sContentUrl2", UiHaveSlide.this.newsId);
                            intent12.putExtra("hasVideo", false);
                            intent12.putExtra("icoUrl", UiHaveSlide.this.slideList.get(UiHaveSlide.this.pagerPos).list_image);
                            intent12.setClass(UiHaveSlide.this, NewsContent_New.class);
                            UiHaveSlide.this.startActivity(intent12);
                        } else if (UiHaveSlide.this.sSlideDetailType.equals("Photo")) {
                            Intent intent13 = new Intent();
                            intent13.putExtra("Id", UiHaveSlide.this.newsId);
                            intent13.putExtra("icoUrl", UiHaveSlide.this.slideList.get(UiHaveSlide.this.pagerPos).list_image);
                            intent13.setClass(UiHaveSlide.this, ViewPagerActivity.class);
                            UiHaveSlide.this.startActivity(intent13);
                        } else if (UiHaveSlide.this.sSlideDetailType.equals("Video")) {
                            Intent intent14 = new Intent();
                            intent14.putExtra("sContentUrl", UiHaveSlide.this.newsId);
                            intent14.putExtra("sContentUrl2", UiHaveSlide.this.newsId);
                            intent14.putExtra("hasVideo", true);
                            intent14.putExtra("icoUrl", UiHaveSlide.this.slideList.get(UiHaveSlide.this.pagerPos).list_image);
                            intent14.setClass(UiHaveSlide.this, NewsContent_New.class);
                            UiHaveSlide.this.startActivity(intent14);
                        } else if (UiHaveSlide.this.sSlideDetailType.toLowerCase().equals("hphoto")) {
                            try {
                                String sDateTime = UiHaveSlide.this.slideList.get(UiHaveSlide.this.pagerPos).publish_date.replace("-", "").replace(":", "").replace(".", "").replace("T", "");
                                String sContentUrl = UiHaveSlide.this.slideList.get(UiHaveSlide.this.pagerPos).id + sDateTime;
                                String sContentUrl2 = UiHaveSlide.this.slideList.get(UiHaveSlide.this.pagerPos).id;
                                Intent intent2 = new Intent();
                                intent2.putExtra("sContentUrl", sContentUrl);
                                intent2.putExtra("sContentUrl2", sContentUrl2);
                                intent2.putExtra("hasVideo", false);
                                intent2.putExtra("icoUrl", UiHaveSlide.this.slideList.get(UiHaveSlide.this.pagerPos).list_image);
                                intent2.setClass(UiHaveSlide.this, NewsContent_New.class);
                                UiHaveSlide.this.startActivity(intent2);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e2) {
                    }
                }
            });
            // Copies rather than assigns, so the adapter keeps its list instance.
            this.newsList.clear();
            this.newsList.addAll(this.dataList);
            this.adapter.notifyDataSetChanged();
            this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // List positions 0 and 1 are not articles, and the pager header is one of
                    // them. Position p therefore maps to newsList index p-2, so position 2 is the
                    // first article and taps at 0 or 1 do nothing.
                    if (position >= 2) {
                        String sType = ((ListBean_New.ArticleBean) UiHaveSlide.this.newsList.get(position - 2)).story_type;
                        String sTopicID = ((ListBean_New.ArticleBean) UiHaveSlide.this.newsList.get(position - 2)).topic_id;
                        // Uses the same key as the slide hphoto case: the id followed by the
                        // stripped publish_date. text, video, hphoto and mphoto pass it as
                        // sContentUrl with the bare id as sContentUrl2; photo passes it as Id.
                        String sDateTime = ((ListBean_New.ArticleBean) UiHaveSlide.this.newsList.get(position - 2)).publish_date.replace("-", "").replace(":", "").replace(".", "").replace("T", "");
                        String sContentUrl = ((ListBean_New.ArticleBean) UiHaveSlide.this.newsList.get(position - 2)).id + sDateTime;
                        String sContentUrl2 = ((ListBean_New.ArticleBean) UiHaveSlide.this.newsList.get(position - 2)).id;
                        // As for slides, a real topic id takes precedence over the story type.
                        if (sTopicID != null && !sTopicID.equals("0")) {
                            Intent intent1 = new Intent(UiHaveSlide.this, UiHaveTopicDetail.class);
                            intent1.putExtra("ID", sTopicID);
                            UiHaveSlide.this.startActivity(intent1);
                        } else if (sType.toLowerCase().equals("text")) {
                            Intent intent2 = new Intent();
                            intent2.putExtra("sContentUrl", sContentUrl);
                            intent2.putExtra("sContentUrl2", sContentUrl2);
                            intent2.putExtra("hasVideo", false);
                            intent2.putExtra("icoUrl", ((ListBean_New.ArticleBean) UiHaveSlide.this.newsList.get(position - 2)).list_image);
                            intent2.setClass(UiHaveSlide.this, NewsContent_New.class);
                            UiHaveSlide.this.startActivity(intent2);
                        } else if (sType.toLowerCase().equals("photo")) {
                            Intent intent3 = new Intent();
                            intent3.putExtra("Id", sContentUrl);
                            intent3.putExtra("icoUrl", ((ListBean_New.ArticleBean) UiHaveSlide.this.newsList.get(position - 2)).list_image);
                            intent3.setClass(UiHaveSlide.this, ViewPagerActivity.class);
                            UiHaveSlide.this.startActivity(intent3);
                        } else if (sType.toLowerCase().toLowerCase().equals("video")) {
                            Intent intent4 = new Intent();
                            intent4.putExtra("sContentUrl", sContentUrl);
                            intent4.putExtra("sContentUrl2", sContentUrl2);
                            intent4.putExtra("hasVideo", true);
                            intent4.putExtra("icoUrl", ((ListBean_New.ArticleBean) UiHaveSlide.this.newsList.get(position - 2)).list_image);
                            intent4.setClass(UiHaveSlide.this, NewsContent_New.class);
                            UiHaveSlide.this.startActivity(intent4);
                        } else if (sType.toLowerCase().equals("hphoto")) {
                            Intent intent5 = new Intent();
                            intent5.putExtra("sContentUrl", sContentUrl);
                            intent5.putExtra("sContentUrl2", sContentUrl2);
                            intent5.putExtra("hasVideo", false);
                            intent5.putExtra("icoUrl", ((ListBean_New.ArticleBean) UiHaveSlide.this.newsList.get(position - 2)).list_image);
                            intent5.setClass(UiHaveSlide.this, NewsContent_New.class);
                            UiHaveSlide.this.startActivity(intent5);
                        } else if (sType.toLowerCase().equals("mphoto")) {
                            Intent intent6 = new Intent();
                            intent6.putExtra("sContentUrl", sContentUrl);
                            intent6.putExtra("sContentUrl2", sContentUrl2);
                            intent6.putExtra("hasVideo", false);
                            intent6.putExtra("icoUrl", ((ListBean_New.ArticleBean) UiHaveSlide.this.newsList.get(position - 2)).list_image);
                            intent6.setClass(UiHaveSlide.this, NewsContent_New.class);
                            UiHaveSlide.this.startActivity(intent6);
                        }
                    }
                }
            });
            // Init runs after every load, so this check keeps a second schedule from stacking on a
            // running timer.
            if (this.mTimer == null) {
                startTimer();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uses a daemon Timer whose first tick comes after 5 s and then every 8 s. The TimerTask runs
     * off the UI thread, so each tick only posts message 0 to mHandler, which moves the pager on
     * the UI thread.
     */
    private void startTimer() {
        if (this.mTimer == null) {
            this.mTimer = new Timer(true);
        }
        this.mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                UiHaveSlide.this.mHandler.sendEmptyMessage(0);
            }
        }, 5000L, 8000L);
    }

    /**
     * Cancels all pending ticks and clears mTimer so a later Init can start a new timer.
     */
    private void stopTimer() {
        if (this.mTimer != null) {
            this.mTimer.cancel();
            this.mTimer = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Cancels the timer when this object is finalized.
        stopTimer();
    }

    // Advances the slide pager on each timer tick
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // When mIsSwitched is set, one tick is swallowed and the flag is reset.
                    if (UiHaveSlide.this.mIsSwitched) {
                        UiHaveSlide.this.mIsSwitched = false;
                        return;
                    }
                    // Wraps to the first slide after the last. For example, with 4 slides item 3
                    // goes to 0 and item 1 goes to 2. With no slides count-1 is -1, so cur becomes
                    // 0.
                    int cur = UiHaveSlide.this.viewPager.getCurrentItem();
                    int count = UiHaveSlide.this.slideList.size();
                    if (cur < count - 1) {
                        cur++;
                    } else {
                        cur = 0;
                    }
                    UiHaveSlide.this.viewPager.setCurrentItem(cur, true);
                    return;
                default:
                    return;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back-key press (keycode 4 with action 0, key down) is handled here; every other
        // key goes to the superclass.
        if (keyCode != 4 || event.getAction() != 0) {
            return super.onKeyDown(keyCode, event);
        }
        // A first press, or one more than 2 s after the previous one, shows a short toast and
        // records the time. A second press within 2 s finishes the activity and ends the process.
        if (System.currentTimeMillis() - this.exitTime > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", 0).show();
            this.exitTime = System.currentTimeMillis();
            return true;
        }
        finish();
        System.exit(0);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRefresh() {
        // Each pull starts a new updateHand_refresh, whose onPostExecute ends the refresh
        // indicator.
        new updateHand_refresh().execute(new Void[0]);
    }

    @Override
    public void onLoad() {
        // Starts getMoreDate, whose onPostExecute calls onLoadComplete.
        new getMoreDate().execute(new Void[0]);
    }

    /**
     * Receives the action registered in initBroadCast and, only for column 10010, opens
     * NewsContent_New with the broadcast's sID and sIcoUrl extras.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        public MyBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent received) {
            String sID = received.getExtras().getString("sID");
            String sIcoUrl = received.getExtras().getString("sIcoUrl");
            if (UiHaveSlide.this.columnID.equals("10010")) {
                Intent intent = new Intent(context, NewsContent_New.class);
                intent.putExtra("sContentUrl", sID);
                intent.putExtra("hasVideo", false);
                intent.putExtra("icoUrl", sIcoUrl);
                // 268435456 is FLAG_ACTIVITY_NEW_TASK, used because the start goes through the
                // receiver's context rather than through this activity.
                intent.setFlags(268435456);
                context.startActivity(intent);
            }
            Log.i("Receiver", "接收到:" + sIcoUrl);
        }
    }

    /**
     * Shows cached content first. If newlist<columnID>.txt exists in the external cache, it is
     * parsed into dataList and slideList, which updateHand applies after any download. A missing
     * or unreadable file only logs and leaves the lists as they were.
     */
    public void getData() {
        try {
            File file = new File(getExternalCacheDir(), "newlist" + this.columnID + ".txt");
            if (file.exists()) {
                String jsonStr = new ReadStrFromFile().getJsonStr(file);
                Gson gson = new Gson();
                Type listType = new TypeToken<ListBean_New>() {
                }.getType();
                this.newsSlideList = (ListBean_New) gson.fromJson(jsonStr, listType);
                this.dataList = this.newsSlideList.news;
                this.slideList = this.newsSlideList.slide;
            }
        } catch (Exception ex) {
            Log.i("UiHaveSlide", "uihaveslide  AnaXmlFromCacheorServer  ex=" + ex.toString());
        }
        try {
            // The task is started even when no cache was read, because its onPostExecute hides the
            // progress layout and runs Init.
            new updateHand().execute(new Void[0]);
        } catch (Exception e) {
        }
    }

    public void initYouMeng() {
    }

    /**
     * The receiver only gets broadcasts with the action com.uihaveslide.
     */
    public void initBroadCast() {
        this.myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.uihaveslide");
        registerReceiver(this.myBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate through initBroadCast.
        unregisterReceiver(this.myBroadcastReceiver);
    }

    /**
     * Reads ad.txt from the external cache. If its ad_type is exactly Link, it opens link_url with
     * a browsable VIEW intent; other types do nothing.
     */
    public void adLink() {
        File fileNew = new File(getExternalCacheDir(), "ad.txt");
        String jsonStr = new ReadStrFromFile().getJsonStr(fileNew);
        JSONObject bean = JSONObject.parseObject(jsonStr);
        String sType = bean.getString("ad_type");
        String sUrl = bean.getString("link_url");
        if (sType.equals("Link")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setData(Uri.parse(sUrl));
            startActivity(intent);
            Log.i("Loading2", "sUrl=" + sUrl);
        }
    }

    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        GuidePageChangeListener() {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Keeps the header text and the tap target in step with the page. For example, selecting
         * page 2 of 5 shows "3/5" and that slide's title, and sets pagerPos to 2 and newsId to
         * that slide's id.
         */
        @Override
        public void onPageSelected(int arg0) {
            UiHaveSlide.this.title.setText(UiHaveSlide.this.slideList.get(arg0).main_title);
            UiHaveSlide.this.tvIndex.setText(String.valueOf(arg0 + 1) + "/" + UiHaveSlide.this.slideList.size());
            UiHaveSlide.this.newsId = null;
            UiHaveSlide.this.newsId = UiHaveSlide.this.slideList.get(arg0).id;
            UiHaveSlide.this.pagerPos = arg0;
            Log.i("tty", "uihaveslide sSlideDetailType=" + UiHaveSlide.this.sSlideDetailType + "      titile=" + UiHaveSlide.this.slideList.get(arg0).main_title);
        }
    }

    /**
     * First-load task. It downloads only while MainActivity.isRefresh is true; otherwise it just
     * applies whatever getData read from the cache.
     */
    private class updateHand extends AsyncTask<Void, Void, Void> {
        private updateHand() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Log.i("UiHaveSlideID", "  News.isRefresh =" + MainActivity.isRefresh);
                if (MainActivity.isRefresh) {
                    // The response is written to the cache file first and then read back and
                    // parsed, so the next getData finds it.
                    InputStream inputStream = new GetInputStreamfromInternet().getStream(UiHaveSlide.this.listAddr);
                    if (inputStream != null) {
                        Log.i("UiHaveSlide", "001 updateHand   doInBackground   isRefresh=" + MainActivity.isRefresh);
                        new WriteJson2CacheFromInputStream().writeJson2CacheFromInputStream(UiHaveSlide.this.getExternalCacheDir(), "newlist" + UiHaveSlide.this.columnID + ".txt", inputStream);
                        File fileNew = new File(UiHaveSlide.this.getExternalCacheDir(), "newlist" + UiHaveSlide.this.columnID + ".txt");
                        String jsonStr = new ReadStrFromFile().getJsonStr(fileNew);
                        if (UiHaveSlide.this.columnID.equals("10011")) {
                        }
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ListBean_New>() {
                        }.getType();
                        UiHaveSlide.this.newsSlideList = (ListBean_New) gson.fromJson(jsonStr, listType);
                        UiHaveSlide.this.dataList = UiHaveSlide.this.newsSlideList.news;
                        UiHaveSlide.this.slideList = UiHaveSlide.this.newsSlideList.slide;
                    }
                }
            } catch (Exception e) {
                Log.i("UiHaveSlide", "uihaveslide  updateHand  ex=" + e.toString());
                return null;
            }
            try {
                UiHaveSlide.this.tvIndex.setText("1/" + UiHaveSlide.this.slideList.size());
                return null;
            } catch (Exception e2) {
                return null;
            }
        }

        /**
         * Runs on the UI thread. The list and pager are refilled only when both parsed lists are
         * non-empty, so an empty or failed response keeps the old rows. Init runs either way.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Visibility 8 is View.GONE; the progress layout is hidden whether or not the load
            // worked.
            UiHaveSlide.this.pre.setVisibility(8);
            UiHaveSlide.this.listView.onRefreshComplete();
            try {
                if (UiHaveSlide.this.dataList.size() > 0 && UiHaveSlide.this.slideList.size() > 0) {
                    UiHaveSlide.this.newsList.clear();
                    UiHaveSlide.this.newsList.addAll(UiHaveSlide.this.dataList);
                    UiHaveSlide.this.adapter.notifyDataSetChanged();
                    UiHaveSlide.this.slideUrlList.clear();
                    UiHaveSlide.this.slideUrlList.addAll(UiHaveSlide.this.getViewPagerUrls());
                    UiHaveSlide.this.viewpagerAdapter.notifyDataSetChanged();
                    Log.i("wang180", "newsList=" + UiHaveSlide.this.newsList.size() + "   slideUrlList=" + UiHaveSlide.this.slideUrlList.size() + UiHaveSlide.this.columnID);
                }
                UiHaveSlide.this.Init();
            } catch (Exception e) {
            }
            Log.i("UiHaveSlide", "  updateHand  onPostExecute=");
            // A pending article id left in MyApp.sID is opened once for column 10010 and then
            // cleared, so later loads do not open it again.
            try {
                Log.i("id135", "MyApp.sID=" + MyApp.sID);
                if (!MyApp.sID.equals("") && UiHaveSlide.this.columnID.equals("10010")) {
                    Intent intent = new Intent(UiHaveSlide.this, NewsContent_New.class);
                    intent.putExtra("sContentUrl", MyApp.sID);
                    intent.putExtra("hasVideo", false);
                    intent.putExtra("icoUrl", MyApp.sIcoUrl);
                    intent.setFlags(268435456);
                    UiHaveSlide.this.startActivity(intent);
                    MyApp.sID = "";
                    MyApp.sIcoUrl = "";
                }
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Pull-to-refresh form of updateHand. It always downloads, regardless of
     * MainActivity.isRefresh, and opens no pending article.
     */
    private class updateHand_refresh extends AsyncTask<Void, Void, Void> {
        private updateHand_refresh() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                InputStream inputStream = new GetInputStreamfromInternet().getStream(UiHaveSlide.this.listAddr);
                if (inputStream != null) {
                    new WriteJson2CacheFromInputStream().writeJson2CacheFromInputStream(UiHaveSlide.this.getExternalCacheDir(), "newlist" + UiHaveSlide.this.columnID + ".txt", inputStream);
                    File fileNew = new File(UiHaveSlide.this.getExternalCacheDir(), "newlist" + UiHaveSlide.this.columnID + ".txt");
                    String jsonStr = new ReadStrFromFile().getJsonStr(fileNew);
                    if (UiHaveSlide.this.columnID.equals("10011")) {
                    }
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ListBean_New>() {
                    }.getType();
                    UiHaveSlide.this.newsSlideList = (ListBean_New) gson.fromJson(jsonStr, listType);
                    UiHaveSlide.this.dataList = UiHaveSlide.this.newsSlideList.news;
                    UiHaveSlide.this.slideList = UiHaveSlide.this.newsSlideList.slide;
                }
            } catch (Exception e) {
                Log.i("UiHaveSlide", "uihaveslide  updateHand  ex=" + e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            UiHaveSlide.this.pre.setVisibility(8);
            UiHaveSlide.this.listView.onRefreshComplete();
            try {
                // The same both-non-empty rule as updateHand, so a failed refresh leaves the
                // current rows and slides on screen.
                if (UiHaveSlide.this.dataList.size() > 0 && UiHaveSlide.this.slideList.size() > 0) {
                    UiHaveSlide.this.newsList.clear();
                    UiHaveSlide.this.newsList.addAll(UiHaveSlide.this.dataList);
                    UiHaveSlide.this.adapter.notifyDataSetChanged();
                    UiHaveSlide.this.slideUrlList.clear();
                    UiHaveSlide.this.slideUrlList.addAll(UiHaveSlide.this.getViewPagerUrls());
                    UiHaveSlide.this.viewpagerAdapter.notifyDataSetChanged();
                    Log.i("wang180", "newsList=" + UiHaveSlide.this.newsList.size() + "   slideUrlList=" + UiHaveSlide.this.slideUrlList.size() + UiHaveSlide.this.columnID);
                }
                UiHaveSlide.this.Init();
            } catch (Exception e) {
            }
            Log.i("UiHaveSlide", "  updateHand  onPostExecute=");
        }
    }

    /**
     * Loads the next page when the list reaches its end and appends it to newsList on the UI
     * thread.
     */
    private class getMoreDate extends AsyncTask<Void, Void, Void> {
        private getMoreDate() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The next page number comes from the rows already shown at 11 per page; for example,
            // 22 rows give 22/11+1 = 3.
            int count = (UiHaveSlide.this.newsList.size() / 11) + 1;
            // Fetches only when the shown rows fill whole pages. A partial last page, such as 25
            // rows, gets no request, and neither does an empty list.
            if (UiHaveSlide.this.newsList.size() > 0 && UiHaveSlide.this.newsList.size() % 11 == 0) {
                // A fresh empty list, so a failed download leaves nothing to append.
                UiHaveSlide.this.dataList = new ArrayList();
                Log.i("031", "count=" + String.format("http://203.0.113.17:8093/hgcms/v1/story?channelId=%1$s&pageSize=11&pageIndex=%2$s&publishdate=%3$s", UiHaveSlide.this.columnID, Integer.valueOf(count), UiHaveSlide.this.newsList.get(UiHaveSlide.this.newsList.size() - 1).publish_date) + "   newslist  =" + UiHaveSlide.this.newsList.size() + "  newslist=" + UiHaveSlide.this.newsList.get(UiHaveSlide.this.newsList.size() - 1).publish_date);
                try {
                    // Column 10011 swaps channelId for keyWord and passes the already encoded
                    // city. The last shown row's publish_date is sent as publishdate alongside the
                    // page number.
                    InputStream inputStream = new GetInputStreamfromInternet().getStream(String.format(UiHaveSlide.this.columnID.equals("10011") ? "http://203.0.113.17:8093/hgcms/v1/story?channelId=%1$s&pageSize=11&pageIndex=%2$s&publishdate=%3$s".replace("channelId", "keyWord") : "http://203.0.113.17:8093/hgcms/v1/story?channelId=%1$s&pageSize=11&pageIndex=%2$s&publishdate=%3$s", UiHaveSlide.this.columnID.equals("10011") ? UiHaveSlide.this.sCity : UiHaveSlide.this.columnID, Integer.valueOf(count), UiHaveSlide.this.newsList.get(UiHaveSlide.this.newsList.size() - 1).publish_date));
                    if (inputStream != null) {
                        // Uses its own temporary file, deleted once read, so the first-page cache
                        // newlist<columnID>.txt is not overwritten.
                        new WriteJson2CacheFromInputStream().writeJson2CacheFromInputStream(UiHaveSlide.this.getExternalCacheDir(), "newlist_more" + UiHaveSlide.this.columnID + ".txt", inputStream);
                        File fileNew = new File(UiHaveSlide.this.getExternalCacheDir(), "newlist_more" + UiHaveSlide.this.columnID + ".txt");
                        String jsonStr = new ReadStrFromFile().getJsonStr(fileNew);
                        fileNew.delete();
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ListBean_New>() {
                        }.getType();
                        UiHaveSlide.this.newsSlideList = null;
                        UiHaveSlide.this.newsSlideList = (ListBean_New) gson.fromJson(jsonStr, listType);
                        UiHaveSlide.this.dataList.clear();
                        UiHaveSlide.this.dataList = UiHaveSlide.this.newsSlideList.news;
                    }
                } catch (Exception e) {
                    Log.i("wh", "uihaveslide  updateHand  ex=" + e.toString());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                Log.i("158", "1233 dataList.size()=" + UiHaveSlide.this.dataList.size());
                // Ends the loading indicator before any rows are appended.
                UiHaveSlide.this.listView.onLoadComplete();
                // Appends only if the row count was a whole number of pages, matching the fetch
                // test. For example, 22 rows plus 11 new ones give 33, which allows another load,
                // while 22 plus 5 give 27, which stops further requests. Otherwise only
                // setResultSize is called, with the current dataList size.
                if (UiHaveSlide.this.newsList.size() % 11 == 0) {
                    Log.i("123", "newsList.size()=" + UiHaveSlide.this.newsList.size());
                    if (UiHaveSlide.this.dataList.size() > 0) {
                        UiHaveSlide.this.newsList.addAll(UiHaveSlide.this.dataList);
                        UiHaveSlide.this.listView.setResultSize(UiHaveSlide.this.dataList.size());
                        UiHaveSlide.this.adapter.notifyDataSetChanged();
                    }
                } else {
                    UiHaveSlide.this.listView.setResultSize(UiHaveSlide.this.dataList.size());
                }
            } catch (Exception e) {
            }
        }
    }
}
