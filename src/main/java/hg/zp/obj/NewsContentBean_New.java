/*
 * Holds one article's full detail as flat String fields plus its attachments. It has praise_count
 * and slide_image, which ListBean_New.ArticleBean lacks.
 */
package hg.zp.obj;

import java.util.List;

public class NewsContentBean_New {


    public String author;
    public String side_title;
    public String app_id;
    public String story_type;
    public String share_url;
    public String story_channel_id;
    public String is_publish;
    public String id;
    public String publish_date;
    public String source;
    public String main_title;
    public String main_content;
    public String is_slide_show;
    public String list_image;
    public String create_date;
    public String is_allow_comment;
    public String praise_count;
    public String publish_date_format;
    public String sort_date;
    public String slide_image;
    public String story_abstract;
    public String story_type_id;
    public String story_status;


    public List<StoryAttachmentsBean> storyAttachments;
    /**
     * Has the same fields as ListBean_New.StoryAttachmentsBean but is its own type, so lists of
     * one cannot be assigned to the other.
     */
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
