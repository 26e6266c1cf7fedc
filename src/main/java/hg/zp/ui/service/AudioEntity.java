/*
 * Serializable state of one audio item, which AudioPlayer mutates, broadcasts as an Intent extra
 * and caches under the key audio.
 */
package hg.zp.ui.service;

import java.io.Serializable;

public class AudioEntity implements Serializable {
    //id
    public String id = "";
    //资源
    public String source = "";
    //是否准备好
    public int curState = AudioPlayer.STATENONE;
    //当前位置
    public int curPos = 0;
    //总时长
    public int duration = 0;

    public String audioBgImg = "";

    public String mediumFrom = "audioPlay";//界面来源

}
