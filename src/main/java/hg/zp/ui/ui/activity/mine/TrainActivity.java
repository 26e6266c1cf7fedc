/*
 * Logs in to a video SDK in the background, then lets the user create a meeting or join one by an
 * eight-digit ID, remembering joined IDs in preferences for a picker. Login always goes through
 * mHandler: onResume, lineOff and loginFail post MSG_LOGIN, and handleMessage calls doLogin, which
 * reads server, account and password from default preferences. mMgrCallback is registered in
 * initView, unregistered in onDestroy, and schedules the retries. Meeting parameters reach
 * MeetingActivity through its static fields before it is started.
 */
package hg.zp.ui.ui.activity.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.cloudroom.cloudroomvideosdk.CRMgrCallback;
import com.cloudroom.cloudroomvideosdk.CloudroomVideoMgr;
import com.cloudroom.cloudroomvideosdk.CloudroomVideoSDK;
import com.cloudroom.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.cloudroom.cloudroomvideosdk.model.LoginDat;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.umeng.analytics.MobclickAgent;

import hg.zp.ui.R;
import hg.zp.ui.app.AppConstant;
import hg.zp.ui.widget.VideoSDKHelper;

import java.util.ArrayList;
import java.util.List;

public class TrainActivity extends BaseActivity {
    @Bind(R.id.et_meetid) EditText mMeetIDTV;
    @Bind(R.id.btn_entermeeting) Button mCreateMeetBtn;
    @Bind(R.id.btn_createmeeting) Button mEnterMeetBtn;
    @Bind(R.id.commonTitle_iv_back) ImageView commonTitleIvBack;
    @Bind(R.id.commonTitle_tv_tittle) TextView commonTitleTvTittle;
    @Bind(R.id.iv_more) ImageView ivMore;
    /**
     * Rebuilt each time the more icon is tapped.
     */
    private OptionsPickerView pvOptions;
    /**
     * Saved meeting IDs, reloaded by setImgVisible and initPickView; the picker callback indexes
     * into this list.
     */
    private List<String> datas;
    private static final String TAG = "MgrActivity";
    /**
     * Retry rules: a login-state error logs out and retries at once, any other login error retries
     * after 10000 ms, and going offline retries at once. Each path first removes pending MSG_LOGIN
     * so no older retry stays queued.
     */
    private CRMgrCallback mMgrCallback = new CRMgrCallback() {
        @Override
        public void loginFail(CRVIDEOSDK_ERR_DEF eErrType, String eErrMsg) {
            mHandler.removeMessages(MSG_LOGIN);
            if (eErrType == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_LOGINSTATE_ERROR) {
                VideoSDKHelper.getInstance().logout();
                mHandler.sendEmptyMessage(MSG_LOGIN);
            } else {
                mHandler.sendEmptyMessageDelayed(MSG_LOGIN, 10000);
            }
        }

        @Override
        public void loginSuccess(String uid, String custom) {
            Log.d(TAG, "onLoginSuccess");
            mHandler.removeMessages(MSG_LOGIN);
            // mLoginData is the parameter object kept by the last doLogin call.
            VideoSDKHelper.getInstance().setNickName(mLoginData.nickName);
        }

        @Override
        public void lineOff(CRVIDEOSDK_ERR_DEF eErrType) {
            // 掉线后重新登录
            mHandler.removeMessages(MSG_LOGIN);
            mHandler.sendEmptyMessage(MSG_LOGIN);

        }
    };
    private static final int MSG_LOGIN = 0;
    /**
     * Created with the looper of the thread building the activity, so doLogin runs there; delayed
     * MSG_LOGIN messages time the retries.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_LOGIN:
                    doLogin();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private LoginDat mLoginData = null;
    /**
     * Static, so it can be set without a reference to this activity; onResume consumes it once and
     * resets it.
     */
    public static boolean mBSettingChanged = false;

    @Override public void initView() {
        commonTitleTvTittle.setText("天眼培训");

        // Paired with unregisterCallback in onDestroy.
        CloudroomVideoMgr.getInstance().registerCallback(mMgrCallback);
        setImgVisible();
    }

    private void setImgVisible() {
        //从sp中获取列表
        datas = SPUtils.getStrListValue(mContext, "SAVE_MEETING_ID");
        // The more icon shows only when at least one ID is saved; a null or empty list hides it.
        if (datas != null && datas.size() > 0) {
            ivMore.setVisibility(View.VISIBLE);
        } else {
            ivMore.setVisibility(View.GONE);
        }
    }

    private void initPickView() {

        // Reloaded so the picker includes IDs saved since the screen opened.
        datas = SPUtils.getStrListValue(mContext, "SAVE_MEETING_ID");
        //选择器
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            // Only options1 is used because the picker has one level; choosing the third row sets
            // the text to datas.get(2).
            @Override public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                mMeetIDTV.setText(datas.get(options1));
            }
        }).setContentTextSize(18)
                .setDividerColor(0xffCCCCCC)
                .setSelectOptions(0, 0).
                        isCenterLabel(false)
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .build();

        pvOptions.setPicker(datas);

        pvOptions.show();
    }

    @Override protected void onResume() {
        MobclickAgent.onResume(this);//统计时长
        super.onResume();
        //如果设置过配置，需退出，and 是已登录状态
        if (!VideoSDKHelper.getInstance().isLogin()) {
            mHandler.removeMessages(MSG_LOGIN);
            mHandler.sendEmptyMessage(MSG_LOGIN);
        } else if (mBSettingChanged) {
            VideoSDKHelper.getInstance().logout();
            mHandler.removeMessages(MSG_LOGIN);
            mHandler.sendEmptyMessage(MSG_LOGIN);
            mBSettingChanged = false;
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Drops any delayed retry so doLogin is not run after the activity is destroyed.
        mHandler.removeMessages(MSG_LOGIN);
        CloudroomVideoMgr.getInstance().unregisterCallback(mMgrCallback);
    }

    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_createmeeting:
                // Creating a meeting passes ID 0 and an empty password, with the create flag set.
                enterMeetingActivity(0, "", true);
                break;
            case R.id.btn_entermeeting:
                MobclickAgent.onEvent(this, "Train_btu_entermeeting");
                String meetidtext = mMeetIDTV.getText().toString();
                // Stays -1 when parsing fails, and the negative check below rejects it.
                int meetid = -1;
                try {
                    meetid = Integer.parseInt(meetidtext);
                } catch (Exception e) {
                }
                // 有效会议号 大于零，并且是8位
                if (meetid < 0 || meetidtext.length() != 8) {
                    VideoSDKHelper.getInstance().showToast(R.string.err_meetid_prompt);
                    break;
                }
                //首先从sp中获取，列表是否存在。不存在：新建集合list
                ArrayList<String> list = (ArrayList<String>) SPUtils.getStrListValue(mContext, "SAVE_MEETING_ID");
                // An ID already in the list is not added twice; a null or empty list gets this ID
                // as its first entry.
                if (list != null && list.size() > 0) { //存在列表，但是会议号不存在
                    if (!list.contains(meetidtext)) {
                        list.add(meetidtext);
                        SPUtils.putStrListValue(mContext, "SAVE_MEETING_ID", list);
                    }
                } else {
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(meetidtext);
                    SPUtils.putStrListValue(mContext, "SAVE_MEETING_ID", list);
                }
                // Refreshed so the more icon appears once the first ID is saved.
                setImgVisible();
                enterMeetingActivity(meetid, "", false);
                break;
            case R.id.btn_server_setting:
                openSetting();
                break;
        }
    }

    /** 设置服务器以及显示模式 */
    private void openSetting() {
        startActivity(new Intent(this, AppConstant.class));
    }

    /** 执行登录 */
    private void doLogin() {
        // A login attempt is starting now, so queued retries are dropped; if the SDK already
        // reports a login, nothing more is done.
        mHandler.removeMessages(MSG_LOGIN);
        if (VideoSDKHelper.getInstance().isLogin()) {
            return;
        }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults apply only when a key is absent; a stored empty string still fails the checks
        // below and shows a toast without scheduling a retry.
        String addr = settings.getString("server", "www.cloudroom.com");
        String account = settings.getString("account", "demo@cloudroom.com");
        String pswd = settings.getString("password", AppConstant.DEFAULT_PSWD);
        String username = (String) SPUtils.get(this, "name", "用户");
        // 数据有效性验证
        if (TextUtils.isEmpty(addr)) {
            VideoSDKHelper.getInstance().showToast(R.string.null_server);
            return;
        }
        if (TextUtils.isEmpty(account)) {
            VideoSDKHelper.getInstance().showToast(R.string.null_account);
            return;
        }
        if (TextUtils.isEmpty(pswd)) {
            VideoSDKHelper.getInstance().showToast(R.string.null_pswd);
            return;
        }
        if (TextUtils.isEmpty(username)) {
            VideoSDKHelper.getInstance().showToast(R.string.null_nickname);
            return;
        }
        // 开始登录
        doLogin(addr, account, pswd, username, username);
    }

    /** 执行登录 */
    private void doLogin(String addr, final String account, final String pswd, String nickname, String custom) {
        CloudroomVideoSDK.getInstance().setServerAddr(addr);
        LoginDat param = new LoginDat();
        param.nickName = nickname;
        param.privAcnt = custom;
        param.authAcnt = account;
        param.authPswd = pswd;
        // The outcome arrives through mMgrCallback, which schedules any retry.
        CloudroomVideoMgr.getInstance().login(param);
        mHandler.removeMessages(MSG_LOGIN);
        mLoginData = param;
    }

    private void enterMeetingActivity(int meetid, String meetPswd, boolean createmetting) {
        Intent intent = new Intent(this, MeetingActivity.class);
        // Values travel in MeetingActivity's static fields, not in the intent's extras.
        MeetingActivity.mMeetID = meetid;
        MeetingActivity.mMeetPswd = meetPswd;
        MeetingActivity.mBCreateMeeting = createmetting;
        startActivity(intent);
    }

    private void enableOption(boolean enable) {
        mCreateMeetBtn.setEnabled(enable);
        mEnterMeetBtn.setEnabled(enable);
        mMeetIDTV.setEnabled(enable);
    }

    @Override public int getLayoutId() {
        return R.layout.activity_mgr;
    }

    @Override public void initPresenter() {

    }

    /**
     * Back finishes the screen; the more icon opens a picker of saved meeting IDs.
     */
    @OnClick({ R.id.commonTitle_iv_back, R.id.iv_more }) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commonTitle_iv_back:
                normalFinish();
                break;
            case R.id.iv_more:
                initPickView();
                break;
        }
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);//统计时长
        super.onPause();
    }
}
