/*
 * Wraps a list of question entries under the field news; each entry has the same scalar fields as
 * AskBean but no reply list.
 */
package hg.zp.bean;

import java.util.List;

public class AskListBean {

    public List<newsBean> news;


    /**
     * Lowercase static nested type, used as named; it is a separate class from AskBean, so a field
     * added to one does not appear in the other.
     */
    public static class newsBean {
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
         * Both booleans default to false when unset, while the String fields stay null.
         */
        public boolean is_reply;
        public boolean is_pass;
        public String reply_department;
        public String reply_content;
        public String create_time;

    }
}
