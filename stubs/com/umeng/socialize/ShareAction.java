// Stand-in for the (unserved) Umeng share SDK's share builder: a plain stand-in. Nothing is sent
// anywhere; share() reports to the caller's UMShareListener at once (onStart, then onResult), and
// open() stands for a share board on which the user picks a platform.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    /** Set by tests only, used by the next share(): null: onResult, "error": onError, "cancel": onCancel. */
    public static String nextOutcome;
    /** Set by tests only, used by the next open(): the platform picked on the board (null: the first shown). */
    public static SHARE_MEDIA nextBoardChoice;

    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The text is dropped here, as are the title, link and media in the three methods below;
     * Umeng's ShareAction keeps them as the content it shares.
     */
    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withTitle(String title) {
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        return this;
    }

    public ShareAction withMedia(Object media) {
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public void open() {
        SHARE_MEDIA choice = nextBoardChoice != null ? nextBoardChoice : displayList[0];
        nextBoardChoice = null;
        boardListener.onclick(new SnsPlatform(choice), choice);
    }

    public void share() {
        String outcome = nextOutcome;
        nextOutcome = null;
        callback.onStart(platform);
        if ("error".equals(outcome)) {
            callback.onError(platform, new Exception("share failed (stand-in)"));
        } else if ("cancel".equals(outcome)) {
            callback.onCancel(platform);
        } else {
            callback.onResult(platform);
        }
    }
}
