// Stand-in for the (unserved) CloudRoom video-meeting SDK's entry point: a plain stand-in; no
// server is ever contacted, so the address is not kept.
package com.cloudroom.cloudroomvideosdk;

public class CloudroomVideoSDK {
    private static final CloudroomVideoSDK INSTANCE = new CloudroomVideoSDK();

    public static CloudroomVideoSDK getInstance() {
        return INSTANCE;
    }

    public void setServerAddr(String serverAddr) {
    }
}
