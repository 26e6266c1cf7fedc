/*
 * Holds one topic with its stories and columns as two lists. Each story carries attachments in the
 * nested StoryAttachmentsBean, which is this class's own type and not the same-named ones in
 * ListBean_New or NewsContentBean_New.
 */
package hg.zp.bean;

import java.util.List;

public class TopicDetailBean {
    public String id;
    public String main_title;     //  标题
    public String head_image;  //banner图片文件标识串
    public String main_content;
    public String list_image;
    public List<StorysBean> storys;  //专题下列表
    public List<ColumnsBean> columns;

    public static class StorysBean {
        public String id;
        public String main_title;
        public String story_type;
        public String publish_date_format;
        public String list_image;
        public String read_count;
        public String comment_count;

        public List<StoryAttachmentsBean> storyAttachments;
    }

    public static class StoryAttachmentsBean {
        public String main_title;
        public String is_represent;
        public String story_id;
        public String comment;
        public String main_content;
        public String list_file_sha1;
        public String id;
    }


    /**
     * Each column carries a topic_id String and no list of its own.
     */
    public static class ColumnsBean {
        public String id;
        public String is_enable;
        public String main_title;
        public String create_time;
        public String comment;
        public String topic_id;

    }
}
