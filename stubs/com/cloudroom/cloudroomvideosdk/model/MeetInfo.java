// Stand-in for the (unserved) CloudRoom video-meeting SDK: a plain stand-in for a created meeting.
package com.cloudroom.cloudroomvideosdk.model;

public class MeetInfo {
    public int ID;
    public String pswd;

    public MeetInfo(int ID, String pswd) {
        this.ID = ID;
        this.pswd = pswd;
    }
}
