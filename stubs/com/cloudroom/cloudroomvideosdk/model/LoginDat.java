// Stand-in for the (unserved) CloudRoom video-meeting SDK: a plain stand-in for the login parameters.
package com.cloudroom.cloudroomvideosdk.model;

public class LoginDat {
    public String nickName;
    public String privAcnt;
    public String authAcnt;
    public String authPswd;
}
