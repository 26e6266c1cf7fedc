/*
 * Lists the user's submitted manuscripts, under the title 我的投稿, with an optional date range and a
 * total count. loadDataForNet sends the token, startTime, endTime and startPage to
 * IntegralApi.getMyManuscript. It writes the count into tvNum and passes the page's list to
 * returnData. Two date pickers fill startTime and endTime, and the confirm button reloads with
 * them. Each row opens ManuscripArticleDetailActivity with the row's data. The right-hand action
 * opens a popup leading to the article or video vote screens. A "PUNISH_SUCCEES" event on the Rx
 * bus also triggers a reload.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.bigkoo.pickerview.TimePickerView;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonutils.TimeUtil;
import com.umeng.analytics.MobclickAgent;

import hg.zp.ui.R;
import hg.zp.ui.api.IntegralApi;
import hg.zp.ui.bean.Event;
import hg.zp.ui.bean.MyManuscripInfo;
import hg.zp.ui.widget.BaseNormalRefreshActivity;
import hg.zp.ui.widget.MyPopWindow;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import rx.Subscriber;
import rx.functions.Action1;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 我的投稿
 */
public class MyPunishManuscriptActivity extends BaseNormalRefreshActivity {

    @Bind(R.id.commonTitle_tv_tittle)
    TextView commonTitleTvTittle;
    @Bind(R.id.et_startTime)
    EditText etStartTime;
    @Bind(R.id.et_endTime)
    EditText etEndTime;
    @Bind(R.id.tv_num)
    TextView tvNum;
    @Bind(R.id.tv_right)
    TextView tvRight;

    /**
     * The pickers are built in init and shown from onClick, so init must run before the date
     * fields can be clicked.
     */
    private TimePickerView pvStartTime;
    private TimePickerView pvEndTime;
    /**
     * Both times start empty, and loadDataForNet sends them unchanged. Until a date is picked, the
     * request carries empty strings for that bound.
     */
    private String startTime = "";
    private String endTime = "";
    @Override
    public void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_manuscript;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Subscribes on the base class's mRxManager. Any non-null Event posted under
        // "PUNISH_SUCCEES" reloads the list through rereshData.
        mRxManager.on("PUNISH_SUCCEES", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null)
                    rereshData();
            }
        });
    }

    @Override
    protected void init() {
        initTimePicker();
        initTimePickers();
        commonTitleTvTittle.setText("我的投稿");
        // tvRight is the entry point to the vote popup and is made visible here.
        tvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initAdapter() {
        commonAdapter = new CommonRecycleViewAdapter<MyManuscripInfo.ListEntity>(this,R.layout.item_my_manuscript) {
            @Override
            public void convert(ViewHolderHelper helper, final MyManuscripInfo.ListEntity info) {
                final TextView tvType = (TextView)helper.getView(R.id.tv_state);
                helper.setText(R.id.tv_content,info.getTitle());
                // Only the exact type "视频" gets the video badge. Every other type is labelled 文章
                // with the red style.
                if (info.getType().equals("视频")){
                    tvType.setBackgroundResource(R.drawable.shape_collect_video);
                    tvType.setText("视频");
                }else {
                    tvType.setBackgroundResource(R.drawable.shape_red_collect);
                    tvType.setText("文章");
                }
                helper.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The intent carries the whole list entry under the key "info" and is
                        // handed to ManuscripArticleDetailActivity.startAction to launch.
                        Intent intent = new Intent(MyPunishManuscriptActivity.this, ManuscripArticleDetailActivity.class);
                        intent.putExtra("info",info);
                        ManuscripArticleDetailActivity.startAction(MyPunishManuscriptActivity.this,intent);
                    }
                });
            }
        };
    }

    protected void initListener() {
    }

    @Override
    protected void loadDataForNet() {
        String token = (String) SPUtils.get(this,"token","");
        IntegralApi.getInstance(this).getMyManuscript(new Subscriber<MyManuscripInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                stopLoading(loadedTip);
                LogUtils.loge("我的投稿" + e.toString());
                showErrorTip();
            }

            @Override
            public void onNext(MyManuscripInfo info) {
                stopLoading(loadedTip);
                if (info!= null){
                    // The count is wrapped in full-width parentheses, so a count of 12 shows as
                    // "（12）". tvNum is only updated when a non-null response arrives.
                    tvNum.setText("（"+info.getCount()+"）");
                    returnData(info.getNews_list().getList());
                }
            }
        },token,startTime,endTime,startPage);
    }

    public static void startAction(Activity ctx) {
        Intent intent = new Intent(ctx, MyPunishManuscriptActivity.class);
        ctx.startActivity(intent);
        ctx.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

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


    /**
     * One handler serves all four views, and the branch is chosen by view id. The date fields open
     * their pickers, tvRight opens the vote popup, and tv_sure shows the loading tip before
     * reloading with the current startTime and endTime.
     */
    @OnClick({R.id.et_endTime,R.id.et_startTime,R.id.tv_right,R.id.tv_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_endTime:
                pvEndTime.show();
                break;
            case R.id.et_startTime:
                pvStartTime.show();
                break;
            case R.id.tv_right:
                showVotePop();
                break;
            case R.id.tv_sure:
                showLoading(loadedTip);
                rereshData();
                break;
        }
    }

    /**
     * 投票列表
     */
    private void showVotePop() {
        View views = LayoutInflater.from(this).inflate(R.layout.popwin_vote, null);
        // The final true makes the popup focusable, so it takes key and touch input while shown.
        final MyPopWindow popWnd = new MyPopWindow(views, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popWnd.setOutsideTouchable(true);
        // A background drawable is set so that a touch outside the popup dismisses it, including
        // on older platform versions.
        popWnd.setBackgroundDrawable(new BitmapDrawable());
        popWnd.showAsDropDown(tvRight);
        views.findViewById(R.id.rl_art).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popWnd is final and assigned above, so the isShowing check is what avoids
                // dismissing an already closed popup before navigating.
                if (popWnd != null && popWnd.isShowing()) {
                    popWnd.dismiss();
                }
                PunishVoteActivity.startAction(MyPunishManuscriptActivity.this, PunishVoteActivity.class);
            }
        });
        views.findViewById(R.id.rl_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popWnd != null && popWnd.isShowing()) {
                    popWnd.dismiss();
                }
                PunishVideoVoteActivity.startAction(MyPunishManuscriptActivity.this, PunishVideoVoteActivity.class);
            }
        });
    }

    /**
     * 时间选择器
     */

    private void initTimePicker() {
        //时间选择器

        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        // The selectable range runs from January 1, 1900 to December 31 of the current year.
        // Calendar months start at 0, so 11 is December.
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        // The year is read as a "yyyy" string and parsed, so endDate keeps today's time of day but
        // moves to the last day of the year.
        endDate.set(Integer.valueOf(TimeUtil.getCurrentDate("yyyy")),11,31);
        //时间选择器
        pvStartTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The chosen date is shown in yyyy-MM-dd form, then read back trimmed into
                // startTime. The field and the query value therefore always match.
                etStartTime.setText(getTime(date));
                startTime = etStartTime.getText().toString().trim();
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false) //是否显示为对齐样式
                .setDividerColor(Color.DKGRAY)//设置分割线的颜色
                .setContentSize(18)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .setDecorView(null)
                .build();
    }

    /**
     * Builds the end-date picker with the same range and style as the start picker. It writes to
     * etEndTime and endTime instead.
     */
    private void initTimePickers() {
        //时间选择器

        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();

        startDate.set(1900,0,1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(Integer.valueOf(TimeUtil.getCurrentDate("yyyy")), 11, 31);
        //时间选择器
        pvEndTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Same round trip as the start picker: the yyyy-MM-dd text becomes endTime.
                etEndTime.setText(getTime(date));
                endTime = etEndTime.getText().toString().trim();
            }

        })//年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false) //是否显示为对齐样式
                .setDividerColor(Color.DKGRAY)//设置分割线的颜色
                .setContentSize(18)
                .setDate(selectedDate)
                .setRangDate(startDate,endDate)
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .setDecorView(null)
                .build();
    }
    /**
     * A new SimpleDateFormat is created per call, using the default locale and time zone. This
     * yields strings such as "YYYY-MM-DD" with zero-padded month and day.
     */
    private String getTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }
}
