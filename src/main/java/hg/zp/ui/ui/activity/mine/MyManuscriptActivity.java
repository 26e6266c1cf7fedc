/*
 * Lists the signed-in user's manuscripts page by page and lets the user narrow the list to a date
 * range picked with two date pickers. BaseNormalRefreshActivity calls the init, initAdapter,
 * initListener and loadDataForNet hooks and owns commonAdapter, startPage, returnData and
 * rereshData. The picker callbacks write startTime and endTime, and each request in loadDataForNet
 * reads those two fields together with the stored token and the current page. The confirm button
 * shows the loading tip and reloads the list with the chosen range. Tapping a row opens a detail
 * screen picked by the item's news_type.
 */
package hg.zp.ui.ui.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.aspsine.irecyclerview.universaladapter.recyclerview.OnItemClickListener;
import com.bigkoo.pickerview.TimePickerView;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonutils.TimeUtil;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.umeng.analytics.MobclickAgent;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.bean.MyPaper;
import hg.zp.ui.ui.activity.news.AudioContentActivity;
import hg.zp.ui.ui.activity.news.LiveDetailActivity;
import hg.zp.ui.ui.activity.news.NewsDetailActivity;
import hg.zp.ui.ui.activity.news.NewsPhotoDetailActivity;
import hg.zp.ui.widget.BaseNormalRefreshActivity;
import hg.zp.ui.widget.MyPopWindow;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import rx.Subscriber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 描述：我的稿件
 */
public class MyManuscriptActivity extends BaseNormalRefreshActivity {
    @Bind(R.id.commonTitle_iv_back)
    ImageView commonTitleIvBack;
    @Bind(R.id.rv_content)
    IRecyclerView rvContent;
    @Bind(R.id.loadedTip)
    LoadingTip loadedTip;
    @Bind(R.id.commonTitle_tv_tittle)
    TextView commonTitleTvTittle;
    @Bind(R.id.et_startTime)
    EditText etStartTime;
    @Bind(R.id.et_endTime)
    EditText etEndTime;
    @Bind(R.id.tv_sure)
    TextView tvSure;
    @Bind(R.id.tv_num)
    TextView tvNum;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.line)
    View line;

    /**
     * Built in init through initTimePicker and initTimePickers, and only shown from onClick, so
     * they are null if a click were handled before init.
     */
    private TimePickerView pvStartTime;
    private TimePickerView pvEndTime;
    /**
     * These stay empty strings until a date is picked, so earlier requests send empty strings for
     * both range arguments.
     */
    private String startTime = "";
    private String endTime = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_manuscript;
    }

    @Override
    public void initPresenter() {

    }


    /**
     * Both pickers are built here before any date field can be tapped. tvRight is hidden, so the
     * vote popup branch in onClick cannot be reached through it while it stays gone.
     */
    @Override
    protected void init() {
        initTimePicker();
        initTimePickers();
        commonTitleTvTittle.setText("我的稿件");
        tvRight.setVisibility(View.GONE);
    }

    @Override
    protected void initAdapter() {
        // convert sets the title and picks a label and background from news_type. For example,
        // type "6" gets the audio background and "音频". Types "2", "7" or any other unlisted value
        // fall to the article style. news_type must not be null, because equals is called on it.
        commonAdapter = new CommonRecycleViewAdapter<MyPaper.ItemEntity>(this, R.layout.item_my_manuscript) {
            @Override
            public void convert(ViewHolderHelper holder, MyPaper.ItemEntity itemEntity) {
                holder.setText(R.id.tv_content, itemEntity.getNews_title());
                TextView tvState = (TextView) holder.getView(R.id.tv_state);

                if (itemEntity.getNews_type().equals("5")) {
                    tvState.setBackgroundResource(R.drawable.shape_collect_video);
                    tvState.setText("视频");
                } else if (itemEntity.getNews_type().equals("6")) {
                    tvState.setBackgroundResource(R.drawable.shape_collect_audio);
                    tvState.setText("音频");

                } else if (itemEntity.getNews_type().equals("8")) {
                    tvState.setBackgroundResource(R.drawable.shape_collect_live);
                    tvState.setText("直播");

                } else {
                    //  2是图集 其他是文章
                    tvState.setBackgroundResource(R.drawable.shape_red_collect);
                    tvState.setText("文章");
                }


            }
        };
    }

    @Override
    protected void initListener() {
        // The row click maps news_type to a screen. Type "2" opens the photo detail, "5" and "8"
        // both open LiveDetailActivity, and "6" opens the audio screen with two zero arguments.
        // Every other type opens NewsDetailActivity with thumbnail, share url and the title passed
        // twice.
        commonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View itemView, Object o, int position) {
                // The listener's position is two greater than the adapter index here, so position
                // 2 maps to adapter item 0.
                MyPaper.ItemEntity item = (MyPaper.ItemEntity) commonAdapter.get(position - 2);
                String news_type = item.getNews_type();
                if (news_type.equals("2")) {
                    NewsPhotoDetailActivity.startAction(MyManuscriptActivity.this,item.getNews_id());
                } else if (news_type.equals("5")) {
                    LiveDetailActivity.startAction(MyManuscriptActivity.this, item.getNews_id());
                } else if (news_type.equals("6")) {
                    AudioContentActivity.startAction(MyManuscriptActivity.this, item.getNews_id(), 0, 0);
                } else if (news_type.equals("8")) {
                    LiveDetailActivity.startAction(MyManuscriptActivity.this, item.getNews_id());
                } else {
                    NewsDetailActivity.startAction(MyManuscriptActivity.this, item.getNews_id(),
                            item.getNews_thumb(), item.getShareurl(), item.getNews_title(), item.getNews_title());
                }

            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View itemView, Object o, int position) {
                // Returning false leaves a long press unconsumed.
                return false;
            }
        });

    }

    @Override
    protected void loadDataForNet() {
        // Reads the saved login token and falls back to an empty string when none is stored.
        final String token = (String) SPUtils.get(this, "token", "");
        // The request passes, in order, the token, an empty string, the start date, the end date
        // and the page number kept by the base class.
        Api.getInstance(this).getMyManuscript(new Subscriber<MyPaper>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The loading tip is stopped before the error tip is shown, on failure as on
                // success, so the spinner does not stay up.
                stopLoading(loadedTip);
                LogUtils.loge("稿件" + e.toString());
                showErrorTip();
            }

            @Override
            public void onNext(MyPaper myPaper) {
                stopLoading(loadedTip);
                // A null response still stops the loading tip but leaves the list as it was.
                if (myPaper != null) {
                    returnData(myPaper.getItem());
                }
            }
        }, token, "", startTime, endTime, startPage);
    }


    /**
     * The slide-in animation pairs with the reverse slide played in the back handler.
     */
    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, MyManuscriptActivity.class));
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    @OnClick(R.id.commonTitle_iv_back)
    public void onClick() {
        finish();
        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
    }


    @OnClick({R.id.tv_sure, R.id.et_startTime, R.id.et_endTime, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_startTime:
                pvStartTime.show();
                break;
            case R.id.et_endTime:
                pvEndTime.show();
                break;
            case R.id.tv_sure:
                // rereshData reloads using whatever startTime and endTime the pickers last set, so
                // picking a date alone does not refresh the list.
                showLoading(loadedTip);
                rereshData();
                break;
            case R.id.tv_right:
                showVotePop();
                break;
        }
    }

    /**
     * Inflates the vote popup and shows it under tvRight. Either entry dismisses the popup first
     * and then opens its vote screen.
     */
    private void showVotePop() {
        View popView = LayoutInflater.from(this).inflate(R.layout.popwin_vote, null);
        final MyPopWindow popWnd = new MyPopWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWnd.setOutsideTouchable(true);
        // The popup is given a background drawable so that the outside-touchable setting can
        // dismiss it on a touch outside.
        popWnd.setBackgroundDrawable(new BitmapDrawable());
        popWnd.showAsDropDown(tvRight);

        popView.findViewById(R.id.rl_art).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (popWnd != null && popWnd.isShowing()) {
                    popWnd.dismiss();
                }
                PunishVoteActivity.startAction(MyManuscriptActivity.this, PunishVoteActivity.class);
            }
        });

        popView.findViewById(R.id.rl_video).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (popWnd != null && popWnd.isShowing()) {
                    popWnd.dismiss();
                }
                PunishVideoVoteActivity.startAction(MyManuscriptActivity.this, PunishVideoVoteActivity.class);
            }
        });

    }

    /**
     * Builds the start-date picker with year, month and day columns only. The range runs from
     * January 1, 1900 to December 31 of the current year, and today is preselected.
     */
    private void initTimePicker() {
        //设置日期 当前日期
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months start at zero, so 0 here is January and the 11 below is December.
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        // The current year comes from a "yyyy" string parsed to an int, so the upper bound moves
        // forward each year.
        endDate.set(Integer.valueOf(TimeUtil.getCurrentDate("yyyy")), 11, 31);
        pvStartTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                etStartTime.setText(getTime(date));
                // startTime is read back from the field, so it holds the same yyyy-MM-dd text that
                // getTime produced.
                startTime = etStartTime.getText().toString().trim();
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(18)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .setDecorView(null)
                .build();
    }

    /**
     * Same settings as initTimePicker, but the callback fills etEndTime and endTime.
     */
    private void initTimePickers() {
        //设置日期 当前日期
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(Integer.valueOf(TimeUtil.getCurrentDate("yyyy")), 11, 31);
        pvEndTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                etEndTime.setText(getTime(date));
                endTime = etEndTime.getText().toString().trim();
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.DKGRAY)
                .setContentSize(18)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .setDecorView(null)
                .build();
    }

    /**
     * Builds a new formatter on each call. Month and day are zero-padded, so the third day of the
     * second month comes out with "-02-03" after the year.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Wrapping the base context lets Calligraphy apply its fonts to the views this activity
     * inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * The MobclickAgent onPause and onResume calls are paired so the analytics page session opens
     * and closes with the activity.
     */
    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }
}
