// Stand-in for the (unserved) CloudRoom video-meeting SDK: a plain stand-in for a member's microphone state.
package com.cloudroom.cloudroomvideosdk.model;

public enum ASTATUS {
    ACLOSE, AOPEN, AOPENING
}
