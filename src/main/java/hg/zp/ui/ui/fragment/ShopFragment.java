/*
 * Builds the shop tab: a two-column grid of hot goods under a header that holds a banner carousel,
 * a category grid, a flash-sale strip with a countdown, and stacked ad images. init sets up the
 * grid and header and queries the cart count; loadDataForNet then fetches the index on page 1,
 * which fills the header through returnHeadData along with the first goods, and fetches later
 * hot-goods pages by page number. Every tap on a goods item, banner, ad, sale strip, search bar or
 * cart opens ShopActivity with a url extra. The countdown runs on the TimerUtils singleton, which
 * startTimer and onDestroy clean.
 */
package hg.zp.ui.ui.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.jaydenxiao.common.commonutils.AdViewpagerUtil;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;

import hg.zp.ui.R;
import hg.zp.ui.api.ShopApi;
import hg.zp.ui.bean.CarNum;
import hg.zp.ui.bean.HotGoods;
import hg.zp.ui.bean.ShopIndex;
import hg.zp.ui.ui.activity.shop.ShopActivity;
import hg.zp.ui.ui.adapter.ShopSecondAdapter;
import hg.zp.ui.utils.DensityUtil;
import hg.zp.ui.utils.MyUtils;
import hg.zp.ui.utils.TimerUtils;
import hg.zp.ui.widget.BaseNormalRefreshFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 类描述：商城页面
 */
public class ShopFragment extends BaseNormalRefreshFragment {

    private String web_url_search = "http://shop.example/index.php?m=goods&a=index";
    private String web_url_classify = "http://shop.example/index.php?m=goods&a=classify";
    private String web_url_rush = "http://shop.example/index.php?m=goods&a=snatch_index";
    private String web_url_car = "http://shop.example/index.php?m=cart&a=index";
    private ImageView ivLeft, ivCenter, ivRight;
    private RelativeLayout rlRush;
    @Bind(R.id.tv_car_num)
    TextView tvCarNum;
    @Bind(R.id.iv_car)
    ImageView ivCar;
    @Bind(R.id.ll_search)
    LinearLayout llSearch;


    private TextView tvPriceLeft, tvPriceCenter, tvPriceRight;
    private TextView tvOriginPriceLeft, tvOriginPriceCenter, tvOriginPriceRight;
    private ViewPager viewPager;
    private RelativeLayout rlBanner;
    private LinearLayout llDots, llSecond, llLeft, llCenter, llRight, llPic;
    private TextView tvNum, tvHour, tvTime;
    private TextView tvHot;     //热销商品
    private AdViewpagerUtil adViewpagerUtil;
    /**
     * Shared by the click handlers, which each build a fresh Intent into it just before starting
     * ShopActivity.
     */
    private Intent intent;
    /**
     * Backs the four-column category grid inside the header; it is created in initHeaderView and
     * refilled by returnHeadData.
     */
    private ShopSecondAdapter firstAdapter;
    /**
     * Screen width in pixels, set in initHeaderView; returnHeadData uses it to size ad images, so
     * the header must be built before data arrives.
     */
    private int width;
    private List<ShopIndex.CategoryEntity> categoryList;


    /**
     * Flash-sale times copied from the index response; startTimer compares them to choose which
     * countdown to run.
     */
    private long start_time=-1, end_time=0, now_time=0;

    /**
     * 空页面
     */
    private View llEmpty;
    private View tvEmptyTips;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds tvCarNum, ivCar, llSearch and the click handler onto the view returned by the base
        // class.
        ButterKnife.bind(this, super.onCreateView(inflater, container, savedInstanceState));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_shop;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void init() {
        categoryList = new ArrayList<>();
        // The base class's showEmpty flag is turned off; the empty state is instead the llEmpty
        // view inside the header, toggled in loadDataForNet.
        showEmpty = false;
        rvContent.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        //初始化头部布局
        initHeaderView();
        // Queries the cart badge at setup; onHiddenChanged queries it again each time the tab
        // becomes visible.
        getCarNum();
    }


    @Override
    protected void initAdapter() {
        commonAdapter = new CommonRecycleViewAdapter<ShopIndex.HotgoodsEntity>(getActivity(), R.layout.item_shop) {
            @Override
            public void convert(ViewHolderHelper helper, final ShopIndex.HotgoodsEntity info) {
                // Each image is a square half of the screen width less 36 dp; if dip2px(36)
                // returns 108 on a 1080 px screen, the side is (1080 - 108) / 2 = 486 px.
                int width = DensityUtil.getScreenMetrics(getActivity()).x - DensityUtil.dip2px(getActivity(),36);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width/2,width/2);

                ImageView ivPhoto = helper.getView(R.id.iv_photo);
                ImageLoaderUtils.display(getActivity(),ivPhoto, info.getImage(),R.drawable.default1_1);
                helper.setText(R.id.tv_tittle,info.getGoods_name()).setText(R.id.tv_price,"￥"+info.getPrice()).setText(R.id.tv_num,info.getSales()+"人付款");

                // Even adapter positions get 12 dp on the left and 6 dp on the right, odd ones the
                // mirror, so the two columns keep equal outer margins and a combined 12 dp gap.
                if(helper.getAdapterPosition()%2==0){
                    params.setMargins(DensityUtil.dip2px(getActivity(),12),0,DensityUtil.dip2px(getActivity(),6),0);
                }else{
                    params.setMargins(DensityUtil.dip2px(getActivity(),6),0,DensityUtil.dip2px(getActivity(),12),0);
                }

                ivPhoto.setLayoutParams(params);

                helper.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intent = new Intent(getActivity(), ShopActivity.class);
                        intent.putExtra("url",info.getOutlink());
                        ShopActivity.startAction(getActivity(),intent);
                    }
                });
            }
        };
    }


    @Override
    protected void loadDataForNet() {
        // Page 1 loads the full index, which carries both the header data and the first hot goods;
        // later pages load only hot goods for startPage.
        if(startPage==1){
            ShopApi.getInstance(getActivity()).getShopIndex(new Subscriber<ShopIndex>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            stopLoading(loadedTip);
                            showErrorTip();
                        }

                        @Override
                        public void onNext(ShopIndex info) {
                            stopLoading(loadedTip);
                            if(info!=null){
                                if(startPage==1) {
                                    returnHeadData(info);
                                }

                                // The empty tip is checked after appending, so it reflects the
                                // adapter's total size; with no goods, load-more scrolling is also
                                // switched off.
                                returnData(info.getHotgoods());
                                if(commonAdapter.getSize()==0){
                                    llEmpty.setVisibility(View.VISIBLE);
                                    rvContent.setLoadMoreScrollEnabled(false);
                                }else{
                                    llEmpty.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
            );
        }else{
            ShopApi.getInstance(getActivity()).getHotList(new Subscriber<HotGoods>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Unlike the page-1 branch, this one does not call stopLoading before showing
                    // the error.
                    showErrorTip();
                }

                @Override
                public void onNext(HotGoods info) {
                    if(info!=null){
                        returnData(info.getHotgoods());
                    }
                }
            }, startPage);
        }
    }






    private void returnHeadData(final ShopIndex info){

        // A new list is made each time so the previous header's categories are not reused.
        categoryList = new ArrayList<>();
        if(info.getCategory().size()>0){
            llSecond.setVisibility(View.VISIBLE);
        }else{
            llSecond.setVisibility(View.GONE);
        }


        // More than eight categories are cut to the first seven plus a synthetic entry opening the
        // classify page, so the grid stays at two rows of four; for example 10 categories give 7 +
        // 1 = 8 cells, while exactly 8 are shown as they are.
        if(info.getCategory().size()>8){
            for(int i=0;i<7;i++){
                categoryList.add(info.getCategory().get(i));
            }
            ShopIndex.CategoryEntity c3 = new ShopIndex.CategoryEntity("分类","",web_url_classify);
            categoryList.add(c3);
        }else{
            categoryList = info.getCategory();
        }
        firstAdapter.replaceAll(categoryList);

        //填充轮播图
        if(info.getBanner().size()>0){
            String[] loop = new String[info.getBanner().size()];
            for(int i=0;i< info.getBanner().size();i++){
                loop[i] =  info.getBanner().get(i).getImage();
            }

            rlBanner.setVisibility(View.VISIBLE);
            // The previous carousel is stopped before a new one is created, so a refresh does not
            // leave two loops running on the same ViewPager.
            if(adViewpagerUtil!=null){adViewpagerUtil.stopLoopViewPager();}
            adViewpagerUtil = new AdViewpagerUtil(getActivity(),viewPager,loop,tvNum);
            adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
                @Override
                public void onItemClick(View view, int position,String link) {
                    // The banner is looked up by the clicked position; one with an empty outlink
                    // does nothing.
                    if(!TextUtils.isEmpty(info.getBanner().get(position).getOutlink())){
                        Intent intent = new Intent(getActivity(), ShopActivity.class);
                        intent.putExtra("url",info.getBanner().get(position).getOutlink());
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.anim_slider_right_in,R.anim.anim_slider_left_out);
                    }
                }
            });
        }else{
            rlBanner.setVisibility(View.GONE);
        }

        //判断是否显示秒杀
        if(info.getRush().getIf_show().equals("1")){
            rlRush.setVisibility(View.VISIBLE);
            rlRush.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent = new Intent(getActivity(), ShopActivity.class);
                    intent.putExtra("url",web_url_rush);
                    ShopActivity.startAction(getActivity(),intent);
                }
            });
            tvHour.setText(info.getRush().getNowTime().getNow()+"点场");
            start_time =  info.getRush().getNowTime().getStart_time();
            end_time = info.getRush().getNowTime().getEnd_time();
            now_time = info.getRush().getNowTime().getNow_time();
            // Times are set before startTimer because it reads these fields to pick the countdown.
            startTimer();

            // The three slots show the first three sale goods in order; a slot without goods is
            // made INVISIBLE rather than GONE, so the others keep their places.
            if(info.getRush().getGoods().size()>0){
                llLeft.setVisibility(View.VISIBLE);
                ImageLoaderUtils.display(getActivity(),ivLeft,info.getRush().getGoods().get(0).getGoods_image(),R.drawable.default1_1);
                tvPriceLeft.setText("￥"+info.getRush().getGoods().get(0).getRush_price());
                tvOriginPriceLeft.setText("￥"+info.getRush().getGoods().get(0).getMarket_price());
                tvOriginPriceLeft.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }else{
                llLeft.setVisibility(View.INVISIBLE);
            }

            if(info.getRush().getGoods().size()>1){
                llCenter.setVisibility(View.VISIBLE);
                ImageLoaderUtils.display(getActivity(),ivCenter, info.getRush().getGoods().get(1).getGoods_image(),R.drawable.default1_1);
                tvPriceCenter.setText("￥"+info.getRush().getGoods().get(1).getRush_price());
                tvOriginPriceCenter.setText("￥"+info.getRush().getGoods().get(1).getMarket_price());
                tvOriginPriceCenter.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }else{
                llCenter.setVisibility(View.INVISIBLE);
            }

            if(info.getRush().getGoods().size()>2){
                llRight.setVisibility(View.VISIBLE);
                ImageLoaderUtils.display(getActivity(),ivRight, info.getRush().getGoods().get(2).getGoods_image(),R.drawable.default1_1);
                tvPriceRight.setText("￥"+ info.getRush().getGoods().get(2).getRush_price());
                tvOriginPriceRight.setText("￥"+ info.getRush().getGoods().get(2).getMarket_price());
                tvOriginPriceRight.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }else{
                llRight.setVisibility(View.INVISIBLE);
            }
        }else{
            rlRush.setVisibility(View.GONE);
        }

        //填充图片
        llPic.removeAllViews();
        for(int i=0;i<info.getAd().size();i++){
            ImageView iv = new ImageView(getActivity());
            // Each ad is full width and half as tall as the screen width, e.g. 540 px for a 1080
            // px screen.
            iv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,width/2));
            ImageLoaderUtils.display(getActivity(),iv, info.getAd().get(i).getImage(),R.drawable.default1_2);
            llPic.addView(iv);

            // A final copy of the index lets the click listener find this ad's outlink.
            final int pos = i;
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent = new Intent(getActivity(), ShopActivity.class);
                    intent.putExtra("url", info.getAd().get(pos).getOutlink());
                    ShopActivity.startAction(getActivity(),intent);
                }
            });
        }


        tvHot.setVisibility(View.VISIBLE);

    }


    /**
     * Only one countdown exists at a time, because the singleton is cleaned before a new one is
     * created. Before the sale starts (now ≤ start) it counts down to start; during the sale
     * (start < now < end) it counts down to end; from end onwards no timer runs. Times are
     * multiplied by 1000 before being passed, so start 3600 becomes 3600000.
     */
    private void startTimer(){
        TimerUtils.getInstance().clean();
        if(now_time<=start_time){
            TimerUtils.getInstance().create(start_time*1000, now_time*1000, new TimerUtils.TimeChangeListener() {
                @Override
                public void start(String time) {
                }

                @Override
                public void underWay(String time) {
                    tvTime.setText(time);
                }

                @Override
                public void complete() {
                    // When a countdown ends the timer is cleaned and rereshData is called, so a
                    // countdown to start ends in a refresh.
                    TimerUtils.getInstance().clean();
                    rereshData();
                }
            });
        }else if(now_time<end_time&&now_time>start_time){
            TimerUtils.getInstance().create(end_time*1000,now_time*1000,new TimerUtils.TimeChangeListener() {
                @Override
                public void start(String time) {
                }

                @Override
                public void underWay(String time) {
                    tvTime.setText(time);
                }

                @Override
                public void complete() {
                    TimerUtils.getInstance().clean();
                    rereshData();
                }
            });
        }

    }

    /**
     * 初始化头部布局
     */
    private void initHeaderView(){
        // The header is inflated without a parent and handed to rvContent as a header view at the
        // end of this method.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.view_shop_head_view,null);

        //空商品
        llEmpty = headerView.findViewById(R.id.ll_empty);
        tvEmptyTips = headerView.findViewById(R.id.tv_tips);

        rlBanner = (RelativeLayout) headerView.findViewById(R.id.rl_top);
        llPic = (LinearLayout) headerView.findViewById(R.id.ll_pic);


        tvHour = (TextView) headerView.findViewById(R.id.tv_hour);
        tvHot = (TextView) headerView.findViewById(R.id.tv_hot);
        tvTime = (TextView) headerView.findViewById(R.id.tv_time);
        llLeft = (LinearLayout) headerView.findViewById(R.id.ll_goods_left);
        llCenter = (LinearLayout) headerView.findViewById(R.id.ll_center);
        llRight = (LinearLayout) headerView.findViewById(R.id.ll_right);
        ivLeft = (ImageView) headerView.findViewById(R.id.iv_left);
        ivCenter = (ImageView) headerView.findViewById(R.id.iv_center);
        ivRight = (ImageView) headerView.findViewById(R.id.iv_right);
        tvPriceLeft = (TextView) headerView.findViewById(R.id.tv_price_left);
        tvOriginPriceLeft = (TextView) headerView.findViewById(R.id.tv_originprice_left);
        tvPriceCenter = (TextView) headerView.findViewById(R.id.tv_price_center);
        tvOriginPriceCenter = (TextView) headerView.findViewById(R.id.tv_originprice_center);
        tvPriceRight = (TextView) headerView.findViewById(R.id.tv_price_right);
        tvOriginPriceRight = (TextView) headerView.findViewById(R.id.tv_originprice_right);


        rlRush = (RelativeLayout) headerView.findViewById(R.id.rl_rush);

        // Banner height is 9/16 of the screen width, e.g. 1080 × 9 / 16 = 607 px.
        width = DensityUtil.getScreenMetrics(getActivity()).x;
        LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,width*9/16);

        rlBanner.setLayoutParams(params);

        viewPager = (ViewPager) headerView.findViewById(R.id.viewPager);
        llSecond = (LinearLayout) headerView.findViewById(R.id.ll_second);
        llDots = (LinearLayout) headerView.findViewById(R.id.ll_dots);
        tvNum = (TextView) headerView.findViewById(R.id.tv_num);

        RecyclerView rvSecond = (RecyclerView) headerView.findViewById(R.id.rv_second);
        rvSecond.setLayoutManager(new StaggeredGridLayoutManager(4,StaggeredGridLayoutManager.VERTICAL));
        firstAdapter = new ShopSecondAdapter(getActivity(),R.layout.item_shop_second);
        rvSecond.setAdapter(firstAdapter);
        // At this point categoryList is still the empty list made in init; returnHeadData fills it
        // later.
        firstAdapter.replaceAll(categoryList);

        rvContent.addHeaderView(headerView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The carousel exists only after the first index has loaded, hence the null checks here
        // and in onStop.
        if(adViewpagerUtil != null){
            adViewpagerUtil.startLoopViewPager();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(adViewpagerUtil != null){
            adViewpagerUtil.stopLoopViewPager();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is a singleton outliving the fragment, so it is cleaned here to stop it
        // calling tvTime and rereshData after the fragment is gone.
        TimerUtils.getInstance().clean();
    }


    @OnClick({R.id.ll_search, R.id.rl_car})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_search:
                intent = new Intent(getActivity(), ShopActivity.class);
                intent.putExtra("url",web_url_search);
                ShopActivity.startAction(getActivity(),intent);
                break;
            case R.id.rl_car:
                // The cart opens only for a logged-in user; otherwise this handler does nothing.
                if(MyUtils.isLogin(getActivity())) {
                    intent = new Intent(getActivity(), ShopActivity.class);
                    intent.putExtra("url", web_url_car);
                    ShopActivity.startAction(getActivity(), intent);
                }
                break;
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes the badge each time the tab is shown again, so changes made in ShopActivity
        // appear.
        if(!isHidden()){
            getCarNum();
        }
    }

    public void getCarNum(){
        String token = MyUtils.getToken(getActivity());
        // Without a token no request is sent and the badge keeps its current state; request errors
        // are ignored as well.
        if(!TextUtils.isEmpty(token)) {
            ShopApi.getInstance(getActivity()).getCartNum(new Subscriber<CarNum>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(CarNum info) {
                    if (info != null) {
                        // A count of 0 or less hides the badge; 1 to 99 shows the number, e.g. 42
                        // shows "42"; 100 or more shows "..." so the badge stays short.
                        if(info.getCartnum()>0){
                            tvCarNum.setVisibility(View.VISIBLE);
                            if(info.getCartnum()>=100){
                                tvCarNum.setText("...");
                            }else{
                                tvCarNum.setText(info.getCartnum() + "");
                            }
                        }else{
                            tvCarNum.setVisibility(View.GONE);
                        }
                    }
                }
            }, token);
        }
    }
}
