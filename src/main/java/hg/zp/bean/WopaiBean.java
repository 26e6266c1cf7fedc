/*
 * Holds one entry with title, content, user fields and a file list in ListsBean; user_id and
 * ask_politics_category_id are primitive longs that read as 0 when unset.
 */
package hg.zp.bean;

import java.util.List;

public class WopaiBean {
    public String story_type;
    public String app_id;
    public long user_id;
    public String ask_user_name;
    public String ask_user_phone;
    public long ask_politics_category_id;
    public String main_title;
    public String main_content;
    public String up_user;
    public List<ListsBean> lists;
    /**
     * File width, height and hash are Strings here too, so numeric use means parsing.
     */
    public static class ListsBean {
        public String file_type;
        public String list_file_height;
        public String list_file_sha1;
        public String list_file_width;
        public String original_file_name;
    }
}
