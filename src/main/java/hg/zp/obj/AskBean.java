/*
 * Holds one question record and its replies. Most values are Strings, but is_reply and is_pass are
 * booleans.
 */
package hg.zp.obj;

import java.util.List;

public class AskBean {

    public String id;
    public String ask_politics_category_id;
    public String main_title;
    public String main_content;
    public String ask_time;
    public String ask_time_format;
    public String ask_user_name;
    public String ask_politics_field_id;
    public String reply_content;
    public String reply_time;
    public String reply_department;
    /**
     * A real boolean, unlike the String flags in most other beans here, so it reads false when it
     * is never set.
     */
    public boolean is_reply;
    public String user_id;
    public String area_id;
    public boolean is_pass;
    public String create_time;
    public String user_name;
    public String ask_user_phone;
    public String comment;
    public String reply_time_format;
    public String category_name;

    /**
     * Stays null unless it is assigned. Each entry carries only the reply text, its formatted time
     * and the replier's name.
     */
    public List<AskBean.ask_politics_replyBean> ask_politics_reply;

    public static class ask_politics_replyBean {

        public String main_content;
        public String reply_time_format;
        public String reply_user_name;
    }
}
