// Stand-in for the (unserved) CloudRoom video-meeting SDK: a plain stand-in describing one camera of one member.
package com.cloudroom.cloudroomvideosdk.model;

public class UsrVideoInfo {
    public String userId;
    public short videoID;
    public String videoName;

    public UsrVideoInfo(String userId, short videoID, String videoName) {
        this.userId = userId;
        this.videoID = videoID;
        this.videoName = videoName;
    }
}
