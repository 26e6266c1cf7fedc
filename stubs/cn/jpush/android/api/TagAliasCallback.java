// Stand-in for the (unserved) JPush SDK's alias/tag result callback: a plain stand-in, implemented by the callers.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
