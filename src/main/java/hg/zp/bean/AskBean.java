/*
 * Holds one question with its reply data: String fields, two boolean flags and a list of reply
 * entries in a static nested class.
 */
package hg.zp.bean;

import java.util.List;

public class AskBean {
    public String area_id;
    public String ask_politics_field_id;
    public String ask_politics_category_id;
    public String user_id;
    public String user_name;
    public String id;
    public String main_title;
    public String main_content;
    public String category_name;
    public String ask_time;
    public String ask_time_format;
    public String comment;
    public String ask_user_name;
    public String ask_user_phone;
    public String reply_time;
    public String reply_time_format;
    /**
     * Primitive booleans default to false, so an unset is_reply or is_pass reads as false, unlike
     * the String fields, which stay null.
     */
    public boolean is_reply;
    public boolean is_pass;
    public String reply_department;
    public String reply_content;
    public String create_time;

    public List<ask_politics_replyBean> ask_politics_reply;

    /**
     * Static nested, so entries can be created without an AskBean instance.
     */
    public static class ask_politics_replyBean {
        public String main_content;
        public String reply_user_name;
        public String reply_time_format;
    }

}
