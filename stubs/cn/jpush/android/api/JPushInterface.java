// Stand-in for the (unserved) JPush SDK: a plain stand-in. No push server is reached and no push
// message is ever delivered; setting an alias always succeeds (code 0).
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        // The callback runs at once on the caller's thread; the SDK itself reports the result
        // later, asynchronously.
        callback.gotResult(0, alias, tags);
    }

    public static void resumePush(Context context) {
    }

    public static void stopPush(Context context) {
    }
}
