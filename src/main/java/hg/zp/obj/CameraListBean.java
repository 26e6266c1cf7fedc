package hg.zp.obj;

import java.util.List;

/**
 * Holds one post with its attached files. All values, including praise_count, are Strings.
 */
public class CameraListBean {


    public String id;
    public String user_name;
    public String main_title;
    public String main_content;
    public String is_pass;
    public String app_id;
    public String up_user;
    public String story_type;
    public String create_time_format;
    public String praise_count;


    /**
     * Stays null unless it is assigned. Each entry keeps its file's sha1 and its height and width
     * as Strings, not numbers.
     */
    public List<INoteListsBean> iNoteLists;

    public static class INoteListsBean {

        public String id;
        public String i_note_id;
        public String file_type;
        public String original_file_name;
        public String list_file_sha1;
        public String list_file_height;
        public String list_file_width;
    }
}
