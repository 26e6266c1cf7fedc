// Stand-in for the (unserved) com.superplayer.library video player, not served by Maven Central:
// written from its callers in this tree.
package com.superplayer.library;

import android.content.Context;

/** 持有当前的 SuperPlayer；initialize 为给定的 Context 建一个新的。 */
public class SuperPlayerManage {
    private static final SuperPlayerManage MANAGE = new SuperPlayerManage();
    private SuperPlayer player;

    public static SuperPlayerManage getSuperManage() {
        return MANAGE;
    }

    public SuperPlayer initialize(Context context) {
        if (player != null) {
            player.release();
        }
        player = new SuperPlayer(context);
        return player;
    }
}
