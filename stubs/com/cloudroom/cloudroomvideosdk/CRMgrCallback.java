// Stand-in for the (unserved) CloudRoom video-meeting SDK's account/meeting-management callback: a
// plain stand-in; callers override the calls they care about.
package com.cloudroom.cloudroomvideosdk;

import com.cloudroom.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.cloudroom.cloudroomvideosdk.model.MeetInfo;

public class CRMgrCallback {
    public void loginSuccess(String usrID, String cookie) {
    }

    public void loginFail(CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
    }

    public void lineOff(CRVIDEOSDK_ERR_DEF sdkErr) {
    }

    public void createMeetingSuccess(MeetInfo meetInfo, String cookie) {
    }

    public void createMeetingFail(CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
    }
}
