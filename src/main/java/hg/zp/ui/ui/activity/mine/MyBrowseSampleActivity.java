/*
 * Lets the user pick a date, one of three media and a page number, then fetches sample images for
 * the chosen date and media and shows them in a three-column grid. initView fills the option
 * lists, builds the three pickers and sets default field text. onClick opens the matching picker
 * for each field or, for the browse button, validates the choices, maps media to a code and calls
 * getSmaple. Picker callbacks and onClick share the time, media, page and medias strings. Each
 * response replaces datas, and refresh rebuilds the grid adapter. Tapping a cell opens a detail
 * screen with every loaded image URL.
 */
package hg.zp.ui.ui.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.TimeUtil;
import com.jaydenxiao.common.commonwidget.NoScrollGridView;
import com.umeng.analytics.MobclickAgent;

import hg.zp.ui.R;
import hg.zp.ui.api.SampleApi;
import hg.zp.ui.bean.SampleInfo;
import hg.zp.ui.utils.CommonAdapter;
import hg.zp.ui.utils.DensityUtil;
import hg.zp.ui.utils.LoadingDialogShow;
import hg.zp.ui.utils.ToastUtil;
import hg.zp.ui.utils.ViewHolders;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Subscriber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MyBrowseSampleActivity extends BaseActivity{

    @Bind(R.id.commonTitle_iv_back)
    ImageView commonTitleIvBack;
    @Bind(R.id.commonTitle_tv_tittle)
    TextView commonTitleTvTittle;
    @Bind(R.id.commonTitle_iv_setting)
    ImageView commonTitleIvSetting;
    @Bind(R.id.common_title_layout)
    RelativeLayout commonTitleLayout;
    @Bind(R.id.et_time)
    EditText etTime;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.et_media)
    EditText etMedia;
    @Bind(R.id.iv_mback)
    ImageView ivMback;
    @Bind(R.id.et_page)
    EditText etPage;
    @Bind(R.id.iv_pback)
    ImageView ivPback;
    @Bind(R.id.tv_browse)
    TextView tvBrowse;
    @Bind(R.id.noscrollgridview)
    NoScrollGridView noscrollgridview;

    /**
     * The pickers are built once in initView and only shown from onClick, so onClick relies on
     * initView having run.
     */
    private TimePickerView pvTime;
    private ArrayList<String> meidaList;
    private OptionsPickerView pvMediaOptions;
    private ArrayList<String> pageList;
    private OptionsPickerView pvPageOptions;

    /**
     * time holds the request date as yyyyMMdd, which initView sets to tomorrow. media holds the
     * picked display name and starts at the first list entry. page holds the page number text and
     * starts at "1". medias is derived from media just before each request.
     */
    String time = "";
    String media = "贵州日报";
    String page = "1";
    String medias = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_browse_sample;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Opens this screen with a slide from the right; the back button plays the reverse animation
     * pair.
     */
    public static void startAction(Activity activity){
          activity.startActivity(new Intent(activity,MyBrowseSampleActivity.class));
          activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }
    @Override
    public void initPresenter() {
    }
    /**
     * Each response replaces datas rather than changing it, which is why refresh builds a new
     * adapter over the new list.
     */
    private List<SampleInfo> datas;

    private CommonAdapter<SampleInfo> gvAdapter;
    @Override
    public void initView() {
        commonTitleTvTittle.setText("大样审阅");

        datas= new ArrayList<>();
        // The pickers report an index that is looked up in this list, so order matters, and the
        // first entry equals the default media.
        meidaList = new ArrayList<>();
        meidaList.add("贵州日报");
        meidaList.add("贵州都市报");
        meidaList.add("贵安新区报");

        pageList = new ArrayList<>();
        // Holds pages "1" to "50" as strings, so picker index i maps to page i+1.
        for(int i=1;i<=50;i++){
            pageList.add(i+"");
        }


        initTimePicker();
        initMediaPicker();
        initPagePicker();
        etMedia.setText(media);
        // Matches what the pickers would build for the defaults: the media name, page "1" and the
        // page suffix.
        etPage.setText("贵州日报1版");

         gvAdapter = new CommonAdapter<SampleInfo>(this,datas,R.layout.item_sample) {
            @Override
            public void convert(ViewHolders helper, final SampleInfo item) {
                final ImageView imageView = helper.getView(R.id.iv_photo);
                // Cell width is a third of the screen width less 40dp, and height is 1.5 times
                // that under integer division. For example, sw 1000 gives a width of 333 and a
                // height of 333*3/2 = 499.
                int sw = DensityUtil.getScreenMetrics(MyBrowseSampleActivity.this).x - DensityUtil.dip2px(MyBrowseSampleActivity.this,40);
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(sw/3, sw/3*3/2));
                // Bitmaps are downscaled to 500 by 750, the same 2:3 ratio as the cell, and skip
                // both memory and disk caches, so every bind fetches the image again; SimpleTarget
                // sets the result on the captured ImageView.
                Glide.with(MyBrowseSampleActivity.this)
                        .load(item.getFlagValue())
                        .asBitmap()
                        .override(500,750)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                imageView.setImageBitmap(resource);
                            }
                        });
                helper.setText(R.id.tv_name,item.getFlagMedia());

            }
        };
        noscrollgridview.setNumColumns(3);
        noscrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Gathers every item's image URL in adapter order, so position indexes the same
                // item in the detail screen's list. The listener reads the gvAdapter field, so it
                // sees whichever adapter refresh last installed.
                ArrayList<String> photos = new ArrayList<>();
                for(int i=0;i<gvAdapter.getCount();i++){
                    photos.add(gvAdapter.getItem(i).getFlagValue());
                }
                SampleDetailActivity.startAction(MyBrowseSampleActivity.this,photos,position);
            }
        });
        noscrollgridview.setAdapter(gvAdapter);

        // The shown text and the request value both start at tomorrow, matching the date the time
        // picker preselects.
        etTime.setText(TimeUtil.getCurrentDateByOffset("yyyy年MM月dd日",Calendar.DATE,1));
        time = TimeUtil.getCurrentDateByOffset("yyyyMMdd",Calendar.DATE,1);
    }

    private void getSmaple(){
        // The loading dialog is hidden in onNext and onError only; onCompleted does nothing.
        LoadingDialogShow.loading(MyBrowseSampleActivity.this,R.string.submiting);
        SampleApi.getInstance(MyBrowseSampleActivity.this).getSample(new Subscriber<List<SampleInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LoadingDialogShow.hideLoading();

            }

            @Override
            public void onNext(List<SampleInfo> g) {
                LoadingDialogShow.hideLoading();
                // A null list returns without touching the grid or datas.
                if(g!=null){
                    if(g.size()>0){
                        // A non-empty list counts as data only when its first item's flag name is
                        // 10. Otherwise, the first item's flag value is shown as the message and
                        // the grid is cleared.
                        if(g.get(0).getFlagName()==10) {
                            datas = g;
                            refresh();
                        }else{
                            ToastUtil.getInstance().showToast(MyBrowseSampleActivity.this, g.get(0).getFlagValue());
                            datas = new ArrayList<>();
                            refresh();
                        }
                    }else{
                       // An empty list shows a not-yet-created notice and clears the grid.
                       ToastUtil.getInstance().showToast(MyBrowseSampleActivity.this, "您选择的日期版面还未创建");
                        datas = new ArrayList<>();
                        refresh();

                    }
                }
            }
        }, time,medias);
    }
    /**
     * Builds a new adapter over the current datas, with the same cell sizing and image loading as
     * initView, and attaches it to the grid.
     */
    private void refresh(){
         gvAdapter = new CommonAdapter<SampleInfo>(this,datas,R.layout.item_sample) {
            @Override
            public void convert(ViewHolders helper, final SampleInfo item) {
                final ImageView imageView = helper.getView(R.id.iv_photo);
                int sw = DensityUtil.getScreenMetrics(MyBrowseSampleActivity.this).x - DensityUtil.dip2px(MyBrowseSampleActivity.this,40);
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(sw/3, sw/3*3/2));
                Glide.with(MyBrowseSampleActivity.this)
                        .load(item.getFlagValue())
                        .asBitmap()
                        .override(500,750)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                imageView.setImageBitmap(resource);
                            }
                        });
                helper.setText(R.id.tv_name,item.getFlagMedia());

            }
        };
        noscrollgridview.setAdapter(gvAdapter);

    }

    /**
     * Builds a single-column picker over meidaList that preselects index 0.
     */
    private void initMediaPicker(){
        pvMediaOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3,View v) {
                //返回的分别是三个级别的选中位置

                media = meidaList.get(options1);
                etMedia.setText(media);
                // The page label is rebuilt from the new media and the current page; page "3", for
                // example, gives the media name, "3" and the page suffix.
                if(!TextUtils.isEmpty(page)){
                    etPage.setText(media+page+"版");
                }
            }
        })
                .setContentTextSize(18)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 0)
                .isCenterLabel(false)
                .setBackgroundId(0x66000000)
                .build();

        pvMediaOptions.setPicker(meidaList);
    }

    /**
     * Built like the media picker but over pageList; a pick sets page and rebuilds the label with
     * the current media.
     */
    private void initPagePicker(){
        pvPageOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3,View v) {
                //返回的分别是三个级别的选中位置

                page = pageList.get(options1);
                etPage.setText(media+page+"版");
            }
        })

                .setContentTextSize(18)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 0)
                .isCenterLabel(false)
                .setBackgroundId(0x66000000)
                .build();
        pvPageOptions.setPicker(pageList);
    }

    /**
     * Builds a date-only picker (year, month and day shown; time fields hidden) that preselects
     * tomorrow. Its range runs from the start of 1900 to the last day of the current year, with
     * Calendar's zero-based months (0 is January, 11 is December). A selection writes the display
     * form to etTime and the compact form to time.
     */
    private void initTimePicker(){
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.add(Calendar.DATE,1);
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(Integer.valueOf(TimeUtil.getCurrentDate("yyyy")), 11, 31);
        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                etTime.setText(getTimes(date));
                time = getTime(date);

            }
        })
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(18)
                .setDate(selectedDate)
                .setRangDate(startDate,endDate)
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .setDecorView(null)
                .build();
    }
    private String getTimes(Date date){//可根据需要自行截取数据显示

        // Display form with year, month and day suffix characters, using the default locale and
        // time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(date);
    }
    private String getTime(Date date){//可根据需要自行截取数据显示

        // Compact form sent with the request: a four-digit year, then a two-digit month and day
        // with no separators.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(date);
    }


    @OnClick({R.id.commonTitle_iv_back, R.id.et_time, R.id.et_media,R.id.et_page, R.id.tv_browse})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commonTitle_iv_back:
                finish();
                overridePendingTransition(R.anim.anim_slider_left_in,R.anim.anim_slider_right_out);
                break;
            case R.id.et_time:
               pvTime.show();
                break;
            case R.id.et_media:
               pvMediaOptions.show();
                break;
            case R.id.et_page:
               pvPageOptions.show();
                break;
            case R.id.tv_browse:
                // Both time and page are checked, but only time and the media code are passed to
                // getSmaple; page affects just the label.
                if(TextUtils.isEmpty(time)){
                    ToastUtil.getInstance().showToast(this,"请先选取日期");
                    return;
                }
                if(TextUtils.isEmpty(page)){
                    ToastUtil.getInstance().showToast(this,"请先选取版面");
                    return;
                }
                // Maps the display name to its request code; any name other than the third or
                // second list entry, including the default, falls to "gzrb".
                if(media.equals("贵安新区报")){
                    medias ="gaxqb";
                }else if(media.equals("贵州都市报")){
                    medias = "gzdsb";
                }else{
                    medias = "gzrb";
                }
                getSmaple();
                break;
            default:
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its font settings to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onPause() {
        // Reports the screen's pause and resume to the analytics agent alongside the normal
        // lifecycle calls.
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }
}
