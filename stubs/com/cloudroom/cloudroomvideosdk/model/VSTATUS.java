// Stand-in for the (unserved) CloudRoom video-meeting SDK: a plain stand-in for a member's camera state.
package com.cloudroom.cloudroomvideosdk.model;

public enum VSTATUS {
    VCLOSE, VOPEN, VOPENING
}
