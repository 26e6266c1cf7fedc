/*
 * Plain data holder for one instant-chat message: sender id, text and send time.
 */
package hg.zp.ui.widget;

/**
 * 即时聊天消息体
 */

public class IMmsg {
    public String fromUserID = null;
    public String text = null;
    public long sendTime = 0;

}
