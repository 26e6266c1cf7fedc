/*
 * Holds one story's detail with its attachments and related stories; related entries use the
 * nested ArticleBean, whose own attachments reuse the same nested StoryAttachmentsBean.
 */
package hg.zp.bean;

import java.util.List;

public class NewsContentBean_New {

    public String id;
    public String app_id;
    public String main_title;
    public String main_content;
    public String side_title;
    public String sort_date;
    public String publish_date;
    public String publish_date_format;
    public String author;
    public String source;
    public String share_url;
    public String is_allow_comment;
    public String is_slide_show;
    public String story_type;
    public String story_type_id;
    public String is_publish;
    public String list_image;
    public String create_date;
    public String story_channel_id;
    public String story_status;
    public String story_abstract;

    public String praise_count;
    public String slide_image; //轮播图
    public String timestamp;

    public List<StoryAttachmentsBean> storyAttachments;
    public List<ArticleBean> relations;  //相关新闻

    /**
     * Also the element type of the top-level ArticleBean's attachment list, so a field change here
     * changes that bean too; it is distinct from ListBean_New.StoryAttachmentsBean.
     */
    public static class StoryAttachmentsBean {
        public String id;
        public String story_id;
        public String list_file_sha1;
        public String main_title;
        public String comment;
        public String duration;         //音视频时长
        public String main_content;
        public String is_represent;
        public String list_file_width;
        public String list_file_height;
    }

    /**
     * Within this class the simple name ArticleBean means this nested type, not
     * hg.zp.bean.ArticleBean, so relations holds these shorter entries.
     */
    public static class ArticleBean {
        public String id;
        public String story_type;
        public String tag;
        public String comment_count;
        public String publish_date_format;
        public String list_image;
        public String main_content;
        public String main_title;
        public String publish_date;
        public List<StoryAttachmentsBean> storyAttachments;
    }
}
