/*
 * Shows a digital newspaper reader. It first loads the list of publications, then a paged list of
 * issue dates for the chosen publication, then the pages of the chosen date, which appear as
 * images in a ViewPager and as a thumbnail grid. The request chain runs getRequest(2) →
 * getCtiyNamesFun → getRequest(0) → paperDateListFun → getRequest(1) → initPaperUI, and each step
 * fills lists that are kept parallel by index. Three popups (publication, date and page pickers)
 * share the static popupWindow field. A tap on a page image is mapped to an article outline and
 * opens that article. Sharing loads the current full-size image with Glide before showing a share
 * sheet.
 */
package hg.zp.ui.ui.fragment.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.aspsine.irecyclerview.universaladapter.recyclerview.OnItemClickListener;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import hg.zp.ui.R;
import hg.zp.ui.api.PaperNewApi;
import hg.zp.ui.bean.LocalPaperNamesBeanNew;
import hg.zp.ui.bean.PaperBeanNew;
import hg.zp.ui.bean.PaperDateBeanNew;
import hg.zp.ui.ui.activity.WebActivity;
import hg.zp.ui.ui.activity.paper.PaperDetailNewActivity;
import hg.zp.ui.ui.activity.paper.PaperShowDetailActivity;
import hg.zp.ui.ui.adapter.PaperAdapter;
import hg.zp.ui.utils.CommonAdapter;
import hg.zp.ui.utils.DensityUtil;
import hg.zp.ui.utils.ScanWorker;
import hg.zp.ui.utils.ToastUtil;
import hg.zp.ui.utils.ViewHolders;
import hg.zp.ui.widget.MyPopWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;

/**
 * Touches on the ViewPager go to a GestureDetector that calls back into this class, and only the
 * single-tap callback acts on them. onClick serves the header buttons, and the load-more and
 * refresh callbacks page the date list shown in the date popup.
 */
public class PaperFragment extends Fragment implements View.OnTouchListener, GestureDetector.OnGestureListener, View.OnClickListener,OnLoadMoreListener, OnRefreshListener {
    /**
     * Message code the handler receives once the share bitmap has loaded; it triggers
     * partakeImage.
     */
    private static final int DATA_UPDATA = 1;
    private View layout;
    private Activity ctx;
    /**
     * Names of the enabled publications, index-parallel with urls and localpapernameslist.
     */
    private List<String> citynameslist = new ArrayList<>();
    /**
     * Issue dates of the current publication; it is replaced wholesale in paperDateListFun.
     */
    private List<PaperDateBeanNew.DataEntity> datelist = new ArrayList<PaperDateBeanNew.DataEntity>();
    /**
     * Page names of the current issue, index-parallel with imgUrlList, imgUrlList_full and
     * templist.
     */
    private List<String> dirlist = new ArrayList<>();
    /**
     * Placeholder value until onCreate reads the real screen metrics.
     */
    private int screenHeight = 1;
    /**
     * Index into commonAdapter of the chosen date. getRequest(1) reads the paper id and day at
     * this index, so it must point at an existing row before that call.
     */
    private int iDateListPos = 0;
    private CommonAdapter<String> dateAdapter;
    private GridView lvDir;
    private CommonAdapter<String> dirAdapter;
    private PopupWindow popWnd;
    /**
     * Preview image URL per page, used by the ViewPager and the page thumbnails; imgUrlList_full
     * holds the full-size URL per page, or the preview URL when none is given.
     */
    private List<String> imgUrlList = new ArrayList<String>();
    private List<String> imgUrlList_full = new ArrayList<String>();
    private List<LocalPaperNamesBeanNew> localpapernameslist = new ArrayList<LocalPaperNamesBeanNew>();
    private CommonAdapter<String> papernamesAdapter;
    /**
     * pageNum, pagerPosition and paperPos are all set to the selected page in onPageSelected. Tap
     * mapping, thumbnail highlighting and the full-view launch read pagerPosition.
     */
    private int pageNum = 0;
    private int pagerPosition = 0;
    private int paperPos = 0;
    //true省级 false市级
    boolean provincePaperFlag = true;
    /**
     * Id of the selected publication, taken from urls. It is sent with each date-list request and
     * compared in the publication grid to pick the highlighted entry.
     */
    private String sCityCode = "";
    private List<PaperDateBeanNew.DataEntity> tempdatelist = new ArrayList<>();
    /**
     * Pages of the current issue, each carrying its article outlines for tap mapping; initPaperUI
     * replaces the reference with each response list.
     */
    private List<PaperBeanNew> templist = new ArrayList<>();
    /**
     * Taps whose y is at or above this value are ignored. onCreate sets it to one twelfth of the
     * screen height, for example 1920 / 12 = 160.
     */
    private int topbarheight = 100;
    /**
     * Publication ids, index-parallel with citynameslist.
     */
    private List<String> urls = new ArrayList<>();
    /**
     * Shared by all three picker popups. Each show method replaces it, and every dismissal path
     * sets it back to null.
     */
    static MyPopWindow popupWindow;
    private int screenWidth = 1;
    private View popupWindow_view,item,popupWindow_citypaper,popupWindow_dirview;
    private GridView lvCityNames;
    private TextView titleTv, tvChoosePaper;
    private RelativeLayout ll_choosepaper;
    private LinearLayout ll_date, ll_dir = null;
    private TextView tvDate, tvDir = null;
    /**
     * Page number of the date list to request next. It is reset to 1 on refresh and on publication
     * change, and incremented after each non-null response.
     */
    private int startPage = 1;
    //图片加载完成后弹出分享窗口
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Posting a message defers building the share popup out of the Glide callback.
            if (msg.what == DATA_UPDATA) {
                partakeImage();
            }
        }
    };
    /**
     * Full-size URL of the current page. Sharing does nothing while it is null or empty, and the
     * copy-link button copies it.
     */
    private String selected = null;
    private ImageView ivNewspaperShare;
    /**
     * Last image loaded for sharing; each share button wraps it in a UMImage.
     */
    private Bitmap bitmap;
    /**
     * loadedTip covers loading and error for the whole page; loadedTip1 spins while the share
     * image loads.
     */
    private LoadingTip loadedTip,loadedTip1;

    private PaperAdapter vpAdapter;
    private ViewPager vpViewPager;
    //UMENG分享
    private SHARE_MEDIA share_media = SHARE_MEDIA.ALIPAY;
    private String product_name="晨光资讯";
    private String desc="晨光资讯";
    private UMImage image;
    private ShareAction shareAction;
    /**
     * Index of the last enabled publication whose name equals one fixed string; it is set in
     * getCtiyNamesFun.
     */
    private int redLine;
    private IRecyclerView rvContent;
    private CommonRecycleViewAdapter<PaperDateBeanNew.DataEntity> commonAdapter;

    RelativeLayout llBottom;
    /**
     * Grey overlay marking the last tapped article. It is hidden on the next matching tap and in
     * onResume.
     */
    public static ImageView imageView;

    private GestureDetector gestureDetector;

    /**
     * Returning false lets the touch pass to the ViewPager, so swiping still works alongside tap
     * detection.
     */
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
        // The horizontal distance is compared against 100 px, but the result is false in every
        // branch, so flings stay with the ViewPager.
        if (e1.getX() - e2.getX() > 100) {
        } else if (e1.getX() - e2.getX() < -100) {
        }
        return false;
    }

    public void onLongPress(MotionEvent e) {

    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent e) {

    }

    /**
     * Maps a tap on the page image to an article outline, scaling the image size to the space it
     * fills when fitted into the view. It always returns false so the ViewPager keeps the touch.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        float viewWidth = vpViewPager.getWidth(); //imageView的宽度
        float viewHeight = vpViewPager.getHeight();//imageView的高度
        float viewAspect=viewWidth/viewHeight;
        // Bails out until the natural size of the current page image is in widthMap/heightMap and
        // templist has that page.
        if(widthMap.isEmpty()||heightMap.isEmpty()||widthMap.get(pagerPosition)==null||heightMap.get(pagerPosition)==null||pagerPosition>=templist.size()){
            return false;
        }

        imgWidth=widthMap.get(pagerPosition);
        imgHeight=heightMap.get(pagerPosition);
        float dynamicAspect=(imgWidth/(imgHeight*1.0f));

        // Fitted size example: view 1080x1620 (aspect 0.667) and image 2000x2500 (aspect 0.8). The
        // image is wider relative to the view, so width = 1080 and height = 1080/0.8 = 1350. That
        // gives xSpace = 0 and ySpace = (1620-1350)/2 = 135.
        if(dynamicAspect>viewAspect){//图片宽占满屏，图片高非满
            this.width=viewWidth;
            this.height=viewWidth/dynamicAspect;
        }else {//图片高占满屏，图片宽非满
            this.width=dynamicAspect*viewHeight;
            this.height=viewHeight;
        }
        float xSpace=(viewWidth-this.width)/2;
        float ySpace=(viewHeight-this.height)/2;
        float xX = e.getX();
        float yY = e.getY();
        List<String> widthList=new ArrayList<>();//捕获
        List<String> widthSelectList=new ArrayList<>();//选中
        int k=0;
        for(int i=0;i<templist.get(pagerPosition).getPage_articles().size();i++){
            PaperBeanNew papers = templist.get(pagerPosition);
            String pointlist=papers.getPage_articles().get(i).getPoint_list();
            // Outlines starting with "w" go straight to ScanWorker.pointlistInit. Other outlines
            // are comma-separated x,y pairs that are reduced to a bounding box in the same
            // "width:…px;height:…px;left:…px;top:…px;" form. For example,
            // "10,20,110,20,110,70,10,70" becomes left 10, top 20, width 100, height 50.
            if(!pointlist.startsWith("w")) {
                String[] strArr = pointlist.split(",");
                List<String> listX = new ArrayList<>();
                List<String> listY = new ArrayList<>();
                for (int j = 0; j < strArr.length; j++) {
                    if (j % 2 == 0) {
                        listX.add(strArr[j]);
                    } else {
                        listY.add(strArr[j]);
                    }
                }
                // If the outline yields no x or no y values, pointlistInit is not called for this
                // article, and the static ScanWorker fields read below keep their earlier values.
                if(listX.size()>0&&listY.size()>0) {
                    // Both comparators sort in descending order by integer part, so the first
                    // element is the maximum and the last is the minimum. Values that differ only
                    // in their fraction compare equal.
                    Collections.sort(listX, new Comparator<String>() {
                        @Override
                        public int compare(String lhs, String rhs) {
                            return (int) Float.parseFloat(rhs) - (int) Float.parseFloat(lhs);
                        }
                    });
                    Collections.sort(listY, new Comparator<String>() {
                        @Override
                        public int compare(String lhs, String rhs) {
                            return (int) Float.parseFloat(rhs) - (int) Float.parseFloat(lhs);
                        }
                    });
                float mtop = Float.parseFloat(listY.get(listY.size() - 1));
                float mleft = Float.parseFloat(listX.get(listX.size() - 1));
                float mwidth = Float.parseFloat(listX.get(0)) - Float.parseFloat(listX.get(listX.size() - 1));
                float mheight = Float.parseFloat(listY.get(0)) - Float.parseFloat(listY.get(listY.size() - 1));
                String weidthStr = "width:" + (int) mwidth + "px;height:" + (int) mheight + "px;left:" + (int)mleft + "px;top:" + (int) mtop + "px;";
                ScanWorker.pointlistInit(weidthStr);
            }
            }else{
                ScanWorker.pointlistInit( papers.getPage_articles().get(i).getPoint_list());
            }
            // Converts the box from image pixels to view pixels: offset + coordinate × fitted size
            // / natural size. Continuing the example, left 400 gives 400 × 1080 / 2000 + 0 = 216.
            float imgLeft=this.width*(Float.parseFloat(ScanWorker.left)*1.0f)/imgWidth+xSpace;
            float imgRight=this.width*((Float.parseFloat(ScanWorker.left)+Float.parseFloat(ScanWorker.width))*1.0f)/imgWidth+xSpace;
            float imgTop=this.height*(Float.parseFloat(ScanWorker.top)*1.0f)/imgHeight+ySpace;
            float imgBottom=this.height*((Float.parseFloat(ScanWorker.top)+Float.parseFloat(ScanWorker.height))*1.0f)/imgHeight+ySpace;
            int width=(int)(imgRight-imgLeft);
            int height=(int)(imgBottom-imgTop);
            // Bounds are strict, so a tap exactly on an edge misses. The break means the first
            // matching article in list order wins.
            if (xX > imgLeft && xX < imgRight && yY > imgTop && yY < imgBottom) {
                if(yY>topbarheight) {
                    widthList.add(width + "");
                    // Hides the previous highlight before showGrey replaces the static reference
                    // with a new overlay.
                    if(imageView!=null){
                        imageView.setVisibility(View.GONE);
                        imageView=null;
                    }
                    showGrey(width,height,(int)imgLeft,(int)imgTop);
                    widthSelectList.add(k + "");
                    // Opens the article detail screen, passing the article id as a string under
                    // "sID".
                    Intent intent = new Intent(ctx, PaperDetailNewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("sID", papers.getPage_articles().get(i).getId()+"");
                    intent.putExtras(bundle);
                    ctx.startActivity(intent);
                    ctx.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                    break;
                }
            }
            k++;
        }

        widthList.clear();
        return false;
    }

    /**
     * Marks the next response as an append for returnData. A request is skipped while the footer
     * already shows LOADING, which prevents duplicate page requests.
     */
    @Override
    public void onLoadMore(View loadMoreView) {
        commonAdapter.getPageBean().setRefresh(false);
        if (rvContent != null && rvContent.getLoadMoreFooterView() != null
                && rvContent.getLoadMoreFooterView() instanceof LoadMoreFooterView) {
            if (((LoadMoreFooterView) rvContent.getLoadMoreFooterView())
                    .getStatus() == LoadMoreFooterView.Status.LOADING) {
                return;
            }
            rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
            getTimeList();
        }
    }
    @Override
    public void onRefresh() {
        // Flags the next response as a replacement and restarts paging from page 1 before
        // requesting.
        commonAdapter.getPageBean().setRefresh(true);
        startPage = 1;
        if (rvContent != null) {
            rvContent.setRefreshing(true);
            getTimeList();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the publication-list request at creation. Its callbacks write to views that
        // onCreateView inflates.
        getRequest(2);
        screenWidth = DensityUtil.getScreenMetrics(getActivity()).x;
        screenHeight = DensityUtil.getScreenMetrics(getActivity()).y;
        // Derives the tap cut-off as one twelfth of the screen height.
        topbarheight = screenHeight/12;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        activity = getActivity();
        // The detector reports back to this fragment's OnGestureListener methods; onTouch needs it
        // to exist before the first touch.
        gestureDetector = new GestureDetector(activity,this);
        super.onActivityCreated(savedInstanceState);
    }

    @SuppressLint({ "HandlerLeak", "InflateParams" })
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The layout is built once and cached. On later calls it is detached from its old parent
        // first, because Android does not allow a view that already has a parent to be added to
        // another.
        if (layout == null) {
            ctx = getActivity();
            layout = ctx.getLayoutInflater().inflate(R.layout.fragment_paper_new,null);
            loadedTip=(LoadingTip) layout.findViewById(R.id.loadedTip);
            loadedTip1=(LoadingTip) layout.findViewById(R.id.loadedTip1);
            // Shows the loading state until the request chain finishes or fails.
            showLoading();
            ll_date = (LinearLayout) layout.findViewById(R.id.ll_date);
            ll_dir = (LinearLayout) layout.findViewById(R.id.ll_dir);
            ll_choosepaper = (RelativeLayout)layout.findViewById(R.id.rl_choosepaper);
            ll_choosepaper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSPaperPopWin();
                }
            });
            tvDate = (TextView) layout.findViewById(R.id.tv_date);
            tvDir = (TextView) layout.findViewById(R.id.tv_dir);
            //分享以及大图查看初始化
            ivNewspaperShare = (ImageView) layout.findViewById(R.id.iv_newspaper_share);
            ivNewspaperShare.setOnClickListener(this);
            tvChoosePaper= (TextView)layout.findViewById(R.id.tv_choosepaper);
            layout.findViewById(R.id.iv_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Opens the full-size viewer on all pages, starting at the current one; this
                    // only happens when pages exist.
                    if(imgUrlList_full.size()>0){
                        PaperShowDetailActivity. startAction(getActivity(), (ArrayList<String>)imgUrlList_full,pagerPosition);
                    }
                }
            });
            titleTv = (TextView) layout.findViewById(R.id.shuzibao_title_tv);
            vpViewPager= (ViewPager) layout.findViewById(R.id.vp_paper);
            vpViewPager.setOnTouchListener(this);
            // The adapter is given imgUrlList. Later code refills that list in place and calls
            // notifyDataSetChanged to change the pages.
            vpAdapter = new PaperAdapter(ctx, imgUrlList);
            vpViewPager.setAdapter(vpAdapter);
            vpViewPager.setOnPageChangeListener(new GuidePageChangeListener());
            item=inflater.inflate(R.layout.item_viewpager,null);
            llBottom = (RelativeLayout) layout.findViewById(R.id.ll_bottom);

            popupWindow_dirview = ctx.getLayoutInflater().inflate(
                    R.layout.popwin_paper_datelist, null, false);
            lvDir = (GridView) popupWindow_dirview.findViewById(R.id.lv_Date);
            // Page thumbnail grid over dirlist; each cell loads its image from imgUrlList at the
            // same position.
            dirAdapter = new CommonAdapter<String>(ctx, dirlist,
                    R.layout.item_paper_dir) {
                @Override
                public void convert(ViewHolders helper,String item) {
                    TextView textView = helper.getView(R.id.tv_item);
                    ImageView imageView = helper.getView(R.id.iv_photo);
                    RelativeLayout rlPhoto = helper.getView(R.id.rl_photo);
                    //设置宽度为屏幕的1/3
                    int width = (DensityUtil.getScreenMetrics(getActivity()).x-DensityUtil.dip2px(getActivity(), 70))/3;
                    // 获取控件宽高
                    int ivWidth = width;
                    // Keeps a 95:135 thumbnail ratio. For example, on a 1080 px screen at density
                    // 3: (1080 − 210) / 3 = 290 wide and 290 × 135 / 95 = 412 tall.
                    int ivHeight = width * 135 / 95;
                    RelativeLayout.LayoutParams rlpParams = new RelativeLayout.LayoutParams(ivWidth,ivHeight);
                    // With three or more pages, the first row (positions 0–2) gets an extra 20 dp
                    // top margin; otherwise no cell has a top margin.
                    if (dirlist.size() >=3) {
                        if(helper.getPosition() == 0 ||helper.getPosition() == 1 ||helper.getPosition() == 2){
                            rlpParams.setMargins(0,DensityUtil.dip2px(getActivity(), 20),DensityUtil.dip2px(getActivity(), 12),0);
                        }else{
                            rlpParams.setMargins(0,0,DensityUtil.dip2px(getActivity(), 12),0);
                        }
                    }else {
                        rlpParams.setMargins(0,0,DensityUtil.dip2px(getActivity(), 12),0);
                    }


                    // The image is 10 dp narrower and 2 dp shorter than its frame, so the frame's
                    // background shows around it as a border.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((ivWidth-DensityUtil.dip2px(getActivity(), 10)), (ivHeight-DensityUtil.dip2px(getActivity(), 2)));
                    rlPhoto.setLayoutParams(rlpParams);
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    ImageLoaderUtils.displayRound(getActivity(),imageView,imgUrlList.get(helper.getPosition()));
                    textView.setText(item);
                    // The current page is drawn with a red label and frame.
                    if(helper.getPosition()==pagerPosition){
                        textView.setTextColor(getActivity().getResources().getColor(R.color.text_red));
                        rlPhoto.setBackgroundResource(R.drawable.shape_red_paper);
                    }else{
                        textView.setTextColor(getActivity().getResources().getColor(R.color.text_gray_little));
                        rlPhoto.setBackgroundResource(R.drawable.shape_gray_paper_dir);
                    }
                }
            };
            lvDir.setAdapter(dirAdapter);
            lvDir.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                public void onItemClick(AdapterView<?> parent, View view,int position, long id){
                    // Picking a page updates the label, closes the popup and moves the pager;
                    // onPageSelected then syncs selected and the position fields.
                    tvDir.setText(dirlist.get(position));
                    dirAdapter.notifyDataSetChanged();
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                    vpViewPager.setCurrentItem(position);
                    vpAdapter.notifyDataSetChanged();
                }
            });
            popupWindow_view = ctx.getLayoutInflater().inflate(
                    R.layout.popwin_paper_timelist, null, false);
            rvContent = (IRecyclerView) popupWindow_view.findViewById(R.id.rv_content);
            // Date list rows. Holder positions run two ahead of the data indexes, so 2 is
            // subtracted here and in the click handler.
            commonAdapter = new CommonRecycleViewAdapter<PaperDateBeanNew.DataEntity>(getActivity(), R.layout.item_paper_time) {
                @Override
                public void convert(ViewHolderHelper helper, PaperDateBeanNew.DataEntity item) {
                    TextView textView = helper.getView(R.id.tv_item);
                    textView.setText((item.getShow_day()));
                    if(helper.getPosition()-2==iDateListPos){
                        textView.setTextColor(getActivity().getResources().getColor(R.color.text_red));
                    }else{
                        textView.setTextColor(getActivity().getResources().getColor(R.color.text_gray_little));
                    }
                }

            };
            rvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Pull-to-refresh and load-more both call back into this fragment, which requests the
            // date list through getTimeList.
            rvContent.setRefreshEnabled(true);
            rvContent.setLoadMoreEnabled(true);
            rvContent.setOnRefreshListener(this);
            rvContent.setOnLoadMoreListener(this);
            rvContent.setAdapter(commonAdapter);
            commonAdapter.replaceAll(datelist);
            commonAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, Object item, final int position) {
                    imgUrlList.clear();
                    imgUrlList_full.clear();
                    templist.clear();
                    dirlist.clear();
                    dirAdapter.notifyDataSetChanged();
                    vpAdapter.notifyDataSetChanged();
                    commonAdapter.notifyDataSetChanged();
                    iDateListPos = position - 2;
                    // Shows the chosen row's day in the header.
                    tvDate.setText((commonAdapter.get(iDateListPos)).getDay());
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                    showLoading();
                    getRequest(1);
                    pagerPosition=0;
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, Object item, int position) {
                    return false;
                }
            });

            popupWindow_citypaper = ctx.getLayoutInflater().inflate(
                    R.layout.item_shuzibao_papercity, null, false);
            lvCityNames = (GridView) popupWindow_citypaper.findViewById(R.id.lv_citynames);
            // Two-column publication grid. Cell width is (screen − 48 dp) / 2 and height is 44 dp,
            // for example (1080 − 144) / 2 = 468 px at density 3. Even positions get 16 dp left
            // and 8 dp right margins, odd positions the reverse.
            papernamesAdapter = new CommonAdapter<String>(ctx, citynameslist,
                    R.layout.item_paper_city) {
                @Override
                public void convert(ViewHolders helper,
                                    String item) {
                    TextView textView = helper.getView(R.id.tv_item);
                    //设置宽度为屏幕的1/2
                    int width = (DensityUtil.getScreenMetrics(getActivity()).x-DensityUtil.dip2px(getActivity(), 48))/2;
                    // 获取控件宽高
                    int ivWidth = width;
                    int ivHeight = DensityUtil.dip2px(getActivity(), 44);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ivWidth, ivHeight);
                    if (helper.getPosition()%2==0) {
                        params.setMargins((DensityUtil.dip2px(getActivity(), 16)), 0, (DensityUtil.dip2px(getActivity(), 8)),(DensityUtil.dip2px(getActivity(), 16)));
                    }else {
                        params.setMargins((DensityUtil.dip2px(getActivity(), 8)), 0, (DensityUtil.dip2px(getActivity(), 16)),(DensityUtil.dip2px(getActivity(), 16)));
                    }
                    textView.setLayoutParams(params);
                    textView.setText(item);
                    textView.setGravity(Gravity.CENTER);
                    // The entry whose id at the same position equals sCityCode is highlighted.
                    if(sCityCode.equals((urls.get(helper.getPosition())))){
                        textView.setTextColor(getActivity().getResources().getColor(R.color.text_red));
                        textView.setBackgroundResource(R.drawable.shape_red_paper);
                    }else{
                        textView.setTextColor(getActivity().getResources().getColor(R.color.text_gray));
                        textView.setBackgroundResource(R.drawable.shape_gray_paper);
                    }
                }
            };
            lvCityNames.setAdapter(papernamesAdapter);
            // The date and page headers go through this fragment's onClick; the publication
            // chooser has its own listener above.
            ll_date.setOnClickListener(this);
            ll_dir.setOnClickListener(this);

        } else {
            ViewGroup group = (ViewGroup) layout.getParent();
            if (group != null) {
                group.removeView(layout);
            }
        }
        return layout;
    }

    /**
     * style 0 fetches page 1 of the date list for sCityCode, style 1 fetches the pages of the date
     * at iDateListPos, and style 2 fetches the publication list. Any other value does nothing.
     */
    private void getRequest(int style) {
        if(style==0){
            startPage=1;
            PaperNewApi.getInstance(getActivity())
                    .getPaperTimeList(new Subscriber<PaperDateBeanNew>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.loge("报错"+e.toString());
                            showErrorTip();
                        }

                        @Override
                        public void onNext(PaperDateBeanNew data) {
                            if (data != null) {
                                // The first date of the response becomes the header label.
                                if (data.getData().size() > 0) {
                                    tvDate.setText((data.getData().get(0)).getDay());
                                }
                                // After page 1 arrives, the next load-more request asks for page
                                // 2.
                                startPage++;
                                paperDateListFun(data);
                            }
                        }
                    }, sCityCode, "1");
        }else if(style==1){
            PaperNewApi.getInstance(getActivity())
                    .getPaperPlateList(new Subscriber<List<PaperBeanNew>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            stopLoading();
                            showErrorTip();
                            LogUtils.loge("报错"+e.toString());
                        }

                        @Override
                        public void onNext(List<PaperBeanNew> data) {
                            stopLoading();
                            if (data != null) {
                                initPaperUI(data);
                            }
                        }
                    }, (commonAdapter.get(iDateListPos)).getPaper_id(), (commonAdapter.get(iDateListPos)).getDay());
        }else if(style == 2){
            PaperNewApi.getInstance(getActivity())
                    .getPaperList(new Subscriber<List<LocalPaperNamesBeanNew>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.loge("报错"+e.toString());
                            showErrorTip();
                        }

                        @Override
                        public void onNext(List<LocalPaperNamesBeanNew> list) {
                            if (list != null) {
                                getCtiyNamesFun(list);
                            }
                        }
                    });
        }
    }

    /**
     * Switches the page to its error state, and a reload restarts the whole chain from the
     * publication list.
     */
    public void showErrorTip(){
        if(loadedTip!=null){
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
            loadedTip.setOnReloadListener(new LoadingTip.onReloadListener() {
                @Override
                public void reload() {
                    getRequest(2);
                }
            });
        }
    }
    /**
     * Requests date-list page startPage for the current publication; on error, only a log line is
     * written.
     */
    public void getTimeList(){
        PaperNewApi.getInstance(getActivity())
                .getPaperTimeList(new Subscriber<PaperDateBeanNew>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.loge("报错"+e.toString());
                    }

                    @Override
                    public void onNext(PaperDateBeanNew data) {
                        if (data != null) {
                            returnData(data);
                        }
                    }
                }, sCityCode, startPage+"");
    }
    /**
     * A refresh response replaces the rows and re-enables load-more. A load-more response appends
     * rows, or shows THE_END and stops scroll-triggered loading when the page is empty. startPage
     * advances in both cases.
     */
    private void returnData(PaperDateBeanNew data) {
        if (data != null && rvContent != null) {
            startPage++;
            if (commonAdapter.getPageBean().isRefresh()) {
                rvContent.setRefreshing(false);
                rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                rvContent.setLoadMoreEnabled(true);
                rvContent.setLoadMoreScrollEnabled(true);
                commonAdapter.replaceAll(data.getData());
            } else {
                if (data.getData().size() > 0) {
                    rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                    commonAdapter.addAll(data.getData());
                } else {
                    rvContent.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
                    rvContent.setLoadMoreScrollEnabled(false);
                }
            }
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_newspaper_share://分享
                // Without a current page URL there is nothing to share.
                if (selected == null||"".equals(selected))
                    break;
                showLoading(loadedTip1);
                sharePictures();
                break;
            case  R.id.ll_choosepaper://选报刊
                showSPaperPopWin();
                break;
            case R.id.ll_date://选日期
                showPopWin(view);
                break;
            case R.id.ll_dir://选版面
                showDirPopWin(view);
                break;
        }
    }

    /**
     * Loads the full-size image as a bitmap. When it is ready, the bitmap is stored and the
     * handler is messaged to open the share sheet.
     */
    public void sharePictures(){
        Glide.with(getActivity())
                .load(selected)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (resource != null){
                            bitmap=resource;
                            handler.sendEmptyMessage(DATA_UPDATA);
                        }
                    }
                });
    }


    //分享封面
    public void partakeImage(){
        // Stops the share spinner and builds a full-screen share sheet with a new ShareAction.
        // Each platform button dismisses the sheet, wraps bitmap in a UMImage, adds desc as text
        // and shares with umShareListener.
        stopLoading(loadedTip1);
        popWnd = new PopupWindow(getActivity());
        shareAction = new ShareAction(getActivity());
        // 获取分享弹窗布局的视图
        View pop_share = LayoutInflater.from(getActivity()).inflate(R.layout.popwin_share, null);
        //空白区域，点击消失
        pop_share.findViewById(R.id.view_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popWnd.dismiss();
            }
        });
        //取消按钮
        pop_share.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popWnd.dismiss();
            }
        });
        //微信好友分享按钮
        pop_share.findViewById(R.id.iv_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popWnd.dismiss();
                share_media = SHARE_MEDIA.WEIXIN;
                UMImage image=new UMImage(getActivity(),bitmap);
                shareAction.withMedia(image);
                shareAction.withText(desc);
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();
            }
        });
        //微信朋友圈分享按钮
        pop_share.findViewById(R.id.iv_wxcircle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popWnd.dismiss();
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                UMImage image=new UMImage(getActivity(),bitmap);
                shareAction.withMedia(image);
                shareAction.withText(desc);
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();
            }
        });
        //QQ分享
        pop_share.findViewById(R.id.iv_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popWnd.dismiss();
                share_media = SHARE_MEDIA.QQ;
                UMImage image=new UMImage(getActivity(),bitmap);
                shareAction.withMedia(image);
                shareAction.withText(desc);
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();
            }
        });
        //QQ空间分享
        pop_share.findViewById(R.id.iv_qqzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popWnd.dismiss();
                share_media = SHARE_MEDIA.QZONE;
                UMImage image=new UMImage(getActivity(),bitmap);
                shareAction.withMedia(image);
                shareAction.withText(desc);
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();
            }
        });
        //微博分享
        pop_share.findViewById(R.id.iv_wb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popWnd.dismiss();
                share_media = SHARE_MEDIA.SINA;
                UMImage image=new UMImage(getActivity(),bitmap);
                shareAction.withMedia(image);
                shareAction.withText(desc);
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();
            }
        });
        // Copies the page image URL to the clipboard as plain text.
        pop_share.findViewById(R.id.iv_clone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) {
                    cmb.setText(selected);
                }
                popWnd.dismiss();
                ToastUtil.getInstance().showToast(getActivity(), " 链接复制成功");
            }
        });
        // Focus, outside touches and a background drawable together let touches outside the
        // content dismiss the window. Disabling clipping allows it to extend over the screen
        // edges.
        popWnd.setFocusable(true);
        popWnd.setClippingEnabled(false);
        // 设置PopupWindow的宽高
        popWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setContentView(pop_share);
        popWnd.setBackgroundDrawable(new BitmapDrawable());
        popWnd.setOutsideTouchable(true);
        //显示在底部，高出导航栏的高度
        popWnd.showAtLocation((View) getActivity().findViewById(R.id.activity_live_theme), Gravity.BOTTOM, 0, DensityUtil.getNavigationBarHeight(getActivity()));
    }
    /**
     * Reports the share outcome with a log line and a long toast; the start of a share is ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.loge("分享成功");
            Toast.makeText(getActivity(),"分享成功",Toast.LENGTH_LONG).show();
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtils.loge("分享失败："+t.toString());
            Toast.makeText(getActivity(),"分享失败",Toast.LENGTH_LONG).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtils.loge("分享取消");
            Toast.makeText(getActivity(),"分享取消了",Toast.LENGTH_LONG).show();
        }
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

    };

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause for page analytics.
        MobclickAgent.onPageStart("PaperFragment"); //统计页面
        // Hides the tap highlight left from before the article screen opened.
        if(imageView!=null){
            imageView.setVisibility(View.GONE);
            imageView=null;
        }

    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PaperFragment"); //统计页面结束
    }

    /**
     * These helpers set loading or finished on loadedTip or on a given tip, and do nothing when
     * the tip is null.
     */
    public void showLoading() {
        if(loadedTip!=null){
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.loading);
        }
    }

    public void stopLoading() {
        if(loadedTip!=null){
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        }
    }
    public void showLoading(LoadingTip loadingTip) {
        if(loadingTip!=null){
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.loading);
        }
    }

    public void stopLoading(LoadingTip loadingTip) {
        if(loadingTip!=null){
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        }
    }

    /**
     * Opens the publication picker below the chooser bar. Touches that no child view consumes,
     * such as on empty space, dismiss it, and returning false keeps the touch unconsumed.
     */
    public void showSPaperPopWin() {
        popupWindow =new MyPopWindow(popupWindow_citypaper, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.showAsDropDown(ll_choosepaper);
        popupWindow_citypaper.setOnTouchListener(new View.OnTouchListener() {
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
     * Opens the page picker full-screen from the bottom of ll_main, with the same
     * dismiss-on-unconsumed-touch behaviour.
     */
    public void showDirPopWin(View view) {
        popupWindow =new MyPopWindow(popupWindow_dirview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        popupWindow.setClippingEnabled(false);
        popupWindow.showAtLocation((View) getActivity().findViewById(R.id.ll_main), Gravity.BOTTOM, 0, 0);
        popupWindow_dirview.setOnTouchListener(new View.OnTouchListener() {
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
     * Opens the date picker in the same way, full-screen from the bottom of ll_main.
     */
    public void showPopWin(View view) {
        popupWindow =new MyPopWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        popupWindow.setClippingEnabled(false);
        popupWindow.showAtLocation((View) getActivity().findViewById(R.id.ll_main), Gravity.BOTTOM, 0, 0);
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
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
     * Rebuilds the parallel page lists from a plate response. When a page has no full-size URL,
     * the preview URL is used, so imgUrlList_full stays the same length as the pages and any pager
     * index is valid in it.
     */
    public void initPaperUI(List<PaperBeanNew> datas) {
        if (!templist.isEmpty()) {
            templist.clear();
        }
        templist = datas;
        if (templist != null) {
            imgUrlList.clear();
            imgUrlList_full.clear();
            dirlist.clear();
            for (int i = 0; i < templist.size(); i++) {
                imgUrlList.add(templist.get(i).getImage());
                dirlist.add(templist.get(i).getPage_name());
                if (!TextUtils.isEmpty(templist.get(i).getImage_full())) {
                    imgUrlList_full.add(templist.get(i).getImage_full());
                }else{
                    imgUrlList_full.add(templist.get(i).getImage());
                }
            }
            //第一次进来选择第一张
            if(imgUrlList_full.size()>0){
                // Set here explicitly because setCurrentItem(0) on a pager already at 0 does not
                // call onPageSelected.
                selected = imgUrlList_full.get(0);
            }
            if(dirlist.size()>0){
                tvDir.setText(dirlist.get(0));
            }
        }
        vpAdapter.notifyDataSetChanged();
        vpViewPager.setCurrentItem(0);
        dirAdapter.notifyDataSetChanged();
    }
    /**
     * Replaces the date rows, then fetches the pages of the date at iDateListPos, or ends the
     * loading state when there are no dates.
     */
    private void paperDateListFun(PaperDateBeanNew data){
        tempdatelist = data.getData();
        if (tempdatelist !=null) {
            datelist = tempdatelist;
            commonAdapter.replaceAll(datelist);
            rvContent.setLoadMoreScrollEnabled(true);
        }
        if(commonAdapter.getSize()>0){
            getRequest(1);
        }else{
            stopLoading();
        }
    }

    /**
     * Keeps only entries whose is_enable is exactly the string "true" and fills names and ids in
     * the same order. It then auto-selects the first publication; the catch swallows the index
     * error when none is enabled, so nothing is requested.
     */
    private void getCtiyNamesFun(List<LocalPaperNamesBeanNew> datas){
        if (datas != null) {
            titleTv.setText("样例刊物");
            localpapernameslist.clear();
            citynameslist.clear();
            urls.clear();
            for (int i = 0; i < datas.size(); i++) {
                if(datas.get(i).getIs_enable().equals("true")){
                    localpapernameslist.add(datas.get(i));
                }
            }
            for (int i = 0; i < localpapernameslist.size(); i++) {
                citynameslist.add(localpapernameslist.get(i).getPaper_name());
                urls.add(localpapernameslist.get(i).getId());
            }
            for(int i = 0;i<citynameslist.size();i++){
                if(citynameslist.get(i).equals("国酒茅台")){
                    redLine = i;
                }
            }
            papernamesAdapter.notifyDataSetChanged();
            lvCityNames.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> av, View v, int pos,
                                        long itemid) {
                    startPage=1;
                    // If the source lookup throws, source_type stays "" and the issue path is
                    // taken. A "LINK" source opens its link in a web page instead.
                    String source_type="";
                    try {
                        source_type=localpapernameslist.get(pos).getPaper_source();
                    } catch (Exception e) {

                    }
                    if(source_type.equals("LINK")){
                        Intent webIntent = new Intent(ctx, WebActivity.class);
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                        webIntent.putExtra("url", localpapernameslist.get(pos).getSource_link());
                        webIntent.putExtra("title", localpapernameslist.get(pos).getPaper_name());
                        ctx.startActivity(webIntent);
                        ctx.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                        return;
                    }

                    try {
                        dirlist.clear();
                        iDateListPos = 0;
                        // provincePaperFlag is true only for the first publication in the list.
                        if (pos == 0) {
                            provincePaperFlag = true;
                        } else {
                            provincePaperFlag = false;
                        }
                        sCityCode = urls.get(pos);
                        titleTv.setText(citynameslist.get(pos));
                        paperPos=0;
                        papernamesAdapter.notifyDataSetChanged();
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                        showLoading();
                        // getRequest(0) resets startPage and loads the new publication's dates,
                        // which then load the first date's pages.
                        getRequest(0);
                    }catch (Exception e){

                    }
                }
            });
            try {
                sCityCode = urls.get(0);
                getRequest(0);
            }catch (Exception e){
            }
        }
    }

    /**
     * Keeps the selected URL, the three position fields and the page label in step with the
     * visible pager page.
     */
    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {

            selected = imgUrlList_full.get(position);

            pagerPosition =  position;
            pageNum = position;
            paperPos = position;
            if(dirlist.size()>0) {
                tvDir.setText(dirlist.get(position));
            }
        }

    }

    /**
     * Adds a grey overlay over the tapped article box, placed by its left and top margins in
     * llBottom. setAlpha(int) takes 0–255, so 50 gives roughly 20% opacity.
     */
    public void showGrey(int width,int height,int left,int top){
        imageView = new ImageView(ctx);
        imageView.setAlpha(50);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setBackgroundResource(R.drawable.grey);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width,height);
        rlp.setMargins(left,top, 5, 5);
        llBottom.addView(imageView, rlp);
    }

    private Activity activity;
    /**
     * width and height are the fitted size of the page image in the view; imgWidth and imgHeight
     * are its natural size. All four are set in onSingleTapUp.
     */
    private float width, imgHeight;
    /**
     * Natural image sizes keyed by pager position; this class only reads them, in onSingleTapUp.
     */
    public static HashMap<Integer,Float>widthMap = new HashMap<>();
    public static HashMap<Integer,Float>heightMap = new HashMap<>();
    private float imgWidth, height;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The ViewPager gets the touch whenever the detector reports it unhandled.
        return gestureDetector.onTouchEvent(event);

    }
}
