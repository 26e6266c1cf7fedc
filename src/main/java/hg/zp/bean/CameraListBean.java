/*
 * Holds one list entry, with its praise count kept as text, and a list of attachment records in
 * the static nested INoteListsBean.
 */
package hg.zp.bean;

import java.util.List;

public class CameraListBean {
    public String app_id;
    public String id;
    public String main_title;
    public String main_content;
    public String story_type;
    public String praise_count;         //点赞数
    public String is_pass;
    public String user_name;
    public String up_user;
    public String create_time_format;
    public List<INoteListsBean> iNoteLists;    //附件列表

    /**
     * Each attachment's width, height and file type are Strings, so reading them as numbers means
     * parsing them first.
     */
    public static class INoteListsBean {
        public String id;
        public String i_note_id;
        public String original_file_name;
        public String list_file_sha1;
        public String list_file_width;
        public String list_file_height;
        public String file_type;
    }
}
