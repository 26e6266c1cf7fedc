/*
 * Holds a submission with its file entries. user_id and ask_politics_category_id are long, so they
 * read 0 when unset; the other fields are Strings.
 */
package hg.zp.obj;

import java.util.List;

public class WopaiBean {

    public String main_title;
    public String main_content;
    public String app_id;
    public String story_type;
    public String up_user;
    public long user_id;
    public String ask_user_phone;
    public String ask_user_name;

    public long ask_politics_category_id;

    public List<ListsBean> lists;

    /**
     * Has CameraListBean.INoteListsBean's fields minus id and i_note_id.
     */
    public static class ListsBean {
        public String file_type;
        public String original_file_name;
        public String list_file_sha1;
        public String list_file_height;
        public String list_file_width;
    }
}
