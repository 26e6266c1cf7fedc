/*
 * Holds one topic's detail: its text and images, a list of columns and a list of storys.
 */
package hg.zp.obj;

import java.util.List;

public class TopicDetailBean {


    public String id;
    public String list_image;
    public String main_title;
    public String main_content;
    public String head_image;

    public List<ColumnsBean> columns;

    public List<StorysBean> storys;

    public static class ColumnsBean {
        public String comment;
        public String topic_id;
        public String main_title;
        public String is_enable;
        public String id;
        public String create_time;
    }

    public static class StorysBean {
        public String story_type;
        public String main_title;
        public String list_image;
        public String id;
        public String publish_date_format;
        public String comment_count;
        public String read_count;

        /**
         * Uses this file's own StoryAttachmentsBean, which is separate from the identical classes
         * in ListBean_New and NewsContentBean_New.
         */
        public List<StoryAttachmentsBean> storyAttachments;
    }

    public static class StoryAttachmentsBean {
        public String is_represent;
        public String main_title;
        public String story_id;
        public String comment;
        public String id;
        public String main_content;
        public String list_file_sha1;
    }
}
