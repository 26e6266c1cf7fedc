// Stand-in for the (unserved) CloudRoom video-meeting SDK's in-meeting callback: a plain stand-in;
// callers override the calls they care about.
package com.cloudroom.cloudroomvideosdk;

import com.cloudroom.cloudroomvideosdk.model.ASTATUS;
import com.cloudroom.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.cloudroom.cloudroomvideosdk.model.VIDEO_WALL_MODE;
import com.cloudroom.cloudroomvideosdk.model.VSTATUS;

public class CRMeetingCallback {
    public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF sdkErr) {
    }

    public void userEnterMeeting(String userID) {
    }

    public void userLeftMeeting(String userID) {
    }

    public void meetingDropped() {
    }

    public void meetingStopped() {
    }

    public void netStateChanged(int level) {
    }

    public void micEnergyUpdate(String userID, int energy, int playInterval) {
    }

    public void audioStatusChanged(String userID, ASTATUS oldStatus, ASTATUS newStatus) {
    }

    public void videoStatusChanged(String userID, VSTATUS oldStatus, VSTATUS newStatus) {
    }

    public void videoDevChanged(String userID) {
    }

    public void defVideoChanged(String userID, short videoID) {
    }

    public void notifyMainVideo(String userID) {
    }

    public void notifyVideoWallMode(VIDEO_WALL_MODE mode) {
    }

    public void notifyScreenShareStarted() {
    }

    public void notifyScreenShareStopped() {
    }

    public void notifyNickNameChanged(String userID, String oldName, String newName) {
    }

    public void setNickNameRsp(CRVIDEOSDK_ERR_DEF sdkErr, String userID, String newName) {
    }

    public void notifyIMmsg(String fromUserID, String text, int msgtype) {
    }

    public void sendIMmsgRlst(String taskID, CRVIDEOSDK_ERR_DEF sdkErr, String toUserID) {
    }
}
