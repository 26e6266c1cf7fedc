// Stand-in for the (unserved) CloudRoom video-meeting SDK: a plain stand-in for the video wall layouts.
package com.cloudroom.cloudroomvideosdk.model;

public enum VIDEO_WALL_MODE {
    VLO_1v1_M, VLO_WALL1_M, VLO_WALL2, VLO_WALL4, VLO_WALL6_M, VLO_WALL9, VLO_WALL9_M, VLO_WALL16, VLO_WALL25
}
