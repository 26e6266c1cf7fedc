// Stand-in for the (unserved) CloudRoom video-meeting SDK: a plain stand-in for the video sizes (smallest first).
package com.cloudroom.cloudroomvideosdk.model;

public enum VIDEO_SIZE_TYPE {
    VSIZE_SZ_128, VSIZE_SZ_360, VSIZE_SZ_480, VSIZE_SZ_720
}
