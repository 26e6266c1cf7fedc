// Stand-in for the (unserved) Umeng share SDK's third-party sign-in: a plain stand-in. No platform
// is reached; the caller's UMAuthListener gets onStart, then onComplete with a plain profile made
// from the platform's name (or onError when a test asks for it).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    /** Set by tests only: the next doOauthVerify or getPlatformInfo reports onError. */
    public static boolean nextAuthFails;

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 0, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 2, listener);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onComplete(platform, 1, new HashMap<String, String>());
    }

    /**
     * Does nothing in this stub; in Umeng's SDK this call passes a platform's returned result on
     * to the waiting listener, but here every listener has already been answered during the
     * request itself.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    private void answer(SHARE_MEDIA platform, int action, UMAuthListener listener) {
        boolean fails = nextAuthFails;
        nextAuthFails = false;
        listener.onStart(platform);
        if (fails) {
            listener.onError(platform, action, new Exception("authorization failed (stand-in)"));
            return;
        }
        String p = platform.name().toLowerCase();
        Map<String, String> data = new HashMap<String, String>();
        data.put("uid", p + "-uid-1");
        data.put("unionid", p + "-unionid-1");
        data.put("name", p + " user");
        data.put("iconurl", "http://standin.invalid/" + p + "/icon.png");
        // the older screen reads the platforms' own key names
        if (platform == SHARE_MEDIA.QQ) {
            data.put("screen_name", p + " user");
            data.put("profile_image_url", "http://standin.invalid/" + p + "/icon.png");
        } else {
            data.put("nickname", p + " user");
            data.put("headimgurl", "http://standin.invalid/" + p + "/icon.png");
        }
        listener.onComplete(platform, action, data);
    }
}
