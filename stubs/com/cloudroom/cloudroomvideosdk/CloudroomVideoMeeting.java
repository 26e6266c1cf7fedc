// Stand-in for the (unserved) CloudRoom video-meeting SDK's meeting room: a plain stand-in reaching
// no server, camera or microphone. The logged-in user is alone in the meeting; it has two cameras
// (1 "BACK", 2 "FRONT"). Results and changes are reported to every registered CRMeetingCallback on
// the main looper: enterMeeting gives enterMeetingRslt (no error, or the error a test asks for) a
// moment later, as the meeting service's answer comes over the network after the call returned;
// opening/closing the mic or camera gives audio/videoStatusChanged; a new default camera gives
// defVideoChanged; a sent message comes back as notifyIMmsg from oneself, then sendIMmsgRlst.
package com.cloudroom.cloudroomvideosdk;

import android.os.Handler;
import android.os.Looper;

import com.cloudroom.cloudroomvideosdk.model.ASTATUS;
import com.cloudroom.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.cloudroom.cloudroomvideosdk.model.UsrVideoId;
import com.cloudroom.cloudroomvideosdk.model.UsrVideoInfo;
import com.cloudroom.cloudroomvideosdk.model.VIDEO_WALL_MODE;
import com.cloudroom.cloudroomvideosdk.model.VSTATUS;
import com.cloudroom.cloudroomvideosdk.model.VideoCfg;

import java.util.ArrayList;
import java.util.List;

public class CloudroomVideoMeeting {
    /** Set by tests only: the next enterMeeting() reports enterMeetingRslt with this code. */
    public static CRVIDEOSDK_ERR_DEF nextEnterError;

    private static final CloudroomVideoMeeting INSTANCE = new CloudroomVideoMeeting();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CRMeetingCallback> callbacks = new ArrayList<CRMeetingCallback>();
    private boolean inMeeting;
    private ASTATUS audioStatus = ASTATUS.ACLOSE;
    private VSTATUS videoStatus = VSTATUS.VCLOSE;
    private short defaultVideo = 1;
    private boolean speakerOut;
    private VideoCfg videoCfg = new VideoCfg();
    private int taskCount;

    public static CloudroomVideoMeeting getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CRMeetingCallback callback) {
        callbacks.add(callback);
    }

    public void unregisterCallback(CRMeetingCallback callback) {
        callbacks.remove(callback);
    }

    private interface Call {
        void on(CRMeetingCallback callback);
    }

    private void report(final Call call) {
        report(call, 0);
    }

    private void report(final Call call, long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (CRMeetingCallback callback : new ArrayList<CRMeetingCallback>(callbacks)) {
                    call.on(callback);
                }
            }
        }, delayMillis);
    }

    public void enterMeeting(int meetID, String pswd) {
        final CRVIDEOSDK_ERR_DEF err = nextEnterError != null ? nextEnterError : CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR;
        nextEnterError = null;
        inMeeting = err == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR;
        report(new Call() {
            public void on(CRMeetingCallback callback) {
                callback.enterMeetingRslt(err);
            }
        }, 100);
    }

    public void exitMeeting() {
        inMeeting = false;
        audioStatus = ASTATUS.ACLOSE;
        videoStatus = VSTATUS.VCLOSE;
    }

    public String getMyUserID() {
        return CloudroomVideoMgr.getInstance().loginDat != null ? CloudroomVideoMgr.getInstance().loginDat.privAcnt : "";
    }

    private boolean isMe(String userID) {
        return getMyUserID().equals(userID);
    }

    public String getNickName(String userID) {
        return isMe(userID) && CloudroomVideoMgr.getInstance().loginDat != null
                ? CloudroomVideoMgr.getInstance().loginDat.nickName : "";
    }

    public ASTATUS getAudioStatus(String userID) {
        return isMe(userID) ? audioStatus : ASTATUS.ACLOSE;
    }

    public VSTATUS getVideoStatus(String userID) {
        return isMe(userID) ? videoStatus : VSTATUS.VCLOSE;
    }

    public void openMic(String userID) {
        setAudio(userID, ASTATUS.AOPEN);
    }

    public void closeMic(String userID) {
        setAudio(userID, ASTATUS.ACLOSE);
    }

    private void setAudio(final String userID, final ASTATUS status) {
        if (!isMe(userID) || audioStatus == status) {
            return;
        }
        final ASTATUS old = audioStatus;
        audioStatus = status;
        report(new Call() {
            public void on(CRMeetingCallback callback) {
                callback.audioStatusChanged(userID, old, status);
            }
        });
    }

    public void openVideo(String userID) {
        setVideo(userID, VSTATUS.VOPEN);
    }

    public void closeVideo(String userID) {
        setVideo(userID, VSTATUS.VCLOSE);
    }

    private void setVideo(final String userID, final VSTATUS status) {
        if (!isMe(userID) || videoStatus == status) {
            return;
        }
        final VSTATUS old = videoStatus;
        videoStatus = status;
        report(new Call() {
            public void on(CRMeetingCallback callback) {
                callback.videoStatusChanged(userID, old, status);
            }
        });
    }

    public ArrayList<UsrVideoInfo> getAllVideoInfo(String userID) {
        ArrayList<UsrVideoInfo> list = new ArrayList<UsrVideoInfo>();
        if (isMe(userID)) {
            list.add(new UsrVideoInfo(userID, (short) 1, "BACK camera"));
            list.add(new UsrVideoInfo(userID, (short) 2, "FRONT camera"));
        }
        return list;
    }

    /**
     * userID is ignored here: this stub keeps one default camera for the lone user, whereas the
     * SDK gives the default camera of the user asked about.
     */
    public short getDefaultVideo(String userID) {
        return defaultVideo;
    }

    public void setDefaultVideo(final String userID, final short videoID) {
        defaultVideo = videoID;
        report(new Call() {
            public void on(CRMeetingCallback callback) {
                callback.defVideoChanged(userID, videoID);
            }
        });
    }

    /** Only one's own open camera can be watched. */
    public ArrayList<UsrVideoId> getWatchableVideos() {
        ArrayList<UsrVideoId> list = new ArrayList<UsrVideoId>();
        if (inMeeting && videoStatus == VSTATUS.VOPEN) {
            list.add(new UsrVideoId(getMyUserID(), defaultVideo));
        }
        return list;
    }

    public String getMainVideo() {
        return inMeeting ? getMyUserID() : "";
    }

    /**
     * This stub always gives the single-video layout and offers no way to change it, unlike the
     * SDK, which reports the wall mode currently in use.
     */
    public VIDEO_WALL_MODE getVideoWallMode() {
        return VIDEO_WALL_MODE.VLO_WALL1_M;
    }

    public boolean getSpeakerOut() {
        return speakerOut;
    }

    /**
     * This stub only stores the flag; unlike the SDK, it switches no audio output between speaker
     * and earpiece.
     */
    public void setSpeakerOut(boolean speakerOut) {
        this.speakerOut = speakerOut;
    }

    public VideoCfg getVideoCfg() {
        return videoCfg;
    }

    public void setVideoCfg(VideoCfg videoCfg) {
        this.videoCfg = videoCfg;
    }

    public String sendIMmsg(final String text, final String toUserID) {
        final String taskID = "im-" + (++taskCount);
        final String me = getMyUserID();
        report(new Call() {
            public void on(CRMeetingCallback callback) {
                callback.notifyIMmsg(me, text, 0);
            }
        });
        report(new Call() {
            public void on(CRMeetingCallback callback) {
                callback.sendIMmsgRlst(taskID, CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR, toUserID);
            }
        });
        return taskID;
    }
}
