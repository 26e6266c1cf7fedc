/*
 * Shows one news channel as a list of articles with an auto-rotating slide pager as the list
 * header, filled from a JSON story feed. onCreate reads the channel ID from the arguments, shows
 * any cached copy of the feed at once, then requests page 1. onCreateView builds the views once
 * and reuses them, with newsList and slideUrlList as the data the two adapters show. Replies come
 * back through onSucess or onFail with the request code that started them. The first reply with
 * data also starts a timer that advances the pager every five seconds until onDestroy stops it.
 */
package hg.zp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hg.zp.adapter.NewsListAdapter;
import hg.zp.adapter.NewsViewPagerAdapter;
import hg.zp.bean.ListBean_New;
import hg.zp.custom.AutoListView;
import hg.zp.custom.CusChildViewPager;
import hg.zp.custom.MyApp;
import hg.zp.interfaces.OnRequestListener;
import hg.zp.ui.Loading;
import hg.zp.ui.NewsContent_New;
import hg.zp.ui.R;
import hg.zp.ui.TopicDetail;
import hg.zp.utils.HttpRequest;
import hg.zp.utils.ReadStrFromFile;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.http.HttpMethod;

/**
 * Acts as the list's pull-to-refresh and load-more listener and as the HTTP callback, so all three
 * request modes end in onSucess or onFail and then in showNews.
 */
public class Fragment_Bolan extends Fragment implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener,OnRequestListener {

    /**
     * Public message code; the handler below switches on its own TOAST_MSG_TIMER instead.
     */
    public static final int SET_NEWSLIST = 0;
    static int refreshCount = 0;

    private Activity ctx;
    private FrameLayout frameLayout;
    private View layout;
    private LayoutInflater layoutInflater;
    private Button moreBtn;
    private String newsId;
    private int sum;
    private TextView title;
    private TextView tvIndex;
    private CusChildViewPager viewPager;
    private NewsViewPagerAdapter viewpagerAdapter;
    private int widthScreen;
    AutoListView xListView;
    String sColumnID = "";
    public static Context mContext;

    View footview = null;
    private NewsListAdapter adapter;/* 列表适配器 */
    /**
     * Each row is a key-value map; the visible rows are held in newsList instead.
     */
    private List<Map<String, Object>> listViewList = new ArrayList<Map<String, Object>>();/* 列表集合 */
    private long exitTime = 0;

    /**
     * When true, the next timer tick is skipped and the flag reset, so the pager stays put for one
     * interval.
     */
    private boolean mIsSwitched = false;
    private Timer mTimer = null;
    int pagerPos = 0;

    ListBean_New newsSlideList = new ListBean_New();

    /* 幻灯片集合 */
    private List<ListBean_New.SlideBean> slideList = new ArrayList<ListBean_New.SlideBean>();

    /**
     * Backing list handed to NewsListAdapter; the code only clears and refills it in place and
     * then calls notifyDataSetChanged.
     */
    private List<ListBean_New.ArticleBean> newsList = new ArrayList<ListBean_New.ArticleBean>();

    /* 幻灯片图片地址集合 */
    private List<String> slideUrlList = new ArrayList<String>();
    /* 幻灯片图片地址集合 */
    private List<String> tempslideUrlList = new ArrayList<String>();

    /* 新闻实体类 */
    private List<ListBean_New.ArticleBean> dataList = new ArrayList<ListBean_New.ArticleBean>();

    String columnID = "";
    String sSlideDetailType = "";
    String listAddr = "";
    String fontFlag = "";

    boolean isLocal = false;
    String sCity = "";

    /**
     * Request modes sent with each request and handed back in the callbacks to decide whether the
     * list is cleared and whether the slides are replaced.
     */
    private final int FIRST_LOADING = 0;
    private final int MORE = 1; // 加载更多
    private final int REFREST = 2; // 下拉刷新
    /**
     * Page size used by onLoad to work out the next page number; it matches the pageSize parameter
     * sent in getRequest.
     */
    private final int count = 10; // 每页获取的数据量

    int i = 0;

    /**
     * Number of slides, used as the denominator of the "n/total" indicator in onPageSelected;
     * showNews resets it on each first load or refresh.
     */
    int slideCount = 5;

    private RelativeLayout pre;
    SharedPreferences pre_Set;
    SharedPreferences pre_loadimg;
    ImageView detail_loading;

    /**
     * Set by onRefresh so that showNews calls onRefreshComplete; it is not cleared afterwards.
     */
    boolean isFreshFlag = false;

    /**
     * One Intent instance shared by list and slide clicks, so extras put for one click stay on it
     * for later ones.
     */
    Intent intent = new Intent();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("wkk", " Fragment_News   onCreate    ");

        initWidget();
    }

    /**
     * Runs from onCreate, before any view exists, so getData and the first network request start
     * before onCreateView.
     */
    public void initWidget() {
        ctx = getActivity();
        columnID = getArguments().getString("ID");
        listAddr = String
                .format("http://203.0.113.17:8093/hgcms/v1/story?channelId=%1$s&pageSize=11&pageIndex=%2$s",
                        columnID, 1);
        Log.i("NewsFragment", " NewsFragment   onCreate   columnID=" + columnID);

        // Same preferences file that item clicks write opened article IDs into.
        pre_loadimg = ctx.getSharedPreferences("preLoadImg", 0);

        newsList.clear();
        getData();
    }

    @Override
    public void onAttach(Activity activity) {
        ctx = activity;
        super.onAttach(activity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) {
            try {

                Log.i("wkk", " Fragment_News   setUserVisibleHint    ");
            } catch (Exception e) {
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 返回Fragment显示的布局
        Log.i("NewsFragment", " NewsFragment  onCreateView");
        // The layout is built only once; a later call returns the same tree after detaching it
        // from its old parent, because a view may have only one parent.
        if (layout == null) {

            layout = ctx.getLayoutInflater().inflate(R.layout.fragment_bolan,
                    null);
            tv = (TextView) layout.findViewById(R.id.tv);

            detail_loading = (ImageView) layout
                    .findViewById(R.id.detail_loading);

            // The pager is inflated from its own layout and later added to the list as a header
            // row, so it scrolls with the articles.
            footview = inflater.inflate(R.layout.head_viewpager, null);
            /* 实例化控件 */
            viewPager = (CusChildViewPager) footview
                    .findViewById(R.id.viewpager_newslist);

            viewpagerClick();

            title = (TextView) footview.findViewById(R.id.titleImg);
            tvIndex = (TextView) footview.findViewById(R.id.tv_index);

            // Gives the pager a 16:9 shape from the screen width, e.g. 1080 pixels wide gives 1080
            // * 9 / 16 = 607 pixels tall, which matches the 640x360 crop asked for in
            // getViewPagerUrls.
            ViewGroup.LayoutParams params1 = viewPager.getLayoutParams();
            params1.height = MyApp.screenWidth * 9 / 16;
            viewPager.setLayoutParams(params1);

            viewPager.setOnPageChangeListener(new GuidePageChangeListener());
            viewpagerAdapter = new NewsViewPagerAdapter(Loading.mContext,
                    slideUrlList);
            viewPager.setAdapter(viewpagerAdapter);

            initViews();

            Init();
        } else {
            // Detaching here prevents the error Android raises when a view that already has a
            // parent is added to a new container.
            ViewGroup parent = (ViewGroup) layout.getParent();
            if (parent != null) {
                parent.removeView(layout);
            }
        }
        return layout;
    }

    /**
     * Fills newsList from the cached file for this channel, if present, then always requests page
     * 1; any error in either step is swallowed, so a corrupt cache still leads to the network
     * request.
     */
    public void getData() {
        try {
            File file = new File(Loading.mContext.getExternalCacheDir(),
                    "newlist" + columnID + ".txt");
            if (file.exists()) {
                ReadStrFromFile read = new ReadStrFromFile();
                String jsonStr = read.getJsonStr(file);
                Gson g = new Gson();
                Type lt = new TypeToken<ListBean_New>() {
                }.getType();
                newsSlideList = g.fromJson(jsonStr, lt);
                // The slides read from the cache are stored, but slideUrlList is not built here;
                // the pager gets its images only after showNews runs.
                dataList = newsSlideList.news;
                slideList = newsSlideList.slide;
                newsList.clear();
                newsList.addAll(dataList);
            }

        } catch (Exception e) {
        }
        try {
            // FIRST_LOADING makes onSucess clear newsList, so the cached rows are replaced by the
            // server's page rather than duplicated.
            getRequest(FIRST_LOADING, 1);
        } catch (Exception e) {
        }
    }

    /**
     * Builds one resize URL per slide asking for a 640x360 crop, in the same order as slideList so
     * that pager index and slide index match.
     */
    public List<String> getViewPagerUrls() {
        List<String> urlList = new ArrayList<String>();
        String sListImage = "";
        int len = slideList.size();
        for (int i = 0; i < len; ++i) {
            sListImage = slideList.get(i).list_image;
            // list_image may hold several names separated by semicolons; only the first is used,
            // e.g. "a.jpg;b.jpg" gives "a.jpg".
            if (sListImage.contains(";")) {
                String[] arr = sListImage.split(";");
                sListImage = arr[0];
            }
            urlList.add(String.format("http://img.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true", sListImage,
                    "640", "360"));
            Log.i("wh", " 幻灯url="
                    + String.format("http://img.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
                    slideList.get(i).list_image, "640", "360"));
        }
        return urlList;
    }


    private void Init() {
        try {
            /* 列表添加监听事件 */
            xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The code treats the first two positions as header rows, so position 2 maps
                    // to newsList index 0; footer clicks arrive with id -1.
                    if (position >= 2 && id != -1) {
                        int pos_list = position - 2;
                        String sType = newsList.get(pos_list).story_type;
                        String sTopicID = newsList.get(pos_list).topic_id;
                        // Removes the separators from the publish date so it can be appended to
                        // the ID, e.g. "12-34T56:78.9" becomes "123456789"; the ID plus this
                        // string is passed as sContentUrl and the bare ID as sContentUrl2.
                        String sDateTime = newsList.get(pos_list).publish_date
                                .replace("-", "").replace(":", "").replace(".", "")
                                .replace("T", "");
                        String sContentUrl = newsList.get(pos_list).id + sDateTime;
                        String sContentUrl2 = newsList.get(pos_list).id;

                        // Stores the article ID under itself as key and value, marking it as
                        // opened; commit writes it before the new screen starts.
                        SharedPreferences.Editor editor = pre_loadimg.edit();
                        editor.putString(sContentUrl2, sContentUrl2).commit();

                        intent.putExtra("isUighur", false);

                        // A topic ID that is present and not "0" takes priority over the story
                        // type and opens the topic screen.
                        if (sTopicID != null && !sTopicID.equals("0")) {

                            Intent intent1 = new Intent(ctx, TopicDetail.class);
                            intent1.putExtra("ID", sTopicID);

                            ctx.startActivity(intent1);
                        } else {
                            if (sType.toLowerCase().equals("text")) {
                                intent.putExtra("sContentUrl", sContentUrl);
                                intent.putExtra("sContentUrl2", sContentUrl2);
                                intent.putExtra("sFrom", "article");
                                intent.putExtra("hasVideo", false);
                                intent.putExtra("icoUrl",
                                        newsList.get(pos_list).list_image);
                                intent.setClass(ctx, NewsContent_New.class);
                                ctx.startActivity(intent);
                            }
                            // 图集
                            else if (sType.toLowerCase().equals("photo")) {
                                // 图集条目不打开详情
                            } else if (sType.toLowerCase().toLowerCase()
                                    .equals("video")) {
                                intent.putExtra("sContentUrl", sContentUrl);
                                intent.putExtra("sContentUrl2", sContentUrl2);
                                intent.putExtra("hasVideo", true);
                                intent.putExtra("icoUrl",
                                        newsList.get(pos_list).list_image);
                                intent.setClass(ctx, NewsContent_New.class);
                                ctx.startActivity(intent);
                            } else if (sType.toLowerCase().equals("hphoto")) {
                                intent.putExtra("sContentUrl", sContentUrl);
                                intent.putExtra("sContentUrl2", sContentUrl2);
                                intent.putExtra("hasVideo", false);
                                intent.putExtra("icoUrl",
                                        newsList.get(pos_list).list_image);
                                intent.setClass(ctx, NewsContent_New.class);
                                ctx.startActivity(intent);
                            } else if (sType.toLowerCase().equals("mphoto")) {
                                intent.putExtra("sContentUrl", sContentUrl);
                                intent.putExtra("sContentUrl2", sContentUrl2);
                                intent.putExtra("hasVideo", false);
                                intent.putExtra("icoUrl",
                                        newsList.get(pos_list).list_image);
                                intent.setClass(ctx, NewsContent_New.class);
                                ctx.startActivity(intent);
                            }
                        }

                    } else {
                        // Tapping the footer row hides it.
                        if (id == -1)
                            xListView.footer.setVisibility(View.GONE);
                    }

                }
            });
        } catch (Exception e) {
        }
    }

    private void initViews() {
        xListView = (AutoListView) layout.findViewById(R.id.xListView);
        // The field i keeps the header from being added twice should initViews run again; only the
        // first call adds it.
        if (i == 0)
            xListView.addHeaderView(footview);
        i++;

        // The adapter is given newsList itself, so anything getData already loaded from the cache
        // shows as soon as the list is attached.
        adapter = new NewsListAdapter(getActivity(), getActivity(), newsList,
                columnID);
        xListView.setAdapter(adapter);
        xListView.setOnRefreshListener(this);
        xListView.setOnLoadListener(this);
    }

    /* 刷新时清空列表 */
    @Override
    public void onRefresh() {
        try {
            // Page 1 in REFREST mode; onSucess clears the list before adding the new rows.
            isFreshFlag = true;
            getRequest(REFREST, 1);

        } catch (Exception e) {
        }

    }

    /* 加载更多时调用 */
    @Override
    public void onLoad() {
        // The next page is the number of full pages already held plus one, with at least page 2:
        // 25 rows give 25 / 10 = 2, so page 3 is asked for; 5 rows give 0, raised to 1, so page 2.
        // With an empty list nothing is requested.
        if (newsList.size() > 0) {
            int i = newsList.size() / count;
            if (0 == i) {
                i = 1;
            }
            int iPage = i + 1;
            // 执行加载更多操作
            getRequest(MORE, iPage);
        }
    }

    /*
     * 连接列表接口 requestCode加载模式 FIRST_LOADING首次加载 MORE 加载更多 REFREST 下拉刷新 page页数
     */
    private void getRequest(int requestCode, int page) {

        Log.i("wkk", "getRequest page=" + page);
        // For load-more, the publish date of the last row held is also sent, so the server can
        // continue from that point.
        if (requestCode == MORE) {
            HttpRequest.intance().setQueryStringParameter("publishdate",
                    newsList.get(newsList.size() - 1).publish_date); // 添加get时URL参数
        }

        HttpRequest.intance().setQueryStringParameter("channelId", columnID); // 添加get时URL参数
        HttpRequest.intance().setQueryStringParameter("pageIndex", page + ""); // 添加get时URL参数
        HttpRequest.intance().setQueryStringParameter("pageSize", "10"); // 添加get时URL参数

        // The parameters are set on the shared HttpRequest instance before the call; the file name
        // is the same one getData reads the cache from, and the result comes back to onSucess or
        // onFail with requestCode.
        HttpRequest.intance().getRequest(ctx, HttpMethod.GET, requestCode,
                "http://203.0.113.17:8093/hgcms/v1/story?", "newlist" + columnID + ".txt", this);

    }

    @Override
    public void onSucess(int requestCode, String content) {
        detail_loading.setVisibility(View.GONE);
        // An empty body counts as no data: only a toast is shown and the list and pager stay as
        // they are.
        if (!TextUtils.isEmpty(content)) {
            switch (requestCode) {
                case FIRST_LOADING:
                    // First load and refresh both clear the list first, so the page replaces what
                    // was shown; load-more appends.
                    newsList.clear();
                    showNews(content, requestCode);
                    break;
                case MORE:
                    showNews(content, requestCode);
                    break;
                case REFREST:
                    newsList.clear();
                    showNews(content, requestCode);
                    // Shows the footer again after a refresh, since an earlier empty page or
                    // footer click may have hidden it.
                    xListView.footer.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

        } else {
            Toast.makeText(ctx, "请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFail(int requestCode, String content) {
        // Reads a stored copy of the feed from the app's external files directory; if it is empty,
        // the screen is left unchanged.
        File fileNew = new File(ctx.getExternalFilesDir(null), "newlist"
                + columnID + ".txt");
        ReadStrFromFile read_New = new ReadStrFromFile();
        String jsonStr = read_New.getJsonStr(fileNew);
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        newsList.clear();
        showNews(jsonStr, requestCode);

    }

    /*
     * 展示新闻列表 content接口返回的数据 更新listview数据源
     */
    public void showNews(String content, int requestCode) {
        Gson g = new Gson();
        Type lt = new TypeToken<ListBean_New>() {
        }.getType();
        newsSlideList = g.fromJson(content, lt);
        // Parsing errors in fromJson are not caught here, so malformed content leaves this method
        // before any view is updated.
        dataList = newsSlideList.news;
        try {
            if (dataList.size() > 0) {
                newsList.addAll(dataList);

            } else {
                try {
                    xListView.footer.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }

            // Only a first load or refresh replaces the slides; load-more pages change the article
            // list alone.
            if (requestCode == FIRST_LOADING || requestCode == REFREST) {
                slideList = newsSlideList.slide;

                slideUrlList.clear();
                slideUrlList.addAll(getViewPagerUrls());
                slideCount = slideList.size();

                viewpagerAdapter.notifyDataSetChanged();

                // Resets the indicator to the first slide, e.g. "1/5" for five slides; with no
                // slides get(0) throws, the catch swallows it, and the title keeps its old text.
                tvIndex.setText(1 + "/" + slideUrlList.size());
                title.setText(slideList.get(0).main_title.toString());

            }
        } catch (Exception e) {
        }

        try {
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }

        // The auto-scroll timer starts after the first reply that reaches this point and is not
        // started again while it is running.
        if (mTimer == null) {
            startTimer();
        }
        // Both completion calls reset the list's pull and load states so the next gesture can
        // start a new request.
        if (isFreshFlag)
            xListView.onRefreshComplete();
        xListView.onLoadComplete();
    }

    @Override
    public void onDestroy() {
        stopTimer();
        // Removes ticks already queued so the handler does not move the pager after the fragment
        // is gone.
        mHandler_topimg.removeMessages(TOAST_MSG_TIMER);
        super.onDestroy();
    }

    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Updates title and "n/total" indicator for the new slide, e.g. position 2 of 5 shows
            // "3/5".
            title.setText(slideList.get(position).main_title);
            tvIndex.setText((position + 1) + "/" + slideCount);

            String newsId = null;
            newsId = slideList.get(position).id;

            // Stores the slide's ID and index in the fragment fields read by the single-tap
            // handler, so a tap opens the slide now showing.
            Fragment_Bolan.this.newsId = newsId;

            pagerPos = position;

            Log.i("wsk", "onPageSelected=" + (position + 1) + "/"
                    + slideList.size() + slideList.get(position).main_title);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    public TextView tv;

    public void viewpagerClick() {

        viewPager.setOnSingleTouchListener(new CusChildViewPager.OnSingleTouchListener() {

            @Override
            public void onSingleTouch() {
                try {
                    // Slide taps follow the list's routing, but Text, Photo and Video are matched
                    // with exact case, while hphoto and mphoto are matched after lowercasing.
                    sSlideDetailType = slideList.get(pagerPos).story_type;
                    Log.i("sSlideDetailType", "sSlideDetailType="
                            + sSlideDetailType + "   pagerPos=" + pagerPos);
                    String sTopicID = slideList.get(pagerPos).topic_id;
                    // Before any page change has stored an ID, the first slide's ID is used, which
                    // is the slide shown at start.
                    if (TextUtils.isEmpty(newsId)) {
                        newsId = slideList.get(0).id;
                    }

                    intent.putExtra("isUighur", false);
                    // Same date stripping as for list items; it is used only by the hphoto and
                    // mphoto branches, since the Text and Video branches pass the bare slide ID as
                    // both extras.
                    String sDateTime = slideList.get(pagerPos).publish_date
                            .replace("-", "").replace(":", "").replace(".", "")
                            .replace("T", "");

                    String sContentUrl = slideList.get(pagerPos).id
                            + sDateTime;
                    String sContentUrl2 = slideList.get(pagerPos).id;

                    // As for list items, a slide tied to a topic opens the topic screen with that
                    // topic ID.
                    if (sTopicID != null && !sTopicID.equals("0")) {
                        intent.setClass(ctx, TopicDetail.class);
                        intent.putExtra("ID", sTopicID);
                        ctx.startActivity(intent);
                    } else {
                        // 文章
                        if (sSlideDetailType.equals("Text")) {
                            // 打开新闻详情
                            intent.putExtra("sContentUrl", newsId);
                            intent.putExtra("sContentUrl2", newsId);
                            intent.putExtra("hasVideo", false);
                            intent.putExtra("icoUrl",
                                    slideList.get(pagerPos).list_image);

                            intent.setClass(ctx, NewsContent_New.class);
                            ctx.startActivity(intent);
                        }
                        // 图集
                        else if (sSlideDetailType.equals("Photo")) {
                            // 图集幻灯片不打开详情
                        }
                        // 视频
                        else if (sSlideDetailType.equals("Video")) {
                            intent.putExtra("sContentUrl", newsId);
                            intent.putExtra("sContentUrl2", newsId);
                            intent.putExtra("hasVideo", true);
                            intent.putExtra("icoUrl",
                                    slideList.get(pagerPos).list_image);
                            intent.setClass(ctx, NewsContent_New.class);
                            ctx.startActivity(intent);
                        }
                        // 大图
                        else if (sSlideDetailType.toLowerCase().equals("hphoto")) {

                            try {
                                intent.putExtra("sContentUrl", sContentUrl);
                                intent.putExtra("sContentUrl2", sContentUrl2);
                                intent.putExtra("hasVideo", false);
                                intent.putExtra("icoUrl",
                                        slideList.get(pagerPos).list_image);
                                intent.setClass(ctx, NewsContent_New.class);
                                ctx.startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                        // 图集
                        else if (sSlideDetailType.toLowerCase().equals("mphoto")) {
                            // 打开新闻详情
                            intent.putExtra("sContentUrl", sContentUrl);
                            intent.putExtra("sContentUrl2", sContentUrl2);
                            intent.putExtra("hasVideo", false);
                            intent.putExtra("icoUrl",
                                    slideList.get(pagerPos).list_image);

                            intent.setClass(ctx, NewsContent_New.class);
                            ctx.startActivity(intent);
                        }

                    }

                } catch (Exception e) {
                }
            }
        });
    }

    // 启动定时器
    private void startTimer() {
        // Timer(true) uses a daemon thread, so the timer alone does not keep the process alive.
        if (mTimer == null) {
            mTimer = new Timer(true);
        }
        // The first tick comes after 3 seconds, then one every 5 seconds; the task only posts a
        // message, so the pager is moved on the handler's thread.
        mTimer.schedule(new TimerTask() {
            public void run() {
                mHandler_topimg.sendEmptyMessage(TOAST_MSG_TIMER);
            }
        }, 3000, 1000 * 5);// 每隔5秒发送一次
    }

    private final int TOAST_MSG_TIMER = 0;
    /**
     * Moves the pager one slide forward on each tick and wraps to the start, e.g. with 5 slides
     * the item at index 4 goes back to index 0.
     */
    private Handler mHandler_topimg = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TOAST_MSG_TIMER:
                    if (mIsSwitched) {
                        mIsSwitched = false; // 暂停viewpager切换
                    } else {
                        int cur = viewPager.getCurrentItem();
                        int count = slideList.size();
                        if (cur < count - 1)
                            ++cur;
                        else
                            cur = 0;
                        viewPager.setCurrentItem(cur, true);
                    }
                    break;
            }
        }
    };

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Stops the timer here as well in case onDestroy was never reached; finalize runs only
        // when the object is garbage collected.
        stopTimer();
    }
}
