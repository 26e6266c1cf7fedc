// Stand-in for the (unserved) CloudRoom video-meeting SDK's screen-share view: a plain stand-in, an
// empty view (the stand-in meeting never shares a screen).
package com.cloudroom.cloudroomvideosdk;

import android.content.Context;
import android.view.View;

public class ScreenShareUIView extends View {
    public ScreenShareUIView(Context context) {
        super(context);
    }
}
