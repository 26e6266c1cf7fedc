// Stand-in for the (unserved) com.audioplayer.library audio player, not served by Maven Central:
// written from its callers in this tree.
package com.audioplayer.library;

import android.content.Context;

/** 持有当前的 AudioPlayer；initialize 为给定的 Context 建一个新的。 */
public class AudioPlayerManage {
    private static final AudioPlayerManage MANAGE = new AudioPlayerManage();
    private AudioPlayer player;

    public static AudioPlayerManage getSuperManage() {
        return MANAGE;
    }

    public AudioPlayer initialize(Context context) {
        if (player != null) {
            player.release();
        }
        player = new AudioPlayer(context);
        return player;
    }
}
