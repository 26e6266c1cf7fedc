/*
 * A process-wide singleton that, on the first getInstance, registers once with the video SDK's
 * manager and meeting callbacks. It then tracks the login user ID from login success, failure and
 * line-off events, and appends incoming chat messages to a shared list that meeting screens read.
 * It also shows SDK-related toasts through the application context. It can watch activity
 * lifecycle events and tell a caller when no activity of the app has been started for five
 * minutes. Each startCheckBackground replaces the previous watch, and stopCheckBackground ends it.
 */
package hg.zp.ui.widget;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cloudroom.cloudroomvideosdk.CRMeetingCallback;
import com.cloudroom.cloudroomvideosdk.CRMgrCallback;
import com.cloudroom.cloudroomvideosdk.CloudroomVideoMeeting;
import com.cloudroom.cloudroomvideosdk.CloudroomVideoMgr;
import com.cloudroom.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import hg.zp.ui.app.AppApplication;

/**
 * 视频会议SDK助手: keeps the login state and the meeting's chat messages, shows the meeting
 * toasts, and watches whether the app stays in the background too long.
 */
public class VideoSDKHelper {
    /** 处于后台超过该时长(毫秒)视为长时间后台 */
    private static final long BACKGROUND_LONG_TIME = 5 * 60 * 1000;

    /**
     * Created lazily, under the class lock, in getInstance.
     */
    private static VideoSDKHelper instance;

    private String mLoginUserID = null;// 登录成功后的用户ID，未登录为null
    private String mNickName = null;// 登录成功后的昵称
    private final ArrayList<IMmsg> mIMmsgList = new ArrayList<IMmsg>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Application.ActivityLifecycleCallbacks mLifecycleCallbacks;

    public interface CheckBackgroundCallback {
        void backgroundLongTime();
    }

    public static synchronized VideoSDKHelper getInstance() {
        if (instance == null) {
            instance = new VideoSDKHelper();
        }
        return instance;
    }

    private VideoSDKHelper() {
        CloudroomVideoMgr.getInstance().registerCallback(new CRMgrCallback() {
            @Override
            public void loginSuccess(String usrID, String cookie) {
                // Only this callback sets a non-null ID, so isLogin is true only from a success
                // until the next failure, line-off or logout.
                mLoginUserID = usrID;
            }

            @Override
            public void loginFail(CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
                mLoginUserID = null;
            }

            @Override
            public void lineOff(CRVIDEOSDK_ERR_DEF sdkErr) {
                mLoginUserID = null;
            }
        });
        // 收到的聊天消息存入列表，会议界面只刷新列表
        CloudroomVideoMeeting.getInstance().registerCallback(new CRMeetingCallback() {
            @Override
            public void notifyIMmsg(String fromUserID, String text, int msgtype) {
                IMmsg msg = new IMmsg();
                msg.fromUserID = fromUserID;
                msg.text = text;
                msg.sendTime = System.currentTimeMillis();
                // Messages are appended in arrival order to the same list object that getIMmsgList
                // returns, so readers see new messages without fetching again.
                mIMmsgList.add(msg);
            }
        });
    }

    public boolean isLogin() {
        return mLoginUserID != null;
    }

    public String getLoginUserID() {
        return mLoginUserID;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public void logout() {
        CloudroomVideoMgr.getInstance().logout();
        // Cleared here directly rather than by a callback, so isLogin is already false when this
        // returns.
        mLoginUserID = null;
    }

    public void enterMeeting(int meetID, String meetPswd) {
        CloudroomVideoMeeting.getInstance().enterMeeting(meetID, meetPswd);
    }

    public ArrayList<IMmsg> getIMmsgList() {
        return mIMmsgList;
    }

    public void showToast(int resId) {
        Context context = AppApplication.getAppContext();
        Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId, CRVIDEOSDK_ERR_DEF sdkErr) {
        Context context = AppApplication.getAppContext();
        // The error's String.valueOf text fills the format argument of the string resource.
        Toast.makeText(context, context.getString(resId, String.valueOf(sdkErr)), Toast.LENGTH_SHORT).show();
    }

    /**
     * 开始后台检测: when no activity of the app has been visible for BACKGROUND_LONG_TIME the
     * callback is told once.
     */
    public void startCheckBackground(final CheckBackgroundCallback callback) {
        // Drops any earlier watch and pending timer first, so at most one set of lifecycle
        // callbacks is registered.
        stopCheckBackground();
        final Runnable longTime = new Runnable() {
            @Override
            public void run() {
                callback.backgroundLongTime();
            }
        };
        mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            // Holds the activities between onStart and onStop; an empty set means no activity of
            // the app is visible.
            private final Set<Activity> started = new HashSet<Activity>();

            @Override
            public void onActivityStarted(Activity activity) {
                started.add(activity);
                // Any activity starting cancels the pending five-minute timer.
                mHandler.removeCallbacks(longTime);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                started.remove(activity);
                if (started.isEmpty()) {
                    // For example, if the last started activity stops at time T and none starts
                    // before T plus 300000 ms, the callback runs once on the main thread for that
                    // background period.
                    mHandler.postDelayed(longTime, BACKGROUND_LONG_TIME);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        ((Application) AppApplication.getAppContext()).registerActivityLifecycleCallbacks(mLifecycleCallbacks);
    }

    public void stopCheckBackground() {
        // A null token removes every runnable and message on this handler, which is private to
        // this class.
        mHandler.removeCallbacksAndMessages(null);
        if (mLifecycleCallbacks != null) {
            ((Application) AppApplication.getAppContext()).unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
            mLifecycleCallbacks = null;
        }
    }
}
