// Stand-in for the (unserved) CloudRoom video-meeting SDK: a plain stand-in for the video settings.
package com.cloudroom.cloudroomvideosdk.model;

public class VideoCfg {
    public VIDEO_SIZE_TYPE sizeType = VIDEO_SIZE_TYPE.VSIZE_SZ_360;
    public int fps = 15;
    public int maxbps = -1;
    public int minQuality;
    public int maxQuality;
    public int whRate;
}
