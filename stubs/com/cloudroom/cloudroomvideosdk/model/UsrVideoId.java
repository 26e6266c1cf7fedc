// Stand-in for the (unserved) CloudRoom video-meeting SDK: a plain stand-in naming one camera of one member.
package com.cloudroom.cloudroomvideosdk.model;

public class UsrVideoId {
    public String userId;
    public short videoID;

    public UsrVideoId(String userId, short videoID) {
        this.userId = userId;
        this.videoID = videoID;
    }
}
