/*
 * Wraps a list of question entries under the name news.
 */
package hg.zp.obj;

import java.util.List;

public class AskListBean {

    public List<newsBean> news;

    /**
     * Has the same 21 fields as AskBean but not its reply list. The two are separate types, so a
     * field added to one does not appear in the other.
     */
    public static class newsBean {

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
    }
}
