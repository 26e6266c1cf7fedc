// Stand-in for the (unserved) CloudRoom video-meeting SDK's account and meeting management: a plain
// stand-in reaching no server. login() and createMeeting() answer every registered CRMgrCallback on
// the main looper: loginSuccess (the user ID is the LoginDat's privAcnt) and createMeetingSuccess
// (a new 8-digit meeting ID), or the failure a test asks for.
package com.cloudroom.cloudroomvideosdk;

import android.os.Handler;
import android.os.Looper;

import com.cloudroom.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.cloudroom.cloudroomvideosdk.model.LoginDat;
import com.cloudroom.cloudroomvideosdk.model.MeetInfo;

import java.util.ArrayList;
import java.util.List;

public class CloudroomVideoMgr {
    /** Set by tests only: the next login() reports loginFail with this code. */
    public static CRVIDEOSDK_ERR_DEF nextLoginError;
    /** Set by tests only: the next createMeeting() reports createMeetingFail with this code. */
    public static CRVIDEOSDK_ERR_DEF nextCreateError;

    private static final CloudroomVideoMgr INSTANCE = new CloudroomVideoMgr();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CRMgrCallback> callbacks = new ArrayList<CRMgrCallback>();
    private int lastMeetID = 10000000;
    LoginDat loginDat;

    public static CloudroomVideoMgr getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CRMgrCallback callback) {
        callbacks.add(callback);
    }

    public void unregisterCallback(CRMgrCallback callback) {
        callbacks.remove(callback);
    }

    public void login(final LoginDat dat) {
        final CRVIDEOSDK_ERR_DEF err = nextLoginError;
        nextLoginError = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (err == null) {
                    loginDat = dat;
                }
                for (CRMgrCallback callback : new ArrayList<CRMgrCallback>(callbacks)) {
                    if (err == null) {
                        callback.loginSuccess(dat.privAcnt, "");
                    } else {
                        callback.loginFail(err, "");
                    }
                }
            }
        });
    }

    public void logout() {
        loginDat = null;
    }

    public void createMeeting(String meetName, boolean publicMeet, final String cookie) {
        final CRVIDEOSDK_ERR_DEF err = nextCreateError;
        nextCreateError = null;
        final MeetInfo meetInfo = err == null ? new MeetInfo(++lastMeetID, "") : null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (CRMgrCallback callback : new ArrayList<CRMgrCallback>(callbacks)) {
                    if (err == null) {
                        callback.createMeetingSuccess(meetInfo, cookie);
                    } else {
                        callback.createMeetingFail(err, cookie);
                    }
                }
            }
        });
    }
}
