// Stand-in for the (unserved) CloudRoom video-meeting SDK: a plain stand-in for its result codes
// (no error, a generic failure, and the login-state error the code handles on its own).
package com.cloudroom.cloudroomvideosdk.model;

public enum CRVIDEOSDK_ERR_DEF {
    CRVIDEOSDK_NOERR, CRVIDEOSDK_UNKNOWERR, CRVIDEOSDK_LOGINSTATE_ERROR
}
