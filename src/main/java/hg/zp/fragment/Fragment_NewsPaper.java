/*
 * Shows a digital newspaper as swipeable page images, with a date popup, a table-of-contents list
 * and a paper-picker popup, and opens an article when a tap lands inside one of its regions on the
 * page. Loading is a chain: the paper-names response picks the first code and asks for the date
 * list, the date-list response asks for the pages of the selected issue, and the pages response
 * refills the image, share and directory lists that the adapters hold by reference. Every request
 * reports to one callback pair keyed by request code, and a failed request re-parses a cached file
 * of the same name. provincePaperFlag, set by the paper picker, chooses the endpoint, the query id
 * and the tap-scaling factors. pagerPosition, pageNum and paperPos follow the selected page for
 * hit-testing and sharing.
 */
package hg.zp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import hg.zp.adapter.NewsPaperNamesAdapter;
import hg.zp.adapter.PaperAdapter;
import hg.zp.bean.LocalPaperNamesBean;
import hg.zp.bean.PaperBean;
import hg.zp.bean.PaperDateBean;
import hg.zp.custom.MyApp;
import hg.zp.ui.utils.ScanWorker;
import hg.zp.interfaces.OnRequestListener;
import hg.zp.ui.MainActivity;
import hg.zp.ui.PaperContent;
import hg.zp.ui.R;
import hg.zp.utils.FileUtil;
import hg.zp.utils.HttpRequest;
import hg.zp.utils.ReadStrFromFile;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class Fragment_NewsPaper extends Fragment implements OnRequestListener, OnTouchListener, OnGestureListener, OnClickListener {
    /**
     * Host activity, set in onAttach and again in onCreateView; used for inflation, requests,
     * intents, toasts and sharing.
     */
    private Activity ctx;

    private ViewPager vpViewPager;
    private Activity activity;
    /**
     * Query id for the non-province endpoints; taken from urls by the paper picker, and set to
     * urls.get(0) after the names load.
     */
    private String  sCityCode="";

    private ArrayAdapter<String> dirAdapter,dateAdapter;
    //储存照片浏览 地址
    private List<String> imgUrlList = new ArrayList<String>();
    /**
     * Share link per page; pages without an icon_sha1 use their page image link, so its indexes
     * line up with imgUrlList.
     */
    private List<String> imgUrlList_share = new ArrayList<String>();
    /**
     * Pages of the current issue as parsed by initPaperUI; onSingleTapUp reads the article regions
     * of templist.get(pagerPosition). The field is replaced, not refilled, on each parse, which is
     * workable because no adapter holds it.
     */
    private List<PaperBean> templist = new ArrayList<PaperBean>();
    /**
     * Issues from the last date-list response; PAPER_CONTENT requests read the id at iDateListPos,
     * so that index must lie within this list.
     */
    private List<PaperDateBean> tempdatelist = new ArrayList<PaperDateBean>();
    private List<String> dirlist = new ArrayList<String>();//目录
    private List<String> datelist = new ArrayList<String>();//日期
    /**
     * Index of the chosen issue in tempdatelist; set by the date popup and reset to 0 when a paper
     * is picked.
     */
    private int iDateListPos = 0;
    private PaperAdapter vpAdapter;

    /**
     * Request codes passed to HttpRequest and switched on in onSucess and onFail; each one also
     * selects the cache file read on failure.
     */
    private final int PAPER_DATELIST = 0;

    private final int PAPER_CONTENT = 1;

    private final int LOCALPAPER_CITYNAMES = 2;

    private ListView lvDate, lvCityNames, lvDir;
    private NewsPaperNamesAdapter papernamesAdapter;
    private TextView titleTv, tvDate,tvDir,tvPages,tvShare,tvChoosePaper;
    private ImageView ivDate,ivDir,ivPages;
    private LinearLayout ll_date, ll_dir, ll_pages;

    //点击事件参数
    public static ImageView imageView;
    private GestureDetector gestureDetector;
    private MainActivity.MyOntouchListener listener;

    /**
     * Page shown by the pager, updated by GuidePageChangeListener; picks which page's article
     * regions a tap is tested against.
     */
    private int pagerPosition = 0;//ViewPager当前页

    /**
     * Static and shared by the date and paper popups; each dismiss site also nulls it, so a
     * non-null, showing value means one of them is open.
     */
    static PopupWindow popupWindow;
    RelativeLayout llBottom;


    /**
     * w and h receive the screen size in onCreate, while width and height are the pager's own
     * size, refreshed on each tap. The defaults of 1 stand until onCreate runs.
     */
    private int width, w = 1, height, h = 1;
    /**
     * citynameslist holds the names shown by papernamesAdapter and urls the matching codes at the
     * same index, both filled from the paper-names response.
     */
    private List<LocalPaperNamesBean> localpapernameslist = new ArrayList<LocalPaperNamesBean>();
    private List<String> urls = new ArrayList<String>();
    private List<String> citynameslist = new ArrayList<String>();
    /**
     * Set to h / 12 in onCreate, so a 1920 px screen gives 160; city-paper taps at or above this y
     * are ignored.
     */
    private int topbarheight = 100;

    /**
     * The inflated view tree, cached so onCreateView builds it only once.
     */
    private View layout;

    /**
     * Title of the selected paper; used as the share title on every platform except the circle
     * one.
     */
    private String sPaperTitle = "";//城市名称


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("Fragment_Paper", "Fragment_Paper   onCreate  ");

        // Paper names are fetched here only when the fragment is visible and MyApp.isCMCC() is
        // false; that response starts the date-list and page chain.
        if (getUserVisibleHint() && !MyApp.isCMCC()) {
            getRequest(LOCALPAPER_CITYNAMES);
        }
        // Screen size feeds the popup sizes and the top-bar cutoff.
        w = MyApp.screenWidth;
        h = MyApp.screenHeight;
        topbarheight = h / 12;

    }

    @Override
    public void onAttach(Activity activity) {
        // Stored before the base call so ctx is available as early as attachment.
        ctx = activity;
        super.onAttach(activity);
    }


    @Override
    public void onResume() {
        Log.i("Fragment_Paper", "Fragment_Paper   onResume  ");
        super.onResume();
    }

    @Override
    public void onStart() {
        Log.i("Fragment_Paper", "Fragment_Paper   onStart  ");
        super.onStart();
    }

    @Override
    public boolean getUserVisibleHint() {
        Log.i("Fragment_Paper", "Fragment_Paper   getUserVisibleHint  ");
        return super.getUserVisibleHint();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        Log.i("Fragment_Paper", "Fragment_Paper   setUserVisibleHint  ");
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.i("Fragment_Paper", "Fragment_Paper   onActivityCreated  ");
        activity = getActivity();
        //手势识别器
        gestureDetector = new GestureDetector(activity, this);
        // Feeds the activity's touch events into this fragment's gesture detector so taps reach
        // onSingleTapUp; the host must be a MainActivity, or the cast below throws
        // ClassCastException.
        listener = new MainActivity.MyOntouchListener() {
            @Override
            public void onTouchEvent(MotionEvent event) {
                gestureDetector.onTouchEvent(event);
            }
        };
        ((MainActivity) activity).registerListener(listener);
        super.onActivityCreated(savedInstanceState);
    }


    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       Log.i("Fragment_Paper", "Fragment_Paper   onCreateView  ");
        // Built once and cached in layout; a later call reuses it, first removing it from its old
        // parent because a view can have only one parent.
        if (layout == null) {
            ctx = getActivity();
            layout = ctx.getLayoutInflater().inflate(R.layout.fragment_paper, null);

            tvDate = (TextView) layout.findViewById(R.id.tv_date);
            tvDir = (TextView) layout.findViewById(R.id.tv_dir);
            tvPages = (TextView) layout.findViewById(R.id.tv_pages);
            ivDate = (ImageView) layout.findViewById(R.id.iv_date);
            ivDir = (ImageView) layout.findViewById(R.id.iv_dir);
            ivPages = (ImageView) layout.findViewById(R.id.iv_pages);
            ll_date = (LinearLayout) layout.findViewById(R.id.ll_date);
            ll_dir = (LinearLayout) layout.findViewById(R.id.ll_dir);
            ll_pages = (LinearLayout) layout.findViewById(R.id.ll_pages);
            tvShare = (TextView) layout.findViewById(R.id.tv_share);
            tvShare.setOnClickListener(this);

            // Content of the date popup; lvDate is found inside it below.
            popupWindow_view = ctx.getLayoutInflater().inflate(R.layout.popwin_paper_datelist_old, null, false);


            //目录
            lvDir = (ListView) layout.findViewById(R.id.lv_dir);
            // dirAdapter wraps dirlist itself, so rows added to dirlist show after
            // notifyDataSetChanged.
            dirAdapter = new ArrayAdapter<String>(ctx,
                    android.R.layout.simple_expandable_list_item_1, dirlist);
            lvDir.setAdapter(dirAdapter);
            lvDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Swaps the directory back for the pager and jumps to the chosen page; rows
                    // are added one per page in page order, so a row index is used as a page
                    // index.
                    lvDir.setVisibility(View.GONE);
                    vpViewPager.setVisibility(View.VISIBLE);
                    if (popupWindow != null && popupWindow.isShowing()) {

                        popupWindow.dismiss();
                        popupWindow = null;
                    }

                    vpViewPager.setCurrentItem(position);
                    vpAdapter.notifyDataSetChanged();
                    pageTabChangeColor();

                }
            });

            //报纸日期
            lvDate = (ListView) popupWindow_view.findViewById(R.id.lv_Date);
            dateAdapter = new ArrayAdapter<String>(ctx,
                    android.R.layout.simple_expandable_list_item_1, datelist);
            lvDate.setAdapter(dateAdapter);
            lvDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                    // Empties the page lists before the new issue arrives; dirAdapter.clear() also
                    // empties dirlist, since ArrayAdapter clears the list it was given. The date
                    // list is then fetched again, and its response requests the pages at
                    // iDateListPos.
                    imgUrlList.clear();
                    imgUrlList_share.clear();
                    templist.clear();
                    vpAdapter.notifyDataSetChanged();
                    dirAdapter.clear();
                    if (popupWindow != null && popupWindow.isShowing()) {

                        popupWindow.dismiss();
                        popupWindow = null;
                    }

                    iDateListPos = position;
                    getRequest(PAPER_DATELIST);
                    pagerPosition = 0;

                }
            });

            titleTv = (TextView) layout.findViewById(R.id.shuzibao_title_tv);
            tvChoosePaper =  (TextView) layout.findViewById(R.id.shuzibao_choosepaper);
            tvChoosePaper.setOnClickListener(this);
            //viewpager
            vpViewPager = (ViewPager) layout.findViewById(R.id.vp_paper);
            vpViewPager.setOnTouchListener(this);
            // vpAdapter holds imgUrlList by reference, so that list is refilled in place and the
            // adapter notified rather than replaced.
            vpAdapter = new PaperAdapter(ctx, imgUrlList);
            vpViewPager.setAdapter(vpAdapter);
            vpViewPager.setOnPageChangeListener(new GuidePageChangeListener());
            item = inflater.inflate(R.layout.item_viewpager, null);
            llBottom = (RelativeLayout) layout.findViewById(R.id.ll_bottom);

            //城名
            popupWindow_citypaper = ctx.getLayoutInflater().inflate(R.layout.item_shuzibao_papercity_old, null, false);
            lvCityNames = (ListView) popupWindow_citypaper.findViewById(R.id.lv_citynames);
            papernamesAdapter = new NewsPaperNamesAdapter(ctx, citynameslist);
            lvCityNames.setAdapter(papernamesAdapter);

            ll_date.setOnClickListener(this);
            ll_dir.setOnClickListener(this);
            ll_pages.setOnClickListener(this);

            // Starts with the pages tab highlighted.
            showView(2);
        } else {
            ViewGroup parent = (ViewGroup) layout.getParent();
            if (parent != null) {
                parent.removeView(layout);
            }
        }
        return layout;
    }

    public void initWidget() {

    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    private View popupWindow_view, item, popupWindow_citypaper;

    //单击事件
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // City papers: each article region is mapped from image pixels to pager pixels, and the
        // first region containing the tap is opened.
        if (!provincePaperFlag) {

            width = vpViewPager.getWidth();
            height = vpViewPager.getHeight();
            float x = event.getX();
            float y = event.getY();
            int i = 0;
            List<String> numList = new ArrayList<String>();
            List<String> widthList = new ArrayList<String>();
            float f1 = 1.0f;
            float m = 1.0f;
            int f = 0;
            while (f < templist.get(pagerPosition).page_articles.size()) {
                final int f2 = f;
                final PaperBean paperBean = templist.get(pagerPosition);
                final PaperBean.Page_ArticlesBean pBean = templist.get(pagerPosition).page_articles.get(f);

                // pointlistInit parses point_list into the static string fields ScanWorker.left,
                // top, width and height read below; the next article's parse overwrites them.
                ScanWorker.pointlistInit(pBean.point_list);

                int greyWidth = 0, greyHeight = 0;
                float left, r, top, bottom;
                // Landscape pager: x values are scaled to half the pager width (width / 2 is
                // integer division), y values to the full height, and greyWidth and greyHeight
                // stay 0.
                if (width > height) {

                    left = ((Float.parseFloat(ScanWorker.left) * (width / 2)) / Float.parseFloat(paperBean.image_width));
                    r = (Float.parseFloat(ScanWorker.left) + Float.parseFloat(ScanWorker.width))
                            * (width / 2) / Float.parseFloat(paperBean.image_width);
                    top = (Float.parseFloat(ScanWorker.top) * height) / Float.parseFloat(paperBean.image_height);
                    bottom = (Float.parseFloat(ScanWorker.top) + Float.parseFloat(ScanWorker.height))
                            * height / Float.parseFloat(paperBean.image_height);
                } else {
                    // Portrait: image pixels are multiplied by f1 or m (1.0 here), then by pager
                    // size over image size. Example: left 100, width 200, image_width 800 on a
                    // 1080 px pager gives left 135 and r 405.
                    left = Float.parseFloat(ScanWorker.left) * f1;
                    r = (Float.parseFloat(ScanWorker.left) + Float.parseFloat(ScanWorker.width)) * f1;
                    top = Float.parseFloat(ScanWorker.top) * m;
                    bottom = (Float.parseFloat(ScanWorker.top) + Float.parseFloat(ScanWorker.height)) * m;

                    left = width * left / Float.parseFloat(paperBean.image_width);
                    r = width * r / Float.parseFloat(paperBean.image_width);
                    top = height * top / Float.parseFloat(paperBean.image_height);
                    bottom = height * bottom / Float.parseFloat(paperBean.image_height);
                    Log.i("wsk0", "n.getPointList()---left:" + left + "  r:" + r + "   top:" + top
                           + "  bottom:" + bottom + "   x=" + x + "  y=" + y+"   screenheight="+h);
                    greyWidth = (int) ((r - left));
                    greyHeight = (int) ((bottom - top));
                }

                // A hit needs the tap strictly inside the box and below topbarheight. The previous
                // overlay is hidden first; when imageView is null the exception is swallowed and
                // the overlay is still drawn.
                if (x > left && x < r && y > top && y < bottom && y > topbarheight) {
                    widthList.add(greyWidth + "");
                    try {
                        imageView.setVisibility(View.GONE);
                        imageView = null;
                    }catch (Exception e){

                    }

                    showGrey(greyWidth, greyHeight, (int) left, (int) top);
                    numList.add(i + "");

                    // Opens the article by id with the city source tag; the break means
                    // overlapping regions resolve to the earlier article in page_articles.
                    Intent intent = new Intent(ctx, PaperContent.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("sID", paperBean.page_articles.get(f2).id.toString());
                    mBundle.putString("sFrom", "sCity");
                    intent.putExtras(mBundle);
                    ctx.startActivity(intent);
                    break;
                }
                i++;

                f++;

            }
            for (int l = 0; l < widthList.size(); l++) {
                Log.i("456", "widthList.get(l)=" + widthList.get(l));
            }
            widthList.clear();
        }else {
            // Province branch: the same mapping with fixed factors 3.625 and 3.631579 in portrait
            // and no top-bar cutoff, returning false early when pagerPosition is past the loaded
            // pages.
            if (templist == null || pagerPosition >= templist.size()) {
                return false;
            }
            Log.i("777", "进入  onSingleTapUp"+templist.get(pagerPosition).page_articles.size());
            width = vpViewPager.getWidth();
            height = vpViewPager.getHeight();
            float x = event.getX();
            float y = event.getY();
            int i = 0;
            List<String> numList = new ArrayList<String>();
            List<String> widthList = new ArrayList<String>();
            float f1 = 3.625f;
            float m = 3.631579f;
            int f = 0;
            while (f < templist.get(pagerPosition).page_articles.size()) {
                final int f2 = f;
                final PaperBean paperBean = templist.get(pagerPosition);
                final PaperBean.Page_ArticlesBean pBean = templist.get(pagerPosition).page_articles.get(f);

                ScanWorker.pointlistInit(pBean.point_list);

                int greyWidth = 0, greyHeight = 0;
                float left, r, top, bottom;
                if (width > height) {

                    left = ((Float.parseFloat(ScanWorker.left) * (width / 2)) / Float.parseFloat(paperBean.image_width));
                    r = (Float.parseFloat(ScanWorker.left) + Float.parseFloat(ScanWorker.width))
                            * (width / 2) / Float.parseFloat(paperBean.image_width);
                    top = (Float.parseFloat(ScanWorker.top) * height) / Float.parseFloat(paperBean.image_height);
                    bottom = (Float.parseFloat(ScanWorker.top) + Float.parseFloat(ScanWorker.height))
                            * height / Float.parseFloat(paperBean.image_height);
                } else {
                    // Example: left 100 and image_width 800 on a 1080 px pager gives 100 × 3.625 =
                    // 362.5, then 1080 × 362.5 / 800 ≈ 489.4.
                    left = Float.parseFloat(ScanWorker.left) * f1;
                    r = (Float.parseFloat(ScanWorker.left) + Float.parseFloat(ScanWorker.width)) * f1;
                    top = Float.parseFloat(ScanWorker.top) * m;
                    bottom = (Float.parseFloat(ScanWorker.top) + Float.parseFloat(ScanWorker.height)) * m;

                    left = width * left / Float.parseFloat(paperBean.image_width);
                    r = width * r / Float.parseFloat(paperBean.image_width);
                    top = height * top / Float.parseFloat(paperBean.image_height);
                    bottom = height * bottom / Float.parseFloat(paperBean.image_height);
                    Log.i("777", "n.getPointList()---" + left + "  r:" + r + "   top:" + top
                            + "  bottom:" + bottom + "   x=" + x + "  y=" + y);

                    greyWidth = (int) ((r - left));
                    greyHeight = (int) ((bottom - top));
                }

                if (x > left && x < r && y > top && y < bottom ) {
                    widthList.add(greyWidth + "");
                    try {
                        imageView.setVisibility(View.GONE);
                        imageView = null;
                    }catch (Exception e){

                    }

                    showGrey(greyWidth, greyHeight, (int) left, (int) top);
                    numList.add(i + "");
                    Log.i("456", "pBean  id=" + paperBean.page_articles.get(f2).id.toString() );
                    // Same launch as the city branch but tagged with the province source.
                    Intent intent = new Intent(ctx, PaperContent.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("sID", paperBean.page_articles.get(f2).id.toString());
                    mBundle.putString("sFrom", "sProvince");
                    intent.putExtras(mBundle);
                    ctx.startActivity(intent);
                    break;
                }
                i++;

                f++;

            }
            for (int l = 0; l < widthList.size(); l++) {
                Log.i("456", "widthList.get(l)=" + widthList.get(l));
            }
            widthList.clear();

        }
        // Every path of this method returns false.
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1.getX() - e2.getX() > 100) {
        } else if (e2.getX() - e1.getX() > 100) {
        }
        return false;
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {


        // Pager touches also go to the gesture detector, and its result becomes this listener's
        // consumed flag.
        return gestureDetector.onTouchEvent(event);
    }


    /**
     * pageNum drives the edition number in the share text (pageNum + 1); paperPos indexes the
     * share link lists.
     */
    private int pageNum=0;
    private int paperPos=0;

    /**
     * A message with what 1 runs initWidget on the thread that created this handler; other codes
     * are ignored.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    initWidget();
                    break;
            }
        }
    };

    /**
     * Query parameters are staged on the shared HttpRequest instance before each getRequest call,
     * so the set calls must come first. The province paper uses a fixed paperId and the dp
     * endpoint; other papers use sCityCode and dpnew. The file name passed last is the cache that
     * onFail reads back.
     */
    private void getRequest(int requestCode) {

        if (requestCode == PAPER_DATELIST) {

            if (provincePaperFlag) {
                HttpRequest.intance().setQueryStringParameter("paperId", "1001");
                HttpRequest.intance().setQueryStringParameter("pageIndex", "1");
                HttpRequest.intance().setQueryStringParameter("pageSize", "15");
                HttpRequest
                        .intance()
                        .getRequest(ctx, HttpMethod.GET,
                                requestCode, "http://203.0.113.17:8093/hgcms/v1/dp?",
                                "paperdatelist.txt", this);

            }else {
                HttpRequest.intance().setQueryStringParameter("paperId", sCityCode);
                HttpRequest.intance().setQueryStringParameter("pageIndex", "1");
                HttpRequest.intance().setQueryStringParameter("pageSize", "15");
                HttpRequest
                        .intance()
                        .getRequest(ctx, HttpMethod.GET,
                                requestCode, "http://203.0.113.17:8093/hgcms/v1/dpnew?",
                                "paperdatelist.txt", this);
            }
        } else if (requestCode == PAPER_CONTENT) {
            if (provincePaperFlag) {
                // Needs tempdatelist to have an entry at iDateListPos; on an empty list get
                // throws.
                HttpRequest.intance().setQueryStringParameter("publishId", tempdatelist.get(iDateListPos).id.toString());
                HttpRequest
                        .intance()
                        .getRequest(ctx, HttpMethod.GET,
                                requestCode, "http://203.0.113.17:8093/hgcms/v1/dp?",
                                "papercontent.txt", this);


            }else {
                HttpRequest.intance().setQueryStringParameter("publishId", tempdatelist.get(iDateListPos).id.toString());
                HttpRequest
                        .intance()
                        .getRequest(ctx, HttpMethod.GET,
                                requestCode, "http://203.0.113.17:8093/hgcms/v1/dpnew?",
                                "papercontent.txt", this);
            }
        } else if (requestCode == LOCALPAPER_CITYNAMES) {
            // Paper names need no staged parameters; the local filter is part of the address.
            HttpRequest.intance().getRequest(ctx, HttpMethod.GET, requestCode, "http://203.0.113.17:8093/hgcms/v1/dp?paperType=local", "localpapernames.txt", this);
        }
    }

    @Override
    public void onSucess(int requestCode, String content) {
        Log.i("wsk", content);
        // Dispatches the response body to the parser for its request code; each parser continues
        // the loading chain.
        switch (requestCode) {
            case PAPER_DATELIST:
                paperDateListFun(content);
                break;
            case PAPER_CONTENT:
                initPaperUI(content);
                break;
            case LOCALPAPER_CITYNAMES:
                getCtiyNamesFun(content);
                break;
        }
    }


    //读取缓存文件
    @Override
    public void onFail(int requestCode, String content) {

        // The content argument is replaced by the cached file of the same name in the app's
        // external files directory and parsed as if it came from the network; cached content that
        // is empty or [] ends in the parsers' empty branches.
        switch (requestCode) {
            case PAPER_DATELIST:
                File file_paperdatelist = new File(ctx.getExternalFilesDir(null), "paperdatelist.txt");
                content = new ReadStrFromFile().getJsonStr(file_paperdatelist);
                paperDateListFun(content);
                break;
            case PAPER_CONTENT:
                File file_papercontent = new File(ctx.getExternalFilesDir(null), "papercontent.txt");
                content = new ReadStrFromFile().getJsonStr(file_papercontent);
                initPaperUI(content);
                break;
            case LOCALPAPER_CITYNAMES:
                File file_citynames = new File(ctx.getExternalFilesDir(null), "localpapernames.txt");
                content = new ReadStrFromFile().getJsonStr(file_citynames);
                getCtiyNamesFun(content);
                break;
        }

    }

    private void paperDateListFun(String content) {
        // Content that is null, empty or the literal [] shows a centered toast and stops the chain
        // here.
        if (!TextUtils.isEmpty(content) && !content.equals("[]")) {
            Gson g = new Gson();
            Type lt = new TypeToken<List<PaperDateBean>>() {
            }.getType();
            tempdatelist = g.fromJson(content, lt);
            if (tempdatelist != null) {
                // datelist is refilled in place because dateAdapter holds it, one label per issue
                // from getPublish_date_formate; the page request that follows reads iDateListPos.
                datelist.clear();
                for (int i = 0; i < tempdatelist.size(); i++) {
                    datelist.add(tempdatelist.get(i).getPublish_date_formate());
                }
            }
            getRequest(PAPER_CONTENT);

        } else {
            Toast toast = Toast.makeText(ctx,
                    "当前报纸无数据",
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    private void getCtiyNamesFun( String content) {
        // Empty or [] content leaves the names popup and title untouched and starts no request.
        if (!TextUtils.isEmpty(content) && !content.equals("[]")) {
            Gson g = new Gson();
            Type lt_citynames = new TypeToken<List<LocalPaperNamesBean>>() {
            }.getType();
            LocalPaperNamesBean provinceBean = new LocalPaperNamesBean();
            provinceBean.name = "日报";
            provinceBean.code = "ss";
            titleTv.setText("示例晨报");
            sPaperTitle = "示例晨报";

            // Names and codes are appended to the lists the popup adapter shows, keeping them
            // index-aligned.
            localpapernameslist = g.fromJson(content, lt_citynames);
            for (int j = 0; j < localpapernameslist.size(); j++) {
                citynameslist.add(localpapernameslist.get(j).name);
                urls.add(localpapernameslist.get(j).code);
            }

            papernamesAdapter.notifyDataSetChanged();
            // Row 0 selects the province paper; row n > 0 maps to index n - 1 of citynameslist and
            // urls, so row 3 uses index 2. provincePaperFlag set here switches the endpoints and
            // tap scaling, and any exception, such as an index past urls, is swallowed.
            lvCityNames.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    try {
                        dirlist.clear();
                        iDateListPos = 0;
                        paperPos=position;
                        if (position == 0) {
                            sPaperTitle = "示例晨报";
                            paperPos=0;
                        } else {
                            sPaperTitle = citynameslist.get(position - 1);
                            paperPos=position-1;
                        }

                        if (popupWindow != null && popupWindow.isShowing()) {

                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                        if (position == 0) {
                            titleTv.setText("示例晨报");
                            sCityCode = urls.get(0);
                            provincePaperFlag=true;

                        } else {
                            sCityCode =urls.get(position - 1);
                            provincePaperFlag=false;
                            titleTv.setText(citynameslist.get(position - 1));

                        }
                        // paperPos returns to 0 before the new paper loads, so sharing starts from
                        // its first page.
                        paperPos=0;
                        getRequest(PAPER_DATELIST);
                    } catch (Exception e) {

                    }
                }
            });
            // The first load uses the first code, but provincePaperFlag starts true, so the
            // province endpoint runs and sCityCode is not read. An empty urls list throws here and
            // is swallowed, and no request is made.
            try{
                sCityCode =urls.get(0);
                getRequest(PAPER_DATELIST);
            }catch (Exception e){

            }
        }
    }

    public void initPaperUI(String content) {
        if (!TextUtils.isEmpty(content) && !content.equals("[]")) {
            Gson g = new Gson();
            Type lt_content = new TypeToken<List<PaperBean>>() {
            }.getType();
            if (!templist.isEmpty()) {
                templist.clear();
            }
            templist = g.fromJson(content, lt_content);

            if (templist != null) {
                // Both link lists are cleared and refilled with one entry per page, keeping their
                // indexes aligned with templist and with each other.
                imgUrlList.clear();
                imgUrlList_share.clear();
                for (int i = 0; i < templist.size(); i++) {
                    // Page images are requested at 580 × 828; a page with an icon_sha1 gets a 1888
                    // × 2698 share link built from it instead of reusing its page link.
                    imgUrlList.add(String.format(
                            "http://files.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
                            templist.get(i).image_sha1,
                            580,
                            828));


                    // Directory rows are appended as number, three spaces and name; dirlist is
                    // emptied by the paper picker and the date popup before a new load.
                    dirlist.add(templist.get(i).number + "   " + templist.get(i).name);
                    if (!TextUtils.isEmpty(templist.get(i).icon_sha1)) {
                        imgUrlList_share.add(String.format(
                                "http://files.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
                                templist.get(i).icon_sha1,
                                1888,
                                2698));
                    } else {
                        imgUrlList_share.add(imgUrlList.get(i));
                    }
                }
            }
            // Adapters are notified and the pager goes back to the first page of the new issue.
            vpAdapter.notifyDataSetChanged();
            vpViewPager.setCurrentItem(0);
            dirAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {

        // The date tab opens the date popup, the directory tab swaps the pager for lvDir and the
        // pages tab swaps back; the chooser opens the names popup. showView(0) matches no case, so
        // pressing the date tab leaves the tab colors as they were.
        switch (v.getId()) {
            case R.id.tv_share:
                showShare();
                break;
            case R.id.ll_date:

                showView(0);
                showPopWin(v);
                break;
            case R.id.shuzibao_choosepaper:
                showSPaperPopWin(v);
                break;
            case R.id.ll_dir:

                showView(1);
                vpViewPager.setVisibility(View.GONE);
                lvDir.setVisibility(View.VISIBLE);
                dirAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_pages:

                showView(2);
                lvDir.setVisibility(View.GONE);
                vpViewPager.setVisibility(View.VISIBLE);

                break;
        }
    }

    public void showPopWin(View v) {

        try {
            // Width -1 is MATCH_PARENT; height is two fifths of the screen (768 px when h is
            // 1920), falling back to 700 if construction throws. It is focusable and shown
            // centered horizontally, 180 px from the top.
            popupWindow = new PopupWindow(popupWindow_view, -1, h * 2 / 5, true);
        } catch (Exception ex) {
            popupWindow = new PopupWindow(popupWindow_view, -1, 700, true);
        }

        popupWindow.setAnimationStyle(R.style.AnimationFade);
        popupWindow.showAtLocation(v, Gravity.CENTER_HORIZONTAL, 0, 180);


        // Any touch reaching the popup content dismisses it and nulls the shared field; returning
        // false leaves the event unconsumed.
        popupWindow_view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {

                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
    }

    public void showSPaperPopWin(View v) {

        try {
            // Sized 2/5 of the screen width by 7/10 of its height and placed at x = 4w/5, y = h/8;
            // on 1080 × 1920 that is 432 × 1344 at (864, 240).
            popupWindow = new PopupWindow(popupWindow_citypaper, w * 2 / 5, h * 7 / 10, true);
        } catch (Exception ex) {
        }

        popupWindow.showAtLocation(v, Gravity.TOP, w * 4 / 5, h / 8);
        popupWindow_citypaper.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {

                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
    }

    /**
     * Flag 1 highlights the directory tab, 2 the pages tab; other values change nothing.
     */
    private void showView(int flag) {
        switch (flag) {
            case 1:
                tvDate.setTextColor(Color.rgb(90, 101, 107));
                tvDir.setTextColor(Color.rgb(255, 33, 33));
                tvPages.setTextColor(Color.rgb(90, 101, 107));
                ivDate.setImageResource(R.drawable.v3_daily_calendar);
                ivDir.setImageResource(R.drawable.v3_daily_catalog_on);
                ivPages.setImageResource(R.drawable.v3_daily_page);
                break;
            case 2:
                pageTabChangeColor();
                break;
        }
    }

    /**
     * Highlights the pages tab in red (255, 33, 33) with its red icon, and greys the date and
     * directory tabs (90, 101, 107) with their plain icons.
     */
    private void pageTabChangeColor(){
        tvDate.setTextColor(Color.rgb(90, 101, 107));
        tvDir.setTextColor(Color.rgb(90, 101, 107));
        tvPages.setTextColor(Color.rgb(255, 33, 33));
        ivDate.setImageResource(R.drawable.v3_daily_calendar);
        ivDir.setImageResource(R.drawable.v3_daily_catalog);
        ivPages.setImageResource(R.drawable.v3_daily_page_red);
    }

    /**
     * Keeps three indexes on the selected page: pagerPosition for tap hit-testing, pageNum for the
     * share label, paperPos for the share link.
     */
    class GuidePageChangeListener implements OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            pagerPosition = arg0;
            pageNum=arg0;
            paperPos=arg0;

        }
    }

    UMImage umImage=null;
    String shareText = "";
    /**
     * Starts true, so the first load and hit-testing use the province path until the picker
     * chooses another paper.
     */
    boolean provincePaperFlag=true;

    /**
     * Opens a share board with four platforms and the app icon as the image; the link is chosen
     * when a platform is clicked, from paperPos at that moment.
     */
    private void showShare() {
            umImage = new UMImage(ctx, R.drawable.jgzico);
            new ShareAction(ctx)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                    .setShareboardclickCallback(new ShareBoardlistener() {
                        @Override
                        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                            // A paperPos past the loaded pages, as when nothing has loaded yet,
                            // abandons the share.
                            if (paperPos >= imgUrlList.size()) {
                                return;
                            }
                            String shareUrl;
                            if (paperPos < imgUrlList_share.size()){
                                // paperPos indexes the share list, which lines up with the
                                // page list.
                                shareUrl =imgUrlList_share.get(paperPos);
                            }else {
                                shareUrl =imgUrlList.get(paperPos);
                            }
                            // The chosen link is written to share.txt through FileUtil before
                            // sharing.
                            new FileUtil(ctx).writeLog("shareUrl=",shareUrl,"share.txt");
                            // The circle platform gets the edition label as both text and title,
                            // so pageNum 0 yields edition 1; the others use sPaperTitle as the
                            // title. Exceptions from either share call are swallowed.
                            if(share_media == SHARE_MEDIA.WEIXIN_CIRCLE){
                                try {

                                    new ShareAction(ctx).setPlatform(share_media)
                                            .setCallback(umShareListener)
                                            .withText("第" + (pageNum + 1) + "版")
                                            .withMedia(umImage)
                                            .withTargetUrl(shareUrl)
                                            .withTitle("第" + (pageNum + 1) + "版")
                                            .share();
                                }catch (Exception e){

                                }

                            }else {
                                try {

                                    new ShareAction(ctx).setPlatform(share_media)
                                            .setCallback(umShareListener)
                                            .withText("第" + (pageNum + 1) + "版")
                                            .withMedia(umImage)
                                            .withTargetUrl(shareUrl)
                                            .withTitle(sPaperTitle)
                                            .share();
                                } catch (Exception  e) {

                                }

                            }
                        }
                    }).open();
    }
    /**
     * Reports a completed share with a short toast; errors and cancels show nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // The platform name selects the favorite wording over the share wording.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(ctx, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ctx, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * Adds a grey overlay to llBottom over the tapped article box: its margins place it at (left,
     * top), its size is w × h, and alpha 100 of 255 makes it translucent. It is kept in the static
     * imageView so the next hit can hide it; the w and h parameters shadow the screen-size fields.
     */
    public void showGrey(int w, int h, int left, int top) {
        imageView = new ImageView(ctx);
        imageView.setAlpha(100);
        imageView.setScaleType(ScaleType.FIT_XY);
        imageView.setBackgroundResource(R.drawable.grey);
        RelativeLayout.LayoutParams params;
        params = new RelativeLayout.LayoutParams(
                w, h);
        params.setMargins(left, top, 5, 5);
        llBottom.addView(imageView, params);
    }


}
